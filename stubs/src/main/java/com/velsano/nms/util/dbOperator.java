// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

/** Server-side DB access over DBConnectionManager. Rows come back as "RowObj" children, column label to value (null as ""). */
public class dbOperator {

  /**
   * SELECT over the attribute names of the child "Tables" (and of "Columns", else *), WHERE the
   * "Condition" attribute. Returns an os with ResultSize and the RowObj rows.
   */
  public ObjService selectObject(ObjService condition) throws SQLException {
    return query(buildSelect(condition));
  }

  /** Rows are held in memory; nothing stays open between calls. */
  public void free() {
  }

  public static String buildSelect(ObjService condition) {
    String tables = names(condition.objectAt("Tables", 0));
    String columns = names(condition.objectAt("Columns", 0));
    String sql = "SELECT " + (columns.length() == 0 ? "*" : columns) + " FROM " + tables;
    String where = condition.getStringValue("Condition").trim();
    return where.length() == 0 ? sql : sql + " WHERE " + where;
  }

  private static String names(ObjService os) {
    StringBuilder sb = new StringBuilder();
    if (os != null) {
      for (Enumeration e = os.Keys(); e.hasMoreElements();) {
        sb.append(sb.length() == 0 ? "" : ",").append(e.nextElement());
      }
    }
    return sb.toString();
  }

  /** Runs a query; the result os holds ResultSize and one RowObj child per row. */
  public static ObjService query(String sql) throws SQLException {
    Connection conn = null;
    Statement st = null;
    ResultSet rs = null;
    try {
      conn = DBConnectionManager.getConnection();
      st = conn.createStatement();
      rs = st.executeQuery(sql);
      ObjService result = new ObjService("");
      ResultSetMetaData meta = rs.getMetaData();
      int count = 0;
      while (rs.next()) {
        ObjService row = new ObjService("RowObj");
        for (int i = 1; i <= meta.getColumnCount(); i++) {
          String value = rs.getString(i);
          row.setValue(meta.getColumnLabel(i), value == null ? "" : value);
        }
        result.addContainedObject(row);
        count++;
      }
      result.setValue("ResultSize", String.valueOf(count));
      return result;
    } finally {
      DBConnectionManager.getInstance().free(conn, st, rs);
    }
  }

  /** Runs an INSERT/UPDATE/DELETE; returns the number of rows changed. */
  public static int update(String sql) throws SQLException {
    Connection conn = null;
    Statement st = null;
    try {
      conn = DBConnectionManager.getConnection();
      st = conn.createStatement();
      return st.executeUpdate(sql);
    } finally {
      DBConnectionManager.getInstance().free(conn, st, null);
    }
  }

  /** A SQL string literal. */
  public static String quote(Object value) {
    return value == null ? "NULL" : "'" + value.toString().replace("\\", "\\\\").replace("'", "''") + "'";
  }
}
