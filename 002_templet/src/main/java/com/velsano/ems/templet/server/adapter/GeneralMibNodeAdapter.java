/*
 * Turns SNMP values read from a device into display strings, and user strings back into SNMP
 * values, choosing the conversion from attributes of the MIB node description. Reading keys on the
 * node's SyntaxName first. It falls back to TypeString only for string-typed nodes, and otherwise
 * to the value's own toString. Writing keys only on TypeString and hands each recognised name,
 * with its fixed tag byte, to SnmpVar.createVariable. MibNodeAdapter's factory falls back to this
 * adapter when a node configures no adapter class.
 */
package com.velsano.ems.templet.server.adapter;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpCounter64;
import com.velsano.nms.snmp.SnmpString;
import com.velsano.nms.snmp.SnmpVar;

import java.math.BigInteger;

/**
 * 将所有类型都转换为字符串然后显示
 */

public class GeneralMibNodeAdapter extends MibNodeAdapter {
    /**
     * 1.将Mac地址转换
     * 2.将PhysAddress地址转换
     * 3.将Bits类型的字段转换为0,1,2等值
     */
    public String readMibData(SnmpVar var, ObjService mibnode) {
        // SyntaxName and TypeString are used below without a null check, so the node must carry
        // both.
        String syntaxName = mibnode.getStringValue("SyntaxName");
        String label = mibnode.getStringValue("Label");
        String typeString = mibnode.getStringValue("TypeString");

        // The branches are tested in order and syntax wins over type: a node with SyntaxName
        // MacAddress and TypeString STRING takes the MAC branch, not the raw string one.
        if (syntaxName.equalsIgnoreCase("MacAddress")) {
            if (var instanceof SnmpString) {
                String macaddr = ((SnmpString) var).toByteString();
                macaddr = macaddr.trim();
                // Trimming first stops outer spaces from becoming leading or trailing colons, so a
                // byte string "00 1a 2b" would come out as "00:1a:2b".
                macaddr = macaddr.replace(' ', ':');
                return macaddr;
            }
            // A value of any other class gives an empty string rather than an error.
            return "";
        } else if (syntaxName.equalsIgnoreCase("PhysAddress")) {
            if (var instanceof SnmpString) {
                String macaddr = ((SnmpString) var).toByteString();
                macaddr = macaddr.trim();
                macaddr = macaddr.replace(' ', ':');
                return macaddr;
            }
            return "";
        } else if (syntaxName.equalsIgnoreCase("Bits")) {
            if (var instanceof SnmpString) {
                StringBuffer b = new StringBuffer();
                // Each set bit is reported by its number, counted from the most significant bit of
                // the first byte. Bytes {0xA0, 0x01} give bits 0 and 2 from the first byte and bit
                // 15 from the second, so the result is "0,2,15".
                byte[] bits = ((SnmpString) var).toBytes();
                int value = 0;
                for (int i = 0; i < bits.length; i++) {
                    // Resetting value at each byte keeps bit numbers aligned to byte index times
                    // eight, even though value is also incremented inside the inner loop.
                    value = i * 8;

                    // The mask starts at the high bit, so numbering runs from the most significant
                    // end. Masking with 0xFF before the shift stops sign extension of this
                    // negative byte from leaving extra bits set.
                    byte pos = (byte) 0x80;
                    for (int j = 0; j < 8; j++) {
                        if ((pos & bits[i]) != 0) {
                            b.append(value);
                            b.append(",");
                        }
                        // move the single-bit mask one position to the right
                        pos = (byte) ((pos & 0xFF) >>> 1);
                        value++;
                    }
                }
                // Drops the trailing comma; with no bits set the buffer is empty and the result is
                // an empty string.
                if (b.length() > 0) {
                    b.deleteCharAt(b.length() - 1);
                }
                return b.toString();
            }
            return "";
        } else if (syntaxName.equalsIgnoreCase("Counter64")) {
            if ((Object) var instanceof SnmpCounter64) {
                // Going through BigInteger yields the decimal text of the whole 64-bit counter.
                BigInteger counter = ((SnmpCounter64) (Object) var).toBigInteger();
                return counter.toString();
            }
            return "";
        } else if (syntaxName.equalsIgnoreCase("BridgeId")) {
            // A BridgeId value that is not an SnmpString does not return here; it falls through to
            // the generic toString at the end.
            if (var instanceof SnmpString) {
                String str = ((SnmpString) var).toByteString();
                return str;
            }
        } else if (syntaxName.equalsIgnoreCase("IP_ADDRESS")) {
            return var.toString();
        } else if (syntaxName.equalsIgnoreCase("IpAddress")) {
            return var.toString();
        } else if (typeString.equalsIgnoreCase("STRING")) {
            // Bytes are decoded with the platform default charset, the same one writeMibData uses
            // to encode STRING nodes.
            byte[] strByteList = var.toBytes();
            return new String(strByteList);
        }

        // Reached by every syntax not matched above and by the BridgeId fall-through.
        return var.toString();
    }

    public SnmpVar writeMibData(String value, ObjService mibnode) {
        SnmpVar var = null;
        String syntaxName = mibnode.getStringValue("SyntaxName");
        String label = mibnode.getStringValue("Label");
        String syntax = mibnode.getStringValue("Syntax");
        String typeString = mibnode.getStringValue("TypeString");

        DumpUtil.debug("[" + label + "],[" + syntaxName + "],[" + syntax + "]," + " Value is [" + value + "]");

        try {
            // Each recognised TypeString maps to one fixed tag byte. GAUGE and UNSIGNED32 share
            // the same tag, and an unrecognised name leaves var null.
            if (typeString.equalsIgnoreCase("INTEGER")) {
                var = SnmpVar.createVariable(value, (byte) 2);
            } else if (typeString.equalsIgnoreCase("STRING")) {
                // Encoded with the platform default charset, matching how readMibData decodes
                // STRING nodes.
                byte[] strByteList = value.getBytes();
                var = new SnmpString(strByteList);
            } else if (typeString.equalsIgnoreCase("OBJID")) {
                var = SnmpVar.createVariable(value, (byte) 6);
            } else if (typeString.equalsIgnoreCase("NULLOBJ")) {
                var = SnmpVar.createVariable(value, (byte) 5);
            } else if (typeString.equalsIgnoreCase("IPADDRESS")) {
                var = SnmpVar.createVariable(value, (byte) 64);
            } else if (typeString.equalsIgnoreCase("BITSTRING")) {
                var = SnmpVar.createVariable(value, (byte) 3);
            } else if (typeString.equalsIgnoreCase("COUNTER")) {
                var = SnmpVar.createVariable(value, (byte) 65);
            } else if (typeString.equalsIgnoreCase("GAUGE")) {
                var = SnmpVar.createVariable(value, (byte) 66);
            } else if (typeString.equalsIgnoreCase("UNSIGNED32")) {
                var = SnmpVar.createVariable(value, (byte) 66);
            } else if (typeString.equalsIgnoreCase("TIMETICKS")) {
                var = SnmpVar.createVariable(value, (byte) 67);
            } else if (typeString.equalsIgnoreCase("OPAQUE")) {
                var = SnmpVar.createVariable(value, (byte) 68);
            } else if (typeString.equalsIgnoreCase("NSAP")) {
                var = SnmpVar.createVariable(value, (byte) 69);
            } else if (typeString.equalsIgnoreCase("COUNTER64")) {
                var = SnmpVar.createVariable(value, (byte) 70);
            } else if (typeString.equalsIgnoreCase("UINTEGER32")) {
                var = SnmpVar.createVariable(value, (byte) 71);
            }

            // Null here means no TypeString branch matched; the message reports the node's
            // SyntaxName, not the TypeString that was tested.
            if (var == null) {
                DumpUtil.debug("Syntax Name : [" + syntaxName + "] not found...");
            }
            return var;
        } catch (Exception e) {
            // Any exception during conversion is only logged, and the method then returns null,
            // the same result as an unrecognised type.
            DumpUtil.debug(e);
        }

        return null;
    }
}
