package com.velsano.ems.rcft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.swing.JTaskPane;
import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.TaskAction;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.platform.server.util.NodePollerReset;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import com.velsano.nms.util.DBConnectionManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The demo NE 1 opened by the start class while its SNMP device runs here on a free port (rcnetnode.PORT points
 * at it while the start reads the NE's parameters); tasks are run from the task pane of the object clicked in the tree.
 * The static members are the tests' shared hands: the device, the NE's SNMP parameters, finding, clicking and waiting.
 */
public class DemoNe {
  /** The rcft ConfigFile that the client names in its SNMP parameters. */
  public static final String CONFIG_FILE = "com/velsano/ems/rcft/client/profile/mib/rcft-snmp.xml";

  public final SnmpDevice device;
  public final GeneralContextKeeper keeper;
  public final MgtViewManager views;

  public DemoNe() throws Exception {
    device = startDevice();
    // The stored port is read before it is overwritten, so the finally below can put it back.
    int port = NELauncher.getParams("1").getIntValue("SNMPPort");
    setPort(device.getPort());
    // NodePoller may still hold NE 1's state from an earlier device. Counting the NE offline keeps
    // a late answer from that port from turning it offline here.
    NodePollerReset.countOffline("1");
    // rcnetnode.PORT points at this device only while open reads the NE's parameters. The finally
    // restores the stored port even if open throws, so other tests see it unchanged.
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

  public void close() throws Exception {
    closeFrame(keeper);
    device.stop();
  }

  /** Clicks the tree row (0 NE, 1 chassis, 2-4 cards in slots 1-3) and the task of that name in the task pane. */
  public void runTask(int row, String task) throws Exception {
    MgtObjectTree tree = find(views.getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW), MgtObjectTree.class);
    click(tree, row, MouseEvent.BUTTON1);
    final JTaskPane pane = find(views.getFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW), JTaskPane.class);
    final AbstractButton[] button = new AbstractButton[1];
    // The task pane fills in after the tree click, so the button is looked for until it shows, for
    // up to 10 s.
    await(task, new Callable<Boolean>() {
      public Boolean call() {
        button[0] = button(pane, task);
        return button[0] != null;
      }
    });
    click(button[0]);
  }

  // ---- the device and the NE's SNMP parameters ----

  /** The stand-in device of NE 1 with its seed, started on a free port. */
  public static SnmpDevice startDevice() throws Exception {
    // Port 0 here and the port read back by getPort give each device a free port, so tests do not
    // share one.
    SnmpDevice device = new SnmpDevice(0, "public", "private");
    try (InputStream in = SnmpDevice.openSeed(SnmpDevice.DEFAULT_SEED)) {
      device.load(in);
    }
    device.start();
    return device;
  }

  /** Opens NE 1's workspace by the start class and points its SNMP option at the device. */
  public static GeneralContextKeeper open(SnmpDevice device) throws Exception {
    GeneralContextKeeper keeper = NELauncher.open("1");
    ((Hashtable) keeper.getContext().get("OPTION")).put("SNMPPort", String.valueOf(device.getPort()));
    return keeper;
  }

  /** A local UDP port that nothing listens on. */
  public static int closedPort() throws Exception {
    // The socket is closed on return, so nothing listens on the port. Another socket may still
    // bind it in between.
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
      return s.getLocalPort();
    }
  }

  /** The parameters the client sends for the demo NE at port (as read from rcnetnode), for a table if not null. */
  public static ObjService snmpParams(String table, int port) {
    ObjService p = new ObjService("SnmpParam");
    if (table != null) {
      p.setValue("ConfigFile", CONFIG_FILE);
      p.setValue("TableName", table);
      p.setValue("NEType", "rcft");
    }
    p.setValue("IPAddress", "127.0.0.1");
    p.setValue("SNMPPort", String.valueOf(port));
    p.setValue("SNMPVersion", "2");
    p.setValue("ReadCommunity", "public");
    p.setValue("WriteCommunity", "private");
    // Timeout 2 and Retry 0 make a call to a silent port give up after one try.
    p.setValue("Timeout", "2");
    p.setValue("Retry", "0");
    return p;
  }

  /** A RowSet of name=value pairs, with the Instance if not null. */
  public static ObjService rowSet(String instance, String... namesValues) {
    ObjService rowSet = new ObjService("RowSet");
    if (instance != null) {
      rowSet.setValue("Instance", instance);
    }
    // Names and values alternate. An odd count throws ArrayIndexOutOfBoundsException when it reads
    // the last name's value.
    for (int i = 0; i < namesValues.length; i += 2) {
      rowSet.setValue(namesValues[i], namesValues[i + 1]);
    }
    return rowSet;
  }

  /** Sends setInfo with one RowSet of logic=value pairs. */
  public static ObjService setInfo(ObjService params, String instance, String... logicValues) {
    // The RowSet is added to params itself, so reusing the same params adds one more RowSet on
    // every call.
    params.addContainedObject(rowSet(instance, logicValues));
    return SnmpUtilities.SnmpOperation(params, "setInfo");
  }

  // ---- the workspace ----

  /** Disposes the workspace's frame. */
  public static void closeFrame(final GeneralContextKeeper keeper) throws Exception {
    if (keeper != null && keeper.getFrame() != null) {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          keeper.getFrame().dispose();
        }
      });
    }
  }

  /** Closes the workspace and every window the test opened (the host's MainFrame stays). */
  public static void closeAll(final GeneralContextKeeper keeper) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        if (keeper != null && keeper.getFrame() != null) {
          keeper.getFrame().dispose();
        }
        for (Window w : Window.getWindows()) {
          // The host MainFrame stays. Every other window is disposed, including ones that this
          // test did not open.
          if (w != MainFrame.getInstance()) {
            w.dispose();
          }
        }
      }
    });
  }

  /** Answers the message boxes with choice and records them as "kind: message". */
  public static void answer(final List<String> messages, final int choice) {
    // Poster.answerer is static: the last answer() applies to every test until it is set to null.
    Poster.answerer = (kind, message) -> {
      messages.add(kind + ": " + message);
      return choice;
    };
  }

  /** The menu item of the object's bean in the shelf view, as the task pane offers it. */
  public static ObjResource menuItem(CommandContext context, MgtObject object, String item) {
    ObjResource menuitem = null;
    ObjResource shelfView = context.getCurrentShelfView();
    // If several menu items match, the last one found wins. If none matches, the assert fails.
    for (int i = 0; i < shelfView.objectSize("bean"); i++) {
      ObjResource bean = shelfView.objectAt("bean", i);
      if (bean.getStringValue("name").equals(object.getBeanName())) {
        // Only the bean's first popupmenu is searched.
        ObjResource menu = bean.objectAt("popupmenu", 0);
        for (int j = 0; j < menu.objectSize("menuitem"); j++) {
          if (menu.objectAt("menuitem", j).getStringValue("name").equals(item)) {
            menuitem = menu.objectAt("menuitem", j);
          }
        }
      }
    }
    assertNotNull(item + " of " + object, menuitem);
    return menuitem;
  }

  private static ObjResource profileItem(ObjResource r, String name) {
    // Depth first over every nested ObjResource. Returns the first menuitem of that name, or null
    // if there is none.
    if (r.getClsName().equals("menuitem") && r.getStringValue("name").equals(name)) {
      return r;
    }
    for (int i = 0; i < r.columnSize(); i++) {
      for (Object o : r.getVectorAt(i)) {
        ObjResource found = profileItem((ObjResource) o, name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Selects object and runs the menu item of its profile as the task pane's TaskAction does. */
  public static void runMenuItem(GeneralContextKeeper keeper, MgtObject object, String name) throws Exception {
    MgtObjectController controller =
        (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    // The controller's current object is set directly, as a selection would set it, before the
    // action runs.
    controller.currentObject = object;
    ObjResource item = profileItem(Utilities.ObjService2ObjResource(object.getProfile()), name);
    final TaskAction action = new TaskAction(keeper.getContext(), item);
    // invokeAndWait waits for actionPerformed, so a modal dialog it opens blocks the caller until
    // that dialog closes.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        action.actionPerformed(null);
      }
    });
  }

  // ---- finding ----

  /** The first component of the type under container, depth first. */
  public static <T> T find(Container container, Class<T> type) {
    // The container itself is not tested. The first match found stops the search.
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

  /** All components of the type under container, depth first. */
  public static <T> List<T> findAll(Container container, Class<T> type) {
    List<T> out = new ArrayList<T>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        out.add(type.cast(c));
      }
      if (c instanceof Container) {
        // Nested matches follow their container, which gives depth-first order.
        out.addAll(findAll((Container) c, type));
      }
    }
    return out;
  }

  /** The button with the text under container. */
  public static AbstractButton button(Container container, String text) {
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

  /** The labels of the tree's rows, top to bottom. */
  public static String rows(final JTree tree) throws Exception {
    final Vector<String> rows = new Vector<String>();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < tree.getRowCount(); i++) {
          rows.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
        }
      }
    });
    return rows.toString();
  }

  // ---- the user's hands ----

  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  public static void click(AbstractButton button) throws Exception {
    onEdt(() -> button.doClick());
  }

  /** Clicks the button later on the event thread (it may open a modal dialog). */
  public static void clickLater(final AbstractButton button) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  /** Presses, releases and clicks the mouse button on a row, as a user does. */
  public static void click(final JTree tree, final int row, final int button) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Rectangle r = tree.getRowBounds(row);
        // 5 px in from the left at mid-height lands inside the row.
        int x = r.x + 5;
        int y = r.y + r.height / 2;
        long now = System.currentTimeMillis();
        // Only the press carries the button-down mask. For BUTTON3 the release is the popup
        // trigger.
        int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        boolean popup = button == MouseEvent.BUTTON3;
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, down, x, y, 1, false, button));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, popup, button));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, button));
      }
    });
  }

  /** Selects the tab that holds page. */
  public static void showTab(final Component page) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Component c = page;
      // Climbs until the parent is a JTabbedPane. A page with no such ancestor ends in a
      // NullPointerException.
      while (!(c.getParent() instanceof JTabbedPane)) {
        c = c.getParent();
      }
      ((JTabbedPane) c.getParent()).setSelectedComponent(c); // a page is refreshed when first shown
    });
  }

  // ---- waiting ----

  /** Checks the condition up to tries times, millis apart, until it holds. */
  public static void waitUntil(Callable<Boolean> condition, int tries, long millis) throws Exception {
    // Returns without failing when the tries run out, so the caller must check the condition
    // itself.
    for (int i = 0; i < tries && !condition.call(); i++) {
      Thread.sleep(millis);
    }
  }

  /** Waits up to 10 s for the condition and fails if it does not hold then. */
  public static void await(String what, Callable<Boolean> condition) throws Exception {
    // 200 tries × 50 ms = 10 s.
    waitUntil(condition, 200, 50);
    assertTrue("waited in vain for " + what, condition.call());
  }

  /** Waits up to millis for the condition (failing with the messages shown), then lets the event thread catch up. */
  public static void waitFor(Callable<Boolean> condition, long millis, Object messages) throws Exception {
    long end = System.currentTimeMillis() + millis;
    // A condition that already holds returns at once, without sleeping.
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out; messages " + messages);
      }
      Thread.sleep(50);
    }
    // An empty invokeAndWait returns only after the events queued before it have run.
    onEdt(() -> { });
  }

  /** Waits up to 10 s for a showing window of the type. */
  public static <T extends Window> T window(Class<T> type, Object messages) throws Exception {
    final List<T> found = new ArrayList<T>();
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        // The first showing window of the type is taken, whether old or new.
        if (type.isInstance(w) && w.isShowing()) {
          found.add(type.cast(w));
          return true;
        }
      }
      return false;
    }, 10000, messages);
    return found.get(0);
  }

  /** Waits up to 10 s for a showing window holding a component of the type, and returns that component. */
  public static <T> T awaitShown(Class<T> type) throws Exception {
    // 100 × 100 ms = 10 s. Returns null instead of failing.
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing()) {
          T found = find(w, type);
          if (found != null) {
            return found;
          }
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  /** Waits until the tree shows these rows, and checks it. */
  public static void awaitRows(final JTree tree, final String expected) throws Exception {
    waitUntil(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return rows(tree).equals(expected);
      }
    }, 100, 50);
    assertEquals(expected, rows(tree));
  }
}
