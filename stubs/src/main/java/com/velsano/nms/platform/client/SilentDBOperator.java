// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.dbOperator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Vector;

/** The client's DB access (errors are logged, not shown). Rows are "RowObj" children, column label to value. */
public class SilentDBOperator {

  /** Runs a SELECT: {ErrCode "0"} whose child (0,0) holds ResultSize and the RowObj rows; ErrCode "1" on failure. */
  public static ObjService query(String sql) {
    ObjService result = new ObjService("");
    try {
      result.addContainedObject(dbOperator.query(sql));
      result.setValue("ErrCode", "0");
    } catch (Exception e) {
      result.setValue("ErrCode", "1");
      result.setValue("ErrDesc", e.toString());
      log(sql, e);
    }
    return result;
  }

  /**
   * SELECT over the attribute names of the child "Tables" (columns from the child "Columns", else *),
   * WHERE the "Condition" attribute: {ResultSize, ErrCode "0"} with the RowObj rows; null on failure.
   */
  public static ObjService query(ObjService condition) {
    String sql = dbOperator.buildSelect(condition);
    try {
      ObjService result = dbOperator.query(sql);
      result.setValue("ErrCode", "0");
      return result;
    } catch (Exception e) {
      log(sql, e);
      return null;
    }
  }

  /** UPDATE each child's table (its class name) SET its attributes WHERE the "Condition" attribute. */
  public static boolean update(ObjService condition) {
    String where = condition.getStringValue("Condition").trim();
    Connection conn = null;
    PreparedStatement st = null;
    String sql = "";
    try {
      conn = DBConnectionManager.getConnection();
      for (Object child : condition.getAllChildObjects()) {
        ObjService record = (ObjService) child;
        Vector<Object> values = new Vector<Object>();
        StringBuilder set = new StringBuilder();
        for (Enumeration e = record.Keys(); e.hasMoreElements();) {
          String column = e.nextElement().toString();
          set.append(set.length() == 0 ? "" : ",").append(column).append("=?");
          values.add(record.getValue(column));
        }
        if (values.isEmpty()) {
          continue;
        }
        sql = "UPDATE " + record.getClsName() + " SET " + set + (where.length() == 0 ? "" : " WHERE " + where);
        st = conn.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
          st.setString(i + 1, values.get(i).toString());
        }
        st.executeUpdate();
        st.close();
      }
      return true;
    } catch (Exception e) {
      log(sql, e);
      return false;
    } finally {
      DBConnectionManager.getInstance().free(conn, st, null);
    }
  }

  /**
   * Runs a method of a server DB module. The host's DbAccess "execQuery" runs the "Condition"
   * attribute as SQL (result as query(String)); other classes go through the command channel.
   */
  public static ObjService excute(ObjService condition, String className, String method) {
    if ("execQuery".equals(method)) {
      return query(condition.getStringValue("Condition"));
    }
    return ServerManager.getInstance().createCommandChannel("db")
        .claimFunction(className, method, UserManager.getInstance().getCurrentUser(), condition);
  }

  private static void log(String sql, Exception e) {
    System.err.println("SilentDBOperator: " + sql + " : " + e);
  }
}
