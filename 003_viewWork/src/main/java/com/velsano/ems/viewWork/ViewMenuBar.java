/*
 * Builds a Swing menu bar from the menubar section of the command context's current shelf view.
 * The constructor calls init. When a menubar row exists, init first adds a File menu with an Exit
 * item bound to the frame exit command, then turns each top-level row of type menu into a JMenu
 * whose children getMenu builds recursively. Rows are filtered by the manager's work mode and, for
 * menus, by agent support. Leaf items register their command with the CommandManager and use it as
 * their action listener, so a click reaches the manager. clear detaches every tracked leaf item
 * once, and finalize calls it.
 */
package com.velsano.ems.viewWork;

import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.util.ServerUtilities;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ViewMenuBar
    extends JMenuBar {

	/**
	 * Loaded once per instance from the fixed framework bundle; only the File and Exit labels read
	 * from it, while the XML-defined labels use the context's current bundle.
	 */
	public ResourceBundle Bundle = ResourceBundle.getBundle("com.velsano.ems.viewWork.resources.Resource");
    /**
     * Top-level menus indexed by row position in the menubar section; the File menu is not stored,
     * and slots of skipped rows plus the final slot stay null, so callers must check each entry.
     */
    private JMenu[] Menus = null;

    /**
     * Leaf items and the Exit item that have the command manager as listener; clear walks this
     * list to detach them, and submenus are not in it.
     */
    private Vector<JMenuItem> vMenuItems
        = new Vector<JMenuItem>();

    private CommandManager cmManager = null;

    /**
     * 资源是否已经回收
     */
    private boolean isCleared = false;

    /**
     *返回所有的主菜单
     *@return JMenu[] 所有的主菜单
     */
    public JMenu[] getMenus() {
        return this.Menus;
    }

    /**
     * 回收资源
     */
    public void clear() {
        // Guards against running twice, for example an explicit clear followed by finalize, since
        // the fields below are nulled on the first run.
        if (isCleared) {
            return;
        }

        for (int i = 0; i < vMenuItems.size(); i++) {
            JMenuItem menuItem = vMenuItems.get(i);
            menuItem.removeActionListener(cmManager);
            // getParent can be null or removal can throw; the error is logged and the loop goes on
            // to the next item.
            try {
                menuItem.getParent().remove(menuItem);
            }
            catch (Exception ex) {
                ServerUtilities.debug(ex);
            }
        }

        vMenuItems.clear();
        vMenuItems = null;
        Menus = null;
        Bundle = null;
        cmManager = null;

        // Removes the top-level menus, File included, from the bar itself.
        removeAll();

        isCleared = true;
    }

    /**
     * Called on garbage collection; clear returns at once if it already ran.
     */
    public void finalize() {
        clear();
    }

    /**
     *contructor of menubar
     *@param manager CommandManager the manager of this view's operation
     */
    public ViewMenuBar(CommandManager manager) {
        init(manager);
    }
    
    /**
     * Reads the shelf view and resource bundle from the manager's context, so the context must be
     * ready first; the frames create this bar only after manager.init. Any exception stops the
     * remaining menus and is reported to the context.
     */
    public void init(CommandManager manager) {
    	try {

            cmManager = manager;
            JMenu CreatJMenu = null;


            ObjResource objRoot = manager.getCommandContext().getCurrentShelfView();

            // With no menubar row the bar stays empty; returning here also skips the updateUI call
            // at the end.
            if (objRoot.rowSize("menubar") == 0) {
                return;
            }
            
            ResourceBundle bundle = manager.getCommandContext().getCurrentResourceBundle();

            ObjResource objMenubar = objRoot.objectAt("menubar", 0);

            int num = objMenubar.rowSize("menuitem");
            // One slot per top-level row plus one; only index i of rows that become menus is
            // filled.
            Menus = new JMenu[num + 1];

            //create File Menu
            JMenu fileMenu = new JMenu(this.Bundle.getString("File") + "(F)");
            fileMenu.setMnemonic('F');
            JMenuItem exitMenu = new JMenuItem(this.Bundle.getString("Exit") + "(X)");
            exitMenu.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, Event.CTRL_MASK));
            exitMenu.setMnemonic('X');
            // Exit is bound to the frame exit command class by name and, like XML leaf items, gets
            // the manager as listener and is tracked for clear.
            manager.addMenuBarCommand(exitMenu,
                                      "com.velsano.ems.viewWork.command.FrameExitCommand");
            exitMenu.addActionListener(manager);
            vMenuItems.add(exitMenu);
            fileMenu.add(exitMenu);
            this.add(fileMenu);
            // An empty parameter record gives Exit a parameter entry, as the XML items get their
            // own row.
            manager.addMenuParam(exitMenu, new ObjResource(""));
            String strAgentV="";
            String strWorkModes="";
            String strAlias="";
            String strShortKeyLabel="";
            int i = 0;
            for (; i < objMenubar.rowSize("menuitem"); i++) {
                ObjResource obj = objMenubar.objectAt("menuitem", i);

                strWorkModes=obj.getStringValue("WorkModes");

                // Rows whose WorkModes the manager does not accept are skipped together with all
                // their children.
                if (!manager.isWorkingAt(strWorkModes)) {
                    continue;
                }

                // Only rows whose value is menu, in any case, become top-level menus; other
                // top-level rows such as commands or separators are ignored here.
                if (obj.getStringValue("value").equalsIgnoreCase("menu")) { // jMenu
                    strAgentV=obj.getStringValue("agentV");

                    if (!manager.isSupported(strAgentV)) {
                        continue;
                    }

                    String name = null;
                    name = obj.getStringValue("name");
                    String toolTip = obj.getStringValue("toolTip");

                    String shortKey = obj.getStringValue("shortKey");

                    strShortKeyLabel = "";

                    // The key is appended in parentheses. Example: name Edit, not in the bundle,
                    // with shortKey E gives text Edit(E); lastIndexOf('E') is 5, so the underline
                    // falls on the E in the parentheses, not the first letter.
                    if (!shortKey.equals("")) {
                        strShortKeyLabel = "(" + shortKey + ")";
                    }

                    // Name and tooltip fall back to the raw key when the bundle lacks it.
                    strAlias = getInternationalString(bundle, name);
                    toolTip = getInternationalString(bundle, toolTip);

                    CreatJMenu = new JMenu(strAlias + strShortKeyLabel);
                    // The component name keeps the untranslated key, whatever locale the label
                    // shows.
                    CreatJMenu.setName(name);
                    if (shortKey.length() > 0) {
                        CreatJMenu.setMnemonic(shortKey.charAt(0));
                        CreatJMenu.setDisplayedMnemonicIndex(CreatJMenu.getText().
                            lastIndexOf(shortKey.charAt(0)));
                    }
                    if (!toolTip.equals("")) {
                        CreatJMenu.setToolTipText(toolTip);
                    }

                    // Children are built into this menu before it is validated and added to the
                    // bar.
                    for (int j = 0; j < obj.rowSize("menuitem"); j++) {
                        ObjResource menuObj = obj.objectAt("menuitem", j);
                        getMenu(menuObj, CreatJMenu, manager);
                    }

                    // Security validation runs once the whole submenu tree is attached.
                    SecurityCenter.getInstance().validate(CreatJMenu);
                    manager.addMenuParam(CreatJMenu, obj);
                    this.add(CreatJMenu);
                    // The index follows row position, not the number of menus added: if row 0 is
                    // filtered out and row 1 is a menu, Menus[0] stays null and Menus[1] holds it.
                    Menus[i] = CreatJMenu;
                }
            }

        }
        catch (Exception ex) {
            manager.getCommandContext().debugError(ex);

        }
        // Reached after success or a caught error, but not after the early return above.
        updateUI();
    }
    /**
     * Returns the localized text for strKey, or strKey itself when the lookup throws, as for a
     * missing key or a null bundle; for example a key Zoom absent from the bundle yields Zoom.
     */
    private String getInternationalString(ResourceBundle Bundle, String strKey) {
        try {
            return Bundle.getString(strKey);
        } catch (Exception ex) {
            return strKey;
        }

    }

    /**
     *create all menu pad
     *@param orMenusDefine ObjResource menu obj of view xml
     *@param menu JMenu  The menu created
     *@param cManager CommandManager the manager of this view's operation
     */
    public void getMenu(ObjResource orMenusDefine, JMenu menu,
                        CommandManager cManager) {

        // Each call catches its own exceptions, so a bad row loses only itself and its subtree
        // while its siblings are still built.
        try {
            JMenuItem menuItem = null;

            ResourceBundle resource = cManager.getCommandContext().
                getCurrentResourceBundle();
            
            int iPermissionID = -1;

            String strWorkModes=orMenusDefine.getStringValue("WorkModes");

            // Work-mode filtering applies at every depth, so an excluded submenu drops all its
            // descendants.
            if (!cManager.isWorkingAt(strWorkModes)) {
                return;
            }

            // Nested menus get a parameter entry but no action listener and are not tracked in
            // vMenuItems; only leaves carry commands.
            if (orMenusDefine.getStringValue("value").equalsIgnoreCase("menu")) { // jMenu
                String strAgentV=orMenusDefine.getStringValue("agentV");

                if (!cManager.isSupported(strAgentV)) {
                    return;
                }

                String name = orMenusDefine.getStringValue("name");
                String toolTip = orMenusDefine.getStringValue("toolTip");
                toolTip = getInternationalString(resource, toolTip);
                String shortKey = orMenusDefine.getStringValue("shortKey");
                String strShortKeyLabel = "";

                if (!shortKey.equals("")) {
                    strShortKeyLabel = "(" + shortKey + ")";
                }
                
                String strAlias =getInternationalString(resource,name);

                menuItem = new JMenu(strAlias + strShortKeyLabel);

                menuItem.setName(name);
                if (shortKey.length() > 0) {
                    menuItem.setMnemonic(shortKey.charAt(0));
                    menuItem.setDisplayedMnemonicIndex(menuItem.getText()
                        .
                        lastIndexOf(shortKey.charAt(0)));
                }

                if (!toolTip.equals("")) {
                    menuItem.setToolTipText(toolTip);
                }

                cManager.addMenuParam(menuItem, orMenusDefine);
                menu.add(menuItem);

                for (int i = 0; i < orMenusDefine.rowSize("menuitem"); i++) {
                    ObjResource menuObj
                        = orMenusDefine.objectAt("menuitem", i);
                    getMenu(menuObj, (JMenu) menuItem, cManager);
                }
            }
            else if (orMenusDefine.getStringValue("value").equalsIgnoreCase(
                "separator")) {
                // A separator row adds a divider and nothing is registered for it.
                menu.addSeparator();
            }
            else {
            	String strName=null;
            	
            	// A missing or non-numeric permission makes getIntValue throw; it is treated as
            	// -1, which yields a plain JMenuItem.
            	try{
            	iPermissionID = orMenusDefine.getIntValue("permission");
            	}
            	catch(Exception intE){
            		iPermissionID = -1;
            	}
            	
                strName = orMenusDefine.getStringValue("name");
                String strAlias =getInternationalString(resource,strName);

                String shortKey = orMenusDefine.getStringValue("shortKey");
                String toolTip = orMenusDefine.getStringValue("toolTip");
                toolTip = getInternationalString(resource, toolTip);

                String strShortKeyLabel = "";

                if (!shortKey.equals("")) {
                    strShortKeyLabel = "(" + shortKey + ")";
                }

                if(iPermissionID==-1){
                	menuItem = new JMenuItem(strAlias +strShortKeyLabel);
                }
                else{
                	// Items with a permission carry its operation ID and a type: 2 when
                	// operationtype is W in any case, otherwise 1.
                	menuItem = new JExtendMenuItem(strAlias +strShortKeyLabel);
                	((JExtendMenuItem)menuItem).setOperationID(iPermissionID);
                	// 1 = read, 2 = write
                	int operationType=1;
                	if(orMenusDefine.getStringValue("operationtype").equalsIgnoreCase("W"))
                		operationType=2;
                	((JExtendMenuItem)menuItem).setOperationType(operationType);
                }
                menuItem.setName(strName);
                if (shortKey.length() > 0) {
                    menuItem.setMnemonic(shortKey.charAt(0));
                    menuItem.setDisplayedMnemonicIndex(menuItem.getText()
                        .
                        lastIndexOf(shortKey.charAt(0)));
                }
                if (!toolTip.equals("")) {
                    menuItem.setToolTipText(toolTip);
                }

                // For leaf rows the value attribute is the command class name registered for this
                // item.
                String strCommand = orMenusDefine.getStringValue("value"); //class

                cManager.addMenuBarCommand(menuItem, strCommand);

                cManager.addMenuParam(menuItem, orMenusDefine);

                // cManager receives this item's action events; the command and parameter are
                // registered first, so the mapping exists before any click.
                menuItem.addActionListener(cManager);

                menu.add(menuItem);

                // Tracked so clear can detach the listener and remove the item.
                vMenuItems.add(menuItem);

            }

        }
        catch (Exception ex) {
            cManager.getCommandContext().debugError(ex);
        }
    }
}
