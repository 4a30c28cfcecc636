// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

import java.math.BigInteger;
import org.snmp4j.asn1.BER;
import org.snmp4j.smi.BitString;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/** An SNMP value; wraps the SNMP4J variable of the same ASN.1 type. */
public class SnmpVar {
  protected Variable var;

  protected SnmpVar(Variable var) {
    this.var = var;
  }

  /** The SNMP4J value sent on the wire. */
  public Variable toVariable() {
    return var;
  }

  /** Wraps an SNMP4J value in the matching SnmpVar subclass. */
  public static SnmpVar wrap(Variable v) {
    if (v == null) {
      return null;
    }
    if (v instanceof OctetString && !(v instanceof Opaque)) {
      return new SnmpString((OctetString) v);
    }
    if (v instanceof Counter64) {
      return new SnmpCounter64((Counter64) v);
    }
    if (v instanceof TimeTicks) {
      return new SnmpTimeticks((TimeTicks) v);
    }
    if (v instanceof OID) {
      return new SnmpOID((OID) v);
    }
    return new SnmpVar(v);
  }

  /** Builds a value of ASN.1 type tag from its text (numbers, dotted OID/IP, plain or hex text). */
  public static SnmpVar createVariable(String value, byte type) throws SnmpException {
    String s = value == null ? "" : value.trim();
    try {
      switch (type & 0xFF) {
        case BER.INTEGER:
          return new SnmpVar(new Integer32(Integer.parseInt(s)));
        case BER.BITSTRING:
          return new SnmpString(OctetString.fromHexString(s.replace(' ', ':')));
        case BER.OCTETSTRING:
          return new SnmpString(value == null ? "" : value);
        case BER.NULL:
          return new SnmpVar(new Null());
        case BER.OID:
          return new SnmpOID(new OID(s.startsWith(".") ? s.substring(1) : s));
        case BER.IPADDRESS:
          IpAddress ip = new IpAddress();
          if (!ip.parseAddress(s)) {
            throw new SnmpException("Invalid IP address: " + value);
          }
          return new SnmpVar(ip);
        case BER.COUNTER32:
          return new SnmpVar(new Counter32(Long.parseLong(s)));
        case BER.GAUGE32:
          return new SnmpVar(new Gauge32(Long.parseLong(s)));
        case BER.TIMETICKS:
          return new SnmpTimeticks(new TimeTicks(Long.parseLong(s)));
        case BER.OPAQUE:
          return new SnmpVar(new Opaque(s.getBytes()));
        case 69: // NSAP
          return new SnmpString(OctetString.fromHexString(s.replace(' ', ':')));
        case BER.COUNTER64:
          return new SnmpCounter64(new Counter64(new BigInteger(s).longValue()));
        case 71: // UInteger32
          return new SnmpVar(new UnsignedInteger32(Long.parseLong(s)));
        default:
          throw new SnmpException("Unknown type " + type);
      }
    } catch (SnmpException e) {
      throw e;
    } catch (RuntimeException e) {
      throw new SnmpException("Invalid value [" + value + "] for type " + type + ": " + e);
    }
  }

  /** The ASN.1 type tag of the value. */
  public byte getType() {
    return (byte) var.getSyntax();
  }

  /** The raw bytes: the octets of a string, the address of an IpAddress, else the text. */
  public byte[] toBytes() {
    if (var instanceof OctetString) {
      return ((OctetString) var).getValue();
    }
    if (var instanceof IpAddress) {
      return ((IpAddress) var).toByteArray();
    }
    return toString().getBytes();
  }

  /** The type name as the templet writes it to CONFIG_DOWNLOAD (INTEGER, STRING, ...). */
  public String getTypeString() {
    switch (var.getSyntax()) {
      case BER.INTEGER: return "INTEGER";
      case BER.BITSTRING: return "BITSTRING";
      case BER.OCTETSTRING: return "STRING";
      case BER.NULL: return "NULLOBJ";
      case BER.OID: return "OBJID";
      case BER.IPADDRESS: return "IPADDRESS";
      case BER.COUNTER32: return "COUNTER";
      case BER.GAUGE32: return "GAUGE";
      case BER.TIMETICKS: return "TIMETICKS";
      case BER.OPAQUE: return "OPAQUE";
      case BER.COUNTER64: return "COUNTER64";
      default: return "UNKNOWN";
    }
  }

  public String toString() {
    return var.toString();
  }
}
