/*
 * Runs the NE Properties dialog against a simulated SNMP device. It checks the DB record page, the
 * two system-group pages, and saving one of their values back to the device. Setup starts the
 * device and makes every Poster prompt answer 0; teardown clears the answerer, closes the windows
 * and stops the device. GUI values appear asynchronously, so each check polls for up to about ten
 * seconds before asserting.
 */
package com.velsano.ems.templet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.panel.GroupTableRowPanel;
import com.velsano.ems.templet.client.panel.PropertiesPanel;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.nms.component.rsmgr.nemgt.panel.NEBaseInfoPanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.util.Vector;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The NE's "Properties" (GeneralViewNEProperity > PropertiesPanel > ContainerPanel2 tabs): the DB
 * record page, and the system group split over two GroupTableRowPanel tabs that share one read, saved
 * with the Save button.
 */
public class PropertiesPanelTest {
  /**
   * OID of the value shown by the settings page's sysContact node; the test sets it on the device
   * and expects the page to read it and later write it.
   */
  private static final String SYS_CONTACT = ".1.3.6.1.2.1.1.4.0";
  private SnmpDevice device;
  private GeneralContextKeeper keeper;

  @Before
  public void start() throws Exception {
    device = DemoNe.startDevice();
    Poster.answerer = (kind, message) -> 0;
  }

  @After
  public void stop() throws Exception {
    Poster.answerer = null;
    DemoNe.closeAll(keeper);
    device.stop();
  }

  /**
   * Returns the node panel with the given logic name, or null when none matches, in which case the
   * caller fails on first use.
   */
  private static SnmpMibNodePanel node(GroupTableRowPanel panel, String logic) {
    for (Object o : panel.getMibNodePanels()) {
      if (((SnmpMibNodePanel) o).getLogicName().equals(logic)) {
        return (SnmpMibNodePanel) o;
      }
    }
    return null;
  }

  @Test
  public void theNePropertiesShowItsRecordAndItsSystemGroupInTabs() throws Exception {
    keeper = DemoNe.open(device);
    MgtObjectController controller = (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    DemoNe.runMenuItem(keeper, controller.getMgtObject(), "rcft.task.ne_properties");
    final PropertiesPanel properties = DemoNe.awaitShown(PropertiesPanel.class);
    assertNotNull(properties);

    // the first page, refreshed when the dialog opens: the NE's DB record
    NEBaseInfoPanel basic = DemoNe.find(properties, NEBaseInfoPanel.class);
    final JTextField name = DemoNe.find(basic, JTextField.class);
    // Waits until the record page's first text field shows the NE name rcft-demo.
    for (int i = 0; i < 100 && !name.getText().equals("rcft-demo"); i++) {
      Thread.sleep(100);
    }
    assertEquals("rcft-demo", name.getText());

    // two pages over rcftSystemInfo: the first is the master that reads, the second shows its row
    Vector<GroupTableRowPanel> pages = new Vector<GroupTableRowPanel>();
    // Keeps only the GroupTableRowPanel units; exactly two are expected, and the second must name
    // the first as its master.
    for (Object o : properties.getSnmpUnitPanels()) {
      if (o instanceof GroupTableRowPanel) {
        pages.add((GroupTableRowPanel) o);
      }
    }
    assertEquals(2, pages.size());
    GroupTableRowPanel identity = pages.get(0);
    GroupTableRowPanel settings = pages.get(1);
    assertSame(identity, settings.getMaster());
    DemoNe.showTab(identity);
    final SnmpMibNodePanel descr = node(identity, "sysDescr");
    // Empty text means the read has not arrived yet.
    for (int i = 0; i < 100 && descr.getComponentValue().equals(""); i++) {
      Thread.sleep(100);
    }
    // The node must show the same text the device holds under that OID.
    assertEquals(device.get(".1.3.6.1.2.1.1.1.0").toString(), descr.getComponentValue());

    // a page is read again when first shown
    device.set(SYS_CONTACT, "STRING", "desk@example.com");
    DemoNe.showTab(settings);
    final SnmpMibNodePanel contact = node(settings, "sysContact");
    for (int i = 0; i < 100 && !contact.getComponentValue().equals("desk@example.com"); i++) {
      Thread.sleep(100);
    }
    assertEquals("desk@example.com", contact.getComponentValue());
    // Sets the node and saves in one event-thread task; Save belongs to the PropertiesPanel, not
    // to the page.
    SwingUtilities.invokeAndWait(() -> {
      contact.setComponentValue("ops@example.com");
      properties.getSaveBtn().doClick();
    });
    // Polls the device, not the GUI, until the written value arrives.
    for (int i = 0; i < 100 && !device.get(SYS_CONTACT).toString().equals("ops@example.com"); i++) {
      Thread.sleep(100);
    }
    assertEquals("ops@example.com", device.get(SYS_CONTACT).toString());
  }
}
