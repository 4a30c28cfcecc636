// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.export;

/** An export column: its title, width in characters, cell renderer and optional interpreter. */
public class DataColumn {
  private final String name;
  private int width = 20;
  private ColumnCellRenderer renderer = new ColumnCellRenderer();
  private ColumnCellInterpreter interpreter;

  public DataColumn(String name) {
    this.name = name == null ? "" : name;
  }

  public String getName() {
    return name;
  }

  public int getWidth() {
    return width;
  }

  public ColumnCellRenderer getColumnCellRenderer() {
    return renderer;
  }

  public ColumnCellInterpreter getColumnCellInterpreter() {
    return interpreter;
  }
}
