/*
 * Drives the module-configuration dialog of one card through its GUI and checks the card's DB row
 * against what the Basic page shows and saves. Setup first snapshots the row, then installs a
 * Poster answerer that records each message and answers confirms with 1 and others with 0. It then
 * opens NE 1, runs the menu item and waits for the form to fill. Teardown writes the snapshotted
 * columns back and closes the windows, so each test starts from the same record. Form widgets are
 * reached by reflection on CardBaseInfoPanel's private fields.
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
import com.velsano.ems.templet.client.panel.CardBaseInfoPanel;
import com.velsano.ems.templet.client.panel.CardBasicUnitPanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbOperator;
import java.lang.reflect.Field;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The card's "Basic" page of the module configuration (ModuleConfigCommand > PropertiesPanel >
 * CardBasicUnitPanel) shows the card's DB record; Modify/Save writes it back.
 */
public class CardInfoPanelTest {
  /**
   * Card object id, used both for the MgtObject lookup and as CARD_ID in both SQL statements here.
   */
  private static final String CARD = "/ne=1/shelf=1/slot=2/card=1.2";
  private GeneralContextKeeper keeper;
  /**
   * Row read before the GUI opens; restore writes its CARD_NAME, CARD_DESC, CARD_IS_USED and
   * PURPOSE_ID back, so any Save made by a test is undone.
   */
  private ObjService original;
  /**
   * Entries are kind:message; it is a synchronized Vector because the answerer adds to it while
   * Save runs on the event thread inside invokeAndWait.
   */
  private final Vector<String> messages = new Vector<String>();
  private CardBaseInfoPanel form;

  @Before
  public void open() throws Exception {
    // Taken first so restore has the values even if opening the dialog fails, since JUnit still
    // runs the @After method after a failing @Before.
    original = card();
    Poster.answerer = (kind, message) -> {
      messages.add(kind + ":" + message);
      // Confirm prompts get 1, everything else 0; the second test relies on the confirm answer
      // leaving the row unchanged.
      return kind.equals("confirm") ? 1 : 0;
    };
    keeper = NELauncher.open("1");
    MgtObjectController controller = (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    MgtObject card = controller.getMgtObjectById(CARD);
    DemoNe.runMenuItem(keeper, card, "rcft.task.module_config");
    final CardBasicUnitPanel unit = DemoNe.awaitShown(CardBasicUnitPanel.class);
    assertNotNull(unit);
    DemoNe.showTab(unit); // a page is refreshed when first shown
    form = DemoNe.find(unit, CardBaseInfoPanel.class);
    // Polls up to 100 times at 100 ms, about ten seconds, until the name field shows the stored
    // E1-2, since the page fills after showTab returns. On timeout the loop just ends and the
    // test's asserts report the mismatch.
    for (int i = 0; i < 100 && !field("m_txtFriendlyName", JTextField.class).getText().equals("E1-2"); i++) {
      Thread.sleep(100);
    }
  }

  @After
  public void restore() throws Exception {
    Poster.answerer = null;
    // Writes back only the four columns the form can change, each value passed through
    // dbOperator.quote and keyed by the constant card id.
    dbOperator.update("UPDATE card SET CARD_NAME=" + dbOperator.quote(original.getStringValue("CARD_NAME"))
        + ", CARD_DESC=" + dbOperator.quote(original.getStringValue("CARD_DESC"))
        + ", CARD_IS_USED=" + dbOperator.quote(original.getStringValue("CARD_IS_USED"))
        + ", PURPOSE_ID=" + dbOperator.quote(original.getStringValue("PURPOSE_ID"))
        + " WHERE CARD_ID='" + CARD + "'");
    DemoNe.closeAll(keeper);
  }

  private static ObjService card() throws Exception {
    // The first RowObj of the result is the single row for CARD.
    return dbOperator.query("SELECT * FROM card WHERE CARD_ID='" + CARD + "'").objectAt("RowObj", 0);
  }

  /**
   * Looks up the private field by name and casts it to the requested type; a renamed field or a
   * different type throws, so the test fails instead of testing the wrong widget.
   */
  private <T> T field(String name, Class<T> type) throws Exception {
    Field f = CardBaseInfoPanel.class.getDeclaredField(name);
    f.setAccessible(true);
    return type.cast(f.get(form));
  }

  /**
   * Everything runs in one invokeAndWait, so the widgets change on the event thread and the method
   * returns only after the click handlers ran. The same button toggles: when the name field is
   * read-only, the first click switches to edit mode and the last click saves. The used argument
   * is a combo index, not a stored value.
   */
  private void edit(final String name, final String desc, final int used) throws Exception {
    final AbstractButton button = field("m_btnSave", AbstractButton.class);
    final JTextField friendly = field("m_txtFriendlyName", JTextField.class);
    final JTextField description = field("m_txtDesc", JTextField.class);
    final JComboBox isUsed = field("m_combIsUsed", JComboBox.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        if (!friendly.isEditable()) {
          button.doClick(); // Modify: editable
        }
        friendly.setText(name);
        description.setText(desc);
        isUsed.setSelectedIndex(used);
        button.doClick(); // Save
      }
    });
  }

  @Test
  public void theCardRecordIsShownAndModified() throws Exception {
    // Values come from the seeded card row and its shelf; the wait in setup makes sure the first
    // is already shown.
    assertEquals("E1-2", field("m_txtFriendlyName", JTextField.class).getText());
    assertEquals("E1 card", field("m_txtDesc", JTextField.class).getText());
    assertEquals("Shelf 1", field("m_txtChassisName", JTextField.class).getText());

    edit("E1-2 main", "E1 card - leased lines", 2); // index 2 = "in use", as stored
    // Read straight from the DB, since the save ran before invokeAndWait returned.
    ObjService row = card();
    assertEquals("E1-2 main", row.getStringValue("CARD_NAME"));
    assertEquals("E1 card - leased lines", row.getStringValue("CARD_DESC"));
    // The message list is the failure text, so a failed assertion shows what the panel did say.
    assertTrue(messages.toString(), messages.contains("info:The card has been modified."));
  }

  @Test
  public void invalidOrUnconfirmedChangesAreRefused() throws Exception {
    // An empty name is refused with an info message before anything is written.
    edit("", "E1 card", 2);
    assertTrue(messages.toString(), messages.contains("info:Please enter the card name."));
    // the card has a customer: taking it out of use needs a confirmation, here refused
    edit("E1-2", "E1 card", 1);
    // Index 1 differs from the stored status, so the panel asks first; the answerer's 1 leads to
    // no write, checked below against the snapshot.
    assertTrue(messages.toString(), messages.contains("confirm:Change the use status of the card?"));
    ObjService row = card();
    assertEquals(original.getStringValue("CARD_NAME"), row.getStringValue("CARD_NAME"));
    assertEquals(original.getStringValue("CARD_DESC"), row.getStringValue("CARD_DESC"));
    assertEquals(original.getStringValue("CARD_IS_USED"), row.getStringValue("CARD_IS_USED"));
  }
}
