/*
 * Default access operator. It accepts every target, and its execute only dumps the condition,
 * table and result objects when the condition's DebugLevel is above 10. setCondition must run
 * before execute, which reads m_osCondition.
 */
package com.velsano.ems.templet.server.operator;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public class GeneralAccessOperator extends AccessOperator
{
    public GeneralAccessOperator()
    {
        DumpUtil.debug("Construct [com.velsano.ems.templet.server.operator.GeneralAccessOperator]...");
    }
    
    public void execute(boolean bIsAccessed, ObjService osResult)
    {    	
        // Strictly greater than 10: a level of 11 dumps, and a level of 10 does nothing.
        if ( m_osCondition.getIntValue("DebugLevel" ) > 10 ) {
            DumpUtil.debug("############################# " + bIsAccessed + " #################################");
            m_osCondition.dumpData();
            m_osTable.dumpData();
            osResult.dumpData();    		
        }

    }

    public boolean isAccessTarget()
    {
        return true;
    }
}
