/*
 * Opens NE 1's box frame directly with BoxNELauncher, against a device started for each test,
 * after pointing the SNMPPort parameter at it. The first test checks the initial port colours,
 * lamps and cards, and the Device menu. It then changes two device values and clicks Refresh in
 * the chassis popup built by the frame's command manager. It polls until the removed card leaves
 * the chassis. The second test opens the shelf variant with open(params, true) and checks that it
 * builds the same chassis.
 */
package com.velsano.ems.platform.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.view.BoxNEChassis;
import com.velsano.ems.templet.client.view.BoxNEFrame;
import com.velsano.ems.templet.client.view.CardObject;
import com.velsano.ems.templet.client.view.LampObject;
import com.velsano.ems.templet.client.view.PortObject;
import com.velsano.ems.templet.client.view.ShelfNEFrame;
import com.velsano.ems.viewWork.extension.ExtendManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import com.velsano.nms.util.ne.event.PopupEvent;
import java.awt.Color;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * As the host opens it, the box NE frame of NE 1 shows the ports and installed cards read from the device, and
 * its chassis popup menu refreshes them: a port that came up turns green, a slot whose card is gone shows none.
 */
public class BoxNELauncherTest {
  /**
   * Prefixes completed by an instance suffix such as ".2.4" for a port or ".1.3" for a slot.
   */
  private static final String PORT_OPER_STATUS = ".1.3.6.1.4.1.55555.1.3.1.1.6";
  private static final String SLOT_ACTUAL_CARD_TYPE = ".1.3.6.1.4.1.55555.1.2.1.1.3";
  private SnmpDevice device;
  private MDIFrame frame;

  @Before
  public void startDevice() throws Exception {
    device = DemoNe.startDevice();
  }

  @After
  public void closeTheFrame() throws Exception {
    if (frame != null) {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.dispose();
        }
      });
    }
    device.stop();
  }

  @Test
  public void theBoxNeShowsTheDeviceAndItsPopupMenuRefreshesIt() throws Exception {
    ObjService params = NELauncher.getParams("1");
    params.setValue("SNMPPort", String.valueOf(device.getPort()));
    final BoxNEFrame boxFrame = (BoxNEFrame) BoxNELauncher.open(params, false);
    frame = boxFrame;
    final BoxNEChassis chassis = boxFrame.getBoxNEBrowser().getBoxNEChassis();

    assertEquals("2.1=up 2.2=up 2.3=up 2.4=down 3.1=up 3.2=up ", ports(chassis));
    // Port index 3 is 2.4, which starts down, and index 0 is 2.1, which starts up; their first
    // lamps are compared as status 12 and 18.
    LampObject alarmLamp = (LampObject) ((PortObject) chassis.getPortObjects().get(3)).getLampObjects().get(0);
    LampObject clearLamp = (LampObject) ((PortObject) chassis.getPortObjects().get(0)).getLampObjects().get(0);
    assertEquals(12, alarmLamp.getLampObject().getStatus());
    assertEquals(18, clearLamp.getLampObject().getStatus());
    CardObject[] cards = new CardObject[3];
    String[] names = {"rcft_mc", "rcft_e1", "rcft_eth"};
    for (int slot = 0; slot < 3; slot++) {
      // getCard takes the slot index as a string, "0" to "2", in the order of names.
      cards[slot] = chassis.getCard("" + slot);
      assertEquals(names[slot], cards[slot].getCardInfo().getStringValue("Name"));
      assertSame(chassis, cards[slot].getParent());
    }
    JMenu menu = frame.getJMenuBar().getMenu(0);
    assertEquals("Device", menu.getText());
    assertEquals("Refresh", menu.getItem(0).getText());

    // Port 2.4 is set to 1 and the card type at instance 1.3 to 0; after Refresh, port 2.4 is
    // green and the card at index 2 must be gone.
    device.set(PORT_OPER_STATUS + ".2.4", "INTEGER", "1");
    device.set(SLOT_ACTUAL_CARD_TYPE + ".1.3", "INTEGER", "0");
    final JPopupMenu[] popup = new JPopupMenu[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The popup is built for a click at (5, 5) on the chassis; its item 0 must be Refresh, and
        // the click runs on the event thread.
        popup[0] = ((ExtendManager) boxFrame.getCommandManager()).setupPopupMenu(new PopupEvent(chassis, 5, 5));
        JMenuItem refresh = (JMenuItem) popup[0].getComponent(0);
        assertEquals("Refresh", refresh.getText());
        refresh.doClick();
      }
    });
    // Polls up to 100 times, 100 ms apart (about 10 s), until the card at index 2 is detached.
    for (int i = 0; i < 100 && cards[2].getParent() != null; i++) {
      Thread.sleep(100);
    }
    assertNull(cards[2].getParent());
    assertEquals("2.1=up 2.2=up 2.3=up 2.4=up 3.1=up 3.2=up ", ports(chassis));
    // The cards that remain are the same objects as before, so Refresh keeps them instead of
    // building new ones.
    assertSame(chassis, cards[0].getParent());
    assertSame(cards[1], chassis.getCard("1"));
  }

  /** The shelf variant of the frame builds the same chassis. */
  @Test
  public void theShelfFrameShowsTheSameChassis() throws Exception {
    ObjService params = NELauncher.getParams("1");
    params.setValue("SNMPPort", String.valueOf(device.getPort()));
    // true selects the shelf variant, so the frame is a ShelfNEFrame.
    frame = BoxNELauncher.open(params, true);
    BoxNEChassis chassis = ((ShelfNEFrame) frame).getBoxNEBrowser().getBoxNEChassis();
    assertEquals("2.1=up 2.2=up 2.3=up 2.4=down 3.1=up 3.2=up ", ports(chassis));
    assertEquals("rcft_eth", chassis.getCard("2").getCardInfo().getStringValue("Name"));
  }

  private static String ports(BoxNEChassis chassis) {
    // Builds entries such as "2.1=up " with a trailing space after each one, which the expected
    // strings include.
    StringBuilder ports = new StringBuilder();
    for (Object o : chassis.getPortObjects()) {
      PortObject port = (PortObject) o;
      Color color = port.getPort().getBackground();
      ports.append(port.getPortInfo().getStringValue("Instance")).append('=')
          .append(Color.GREEN.equals(color) ? "up " : Color.RED.equals(color) ? "down " : "? ");
    }
    return ports.toString();
  }
}
