/*
 * Opens NE 1 before each test and works on the physical tree of the resource tree view. One test
 * uses the collapse and expand buttons, then publishes card "add", "propertychanged" and "delete"
 * resource events through the host's event center and waits for the rows to follow. The other test
 * drives the search field and button on the event thread and reads the selected node, with
 * Poster's answerer replaced by a lambda that records each message kind. The teardown resets the
 * answerer to null and closes the frame.
 */
package com.velsano.ems.platform.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.rsm.event.ResourcesEvent;
import com.velsano.nms.rsm.event.ResourcesEventCenter;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The physical resource tree of NE 1, driven by its toolbar and by the host's resource events. */
public class ResourceTreeViewTest {
  private static final String NE = "rcft-demo (127.0.0.1)";
  private static final String SHELF = "Shelf 1 (1)";
  /**
   * Card rows read "name (shelf s, slot n)".
   */
  private static final String MC = "MC-1 (shelf 1, slot 1)";
  private static final String E1 = "E1-2 (shelf 1, slot 2)";
  private static final String ETH = "ETH-3 (shelf 1, slot 3)";

  private GeneralContextKeeper keeper;
  private ResourceTreeView view;
  private MgtObjectTree tree;

  @Before
  public void openNe() throws Exception {
    keeper = NELauncher.open("1");
    assertNotNull(keeper);
    view = (ResourceTreeView) ModelUtil.getMgtViewManager(keeper.getContext())
        .getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW);
    tree = view.physicsTree;
  }

  @After
  public void closeNe() throws Exception {
    Poster.answerer = null;
    DemoNe.closeFrame(keeper);
  }

  @Test
  public void theTreeCollapsesExpandsAndFollowsCardEvents() throws Exception {
    DemoNe.click(view.collapseBtn);
    // Collapsing leaves only the NE and its shelf visible.
    assertEquals("[" + NE + ", " + SHELF + "]", DemoNe.rows(tree));
    DemoNe.click(view.expendBtn);
    assertEquals("[" + NE + ", " + SHELF + ", " + MC + ", " + E1 + ", " + ETH + "]", DemoNe.rows(tree));

    ObjService card = new ObjService("CARD");
    // Key/value pairs read two at a time by the loop below, so the array must keep an even length.
    String[] row = {"CARD_ID", "/ne=1/shelf=1/slot=4/card=1.4", "CARD_TYPE_ID", "3", "NETYPE_ID", "1",
        "IRCNETNODEID", "1", "CHASSIS_ID", "/ne=1/shelf=1", "LAYER", "1", "PARENT_LAYER", "-1", "LAYERINDEX", "4",
        "IS_LOCAL", "1", "COT_LOCATION", "1<#>4<$>", "CARD_NAME", "ETH-4", "TYPE_IN_MIB", "3",
        "CARD_TYPE_NAME", "rcft_eth", "ISPINGOK", "1", "CARD_IS_USED", "0"};
    for (int i = 0; i < row.length; i += 2) {
      card.setValue(row[i], row[i + 1]);
    }
    // The new card in slot 4 is listed after ETH-3.
    publish("add", card);
    DemoNe.awaitRows(tree, "[" + NE + ", " + SHELF + ", " + MC + ", " + E1 + ", " + ETH + ", ETH-4 (shelf 1, slot 4)]");

    // The change carries only the id and the new name, yet the label keeps "(shelf 1, slot 4)", so
    // the tree keeps the location it already had for that card.
    ObjService renamed = new ObjService("CARD");
    renamed.setValue("CARD_ID", "/ne=1/shelf=1/slot=4/card=1.4");
    renamed.setValue("CARD_NAME", "ETH-4b");
    publish("propertychanged", renamed);
    DemoNe.awaitRows(tree, "[" + NE + ", " + SHELF + ", " + MC + ", " + E1 + ", " + ETH + ", ETH-4b (shelf 1, slot 4)]");

    // The delete reuses the renamed entity, which carries the card's CARD_ID.
    publish("delete", renamed);
    DemoNe.awaitRows(tree, "[" + NE + ", " + SHELF + ", " + MC + ", " + E1 + ", " + ETH + "]");
  }

  @Test
  public void searchSelectsTheNextMatchingLabelAndTellsWhenNoneMatches() throws Exception {
    final Vector<String> posted = new Vector<String>();
    // Each post is answered with 0 and its kind is recorded, so no dialog blocks the test.
    Poster.answerer = (kind, message) -> {
      posted.add(kind);
      return 0;
    };
    // Matching ignores case, and each search starts after the current selection: "slot" first
    // selects MC-1, and "SLOT" then moves on to E1-2.
    assertEquals(MC, search("slot"));
    assertEquals(E1, search("SLOT"));
    // past the last node the search starts again at the root
    assertEquals(MC, search("mc"));
    // "tree" is only in the renderer's class name, not in any label
    assertEquals(MC, search("tree"));
    // Only the search that matched nothing posted a message, and its kind is "info".
    assertEquals("[info]", posted.toString());
  }

  /**
   * Sets the text and clicks search inside invokeAndWait, so the selection is complete before it
   * is read; it returns the label of the selected node and throws if nothing is selected.
   */
  private String search(final String text) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        view.textField.setText(text);
        view.searchBtn.doClick();
      }
    });
    return String.valueOf(tree.getSelectionPath().getLastPathComponent());
  }

  /**
   * Wraps the card in a "card" ResourcesEvent with the given operation and publishes it through
   * the event center for the ServerManager's event server and port.
   */
  private static void publish(String operation, ObjService card) {
    ServerManager server = ServerManager.getInstance();
    ResourcesEvent event = new ResourcesEvent("card", operation);
    event.setEntity(card);
    ResourcesEventCenter.getInstance(server.getEventServer(), server.getEventPort()).publishEvent(event);
  }
}
