// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.export;

import java.util.Vector;

/** Rows and columns to export (each row a Vector of cell values, in column order). */
public class DataModel {
  private final Vector columns = new Vector();
  private final Vector rows = new Vector();

  public void addColumn(DataColumn column) {
    columns.add(column);
  }

  public void addRow(Vector row) {
    rows.add(row);
  }

  public int getColumnCount() {
    return columns.size();
  }

  public int getRowCount() {
    return rows.size();
  }

  public DataColumn getColumnAt(int i) {
    return (DataColumn) columns.get(i);
  }

  public Vector getRowAt(int i) {
    return (Vector) rows.get(i);
  }
}
