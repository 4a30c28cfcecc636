/*
 * Writes a fixed value, chosen by SyntaxName, into the row-status column named by Logic in every
 * RowSet child of the request. The whole request then goes out as one SNMP set, so several rows
 * are handled in a single call. The reply's error code and description are stored for getPrompt.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public class GeneralDeleteOperator
    extends Operator {

    public GeneralDeleteOperator() {
    }

    /**
     * mark the rows for deletion according to the row status syntax and set them
     * @param snmpData ObjService
     * @return ObjService
     */
    public ObjService execute(ObjService snmpData) {

        // The result is seeded with the stored code and description, which are what the caller
        // gets back if the set is never reached.
        ObjService result = new ObjService();
        result.setValue("ErrCode", m_strErrCode);
        result.setValue("ErrDesc", m_strErrDesc);

        try {

            String logic = m_rowStatusNode.getStringValue("Logic");
            String SyntaxName = m_rowStatusNode.getStringValue("SyntaxName");

            // SyntaxName is compared without regard to case. RowStatus writes "6" and EntryStatus
            // writes "4" into each RowSet, and any other syntax leaves the RowSets untouched.
            if (SyntaxName.equalsIgnoreCase("RowStatus")){
                for (int i = 0; i < snmpData.objectSize("RowSet"); i++){
                    ((ObjService)snmpData.objectAt("RowSet", i)).setValue(logic, "6");
                }                
            }else if(SyntaxName.equalsIgnoreCase("EntryStatus")){
                for (int i = 0; i < snmpData.objectSize("RowSet"); i++){
                    ((ObjService)snmpData.objectAt("RowSet", i)).setValue(logic, "4");
                }
            }

            // The RowSets were changed in place, so the caller's request keeps the written values
            // after this call.
            result = SnmpUtilities.snmpSetTable(snmpData);
            m_strErrCode = result.getStringValue("ErrCode");
            m_strErrDesc = result.getStringValue("ErrDesc");

            return result;
        }
        catch (Exception e) {
            // An exception returns the seeded result and leaves the stored fields as they were.
            DumpUtil.debug(e);
            return result;
        }
    }

    /**
     * get the prompt
     * @return String
     */
    public String getPrompt() {
        return getDefaultPrompt(m_strErrCode);
    }

}
