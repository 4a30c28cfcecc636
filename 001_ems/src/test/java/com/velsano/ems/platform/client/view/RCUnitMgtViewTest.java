/*
 * Starts the device before each test and stops it after the workspace closes. The test sets one
 * device value, opens the NE on that device, finds the E1 card in the controller, looks up the
 * "rcft.task.rc_unit" item in the card profile's popup menu and executes its command. It then
 * checks the RCUnitMgtView that opens: its title and card image, the port colours, the single
 * installed card (also after a second refresh), the lamp statuses, and the port description the
 * settings pane reads. It also checks that the context's OPTION table is unchanged and that
 * running the command again returns the same view.
 */
package com.velsano.ems.platform.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.dialog.GeneralSnmpRootPane;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.awt.Color;
import java.awt.Container;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The E1 card's menu item: the remote unit view of the card shows its ports coloured by the device's
 * rcftPortOperStatus, its lamps by the slot row, the card the device reports installed, and the unit's configuration
 * pane with the port's values.
 */
public class RCUnitMgtViewTest {
  private static final String E1_CARD = "/ne=1/shelf=1/slot=2/card=1.2";
  private SnmpDevice device;
  private GeneralContextKeeper keeper;

  @Before
  public void startDevice() throws Exception {
    device = DemoNe.startDevice();
  }

  @After
  public void closeTheWorkspace() throws Exception {
    DemoNe.closeFrame(keeper);
    device.stop();
  }

  @Test
  public void theE1CardsRemoteUnitViewShowsTheUnitAsTheDeviceReportsIt() throws Exception {
    // Set before the NE is opened, so every read the view makes sees this value.
    device.set(".1.3.6.1.4.1.55555.1.2.1.1.8.1.2", "INTEGER", "2");
    keeper = DemoNe.open(device);
    CommandContext context = keeper.getContext();
    Hashtable option = (Hashtable) context.get("OPTION");
    // Shallow snapshot of OPTION taken before the command runs; comparing it afterwards shows that
    // the view's reads left the context's table unchanged.
    Hashtable before = (Hashtable) option.clone();

    MgtObjectController controller = (MgtObjectController) context.get(ContextManager.MgtObjectController);
    MgtObject card = null;
    // The loop keeps the last match; if no card has E1_CARD, card stays null and the getProfile
    // call below throws a NullPointerException.
    for (MgtObject object : controller.getMgtObjectByType("CARD")) {
      if (object.getObjectInfo().getStringValue("CARD_ID").equals(E1_CARD)) {
        card = object;
      }
    }
    // menuItem turns the matching popup menu entry into an ObjResource, from which
    // CommandManagerUtil builds the command.
    Command command = CommandManagerUtil.getCommand(menuItem(card.getProfile(), "rcft.task.rc_unit"));
    command.exec(context, card);

    MgtViewManager views = ModelUtil.getMgtViewManager(context);
    // The view is registered under the card's id, which is how the second exec at the end is
    // expected to find it again.
    RCUnitMgtView view = (RCUnitMgtView) views.getViewById(E1_CARD);
    assertNotNull(view);
    assertEquals("E1-2", view.getTitle());
    GeneralNEChassis chassis = DemoNe.find((Container) view.getComponent(), GeneralNEChassis.class);
    assertNotNull("the card picture (View@Image, a bundle key)", chassis.getImage());
    StringBuilder ports = new StringBuilder();
    for (Object o : chassis.getPortObjects()) {
      NEPortObject port = (NEPortObject) o;
      // Each port is appended as "Instance=state ": a green background gives "up", red gives
      // "down", and any other colour gives "?"; the expected string therefore means four ports,
      // 2.1 to 2.4, with only 2.4 down.
      ports.append(port.getPortInfo().getStringValue("Instance")).append('=')
          .append(Color.GREEN.equals(port.getPort().getBackground()) ? "up " : Color.RED.equals(port.getPort().getBackground()) ? "down " : "? ");
    }
    assertEquals("2.1=up 2.2=up 2.3=up 2.4=down ", ports.toString());
    assertEquals(1, chassis.getSlotObjects().size());
    NECardObject installed = (NECardObject) chassis.getSlotObjects().get(0);
    assertEquals("rcft_e1", installed.getCardInfo().getStringValue("Name"));
    assertSame(chassis, installed.getParent());
    // refreshing again replaces the installed card, it does not add a second one
    chassis.refresh();
    assertEquals(1, chassis.getSlotObjects().size());
    // findAll searches the chassis component tree itself, so this checks that no stale card
    // component remains, not only that the slot list was reset.
    assertEquals(1, DemoNe.findAll(chassis, NECardObject.class).size());
    // the lamps follow the device's slot row 1.2: run lamp 1 (green), alarm lamp 2 (red)
    StringBuilder lamps = new StringBuilder();
    for (Object o : chassis.getLampObjects()) {
      lamps.append(((NELampObject) o).getLampObject().getStatus()).append(' ');
    }
    assertEquals("18 12 ", lamps.toString());
    // the settings pane reads its single page when it opens
    GeneralSnmpRootPane pane = DemoNe.find((Container) view.getComponent(), GeneralSnmpRootPane.class);
    // await polls the condition; portDescription returns null until the panel exists, and
    // "E1-1".equals(null) is simply false.
    DemoNe.await("port 2.1 read", () -> "E1-1".equals(portDescription(pane)));
    // the chassis refresh reads with its own copy of the NE's parameters
    assertEquals(before, option);

    // A second exec for the same card must return the already open view, not create another one.
    command.exec(context, card);
    assertSame(view, views.getViewById(E1_CARD));
  }

  /**
   * Returns the value of the first SnmpMibNodePanel whose logic name is rcftPortDescr, or null
   * when there is none yet.
   */
  private static String portDescription(Container pane) {
    for (SnmpMibNodePanel node : DemoNe.findAll(pane, SnmpMibNodePanel.class)) {
      if (node.getLogicName().equals("rcftPortDescr")) {
        return node.getMibNodeValue();
      }
    }
    return null;
  }

  /**
   * Looks only in the first bean's first popupmenu and returns null when no menuitem has the given
   * name.
   */
  private static ObjResource menuItem(ObjService profile, String name) {
    ObjService popup = profile.objectAt("bean", 0).objectAt("popupmenu", 0);
    for (int i = 0; i < popup.objectSize("menuitem"); i++) {
      if (popup.objectAt("menuitem", i).getStringValue("name").equals(name)) {
        return Utilities.ObjService2ObjResource(popup.objectAt("menuitem", i));
      }
    }
    return null;
  }
}
