/*
 * Deletes table rows over SNMP by writing a status value into the column named by Logic on every
 * RowSet and then calling snmpSetTable. The reply's ErrCode and ErrDesc are kept in the operator's
 * fields so that getPrompt can report them.
 */
package com.velsano.ems.templet.client.operator.db;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public class GeneralDeleteOperator extends Operator {
	/**
	 * operate
	 *
	 * @param snmpData ObjService
	 * @return ObjService
	 */
	public ObjService execute(ObjService snmpData) {
		ObjService result = new ObjService();
		result.setValue("ErrCode", m_strErrCode);
		result.setValue("ErrDesc", m_strErrDesc);
		try {
			String logic = m_rowStatusNode.getStringValue("Logic");
			String SyntaxName = m_rowStatusNode.getStringValue("SyntaxName");

			// SyntaxName is compared ignoring case; for any other syntax the rows are sent with no
			// status value changed.
			if (SyntaxName.equalsIgnoreCase("RowStatus")) {
				// RowStatus destroy
				for (int i = 0; i < snmpData.objectSize("RowSet"); i++) {
					snmpData.objectAt("RowSet", i).setValue(logic, "6");
				}
			} else if (SyntaxName.equalsIgnoreCase("EntryStatus")) {
				// EntryStatus invalid
				for (int i = 0; i < snmpData.objectSize("RowSet"); i++) {
					snmpData.objectAt("RowSet", i).setValue(logic, "4");
				}
			}

			result = SnmpUtilities.snmpSetTable(snmpData);
			m_strErrCode = result.getStringValue("ErrCode");
			m_strErrDesc = result.getStringValue("ErrDesc");
			return result;
		} catch (Exception e) {
			DumpUtil.debug(e);
			return result;
		}
	}

	/**
	 * getPrompt
	 *
	 * @return String
	 */
	public String getPrompt() {

		return getDefaultPrompt(m_strErrCode);
	}
}
