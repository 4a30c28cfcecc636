// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** Handles an alarm that an AlarmHandlePolicy matched. */
public interface AlarmHandler {
  void handleAlarm(Object alarmInfo);
}
