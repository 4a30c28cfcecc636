/*
 * Sends raw SNMP set, get, getnext and perf reads through SnmpUtilities to one device started for
 * the class. request builds each call from the device's params plus one RowSet of alternating OID
 * and value strings. Written values are checked both on the device and by reading them back. Two
 * perf reads a little over a second apart must show a counter and the uptime both rising. A set
 * that the device rejects must give a non-zero ErrCode and leave the other object in the same
 * request unchanged.
 */
package com.velsano.ems.rcft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import java.math.BigInteger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Raw SNMP get/getnext/set (GeneralSnmpCommand) and perf values (PerfCommand), as the client sends them
 * through SnmpUtilities and the command channel, against the stand-in device of the demo NE started here.
 */
public class RawSnmpCommandTest {
  private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";
  private static final String ALARM_BEEP = ".1.3.6.1.4.1.55555.1.1.4.0";
  private static final String IN_OCTETS_2_1 = ".1.3.6.1.4.1.55555.1.4.1.1.3.2.1";
  private static final String UP_TIME = ".1.3.6.1.2.1.1.3.0";
  private static SnmpDevice device;

  @BeforeClass
  public static void startDevice() throws Exception {
    device = DemoNe.startDevice();
  }

  @AfterClass
  public static void stopDevice() throws Exception {
    device.stop();
  }

  /** The NE's SNMP parameters with one RowSet of oid=value pairs. */
  private static ObjService request(String... oidValues) {
    // A null table name gives plain SNMP params for the device's port; the OIDs come from the
    // RowSet alone.
    ObjService p = DemoNe.snmpParams(null, device.getPort());
    p.addContainedObject(DemoNe.rowSet(null, oidValues));
    return p;
  }

  @Test
  public void setWritesWhatGetAndGetNextReadBackAndPerfValuesGrow() throws Exception {
    ObjService r = SnmpUtilities.GeneralSnmpOperation(request(SYS_NAME, "core-7", ALARM_BEEP, "1"), "snmpSet");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    assertEquals("core-7", r.objectAt("RowSet", 0).getStringValue(SYS_NAME));
    assertEquals("core-7", device.get(SYS_NAME).toString());
    assertEquals("1", device.get(ALARM_BEEP).toString());

    // For reads the values are empty strings, and the answer fills them in, keyed by OID.
    r = SnmpUtilities.GeneralSnmpOperation(request(SYS_NAME, "", ALARM_BEEP, ""), "snmpGet");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    assertEquals("core-7", r.objectAt("RowSet", 0).getStringValue(SYS_NAME));
    assertEquals("1", r.objectAt("RowSet", 0).getStringValue(ALARM_BEEP));

    // getnext from the column OID without ".0" lands on its first instance, so the answer is keyed
    // by SYS_NAME.
    r = SnmpUtilities.GeneralSnmpOperation(request(".1.3.6.1.2.1.1.5", ""), "snmpGetNext");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    assertEquals("core-7", r.objectAt("RowSet", 0).getStringValue(SYS_NAME));

    ObjService first = SnmpUtilities.PerfOperation(request(IN_OCTETS_2_1, "", UP_TIME, ""), "getPerfValue");
    assertEquals(first.toString(), "0", first.getStringValue("ErrCode"));
    // Waits over a second so that both the counter and the uptime have moved between the two
    // reads.
    Thread.sleep(1100);
    ObjService second = SnmpUtilities.PerfOperation(request(IN_OCTETS_2_1, "", UP_TIME, ""), "getPerfValue");
    // Parsed as BigInteger so the values compare correctly even beyond the range of long.
    BigInteger octets1 = new BigInteger(first.objectAt("RowSet", 0).getStringValue(IN_OCTETS_2_1));
    BigInteger octets2 = new BigInteger(second.objectAt("RowSet", 0).getStringValue(IN_OCTETS_2_1));
    assertTrue(octets1 + " -> " + octets2, octets2.compareTo(octets1) > 0);
    assertTrue(Long.parseLong(second.objectAt("RowSet", 0).getStringValue(UP_TIME))
        > Long.parseLong(first.objectAt("RowSet", 0).getStringValue(UP_TIME)));
  }

  @Test
  public void setOfAMissingObjectWritesNothingAndReportsTheDeviceError() {
    // The second OID is absent from the device, so the set is rejected as a whole. SYS_NAME then
    // comes back empty in the answer and is not written.
    ObjService r = SnmpUtilities.GeneralSnmpOperation(
        request(SYS_NAME, "not-written", ".1.3.6.1.4.1.55555.1.2.1.1.9.1.4", "1"), "snmpSet");
    assertTrue(r.toString(), !r.getStringValue("ErrCode").equals("0"));
    assertEquals("", r.objectAt("RowSet", 0).getStringValue(SYS_NAME));
    assertTrue(!device.get(SYS_NAME).toString().equals("not-written"));
  }
}
