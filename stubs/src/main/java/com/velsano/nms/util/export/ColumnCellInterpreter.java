// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.export;

/** Turns a cell value into the value to export. */
public interface ColumnCellInterpreter {
  Object interpret(DataModel model, int row, int column, Object value);
}
