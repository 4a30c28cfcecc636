/*
 * Abstract Swing panel that turns an ObjService graph configuration into a JFreeChart view.
 * initGraph checks the configuration's Type against graphType, lets the subclass build the dataset
 * and chart, applies the shared settings and wraps the chart in a ChartPanel. initDataSource must
 * be called after initGraph; it builds a DataSource from its own configuration and registers this
 * panel as its listener. Incoming values reach the subclass through sendData, which forwards them
 * to updateSampling. A configuration is either passed in directly or found by Type among the
 * RPGraph rows of a file.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSource;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourceListener;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.exception.DataSourceException;
import com.velsano.ems.templet.client.rpgraph.exception.GraphTypeException;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

/**
 * 效果面板的基类，进行曲线图，柱状图等效果视图的抽象
 */

public abstract class GraphPanel extends JPanel implements DataSourceListener {

    //----------- 常量 -----------------
    public static final String GRAPH_GUAGE = "Guage"; //标尺指示图
    /**
     * These strings are compared, ignoring case, with a configuration's Type in setGraphConfig and
     * getRPGraphObj; initGraph compares graphType with GRAPH_GUAGE and GRAPH_THERMOMETER exactly.
     */
    public static final String GRAPH_BAR = "Bar"; //柱状图
    public static final String GRAPH_THERMOMETER = "Thermometer"; //温度计图
    public static final String GRAPH_XYPLOT = "XYPlot"; //曲线图
    //--------------------------------------

    //效果类型
    private String graphType = null;

    //面板
    private ChartPanel chartPanel = null;

    //效果配置
    protected ObjService graphConfig = null;

    //效果配置文件
    protected String graphConfigFile = null;

    //数据集
    protected Dataset dataset = null;

    //效果
    protected JFreeChart chart = null;

    //数据源名称集
    protected String[] dsNames = null;

    //数据源轮询器
    protected DataSourcePoller poller = null;

    //资源
    protected ResourceBundle resourceBundle = null;

    //数据源
    protected DataSource dataSource = null;

    /**
     * 默认效果面板宽度
     */
    public static final int DEFAULT_WIDTH = 260;
    /**
     * 默认效果面板高度
     */
    public static final int DEFAULT_HEIGHT = 200;

    /**
     * XYPlot 使用的类型1
     */
    public static final int XYPLOT_TREND = 0;
    /**
     * XYPlot 使用的类型2
     */
    public static final int XYPLOT_COMPARE = 1;
    /**
     * XYPlot 默认使用的类型
     */
    protected int xyplotType = XYPLOT_COMPARE;

    /**
     * 构造函数
     */
    public GraphPanel() {
        super(new BorderLayout());
    }

    /**
     * 构造函数
     *
     * @param type 效果类型
     */
    public GraphPanel(String type) {
        super(new BorderLayout());
        // Only the type is stored here; nothing is built until an initGraph call.
        setGraphType(type);
    }

    /**
     * 使用默认的配置文件地址初始化图形，注意：如果需要把数据源附加到这个图形上，
     * 则应该在调用此方法之后才调用initDataSource，因为dataset对象等参数在此方法中初始化。
     */
    public void initGraph() {
        // Loads graphConfigFile and picks the RPGraph row matching graphType, so both fields must
        // be set first; a null result makes initGraph return without building anything.
        ObjService tempconfig = getRPGraphObj();
        initGraph(tempconfig);
    }

    /**
     * 使用指定的配置文件地址初始化图形，注意：如果需要把数据源附加到这个图形上，
     * 则应该在调用此方法之后才调用initDataSource，因为dataset对象等参数在此方法中初始化。
     *
     * @param configfile 图形配置文件路径
     */
    public void initGraph(String configfile) {
        // Same lookup as above, but in the given file instead of graphConfigFile.
        ObjService tempconfig = getRPGraphObj(configfile);
        initGraph(tempconfig);
    }

    /**
     * 初始化图形
     *
     * @param graphobj 图形配置
     */
    public void initGraph(ObjService graphobj) {
        // A null configuration returns before any dataset, chart or ChartPanel exists, leaving
        // this panel empty.
        if (graphobj != null) {
            try {
                // Rejects a configuration whose Type differs from graphType; the exception is only
                // printed here, not rethrown.
                setGraphConfig(graphobj);
            } catch (GraphTypeException gte) {
                gte.printStackTrace();
            }
        } else {
            return;
        }

        //创建数据集
        dataset = createDataset();

        //创建图形
        chart = createChart(dataset);

        //XYplot的类型:趋势图或比较图
        String compare = graphConfig.getStringValue("CompareGraph");
        // CompareGraph is read ignoring case: "TRUE" gives XYPLOT_COMPARE (1), "false" gives
        // XYPLOT_TREND (0), and a missing value or one such as "yes" falls back to XYPLOT_COMPARE.
        // This runs after createChart, so only configChart and later steps see the configured
        // value.
        if ((compare != null) && (compare.equalsIgnoreCase("true"))) {
            this.setXyplotType(XYPLOT_COMPARE);
        } else if ((compare != null) && (compare.equalsIgnoreCase("false"))) {
            this.setXyplotType(XYPLOT_TREND);
        } else {
            this.setXyplotType(XYPLOT_COMPARE);
        }

        //配置图形
        configChart(graphConfig);

        // Background must hold a Color child with Red, Green and Blue values (see getColor); with
        // no Background entry the chart is white.
        ObjService backgroundcolor = graphConfig.objectAt("Background", 0);
        if (backgroundcolor != null) {
            chart.setBackgroundPaint(getColor(backgroundcolor));
        } else {
            chart.setBackgroundPaint(Color.white);
        }

        //创建画板
        int width = Utility.parseInt(graphConfig.getStringValue("Width"));
        int height = Utility.parseInt(graphConfig.getStringValue("Height"));

        // Gauge and thermometer charts get a ChartPanel whose preferred, minimum and maximum
        // drawing sizes all equal the configured Width and Height, so the chart is drawn at that
        // fixed size; the flags turn on buffering, save, print and tooltips and leave properties
        // and zoom off.
        if (graphType.equals(GRAPH_GUAGE) || graphType.equals(GRAPH_THERMOMETER)) {
            chartPanel = new ChartPanel(
                    chart,
                    width,
                    height,
                    width,
                    height,
                    width,
                    height,
                    true,
                    false,
                    true,
                    true,
                    false,
                    true
            );
        } else {
            // Other types keep JFreeChart's default sizing with the same menu and tooltip flags;
            // the configured Width and Height are not used for them.
            chartPanel = new ChartPanel(chart, false, true, true, false, true);
        }

        //加入画板
        add(chartPanel, BorderLayout.CENTER);
    }

    /**
     * 初始化数据源
     *
     * @param datasourceobj 数据源配置
     * @throws DataSourceException 数据源类型既非static也非dynamic时抛出
     */
    public void initDataSource(ObjService datasourceobj) throws DataSourceException {
        dataSource = new DataSource();
        String type = datasourceobj.getStringValue("Type"); //数据源类型
        // Type is matched ignoring case: "static" maps to 0 and "dynamic" to 1; any other value
        // throws before the bundle, configuration or listener are set.
        if (type.equalsIgnoreCase("static")) {
            dataSource.setDataSourceType(0);
        } else if (type.equalsIgnoreCase("dynamic")) {
            dataSource.setDataSourceType(1);
        } else {
            throw new DataSourceException(Utility.getResourceString(Resource.RESOURCE, "DATASOURCE_EXCEPTION"));
        }
        // The bundle is passed as it is now, so setResourceBundle has to come before this call for
        // the data source to receive it.
        dataSource.setResourceBundle(resourceBundle);
        dataSource.setDatasourceConfig(datasourceobj);
        // Registering this panel as listener lets the data source deliver samples to it; dsNames
        // then holds the data source's sampling OID names.
        dataSource.registDataSourceListener(this);
        dsNames = dataSource.getSamplingOIDNames();
    }

    /**
     * 创建效果，由子类实现
     *
     * @param dataset 此效果的数据集
     * @return 此效果的对象
     */
    public abstract JFreeChart createChart(Dataset dataset);

    /**
     * 创建数据集，由子类实现
     *
     * @return 效果的数据集
     */
    public abstract Dataset createDataset();

    /**
     * 根据数据源名称获取其数据对象并更新效果，由子类实现
     *
     * @param dsname 数据源名
     * @param object 数据对象
     */
    protected abstract void updateSampling(String dsname, Object object);

    /**
     * 配置图形，由子类视图需要相应自定义时实现
     */
    protected void configChart(ObjService graph) {
    }

    public ObjService getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(ObjService graphConfig) throws GraphTypeException {
        // The comparison ignores case and needs graphType set beforehand; on a mismatch or a null
        // argument the current graphConfig is kept and GraphTypeException is thrown.
        if ((graphConfig != null) && graphConfig.getStringValue("Type").equalsIgnoreCase(graphType)) {
            this.graphConfig = graphConfig;
        } else {
            throw new GraphTypeException(Utility.getResourceString(Resource.RESOURCE, "GRAPH_TYPE_EXCEPTION"));
        }
    }

    public String getGraphType() {
        return graphType;
    }

    public void setGraphType(String graphType) {
        this.graphType = graphType;
    }

    /**
     * 获取颜色配置
     *
     * @param obj 含Color子对象的配置
     * @return 颜色
     */
    protected Color getColor(ObjService obj) {
        // Reads the first Color child of obj; for example Red 255, Green 128, Blue 0 gives orange.
        // java.awt.Color throws IllegalArgumentException for any component outside 0 to 255.
        ObjService color = obj.objectAt("Color", 0);
        int red = Utility.parseInt(color.getStringValue("Red"));
        int green = Utility.parseInt(color.getStringValue("Green"));
        int blue = Utility.parseInt(color.getStringValue("Blue"));
        return new Color(red, green, blue);
    }

    /**
     * 获取图像配置对象
     *
     * @return 与当前效果类型匹配的配置，未找到时为null
     */
    protected ObjService getRPGraphObj() {
        ObjService graphObj = null;
        ObjService config = Utility.loadConfig(graphConfigFile);
        // Returns the first RPGraph row whose Type equals graphType ignoring case; for example,
        // with graphType "Bar" and rows "XYPlot", "bar", "Bar", it returns the second row. The
        // result is null when no row matches or there are no rows.
        int graphcount = config.rowSize("RPGraph");
        for (int i = 0; i < graphcount; i++) {
            ObjService obj = config.objectAt("RPGraph", i);
            if (obj.getStringValue("Type").equalsIgnoreCase(graphType)) {
                graphObj = obj;
                break;
            }
        }
        return graphObj;
    }

    /**
     * 获取图像配置对象
     *
     * @param configfile 配置文件
     * @return 与当前效果类型匹配的配置，未找到时为null
     */
    protected ObjService getRPGraphObj(String configfile) {
        // Same search as the no-argument version, but in the given file instead of
        // graphConfigFile.
        ObjService graphObj = null;
        ObjService config = Utility.loadConfig(configfile);
        int graphcount = config.rowSize("RPGraph");
        for (int i = 0; i < graphcount; i++) {
            ObjService obj = config.objectAt("RPGraph", i);
            if (obj.getStringValue("Type").equalsIgnoreCase(graphType)) {
                graphObj = obj;
                break;
            }
        }
        return graphObj;
    }

    /**
     * 创建类
     *
     * @param classname 类名
     * @return 加载的类，失败时为null
     */
    protected static Class createClass(String classname) {
        Class tempclass = null;
        try {
            // Any failure to load the class goes to DumpUtil.debug and yields null instead of an
            // exception.
            tempclass = Class.forName(classname);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }

        return tempclass;
    }

    public String getGraphConfigFile() {
        return graphConfigFile;
    }

    public void setGraphConfigFile(String graphConfigFile) {
        this.graphConfigFile = graphConfigFile;
    }

    /**
     * 获取数据源的名字
     *
     * @return 数据源名称列表
     */
    public String[] getDataSourceNames() {
        return dsNames;
    }

    /**
     * 外部模块调用此函数向本效果发送数据，dsname为数据源名称，用以标识此数据属于哪一个数据源
     *
     * @param object 数据对象
     * @param dsname 数据源名
     */
    public void sendData(Object object, String dsname) {
        // The arguments are passed to updateSampling in swapped order, name first.
        updateSampling(dsname, object);
    }

    /**
     * 外部模块调用此函数向本效果发送数据
     *
     * @param object 数据对象
     */
    public void sendData(Object object) {
    }

    /**
     * 将本图形存为PNG图片
     *
     * @throws IOException IO异常
     */
    public void saveRPGraphAsPNG() throws IOException {
        // chartPanel is assigned only in initGraph, so a graph must be built first; JFreeChart's
        // doSaveAs asks the user for a file and writes the chart there as PNG.
        chartPanel.doSaveAs();
    }

    /**
     * 将本图形存为GIF图片，此功能未实现
     *
     * @throws IOException IO异常，此功能未实现
     */
    public void saveRPGraphAsGIF() throws IOException {
    }

    /**
     * 将本图形存为JPEG图片，此功能未实现
     *
     * @throws IOException IO异常，此功能未实现
     */
    public void saveRPGraphAsJPEG() throws IOException {
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    public void setResourceBundle(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    public int getXyplotType() {
        return xyplotType;
    }

    /**
     * initGraph overwrites this from CompareGraph, so a value set before initGraph is replaced.
     */
    public void setXyplotType(int xyplotType) {
        this.xyplotType = xyplotType;
    }
}
