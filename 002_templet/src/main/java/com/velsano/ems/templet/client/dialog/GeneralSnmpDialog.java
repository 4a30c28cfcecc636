/*
 * Builds a configurable SNMP settings dialog from a config tree: initView checks read and write
 * rights, creates one ContainerPanel per configured Panel entry, and jbInit lays them out with a
 * configured button bar and Enter and Escape bindings. The panels sit directly in the dialog when
 * there is one, or as tabs when there are several. Each page's values load lazily, once, when its
 * tab is first selected, while Refresh and Export run the current panel's work on background
 * threads. Button clicks go first to the Redirector and otherwise to handlers that act on the
 * panel at m_selectedIndex. initView must run before the dialog is shown, and clear releases
 * listeners and references once the dialog closes.
 */
package com.velsano.ems.templet.client.dialog;

import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.panel.ContainerPanel;
import com.velsano.ems.templet.client.util.Redirector;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GeneralSnmpDialog extends SnmpDialog
    implements ChangeListener, FocusListener {
  public JButton	m_btnClose	= null;
  public JButton m_btnSave = null;
  public JButton m_btnRefresh = null;
  public JButton m_btnDefault = null;
  public JButton m_btnExport = null;
  public JButton m_btnSelect = null;

  protected GeneralSnmpDialog	m_dialog	= null;
  /**
   * One entry per configured Panel item, in config order; its length decides whether jbInit uses
   * tabs and how initDialogSize measures.
   */
  protected ContainerPanel[]	m_containerPanel	= null;
  protected boolean	m_isReadonly	= true;
  protected JTabbedPane m_tablePanel = new JTabbedPane();
  protected boolean m_writePermission	= true;
  /**
   * Index into m_containerPanel of the page that save, restore, refresh and export act on; -1 from
   * the tab pane is always mapped to 0 before being stored.
   */
  protected int m_selectedIndex = 0;
  /**
   * Maps a tab index, as a string key, to "true" once that page's values have been loaded, so
   * revisiting a tab does not reload it.
   */
  protected ObjService m_initedContainerPanel = new ObjService();
  /**
   * Path chosen in the export file chooser; an empty string means the user cancelled and nothing
   * is exported.
   */
  protected String m_strExportFile = "";

  /**
   * 该界面所有子表结构面板
   */
  protected Vector m_snmpUnitPanels = new Vector();

  protected Object m_result = null;

  /**
   * Set from the ShowResult config entry; only when true does onSave pop up a result message.
   */
  public boolean m_isShowResult = false;

  protected Redirector m_rRedirector	= null;

  protected JPanel buttonPanel = null;

  protected ComponentAdapter caAdapter = null;

  protected WindowAdapter waAdapter = null;
  protected ActionListener processOK = null;
  protected ActionListener processCancel = null;
  protected ActionListener processCancel1 = null;
  protected ActionListener processOK1 = null;
  /**
   * Guards clear so its teardown runs only once even if closing is reported more than once.
   */
  private boolean isCleared = false;

  public GeneralSnmpDialog() {
    super();
  }

  public GeneralSnmpDialog(Dialog owner) {
    super(owner);
  }

  public GeneralSnmpDialog(Frame owner) {
    super(owner);
  }

  public Vector getSnmpUnitPanels() {
    return m_snmpUnitPanels;
  }

  public JTabbedPane getTablePanel() {
    return m_tablePanel;
  }

  public JButton getCloseBtn() {
    return m_btnClose;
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

  public JPanel getButtonPanel() {
    return buttonPanel;
  }

  /**
   * Returns false, and so leaves the dialog without panels or listeners, when the read check fails
   * or any step inside the try throws. The permission string is parsed outside the try, so a
   * non-numeric Permission value throws out of this method instead of returning false.
   */
  public boolean initView() {
    m_btnClose	= new JButton(Utilities.getResource(Resource.RESOURCE, "CLOSE"));
    m_btnSave	= new JButton(Utilities.getResource(Resource.RESOURCE, "SAVE"));
    m_btnRefresh = new JButton(Utilities.getResource(Resource.RESOURCE, "REFRESH"));
    m_btnDefault = new JButton(Utilities.getResource(Resource.RESOURCE, "RESTORE"));
    m_btnExport = new JButton(Utilities.getResource(Resource.RESOURCE, "Export"));
    m_btnSelect	= new JButton(Utilities.getResource(Resource.RESOURCE, "Select"));

    m_rRedirector = Redirector.getRedirector(m_commandContext, m_config, this);

    m_dialog = this;
    m_tablePanel.addChangeListener(this);

    String strPermission = m_config.getStringValue("Permission");
    String strIsShowResult = m_config.getStringValue("ShowResult");

    if (strIsShowResult.equalsIgnoreCase("true")) {
      m_isShowResult = true;
    }

    // 表格动态判断权限
    if (strPermission.equals("")) {
      strPermission = "20";
    }

    // 首先判断是否还有查询权限，如果没有查询权限，就直接弹出提示信息，并且关闭该模板。
    Operator readoperator = new DefaultOperator(Integer.parseInt(strPermission));
    readoperator.setOperationType(1);
    if (!SecurityCenter.getInstance().validate(readoperator)) {
      Poster.info(this, Utilities.getResource(Resource.RESOURCE, "permission_error"));
      return false;
    } else {
      Operator writeoperator = new DefaultOperator(Integer.parseInt(strPermission));
      writeoperator.setOperationType(2);
      m_writePermission = SecurityCenter.getInstance().validate(writeoperator);

      // The write flag is also published in the shared command context so panels built below can
      // read it during initPanel.
      if (m_writePermission) {
        m_commandContext.put("WRITE_OPERATION", "TRUE");
      } else {
        m_commandContext.put("WRITE_OPERATION", "FALSE");
      }

      try{
        m_btnExport.addActionListener(this);
        m_btnSave.addActionListener(this);
        m_btnClose.addActionListener(this);
        m_btnClose.addFocusListener(this);
        m_btnRefresh.addActionListener(this);
        m_btnDefault.addActionListener(this);
        m_btnSelect.addActionListener(this);

        // Panels are created and initialised before jbInit, which needs their titles and the array
        // length to decide between tabbed and direct layout.
        int tabelPanelCount = m_config.objectSize("Panel");
        m_containerPanel	= new ContainerPanel[tabelPanelCount];
        for (int i = 0; i < tabelPanelCount; i++) {
          m_containerPanel[i] = new ContainerPanel(this, m_snmpUnitPanels); //把m_snmpUnitPanels像指针一样传给各个子容器面板
          m_containerPanel[i].initPanel(m_commandContext, m_config.objectAt("Panel", i));
          if (m_containerPanel[i].isReadonly()) {
            m_isReadonly	= true;
          }
        }
        jbInit();
        //添加事件监听
        caAdapter = new ComponentAdapter() {
          public void componentResized(ComponentEvent e) {
            dumpSize();
          }
        };
        addComponentListener(caAdapter);

        waAdapter = new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            onClosed();
          }
        };
        addWindowListener(waAdapter);
  
        // Save is enabled only for the OPTION_RIGHT_RW option right; this is checked separately
        // from m_writePermission, which decides whether Save is added at all.
        if (TempletContext.getOptionRight(m_param, this).equalsIgnoreCase("OPTION_RIGHT_RW")){
        }else{
          //没有保存权限，确定按钮禁用
          m_btnSave.setEnabled(false);
        }
        return true;
      }catch (Exception e){
        DumpUtil.debug(e);
        return false;
      }
    }
  }

  /**
   * Logs the client area size, the outer size minus the window insets, for debugging only.
   */
  public void dumpSize() {
    Insets is	= getInsets();
    int iWidth	= getWidth() - is.left - is.right;
    int iHeight	= getHeight() - is.top - is.bottom;
    DumpUtil.debug("Dialog width use [" + iWidth + "], height use [" + iHeight + "].");
  }

  public Object getResult() {
    return m_result;
  }

  public void setResult(Object result) {
    m_result = result;
  }

  /**
   * @param flag boolean
   */
  public void setVisible(boolean flag) {
    if (flag) {
      initDialogSize();
    }

    // 置可视
    super.setVisible(flag);
  }

  /**
   * Runs at most once, because the insets stored after pack make later calls return early.
   * Inherited non-zero m_width and m_height are treated as client sizes and grown by the insets.
   * Otherwise, with one panel of 400x300 the dialog becomes 411x371. With panels of 300x200 and
   * 250x350, width and height are maximised separately to 300x350, giving 313x445. A zero panel
   * dimension leaves the packed size in place.
   */
  public void initDialogSize() {
    if (m_isDialogInsets != null) {
      return;
    }
    pack();
    m_isDialogInsets	= getInsets();
    if ((m_height != 0) && (m_width != 0)) {
      setSize(m_width + m_isDialogInsets.left + m_isDialogInsets.right,
              m_height + m_isDialogInsets.top + m_isDialogInsets.bottom);
      return;
    }

    int extend = 1;
    Dimension dimension	= new Dimension();
    if (m_containerPanel.length == extend) {
      dimension	= m_containerPanel[0].getPanelSize();
      if ((dimension.width != 0) && (dimension.height != 0)) {
        dimension.width += 11;
        dimension.height += 71;
        setSize(dimension);
        setCenterToDeskTop();
      }
    } else {
      Dimension max	= new Dimension();
      for (int i = 0; i < m_containerPanel.length; i++) {
        dimension	= m_containerPanel[i].getPanelSize();
        if (dimension.height > max.height) {
          max.height = dimension.height;
        }
        if (dimension.width > max.width) {
          max.width = dimension.width;
        }
      }

      if ((max.height != 0) && (max.width != 0)) {
        max.width += 13;
        max.height += 95;
        setSize(max);
        setCenterToDeskTop();
      }
    }
  }

  public void addSnmpContentPane(Component comp) {
    Container cRootPane = getContentPane();
    cRootPane.add(comp, BorderLayout.CENTER);
  }

  /**
   * Builds the content pane: the page area in the centre and the button bar to the south, then
   * applies the Resizable and IsModal settings and the Enter and Escape bindings.
   */
  protected void jbInit() {
    Container cRootPane	= getContentPane();
    cRootPane.setLayout(new BorderLayout());

    if (m_containerPanel.length == 1) {
      addSnmpContentPane(m_containerPanel[0]);
    } else {
      for (int i = 0; i < m_containerPanel.length; i++) {
          String panelName = m_containerPanel[i].titleName();
          m_tablePanel.add(m_containerPanel[i],
                           Utilities.getResource(m_resourceBundle, panelName));
        }

      addSnmpContentPane(m_tablePanel);
    }

    // Button order is any ButtonOperator buttons, then Export, Save, Restore with Save, Refresh,
    // Select and Close.
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // 根据表格面板的是否可读来确定显示哪些按钮
    m_isReadonly = false;

    // ButtonOperator
    for (int i = 0; i < m_config.objectSize("ButtonOperator"); i++) {
      try {
        // Each configured operator is built on its own; a failure is logged and skipped so the
        // remaining buttons still appear.
        ButtonOperator operator = ButtonOperator.getButtonOperator(
          m_commandContext, m_config.objectAt("ButtonOperator", i), this);
        JButton button = operator.getButton();
        if (button != null) {
          buttonPanel.add(button);
        } else {
          Poster.info(this,
                      "init [" + m_config.objectAt("ButtonOperator",
                                                   i).getStringValue("Class") + "] fault...");
        }

        operator.validate();
      } catch (Exception e) {
        DumpUtil.debug(e);
      }
    }

    // Export, Refresh and Close are shown unless their entry is exactly "false" (an empty entry
    // keeps them visible), whereas Save, Restore and Select appear only when their entry is
    // "true".
    buttonPanel.add(m_btnExport);
    m_btnExport.setVisible(false);
    if (!m_config.getStringValue("ExportBtn").
        equalsIgnoreCase("false")) {
      m_btnExport.setVisible(true);
    }

    if (m_writePermission) {
      if ((m_config.getStringValue("SaveBtn").
          equalsIgnoreCase("true") || //或者配置了设置按钮，表格可写，就要显示保存按钮
          m_config.getStringValue("SetBtn").
           equalsIgnoreCase("true")) && (!m_isReadonly)) {
        buttonPanel.add(m_btnSave);
      }
      // When both SaveBtn and DefaultBtn are true, adding m_btnSave a second time moves it, so the
      // bar shows Restore followed by Save.
      if (m_config.getStringValue("DefaultBtn").
          equalsIgnoreCase("true") && (!m_isReadonly)) { // 显示恢复缺省配置按钮
        buttonPanel.add(m_btnDefault);
        buttonPanel.add(m_btnSave); //同时显示保存按钮
      }
    }

    // SetBtn both makes Save available and relabels it, so the same save handler serves as a Set
    // action.
    if (m_config.getStringValue("SetBtn").
        equalsIgnoreCase("true")) { //利用设置按钮改变"保存"按钮的名称
      m_btnSave.setText(Utilities.getResource(Resource.RESOURCE, "SET_BTN"));
    }

    buttonPanel.add(m_btnRefresh);
    m_btnRefresh.setVisible(false);
    if (!m_config.getStringValue("RefreshBtn").
        equalsIgnoreCase("false")) {
      m_btnRefresh.setVisible(true);
    }

    buttonPanel.add(m_btnSelect);
    m_btnSelect.setVisible(false);
    if (m_config.getStringValue("SelectBtn").
        equalsIgnoreCase("true")) {
      m_btnSelect.setVisible(true);
    }

    buttonPanel.add(m_btnClose);
    m_btnClose.setVisible(false);
    if (!m_config.getStringValue("CloseBtn").
        equalsIgnoreCase("false")) {
      m_btnClose.setVisible(true);
    }

    cRootPane.add(buttonPanel, BorderLayout.SOUTH);

    if (m_config.getStringValue("Resizable").
        equalsIgnoreCase("true")) {
      setResizable(true);
    } else {
      setResizable(false);
    }

    // 在配置文件中可以设置Dialog是否为模态的，默认为模态的
    if (m_config.getStringValue("IsModal").
        equalsIgnoreCase("false")) {
      setModal(false);
    } else {
      setModal(true);
    }

    // 拦截用户的按下OK和Cancel
    JRootPane	rootPane = getRootPane();
    // Enter triggers save from anywhere in the window; focusGained and focusLost later swap this
    // binding while the Close button holds focus.
    processOK = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onSave();
      }
    };
    rootPane.registerKeyboardAction(processOK,
                                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    // Escape sets return type 1, destroys all panels through onClosed, and then calls onCancel
    // again directly.
    processCancel = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setReturnType(1);
        onClosed();
        onCancel();

      }
    };
    rootPane.registerKeyboardAction(processCancel,
                                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * With a single panel nothing is added to the tab pane, so its selected index is -1 and page 0
   * is used. The refresh runs on a named background thread that reads m_selectedIndex when it
   * starts, not when the thread is created.
   */
  public void refreshCurrentPage() {
    m_selectedIndex = m_tablePanel.getSelectedIndex();
    if (m_selectedIndex == -1){
      m_selectedIndex = 0;
    }
    Thread thread = new Thread("NETemplet-GeneralSnmpDialog-Refresh-" + getTitle()) {
      public void run() {
        m_containerPanel[m_selectedIndex].refresh();
      }
    };
    thread.start();
  }

  /**
   * Lazily loads a page the first time it is shown; any stored value other than "true" counts as
   * not yet loaded. The page is marked as loaded right after its refresh thread starts, not when
   * the refresh completes.
   */
  public void initCurrentPageValue() {
    m_selectedIndex = m_tablePanel.getSelectedIndex();
    if (m_selectedIndex == -1){
      m_selectedIndex = 0;
    }

    String inited = m_initedContainerPanel.getStringValue("" + m_selectedIndex);
    if (inited.equalsIgnoreCase("true")) {
      return;
    }

    refreshCurrentPage();
    m_initedContainerPanel.setValue("" + m_selectedIndex, "true");
  }

  private String getDateTimeString() {
    Calendar calendar	= Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    Date date = calendar.getTime();
    SimpleDateFormat formater	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return formater.format(date);
  }

  /**
   * Proposes a name of the form IP address, dialog title and time joined by dots with an .xls
   * ending; colons are replaced, so a time of 10:05:30 becomes 10.05.30. It returns the chosen
   * path, or an empty string if the chooser is not approved.
   */
  private String getExportFileName() {
    ObjService osOption = new ObjService();
    osOption.setCurrentHashtable((Hashtable)m_commandContext.get("OPTION"));

    JFileChooser fileChooser = new JFileChooser();

    String strTime	= getDateTimeString();
    //去除获取到的时间字符串中的“:”
    strTime = strTime.replaceAll(":",".");
    String strIPaddress	= osOption.getStringValue("IPAddress");
    String strTitle	= Utilities.getResource(m_resourceBundle, m_config.getStringValue("Name"));

    m_strExportFile = strIPaddress + "." + strTitle + "." + strTime + ".xls";
    File file = new File(m_strExportFile);
    fileChooser.setSelectedFile(file);

    int returnVal = fileChooser.showSaveDialog(this);
    if (returnVal !=  JFileChooser.APPROVE_OPTION) { //用户放弃了保存
      m_strExportFile = "";
      return m_strExportFile;
    }
    m_strExportFile = fileChooser.getSelectedFile().getPath();
    DumpUtil.debug("You chose to save this file: "  + m_strExportFile);

    return m_strExportFile;
  }

  /**
   * The export acts on m_selectedIndex as last set by page selection or refresh, and runs on a
   * background thread after a 222 ms pause so the file dialog can close first.
   */
  public void export() {
    getExportFileName(); //显示导出文件保存对话框,如果用户选择退出,字符串为空,不能导出

    if (m_strExportFile.equalsIgnoreCase("")) {
      return;
    }

    m_tablePanel.getSelectedIndex();
    Thread thread = new Thread() {
      public void run() {
        DumpUtil.debug("--------> new a thread to refresh chassis...");
        try {
          //稍微延迟一下.
          Thread.sleep(222);
        } catch (InterruptedException e){
          DumpUtil.debug(e);
        }
        m_containerPanel[m_selectedIndex].export(m_strExportFile);
      }
    };
    thread.start();
  }

  /**
   * Saves the current page and, when ShowResult is on, walks the Result entries from last to
   * first. If the save failed, the description of the last entry is shown. If it succeeded, the
   * last entry whose ErrCode is "0" is shown; with no such entry nothing is shown. The access
   * result is used without a null check.
   */
  public void onSave() {
    m_tablePanel.getSelectedIndex();
    boolean bResult = m_containerPanel[m_selectedIndex].save();
    ObjService result = m_containerPanel[m_selectedIndex].getAccessResult(); //得到返回结果
    result.dumpData();

    // 从最后一条结果开始，显示失败信息或成功的详细信息
    if (m_isShowResult){
        for (int i = result.objectSize("Result") - 1; i >= 0; i--) {
          ObjService	r = result.objectAt("Result", i);
          String strErrCode = r.getStringValue("ErrCode");
          String strErrDesc = r.getStringValue("ErrDesc");
          if (bResult == false) {
            Poster.info(this, strErrDesc);
            return;
          }

          if (strErrCode.equals("0") && bResult) { //ErrCode为0，表示执行成功
            Poster.info(this, strErrDesc);
            return;
          }
        }
    }
  }

  /**
   * The Redirector may consume any event; a true return skips the built-in handling. m_btnSelect
   * has no branch here, so only the Redirector reacts to it.
   */
  public void actionPerformed(ActionEvent event) {
    ObjService osResult	= new ObjService();

    if ((m_rRedirector != null)
        && (m_rRedirector.redirect(event, osResult))) {
      return;
    }

    Object source = event.getSource();
    if (source == m_btnSave) {
      onSave();
    } else if (source == m_btnClose) {
      onClosed();
    } else if (source == m_btnRefresh) {
      refreshCurrentPage();
    } else if (source == m_btnDefault) {
      m_tablePanel.getSelectedIndex();
      m_containerPanel[m_selectedIndex].defaultValue();
    } else if (source == m_btnExport) {
      export();
    }
  }

  /**
   * Every panel is destroyed before onCancel, so panels get to release their resources whether
   * closing comes from the button, the window or Escape.
   */
  protected void onClosed() {
    dumpSize();
    for (int i = 0; i < m_containerPanel.length; i++) {
      m_containerPanel[i].destroyPanel();
    }
    onCancel();
  }

  /**
   * Only tab switches trigger loading, so each page is fetched the first time it is selected
   * rather than all at once when the dialog opens.
   */
  public void stateChanged(ChangeEvent event) {
    Object source = event.getSource();
    if (source == m_tablePanel) {
      initCurrentPageValue();
    }
  }

  protected void onDialogOpened() {
    initCurrentPageValue();
  }

  protected void onDialogClosed() {
    clear();
  }

  /**
   * Removes listeners and key bindings, empties the shared unit panel list and then nulls the
   * fields. Any later use of the buttons, panels or tab pane on this instance would meet null.
   */
  protected void clear() {
    if (isCleared){
      return;
    }
    removeComponentListener(caAdapter);
    removeWindowFocusListener(waAdapter);
    JRootPane rootPane = getRootPane();
    rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    m_snmpUnitPanels.clear();
    m_snmpUnitPanels = null;
    m_tablePanel.removeAll();
    if (m_rRedirector != null){
      m_rRedirector.clear();
    }
    m_rRedirector = null;
    m_btnClose.removeActionListener(this);
    m_btnSave.removeActionListener(this);
    m_btnRefresh.removeActionListener(this);
    m_btnDefault.removeActionListener(this);
    m_btnExport.removeActionListener(this);
    m_btnSelect.removeActionListener(this);

    m_btnClose = null;
    m_btnSave = null;
    m_btnRefresh = null;
    m_btnDefault = null;
    m_btnExport = null;
    m_btnSelect = null;
    m_dialog = null;
    m_containerPanel = null;
    m_tablePanel = null;
    m_initedContainerPanel = null;
    m_strExportFile = null;
    m_result = null;
    m_rRedirector = null;

    removeAll();
    isCleared = true;
  }

  /**
   * While Close has focus, Enter is rebound to set return type 1 and cancel instead of saving;
   * registering the same keystroke replaces the earlier binding.
   */
  public void focusGained(FocusEvent e) {
    Object Source = e.getSource();
    if (Source == m_btnClose) {
      JRootPane rootPane = getRootPane();
      processCancel1 = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setReturnType(1);
          onCancel();
        }
      };
      rootPane.registerKeyboardAction(processCancel1,
                                      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
  }

  /**
   * When Close loses focus, Enter is bound back to onSave, restoring the default set up in jbInit.
   */
  public void focusLost(FocusEvent e) {
    Object Source = e.getSource();
    if (Source == m_btnClose) {
      processOK1 = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          onSave();
        }
      };
      JRootPane rootPane = getRootPane();
      rootPane.registerKeyboardAction(processOK1,
                                      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                      JComponent.WHEN_IN_FOCUSED_WINDOW);

    }
  }

}
