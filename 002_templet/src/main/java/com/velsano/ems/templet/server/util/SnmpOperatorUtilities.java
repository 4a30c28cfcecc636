/*
 * Picks an SNMP operator string by asking a chain of RCCommand adapters in turn. The single
 * instance is built when the class loads, and its constructor fills the adapter list once from the
 * NETEMPLATE_SNMPOPERATOR_ADAPTER table in ORDER_ID order.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.module.RCCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class SnmpOperatorUtilities
{
  private ArrayList<RCCommand> snmpOperatorAdapter = new ArrayList<RCCommand>(5);
  private int snmpOperatorAdapterSize = 0;
  private static SnmpOperatorUtilities snmpOperUtil = new SnmpOperatorUtilities();

  public static SnmpOperatorUtilities getInstance()
  {
    return snmpOperUtil;
  }

  private SnmpOperatorUtilities()
  {
    initSnmpOperatorFromDB();
  }

  /**
   * 依次调用各适配器，返回第一个非空的结果
   * 
   * @param params
   * @return 适配器的结果，没有时返回空字符串
   */
  public String getSnmpOperator(ObjService params)
  {
    try
    {
      // Adapters run in list order and the first non-null result with non-empty text wins: if the
      // first returns null, the second "" and the third "get", the answer is "get". An exception
      // from any adapter ends the search with "".
      if (snmpOperatorAdapterSize > 0)
      {
        RCCommand cmd = null;
        for (int i = 0; i < snmpOperatorAdapterSize; i++)
        {
          cmd = snmpOperatorAdapter.get(i);
          if (cmd != null)
          {
            Object snmp_Operator = cmd.execute(params, null);
            if (snmp_Operator != null && snmp_Operator.toString().length() > 0)
            {
              return snmp_Operator.toString();
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      DumpUtil.debug(e);
    }
    return "";
  }

  private void initSnmpOperatorFromDB()
  {
    String sql = "select ADAPTER from NETEMPLATE_SNMPOPERATOR_ADAPTER order by ORDER_ID;";
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      conn = DBConnectionManager.getConnection();
      pstmt = conn.prepareStatement(sql);
      rs = pstmt.executeQuery();
      String strAdapter = null;
      while (rs.next())
      {
        strAdapter = rs.getString(1);
        // Each row is handled on its own: a null or empty class name, or a class that cannot be
        // loaded, built with its no-argument constructor or cast to RCCommand, is logged and
        // skipped.
        try
        {
          if (!strAdapter.equals(""))
          {
            RCCommand operator = (RCCommand) Class.forName(strAdapter).newInstance();
            if (operator != null)
              snmpOperatorAdapter.add(operator);
          }
        }
        catch (Exception e)
        {
          DumpUtil.debug(e);
        }
      }
      // The count is recorded only after every row is read, so a failed query or row read leaves
      // it at 0.
      snmpOperatorAdapterSize = snmpOperatorAdapter.size();
    }
    catch (Exception e)
    {
      DumpUtil.debug("Execute sql : " + sql + " fail!!!");
    }
    finally
    {
      DBConnectionManager.getInstance().free(conn, pstmt, rs);
    }
  }
}
