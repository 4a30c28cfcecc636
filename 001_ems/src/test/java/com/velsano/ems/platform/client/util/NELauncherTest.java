/*
 * Opens NE 1 through NELauncher and checks the whole start-up result in one test. It checks the
 * controller's model (NE label, one chassis, three cards, one customer, a profile on every
 * object), the function views and workspace held by the view manager, that the frame is showing,
 * and the node hierarchy of the resource tree. The keeper returned by open is kept in a field so
 * the @After method can close its frame even when an assertion fails partway through.
 */
package com.velsano.ems.platform.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.client.view.CommandTreeView;
import com.velsano.ems.platform.client.view.CurrentAlarmListView;
import com.velsano.ems.platform.client.view.ResourceTreeView;
import com.velsano.ems.rcft.DemoNe;
import java.util.TreeSet;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/** The start class: the seeded NE 1 opens with its model and its resource tree NE > chassis > cards. */
public class NELauncherTest {
  private GeneralContextKeeper keeper;

  @After
  public void closeTheWorkspace() throws Exception {
    DemoNe.closeFrame(keeper);
  }

  @Test
  public void theSeededNeOpensWithItsModelAndResourceTree() throws Exception {
    keeper = NELauncher.open("1");
    assertNotNull(keeper);

    MgtObjectController controller = (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    assertEquals("rcft-demo (127.0.0.1)", controller.getMgtObject().toString());
    // ids gathers the values into a TreeSet, so the comparison does not depend on the order the
    // controller returns objects in, and duplicates collapse; the three cards become one sorted
    // string "[/ne=1/shelf=1/slot=1/card=1.1, ..., /ne=1/shelf=1/slot=3/card=1.3]".
    assertEquals("[/ne=1/shelf=1]", ids(controller.getMgtObjectByType("CHASSIS"), "CHASSIS_ID"));
    assertEquals("[/ne=1/shelf=1/slot=1/card=1.1, /ne=1/shelf=1/slot=2/card=1.2, /ne=1/shelf=1/slot=3/card=1.3]",
        ids(controller.getMgtObjectByType("CARD"), "CARD_ID"));
    assertEquals("[1]", ids(controller.getMgtObjectByType("CUSTOMER"), "CUS_ID"));
    assertEquals("Harbour Bank", controller.getMgtObjectByType("CUSTOMER").get(0).toString());
    for (MgtObject object : controller.getAllMgtObject()) {
      // The object itself is the failure message, so a failure names the object that has no
      // profile.
      assertNotNull(object + " has no profile", object.getProfile());
    }

    MgtViewManager views = ModelUtil.getMgtViewManager(keeper.getContext());
    assertTrue(views.getFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW) instanceof CommandTreeView);
    assertTrue(views.getFunctionMgtView(MgtViewManager.CURRENT_ALARM_LIST_VIEW) instanceof CurrentAlarmListView);
    assertNotNull(views.getWorkspace());
    assertTrue(keeper.getFrame().isShowing());

    ResourceTreeView treeView = (ResourceTreeView) views.getFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW);
    MgtObjectTree tree = DemoNe.find(treeView, MgtObjectTree.class);
    assertNotNull(tree);
    // The root node's object reports the type "SHELF", and its single child is the one that
    // carries the CHASSIS_ID.
    MgtObjectTreeNode ne = (MgtObjectTreeNode) tree.getModel().getRoot();
    assertEquals("SHELF", ne.getMgtObject().getMgtObjectType());
    assertEquals(1, ne.getChildCount());
    MgtObjectTreeNode chassis = (MgtObjectTreeNode) ne.getChildAt(0);
    assertEquals("/ne=1/shelf=1", chassis.getMgtObject().getObjectInfo().getStringValue("CHASSIS_ID"));
    Vector<String> cards = new Vector<String>();
    // Unlike ids, this loop keeps the tree's child order, so the assertion below also checks that
    // the cards sit in slot order 1, 2, 3.
    for (int i = 0; i < chassis.getChildCount(); i++) {
      MgtObject card = ((MgtObjectTreeNode) chassis.getChildAt(i)).getMgtObject();
      assertEquals("CARD", card.getMgtObjectType());
      cards.add(card.getObjectInfo().getStringValue("CARD_ID"));
    }
    assertEquals("[/ne=1/shelf=1/slot=1/card=1.1, /ne=1/shelf=1/slot=2/card=1.2, /ne=1/shelf=1/slot=3/card=1.3]",
        cards.toString());
  }

  /**
   * Returns the distinct values of key over the objects, sorted, in TreeSet's "[a, b]" form; an
   * empty vector gives "[]".
   */
  private static String ids(Vector<MgtObject> objects, String key) {
    TreeSet<String> ids = new TreeSet<String>();
    for (MgtObject object : objects) {
      ids.add(object.getObjectInfo().getStringValue(key));
    }
    return ids.toString();
  }
}
