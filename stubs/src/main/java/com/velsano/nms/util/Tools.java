// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.util.SnmpTarget;

/** Host utilities. */
public class Tools {
  /** OID read by the ping: sysUpTime.0. */
  public static final String PING_OID = ".1.3.6.1.2.1.1.3.0";

  /** SNMP ping: true when the agent answers a GET of sysUpTime.0 (any answer, even an SNMP error). */
  public static boolean snmpPing(SnmpTarget target) {
    if (target == null) {
      return false;
    }
    target.snmpGetList(new SnmpOID[] {new SnmpOID(PING_OID)});
    int code = target.getErrorCode();
    return code == 0 || (code > 0 && code <= 18) || code == 128 || code == 129;
  }
}
