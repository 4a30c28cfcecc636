/*
 * Builds and manages an MDI frame that shows one network element's chassis view and, optionally,
 * its alarm list. initialize wraps the option table, creates an ExtendManager and fills the shared
 * CommandContext with the manager, the device type and the options. It then parses the ElementType
 * XML to find the shelf-view file for the device type, loads that file, initialises the manager,
 * and builds a BoxNEBrowser and an alarm proxy filtered to the element's NetNodeID. initView lays
 * out the browser and alarm monitor, installAlarmCacheMonitor attaches the proxy to AlarmCenter,
 * and onFrameClosed detaches it and releases every shared object.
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

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class BoxNEFrame extends MDIFrame {
    protected String m_strElementType = null;
    protected String m_strConfigFile = null;
    protected ObjService m_osShelfView = null;
    protected CommandContext m_commandContext = null;
    protected CommandManager m_commandManager = null;
    protected ResourceBundle m_resourceBundle = null;
    /**
     * Created with the frame, but only given a URL in initAlarmHandleProxy and registered by
     * installAlarmCacheMonitor.
     */
    protected URLAlarmMonitor m_URLAlarmMonitor = new URLAlarmMonitor();
    /**
     * Configured with a node filter and a handle policy in initAlarmHandleProxy, published in the
     * context as "AlarmHandleProxy", and added to AlarmCenter only by installAlarmCacheMonitor.
     */
    protected AlarmHandleProxy m_alarmHandleProxy = new AlarmHandleProxy();
    protected BoxNEBrowser m_chassisBrowser = null;
    /**
     * Filled from the shelf view's AlarmIDList and used as the match policy of the alarm proxy's
     * handle policy.
     */
    protected TrapMatch m_trapMatch = new TrapMatch();
    protected TrapHander m_trapHander = null;
    protected TrapHander m_clearAllHandler = null;
    /**
     * When true, doClose asks the user before closing; initialize sets it from the DisposePrompt
     * option.
     */
    protected boolean m_bIsDisposePromit = true;
    protected boolean m_isShowAlarmList = true;

    /**
     * Both bars are rebuilt on every getSystemMenus or getSystemButtons call; any earlier instance
     * is cleared first.
     */
    protected ViewMenuBar m_vmMenubar = null;
    protected ViewToolBar m_vtToolBar = null;

    /**
     * 获得BoxNEBrowser
     *
     * @return com.velsano.ems.templet.client.view.BoxNEBrowser
     */
    public BoxNEBrowser getBoxNEBrowser() {
        return m_chassisBrowser;
    }

    /**
     * 构造函数.
     *
     * @param strNEType        strNEType
     * @param option           java.util.Hashtable
     * @param strElementTypeFile String
     */
    public BoxNEFrame(String strNEType, Hashtable option, String strElementTypeFile) {
        super();

        // Every constructor delegates to initialize; the device type it uses is read from the
        // option table's "NEType" entry. This form shows the alarm list by default.
        initialize(option, strElementTypeFile, true);
    }

    /**
     * 构造函数.
     *
     * @param strNEType        设备型号
     * @param option           option表
     * @param isShowAlarmList  bool
     * @param strElementTypeFile String
     */
    public BoxNEFrame(String strNEType, Hashtable option, String strElementTypeFile, boolean isShowAlarmList) {
        super();

        initialize(option, strElementTypeFile, isShowAlarmList);
    }

    /**
     * 构造函数.
     *
     * @param htOption         option表
     * @param strElementTypeFile String
     */
    public BoxNEFrame(Hashtable htOption, String strElementTypeFile) {
        super();

        initialize(htOption, strElementTypeFile, true);
    }

    /**
     * 构造函数.
     *
     * @param htOption         option表
     * @param strElementTypeFile String
     * @param isShowAlarmList  bool
     */
    public BoxNEFrame(Hashtable htOption, String strElementTypeFile, boolean isShowAlarmList) {
        super();

        initialize(htOption, strElementTypeFile, isShowAlarmList);
    }

    /**
     * 初始化BoxNEFrame.
     *
     * @param htOption         option表
     * @param strElementTypeFile String
     * @param isShowAlarmList  bool
     */
    protected void initialize(Hashtable htOption, String strElementTypeFile, boolean isShowAlarmList) {

        // Wraps the raw option table so that entries can be read as strings.
        ObjService osOption = new ObjService();

        osOption.setCurrentHashtable(htOption);

        // 初始化是告警列表的开关
        m_isShowAlarmList = isShowAlarmList;

        // Only the value "false", in any letter case, turns the close prompt off; "FALSE" disables
        // it, while "no" or any other value keeps it on.
        if (osOption.getStringValue("DisposePrompt").
                equalsIgnoreCase("false")) {
            m_bIsDisposePromit = false;
        } else {
            m_bIsDisposePromit = true;
        }

        DumpUtil.debug("BoxNEFrame.BoxNEFrame()...");

        String strNEType = osOption.getStringValue("NEType");

        m_strElementType = strElementTypeFile;

        DumpUtil.debug("ElementType is : [" + m_strElementType + "].");

        /*
         * 2. Command Manager (HashTable -- > CommandManager -- > )
         */
        String locale = osOption.getStringValue("Locale");
        // A missing locale is passed to ExtendManager as an empty string.
        if (locale == null) {
            locale = "";
        }

        m_commandManager = new ExtendManager(m_strElementType, locale);

        // A second view named "Condition" over the same option table, whose SNMPVersion entry
        // setSnmpVersion normalises.
        ObjService pollCondition = new ObjService("Condition");

        pollCondition.setCurrentHashtable(htOption);

        pollCondition = setSnmpVersion(pollCondition);

        /*
         * 3. CommandContext (CommandManager -> CommandContext)
         */
        m_commandContext = m_commandManager.getCommandContext();

        // These entries go into the context before the shelf view is parsed, so the alarm handlers
        // built below and initAlarmHandleProxy can read them; initAlarmHandleProxy reads "OPTION".
        m_commandContext.put("CommandManager", m_commandManager);

        m_commandContext.put("DEVICETYPE", strNEType);

        m_commandContext.put("OPTION", htOption);

        /*
         * 4. Shelf View Parser (CommandContext ->
         * CommandContext[ShelfViewDataStore, ShelfViewDisplay])
         */
        ObjService result = XmlFile.getXmlFile(m_strElementType);

        // Each parse failure posts a message and returns early. The frame is then left without a
        // shelf view, a browser or an alarm proxy setup.
        if (result == null) {
            Poster.info(this, "Parse ElementType File " + m_strElementType + " Error.");
            return;
        }

        String ShelfViewName = null;
        ObjService property = null;

        // Takes the first property whose name equals the device type; its value is the name of the
        // shelf-view file to load.
        for (int i = 0; i < result.objectSize("property"); i++) {

            property = result.objectAt("property", i);

            if (property.getStringValue("name").equals(strNEType)) {
                ShelfViewName = property.getStringValue("value");
                break;
            }
        }

        if (ShelfViewName == null) {
            Poster.info(
                    this, "在 ElementType 文件中找不到指定的设备类型。\r\n设备类型[" + strNEType + "]." );
            return;
        }

        m_osShelfView = XmlFile.getXmlFile(ShelfViewName);

        if (m_osShelfView == null) {
            Poster.info(this, "Parse ShelfView File " + ShelfViewName + " Error.");
            return;
        }

        String alarmIDListString = m_osShelfView.getStringValue("AlarmIDList");

        String showTempletVersion = m_osShelfView.getStringValue("Templet");

        // The logo is printed unless the shelf view's Templet entry is "false", in any letter
        // case.
        if(!showTempletVersion.equalsIgnoreCase("false")) {
        	Version.printLogo();
        }   
        DumpUtil.debug("AlarmIDList is [" + alarmIDListString + "].");

        // Splits the AlarmIDList string into number strings; these are the alarm IDs the trap
        // match accepts.
        m_trapMatch.init(ExtendNumberList.getNumberStringVector(alarmIDListString));
        // 默认AlarmHander
        String alarmHandlerName = m_osShelfView.getStringValue("AlarmHandler");
        // The handler is built with the current context, so it sees the entries stored above.
        m_trapHander = getAlarmHandler(alarmHandlerName);

        /* 可配置的清除全部告警处理类 */
        String strClearAllHandler = m_osShelfView.getStringValue("ClearAllHandler");

        // Names a handler class that is loaded by reflection; an empty name yields null.
        m_clearAllHandler = getCloseAllAlarmHandler(strClearAllHandler);

        m_strConfigFile = m_osShelfView.getStringValue("ConfigFile");

        m_commandContext.put("ShelfView", m_osShelfView);

        // ShelfView and ConfigFile must be in the context before the manager's init below, which
        // loads the command list and command parts from the shelf view.
        m_commandContext.put("ConfigFile", m_strConfigFile);


        /* 5. (1). Load Command List */
        /* 5. (2). Load Station[0] Resource */
        /* 6. CommandParts Parser (ShelfViewDatabase -> CommandParts) */
        m_commandManager.init();

        /*
         * 7. CommandContext (CommandManager -> CommandContext)
         */
        m_commandContext.put("Frame", this);

        // Reads the manager back from the context after init, along with the resource bundle that
        // init made current.
        m_commandManager = m_commandContext.getCommandManager();

        m_resourceBundle = m_commandContext.getCurrentResourceBundle();


        m_commandManager.setWorkMode(osOption.getStringValue("WorkMode"));

        /*
         * 8. 监视器初始化
         */
        m_chassisBrowser = new BoxNEBrowser(m_commandContext);

        // Runs last because it uses m_trapMatch, m_trapHander and m_clearAllHandler, all set
        // above.
        initAlarmHandleProxy();

        DumpUtil.debug("MainFrame initial finished ...");
    }

    /**
     * 初始化告警过滤.
     */
    protected void initAlarmHandleProxy() {
        // 初始化告警过滤，对当前的Chassis对象过滤
        // 1. 入网管节点ID
        Hashtable table = (Hashtable) getCommandManager().getCommandContext().get("OPTION");
        // NetNodeID must be present in the options. For node 12, the monitor URL becomes "/ne=12"
        // and the filter matches alarms whose iRCNetNodeID is 12.
        String nodeID = table.get("NetNodeID").toString();

        // 2. 告警列表按节点ID监视
        m_URLAlarmMonitor.setURL("/ne=" + nodeID);

        // A single filter, registered as "NEAlarmFilter", with passing enabled and matching only
        // this node's alarms.
        AlarmMatchPolicy matchPolicy = new AlarmMatchPolicy();
        matchPolicy.addCondition("iRCNetNodeID", nodeID);
        AlarmFilter filter = new AlarmFilter();
        filter.addMatchPolicy(matchPolicy);
        filter.setPassEnable(true);

        AlarmFilterManager manager = m_alarmHandleProxy.getAlarmFilterManager();
        manager.addAlarmFilter("NEAlarmFilter", filter);

        AlarmHandlePolicy policy = new AlarmHandlePolicy();
        // Alarms are matched by the alarm IDs in m_trapMatch. A handler is attached only when one
        // could be built.
        policy.setAlarmMatchPolicy(m_trapMatch);

        if (m_trapHander != null) {
            policy.setAlarmHandler(m_trapHander);
        }

        m_alarmHandleProxy.addAlarmHandlePolicy(policy);

        if (m_clearAllHandler != null) {
            // The clear-all handler is called back when the proxy's cache is cleared.
            m_alarmHandleProxy.setCacheClearedCallBack(m_clearAllHandler);
        }

        // Published so that other commands can reach the proxy through the context.
        getCommandManager().getCommandContext().put("AlarmHandleProxy", m_alarmHandleProxy);
    }

    /**
     * 安装或者停用告警功能.
     *
     * @param flag true为安装，false为停用
     */
    protected void setupAlarmCacheMonitor(boolean flag) {
        // true registers the alarm list monitor with the alarm center, and false unregisters it.
        m_URLAlarmMonitor.register2AlarmCenter(flag);
    }

    /**
     * 生成视图
     *
     * @return Component
     */
    public Component initView() {
        // With the alarm list, the browser sits above a 220-pixel divider and the monitor (100×150
        // preferred, 100×100 minimum) sits below it. The split pane is also added to the centre of
        // the content pane. Without the list, the browser is returned but not added here.
        if (m_isShowAlarmList) {
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane.setOneTouchExpandable(true);
            splitPane.setDividerLocation(220);

            splitPane.setTopComponent(m_chassisBrowser);

            // 告警列表
            m_URLAlarmMonitor.setMinimumSize(new Dimension(100, 100));
            m_URLAlarmMonitor.setPreferredSize(new Dimension(100, 150));
            splitPane.setBottomComponent(m_URLAlarmMonitor);

            this.getContentPane().add(splitPane, "Center");

            return splitPane;
        } else {
            return m_chassisBrowser;
        }
    }

    public void refresh() {
        // Expects the context to hold a BoxNEChassis under "Chassis"; the refresh runs on the
        // calling thread.
        BoxNEChassis boxNEChassis = (BoxNEChassis) m_commandContext.get("Chassis");

        boxNEChassis.refreshChassisUseCurrentThread();
    }

    public void onFrameOpened() {
        try {
            // 最大化
            this.setMaximum(true);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
    }

    public void installAlarmCacheMonitor() {
        try {
            AlarmCenter alarmCenter = AlarmCenter.getInstance();

            // The listener is added before the monitor registers; onFrameClosed undoes both in the
            // same order.
            alarmCenter.addAlarmListener(m_alarmHandleProxy);

            setupAlarmCacheMonitor(true);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
    }

    @Override
    public void onFrameClosed() {
        // 对于设备面板的菜单和按钮的处理
        try {
            // Teardown order: detach from alarms, clear the bars, remove the EMS project for the
            // EMSIdentifier option, clear the browser, finalise the manager and clear the context,
            // then drop references. An exception skips the remaining steps, but
            // super.onFrameClosed still runs.
            AlarmCenter center = AlarmCenter.getInstance();
            center.removeAlarmListener(m_alarmHandleProxy);
            setupAlarmCacheMonitor(false);
            if (m_vmMenubar != null)
                m_vmMenubar.clear();
            if (m_vtToolBar != null)
                m_vtToolBar.clear();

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

            removeAll();

            DumpUtil.debug("------> [" + this.getLabel() + "] cleared ...");
        } catch (Exception e) {
            DumpUtil.debug(e);
        }

        super.onFrameClosed();
    }

    /**
     * 获取CommandManager.
     *
     * @return com.velsano.ems.viewWork.command.CommandManager
     */
    public CommandManager getCommandManager() {
        return m_commandManager;
    }

    /**
     * 返回指定的系统按钮和菜单项.
     */
    public JMenu[] getSystemMenus() {
        try {
            if (m_vmMenubar != null)
                m_vmMenubar.clear();
            m_vmMenubar = null;
        } catch (Exception e) {
            DumpUtil.debug(e);
        }

        m_vmMenubar = new ViewMenuBar(m_commandManager);
        // Menu 0 of the rebuilt bar is skipped. A bar with 4 menus yields an array of 3 holding
        // menus 1 to 3.
        JMenu[] menus = new JMenu[m_vmMenubar.getMenuCount() - 1];
        for (int i = 0; i < menus.length; i++) {
            menus[i] = m_vmMenubar.getMenu(i + 1);
        }

        return menus;
    }

    public JButton[] getSystemButtons() {
        // Collects only JButton children, first from the new view toolbar and then from the
        // browser's toolbar, keeping their order; separators and other components are skipped.
        Vector buttonVector = new Vector();

        try {
            if (m_vtToolBar != null)
                m_vtToolBar.clear();
            m_vtToolBar = null;
        } catch (Exception e) {
            DumpUtil.debug(e);
        }

        //(1)ViewToolBar按钮
        m_vtToolBar = new ViewToolBar(m_commandManager);
        for (int i = 0; i < m_vtToolBar.getComponentCount(); i++) {
            Object btn = m_vtToolBar.getComponent(i);
            if (btn instanceof JButton) {
                buttonVector.add(btn);
            }
        }

        //2.BoxNEBrowser按钮
        JToolBar browserToolBar = m_chassisBrowser.getToolBar();
        for (int i = 0; i < browserToolBar.getComponentCount(); i++) {
            Object btn = browserToolBar.getComponent(i);
            if (btn instanceof JButton) {
                buttonVector.add(btn);
            }
        }

        JButton[] buttons = new JButton[buttonVector.size()];
        for (int i = 0; i < buttonVector.size(); i++) {
            buttons[i] = (JButton) buttonVector.get(i);
        }

        return buttons;
    }

    public void setToolBar(javax.swing.JComponent toolbar) {
        // The three setters place the component at the named border position of the frame.
        this.add("North", toolbar);
    }

    public void setToolBox(javax.swing.JComponent toolbox) {
        this.add("West", toolbox);
    }

    public void setStatusBar(javax.swing.JComponent statusbar) {
        this.add("South", statusbar);
    }

    /**
     * 设置SNMP协议版本.
     */
    private ObjService setSnmpVersion(ObjService option) {
        // Only "1", "2" and "3" are mapped, so "2" becomes "V2"; any other value is left as it is.
        if (option.getStringValue("SNMPVersion").equalsIgnoreCase("1")) {
            option.setValue("SNMPVersion", "V1");
        } else if (option.getStringValue("SNMPVersion").equalsIgnoreCase("2")) {
            option.setValue("SNMPVersion", "V2");
        } else if (option.getStringValue("SNMPVersion").equalsIgnoreCase("3")) {
            option.setValue("SNMPVersion", "V3");
        }
        return option;
    }

    /**
     * 建立告警处理模块
     */
    public TrapHander getAlarmHandler(String AlarmHandlerName) {
        // Building the handler is delegated to TrapHander.newInstance with the frame's current
        // context.
        TrapHander handler = TrapHander.newInstance(m_commandContext, AlarmHandlerName);
        return handler;
    }

    /**
     * 获得清告警处理类
     *
     * @param strClearAllHandler 处理类名称
     * @return handler 告警处理类
     */
    protected TrapHander getCloseAllAlarmHandler(String strClearAllHandler) {
        TrapHander handler = null;

        try {
            // The class is instantiated by reflection through its no-argument constructor, cast to
            // TrapHander, then given the context.
            if (!strClearAllHandler.equals("")) {
                DumpUtil.debug("construct AlarmHandler [" + strClearAllHandler + "].");
                handler = (TrapHander) Class.forName(strClearAllHandler).newInstance();
            } else {
                DumpUtil.debug("construct AlarmHandler [" + strClearAllHandler + "] error.");
            }

            if (handler != null) {
                handler.init(m_commandContext);
            }

            return handler;
        } catch (Exception exception) {
            DumpUtil.debug("construct AlarmHandler [" + strClearAllHandler + "] error.");
            DumpUtil.debug(exception);
            // On any exception the handler built so far is returned. This is null if construction
            // failed, but non-null if only init threw.
            return handler;
        }
    }

    /**
     * 关闭前提示信息确认.
     */
    @Override
    public void doDefaultCloseAction() {
        // Closing from the window controls goes through doClose, so the confirmation applies there
        // too.
        doClose();
    }

    /**
     * 关闭前提示信息确认.
     */
    public boolean doClose() {

        // With prompting off, the frame closes at once and the method reports true.
        if (!m_bIsDisposePromit) {
            super.doDefaultCloseAction();
            return true;
        }

        int option = Poster.confirm(
                this,
                Utilities.getResource(Resource.RESOURCE, "CloseFrame"));

        // Only YES closes the frame; any other answer leaves it open and returns false.
        if (option == JOptionPane.YES_OPTION) {
            super.doDefaultCloseAction();

            return true;
        } else {
            return false;
        }
    }

}
