// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.table.TableModel;

/** A table that sorts its MappedTableModel rows by the clicked column header (again: reversed). */
public class JSortableTable extends JExtendTable {
  private int sortedColumn = -1;
  private boolean ascending = true;

  public JSortableTable() {
    getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int view = getTableHeader().columnAtPoint(e.getPoint());
        TableModel model = getModel();
        if (view < 0 || !(model instanceof MappedTableModel)) {
          return;
        }
        int column = convertColumnIndexToModel(view);
        ascending = column != sortedColumn || !ascending;
        sortedColumn = column;
        ((MappedTableModel) model).sortByColumn(column, ascending);
      }
    });
  }
}
