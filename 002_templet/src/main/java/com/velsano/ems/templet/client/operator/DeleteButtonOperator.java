/*
 * Handles a delete request from a table panel's button or menu item. First the panel must allow
 * deletion, at least one row must be selected and the user must confirm. Then each selected row is
 * walked, and for each row the panel's per-table delete operators run in order against that row's
 * instance. A row is dropped from the panel's cached rows and table model only when every operator
 * for it returns ErrCode "0". The outcome is shown to the user and written as a Security log
 * record. init must run before any click, since it binds the panel and builds both controls.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class DeleteButtonOperator
    extends ButtonOperator {

    /**
     *   Reference of Main Panel
     */
    protected SnmpTablePanel m_tablePanel = null;

    public DeleteButtonOperator() {
    }

    /**
     * 按钮被点击的处理
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
        // The button and the menu item lead to the same delete handling; events from any other
        // source are ignored.
        Object source = event.getSource();

        if (source == m_btnCustom) {
            onDelete();
        }
        else if (source == m_menuItem) {
            onDelete();
        }
    }

    /**
     * 删除按钮处理
     */
    public  void onDelete() {
        // The log record is filled with location, node and operation before any check. It is only
        // written after a delete attempt has run to the end.
        Logger logger = LogManager.getLogger("Security");
        ObjService log = new ObjService("rcdevicelog");
        String ipaddress =
            m_tablePanel.getSnmpParams().getStringValue("IPAddress");
        
        log.setValue("strLocation", ipaddress + "&");
        log.setValue("iRCNetNodeID",
                     m_tablePanel.getSnmpParams().getStringValue("NetNodeID"));
        // An empty Label falls back to the panel's TableName. For example, Label "" and TableName
        // "ifTable" give an operation text of "ifTable : " followed by the DELETE resource string.
        String panelName = m_tablePanel.getPanelInfo().getStringValue("Label");
        
        if (panelName.equalsIgnoreCase("")) {
            panelName = m_tablePanel.getPanelInfo().getStringValue("TableName");
        }

        String delete = Utilities.getResource(Resource.RESOURCE, "DELETE");
        log.setValue("strOperation", panelName + " : " + delete);

        // The owner window carries the wait cursor, and both the normal path and the exception
        // path reset it.
        Window ownerWindow = Utilities.getWindowForComponent(m_tablePanel);
        // These are kept outside the loops so that, after all rows are processed, the prompt can
        // use the last operator run and the result or failure it produced.
        Operator operator = null;
        ObjService result = null;
        ObjService failResult = null;

        try {
            // A panel that refuses deletion ends the action silently, with no message and no log
            // record.
            if (m_tablePanel.canDelete() == false) {
                return;
            }

            /**判断选中的edit行数是否>0*/
            if (m_tablePanel.getSelectedRow().size() < 1) {
                Poster.info(m_tablePanel,
                            Utilities.getResource(Resource.RESOURCE,
                    "PLEASE_SELECT_ROW_TO_DELETE"));
                return;
            }

            // The first "#0" in the confirmation text is replaced with the number of selected
            // rows, so three selected rows show "3" in its place.
            String strPrompt = Utilities.getResource(Resource.RESOURCE,
                "CONFIRM_DELETE_ROW_NEW");
            strPrompt = strPrompt.replaceFirst("#0",
                "" + m_tablePanel.getSelectedRow().size());

            // A confirm return of 1 aborts the delete; any other value goes ahead.
            if (Poster.confirm(m_tablePanel, strPrompt) == 1) {

                return;
            }

            ownerWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Fixed copies are taken of the selected rows and their row numbers, so the loop works
            // on a snapshot even if the panel's selection changes as rows are removed.
            Vector selectRows = (Vector) m_tablePanel.getSelectedRow().clone();
            Vector selectRowsNo = (Vector) m_tablePanel.getSelectedRowNo().clone();

            // Walking from the last selected entry back keeps lower row numbers valid while model
            // rows are removed, provided the numbers are stored in ascending order. With rows 2
            // and 5 selected, row 5 is removed first and row 2 stays where it was.
            for (int j = selectRows.size() - 1; j >= 0; j--) {
                Vector selectRow = (Vector) selectRows.get(j);
                // Row numbers are stored as strings. A non-numeric value throws, and the outer
                // handler then stops the whole delete.
                int selectRowNO = Integer.parseInt( (String) selectRowsNo.get(j));
                boolean rowDeleted = true;

                // Each selected row holds one ObjService per table. Element i of the row, table
                // info i and delete operator i all belong to the same table, so the three vectors
                // must stay index-aligned.
                for (int i = 0; i < m_tablePanel.getTableInfoVector().size(); i++) {
                    ObjService objTableInfo = (ObjService)
                        m_tablePanel.getTableInfoVector().get(
                        i);
                    String strTableName = objTableInfo.getStringValue("Name");

                    operator = (Operator) m_tablePanel.getDeleteOperator().get(i);
                    Vector row = (Vector) selectRows.get(j);
                    ObjService unitRow = (ObjService) row.get(i);

                    String instance = unitRow.getStringValue("Instance");
                    ObjService rowSet = new ObjService("RowSet");
                    rowSet.setValue("Instance", instance);

                    // The shared SNMP parameters are cloned for each table so that the TableName
                    // and RowSet added here do not build up on the panel's own parameters.
                    ObjService pollCondition = m_tablePanel.getSnmpParams().clone();
                    pollCondition.setValue("TableName", strTableName);
                    pollCondition.addContainedObject(rowSet);

                    result = operator.execute(pollCondition);
                    // The first non-"0" ErrCode skips the remaining tables for this row and keeps
                    // the row, but the outer loop still goes on to the next selected row.
                    if (!result.getStringValue("ErrCode").
                        equalsIgnoreCase("0")) {
                        rowDeleted = false;
                        failResult = result;
                        break;
                    }
                }
                /**删除选中Row的缓存*/
                if (rowDeleted) {
                    // Only rows that every table deleted leave the cached row vector and the table
                    // model. Rows that failed stay visible.
                    m_tablePanel.getTableRowVector().remove(selectRow);
                    m_tablePanel.getTableModel().removeRow(selectRowNO);
                }
            }

            // When any row failed, the reported result is the most recent failure rather than the
            // final operator's result.
            if (failResult != null) {
                result = failResult;
            }

            // The success flag is "0" when the chosen result's ErrCode is 0 and "1" otherwise; for
            // example, ErrCode 5 logs "1".
            String strFlag = "1";
            int iErrcode = result.getIntValue("ErrCode");
            if (iErrcode != 0) {
                strFlag = "1";
            }else {
                strFlag = "0";
            }

            DumpUtil.debug("setInfo ErrCode : [" +
                           result.getStringValue("ErrCode") +
                           "]");
            DumpUtil.debug("setInfo ErrDesc : [" +
                           result.getStringValue("ErrDesc") +
                           "]");

            // The cursor is restored before the prompt. The prompt shows the default text for the
            // failing code when a row failed, and otherwise the prompt of the last operator run.
            ownerWindow.setCursor(Cursor.getDefaultCursor());

            /**提示执行结果*/
            Poster.info(m_tablePanel, failResult != null
                    ? Operator.getDefaultPrompt(failResult.getStringValue("ErrCode"))
                    : operator.getPrompt());
            // This is the only place the log record is written. Cancellation, an empty selection,
            // a refused delete and exceptions all leave no record.
            log.setValue("shSuccessFlag", strFlag);
            logger.log(log);
        } catch (Exception e) {

            // On any exception the cursor is reset and a generic save-error message is shown,
            // whatever step failed.
            ownerWindow.setCursor(Cursor.getDefaultCursor());

            DumpUtil.debug(e);

            Poster.info(m_tablePanel,
                        Utilities.getResource(Resource.RESOURCE,
                "SNMP_SAVE_DATA_ERROR"));
        }
    }

    /**
     * create the button and menu item and set their ActionListener
     */
    public void init() {
        // m_parent must be a SnmpTablePanel, or this cast throws ClassCastException.
        m_tablePanel = (SnmpTablePanel) m_parent;

        // Both controls get the same DELETE label and use this object as their listener.
        m_btnCustom = new JButton(Utilities.getResource(Resource.RESOURCE,
            "DELETE"));
        m_btnCustom.addActionListener(this);

        m_menuItem = new JExtendMenuItem(Utilities.getResource(Resource.
            RESOURCE, "DELETE"));
        m_menuItem.addActionListener(this);
    }

    /**
     * Returns null until init has created the button.
     */
    public JButton getButton() {
        return m_btnCustom;
    }

    /**
     * Returns null until init has created the menu item.
     */
    public JMenuItem getMenuItem() {
        return m_menuItem;
    }
}
