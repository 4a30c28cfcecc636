/*
 * Adds table rows over SNMP. It sets the status column named by the row-status node's Logic value
 * according to its SyntaxName, then sends the rows through snmpSetTable. The reply's ErrCode and
 * ErrDesc are kept in the operator's fields so that getPrompt can report them.
 */
package com.velsano.ems.templet.client.operator.db;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public class GeneralAddOperator extends Operator {
	/**
	 * Returns the snmpSetTable reply. If an exception is thrown, it returns a result built from
	 * the previous error fields and leaves those fields unchanged.
	 */
	public ObjService execute(ObjService snmpData) {
		ObjService result = new ObjService();
		result.setValue("ErrCode", m_strErrCode);
		result.setValue("ErrDesc", m_strErrDesc);
		try {
			String logic = m_rowStatusNode.getStringValue("Logic");
			String SyntaxName = m_rowStatusNode.getStringValue("SyntaxName");
			snmpData.getCurrentHashtable();

			if (SyntaxName.equalsIgnoreCase("RowStatus")) {
				// For RowStatus only the first RowSet gets a status value, while EntryStatus marks
				// every row.
				ObjService rowSet = snmpData.objectAt("RowSet", 0);
				// RowStatus createAndGo
				rowSet.setValue(logic, "4");
				result = SnmpUtilities.snmpSetTable(snmpData);
				m_strErrCode = result.getStringValue("ErrCode");
				m_strErrDesc = result.getStringValue("ErrDesc");
				return result;
			} else if (SyntaxName.equalsIgnoreCase("EntryStatus")) {
				// EntryStatus valid
				for (int i = 0; i < snmpData.objectSize("RowSet"); i++) {
					snmpData.objectAt("RowSet", i).setValue(logic, "1");
				}
				result = SnmpUtilities.snmpSetTable(snmpData);
				m_strErrCode = result.getStringValue("ErrCode");
				m_strErrDesc = result.getStringValue("ErrDesc");
				return result;
			} else {
				// Any other syntax sends the rows without setting a status value.
				result = SnmpUtilities.snmpSetTable(snmpData);
				m_strErrCode = result.getStringValue("ErrCode");
				m_strErrDesc = result.getStringValue("ErrDesc");
				return result;
			}
		} catch (Exception e) {
			DumpUtil.debug(e);
			return result;
		}
	}

	public String getPrompt() {
		return getDefaultPrompt(m_strErrCode);
	}
}
