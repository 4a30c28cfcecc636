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
import com.velsano.ems.templet.client.panel.CurrentAlarmUnitPanel;
import com.velsano.ems.templet.client.panel.NECurrentAlarmUnitPanel;
import com.velsano.nms.alarm.TrapReceiver;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/**
 * J10: a trap of the device (in-process, free port) is listed in NE 1's current alarm list, and in the
 * lists that the "Current Alarms" tasks of the NE and of the card open.
 */
public class CurrentAlarmListTest {
  private static final String CARD = "/ne=1/shelf=1/slot=2/card=1.2";
  private SnmpDevice device;
  private GeneralContextKeeper keeper;
  private final Vector<Window> dialogs = new Vector<Window>();

  @After
  public void closeNe() throws Exception {
    AlarmCenter.getInstance().clearAlarms();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (Window dialog : dialogs) {
          dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        }
        if (keeper != null) {
          keeper.getFrame().dispose();
        }
      }
    });
    if (device != null) {
      device.stop();
    }
  }

  @Test
  public void aTrapIsListedInTheNesCurrentAlarmLists() throws Exception {
    device = new SnmpDevice(0, "public", "private");
    try (InputStream in = SnmpDevice.openSeed(SnmpDevice.DEFAULT_SEED)) {
      device.load(in);
    }
    device.start();
    keeper = NELauncher.open("1");
    assertNotNull(keeper);
    MgtViewManager views = ModelUtil.getMgtViewManager(keeper.getContext());

    device.set(".1.3.6.1.4.1.55555.1.2.1.1.4.2", "INTEGER", "2");
    device.sendTrap(TrapReceiver.getInstance().getPort(), ".1.3.6.1.4.1.55555.1.10.0.1",
        ".1.3.6.1.4.1.55555.1.2.1.1.4.2");
    JTable list = find((Container) views.getFunctionMgtView(MgtViewManager.CURRENT_ALARM_LIST_VIEW), JTable.class);
    awaitRow(list);
    assertEquals("101", list.getValueAt(0, 0));
    assertEquals(CARD, list.getValueAt(0, 2));

    // the "Current Alarms" tasks of the card and of the NE open their lists
    MgtObjectTree tree = find((Container) views.getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW),
        MgtObjectTree.class);
    JTaskPane pane = find((Container) views.getFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW), JTaskPane.class);
    select(tree, 3);
    awaitButton(pane, "Synchronize Slot");
    awaitRow(find(runTask(pane, "Current Alarms", CurrentAlarmUnitPanel.class), JTable.class));
    select(tree, 0);
    awaitButton(pane, "Synchronize Node");
    JTable neList = find(runTask(pane, "Current Alarms", NECurrentAlarmUnitPanel.class), JTable.class);
    awaitRow(neList);
    assertEquals(CARD, neList.getValueAt(0, 2));
  }

  private static void select(final MgtObjectTree tree, final int row) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Rectangle r = tree.getRowBounds(row);
        long now = System.currentTimeMillis();
        int x = r.x + 5;
        int y = r.y + r.height / 2;
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y,
            1, false, MouseEvent.BUTTON1));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false,
            MouseEvent.BUTTON1));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false,
            MouseEvent.BUTTON1));
      }
    });
  }

  /** Waits until the task pane (rebuilt off the event thread) offers the task. */
  private static AbstractButton awaitButton(Container pane, String task) throws Exception {
    AbstractButton button = null;
    for (int i = 0; i < 100 && (button = button(pane, task)) == null; i++) {
      Thread.sleep(50);
    }
    assertNotNull(task, button);
    return button;
  }

  /** Clicks the task and returns the panel its dialog shows. */
  private <T extends Container> T runTask(Container pane, String task, Class<T> panel) throws Exception {
    final AbstractButton click = awaitButton(pane, task);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        click.doClick();
      }
    });
    for (int i = 0; i < 100; i++) {
      for (Window window : Window.getWindows()) {
        T found = window.isShowing() && !dialogs.contains(window) ? find(window, panel) : null;
        if (found != null) {
          dialogs.add(window);
          return found;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog with " + panel.getSimpleName());
  }

  private static void awaitRow(JTable table) throws Exception {
    for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
      Thread.sleep(50);
    }
    assertTrue("no alarm listed", table.getRowCount() > 0);
  }

  private static AbstractButton button(Container container, String text) {
    for (Component child : container.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton found = button((Container) child, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static <T> T find(Container container, Class<T> type) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
