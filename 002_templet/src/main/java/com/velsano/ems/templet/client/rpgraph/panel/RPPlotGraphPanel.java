/*
 * Shows sampled values as a JFreeChart time-series chart with a crosshair. When the ShowTable
 * setting is true, it also shows a table below the chart with one row per TimeSeriesCollection in
 * collections. initGraph reads the display settings, builds the table and seeds each row's
 * check-box label. postProcess feeds each sample's CurrentValue and LastMetricValue into the
 * matching row, and the table model turns them into current, minimum, maximum, running average and
 * total. Ticking or clearing a row's check box goes through CheckBoxCellEditor to the model's
 * column-0 setter, which adds or removes that row's series from the chart datasets. On a
 * finished-drawing event, chartProgress reads the crosshair position and writes the neighbouring
 * data items into the model.
 */
package com.velsano.ems.templet.client.rpgraph.panel;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.util.Resource;
import com.velsano.ems.templet.client.rpgraph.util.Utility;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class RPPlotGraphPanel
    extends TimeSeriesGraphPanel
    implements ChartProgressListener, ComponentListener {

  /**
   * Separator between a series name and its check state inside a column-0 cell value; sl is the
   * separator followed by "true", so a cell holding name + sl is a checked row.
   */
  public static final String sp = "#~@^";
  public static final String sl = "#~@^true";

  DataSourcePoller poller = null;

  /**
   * Stays null unless initGraph runs with ShowTable true; every write to it in postProcess and
   * chartProgress is guarded by showTable.
   */
  private RPPlotGraphTableModel1 model;
  private boolean showTable = false;
  private boolean showMin = false;
  private boolean showMax = false;
  private boolean showTotal = false;

  /**
   * Class object for org.jfree.data.time.Second, resolved on first need in the model's column-0
   * setter and then shared by every instance.
   */
  static Class secondClass;

  JTable selectedDataTable = null;
  JScrollPane scrollpane = null;

  /**
   * Series names found in collections at init, each mapped to true; the model's column-0 setter
   * only adds or removes series whose name maps to true.
   */
  Hashtable<String, Boolean> hashtable = new Hashtable<String, Boolean>();

  public RPPlotGraphPanel() {
  }

  public void initGraph(ObjService gconfig) {
    super.initGraph(gconfig);
    // Defaults: the table and the total column are off unless the setting is "true", the minimum
    // and maximum columns are on unless it is "false", and a missing (null) setting takes the
    // default.
    String showtable = gconfig.getStringValue("ShowTable");
    String showmin = gconfig.getStringValue("ShowMin");
    String showmax = gconfig.getStringValue("ShowMax");
    String showtotal = gconfig.getStringValue("ShowTotal");
    if (showtable != null && showtable.equalsIgnoreCase("true")) {
      this.showTable = true;
    }
    else {
      this.showTable = false;
    }
    if (showmin != null && showmin.equalsIgnoreCase("false")) {
      this.showMin = false;
    }
    else {
      this.showMin = true;
    }

    if (showmax != null && showmax.equalsIgnoreCase("false")) {
      this.showMax = false;
    }
    else {
      this.showMax = true;
    }
    if (showtotal != null && showtotal.equalsIgnoreCase("true")) {
      this.showTotal = true;
    }
    else {
      this.showTotal = false;
    }

    if (showTable) {
      model = new RPPlotGraphTableModel1(collections.length);
      selectedDataTable = new JTable(model);
      for (int i = 0; i < collections.length; i++) {
        TimeSeries ts = null;
        try {
          ts = collections[i].getSeries(0);
        }
        catch (Exception ex) {
        }
        if (ts != null) {
          // The label is stored before the name enters hashtable, so this first column-0 write
          // finds no entry and adds no second series (unless an earlier row already used the same
          // name); later writes from the check-box editor do act.
          model.setValueAt(ts.getName() + sl, i, 0);
          this.hashtable.put(ts.getName(), true);
        }
      }

      // Column 0 gets a check-box renderer and editor that split the label at sp; columns 1 to 5
      // show the formatted strings the model stores.
      selectedDataTable.getColumnModel().setColumnMargin(2);
      selectedDataTable.getColumnModel().getColumn(0).setCellRenderer(new
          CheckBoxRenderer());
      JCheckBox checkBox = new JCheckBox();
      checkBox.setHorizontalAlignment(JCheckBox.LEFT);
      selectedDataTable.getColumnModel().getColumn(0).setCellEditor(new
          CheckBoxCellEditor(checkBox));
      selectedDataTable.getColumnModel().getColumn(1).setCellRenderer(new
          DefaultTableCellRenderer());
      selectedDataTable.getColumnModel().getColumn(2).setCellRenderer(new
          DefaultTableCellRenderer());
      selectedDataTable.getColumnModel().getColumn(3).setCellRenderer(new
          DefaultTableCellRenderer());
      selectedDataTable.getColumnModel().getColumn(4).setCellRenderer(new
          DefaultTableCellRenderer());
      selectedDataTable.getColumnModel().getColumn(5).setCellRenderer(new
          DefaultTableCellRenderer());

      // Minimum, maximum and total columns are shrunk to zero width rather than removed, so the
      // model's column indexes 0 to 5 still match the view.
      if (!this.showMin) {
        this.hideTableColumn(selectedDataTable, 2);
      }
      if (!this.showMax) {
        this.hideTableColumn(selectedDataTable, 3);
      }
      if (!this.showTotal) {
        this.hideTableColumn(selectedDataTable, 5);
      }

      JPanel jpanel1 = new JPanel(new BorderLayout());
      jpanel1.setPreferredSize(new Dimension(400, 85));
      scrollpane = new JScrollPane(selectedDataTable);
      jpanel1.add(scrollpane, BorderLayout.CENTER);
      // The table sits in a strip 85 pixels high under the chart, and the component listener keeps
      // its column widths fitted to the panel width.
      add(jpanel1, BorderLayout.SOUTH);

      this.addComponentListener(this);
    }
    chart.getXYPlot().setDomainCrosshairVisible(true);
    chart.getXYPlot().setDomainCrosshairLockedOnData(true);
    chart.getXYPlot().setRangeCrosshairVisible(true);
    // A CrossHair child object sets both crosshair colours through getColor; without one, both are
    // red.
    ObjService corsshaircolor = gconfig.objectAt("CrossHair", 0);
    if (corsshaircolor != null) {
      Color crosscolor = getColor(corsshaircolor);

      {
        chart.getXYPlot().setDomainCrosshairPaint(crosscolor);
        chart.getXYPlot().setRangeCrosshairPaint(crosscolor);
      }
    }
    else {
      chart.getXYPlot().setDomainCrosshairPaint(Color.RED);
      chart.getXYPlot().setRangeCrosshairPaint(Color.RED);
    }

    String yRangeMin = gconfig.getStringValue("YRangeMin");
    String yRangeMax = gconfig.getStringValue("YRangeMax");
    // Both bounds must parse. A missing setting makes parseDouble throw NullPointerException and a
    // non-number throws NumberFormatException; either is swallowed, so the axis keeps the range it
    // had.
    try {
      double min = Double.parseDouble(yRangeMin);
      double max = Double.parseDouble(yRangeMax);
      chart.getXYPlot().getRangeAxis().setRange(min, max);
    }
    catch (Exception ex) {}
  }

  /**
   * Hides a column by setting its width limits and widths to zero, both on the table's column
   * model and through the table header's column model.
   */
  private void hideTableColumn(JTable table, int column) {
    TableColumn tc = table.getColumnModel().getColumn(column);
    tc.setMaxWidth(0);
    tc.setPreferredWidth(0);
    tc.setWidth(0);
    tc.setMinWidth(0);
    table.getTableHeader().getColumnModel().getColumn(column).
        setMaxWidth(0);
    table.getTableHeader().getColumnModel().getColumn(column).
        setMinWidth(0);
  }

  /**
   * Builds a time-series chart over the given dataset, which must be an XYDataset, with an empty
   * title and axis labels, a legend and tooltips, and no URLs.
   */
  public JFreeChart createChart(Dataset dataset) {
    XYDataset xydataset = (XYDataset)dataset;
    JFreeChart jfreechart = ChartFactory.createTimeSeriesChart("", "", "",
        xydataset, true, true, false);

    return jfreechart;
  }

  /**
   * Writes a sample into the table row whose series is named name; object must be an ObjService
   * whose CurrentValue and LastMetricValue parse as doubles. The current value goes to columns 1,
   * 2 and 3, where the model keeps it as the current value, running minimum and running maximum
   * and updates the average.
   */
  protected void postProcess(String name, Object object) {

    // Type 0: each collection holds one series and row i shows collections[i]; the first row whose
    // series matches is updated and the search stops.
    if (xyplotType == 0) {
      for (int i = 0; i < collections.length; i++) {
        TimeSeries ts = null;

        try {
          ts = collections[i].getSeries(0);
        }
        catch (Exception ex) {
        }

        if (ts != null && ts.getName().equals(name) && showTable) {
          Double d = new Double( ( (ObjService) object).getStringValue(
              "CurrentValue"));
          model.setValueAt(d, i, 1);
          model.setValueAt(d, i, 2);
          model.setValueAt(d, i, 3);

          d = new Double( ( (ObjService) object).getStringValue(
              "LastMetricValue"));
          model.setValueAt(d, i, 5);
          return;
        }
      }
    }
    else {
      // Other types: collections[0] also holds the series of the other rows. Row 0's own series is
      // taken to be the first series in collections[0] found in no other collection. For example,
      // if collections[0] holds A and B and collections[1] holds B, the result is position 0,
      // which is A.
      boolean isFirstBeSelected = false;
      int iFirstPosition = -1;
      for (int i = 0; i < collections[0].getSeriesCount(); i++) {
        int iFirstBeSelected = 0;
        TimeSeries ts = collections[0].getSeries(i);
        for (int j = 1; j < collections.length; j++) {
          TimeSeries ts1 = collections[j].getSeries(ts.getName());
          if (ts1 != null) {
            iFirstBeSelected++;
            break;
          }
        }
        if (iFirstBeSelected == 0) {
          isFirstBeSelected = true;
          iFirstPosition = i;
          break;
        }
      }
      // getSeries(iFirstPosition) is only reached when a position was found, because &&
      // short-circuits.
      if (isFirstBeSelected && collections[0].getSeries(iFirstPosition).getName().equals(name)
          && showTable) {
        Double d = new Double( ( (ObjService) object).getStringValue(
            "CurrentValue"));
        model.setValueAt(d, 0, 1);
        model.setValueAt(d, 0, 2);
        model.setValueAt(d, 0, 3);

        d = new Double( ( (ObjService) object).getStringValue(
            "LastMetricValue"));
        model.setValueAt(d, 0, 5);
      }
      // Rows 1 and up: the row's series is looked up by name in collections[0], and the first row
      // whose name equals name is updated.
      for (int i = 1; i < collections.length; i++) {
        TimeSeries ts = null;
        try {
          ts = collections[i].getSeries(0);
        }
        catch (Exception ex) {
        }
        if (ts != null) {
          TimeSeries ts1 = collections[0].getSeries(ts.getName());
          if (ts1 != null) {
            if (ts1.getName().equals(name) && showTable) {
              Double d = new Double( ( (ObjService) object).getStringValue(
                  "CurrentValue"));
              model.setValueAt(d, i, 1);
              model.setValueAt(d, i, 2);
              model.setValueAt(d, i, 3);

              d = new Double( ( (ObjService) object).getStringValue(
                  "LastMetricValue"));
              model.setValueAt(d, i, 5);
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Registers this panel with the shared DataSourcePoller and invokes run() directly, so polling
   * runs on the calling thread.
   */
  private void simulate() {

    this.poller = DataSourcePoller.getInstance();

    this.poller.addDataSourceListener(this);
    poller.run();
  }

  /**
   * Demo entry point: builds an XYPlot-type panel from getRPGraphObj's configuration, starts
   * polling through simulate, then shows the panel centred in a frame.
   */
  public static void main(String[] args) throws Exception {

    ApplicationFrame mainframe = new ApplicationFrame("test");

    RPPlotGraphPanel panel = new RPPlotGraphPanel();
    panel.setGraphType("XYPlot");
    ObjService config = panel.getRPGraphObj();
    panel.setGraphConfig(config);

    panel.initGraph();
    panel.simulate();

    mainframe.getContentPane().add(panel);
    mainframe.pack();
    RefineryUtilities.centerFrameOnScreen(mainframe);
    mainframe.setVisible(true);

  }

  /**
   * Only event type 2, the end of chart drawing in JFreeChart, is handled. The domain crosshair
   * value is a millisecond time, and the series item in that second is found. The
   * middle-millisecond times and values of the item before it, the item itself and the item after
   * it are passed to the model at columns 1 and 2, 3 and 4, and 5 and 6.
   */
  public void chartProgress(ChartProgressEvent chartprogressevent) {
    if (chartprogressevent.getType() != 2) {
      return;
    }
    JFreeChart jfreechart = this.chart;

    int count = collections.length;

    if (jfreechart != null) {
      XYPlot xyplot = jfreechart.getXYPlot();
      xyplot.getDataset();
      double d = xyplot.getDomainCrosshairValue();
      long l = (long) d;

      for (int i = 0; i < count; i++) {

        TimeSeries ts = null;
        try {
          ts = collections[i].getSeries(0);
        }
        catch (Exception ex) {
        }

        if (ts != null) {
          int itemcount = ts.getItemCount();
          // getIndex is negative when no item falls in that second, and then the row is skipped.
          int j = ts.getIndex(new Second(new Date(l)));
          if (j >= 0 && showTable) {

            // A previous item exists only when j is above 0, and a next one only when j + 1 <
            // itemcount. For example, j = 0 with three items writes only the middle and next
            // pairs.
            if (itemcount > 1 && j != 0) {
              TimeSeriesDataItem timeseriesdataitem = ts.getDataItem(j - 1);
              // previous data
              long l2 = timeseriesdataitem.getPeriod().getMiddleMillisecond();
              double d2 = timeseriesdataitem.getValue().doubleValue();
              model.setValueAt(new Long(l2), i, 1);
              model.setValueAt(new Double(d2), i, 2);
            }
            TimeSeriesDataItem timeseriesdataitem0 = ts.getDataItem(j);
            // middle data
            long l1 = timeseriesdataitem0.getPeriod().getMiddleMillisecond();
            double d1 = timeseriesdataitem0.getValue().doubleValue();
            model.setValueAt(new Long(l1), i, 3);
            model.setValueAt(new Double(d1), i, 4);
            if (itemcount > j + 1) {
              TimeSeriesDataItem timeseriesdataitem1 = ts.getDataItem(j + 1);
              // next data
              long l3 = timeseriesdataitem1.getPeriod().getMiddleMillisecond();
              double d3 = timeseriesdataitem1.getValue().doubleValue();
              model.setValueAt(new Long(l3), i, 5);
              model.setValueAt(new Double(d3), i, 6);
            }

          }

        }
      }

    }
  }

  public boolean isShowTable() {
    return showTable;
  }

  public void setShowTable(boolean showTable) {
    this.showTable = showTable;
  }

  class RPPlotGraphTableModel1
      extends AbstractTableModel
      implements TableModel {

    /**
     * data holds one row per collection with six columns; total[i] holds the running sum (index 0)
     * and count (index 1) behind column 4's average.
     */
    private Object data[][];
    private Object total[][];
    NumberFormat nfForAverage = NumberFormat.getInstance();
    NumberFormat nfForOther = NumberFormat.getInstance();

    public int getColumnCount() {
      return 6;
    }

    public int getRowCount() {
      return data.length;
    }

    public Object getValueAt(int i, int j) {
      return data[i][j];
    }

    /**
     * Null values are ignored. Column 0 takes a label of the form name + sp + state and adds or
     * removes the chart series; columns 1, 2, 3 and 5 take a Double and store it as a formatted
     * string; other columns only fire the change event.
     */
    public void setValueAt(Object obj, int i, int j) {
      if (obj != null) {
        if (j == 0) {
          data[i][j] = obj;
          String str = data[i][0].toString();
          // For a name not mapped to true in hashtable, the chart is left unchanged, though the
          // label itself is still stored.
          if (hashtable.get(str.substring(0, str.indexOf(sp))) != null &&
              hashtable.get(str.substring(0, str.indexOf(sp))).
              booleanValue()) {
            if (str.indexOf(sl) != -1) {
              // then add series
              int horizontalrange = Utility.parseInt(graphConfig.
                  getStringValue("HorizontalRange"));
              int samplinginterval = Utility.parseInt(graphConfig.
                  getStringValue("SamplingInterval"));
              int historyCount = (5 * horizontalrange * 1000)
                  / (samplinginterval > 0 ? samplinginterval * 1000 : 1000);
              TimeSeries dsTimeSeries = new TimeSeries(str.substring(0,
                  str.indexOf(sp)), secondClass != null ? secondClass :
                  (secondClass = GraphPanel.createClass(""
                  + "org.jfree.data.time.Second")));
              dsTimeSeries.setHistoryCount(historyCount);
              // Non-zero types add the same TimeSeries object to the row's collection and to
              // collections[0], each only when no series of that name is there yet. For row 0, the
              // second check finds the series just added, so it is not added twice.
              if (xyplotType != 0) {
                boolean alreadyAdded = false;
                TimeSeriesCollection tc = collections[i];
                for (int p = 0; p < tc.getSeriesCount(); p++) {
                  String name = tc.getSeriesName(p);
                  if (name.equals(str.substring(0, str.indexOf(sp)))) {
                    alreadyAdded = true;
                    break;
                  }
                }
                if (!alreadyAdded) {
                  tc.addSeries(dsTimeSeries);
                }
                alreadyAdded = false;
                tc = collections[0];
                for (int p = 0; p < tc.getSeriesCount(); p++) {
                  String name = tc.getSeriesName(p);
                  if (name.equals(str.substring(0, str.indexOf(sp)))) {
                    alreadyAdded = true;
                    break;
                  }
                }
                if (!alreadyAdded) {
                  tc.addSeries(dsTimeSeries);
                }
              }
              else {
                collections[i].addSeries(dsTimeSeries);
              }
            }
            else {
              //remove series
              if (xyplotType != 0) {
                // Removal mirrors adding: the first series with that name leaves the row's
                // collection and collections[0]. Type 0 removes series 0, the row's only series.
                TimeSeriesCollection tc = collections[i];
                for (int p = 0; p < tc.getSeriesCount(); p++) {
                  String name = tc.getSeriesName(p);
                  if (name.equals(str.substring(0, str.indexOf(sp)))) {
                    tc.removeSeries(p);
                    break;
                  }
                }
                tc = collections[0];
                for (int p = 0; p < tc.getSeriesCount(); p++) {
                  String name = tc.getSeriesName(p);
                  if (name.equals(str.substring(0, str.indexOf(sp)))) {
                    tc.removeSeries(p);
                    break;
                  }
                }
              }
              else {
                TimeSeriesCollection tc = collections[i];
                tc.removeSeries(0);
              }

              // Clearing column 1 also restarts the average, because the next column-1 write finds
              // null there and resets total[i].
              for (int n = 1; n <= 5; n++) {
                data[i][n] = null;
              }
            }
          }
        }
        else if (j == 1) {
          // A non-null column 1 means a value was stored before, so the sum and count grow. For
          // example, 3 then 5 give sum 8, count 2 and an average of 4.00.
          if (data[i][j] != null) {
            total[i][0] = new Double( ( (Double) obj).doubleValue() +
                ( (Double) total[i][0]).doubleValue());
            total[i][1] = new Double(1.0 + ( (Double) total[i][1]).doubleValue());
          }
          else {
            total[i][0] = obj;
            total[i][1] = new Double(1);
          }
          data[i][j] = nfForOther.format( ( (Double) obj).doubleValue());
          data[i][4] = nfForAverage.format( ( (Double) total[i][0]).
                                           doubleValue()
                                           / ( (Double) total[i][1]).
                                           doubleValue());
        }
        else if (j == 2) {
          if (data[i][j] != null) {
            // The minimum is kept by parsing the stored string back with the same formatter and
            // replacing it only when the new value is lower; column 3 does the same for the
            // maximum.
            if ( ( (Double) obj).doubleValue() < nfForOther.parse( (String) data[i][j], new ParsePosition(0)).doubleValue()) {
              data[i][j] = nfForOther.format( ( (Double) obj).doubleValue());
            }
          }
          else {
            data[i][j] = nfForOther.format( ( (Double) obj).doubleValue());
          }
        }
        else if (j == 3) {
          if (data[i][j] != null) {
            if ( ( (Double) obj).doubleValue() >
                nfForOther.parse( (String) data[i][j], new ParsePosition(0)).doubleValue()) {
              data[i][j] = nfForOther.format( ( (Double) obj).doubleValue());
            }
          }
          else {
            data[i][j] = nfForOther.format( ( (Double) obj).doubleValue());
          }
        }
        else if (j == 5) {
          data[i][j] = nfForOther.format( ( (Double) obj).doubleValue());
        }
        fireTableDataChanged();
      }

    }

    /**
     * Only the column-0 check box is editable.
     */
    public boolean isCellEditable(int row, int col) {
      if (col > 0) {
        return false;
      }
      return true;
    }

    public String getColumnName(int i) {
      switch (i) {
        case 0:
          return Utility.getResourceString(Resource.RESOURCE,
                                           "SAMPLING_SERRIES_NAME");
        case 1:
          return Utility.getResourceString(Resource.RESOURCE, "CURRENT_VALUE");
        case 2:
          return Utility.getResourceString(Resource.RESOURCE, "MINIMUM_VALUE");
        case 3:
          return Utility.getResourceString(Resource.RESOURCE, "MAXMUM_VALUE");
        case 4:
          return Utility.getResourceString(Resource.RESOURCE, "AVERAGE_VALUE");
        case 5:
          return Utility.getResourceString(Resource.RESOURCE, "TOTAL_VALUE");
      }

      // Indexes outside 0 to 5 have no name.
      return null;
    }

    /**
     * i is the row count. Both formatters leave out grouping separators; the average shows at
     * least two fraction digits, and the other columns show only the digits the value needs, up to
     * the formatter's default maximum.
     */
    public RPPlotGraphTableModel1(int i) {
      data = new Object[i][6];
      total = new Object[i][2];
      nfForAverage.setMinimumFractionDigits(2);
      nfForAverage.setGroupingUsed(false);
      nfForOther.setMinimumFractionDigits(0);
      nfForOther.setGroupingUsed(false);
    }

  }

  /**********************CheckBoxRenderer********************************/
  class CheckBoxRenderer
      extends JCheckBox
      implements TableCellRenderer {
    public CheckBoxRenderer() {
      setHorizontalAlignment(JCheckBox.LEFT);
    }

    /**
     * Expects value to contain sp: the text before it becomes the label, and the box is checked
     * when the text after it equals "true", ignoring case.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      String str = value.toString();
      if (str.substring(str.indexOf(sp) + sp.length()).equalsIgnoreCase("true")) {
        setText(str.substring(0, str.indexOf(sp)));
        setSelected(new Boolean(true));
      }
      else {
        setText(str.substring(0, str.indexOf(sp)));
        setSelected(new Boolean(false));
      }

      return this;
    }
  }

  class CheckBoxCellEditor
      extends DefaultCellEditor {
    /**
     * Replaces the default delegate so the editor reads either a Boolean or a name + sp + state
     * label, and returns the label rebuilt as text + sp + "true" or "false". That string reaches
     * the model's column-0 setter, which adds or removes the series. The delegate also listens to
     * the box, so a click ends editing at once.
     */
    public CheckBoxCellEditor(final JCheckBox checkBox) {
      super(checkBox);
      editorComponent = checkBox;
      delegate = new EditorDelegate() {
        public void setValue(Object value) {
          boolean selected = false;
          if (value instanceof Boolean) {
            selected = ( (Boolean) value).booleanValue();
          }
          else if (value instanceof String) {
            selected = value.toString().indexOf(sl) != -1 ? true : false;
            checkBox.setText(value.toString().
                             substring(0, value.toString().indexOf(sp)));

          }
          checkBox.setSelected(selected);
        }

        public Object getCellEditorValue() {
          return checkBox.getText() + sp + new Boolean(checkBox.isSelected());
        }
      };
      checkBox.addActionListener(delegate);
    }

  }

  public synchronized void setColumnWidth(int panelWidth) {}

  public void componentHidden(ComponentEvent e) {}

  public void componentMoved(ComponentEvent e) {}

  /**
   * Only registered when the table exists; fits the table's columns to the panel's new width.
   */
  public void componentResized(ComponentEvent event) {
    if (event.getSource() == this) {
      com.velsano.ems.templet.client.rpgraph.util.Utility.autoSetColumWidth(
          selectedDataTable, event.getComponent().getSize().width);
    }
  }

  public void componentShown(ComponentEvent e) {}
}
