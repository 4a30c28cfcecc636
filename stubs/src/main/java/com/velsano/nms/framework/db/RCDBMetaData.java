// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.framework.db;

import java.util.Hashtable;

/** Column types (java.sql.Types) of one DB table. */
public class RCDBMetaData {
  private final String table;
  private final Hashtable<String, Short> types;

  public RCDBMetaData(String table, Hashtable<String, Short> types) {
    this.table = table;
    this.types = types;
  }

  public String getTableName() {
    return table;
  }

  /** The java.sql.Types code of the column (any case), or Types.NULL when unknown. */
  public short getColumnType(String column) {
    Short type = column == null ? null : types.get(column.toUpperCase());
    return type == null ? (short) java.sql.Types.NULL : type.shortValue();
  }
}
