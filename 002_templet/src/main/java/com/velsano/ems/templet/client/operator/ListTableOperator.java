/*
 * Sends the given request unchanged as one SNMP set and stores the reply's error code and
 * description, so that getPrompt can report the outcome afterwards.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public class ListTableOperator
    extends Operator {

    public ListTableOperator() {
    }

    /**
     * set the table data
     * @param snmpData ObjService
     * @return ObjService
     */
   public ObjService execute(ObjService snmpData) {

        // The result is seeded from the previously stored values. On an exception it is returned
        // unchanged and the fields are not updated.
        ObjService result = new ObjService();
        result.setValue("ErrCode", m_strErrCode);
        result.setValue("ErrDesc", m_strErrDesc);

        try {
            result = SnmpUtilities.snmpSetTable(snmpData);
            m_strErrCode = result.getStringValue("ErrCode");
            m_strErrDesc = result.getStringValue("ErrDesc");

            return result;
        }
        catch (Exception e) {
            DumpUtil.debug(e);

            return result;
        }
    }

    /**
     * get the prompt
     * @return String
     */
    public String getPrompt() {
        // The prompt follows the code stored by the latest execute.
        return getDefaultPrompt(m_strErrCode);
    }

}
