// Stand-in for the NMS platform: only the members the EMS calls.
package uk.co.westhawk.snmp.stack;

import com.velsano.nms.snmp.util.SnmpTarget;

/** The SNMPv3 time windows of the engines known to this process (kept by SnmpTarget's SNMP4J session). */
public class TimeWindow {
  private static final TimeWindow CURRENT = new TimeWindow();

  public static TimeWindow getCurrent() {
    return CURRENT;
  }

  /** The engine id discovered for host:port, or null if none yet. */
  public String getSnmpEngineId(String host, int port) {
    return SnmpTarget.getEngineId(host, port);
  }

  /** Drops the engine's time so the next request re-synchronises. */
  public void clearTimeWindow(String snmpEngineId) {
    SnmpTarget.clearEngineTime(snmpEngineId);
  }
}
