/*
 * Drives the demo NE's SNMP config dialogs through its Swing workspace as a user would, and checks
 * the results against an SnmpDevice that the class starts once on a free port. Class setup starts
 * the device, installs a Poster answerer that records each message box and answers it with choice
 * 0, and then opens NE 1's workspace aimed at that device. Each test fires the matching TaskAction
 * from the frame, polls for up to 10 s until the dialog has read its values, acts on its fields
 * and buttons, and closes the dialog in finally. The tests share one device, so values they change
 * and that other tests read are put back afterwards.
 */
package com.velsano.ems.rcft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.panel.TaskAction;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.templet.client.dialog.AddTableRowDialog;
import com.velsano.ems.templet.client.dialog.GeneralScrollSnmpDialog;
import com.velsano.ems.templet.client.dialog.GeneralSnmpDialog;
import com.velsano.ems.templet.client.dialog.ModifyTableRowDialog;
import com.velsano.ems.templet.client.dialog.ViewTabelRowDialog;
import com.velsano.ems.templet.client.panel.SnmpListPanel;
import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.panel.SnmpTableRowPanel;
import com.velsano.ems.templet.client.panel.TableRowPanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The config dialogs of the demo NE, opened from its task pane (NE bean of shelfview.xml) as a user
 * does, against the stand-in device started here on a free port. Message boxes are answered by Poster.answerer.
 */
public class ConfigDialogsTest {
  /**
   * Scalar instance OIDs that the tests read straight from the device to check what a SET wrote.
   */
  private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";
  private static final String ACCESS_CONTROL = ".1.3.6.1.4.1.55555.1.1.5.0";
  private static final String TRUST_NET = ".1.3.6.1.4.1.55555.1.1.6.0";
  private static final String ADMIN_PASSWORD = ".1.3.6.1.4.1.55555.1.1.8.0";
  /**
   * These column prefixes end in a dot so that a VLAN id can be appended as the row index, as in
   * VLAN_NAME + "300".
   */
  private static final String VLAN_NAME = ".1.3.6.1.4.1.55555.1.5.1.1.2.";
  private static final String VLAN_PRIORITY = ".1.3.6.1.4.1.55555.1.5.1.1.4.";
  private static final String VLAN_STATUS = ".1.3.6.1.4.1.55555.1.5.1.1.5.";

  /**
   * One device and one workspace serve every test in the class, so a value one test leaves on the
   * device is seen by whichever test runs next.
   */
  private static SnmpDevice device;
  private static GeneralContextKeeper keeper;
  /**
   * The list is synchronized because the answerer adds to it on the thread that raises the message
   * box, while the test thread reads it and clears it.
   */
  private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

  @BeforeClass
  public static void openTheNe() throws Exception {
    device = DemoNe.startDevice();
    // The answerer is installed before the NE opens, so any message raised while opening is
    // recorded too.
    DemoNe.answer(messages, 0);
    keeper = DemoNe.open(device);
  }

  @AfterClass
  public static void closeTheNe() throws Exception {
    // The static answerer is cleared so that later test classes in the same JVM do not feed this
    // class's list.
    Poster.answerer = null;
    DemoNe.closeFrame(keeper);
    device.stop();
  }

  @Before
  public void forgetMessages() {
    // Tests read messages.get(0) and messages.size(), so each test starts with an empty list.
    messages.clear();
  }

  @Test
  public void theSystemDialogReadsTheDeviceIntoItsFields() throws Exception {
    GeneralSnmpDialog dialog = open("rcft.task.system_config");
    try {
      assertTrue(dialog instanceof GeneralScrollSnmpDialog);
      SnmpListPanel list = (SnmpListPanel) dialog.getSnmpUnitPanels().get(0);
      // Fields fill in from the device after the dialog shows, so an empty sysName means the GET
      // has not arrived yet.
      waitFor(() -> !field(list, "sysName").getComponentValue().equals(""));
      // The check uses the device's current value and not a literal, because another test renames
      // sysName and leaves it renamed, and test order is not fixed.
      assertEquals(device.get(SYS_NAME).toString(), field(list, "sysName").getComponentValue());
      assertEquals("rcft demo NE (stand-in SNMP device)", field(list, "sysDescr").getComponentValue());
      assertEquals("4", field(list, "rcftSysSlotNumber").getComponentValue());
      assertEquals("Off", ((JComboBox) field(list, "rcftSysAlarmBeep").getItemValueComponent()).getSelectedItem());
      assertTrue(field(list, "sysDescr").isReadonlyMibNode());
      assertFalse(field(list, "sysName").isReadonlyMibNode());

      // Selecting tab 1 shows the slot card row page, which reads its values only then, hence the
      // second wait.
      DemoNe.onEdt(() -> dialog.getTablePanel().setSelectedIndex(1));
      SnmpTableRowPanel controlCard = (SnmpTableRowPanel) dialog.getSnmpUnitPanels().get(1);
      waitFor(() -> !field(controlCard, "rcftSlotCardDescr").getComponentValue().equals(""));
      assertEquals("Control card MC", field(controlCard, "rcftSlotCardDescr").getComponentValue());
      assertEquals("1", field(controlCard, "rcftSlotIndex").getComponentValue());
    } finally {
      close(dialog);
    }
  }

  @Test
  public void savedFieldsReachTheDeviceAndRefreshAndDefaultsRefill() throws Exception {
    GeneralSnmpDialog dialog = open("rcft.task.system_config");
    try {
      SnmpListPanel list = (SnmpListPanel) dialog.getSnmpUnitPanels().get(0);
      waitFor(() -> !field(list, "sysName").getComponentValue().equals(""));
      DemoNe.onEdt(() -> field(list, "sysName").setComponentValue("lab-ne-9"));
      DemoNe.onEdt(() -> field(list, "rcftSysAdminPassword").setComponentValue("s3cret"));
      // The assertions right after the click rely on Save's SET finishing inside doClick on the
      // event thread.
      DemoNe.click(dialog.getSaveBtn());
      assertEquals("lab-ne-9", device.get(SYS_NAME).toString());
      assertEquals("s3cret", device.get(ADMIN_PASSWORD).toString());
      // A successful save clears the field's changed flag.
      assertFalse(field(list, "sysName").isChanged());

      // The name is changed behind the dialog's back, so only Refresh can bring the new value into
      // the field.
      device.set(SYS_NAME, "STRING", "renamed-on-the-device");
      DemoNe.click(dialog.getRefreshBtn());
      waitFor(() -> field(list, "sysName").getComponentValue().equals("renamed-on-the-device"));

      // Default refills access control with 0 and marks it changed, while sysName keeps the value
      // read from the device.
      DemoNe.click(dialog.getDefaultBtn());
      assertEquals("0", field(list, "rcftSysAccessControl").getComponentValue());
      assertTrue(field(list, "rcftSysAccessControl").isChanged());
      assertEquals("renamed-on-the-device", field(list, "sysName").getComponentValue());
      DemoNe.click(dialog.getSaveBtn());
      assertEquals("0", device.get(ACCESS_CONTROL).toString());
    } finally {
      close(dialog);
      // Access control is set back to 1 because the trusted network field is editable only while
      // it is enabled, and other tests edit that field.
      device.set(ACCESS_CONTROL, "INTEGER", "1");
    }
  }

  /** Value adapter, table checker and password confirm stop a bad value before any SET. */
  @Test
  public void invalidValuesAreRejectedBeforeTheSet() throws Exception {
    GeneralSnmpDialog dialog = open("rcft.task.system_config");
    try {
      SnmpListPanel list = (SnmpListPanel) dialog.getSnmpUnitPanels().get(0);
      waitFor(() -> !field(list, "sysName").getComponentValue().equals(""));
      // The old value is kept to show that a rejected save leaves the device untouched.
      String trustNet = device.get(TRUST_NET).toString();

      DemoNe.onEdt(() -> field(list, "rcftSysTrustNet").setComponentValue("10.0.0.1"));
      DemoNe.click(dialog.getSaveBtn());
      assertEquals(trustNet, device.get(TRUST_NET).toString());
      assertTrue(messages.toString(), messages.get(0).contains("not suitable"));
      DemoNe.onEdt(() -> field(list, "rcftSysTrustNet").setComponentValue("10.0.0.0"));
      DemoNe.click(dialog.getSaveBtn());
      assertEquals("10.0.0.0", device.get(TRUST_NET).toString());

      String name = device.get(SYS_NAME).toString();
      messages.clear();
      // new char[256] holds 256 NULs, which replace() turns into 256 x's; that name is refused
      // with exactly one message.
      DemoNe.onEdt(() -> field(list, "sysName").setComponentValue(new String(new char[256]).replace('\0', 'x')));
      DemoNe.click(dialog.getSaveBtn());
      assertEquals(name, device.get(SYS_NAME).toString());
      assertEquals(1, messages.size());
      // The valid name is restored so that the next save fails only on the password check.
      DemoNe.onEdt(() -> field(list, "sysName").setComponentValue(name));

      String password = device.get(ADMIN_PASSWORD).toString();
      messages.clear();
      // This types into the password component alone; in the save test, setComponentValue set the
      // password and it was saved, but here the save is refused with "must be the same value".
      DemoNe.onEdt(() -> ((JPasswordField) field(list, "rcftSysAdminPassword").getItemValueComponent()).setText("other"));
      DemoNe.click(dialog.getSaveBtn());
      assertEquals(password, device.get(ADMIN_PASSWORD).toString());
      assertTrue(messages.toString(), messages.get(0).contains("must be the same value"));
    } finally {
      close(dialog);
    }
  }

  /** The trusted network is editable only while management access control is enabled on the device. */
  @Test
  public void theEnablerFollowsTheDeviceValue() throws Exception {
    // The device value is set before the dialog opens, so the first read already sees access
    // control disabled.
    device.set(ACCESS_CONTROL, "INTEGER", "0");
    GeneralSnmpDialog dialog = open("rcft.task.system_config");
    try {
      SnmpListPanel list = (SnmpListPanel) dialog.getSnmpUnitPanels().get(0);
      JTextComponent trustNet = (JTextComponent) field(list, "rcftSysTrustNet").getItemValueComponent();
      // The wait watches a different field, because the trusted network field cannot be edited
      // here.
      waitFor(() -> !field(list, "rcftSysAdminPassword").getComponentValue().equals(""));
      assertFalse(trustNet.isEditable());
      // When the enabler disables a field, the field is not marked as changed.
      assertFalse(field(list, "rcftSysTrustNet").isChanged());
      device.set(ACCESS_CONTROL, "INTEGER", "1");
      DemoNe.click(dialog.getRefreshBtn());
      // Refresh reads access control as 1 again, and the enabler then makes the field editable.
      waitFor(() -> trustNet.isEditable());
    } finally {
      close(dialog);
      device.set(ACCESS_CONTROL, "INTEGER", "1");
    }
  }

  @Test
  public void thePortTablePagesFiltersAndSorts() throws Exception {
    GeneralSnmpDialog dialog = open("rcft.task.port_table");
    try {
      SnmpTablePanel ports = (SnmpTablePanel) dialog.getSnmpUnitPanels().get(0);
      // The seed has six port rows; the last model column holds each row's instance.
      waitFor(() -> ports.getTableObject().getRowCount() == 6);
      assertEquals("[2.1, 2.2, 2.3, 2.4, 3.1, 3.2]", instances(ports));

      // The first JComboBox under the panel is its page size selector.
      JComboBox pageSize = DemoNe.find(ports, JComboBox.class);
      DemoNe.onEdt(() -> pageSize.setSelectedItem("4"));
      // Six rows at four per page give two pages: 2.1–2.4, then 3.1 and 3.2.
      assertEquals(2, ports.getPageCount());
      assertEquals("[2.1, 2.2, 2.3, 2.4]", instances(ports));
      // Index 2 is "next", which moves to the second page.
      DemoNe.click(button(ports, 2));
      assertEquals("[3.1, 3.2]", instances(ports));

      // At eight per page all six rows fit on one page again, so sorting is checked over every
      // row.
      DemoNe.onEdt(() -> pageSize.setSelectedItem("8"));
      JTable table = ports.getTableObject();
      // The first header click sorts ascending and the second sorts descending.
      clickHeader(table, "Port description");
      assertEquals("[2.1, 2.2, 2.3, 2.4, 3.1, 3.2]", instances(ports));
      clickHeader(table, "Port description");
      assertEquals("[3.2, 3.1, 2.4, 2.3, 2.2, 2.1]", instances(ports));

      DemoNe.onEdt(() -> dialog.getTablePanel().setSelectedIndex(1));
      SnmpTablePanel e1 = (SnmpTablePanel) dialog.getSnmpUnitPanels().get(1);
      waitFor(() -> e1.getTableObject().getRowCount() == 4);
      assertEquals("[2.1, 2.2, 2.3, 2.4]", instances(e1));
      // Tab 1 is the E1 table, with four rows, two of which the panel reports as filtered.
      assertEquals(2, e1.getFiltedRows().size());
    } finally {
      close(dialog);
    }
  }

  @Test
  public void vlanRowsAreCreatedModifiedViewedAndDestroyedOnTheDevice() throws Exception {
    GeneralSnmpDialog dialog = open("rcft.task.vlan_table");
    try {
      SnmpTablePanel vlans = (SnmpTablePanel) dialog.getSnmpUnitPanels().get(0);
      // The seed holds VLANs 1 and 100.
      waitFor(() -> vlans.getTableObject().getRowCount() == 2);

      // The row dialog may be modal, so it is opened with invokeLater; invokeAndWait would block
      // until the dialog closed.
      AddTableRowDialog add = openRowDialog(() -> vlans.onAdd(), AddTableRowDialog.class);
      TableRowPanel row = DemoNe.find(add, TableRowPanel.class);
      // 5000 is above the allowed 1–4094 range, so Set shows a message and writes nothing.
      DemoNe.onEdt(() -> field(row, "rcftVlanId").setComponentValue("5000"));
      DemoNe.click(buttonNamed(add, "Set"));
      assertEquals("[info: \"VLAN ID\" must be a number from 1 to 4094.]", messages.toString());
      messages.clear();
      DemoNe.onEdt(() -> {
        field(row, "rcftVlanId").setComponentValue("300");
        field(row, "rcftVlanName").setComponentValue("video");
        field(row, "rcftVlanPorts").setComponentValue("3.2");
        field(row, "rcftVlanPriority").setComponentValue("5");
      });
      DemoNe.click(buttonNamed(add, "Set"));
      DemoNe.click(buttonNamed(add, "Close"));
      assertEquals("video", device.get(VLAN_NAME + "300").toString());
      assertEquals("1", device.get(VLAN_STATUS + "300").toString());
      // The new row appears in the table after VLANs 1 and 100.
      assertEquals(messages.toString(), "[1, 100, 300]", instances(vlans));

      select(vlans, "300");
      ModifyTableRowDialog modify = openRowDialog(() -> vlans.onModify(), ModifyTableRowDialog.class);
      DemoNe.onEdt(() -> field(DemoNe.find(modify, TableRowPanel.class), "rcftVlanName").setComponentValue("video-2"));
      DemoNe.click(buttonNamed(modify, "Set"));
      DemoNe.click(buttonNamed(modify, "Close"));
      assertEquals("video-2", device.get(VLAN_NAME + "300").toString());
      assertEquals("video-2", cell(vlans, "300", "VLAN name"));

      // With two rows selected, Modify edits both as one batch, and only the edited field is
      // written: VLAN 100 keeps its name "mgmt".
      select(vlans, "100", "300");
      ModifyTableRowDialog batch = openRowDialog(() -> vlans.onModify(), ModifyTableRowDialog.class);
      DemoNe.onEdt(() -> field(DemoNe.find(batch, TableRowPanel.class), "rcftVlanPriority").setComponentValue("3"));
      DemoNe.click(buttonNamed(batch, "Set"));
      DemoNe.click(buttonNamed(batch, "Close"));
      assertEquals("3", device.get(VLAN_PRIORITY + "100").toString());
      assertEquals("3", device.get(VLAN_PRIORITY + "300").toString());
      assertEquals("mgmt", device.get(VLAN_NAME + "100").toString());

      select(vlans, "300");
      ViewTabelRowDialog view = openRowDialog(() -> vlans.onView(), ViewTabelRowDialog.class);
      TableRowPanel shown = DemoNe.find(view, TableRowPanel.class);
      assertEquals("video-2", field(shown, "rcftVlanName").getComponentValue());
      DemoNe.click(buttonNamed(view, "Close"));

      select(vlans, "300");
      // Delete runs without waiting for a dialog, since any confirmation is answered by the
      // recorded choice 0; the status instance is then gone from the device.
      DemoNe.onEdt(() -> vlans.onDelete());
      assertEquals(null, device.get(VLAN_STATUS + "300"));
      assertEquals("[1, 100]", instances(vlans));
    } finally {
      close(dialog);
      // The batch edit changed VLAN 100's priority, so it is put back; VLAN 300 was already
      // destroyed.
      device.set(VLAN_PRIORITY + "100", "INTEGER", "7");
    }
  }

  @Test
  public void exportAppendsTheTableAsASheet() throws Exception {
    File file = File.createTempFile("ports", ".xls");
    file.deleteOnExit();
    // The workbook gets a "Notes" sheet before the export, to prove that export appends a sheet
    // and keeps the ones already there.
    WritableWorkbook existing = Workbook.createWorkbook(file);
    existing.createSheet("Notes", 0).addCell(new Label(0, 0, "kept"));
    existing.write();
    existing.close();

    GeneralSnmpDialog dialog = open("rcft.task.port_table");
    try {
      SnmpTablePanel ports = (SnmpTablePanel) dialog.getSnmpUnitPanels().get(0);
      waitFor(() -> ports.getTableObject().getRowCount() == 6);
      assertTrue(ports.export(file.getPath()));
    } finally {
      close(dialog);
    }
    // jxl getCell takes (column, row): row 0 holds the headers, and rows 1 to 6 hold the six ports
    // in table order.
    Workbook book = Workbook.getWorkbook(file);
    try {
      assertEquals("kept", book.getSheet("Notes").getCell(0, 0).getContents());
      Sheet sheet = book.getSheet("Ports");
      assertNotNull(sheet);
      assertEquals("Port description", sheet.getCell(3, 0).getContents());
      assertEquals("E1-1", sheet.getCell(3, 1).getContents());
      assertEquals("ETH-2", sheet.getCell(3, 6).getContents());
      assertEquals("LOS", sheet.getCell(6, 4).getContents());
    } finally {
      book.close();
    }
  }

  // ---- the user's hands ----

  /** Runs the task pane entry of the NE and returns the dialog it opens, once the dialog has read its page. */
  private static GeneralSnmpDialog open(String task) throws Exception {
    // Windows already open are recorded, so a GeneralSnmpDialog left showing earlier is not taken
    // for the new one.
    List<Window> before = new ArrayList<Window>();
    Collections.addAll(before, Window.getWindows());
    TaskAction action = null;
    // If two buttons carry the same task name, the last one found wins.
    for (TaskAction a : actions(keeper.getFrame(), new ArrayList<TaskAction>())) {
      if (a.getCommand().getStringValue("name").equals(task)) {
        action = a;
      }
    }
    assertNotNull(task, action);
    final TaskAction run = action;
    // invokeLater keeps the test thread free to poll while the action opens a dialog that may be
    // modal.
    SwingUtilities.invokeLater(() -> run.actionPerformed(null));
    // A one-element array lets the lambda hand back the window, because a lambda cannot assign a
    // local variable.
    final GeneralSnmpDialog[] opened = new GeneralSnmpDialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof GeneralSnmpDialog && w.isShowing() && !before.contains(w)) {
          opened[0] = (GeneralSnmpDialog) w;
        }
      }
      return opened[0] != null;
    });
    return opened[0];
  }

  /**
   * DemoNe.window returns the first showing window of the type, which is why each row dialog is
   * closed before the next one opens.
   */
  private static <T extends Window> T openRowDialog(Runnable opener, Class<T> type) throws Exception {
    SwingUtilities.invokeLater(opener);
    return DemoNe.window(type, messages);
  }

  private static void close(GeneralSnmpDialog dialog) throws Exception {
    // After the click the method waits until the dialog is hidden, so the next step does not see
    // it still showing.
    DemoNe.click(dialog.getCloseBtn());
    waitFor(() -> !dialog.isShowing());
  }

  private static void clickHeader(JTable table, String column) throws Exception {
    DemoNe.onEdt(() -> {
      // A synthetic MOUSE_CLICKED 2 px inside the column's header rectangle does what a user's
      // click does; getColumnIndex throws if no column has that header.
      Rectangle r = table.getTableHeader().getHeaderRect(table.getColumnModel().getColumnIndex(column));
      table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
          System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
    });
  }

  /** Selects the rows of these instances, as a ctrl-click would. */
  private static void select(SnmpTablePanel panel, String... wanted) throws Exception {
    DemoNe.onEdt(() -> {
      JTable table = panel.getTableObject();
      // The selection is cleared first, so that afterwards exactly the wanted rows are selected.
      table.clearSelection();
      for (String instance : wanted) {
        int row = rowOf(panel, instance);
        table.addRowSelectionInterval(row, row);
      }
    });
  }

  private static int rowOf(SnmpTablePanel panel, String instance) {
    for (int i = 0; i < panel.getTableModel().getRowCount(); i++) {
      // The last model column holds the instance string, which is compared with equals.
      if (instance.equals(panel.getTableModel().getValueAt(i, panel.getTableModel().getColumnCount() - 1))) {
        return i;
      }
    }
    throw new AssertionError("no row " + instance);
  }

  private static String cell(SnmpTablePanel panel, String instance, String column) {
    // findColumn looks the column up by its header text.
    return String.valueOf(panel.getTableModel().getValueAt(rowOf(panel, instance),
        panel.getTableModel().findColumn(column)));
  }

  /** The instances of the rows the table shows, top to bottom. */
  private static String instances(SnmpTablePanel panel) throws Exception {
    final List<Object> result = new ArrayList<Object>();
    // The model is read on the event thread, where refreshes update it.
    DemoNe.onEdt(() -> {
      for (int i = 0; i < panel.getTableModel().getRowCount(); i++) {
        result.add(panel.getTableModel().getValueAt(i, panel.getTableModel().getColumnCount() - 1));
      }
    });
    return result.toString();
  }

  private static SnmpMibNodePanel field(Object panel, String logic) {
    // Each panel type has its own getMibNodePanels; any other panel is cast to TableRowPanel and
    // fails there.
    Vector nodes = panel instanceof SnmpListPanel ? ((SnmpListPanel) panel).getMibNodePanels()
        : panel instanceof SnmpTableRowPanel ? ((SnmpTableRowPanel) panel).getMibNodePanels()
        : ((TableRowPanel) panel).getMibNodePanels();
    for (Object node : nodes) {
      if (((SnmpMibNodePanel) node).getLogicName().equals(logic)) {
        return (SnmpMibNodePanel) node;
      }
    }
    throw new AssertionError("no field " + logic);
  }

  /** The index-th button (0-based) of the table's paging toolbar: first, previous, next, last. */
  private static JButton button(SnmpTablePanel panel, int index) {
    List<JButton> buttons = new ArrayList<JButton>();
    for (Component c : DemoNe.find(panel, javax.swing.JToolBar.class).getComponents()) {
      if (c instanceof JButton) {
        buttons.add((JButton) c);
      }
    }
    // The list skips the toolbar's first JButton, so index 2 takes the fourth one.
    return buttons.get(index + 1);
  }

  private static JButton buttonNamed(Container root, String text) {
    // Buttons are searched depth first, and the first one whose text matches wins.
    for (JButton b : DemoNe.findAll(root, JButton.class)) {
      if (text.equals(b.getText())) {
        return b;
      }
    }
    throw new AssertionError("no button " + text);
  }

  private static List<TaskAction> actions(Container root, List<TaskAction> out) {
    for (Component c : root.getComponents()) {
      // Every button under root whose Action is a TaskAction is collected, at any depth.
      if (c instanceof AbstractButton && ((AbstractButton) c).getAction() instanceof TaskAction) {
        out.add((TaskAction) ((AbstractButton) c).getAction());
      }
      if (c instanceof Container) {
        actions((Container) c, out);
      }
    }
    return out;
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception {
    // On timeout the error lists the recorded messages; after success an empty event-thread task
    // runs, so the events already queued are handled first.
    DemoNe.waitFor(condition, 10000, messages);
  }
}
