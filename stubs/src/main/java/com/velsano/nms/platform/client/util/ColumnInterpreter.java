// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.util;

/** Turns a table cell value into the value to show; null keeps the cell value. */
public interface ColumnInterpreter {
  Object interpret(Object value);
}
