/*
 * Modifies table rows by passing the given rows straight to snmpSetTable with no status column
 * set, and keeps the reply's ErrCode and ErrDesc for getPrompt.
 */
package com.velsano.ems.templet.client.operator.db;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

public class GeneralModifyOperator extends Operator {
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
			result = SnmpUtilities.snmpSetTable(snmpData);
			m_strErrCode = result.getStringValue("ErrCode");
			m_strErrDesc = result.getStringValue("ErrDesc");
			return result;
		} catch (Exception e) {
			DumpUtil.debug(e);
			m_strErrCode = result.getStringValue("ErrCode");
			m_strErrDesc = result.getStringValue("ErrDesc");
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
