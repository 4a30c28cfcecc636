/*
 * Edits a number in a JNumberField. In extended style, every key release reports a change, and
 * each read returns the trimmed text and writes it to the debug log.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.JNumberField;
import com.velsano.ems.templet.util.DumpUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class NumberNodePanel extends SnmpMibNodePanel {

    public NumberNodePanel() {
        m_itemValueComponent = new JNumberField();
    }

    public void addListener() {
        if (true == isUseExtendSytle()) {

            KeyAdapter keyAdapter = new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    itemValueChanged();
                }
            };
            m_itemValueComponent.addKeyListener(keyAdapter);

        }
    }

    public void setEnumValue() {
    }

    public void setComponentValue(String nodeValue) {
        ((JNumberField)m_itemValueComponent).setText(nodeValue);
    }

    /**
     * Trimming means " 42 " is returned as "42", and the debug line is written on every call.
     */
    public String getComponentValue() {
        String str = ((JNumberField)m_itemValueComponent).getText().trim();
        DumpUtil.debug("NumberNodePanel : number string is [" + str + "]");
        return str;
    }

    public void setReadonly(boolean isReadonly) {
        ((JNumberField)m_itemValueComponent).setEditable(! isReadonly);
        m_isReadonly = isReadonly;
    }
}
