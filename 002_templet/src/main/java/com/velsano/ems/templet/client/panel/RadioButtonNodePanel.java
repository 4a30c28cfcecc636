/*
 * Shows an enumerated MIB node as a row of mutually exclusive radio buttons, one per allowed enum
 * key. setEnumValue builds the buttons, filtered by "EnableList" or "DisableList", and registers
 * this panel as their listener once. Values pass between enum key and button label through the
 * "EnumValue" table. Every selection, whether made by the user or by setComponentValue, runs the
 * node's MibNodeEnabler over the sibling panels and, in extended style, reports a changed value.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.MibNodeEnabler;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.NumberStingSort;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioButtonNodePanel extends SnmpMibNodePanel implements
        ActionListener {

    /**
     * Buttons in display order, filled by setEnumValue. The getters and setters search this list.
     */
    protected Vector m_radioButtons = new Vector();
    /**
     * Set by addListener so each button gets this panel as a listener only once.
     */
    protected boolean m_isListenerAdd = false;

    public RadioButtonNodePanel() {
        // The JPanel only holds the buttons. The value lives in which button is selected.
        m_itemValueComponent = new JPanel();
        ((JPanel) m_itemValueComponent).setBorder(BorderFactory
                .createEmptyBorder(2, 2, 2, 2));

        this.m_isListenerAdd = false;
    }

    /**
     * Only events whose source is one of this panel's buttons do anything.
     */
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();

        for (int i = 0; i < m_radioButtons.size(); i++) {
            JRadioButton radioBtn = (JRadioButton) m_radioButtons.get(i);
            if (source == radioBtn) {
                // When getMibNodeEnabler returns null, no dependent panels are updated.
                MibNodeEnabler enabler = MibNodeEnabler.getMibNodeEnabler(
                        this, m_snmpMibNodeInfo);

                if (enabler != null) {
                    enabler.execute(m_mibNodePanelVector, this
                            .getComponentValue());
                }

                if (isUseExtendSytle()) {
                    this.itemValueChanged();
                }

                DumpUtil.debug("you selected radiobutton is "
                        + radioBtn.getText());
            }
        }
    }

    /**
     * Calling this again after the first call does nothing. Buttons added after that first call
     * get no listener.
     */
    public void addListener() {
        if (this.m_isListenerAdd) {
            return;
        }

        for (int i = 0; i < m_radioButtons.size(); i++) {
            JRadioButton radioBtn = (JRadioButton) m_radioButtons.get(i);
            radioBtn.addActionListener(this);
        }

        this.m_isListenerAdd = true;
    }

    /**
     * Returns the selected button's label, or an empty string when none is selected.
     */
    public String getValueText() {
        String label = "";
        for (int i = 0; i < m_radioButtons.size(); i++) {
            JRadioButton radioBtn = (JRadioButton) m_radioButtons.get(i);
            if (radioBtn.isSelected()) {
                label = radioBtn.getText();
                break;
            }
        }
        return label;
    }

    /**
     * Finds the selected label, then maps it back to its enum key through a reversed copy of the
     * enum table.
     */
    public String getComponentValue() {
        String label = "";
        for (int i = 0; i < m_radioButtons.size(); i++) {
            JRadioButton radioBtn = (JRadioButton) m_radioButtons.get(i);
            if (radioBtn.isSelected()) {
                label = radioBtn.getText();
                break;
            }
        }

        ObjService enumObject = (ObjService) m_snmpMibNodeInfo.objectAt(
                "EnumValue", 0);

        // Reverse map: label -> enum key
        ObjService temp = new ObjService();
        for (Enumeration e = enumObject.getCurrentHashtable().keys(); e
                .hasMoreElements();) {
            String enumKey = (String) e.nextElement();
            String enumValue = enumObject.getStringValue(enumKey);
            temp.setValue(enumValue, enumKey);
        }
        return temp.getStringValue(label);

    }

    /**
     * Maps the key to its label and selects the matching button. If no button carries that label,
     * nothing changes.
     */
    public void setComponentValue(String nodeValue) {
        ObjService enumObject = (ObjService) m_snmpMibNodeInfo.objectAt(
                "EnumValue", 0);

        String label = enumObject.getStringValue(nodeValue);

        for (int i = 0; i < m_radioButtons.size(); i++) {
            JRadioButton radioBtn = (JRadioButton) m_radioButtons.get(i);
            if (radioBtn.getText().equals(label)) {
                radioBtn.setSelected(true);
                // setSelected fires no ActionEvent, so actionPerformed is called directly. This
                // keeps the enabler and change notice in step with programmatic selection.
                ActionEvent event = new ActionEvent(radioBtn, 0, label);
                actionPerformed(event);
                break;
            }
        }
    }

    /**
     * Builds one button per allowed key in the order given by NumberStingSort.getObjects. Each
     * call appends to m_radioButtons and the panel.
     */
    public void setEnumValue() {
        ObjService enumObject = (ObjService) m_snmpMibNodeInfo.objectAt(
                "EnumValue", 0);


        NumberStingSort list = new NumberStingSort();

        for (Enumeration e = enumObject.getCurrentHashtable().keys(); e
                .hasMoreElements();) {
            String enumKey = (String) e.nextElement();

            list.add(enumKey);
        }

        Vector enmuValues = list.getObjects();

        String strEnableValue = m_snmpMibNodeInfo.getStringValue("EnableList");

        String strDisableValue = m_snmpMibNodeInfo.getStringValue(
                "DisableList");

        ((JPanel) m_itemValueComponent).setLayout(new GridLayout());

        String valueBorder = m_snmpMibNodeInfo.getStringValue("ValueBorder");

        // "ValueBorder" set to true draws an etched frame around the buttons.
        if (valueBorder.equalsIgnoreCase("true")) {
            ((JPanel) m_itemValueComponent).setBorder(BorderFactory
                    .createEtchedBorder());
        }


        // The group makes selection exclusive. Selecting one button clears the others.
        ButtonGroup group = new ButtonGroup();

        // With neither list given, every enum key gets a button.
        if (strEnableValue.equals("") && strDisableValue.equals("")) {
            for (int i = 0; i < enmuValues.size(); i++) {
                String enumKey = (String) enmuValues.get(i);
                String enumValue = enumObject.getStringValue(enumKey);

                JRadioButton btn = new JRadioButton(enumValue, false);
                m_radioButtons.add(btn);
                ((JPanel) m_itemValueComponent).add(btn);
                group.add(btn);
            }
            addListener();
        } else {
            // EnableList wins when both lists are given, and DisableList is then ignored. Example:
            // keys 1, 2 and 3 with EnableList naming 1 and 3 give two buttons.
            if (!strEnableValue.equals("")) {
                ObjService enableKeys = new ObjService();

                String[] strEnableValueList = ExtendNumberList
                        .getNumberStringList(strEnableValue);
                for (int i = 0; i < strEnableValueList.length; i++) {
                    enableKeys.setValue(strEnableValueList[i], "yes");
                }

                for (int i = 0; i < enmuValues.size(); i++) {
                    String enumKey = (String) enmuValues.get(i);
                    String enumValue = enumObject.getStringValue(enumKey);
                    String strIsEnable = enableKeys.getStringValue(enumKey);
                    if (strIsEnable.equalsIgnoreCase("yes")) {
                        JRadioButton btn = new JRadioButton(enumValue, false);
                        m_radioButtons.add(btn);
                        ((JPanel) m_itemValueComponent).add(btn);
                        group.add(btn);

                    }

                }
                addListener();
                return;
            }

            // Keeps only keys that DisableList does not name.
            if (!strDisableValue.equalsIgnoreCase("")) {
                ObjService disableValue = new ObjService();

                String[] strDisableValueList = ExtendNumberList
                        .getNumberStringList(strDisableValue);
                for (int i = 0; i < strDisableValueList.length; i++) {
                    disableValue.setValue(strDisableValueList[i], "yes");
                }

                for (int i = 0; i < enmuValues.size(); i++) {
                    String enumKey = (String) enmuValues.get(i);
                    String enumValue = enumObject.getStringValue(enumKey);
                    String strIsEnable = disableValue.getStringValue(enumKey);
                    if (!strIsEnable.equalsIgnoreCase("yes")) {
                        JRadioButton btn = new JRadioButton(enumValue, false);
                        m_radioButtons.add(btn);
                        ((JPanel) m_itemValueComponent).add(btn);
                        group.add(btn);
                    }

                }

                addListener();
                return;

            }

        }
    }

    /**
     * Only enables or disables the buttons. m_isReadonly is not changed here.
     */
    public void setReadonly(boolean isReadonly) {
        for (int i = 0; i < m_radioButtons.size(); i++) {
            JRadioButton radioBtn = (JRadioButton) m_radioButtons.get(i);
            radioBtn.setEnabled(!isReadonly);
        }
    }


}
