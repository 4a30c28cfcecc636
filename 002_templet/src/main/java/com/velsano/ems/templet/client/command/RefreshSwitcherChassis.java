/*
 * Command that refreshes the BoxNEChassis stored under "Chassis" in the command context; it is not
 * undoable and has no description.
 */
package com.velsano.ems.templet.client.command;

import com.velsano.ems.templet.client.view.BoxNEChassis;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;

public class RefreshSwitcherChassis
    implements Command
{
    public RefreshSwitcherChassis()
    {
    }

    public Object exec(CommandContext commandContext, Object clientData)
    {
        // The context must hold a BoxNEChassis under this key, because the value is used without a
        // null check.
        BoxNEChassis chassis = (BoxNEChassis)commandContext.get("Chassis");
        chassis.refresh();
        return null;
    }

    public String getDescription()
    {
        return null;
    }

    public String getShortDescription()
    {
        return null;
    }

    public boolean isUndoable()
    {
        return false;
    }

    public Object undo(CommandContext commandContext)
    {
        return null;
    }
}
