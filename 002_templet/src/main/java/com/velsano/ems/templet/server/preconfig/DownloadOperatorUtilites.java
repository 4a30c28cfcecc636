/*
 * Static helpers for download operations: building an initialized SnmpTarget from connection
 * parameters, turning OID, value and type-name strings into an SnmpVarBind, and formatting the
 * current time. Failures are logged and reported to the caller as a null result rather than
 * thrown.
 */
package com.velsano.ems.templet.server.preconfig;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.util.SnmpTargetUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpException;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载操作通用类库
 * 
 */
public class DownloadOperatorUtilites {

	// 获取SnmpTarget
	public static SnmpTarget getSnmpTarget(ObjService snmpParam) {
		SnmpTarget snmpTarget = null;
		try {
			snmpTarget = SnmpTargetUtilities.getSnmpTarget(snmpParam);
			SnmpTargetUtilities.initSnmpTarget( snmpTarget, snmpParam);
		} catch (Exception e) {
			DumpUtil.debug(e);
			Logger logger = LogFactory.getLogger( "NETemplet");
			logger.error(e);
			// A target that was obtained but then failed initialization is discarded, so callers
			// get either a fully initialized target or null and must check for null.
			snmpTarget = null;
		}
		return snmpTarget;
	}

	/**
	 * 字符串类型的snmpvarbind转snmpvarbind类型
	 * 
	 * @param OID OID
	 * @param value 值
	 * @param strType 类型
	 * @return snmpVarBind
	 */
	public static SnmpVarBind toSnmpVarBind(String OID, String value, String strType) {
		SnmpVarBind snmpVarBind = null;
		// An unrecognized type name does not fail here; it yields type byte 0, which is then
		// passed on to createVariable.
		byte byteType = getTypeByte(strType);
		SnmpOID oid = new SnmpOID(OID);
		try {
			SnmpVar var = SnmpVar.createVariable(value, byteType);
			snmpVarBind = new SnmpVarBind(oid, var);
		} catch (SnmpException e) {
			Logger logger = LogFactory.getLogger( "NETemplet");
			logger.error(e);
		}
		// Null when createVariable throws SnmpException; the error is only logged, so callers must
		// check for null.
		return snmpVarBind;
	}

	/**
	 * 通过类型获取相关的byte数据
	 * 
	 * @param strType 类型
	 * @return 类型的byte
	 */
	private static byte getTypeByte(String strType) {
		// Matching is exact and case-sensitive, so any name not listed, including "integer",
		// leaves 0; "GAUGE" and "UNSIGNED32" both map to 66.
		byte Type = 0;
		if (strType.equals("INTEGER")) {
			Type = 2;
		} else if (strType.equals("BITSTRING")) {
			Type = 3;
		} else if (strType.equals("STRING")) {
			Type = 4;
		} else if (strType.equals("NULLOBJ")) {
			Type = 5;
		} else if (strType.equals("OBJID")) {
			Type = 6;
		} else if (strType.equals("IPADDRESS")) {
			Type = 64;
		} else if (strType.equals("COUNTER")) {
			Type = 65;
		} else if (strType.equals("GAUGE")) {
			Type = 66;
		} else if (strType.equals("UNSIGNED32")) {
			Type = 66;
		} else if (strType.equals("TIMETICKS")) {
			Type = 67;
		} else if (strType.equals("OPAQUE")) {
			Type = 68;
		} else if (strType.equals("NSAP")) {
			Type = 69;
		} else if (strType.equals("COUNTER64")) {
			Type = 70;
		} else if (strType.equals("UINTEGER32")) {
			Type = 71;
		}
		return Type;
	}

	/**
	 * 返回一个带格式型式的日期
	 * 
	 * @param type 格式信息
	 * @return String
	 */
	public static String getCurrentTime(String type) {
		Date currentTime = new Date();
		// type is a SimpleDateFormat pattern; for example "yyyyMMdd" yields eight digits. A new
		// formatter is built on each call, so no formatter instance is shared between callers.
		SimpleDateFormat formatter = new SimpleDateFormat(type);
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
