/*
 * Edits an IPv6 address in a plain text field and checks it with the standard Inet6Address parser.
 * When the field loses focus, text that does not parse gets an error border and a hint bubble, and
 * any key release clears that mark. setValue stores the adapter-converted value as the baseline.
 * isChanged compares normalized forms of the baseline and the edited text, so different spellings
 * of one address count as unchanged.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.enabler.Enabler;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.Inet6Address;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class IPv6AddressNodePanel extends SnmpMibNodePanel {

    //
    // Constructor
    //
    public IPv6AddressNodePanel() {
        m_itemValueComponent = new JTextField();

    }

    /**
     * Validation runs when focus is lost, not on each keystroke, and typing clears the error
     * display until the next focus loss.
     */
    public void addListener() {
        FocusAdapter focusAdapter = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                showValidStatus();
            }
        };
        m_itemValueComponent.addFocusListener(focusAdapter);

        KeyAdapter keyAdapter = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                clearValidStatus();
            }
        };
        m_itemValueComponent.addKeyListener(keyAdapter);
    }

    public void setReadonly(boolean isReadonly) {
        ((JTextField)m_itemValueComponent).setEditable(! isReadonly);
        m_isReadonly = isReadonly;
    }

    public void setEnumValue() {
    }

    public void setComponentValue(String nodeValue) {
        ((JTextField)m_itemValueComponent).setText(nodeValue);
    }

    /**
     * 判断IPv6地址编辑框的值是否发生了改变
     * @return
     */
    public boolean isChanged() {
        // The guards run in order: no node data, then a read-only node in a read-only panel, then
        // AlwaysSave set to "true". Values are compared only after all three pass.
        if (m_snmpMibNodeInfo == null) {
            return false;
        }

        // "readOnly" check whether need to save the value to DB.
        if ((isReadonlyMibNode(m_snmpMibNodeInfo) == true)
            && (m_isReadonly == true)) {
            return false;
        }

        if (m_snmpMibNodeInfo.getStringValue("AlwaysSave").equalsIgnoreCase("true")) {
            return true;
        }

        // Null here means the edited text is not a valid IPv6 address. Null on only one side
        // counts as a change; null on both sides does not.
        String nodeValue = getRealComponentValue();
        if ((m_snmpMibNodeValue == null) && (nodeValue == null)) {
            return false;
        } else if ((m_snmpMibNodeValue != null) && (nodeValue == null)) {
            return true;
        } else if ((m_snmpMibNodeValue == null) && (nodeValue != null)) {
            return true;
        }

        // Compare the normalized forms of the stored and the edited address.
        Inet6Address nodeAddr = null;
        // The stored value is parsed the same way, and if it fails to parse the address counts as
        // changed. For example, stored "2001:db8::1" and edited "2001:0DB8:0:0:0:0:0:1" both
        // become "2001:db8:0:0:0:0:0:1", so no change is reported.
        try {
            nodeAddr = (Inet6Address)Inet6Address.getByName(m_snmpMibNodeValue);
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        if (nodeAddr == null || !nodeValue.equals(nodeAddr.getHostAddress())) {
            return true;
        }

        return false;
    }

    //
    // Returns the normalized IPv6 address of the text, or null if it is not a valid IPv6 address.
    //
    public String getRealComponentValue() {
        try {
            Inet6Address nodeAddr = null;
            // An IPv4 literal fails the cast and, like any parse error, yields null. getByName may
            // also try to resolve text that is not an address literal.
            nodeAddr = (Inet6Address)Inet6Address.getByName(((JTextField)m_itemValueComponent).getText());
            return nodeAddr.getHostAddress();
        } catch (Exception e) {
            DumpUtil.debug(e);
            return null;
        }
    }

    public String getComponentValue() {
        return ((JTextField)m_itemValueComponent).getText();
    }

    //
    // Show invalid status with an error-colored border and a hint bubble.
    //
    public void showValidStatus() {
        // Only the exception path changes the display, so a valid address leaves the border as it
        // is. Clearing is done by the key listener and by setValue.
        try {
            Inet6Address nodeAddr = null;
            nodeAddr = (Inet6Address)Inet6Address.getByName(((JTextField)m_itemValueComponent).getText());
        } catch (Exception e) {
            DumpUtil.debug(e);
            m_itemValueComponent.setBorder(BorderFactory.createLineBorder(TempletContext.ERROR_COLOR, 2));
            showBubble(Utilities.getResource(Resource.RESOURCE, "MUST_VALID_IPADDRESS"));
        }
    }

    /**
     * Set the value to the m_itemValueCompent. This is the interface
     *
     * @param itemValue This is the value that should appear on the compoment
     *
     */
    public boolean setValue(String itemValue) {
        // Returns false after logging if the adapter, the field update or the enabler lookup
        // throws. The converted value becomes m_snmpMibNodeValue, the baseline for isChanged. If
        // an enabler exists, the panel is made read-only when the enabler reports the node
        // disabled and editable otherwise. Any earlier error border is cleared last.
        try {
            DumpUtil.debug("[" + getLogicName() + "] value is [" + itemValue + "].");
            String value = m_valueAdapter.setValue(itemValue);
            setComponentValue(value);
            m_snmpMibNodeValue = value;
            Enabler enabler = Enabler.getEnabler(m_commandContext, m_snmpMibNodeInfo, this);
            if (enabler != null) {
                if (enabler.isEnable(m_snmpMibNodeInfo) == false) {
                    setReadonly(true);
                } else {
                    setReadonly(false);
                }
            }

            clearValidStatus();
            return true;
        } catch (Exception e) {
            DumpUtil.debug(e);
        }
        return false;
    }
}
