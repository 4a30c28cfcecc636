/*
 * Deletes one table row by sending up to four SNMP sets in a fixed order: Request, Before,
 * Current, After. Each set writes a configured value into the row-status column named by Logic,
 * for the row instance given in the input. The four values come from a single DeleteOperator child
 * of the table info, or else from a single one under the row-status node; if neither exists,
 * nothing is sent. An empty value skips its step, and the first set whose ErrCode is not "0" ends
 * the sequence. The latest error code and description are kept in fields so getPrompt can report
 * the outcome after execute.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public class DeleteOperator
    extends Operator {

    /**
     * Constructor
     */
    public DeleteOperator() {
    }

    /**
     * execute the configured Request, Before, Current and After row status
     * sets in turn, stopping at the first error
     * @param snmpData ObjService
     * @return ObjService
     */
    public ObjService execute(ObjService snmpData) {
        // The result starts out holding the code and description stored by the previous call. It
        // is returned unchanged when no set is sent or an exception occurs before the first set.
        ObjService result = new ObjService();
        result.setValue("ErrCode", m_strErrCode);
        result.setValue("ErrDesc", m_strErrDesc);
        try {

            // Logic names the column that every step writes its value into.
            String logic = m_rowStatusNode.getStringValue("Logic");
            m_rowStatusNode.getStringValue("SyntaxName");
            // The input's attribute table becomes the attributes of each step's condition, so
            // every set carries the caller's parameters and only the RowSet child differs.
            Hashtable option = snmpData.getCurrentHashtable();
            String request = "";
            String before = "";
            String current = "";
            String after = "";

            // The table-level configuration wins over the row-status node. Each level counts only
            // when it has exactly one DeleteOperator child, so zero or several at both levels send
            // nothing.
            if (m_tableInfo.objectSize("DeleteOperator") == 1){
                request = m_tableInfo.objectAt("DeleteOperator", 0).
                    getStringValue("Request");
                before = m_tableInfo.objectAt("DeleteOperator", 0).
                    getStringValue("Before");
                current = m_tableInfo.objectAt("DeleteOperator", 0).
                    getStringValue("Current");
                after = m_tableInfo.objectAt("DeleteOperator", 0).
                    getStringValue("After");

            }else if (m_rowStatusNode.objectSize("DeleteOperator")
                == 1){
                request = m_rowStatusNode.objectAt("DeleteOperator", 0).
                    getStringValue("Request");
                before = m_rowStatusNode.objectAt("DeleteOperator", 0).
                    getStringValue("Before");
                current = m_rowStatusNode.objectAt("DeleteOperator", 0).
                    getStringValue("Current");
                after = m_rowStatusNode.objectAt("DeleteOperator", 0).
                    getStringValue("After");
            }else {
                return result;
            }

            //requst
            if (!request.equals("")){

                // Each step builds a fresh condition whose RowSet carries just the Instance of the
                // input's first RowSet and the step's value under Logic. Any further RowSets in
                // the input are not sent.
                ObjService condition = new ObjService(snmpData.getClsName());
                condition.setCurrentHashtable(option);
                
                ObjService rowSet = new ObjService("RowSet");
                rowSet.setValue("Instance",
                                snmpData.objectAt("RowSet", 0).getStringValue("Instance"));
                rowSet.setValue(logic, request);
                condition.addContainedObject(rowSet);

                // The set's reply replaces the result. Any ErrCode other than "0" stores that code
                // and description and stops before the later steps.
                result = SnmpUtilities.snmpSetTable(condition);
                if (!result.getStringValue("ErrCode").equals("0")){
                    DumpUtil.debug("DeleteOperator.execute() : set Request error, ErrDesc is : " +
                                   result.getStringValue("ErrDesc"));
                    m_strErrCode = result.getStringValue("ErrCode");
                    m_strErrDesc = result.getStringValue("ErrDesc");

                    return result;
                }
            }

            //before
            if (!before.equals("")){
                // This step runs only when Request succeeded or was skipped because it was empty.
                ObjService condition = new ObjService(snmpData.getClsName());
                condition.setCurrentHashtable(option);

                ObjService rowSet = new ObjService("RowSet");
                rowSet.setValue("Instance",
                    snmpData.objectAt("RowSet", 0).getStringValue("Instance"));
                rowSet.setValue(logic, before);
                condition.addContainedObject(rowSet);

                result = SnmpUtilities.snmpSetTable(condition);
                if (!result.getStringValue("ErrCode").equals("0")) {
                    DumpUtil.debug(
                        "DeleteOperator.execute() : set Before error, ErrDesc is : " +
                        result.getStringValue("ErrDesc"));
                    m_strErrCode = result.getStringValue("ErrCode");
                    m_strErrDesc = result.getStringValue("ErrDesc");
                    return result;
                }
            }
            //current
            if (!current.equals("")) {
                // This step runs only when every earlier non-empty step returned ErrCode "0".
                ObjService condition = new ObjService(snmpData.getClsName());
                condition.setCurrentHashtable(option);

                ObjService rowSet = new ObjService("RowSet");
                rowSet.setValue("Instance",
                                snmpData.objectAt("RowSet", 0).getStringValue(
                    "Instance"));
                rowSet.setValue(logic, current);
                condition.addContainedObject(rowSet);

                result = SnmpUtilities.snmpSetTable(condition);
                if (!result.getStringValue("ErrCode").equals("0")) {
                    DumpUtil.debug(
                        "DeleteOperator.execute() : set Before error, ErrDesc is : " +
                        result.getStringValue("ErrDesc"));
                    m_strErrCode = result.getStringValue("ErrCode");
                    m_strErrDesc = result.getStringValue("ErrDesc");
                    return result;
                }
            }

            //after
            if (!after.equals("")){
                // This is the last step; its reply, when sent, becomes the returned result on
                // success.
                ObjService condition = new ObjService(snmpData.getClsName());
                condition.setCurrentHashtable(option);

                ObjService rowSet = new ObjService("RowSet");
                rowSet.setValue("Instance",
                                snmpData.objectAt("RowSet", 0).getStringValue("Instance"));
                rowSet.setValue(logic, after);
                condition.addContainedObject(rowSet);

                result = SnmpUtilities.snmpSetTable(condition);
                if (!result.getStringValue("ErrCode").equals("0")) {
                    DumpUtil.debug(
                        "DeleteOperator.execute() : set After error, ErrDesc is : " +
                        result.getStringValue("ErrDesc"));
                    m_strErrCode = result.getStringValue("ErrCode");
                    m_strErrDesc = result.getStringValue("ErrDesc");
                    return result;
                }
            }

            // When every non-empty step succeeded, the stored code and description come from the
            // last set sent. If all four values were empty, they are re-read from the seeded
            // result and so stay unchanged.
            m_strErrCode = result.getStringValue("ErrCode");
            m_strErrDesc = result.getStringValue("ErrDesc");

            return result;
        }
        catch (Exception e) {
            // After any exception, the result reached so far is returned and the stored code and
            // description are not updated.
            DumpUtil.debug(e);
            return result;
        }
    }
    
    /**
     * return the prompt
     * @return String
     */
    public String getPrompt() {
        // The prompt reflects the code stored by the most recent execute, so it only has meaning
        // after execute has run.
        return getDefaultPrompt(m_strErrCode);
    }
}
