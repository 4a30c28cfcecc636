// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.alarm.TrapReceiver;
import com.velsano.nms.platform.cnet.ObjService;
import java.util.Vector;

/**
 * The host's alarm centre: keeps the current alarms (ObjService {iRCAlarmID, iRCNetNodeID, URL,
 * iLevel, iStatus (2 raised, 0 cleared), strDesc, ...}) and passes each alarm, raised or cleared, to its
 * listeners. The host's trap receiver, started with the centre, calls reportAlarm.
 */
public class AlarmCenter {
  private static final AlarmCenter instance = new AlarmCenter();
  private final Vector listeners = new Vector();
  private final Vector alarms = new Vector();

  private AlarmCenter() {
    TrapReceiver.getInstance().start();
  }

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

  /**
   * A raised alarm is kept as current, a cleared one removes the current alarms of the same id, NE and URL;
   * either is passed to every listener.
   */
  public void reportAlarm(ObjService alarm) {
    synchronized (alarms) {
      if (alarm.getStringValue("iStatus").equals("2")) {
        alarms.add(alarm);
      } else {
        for (int i = alarms.size() - 1; i >= 0; i--) {
          if (isSame((ObjService) alarms.get(i), alarm)) {
            alarms.remove(i);
          }
        }
      }
    }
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

  /** Same alarm id, NE and URL. */
  private static boolean isSame(ObjService a, ObjService b) {
    return a.getStringValue("iRCAlarmID").equals(b.getStringValue("iRCAlarmID"))
        && a.getStringValue("iRCNetNodeID").equals(b.getStringValue("iRCNetNodeID"))
        && a.getStringValue("URL").equals(b.getStringValue("URL"));
  }

  /** A copy of the current alarms. */
  public Vector getCurrentAlarms() {
    return new Vector(alarms);
  }
}
