// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

import org.snmp4j.smi.TimeTicks;

/** TimeTicks value (hundredths of a second). */
public class SnmpTimeticks extends SnmpVar {
  SnmpTimeticks(TimeTicks value) {
    super(value);
  }

  public long longValue() {
    return ((TimeTicks) var).getValue();
  }

  public String toString() {
    return String.valueOf(longValue());
  }
}
