/*
 * Modifies one table row through up to four SNMP table SETs in a fixed order: an optional Request
 * write, an optional Before write, the data write, and an optional After write. The four step
 * values come from one ModifyOperator child of the table info or, failing that, of the row-status
 * node. Each value is stored under the key held in that node's Logic value. The sequence stops at
 * the first reply whose ErrCode is not "0", and the last code and description are kept for
 * getPrompt.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public class ModifyOperator extends Operator {
  @Override
  public ObjService execute(ObjService snmpData) {
    // The result starts with the stored error fields, so an early return reports them unchanged:
    // "-1" and "NETemplet Exception" until some run sets them.
    ObjService result = new ObjService();
    result.setValue("ErrCode", m_strErrCode);
    result.setValue("ErrDesc", m_strErrDesc);
    try {
      String logic = m_rowStatusNode.getStringValue("Logic");
      Hashtable option = snmpData.getCurrentHashtable();
      String Request = "";
      String Before = "";
      String Current = "";
      String After = "";
      // Table-level configuration takes precedence, and exactly one ModifyOperator child is needed
      // at a level; zero or several children at both levels end the call before any SET.
      if (m_tableInfo.objectSize(ModifyOperator) == 1) {
        Request = m_tableInfo.objectAt(ModifyOperator, 0).getStringValue(
            "Request");
        Before = m_tableInfo.objectAt(ModifyOperator, 0).getStringValue(
            "Before");
        Current = m_tableInfo.objectAt(ModifyOperator, 0).getStringValue(
            "Current");
        After = m_tableInfo.objectAt(ModifyOperator, 0).getStringValue("After");
      } else if (m_rowStatusNode.objectSize(ModifyOperator) == 1) {
        Request = m_rowStatusNode.objectAt(ModifyOperator, 0).getStringValue(
            "Request");
        Before = m_rowStatusNode.objectAt(ModifyOperator, 0).getStringValue(
            "Before");
        Current = m_rowStatusNode.objectAt(ModifyOperator, 0).getStringValue(
            "Current");
        After = m_rowStatusNode.objectAt(ModifyOperator, 0).getStringValue(
            "After");
      } else {
        return result;
      }

      if (!Request.equals("")) {
        // Request, Before and After each send a fresh condition carrying only the class name, the
        // options hashtable, the row instance and the step value, so snmpData is not altered by
        // these steps.
        ObjService condition = new ObjService(snmpData.getClsName());
        condition.setCurrentHashtable(option);
        ObjService rowset = new ObjService("RowSet");
        rowset.setValue("Instance", snmpData.objectAt("RowSet", 0)
            .getStringValue("Instance"));
        rowset.setValue(logic, Request);
        condition.addContainedObject(rowset);
        result = SnmpUtilities.snmpSetTable(condition);

        // A failing reply is returned at once and no later step runs, including the data write; a
        // successful one leaves "0" stored.
        if (!result.getStringValue("ErrCode").equals("0")) {
          DumpUtil.debug("ModifyOperator.execute() : set Request error, "
              + "ErrDesc is : " + result.getStringValue("ErrDesc"));
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
          return result;
        } else {
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
        }
      }

      if (!Before.equals("")) {
        ObjService condition = new ObjService(snmpData.getClsName());
        condition.setCurrentHashtable(option);
        ObjService rowset = new ObjService("RowSet");
        rowset.setValue("Instance", snmpData.objectAt("RowSet", 0)
            .getStringValue("Instance"));
        rowset.setValue(logic, Before);
        condition.addContainedObject(rowset);
        result = SnmpUtilities.snmpSetTable(condition);

        if (!result.getStringValue("ErrCode").equals("0")) {
          DumpUtil.debug("ModifyOperator.execute() : set Before error, "
              + "ErrDesc is : " + result.getStringValue("ErrDesc"));
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
          return result;
        } else {
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
        }
      }

      if (!Current.equals("")) {
        // Current is written into the caller's own RowSet, so the data SET carries the user's
        // values plus Current, and snmpData stays changed after the call.
        ObjService rowset = snmpData.objectAt("RowSet", 0);
        rowset.setValue(logic, Current);

        result = SnmpUtilities.snmpSetTable(snmpData);

        if (!result.getStringValue("ErrCode").equals("0")) {
          DumpUtil.debug("ModifyOperator.execute() : set Current error, "
              + "ErrDesc is : " + result.getStringValue("ErrDesc"));
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
          return result;
        } else {
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
        }
      } else {
        // Without Current the request goes out as received; one branch or the other runs, so the
        // data write happens on every call that reaches here.
        result = SnmpUtilities.snmpSetTable(snmpData);

        if (!result.getStringValue("ErrCode").equals("0")) {
          DumpUtil.debug("ModifyOperator.execute() : set Current error, "
              + "ErrDesc is : " + result.getStringValue("ErrDesc"));
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
          return result;
        } else {
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
        }
      }

      // For example, with only Before and After configured, three SETs go out in the order Before,
      // data, After.
      if (!After.equals("")) {
        ObjService condition = new ObjService(snmpData.getClsName());
        condition.setCurrentHashtable(option);
        ObjService rowset = new ObjService("RowSet");
        rowset.setValue("Instance", snmpData.objectAt("RowSet", 0)
            .getStringValue("Instance"));
        rowset.setValue(logic, After);
        condition.addContainedObject(rowset);
        result = SnmpUtilities.snmpSetTable(condition);

        if (!result.getStringValue("ErrCode").equals("0")) {
          DumpUtil.debug("ModifyOperator.execute() : set After error, "
              + "ErrDesc is : " + result.getStringValue("ErrDesc"));
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
          return result;
        } else {
          m_strErrCode = result.getStringValue("ErrCode");
          m_strErrDesc = result.getStringValue("ErrDesc");
        }
      }

      // Reached only when every SET succeeded, so result is the last reply and the stored code is
      // "0".
      m_strErrCode = result.getStringValue("ErrCode");
      m_strErrDesc = result.getStringValue("ErrDesc");
      return result;
    } catch (Exception e) {
      // The catch returns result as last assigned and leaves the error fields as the last
      // completed step set them.
      DumpUtil.debug(e);
      return result;
    }
  }

  @Override
  public String getPrompt() {
    // A call before any execute has the "-1" default, which maps to the save-error message.
    return getDefaultPrompt(m_strErrCode);
  }
}
