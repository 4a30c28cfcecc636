// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.framework.db;

import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

/** Reads table metadata from the EMS database through JDBC. */
public class RCMetaDataFactory {
  private static final RCMetaDataFactory instance = new RCMetaDataFactory();

  public static RCMetaDataFactory getMetaDataManager() {
    return instance;
  }

  /** The table's column types, or null when the table does not exist or the DB cannot be read. */
  public RCDBMetaData getMetaData(String table) {
    Connection conn = null;
    ResultSet rs = null;
    try {
      conn = DBConnectionManager.getConnection();
      rs = conn.getMetaData().getColumns(conn.getCatalog(), null, table, null);
      Hashtable<String, Short> types = new Hashtable<String, Short>();
      while (rs.next()) {
        types.put(rs.getString("COLUMN_NAME").toUpperCase(), Short.valueOf((short) rs.getInt("DATA_TYPE")));
      }
      return types.isEmpty() ? null : new RCDBMetaData(table, types);
    } catch (Exception e) {
      return null;
    } finally {
      DBConnectionManager.getInstance().free(conn, null, rs);
    }
  }
}
