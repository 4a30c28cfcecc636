// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

/** A value could not be built or an SNMP request failed. */
public class SnmpException extends Exception {
  public SnmpException(String message) {
    super(message);
  }
}
