/*
 * Reads SNMP table rows for the parent SnmpUnitPanel and stores them in the panel's row vector,
 * one Vector per main-table row. execute clears the panel rows, resets toolbar paging and shows
 * the wait dialog. It then pages through every configured table with snmpGetTablesRows and
 * snmpGetTableRows, joins the other tables' rows onto each main-table row in addTableRows, and
 * refreshes the panel. snmpGetValue is a separate one-page read that resumes from
 * m_strBaseInstance on each call. Paging conditions are re-read from the panel's info each time,
 * and m_snmpUnitPanel must be assigned by execute or snmpGetValue before the other methods run.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.client.util.IndexChanger;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Window;
import java.util.Vector;

public class RefreshOperator extends Operator {

    /**
     * Paging cursor for snmpGetValue: each call starts every table from it, then replaces it with
     * the first table's reply BaseInstance so the next call continues after the last page.
     */
    protected String m_strBaseInstance = "";
    /**
     * Set once a reply reports isFinish true or any read fails; only reset clears it, so callers
     * can use it to stop paging.
     */
    protected boolean m_isGetAllRows = false;
    /**
     * Index of the last table whose reply succeeded in the most recent snmpGetValue call.
     */
    protected int m_iCurrentTableIndex = 0;

    protected SnmpUnitPanel m_snmpUnitPanel = null;

    /**
     * Reads one page from every table named by the panel, all starting at the same base instance,
     * then joins the pages through addTableRows. On the first failing table it shows a message and
     * returns false, and pages already read in this call are dropped, not added to the panel.
     */
    public synchronized boolean snmpGetValue() {
        m_snmpUnitPanel = (SnmpUnitPanel) m_parent;

        Vector tablePage = new Vector();
        // Captured before the loop because m_strBaseInstance is overwritten after table 0; without
        // this copy the later tables would start from the new cursor and read a different window.
        String baseInstance = m_strBaseInstance;

        for (int i = 0; i < m_snmpUnitPanel.getTableNameVector().size(); i++) {
            // Each table gets its own clone, so setting TableName and paging values never changes
            // the panel's shared parameters.
            ObjService params = ((ObjService) m_snmpUnitPanel.getSnmpParams()).clone();
            params.setValue("TableName", (String) m_snmpUnitPanel.getTableNameVector().get(i));
            params.setValue("BaseInstance", baseInstance);
            params.setValue("ValueOnly", "true");
            params.setValue("PageSize", returnRefreshOperationCondition().getStringValue("PageSize"));
            params.setValue("Instance", returnRefreshOperationCondition().getStringValue("Instance"));

            DumpUtil.debug(params);

            ObjService result = SnmpUtilities.SnmpOperation(params, "getValue");
            // Only the main table's reply advances the cursor.
            if (i == 0) {
                m_strBaseInstance = result.getStringValue("BaseInstance");
            }

            // Codes 0 and 2 both count as success, matching isSuccess.
            if (result.getStringValue("ErrCode").equalsIgnoreCase("0") ||
                              result.getStringValue("ErrCode").equalsIgnoreCase("2")) {

                //控制获取所有后就不要再去取了
                if (result.getStringValue("isFinish").equalsIgnoreCase("true")) {
                    m_isGetAllRows = true;
                }
                tablePage.add(result);
                m_iCurrentTableIndex = i;

            } else {
                // A failure also marks the read as finished, so a caller looping on m_isGetAllRows
                // stops.
                m_isGetAllRows = true;
                if (result.getStringValue("ErrCode").equalsIgnoreCase("22")) {
                    m_snmpUnitPanel.hideWaitingDialog();
                    Window ownerWindow = (Window) Utilities.getWindowForComponent(m_parent);
                    Poster.info(ownerWindow,
                                Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
                } else if (result.getStringValue("ErrCode").equalsIgnoreCase("-100")) {
                    m_snmpUnitPanel.hideWaitingDialog();
                    Window ownerWindow = (Window) Utilities.getWindowForComponent(m_parent);
                    Poster.info(ownerWindow,
                      Utilities.getResource(Resource.RESOURCE, result.getStringValue("ErrDesc")));
                } else {
                    m_snmpUnitPanel.hideWaitingDialog();
                    Window ownerWindow = (Window) Utilities.getWindowForComponent(m_parent);
                    Poster.info(ownerWindow,
                                Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));

                }

                DumpUtil.debug("ErrCode Error : " + result.getStringValue("ErrCode"));
                DumpUtil.debug("ErrDesc Error : " + result.getStringValue("ErrDesc"));
                result = null;
                return false;
            }
        }
        // tablePage holds one reply per table in table-name order, so index 0 is the main table
        // addTableRows iterates over.
        addTableRows(tablePage);
        return true;
    }

    /**
     * Every call converts the panel's current info, so PageSize, Instance, BaseInstance and
     * PageCount always come from the panel, not from this operator.
     */
    public ObjService returnRefreshOperationCondition() {
        return Utilities.ObjResource2ObjService(m_snmpUnitPanel.getPanelInfo());
    }

    /**
     * 该方法返回ObjService只是为了描叙列表中所有数据的错误码和错误描述信息的，真正所有行的数据
     * 存入SnmpUnitPanel的m_tableVetor里面了。
     * @return ObjService
     */
    public ObjService execute(ObjService snmpData) {
        m_snmpUnitPanel = (SnmpUnitPanel) m_parent;
        // ErrCode stays -1 only when an exception escapes the try block. Otherwise it is 0 if
        // every table was read and 1 if any table failed.
        ObjService result = new ObjService();

        //缺省错误码
        result.setValue("ErrCode", "-1");
        result.setValue("ErrDesc", "Unknown");

        try {
            // Cleared first so a refresh replaces the displayed rows instead of appending to them.
            m_snmpUnitPanel.getTableRowVector().clear();

            if (m_parent instanceof SnmpTablePanel) {
                SnmpTablePanel tablePanel = (SnmpTablePanel) m_parent;
                if (tablePanel.isShowToolbar()) {
                    tablePanel.resetPageIndex();
                    tablePanel.refreshToolBar();
                }
            }

            // The wait dialog is hidden on every path out, including the catch, and isSuccess also
            // hides it when a read fails.
            m_snmpUnitPanel.showWaitingDialog();

            // An empty PageCount makes snmpGetTableRows read until the device reports isFinish.
            String strPageCount = returnRefreshOperationCondition().
                                  getStringValue("PageCount");

            Vector vTablesRows = new Vector();
            boolean bResult = snmpGetTablesRows(vTablesRows, strPageCount);

            // Runs even when bResult is false. Tables read before the failure are still joined,
            // and if the main table itself failed the vector is empty and no rows are added.
            addTableRows(vTablesRows);

            m_snmpUnitPanel.refresh();

            m_snmpUnitPanel.hideWaitingDialog();

            if (bResult == true) {
                result.setValue("ErrCode", "0");
            } else {
                result.setValue("ErrCode", "1");
            }

            return result;
        } catch (Exception e) {
            DumpUtil.debug(e);
            m_snmpUnitPanel.hideWaitingDialog();
        }
        return result;
    }

    /*
     * 将一个表当主控表取出来，其余的表则根据情况用主控表与其余表存在的一定关系取值。
     * 目前采用的主表负责所有的行取数据
     */
    public void addTableRows(Vector vTablesRowSet) {
        // Joins by main-table row: with 3 tables and 2 main rows, the panel gets 2 vectors of 3
        // entries each, [main row, table-1 row, table-2 row]. Empty input leaves the panel
        // untouched.
        if (vTablesRowSet.size() == 0)
            return;
        ObjService mainTableInfo = (ObjService) vTablesRowSet.get(0);
        for (int i = 0; i < mainTableInfo.objectSize("RowSet"); i++) {
            Vector rowVector = new Vector();
            ObjService mainRow = mainTableInfo.objectAt("RowSet", i);
            String instance = mainRow.getStringValue("Instance");
            rowVector.add(mainRow);
            for (int j = 1; j < vTablesRowSet.size(); j++) {
                IndexChanger changer = null;
                // IndexChanger j-1 maps main-row instances to table j. The changer list may be
                // shorter than the table list, and tables without one are matched on the main
                // row's own instance.
                if (j - 1 < m_snmpUnitPanel.getIndexChanger().size()) {
                    changer = (IndexChanger)m_snmpUnitPanel.getIndexChanger().get(j - 1);
                }
                String changeInstance = instance;
                ObjService tableInfo = (ObjService) vTablesRowSet.get(j);
                if (changer != null) {
                    changeInstance = changer.changeIndex(mainRow,
                      tableInfo.getContainedObjSet("RowSet"));
                }
                ObjService row = Utilities.getChild(tableInfo,
                  "RowSet", "Instance", changeInstance);
                // An empty placeholder keeps each table's row at index j even when no matching
                // instance exists.
                if (row == null) {
                    row = new ObjService("RowSet");
                }
                rowVector.add(row);
            }
            m_snmpUnitPanel.getTableRowVector().add(rowVector);
        }
    }

    /*
     * 取得的每个表格的数据放在列表的一个元素中
     */
    public boolean snmpGetTablesRows(Vector vTablesRows, String strPageCount) {
        // Entries are table info objects carrying Name and PageSize, read in order so result index
        // matches table index.
        Vector vCollectTables = m_snmpUnitPanel.getTableInfoVector();//要收集的表格
        for (int i = 0; i < vCollectTables.size(); i++) {
            ObjService osResult = new ObjService("Result");
            // Stops at the first table that fails. Results for earlier tables stay in vTablesRows
            // for the caller.
            if (snmpGetTableRows((ObjService)
                                 m_snmpUnitPanel.getTableInfoVector().get(i),
                                 osResult, strPageCount) == false) {
                return false;
            }
            vTablesRows.add(osResult);
        }
        return true;
    }

    //按页读取一个表的所有行
    public boolean snmpGetTableRows(ObjService osTableInfo,
                                    ObjService osResult, String strPageCount) {
        ObjService result = null;
        //给定的基行索引
        String strBaseInstance = returnRefreshOperationCondition().
                                 getStringValue("BaseInstance");
        //给定的当页的起始索引
        String strInstance = returnRefreshOperationCondition().
                             getStringValue("Instance");
        //每一操作中需要显示的行数
        String strPageSize = returnRefreshOperationCondition().
                             getStringValue("PageSize");
        // An empty panel PageSize falls back to the table's own PageSize.
        if (strPageSize.equals(""))
            strPageSize = osTableInfo.getStringValue("PageSize");
        //刷新的页面总数
        if (strPageCount.equals("")) {
            // With no page limit the loop ends only on isFinish or a failed read. A non-numeric
            // PageCount makes parseInt throw, which reaches execute's catch.
            strPageCount = String.valueOf(Integer.MAX_VALUE);
        }
        int iPageCount = Integer.parseInt(strPageCount);
        // PageCount caps the number of requests. For example, "2" stops after two pages even if
        // the table is not finished.
        for (int i = 0; i < iPageCount; i++) {
            ObjService params = ((ObjService)m_snmpUnitPanel.getSnmpParams()).clone();
            params.setValue("TableName", osTableInfo.getStringValue("Name"));
            params.setValue("BaseInstance", strBaseInstance);
            params.setValue("Instance", strInstance);
            params.setValue("PageSize", strPageSize);
            params.setValue("ValueOnly", "true");

            result = SnmpUtilities.SnmpOperation(params, "getValue");
            if (isSuccess(result) == false) {
                result = null;
                return false;
            }
            // The next page starts from the reply's BaseInstance.
            strBaseInstance = result.getStringValue("BaseInstance");
            strInstance = ""; //下次产生的基行索引不再是给定的行索引了
            Vector vRowSets = result.getContainedObjSet("RowSet");
            if (vRowSets != null) {
                // Pages from every request accumulate in osResult, so one osResult holds the whole
                // table.
                osResult.addVector(result.getContainedObjSet("RowSet"));
            }
            if (result.getStringValue("isFinish").equalsIgnoreCase("true")) {
                break; //取数据完成
            }
        }
        result = null;
        return true;
    }

    /**
     * Returns true for codes 0 and 2. Any other code hides the wait dialog, shows a message, logs
     * the code and description, and returns false.
     */
    public boolean isSuccess(ObjService osSnmpResult) {
        if (osSnmpResult.getStringValue("ErrCode").equalsIgnoreCase("0") ||
            osSnmpResult.getStringValue("ErrCode").equalsIgnoreCase("2")) {
            return true;
        } else if (osSnmpResult.getStringValue("ErrCode").equalsIgnoreCase("22")) {
            m_snmpUnitPanel.hideWaitingDialog();
            Window ownerWindow = (Window) Utilities.getWindowForComponent(m_parent);
            Poster.info(ownerWindow,
                        Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
        } else if (osSnmpResult.getStringValue("ErrCode").equalsIgnoreCase("-100")) {
            m_snmpUnitPanel.hideWaitingDialog();
            Window ownerWindow = (Window)Utilities.getWindowForComponent(m_parent);
            Poster.info(ownerWindow,
              Utilities.getResource(Resource.RESOURCE, osSnmpResult.getStringValue("ErrDesc")));
        } else {
            m_snmpUnitPanel.hideWaitingDialog();
            Window ownerWindow = (Window)Utilities.getWindowForComponent(m_parent);
            Poster.info(ownerWindow, Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));
        }
        DumpUtil.debug("ErrCode Error : " + osSnmpResult.getStringValue("ErrCode"));
        DumpUtil.debug("ErrDesc Error : " + osSnmpResult.getStringValue("ErrDesc"));
        return false;
    }

    public String getPrompt() {
        // Uses the error code field inherited from Operator.
        return getDefaultPrompt(m_strErrCode);
    }

    public void reset() {
        // Only the finished flag is cleared here. m_strBaseInstance keeps its value, so a later
        // snmpGetValue continues from the last cursor.
        m_isGetAllRows = false;
        super.reset();
    }

}
