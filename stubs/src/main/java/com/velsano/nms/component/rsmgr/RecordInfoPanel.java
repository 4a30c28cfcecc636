// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsmgr;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A read-only form of one record: one row per column, titled with the "resource" module's
 * "db.TABLE.COLUMN" text. setData shows the first child of the given set; the navigator bar shows
 * how many records the set holds.
 */
public class RecordInfoPanel extends JPanel {
  private final String[] columns;
  private final JTextField[] fields;
  private final JLabel navigator = new JLabel(" ");

  /** columns are "TABLE.COLUMN"; the value is read under COLUMN. */
  protected RecordInfoPanel(String[] columns) {
    this.columns = columns;
    this.fields = new JTextField[columns.length];
    JPanel form = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(3, 6, 3, 6);
    c.anchor = GridBagConstraints.WEST;
    for (int i = 0; i < columns.length; i++) {
      c.gridy = i;
      c.gridx = 0;
      c.weightx = 0;
      c.fill = GridBagConstraints.NONE;
      form.add(new JLabel(ResourceManager.getString("resource", "db." + columns[i])), c);
      fields[i] = new JTextField(24);
      fields[i].setEditable(false);
      c.gridx = 1;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      form.add(fields[i], c);
    }
    setLayout(new BorderLayout());
    add(form, BorderLayout.NORTH);
    add(navigator, BorderLayout.SOUTH);
  }

  public void setNavigatorVisible(boolean visible) {
    navigator.setVisible(visible);
  }

  /** Shows the first child record of data. */
  public void setData(ObjService data) {
    if (data == null || data.columnSize() == 0) {
      clear();
      return;
    }
    ObjService record = data.objectAt(0, 0);
    for (int i = 0; i < columns.length; i++) {
      fields[i].setText(record.getStringValue(columns[i].substring(columns[i].indexOf('.') + 1)));
    }
    navigator.setText(" 1/" + data.getAllChildObjects().size());
  }

  public void clear() {
    for (int i = 0; i < fields.length; i++) {
      fields[i].setText("");
    }
    navigator.setText(" ");
  }
}
