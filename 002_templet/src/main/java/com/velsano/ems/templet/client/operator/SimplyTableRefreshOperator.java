/*
 * Reads rows for the parent SnmpUnitPanel page by page from its first (main) table, then fetches
 * each other table's matching row one request at a time. It appends each [main row, other rows...]
 * vector to the panel's row vector. reset must run before execute: it resolves m_operatorInfo and
 * zeroes the counters. execute takes RowCount, getBaseInstance, BaseInstance and PageSize from
 * m_operatorInfo and calls snmpGetValue repeatedly, refreshing the panel after each page. The loop
 * is bounded by RowCount when it is positive and otherwise runs until finished. A wait dialog or
 * wait cursor is shown meanwhile, and the cursor and row counters are shared between the two
 * methods.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.util.IndexChanger;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Cursor;
import java.awt.Window;
import java.util.Vector;

public class SimplyTableRefreshOperator extends Operator {
    /**
     * Paging cursor: loaded from m_operatorInfo at the start of execute, then replaced by each
     * main-table reply's BaseInstance.
     */
    protected String m_strBaseInstance = "";

    protected boolean m_isGetAllRows = false;
    /**
     * Rows counted for the last page, used as the step of execute's RowCount loop.
     */
    protected int m_returnRows = 0;
    /**
     * Running total of counted rows, used by snmpGetValue to shorten the final page.
     */
    protected int m_readedRows = 0;

    /**
     * Nonzero enables shortening the last page to fit RowCount.
     */
    protected int m_pageSize = 0;
    /**
     * Row limit from RowCount; 0 means read until the device reports the end.
     */
    protected int m_rowCount = 0;

    /**
     * When true, the next request goes through SnmpUtilities.snmpGetTableRows instead of getValue;
     * it is cleared after that one request.
     */
    protected boolean m_isGetBaseInstance = false;

    /**
     * Assigned only in reset; execute and snmpGetValue both read it.
     */
    ObjService m_operatorInfo = null;

    SnmpUnitPanel m_snmpUnitPanel = null;
    ObjService m_snmpParams = null;

    String[] m_baseInstances = null;

    public ObjService execute(ObjService snmpData) {

        m_snmpUnitPanel = (SnmpUnitPanel) m_parent;

        ObjService result = new ObjService();
        // Starts with the inherited error code and description, which are returned unchanged if an
        // exception occurs.
        result.setValue("ErrCode", m_strErrCode);
        result.setValue("ErrDesc", m_strErrDesc);

        // Per-run state is zeroed so a second execute starts from the first page.
        m_isGetAllRows = false;
        m_isGetBaseInstance = false;

        m_returnRows = 0;
        m_readedRows = 0;
        m_rowCount = 0;
        Window ownerWindow = null;
        WaitingDialog wdlg = null;

        try {
            m_snmpUnitPanel.getTableRowVector().clear();

            if (m_parent instanceof SnmpTablePanel) {
                SnmpTablePanel tablePanel = (SnmpTablePanel) m_parent;
                if (tablePanel.isShowToolbar()) {
                    tablePanel.resetPageIndex();
                    tablePanel.refreshToolBar();
                }
            }

            ownerWindow = (Window) Utilities.getWindowForComponent(m_snmpUnitPanel);
            wdlg = Utilities.getNewWaitingDialog(ownerWindow);
            // The panel flag chooses dialog or wait cursor, and each exit path undoes the same
            // choice.
            if (m_snmpUnitPanel.m_isWaitingDialog)
                wdlg.showDialog();
            else
                ownerWindow.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

            // An empty RowCount keeps m_rowCount at 0, which selects the unbounded loop below.
            String strRowCount = m_operatorInfo.getStringValue("RowCount");
            if (!strRowCount.equals(""))
                m_rowCount = Integer.parseInt(strRowCount);

            if (m_operatorInfo.getStringValue("getBaseInstance").equalsIgnoreCase(
                            "true"))
                m_isGetBaseInstance = true;
            m_strBaseInstance = m_operatorInfo.getStringValue("BaseInstance");
            m_pageSize = m_operatorInfo.getIntValue("PageSize");
            int i = 0;
            if (m_rowCount > 0) {
                // Steps by rows counted per page. With RowCount 50 and PageSize 20, pages of 20
                // and 20 are read, snmpGetValue shortens the third to 10, and the total reaches
                // 50.
                for (; i < m_rowCount; i += m_returnRows) {
                    if (!snmpGetValue()) {
                        if (m_snmpUnitPanel.m_isWaitingDialog)
                            wdlg.hideDialog();
                        else
                            ownerWindow.setCursor(Cursor.getDefaultCursor());
                        DumpUtil.debug("Can not Get MibInfo");
                        result.setValue("ErrCode", "-1");
                        return result;
                    }
                    // Refreshing after each page shows rows as they arrive.
                    m_snmpUnitPanel.refresh();

                    m_readedRows += m_returnRows;

                    if (m_isGetAllRows) {
                        break;
                    }
                }
            } else {
                // Without a row limit, reads continue until a reply reports isFinish; failures
                // return through the branch below.
                while (!m_isGetAllRows) {
                    if (!snmpGetValue()) {
                        if (m_snmpUnitPanel.m_isWaitingDialog)
                            wdlg.hideDialog();
                        else
                            ownerWindow.setCursor(Cursor.getDefaultCursor());
                        DumpUtil.debug("Can not Get MibInfo");
                        result.setValue("ErrCode", "-1");
                        return result;
                    }
                    m_snmpUnitPanel.refresh();
                }
            }

            if (m_snmpUnitPanel.m_isWaitingDialog)
                wdlg.hideDialog();
            else
                ownerWindow.setCursor(Cursor.getDefaultCursor());

            result.setValue("ErrCode", "0");

            return result;
        } catch (Exception e) {
            DumpUtil.debug(e);
            // The dialog is hidden only if it was created; otherwise the cursor is restored if the
            // window was found.
            if (wdlg != null && m_snmpUnitPanel.m_isWaitingDialog)
                wdlg.hideDialog();
            else if (ownerWindow != null)
                ownerWindow.setCursor(Cursor.getDefaultCursor());
        }
        return result;
    }

    /**
     * Fetches one page of the main table, then for each main row issues one getValue per
     * additional table. For example, 20 main rows and 3 tables cost 40 extra requests. Returns
     * false after a main-table error or a timeout on any lookup.
     */
    public synchronized boolean snmpGetValue() {

        Vector tableNames = m_snmpUnitPanel.getTableNameVector();
        String mainTableName = (String) tableNames.get(0);

        // Cloned so per-request values never alter the panel's shared parameters.
        ObjService params = ((ObjService)m_snmpUnitPanel.getSnmpParams()).clone();
        params.setValue("TableName", mainTableName);
        params.setValue("BaseInstance", m_strBaseInstance);

        params.setValue("ValueOnly", "true");

        int pageSize = m_operatorInfo.getIntValue("PageSize");
        params.setValue("PageSize", m_operatorInfo.getStringValue("PageSize"));

        //Instance from the panel definition; the operator's own Instance overrides it
        String strInstance = m_snmpUnitPanel.getPanelInfo().getStringValue("Instance");
        if (!strInstance.equals("")) {
            params.setValue("Instance", strInstance);
        }
        strInstance = m_operatorInfo.getStringValue("Instance");
        if (!strInstance.equals("")) {
            params.setValue("Instance", strInstance);
        }

        if (m_pageSize != 0) {
            // Shortens the last page: with RowCount 50, 40 already read and PageSize 20, 50 < 60,
            // so PageSize becomes 10.
            if (m_rowCount != 0 && m_rowCount < m_readedRows + pageSize)
                params.setValue("PageSize", "" + (m_rowCount - m_readedRows));
        }

        ObjService mainResult = null;

        if (m_isGetBaseInstance) {
            mainResult = SnmpUtilities.snmpGetTableRows(params);
            m_isGetBaseInstance = false;
        } else {
            mainResult = SnmpUtilities.SnmpOperation(params, "getValue");
        }

        // The cursor is updated before the error code is checked, so it moves even on a failed
        // reply.
        m_strBaseInstance = mainResult.getStringValue("BaseInstance");

        String errCode = mainResult.getStringValue("ErrCode");

        if (errCode.equalsIgnoreCase("0") || errCode.equalsIgnoreCase("2")) {

            //控制获取所有后就不要再去取了
            if (mainResult.getStringValue("isFinish").equalsIgnoreCase("true")) {
                m_isGetAllRows = true;
            }

            // With UseFilter and a positive page size, a full page is counted even when fewer rows
            // come back. For example, 7 filtered rows still advance the RowCount loop by 20.
            if (m_operatorInfo.getStringValue("UseFilter").equalsIgnoreCase(
                            "true") && pageSize > 0) {
                m_returnRows = pageSize;
            } else {
                m_returnRows = mainResult.objectSize("RowSet");
            }
            for (int j = 0; j < mainResult.objectSize("RowSet"); j++) {
                Vector row = new Vector();
                ObjService mainRowSet = mainResult.objectAt("RowSet", j);

                row.add(mainRowSet);
                for (int i = 1; i < tableNames.size(); i++) {
                    // A fresh clone for each lookup, carrying only TableName, ValueOnly and the
                    // mapped Instance.
                    params = ((ObjService)m_snmpUnitPanel.getSnmpParams()).clone();
                    params.setValue("TableName", (String) tableNames.get(i));
                    params.setValue("ValueOnly", "true");

                    String instance = mainRowSet.getStringValue("Instance");
                    String changeInstance = instance;
                    IndexChanger changer = null;
                    // Changer i-1 maps main-row instances to table i; tables without one use the
                    // main row's instance.
                    if (i-1 < m_snmpUnitPanel.getIndexChanger().size()) {
                        changer = (IndexChanger)m_snmpUnitPanel.getIndexChanger().get(i-1);
                    }
                    if (changer != null) {
                        changeInstance = changer.changeIndex(mainRowSet,
                          mainResult.getContainedObjSet("RowSet"));
                    }
                    params.setValue("Instance", changeInstance);

                    ObjService result = SnmpUtilities.SnmpOperation(params, "getValue");
                    errCode = result.getStringValue("ErrCode");
                    // Codes other than 0 and 22 are only logged, and the row still receives the
                    // reply's first row or an empty placeholder.
                    if(!errCode.equalsIgnoreCase("0") &&
                       !(errCode.equalsIgnoreCase("22")))
                    {
                        DumpUtil.debug("ErrCode Error : " + result.getStringValue(
                                "ErrCode"));
                        DumpUtil.debug("ErrDesc Error : " + result.getStringValue(
                                "ErrDesc"));
                    }
                    // A timeout on any lookup aborts the page, but vectors already added for
                    // earlier main rows stay in the panel.
                    if (errCode.equalsIgnoreCase("22")) {
                        m_snmpUnitPanel.hideWaitingDialog();
                        Poster.info(m_snmpUnitPanel,
                                    Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
                        return false;
                    }
                    // Only the first returned row is kept, so each table contributes exactly one
                    // entry per main row.
                    if (result.objectSize("RowSet") > 0) {
                        row.add(result.objectAt("RowSet", 0));
                    } else {
                        ObjService rowSet = new ObjService("RowSet");
                        row.add(rowSet);
                    }
                }
                m_snmpUnitPanel.getTableRowVector().add(row);
            }
        } else {
            // A main-table failure marks the read as finished and reports by code: 22 timeout,
            // -100 ErrDesc as resource key, otherwise a generic read error.
            m_isGetAllRows = true;
            if (errCode.equalsIgnoreCase("22")) {
                m_snmpUnitPanel.hideWaitingDialog();
                Poster.info(m_parent,
                        Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
            } else if (errCode.equalsIgnoreCase("-100")) {
                m_snmpUnitPanel.hideWaitingDialog();
                Poster.info(m_parent,
                        Utilities.getResource(Resource.RESOURCE, mainResult.getStringValue("ErrDesc")));
            } else {
                m_snmpUnitPanel.hideWaitingDialog();
                Poster.info(m_parent, Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));
            }

            DumpUtil.debug("ErrCode Error : " + mainResult.getStringValue("ErrCode"));
            DumpUtil.debug("ErrDesc Error : " + mainResult.getStringValue("ErrDesc"));
            return false;
        }

        mainResult = null;
        return true;
    }

    public String getPrompt() {
        return getDefaultPrompt(m_strErrCode);
    }

    public void reset() {
        // Must run before execute. m_operatorInfo comes from the panel's first RefreshOperator,
        // then from the main table's first one if still null, and a non-null refresh condition
        // overrides both.
        m_snmpUnitPanel = (SnmpUnitPanel) m_parent;
        m_snmpParams = ((ObjService)m_snmpUnitPanel.getSnmpParams());
        ObjResource panelInfo = m_snmpUnitPanel.getPanelInfo();
        Vector tableInfos = m_snmpUnitPanel.getTableInfoVector();
        // Index 0 is the main table, so the panel needs at least one table info entry.
        ObjService mainTableInfo = (ObjService) tableInfos.get(0);

        if (panelInfo.objectSize("RefreshOperator") > 0) {
            m_operatorInfo = Utilities.
                             ObjResource2ObjService(panelInfo.objectAt(
                    "RefreshOperator", 0));
        }
        if (m_operatorInfo == null) {
            m_operatorInfo = (mainTableInfo).objectAt("RefreshOperator", 0);
        }
        ObjService osCondition = returnRefreshOperationCondition();
        if (osCondition != null) {
            m_operatorInfo = osCondition;
        }

        m_isGetAllRows = false;

        m_isGetBaseInstance = false;

        m_returnRows = 0;
        m_readedRows = 0;

        // Both counters are cleared here, and execute reloads them from m_operatorInfo.
        m_pageSize = 0;
        m_rowCount = 0;

        super.reset();
    }
}
