// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.cnet.ObjService;
import java.util.Enumeration;
import java.util.Hashtable;

/** Matches an alarm whose attributes equal every condition added. */
public class AlarmMatchPolicy implements MatchPolicy {
  private final Hashtable conditions = new Hashtable();

  public void addCondition(String key, String value) {
    conditions.put(key, value == null ? "" : value);
  }

  public boolean isMatched(Object info) {
    if (!(info instanceof ObjService)) {
      return false;
    }
    ObjService alarm = (ObjService) info;
    for (Enumeration e = conditions.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      if (!alarm.getStringValue(key).equals(conditions.get(key))) {
        return false;
      }
    }
    return true;
  }
}
