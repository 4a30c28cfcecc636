/*
 * Handles remote commands. execute unpacks an RCMessage, checks its parameter object, and sends
 * the Load_card_info command to loadCardByUrl. loadCardByUrl reads one card row joined with its
 * card type and returns it attached to the result object. Every outcome is reported through a
 * single ErrorObjService whose ErrCode is 0 on success, 1 on an exception, 3 for a null parameter
 * and 4 for an unknown command. getNodeInfo is a separate static lookup of one network node row by
 * its ID, and undo does nothing.
 */
package com.velsano.ems.platform.server.util;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbOperator;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

public class Synchronizer implements RCCommand, FrameworkConstants
{
  /**
   * Matched case-insensitively in execute, so a command line of "LOAD_CARD_INFO" also selects
   * loadCardByUrl.
   */
  public static String Load_card_info = "Load_card_info";

  /**
   * @see com.velsano.nms.util.module.RCCommand#execute(Object, Object)
   */
  public Object execute(Object oMessageParams, Object context)
  {
    // The result object is created before the try so that every return path below, including the
    // catch, can fill in and return the same object.
    ObjService err = new ErrorObjService();
    err.setValue("ErrDesc", "Unknown Command Type");
    err.setValue("ErrCode", "2");

    try
    {
      // A message that is not an RCMessage, or a payload that is not an ObjService, throws
      // ClassCastException here and is reported through the catch with code 1.
      RCMessage rcmsg = (RCMessage) oMessageParams;

      String strCommand = rcmsg.getCommandLine();

      ObjService param = (ObjService) rcmsg.getMessage();

      // A null payload is answered with code 3 before the command is even compared.
      if (param == null)
      {
        DumpUtil.debug("msgParam getMessage is null");
        err.setValue("ErrDesc", "Param is NULL");
        err.setValue("ErrCode", "3");

        return err;
      }

      if (strCommand.equalsIgnoreCase(Load_card_info))
      {
        return loadCardByUrl(err, param);
      } else
      {
        err.setValue("ErrCode", "4");
        err.setValue("ErrDesc", "Unknown command [" + strCommand + ".");

        fwk.debug(err);
        return err;
      }
    } catch (Exception e)
    {
      // The exception is logged and returned as code 1 with its toString in the description, not
      // rethrown.
      fwk.debug(e);
      err.setValue("ErrCode", "1");
      err.setValue("ErrDesc", "OperFailed, errString is [" + e.toString() +
          "]");
      return err;
    }
  }

  /**
   * 根据参数中的单板 URL 读取该单板信息，
   * 查到的单板作为子对象放入 err 中返回
   * @param err ObjService 返回结果
   * @param param ObjService 调用参数
   * @return ObjService
   */
  public ObjService loadCardByUrl(ObjService err, ObjService param)
  {
    // The CARD_ID attribute carries the card URL that is used as the query key.
    String url = param.getStringValue(CARD_ID);

    // setClsName relabels each row object from "RowObj" to CARD in place and returns the same
    // vector.
    Vector<ObjService> cards = MgtObjectModelUtil.setClsName(
        selectCardByUrl(url), CARD);

    // The success code is set whether or not a row matched, because selectCardByUrl returns an
    // empty vector when nothing is found. Callers tell "not found" apart by the absence of a
    // contained object.
    err.setValue("ErrDesc", "successed");
    err.setValue("ErrCode", "0");
    // Only the first matching row is attached, and any further rows are dropped.
    if (cards.size() > 0)
    {
      err.addContainedObject(cards.get(0));
    }

    return err;
  }

  /**
   * Runs LOAD_CARD_BY_URL as a prepared statement and turns each row into an ObjService keyed by
   * column name, with SQL NULL stored as an empty string.
   */
  private static Vector<ObjService> selectCardByUrl(String url)
  {
    Vector<ObjService> rowset = new Vector<ObjService> ();
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    try
    {
      conn = DBConnectionManager.getConnection();
      // The placeholder is replaced together with its surrounding quotes, so the URL is bound as a
      // JDBC parameter rather than placed inside a string literal. This relies on the constant
      // containing exactly '#CARD_ID'.
      st = conn.prepareStatement(LOAD_CARD_BY_URL.replace("'#CARD_ID'", "?"));
      st.setString(1, url);
      rs = st.executeQuery();
      ResultSetMetaData metaData = rs.getMetaData();
      while (rs.next())
      {
        ObjService rowObj = new ObjService("RowObj");
        for (int i = 1; i <= metaData.getColumnCount(); i++)
        {
          String strColumnName = metaData.getColumnName(i);
          // CARD.* and CARD_TYPE.* share column names such as CARD_TYPE_ID and NETYPE_ID. Lookup
          // by name returns the first matching column, and the join makes those values equal
          // anyway.
          String strColumnValue = rs.getString(strColumnName);
          rowObj.setValue(strColumnName,
                          strColumnValue == null ? "" : strColumnValue);
        }
        rowset.add(rowObj);
      }
    }
    catch (Exception e)
    {
      // Errors are logged as warnings, and the rows collected so far are returned.
      fwk.warn(e);
    }
    finally
    {
      // Connection, statement and result set are released whether or not the query succeeded.
      DBConnectionManager.getInstance().free(conn, st, rs);
    }
    return rowset;
  }

  /**
   * Reads one rcnetnode row through dbOperator. The condition object names the table in a "Tables"
   * child and carries a WHERE clause built from the NetNodeID parameter; any exception makes the
   * method return null.
   */
  public static ObjService getNodeInfo(ObjService params)
  {
    dbOperator op = new dbOperator();

    try
    {
      ObjService osTables = new ObjService("Tables");
      osTables.setValue(rcnetnode, "");

      ObjService osCondition = new ObjService();
      osCondition.addContainedObject(osTables);

      // Single quotes in the ID are doubled so the value stays inside the quoted literal. For
      // example, ID 12 gives rcnetnode.IRCNETNODEID = '12'.
      String strCond = "rcnetnode.IRCNETNODEID = '#IRCNETNODEID'".replaceAll(
          "#IRCNETNODEID", params.getStringValue(PARAM_NetNodeID).replace("'", "''"));

      osCondition.setValue("Condition", strCond);

      ObjService osNode = op.selectObject(osCondition);

      return osNode;
    } catch (Exception e)
    {
      fwk.error(e);
      return null;
    } finally
    {
      // Runs after either return, so the operator is freed on success and on failure.
      op.free();
    }
  }

  /**
   * No undo is performed; the method returns null.
   */
  public Object undo(Object oMessageParams, Object context)
  {
    return null;
  }
}
