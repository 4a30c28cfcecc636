package com.velsano.ems.platform.client.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.util.NELauncher;
import com.velsano.ems.rcft.DemoNe;
import com.velsano.nms.alarm.TrapReceiver;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.snmp.agent.SnmpDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Traps of the device (in-process, free port) reach the host's alarm centre and, matched by the
 * AlarmIDList of the rcft ELEMENT profile, set the alarm state of NE 1's objects (GeneralTrapHander).
 */
public class AlarmHandlingTest {
  private static final String CARD_TRAP = ".1.3.6.1.4.1.55555.1.10.0.1";
  private static final String PORT_TRAP = ".1.3.6.1.4.1.55555.1.10.0.2";
  private static final String COLD_START = ".1.3.6.1.6.3.1.1.5.1";
  private static final String SLOT2_STATUS = ".1.3.6.1.4.1.55555.1.2.1.1.4.2";
  private static final String PORT_2_1_ALARM = ".1.3.6.1.4.1.55555.1.3.1.1.7.2.1";

  private SnmpDevice device;
  private GeneralContextKeeper keeper;
  private MgtObjectController controller;

  @Before
  public void openNe() throws Exception {
    // A new device and NE for each test. closeNe clears the alarm centre first, so no alarm
    // carries over to the next test.
    device = DemoNe.startDevice();
    keeper = NELauncher.open("1");
    assertNotNull(keeper);
    controller = (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
  }

  @After
  public void closeNe() throws Exception {
    AlarmCenter.getInstance().clearAlarms();
    DemoNe.closeFrame(keeper);
    device.stop();
  }

  @Test
  public void aCardTrapRaisesAndClearsTheCardsAlarmState() throws Exception {
    MgtObject e1 = controller.getMgtObjectById("CARD_ID", "/ne=1/shelf=1/slot=2/card=1.2");

    trap(CARD_TRAP, SLOT2_STATUS, "2"); // fault
    // A card fault gives level 3; the port alarm below gives 2.
    awaitLevel(e1, "3");
    assertSame(ModelUtil.ALARM, ModelUtil.getImageIcon(null, e1));
    // The other card stays at 0: the trap affects only the slot it names.
    assertEquals("0", controller.getMgtObjectById("CARD_ID", "/ne=1/shelf=1/slot=3/card=1.3").getAlarmLevel());

    trap(CARD_TRAP, SLOT2_STATUS, "1"); // normal again
    awaitLevel(e1, "0");
  }

  @Test
  public void onlyListedAlarmsAreHandledAndTheLevelIsTheHighestCurrentOne() throws Exception {
    MgtObject e1 = controller.getMgtObjectById("CARD_ID", "/ne=1/shelf=1/slot=2/card=1.2");

    // a port alarm belongs to its card; a cold start (alarm id 1, not in AlarmIDList 101-102) is not handled
    device.sendTrap(TrapReceiver.getInstance().getPort(), COLD_START);
    trap(PORT_TRAP, PORT_2_1_ALARM, "1"); // los
    awaitLevel(e1, "2");
    // Neither the cold start nor the port alarm raises the NE's level.
    assertEquals("0", controller.getMgtObject().getAlarmLevel());

    // the card's level is the highest of its current alarms
    trap(CARD_TRAP, SLOT2_STATUS, "2");
    awaitLevel(e1, "3");
    trap(CARD_TRAP, SLOT2_STATUS, "1");
    // Clearing the card fault leaves the port alarm, so the level drops to 2, not 0.
    awaitLevel(e1, "2");

    // the host clears its alarm cache: the ClearAllHandler clears every object
    AlarmCenter.getInstance().clearAlarms();
    awaitLevel(e1, "0");
  }

  /** The device sets the variable and sends the trap with it to the host's trap receiver. */
  private void trap(String trapOid, String oid, String value) throws Exception {
    // Set before the trap is sent, so the trap carries the new value.
    device.set(oid, "INTEGER", value);
    device.sendTrap(TrapReceiver.getInstance().getPort(), trapOid, oid);
  }

  private static void awaitLevel(MgtObject object, String level) throws Exception {
    // Polls about 5 seconds in 50 ms steps.
    for (int i = 0; i < 100 && !object.getAlarmLevel().equals(level); i++) {
      Thread.sleep(50);
    }
    assertEquals(object.toString(), level, object.getAlarmLevel());
  }
}
