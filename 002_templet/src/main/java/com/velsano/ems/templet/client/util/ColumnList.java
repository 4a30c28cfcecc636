/*
 * Ordered list of ColumnItem objects, one per MIB node, where each column's position is its
 * insertion order.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class ColumnList {
    Vector m_columnVector = new Vector();;

    public void addColumn(Vector mibNodeVector) {
        int mibNodeCount = mibNodeVector.size();
        for (int i = 0; i < mibNodeCount; i++) {
            ObjService mibNode = (ObjService) mibNodeVector.get(i);
            addColumn(mibNode);
        }
    }

    /**
     * A null node still adds an item, with default values.
     */
    public void addColumn(ObjService mibNode) {
        ColumnItem columnObject = new ColumnItem();
        columnObject.setInfo(mibNode);
        m_columnVector.add(columnObject);
    }

    public ColumnItem getColumn(int columnIndex) {
        // An index outside 0 to size minus one returns null instead of throwing.
        if (columnIndex >= 0 && columnIndex < m_columnVector.size()) {
            return (ColumnItem) m_columnVector.get(columnIndex);
        } else {
            return null;
        }
    }

    public int size() {
        return m_columnVector.size();
    }
}
