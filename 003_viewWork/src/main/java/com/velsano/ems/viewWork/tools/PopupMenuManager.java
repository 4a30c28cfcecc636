/*
 * Builds right-click menus from the current shelf view configuration and runs the command behind a
 * chosen item. After register hooks it into a CommandManager, dispatch builds a menu for the event
 * source's class through getPopupMenu and getMenu. These record each leaf item's command class
 * name and its configuration record in two tables keyed by the item. actionPerformed then looks up
 * the clicked item in those tables, creates the command by reflection, stores the record in the
 * context under ContextConfig and executes the command with the event saved by dispatch. Each
 * dispatch and each handled click clears both tables, so only items of the latest menu map to
 * commands.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.command.EventDispatcher;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuManager implements EventDispatcher, ActionListener {

  private CommandManager      m_commandManager           = null;

  /**
   * Maps each menu item to its command class name, filled while the menu is built.
   */
  private Hashtable     m_menuCommands      = new Hashtable(20, 0.2f);
  /**
   * Maps each menu item to its menuitem configuration record, handed to the command as
   * ContextConfig.
   */
  private Hashtable     m_menuParams      = new Hashtable(20, 0.2f);

  private CommandContext  m_context       = null;
  /**
   * Event of the latest dispatch; cleared after a command runs, so one menu fires at most one
   * command.
   */
  private EventObject m_currentObject     = null;

  public String getName() {
    return "PopupMenuManager";
  }

  public void finalize() throws Exception {
    myFinal();
  }

  public void myFinal() throws Exception
  {
   m_menuCommands.clear();
   m_currentObject = null;
   m_context = null;
   m_commandManager = null;
  }

  /**
   * Must run before dispatch, since it supplies the context used while building menus.
   */
  public void register(CommandManager manager) {
    m_commandManager = manager;
    m_commandManager.addEventDispatcher(this);
    m_context = m_commandManager.getCommandContext();
    init();
  }

  /**
   * Assumes register has been called.
   */
  public void unregister() {
    m_commandManager.removeEventDispatcher(this);
  }

  public void init() {
  }

  /**
   * Called through the command manager; returns the menu, or null when no bean entry matches the
   * source class or its menu is set to none.
   */
  public Object dispatch(EventObject event) {
    m_menuCommands.clear();
    m_menuParams.clear();
    m_currentObject = event;
    m_context.debugError(event.getSource().getClass().getName());
    JPopupMenu menu = getPopupMenu(event.getSource().getClass().getName());
    if(menu != null) SecurityCenter.getInstance().validate((Container) menu);
    return menu;
  }

  public EventObject getEventObject(){
  return m_currentObject;
  }

  /**
   * Creates a new instance of the command class recorded for the item through its no-argument
   * constructor; an unknown item gives null, and a reflection failure is logged and also gives
   * null.
   */
  private Command getMenuBarCommand(Object menuitem) {
    Command cmd = null;
    String strcmd = (String) m_menuCommands.get(menuitem);
    m_commandManager.getCommandContext().debugError(strcmd);
    if (strcmd == null) {
      return cmd;
    } else {
      try {
        Class cls = Class.forName(strcmd);
        cmd = (Command) cls.newInstance();
      } catch (Exception e) {
          m_commandManager.getCommandContext().debugError((Exception) e);
      }

      if (cmd != null) {
        return cmd;
      } else {
        return null;
      }
    }
  }


  /**
   * The configuration record is stored even when no command can be created. The command runs only
   * if dispatch saved an event. Unless an exception occurs, both tables are then cleared, so a
   * second click on the same menu does nothing.
   */
  public void actionPerformed(ActionEvent e) {
    try {
      m_context.debugError("PopupMenuManager ActionPerformed.. ");
      Command cmd = getMenuBarCommand(e.getSource());
  Object obj = m_menuParams.get(e.getSource());
      if(obj != null) m_context.put("ContextConfig", obj);
      if (cmd != null && m_currentObject != null) {
        if (cmd instanceof Command) {
          m_commandManager.execImpl(null,cmd, m_currentObject, false);
        }
  m_currentObject = null;
      }
      m_menuCommands.clear();
      m_menuParams.clear();
    } catch (Exception ee) {
      m_context.debugError(ee);
      m_currentObject = null;
    }

  }
  /**
   * Scans every bean child of the current shelf view whose class attribute equals the given name
   * and whose PopupMenu attribute is not none in any case; the first popupmenu child of that bean
   * supplies the item list. A matching bean without one ends the search with null, and a later
   * matching bean replaces an earlier menu. Any exception stops the build and returns the menu as
   * far as it got.
   */
  public JPopupMenu getPopupMenu(String clsName) {
    JPopupMenu popMenu = null;
    JMenuItem menu = null;
    try {
      ObjResource objRoot = m_context.getCurrentShelfView();
      int beanNum = objRoot.rowSize("bean");
      for (int i = 0; i < beanNum; i++) {

        ObjResource objbean = objRoot.objectAt("bean", i);
        if (objbean.getStringValue("class").equals(clsName) && !objbean.getStringValue("PopupMenu").equalsIgnoreCase("none")) {
          ObjResource objPopupMenu = objbean.objectAt("popupmenu", 0);
          if (objPopupMenu == null) {
            return null;
          } else {
            popMenu = new JPopupMenu();

            int menuItemNum = objPopupMenu.rowSize("menuitem");

            for (int j = 0; j < menuItemNum; j++) {
              ObjResource obj = objPopupMenu.objectAt("menuitem", j);
              // The value attribute selects the item kind: menu opens a submenu filled by getMenu,
              // separator adds a divider, and any other value is taken as a command class name.
              if (obj.getStringValue("value").equalsIgnoreCase("menu")) {
                String name = null;
                String alias = null;
                name = obj.getStringValue("name");
                try {
                  // A missing bundle key throws, so the raw name is used as the label instead.
                  alias = m_context.getCurrentResourceBundle().getString(name);
                } catch (Exception e) {
                  alias = null;
                }
                if (name != null && alias != null) {
                  menu = new JMenu(alias);
                } else if (name != null && alias == null) {
                  menu = new JMenu(name);
                } else {
                  menu = new JMenu();
                }

                int menuNum = obj.rowSize("menuitem");
                for (int k = 0; k < menuNum; k++) {
                  ObjResource menuObj = obj.objectAt("menuitem", k);
                  getMenu(menuObj, (JMenu) menu);
                }
                popMenu.add(menu);
              } else if (obj.getStringValue("value").equalsIgnoreCase("separator")) {
                popMenu.addSeparator();
              } else {
                String name = null;
                String alias = null;
                name = obj.getStringValue("name");
                int permission = -1;
                try{
                  // getIntValue returns 0 when permission is absent, so only a non-numeric value,
                  // or -1 itself, gives a plain JMenuItem; for example an item without permission
                  // still becomes a JExtendMenuItem with operation ID 0.
                  permission = obj.getIntValue("permission");
                }catch(Exception intE) {
                  permission = -1;
                }
                m_context.debugError(name);
                try {
                  alias = m_context.getCurrentResourceBundle().getString(name);
                } catch (Exception e) {
                  alias = null;
                }
                Object o = null;
                if (name != null && alias != null) {
                  if(permission != -1) {
                    o = new JExtendMenuItem(alias);
                  }else {
                    o = new JMenuItem(alias);
                  }

                } else if (name != null && alias == null) {
                  if(permission != -1) {
                    o = new JExtendMenuItem(name);
                  }else {
                    o = new JMenuItem(name);
                  }
                } else {
                  if(permission != -1) o = new JExtendMenuItem("");
                  else o = new JMenuItem();
                }
                if(permission != -1 ) {
                  ((Operator)o).setOperationID(permission);
                  // Operation type is 1 unless operationtype is W in any case, which gives 2.
                  int operationType = 1;
                  try {
                    if(obj.getStringValue("operationtype").equalsIgnoreCase("W")) {
                      operationType = 2;
                    }
                  }catch(Exception e) {}
                  ((Operator)o).setOperationType(operationType);
                }
                String command = obj.getStringValue("value");
                // Keyed by the item object, which actionPerformed receives as the event source.
                m_menuParams.put(o,obj);
                m_menuCommands.put(o, command);
                ((JMenuItem) o).addActionListener(this);
                popMenu.add((JMenuItem) o);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      m_context.debugError(e);
    }
    return popMenu;
  }

  /**
   * Adds one configuration item to the given menu, recursing into nested menu entries, with the
   * same label, permission and command rules as getPopupMenu; an exception skips only this item,
   * since it is caught here rather than by the caller.
   */
  public void getMenu(ObjResource obj, JMenu menu) {
    try {
      JMenuItem menuItem = null;

      if (obj.getStringValue("value").equalsIgnoreCase("menu")) {
        String name = null;
        String alias = null;
        name = obj.getStringValue("name");
        try {
          alias = m_context.getCurrentResourceBundle().getString(name);
        } catch (Exception e) {
          alias = null;
        }

        if (name != null && alias != null) {
          menuItem = new JMenu(alias);
        } else if (name != null && alias == null) {
          menuItem = new JMenu(name);
        } else {
          menuItem = new JMenu();
        }

        for (int i = 0; i < obj.rowSize("menuitem"); i++) {
          m_context.debugError(String.valueOf(i));
          ObjResource menuObj = obj.objectAt("menuitem", i);
          getMenu(menuObj, (JMenu) menuItem);
        }

        menu.add(menuItem);
      } else if (obj.getStringValue("value").equalsIgnoreCase("separator")) {
        menu.addSeparator();
      } else {
          String name = null;
          String alias = null;
          name = obj.getStringValue("name");
          m_context.debugError(name);
          int permission = -1;
          try{
            permission = obj.getIntValue("permission");
          }catch(Exception intE) {
            permission = -1;
          }
          try {
            alias = m_context.getCurrentResourceBundle().getString(name);
          } catch (Exception e) {
            alias = null;
          }

          Object o = null;
          if (name != null && alias != null) {
            if(permission != -1) {
              o = new JExtendMenuItem(alias);
            }else {
              o = new JMenuItem(alias);
            }

          } else if (name != null && alias == null) {
            if(permission != -1) {
              o = new JExtendMenuItem(name);
            }else {
              o = new JMenuItem(name);
            }
          } else {
            if(permission != -1) o = new JExtendMenuItem("");
            else o = new JMenuItem();
          }
          if(permission != -1 ) {
            ((JExtendMenuItem)o).setOperationID(permission);
            int operationType = 1;
            try {
              if(obj.getStringValue("operationtype").equalsIgnoreCase("W")) {
                operationType = 2;
              }
            }catch(Exception e) {}
            ((JExtendMenuItem)o).setOperationType(operationType);
          }
          String command = obj.getStringValue("value");

          m_menuParams.put(o,obj);
          m_menuCommands.put(o, command);
          ((JMenuItem) o).addActionListener(this);
          menu.add((JMenuItem) o);
      }
    } catch (Exception e) {
      m_context.debugError(e);
    }
  }
}
