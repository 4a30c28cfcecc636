/*
 * Wraps a ContainerPanel2 in a Swing panel and assembles its action buttons (save, refresh,
 * restore, export, select and configured ButtonOperator buttons) from an ObjResource
 * configuration. init must run first: it checks read and write permission through SecurityCenter,
 * records the write flag in the CommandContext, creates the container panel and calls jbInit to
 * lay it out and fill the buttons vector. Clicks return through actionPerformed, which lets the
 * Redirector intercept them first, then gathers save or refresh tasks from the container panel
 * into a processor, restores defaults or starts an export. onClosed destroys the container and
 * nulls every reference, so the panel cannot be used again afterwards.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.util.ProcessTaskProvider;
import com.velsano.ems.templet.client.util.Redirector;
import com.velsano.ems.templet.client.util.RefreshTasksProcesser;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SaveTasksProcesser;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * <pre>
 * ContainerPanel的包装，增加了Export等按钮的Action处理 子类一般无须调用。
 * <pre>
 */

public class PropertiesPanel extends JPanel implements ActionListener, ProcessTaskProvider, FrameworkConstants {

    private static final long serialVersionUID = -2219553492525899727L;
    protected CommandContext context = null;
    protected ObjService m_param = null;
    protected ObjResource m_config = null;
    protected ResourceBundle resource = null;

    protected Object clientData = null;
    /**
     * Buttons in display order, filled by jbInit; they are not added to this panel here,
     * getButtions hands the vector out instead.
     */
    protected Vector<JButton> buttons = new Vector<JButton>();
    protected JButton m_btnSave = null;
    protected JButton m_btnRefresh = null;
    protected JButton m_btnDefault = null;
    protected JButton m_btnExport = null;
    protected JButton m_btnSelect = null;

    protected ContainerPanel2 containerPanel = null;
    /**
     * init may set this to true, but jbInit sets it to false before the save and restore checks
     * read it.
     */
    protected boolean m_isReadonly = true;
    /**
     * Result of the write-permission check in init; save and restore are only offered when it is
     * true.
     */
    protected boolean m_writePermission = true;
    /**
     * Empty means no export file has been chosen; getExportFileName reuses any non-empty value
     * without asking again.
     */
    protected String m_strExportFile = "";

    /**
     * Passed to ContainerPanel2.newInstance in init and cleared in onClosed.
     */
    protected Vector m_snmpUnitPanels = new Vector();

    protected Object m_result = null;
    protected boolean m_isShowResult = false;

    /**
     * Consulted first in actionPerformed; when it reports a redirect, the normal button handling
     * is skipped.
     */
    protected Redirector m_rRedirector = null;

    protected ComponentAdapter caAdapter = null;

    protected ActionListener processOK = null;
    protected ActionListener processCancel = null;
    /**
     * Must be set through setContextObject before init, since init hands it to the container panel
     * right after creating it.
     */
    protected Object contextObject = null;

    /**
     * Like the other delegating methods, this needs containerPanel, which is null before init and
     * after onClosed, so calling it then throws NullPointerException.
     */
    public void setChangeListener(ChangeListener refreshedListener) {
        containerPanel.setChangeListener(refreshedListener);
    }

    public void viewInited() {
        containerPanel.viewInited();
    }

    /**
     * 是否可以保存
     * 
     * @return
     */
    public boolean isSaveable() {
        return containerPanel.isSaveable();
    }

    /**
     * 设置默认显示的面对的Tab页
     * 
     * @param name
     */
    public void setSelectedTab(String name) {
        containerPanel.setSelectedTab(name);
    }

    /**
     * 设置上下文
     * 
     * @param context
     */
    public void setContextObject(Object context) {
        this.contextObject = context;
    }

    public ObjResource getConfig() {
        return m_config;
    }

    public Vector getSnmpUnitPanels() {
        return m_snmpUnitPanels;
    }

    public JButton getSaveBtn() {
        return m_btnSave;
    }

    public JButton getRefreshBtn() {
        return m_btnRefresh;
    }

    public JButton getDefaultBtn() {
        return m_btnDefault;
    }

    public JButton getExportBtn() {
        return m_btnExport;
    }

    public JButton getSelectBtn() {
        return m_btnSelect;
    }

    public void setClientData(Object clientData) {
        this.clientData = clientData;
    }

    /**
     * 获取返回数据
     * 
     * @return
     */
    public Object getResult() {
        return m_result;
    }

    /**
     * 设置返回数据
     * 
     * @param result
     */
    public void setResult(Object result) {
        this.m_result = result;
    }

    /**
     * 功能：初始化实例。
     * 
     * @param info
     *            资源配置信息。
     */
    public boolean init(CommandContext context, ObjResource info) {
        // Returns false when read permission is denied (after showing a message) or when building
        // the container panel throws; true otherwise.
        m_config = info;
        this.context = context;
        resource = context.getCurrentResourceBundle();
        m_param = context.getParams();

        m_btnSave = new JButton(Utilities.getResource(Resource.RESOURCE, "SAVE"));
        m_btnRefresh = new JButton(Utilities.getResource(Resource.RESOURCE, "REFRESH"));
        m_btnDefault = new JButton(Utilities.getResource(Resource.RESOURCE, "RESTORE"));
        m_btnExport = new JButton(Utilities.getResource(Resource.RESOURCE, "Export"));
        m_btnSelect = new JButton(Utilities.getResource(Resource.RESOURCE, "Select"));

        m_rRedirector = Redirector.getRedirector(this.context, m_config, this);

        String strPermission = m_config.getStringValue("Permission");
        String strIsShowResult = m_config.getStringValue("ShowResult");
        if (strIsShowResult.equalsIgnoreCase("true")) {
            m_isShowResult = true;
        }

        // An empty Permission value is treated as level 0; non-numeric text makes Integer.parseInt
        // throw, and that call sits outside the try, so the exception leaves init.
        if (strPermission.equals("")) {
            strPermission = "0";
        }

        Operator readoperator = new DefaultOperator(Integer.parseInt(strPermission));

        // The same permission level is validated twice: with operation type 1 here, where failure
        // aborts init, and with type 2 below, where failure only withholds writing.
        readoperator.setOperationType(1);

        if (!SecurityCenter.getInstance().validate(readoperator)) {
            Poster.info(this, Utilities.getResource(Resource.RESOURCE, "permission_error"));

            return false;
        }

        Operator writeoperator = new DefaultOperator(Integer.parseInt(strPermission));

        writeoperator.setOperationType(2);

        m_writePermission = SecurityCenter.getInstance().validate(writeoperator);

        // Publishes the write flag as the string TRUE or FALSE under WRITE_OPERATION in the shared
        // context for other readers of it.
        if (m_writePermission) {
            this.context.put("WRITE_OPERATION", "TRUE");
        } else {
            this.context.put("WRITE_OPERATION", "FALSE");
        }

        try {
            m_btnExport.addActionListener(this);
            m_btnSave.addActionListener(this);
            m_btnRefresh.addActionListener(this);
            m_btnDefault.addActionListener(this);
            m_btnSelect.addActionListener(this);

            long s = System.currentTimeMillis();
            // The container panel receives this panel and the shared m_snmpUnitPanels vector; its
            // context object is set before initPanel so initialisation can use it.
            containerPanel = ContainerPanel2.newInstance(m_config, this, m_snmpUnitPanels);
            containerPanel.setContextObject(contextObject);
            containerPanel.initPanel(context, m_config);

            long e = System.currentTimeMillis();
            DumpUtil.debug("ContainerPanel init used [" + (e - s) + "]ms.");

            if (containerPanel.isReadonly()) {
                m_isReadonly = true;
            }

            // init controls.
            caAdapter = new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    dumpSize();
                }
            };

            addComponentListener(caAdapter);

            jbInit();

            // Save stays enabled only when the option right equals OPTION_RIGHT_RW, ignoring case;
            // otherwise the button is disabled, not removed from buttons.
            String optionRight = TempletContext.getOptionRight(m_param, this);
            if (!optionRight.equalsIgnoreCase("OPTION_RIGHT_RW")) {
                m_btnSave.setEnabled(false);
            }

            return true;
        } catch (Exception e) {
            DumpUtil.debug(e);

            return false;
        }
    }

    /**
     * Places the container panel in the center, then fills buttons in this order: ButtonOperator
     * buttons, export, save and restore, select, refresh.
     */
    protected void jbInit() {
        Container cRootPane = this;
        cRootPane.setLayout(new BorderLayout());
        addSnmpContentPane(containerPanel);
        m_isReadonly = false;

        // A null operator is only logged and skipped; a null button shows a message but validate
        // still runs; an exception from validate is logged and the loop continues.
        for (int i = 0; i < m_config.objectSize("ButtonOperator"); i++) {
            ButtonOperator operator = ButtonOperator.getButtonOperator(context, m_config.objectAt("ButtonOperator", i),
                    this);

            if (operator != null) {
                JButton button = operator.getButton();

                if (button != null) {
                    buttons.add(button);
                } else {
                    Poster.info(this, "init [" + m_config.objectAt("ButtonOperator", i).getStringValue("Class")
                            + "] fault...");
                }

                try {
                    operator.validate();
                } catch (Exception e) {
                    fwk.debug(e);
                }
            } else {
                fwk.debug("PropertiesPanel jbInit() cannot init ButtonOperator's button : "
                        + m_config.objectAt("ButtonOperator", i).getStringValue("Class"));
            }
        }

        if (m_config.getStringValue("ExportBtn").equalsIgnoreCase("true")) {
            buttons.add(m_btnExport);
        }

        // With write permission and DefaultBtn true, restore is followed by save, so when SaveBtn
        // is also true m_btnSave is added twice.
        if (m_writePermission) {
            if (m_config.getStringValue("SaveBtn").equalsIgnoreCase("true")) {
                if (!m_isReadonly) {
                    buttons.add(m_btnSave);
                }
            }

            if (m_config.getStringValue("DefaultBtn").equalsIgnoreCase("true")) {
                if (!m_isReadonly) {
                    buttons.add(m_btnDefault);
                    buttons.add(m_btnSave);
                }
            }
        }

        if (m_config.getStringValue("SelectBtn").equalsIgnoreCase("true"))
            buttons.add(m_btnSelect);

        // Refresh is shown for any RefreshBtn value other than false (ignoring case).
        if (!m_config.getStringValue("RefreshBtn").equalsIgnoreCase("false"))
            buttons.add(m_btnRefresh);
    }

    /**
     * Only TASK_REFRESH and TASK_SAVE are forwarded to the container panel; any other type adds no
     * tasks.
     */
    public void getProcessTasks(TasksProcesser executer, String type) {
        if (type.equals("TASK_REFRESH")) {
            containerPanel.getProcessTasks(executer, type);
        } else if (type.equals("TASK_SAVE")) {
            containerPanel.getProcessTasks(executer, type);
        }
    }

    /**
     * Enables save when at least one SnmpUnitPanel anywhere in the container tree is saveable; on
     * an exception it logs and leaves the button as it was.
     */
    protected void setSaveButtonState() {
        try {
            Vector<SnmpUnitPanel> panels = new Vector<SnmpUnitPanel>();

            getContainerPanelChildren(containerPanel, panels);

            boolean isSaveable = false;

            for (int i = 0; i < panels.size(); i++) {
                if (panels.get(i).isSaveable()) {
                    isSaveable = true;

                    break;
                }
            }

            m_btnSave.setEnabled(isSaveable);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
    }

    /**
     * Depth-first walk: each container's own unit panels are added before its children are
     * visited; a null children array ends that branch.
     */
    private void getContainerPanelChildren(ContainerPanel2 container, Vector<SnmpUnitPanel> panels) {
        panels.addAll(container.getSnmpUnitPanel());

        ContainerPanel2[] children = container.getChildren();

        if (children == null) {
            return;
        }

        for (int i = 0; i < children.length; i++) {
            ContainerPanel2 child = children[i];
            getContainerPanelChildren(child, panels);
        }
    }

    private String getDateTimeString() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        Date date = calendar.getTime();

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return formater.format(date);
    }

    /**
     * Proposes the name IPAddress.title.time.xls, where the colons of the time become dots, e.g.
     * 14:05:09 turns into 14.05.09, then lets the user confirm or change it.
     */
    private String getExportFileName() {

        if (!m_strExportFile.equalsIgnoreCase("")) {
            return m_strExportFile;
        }

        ObjService osOption = new ObjService();

        // IPAddress is read from the OPTION hashtable stored in the context.
        osOption.setCurrentHashtable((Hashtable) context.get("OPTION"));

        JFileChooser fileChooser = new JFileChooser();
        // file name
        String strTime = this.getDateTimeString().replaceAll(":", ".");
        String strIPaddress = osOption.getStringValue("IPAddress");
        String strTitle = Utilities.getResource(resource, m_config.getStringValue("Name"));

        m_strExportFile = strIPaddress + "." + strTitle + "." + strTime + ".xls";

        File file = new File(m_strExportFile);

        fileChooser.setSelectedFile(file);

        // The dialog blocks; any result other than approve clears the cached name and returns an
        // empty string.
        int returnVal = fileChooser.showSaveDialog(this);

        if (returnVal != JFileChooser.APPROVE_OPTION) {

            // dump the no-chosen file
            m_strExportFile = "";

            return m_strExportFile;
        }

        // dump the chosen file
        m_strExportFile = fileChooser.getSelectedFile().getPath();

        DumpUtil.debug("You chose to save this file: " + m_strExportFile);

        return m_strExportFile;
    }

    /**
     * 导出数据.选择文件后在另一个线程中执行导出.
     */
    public void export() {

        // Clearing the cache forces the file dialog on every export; an empty result after it
        // means the user cancelled.
        m_strExportFile = "";
        getExportFileName();

        if (m_strExportFile.equalsIgnoreCase("")) {
            return;
        }

        // Copied into a final local so the thread exports to this choice even if m_strExportFile
        // changes later.
        final String strExportFile = m_strExportFile;

        Thread thread = new Thread() {
            public void run() {
                DumpUtil.debug("--------> new a thread to refresh chassis...");

                try {
                    // The thread waits 222 ms before calling containerPanel.export; an
                    // interruption is only logged and the export still runs.
                    Thread.sleep(222);
                } catch (InterruptedException e) {
                    DumpUtil.debug(e);
                }

                containerPanel.export(strExportFile); // 导出
            }
        };

        thread.start();

    }

    /**
     * Empty hook; save clicks are handled in actionPerformed, not through this method.
     */
    public void onSave() {
    }

    public void actionPerformed(ActionEvent event) {
        // 重定向器进行了动作重定向则不再执行下面的点击处理操作。
        ObjService osResult = new ObjService();
        if ((m_rRedirector != null) && m_rRedirector.redirect(event, osResult)) {
            return;
        }

        Object source = event.getSource();

        if (source == m_btnSave) {
            // The processor is tied to MainFrame's active window and started only if the container
            // supplied at least one task, so a click with no tasks does nothing.
            SaveTasksProcesser executer = new SaveTasksProcesser(MainFrame.getInstance().getActivatedWindow());

            containerPanel.getProcessTasks(executer, "TASK_SAVE");

            if (executer.size() > 0) {
                executer.startProcessing();
            }
        } else if (source == m_btnRefresh) {

            RefreshTasksProcesser executer = new RefreshTasksProcesser(MainFrame.getInstance().getActivatedWindow());

            containerPanel.getProcessTasks(executer, "TASK_REFRESH");

            if (executer.size() > 0) {
                executer.startProcessing();
            }
        } else if (source == m_btnDefault) {

            // The select button has no branch here; its clicks are handled only if the redirector
            // takes them.
            containerPanel.defaultValue();

        } else if (source == m_btnExport) {
            export();
        }
    }

    public void dumpSize() {
        Insets is = getInsets();
        // Inner size is the panel size minus insets, e.g. width 400 with left and right insets of
        // 5 logs 390.
        int iWidth = getWidth() - is.left - is.right;
        int iHeight = getHeight() - is.top - is.bottom;
        DumpUtil.debug("Dialog width use [" + iWidth + "], " + "height use [" + iHeight + "].");
    }

    /**
     * Removes the children, destroys the container, clears the shared vectors and then nulls them;
     * afterwards getButtions returns null and delegating methods throw. Exceptions are only
     * logged.
     */
    public void onClosed() {
        try {
            dumpSize();
            this.removeAll();

            if (containerPanel != null) {
                containerPanel.destroyPanel();
            }

            if (m_snmpUnitPanels != null) {
                m_snmpUnitPanels.clear();
            }

            if (buttons != null) {
                buttons.clear();
            }

            context = null;
            m_param = null;
            m_config = null;
            resource = null;
            clientData = null;
            buttons = null;
            m_btnSave = null;
            m_btnRefresh = null;
            m_btnDefault = null;
            m_btnExport = null;
            m_btnSelect = null;
            containerPanel = null;
            m_snmpUnitPanels = null;
            m_result = null;
            m_rRedirector = null;
            caAdapter = null;
            contextObject = null;
        } catch (Exception e) {
            fwk.debug(e);
        }
    }

    public Vector<JButton> getButtions() {
        return this.buttons;
    }

    /**
     * 添加组件
     * 
     * @param comp
     */
    public void addSnmpContentPane(Component comp) {
        // Relies on the BorderLayout that jbInit installs.
        this.add(comp, BorderLayout.CENTER);
    }
}
