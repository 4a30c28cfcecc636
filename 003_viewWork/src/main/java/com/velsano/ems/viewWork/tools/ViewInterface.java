/*
 * Contract for a view: it is initialised with the command manager, supplies its popup object and
 * names its double-click command.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.ems.viewWork.command.CommandManager;

public interface ViewInterface
{

    /**
     * 初始化
     **/
    public void init(CommandManager manager);

    /**
     * 右键菜单
     **/
    public ManagedObject getPopup();

    /**
     * 双击命令
     **/
    public String getDoubleClickCmd();

}
