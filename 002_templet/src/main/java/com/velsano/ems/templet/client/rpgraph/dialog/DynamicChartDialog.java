/*
 * Shows a non-modal, resizable dialog holding one live graph whose data comes from SNMP samples
 * gathered by a DataSourcePoller. A caller first supplies the selected type, graph configuration,
 * data-source configuration and SNMP parameters through the setters, then calls initDialog, which
 * reads the command context and calls initView; initView builds the graph panel by reflection,
 * registers its data source with the poller and lays out the window through jbInit. Closing by
 * window button, Close button or dispose removes the data source from the poller again.
 */
package com.velsano.ems.templet.client.rpgraph.dialog;

import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.panel.ContainerPanel;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.datasource.SnmpSamplerImpl;
import com.velsano.ems.templet.client.rpgraph.datasource.TimerUpdateListener;
import com.velsano.ems.templet.client.rpgraph.exception.DataSourceException;
import com.velsano.ems.templet.client.rpgraph.panel.GraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.TimeSeriesGraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.UpdataTimerDisplayPanel;
import com.velsano.ems.templet.client.rpgraph.util.Resource;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Also receives the poller's timer updates through updateTime, which writes the remaining seconds
 * into remainTimeLabel.
 */
public class DynamicChartDialog extends JExtendDialog implements ActionListener, TimerUpdateListener {

	protected CommandContext m_commandContext = null;

	protected ObjService m_param = null;

	protected ResourceBundle m_resourceBundle = null;

	protected ObjResource m_config = null;

	private ContainerPanel[] m_containerPanel = null;

	private JTabbedPane m_tablePanel = new JTabbedPane();

	private boolean m_writePermission = true;

	private int m_selectedIndex = 0;

	private ObjService m_initedContainerPanel = new ObjService();

	private JPanel m_bottomPanel = new JPanel();

	private JLabel remainTimeLabel = new JLabel();

	private JButton m_btnClose = new JButton(Utility.getResourceString(Resource.RESOURCE, "CLOSE"));

	protected DataSourcePoller poller = null;

	protected GraphPanel graphPanel = null;

	protected SnmpSamplerImpl snmpSampler = null;

	protected ObjService graphConfig = null;

	protected ObjService datasourceConfig = null;
	
	protected ObjService snmpParams = null;
	
	protected String selectedType = null;

	/**
	 * Only a default; initView replaces it with the GraphPanelClass value from graphConfig before
	 * the panel is created.
	 */
	protected String panelClassName = "com.velsano.ems.templet.client.rpgraph.panel.RPPlotGraphPanel";

	/**
	 * Both sizes start at 333, but initDialog sets them to 500 and 600, so setLocation then takes
	 * its fixed-size branch.
	 */
	protected int m_height = 333;

	protected int m_width = 333;

	public DynamicChartDialog(JDialog parent) {
		super(parent);

		this.setModal(false);
		this.setResizable(true);

		// Each constructor creates its own SnmpSamplerImpl and hands it to the poller from
		// DataSourcePoller.getInstance().
		poller = DataSourcePoller.getInstance();
		snmpSampler = new SnmpSamplerImpl();
		poller.setSnmpSampler(snmpSampler);
	}

	public DynamicChartDialog(Frame parent) {

		super(parent);
		this.setModal(false);
		this.setResizable(true);

		poller = DataSourcePoller.getInstance();

		snmpSampler = new SnmpSamplerImpl();
		poller.setSnmpSampler(snmpSampler);

	}

	/**
	 * Prepares graphPanel's data source from the given configuration and adds it to the poller,
	 * starting the poller only if it is not already busy; a DataSourceException is logged and the
	 * dialog carries on without that source.
	 */
	public void addDataSource(ObjService datasourceobj) {

		try {

			graphPanel.initDataSource(datasourceobj);

			poller.addDataSource(graphPanel.getDataSource());

			if (!poller.isBusy())
				poller.run();

		} catch (DataSourceException dse) {
			DumpUtil.debug(dse);
		}

	}

	/**
	 * Undoes addDataSource and also unregisters this dialog from the poller's timer updates.
	 */
	public void removeDataSource() {

		poller.removeDataSource(graphPanel.getDataSource());

		poller.removeTimerUpdateListener(this);
	}

	public void stopSampling() {
		poller.stopPoller();
	}

	/**
	 * selectedType and the three configuration setters must be called first: the title choice
	 * below calls equals on selectedType outside any try block, and initView reads graphConfig,
	 * datasourceConfig and snmpParams.
	 */
	public boolean initDialog(CommandContext context) {

		m_commandContext = (CommandContext) context.clone();

		m_param = new ObjService();

		m_resourceBundle = m_commandContext.getCurrentResourceBundle();

		Hashtable table = (Hashtable) m_commandContext.get("OPTION");

		// The OPTION table is cloned, so later changes to m_param do not reach the caller's
		// context.
		m_param.setCurrentHashtable((Hashtable) table.clone());

		try {
			m_config = ((ObjResource) m_commandContext.get("ContextConfig"))
					.objectAt("Dialog", 0);
		} catch (Exception ex) {

			ex.printStackTrace();

		}

		// Without a "Dialog" entry in ContextConfig, the config file comes from the context itself
		// and the table name defaults to "Table".
		if (m_config != null) {
			m_param.setValue("ConfigFile", m_config.getStringValue("ConfigFile"));
			m_param.setValue("TableName", m_config.getStringValue("TableName"));
		} else {
			m_param.setValue("ConfigFile", context.get("ConfigFile"));
			m_param.setValue("TableName", "Table");
		}

		// "Column" gives the column-comparison title; any other type gets the row-trend title.
		if (selectedType.equals("Column"))
			this.setTitle(Utility.getResourceString(Resource.RESOURCE, "COMPARE_TABLE_COLUMN_GRAPH"));
		else
			this.setTitle(Utility.getResourceString(Resource.RESOURCE, "TREND_TABLE_ROW_GRAPH"));

		m_height = 500;
		m_width = 600;
		this.setResizable(true);
		this.setSize(m_width, m_height);

		// Closing from the window frame must release the poller's data source the same way the
		// Close button does.
		WindowAdapter waAdapter = new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

				removeDataSource();
			}
		};

		this.addWindowListener(waAdapter);

		return initView();

	}

	/**
	 * Each time the dialog is shown it is centred on the screen, e.g. 600 wide on a 1920 screen
	 * gives x = 660.
	 */
	public void setVisible(boolean flag) {

		if (flag) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation((int) (screenSize.getWidth() - this.getWidth()) / 2, (int) (screenSize.getHeight() - this
					.getHeight()) / 2);
			screenSize = null;
		}

		super.setVisible(flag);

	}

	protected void setCenterToDeskTop() {
		int ph = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		int pw = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();

		int h = this.getHeight();
		int w = this.getWidth();

		try {
			this.setLocation((pw - w) / 2, (ph - h) / 2);
		} catch (Exception ex) {
			DumpUtil.debug(ex);
		}
	}

	/**
	 * Builds a graph panel from a class name through its no-argument constructor; a missing class,
	 * an access failure or an instantiation failure is printed and null is returned.
	 */
	public static GraphPanel createGraphPanel(String name) {

		Class panelclass = null;
		GraphPanel panel = null;
		try {
			panelclass = Class.forName(name);
			panel = (GraphPanel) panelclass.newInstance();
		} catch (ClassNotFoundException cnfe) {

			cnfe.printStackTrace();

		} catch (IllegalAccessException iae) {

			iae.printStackTrace();

		} catch (InstantiationException ie) {
			ie.printStackTrace();
		}

		return panel;
	}

	/**
	 * Order matters: the data source is added before initGraph and before jbInit, which reads
	 * graphPanel.getDataSource(). Any exception, including one from a null panel or a panel that
	 * is not a TimeSeriesGraphPanel, is logged and turns into a false result.
	 */
	public boolean initView() {

		try {

            m_btnClose.addActionListener(this);

			initChart();

			panelClassName = graphConfig.getStringValue("GraphPanelClass");

			graphPanel = createGraphPanel(panelClassName);

			// XY plot type 1 is used for "Column", 0 for every other type.
			if (selectedType.equals("Column"))
				((TimeSeriesGraphPanel) graphPanel).setXyplotType(1);
			else
				((TimeSeriesGraphPanel) graphPanel).setXyplotType(0);

			String type = graphConfig.getStringValue("Type");

			graphPanel.setResourceBundle(m_resourceBundle);
			graphPanel.setGraphType(type);

			addDataSource(datasourceConfig);

			graphPanel.initGraph(graphConfig);

			jbInit();

			this.setLocation();

			return true;

		} catch (Exception e) {

			DumpUtil.debug(e);

		}
		return false;
	}

	/**
	 * Uses m_width and m_height when both are non-zero. Otherwise it sizes from the container
	 * panels: one panel of 400x300 becomes 411x371 (width + 11, height + 71); with several panels
	 * the largest width and height are taken separately and get + 13 and + 95.
	 */
	public void setLocation() {
		if (m_height != 0 && m_width != 0) {
			this.setSize(m_width, m_height);
		} else {
			int extend = 1;
			Dimension dimension = new Dimension();
			if (m_containerPanel.length == 1) {
				dimension = m_containerPanel[0].getPanelSize();
				if (dimension.width != 0 && dimension.height != 0) {
					dimension.width += 6 * extend + 5;
					dimension.height += 61 * extend + 10;
					this.setSize(dimension);
					this.setCenterToDeskTop();
				}
			} else {
				Dimension max = new Dimension();
				for (int i = 0; i < m_containerPanel.length; i++) {
					dimension = m_containerPanel[i].getPanelSize();
					if (dimension.height > max.height)
						max.height = dimension.height;
					if (dimension.width > max.width)
						max.width = dimension.width;
				}
				if (max.height != 0 && max.width != 0) {
					max.width += 6 * extend + 7;
					max.height += 85 * extend + 10;
					this.setSize(max);
					this.setCenterToDeskTop();
				}
			}
		}
	}

	private void jbInit() {

		JPanel subPanel = new JPanel(new BorderLayout());

		subPanel.add(graphPanel, BorderLayout.CENTER);

		subPanel.setBorder(BorderFactory.createEtchedBorder());

		Container contentpane = this.getContentPane();
		contentpane.setLayout(new BorderLayout());

		contentpane.add(subPanel, BorderLayout.CENTER);

		// The sampler's SNMP settings are applied only once; later calls keep them because of the
		// initialized flag.
		if (!snmpSampler.isInitialized()) {

			snmpSampler.setWriteCommunity(snmpParams.getStringValue("WriteCommunity"));
			snmpSampler.setReadCommunity(snmpParams.getStringValue("ReadCommunity"));
			snmpSampler.setSnmpPort(snmpParams.getStringValue("SNMPPort"));
			snmpSampler.setSnmpVersion(snmpParams.getStringValue("SNMPVersion"));
			snmpSampler.setTimeout(snmpParams.getStringValue("Timeout"));
			snmpSampler.setRetry(snmpParams.getStringValue("Retry"));
			snmpSampler.setIp(snmpParams.getStringValue("IPAddress"));

			// User and security settings are applied only for version "3" or "V3", in either case.
			if (snmpParams.getStringValue("SNMPVersion").equalsIgnoreCase("3")
					|| snmpParams.getStringValue("SNMPVersion").equalsIgnoreCase("V3")) {
				snmpSampler.setSnmpUserName(snmpParams.getStringValue("SnmpUserName"));
				snmpSampler.setSecurityLevel(snmpParams.getStringValue("SecurityLevel"));
				snmpSampler.setAuthProcotol(snmpParams.getStringValue("AuthProcotol"));
				snmpSampler.setAuthPassword(snmpParams.getStringValue("AuthPassword"));
				snmpSampler.setPrivProcotol(snmpParams.getStringValue("PrivProcotol"));
				snmpSampler.setPrivPassword(snmpParams.getStringValue("PrivPassword"));
			}
			snmpSampler.setInitialized(true);
		}

		String updatetime = graphConfig.getStringValue("RemainedUpdateTime");

		// The countdown panel is added only when RemainedUpdateTime is "true"; relative change is
		// switched off only by "false", and any other value switches it on.
		if (updatetime.equalsIgnoreCase("true")) {

			UpdataTimerDisplayPanel displaypanel = new UpdataTimerDisplayPanel();

			String displayRelative = graphConfig
					.getStringValue("DisplayRelativeChange");

			if (displayRelative.equalsIgnoreCase("false")) {

				displaypanel.setDisplayRelativeChange(false);

			} else {
				displaypanel.setDisplayRelativeChange(true);
			}

			displaypanel.setUpdateFontSize(getFont().getSize());
			displaypanel.initDisplayPanel();

			displaypanel.setDataSource(graphPanel.getDataSource());

			m_bottomPanel = new JPanel(new BorderLayout());

			m_bottomPanel.add(displaypanel, BorderLayout.CENTER);

			// The display panel receives the poller's timer ticks directly.
			poller.addTimerUpdateListener(displaypanel);

			m_bottomPanel.setBorder(BorderFactory.createEtchedBorder());
			m_bottomPanel.setVisible(true);

			subPanel.add(m_bottomPanel, BorderLayout.SOUTH);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		if (m_config != null) {
			// Each ButtonOperator entry in the dialog configuration adds one button; an entry
			// whose button is null is reported by its Class value and skipped.
			for (int i = 0; i < m_config.objectSize("ButtonOperator"); i++) {
				ButtonOperator operator = ButtonOperator.getButtonOperator(m_commandContext, m_config
						.objectAt("ButtonOperator", i), this);
				JButton button = operator.getButton();
				if (button != null) {
					buttonPanel.add(button);
				} else {
					Poster.info(this, "init [" + m_config.objectAt("ButtonOperator", i).getStringValue("Class")
							+ "] fault...");
				}
			}
		}

		// Close is always added after the configured buttons, so it sits rightmost.
		buttonPanel.add(m_btnClose);

		contentpane.add(buttonPanel, BorderLayout.SOUTH);

		this.setResizable(true);

		ActionListener processOK = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSave();
			}
		};
		JRootPane rootPane = getRootPane();
		// Pressing Enter anywhere in the window runs onSave.
		rootPane.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Saves only the container panel of the selected tab; with no panels, or with getSelectedIndex
	 * returning -1 when there are no tabs, nothing happens.
	 */
	public void onSave() {
		m_selectedIndex = m_tablePanel.getSelectedIndex();
		if (m_containerPanel == null || m_selectedIndex < 0 || m_selectedIndex >= m_containerPanel.length)
			return;
		m_containerPanel[m_selectedIndex].save();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		
		// Only the Close button is handled; other buttons use their own listeners.
		if (source == m_btnClose) {
			// dispose below removes the data source again before releasing the window.
			removeDataSource();
			dispose();
		}
	}

	protected void onDialogOpened() {
	}

	protected void onDialogClosed() {
	}

	private void initChart() {
	}
	
	private ObjService getSnmpValue(String tableName, String Instance) {
		return null;
	}

	public ObjService getDatasourceConfig() {
		return datasourceConfig;
	}

	public void setDatasourceConfig(ObjService datasourceConfig) {
		this.datasourceConfig = datasourceConfig;
	}

	public ObjService getGraphConfig() {
		return graphConfig;
	}

	public void setGraphConfig(ObjService graphConfig) {
		this.graphConfig = graphConfig;
	}

	public String getPanelClassName() {
		return panelClassName;
	}

	public void setPanelClassName(String panelClassName) {
		this.panelClassName = panelClassName;
	}

	public ObjService getSnmpParams() {
		return snmpParams;
	}

	public void setSnmpParams(ObjService snmpParams) {
		this.snmpParams = snmpParams;
	}

	public String getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(String selectedType) {
		this.selectedType = selectedType;
	}

	/**
	 * For 15 the label text reads remaining update time: 15 seconds.
	 */
	public void updateTime(int second) {
		remainTimeLabel.setText("更新剩余时间 ：" + second + " 秒");
	}
	
	/**
	 * Releasing the window always removes the data source first, whichever way the dialog is
	 * closed.
	 */
	public void dispose(){
		removeDataSource();
		super.dispose();
	}
}
