/*
 * Abstract base for commands that leaves exec to subclasses; its undo and descriptions return
 * null, and it reports itself as not undoable. Subclasses share level_num, m_Index and m_type,
 * which start as 0, null and 0.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;

public abstract class ViewNEProperity implements Command {

    protected int level_num = 0;
    //type 0表示节点没有，节点有 1; 1表示此对象为网元
    protected String m_Index = null;
    protected int m_type = 0;

    public ViewNEProperity(){
    }

    public abstract Object exec(CommandContext commandcontext, Object obj);


    public Object undo(CommandContext context) {
        return null;

    }

    public String getShortDescription() {
        return null;

    }

    public String getDescription() {
        return null;

    }

    public boolean isUndoable() {
        return false;

    }

}
