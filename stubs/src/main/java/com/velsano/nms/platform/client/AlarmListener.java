// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** Receives the alarms of the AlarmCenter. */
public interface AlarmListener {
  void alarmReceived(Object alarm);

  /** The centre's current alarm cache was cleared (all alarms cleared). */
  void alarmCacheCleared();
}
