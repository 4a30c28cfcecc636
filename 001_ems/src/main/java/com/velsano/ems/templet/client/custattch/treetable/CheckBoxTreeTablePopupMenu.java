/*
 * Builds a two-item popup menu for a CheckBoxTreeTable2, with labels taken from the resource
 * bundle. One item writes true and the other writes false into column 1 of every selected row.
 * CheckBoxTreeTable2 creates this object in its constructor and hands getPopupMenu to the mouse
 * listener that shows it.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CheckBoxTreeTablePopupMenu {

    private CheckBoxTreeTable2 treeTable;
    
    private JPopupMenu popupMenu = new JPopupMenu();

    private JMenuItem select = new JMenuItem(ResourceManager.getString
            ("sdh_ems", "shield.action.SELECTE"));

    private JMenuItem cancel = new JMenuItem(ResourceManager.getString
            ("sdh_ems", "shield.action.CANCEL"));

    

    /**
     * @param treeTable
     */
    public CheckBoxTreeTablePopupMenu(CheckBoxTreeTable2 treeTable) {
        this.treeTable = treeTable;
        // Each call to init appends the items and attaches the listeners again.
        init();
    }
    
    public void init() {
        popupMenu.add(select);
        popupMenu.addSeparator();       
        popupMenu.add(cancel);
                
        select.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    setSelectStatus(true);
                }
            }
        );

        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    setSelectStatus(false);
                }
            }
        );
    }

    /**
     * Each selected view row gets one setValueAt call on column 1; selecting rows 2 and 5, for
     * example, gives two calls. For a checkable column, the model also updates that row's
     * descendants and ancestors. With no selection, nothing happens.
     */
    public void setSelectStatus(boolean flag) {
        int[] selectedRows = treeTable.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            treeTable.setValueAt(new Boolean(flag), selectedRows[i], 1);
        }
    }
    /**
     * @return Returns the popupMenu.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
    
    /**
     * @param popupMenu The popupMenu to set.
     */
    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * @return Returns the select.
     */
    public JMenuItem getSelect() {
        return select;
    }
    
    /**
     * @param select The select to set.
     */
    public void setSelect(JMenuItem select) {
        this.select = select;
    }
    
    /**
     * @return Returns the cancel.
     */
    public JMenuItem getCancel() {
        return cancel;
    }
    
    /**
     * @param cancel The cancel to set.
     */
    public void setCancel(JMenuItem cancel) {
        this.cancel = cancel;
    }
}
