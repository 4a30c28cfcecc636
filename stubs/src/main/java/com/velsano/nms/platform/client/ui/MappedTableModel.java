// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/** The row/column table model of the host tables. */
public class MappedTableModel extends DefaultTableModel {
  public void removeAllRows() {
    setRowCount(0);
  }

  /** Reorders the rows by a column: numbers by value, others as text. */
  public void sortByColumn(final int column, final boolean ascending) {
    Collections.sort(getDataVector(), new Comparator() {
      public int compare(Object a, Object b) {
        Object x = ((Vector) a).get(column);
        Object y = ((Vector) b).get(column);
        String sx = x == null ? "" : x.toString();
        String sy = y == null ? "" : y.toString();
        int r;
        try {
          r = Double.compare(Double.parseDouble(sx), Double.parseDouble(sy));
        } catch (NumberFormatException e) {
          r = sx.compareTo(sy);
        }
        return ascending ? r : -r;
      }
    });
    fireTableDataChanged();
  }
}
