// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.alarm.error;

import com.velsano.nms.platform.cnet.ObjService;
import java.util.Vector;

/** Keeps the NMS self-maintenance alarms and writes each to the "SelfMaintenance" log. */
public class SelfMaintenanceAlarmManager {
  private static final SelfMaintenanceAlarmManager instance = new SelfMaintenanceAlarmManager();
  private final Vector alarms = new Vector();

  public static SelfMaintenanceAlarmManager getInstance() {
    return instance;
  }

  public void addAlarm(ObjService alarm) {
    if (alarm == null) {
      return;
    }
    alarms.add(alarm);
    java.util.logging.Logger.getLogger("SelfMaintenance").warning(
        alarm.getStringValue("strLocation") + " " + alarm.getStringValue("strDesc"));
  }
}
