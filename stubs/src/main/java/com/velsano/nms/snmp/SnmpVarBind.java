// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

/** An OID with its value. */
public class SnmpVarBind {
  private final SnmpOID oid;
  private final SnmpVar value;

  public SnmpVarBind(SnmpOID oid, SnmpVar value) {
    this.oid = oid;
    this.value = value;
  }

  public SnmpOID getObjectID() {
    return oid;
  }

  public SnmpVar getVariable() {
    return value;
  }

  public String toString() {
    return oid + " = " + value;
  }
}
