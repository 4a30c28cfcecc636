/*
 * Opens NE 1, switches the resource tree view to its customer tree by clicking the customer button
 * on the event thread, and checks the seeded rows. Each test attaches or detaches customer 1 and
 * card URLs through CusRsAttachCmd, then waits for the tree rows to follow the resulting events.
 * The teardown restores the seed (ETH-3 detached, E1-2 attached) and waits until the tree shows it
 * again before closing, so every test starts from the same data.
 */
package com.velsano.ems.platform.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.platform.cnet.ObjService;
import java.util.concurrent.Callable;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The customer tree of NE 1 (customers and their cards), kept up to date by attach/detach events. */
public class CustomerTreeTest {
  private static final String NE = "rcft-demo (127.0.0.1)";
  private static final String E1_URL = "/ne=1/shelf=1/slot=2/card=1.2";
  private static final String ETH_URL = "/ne=1/shelf=1/slot=3/card=1.3";
  /**
   * Rows in the form DemoNe.rows returns them: the NE, the customer, then the customer's attached
   * card.
   */
  private static final String SEED = "[" + NE + ", Harbour Bank, E1-2 (shelf 1, slot 2)]";

  private GeneralContextKeeper keeper;
  private CustomerTree tree;

  @Before
  public void openTheCustomerTree() throws Exception {
    keeper = NELauncher.open("1");
    assertNotNull(keeper);
    final ResourceTreeView view = (ResourceTreeView) ModelUtil.getMgtViewManager(keeper.getContext())
        .getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        view.customerBtn.doClick();
      }
    });
    tree = view.customerTree;
    // The customer tree must now be the view of the scroll pane's viewport.
    assertSame(view.scrollPane.getViewport(), tree.getParent());
    assertEquals(SEED, DemoNe.rows(tree));
  }

  @After
  public void restoreTheSeedAndClose() throws Exception {
    // Both restore steps run whatever state the test left behind, and change asserts ErrCode "0",
    // so a failed restore fails the test.
    change(false, ETH_URL);
    change(true, E1_URL);
    // the events of the restore reach this NE before it closes (none is left for the next one)
    if (tree != null) {
      // Polls the tree until its rows equal SEED again.
      DemoNe.waitUntil(new Callable<Boolean>() {
        public Boolean call() throws Exception {
          return DemoNe.rows(tree).equals(SEED);
        }
      }, 100, 50);
    }
    DemoNe.closeFrame(keeper);
  }

  @Test
  public void attachingAndDetachingACardShowsInTheCustomerTree() throws Exception {
    change(true, ETH_URL);
    DemoNe.awaitRows(tree, "[" + NE + ", Harbour Bank, E1-2 (shelf 1, slot 2), ETH-3 (shelf 1, slot 3)]");
    change(false, ETH_URL);
    DemoNe.awaitRows(tree, SEED);
  }

  @Test
  public void aCustomerLeavesTheTreeWithItsLastCardAndComesBackWithANewOne() throws Exception {
    change(false, E1_URL);
    DemoNe.awaitRows(tree, "[" + NE + "]");
    change(true, ETH_URL);
    DemoNe.awaitRows(tree, "[" + NE + ", Harbour Bank, ETH-3 (shelf 1, slot 3)]");
  }

  @Test
  public void detachingTheCardAfterOneOfItsPortsStillEmptiesTheTree() throws Exception {
    // Attaching and then detaching a port of E1-2 must not keep the customer in the tree once the
    // card itself is detached.
    change(true, E1_URL + "/port=1");
    change(false, E1_URL + "/port=1");
    change(false, E1_URL);
    DemoNe.awaitRows(tree, "[" + NE + "]");
  }

  /** Attaches (or detaches) customer 1 and the resource through the host's command, which raises the event. */
  private static void change(boolean attach, String url) {
    ObjService item = new ObjService("RS_ITEM");
    item.setValue("CUS_ID", "1");
    item.setValue("RS_REAL_URL", url);
    ObjService items = new ObjService("items");
    items.addContainedObject(item);
    CusRsAttachCmd command = new CusRsAttachCmd();
    assertEquals("0", (attach ? command.attach(items) : command.detach(items)).getStringValue("ErrCode"));
  }
}
