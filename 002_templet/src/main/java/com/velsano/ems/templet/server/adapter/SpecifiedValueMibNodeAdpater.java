/*
 * Adapter that ignores the device value and reports the fixed Value configured on the node's first
 * MibNodeAdapter child; writing produces no SNMP value.
 */
package com.velsano.ems.templet.server.adapter;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVar;

public class SpecifiedValueMibNodeAdpater extends MibNodeAdapter {
    /*
     * 返回具体值
     */
    public String readMibData(SnmpVar var, ObjService mibnode) {
        // The node must have that child, since objectAt is called without a size check.
        String value = mibnode.objectAt(MibNodeAdapter, 0).getStringValue("Value");
        return value;
    }

    public SnmpVar writeMibData(String value, ObjService mibnode) {
        return null;
    }
}
