/*
 * Swing container that creates graph panels by reflection, mapping a configuration's Type string
 * to the class name of its GraphPanel implementation, and links them to a DataSourcePoller. The
 * createGraphPanel overloads differ in where the configuration comes from: a given ObjService goes
 * straight to initGraph, while the name, file and type variant sets graphConfigFile and graphType
 * so that initGraph looks the configuration up itself. The data-source and sampling methods act on
 * the graphPanel field and on the poller taken in the no-argument constructor. main lays out one
 * panel of each type in a 2×2 grid from DEFAULT_GRAPH_CONFIG and then starts polling.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSourceListener;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 *
 * @see GraphPanel
 */

public class MainRPGraphPanel extends JPanel {
    //--------------- Graph panel class names --- 效果面板的实现类 ------------------
    public static final String GUAGE_GRAPH_NAME = "com.velsano.ems.templet.client.rpgraph.panel.RPGuageGraphPanel";
    /**
     * Fully qualified names loaded with Class.forName; each must name a GraphPanel subclass with
     * an accessible no-argument constructor.
     */
    public static final String BAR_GRAPH_NAME = "com.velsano.ems.templet.client.rpgraph.panel.RPBarGraphPanel";
    public static final String THERMOMETER_GRAPH_NAME = "com.velsano.ems.templet.client.rpgraph.panel.RPThermometerGraphPanel";
    public static final String XYPLOT_GRAPH_NAME = "com.velsano.ems.templet.client.rpgraph.panel.RPPlotGraphPanel";

    //--------------- Graph type ---------------- 效果类型 --------------------------
    public static final String GRAPH_GUAGE = "Guage"; //标尺指示图
    /**
     * Same strings as the GRAPH_* constants in GraphPanel, but here they are matched with equals,
     * so case matters.
     */
    public static final String GRAPH_BAR = "Bar"; //柱状图
    public static final String GRAPH_THERMOMETER = "Thermometer"; //温度计图
    public static final String GRAPH_XYPLOT = "XYPlot"; //曲线图

    //--------------- Graph config file ---------- 效果配置文件 --------------------
    public static final String DEFAULT_GRAPH_CONFIG = "./com/velsano/ems/iscom2016/client/rpgraph/resource/RPMonitorConfig.xml";

    //--------------- Resource bundle -----------  资源对象 -------------------
    public ResourceBundle resourceBundle = null;

    //--------------- Data source poller --------   数据源轮询器 --------------
    DataSourcePoller poller = null;

    //--------------- Graph panel ---------------  效果面板 -------------------
    GraphPanel graphPanel = null;

    public MainRPGraphPanel() {
        // Takes the poller from DataSourcePoller.getInstance(); main builds this panel through
        // this constructor, and the sampling methods below rely on poller.
        poller = DataSourcePoller.getInstance();
    }

    public MainRPGraphPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public MainRPGraphPanel(LayoutManager layout) {
        super(layout);
    }

    public MainRPGraphPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * Acts on the data source of the panel last stored in graphPanel by
     * createGraphPanel(ObjService); that data source must already exist.
     */
    public void setDataSourceType(int type) {
        graphPanel.getDataSource().setDataSourceType(type);
    }

    public void setRecordIndex(int index) {
        graphPanel.getDataSource().setRecordIndex(index);
    }

    /**
     * The interval is forwarded unchanged; its unit is whatever DataSourcePoller uses.
     */
    public void setSamplingInterval(int interval) {
        this.poller.setSamplingInterval(interval);
    }

    public void addDataSource(ObjService datasourceobj) {
    }

    public void removeDataSource() {
        this.poller.removeDataSource(graphPanel.getDataSource());
    }

    public void stopSampling() {
        poller.stopPoller();
    }

    public void createGraphPanel(ObjService graphobj) {
        String type = graphobj.getStringValue("Type"); //图像类型
        // Type must match a constant exactly; for example "Bar" selects BAR_GRAPH_NAME, while
        // "bar" selects no class.
        if (type.equals(GRAPH_BAR)) {
            graphPanel = createGraphPanel(BAR_GRAPH_NAME);
        } else if (type.equals(GRAPH_XYPLOT)) {
            graphPanel = createGraphPanel(XYPLOT_GRAPH_NAME);
        } else if (type.equals(GRAPH_GUAGE)) {
            graphPanel = createGraphPanel(GUAGE_GRAPH_NAME);
        } else if (type.equals(GRAPH_THERMOMETER)) {
            graphPanel = createGraphPanel(THERMOMETER_GRAPH_NAME);
        }
        graphPanel.setResourceBundle(resourceBundle);
        // The given object is used directly as the configuration, and no file is read.
        graphPanel.initGraph(graphobj);
    }

    public GraphPanel createGraphPanel(ObjService graphobj, ObjService datasourceobj) {
        GraphPanel panel = null;
        String type = graphobj.getStringValue("Type"); //图像类型
        if (type.equals(GRAPH_BAR)) {
            panel = createGraphPanel(BAR_GRAPH_NAME);
        } else if (type.equals(GRAPH_XYPLOT)) {
            panel = createGraphPanel(XYPLOT_GRAPH_NAME);
        } else if (type.equals(GRAPH_GUAGE)) {
            panel = createGraphPanel(GUAGE_GRAPH_NAME);
        } else if (type.equals(GRAPH_THERMOMETER)) {
            panel = createGraphPanel(THERMOMETER_GRAPH_NAME);
        }
        panel.setResourceBundle(resourceBundle);
        panel.initGraph(graphobj);
        // Registers the new panel's data source with the shared poller; removeDataSource is the
        // counterpart, but it acts on the graphPanel field.
        poller.addDataSource(panel.getDataSource());
        return panel;
    }

    /**
     * 以指定的类名创建效果对象
     *
     * @param name 效果面板类名
     * @return 效果面板，创建失败时为null
     */
    public static GraphPanel createGraphPanel(String name) {
        Class panelclass = null;
        GraphPanel panel = null;
        try {
            // Load and instantiation failures are printed, and the method then returns null.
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
     * 以指定的值创建效果对象
     *
     * @param name   效果面板类名
     * @param config 配置文件
     * @param type   效果类型
     * @return 效果面板，创建失败时为null
     */
    public static GraphPanel createGraphPanel(String name, String config, String type) {
        GraphPanel panel = null;
        panel = createGraphPanel(name);
        if (panel != null) {
            // The file and type have to be set before the no-argument initGraph, which reads
            // graphConfigFile and matches rows against graphType.
            panel.setGraphConfigFile(config);
            panel.setGraphType(type);
            panel.initGraph();
        }
        return panel;
    }

    private void simulate() {
        // Calls the poller's run method on the calling thread, so main packs and shows the frame
        // only after it returns.
        poller.run();
    }

    private void addDataSourceListener(DataSourceListener listener) {
        poller.addDataSourceListener(listener);
    }

    private void initMe() {
        // A 2×2 grid fills row by row in add order: bar and gauge on top, thermometer and XY plot
        // below.
        setLayout(new GridLayout(2, 2));

        GraphPanel panel1 = createGraphPanel(BAR_GRAPH_NAME, DEFAULT_GRAPH_CONFIG, GRAPH_BAR);
        GraphPanel panel2 = createGraphPanel(GUAGE_GRAPH_NAME, DEFAULT_GRAPH_CONFIG, GRAPH_GUAGE);
        GraphPanel panel3 = createGraphPanel(THERMOMETER_GRAPH_NAME, DEFAULT_GRAPH_CONFIG, GRAPH_THERMOMETER);
        GraphPanel panel4 = createGraphPanel(XYPLOT_GRAPH_NAME, DEFAULT_GRAPH_CONFIG, GRAPH_XYPLOT);

        add(panel1);
        add(panel2);
        add(panel3);
        add(panel4);

        // Each panel is registered with the poller as a DataSourceListener; none of these panels
        // gets an initDataSource call.
        addDataSourceListener(panel1);
        addDataSourceListener(panel2);
        addDataSourceListener(panel3);
        addDataSourceListener(panel4);
    }

    public static void main(String[] args) throws Exception {
        ApplicationFrame mainframe = new ApplicationFrame("test");
        MainRPGraphPanel mainpanel = new MainRPGraphPanel();

        // initMe runs before simulate, so the listeners are already registered when polling
        // starts.
        mainpanel.initMe();
        mainpanel.simulate();

        mainframe.getContentPane().add(mainpanel);
        mainframe.pack();
        RefineryUtilities.centerFrameOnScreen(mainframe);
        mainframe.setVisible(true);
    }
}
