/*
 * Checks rules of the real-time graphs without a device or a dialog. It covers what a dynamic
 * counter data source sends per sample, with and without differences. It also covers how
 * SamplingIntervalPanel enforces the minimum interval on the shared DataSourcePoller, and that
 * RPPlotGraphPanel refuses a data source of type snmp. The helpers feed values straight into
 * updateSamplingData, build interval panels from an in-memory Panel resource, and find the panel's
 * text field by walking the component tree.
 */
package com.velsano.ems.templet.client.rpgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velsano.ems.templet.client.rpgraph.datasource.DataSource;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourceListener;
import com.velsano.ems.templet.client.rpgraph.datasource.DataSourcePoller;
import com.velsano.ems.templet.client.rpgraph.exception.DataSourceException;
import com.velsano.ems.templet.client.rpgraph.panel.RPPlotGraphPanel;
import com.velsano.ems.templet.client.rpgraph.panel.SamplingIntervalPanel;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.swing.JTextField;
import org.junit.Test;

/** The rules the real-time graphs rest on: counter deltas across a wrap, the minimum sampling interval, the data source types. */
public class SamplingRulesTest {
  /**
   * Instance OID the counter is configured with; each sample is passed under this key.
   */
  private static final String OID = ".1.3.6.1.4.1.55555.1.4.1.1.5.2.1";

  /** What the poller hands a data source, one sample after another; null where the data source sends nothing. */
  private static List<String> sample(DataSource ds, String... values) {
    // CurrentValue texts the listener receives; only the two-argument sendData collects them.
    final List<String> sent = new ArrayList<String>();
    ds.registDataSourceListener(new DataSourceListener() {
      public void sendData(Object data) {
      }

      public void sendData(Object data, String name) {
        sent.add(((ObjService) data).getStringValue("CurrentValue"));
      }

      public String[] getDataSourceNames() {
        return null;
      }
    });
    List<String> out = new ArrayList<String>();
    for (String value : values) {
      Hashtable<String, String> table = new Hashtable<String, String>();
      table.put(OID, value);
      // Comparing the size before and after the update shows whether this sample sent anything.
      // Each value yields one entry: the sent number truncated to a whole number, for example 11.0
      // becomes 11, or null.
      int before = sent.size();
      ds.updateSamplingData(table);
      out.add(sent.size() > before ? String.valueOf((long) Double.parseDouble(sent.get(before))) : null);
    }
    return out;
  }

  /**
   * Dynamic data source with one Counter OID; with difference true it sends the change between
   * samples instead of the value.
   */
  private static DataSource counter(boolean difference) {
    ObjService config = new ObjService("DataSource");
    config.setValue("Name", "d");
    ObjService oid = new ObjService("OID");
    oid.setValue("Name", "In packets");
    oid.setValue("Value", OID);
    oid.setValue("DataType", "Counter");
    config.addContainedObject(oid);
    DataSource ds = new DataSource();
    ds.setDataSourceType(DataSource.DYNAMIC_DATASOURCE);
    ds.setDatasourceConfig(config);
    ds.setDifference(difference);
    return ds;
  }

  @Test
  public void countersGiveTheirValuesOrTheChangeAcrossA32BitWrap() {
    // noSuchInstance is no number, so nothing is sent for it.
    assertEquals("[4294967290, 5, null]", sample(counter(false), "4294967290", "5", "noSuchInstance").toString());
    // the first sample is the reference; 4294967290 -> 5 has wrapped: 6 + 5
    assertEquals("[null, 11, 15, null]", sample(counter(true), "4294967290", "5", "20", "").toString());
  }

  @Test
  public void aSamplingIntervalBelowTheMinimumIsRefused() throws Exception {
    final List<String> messages = new ArrayList<String>();
    Poster.answerer = (kind, message) -> {
      messages.add(message);
      return 0;
    };
    // Shared instance from getInstance; the finally block puts it back to 5 and stops it whatever
    // the outcome.
    DataSourcePoller poller = DataSourcePoller.getInstance();
    try {
      poller.setSamplingInterval(5);
      // With MiniInterval 10, entering 8 is refused with a message and the interval stays 5;
      // entering 10 is then accepted.
      SamplingIntervalPanel configured = intervalPanel("10");
      enter(configured, "8");
      assertEquals(5, poller.getSamplingInterval());
      assertEquals("[The sampling interval is below the minimum.]", messages.toString());
      enter(configured, "10");
      assertEquals(10, poller.getSamplingInterval());

      // a MiniInterval below 3, or none, still allows nothing below 3
      for (String mini : new String[] {"1", ""}) {
        int before = poller.getSamplingInterval();
        SamplingIntervalPanel panel = intervalPanel(mini);
        assertEquals(String.valueOf(before), field(panel).getText());
        enter(panel, "2");
        assertEquals(before, poller.getSamplingInterval());
        enter(panel, "3");
        assertEquals(3, poller.getSamplingInterval());
      }
      assertEquals(3, messages.size());
    } finally {
      Poster.answerer = null;
      poller.setSamplingInterval(5);
      poller.stopPoller();
    }
  }

  @Test
  public void aDataSourceNeitherStaticNorDynamicIsRefused() {
    // Type snmp is neither static nor dynamic, so initDataSource must throw with this generic
    // message.
    ObjService config = new ObjService("DataSource");
    config.setValue("Type", "snmp");
    try {
      new RPPlotGraphPanel().initDataSource(config);
      fail("no DataSourceException");
    } catch (DataSourceException e) {
      assertEquals("The data source failed.", e.getMessage());
    }
  }

  /**
   * Builds a panel from an in-memory Panel resource; initPanel must report success.
   */
  private static SamplingIntervalPanel intervalPanel(String miniInterval) {
    ObjResource info = new ObjResource("Panel");
    info.setValue("Name", "interval");
    info.setValue("TableName", "rcftPerfTable");
    info.setValue("MiniInterval", miniInterval);
    SamplingIntervalPanel panel = new SamplingIntervalPanel();
    panel.setPanelInfo(info);
    assertTrue(panel.initPanel());
    return panel;
  }

  /**
   * Types into the panel's field and calls setInterval directly on the calling thread.
   */
  private static void enter(SamplingIntervalPanel panel, String seconds) {
    assertNotNull(field(panel));
    field(panel).setText(seconds);
    panel.setInterval();
  }

  /**
   * Depth-first search returning the first JTextField met; null when the tree holds none.
   */
  private static JTextField field(Container root) {
    for (Component c : root.getComponents()) {
      if (c instanceof JTextField) {
        return (JTextField) c;
      }
      if (c instanceof Container) {
        JTextField found = field((Container) c);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
