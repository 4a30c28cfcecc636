/*
 * Save-button operator that, on a click, tells the sampling interval panel held by the parent
 * dialog to apply its interval. init must run before any click, because it fetches that panel from
 * the parent GeneralSnmpDialog and actionPerformed calls it.
 */
package com.velsano.ems.templet.client.rpgraph.operator;

import com.velsano.ems.templet.client.dialog.GeneralSnmpDialog;
import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.rpgraph.panel.SamplingIntervalPanel;
import com.velsano.ems.templet.client.rpgraph.util.Resource;
import com.velsano.ems.templet.client.rpgraph.util.Utility;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * 采集频率修改器
 */

public class SamplingIntervalOkButtonOperator extends ButtonOperator {
    SamplingIntervalPanel intervalPanel = null;
    JButton okButton = new JButton();
    ResourceBundle resourceBundle = null;

    public SamplingIntervalOkButtonOperator() {
    }

    /**
     * 点击保存按钮时设置采集频率
     */
    public void actionPerformed(ActionEvent e) {
        Object result = e.getSource();
        // Reacts only to events whose source is this operator's own okButton.
        if (result == okButton) {
            intervalPanel.setInterval();
        }
    }

    /**
     * 设置按钮
     */

    public JButton getButton() {
        okButton.setText(Utility.getResourceString(Resource.RESOURCE, "SAVE"));
        // Labels the button with the SAVE resource text and makes this operator its listener, so
        // clicks reach actionPerformed.
        okButton.addActionListener(this);
        return okButton;
    }

    public JMenuItem getMenuItem() {
        // This operator offers no menu item, only the button.
        return null;
    }

    public void init() {
        Vector v = ((GeneralSnmpDialog) m_parent).getSnmpUnitPanels();
        // The cast assumes the first unit panel of the dialog is a SamplingIntervalPanel.
        intervalPanel = (SamplingIntervalPanel) v.get(0);
        resourceBundle = m_commandContext.getCurrentResourceBundle();
    }
}
