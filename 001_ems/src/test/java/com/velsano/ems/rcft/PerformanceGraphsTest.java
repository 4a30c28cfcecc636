/*
 * Drives the performance dialogs of the client end to end and compares what they show with values
 * read straight from the SNMP device. Class setup starts the device, hands the shared messages
 * list to DemoNe.answer and opens the NE frame. Each test opens its dialog the way a menu
 * TaskAction does, works its Swing components on the event thread and closes it. Each test ends by
 * expecting the messages list to be empty, so any message raised during a test fails it. Teardown
 * puts the singleton poller back to a 5-second interval before stopping it, because the first test
 * changes that interval.
 */
package com.velsano.ems.rcft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.TaskAction;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.templet.client.dialog.GeneralSnmpDialog;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSource;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.dialog.DynamicChartDialog;
import com.velsano.ems.templet.client.rpgraph.panel.GraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.RPBarGraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.RPGuageGraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.RPPlotGraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.RPThermometerGraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.SnmpPerfTablePanel;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The performance dialogs of the rcft profiles (E1 card: real-time graphs and the 24-hour chart; NE:
 * counter tables, metric pickers, sampling interval), run from their menu items as TaskAction does, against
 * the stand-in device started here on a free port.
 */
public class PerformanceGraphsTest {
  /**
   * Prefix of the performance counters; a test appends a column and row suffix, e.g. "5.2.1",
   * which the chart asserts name as In packets of slot 2 port 1.
   */
  private static final String PERF = ".1.3.6.1.4.1.55555.1.4.1.1.";
  /**
   * Prefix of the 15-minute history; the last suffix is the interval number, 1 being the latest
   * and 96 the oldest.
   */
  private static final String HISTORY = ".1.3.6.1.4.1.55555.1.4.2.1.";
  private static SnmpDevice device;
  private static GeneralContextKeeper keeper;
  /**
   * Synchronized because messages can be added from threads other than the test thread while the
   * test reads the list.
   */
  private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

  @BeforeClass
  public static void openTheNe() throws Exception {
    device = DemoNe.startDevice();
    DemoNe.answer(messages, 0);
    keeper = DemoNe.open(device);
  }

  @AfterClass
  public static void closeTheNe() throws Exception {
    // The answerer is cleared first so that nothing raised while the dialogs and frame shut down
    // is routed into a list no test will check.
    Poster.answerer = null;
    // The poller is a singleton that outlives this class, so the interval of 3 set by the first
    // test is put back before the poller is stopped.
    DataSourcePoller.getInstance().setSamplingInterval(5);
    DataSourcePoller.getInstance().stopPoller();
    DemoNe.closeFrame(keeper);
    device.stop();
  }

  @Test
  public void realTimeGraphsOfTheE1CardSampleTheDeviceAtTheSetInterval() throws Exception {
    // The interval is typed into the dialog's first text field and saved, and the assertion checks
    // that the singleton poller took the new value.
    GeneralSnmpDialog interval = open(ne(), "rcft.task.sampling_interval");
    DemoNe.onEdt(() -> DemoNe.findAll(interval, JTextField.class).get(0).setText("3"));
    DemoNe.click(button(interval, "Save"));
    assertEquals(3, DataSourcePoller.getInstance().getSamplingInterval());
    close(interval);

    // The counter is read before the dialog opens. The first sample charted must lie between this
    // reading and a later one, because the counter only grows.
    long inPktsBefore = device.get(PERF + "5.2.1").toLong();
    GeneralSnmpDialog dialog = open(card("/ne=1/shelf=1/slot=2/card=1.2"), "rcft.task.realtime_perf");
    try {
      assertEquals(4, dialog.getTablePanel().getTabCount());
      RPPlotGraphPanel plot = DemoNe.findAll(dialog, RPPlotGraphPanel.class).get(0);
      RPBarGraphPanel bar = DemoNe.findAll(dialog, RPBarGraphPanel.class).get(0);
      MeterPlot gauge = (MeterPlot) chart(DemoNe.findAll(dialog, RPGuageGraphPanel.class).get(0)).getChart().getPlot();
      ThermometerPlot thermometer =
          (ThermometerPlot) chart(DemoNe.findAll(dialog, RPThermometerGraphPanel.class).get(0)).getChart().getPlot();
      // Polls for up to 10000 ms until the plot and the bar each hold a sample and the gauge has
      // left 0, so the value checks below do not race the first poll.
      DemoNe.waitFor(() -> series(plot, "In packets").getItemCount() > 0 && series(bar, "CRC errors").getItemCount() > 0
          && gauge.getDataset().getValue().intValue() != 0, 10000, messages);

      double inPkts = series(plot, "In packets").getValue(0).doubleValue();
      assertTrue(inPkts + " since " + inPktsBefore,
          inPkts >= inPktsBefore && inPkts <= device.get(PERF + "5.2.1").toLong());
      assertTrue(series(plot, "Out packets").getItemCount() > 0);
      // The gauge and the thermometer are asserted as exact values, unlike the packet counter,
      // which is checked against a range.
      assertEquals(34, gauge.getDataset().getValue().intValue());
      assertEquals(41, thermometer.getDataset().getValue().intValue());
    } finally {
      close(dialog);
    }
    assertEquals("[]", messages.toString());
  }

  @Test
  public void counterTablesChartAndClearAndMetricPickersChartTheirChoice() throws Exception {
    GeneralSnmpDialog dialog = open(ne(), "rcft.task.performance");
    try {
      SnmpPerfTablePanel counters = DemoNe.findAll(dialog, SnmpPerfTablePanel.class).get(0);
      JTable table = counters.getTableObject();
      DemoNe.waitFor(() -> table.getRowCount() == 6, 10000, messages);
      AbstractButton chart = button(counters, "Chart");
      // Chart stays disabled until cells are selected in the table.
      assertFalse(chart.isEnabled());

      // a column of three cells: the compare graph of In packets of E1 ports 1-3
      int inPkts = table.getColumnModel().getColumnIndex("In packets");
      // The first changeSelection anchors row 0 and the second extends the selection to row 2,
      // giving three cells in one column. The synthetic mouse release is what the panel reacts to
      // before the Chart button becomes enabled.
      DemoNe.onEdt(() -> {
        table.changeSelection(0, inPkts, false, false);
        table.changeSelection(2, inPkts, false, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
      });
      assertTrue(chart.isEnabled());
      DemoNe.onEdt(() -> chart.doClick());
      DynamicChartDialog graph = DemoNe.window(DynamicChartDialog.class, messages);
      DataSource source = DemoNe.findAll(graph, GraphPanel.class).get(0).getDataSource();
      // The OIDs are put into a TreeSet so the check does not depend on their order; the names are
      // compared in the order the data source returns them.
      assertEquals("[.1.3.6.1.4.1.55555.1.4.1.1.5.2.1, .1.3.6.1.4.1.55555.1.4.1.1.5.2.2, .1.3.6.1.4.1.55555.1.4.1.1.5.2.3]",
          new TreeSet<String>(Arrays.asList(source.getSamplingOIDs())).toString());
      assertEquals("[Slot 2 Port 1 In packets, Slot 2 Port 2 In packets, Slot 2 Port 3 In packets]",
          Arrays.toString(source.getSamplingOIDNames()));
      DemoNe.click(button(graph, "Close"));
      assertFalse(graph.isShowing());

      // Clear: counters from 0, then what they grew by; the gauge column stays as read
      int utilization = table.getColumnModel().getColumnIndex("Utilization (%)");
      // After Clear the table shows the counter's growth since the clear rather than its raw
      // value. For example, with 1000 before and 1040 on the device later, the refreshed cell must
      // lie in 1..40. The utilization column is not reset.
      long before = Long.parseLong(table.getValueAt(0, inPkts).toString());
      DemoNe.click(button(counters, "Clear"));
      assertEquals("0", table.getValueAt(0, inPkts));
      assertEquals("27", table.getValueAt(0, utilization).toString());
      DemoNe.click(dialog.getRefreshBtn());
      DemoNe.waitFor(() -> !"0".equals(table.getValueAt(0, inPkts).toString()), 10000, messages);
      long grown = Long.parseLong(table.getValueAt(0, inPkts).toString());
      assertTrue(grown + " after " + before, grown > 0 && grown <= device.get(PERF + "5.2.1").toLong() - before);
      // Row 3's In packets stays at 0 after the refresh, unlike row 0.
      assertEquals("0", table.getValueAt(3, inPkts).toString());
      assertEquals("27", table.getValueAt(0, utilization).toString());

      // the metric x port picker: Out packets of E1-2
      DemoNe.onEdt(() -> dialog.getTablePanel().setSelectedIndex(2));
      Container e1 = (Container) dialog.getTablePanel().getSelectedComponent();
      List<JCheckBox> boxes = DemoNe.findAll(e1, JCheckBox.class);
      assertEquals(12, boxes.size());
      DemoNe.click(boxes.get(4));
      DemoNe.click(button(e1, "Chart"));
      DataSource picked = DemoNe.findAll(e1, GraphPanel.class).get(0).getDataSource();
      assertEquals("[.1.3.6.1.4.1.55555.1.4.1.1.6.2.2]", Arrays.toString(picked.getSamplingOIDs()));
      assertEquals("[Out packets(E1-2)]", Arrays.toString(picked.getSamplingOIDNames()));
      DemoNe.click(button(e1, "Return"));
      assertTrue(DemoNe.findAll(e1, GraphPanel.class).isEmpty());

      // the metric list: ETH-2 out octets
      DemoNe.onEdt(() -> dialog.getTablePanel().setSelectedIndex(3));
      Container eth = (Container) dialog.getTablePanel().getSelectedComponent();
      DemoNe.click(DemoNe.findAll(eth, JCheckBox.class).get(3));
      DemoNe.click(button(eth, "Chart"));
      GraphPanel ethGraph = DemoNe.findAll(eth, GraphPanel.class).get(0);
      assertEquals("[.1.3.6.1.4.1.55555.1.4.1.1.4.3.2]", Arrays.toString(ethGraph.getDataSource().getSamplingOIDs()));
      // The empty task runs after any events already queued on the event thread, so the chart has
      // been laid out before its width is checked.
      DemoNe.onEdt(() -> { });
      assertTrue("the chart is laid out", ethGraph.getWidth() > 0);
    } finally {
      close(dialog);
    }
    assertEquals("[]", messages.toString());
  }

  @Test
  public void the24HourChartShowsTheCardsHistoryAndItsCheckboxesPickTheSeries() throws Exception {
    GeneralSnmpDialog dialog = open(card("/ne=1/shelf=1/slot=2/card=1.2"), "rcft.task.perf_24h");
    try {
      TimeSeriesCollection data = (TimeSeriesCollection) chart(dialog).getChart().getXYPlot().getDataset();
      // Waits until the chart holds exactly one series with all 96 intervals, each 15 minutes
      // apart.
      DemoNe.waitFor(() -> data.getSeriesCount() == 1 && data.getSeries(0).getItemCount() == 96, 10000, messages);
      TimeSeries in = data.getSeries(0);
      assertEquals("In packets (15 min)", in.getName());
      // interval 96 is the oldest, 1 the latest, 15 minutes apart
      assertEquals(device.get(HISTORY + "4.2.1.96").toLong(), in.getValue(0).longValue());
      assertEquals(device.get(HISTORY + "4.2.1.1").toLong(), in.getValue(95).longValue());
      // Interval 96 is at index 0 and interval 1 at index 95, so the start times differ by 95 × 15
      // min = 5,130,000 ms.
      assertEquals(95 * 15 * 60 * 1000L,
          in.getTimePeriod(95).getStart().getTime() - in.getTimePeriod(0).getStart().getTime());

      List<JCheckBox> boxes = DemoNe.findAll(dialog, JCheckBox.class);
      assertEquals("CRC errors (15 min)", boxes.get(1).getText());
      // CRC errors is switched on before In packets is switched off, which leaves a single series,
      // now read from the CRC history.
      DemoNe.click(boxes.get(1));
      DemoNe.click(boxes.get(0));
      assertEquals(1, data.getSeriesCount());
      assertEquals("CRC errors (15 min)", data.getSeries(0).getName());
      assertEquals(device.get(HISTORY + "5.2.1.1").toLong(), data.getSeries(0).getValue(95).longValue());
    } finally {
      close(dialog);
    }
    assertEquals("[]", messages.toString());
  }

  private static MgtObjectController controller() {
    // The controller is looked up from the parameters of the context opened in class setup.
    return ContextManager.getMgtObjectController(keeper.getContext().getParams());
  }

  private static MgtObject ne() {
    return controller().getMgtObject();
  }

  private static MgtObject card(String id) {
    // Scans all CARD objects for a matching CARD_ID and fails the test if none matches.
    for (MgtObject card : controller().getMgtObjectByType("CARD")) {
      if (card.getObjectInfo().getStringValue("CARD_ID").equals(id)) {
        return card;
      }
    }
    throw new AssertionError("no card " + id);
  }

  /** Runs the object's menu item as its TaskAction does and returns the dialog it opens. */
  private static GeneralSnmpDialog open(MgtObject object, String item) throws Exception {
    CommandContext context = keeper.getContext();
    ObjResource menuitem = DemoNe.menuItem(context, object, item);
    // currentObject is set before the action runs, so the object the dialog works on is the one
    // passed in here.
    controller().currentObject = object;
    TaskAction action = new TaskAction(context, menuitem);
    // Posted with invokeLater so that the test thread stays free to wait for the dialog window
    // with DemoNe.window.
    SwingUtilities.invokeLater(() -> action.actionPerformed(null));
    return DemoNe.window(GeneralSnmpDialog.class, messages);
  }

  private static void close(GeneralSnmpDialog dialog) throws Exception {
    DemoNe.click(dialog.getCloseBtn());
    assertFalse(dialog.isShowing());
  }

  private static ChartPanel chart(Container root) {
    return DemoNe.findAll(root, ChartPanel.class).get(0);
  }

  private static TimeSeries series(GraphPanel panel, String name) {
    // The chart's dataset is a TimeSeriesCollection, and the series is looked up by its key.
    return ((TimeSeriesCollection) chart(panel).getChart().getXYPlot().getDataset()).getSeries(name);
  }

  private static AbstractButton button(Container root, String text) {
    for (AbstractButton b : DemoNe.findAll(root, AbstractButton.class)) {
      // Only showing buttons match, so a button with the same text on a hidden tab or page is
      // skipped.
      if (text.equals(b.getText()) && b.isShowing()) {
        return b;
      }
    }
    throw new AssertionError("no button " + text);
  }
}
