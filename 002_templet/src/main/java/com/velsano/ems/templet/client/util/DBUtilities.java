/*
 * Fetches the non-container network nodes of one element type from the platform database, together
 * with their SNMP address, communities, retry, timeout, port and version columns.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class DBUtilities {

    public static Vector getNodesFromPlatformDB(String strNEType) {
		Vector nodes = null;
		// escape single quotes so the type cannot break out of the SQL literal
		String neType = strNEType == null ? null : strNEType.replace("'", "''");
		ObjService condition = new ObjService("");
		condition
				.setValue("Condition",
						"select\tdistinct rcnetnode.iRCNetNodeID,rcsymbol.symbolname,rcsymbol.symboldesc,rcnetnode.ipaddress IPAddress,rcnetnode.readcom  ReadCommunity,"
								+ "rcnetnode.writecom WriteCommunity,"
								+ "\trcnetnode.retry Retry,"
								+ "\trcnetnode.timeout Timeout,"
								+ "\trcnetnode.port SNMPPort,"
								+ "rcnetnode.vers SNMPVersion"
								+ "\tfrom rcsymbol,rcnetnode where "
								+ "rcsymbol.isContainer=0 "
								+ "and rcnetnode.iRCNetNodeID=rcsymbol.iRCNetNodeID "
								+ "and rcsymbol.fieldname='" + neType + "' ");

		// The query runs through the platform DbAccess execQuery operation. Only an ErrCode of "0"
		// counts as success, and the rows are then read from the RowObj set of the first result
		// object; any other outcome returns null.
		ObjService result = SilentDBOperator.excute(condition, "com.velsano.nms.modules.util.DbAccess", "execQuery");
		if (result != null && result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
			ObjService object = result.objectAt(0, 0);
			nodes = object.getContainedObjSet("RowObj");
			return nodes;
		}
		return nodes;
	}

}
