package com.velsano.ems.platform.client.command;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.swing.JTaskPane;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.platform.server.util.NodePollerReset;
import com.velsano.nms.snmp.agent.SnmpDevice;
import com.velsano.nms.util.DBConnectionManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The demo NE 1 opened by the start class while its SNMP device runs here on a free port (rcnetnode.PORT points
 * at it while the start reads the NE's parameters); tasks are run from the task pane of the object clicked in the tree.
 */
class DemoNe {
  final SnmpDevice device;
  final GeneralContextKeeper keeper;
  final MgtViewManager views;

  DemoNe() throws Exception {
    device = new SnmpDevice(0, "public", "private");
    try (InputStream in = SnmpDevice.openSeed(SnmpDevice.DEFAULT_SEED)) {
      device.load(in);
    }
    device.start();
    int port = NELauncher.getParams("1").getIntValue("SNMPPort");
    setPort(device.getPort());
    NodePollerReset.countOffline("1");
    try {
      keeper = NELauncher.open("1");
    } finally {
      setPort(port);
    }
    assertNotNull(keeper);
    views = ModelUtil.getMgtViewManager(keeper.getContext());
  }

  private static void setPort(int port) throws Exception {
    Connection conn = DBConnectionManager.getConnection();
    Statement st = conn.createStatement();
    st.executeUpdate("update rcnetnode set PORT=" + port + " where IRCNETNODEID=1");
    DBConnectionManager.getInstance().free(conn, st, null);
  }

  void close() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        keeper.getFrame().dispose();
      }
    });
    device.stop();
  }

  /** Clicks the tree row (0 NE, 1 chassis, 2-4 cards in slots 1-3) and the task of that name in the task pane. */
  void runTask(final int row, String task) throws Exception {
    final MgtObjectTree tree = find(views.getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW), MgtObjectTree.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Rectangle r = tree.getRowBounds(row);
        long now = System.currentTimeMillis();
        int x = r.x + 5;
        int y = r.y + r.height / 2;
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
            false, MouseEvent.BUTTON1));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
      }
    });
    final JTaskPane pane = find(views.getFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW), JTaskPane.class);
    final AbstractButton[] button = new AbstractButton[1];
    await(task, new Callable<Boolean>() {
      public Boolean call() {
        button[0] = button(pane, task);
        return button[0] != null;
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button[0].doClick();
      }
    });
  }

  static void await(String what, Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200 && !condition.call(); i++) {
      Thread.sleep(50);
    }
    assertTrue("waited in vain for " + what, condition.call());
  }

  static AbstractButton button(Container container, String text) {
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

  static <T> T find(Container container, Class<T> type) {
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
