// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp;

import java.math.BigInteger;
import org.snmp4j.smi.Counter64;

/** Counter64 value. */
public class SnmpCounter64 extends SnmpVar {
  SnmpCounter64(Counter64 value) {
    super(value);
  }

  public BigInteger toBigInteger() {
    return new BigInteger(Long.toUnsignedString(((Counter64) var).getValue()));
  }

  public String toString() {
    return Long.toUnsignedString(((Counter64) var).getValue());
  }
}
