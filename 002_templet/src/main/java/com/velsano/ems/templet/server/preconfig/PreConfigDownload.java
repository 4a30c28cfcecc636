/*
 * Turns a page-built SNMP set request into a stored pre-configuration record in the
 * CONFIG_DOWNLOAD table, reads and updates those records, and can also send variable bindings
 * straight to a network element. preConfigDownloadToDB matches each row field to a MIB node and
 * builds its SnmpVar and OID. It then hex-encodes every value through StrToHex and hands the
 * joined string to writeDownloadData, which inserts it with status 0. The query methods and
 * setDownloadStatus find or change records by DOWNLOAD_ID or by network element ID, passing
 * numbers through sqlNumber. HexToStr reverses StrToHex; both use GB18030 and the shared hexString
 * table.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.snmp.MibTableOperatorUtilities;
import com.velsano.ems.templet.server.snmp.OperatorUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.PreConfigUtilities;
import com.velsano.ems.templet.util.newDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 封装对CONFIG_DOWNLOAD表的操作
 */

@SuppressWarnings("rawtypes")
public class PreConfigDownload {
	/**
	 * 将页面生成的SetReq写入到CONFIG_DOWNLOAD数据库表中
	 * @param URL 用户自定义的URL
	 * @param downloadInstance 实例标志串（用于下发前配置时标识SetReq）
	 * @param snmpParamObj 下发的SetReq，主要包括与页面交互的数据、连接的网元的信息以及要保存的数据
	 * @param mibTable 下发的SetReq对应的MibTable，包括SetReq中的物理量名、OID、值类型以及要保存数据库中的字段等信息
	 */
	public static void preConfigDownloadToDB(String URL, String downloadInstance, ObjService snmpParamObj, ObjService mibTable) {
		// 定义时间戳
		String TIMESTAMP = DownloadOperatorUtilites.getCurrentTime("yyyy-MM-dd HH:mm:ss");

		String netNodeID = snmpParamObj.getStringValue("NetNodeID");  //网元ID
		String GUI_TITLE = snmpParamObj.getStringValue("GUI_TITLE"); //用户输入的标签字符串
		String strTableName = snmpParamObj.getStringValue("TableName"); // 获取snmpParamObj中的表名, 用于在GUI_TITLE中没有时, 给GUI_TITLE赋值
		if (GUI_TITLE == null || GUI_TITLE.equals("")) {
			 GUI_TITLE = strTableName;
		}
		// 获取ConfigFile中表的Type
		String tableType = mibTable.getStringValue("Type");
        
		ObjService rowSetObject;
		// Only the first RowSet entry is read; its hashtable maps each logic name to the page
		// value, plus an "Instance" key.
		rowSetObject = snmpParamObj.objectAt("RowSet",0);
		Hashtable rowSetHashtable = rowSetObject.getCurrentHashtable();
		Vector mibNodeVector = new Vector();
		Vector statuNodeVector = new Vector();
		Enumeration e = rowSetHashtable.keys();
		while (e.hasMoreElements()) {
			String strlogic = (String) e.nextElement(); 
			// "Instance" holds the row instance rather than a field, so it is not matched to a MIB
			// node.
			if(strlogic.equals("Instance"))
				continue;
			DumpUtil.debug("search MibNode [" + strlogic + "] in [" + strTableName + "]");
			ObjService mibNode = null;
			ObjService temMibNode = null;
			// Linear search through the table's MibNode entries for one whose Logic equals the
			// key; the first match wins.
			for (int j=0; j< mibTable.objectSize("MibNode"); j++){
				temMibNode = mibTable.objectAt("MibNode",j);
				if(temMibNode.getStringValue("Logic").equals(strlogic)){
					mibNode=temMibNode;
					break;
				}					
			}
			// One unmatched field ends the whole method before anything is written, so no record
			// is inserted for this request.
			if(mibNode==null){
				DumpUtil.debug("MibNode not defined in ConfigFile");
				return;
			}
			// Nodes with an empty OID are dropped silently and take no slot in the arrays.
			if(mibNode.getStringValue("OID").equals(""))
				continue;
			// Status nodes are held apart so that the later loops place them after all ordinary
			// nodes in the stored request.
			if(mibNode.getStringValue("IsStatus").equalsIgnoreCase("true")){
				statuNodeVector.add(mibNode);
			}else{
				mibNodeVector.add(mibNode);
			}
		}

		// The arrays are sized to the kept nodes; if every field was skipped, nothing is stored.
		int size = mibNodeVector.size() + statuNodeVector.size();
		if (size == 0) {
			DumpUtil.debug("SNMP_NODE_NOT_FOUND");
			return ;
		}
		String nodeOIDs[] = new String[size];
		String nodeLogicNames[] = new String[size];
		String nodePhysicsNames[] = new String[size];
		SnmpVar values[] = new SnmpVar[size];
		SnmpVarBind[] resultBinds =null;

		int count = 0;
		try {
			// 先处理普通节点, 再处理状态节点
			for (int j = 0; j < mibNodeVector.size(); j++) {
				ObjService mibNode =  (ObjService)mibNodeVector.get(j);
				String name = mibNode.getStringValue("Logic");
				nodeLogicNames[count] = name;// 获取MibNode中的Logic属性值
				nodePhysicsNames[count] = mibNode.getStringValue("Physics");// 获取MibNode中的物理量名
				Hashtable table = rowSetObject.getCurrentHashtable();
				Object value = table.get(nodeLogicNames[count]);
				// 根据MibNode生成SnmpVar
				values[count] = OperatorUtilities.writeSnmpVar(value,mibNode,snmpParamObj,rowSetObject);
				
				// For "List" tables the suffix comes from the MIB node's own Instance property.
				// Other tables use the row's Instance, or, when that is empty, the logic name from
				// its first dot on, e.g. OID "1.3.6.1.4.1.9" with logic "port.2" gives
				// "1.3.6.1.4.1.9.2".
				if (tableType.equalsIgnoreCase("List")) {
					nodeOIDs[count] = mibNode.getStringValue("OID") + "."+ mibNode.getStringValue("Instance");
				} else {
					String nodeName = nodeLogicNames[count];
					String instance = rowSetObject.getStringValue("Instance");
					if(instance.equalsIgnoreCase("")){
						int pos = nodeName.indexOf(".");
						nodeOIDs[count] = mibNode.getStringValue("OID") + nodeName.substring(pos);
					}else{
						nodeOIDs[count] = mibNode.getStringValue("OID") + "."+ instance;
					}
				}
				
				DumpUtil.debug("logic ["+nodeLogicNames[count]+"], oid ["+nodeOIDs[count] + "], value ["+ values[count] +"]");
				count++;
			}
			
			// Same steps as the loop above, filling the slots after the ordinary nodes, so count
			// ends equal to size.
			for (int j = 0; j < statuNodeVector.size(); j++) {
				ObjService mibNode =  (ObjService)statuNodeVector.get(j);
				String name = mibNode.getStringValue("Logic");
				nodeLogicNames[count] = name;// 获取MibNode中的Logic属性值
				nodePhysicsNames[count] = mibNode.getStringValue("Physics");// 获取MibNode中的物理量名
				Hashtable table = rowSetObject.getCurrentHashtable();
				Object value = table.get(nodeLogicNames[count]);
				// 根据MibNode生成SnmpVar
				values[count] = OperatorUtilities.writeSnmpVar(value,mibNode,snmpParamObj,rowSetObject);
				
				if (tableType.equalsIgnoreCase("List")) {
					nodeOIDs[count] = mibNode.getStringValue("OID") + "."+ mibNode.getStringValue("Instance");
				} else {
					String nodeName = nodeLogicNames[count];
					String instance = rowSetObject.getStringValue("Instance");
					if(instance.equalsIgnoreCase("")){
						int pos = nodeName.indexOf(".");
						nodeOIDs[count] = mibNode.getStringValue("OID") + nodeName.substring(pos);
					}else{
						nodeOIDs[count] = mibNode.getStringValue("OID") + "."+ instance;
					}
				}
				count++;
			}
		} catch (Exception e1) {
			DumpUtil.debug(e1);
			return;
		}
		
		/**
		 * 数据库里存储的格式：
		 * PHYSICS=...;OID=...;VALUE=...;VALUETYPE=...|PHYSICS=...;OID=...;VALUE=...;VALUETYPE=...
		 * 其中"|"为分割符
		 */
		StringBuffer SNMP_PDU = new StringBuffer(); // 將所有的SnmpPdu放在一個String中，每個SnmpPdu以'|'分
		String issueData = null;
		// Each entry becomes PHYSICS=..;OID=..;VALUE=..;VALUETYPE=.., with the value hex-encoded
		// so it holds only 0-9 and A-F and cannot contain ";", "=" or "|"; e.g. the value text "1"
		// is byte 0x31 and is stored as "31".
		for(int i=0; i<count; i++){
			String value = StrToHex(values[i].toString());	// 将值转化为十六进制字符串
			issueData = "PHYSICS" + "=" + nodePhysicsNames[i] + ";" 
					  + "OID" + "=" + nodeOIDs[i] + ";" 
					  + "VALUE" + "=" + value  + ";" 
					  + "VALUETYPE" + "=" + values[i].getTypeString();
			// "|" goes only between entries, so the string has no trailing separator.
			if(i == count-1) { // 如果是最后一个
				SNMP_PDU.append(issueData);
			} else
				SNMP_PDU.append(issueData+"|");
		}
		// 将页面生成的SetReq写入到CONFIG_DOWNLOAD数据库表中
		writeDownloadData(TIMESTAMP, netNodeID, GUI_TITLE, SNMP_PDU.toString(), URL, downloadInstance);
	}
	
	/**
	 * 将SetReq下发到网元
	 * @param IRCNETNODEID 目的网元ID
	 * @param binds 下发的SetReq数组
	*/
	public static ObjService downloadToDevice(String IRCNETNODEID, SnmpVarBind[] binds) {
		// ErrCode is -1 when no target can be built from the element's options or when the set
		// throws; otherwise it is the target's reported error code, and a non-zero code also has
		// its error string logged.
		ObjService result = new ObjService("result");
		ObjService options = MibTableOperatorUtilities.getOptions(IRCNETNODEID);
		// 用options创建SnmpTarget
		SnmpTarget snmpTarget = DownloadOperatorUtilites.getSnmpTarget(options);
		int errorCode = -1;
		if (snmpTarget == null){
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error("Can Not Create SnmpTarget By Options.");
			result.setValue("ErrCode", -1);
			return result;
		}
		// The write community from the element's options is applied before snmpSetVariables sends
		// the bindings.
		snmpTarget.setCommunity(options.getStringValue("WriteCommunity"));// 设置写团体字
		try {
			snmpTarget.snmpSetVariables(binds);
			errorCode = snmpTarget.getErrorCode();
			
			if(snmpTarget.getErrorCode()!= 0){
				DumpUtil.debug(snmpTarget.getErrorString());
			}
			result.setValue("ErrCode", errorCode);		
		} catch (Exception e) {
			Logger logger = LogFactory.getLogger("NETemplet");
			logger.error(e);
			result.setValue("ErrCode", -1);
			return result;
		}
		return result;
	}

	/**
	 * 将页面生成的SetReq写入到CONFIG_DOWNLOAD数据库表中
	 * @param TIMESTAMP 当前时间
	 * @param IRCNETNODEID 目的网元ID
	 * @param GUI_TITLE 用户输入的标签名
	 * @param SNMP_PDU 生成的由多个SnmpPdu组成的数据（每个SnmpPdu之间以'|'分隔）
	 */
	private static void writeDownloadData(String TIMESTAMP, String IRCNETNODEID, String GUI_TITLE, String SNMP_PDU, String URL, String downloadInstance){
		// New rows start with STATUS 0. Text values have their quotes doubled by escapeSql, and
		// the element ID goes through sqlNumber, so a non-numeric ID throws before any SQL runs.
		// STR_INSTANCE keeps the instance as reformatted by PreConfigUtilities.FormatInstance.
		String mySql = "INSERT INTO " + "CONFIG_DOWNLOAD" + " (TIMESTAMP,IRCNETNODEID,GUI_TITLE,SNMP_PDU,STATUS,INSTANCE,RS_URL,STR_INSTANCE) VALUES ('"
				+ TIMESTAMP 			+ "',"
				+ sqlNumber(IRCNETNODEID) 	+ ",'"
				+ escapeSql(GUI_TITLE) 	+ "','"
				+ escapeSql(SNMP_PDU) 	+ "',0,'"
				+ escapeSql(downloadInstance) + "','"
				+ escapeSql(URL) 		+ "','"
				+ escapeSql(PreConfigUtilities.FormatInstance(downloadInstance))
				+ "')";
		newDBOperator dbOperator = new newDBOperator();
		dbOperator.execute(mySql);
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String str) {
		// A null input returns null, which the caller's concatenation writes as the text null
		// inside quotes.
		return str == null ? null : str.replace("'", "''");
	}

	// 将数值型字段转换为SQL数值常量
	private static String sqlNumber(Object value) {
		// Null becomes the SQL keyword NULL, unquoted.
		if (value == null) {
			return "NULL";
		}
		// Parsing as a long lets only a plain integer into the SQL; " 042 " becomes "42", while
		// non-numeric or out-of-range text throws NumberFormatException.
		return String.valueOf(Long.parseLong(String.valueOf(value).trim()));
	}
	
	/**
	 * 根据DOWNLOAD_ID查询CONFIG_DOWNLOAD表, 返回数据
	 * @param DOWNLOAD_ID 前配置下发记录DOWNLOAD_ID（唯一）
	 * @return CONFIG_DOWNLOAD表中DOWNLOAD_ID=DOWNLOAD_ID的记录
	 */
	public static ObjService getDownloadInfoByID(String DOWNLOAD_ID) {
		String mySql ="SELECT DOWNLOAD_ID,TIMESTAMP,IRCNETNODEID,GUI_TITLE,SNMP_PDU,STATUS FROM "
		            + "CONFIG_DOWNLOAD"
		            + " WHERE DOWNLOAD_ID="
		            + sqlNumber(DOWNLOAD_ID);
		newDBOperator dbOperator = new newDBOperator();
		return dbOperator.executeQueryObjService(mySql);
	}
	
	/**
	 * 其实就是增加了个读取多条数据的方法
	 * @param downloadIDVector 记录DOWNLOAD_ID变量的Vector
	 * @return CONFIG_DOWNLOAD表中 DOWNLOAD_ID字段值等于downloadIDVector中的值的记录
	 */
	public static ObjService getDownloadInfoByIDVector(Vector downloadIDVector) {
		// Builds an IN list such as "(3,7,9)", closing the parenthesis after the last ID.
		String value = "(";
		for(int i=0; i<downloadIDVector.size(); i++){
			if((i+1) == downloadIDVector.size())
				value += sqlNumber(downloadIDVector.get(i)) +")";
			else
				value += sqlNumber(downloadIDVector.get(i)) +",";
		}
		String mySql ="SELECT DOWNLOAD_ID,TIMESTAMP,IRCNETNODEID,GUI_TITLE,SNMP_PDU,STATUS FROM "
		            + "CONFIG_DOWNLOAD"
		            + " WHERE DOWNLOAD_ID IN"
		            + value;
		newDBOperator dbOperator = new newDBOperator();
		return dbOperator.executeQueryObjService(mySql);
	}
	
	/**
	 * 根据IRCNETNODEID及DOWNLOAD_STATUS查询CONFIG_DOWNLOAD表
	 * @param IRCNETNODEID 网元ID
	 * @param downloadStatus 前配置下发状态值
	 * @return 符合IRCNETNODEID及DOWNLOAD_STATUS的多条数据
	 */
	public static ObjService getDownloadInfo(String IRCNETNODEID, String downloadStatus) {
		String mySql ="SELECT DOWNLOAD_ID,TIMESTAMP,IRCNETNODEID,GUI_TITLE,SNMP_PDU,STATUS,RS_URL FROM "
				+ "CONFIG_DOWNLOAD"
				+ " WHERE IRCNETNODEID="
				+ sqlNumber(IRCNETNODEID);
		// A null or blank status drops the STATUS filter, so every record of the element is
		// returned.
		if(downloadStatus != null && !downloadStatus.trim().equals("")){
			mySql += " AND STATUS="
				+ sqlNumber(downloadStatus);
		}
			
		// Records come back in DOWNLOAD_ID order.
		mySql += " ORDER BY DOWNLOAD_ID";
		newDBOperator dbOperator = new newDBOperator();
		return dbOperator.executeQueryObjService(mySql);
	}
	
	/**
	 * 修改DOWNLOAD_ID指定的前配置下发记录，将其下发状态修改为status
	 * @param download_ID 前配置下发记录DOWNLOAD_ID
	 * @param status 下发状态值
	 */
	public static void  setDownloadStatus( String download_ID, int status) {
		// status is an int, so it is concatenated directly, without sqlNumber.
		String mySql ="UPDATE CONFIG_DOWNLOAD SET STATUS="
			+ status
			+ " WHERE DOWNLOAD_ID="
			+ sqlNumber(download_ID);
		newDBOperator dbOperator = new newDBOperator();
		dbOperator.execute(mySql);
	}

	/**
	 * Index i holds the hex digit for value i; StrToHex reads it by index and HexToStr maps digits
	 * back with indexOf.
	 */
	private static String hexString = "0123456789ABCDEF";
    /**
     * 字符串转换成十六进制
     *
     * @param str
     *      字符串
     * @return
     *      十六进制
     */
	public static String StrToHex(String str)
    {
		byte[] bytes = new byte[0];
		try {
			// If GB18030 is unsupported, the exception is printed and bytes stays empty, giving an
			// empty result.
			bytes = str.getBytes("GB18030");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xf0 and 0x0f removes the byte's sign, so byte -80 (0xB0) writes "B"
            // then "0".
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        
        return sb.toString();
    }
    
	/**
     * 十六进制转换字符串
     *
     * @param bytes
     *            十六进制字符串
     * @return String 对应的字符串
     */
    public static String HexToStr(String bytes)
    {

        // Expects an even-length string of uppercase hex digits; each pair becomes one byte, e.g.
        // "C4" gives 0xC4.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
        // 将每2位16进制整数组装成一个字节
        for (int i = 0; i < bytes.length(); i += 2)
        {
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString.indexOf(bytes.charAt(i + 1))));
        }
        
        try {
			return new String(baos.toByteArray(), "GB18030");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        // Reached only when GB18030 decoding is unsupported; the hex input is then returned
        // unchanged.
        return bytes;
    }
    
}
