/*
 * Starts an in-process SNMP device and opens NE 1, then has the device set a value and send a trap
 * to TrapReceiver's port. It waits for the alarm to appear in the NE's current alarm list view. It
 * then selects the card row and then the NE row in the resource tree, waits for the quick-start
 * task pane to offer that object's tasks, runs "Current Alarms" and checks the table in the dialog
 * that opens. Every wait polls up to 100 times at 50 ms, about five seconds, because the list, the
 * task pane and the dialogs fill in asynchronously. Each dialog found is recorded so the teardown
 * can close it.
 */
package com.velsano.ems.platform.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.swing.JTaskPane;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.panel.CurrentAlarmUnitPanel;
import com.velsano.ems.templet.client.panel.NECurrentAlarmUnitPanel;
import com.velsano.nms.alarm.TrapReceiver;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/**
 * A trap of the device (in-process, free port) is listed in NE 1's current alarm list, and in the
 * lists that the "Current Alarms" tasks of the NE and of the card open.
 */
public class CurrentAlarmListTest {
  /**
   * The alarm source that is expected in column 2 of each alarm table.
   */
  private static final String CARD = "/ne=1/shelf=1/slot=2/card=1.2";
  private SnmpDevice device;
  private GeneralContextKeeper keeper;
  /**
   * Windows claimed by runTask, kept so a later search skips a dialog that is still open and so
   * closeNe can send each one WINDOW_CLOSING.
   */
  private final Vector<Window> dialogs = new Vector<Window>();

  @After
  public void closeNe() throws Exception {
    // Alarms are cleared first so the next test's lists do not start with this trap's alarm.
    AlarmCenter.getInstance().clearAlarms();
    // The closing events are dispatched on the event thread and invokeAndWait blocks until they
    // have been handled, so the dialogs are gone before the frame closes.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (Window dialog : dialogs) {
          dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        }
      }
    });
    DemoNe.closeFrame(keeper);
    // device stays null if startDevice threw before the assignment, and the teardown still has to
    // finish.
    if (device != null) {
      device.stop();
    }
  }

  @Test
  public void aTrapIsListedInTheNesCurrentAlarmLists() throws Exception {
    device = DemoNe.startDevice();
    keeper = NELauncher.open("1");
    assertNotNull(keeper);
    MgtViewManager views = ModelUtil.getMgtViewManager(keeper.getContext());

    // The trap below passes this same OID after the trap OID, so the value is set on the device
    // before the trap is sent.
    device.set(".1.3.6.1.4.1.55555.1.2.1.1.4.2", "INTEGER", "2");
    device.sendTrap(TrapReceiver.getInstance().getPort(), ".1.3.6.1.4.1.55555.1.10.0.1",
        ".1.3.6.1.4.1.55555.1.2.1.1.4.2");
    JTable list = DemoNe.find((Container) views.getFunctionMgtView(MgtViewManager.CURRENT_ALARM_LIST_VIEW), JTable.class);
    // The trap is received asynchronously, so the table is polled before reading row 0 (expected
    // id "101" in column 0 and the card in column 2).
    awaitRow(list);
    assertEquals("101", list.getValueAt(0, 0));
    assertEquals(CARD, list.getValueAt(0, 2));

    // the "Current Alarms" tasks of the card and of the NE open their lists
    MgtObjectTree tree = DemoNe.find((Container) views.getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW),
        MgtObjectTree.class);
    JTaskPane pane = DemoNe.find((Container) views.getFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW), JTaskPane.class);
    // With the tree as it opens, the rows are NE, shelf, MC-1, E1-2, ETH-3 (see
    // ResourceTreeViewTest), so row 3 is the E1-2 card and row 0 is the NE.
    DemoNe.click(tree, 3, MouseEvent.BUTTON1);
    // The card and the NE both offer a task named "Current Alarms", so waiting for the card-only
    // task "Synchronize Slot" shows the pane has been rebuilt for the card before that task is
    // clicked.
    awaitButton(pane, "Synchronize Slot");
    awaitRow(DemoNe.find(runTask(pane, "Current Alarms", CurrentAlarmUnitPanel.class), JTable.class));
    DemoNe.click(tree, 0, MouseEvent.BUTTON1);
    awaitButton(pane, "Synchronize Node");
    JTable neList = DemoNe.find(runTask(pane, "Current Alarms", NECurrentAlarmUnitPanel.class), JTable.class);
    awaitRow(neList);
    assertEquals(CARD, neList.getValueAt(0, 2));
  }

  /** Waits until the task pane (rebuilt off the event thread) offers the task. */
  private static AbstractButton awaitButton(Container pane, String task) throws Exception {
    AbstractButton button = null;
    // The loop condition assigns button on each pass; the loop stops at the first non-null button
    // or after 100 sleeps, and assertNotNull then fails with the task name as its message.
    for (int i = 0; i < 100 && (button = DemoNe.button(pane, task)) == null; i++) {
      Thread.sleep(50);
    }
    assertNotNull(task, button);
    return button;
  }

  /** Clicks the task and returns the panel its dialog shows. */
  private <T extends Container> T runTask(Container pane, String task, Class<T> panel) throws Exception {
    DemoNe.click(awaitButton(pane, task));
    // Every 50 ms all showing windows are scanned, and windows already in dialogs are skipped, so
    // the NE's dialog is not mistaken for the card's dialog, which stays open.
    for (int i = 0; i < 100; i++) {
      for (Window window : Window.getWindows()) {
        T found = window.isShowing() && !dialogs.contains(window) ? DemoNe.find(window, panel) : null;
        if (found != null) {
          dialogs.add(window);
          return found;
        }
      }
      Thread.sleep(50);
    }
    // Reached only after 100 rounds without a new window holding the panel class.
    throw new AssertionError("no dialog with " + panel.getSimpleName());
  }

  private static void awaitRow(JTable table) throws Exception {
    // Returns at once if the table already has rows; otherwise it polls up to 100 times before
    // asserting.
    for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
      Thread.sleep(50);
    }
    assertTrue("no alarm listed", table.getRowCount() > 0);
  }
}
