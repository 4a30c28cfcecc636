/*
 * Tests how the SNMP command service handles NEs of a type that supports pre-configuration,
 * calling it through SnmpUtilities and DemoNe.setInfo and checking the DB directly through
 * dbOperator. Before each test the highest DOWNLOAD_ID is remembered, so downloads() sees only the
 * rows that test adds. After each test the VLAN table goes back to its single seeded row, new
 * download rows are deleted and node 902 is removed. NE 2 writes only to the DB and queues a
 * download. A node of the same type that is not pre-configured must write to its device and mirror
 * the row in the DB without queuing a download.
 */
package com.velsano.ems.rcft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.agent.SnmpDevice;
import com.velsano.nms.util.dbOperator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Pre-configuration. The seeded NE 2 is a pre-configured NE of a type that supports it: the SNMP command
 * service reads its rcftVlanTable from the DB table rcft_rcftVlanEntry and writes it there, recording each
 * write in CONFIG_DOWNLOAD for a later download to the device.
 */
public class PreConfigTest {
  /**
   * Column OID of the VLAN name; the instance, such as ".300", is appended.
   */
  private static final String VLAN_NAME = ".1.3.6.1.4.1.55555.1.5.1.1.2";
  /**
   * Inserted only by the last test, but deleted after every test, so a failure partway through
   * cannot leave it behind.
   */
  private static final String REAL_NE = "902";
  private String lastDownload;

  @Before
  public void rememberDownloads() throws Exception {
    // coalesce yields 0 when config_download is empty, so the later "DOWNLOAD_ID>" queries stay
    // valid.
    ObjService rows = dbOperator.query("select coalesce(max(DOWNLOAD_ID), 0) as LAST from config_download");
    lastDownload = rows.objectAt("RowObj", 0).getStringValue("LAST");
  }

  @After
  public void restoreRows() throws Exception {
    dbOperator.update("delete from rcft_rcftVlanEntry");
    // Puts back the one seeded row that the first test expects: instance 100, name office, ports
    // 3.1.
    dbOperator.update("insert into rcft_rcftVlanEntry values (2, '100', '000000000000100', '', '100', 'office', '3.1',"
        + " '0', '1')");
    dbOperator.update("delete from config_download where DOWNLOAD_ID>" + lastDownload);
    dbOperator.update("delete from rcnetnode where IRCNETNODEID=" + REAL_NE);
  }

  /** The params the client sends for an NE of the DB, for a table of the rcft ConfigFile. */
  private static ObjService params(String ne, String instance) {
    ObjService p = NELauncher.getParams(ne);
    p.setValue("ConfigFile", DemoNe.CONFIG_FILE);
    p.setValue("TableName", "rcftVlanTable");
    // Without an Instance, getValue returns the whole table.
    if (instance != null) {
      p.setValue("Instance", instance);
    }
    return p;
  }

  private static ObjService set(String ne, String instance, String... logicValues) {
    // The params carry no Instance; setInfo takes the instance and the alternating logic name and
    // value pairs.
    return DemoNe.setInfo(params(ne, null), instance, logicValues);
  }

  private ObjService downloads() throws Exception {
    // Ordered by DOWNLOAD_ID, so index 0 is the earliest write of the test.
    return dbOperator.query("select * from config_download where DOWNLOAD_ID>" + lastDownload + " order by DOWNLOAD_ID");
  }

  private static int rows(String where) throws Exception {
    return dbOperator.query("select * from rcft_rcftVlanEntry where " + where).objectSize("RowObj");
  }

  @Test
  public void aPreConfiguredNeIsReadFromAndWrittenToTheDb() throws Exception {
    ObjService vlans = SnmpUtilities.SnmpOperation(params("2", null), "getValue");
    assertEquals(vlans.toString(), "0", vlans.getStringValue("ErrCode"));
    assertEquals(1, vlans.objectSize("RowSet"));
    ObjService office = vlans.objectAt("RowSet", 0);
    assertEquals("100", office.getStringValue("rcftVlanId"));
    assertEquals("office", office.getStringValue("rcftVlanName"));

    // RowStatus 4 (createAndGo) creates instance 300 in the DB table, not on a device.
    ObjService r = set("2", "300", "rcftVlanName", "video", "rcftVlanPorts", "3.2", "rcftVlanPriority", "5",
        "rcftVlanRowStatus", "4");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    ObjService video = SnmpUtilities.SnmpOperation(params("2", "300"), "getValue").objectAt("RowSet", 0);
    assertEquals("300", video.getStringValue("rcftVlanId"));
    assertEquals("video", video.getStringValue("rcftVlanName"));
    assertEquals("5", video.getStringValue("rcftVlanPriority"));

    // The one write queues exactly one download, with STATUS "0", for node 2 and instance 300. Its
    // PDU must carry the name OID with the instance and the string's encoded value.
    ObjService downloads = downloads();
    assertEquals(1, downloads.objectSize("RowObj"));
    ObjService download = downloads.objectAt("RowObj", 0);
    assertEquals("2", download.getStringValue("IRCNETNODEID"));
    assertEquals("0", download.getStringValue("STATUS"));
    assertEquals("300", download.getStringValue("INSTANCE"));
    assertTrue(download.getStringValue("SNMP_PDU"),
        download.getStringValue("SNMP_PDU").contains("OID=" + VLAN_NAME + ".300;VALUE=766964656F;VALUETYPE=STRING"));
  }

  @Test
  public void theRowStatusDecidesHowTheRowIsWritten() throws Exception {
    // a second createAndGo of an existing row fails
    ObjService r = set("2", "100", "rcftVlanName", "again", "rcftVlanRowStatus", "4");
    assertEquals("10000", r.getStringValue("ErrCode"));
    // without a RowStatus the row is updated (or created)
    r = set("2", "100", "rcftVlanName", "head office");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    // Ports keep the seeded 3.1, so an update without a RowStatus rewrites only the columns it is
    // given.
    assertEquals(1, rows("IRCNETNODEID=2 and Instance='100' and rcftVlanName='head office' and rcftVlanPorts='3.1'"));
    // destroy deletes it
    r = set("2", "100", "rcftVlanRowStatus", "6");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    assertEquals(0, rows("IRCNETNODEID=2"));
    // Two downloads, from the update and the destroy; the rejected createAndGo queued none.
    assertEquals(2, downloads().objectSize("RowObj"));
    // a name with an apostrophe is stored as typed
    r = set("2", "100", "rcftVlanName", "Bob's office");
    assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
    // The quote is doubled only inside this SQL literal; the stored name has a single apostrophe.
    assertEquals(1, rows("IRCNETNODEID=2 and Instance='100' and rcftVlanName='Bob''s office'"));
  }

  @Test
  public void aRealNeOfAPreConfigurableTypeSetsTheDeviceAndMirrorsTheDb() throws Exception {
    SnmpDevice device = DemoNe.startDevice();
    try {
      String columns = "FRIENDLY_NAME, HOSTNAME, IPADDRESS, READCOM, WRITECOM, TIMEOUT, RETRY, VERS, SOFTWARE_VER";
      // Copies node 1's SNMP settings into node 902 with type 2 and PRE_CFG_STATUS '0', pointing
      // it at the port of the device just started.
      dbOperator.update("insert into rcnetnode (IRCNETNODEID, iRCNETypeID, PRE_CFG_STATUS, PORT, " + columns + ") select "
          + REAL_NE + ", 2, '0', " + device.getPort() + ", " + columns + " from rcnetnode where IRCNETNODEID=1");
      ObjService r = set(REAL_NE, "400", "rcftVlanName", "cctv", "rcftVlanPorts", "3.1", "rcftVlanRowStatus", "4");
      assertEquals(r.toString(), "0", r.getStringValue("ErrCode"));
      // The device holds the new name, the DB mirrors the row, and no download is queued.
      assertEquals("cctv", device.get(VLAN_NAME + ".400").toString());
      assertEquals(1, rows("IRCNETNODEID=" + REAL_NE + " and Instance='400' and rcftVlanName='cctv'"));
      assertEquals(0, downloads().objectSize("RowObj"));
    } finally {
      device.stop();
    }
  }
}
