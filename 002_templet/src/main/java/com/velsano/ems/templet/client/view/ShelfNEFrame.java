/*
 * Builds the frame for one network element's chassis view. initialize reads the option table and
 * the element-type XML file, finds the shelf-view XML for the device type, and from it sets up
 * trap matching, optional handler classes and a command manager whose context is shared with the
 * chassis browser. initAlarmHandleProxy then filters alarms by node ID and routes matches through
 * the handler. initView lays out the browser with an optional alarm monitor,
 * installAlarmCacheMonitor registers listening, and onFrameClosed undoes it and releases
 * everything, so these calls must come in that order.
 */
package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.client.trap.TrapHander;
import com.velsano.ems.templet.client.trap.TrapMatch;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.templet.util.Version;
import com.velsano.ems.templet.util.XmlFile;
import com.velsano.ems.viewWork.ViewMenuBar;
import com.velsano.ems.viewWork.ViewToolBar;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManager;
import com.velsano.ems.viewWork.extension.ExtendManager;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.AlarmFilter;
import com.velsano.nms.platform.client.AlarmFilterManager;
import com.velsano.nms.platform.client.AlarmHandlePolicy;
import com.velsano.nms.platform.client.AlarmHandleProxy;
import com.velsano.nms.platform.client.AlarmMatchPolicy;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.URLAlarmMonitor;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class ShelfNEFrame extends MDIFrame {

	/**
	 * Path of the element-type file given to the constructor; it is parsed as XML and also passed
	 * to ExtendManager.
	 */
	protected String m_strElementType = null;
	protected String m_strConfigFile = null;

	/**
	 * Shelfview"机箱"下的信息。</p>
	 */
	protected ObjService m_osShelfView = null;

	protected CommandContext m_commandContext = null;

	protected CommandManager m_commandManager = null;

	protected ResourceBundle m_resourceBundle = null;

	protected AlarmHandleProxy m_alarmHandleProxy = new AlarmHandleProxy();

	protected URLAlarmMonitor m_URLAlarmMonitor = new URLAlarmMonitor();

	protected BoxNEBrowser m_chassisBrowser = null;

	protected TrapMatch m_trapMatch = new TrapMatch();

	protected TrapHander m_trapHander = null;

	protected TrapHander m_clearAllHandler = null;

	/**
	 * When true, doClose asks the user to confirm before the frame closes.
	 */
	protected boolean m_bIsDisposePromit = true;

	protected boolean m_isShowAlarmList = true; //是否在应用窗口中添加告警列表

	protected ViewMenuBar m_vmMenubar = null;

	protected ViewToolBar m_vtToolBar = null;
	
	public BoxNEBrowser getBoxNEBrowser(){
		return m_chassisBrowser;
	}

	public ShelfNEFrame(Hashtable htOption, String strElementTypeFile,
			boolean isShowAlarmList) {
		initialize(htOption, strElementTypeFile, isShowAlarmList);
	}

	protected void initialize(Hashtable htOption, String strElementTypeFile,
			boolean isShowAlarmList) {
		ObjService osOption = new ObjService();
		osOption.setCurrentHashtable(htOption);
		m_isShowAlarmList = isShowAlarmList;

		// Only the value "false", in any case, turns the prompt off; every other value keeps it
		// on.
		if (osOption.getStringValue("DisposePrompt").equalsIgnoreCase("false"))
			m_bIsDisposePromit = false;
		else
			m_bIsDisposePromit = true;

		DumpUtil.debug("BoxNEFrame.BoxNEFrame()...");

		String strNEType = osOption.getStringValue("NEType");

		m_strElementType = strElementTypeFile;

		DumpUtil.debug("ElementType is : [" + m_strElementType + "].");

		String locale = osOption.getStringValue("Locale");
		// A missing locale becomes an empty string before it is passed to ExtendManager.
		if (locale == null)
			locale = "";

		m_commandManager = new ExtendManager(m_strElementType, locale);

		ObjService pollCondition = new ObjService("Condition");
		pollCondition.setCurrentHashtable(htOption);
		pollCondition = this.setSnmpVersion(pollCondition);

		// The context is created before any handler is built, because getAlarmHandler and
		// getCloseAllAlarmHandler pass it to each handler's init.
		m_commandContext = m_commandManager.getCommandContext();

		m_commandContext.put("CommandManager", m_commandManager);
		m_commandContext.put("DEVICETYPE", strNEType);
		m_commandContext.put("OPTION", htOption);

		// If parsing fails, or a later lookup fails, initialize returns early, which leaves
		// m_chassisBrowser null and skips initAlarmHandleProxy.
		ObjService result = XmlFile.getXmlFile(m_strElementType);
		if (result == null) {
			Poster.info(this, "Parse ElementType File " + m_strElementType
					+ " Error.");
			return;
		}

		String ShelfViewName = null;
		ObjService property = null;

		// Linear search where the first property whose name equals NEType (case-sensitive) wins;
		// later duplicates are ignored.
		for (int i = 0; i < result.objectSize("property"); i++) {
			property = result.objectAt("property", i);
			if (property.getStringValue("name").equals(strNEType)) {
				ShelfViewName = property.getStringValue("value");
				break;
			}
		}

		if (ShelfViewName == null) {
			Poster.info(this, "在 ElementType 文件中找不到指定的设备类型。" + "\r\n设备类型["
					+ strNEType + "].");
			return;
		}

		m_osShelfView = XmlFile.getXmlFile(ShelfViewName);
		if (m_osShelfView == null) {
			Poster.info(this, "Parse ShelfView File " + ShelfViewName
					+ " Error.");
			return;
		}

		String alarmIDListString = m_osShelfView.getStringValue("AlarmIDList");
		String showTempletVersion = m_osShelfView.getStringValue("Templet");
		// The version logo is printed unless Templet equals "false", ignoring case.
		if (!showTempletVersion.equalsIgnoreCase("false"))
			Version.printLogo();

		DumpUtil.debug("AlarmIDList is [" + alarmIDListString + "].");

		// The AlarmIDList string is expanded into a vector of number strings, which becomes the
		// match set for incoming traps.
		m_trapMatch.init(ExtendNumberList
				.getNumberStringVector(alarmIDListString));

		// trap 处理
		String alarmHandlerName = m_osShelfView.getStringValue("AlarmHandler");
		// An empty or unloadable class name leaves m_trapHander null.
		m_trapHander = this.getAlarmHandler(alarmHandlerName);

		// 全清告警处理
		String strClearAllHandler = m_osShelfView
				.getStringValue("ClearAllHandler");
		m_clearAllHandler = this.getCloseAllAlarmHandler(strClearAllHandler);

		m_strConfigFile = m_osShelfView.getStringValue("ConfigFile");

		// ShelfView and ConfigFile are stored before m_commandManager.init(), so init can read
		// them from the context.
		m_commandContext.put("ShelfView", m_osShelfView);
		m_commandContext.put("ConfigFile", m_strConfigFile);

		m_commandManager.init();

		m_commandContext.put("Frame", this);
		// After init, the field is reassigned to the manager the context holds, so later calls use
		// that instance.
		m_commandManager = m_commandContext.getCommandManager();

		m_resourceBundle = m_commandContext.getCurrentResourceBundle();

		m_commandManager.setWorkMode(osOption.getStringValue("WorkMode"));
		// 产生BoxBrowser(包含机箱实现)
		m_chassisBrowser = new BoxNEBrowser(m_commandContext);
		// 产生机箱上的告警缓存监控
		this.initAlarmHandleProxy();

		DumpUtil.debug("MainFrame initial finished ...");
	}

	/**
	 * Throws NullPointerException if NetNodeID is absent from OPTION, because Hashtable.get
	 * returns null for a missing key.
	 */
	protected void initAlarmHandleProxy() {
		Hashtable option = (Hashtable) getCommandManager().getCommandContext()
				.get("OPTION");
		String nodeID = option.get("NetNodeID").toString();
		// 在本机箱监控上增加对本机箱上的告警缓存的监控
		m_URLAlarmMonitor.setURL("/ne=" + nodeID);

		AlarmMatchPolicy matchPolicy = new AlarmMatchPolicy();
		// The filter compares each alarm's iRCNetNodeID with this frame's node, so only alarms
		// from this element are considered.
		matchPolicy.addCondition("iRCNetNodeID", nodeID);
		AlarmFilter filter = new AlarmFilter();
		filter.addMatchPolicy(matchPolicy);
		filter.setPassEnable(true);

		AlarmFilterManager manager = m_alarmHandleProxy.getAlarmFilterManager();
		manager.addAlarmFilter("NEAlarmFilter", filter);

		AlarmHandlePolicy policy = new AlarmHandlePolicy();

		// Matching uses m_trapMatch, already filled from AlarmIDList in initialize.
		policy.setAlarmMatchPolicy(m_trapMatch);
		// hander 为null 表示用缺省的告警窗口显示告警。
		if (m_trapHander != null)
			policy.setAlarmHandler(m_trapHander);
		m_alarmHandleProxy.addAlarmHandlePolicy(policy);
		// The clear-all callback is registered only when ClearAllHandler named a class that
		// loaded.
		if (m_clearAllHandler != null)
			m_alarmHandleProxy.setCacheClearedCallBack(m_clearAllHandler);

		// Publishes the proxy in the context so commands and views can reach it.
		getCommandManager().getCommandContext().put("AlarmHandleProxy",
				m_alarmHandleProxy);
	}

	protected void setupAlarmCacheMonitor(boolean install) {
		// 在机箱上增加对本机箱上的告警缓存的监控
		m_URLAlarmMonitor.register2AlarmCenter(install);
	}

	public Component initView() {
		// With the alarm list on, the chassis sits above the alarm monitor with the divider at 220
		// pixels. The split pane is added to the content pane and returned. Otherwise the browser
		// is returned without being added here.
		if (m_isShowAlarmList) {
			//修改告警显示，改为机箱和告警监视窗口和在一起，上下分割的形式
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setOneTouchExpandable(true);
			splitPane.setDividerLocation(220);
			splitPane.setTopComponent(m_chassisBrowser);
			m_URLAlarmMonitor.setMinimumSize(new Dimension(100,100));
			m_URLAlarmMonitor.setPreferredSize(new Dimension(100,150));
			splitPane.setBottomComponent(m_URLAlarmMonitor);

			getContentPane().add(splitPane, BorderLayout.CENTER);
			return splitPane;
		}

		return m_chassisBrowser;
	}

	public void refresh() {
		// Reads the chassis stored under "Chassis" in the context; if there is none, the call
		// throws NullPointerException.
		BoxNEChassis boxNEChassis = (BoxNEChassis) m_commandContext.get("Chassis");
		boxNEChassis.refreshChassisUseCurrentThread();
	}

	public void onFrameOpened() {
		try {
			// A refused maximize is logged and the frame stays at its current size.
			this.setMaximum(true); // 最大化
		} catch (Exception exception1) {
			DumpUtil.debug(exception1);
		}
	}

	/**
	 * 增加告警缓存的监听
	 * */
	public void installAlarmCacheMonitor() {
		// Pairs with onFrameClosed, which removes the same listener and unregisters the monitor.
		try {
			AlarmCenter alarmCenter = AlarmCenter.getInstance();
			alarmCenter.addAlarmListener(m_alarmHandleProxy);

			this.setupAlarmCacheMonitor(true);

		} catch (Exception exception) {
			DumpUtil.debug(exception);
		}
	}

	/**
	 * Alarm listening is removed first so that no alarm reaches the proxy while fields are being
	 * nulled. Any exception skips the rest of the cleanup, but super.onFrameClosed still runs.
	 */
	public void onFrameClosed() {

		try {
			AlarmCenter alarmCenter = AlarmCenter.getInstance();
			alarmCenter.removeAlarmListener(m_alarmHandleProxy);
			this.setupAlarmCacheMonitor(false);

			if (m_vmMenubar != null)
				m_vmMenubar.clear();
			if (m_vtToolBar != null)
				m_vtToolBar.clear();

			// EMSIdentifier from the original option table identifies the project to remove from
			// the runtime.
			Hashtable option = (Hashtable) m_commandContext.get("OPTION");
			Object id = option.get("EMSIdentifier");
			SystemRuntime.getInstance().removeEMSProject(id);

			m_chassisBrowser.clear();

			m_commandManager.myFinal();
			m_commandContext.clear();

			m_vmMenubar = null;
			m_vtToolBar = null;
			m_osShelfView = null;

			m_commandContext = null;
			m_commandManager = null;
			m_resourceBundle = null;

			m_alarmHandleProxy = null;
			m_URLAlarmMonitor = null;

			m_chassisBrowser = null;

			m_trapMatch = null;

			m_trapHander = null;

			this.removeAll();
			DumpUtil.debug("------> [" + this.getLabel() + "] cleared ...");

		} catch (Exception exception) {
			DumpUtil.debug(exception);
		}
		super.onFrameClosed();
	}

	public CommandManager getCommandManager() {
		return m_commandManager;
	}

	public JMenu[] getSystemMenus() {
		// Each call clears the previous menu bar and builds a new one.
		try {
			if (m_vmMenubar != null)
				m_vmMenubar.clear();
			m_vmMenubar = null;
		} catch (Exception exception) {
			DumpUtil.debug(exception);
		}
		m_vmMenubar = new ViewMenuBar(m_commandManager);
		// The first menu is dropped: a bar of 5 menus gives an array of 4 holding menus 1 to 4. A
		// bar with no menus gives a negative size and throws.
		JMenu menus[] = new JMenu[m_vmMenubar.getMenuCount() - 1]; // 去掉“系统”菜单
		for (int i = 0; i < menus.length; i++)
			menus[i] = m_vmMenubar.getMenu(i + 1);
		return menus;
	}

	public JButton[] getSystemButtons() {
		// Collects the command toolbar's buttons first, then the chassis browser's toolbar
		// buttons; separators and other components are skipped.
		Vector buttonVector = new Vector();
		Object btn;

		try {
			// Each call clears and rebuilds the command toolbar.
			if (m_vtToolBar != null)
				m_vtToolBar.clear();
			m_vtToolBar = null;
		} catch (Exception exception) {
			DumpUtil.debug(exception);
		}

		m_vtToolBar = new ViewToolBar(m_commandManager);
		for (int i = 0; i < m_vtToolBar.getComponentCount(); i++) {
			btn = m_vtToolBar.getComponent(i);
			if (btn instanceof JButton)
				buttonVector.add(btn);
		}

		JToolBar browserToolBar = m_chassisBrowser.getToolBar();
		for (int i = 0; i < browserToolBar.getComponentCount(); i++) {
			btn = browserToolBar.getComponent(i);
			if (btn instanceof JButton)
				buttonVector.add(btn);
		}

		JButton buttons[] = new JButton[buttonVector.size()];
		for (int i = 0; i < buttonVector.size(); i++)
			buttons[i] = (JButton) buttonVector.get(i);
		return buttons;
	}

	/**
	 * This and the next two setters place components in the frame's NORTH, WEST and SOUTH border
	 * regions.
	 */
	public void setToolBar(JComponent toolbar) {
		add(BorderLayout.NORTH, toolbar);
	}

	public void setToolBox(JComponent toolbox) {
		add(BorderLayout.WEST, toolbox);
	}

	public void setStatusBar(JComponent statusbar) {
		add(BorderLayout.SOUTH, statusbar);
	}

	/**
	 * 根据传进来的数据设置Snmp的version信息。
	 */
	private ObjService setSnmpVersion(ObjService option) {
		// Maps a bare number to its label, for example "2" becomes "V2"; any other value is left
		// unchanged.
		if (option.getStringValue("SNMPVersion").equalsIgnoreCase("1"))
		{
			option.setValue("SNMPVersion", "V1");
		} else if (option.getStringValue("SNMPVersion").equalsIgnoreCase("2"))
		{
			option.setValue("SNMPVersion", "V2");
		} else if (option.getStringValue("SNMPVersion").equalsIgnoreCase("3"))
		{
			option.setValue("SNMPVersion", "V3");
		}

		return option;
	}

	/**
	 * 生成告警处理器的实现类。
	 * 
	 * @return the TrapHander, or null.
	 */
	public TrapHander getAlarmHandler(String AlarmHandlerName) {
		// Loads the named class and calls its no-argument constructor, then calls init with the
		// command context. An empty name logs and returns null. Any exception is logged and null
		// is returned, including a missing class, a class that is not a TrapHander, or a null
		// name.
		TrapHander trapHander = null;
		try {
			if (!AlarmHandlerName.equals("")) {
				DumpUtil.debug("construct AlarmHandler [" + AlarmHandlerName
						+ "].");
				trapHander = (TrapHander) Class.forName(AlarmHandlerName)
						.newInstance();
			} else
				DumpUtil.debug("construct AlarmHandler [" + AlarmHandlerName
						+ "] error.");

			if (trapHander != null)
				trapHander.init(m_commandContext);
			return trapHander;
		} catch (Exception exception) {
			DumpUtil.debug("construct AlarmHandler [" + AlarmHandlerName
					+ "] error.");
			DumpUtil.debug(exception);
		}
		return trapHander;
	}

	/**
	 * 生成全清告警处理器的实现类。
	 * 
	 * @return the TrapHander, or null.
	 */
	protected TrapHander getCloseAllAlarmHandler(String strClearAllHandler) {
		// Same construction as getAlarmHandler, used for the handler called when the alarm cache
		// is cleared.
		TrapHander trapHander = null;
		try {
			if (!strClearAllHandler.equals("")) {
				DumpUtil.debug("construct AlarmHandler [" + strClearAllHandler
						+ "].");
				trapHander = (TrapHander) Class.forName(strClearAllHandler)
						.newInstance();
			} else
				DumpUtil.debug("construct AlarmHandler [" + strClearAllHandler
						+ "] error.");

			if (trapHander != null)
				trapHander.init(m_commandContext);
			return trapHander;
		} catch (Exception exception) {
			DumpUtil.debug("construct AlarmHandler [" + strClearAllHandler
					+ "] error.");
			DumpUtil.debug(exception);
		}
		return trapHander;
	}

	/**
	 * Sends the default close through doClose so that the confirmation prompt applies.
	 */
	public void doDefaultCloseAction() {
		doClose();
	}

	/**
	 * Returns true when the frame was closed. With prompting on, only a confirm result of 0 closes
	 * it.
	 */
	public boolean doClose() {
		if (!m_bIsDisposePromit) {
			super.doDefaultCloseAction();
			return true;
		}

		// 关闭前提示确认
		if (Poster.confirm(this, Utilities.getResource(Resource.RESOURCE,
				"CloseFrame")) == 0) {
			super.doDefaultCloseAction();

			return true;
		}

		return false;
	}
}
