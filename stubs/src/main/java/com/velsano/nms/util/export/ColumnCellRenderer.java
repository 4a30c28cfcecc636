// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.export;

/** Gives the look of an exported cell: plain 10 pt, default colours. */
public class ColumnCellRenderer {
  public CellRenderProperty render(DataModel model, int row, int column, Object value) {
    return new CellRenderProperty();
  }
}
