/*
 * Checks Show Chassis against a device whose values are changed before the task runs, so the
 * picture must reflect the device rather than defaults. After the ChassisBrowserView for shelf 1
 * appears, it checks the ChassisView: lamp states, port colours, an empty card view and the
 * properties texts. It then zooms through the toolbar and publishes a card type change as a
 * resource event. Asynchronous states are reached through DemoNe.await, and toolbar clicks run on
 * the event thread through invokeAndWait. A new DemoNe is opened and closed around every test.
 */
package com.velsano.ems.platform.client.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.ChassisBrowserPanel;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.view.CardView;
import com.velsano.ems.platform.client.view.ChassisBrowserView;
import com.velsano.ems.platform.client.view.ChassisView;
import com.velsano.ems.platform.client.view.simulant.EmptyCardView;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.view.PortObject;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.rsm.event.ResourcesEvent;
import com.velsano.nms.rsm.event.ResourcesEventCenter;
import com.velsano.nms.util.ne.graphic.Scene;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * "Show Chassis" on the chassis opens the chassis picture: a card view per slot (an empty card in slot 4), the
 * cards' lamps and the ports coloured from the device, the chassis properties read from it, and zoom.
 */
public class ShowChassisCommandTest {
  /**
   * Prefixes completed by an instance: a slot number for the run lamp, a port instance such as 2.2
   * for the port status.
   */
  private static final String SLOT_RUN_LAMP = ".1.3.6.1.4.1.55555.1.2.1.1.7.1.";
  private static final String PORT_OPER_STATUS = ".1.3.6.1.4.1.55555.1.3.1.1.6.";
  private DemoNe ne;

  @Before
  public void openNe() throws Exception {
    ne = new DemoNe();
  }

  @After
  public void closeNe() throws Exception {
    ne.close();
  }

  @Test
  public void theChassisPictureShowsTheDevicesCardsLampsPortsAndProperties() throws Exception {
    // slot 3's run lamp red, E1 port 2.2 down: what the picture shows must come from the device
    ne.device.set(SLOT_RUN_LAMP + "3", "INTEGER", "2");
    ne.device.set(PORT_OPER_STATUS + "2.2", "INTEGER", "2");
    ne.runTask(1, "Show Chassis");

    DemoNe.await("the chassis view", new Callable<Boolean>() {
      public Boolean call() {
        return ne.views.getViewById("/ne=1/shelf=1") instanceof ChassisBrowserView;
      }
    });
    final ChassisBrowserView view = (ChassisBrowserView) ne.views.getViewById("/ne=1/shelf=1");
    assertEquals("Shelf 1", view.getTitle());
    ChassisBrowserPanel browser = DemoNe.find(view, ChassisBrowserPanel.class);
    final ChassisView chassis = browser.getChassisView();
    final MgtObjectController controller = ContextManager.getMgtObjectController(ne.keeper.getContext().getParams());

    // Waits for both effects at once: slot 3's run lamp at status 12 after the value set above,
    // and port index 5, the last port 3.2 in the expected list, painted green.
    DemoNe.await("the lamps and ports", new Callable<Boolean>() {
      public Boolean call() {
        CardView eth = chassis.getCardView(controller.getMgtObjectById("/ne=1/shelf=1/slot=3/card=1.3"));
        return eth != null && eth.getLampObjects().get(0).getLampObject().getStatus() == 12
            && chassis.getPorts().get(5).getPort().getBackground().equals(Color.GREEN);
      }
    });
    for (String card : new String[] {"1.1", "1.2"}) {
      // card.charAt(2) takes the slot digit from "1.N", so "1.2" gives slot=2/card=1.2.
      CardView cardView = chassis.getCardView(controller.getMgtObjectById("/ne=1/shelf=1/slot=" + card.charAt(2) + "/card=" + card));
      assertEquals(card, 18, cardView.getLampObjects().get(0).getLampObject().getStatus()); // green
      assertEquals(card, 19, cardView.getLampObjects().get(1).getLampObject().getStatus()); // gray: alarm lamp off
    }
    assertTrue(DemoNe.find(chassis, EmptyCardView.class) != null);
    String[] colors = new String[6];
    for (int i = 0; i < 6; i++) {
      PortObject port = chassis.getPorts().get(i);
      Color c = port.getPort().getBackground();
      // Each entry is the port's Instance plus up, down or ? from its background colour; 2.2 is
      // down from the value set above.
      colors[i] = port.getPortInfo().getStringValue("Instance") + (c.equals(Color.GREEN) ? " up" : c.equals(Color.RED) ? " down" : " ?");
    }
    assertEquals("[2.1 up, 2.2 down, 2.3 up, 2.4 down, 3.1 up, 3.2 up]", java.util.Arrays.toString(colors));

    // the chassis properties panel below the picture
    DemoNe.await("the chassis properties", new Callable<Boolean>() {
      public Boolean call() {
        // hasText matches a text component's whole text, not a substring.
        return hasText(view, "rcft demo NE (stand-in SNMP device)") && hasText(view, "Lab, Room 1, Rack A");
      }
    });

    // zoom in, then back to the original size
    final Scene scene = browser.getScene();
    final JToolBar toolBar = DemoNe.find(browser, JToolBar.class);
    final CardView e1 = chassis.getCardView(controller.getMgtObjectById("/ne=1/shelf=1/slot=2/card=1.2"));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        DemoNe.button(toolBar, "1:1").doClick();
        DemoNe.button(toolBar, "+").doClick();
      }
    });
    assertEquals(1.1, scene.getCurrentScale(), 1e-9);
    assertEquals(Math.round(64 * 1.1), e1.getX());
    // A second 1:1 returns the scale to 1.0 and the card's x to 64.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        DemoNe.button(toolBar, "1:1").doClick();
      }
    });
    assertEquals(1.0, scene.getCurrentScale(), 1e-9);
    assertEquals(64, e1.getX());

    // the E1 card is reported as an Ethernet card: slot 2 gets a new card view of that type
    final MgtObject e1Card = controller.getMgtObjectById("/ne=1/shelf=1/slot=2/card=1.2");
    // The entity carries only CARD_ID and TYPE_IN_MIB; it is published as a card propertychanged
    // event on the server's event host and port.
    ObjService swapped = new ObjService("CARD");
    swapped.setValue("CARD_ID", "/ne=1/shelf=1/slot=2/card=1.2");
    swapped.setValue("TYPE_IN_MIB", "3");
    ResourcesEvent event = new ResourcesEvent("card", "propertychanged");
    event.setEntity(swapped);
    ServerManager server = ServerManager.getInstance();
    ResourcesEventCenter.getInstance(server.getEventServer(), server.getEventPort()).publishEvent(event);
    DemoNe.await("the Ethernet card view in slot 2", new Callable<Boolean>() {
      public Boolean call() {
        CardView view = chassis.getCardView(e1Card);
        // The slot's view is accepted once the view mapped to the same card reports type "3".
        return view != null && "3".equals(view.getTypeInMib());
      }
    });
  }

  private static boolean hasText(Container container, String text) {
    for (Component child : container.getComponents()) {
      if (child instanceof JTextComponent && text.equals(((JTextComponent) child).getText())) {
        return true;
      }
      if (child instanceof Container && hasText((Container) child, text)) {
        return true;
      }
    }
    return false;
  }
}
