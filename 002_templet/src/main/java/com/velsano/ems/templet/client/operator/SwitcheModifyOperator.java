/*
 * Takes the column name SwitchLogic and the onValue from the table's first ModifyOperator entry,
 * then reads that column from the submitted first row. execute always returns null, and getPrompt
 * always returns an empty string.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.nms.platform.cnet.ObjService;

public class SwitcheModifyOperator extends Operator {

    public SwitcheModifyOperator() {
    }

    public ObjService execute(ObjService snmpData) {
      ObjService operatorInfo = (ObjService)m_tableInfo.objectAt("ModifyOperator",0);
      String switchLogic = operatorInfo.getStringValue("SwitchLogic");
      String onValue = operatorInfo.getStringValue("onValue");

      ObjService row = (ObjService)snmpData.objectAt("RowSet",0);
      String switchValue = row.getStringValue(switchLogic);

      if( switchValue.equals("") || row.getStringValue(switchLogic).equals(onValue))
      {}

      return null;
    }

    public String getPrompt() {
      return "";
    }

    public void reset() {
      super.reset();
    }
}
