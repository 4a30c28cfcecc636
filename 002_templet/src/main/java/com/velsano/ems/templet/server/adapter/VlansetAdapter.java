package com.velsano.ems.templet.server.adapter;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.NumberList;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpString;
import com.velsano.nms.snmp.SnmpVar;

import java.util.Vector;

/**
 * Vlanset / PortList values: the device holds an OCTET STRING bitmap (the first
 * octet is numbers 1 to 8, its most significant bit number 1); the client shows
 * a number list such as "1,3-5".
 */
public class VlansetAdapter extends MibNodeAdapter {

    /**
     * bitmap -> number list
     */
    public String readMibData(SnmpVar var, ObjService mibnode) {
        byte[] bits = var.toBytes();
        StringBuffer numbers = new StringBuffer();
        for (int i = 0; bits != null && i < bits.length; i++) {
            for (int j = 0; j < 8; j++) {
                if ((bits[i] & (0x80 >>> j)) != 0) {
                    if (numbers.length() > 0) {
                        numbers.append(',');
                    }
                    numbers.append(i * 8 + j + 1);
                }
            }
        }
        return ExtendNumberList.getExtendStringList(numbers.toString(), true);
    }

    /**
     * number list -> bitmap, at least as many octets as the node's minimum size
     */
    public SnmpVar writeMibData(String value, ObjService mibnode) {
        value = value == null ? "" : value.trim();
        if (!value.equals("") && NumberList.isNumberListString(value) == 1) {
            DumpUtil.debug("[" + mibnode.getStringValue("Label") + "] invalid number list [" + value + "]");
            return null;
        }
        int max = value.equals("") ? 0 : NumberList.getMaxNumber(value);
        int octets = Math.max((max + 7) / 8, mibnode.getStringValue("Min").equals("") ? 0 : mibnode.getIntValue("Min"));
        byte[] bits = new byte[octets];
        Vector numbers = NumberList.getNumberStringlist(NumberList.getNumberStringList(value, max + 1));
        for (int i = 0; i < numbers.size(); i++) {
            int n = ((Integer) numbers.get(i)).intValue() - 1;
            if (n >= 0) {
                bits[n / 8] |= (byte) (0x80 >>> (n % 8));
            }
        }
        return new SnmpString(bits);
    }
}
