/*
 * Builds a time-based line chart in which each data source name gets its own series, kept in its
 * own collection. getTimeSeries fills the shared collections array. configChart then titles the
 * chart, sets up the date axis and calls addOtherAxis, which reads that array, so the series must
 * be built first. In trend mode each collection becomes a separate dataset with its own coloured
 * range axis; otherwise all series are merged into the first collection on one axis. Incoming
 * samples reach the series through updateSampling, found by series name.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.nms.platform.cnet.ObjService;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeSeriesGraphPanel extends GraphPanel {
    /**
     * Shared by all instances; it is filled when the first series is created and reused after
     * that.
     */
    private static Class secondClass = null;
    /**
     * One collection per data source, with indexes matching dsNames; each collection starts with
     * exactly one series.
     */
    protected TimeSeriesCollection[] collections = null;

    public JFreeChart createChart(Dataset dataset) {
        return null;
    }

    public void initGraph() {
        try {
            super.initGraph();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void configChart(ObjService graph) {
        String maintitle = graph.getStringValue("Name");
        maintitle = Utility.getResourceString(resourceBundle, maintitle);
        String horizontal = graph.getStringValue("HorizonLable");
        horizontal = Utility.getResourceString(resourceBundle, horizontal);
        chart.setTitle(maintitle);

        addOtherAxis();
        // Width of the visible time window in seconds; an empty or non-numeric setting parses to
        // 0.
        int horizontalrange = Utility.parseInt(graphConfig.getStringValue("HorizontalRange"));

        DateAxis dateaxis = (DateAxis) this.chart.getXYPlot().getDomainAxis();
        dateaxis.setLabel(horizontal);
        dateaxis.setVerticalTickLabels(true);
        // The axis works in milliseconds, so a range of 60 becomes a sliding 60000 ms window that
        // follows the newest data.
        dateaxis.setFixedAutoRange(horizontalrange * 1000);
        dateaxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
        dateaxis.setLowerMargin(0.01);
        dateaxis.setUpperMargin(0.01);
        dateaxis.setAutoRange(true);

        ValueAxis valueaxis = this.chart.getXYPlot().getRangeAxis();
        // The main value axis is labelled with the first data source name.
        valueaxis.setLabel(dsNames[0]);
    }

    public Dataset createDataset() {
        getTimeSeries();
        return null;
    }

    private TimeSeries[] getTimeSeries() {
        TimeSeries[] dsTimeSeries = null;

        int horizontalrange = Utility.parseInt(graphConfig.getStringValue("HorizontalRange"));

        int samplinginterval = Utility.parseInt(graphConfig.getStringValue("SamplingInterval"));

        // Keeps five windows' worth of history per series: a range of 60 and a sampling interval
        // of 5 give 5*60*1000/5000 = 60. An interval of 0 or less counts as one second, which
        // gives 300.
        int historyCount = (5 * horizontalrange * 1000) / (samplinginterval > 0 ? (samplinginterval * 1000) : 1000);

        int dscount = dsNames.length;
        dsTimeSeries = new TimeSeries[dscount];
        collections = new TimeSeriesCollection[dscount];
        for (int i = 0; i < dscount; i++) {
            dsTimeSeries[i] = new TimeSeries(dsNames[i], (secondClass != null) ? secondClass
                    : (secondClass = createClass("org.jfree.data.time.Second")));

            // Limits how far back each series keeps data, so a series stays bounded while samples
            // keep arriving.
            dsTimeSeries[i].setHistoryCount(historyCount);
            collections[i] = new TimeSeriesCollection(dsTimeSeries[i]);
        }

        return dsTimeSeries;
    }

    protected void addOtherAxis() {
        // Type 0 selects the trend layout; any other value selects the compare layout.
        if (xyplotType == 0) {
            addTrendGraphAxis();
        } else {
            addCompareGraphAxis();
        }
    }

    protected void addCompareGraphAxis() {
        XYPlot xyplot = chart.getXYPlot();
        // Starts at 1 because collections[0] is the target; the only series of each other
        // collection is added to it, so all lines share the first range axis.
        for (int i = 1; i < collections.length; i++) {
            TimeSeries ts = null;
            try {
                // getSeries(0) throws when a collection is empty, and such a collection is
                // skipped.
                ts = collections[i].getSeries(0);
            } catch (Exception ex) {
            }
            if (ts != null) {
                collections[0].addSeries(ts);
            }
        }
        xyplot.setDataset(collections[0]);
    }

    protected void addTrendGraphAxis() {
        XYPlot xyplot = chart.getXYPlot();
        for (int i = 0; i < this.collections.length; i++) {
            NumberAxis numberaxis = null;
            if (i == 0) {
                // The first collection becomes the plot's primary dataset and keeps the chart's
                // existing range axis.
                xyplot.setDataset(this.collections[i]);
                numberaxis = (NumberAxis) xyplot.getRangeAxis(i);
            } else {
                TimeSeries ts = null;
                try {
                    ts = collections[i].getSeries(0);
                } catch (Exception ex) {
                }
                if (ts != null) {
                    // Each further series gets a new axis named after it. Dataset, axis and
                    // renderer all use the same index i, so they line up.
                    numberaxis = new NumberAxis(ts.getName());
                    xyplot.setDataset(i, collections[i]);
                    xyplot.setRangeAxis(i, numberaxis);
                    xyplot.mapDatasetToRangeAxis(i, i);
                    // Draws lines only, with point shapes hidden.
                    xyplot.setRenderer(i, new XYLineAndShapeRenderer(){{setShapesVisible(false);}});
                }
            }
            // Colours each axis to match its series. This relies on legend items being in dataset
            // order, with one series per dataset.
            LegendItem legend = xyplot.getLegendItems().get(i);
            numberaxis.setLabelPaint(legend.getPaint());
            numberaxis.setTickLabelPaint(legend.getPaint());
        }
    }

    protected void updateSampling(String name, Object object) {
        for (int i = 0; i < this.collections.length; i++) {
            try {
                // Every collection is searched because in compare mode a series sits in the first
                // collection as well as in its own; a missing name gives null and is skipped.
                TimeSeries series = collections[i].getSeries(name);
                if (series != null) {
                    // Stamps the value at the current second, so a later sample within the same
                    // second replaces the earlier one; a non-numeric CurrentValue throws and is
                    // ignored.
                    series.addOrUpdate(new Second(), (new Double(((ObjService) object).getStringValue("CurrentValue"))));
                }
            } catch (Exception ex) {

            }
        }
        postProcess(name, object);

    }

    /**
     * Empty hook that runs after each sample update from updateSampling(String, Object).
     */
    protected void postProcess(String name, Object object) {

    }

    /**
     * Variant that takes an explicit time and a Double value; it does not call postProcess.
     */
    protected void updateSampling(String name, Object object, Second second) {
        for (int i = 0; i < this.collections.length; i++) {
            try {
                TimeSeries series = collections[i].getSeries(name);
                if (series != null) {
                    series.addOrUpdate(second, ((Double) object).doubleValue());
                }
            } catch (Exception ex) {

            }
        }

    }
}
