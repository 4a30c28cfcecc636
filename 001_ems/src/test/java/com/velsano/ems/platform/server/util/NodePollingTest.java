package com.velsano.ems.platform.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NEPoller;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.nms.snmp.agent.SnmpDevice;
import com.velsano.nms.util.dbOperator;
import org.junit.After;
import org.junit.Test;

/**
 * An NE's poller (NEPoller, every 15 s) has the server's NodePoller SNMP-ping the device; when the
 * device has stopped, the NE goes offline and its tree node shows the offline icon. NodePoller keeps the
 * state of each NE it polled for 45 s, and earlier tests polled NE 1 at other ports: the test adds an NE of
 * its own (a copy of NE 1 at the stopped device's port) and removes it afterwards.
 */
public class NodePollingTest {
  /**
   * 901 must not be an IRCNETNODEID already in rcnetnode. The test inserts a row with it, and
   * closeNe deletes that row.
   */
  private static final String NE = "901";
  private GeneralContextKeeper keeper;

  @After
  public void closeNe() throws Exception {
    DemoNe.closeFrame(keeper);
    // This runs after every test, even a failed one, so the next run does not meet a leftover row
    // for 901.
    dbOperator.update("delete from rcnetnode where IRCNETNODEID=" + NE);
  }

  @Test
  public void theNeGoesOfflineWhenItsDeviceHasStopped() throws Exception {
    SnmpDevice device = DemoNe.startDevice();
    // The port is read before the stop, so the new NE points at a port where no device answers.
    int stopped = device.getPort();
    device.stop();
    String columns = "iRCNETypeID, FRIENDLY_NAME, HOSTNAME, IPADDRESS, READCOM, WRITECOM, TIMEOUT, RETRY, VERS, ISPINGOK";
    // This copies NE 1's other columns, ISPINGOK included, so the NE starts online and differs
    // from NE 1 only in PORT.
    dbOperator.update("insert into rcnetnode (IRCNETNODEID, PORT, " + columns + ") select " + NE + ", " + stopped
        + ", " + columns + " from rcnetnode where IRCNETNODEID=1");

    keeper = NELauncher.open(NE);
    assertNotNull(keeper);
    MgtObjectController controller =
        (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    assertTrue(controller.getPoller() instanceof NEPoller);
    MgtObject ne = controller.getMgtObject();
    assertTrue(controller.getPoller().isOnline()); // as the DB has it (ISPINGOK 1)

    // Polls for up to 200 × 50 ms = 10 s for the poller to report offline. The assert below fails
    // if it never does.
    for (int i = 0; i < 200 && controller.getPoller().isOnline(); i++) {
      Thread.sleep(50);
    }
    assertFalse(controller.getPoller().isOnline());
    // ISPINGOK on the model may follow the poller's state only later, so a further 40 × 50 ms = 2
    // s is allowed for it.
    for (int i = 0; i < 40 && !ne.getObjectInfo().getStringValue("ISPINGOK").equals("0"); i++) {
      Thread.sleep(50);
    }
    assertEquals("0", ne.getObjectInfo().getStringValue("ISPINGOK"));
    assertSame(ModelUtil.OFFLINE, ModelUtil.getImageIcon(null, ne));
  }
}
