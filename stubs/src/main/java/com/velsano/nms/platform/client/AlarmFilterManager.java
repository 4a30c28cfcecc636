// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.util.Enumeration;
import java.util.Hashtable;

/** Named alarm filters; an alarm passes when every filter accepts it. */
public class AlarmFilterManager {
  private final Hashtable filters = new Hashtable();

  public void addAlarmFilter(String name, AlarmFilter filter) {
    filters.put(name, filter);
  }

  public boolean accept(Object alarm) {
    for (Enumeration e = filters.elements(); e.hasMoreElements();) {
      if (!((AlarmFilter) e.nextElement()).accept(alarm)) {
        return false;
      }
    }
    return true;
  }
}
