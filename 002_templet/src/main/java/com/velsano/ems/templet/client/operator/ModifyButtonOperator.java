/*
 * Handles a modify request from a table panel's button or menu item. When the panel allows
 * modification and at least one row is selected, it builds a ModifyTableRowDialog owned by the
 * panel's window, then releases and disposes it. init must run first to bind the panel and create
 * both controls.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.dialog.ModifyTableRowDialog;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class ModifyButtonOperator
    extends ButtonOperator {

    /**
     *   Reference of Main Panel
     */
    protected SnmpTablePanel m_tablePanel = null;

    public ModifyButtonOperator() {
    }

    public void actionPerformed(ActionEvent event) {

        // The button and the menu item take the same modify path; other sources are ignored.
        Object source = event.getSource();

        //modify按钮
        if (source == m_btnCustom) {
            onModify();
        }
        //toolbar modify
        else if (source == m_menuItem) {
            onModify();
        }
    }

    /**
     * modify button handle
     */
    public void onModify() {
        try {

            // A panel that refuses modification ends the action without any message.
            if (m_tablePanel.canModify() == false) {
                return;
            }

            //判断选择edit行数是否>0
            if (m_tablePanel.getSelectedRow().size() < 1) {
                // An empty selection shows a prompt asking the user to pick a row, and no dialog
                // is created.
                Poster.info(m_tablePanel,
                            Utilities.getResource(Resource.RESOURCE,
                    "PLEASE_SELECT_ROW_TO_MODIFY"));

                return;
            }

            ModifyTableRowDialog modifyDialog = null;

            // The owning window decides which dialog constructor is used.
            Window window = Utilities.getWindowForComponent(m_tablePanel);

            // Any owner that is not a Frame is cast to Dialog; a window of another kind throws
            // here and ends in the catch below.
            if (window instanceof Frame) {
                modifyDialog = new ModifyTableRowDialog( (Frame) window,
                    m_tablePanel);
            }
            else {
                modifyDialog = new ModifyTableRowDialog( (Dialog) window,
                    m_tablePanel);
            }
            // Release and dispose run as soon as the constructor returns, so each click builds a
            // new dialog and none is kept between clicks.
            modifyDialog.releaseDialog();
            modifyDialog.dispose();
            
        }
        catch (Exception e) {
            // Exceptions are only written to the debug dump, and the user sees no message.
            DumpUtil.debug(e);
        }
    }

    /**
     * create modify button
     */
    public void init() {

        // m_parent must be a SnmpTablePanel, or this cast throws ClassCastException before the
        // controls are created.
        m_tablePanel = (SnmpTablePanel) m_parent;

        m_btnCustom = new JButton(Utilities.getResource(Resource.RESOURCE,
            "MODIFY"));
        m_btnCustom.addActionListener(this);

        m_menuItem = new JExtendMenuItem(Utilities.getResource(Resource.RESOURCE,
            "MODIFY"));
        m_menuItem.addActionListener(this);
    }

    public JButton getButton() {
        return m_btnCustom;
    }

    public JMenuItem getMenuItem() {
        return m_menuItem;
    }
}
