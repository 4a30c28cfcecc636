/*
 * Shows one real-time SNMP graph whose type and data source come from the panel's RPGraph and
 * DataSource configuration. initPanel drives the setup: it configures this panel's sampler once
 * from m_snmpParams, appends each OID's instance, and creates the graph panel for the configured
 * Type. It then registers the graph's data source with the poller, starts polling if the poller is
 * idle, and may add an update-timer display. Methods that reach graphPanel need createGraphPanel
 * to have run first, and destroyView unregisters the data source.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.datasource.SnmpSamplerImpl;
import com.velsano.ems.templet.client.rpgraph.exception.DataSourceException;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class SnmpRPGraphPanel
    extends SnmpUnitPanel {
  /**
   * Fully qualified class names of the four graph panels; createGraphPanel(ObjService) uses the
   * same names as literals.
   */
  public static final String GUAGE_GRAPH_NAME =
      "com.velsano.ems.templet.client.rpgraph.panel.RPGuageGraphPanel";
  public static final String BAR_GRAPH_NAME =
      "com.velsano.ems.templet.client.rpgraph.panel.RPBarGraphPanel";
  public static final String THERMOMETER_GRAPH_NAME =
      "com.velsano.ems.templet.client.rpgraph.panel.RPThermometerGraphPanel";
  public static final String XYPLOT_GRAPH_NAME =
      "com.velsano.ems.templet.client.rpgraph.panel.RPPlotGraphPanel";

  protected DataSourcePoller poller = null;
  protected GraphPanel graphPanel = null;
  protected SnmpSamplerImpl snmpSampler = null;

  /**
   * Gets the poller from DataSourcePoller.getInstance and gives it this panel's new sampler, which
   * initPanel configures later.
   */
  public SnmpRPGraphPanel() {
    poller = DataSourcePoller.getInstance();

    snmpSampler = new SnmpSamplerImpl();
    poller.setSnmpSampler(snmpSampler);
    setBorder(BorderFactory.createEtchedBorder());
  }

  public void onAdd() {}

  public void onModify() {

  }

  public void onDelete() {

  }

  public void onView() {

  }

  public void onRefresh() {

  }

  public void onQuery() {

  }

  /**
   * Returns false; the actual setup is done in initPanel.
   */
  public boolean init() {
    return false;
  }

  public void refresh() {

  }

  public Dimension getPanelSize() {
    return new Dimension();
  }

  public boolean isSaveable() {
    return false;
  }

  public void defaultValue() {

  }

  public boolean save() {
    return false;
  }

  public boolean checkValue() {
    return false;
  }

  /**
   * Unregisters this panel's data source from the poller, so graphPanel must already exist.
   */
  public void destroyView() {
    removeDataSource();
  }

  /**
   * This and setRecordIndex forward to the graph's data source, so they can only be used after
   * createGraphPanel has set graphPanel.
   */
  public void setDataSourceType(int type) {
    graphPanel.getDataSource().setDataSourceType(type);
  }

  public void setRecordIndex(int index) {
    graphPanel.getDataSource().setRecordIndex(index);
  }

  /**
   * The interval is set on the poller object, not on the graph's data source.
   */
  public void setSamplingInterval(int interval) {
    poller.setSamplingInterval(interval);
  }

  /**
   * Initialises the graph's data source from the configuration and registers it. If the poller
   * reports it is not busy, run() is called directly on the calling thread. A DataSourceException
   * is logged and swallowed, so initPanel continues.
   */
  public void addDataSource(ObjService datasourceobj) {
    try {
      graphPanel.initDataSource(datasourceobj);
      poller.addDataSource(graphPanel.getDataSource());
      if (poller.isBusy() == false) {
        poller.run();
      }
    }
    catch (DataSourceException dse) {
      DumpUtil.debug(dse);
    }
  }

  public void removeDataSource() {
    poller.removeDataSource(graphPanel.getDataSource());
  }

  public void stopSampling() {
    poller.stopPoller();
  }

  /**
   * Maps Type Bar, XYPlot, Guage or Thermometer to a panel class; the match is case-sensitive. For
   * any other Type, graphPanel keeps its earlier value before the resource bundle and type are set
   * on it.
   */
  public void createGraphPanel(ObjService graphobj) {
    String type = graphobj.getStringValue("Type");

    if (type.equals("Bar")) {
      graphPanel = MainRPGraphPanel.createGraphPanel("com.velsano.ems.templet.client.rpgraph.panel.RPBarGraphPanel");
    }
    else if (type.equals("XYPlot")) {
      graphPanel = MainRPGraphPanel.createGraphPanel("com.velsano.ems.templet.client.rpgraph.panel.RPPlotGraphPanel");
    }
    else if (type.equals("Guage")) {
      graphPanel = MainRPGraphPanel.createGraphPanel("com.velsano.ems.templet.client.rpgraph.panel.RPGuageGraphPanel");
    }
    else if (type.equals("Thermometer")) {
      graphPanel = MainRPGraphPanel.createGraphPanel("com.velsano.ems.templet.client.rpgraph.panel.RPThermometerGraphPanel");
    }

    graphPanel.setResourceBundle(m_resourceBundle);
    graphPanel.setGraphType(type);
  }

  /**
   * Loads the named class and creates it through its no-argument constructor. A missing class or
   * failed instantiation prints the stack trace and returns null, while a class that is not a
   * GraphPanel raises ClassCastException.
   */
  public static GraphPanel createGraphPanel(String name) {
    Class panelclass = null;
    GraphPanel panel = null;
    try {
      panelclass = Class.forName( (String) name);
      panel = (GraphPanel) panelclass.newInstance();
    }
    catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    }
    catch (IllegalAccessException iae) {
      iae.printStackTrace();
    }
    catch (InstantiationException ie) {
      ie.printStackTrace();
    }
    return panel;
  }

  /**
   * Obtains the panel through MainRPGraphPanel.createGraphPanel, sets the config file name and
   * type, then runs initGraph; a null panel is returned unconfigured.
   */
  public static GraphPanel createGraphPanel(String name, String config,
                                            String type) {
    GraphPanel panel = null;
    panel = MainRPGraphPanel.createGraphPanel(name);
    if (panel != null) {
      panel.setGraphConfigFile(config);
      panel.setGraphType(type);
      panel.initGraph();
    }
    return panel;
  }

  /**
   * initPanel
   *
   * @return boolean
   */
  public boolean initPanel() {
    setLayout(new BorderLayout());
    // The sampler settings are copied only on the first initPanel for this sampler. The SNMPv3
    // security fields are added when SNMPVersion is 3 or V3, ignoring case.
    if (snmpSampler.isInitialized() == false) {
      snmpSampler.setWriteCommunity(m_snmpParams.getStringValue("WriteCommunity"));
      snmpSampler.setReadCommunity(m_snmpParams.getStringValue("ReadCommunity"));
      snmpSampler.setSnmpPort(m_snmpParams.getStringValue("SNMPPort"));
      snmpSampler.setSnmpVersion(m_snmpParams.getStringValue("SNMPVersion"));
      snmpSampler.setTimeout(m_snmpParams.getStringValue("Timeout"));
      snmpSampler.setRetry(m_snmpParams.getStringValue("Retry"));
      snmpSampler.setIp(m_snmpParams.getStringValue("IPAddress"));
      if (m_snmpParams.getStringValue("SNMPVersion").equalsIgnoreCase("3") ||
          m_snmpParams.getStringValue("SNMPVersion").equalsIgnoreCase("V3")) {
        snmpSampler.setSnmpUserName(m_snmpParams.getStringValue("SnmpUserName"));
        snmpSampler.setSecurityLevel(m_snmpParams.getStringValue("SecurityLevel"));
        snmpSampler.setAuthProcotol(m_snmpParams.getStringValue("AuthProcotol"));
        snmpSampler.setAuthPassword(m_snmpParams.getStringValue("AuthPassword"));
        snmpSampler.setPrivProcotol(m_snmpParams.getStringValue("PrivProcotol"));
        snmpSampler.setPrivPassword(m_snmpParams.getStringValue("PrivPassword"));

      }
      snmpSampler.setInitialized(true);
    }
    ObjService panelinfo = Utilities.ObjResource2ObjService(m_panelInfo);
    ObjService gconfig = panelinfo.objectAt("RPGraph", 0);
    ObjService dsconfig = panelinfo.objectAt("DataSource", 0);
    for (int i = 0; i < dsconfig.objectSize("OID"); i++) {
      ObjService oid = dsconfig.objectAt("OID", i);
      if (oid.getStringValue("Instance").trim().equals("")) {
        continue;
      }
      oid.setValue("Value",
                   oid.getStringValue("Value") + "." +
                   oid.getStringValue("Instance"));
    }
    String updatetime = gconfig.getStringValue("RemainedUpdateTime");
    // The order matters: the graph panel must exist before addDataSource and initGraph use it, and
    // the data source is registered before the graph is initialised from gconfig.
    createGraphPanel(gconfig);
    addDataSource(dsconfig);
    graphPanel.initGraph(gconfig);
    add(graphPanel, BorderLayout.CENTER);
    // When RemainedUpdateTime is True, a timer display is added below the graph, linked to the
    // graph's data source and registered with the poller for timer updates. Relative change is
    // hidden when DisplayRelativeChange is false or the Type is Guage or Thermometer.
    if (updatetime.equalsIgnoreCase("True")) {
      // 加入定时器刷新时间
      UpdataTimerDisplayPanel displaypanel = new UpdataTimerDisplayPanel();
      String displayRelative = gconfig.getStringValue("DisplayRelativeChange");
      if (displayRelative.equalsIgnoreCase("false") ||
          gconfig.getStringValue("Type").equalsIgnoreCase("Guage") ||
          gconfig.getStringValue("Type").equalsIgnoreCase("Thermometer")) {
        displaypanel.setDisplayRelativeChange(false);
      }
      displaypanel.setDataSource(graphPanel.getDataSource());
      displaypanel.setUpdateFontSize(getFont().getSize());
      displaypanel.initDisplayPanel();
      this.add(displaypanel, BorderLayout.SOUTH);
      poller.addTimerUpdateListener(displaypanel);
    }
    return true;
  }

  /**
   * snmpGetValue
   *
   * @return boolean
   */
  public synchronized boolean snmpGetValue() {
    // This method, snmpGetInfo and refreshPanel return true without sending any SNMP request; the
    // values come through the poller and sampler.
    return true;
  }

  /**
   * snmpGetInfo
   *
   * @return boolean
   */
  public boolean snmpGetInfo() {
    return true;
  }

  /**
   * refreshPanel
   *
   * @return boolean
   */
  public boolean refreshPanel() {
    return true;
  }
}
