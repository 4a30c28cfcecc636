/*
 * Opens NE 1 with NELauncher and drives its resource tree by clicking rows: row 3 selects the
 * card, row 1 the chassis and row 0 the NE. The quick-start task pane, rebuilt asynchronously,
 * must then list the selected object's tasks. A right click must open a popup holding only the
 * chassis's commands. The last step clicks Synchronize Node and waits for the topo broadcast it
 * causes. closeNe removes the listener, clears any open menu on the event thread and closes the
 * frame.
 */
package com.velsano.ems.platform.client.panel;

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
import com.velsano.nms.common.service.message.BroadMessage;
import com.velsano.nms.common.service.message.MessageListener;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/** The task pane and the popup menu of the object selected in the resource tree run its profile's commands. */
public class MgtObjectTaskPaneTest {
  private GeneralContextKeeper keeper;
  /**
   * Filled by topoListener, which is registered only just before the NE step.
   */
  private final LinkedBlockingQueue<ObjService> topo = new LinkedBlockingQueue<ObjService>();
  private final MessageListener topoListener = new MessageListener() {
    public void OnMessage(BroadMessage message) {
      topo.add(message.getOriginalEventObj());
    }
  };

  @After
  public void closeNe() throws Exception {
    ServerManager.getInstance().removeMessageListener("topo", topoListener);
    if (keeper != null) {
      // Runs only when a workspace was opened; it closes a popup left open by the right click.
      SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
    }
    DemoNe.closeFrame(keeper);
  }

  @Test
  public void theSelectedObjectsTasksAndPopupMenuRunItsCommands() throws Exception {
    keeper = NELauncher.open("1");
    assertNotNull(keeper);
    MgtViewManager views = ModelUtil.getMgtViewManager(keeper.getContext());
    MgtObjectTree tree = DemoNe.find(views.getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW), MgtObjectTree.class);
    final JTaskPane pane = DemoNe.find(views.getFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW), JTaskPane.class);

    // a card: its details and the tasks of its bean
    DemoNe.click(tree, 3, MouseEvent.BUTTON1);
    await(pane, "Synchronize Slot");
    assertTrue(texts(pane).contains("Configure Module"));
    assertTrue(DemoNe.find(pane, JEditorPane.class).getText().contains("E1-2 (shelf 1, slot 2)"));

    // the popup menu of the chassis
    DemoNe.click(tree, 1, MouseEvent.BUTTON3);
    // A path of length 1 means only the popup itself is open, with no submenu selected.
    MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
    assertEquals(1, open.length);
    Vector<String> items = texts((JPopupMenu) open[0]);
    // Show Chassis but no Synchronize Slot proves the popup was built for the chassis and not for
    // the card selected before.
    assertTrue(items.toString(), items.contains("Show Chassis") && !items.contains("Synchronize Slot"));
    await(pane, "Show Chassis");

    // the NE: its task runs the command with the NE as the object
    ServerManager.getInstance().registerMessageListener("topo", topoListener);
    DemoNe.click(tree, 0, MouseEvent.BUTTON1);
    await(pane, "Synchronize Node");
    DemoNe.click(DemoNe.button(pane, "Synchronize Node"));
    // poll returns null after 5 seconds without a broadcast.
    ObjService message = topo.poll(5, TimeUnit.SECONDS);
    assertNotNull(message);
    assertEquals("synchronize", message.getStringValue("type"));
    assertEquals("1", message.objectAt("rcnetnode", 0).getStringValue("IRCNETNODEID"));
  }

  /** Waits until the task pane (rebuilt off the event thread) offers the task. */
  private static void await(Container pane, String task) throws Exception {
    // Polls up to 100 times, 50 ms apart (about 5 s), then asserts with the found button texts as
    // the failure message.
    for (int i = 0; i < 100 && !texts(pane).contains(task); i++) {
      Thread.sleep(50);
    }
    assertTrue(texts(pane).toString(), texts(pane).contains(task));
  }

  private static Vector<String> texts(Container container) {
    Vector<String> texts = new Vector<String>();
    for (Component child : container.getComponents()) {
      // Buttons are not searched further; menu items are AbstractButtons too, so the same walk
      // reads the popup's items.
      if (child instanceof AbstractButton) {
        texts.add(((AbstractButton) child).getText());
      } else if (child instanceof Container) {
        texts.addAll(texts((Container) child));
      }
    }
    return texts;
  }
}
