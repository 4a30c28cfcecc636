// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.util.Vector;

/** Filters the alarms of the AlarmCenter and dispatches them to the matching handlers. */
public class AlarmHandleProxy implements AlarmListener {
  private final AlarmFilterManager filterManager = new AlarmFilterManager();
  private final Vector policies = new Vector();
  private AlarmHandler clearedCallBack;

  public AlarmFilterManager getAlarmFilterManager() {
    return filterManager;
  }

  public void addAlarmHandlePolicy(AlarmHandlePolicy policy) {
    policies.add(policy);
  }

  public void setCacheClearedCallBack(AlarmHandler handler) {
    clearedCallBack = handler;
  }

  public void alarmReceived(Object alarm) {
    if (!filterManager.accept(alarm)) {
      return;
    }
    for (int i = 0; i < policies.size(); i++) {
      ((AlarmHandlePolicy) policies.get(i)).handle(alarm);
    }
  }

  public void alarmCacheCleared() {
    if (clearedCallBack != null) {
      clearedCallBack.handleAlarm(null);
    }
  }
}
