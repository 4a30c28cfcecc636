/*
 * Builds Swing popup menus for tree nodes and graphic elements from the menu definitions in the
 * current shelf view, and runs the chosen item's command. dispatch and mouseReleased find the
 * configuration entry for the event source. getPopupMenu and the recursive getMenu then turn that
 * entry's popupmenu node into menu items. Each command item is stored in two shared tables: one
 * maps it to a command class name, the other to its configuration node. PopMenuListener later
 * reads both tables, creates the command by reflection and executes it against the event that
 * opened the menu, held in m_currentObject.
 */
package com.velsano.ems.viewWork.extension;

import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.ClickListener;
import com.velsano.nms.util.ne.event.PopupEvent;
import com.velsano.nms.util.ne.graphic.Element;
import com.velsano.nms.util.ne.util.PopupMenuFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class ExtendManager extends CommandManager implements ClickListener,
		PopupMenuFactory {

	/**
	 * Maps each command item of the most recent menu to the command class name from its value
	 * attribute; emptied at the start of every getPopupMenu call.
	 */
	protected java.util.Hashtable m_popMenuCommands = new Hashtable(20, 0.2f);

	/**
	 * Event that opened the current popup; PopMenuListener executes against it and then sets it to
	 * null, so one opening runs at most one command.
	 */
	protected EventObject m_currentObject = null;

	/**
	 * Maps each command item to its menuitem configuration node, which is put into the command
	 * context under ContextConfig before the command runs.
	 */
	protected Hashtable m_popMenuParams = new Hashtable(20, 0.2f);

	/**
	 * One listener shared by every command item, so the item itself, as event source, is the key
	 * into both tables.
	 */
	protected PopMenuListener m_popMenuListener = null;

	public ExtendManager(String elementType, String locale) {
		super(elementType);
		m_popMenuListener = new PopMenuListener();
	}

	public ExtendManager(String elementType) {
		super(elementType);
		m_popMenuListener = new PopMenuListener();
	}

	public void finalize() throws Exception {
		myFinal();
	}

	/**
	 * Must be the last call on the manager: both tables are set to null, so building another menu
	 * afterwards would fail when getPopupMenu clears them.
	 */
	public void myFinal() throws Exception {
		super.myFinal();
		m_popMenuListener = null;
		m_currentObject = null;
		m_popMenuParams.clear();
		m_popMenuCommands.clear();
		m_popMenuParams = null;
		m_popMenuCommands = null;
	}

	/**
	 * Builds the popup menu for the event source (a tree or a graphic element).
	 * 
	 * @param event
	 *            EventObject
	 * @return the popup menu, or null if none applies
	 */
	protected Object dispatch(EventObject event) {
		// Recorded even when no menu results, because the listener needs this event when an item
		// is chosen later.
		m_currentObject = event;
		getCommandContext().debugError(event.getSource().getClass().getName());
		Object target = event.getSource();
		// Trees are looked up in the tree section by their runtime class name. Elements are looked
		// up in the bean section by their type passed through String.valueOf; an int type of 7
		// selects the entry named "7".
		if (target instanceof JTree) {
			JPopupMenu menu = getPopupMenu("tree", event.getSource().getClass()
					.getName());
			// The built menu is passed to the security center before it is returned; a null menu
			// skips this.
			if (menu != null)
				SecurityCenter.getInstance().validate((Container) menu);
			return menu;
		}
		if (event.getSource() instanceof Element) {
			Element element = (Element) event.getSource();
			getCommandContext().debugError(String.valueOf(element.getType()));
			JPopupMenu menu = getPopupMenu("bean", String
					.valueOf(element.getType()));
			if (menu != null)
				SecurityCenter.getInstance().validate((Container) menu);
			return menu;
		}
		return null;
	}

	public EventObject getEventObject() {
		return m_currentObject;
	}

	/**
	 * Creates a new command instance on each call; returns null for an item that was not
	 * registered by the latest getPopupMenu call.
	 */
	private Command getMenuCommand(Object menuitem) {
		Command cmd = null;
		String strcmd = (String) m_popMenuCommands.get(menuitem);
		return newCommand(strcmd);
	}

	private Object getPopMenuParam(Object menuitem) {
		return m_popMenuParams.get(menuitem);
	}

	/**
	 * Creates the named class through its no-argument constructor. A null name, a missing class, a
	 * failed construction or a class that is not a Command all log the error and yield null.
	 */
	private Command newCommand(String commandName) {
		Command cmd = null;
		getCommandContext().debugError(commandName);
		if (commandName != null) {
			try {
				Class commandClass = Class.forName(commandName);
				cmd = (Command) commandClass.newInstance();
			} catch (Exception e) {
				getCommandContext().debugError(e);
			}
			if (cmd != null) {
				return cmd;
			}
		}
		return null;
	}

	public ActionListener getPopMenuListener() {
		return m_popMenuListener;
	}

	public class PopMenuListener implements ActionListener {
		public PopMenuListener() {

		}

		public void actionPerformed(ActionEvent e) {
			try {
				getCommandContext().debugError(
						"PopupMenuManager ActionPerformed.. ");
				// The menu item that fired is the key into both tables.
				Command cmd = getMenuCommand(e.getSource());
				Object obj = getPopMenuParam(e.getSource());
				// The configuration node is stored even when no command ends up running.
				if (obj != null)
					getCommandContext().put("ContextConfig", obj);
				// Nothing runs without both a command and the opening event. The event is cleared
				// only after a run or a failure, so a second selection from the same popup finds
				// it null and does nothing.
				if (cmd != null && m_currentObject != null) {
					if (cmd instanceof Command) {
						execImpl(null, (Command) cmd, m_currentObject, false);
					}
					m_currentObject = null;
				}
			} catch (Exception ee) {
				getCommandContext().debugError(ee);
				m_currentObject = null;
			}
		}
	}

	/**
	 * Counts rows under idName but reads each row from the bean section; the last bean whose name
	 * equals type wins. Returns null when nothing matches or when reading throws.
	 */
	public String getClassName(String idName, String type) {
		String className = null;
		try {
			ObjResource objRoot = getCommandContext().getCurrentShelfView();
			int beanNum = objRoot.rowSize(idName);
			for (int i = 0; i < beanNum; i++) {
				ObjResource objbean = objRoot.objectAt("bean", i);
				if (objbean.getStringValue("name").equals(type)) {
					className = objbean.getStringValue("class");
				}
			}
			return className;
		} catch (Exception e) {
			getCommandContext().debugError(e);
		}
		return className;
	}

	/**
	 * Resolves the class name through getClassName and creates an instance by reflection; returns
	 * null on no match or on any construction error.
	 */
	public Object newInstance(String idName, String type) {
		String className = getClassName(idName, type);
		Object obj = null;
		getCommandContext().debugError(className);
		if (className != null) {
			try {
				Class instanceClass = Class.forName(className);
				obj = instanceClass.newInstance();
			} catch (Exception e) {
				getCommandContext().debugError(e);
			}
		}
		return obj;
	}

	/**
	 * Clearing first means only items from the menu built now can launch commands.
	 */
	public JPopupMenu getPopupMenu(String idName, String clsName) {
		m_popMenuCommands.clear();
		m_popMenuParams.clear();
		JPopupMenu popMenu = null;
		JMenuItem menu = null;
		try {
			ObjResource objRoot = getCommandContext().getCurrentShelfView();
			int beanNum = objRoot.rowSize(idName);
			for (int i = 0; i < beanNum; i++) {
				ObjResource objbean = objRoot.objectAt(idName, i);
				// Entries whose PopupMenu attribute is none, in any case, are skipped. Every other
				// name match whose WorkModes pass isWorkingAt builds a fresh JPopupMenu, so a
				// later match replaces an earlier one.
				if (objbean.getStringValue("name").equals(clsName)) {
					if (objbean.getStringValue("PopupMenu").equalsIgnoreCase(
							"none"))
						continue;
					String morkModes = objbean.getStringValue("WorkModes");
					if (isWorkingAt(morkModes)) {
						ObjResource objPopupMenu = objbean.objectAt(
								"popupmenu", 0);
						// A matching entry without a popupmenu child ends the search with null,
						// even if an earlier entry already produced a menu.
						if (objPopupMenu == null)
							return null;
						popMenu = new JPopupMenu();
						int menuItemNum = objPopupMenu.rowSize("menuitem");
						for (int j = 0; j < menuItemNum; j++) {
							ObjResource obj = objPopupMenu.objectAt(
									"menuitem", j);
							morkModes = obj.getStringValue("WorkModes");
							if (isWorkingAt(morkModes)) {
								// The value attribute decides the kind of entry: menu makes a
								// submenu filled by getMenu, separator adds a separator, and
								// anything else is taken as a command class name.
								if (obj.getStringValue("value")
										.equalsIgnoreCase("menu")) {
									String name = null;
									String alias = null;
									name = obj.getStringValue("name");
									// The label is the resource bundle text for the name; a failed
									// lookup leaves alias null, and the raw name is used instead.
									try {
										alias = getCommandContext()
												.getCurrentResourceBundle()
												.getString(name);
									} catch (Exception e) {
									}
									if (name != null && alias != null)
										menu = new JMenu(alias);
									else if (name != null && alias == null)
										menu = new JMenu(name);
									else
										menu = new JMenu();
									int menuNum = obj.rowSize("menuitem");
									for (int k = 0; k < menuNum; k++) {
										ObjResource menuObj = obj.objectAt(
												"menuitem", k);
										getMenu(menuObj, (JMenu) menu);
									}

									popMenu.add(menu);
								} else if (obj.getStringValue("value")
										.equalsIgnoreCase("separator"))
									popMenu.addSeparator();
								else {
									String name = null;
									String alias = null;
									int permission = -1;
									// A permission read that throws leaves -1 and gives a plain
									// JMenuItem; any other value gives a JExtendMenuItem carrying
									// it as operation ID.
									try {
										permission = obj
												.getIntValue("permission");
									} catch (Exception intE) {
										permission = -1;
									}
									name = obj.getStringValue("name");
									getCommandContext().debugError(name);
									try {
										alias = getCommandContext()
												.getCurrentResourceBundle()
												.getString(name);
									} catch (Exception e) {
									}
									Object item;
									if (name != null && alias != null) {
										if (permission != -1)
											item = new JExtendMenuItem(alias);
										else
											item = new JMenuItem(alias);
									} else if (name != null && alias == null) {
										if (permission != -1)
											item = new JExtendMenuItem(name);
										else
											item = new JMenuItem(name);
									} else {
										if (permission != -1)
											item = new JExtendMenuItem("");
										else
											item = new JMenuItem();
									}
									if (permission != -1) {
										((JExtendMenuItem) item)
												.setOperationID(permission);
										// Operation type is 1 unless operationtype reads W in any
										// case, which gives 2. For example, permission 12 with
										// operationtype w yields operation ID 12 and type 2.
										int operationType = 1;
										try {
											if ((obj
													.getStringValue("operationtype"))
													.equalsIgnoreCase("W"))
												operationType = 2;
										} catch (Exception e) {
										}
										((JExtendMenuItem) item)
												.setOperationType(operationType);
									}
									// Both tables are keyed by the item object itself, so the
									// listener can find this entry from the event source.
									String command = obj.getStringValue("value");
									m_popMenuCommands.put(item, command);
									m_popMenuParams.put(item, obj);
									((JMenuItem) item)
											.addActionListener(getPopMenuListener());
									popMenu.add((JMenuItem) item);
								}
							}

						}
					}
				}
			}
			// Null when no entry matched. On an exception the error is logged and whatever menu
			// was built so far is returned.
			return popMenu;
		} catch (Exception e) {
			getCommandContext().debugError(e);
		}
		return popMenu;
	}

	/**
	 * Adds one configuration node to parentMenu, recursing for submenus. Nodes failing isWorkingAt
	 * are dropped together with their children. An exception inside one node is logged and ends
	 * only that node, so the caller's loop still adds its siblings.
	 */
	private void getMenu(ObjResource obj, JMenu parentMenu) {
		try {
			JMenuItem menu = null;
			String morkModes = obj.getStringValue("WorkModes");
			if (!isWorkingAt(morkModes))
				return;
			if (obj.getStringValue("value").equalsIgnoreCase("menu")) {
				String name = null;
				String alias = null;
				name = obj.getStringValue("name");
				int permission = -1;
				try {
					permission = obj.getIntValue("permission");
				} catch (Exception intE) {
					permission = -1;
				}
				try {
					alias = getCommandContext().getCurrentResourceBundle()
							.getString(name);
				} catch (Exception e) {
				}
				if (name != null && alias != null)
					menu = new JMenu(alias);
				else if (name != null && alias == null)
					menu = new JMenu(name);
				else
					menu = new JMenu();
				for (int i = 0; i < obj.rowSize("menuitem"); i++) {
					getCommandContext().debugError(String.valueOf(i));
					ObjResource menuObj = obj.objectAt("menuitem", i);
					getMenu(menuObj, (JMenu) menu);
				}
				parentMenu.add(menu);
			} else if (obj.getStringValue("value").equalsIgnoreCase("separator"))
				parentMenu.addSeparator();
			else {
				String name = null;
				String alias = null;
				name = obj.getStringValue("name");
				int permission = -1;
				try {
					permission = obj.getIntValue("permission");
				} catch (Exception intE) {
					permission = -1;
				}
				getCommandContext().debugError(name);
				try {
					alias = getCommandContext().getCurrentResourceBundle()
							.getString(name);
				} catch (Exception e) {
				}
				Object item;
				if (name != null && alias != null) {
					if (permission != -1)
						item = new JExtendMenuItem(alias);
					else
						item = new JMenuItem(alias);
				} else if (name != null && alias == null) {
					if (permission != -1)
						item = new JExtendMenuItem(name);
					else
						item = new JMenuItem(name);
				} else {
					if (permission != -1)
						item = new JExtendMenuItem("");
					else
						item = new JMenuItem();
				}

				if (permission != -1) {
					((JExtendMenuItem) item).setOperationID(permission);
					int operationType = 1;
					try {
						if ((obj.getStringValue("operationtype"))
								.equalsIgnoreCase("W"))
							operationType = 2;
					} catch (Exception e) {
					}
					((JExtendMenuItem) item).setOperationType(operationType);
				}
				// Registered in the same shared tables as top-level items, so nested command items
				// reach the same listener.
				String command = obj.getStringValue("value");
				m_popMenuCommands.put(item, command);
				m_popMenuParams.put(item, obj);
				((JMenuItem) item).addActionListener(getPopMenuListener());
				parentMenu.add((JMenuItem) item);

			}
		} catch (Exception e) {
			getCommandContext().debugError(e);
		}
	}

	/**
	 * Reads the attribute named by value from the first entry of section name and uses it as a
	 * command class name; returns null when the section has no entry or creation fails.
	 */
	public Command getCommand(String name, String value) {
		Command cmd = null;
		java.lang.String doubleName = null;
		ObjResource objRoot = getCommandContext().getCurrentShelfView();
		ObjResource leaf = objRoot.objectAt(name, 0);
		if (leaf == null)
			return null;
		doubleName = leaf.getStringValue(value);
		cmd = newCommand(doubleName);
		return cmd;
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {

	}

	/**
	 * Only a right-button release on a tree shows a menu; it is built for the tree's class name
	 * and shown at the pointer position.
	 */
	public void mouseReleased(MouseEvent e) {

		if (!m_isEnable) {
			return;
		}

		Object target = e.getSource();
		if (target instanceof JTree) {
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				// Any failure here, including no menu being found for the tree, is logged rather
				// than thrown.
				try {
					JPopupMenu menu = getPopupMenu("tree", e.getSource()
							.getClass().getName());
					SecurityCenter.getInstance().validate(menu);
					menu.show((Component) e.getSource(), e.getX(), e.getY());
				} catch (Exception ee) {
					getCommandContext().debugError(ee);
				}
			}
		}
	}

	/**
	 * Click type 1 maps to the doubleclick attribute of the first JTree entry and any other type
	 * to singleclick; tree sources run nothing here.
	 */
	public void onClicked(ClickEvent e) {
		if (!m_isEnable) {
			return;
		}
		Command cmd = null;
		try {
			if (!(e.getSource() instanceof JTree)) {
				if (e.getType() == 1)
					cmd = getCommand("JTree", "doubleclick");
				else
					cmd = getCommand("JTree", "singleclick");
			}
			if (cmd != null) {
				if (cmd instanceof Command)
					execImpl(null, cmd, e, false);
				// Cleared after the click command runs, which also drops any event a pending popup
				// was holding.
				m_currentObject = null;
			}
		} catch (Exception ee) {
			getCommandContext().debugError(ee);
		}
	}

	/**
	 * Entry point for building the menu of a popup event; returns null while the manager is
	 * disabled.
	 */
	public JPopupMenu setupPopupMenu(PopupEvent e) {
		if (!m_isEnable) {
			return null;
		}
		return (JPopupMenu) dispatch(e);
	}
}
