// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import java.awt.event.MouseEvent;
import java.util.Hashtable;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/** A JTable of the host on a MappedTableModel, with column header tooltips. */
public class JExtendTable extends JTable {
  private final Hashtable headerToolTips = new Hashtable();

  public JExtendTable() {
    super(new MappedTableModel());
  }

  public void setColumnHeaderToolTip(int column, String toolTip) {
    headerToolTips.put(Integer.valueOf(column), toolTip == null ? "" : toolTip);
  }

  protected JTableHeader createDefaultTableHeader() {
    return new JTableHeader(columnModel) {
      public String getToolTipText(MouseEvent e) {
        int view = columnAtPoint(e.getPoint());
        if (view < 0) {
          return null;
        }
        Object tip = headerToolTips.get(Integer.valueOf(convertColumnIndexToModel(view)));
        return tip == null || "".equals(tip) ? null : tip.toString();
      }
    };
  }
}
