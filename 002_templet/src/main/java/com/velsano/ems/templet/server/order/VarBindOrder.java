/*
 * Abstract strategy that reorders SNMP variable bindings for a MIB table. getVarBindOrder looks
 * for a "VarBindOrder" child in the table description and uses its "Class" field to create the
 * subclass by reflection. It then passes in the SNMP parameters and the table. If that child is
 * absent, its class name is empty or creation fails, the result is null, so callers must handle
 * having no ordering.
 */
package com.velsano.ems.templet.server.order;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVarBind;

public abstract class VarBindOrder
{
  /**
   * Also serves as the name of the child object that getVarBindOrder looks up.
   */
  public static final String VarBindOrder = "VarBindOrder"; 

  protected ObjService snmp_condition = null;
  protected ObjService mibTable = null;
  
  public void setSnmpCondition(ObjService snmp_condition)
  {
    this.snmp_condition = snmp_condition;
  }
  
  public void setMibTableInfo(ObjService mibTable)
  {
    this.mibTable = mibTable;
  }
  
  /**
   * @param varBinds SnmpVarBind[]
   */
  public abstract SnmpVarBind[] order(SnmpVarBind[] varBinds);
  
  
  public static VarBindOrder getVarBindOrder(ObjService snmpParamObj, ObjService mibTable)
  {
      VarBindOrder order = null;
      
      try
      {
        String adapterClass = "";
        if (mibTable.objectSize(VarBindOrder) > 0)
        {
          adapterClass = mibTable.objectAt(VarBindOrder,0).getStringValue("Class");
        }

        if (adapterClass.equals(""))
        {
          order = null;
        }
        else
        {
          order = (VarBindOrder)Class.forName(adapterClass).newInstance();
          DumpUtil.debug("Construct [" + adapterClass + "] successed...");
          order.setSnmpCondition(snmpParamObj);
          order.setMibTableInfo(mibTable);
        }
      }
      catch (Exception ex)
      {
        DumpUtil.debug(ex);
      }
          
      return order;
  }
    
}
