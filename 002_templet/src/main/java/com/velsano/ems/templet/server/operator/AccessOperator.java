/*
 * Abstract hook attached to a table. Subclasses report through isAccessTarget whether they apply
 * and act on a result through execute(bIsAccessed, osResult). getAccessOperator reads the class
 * name from the "Class" field of the first "AccessOperator" child, or else from the table's
 * "AccessOperator" string. It creates the class by reflection and then passes it the condition,
 * the table and the SnmpOperator. An empty name yields null.
 */
package com.velsano.ems.templet.server.operator;

import com.velsano.ems.templet.server.snmp.SnmpOperator;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public abstract class AccessOperator
{
    protected ObjService m_osCondition = null;
    protected ObjService m_osTable = null;
    protected SnmpOperator m_snmpOperator = null;

    public AccessOperator()
    {
    }

    public void setCondition(ObjService osCondition, ObjService osTable, SnmpOperator snmpOperator)
    {
        m_osCondition = osCondition;
        m_osTable = osTable;
        m_snmpOperator = snmpOperator;
    }
    
    /**
     * Sets only the condition and table and leaves any earlier m_snmpOperator in place.
     */
    public void setCondition(ObjService osCondition, ObjService osTable)
    {
        m_osCondition = osCondition;
        m_osTable = osTable;
    }

    public abstract boolean isAccessTarget();

    public abstract void execute(boolean bIsAccessed, ObjService osResult);

    public static AccessOperator getAccessOperator(ObjService osCondition, ObjService osTable, SnmpOperator snmpOperator)
    {
        AccessOperator operator = null;
        String strClass = "";
        String strDefaultAccessOperator = "com.velsano.ems.templet.server.operator.GeneralAccessOperator";
        
        if ( osTable.objectSize("AccessOperator") > 0 )
        {
            strClass = osTable.objectAt("AccessOperator", 0).getStringValue("Class");
        }
        
        if ( strClass.equals("") )
        {
            strClass = osTable.getStringValue("AccessOperator");
        }
        
        try
        {
            if ( strClass.equals("") )
            {
                return operator;
            }
            
            operator = (AccessOperator) Class.forName(strClass).newInstance();
            // The default operator is not logged here because its own constructor already writes a
            // debug line.
            if ( !strClass.equals(strDefaultAccessOperator)) 
            {
                DumpUtil.debug("Construct [" + strClass + "] successed...");
            }
            
            operator.setCondition(osCondition, osTable, snmpOperator);
        }
        catch (Exception e)
        {
            // Loading, construction or cast failures are logged and leave operator null.
            DumpUtil.debug(e);
        }
        return operator;
    }

}
