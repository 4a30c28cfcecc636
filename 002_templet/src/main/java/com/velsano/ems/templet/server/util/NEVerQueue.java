/*
 * Looks up a network node's software version by node ID, first in an in-memory FIFOQueue and, on a
 * miss, in the rcnetnode table. The database result is then stored in the queue so that later
 * calls for the same ID can skip the query. One instance is created when the class loads and
 * GetInstance hands it out; the private constructor builds the queue, so every caller shares it.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class NEVerQueue
{
  private static NEVerQueue Instance = new NEVerQueue();
  private FIFOQueue m_FIFOQueue;
  // 先进先出队列长度
  private int FIFOQueueLength=100;
  
  public void finalize() throws Throwable {
  }
  
  public static NEVerQueue GetInstance() {
    return Instance;
  }
  
  public String GetNEVer(String IRCNETNODEID) {
    return QueryNEVer(IRCNETNODEID);
  }
  
  /**
   * 通过IRCNETNODEID获取IRCNETNODEID对应的软件版本
   * @param IRCNETNODEID
   * @return 软件版本
   */
  private String QueryNEVer(String IRCNETNODEID) {
    //先从先进先出的队列中找
    Object NEVer = m_FIFOQueue.GetObjectByKey(IRCNETNODEID);
    // A miss falls through to the database, and whatever comes back is added to the queue,
    // including the empty string returned for a missing row, a null column or a failed query.
    if(NEVer == null)
    {
      //先进先出队列中没有，就从底层数据库中读取
      String dbNEVer = getNEVerFromDB(IRCNETNODEID);
      m_FIFOQueue.AddNewObject(IRCNETNODEID, dbNEVer);
      return dbNEVer;
    }
    else
    {
      return (String)NEVer; 
    }
  }
  
  private NEVerQueue() {
    m_FIFOQueue = new FIFOQueue(FIFOQueueLength);
  }
  
  private String getNEVerFromDB(String IRCNETNODEID){
  	String mySql = "SELECT SOFTWARE_VER FROM rcnetnode WHERE rcnetnode.IRCNETNODEID=?";
  	Connection conn = null;
  	PreparedStatement pstmt = null;
  	ResultSet rs = null;
  	String value = "";
  	try
  	{
  	  conn = DBConnectionManager.getConnection();
  	  pstmt = conn.prepareStatement(mySql);
  	  pstmt.setString(1, IRCNETNODEID);
  	  rs = pstmt.executeQuery();
  	  if (rs.next())
  	  {
  	    value = rs.getString("SOFTWARE_VER");
  	    if (value == null)
  	      value = "";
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
  	return value;
  }
  
}
