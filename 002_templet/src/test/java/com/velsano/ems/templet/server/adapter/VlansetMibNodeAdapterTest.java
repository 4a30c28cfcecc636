/*
 * Checks the Vlanset conversion both ways through OperatorUtilities, using a MibNode built by
 * vlansetNode whose Min value sets the smallest octet count. The first test uses Min 0, where the
 * written bitmap is expected to reach only as far as the highest VLAN needs. The second uses Min
 * 512, where the bitmap always has that length and malformed input is expected to give null.
 */
package com.velsano.ems.templet.server.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.templet.server.snmp.OperatorUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpString;
import com.velsano.nms.snmp.SnmpVar;

import org.junit.Test;

/**
 * A Vlanset MibNode read from and written to the device through its MibNodeAdapter, the way the
 * SNMP service converts values: the device's bitmap is shown as the number list "1,3-5" and back.
 */
public class VlansetMibNodeAdapterTest {

    private static ObjService vlansetNode(String minOctets) {
        ObjService node = new ObjService("MibNode");
        node.setValue("Logic", "vlanList");
        node.setValue("Label", "vlanList");
        node.setValue("SyntaxName", "Vlanset");
        node.setValue("TypeString", "STRING");
        node.setValue("Min", minOctets);
        node.setValue("MibNodeAdapter", VlansetMibNodeAdapter.class.getName());
        return node;
    }

    @Test
    public void bitmapFromDeviceIsShownAsNumberListAndWrittenBack() {
        ObjService node = vlansetNode("0");
        ObjService option = new ObjService("OPTION");
        // VLANs 1, 3, 4, 5 and 10: 1011 1000, 0100 0000
        byte[] device = {(byte) 0xB8, (byte) 0x40};

        Object shown = OperatorUtilities.readSnmpVar(new SnmpString(device), node, option, new ObjService("RowSet"));
        assertEquals("1,3-5,10", shown);

        SnmpVar written = OperatorUtilities.writeSnmpVar("1,3-5,10", node, option, new ObjService("RowSet"));
        assertArrayEquals(device, written.toBytes());

        // VLAN 5 is bit 4 of the first octet, so with Min 0 a single octet 0xB8 is expected, with
        // no trailing zero octet.
        SnmpVar small = OperatorUtilities.writeSnmpVar("1,3-5", node, option, new ObjService("RowSet"));
        assertArrayEquals(new byte[] {(byte) 0xB8}, small.toBytes());
        assertEquals("1,3-5", OperatorUtilities.readSnmpVar(small, node, option, new ObjService("RowSet")));
    }

    @Test
    public void fixedSizeBitmapIsPaddedAndBadListsAreRefused() {
        ObjService node = vlansetNode("512");
        ObjService option = new ObjService("OPTION");

        // VLAN 4094 is bit index 4093, which is octet 4093/8 = 511 and bit 4093%8 = 5 from the
        // top, so 0x80 >> 5 = 0x04 in the last of the 512 octets.
        byte[] bits = OperatorUtilities.writeSnmpVar("4094", node, option, null).toBytes();
        assertEquals(512, bits.length);
        assertEquals((byte) 0x04, bits[511]);
        assertEquals("4094", OperatorUtilities.readSnmpVar(new SnmpString(bits), node, option, null));
        assertEquals("", OperatorUtilities.readSnmpVar(new SnmpString(new byte[512]), node, option, null));

        // A list with an empty item and a non-number is expected to give null, while an empty list
        // still gives all 512 octets.
        assertNull(OperatorUtilities.writeSnmpVar("1,,x", node, option, null));
        assertTrue(OperatorUtilities.writeSnmpVar("", node, option, null).toBytes().length == 512);
    }
}
