/*
 * Answers every MIB read with the IPAddress option value, whatever variable or node is asked for.
 * Writes return null, so no SNMP value is produced.
 */
package com.velsano.ems.platform.server.adapter;

import com.velsano.ems.templet.server.adapter.MibNodeAdapter;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVar;

public class IPSimulaterNodeAdapter extends MibNodeAdapter {

	public String readMibData(SnmpVar mibObj, ObjService mibNode) {
		return m_option.getStringValue("IPAddress");
	}

	public SnmpVar writeMibData(String attrValue, ObjService mibNode) {
		return null;
	}

}
