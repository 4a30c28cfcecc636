// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.command.customer;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.ErrorObjService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/** Customer records in table rs_customer. ErrCode 1005 with SubErrCode 1: the name is taken. */
public class CustomerCmd {

  /** Inserts the row's rs_customer columns; the result's child (0,0) holds the new CUS_ID. */
  public ErrorObjService createCustomer(ObjService row) {
    ErrorObjService result = new ErrorObjService();
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    try {
      conn = DBConnectionManager.getConnection();
      if (nameTaken(conn, row.getStringValue("CUS_NAME"), "")) {
        return nameError(result);
      }
      Vector<String> columns = columns(conn, row);
      columns.remove("CUS_ID");
      StringBuilder names = new StringBuilder();
      StringBuilder marks = new StringBuilder();
      for (String c : columns) {
        names.append(names.length() == 0 ? "" : ",").append(c);
        marks.append(marks.length() == 0 ? "?" : ",?");
      }
      st = conn.prepareStatement("INSERT INTO rs_customer (" + names + ") VALUES (" + marks + ")",
          Statement.RETURN_GENERATED_KEYS);
      for (int i = 0; i < columns.size(); i++) {
        st.setString(i + 1, row.getStringValue(columns.get(i)));
      }
      st.executeUpdate();
      rs = st.getGeneratedKeys();
      ObjService created = new ObjService("rs_customer", row.getCurrentHashtable());
      if (rs.next()) {
        created.setValue("CUS_ID", rs.getString(1));
      }
      result.addContainedObject(created);
      result.setErrDesc("success");
    } catch (Exception e) {
      result.setErrCode("1");
      result.setErrDesc(e.toString());
    } finally {
      DBConnectionManager.getInstance().free(conn, st, rs);
    }
    return result;
  }

  /** Updates, for each child {CUS_ID, changed columns}, that customer's rs_customer columns. */
  public ErrorObjService updateCustomer(ObjService data) {
    ErrorObjService result = new ErrorObjService();
    Connection conn = null;
    PreparedStatement st = null;
    try {
      conn = DBConnectionManager.getConnection();
      for (Object child : data.getAllChildObjects()) {
        ObjService row = (ObjService) child;
        String id = row.getStringValue("CUS_ID");
        if (row.getValue("CUS_NAME") != null && nameTaken(conn, row.getStringValue("CUS_NAME"), id)) {
          return nameError(result);
        }
        Vector<String> columns = columns(conn, row);
        columns.remove("CUS_ID");
        if (columns.isEmpty()) {
          continue;
        }
        StringBuilder set = new StringBuilder();
        for (String c : columns) {
          set.append(set.length() == 0 ? "" : ",").append(c).append("=?");
        }
        st = conn.prepareStatement("UPDATE rs_customer SET " + set + " WHERE CUS_ID=?");
        for (int i = 0; i < columns.size(); i++) {
          st.setString(i + 1, row.getStringValue(columns.get(i)));
        }
        st.setString(columns.size() + 1, id);
        st.executeUpdate();
        st.close();
      }
      result.setErrDesc("success");
    } catch (Exception e) {
      result.setErrCode("1");
      result.setErrDesc(e.toString());
    } finally {
      DBConnectionManager.getInstance().free(conn, st, null);
    }
    return result;
  }

  private static ErrorObjService nameError(ErrorObjService result) {
    result.setErrCode("1005");
    result.setSubErrCode("1");
    result.setErrDesc("customer name exists");
    return result;
  }

  private static boolean nameTaken(Connection conn, String name, String exceptId) throws Exception {
    PreparedStatement st = conn.prepareStatement("SELECT CUS_ID FROM rs_customer WHERE CUS_NAME=? AND CUS_ID<>?");
    try {
      st.setString(1, name);
      st.setString(2, exceptId.length() == 0 ? "-1" : exceptId);
      ResultSet rs = st.executeQuery();
      return rs.next();
    } finally {
      st.close();
    }
  }

  /** The row's attribute names that are rs_customer columns, as the table spells them. */
  static Vector<String> columns(Connection conn, ObjService row) throws Exception {
    Statement st = conn.createStatement();
    Set<String> keys = new HashSet<String>();
    for (Enumeration e = row.Keys(); e.hasMoreElements();) {
      keys.add(e.nextElement().toString().toUpperCase());
    }
    Vector<String> columns = new Vector<String>();
    try {
      ResultSetMetaData meta = st.executeQuery("SELECT * FROM rs_customer WHERE 1=0").getMetaData();
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        if (keys.contains(meta.getColumnName(i).toUpperCase())) {
          columns.add(meta.getColumnName(i));
        }
      }
    } finally {
      st.close();
    }
    return columns;
  }
}
