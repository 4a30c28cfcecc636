/*
 * Writes a new table row to the agent as an ordered series of SNMP table sets on the row-status
 * column. execute reads the Request, Before, Current, After and Delete values from a single
 * AddOperator entry, preferring the table info over the row-status node. It sends Request, Before,
 * the full row and After in that order, stopping at the first reply whose ErrCode is not "0". The
 * inherited error code and description follow each failing reply and feed getPrompt. A failure
 * after the Request step, other than code "22", triggers deletRow.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * @功能：新增行操作基类
 */
public class AddOperator extends Operator {
	/**
	 * Used as an exception message that marks failures needing a rollback; the catch in execute
	 * compares against it to tell them apart from other exceptions.
	 */
	String strUpdateRowError = "UpdateRowError";

	/**
	 * Rollback step: sends only the Instance and the row-status column set to the Delete value,
	 * with the row's condition hashtable, under an ObjService named Condition. A null or empty
	 * Delete value skips the call. The reply is only logged, so a failed rollback is not reported
	 * to the caller.
	 */
	public void deletRow(ObjService rowSet, String strDeleteValue) {
		if (strDeleteValue == null
				|| strDeleteValue.equalsIgnoreCase("")) {
			return;
		}
		DumpUtil.debug("Delete value is [" + strDeleteValue + "].");
		String strRowStatusLogic = m_rowStatusNode.getStringValue("Logic");
		Hashtable condition = rowSet.getCurrentHashtable();
		ObjService req = new ObjService("Condition");
		req.setCurrentHashtable(condition);
		ObjService contained = new ObjService("RowSet");
		contained.setValue(strRowStatusLogic, strDeleteValue);
		contained.setValue("Instance", rowSet.objectAt("RowSet", 0)
				.getStringValue("Instance"));
		req.addContainedObject(contained);
		ObjService commonService = SnmpUtilities.snmpSetTable(req);
		DumpUtil.debug(commonService);
	}

	public ObjService execute(ObjService rowSet) {
		// Starts with the previous error code and description, which is what the caller gets back
		// when no AddOperator entry is configured.
		ObjService retCommonService = new ObjService();
		retCommonService.setValue("ErrCode", m_strErrCode);
		retCommonService.setValue("ErrDesc", m_strErrDesc);

		String strDeleteRowValue = "";
		ObjService commonService = new ObjService();
		try {
			String strRowStatusLogic = m_rowStatusNode.getStringValue("Logic");
			Hashtable condition = rowSet.getCurrentHashtable();
			ObjService req = null;
			String strBefore = "";
			String strRequest = "";
			String strCurrent = "";
			String strAfter = "";
			// Exactly one entry is required in a source; with zero or several in both sources,
			// nothing is sent.
			if (m_tableInfo.objectSize("AddOperator") == 1) {
				strRequest = m_tableInfo.objectAt("AddOperator", 0)
						.getStringValue("Request");
				strBefore = m_tableInfo.objectAt("AddOperator", 0)
						.getStringValue("Before");
				strCurrent = m_tableInfo.objectAt("AddOperator", 0)
						.getStringValue("Current");
				strAfter = m_tableInfo.objectAt("AddOperator", 0)
						.getStringValue("After");
				strDeleteRowValue = m_tableInfo.objectAt("AddOperator", 0)
						.getStringValue("Delete");
			} else if (m_rowStatusNode.objectSize("AddOperator") == 1) {
				strRequest = m_rowStatusNode.objectAt("AddOperator", 0)
						.getStringValue("Request");
				strBefore = m_rowStatusNode.objectAt("AddOperator", 0)
						.getStringValue("Before");
				strCurrent = m_rowStatusNode.objectAt("AddOperator", 0)
						.getStringValue("Current");
				strAfter = m_rowStatusNode.objectAt("AddOperator", 0)
						.getStringValue("After");
				strDeleteRowValue = m_rowStatusNode.objectAt("AddOperator", 0)
						.getStringValue("Delete");
			} else {
				return retCommonService;
			}

			// 设置Request
			if (!strRequest.equals("")) {
				req = new ObjService(rowSet.getClsName());
				req.setCurrentHashtable(condition);
				ObjService contained = new ObjService("RowSet");
				contained.setValue("Instance", rowSet.objectAt("RowSet", 0)
						.getStringValue("Instance"));
				contained.setValue(strRowStatusLogic, strRequest);
				req.addContainedObject(contained);

				retCommonService = SnmpUtilities.snmpSetTable(req);
				if (!retCommonService.getStringValue("ErrCode").equals("0")) {
					DumpUtil.debug("AddOperator.execute() : set Before error, ErrDesc is : "
							+ retCommonService.getStringValue("ErrDesc"));
					m_strErrCode = retCommonService.getStringValue("ErrCode");
					m_strErrDesc = retCommonService.getStringValue("ErrDesc");
					return retCommonService;
				}
			}

			// 设置Before
			if (!strBefore.equals("")) {
				req = new ObjService(rowSet.getClsName());
				req.setCurrentHashtable(condition);
				ObjService contained = new ObjService("RowSet");
				contained.setValue("Instance", rowSet.objectAt("RowSet", 0)
						.getStringValue("Instance"));
				contained.setValue(strRowStatusLogic, strBefore);
				req.addContainedObject(contained);

				retCommonService = SnmpUtilities.snmpSetTable(req);
				if (!retCommonService.getStringValue("ErrCode").equals("0")) {
					DumpUtil.debug("AddOperator.execute() : set Before error, ErrDesc is : "
							+ retCommonService.getStringValue("ErrDesc"));
					m_strErrCode = retCommonService.getStringValue("ErrCode");
					m_strErrDesc = retCommonService.getStringValue("ErrDesc");
					// Code "22" returns the reply without a rollback; any other nonzero code
					// throws so that the catch deletes the row.
					if (!retCommonService.getStringValue("ErrCode")
							.equals("22")) {
						throw new Exception(strUpdateRowError);
					}
					return retCommonService;
				}
			}

			// 执行操作
			if (!strCurrent.equals("")) {
				ObjService contained = rowSet.objectAt("RowSet", 0);
				contained.setValue(strRowStatusLogic, strCurrent);
				retCommonService = SnmpUtilities.snmpSetTable(rowSet);
				if (!retCommonService.getStringValue("ErrCode").equals("0")) {
					DumpUtil.debug("AddOperator.execute() : set Current error, ErrDesc is : "
							+ retCommonService.getStringValue("ErrDesc"));
					m_strErrCode = retCommonService.getStringValue("ErrCode");
					m_strErrDesc = retCommonService.getStringValue("ErrDesc");
					if (!retCommonService.getStringValue("ErrCode")
							.equals("22")) {
						throw new Exception(strUpdateRowError);
					}
					return retCommonService;
				}
			} else {
				retCommonService = SnmpUtilities.snmpSetTable(rowSet);
				if (!retCommonService.getStringValue("ErrCode").equals("0")) {
					DumpUtil.debug("AddOperator.execute() : set Current error, ErrDesc is : "
							+ retCommonService.getStringValue("ErrDesc"));
					m_strErrCode = retCommonService.getStringValue("ErrCode");
					m_strErrDesc = retCommonService.getStringValue("ErrDesc");
					if (!retCommonService.getStringValue("ErrCode")
							.equals("22")) {
						throw new Exception(strUpdateRowError);
					}
					return retCommonService;
				}
			}

			// 设置After
			if (!strAfter.equals("")) {
				req = new ObjService(rowSet.getClsName());
				req.setCurrentHashtable(condition);
				ObjService contained = new ObjService("RowSet");
				contained.setValue("Instance", rowSet.objectAt("RowSet", 0)
						.getStringValue("Instance"));
				contained.setValue(strRowStatusLogic, strAfter);
				req.addContainedObject(contained);

				retCommonService = SnmpUtilities.snmpSetTable(req);
				if (!retCommonService.getStringValue("ErrCode").equals("0")) {
					DumpUtil.debug("AddOperator.execute() : set After error, ErrDesc is : "
							+ retCommonService.getStringValue("ErrDesc"));
					m_strErrCode = retCommonService.getStringValue("ErrCode");
					m_strErrDesc = retCommonService.getStringValue("ErrDesc");
					if (!retCommonService.getStringValue("ErrCode")
							.equals("22")) {
						throw new Exception(strUpdateRowError);
					}
					return retCommonService;
				}
			}

			// On success these hold the reply of the last set made: After if it is configured,
			// otherwise the row write.
			m_strErrCode = retCommonService.getStringValue("ErrCode");
			m_strErrDesc = retCommonService.getStringValue("ErrDesc");
		} catch (Exception e) {
			// Only the marker exception leads to a rollback. Other failures, such as a rowSet with
			// no RowSet child, are logged, and the last assigned reply is returned unchanged.
			String strErrMessage = e.getMessage();
			DumpUtil.debug(e);
			if (strUpdateRowError.equalsIgnoreCase(strErrMessage)) {
				deletRow(rowSet, strDeleteRowValue);
			}
		}
		return retCommonService;
	}

	/**
	 * Builds the message from the error code left by the latest execute.
	 */
	public String getPrompt() {
		return getDefaultPrompt(m_strErrCode);
	}
}
