package com.velsano.ems.templet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbOperator;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 * J23: the NE's "EMS Properties" menu item opens a table panel over the DB table rc_properties (MibNodes
 * Type="db"): DBRefreshOperator reads its rows, the db ModifyOperator writes a change back through the
 * server's setInfo.
 */
public class DBPanelTest {
  private static final String PROPERTY = "NETEMPLET_SHOW_TOOLTIP";
  private GeneralContextKeeper keeper;
  private String original;

  @After
  public void restore() throws Exception {
    if (original != null) {
      dbOperator.update("UPDATE rc_properties SET VALUE=" + dbOperator.quote(original) + " WHERE PROPNAME='" + PROPERTY + "'");
    }
    DemoNe.closeAll(keeper);
  }

  private static String value() throws Exception {
    return dbOperator.query("SELECT VALUE FROM rc_properties WHERE PROPNAME='" + PROPERTY + "'")
        .objectAt("RowObj", 0).getStringValue("VALUE");
  }

  @Test
  public void emsPropertiesAreReadFromAndWrittenToTheirTable() throws Exception {
    original = value();
    keeper = NELauncher.open("1");
    MgtObjectController controller = (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    DemoNe.runMenuItem(keeper, controller.getMgtObject(), "rcft.task.ems_properties");
    SnmpTablePanel panel = DemoNe.awaitShown(SnmpTablePanel.class);
    assertNotNull(panel);
    ObjService row = null;
    for (int i = 0; i < 50 && row == null; i++) {
      for (Vector<ObjService> r : new Vector<Vector<ObjService>>(panel.getTableRowVector())) {
        if (r.get(0).getStringValue("PROPNAME").equals(PROPERTY)) {
          row = r.get(0);
        }
      }
      Thread.sleep(100);
    }
    assertNotNull("the DB row is not shown", row);
    assertEquals(original, row.getStringValue("VALUE"));

    // Modify as ModifyTableRowDialog.onSave does: the changed values, the row as read (OriginalValue).
    Operator operator = (Operator) panel.getModifyOperator().get(0);
    assertTrue(operator instanceof com.velsano.ems.templet.client.operator.db.GeneralModifyOperator);
    String changed = original.equals("true") ? "false" : "true";
    ObjService rowSet = new ObjService("RowSet");
    rowSet.setValue("VALUE", changed);
    rowSet.setValue("Instance", row.getStringValue("Instance"));
    ObjService originalValue = row.clone();
    originalValue.setClsName("OriginalValue");
    ObjService condition = panel.getSnmpParams().clone();
    condition.setValue("TableName", "rcftEmsProperties");
    condition.addContainedObject(rowSet);
    condition.addContainedObject(originalValue);
    assertEquals("0", operator.execute(condition).getStringValue("ErrCode"));
    assertEquals(changed, value());
  }
}
