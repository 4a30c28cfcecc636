// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp.mibs;

import java.io.Serializable;

/** The syntax of a MIB leaf: base type (ASN.1 tag), textual-convention name, range and enums. */
public class LeafSyntax implements Serializable {
  private final String name;
  private final String equivName;
  private final byte type;
  private final long min;
  private final long max;
  private final String[] enumLabels;
  private final int[] enumValues;

  LeafSyntax(String name, String equivName, long min, long max, String[] enumLabels, int[] enumValues) {
    this.equivName = equivName == null || equivName.isEmpty() ? "INTEGER" : equivName;
    this.name = name == null || name.isEmpty() ? this.equivName : name;
    this.type = tagOf(this.equivName);
    this.min = min;
    this.max = max;
    this.enumLabels = enumLabels;
    this.enumValues = enumValues;
  }

  /** ASN.1 tag of a base type name as written in an SMI module. */
  static byte tagOf(String base) {
    switch (base.toUpperCase().replace(" ", "")) {
      case "INTEGER": case "INTEGER32": return 2;
      case "BITS": case "BITSTRING": return 3;
      case "OCTETSTRING": return 4;
      case "NULL": return 5;
      case "OBJECTIDENTIFIER": return 6;
      case "IPADDRESS": case "NETWORKADDRESS": return 64;
      case "COUNTER": case "COUNTER32": return 65;
      case "GAUGE": case "GAUGE32": case "UNSIGNED32": return 66;
      case "TIMETICKS": return 67;
      case "OPAQUE": return 68;
      case "NSAP": return 69;
      case "COUNTER64": return 70;
      case "UINTEGER32": return 71;
      default: return 0;
    }
  }

  /** Default range of a base type when the profile gives none. */
  static long[] defaultRange(byte type) {
    switch (type) {
      case 2: return new long[] {Integer.MIN_VALUE, Integer.MAX_VALUE};
      case 65: case 66: case 67: case 71: return new long[] {0, 4294967295L};
      case 70: return new long[] {0, Long.MAX_VALUE};
      case 3: case 4: case 68: case 69: return new long[] {0, 65535};
      default: return new long[] {0, 0};
    }
  }

  public byte getType() {
    return type;
  }

  /** The base type name ("INTEGER", "OCTET STRING", ...). */
  public String getEquivname() {
    return equivName;
  }

  public long getMin() {
    return min;
  }

  public long getMax() {
    return max;
  }

  public boolean isEnumerated() {
    return enumLabels != null && enumLabels.length > 0;
  }

  public String[] getEnumlabels() {
    return enumLabels == null ? new String[0] : enumLabels.clone();
  }

  public int[] getEnumint() {
    return enumValues == null ? new int[0] : enumValues.clone();
  }

  /** The syntax name: the textual convention (RowStatus, DisplayString, ...) or the base type. */
  public String toString() {
    return name;
  }
}
