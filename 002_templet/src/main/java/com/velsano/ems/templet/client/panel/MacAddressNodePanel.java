/*
 * Edits a MAC address in a JMACAddressField. In extended style, each key release reports a change
 * to the inherited handler, and the value read back comes from getText4Templet rather than from
 * getText.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.nms.platform.client.ui.JMACAddressField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class MacAddressNodePanel extends SnmpMibNodePanel {

    //
    // Constructor
    //
    public MacAddressNodePanel() {

        m_itemValueComponent = new JMACAddressField();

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

    public void setReadonly(boolean isReadonly) {
        ((JMACAddressField)m_itemValueComponent).setEditable(! isReadonly);
        m_isReadonly = isReadonly;
    }

    public void setEnumValue() {
    }

    public void setComponentValue(String nodeValue) {
        ((JMACAddressField)m_itemValueComponent).setText(nodeValue);
    }

    public String getComponentValue() {
        return ((JMACAddressField)m_itemValueComponent).getText4Templet();
    }
}
