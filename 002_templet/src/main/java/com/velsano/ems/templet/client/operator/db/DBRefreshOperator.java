/*
 * Loads table rows into the parent SnmpUnitPanel, either from the database through execute or from
 * the device through paged SNMP reads in dbGetValue. execute queries only the first table named by
 * the panel's MibNode entries and turns each returned row into a one-element panel row. dbGetValue
 * reads every table the panel names and joins the rows of the other tables onto the rows of the
 * first table. Between calls the two fields m_strBaseInstance and m_isGetAllRows hold the paging
 * cursor and the completion flag, and reset() clears only the flag.
 */
package com.velsano.ems.templet.client.operator.db;

import com.velsano.ems.templet.client.operator.Operator;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.util.IndexChanger;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Vector;

public class DBRefreshOperator extends Operator {
    /**
     * Paging cursor sent as BaseInstance on each SNMP read in dbGetValue; after every pass it
     * becomes the BaseInstance returned for the first table, and it starts empty.
     */
    String m_strBaseInstance = "";
	/**
	 * Becomes true when any reply reports isFinish or when a read fails; only reset() sets it back
	 * to false.
	 */
	boolean m_isGetAllRows = false;
	protected WaitingDialog m_wdWaitingDialog = null;

	/**
	 * result starts out holding the operator's current error fields and gets ErrCode "0" only once
	 * rows are loaded and the panel is refreshed; any exception is logged and that starting result
	 * is returned.
	 */
	public ObjService execute(ObjService snmpData) {
        final SnmpUnitPanel snmpUnitPanel = (SnmpUnitPanel) m_parent;
        ObjService result = new ObjService();
        result.setValue("ErrCode", m_strErrCode);
        result.setValue("ErrDesc", m_strErrDesc);

        try {
            // Runs before the query, so if the query later fails the panel is left with no rows.
            snmpUnitPanel.getTableRowVector().clear();

            snmpUnitPanel.getPanelInfo();
            // Only the first table-info entry is used for the columns and the condition.
            ObjService osTableInfo = (ObjService) snmpUnitPanel.getTableInfoVector().get(0);
            String strCondition = "";
            // Only the first Condition child is read, trimmed; an empty value adds no Condition to
            // the query.
            if (osTableInfo.objectSize("Condition") > 0) {
                strCondition = osTableInfo.objectAt("Condition", 0).getStringValue("Value").trim();
            }

            // Only the first table found among the MibNode entries is queried.
            Vector tables = getTableColumn(osTableInfo);
            ObjService osTable = (ObjService) tables.get(0);
            ObjService osCondition = new ObjService("");
            ObjService osTables = new ObjService("Tables");
            // For a table T with columns a and b this builds Tables{T{a:"", b:""}, T:""}, and the
            // result becomes the query argument, with the Condition added if one was found.
            ObjService osColumn = new ObjService(osTable.getClsName());
            for (Enumeration e = osTable.Keys(); e.hasMoreElements();) {
                osColumn.setValue(e.nextElement().toString(), "");
            }
            osTables.addContainedObject(osColumn);
            osTables.setValue(osTable.getClsName(), "");
            osCondition.addContainedObject(osTables);
            if (!strCondition.equals("")) {
                osCondition.setValue("Condition", strCondition);
            }
            ObjService osResult = SilentDBOperator.query(osCondition);
            if (osResult.rowSize("RowObj") > 0) {
                Vector vRowObj = osResult.getContainedObjSet("RowObj");

                for (int i = 0; i < vRowObj.size(); i++) {
                    Vector v = new Vector();
                    ObjService osRowSet = (ObjService) vRowObj.get(i);
                    // Every returned row is renamed RowSet and its Instance is overwritten with
                    // its position, so the rows get "0", "1", "2" in order.
                    osRowSet.setClsName("RowSet");
                    osRowSet.setValue("Instance", "" + i);
                    System.err.println(osRowSet);

                    // Each panel row holds a single RowSet because only one table is queried.
                    v.add(osRowSet);
                    snmpUnitPanel.getTableRowVector().add(v);
                }
            }

            snmpUnitPanel.refresh();

            result.setValue("ErrCode", "0");
            return result;
        } catch (Exception e) {
            DumpUtil.debug(e);
            return result;
        }
    }

	/**
	 * Returns the MibNode children whose IsIndex is "true" in any letter case, keeping their
	 * original order.
	 */
	public static Vector getIndexNodes(ObjService osTableInfo) {
		Vector vIndexNodes = new Vector();
		for (int i = 0; i < osTableInfo.objectSize("MibNode"); i++) {
			ObjService osNode = osTableInfo.objectAt("MibNode", i);
			if (osNode.getStringValue("IsIndex").equalsIgnoreCase("true"))
				vIndexNodes.add(osNode);
		}
		return vIndexNodes;
	}

	/**
	 * Renames the given row object in place and returns that same object.
	 */
	public static ObjService format(ObjService osRowObj, Vector vIndexNodes) {
		ObjService osRowSet = osRowObj;
		osRowSet.setClsName("RowSet");
		return osRowSet;
	}

	/**
	 * Groups MibNode entries by their Table value in the order each table first appears, marking
	 * each Physics column "true"; for nodes (T1,a), (T2,b), (T1,c) it returns [T1{a,c}, T2{b}].
	 * osTables serves only as a lookup by table name.
	 */
	public Vector getTableColumn(ObjService osTableInfo) {
		ObjService osTables = new ObjService();
		Vector vTables = new Vector();
		for (int i = 0; i < osTableInfo.objectSize("MibNode"); i++) {
			ObjService osNode = osTableInfo.objectAt("MibNode", i);
			String strTable = osNode.getStringValue("Table");
			String strColumn = osNode.getStringValue("Physics");
			if (osTables.objectSize(strTable) == 0) {
				ObjService osTable = new ObjService(strTable);
				osTable.setValue(strColumn, "true");
				osTables.addContainedObject(osTable);
				vTables.add(osTable);
			} else {
				ObjService osTable = osTables.objectAt(strTable, 0);
				osTable.setValue(strColumn, "true");
			}
		}
		System.err.println(vTables);
		return vTables;
	}

	public void test() {
	}

	/**
	 * Does nothing when no dialog has been set or when it is not showing.
	 */
	public void hideWaitingDialog() {
		if (m_wdWaitingDialog == null)
			return;
		if (m_wdWaitingDialog.isShowing()) {
			m_wdWaitingDialog.hideDialog();
		}
	}

	/**
	 * Synchronized so that calls on one operator run one at a time over the shared cursor and the
	 * panel rows. Returns false on the first failed table read, and in that case adds no rows to
	 * the panel.
	 */
	public synchronized boolean dbGetValue() {
        SnmpUnitPanel snmpUnitPanel = (SnmpUnitPanel) m_parent;
        Vector tablePage = new Vector();
        // Taken before the loop so that every table in this pass starts from the same cursor, even
        // though the first reply replaces the field.
        String baseInstance = m_strBaseInstance;

        for (int i = 0; i < snmpUnitPanel.getTableNameVector().size(); i++) {
            // Each table's request is built on its own clone() of the panel's SNMP parameters.
            ObjService snmpParams = (ObjService) snmpUnitPanel.getSnmpParams().clone();

            snmpParams.setValue("TableName", (String) snmpUnitPanel.getTableNameVector().get(i));
            snmpParams.setValue("BaseInstance", baseInstance);
            snmpParams.setValue("ValueOnly", "true");
            snmpParams.setValue("Instance", snmpUnitPanel.getPanelInfo().getStringValue("Instance"));
            ObjService result = SnmpUtilities.SnmpOperation(snmpParams, "getValue");
            // Only the reply for the first table moves the cursor.
            if (i == 0) {
                m_strBaseInstance = result.getStringValue("BaseInstance");
            }
            // ErrCode "0" and "2" both count as success. Any other code hides the dialog, shows a
            // message and ends the pass: "22" shows the timed-out text, "-100" uses ErrDesc as the
            // resource key, and every other code shows the generic read error.
            if (!result.getStringValue("ErrCode").equalsIgnoreCase("0") && !result.getStringValue("ErrCode").equalsIgnoreCase("2")) {
                m_isGetAllRows = true;
                if (result.getStringValue("ErrCode").equalsIgnoreCase("22")) {
                    hideWaitingDialog();
                    Poster.info(m_parent, Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
                } else if (result.getStringValue("ErrCode").equalsIgnoreCase("-100")) {
                    hideWaitingDialog();
                    Poster.info(m_parent, Utilities.getResource(Resource.RESOURCE, result.getStringValue("ErrDesc")));
                } else {
                    hideWaitingDialog();
                    Poster.info(m_parent, Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));
                }
                DumpUtil.debug("ErrCode Error : " + result.getStringValue("ErrCode"));
                DumpUtil.debug("ErrDesc Error : " + result.getStringValue("ErrDesc"));
                result = null;
                return false;
            }
            // A finish flag from any of the tables marks the whole read as complete.
            if (result.getStringValue("isFinish").equalsIgnoreCase("true")) {
                m_isGetAllRows = true;
            }

            tablePage.add(result);
        }

        ObjService mainTableInfo = (ObjService) tablePage.get(0);
        // Each panel row is the main table's RowSet followed by one entry for each other table, so
        // the columns stay lined up by table position.
        for (int i = 0; i < mainTableInfo.objectSize("RowSet"); i++) {
            Vector rowVector = new Vector();// 组织一行数据
            ObjService mainRow = mainTableInfo.objectAt("RowSet", i);
            String instance = mainRow.getStringValue("Instance");
            rowVector.add(mainRow); // 先将主表的行添加到vector 中
            // 取得第1行每组索引,
            for (int j = 1; j < tablePage.size(); j++) // 一行数据，从主表开始，从2表进行遍历
            {
                IndexChanger changer = null;
                // IndexChanger j-1 belongs to table j. When it is missing, the main row's own
                // Instance is used to find the matching row.
                if (j - 1 < snmpUnitPanel.getIndexChanger().size()) {
                    changer = (IndexChanger) snmpUnitPanel.getIndexChanger().get(j - 1);
                }
                String changeInstance = instance;
                ObjService tableInfo = (ObjService) tablePage.get(j);
                if (changer != null) {
                    changeInstance = changer.changeIndex(mainRow, tableInfo.getContainedObjSet("RowSet"));
                }
                ObjService row = Utilities.getChild(tableInfo, "RowSet", "Instance", changeInstance);
                // When no row matches, an empty RowSet takes the table's place so the row keeps
                // its width.
                if (row == null) {
                    row = new ObjService("RowSet");
                }
                rowVector.add(row);
            }
            // Rows are appended to whatever the panel already holds; this method does not clear
            // them.
            snmpUnitPanel.getTableRowVector().add(rowVector);
        }

        return true;
    }

	public String getPrompt() {
		return getDefaultPrompt(m_strErrCode);

	}

	/**
	 * Clears only the completion flag before the base reset; m_strBaseInstance keeps its last
	 * value.
	 */
	public void reset() {
		m_isGetAllRows = false;
		super.reset();
	}

}
