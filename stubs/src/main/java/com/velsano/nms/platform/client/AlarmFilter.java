// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.util.Vector;

/** Lets through the alarms that match one of its policies (pass enabled) or the others (pass disabled). */
public class AlarmFilter {
  private final Vector policies = new Vector();
  private boolean passEnable = true;

  public void addMatchPolicy(MatchPolicy policy) {
    policies.add(policy);
  }

  public void setPassEnable(boolean passEnable) {
    this.passEnable = passEnable;
  }

  public boolean accept(Object alarm) {
    boolean matched = false;
    for (int i = 0; i < policies.size() && !matched; i++) {
      matched = ((MatchPolicy) policies.get(i)).isMatched(alarm);
    }
    return matched == passEnable;
  }
}
