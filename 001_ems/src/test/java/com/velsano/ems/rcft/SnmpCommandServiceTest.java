/*
 * Calls the getInfo, getValue and setInfo operations of the SNMP command service through
 * SnmpUtilities for tables of the rcft profile, against one device started for the class. getInfo
 * is checked against the MIB profile's node attributes. getValue and setInfo are checked against
 * direct reads of the device and by reading back what was written. Row creation and destruction go
 * through the RowStatus column. A closing test points at a closed port with a 1-second timeout and
 * expects ErrCode 22. The tests share one device, so values that another test may have written are
 * compared with the device rather than with constants.
 */
package com.velsano.ems.rcft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SNMP command service (002's SnmpCommand) as the client calls it, through SnmpUtilities and the
 * command channel, against the stand-in SNMP device of the demo NE type rcft, started here on a free port.
 */
public class SnmpCommandServiceTest {
  /**
   * Column OID; ".1.<slot>" is appended for each slot row.
   */
  private static final String SLOT_CARD_DESCR = ".1.3.6.1.4.1.55555.1.2.1.1.5";
  private static SnmpDevice device;

  @BeforeClass
  public static void startDevice() throws Exception {
    device = DemoNe.startDevice();
  }

  @AfterClass
  public static void stopDevice() throws Exception {
    device.stop();
  }

  /** The parameters the client sends for the demo NE (as read from rcnetnode), without NetNodeID. */
  private static ObjService params(String table) {
    return DemoNe.snmpParams(table, device.getPort());
  }

  /**
   * Finds the MibNode by its Logic name, or returns null, which the callers' assertNotNull turns
   * into a failure.
   */
  private static ObjService node(ObjService table, String logic) {
    for (int i = 0; i < table.objectSize("MibNode"); i++) {
      if (table.objectAt("MibNode", i).getStringValue("Logic").equals(logic)) {
        return table.objectAt("MibNode", i);
      }
    }
    return null;
  }

  /**
   * Returns null when no row has the instance; the RowStatus test relies on this to prove a row
   * was destroyed.
   */
  private static ObjService row(ObjService result, String instance) {
    for (int i = 0; i < result.objectSize("RowSet"); i++) {
      if (result.objectAt("RowSet", i).getStringValue("Instance").equals(instance)) {
        return result.objectAt("RowSet", i);
      }
    }
    return null;
  }

  private static ObjService set(String table, String instance, String... logicValues) {
    return DemoNe.setInfo(params(table), instance, logicValues);
  }

  @Test
  public void getInfoBuildsTheTableFromTheMibProfile() {
    ObjService info = SnmpUtilities.SnmpOperation(params("rcftSlotTable"), "getInfo");
    assertEquals(info.toString(), "0", info.getStringValue("ErrCode"));
    // The slot table's profile gives 11 nodes. EnumValue entries map each numeric value to its
    // label, so key "2" gives "E1 card".
    assertEquals(11, info.objectSize("MibNode"));
    ObjService type = node(info, "rcftSlotConfCardType");
    assertNotNull(type);
    assertEquals(".1.3.6.1.4.1.55555.1.2.1.1.2", type.getStringValue("OID"));
    assertEquals("RCREATE", type.getStringValue("Access"));
    assertEquals("INTEGER", type.getStringValue("TypeString"));
    assertEquals("rcftSlotEntry", type.getStringValue("ParentName"));
    assertEquals("Configured card type", type.getStringValue("Label"));
    assertEquals("E1 card", type.objectAt("EnumValue", 0).getStringValue("2"));
    ObjService index = node(info, "rcftSlotIndex");
    assertEquals("true", index.getStringValue("IsIndex"));
    ObjService status = node(info, "rcftSlotRowStatus");
    assertEquals("RowStatus", status.getStringValue("SyntaxName"));
    assertEquals("true", status.getStringValue("IsStatus"));
  }

  @Test
  public void getValueReadsTheDevice() {
    ObjService result = SnmpUtilities.SnmpOperation(params("rcftSlotTable"), "getValue");
    assertEquals(result.toString(), "0", result.getStringValue("ErrCode"));
    // Instances are "1." plus the slot, while rcftSlotIndex holds the slot number alone.
    assertEquals(3, result.objectSize("RowSet"));
    for (String slot : new String[] {"1", "2", "3"}) {
      ObjService row = row(result, "1." + slot);
      assertNotNull("row " + slot, row);
      assertEquals(slot, row.getStringValue("rcftSlotIndex"));
      assertEquals(device.get(SLOT_CARD_DESCR + ".1." + slot).toString(), row.getStringValue("rcftSlotCardDescr"));
    }
    // A scalar group comes back as a single RowSet keyed by logic name. It is compared with the
    // device because another test renames sysName.
    ObjService list = SnmpUtilities.SnmpOperation(params("rcftSystem"), "getValue");
    assertEquals(list.toString(), "0", list.getStringValue("ErrCode"));
    assertEquals(device.get(".1.3.6.1.2.1.1.5.0").toString(), list.objectAt("RowSet", 0).getStringValue("sysName"));
  }

  @Test
  public void setInfoWritesWhatASecondGetValueReadsBack() {
    ObjService r = set("rcftSystem", null, "sysName", "lab-ne-7");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    ObjService list = SnmpUtilities.SnmpOperation(params("rcftSystem"), "getValue");
    assertEquals("lab-ne-7", list.objectAt("RowSet", 0).getStringValue("sysName"));

    // Setting Instance on the params limits getValue to row 2.3.
    r = set("rcftPortTable", "2.3", "rcftPortDescr", "to Harbour Bank", "rcftPortLoopback", "1");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    ObjService p = params("rcftPortTable");
    p.setValue("Instance", "2.3");
    ObjService port = SnmpUtilities.SnmpOperation(p, "getValue");
    assertEquals(port.toString(), "0", port.getStringValue("ErrCode"));
    assertEquals("to Harbour Bank", port.objectAt("RowSet", 0).getStringValue("rcftPortDescr"));
    assertEquals("1", port.objectAt("RowSet", 0).getStringValue("rcftPortLoopback"));
  }

  @Test
  public void rowStatusCreatesAndDestroysRows() {
    // createAndGo (4) makes row 300, which then reads back as active (1). destroy (6) removes it,
    // while row 1 stays.
    ObjService r = set("rcftVlanTable", "300", "rcftVlanName", "video", "rcftVlanPorts", "3.2",
        "rcftVlanRowStatus", "4");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    ObjService vlans = SnmpUtilities.SnmpOperation(params("rcftVlanTable"), "getValue");
    ObjService row = row(vlans, "300");
    assertNotNull(vlans.toString(), row);
    assertEquals("video", row.getStringValue("rcftVlanName"));
    assertEquals("1", row.getStringValue("rcftVlanRowStatus"));

    r = set("rcftVlanTable", "300", "rcftVlanRowStatus", "6");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    vlans = SnmpUtilities.SnmpOperation(params("rcftVlanTable"), "getValue");
    assertEquals(null, row(vlans, "300"));
    assertTrue(row(vlans, "1") != null);
  }

  @Test
  public void timeoutToAClosedPortGivesErrCode22() throws Exception {
    ObjService p = DemoNe.snmpParams("rcftSystem", DemoNe.closedPort());
    p.setValue("Timeout", "1");
    ObjService result = SnmpUtilities.SnmpOperation(p, "getValue");
    assertEquals(result.toString(), "22", result.getStringValue("ErrCode"));
  }
}
