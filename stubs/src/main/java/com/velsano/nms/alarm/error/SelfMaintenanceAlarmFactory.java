// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.alarm.error;

import com.velsano.nms.platform.cnet.ObjService;

/** Builds the alarms the NMS raises about itself. */
public class SelfMaintenanceAlarmFactory {
  /** A process error alarm {strLocation, strDesc, lTime}. */
  public static ObjService CreateProcessErrorAlarm(String location, String desc) {
    ObjService alarm = new ObjService("SelfMaintenanceAlarm");
    alarm.setValue("strLocation", location == null ? "" : location);
    alarm.setValue("strDesc", desc == null ? "" : desc);
    alarm.setValue("lTime", String.valueOf(System.currentTimeMillis()));
    return alarm;
  }
}
