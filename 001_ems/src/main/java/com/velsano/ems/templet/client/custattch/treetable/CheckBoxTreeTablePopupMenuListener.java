/*
 * Shows a popup menu on the platform's popup gesture over a table, first selecting the row under
 * the pointer if it is not selected.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * 复选框树形表的右键菜单监听器：在右键处弹出选择/取消菜单
 */
public class CheckBoxTreeTablePopupMenuListener extends MouseAdapter {

    private JPopupMenu popupMenu;

    /**
     * @param popupMenu
     */
    public CheckBoxTreeTablePopupMenuListener(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Both press and release are checked because isPopupTrigger is true on press on some platforms
     * and on release on others.
     */
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    /**
     * 右键处的行若未选中，则先选中该行，再弹出菜单
     * @param e
     */
    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (e.getComponent() instanceof JTable) {
            JTable table = (JTable) e.getComponent();
            int row = table.rowAtPoint(e.getPoint());
            // An already selected row keeps the whole current selection; a click below the last
            // row (-1) changes nothing.
            if (row != -1 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        }
        // The menu opens at the pointer for any component, including ones that are not tables.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
