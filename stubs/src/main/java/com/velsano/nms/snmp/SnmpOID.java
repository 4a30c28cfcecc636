// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

import org.snmp4j.smi.OID;

/** OBJECT IDENTIFIER; written with a leading dot (".1.3.6.1..."). toString() is null when the text is no OID. */
public class SnmpOID extends SnmpVar {
  public SnmpOID(String oid) {
    super(parse(oid));
  }

  SnmpOID(OID oid) {
    super(oid);
  }

  private static OID parse(String s) {
    if (s == null) {
      return null;
    }
    s = s.trim();
    if (s.startsWith(".")) {
      s = s.substring(1);
    }
    if (!s.matches("\\d+(\\.\\d+)*")) {
      return null;
    }
    try {
      return new OID(s);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** The SNMP4J OID, or null when the text was no OID. */
  public OID toOID() {
    return (OID) var;
  }

  public String toString() {
    return var == null ? null : "." + var.toString();
  }
}
