/*
 * Passes the OID array to the target's snmpGetList and returns the resulting variables unchanged.
 */
package com.velsano.ems.templet.server.util;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.util.SnmpTarget;

public class SnmpTargetHandler
{
  
  
  public SnmpVar[] snmpGetList(SnmpTarget target,SnmpOID[] soidOIDS,ObjService osParams,ObjService osResult)
  {
    return target.snmpGetList(soidOIDS);
  }

}
