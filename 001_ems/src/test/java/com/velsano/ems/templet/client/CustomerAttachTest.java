/*
 * Checks customer attachment for the E1 card and its ports, both through the Customers dialog and
 * on the card's module configuration page. Before each test a Poster.answerer is installed that
 * records every message as "kind:message" and answers 0, and then NE "1" is opened. Each test
 * drives the dialog and checks both the Swing table and the rs_mgt or rs_customer rows read back
 * with dbOperator. After each test the answerer is cleared and any rs_mgt rows under the card's
 * ports are deleted, so port 1 starts unattached in the next test.
 */
package com.velsano.ems.templet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.ems.templet.client.custattch.dialog.ViewCustomerAttributeDialog;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.ems.templet.client.panel.CustomBindUnitPanel;
import com.velsano.ems.templet.client.panel.EMSCusPropPanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.util.dbOperator;
import com.velsano.nms.util.dbtemplet.view.ManagementView;
import java.awt.Window;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The customers of the E1 card and its ports ("Customers" menu item > RSCustomerAttachDialog), and
 * the card's "Customers" page of the module configuration (CustomBindUnitPanel).
 */
public class CustomerAttachTest {
  private static final String CARD = "/ne=1/shelf=1/slot=2/card=1.2";
  private static final String PORT = CARD + "/port=1";
  private GeneralContextKeeper keeper;
  private MgtObject card;
  private final Vector<String> messages = new Vector<String>();

  @Before
  public void open() throws Exception {
    Poster.answerer = (kind, message) -> {
      messages.add(kind + ":" + message);
      return 0;
    };
    keeper = NELauncher.open("1");
    MgtObjectController controller = (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    card = controller.getMgtObjectById(CARD);
  }

  @After
  public void restore() throws Exception {
    Poster.answerer = null;
    // Deletes only rows for the card's ports, so the card's own attachment, which the first test
    // expects to survive, is kept.
    dbOperator.update("DELETE FROM rs_mgt WHERE RS_REAL_URL LIKE '" + CARD + "/port=%'");
    DemoNe.closeAll(keeper);
  }

  private static int count(String sql) throws Exception {
    // Counts the RowObj entries the query returns.
    return dbOperator.query(sql).objectSize("RowObj");
  }

  private static void await(Callable<Boolean> condition) throws Exception {
    // Polls up to 100 times, 100 ms apart (about 10 seconds), then asserts once more so a timeout
    // fails with the condition still false.
    for (int i = 0; i < 100 && !condition.call(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.call());
  }

  @Test
  public void aPortOfTheCardIsAttachedToTheCustomerAndDetached() throws Exception {
    DemoNe.runMenuItem(keeper, card, "rcft.task.customers");
    final RSCustomerTreeTable table = DemoNe.awaitShown(RSCustomerTreeTable.class);
    assertNotNull(table);
    // Five rows are expected: row 0 is the card and row 1 is port 1. Column 1 is the selection
    // checkbox and column 2 the customer name.
    await(() -> table.getRowCount() == 5);
    assertEquals("Harbour Bank", table.getValueAt(0, 2)); // the card
    assertEquals("", table.getValueAt(1, 2)); // port 1
    Window dialog = SwingUtilities.getWindowAncestor(table);

    // View opens the customers' attributes over the attach dialog
    DemoNe.clickLater(DemoNe.button(dialog, "View"));
    final Window view = DemoNe.window(ViewCustomerAttributeDialog.class, messages);
    assertEquals(dialog, view.getOwner());
    DemoNe.click(DemoNe.button(view, "Close"));

    // Ticks port 1 so that Attach applies to it; the picker's first customer is then chosen with
    // OK.
    SwingUtilities.invokeAndWait(() -> table.setValueAt(Boolean.TRUE, 1, 1));
    DemoNe.clickLater(DemoNe.button(dialog, "Attach"));
    final ManagementView picker = DemoNe.awaitShown(ManagementView.class);
    assertNotNull(picker);
    await(() -> picker.getTable().getRowCount() > 0);
    SwingUtilities.invokeAndWait(() -> {
      picker.getTable().setRowSelectionInterval(0, 0);
      DemoNe.button(SwingUtilities.getWindowAncestor(picker), "OK").doClick();
    });
    await(() -> "Harbour Bank".equals(table.getValueAt(1, 2)));
    // Attaching writes a row for the port with CUS_ID 1, the same customer as the card.
    assertEquals(1, count("SELECT * FROM rs_mgt WHERE CUS_ID=1 AND RS_REAL_URL='" + PORT + "'"));

    SwingUtilities.invokeAndWait(() -> {
      table.setValueAt(Boolean.TRUE, 1, 1);
      DemoNe.button(dialog, "Detach").doClick();
    });
    await(() -> "".equals(table.getValueAt(1, 2)));
    assertEquals(0, count("SELECT * FROM rs_mgt WHERE RS_REAL_URL='" + PORT + "'"));
    // Detaching the port removes its row but leaves the card's row with CUS_ID 1 in place.
    assertEquals(1, count("SELECT * FROM rs_mgt WHERE CUS_ID=1 AND RS_REAL_URL='" + CARD + "'"));
  }

  @Test
  public void aNewCustomerNeedsANameThatIsNotTaken() throws Exception {
    DemoNe.runMenuItem(keeper, card, "rcft.task.module_config");
    final CustomBindUnitPanel page = DemoNe.awaitShown(CustomBindUnitPanel.class);
    assertNotNull(page);
    DemoNe.showTab(page);
    DemoNe.clickLater(DemoNe.button(page, "Add and Attach"));
    final EMSCusPropPanel form = DemoNe.awaitShown(EMSCusPropPanel.class);
    assertNotNull(form);
    final JTextField name = DemoNe.find(form, JTextField.class); // the first field: the name
    int customers = count("SELECT * FROM rs_customer");

    // A blank name and then a name already taken are both submitted. Each must be refused with an
    // info message, and the customer count must not change.
    SwingUtilities.invokeAndWait(() -> {
      name.setText(" ");
      form.getBtnAdd().doClick();
      name.setText("Harbour Bank");
      form.getBtnAdd().doClick();
    });
    assertTrue(messages.toString(), messages.contains("info:Please enter the customer name."));
    assertTrue(messages.toString(), messages.contains("info:The customer Harbour Bank already exists."));
    assertEquals(customers, count("SELECT * FROM rs_customer"));
  }
}
