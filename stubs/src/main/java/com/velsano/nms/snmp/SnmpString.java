// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

import org.snmp4j.smi.OctetString;

/** OCTET STRING value. */
public class SnmpString extends SnmpVar {
  public SnmpString(String value) {
    super(new OctetString(value == null ? "" : value));
  }

  public SnmpString(byte[] value) {
    super(new OctetString(value == null ? new byte[0] : value));
  }

  SnmpString(OctetString value) {
    super(value);
  }

  /** The octets in hex, separated by spaces ("00 1a 2b"). */
  public String toByteString() {
    return ((OctetString) var).toHexString(' ');
  }

  /** The octets as text (unlike SNMP4J, never hex). */
  public String toString() {
    return new String(((OctetString) var).getValue());
  }
}
