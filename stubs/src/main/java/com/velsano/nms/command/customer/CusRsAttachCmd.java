// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.command.customer;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.RCEventManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Binds customers to resources (table rs_mgt: CUS_ID, RS_TYPE 1, RS_REAL_URL, RS_NETNODEID from the
 * URL's /ne=). Each change raises the event {topic resource_attach|resource_detach} holding the
 * rs_mgt row joined with its rs_customer row.
 */
public class CusRsAttachCmd {
  private static final String JOINED =
      "SELECT RS_MGT.*, RS_CUSTOMER.* FROM RS_MGT, RS_CUSTOMER WHERE RS_MGT.CUS_ID = RS_CUSTOMER.CUS_ID";

  /** Attaches each child RS_ITEM{CUS_ID, RS_REAL_URL}; already attached pairs are left alone. */
  public ErrorObjService attach(ObjService items) {
    return change(items, true);
  }

  /** Detaches each child RS_ITEM{CUS_ID, RS_REAL_URL}. */
  public ErrorObjService detach(ObjService items) {
    return change(items, false);
  }

  /** The customers bound to RS_REAL_URL, as children of the result. */
  public ErrorObjService getRsRelatedCustomerInfo(ObjService param) {
    ErrorObjService result = new ErrorObjService();
    Connection conn = null;
    try {
      conn = DBConnectionManager.getConnection();
      for (ObjService row : rows(conn, JOINED + " AND RS_MGT.RS_REAL_URL=?", param.getStringValue("RS_REAL_URL"))) {
        result.addContainedObject(row);
      }
    } catch (Exception e) {
      result.setErrCode("1");
      result.setErrDesc(e.toString());
    } finally {
      DBConnectionManager.getInstance().free(conn, null, null);
    }
    return result;
  }

  private ErrorObjService change(ObjService items, boolean attach) {
    ErrorObjService result = new ErrorObjService();
    Connection conn = null;
    PreparedStatement st = null;
    try {
      conn = DBConnectionManager.getConnection();
      for (Object child : items.getAllChildObjects()) {
        ObjService item = (ObjService) child;
        String cusId = item.getStringValue("CUS_ID");
        String url = item.getStringValue("RS_REAL_URL");
        String pair = JOINED + " AND RS_MGT.CUS_ID=? AND RS_MGT.RS_REAL_URL=?";
        ObjService[] before = rows(conn, pair, cusId, url);
        if (attach && before.length == 0) {
          st = conn.prepareStatement("INSERT INTO rs_mgt (CUS_ID, RS_TYPE, RS_REAL_URL, RS_NETNODEID) VALUES (?,1,?,?)");
          st.setString(1, cusId);
          st.setString(2, url);
          st.setString(3, nodeId(url));
          st.executeUpdate();
          st.close();
          ObjService[] after = rows(conn, pair, cusId, url);
          if (after.length > 0) {
            fire("resource_attach", after[0]);
          }
        } else if (!attach && before.length > 0) {
          st = conn.prepareStatement("DELETE FROM rs_mgt WHERE CUS_ID=? AND RS_REAL_URL=?");
          st.setString(1, cusId);
          st.setString(2, url);
          st.executeUpdate();
          st.close();
          fire("resource_detach", before[0]);
        }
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

  private static void fire(String topic, ObjService row) {
    ObjService event = new ObjService("notify");
    event.setValue("topic", topic);
    event.setValue("type", topic);
    event.addContainedObject(row);
    RCEventManager.getInstance().addEvent(event);
  }

  /** The NE id of a resource URL (/ne=<id>/...), "" when it has none. */
  static String nodeId(String url) {
    int i = url.indexOf("/ne=");
    if (i < 0) {
      return "";
    }
    String id = url.substring(i + 4);
    int end = id.indexOf('/');
    return end < 0 ? id : id.substring(0, end);
  }

  private static ObjService[] rows(Connection conn, String sql, String... args) throws Exception {
    PreparedStatement st = conn.prepareStatement(sql);
    try {
      for (int i = 0; i < args.length; i++) {
        st.setString(i + 1, args[i]);
      }
      ResultSet rs = st.executeQuery();
      ResultSetMetaData meta = rs.getMetaData();
      java.util.Vector<ObjService> rows = new java.util.Vector<ObjService>();
      while (rs.next()) {
        ObjService row = new ObjService("RowObj");
        for (int i = 1; i <= meta.getColumnCount(); i++) {
          String v = rs.getString(i);
          row.setValue(meta.getColumnLabel(i), v == null ? "" : v);
        }
        rows.add(row);
      }
      return rows.toArray(new ObjService[0]);
    } finally {
      st.close();
    }
  }
}
