// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.cnet.ObjService;
import java.util.Vector;

/**
 * The host's alarm centre: keeps the current alarms (ObjService {iRCAlarmID, iRCNetNodeID, URL,
 * iRCAlarmLevel, strDesc, ...}) and passes each new one to its listeners. The host's trap receiver
 * calls reportAlarm.
 */
public class AlarmCenter {
  private static final AlarmCenter instance = new AlarmCenter();
  private final Vector listeners = new Vector();
  private final Vector alarms = new Vector();

  public static AlarmCenter getInstance() {
    return instance;
  }

  public void addAlarmListener(AlarmListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeAlarmListener(AlarmListener listener) {
    listeners.remove(listener);
  }

  /** A new alarm: kept as current and passed to every listener. */
  public void reportAlarm(ObjService alarm) {
    alarms.add(alarm);
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((AlarmListener) all[i]).alarmReceived(alarm);
    }
  }

  /** Clears the current alarms and tells the listeners. */
  public void clearAlarms() {
    alarms.clear();
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((AlarmListener) all[i]).alarmCacheCleared();
    }
  }

  /** A copy of the current alarms. */
  public Vector getCurrentAlarms() {
    return new Vector(alarms);
  }
}
