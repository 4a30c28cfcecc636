/*
 * Opens NE 1's EMS Properties table and checks that one property row matches rc_properties. It
 * then writes the flipped value through the panel's first modify operator and verifies it in the
 * DB. Last, it checks that the Modify dialog refuses a 256-character value. The original value is
 * read before anything opens so restore can put it back. Restore skips that update while the value
 * is still null, but always clears the Poster answerer and closes the windows.
 */
package com.velsano.ems.templet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.dialog.ModifyTableRowDialog;
import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbOperator;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/**
 * The NE's "EMS Properties" menu item opens a table panel over the DB table rc_properties (MibNodes
 * Type="db"): DBRefreshOperator reads its rows, the db ModifyOperator writes a change back through the
 * server's setInfo; the Modify dialog checks the value against the column's length.
 */
public class DBPanelTest {
  /**
   * PROPNAME of the row under test; its stored text is flipped between true and false.
   */
  private static final String PROPERTY = "NETEMPLET_SHOW_TOOLTIP";
  private GeneralContextKeeper keeper;
  private String original;

  @After
  public void restore() throws Exception {
    if (original != null) {
      dbOperator.update("UPDATE rc_properties SET VALUE=" + dbOperator.quote(original) + " WHERE PROPNAME='" + PROPERTY + "'");
    }
    Poster.answerer = null;
    DemoNe.closeAll(keeper);
  }

  /**
   * VALUE of the first row the query returns for PROPERTY; the test relies on that row existing.
   */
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
    // Polls up to 50 times at 100 ms for the property row. Each pass copies the panel's rows into
    // a new Vector, and element 0 of each table row holds the row's values.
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
    // Any text other than exactly true becomes true; for example, a stored false or an empty value
    // becomes true.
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
    // ErrCode 0 is the success result checked for, and the DB is read again right after.
    assertEquals("0", operator.execute(condition).getStringValue("ErrCode"));
    assertEquals(changed, value());

    // the Modify dialog refuses a value longer than the column (VARCHAR(255)) with the length message
    List<String> messages = new CopyOnWriteArrayList<String>();
    DemoNe.answer(messages, 0);
    DemoNe.onEdt(() -> panel.getTableObject().setRowSelectionInterval(0, 0));
    // invokeLater because onModify opens the dialog, which the test then waits for with
    // DemoNe.window.
    SwingUtilities.invokeLater(() -> panel.onModify());
    ModifyTableRowDialog modify = DemoNe.window(ModifyTableRowDialog.class, messages);
    for (SnmpMibNodePanel node : DemoNe.findAll(modify, SnmpMibNodePanel.class)) {
      if (node.getLogicName().equals("VALUE")) {
        // 256 characters, one past the 255 the column allows.
        DemoNe.onEdt(() -> node.setComponentValue(String.join("", Collections.nCopies(256, "x"))));
      }
    }
    DemoNe.click(DemoNe.button(modify, "Set"));
    assertEquals("[info: \"Value\" the length is  from 0 to 255, Please enter it again.]", messages.toString());
    // The refused Set leaves the value the operator wrote above.
    assertEquals(changed, value());
  }
}
