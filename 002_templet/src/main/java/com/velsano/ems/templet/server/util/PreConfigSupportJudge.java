/*
 * Answers two yes/no questions about a network node from the database: whether its device type
 * supports pre-configuration and whether the node itself is a pre-configured one. Both go through
 * queryOneField, which reads one column of the first matching row as a string.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** 
 * 选择配置节点是判断支不支持预配置
 * 选择的设备需要在RCNETTYPE表里面设置IS_PRE_CFG值,1不支持，2支持
 * 
 */

public class PreConfigSupportJudge {
  
  /**
   * 传入的是一个节点的id值
   * @param IRCNETNODEID
   */
  public static boolean if_SupportPrepare(String IRCNETNODEID){
		
		// A missing row, a null column and a query failure all give an empty string here, so they
		// report false like any value other than "2".
		String IS_PRE_CFG=queryOneField("SELECT IS_PRE_CFG FROM rcnetype,rcnetnode WHERE rcnetnode.iRCNETypeID=rcnetype.iRCNETypeID AND rcnetnode.IRCNETNODEID=?", IRCNETNODEID, "IS_PRE_CFG");
	    //如果返回值是2,则该设备支持预配置，
		if(IS_PRE_CFG.equalsIgnoreCase("2")){
			return true;
		}else{
			return false;
		}
	}
  
  /**
   * 判断该节点是不是预配置节点
   * 
   * @param IRCNETNODEID
   */
  public  static boolean if_PrepareNode(String IRCNETNODEID){
		
		String PRE_CFG_STATUS=queryOneField("select PRE_CFG_STATUS from rcnetnode where IRCNETNODEID=?", IRCNETNODEID, "PRE_CFG_STATUS");
		//如果返回值是1,该节点是预配置的节点
		if(PRE_CFG_STATUS.equalsIgnoreCase("1")){
			return true;//预配置节点
		}else{
			return false;//实际配置节点
		}
  }

  /**
   * Binds the node ID as the only parameter and returns "" unless a row is found with a non-null
   * value; any exception is logged rather than thrown.
   */
  private static String queryOneField(String sql, String IRCNETNODEID, String field){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String value = "";
		try{
			conn = DBConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, IRCNETNODEID);
			rs = pstmt.executeQuery();
			if(rs.next()){
				value = rs.getString(field);
				if(value == null)
					value = "";
			}
		}catch(Exception e){
			DumpUtil.debug(e);
		}finally{
			DBConnectionManager.getInstance().free(conn, pstmt, rs);
		}
		return value;
  }

}
