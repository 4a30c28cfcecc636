/*
 * Resolves a node ID to a Prefix by joining rcnetnode to rcnetype and then to ems_type. Each
 * result is cached in a shared FIFOQueue so that repeat lookups for the same ID avoid the query.
 * The single instance is built when the class loads, and its constructor creates the queue.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class PrefixQueue
{
  private static PrefixQueue Instance = new PrefixQueue();
  private FIFOQueue m_FIFOQueue;
  // 先进先出队列长度
  private int FIFOQueueLength=100;
  
  public void finalize() throws Throwable {
  }
  
  public static PrefixQueue GetInstance() {
    return Instance;
  }
  
  public Prefix GetPrefix(String IRCNETNODEID) {
    return QueryPrefix(IRCNETNODEID);
  }
  
  /**
   * 通过IRCNETNODEID获取IRCNETNODEID对应的EMS_TYPE_ID、版本前缀、版本判断类名
   * @param IRCNETNODEID
   * @return 返回的是一个Prefix，为属性类
   */
  private Prefix QueryPrefix(String IRCNETNODEID) {
    //先从先进先出的队列中找
    Object Prefix = m_FIFOQueue.GetObjectByKey(IRCNETNODEID);
    // On a miss the database result is stored even when it is an all-empty Prefix, which
    // getPrefixFromDB returns when no row matches or the query fails.
    if(Prefix == null)
    {
      //先进先出队列中没有，就从底层数据库中读取
      Prefix dbPrefix = getPrefixFromDB(IRCNETNODEID);
      m_FIFOQueue.AddNewObject(IRCNETNODEID, dbPrefix);
      return dbPrefix;
    }
    else
    {
      return (Prefix)Prefix; 
    }
  }
  
  private PrefixQueue() {
    m_FIFOQueue = new FIFOQueue(FIFOQueueLength);
  }
  
  private Prefix getPrefixFromDB(String IRCNETNODEID){
  	String mySql = "SELECT ems_type.EMS_TYPE_ID,ems_type.PREFIX,ems_type.VER_JUDGE_CLASS FROM ems_type,rcnetnode,rcnetype WHERE ems_type.EMS_TYPE_ID = rcnetype.EMS_TYPE_ID AND rcnetype.iRCNETypeID=rcnetnode.iRCNETypeID AND rcnetnode.IRCNETNODEID=?";
  	Connection conn = null;
  	PreparedStatement pstmt = null;
  	ResultSet rs = null;
  	Prefix prefix = new Prefix();
  	try
  	{
  	  conn = DBConnectionManager.getConnection();
  	  pstmt = conn.prepareStatement(mySql);
  	  pstmt.setString(1, IRCNETNODEID);
  	  rs = pstmt.executeQuery();
  	  if (rs.next())
  	  {
  	    // Null columns become empty strings so the getters never return null; only the first
  	    // matching row is used.
  	    prefix.setTypeID(nullToEmpty(rs.getString("EMS_TYPE_ID")));
  	    prefix.setPrefix(nullToEmpty(rs.getString("PREFIX")));
  	    prefix.setVerJudge(nullToEmpty(rs.getString("VER_JUDGE_CLASS")));
  	  }
  	}
  	catch (Exception e)
  	{
  	  DumpUtil.debug(e);
  	}
  	finally
  	{
  	  DBConnectionManager.getInstance().free(conn, pstmt, rs);
  	}
  	return prefix;
  }
  
  private static String nullToEmpty(String value){
  	return value == null ? "" : value;
  }
  
}
