/*
 * Builds the right-click popup menu for whatever an event came from, acting as a CommandManager
 * event dispatcher. dispatch derives a type string from a selected tree node's profile or a
 * graphic element. getPopupMenu finds the matching "bean" entry in the current shelf view, and
 * getMenu and getJMenuItem turn its popupmenu definition into nested menus, separators and
 * TaskAction items. Every action created is collected in actions, so dispatch can later let the
 * object's adapter set up each command. register must run first to supply manager and context.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.TaskAction;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.command.EventDispatcher;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.Element;

import java.awt.Container;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class PopupMenuManager implements EventDispatcher, FrameworkConstants {

    protected CommandManager manager = null;
    protected CommandContext context = null;
    /**
     * getJMenuItem fills this during one menu build and dispatch drains it afterwards. It is
     * cleared at the start of every dispatch so actions from an earlier menu are never
     * reconfigured.
     */
    protected Vector<TaskAction> actions = new Vector<TaskAction>();

    public Object dispatch(EventObject event) {
        actions.clear();
        MgtObjectController controller = ContextManager.getMgtObjectController(context.getParams());
        // Stored before building because getPopupMenu and the adapter step below both find the
        // data source through controller.currentObject.
        controller.currentObject = event;
        fwk.debug("class name = " + event.getSource().getClass().getName());
        Object target = event.getSource();
        String type = "";
        // For a tree, the type comes from the first View entry of the selected node's profile, or
        // from the profile itself when it has no View entries. With no selection, the type stays
        // empty.
        if (target instanceof MgtObjectTree) {
            MgtObjectTree tree = (MgtObjectTree)target;    
            MgtObjectTreeNode treeNode = tree.getSelectedTreeNode();
            if(treeNode != null) {
                ObjService info = treeNode.getMgtObject().getProfile();
                if (info.objectSize("View") > 0)
                    type = info.objectAt("View", 0).getStringValue("type");
                else
                    type = info.getStringValue("type");
            }
        } else if (target instanceof Element) {
            Element element = (Element)event.getSource();
            type = "" + element.getType();
        }
        fwk.debug("type = " + type);
        context.debugError(type);
        JPopupMenu menu = getPopupMenu("bean", type);
        // When no bean matches, the menu is null and both the security check and the command setup
        // are skipped.
        if (menu != null) {
            SecurityCenter.getInstance().validate((Container)menu);
            MgtObject object = CommandManagerUtil.getClientDataSource(controller.currentObject);
            if (object != null) {
                if (object.getMgtObjectAdapter() != null) {
                    // The object's adapter configures each collected TaskAction; without an
                    // adapter, the actions stay as created.
                    for (int i = 0; i < actions.size(); i++) {
                        TaskAction action = (TaskAction)actions.get(i);
                        object.getMgtObjectAdapter().setupCommand(action, action.getCommand());
                    }
                    actions.clear();
                }
            }
        }
        return menu;
    }

    public JPopupMenu getPopupMenu(String idName, String clsName) {
        ObjResource obj;
        JPopupMenu popMenu = null;
        try {
            MgtObjectController controller = ContextManager.getMgtObjectController(context.getParams());
            ObjResource objbean;
            ObjResource objRoot = context.getCurrentShelfView();
            // A bean matches when its name equals clsName exactly, its PopupMenu is not "none" in
            // any case, and manager.isWorkingAt accepts its WorkModes. Each match builds a fresh
            // menu, so the last match wins.
            int beanNum = objRoot.rowSize(idName);
            for (int i = 0; i < beanNum; i++) {
                objbean = objRoot.objectAt(idName, i);
                if (objbean.getStringValue("name").equals(clsName)
                        && !objbean.getStringValue("PopupMenu").equalsIgnoreCase("none")) {
                    String morkModes = objbean.getStringValue("WorkModes");
                    if (manager.isWorkingAt(morkModes)) {
                        ObjResource objPopupMenu = objbean.objectAt("popupmenu", 0);
                        // A matching bean without a popupmenu child ends the search at once with
                        // null, even if later beans would match.
                        if (objPopupMenu == null) {
                            return null;
                        }
                        popMenu = new JPopupMenu();
                        MgtObject object = CommandManagerUtil.getClientDataSource(controller.currentObject);
                        if (object != null) {
                            // The adapter may substitute its own definition for the
                            // purpose_popupmenu before the items are built.
                            if (object.getMgtObjectAdapter() != null)
                                objPopupMenu = object.getMgtObjectAdapter().getCommands(objPopupMenu, "purpose_popupmenu");
                        }
                        int menuItemNum = objPopupMenu.rowSize("menuitem");
                        for (int j = 0; j < menuItemNum; j++) {
                            obj = objPopupMenu.objectAt("menuitem", j);
                            getMenu(obj, popMenu);
                        }
                    }
                }
            }
            return popMenu;
        } catch (Exception e) {
            context.debugError(e);
            return null;
        }
    }

    /**
     * Adds one definition entry to a JPopupMenu or JMenu parent, skipping entries, and their
     * children, whose WorkModes the manager rejects. A "menu" value recurses into its own menuitem
     * children before the filled submenu is attached. A failure in one entry is logged, and its
     * siblings are still built.
     */
    private void getMenu(ObjResource obj, Object menu) {
        try {
            JMenuItem menuitem = null;
            String morkModes = obj.getStringValue("WorkModes");
            if (!manager.isWorkingAt(morkModes))
                return;
            String alias = "";
            alias = obj.getStringValue("name");
            alias = ResourceManager.getString(context.getCurrentResourceBundle(), alias);
            context.debugError(alias);
            if (obj.getStringValue("value").equalsIgnoreCase("menu")) {
                menuitem = new JMenu(alias);
                for (int i = 0; i < obj.rowSize("menuitem"); i++) {
                    context.debugError(String.valueOf(i));
                    ObjResource menuObj = obj.objectAt("menuitem", i);
                    getMenu(menuObj, (JMenu)menuitem);
                }
                addMenuItem(menu, menuitem);
            } else if (obj.getStringValue("value").equalsIgnoreCase("separator")) {
                addMenuItem(menu, new JSeparator());
            } else {
                menuitem = getJMenuItem(obj);
                if (menuitem != null) {
                    addMenuItem(menu, menuitem);
                }
            }
        } catch (Exception e) {
            context.debugError(e);
        }
    }

    /**
     * JMenu is a JMenuItem, so the else branch covers submenus. Any other parent fails the cast,
     * and the failure is only logged.
     */
    private void addMenuItem(Object source, JComponent menuitem) {
        try {
            if (source instanceof JPopupMenu)
                ((JPopupMenu)source).add(menuitem);
            else
                ((JMenuItem)source).add(menuitem);
        } catch (Exception e) {
            fwk.debug(e);
        }
    }

    protected JMenuItem getJMenuItem(ObjResource obj) {
        try {
            JMenuItem menuitem = null;
            String alias = "";
            int operationType;
            alias = obj.getStringValue("name");
            alias = ResourceManager.getString(context.getCurrentResourceBundle(), alias);
            context.debugError(alias);
            // Stays -1 when permission is absent or unreadable, and in that case no operation ID
            // or type is set.
            int permission = -1;
            try {
                permission = obj.getIntValue("permission");
            } catch (Exception e) {
            }
            menuitem = new JExtendMenuItem(alias);
            TaskAction action = new TaskAction(context, obj);
            menuitem.setAction(action);
            if (permission != -1) {
                // 1 = read, 2 = write
                operationType = 1;
                // Only "W", in any case, gives type 2; every other value gives 1.
                if (obj.getStringValue("operationtype").equalsIgnoreCase("W")) {
                    operationType = 2;
                }
                JExtendMenuItem item = (JExtendMenuItem)menuitem;
                item.setOperationID(permission);
                item.setOperationType(operationType);
            }
            actions.add(action);
            return menuitem;
        } catch (Exception e) {
            context.debugError(e);
            return null;
        }
    }

    public String getName() {
        return "PopupMenuManager";
    }

    /**
     * Must precede dispatch, because it stores the manager and takes the command context from it.
     */
    public void register(CommandManager manager) {
        this.manager = manager;
        manager.addEventDispatcher(this);
        context = manager.getCommandContext();
    }

    public void unregister() {
        manager.removeEventDispatcher(this);
    }
}
