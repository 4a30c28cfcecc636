/*
 * Decides which Swing menus are shown and which menu items are enabled, based on the agent
 * version, the user's permission, whether bound beans are online, and per-item lock flags.
 * Construction loads the menubar and bean sections of the current shelf view. It flattens every
 * template menuitem into a record in m_menuItems, keyed by its composed setName, then appends to
 * each record's actBean list the beans whose popup menus point at it. getMenus walks a JMenu tree
 * and applies these records. setOnLine, setData and setLock change the stored state, and update
 * re-applies it to the array remembered from getMenus.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.util.CommUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ManagedObject;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 根据Agent版本、用户权限、bean在线状态和锁状态控制菜单的显示与可用
 * 
 * @see ActiveMenuBar#getChilds(Object obj, String pName) 调整菜单项的显示与可用状态
 * 
 * @see ActiveMenuBar#setActBeans(String activeMenu, String beanName) 将每个菜单项绑定到的bean存入
 *      映射中
 * 
 * ActiveMenuBar.setOnLine(String loc, String type) 设置bean的在线状态
 * 
 */
public class ActiveMenuBar extends ManagedObject {
	/**
	 * Key read from popup-menu items: its value is the setName of the menubar record that the
	 * popup item refers to.
	 */
	public static final String ACTMENU = "actMenu";
	/**
	 * Key of the comma-separated bean list kept on each menubar record, for example "1.3.1,2.3.5".
	 */
	public static final String ACTBEAN = "actBean";
	public static final String DISTSIGN = ",";
	/**
	 * Only the strings "true" and "false" (any case) are honoured by isLock; any other value
	 * counts as locked.
	 */
	public static final String LOCK = "Lock";// 菜单按钮作为可否操作的标识标签
	public static final String ISONLINE = "isOnline";
	public static final String BEANTYPE = "beanName"; // xml中 每个bean的唯一的类型与码的比较标识标签

	private CommandContext m_context = null;

	/**
	 * Holds one ObjService per template menuitem, whose class name is the item's setName, so
	 * objectAt(setName, 0) finds it.
	 */
	private ObjService m_menuItems = null; // 动态生成 Object的结构如下
	/**
	 * 
	 * 以setName为标识的每个菜单项的属性
	 *  ->String actBean 该菜单项所属的bean 逗号分割 例如：1.3.1,2.3.5
	 * |->String Lock 锁标识表签,控制 button的可用与否 
	 */

	private String m_AgentVer = null; // 当前擦用户下面板的对应的Agent版本
	/**
	 * Maps a location to a type; isActive matches the values, not the keys, against actBean
	 * entries.
	 */
	private Hashtable m_data = null; // 设置该参数 主要是为在设备重启时重置 在线状态需要

	/**
	 * The first non-null array passed to getMenus; update() re-applies state to it.
	 */
	private JMenu[] m_menu = null;

	private String m_shelfViewPath = null; // 模板文件的绝对路径.用于扩建shelfview

	public static final String SHEFVIEWPATH = "ShelfViewPathStr";

	// 保存但前面板的ShelfView扩展后MenuBean信息的对象
	private ObjResource m_menuBarAndBeanObj = null;

	public ActiveMenuBar(CommandContext context_) {
		init(context_, null);
	}

	public ActiveMenuBar(CommandContext context_, String agentVer_) {
		init(context_, agentVer_);
	}

	/**
	 * 带模板的构造方法
	 * 
	 * @param context_
	 * @param agentVer_
	 * @param path
	 */
	public ActiveMenuBar(CommandContext context_, String agentVer_, String path) {
		// A null path leaves the field unset, so initProfileObj tries to find a path in the
		// context.
		if (path != null) {
			m_shelfViewPath = new String(path);
		}
		init(context_, agentVer_);
	}

	/**
	 * 初始化 ActiveMenuBar信息
	 * 
	 * @param context_
	 * @param agentVer_
	 */
	private void init(CommandContext context_, String agentVer_) {
		// Order matters: comItems and comBeans read the profile built by initProfileObj, and
		// setActBeans returns early unless comItems has already created m_menuItems.
		m_context = (CommandContext) context_.clone();
		setAgentVersion(agentVer_);
		initProfileObj();
		comItems();
		comBeans();
		
		ServerUtilities.debug(m_menuItems);//输出菜单信息
		
		CommUtil.getInstance().doLog(
				Utilities.ObjResource2ObjService(m_menuBarAndBeanObj),
				context_);
	}

	/**
	 * 此方法主要为了初始化或根据设备状态重置menu时用到 之后对新添ViewBody的添加
	 * 
	 * @param table_
	 */
	public void setData(Hashtable table_) {
		// Entries are merged into the existing table, and equal keys are overwritten; a null table
		// changes nothing.
		if (table_ != null) {
			if (m_data == null) {
				m_data = new Hashtable();
			}
			Object[] strKeys = table_.keySet().toArray();
			for (int i = 0; i < strKeys.length; i++)
				m_data.put(strKeys[i], table_.get(strKeys[i]));
		}
	}

	/**
	 * 设置 当前显示配置元素的Agent版本比较
	 * 
	 * @param agentVer_
	 */
	public void setAgentVersion(String agentVer_) {
		// A null version keeps the previous one, and with no version every menu is treated as
		// supported.
		if (agentVer_ != null) {
			m_AgentVer = new String(agentVer_);
		}
	}

	/**
	 * 获取 JMenu数组 的时刻将所有menu的状态调整
	 * 
	 * @param menues
	 * @return JMenu
	 */
	public JMenu[] getMenus(JMenu[] menues) {
		// 对现有XML文件的Bar内容进行控制
		if (menues != null) {
			// Top-level menus only get their visibility set; their enabled state is not changed
			// here, only that of the items below them.
			for (int i = 0; i < menues.length; i++) {
				if (null != menues[i]) {
					JMenu menu = menues[i];
					if (null != menu) {
						menu.setVisible(isDisplay(menu));
						String pName = menu.getName();
						if (pName != null) {
							getChilds(menu, pName);
						}
					}
				}
			}
		} // end if menu != null

		// Only the first non-null array is kept, so later calls with another array do not replace
		// it for update().
		if (m_menu == null) {
			m_menu = menues;
		}
		return menues;
	}

	/**
	 * 获取MenuParam的ObjService
	 * 
	 * @param pName
	 * @param cName
	 * @return
	 */
	private ObjService getMenuParamObj(String pName, String cName) {
		// The key is built by the same parent_child rule used when the records were created.
		String name = getName(pName, cName);
		if (name != null) {
			return m_menuItems.objectAt(name, 0);// name对于标签唯一
		}
		return null;
	}

	/**
	 * 显示menu和menuitem
	 * 
	 * @param item
	 * @return
	 */
	private boolean isDisplay(Object item) {
		if (null == item) {
			return false;
		}

		// A menu without an ObjResource parameter stays visible.
		Object obj = m_context.getCommandManager().getMenuParam(item);
		if (obj instanceof ObjResource) {
			ObjResource paramObj = (ObjResource) obj;
			String lowestAgentVer = paramObj
					.getStringValue("lowestAgentVersion");
			return isAgentSupport(lowestAgentVer);
		}
		return true;
	} // end of isDisplay

	/**
	 * 调整菜单中各子项的显示与可用状态
	 * 
	 * @param obj
	 * @param pName
	 */
	private void getChilds(Object obj, String pName) {
		// A nested JMenu is checked by the JMenu branch first, so it is recursed into rather than
		// enabled-checked like a leaf item; null entries such as separators are skipped.
		if (obj instanceof JMenu) {
			JMenu menu = (JMenu) obj;
			int count = menu.getItemCount();

			for (int i = 0; i < count; i++) {
				Object currObj = menu.getItem(i);
				if (currObj != null) {
					((JComponent) currObj).setVisible(isDisplay(currObj));

					if (currObj instanceof JMenu) {
						String menuName = ((JMenu) currObj).getName();
						getChilds(currObj, menuName);
					} else if (currObj instanceof JMenuItem) {
						dealMenuAndItem((JMenuItem) currObj);
					}
				} // end if
			} // end for loop
		} // end if menuBar
	} // end of getChilds

	private void dealMenuAndItem(JMenuItem currObj) {
		// Every leaf item reaching here must implement Operator, or the cast throws
		// ClassCastException. The item is enabled only when the user, device and lock checks all
		// pass.
		Operator currOper = (Operator) currObj;
		boolean usrPermission = SecurityCenter.getInstance().validate(currOper);
		boolean devPermission = isDevicePermission(currObj);
		boolean lockPermission = !isLock(currObj);
		boolean setEnable = usrPermission && devPermission && lockPermission;
		currObj.setEnabled(setEnable);
	}

	/**
	 * 锁菜单中的MenuItem
	 * 
	 * @param currObj
	 * @return
	 */
	public boolean isLock(Object currObj) {
		// Returns true (locked) when there are no records, no parameter, no record for the
		// setName, or a Lock value other than true/false, so an item stays disabled until its Lock
		// is explicitly "false".
		if (m_menuItems != null) {
			Object obj = m_context.getCommandManager().getMenuParam(currObj);
			if (obj != null && obj instanceof ObjResource) {
				ObjResource paramObj = (ObjResource) obj;
				String menuItemName = paramObj
						.getStringValue("setName");
				ObjService itemParam = m_menuItems.objectAt(menuItemName, 0);
				if (itemParam != null) {
					Object lockStatus = itemParam.getValue(LOCK);
					if (null != lockStatus
							&& (lockStatus.toString().equalsIgnoreCase("true") || lockStatus
									.toString().equalsIgnoreCase("false"))) {
						return new Boolean(lockStatus.toString());
					}
				}
			}
		}
		return true;
	}

	/**
	 * 进一步有操作权限的验证
	 * 
	 * @param currObj
	 * @return
	 */
	private boolean isDevicePermission(Object currObj) {
		// An item with an empty actBean list is not bound to any bean and is allowed regardless of
		// online state.
		Object obj = m_context.getCommandManager().getMenuParam(currObj);
		if (obj != null && obj instanceof ObjResource) {
			ObjResource paramObj = (ObjResource) obj;
			String actBean = paramObj.getStringValue(ACTBEAN);
			if (!actBean.trim().equals("")) {
				String[] beans = actBean.split(DISTSIGN);
				return isActive(beans); // 判断是否在线
			}
		}
		return true;
	}

	/**
	 * 根据actBeans属性判断是否在线
	 * 
	 * @param beans
	 * @return
	 */
	private boolean isActive(String[] beans) {
		// With beans bound but no online data, the item is disabled. Example: beans
		// {"1.3.1","2.3.5"} and m_data {slotA="2.3.5"} gives true on the second bean.
		if (beans == null) {
			return true;
		}
		if (m_data == null) {
			return false;
		}
		Object[] datas = m_data.values().toArray();
		if (datas == null || datas.length <= 0) {
			return false;
		}

		for (int i = 0; i < beans.length; i++) {
			for (int j = 0; j < datas.length; j++) {
				if (datas[j].equals(beans[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否满足Agent版本需求
	 * 
	 * @param lowestAgentVer
	 * @return
	 */
	private boolean isAgentSupport(String lowestAgentVer) {
		// A missing or blank version on either side means no restriction.
		boolean isValid = true;
		if (m_AgentVer == null || lowestAgentVer == null) {
			return isValid;
		}

		if (lowestAgentVer.trim().equals("")) {
			return isValid;
		}

		// Example: agent "2.10" against lowest "2.9" compares 10-9=1, so the menu is supported;
		// against "2.11" it is -1 and the menu is hidden.
		if (compareVersionFormat(m_AgentVer, lowestAgentVer) < 0) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * 已经从template文件中得到原始的menuitem信息
	 * 该方法读取出来，使菜单项在template文件中简化标签的类型,将menuitem的信息取过来
	 * 
	 * @return
	 */
	private void comItems() {
		// Only the first menubar entry is used; without one, m_menuItems stays null and locks and
		// actBean links are never recorded.
		ObjResource menuBar = getProfileObj().objectAt("menubar",
				0);
		if (menuBar != null) {
			m_menuItems = new ObjService("SourceMenuItem");

			// 获得菜单控制属性 已经从template文件中获得属性信息
			getChilds(menuBar, "menuitem");
		}
	}

	/**
	 * 每个对象菜单到底属于哪一块绘制对象
	 */
	private void comBeans() {

		ObjResource root = getProfileObj();
		if (root != null) {
			// Each bean's first popupmenu is scanned, and every menuitem in it, nested ones
			// included, links that bean to its actMenu target.
			int beanSize = root.objectSize("bean");
			for (int i = 0; i < beanSize; i++) {
				ObjResource bean = root.objectAt("bean", i);
				if (bean != null) {
					String beanName = bean
							.getStringValue("name");
					ObjResource popupmenu = bean
							.objectAt("popupmenu", 0);
					if (popupmenu != null) {
						for (int j = 0; j < popupmenu
								.objectSize("menuitem"); j++) {
							ObjResource item = popupmenu.objectAt(
									"menuitem", j);
							dealActMenuProperty(item, beanName);

						}
					}
				}
			}
		}
	}

	/**
	 * 处理每个菜单的ActMenu属性<br>
	 * 
	 * @param item
	 * @param beanName
	 */
	public void dealActMenuProperty(ObjResource item, String beanName) {
		// Recurses into nested menuitems, passing the same bean name so the whole popup subtree is
		// bound to one bean.
		if (item != null) {
			String activeMenu = item.getStringValue(ACTMENU);
			setActBeans(activeMenu, beanName);

			int size = item.objectSize("menuitem");
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					ObjResource subItem = item.objectAt(
							"menuitem", i);
					dealActMenuProperty(subItem, beanName);
				}
			}
		}
	}

	/**
	 * 为每个MenuBody添加标识桥 将所属bean名称追加到菜单项的actBean属性中
	 * 
	 * @param activeMenu
	 * @param beanName
	 */
	private void setActBeans(String activeMenu, String beanName) {
		// Null or blank bean names and an unbuilt record set are ignored.
		if (beanName == null)
			return;

		if (beanName.trim().equals(""))
			return;

		if (m_menuItems == null)
			return;

		// Unknown actMenu names are ignored. Example: actBean "" becomes "1.3.1", then
		// "1.3.1,2.3.5"; the same bean referenced twice is appended twice.
		ObjService obj = m_menuItems.objectAt(activeMenu, 0);
		if (obj != null) {
			String actBean = obj.getStringValue(ACTBEAN);
			if (!actBean.trim().equals("")) {
				actBean = actBean.concat(DISTSIGN);
			}
			actBean = actBean.concat(beanName);
			obj.setValue(ACTBEAN, actBean);
		}
	}

	/**
	 * 获取菜单栏和bean的配置对象
	 * 
	 * @return
	 */
	private ObjResource getProfileObj() {
		return m_menuBarAndBeanObj;
	}

	private void initProfileObj() {
		if (m_menuBarAndBeanObj == null) {
			// An explicit constructor path takes priority over the context lookup.
			if (m_shelfViewPath == null) {
				m_shelfViewPath = getShelfViewPath();
			}

			// 在框连接的情况下 m_context中获取此obj
			ObjResource sehlfViewObj = m_context.getCurrentShelfView();
			// Built once; the profile comes from the shelf view held in the context and is
			// filtered with the menubar,bean tag list.
			m_menuBarAndBeanObj = CommUtil.getInstance().loseWeight(
					sehlfViewObj,
					"menubar,bean");

			// Bean definitions found under the path are merged into the profile before comItems
			// and comBeans read it.
			if (m_shelfViewPath != null) {
				CommUtil.getInstance().mergeMutiFileXmlObj(m_menuBarAndBeanObj,
						"bean", m_shelfViewPath);
			}
		}
	}

	private String getShelfViewPath() {
		// 先从context中获得
		Object obj = m_context.get(SHEFVIEWPATH);
		if (obj instanceof String && !obj.toString().trim().equals("")) {
			return obj.toString();
		} else if (m_shelfViewPath == null) {
			Object opt = m_context.get("OPTION");
			if (opt instanceof Hashtable) {
				Object path = ((Hashtable) opt).get(SHEFVIEWPATH);
				if (path instanceof String && !path.toString().trim().equals("")) {
					return path.toString();
				}
			}
		}
		return null;
	}

	/**
	 * 设置menuitem标签的唯一对应标签
	 * 
	 * @param pName
	 * @param cName
	 * @return
	 */
	private String getName(String pName, String cName) {
		// Example: pName "Show" and cName "File" give "Show_File"; a null or blank parent gives
		// just "File".
		String setName = null;
		if (pName != null && !pName.trim().equals("")) {
			setName = new String(pName + "_" + cName);
		} else {
			setName = new String(cName);
		}
		return setName;
	}

	/**
	 * 获取菜单里面所有配置属性
	 * 
	 * @param parent
	 * @param childName
	 */
	private void getChilds(ObjResource parent, String childName) {
		if (parent != null) {
			// Children are named after the parent's setName, which is written back before
			// recursing, so names chain down the levels.
			String pName = parent.getStringValue("setName");
			int childsCount = parent.objectSize(childName);
			if (childsCount > 0) {
				for (int i = 0; i < childsCount; i++) {
					ObjResource child = parent.objectAt(childName, i);
					if (child != null) {
						String cName = child.getStringValue("name");
						
						// 显示和隐藏可能对所有菜单均使用，所以只标识其唯一性
						String setName = getName(pName, cName);
						
						ObjService subObj = new ObjService("");
						subObj.setClsName(setName);
						
						// setName is stored on the child before its table is handed to the record,
						// so the record carries its own name.
						child.setValue("setName", setName);
						Hashtable ctable = child.getCurrentHashtable();
						subObj.setCurrentHashtable(ctable);
						m_menuItems.addContainedObject(subObj);

						// Only children marked "menu" are descended into.
						if (child.getStringValue("value")
								.equalsIgnoreCase("menu")) {
							getChilds(child, childName);
						}
					}
				}
			}
		}
	}

	/**
	 * 设置和bean的状态以控制和之绑定的menubody一起变化
	 * 
	 * @param loc
	 * @param type
	 */
	public void setOnLine(String loc, String type) {
		// Blank locations are ignored; a null type is stored as "0". A repeated location
		// overwrites the earlier type.
		if (loc == null || loc.trim().equals("")) {
			return;
		}

		if (m_data == null) {
			m_data = new Hashtable();
		}
		if (type == null) {
			type = new String("0");
		}
		m_data.put(loc, type);
	}

	/**
	 * 更新菜单状态
	 */
	public void update() {
		getMenus(m_menu);
	}

	/**
	 * 根据属性和属性值设置锁状态后更新菜单
	 * 
	 * @param propertyLabel
	 * @param propertyValue
	 * @param isLock
	 */
	public void update(String propertyLabel, String propertyValue, boolean isLock) {
		// Sets the lock first so the refresh already sees the new flags.
		setLock(propertyLabel, propertyValue, isLock);
		getMenus(m_menu);
	}

	/**
	 * 按"."分段进行版本比较
	 * 
	 * @param sourceVer
	 * @param compareVer
	 * @return
	 */
	private int compareVersionFormat(String sourceVer, String compareVer) {
		// Compares segment by segment and returns the first non-zero difference. Extra segments
		// are ignored, so "2.1" and "2.1.5" compare as 0. Non-numeric segments use
		// String.compareTo, and a numeric segment that fails to parse is skipped.
		int result = 0;
		if (sourceVer == null || compareVer == null) {
			return result;
		}

		if (sourceVer.trim().equals("") || compareVer.trim().equals("")) {
			return result;
		}

		StringTokenizer sourceTo = new StringTokenizer(sourceVer, ".", false);
		StringTokenizer compareTo = new StringTokenizer(compareVer, ".", false);

		while (sourceTo.hasMoreTokens() && compareTo.hasMoreTokens()) {
			String currSour = sourceTo.nextToken();
			String currComp = compareTo.nextToken();
			int strRes = 0;

			// 都是数字通过int判断 否则 用字符串比较法
			if (CommUtil.getInstance().strIfAllNum(currSour)
					&& CommUtil.getInstance().strIfAllNum(currComp)) {
				try {
					int iCurrSour = Integer.parseInt(currSour);
					int iCurrComp = Integer.parseInt(currComp);
					strRes = iCurrSour - iCurrComp;

					if (strRes == 0) {
						continue;
					} else {
						return strRes;
					}
				} catch (Exception e1) {
					ServerUtilities.debug(e1);
					continue;
				}
			}

			// 如果拆出来的字符串位数不一致，则输出错误信息并继续往下走
			if (currSour.length() != currComp.length()) {
				ServerUtilities
						.debug("%%%%%%%the compared str is not the same length!");
			}
			strRes = currSour.compareTo(currComp);
			if (strRes != 0) {
				return strRes;
			}
		}
		return result;
	}

	/**
	 * 为测试当前映射表格
	 * 
	 * @return
	 */
	public Hashtable getData() {
		return m_data;
	}

	/**
	 * 根据设置菜单名称设置指定菜单项的锁状态
	 * 
	 * @param menuItemTotalName
     *            菜单指定名称(这里是菜单名称全名，即"C:ShowC_ShowBar_FileFile1")
	 * @param isLock
	 *            锁状态(true锁定,false不锁定)
	 */
	public void setLock(String menuItemTotalName, boolean isLock) {
		if (null == menuItemTotalName || menuItemTotalName.trim().equals("")) {
			return;
		} else {
			// Needs an exact full setName; names with no record are ignored.
			ObjService itemParam = m_menuItems.objectAt(menuItemTotalName, 0);
			if (itemParam != null) {
				itemParam.setValue(LOCK, Boolean.toString(isLock));
			}
		}
	}

	/**
	 * 根据属性和属性值设置锁状态 
	 * 兼容文件中未指定的标签，使菜单项在文件中更加简洁，同时减小文件大小
	 * 
	 * @param propertyLabel
	 *            菜单文件中指定的属性标签(例如"name")
	 * @param propertyValue
	 *            菜单文件中指定的属性标签对应的属性值(例如"ShowA")
	 * @param isLock
	 *            设置的锁状态(true锁定,false不锁定)
	 */
	public void setLock(String propertyLabel, String propertyValue, boolean isLock) {
		if (null == propertyLabel || null == propertyValue) {
			return;
		}
		
		// Scans every stored entry, expecting a Vector whose first element is the record. Every
		// record whose property matches the value, ignoring case, gets the new lock.
		Vector vec = m_menuItems.objVecs;
		int size = vec.size();
		for (int i=0; i<size; i++) {
			Object obj = vec.elementAt(i);
			if (null != obj && obj instanceof Vector) {
				Object obj2 = ((Vector)obj).elementAt(0);
				if (obj2 instanceof ObjService) {
					ObjService currObj = (ObjService)obj2;
					if (currObj.getStringValue(propertyLabel).equalsIgnoreCase(propertyValue)) {
						currObj.setValue(LOCK, Boolean.toString(isLock));
					}
				}
			}
		}
	}
	
	public void clear() {
		// Drops the menu records and online data; the instance is not rebuilt afterwards.
		if (m_menuItems != null) {
			m_menuItems.reset();
			m_menuItems = null;
		}

		if (m_data != null) {
			m_data.clear();
			m_data = null;
		}
		m_shelfViewPath = null;
		m_menu = null;
		m_AgentVer = null;
	}

	@Override
	public void finalize() {
		clear();
	}

} // end of ActiveMenuBar Class
