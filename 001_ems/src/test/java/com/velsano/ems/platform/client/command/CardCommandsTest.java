/*
 * Drives the card and NE commands end to end against one device and one NE 1 workspace, both
 * shared by every test in the class. openTheWorkspace points the context's SNMPPort parameter at
 * the device's port. Its command manager listener pushes each executed command's context onto the
 * static executed queue, so runTask can block until the clicked command returns. Message boxes are
 * answered and recorded into messages through DemoNe.answer. closeDialogs then disposes leftover
 * SNMP dialogs and drops the answerer after each test.
 */
package com.velsano.ems.platform.client.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.TaskAction;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.dialog.SnmpDialog;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.command.CommandManagerListener;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.common.service.message.BroadMessage;
import com.velsano.nms.common.service.message.MessageListener;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import com.velsano.nms.util.dbOperator;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The card and NE commands of the rcft profiles, started from their task-pane items (TaskAction) in
 * the workspace of NE 1, against the stand-in device started here. Message boxes are answered through
 * Poster.answerer.
 */
public class CardCommandsTest {
  /**
   * Base OID of the slot table; the tests append a column and an instance suffix such as ".9.1.2"
   * to address single values.
   */
  private static final String SLOT = ".1.3.6.1.4.1.55555.1.2.1.1";
  /**
   * Used both as the controller id of the card in shelf 1, slot 2 and as its CARD_ID in the
   * database updates of the sync test.
   */
  private static final String E1_CARD = "/ne=1/shelf=1/slot=2/card=1.2";
  private static SnmpDevice device;
  private static GeneralContextKeeper keeper;
  private static CommandContext context;
  private static MgtObjectController controller;
  /**
   * Receives the CommandContext of every executed command; an entry tells runTask that some
   * command returned, and the content itself is not inspected beyond being non-null.
   */
  private static final LinkedBlockingQueue<Object> executed = new LinkedBlockingQueue<Object>();
  /**
   * A CopyOnWriteArrayList lets the answerer append entries while the test thread reads or prints
   * the list.
   */
  private final List<String> messages = new CopyOnWriteArrayList<String>();

  @BeforeClass
  public static void openTheWorkspace() throws Exception {
    // The device starts first because its port is needed; SNMPPort must be set on the shared
    // params before any command reads them.
    device = DemoNe.startDevice();
    keeper = NELauncher.open("1");
    context = keeper.getContext();
    context.getParams().setValue("SNMPPort", String.valueOf(device.getPort()));
    controller = (MgtObjectController) context.get(ContextManager.MgtObjectController);
    // Registered once for the whole class; commandCanceled does nothing, so a canceled command
    // leaves the queue empty and runTask returns null after its timeout, which the assertNotNull
    // calls catch.
    context.getCommandManager().addCommandManagerListener(new CommandManagerListener() {
      public void commandExecuted(Object result, CommandContext c, boolean dispatcher) {
        // the previous command's thread may already have removed CurrentCommand
        executed.add(c);
      }

      public void commandCanceled(Object command) {
      }
    });
  }

  @AfterClass
  public static void closeTheWorkspace() throws Exception {
    // The frame is closed while the device is still running; the device is stopped last.
    DemoNe.closeFrame(keeper);
    device.stop();
  }

  @After
  public void closeDialogs() throws Exception {
    // Removes the answerer installed by DemoNe.answer so the next test starts without one.
    Poster.answerer = null;
    // invokeAndWait runs the scan on the event thread and returns only after every SnmpDialog
    // found has been disposed.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (Window w : Window.getWindows()) {
          if (w instanceof SnmpDialog) {
            w.dispose();
          }
        }
      }
    });
  }

  /** Selects the object and clicks its task item, as the task pane does; waits until the command returns. */
  private Object runTask(MgtObject object, String item) throws Exception {
    // Clearing before the click means the poll below only sees callbacks that arrive after this
    // point.
    executed.clear();
    clickTask(object, item);
    // Returns null if no command finishes within 15 seconds.
    return executed.poll(15, TimeUnit.SECONDS);
  }

  private void clickTask(MgtObject object, String item) {
    ObjResource menuitem = DemoNe.menuItem(context, object, item);
    // The object is put into controller.currentObject before the action fires, as a tree selection
    // would; actionPerformed receives a null event.
    controller.currentObject = object;
    new TaskAction(context, menuitem).actionPerformed(null);
  }

  private static String bundle(String key) {
    // Expected message texts come from the workspace's current bundle, so the assertions hold
    // whatever language it loaded.
    return context.getCurrentResourceBundle().getString(key);
  }

  /** The values of the SNMP fields of the open SNMP dialog, by Logic name, once they are read. */
  private static Hashtable<String, String> dialogValues(String logic) throws Exception {
    Hashtable<String, String> values = new Hashtable<String, String>();
    // Polls up to 100 times, 100 ms apart (about 10 s), until the logic field has a non-empty
    // value; each round clears the map and collects again from every showing SnmpDialog, so the
    // result is a fresh snapshot, and after the limit the last snapshot is returned even without
    // the key.
    for (int i = 0; i < 100 && values.getOrDefault(logic, "").isEmpty(); i++) {
      Thread.sleep(100);
      values.clear();
      for (Window w : Window.getWindows()) {
        if (w instanceof SnmpDialog && w.isShowing()) {
          collect(w, values);
        }
      }
    }
    return values;
  }

  private static void collect(Container c, Hashtable<String, String> values) {
    // Depth first: an SnmpMibNodePanel is not searched further, a null value is skipped so an
    // absent key means not read yet, and a later panel with the same logic name overwrites an
    // earlier one.
    for (Component child : c.getComponents()) {
      if (child instanceof SnmpMibNodePanel) {
        SnmpMibNodePanel node = (SnmpMibNodePanel) child;
        if (node.getMibNodeValue() != null) {
          values.put(node.getLogicName(), node.getMibNodeValue());
        }
      } else if (child instanceof Container) {
        collect((Container) child, values);
      }
    }
  }

  @Test
  public void fluxStatisticsShowTheCardsCounters() throws Exception {
    // Answers every box with choice 0 and records it; 0 accepts the confirmation in the reset
    // tests, 1 declines it.
    DemoNe.answer(messages, 0);
    // Each case pairs a slot number with its task key; the id is built as slot=N/card=1.N, so "2"
    // gives /ne=1/shelf=1/slot=2/card=1.2.
    String[][] cases = {{"1", "rcft.task.flux_stat"}, {"2", "rcft.task.e1_flux_stat"}, {"3", "rcft.task.eth_flux_stat"}};
    for (String[] c : cases) {
      MgtObject card = controller.getMgtObjectById("/ne=1/shelf=1/slot=" + c[0] + "/card=1." + c[0]);
      clickTask(card, c[1]);
      Hashtable<String, String> values = dialogValues("rcftCardPerfInOctets");
      assertEquals(c[1] + " " + values, c[0], values.get("rcftCardPerfSlot"));
      assertEquals("1", values.get("rcftCardPerfShelf"));
      String seeded = device.get(".1.3.6.1.4.1.55555.1.4.3.1.3.1." + c[0]).toString();
      // The dialog's read and this read are separate, so the value is only required to be positive
      // and not above the device's current value, which holds as long as the device's counter does
      // not go down between the two reads.
      assertTrue(values + " vs " + seeded, Long.parseLong(values.get("rcftCardPerfInOctets")) <= Long.parseLong(seeded));
      assertTrue(Long.parseLong(values.get("rcftCardPerfInOctets")) > 0);
      // Called directly so the next case only finds its own dialog; because it clears
      // Poster.answerer, the answerer is installed again right after.
      closeDialogs();
      DemoNe.answer(messages, 0);
    }
    // Any message box raised during the three cases fails the test here.
    assertEquals("[]", messages.toString());
  }

  @Test
  public void resetConfigSetsTheSlotRowAndReportsSuccess() throws Exception {
    // Presets the value to 0, so reading 1 after the command proves the command wrote it.
    device.set(SLOT + ".9.1.2", "INTEGER", "0");
    DemoNe.answer(messages, 0);
    assertNotNull(runTask(controller.getMgtObjectById(E1_CARD), "rcft.task.reset_config"));
    assertEquals("[confirm: " + bundle("LoopBack.IsReset") + ", info: " + bundle("LoopBack.SentSucceed") + "]",
        messages.toString());
    // These three values are what a confirmed reset writes into the row.
    assertEquals("1", device.get(SLOT + ".9.1.2").toString());
    assertEquals("2", device.get(SLOT + ".2.1.2").toString());
    assertEquals("1", device.get(SLOT + ".10.1.2").toString());
  }

  @Test
  public void resetConfigSendsNothingOnNoAndReportsATimeout() throws Exception {
    device.set(SLOT + ".9.1.2", "INTEGER", "0");
    // Choice 1 declines the confirmation: only the confirm box is recorded and the preset 0 stays
    // on the device.
    DemoNe.answer(messages, 1);
    assertNotNull(runTask(controller.getMgtObjectById(E1_CARD), "rcft.task.reset_config"));
    assertEquals("[confirm: " + bundle("LoopBack.IsReset") + "]", messages.toString());
    assertEquals("0", device.get(SLOT + ".9.1.2").toString());

    messages.clear();
    DemoNe.answer(messages, 0);
    // The second run sends to a closed port with Timeout 1 so the set fails quickly; both params
    // are restored in finally because every test in the class shares them.
    int closed = DemoNe.closedPort();
    ObjService params = context.getParams();
    String timeout = params.getStringValue("Timeout");
    params.setValue("SNMPPort", String.valueOf(closed));
    params.setValue("Timeout", "1");
    try {
      assertNotNull(runTask(controller.getMgtObjectById(E1_CARD), "rcft.task.reset_config"));
    } finally {
      params.setValue("SNMPPort", String.valueOf(device.getPort()));
      params.setValue("Timeout", timeout);
    }
    // Even when the set times out the command still returns, and its info box reports the timeout
    // instead of success.
    assertEquals("[confirm: " + bundle("LoopBack.IsReset") + ", info: " + bundle("LoopBack.SentTimeout") + "]",
        messages.toString());
  }

  @Test
  public void syncNodeBroadcastsTheNodeAndSyncSlotReloadsTheCard() throws Exception {
    // Collects the ObjService of each broadcast on the topo channel; the listener is registered
    // only around the sync_node run and removed in finally.
    final LinkedBlockingQueue<ObjService> topo = new LinkedBlockingQueue<ObjService>();
    MessageListener listener = new MessageListener() {
      public void OnMessage(BroadMessage msg) {
        topo.add(msg.getOriginalEventObj());
      }
    };
    ServerManager.getInstance().registerMessageListener("topo", listener);
    try {
      // controller.getMgtObject() is the NE itself, so the command synchronizes node 1.
      assertNotNull(runTask(controller.getMgtObject(), "rcft.task.sync_node"));
      ObjService message = topo.poll(10, TimeUnit.SECONDS);
      assertNotNull(message);
      assertEquals("synchronize", message.getStringValue("type"));
      ObjService node = message.objectAt("rcnetnode", 0);
      assertEquals("1", node.getStringValue("IRCNETNODEID"));
      assertEquals("127.0.0.1", node.getStringValue("IPADDRESS"));
    } finally {
      ServerManager.getInstance().removeMessageListener("topo", listener);
    }

    // Synchronize Slot reloads the card as the DB now holds it
    dbOperator.update("UPDATE card SET CARD_NAME='E1-2b' WHERE CARD_ID='" + E1_CARD + "'");
    try {
      assertNotNull(runTask(controller.getMgtObjectById(E1_CARD), "rcft.task.sync_slot"));
      assertEquals("E1-2b (shelf 1, slot 2)", controller.getMgtObjectById(E1_CARD).toString());
    } finally {
      dbOperator.update("UPDATE card SET CARD_NAME='E1-2' WHERE CARD_ID='" + E1_CARD + "'");
    }
  }
}
