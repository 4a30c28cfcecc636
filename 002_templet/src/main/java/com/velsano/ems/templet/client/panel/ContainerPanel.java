/*
 * Builds a tree of Swing panels from an ObjResource configuration. A node with a TableName is a
 * leaf that wraps one SnmpUnitPanel loaded by class name; any other node holds child
 * ContainerPanels, laid out by GridBagLayout or, if any child lacks gridx or gridy, shown as tabs.
 * initPanel must run before the other methods: it fills the config fields, builds the children or
 * the leaf, and appends each leaf to the m_snmpUnitPanels vector that the whole tree shares. save,
 * refresh, export and defaultValue walk down the tree, and save gathers each leaf's access result
 * into m_result for getAccessResult to filter. A tabbed node refreshes only its selected tab, on a
 * background thread.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContainerPanel extends JPanel
    implements ChangeListener {
  /**
   * Configuration node stored by initPanel; later read for Name, Border, Label, Width, Height,
   * TableName and Class, so most methods need initPanel to have run first.
   */
  protected ObjResource m_config = null;
  protected CommandContext m_commandContext = null;

  /**
   * Set only on the TableName branch of initPanel; the other branch builds m_childPanels instead,
   * so a node holds one or the other (or neither when there are no Panel children).
   */
  protected SnmpUnitPanel m_snmpPanel = null;

  /**
   * Children in configuration order; when tabbed, index i is also tab i because setChildPos adds
   * the tabs in the same order.
   */
  protected ContainerPanel[] m_childPanels = null;
  protected ResourceBundle m_resourceBundle = null;
  /**
   * The constructor stores the caller's vector and initPanel hands that same vector to every
   * child, so one vector collects the leaf panels of the whole tree.
   */
  protected Vector m_snmpUnitPanels = null;
  /**
   * Collects the access results of the panels saved by save; save resets it at the start of every
   * call.
   */
  protected ObjService m_result = new ObjService("ContainerPanel");
  protected Component m_parentComponent = null;
  /**
   * True when at least one Panel child lacks gridx or gridy; it chooses tabs over GridBagLayout
   * and changes how save and refresh behave.
   */
  protected boolean m_isTabbed = false;
  private JTabbedPane m_tabbedPanel = null;
  /**
   * Index of the selected tab as last read; -1 (no selection) is stored as 0.
   */
  private int m_selectedIndex = 0;

  /**
   * Maps a tab index, as a string, to "true" once initCurrentPageValue has started a refresh for
   * that tab.
   */
  private ObjService m_initedContainerPanel = new ObjService();

  private Color m_defaultBorderColor = null;

  /**
   * Makes destroyPanel run its teardown only once.
   */
  private boolean isCleared = false;

  /**
   * Set while a refresh is running, so an overlapping call on the same node returns true at once
   * and does not refresh again.
   */
  protected boolean isRefreshing = false;

  /**
   * Forwarded to the children and the leaf panel inside initPanel, so it has to be set before
   * initPanel to reach them.
   */
  protected Object contextObject = null;

  public void setContextObject(Object context) {
    contextObject = context;
  }

  /**
   * Only stores the references; the panel stays empty until initPanel builds its content.
   */
  public ContainerPanel(Component parentComponent, Vector snmpUnitPanels) {
    m_parentComponent = parentComponent;
    m_snmpUnitPanels = snmpUnitPanels;
  }

  /** finalize method, release the system resource */
  @Override
  public void finalize() throws Exception {
    //先把子控件依次释放
    destroyPanel();

  }

  /**
   * Collects leaves depth first: a leaf returns a list holding only itself, and a container joins
   * its children's lists in child order; a container node is expected to have m_childPanels set
   * here.
   */
  public Vector<SnmpUnitPanel> getSnmpUnitPanel(){
    Vector<SnmpUnitPanel> panels = new Vector<SnmpUnitPanel>();
    if(m_snmpPanel!=null){
      panels.add(m_snmpPanel);
    }else{
      for(int i=0;i<m_childPanels.length;i++){
        panels.addAll(m_childPanels[i].getSnmpUnitPanel());
      }
    }
    return panels;
  }

  /**
   * Returns the array itself, not a copy; it is null on a leaf node.
   */
  public ContainerPanel[] getChildren(){
    return m_childPanels;
  }

  /**
   * Destroys the leaf, then each child recursively, then clears the references; later calls return
   * at once because of isCleared.
   */
  public void destroyPanel() {
    if (isCleared)
      return;

    if (m_snmpPanel != null) {
      m_snmpPanel.destroyPanel();

    }
    m_snmpPanel = null;

    if (m_childPanels != null) {
      for (int i = 0; i < m_childPanels.length; i++) {
        m_childPanels[i].destroyPanel();
      }
    }
    m_childPanels = null;

    if (m_tabbedPanel != null)
      m_tabbedPanel.removeAll();
    m_tabbedPanel = null;
    m_snmpUnitPanels = null;
    m_commandContext = null;
    m_resourceBundle = null;
    m_config = null;
    m_result = null;
    m_parentComponent = null;
    m_initedContainerPanel = null;
    m_defaultBorderColor = null;
    isCleared = true;

  }

  /**
   * 该方法用于对外返回数据,从整个大面板上返回对应的数据resultObject
   * @return
   */
  public ObjService getAccessResult() {
    //获得所有的Result子集，然后让m_result成为所有这些Result的父集

    //先取得所有的Result，放入Vector中
    Vector v = new Vector();
    // Utilities.addAllVoffspring fills v starting from m_result; only entries whose class name
    // equals Result, ignoring case, are then copied into a new wrapper object, so other objects
    // collected during save are left out.
    Utilities.addAllVoffspring(m_result, v);

    ObjService result = new ObjService("ContainerPanel Result");
    ObjService r;
    for (int i = 0; i < v.size(); i++) {
      r = (ObjService) v.get(i);
      if (r.getClsName().equalsIgnoreCase("Result"))
        result.addContainedObject(r);
    }

    //清除临时变量
    v.clear();

    return result;
  }

  /**
   * 计算面板大小：叶子节点取snmpUnitPanel的大小，
   * 然后按边框类型加上边框所占的宽高
   * @return
   */
  public Dimension getPanelSize() {
    // A container node starts from 0x0, so its size is only the border allowance added below.
    Dimension size = new Dimension();
    if (m_snmpPanel != null) {
      size = m_snmpPanel.getPanelSize();
    }
    DumpUtil.debug("before calculate panel size is " + size.toString());

    // Example with a leaf of 200x100: "title" gives 210x123, "line" gives 206x106, "none" leaves
    // 200x100; any other Border gives 206x106 when Name is empty and 210x123 otherwise.
    if (m_config.getStringValue("Border").equalsIgnoreCase("title")) {
      size.width += 10;
      size.height += 23;
    } else if (m_config.getStringValue("Border").equalsIgnoreCase("line")) {
      size.width += 6;
      size.height += 6;
    } else if (m_config.getStringValue("Border").equalsIgnoreCase("none")) {
      size.height += 0;
    } else if (m_config.getStringValue("Name").equals("")) {
      size.width += 6;
      size.height += 6;
    } else {
      size.width += 10;
      size.height += 23;
    }
    DumpUtil.debug("after calculate panel size is " + size.toString());
    return size;
  }

  /**
   * 用于对标签页名称的取得
   * @return String
   */
  public String titleName() {
    // Returns the raw Name; tab titles in setChildPos use the resource-bundle translation instead.
    String titleName = m_config.getStringValue("Name");
    return titleName;
  }

  /**
   * 用于对各个子元素的布局设置（panel的内部设置，针对每一个panel）
   * @param layout String
   * @return boolean
   */
  private boolean setPanelLayout(String layout) {
    // Always installs a GridBagLayout and reports success, whatever layout string is passed.
    setLayout(new GridBagLayout());
    return true;

  }

  /**
   * 用于对各个子元素的布局设置（panel的内部设置，针对一个Panel的元素）
   * @param cpChild ContainerPanel
   * @param orInfo ObjResource
   */
  private void setChildPos(ContainerPanel cpChild, ObjResource orInfo) {

    // In tab mode the tab title is Name translated through the resource bundle, and the grid
    // settings are not read.
    if (m_isTabbed) {
      m_tabbedPanel.add(cpChild,
                        Utilities.getResource(m_resourceBundle,
                                              orInfo.getStringValue("Name")));
    } else {

      // Grid settings may sit in a nested GridBagConstraints node; if none is present they are
      // read from the Panel node itself, where initPanel checked gridx and gridy.
      if (orInfo.objectSize("GridBagConstraints") > 0)
        orInfo = orInfo.objectAt("GridBagConstraints", 0);
      // Any value left unset keeps the GridBagConstraints default.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      // 整数,指定列号
      gridBagConstraints.gridx = orInfo.getIntValue("gridx");
      // 整数,指定行号
      gridBagConstraints.gridy = orInfo.getIntValue("gridy");
      // 整数,设定如何填充显示区域
      String fill = orInfo.getStringValue("fill");
      // A missing fill gives BOTH; otherwise the text is parsed as the Swing constant, for example
      // "2" is HORIZONTAL. Non-numeric text throws NumberFormatException.
      if (fill.equals("")) {
        gridBagConstraints.fill = GridBagConstraints.BOTH;
      } else {
        gridBagConstraints.fill = Integer.parseInt(fill);
      }
      // 双精度,指定列的分布方式
      String weightx = orInfo.getStringValue("weightx");
      String weighty = orInfo.getStringValue("weighty");
      // Weights are taken only as a pair: if either is missing, both become 0.0.
      if (weightx.equals("") || weighty.equals("")) {
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
      } else {
        gridBagConstraints.weightx = Double.parseDouble(weightx); // 双精度,指定行的分布方式
        gridBagConstraints.weighty = Double.parseDouble(weighty);
      }
      // The span is applied only when both gridwidth and gridheight are given.
      if (!orInfo.getStringValue("gridwidth").equals("") &&
          !orInfo.getStringValue("gridheight").equals("")) {
        // 整数,指定本显示区占用的列数
        gridBagConstraints.gridwidth = orInfo.getIntValue("gridwidth");
        // 整数,指定本显示区占用的行数
        gridBagConstraints.gridheight = orInfo.getIntValue("gridheight");
      }
      // 整数,指定填充对齐方式
      String anchor = orInfo.getStringValue("anchor");
      // A missing anchor keeps the default CENTER.
      if (!anchor.equals("")) {
        gridBagConstraints.anchor = Integer.parseInt(anchor);
      }

      String ipadx = orInfo.getStringValue("ipadx");
      String ipady = orInfo.getStringValue("ipady");
      // Internal padding is likewise applied only as a pair.
      if (!ipadx.equals("") && !ipady.equals("")) {
        gridBagConstraints.ipadx = Integer.parseInt(ipadx); // 整数,显示区距离容器边沿的距离
        gridBagConstraints.ipady = Integer.parseInt(ipady); // 整数,显示区距离容器边沿的距离
      }
      String insets_top = orInfo.getStringValue("insets.top");
      String insets_left = orInfo.getStringValue("insets.left");
      String insets_right = orInfo.getStringValue("insets.right");
      String insets_bottom = orInfo.getStringValue("insets.bottom");
      // Insets are applied only when all four sides are given; with one missing, all four stay 0.
      if (!insets_top.equals("") && !insets_left.equals("") &&
          !insets_right.equals("") && !insets_bottom.equals("")) {
        gridBagConstraints.insets.top = Integer.parseInt(insets_top);
        gridBagConstraints.insets.left = Integer.parseInt(insets_left);
        gridBagConstraints.insets.right = Integer.parseInt(insets_right);
        gridBagConstraints.insets.bottom = Integer.parseInt(insets_bottom);
      }
      add(cpChild, gridBagConstraints);
    }
  }

  public void stateChanged(ChangeEvent e) {

    Object source = e.getSource();
    // Reacts only to this node's own tab pane.
    if (source == m_tabbedPanel) {
      repaint();
      initCurrentPageValue();
    }
    return;
  }

  /**
   * Refreshes a tab only the first time it is shown; later visits keep the data already loaded.
   * Example: first selecting tab 2 starts a refresh and stores "2" = "true".
   */
  public void initCurrentPageValue() {
    m_selectedIndex = m_tabbedPanel.getSelectedIndex();
    if (m_selectedIndex == -1) {
      m_selectedIndex = 0;
    }
    String inited = m_initedContainerPanel.getStringValue(m_selectedIndex + "");
    // Any stored value other than "true", including a missing entry, means the tab has not been
    // loaded yet.
    if (inited.equalsIgnoreCase("true")) {
      return;
    }

    refreshCurrentPage();
    // The tab is marked as loaded as soon as its refresh thread starts, not when it finishes.
    m_initedContainerPanel.setValue(m_selectedIndex + "", "true");
  }

  public void refreshCurrentPage() {

    m_selectedIndex = m_tabbedPanel.getSelectedIndex();
    if (m_selectedIndex == -1) {
      m_selectedIndex = 0;
    }

    // Runs the child's refresh on a new thread so the caller, such as stateChanged, does not wait
    // for it; run reads m_selectedIndex when the thread executes, not when the thread is created.
    Thread thread = new Thread("NETemplet-ContainerPanel-Refresh") {
      @Override
      public void run() {
        m_childPanels[m_selectedIndex].refresh();
      }

    };
    thread.start();

  }

  /**
   * Border "" or "none" adds no border, "title" adds an etched titled border with the translated
   * Label, and "line" adds a plain etched border; any other value sets no border here.
   */
  private void setTitleString() {
    String strPanelTitle = m_config.getStringValue("Label");
    String strBorderType = m_config.getStringValue("Border");
    if (strBorderType.equalsIgnoreCase("") ||
        strBorderType.equalsIgnoreCase("none")) {
      return;
    }
    if (m_config.getStringValue("Border").equalsIgnoreCase("title")) {
      setBorder(BorderFactory.createTitledBorder(BorderFactory.
                                                 createEtchedBorder(),
                                                 (Utilities.getResource(m_resourceBundle,
        strPanelTitle))));
    } else if (m_config.getStringValue("Border").equalsIgnoreCase("line")) {
      setBorder(BorderFactory.createEtchedBorder());
    }
  }

  /**
   * Builds this node from config; returns false if the leaf class cannot be found or created, and
   * true otherwise.
   */
  public boolean initPanel(CommandContext commandContext,
                           ObjResource config) {
    m_config = config;
    m_commandContext = commandContext;
    Hashtable table = (Hashtable) m_commandContext.get("OPTION");
    m_resourceBundle = m_commandContext.getCurrentResourceBundle();

    ObjService params = new ObjService("Params");
    // The leaf gets a copy of the OPTION table plus the WRITE_OPERATION value, so later changes to
    // params do not touch the context's table.
    params.setCurrentHashtable((Hashtable) table.clone());
    params.setValue("WRITE_OPERATION",
                    (String) (m_commandContext.get("WRITE_OPERATION")));

    int panelCount = m_config.objectSize("Panel");
    String tableName = m_config.getStringValue("TableName");
    m_config.getStringValue("ConfigFile");
    String panelClassName = m_config.getStringValue("Class");

    // An empty TableName makes this node a container; a non-empty one makes it a leaf.
    if (tableName.equalsIgnoreCase("")) {
      String layout = m_config.getStringValue("GridBagLayout");
      if (!setPanelLayout(layout)) {
        Poster.error("cannot init set Panel's layout...");
        return false;
      }

      // 记录孩子个数
      int generalPanelCount = 0;
      if (panelCount > 0) {
        m_childPanels = new ContainerPanel[panelCount];
      }

      // 判断layout是否是页面布局
      m_isTabbed = false;
      // One child without gridx or gridy is enough to switch the whole node to tabs.
      for (int i = 0; i < panelCount; i++) {
        ObjResource panel = m_config.objectAt("Panel", i);
        String gridx = panel.getStringValue("gridx");
        String gridy = panel.getStringValue("gridy");
        if ((gridx.equals(""))|| (gridy.equals(""))) {
          m_isTabbed = true;
          break;
        }
      }

      if (m_isTabbed) {
        // Width uses the locale-aware lookup while Height is read directly; only when both are
        // present is the size fixed, with minimum, maximum and preferred all equal.
        String width = PanelUtilities.
            getLocaleEndStringValue(m_commandContext,
                                    Utilities.ObjResource2ObjService(
            m_config), "Width", "");

        String height = m_config.getStringValue("Height");
        if (!height.equals("") && !width.equals("")) {
          setMaximumSize(new Dimension(Integer.parseInt(width),
                                       Integer.parseInt(height)));
          setMinimumSize(new Dimension(Integer.parseInt(width),
                                       Integer.parseInt(height)));
          setPreferredSize(new Dimension(Integer.parseInt(width),
                                         Integer.parseInt(height)));
        }

        m_tabbedPanel = new JTabbedPane();
        setLayout(new BorderLayout());
        add(m_tabbedPanel, BorderLayout.CENTER);
        m_tabbedPanel.addChangeListener(this);
      }

      // 添加孩子
      for (int i = 0; i < panelCount; i++) {
        ObjResource panel = m_config.objectAt("Panel", i);
        m_childPanels[i] = new ContainerPanel(m_parentComponent,
                                              m_snmpUnitPanels);
        m_childPanels[i].setContextObject(contextObject);
        m_childPanels[i].initPanel(m_commandContext, panel);
        setChildPos(m_childPanels[i], panel);
      }

      // The border is set after the children are added, and only on container nodes.
      setTitleString();

    } else {
      if (panelClassName.equals("")) {
        Poster.error("Panel class not found...");
        return false;
      }

      m_snmpPanel = null;
      try {
        // The class named by Class must have a no-argument constructor and be an SnmpUnitPanel;
        // any failure is logged and initPanel returns false.
        Class aClass = Class.forName(panelClassName);
        m_snmpPanel = (SnmpUnitPanel) aClass.newInstance();
      }
      catch (Exception e) {
        DumpUtil.debug(e);
        Poster.error("cannot init Panel class...");
        return false;
      }

      // Works on a clone so that overriding Label with the translated Name leaves m_config
      // unchanged.
      ObjResource pancelConfig = (ObjResource) m_config.clone();
      String Label = Utilities.getResource(m_resourceBundle,
                                           pancelConfig.getStringValue("Name"));
      pancelConfig.setValue("Label", Label);
      // All setters run before the leaf's initPanel, which may depend on them.
      m_snmpPanel.setContextObject(contextObject);
      m_snmpPanel.setCommandContext(m_commandContext);
      m_snmpPanel.setApiParams(params);
      m_snmpPanel.setPanelInfo(pancelConfig);
      m_snmpPanel.setParentComponent(m_parentComponent);
      m_snmpPanel.setSnmpUnitPanels(m_snmpUnitPanels);
      m_snmpPanel.initPanel();

      //增加对title string的取得和设置
      m_snmpPanel.setTitleString(m_snmpPanel);

      // 添加到panel列表中
      m_snmpUnitPanels.add(m_snmpPanel);
      setLayout(new BorderLayout());

      String width = PanelUtilities.
          getLocaleEndStringValue(m_commandContext,
                                  Utilities.ObjResource2ObjService(m_config),
                                  "Width", "");
      String height = m_config.getStringValue("Height");
      if (!height.equals("") && !width.equals("")) {
        m_snmpPanel.setMaximumSize(new Dimension(Integer.parseInt(width),
            Integer.parseInt(height)));
        m_snmpPanel.setMinimumSize(new Dimension(Integer.parseInt(width),
            Integer.parseInt(height)));
        m_snmpPanel.setPreferredSize(new Dimension(Integer.parseInt(width),
            Integer.parseInt(height)));
      }
      add(m_snmpPanel, BorderLayout.CENTER);

      // Keeps the default titled-border colour; only leaf nodes set it.
      m_defaultBorderColor = new TitledBorder("").getTitleColor();
    }
    return true;
  }

  public SnmpUnitPanel getSnmpUnitPanel2() {
    return m_snmpPanel;

  }

  public void export(String strFilename) {
    // Applied to the leaf and to every descendant container.
    if (m_snmpPanel != null) {
      m_snmpPanel.export(strFilename);
    }
    if (m_childPanels != null) {
      for (int i = 0; i < m_childPanels.length; i++) {
        m_childPanels[i].export(strFilename);
      }
    }

  }

  public void defaultValue() {
    // Resets the leaf and every descendant to its default values.
    if (m_snmpPanel != null) {
      m_snmpPanel.defaultValue();
    }
    if (m_childPanels != null) {
      for (int i = 0; i < m_childPanels.length; i++) {
        m_childPanels[i].defaultValue();
      }
    }

  }

  public boolean isReadonly() {
    return false;
  }

  protected boolean getSnmpUnitPanelResult(SnmpUnitPanel panel){
    // Saves first, then appends the access result to m_result whether or not the save succeeded.
    boolean bResult = panel.save();
    m_result.addContainedObject(panel.getAccessResult());
    return bResult;
  }

  public boolean save() {
    // Returns false on the first failed save; otherwise true.
    m_result.reset(); //取得最后结果，先把之前的数据清除
    boolean bResult = true;
    if (m_snmpPanel != null) {
      bResult = getSnmpUnitPanelResult(m_snmpPanel);
    } else {
      if (m_childPanels != null) {
        // Tabbed: only the selected tab is saved; an index outside the children returns true with
        // nothing saved.
        if (m_isTabbed) {
          m_selectedIndex = m_tabbedPanel.getSelectedIndex();
          if ( (m_selectedIndex > m_childPanels.length) ||
              (m_selectedIndex < 0)) {
            return true;
          }
          bResult = m_childPanels[m_selectedIndex].save();
          m_result.addContainedObject(m_childPanels[m_selectedIndex].
                                      getAccessResult());
          if (!bResult) {
            return false;
          }
        } else {
          // Leaves that share ConfigFile, Class, TableName and Instance are saved once. Example:
          // two leaves with "a.xml", "X", "t" and no Instance both give key "a.xml:X:t:", so only
          // the first is saved. The first failed save stops the loop.
          Vector<SnmpUnitPanel> panels = getSnmpUnitPanel();
          Hashtable<String,Object> t = new Hashtable<String, Object>();
          for(int i=0;i<panels.size();i++){
            SnmpUnitPanel panel = panels.get(i);
            String strConfigFile   = panel.getPanelInfo().getStringValue("ConfigFile");
            String strClass        = panel.getPanelInfo().getStringValue("Class");
            String strTableName    = panel.getPanelInfo().getStringValue("TableName");
            String instance        = panel.getPanelInfo().getStringValue("Instance");
            String key = "#ConfigFile:#Class:#TableName:#Instance";
            key = key.replace("#ConfigFile",strConfigFile);
            key = key.replace("#Class",strClass);
            key = key.replace("#TableName",strTableName);
            key = key.replace("#Instance",instance);//处理同一个数据内容可能会被多面板使用到的问题，只对带Instance标签的数据有效
            Object o = t.get(key);
            if(o==null){
              boolean result = getSnmpUnitPanelResult(panel);
              if(!result){
                return false;
              }
              t.put(key,new Object());
            }
          }
        }
      }
    }
    return bResult;
  }

  /**
   * Returns the leaf's refreshPanel result, or true for a container once its leaves have
   * refreshed.
   */
  public boolean refresh() {
    if (m_snmpPanel != null) {
      if(isRefreshing){
        return true;
      }
      isRefreshing = true;
      boolean result = false;
      try{
        // An exception from the leaf is logged and result stays false.
        result = m_snmpPanel.refreshPanel();
      }catch(Exception e){
        DumpUtil.debug(e);
      }
      isRefreshing = false;
      return result;
    }

    if (m_childPanels != null) {
      if (m_isTabbed) {

        // Returns true at once while the selected tab refreshes on a background thread.
        refreshCurrentPage();
      } else {
        if(isRefreshing){
          return true;
        }

        isRefreshing = true;
        try{
          // Uses the same key as save, so a data source shared by several leaves is refreshed
          // once; the first false stops the loop and returns false.
          Vector<SnmpUnitPanel> panels = getSnmpUnitPanel();
          Hashtable<String,Object> t = new Hashtable<String, Object>();
          for(int i=0;i<panels.size();i++){
            SnmpUnitPanel panel = panels.get(i);
            String strConfigFile   = panel.getPanelInfo().getStringValue("ConfigFile");
            String strClass        = panel.getPanelInfo().getStringValue("Class");
            String strTableName    = panel.getPanelInfo().getStringValue("TableName");
            String instance        = panel.getPanelInfo().getStringValue("Instance");
            String key = "#ConfigFile:#Class:#TableName:#Instance";
            key = key.replace("#ConfigFile",strConfigFile);
            key = key.replace("#Class",strClass);
            key = key.replace("#TableName",strTableName);
            key = key.replace("#Instance",instance);//处理同一个数据内容可能会被多面板使用到的问题，只对带Instance标签的数据有效
            Object o = t.get(key);
            if(o==null){
              boolean result = panel.refreshPanel();
              if(!result){
                isRefreshing = false;
                return false;
              }
              t.put(key,new Object());
            }
          }
        }catch(Exception e){
          // An exception is logged, the flag is cleared, and true is returned.
          DumpUtil.debug(e);
        }
        isRefreshing = false;
      }
    }
    return true;
  }

  /**
   * Same walk as refresh, but without the isRefreshing guard and with a key that leaves out
   * Instance, so leaves that differ only by Instance are refreshed once.
   */
  private boolean refresh_bak() {
    if (m_snmpPanel != null) {
      return m_snmpPanel.refreshPanel();
    }
    if (m_childPanels != null) {
      if (m_isTabbed) {

        refreshCurrentPage();
      } else {
        Vector<SnmpUnitPanel> panels = getSnmpUnitPanel();
        Hashtable<String,Object> t = new Hashtable<String, Object>();
        for(int i=0;i<panels.size();i++){
          SnmpUnitPanel panel = panels.get(i);
          String strConfigFile   = panel.getPanelInfo().getStringValue("ConfigFile");
          String strClass        = panel.getPanelInfo().getStringValue("Class");
          String strTableName    = panel.getPanelInfo().getStringValue("TableName");
          String key = "#ConfigFile:#Class:#TableName";
          key = key.replace("#ConfigFile",strConfigFile);
          key = key.replace("#Class",strClass);
          key = key.replace("#TableName",strTableName);
          Object o = t.get(key);
          if(o==null){
            boolean result = panel.refreshPanel();
            if(!result){
              return false;
            }
            t.put(key,new Object());
          }
        }
      }
    }
    return true;
  }
}
