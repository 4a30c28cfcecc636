// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

/** A match policy and the handler that takes the alarms it matches. */
public class AlarmHandlePolicy {
  private MatchPolicy matchPolicy;
  private AlarmHandler handler;

  public void setAlarmMatchPolicy(MatchPolicy matchPolicy) {
    this.matchPolicy = matchPolicy;
  }

  public void setAlarmHandler(AlarmHandler handler) {
    this.handler = handler;
  }

  /** Passes the alarm to the handler when the policy matches it; true if handled. */
  boolean handle(Object alarm) {
    if (handler == null || matchPolicy == null || !matchPolicy.isMatched(alarm)) {
      return false;
    }
    handler.handleAlarm(alarm);
    return true;
  }
}
