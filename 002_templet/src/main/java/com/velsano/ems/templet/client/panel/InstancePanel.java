/*
 * Shows, in a scrolling table, the rows currently selected in a SnmpTablePanel, limited to its
 * visible index columns. initialize runs from the constructor and copies the cell values from the
 * source table once. getSelectedRow maps a selection here back, by position, to the source panel's
 * list of selected rows.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.ColumnItem;
import com.velsano.ems.templet.client.util.ColumnList;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 显示多个实例框的面板
 */
public class InstancePanel
    extends JPanel {

    protected SnmpTablePanel m_stpSnmpTablePanel = null;
    protected JScrollPane m_jsScrollPane = new JScrollPane();
    protected table m_jtInstanceTable = null;

    //
    // Constructor
    //
    public InstancePanel(SnmpTablePanel snmpTablePanel) {
        m_stpSnmpTablePanel = snmpTablePanel;
        initialize();
    }

    //
    // Get the table object
    //
    public JTable getTableObject() {
        return m_jtInstanceTable;
    }

    /**
     * Row i of this table was built from the i-th selected row number, so the same index picks the
     * matching entry of the source selection. With no selection the index is -1, the lookup
     * throws, and null is returned after logging.
     */
    public Vector getSelectedRow() {
        Vector map = null;
        int selectIndex = m_jtInstanceTable.getSelectedRow();

        try {
            map = (Vector)m_stpSnmpTablePanel.getSelectedRow().get(selectIndex);
        } catch (Exception ex) {
            DumpUtil.debug(ex);
        }
        return map;
    }

    public void initialize() {
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());
        m_jsScrollPane = new JScrollPane();
        add(m_jsScrollPane, BorderLayout.CENTER);
        // Only the first column list of the source panel is used.
        ColumnList table = (ColumnList)(m_stpSnmpTablePanel.getColumList().get(0));
        Vector<String> colunmName = new Vector<String>();
        Vector<String> colunmLogicName = new Vector<String>();
        ObjService column2Index = m_stpSnmpTablePanel.getColumnName2Index();
        for (int i = 0; i < table.size(); i++) {
            ColumnItem columnItem = table.getColumn(i);
            // A column is shown only if it is an index column and neither hide flag is set. If no
            // column qualifies, the first column is shown alone, whatever its flags.
            if (columnItem.isIndex() && !(columnItem.isHide()) && !(columnItem.isHideColum())) {
                colunmName.add(columnItem.getLabel());
                colunmLogicName.add(columnItem.getLogicName());
            }
        }
        // No visible index column: fall back to the first column.
        if (colunmLogicName.size() == 0) {
            ColumnItem columnItem = table.getColumn(0);
            colunmName.add(columnItem.getLabel());
            colunmLogicName.add(columnItem.getLogicName());
        }
        Vector<Vector> colunmValue = new Vector<Vector>();
        // Each selected row number is parsed from its text form and selects a source row. Cells
        // are fetched through the column index looked up for each logic name. For example,
        // selected rows 3 and 7 with index columns A and B give a two-by-two table.
        for (int i = 0; i < m_stpSnmpTablePanel.getSelectedRowNo().size(); i++) {
            Vector<Object> currentRow = new Vector<Object>();
            int RowNo = Integer.parseInt(m_stpSnmpTablePanel.getSelectedRowNo().get(i).toString());
            for (int j = 0; j < colunmLogicName.size(); j++) {
                int colNo = column2Index.getIntValue(colunmLogicName.get(j));
                Object obj = m_stpSnmpTablePanel.getTableObject().getValueAt(RowNo, colNo);
                currentRow.add(obj);
            }
            colunmValue.add(currentRow);
        }
        m_jtInstanceTable = new table(colunmValue, colunmName);
        m_jsScrollPane.getViewport().add(m_jtInstanceTable);

    }

}
