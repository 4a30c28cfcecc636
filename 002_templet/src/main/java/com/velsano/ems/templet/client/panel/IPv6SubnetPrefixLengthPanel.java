/*
 * Edits an IPv6 prefix length in a text field whose document is built from a pattern. In extended
 * style, each key release reports a change, and getComponentValue returns the text trimmed.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.PatternDocument;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class IPv6SubnetPrefixLengthPanel extends SnmpMibNodePanel {

    public IPv6SubnetPrefixLengthPanel() {
        // The document set after this line uses a pattern that matches whole numbers 0 to 128
        // without leading zeros: the branches cover 120–128, 100–119, 10–99 and 0–9.
        m_itemValueComponent = new JTextField();
        ((JTextField)m_itemValueComponent).setDocument(new PatternDocument("((12[0-8])|(1[0-1]\\d)|([1-9]\\d)|\\d)"));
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
        ((JTextField)m_itemValueComponent).setText(nodeValue);
    }

    /**
     * Surrounding whitespace is removed, so " 64 " is read as "64".
     */
    public String getComponentValue() {
        String str = ((JTextField)m_itemValueComponent).getText().trim();
        return str;
    }

    public void setReadonly(boolean isReadonly) {
        ((JTextField)m_itemValueComponent).setEditable(! isReadonly);
        m_isReadonly = isReadonly;
    }
}
