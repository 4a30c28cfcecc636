/*
 * Holds the display properties of one table column, taken from a MIB node record: its label, its
 * logic name, and the readonly, index, row-status and hide flags that the SnmpMibNodePanel helpers
 * decide. The table record and the column position are set separately and kept exactly as given.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.client.panel.SnmpMibNodePanel;
import com.velsano.nms.platform.cnet.ObjService;

public class ColumnItem {
    private String m_label = "";

    private String m_logicName = "";

    private ObjService m_mibNode = null;

    private ObjService m_mibTable = null;

    private int m_maxLength = 0;

    private boolean m_isReadonly = false;

    private boolean m_isIndex = false;

    private boolean m_isStatus = false;

    private boolean m_isHide = false;

    private boolean m_isHideColum = false;
    
    /**
     * Stays -1 until setColumnIndex is called.
     */
    private int m_columnIndex = -1;

    public void setInfo(ObjService mibNode) {
        // A null node leaves every field at its default, so the column has an empty label and name
        // and all flags false.
        if (mibNode == null) {
            return;
        }
        m_mibNode = mibNode;

        m_label = mibNode.getStringValue("Label");
        m_logicName = mibNode.getStringValue("Logic");
        m_isReadonly = SnmpMibNodePanel.isReadonlyMibNode(mibNode);

        m_isIndex = SnmpMibNodePanel.isIndexMibNode(mibNode);
        m_isStatus = SnmpMibNodePanel.isRowStatusMibNode(mibNode);
        m_isHide = SnmpMibNodePanel.isHide(mibNode);
        // HideColum is matched against "true" ignoring case, and any other value clears the flag;
        // this flag is separate from the isHide result.
        if (mibNode.getStringValue("HideColum").equalsIgnoreCase("true")) {
            m_isHideColum = true;
        } else {
            m_isHideColum = false;
        }
    }
    
    public void setColumnIndex(int index) {
    	m_columnIndex = index;
    }
    
    public int getColumnIndex() {
    	return m_columnIndex;
    }

    public void setTableInfo(ObjService mibTable) {
        m_mibTable = mibTable;
    }

    public ObjService getTableInfo() {
        return m_mibTable;
    }
    
    public ObjService getMibNode() {
        return m_mibNode;
    }

    public boolean isReadonly() {
        return m_isReadonly;
    }

    public boolean isIndex() {
        return m_isIndex;
    }

    public boolean isStatus() {
        return m_isStatus;
    }

    public String getLabel() {
        return m_label;
    }

    public String getLogicName() {
        return m_logicName;
    }

    public boolean isHide() {
        return m_isHide;
    }

    public boolean isHideColum() {
        return m_isHideColum;
    }
}
