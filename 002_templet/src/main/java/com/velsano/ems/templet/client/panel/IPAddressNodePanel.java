/*
 * Edits an address in a JIPTextField and decides whether it differs from the value last stored for
 * the node. isChanged compares a space-stripped copy of the field's document text with that stored
 * value. getComponentValue returns the field's own getText unchanged. In extended style, each key
 * release reports a change to the inherited handler.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.client.ui.JIPTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Document;

public class IPAddressNodePanel extends SnmpMibNodePanel {

    //
    // Constructor
    //
    public IPAddressNodePanel() {
        m_itemValueComponent = new JIPTextField();

    }

    /**
     * The key listener is registered only in extended style; in the other style, edits are not
     * reported as they happen.
     */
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
        ((JIPTextField)m_itemValueComponent).setEditable(! isReadonly);
        m_isReadonly = isReadonly;
    }

    public void setEnumValue() {
    }

    public void setComponentValue(String nodeValue) {
        ((JIPTextField)m_itemValueComponent).setText(nodeValue);
    }

    /**
     * 判断IP地址编辑框的值是否发生了改变
     * @return
     */
    public boolean isChanged() {
        // The result is decided before any text is compared in three cases: no node data, a
        // read-only node whose panel is also read-only, or AlwaysSave set to "true". AlwaysSave
        // counts as changed even when nothing was edited.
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

        // Null on both sides counts as unchanged, and a null edited value against a stored one
        // counts as changed. A stored null with edited text falls through to the equals test
        // below, which reports it as changed.
        String nodeValue = getRealComponentValue();
        if ((m_snmpMibNodeValue == null) && (nodeValue == null)) {
            return false;
        } else if ((m_snmpMibNodeValue != null) && (nodeValue == null)) {
            return true;
        }

        if (!nodeValue.equals(m_snmpMibNodeValue)) {
            return true;
        }

        return false;
    }

    /**
     * Applies the same tests as isChanged but without the null guards. Outside extended style it
     * returns the inherited result instead.
     */
    public boolean isChanged_bak() {
        if (false == isUseExtendSytle()) {
            return super.isChanged();
        }

        // "readOnly" check whether need to save the value to DB.
        if ((isReadonlyMibNode(m_snmpMibNodeInfo) == true)
            && (m_isReadonly == true)) {
            return false;
        }

        if (m_snmpMibNodeInfo.getStringValue("AlwaysSave").equalsIgnoreCase("true")) {
            return true;
        }

        String nodeValue = getRealComponentValue();

        if (!nodeValue.equals(m_snmpMibNodeValue)) {
            return true;
        }

        return false;
    }

    /**
     * @desc 获取正则表达式去掉空格后IP地址编辑框的值（去掉输入空格后的文本值）
     * @return
     */
    public String getRealComponentValue() {
        try {
            Document d = ((JIPTextField)m_itemValueComponent).getDocument();
            String str = d.getText(0, d.getLength());
            str = str.replaceAll(" ", "");
            return str;
        } catch (Exception e) {
            DumpUtil.debug(e);
            return null;
        }
    }

    public String getComponentValue() {
        return ((JIPTextField)m_itemValueComponent).getText();
    }

    /**
     * In extended style, the document is read and stripped only when getText returns null;
     * otherwise the getText result is returned as it is.
     */
    private String getComponentValue_bak() {
        try {
            String str = ((JIPTextField)m_itemValueComponent).getText();
            if (false == isUseExtendSytle()) {
                return str;
            }
            if (str != null) {
                return str;
            }
            Document d = ((JIPTextField)m_itemValueComponent).getDocument();
            str = d.getText(0, d.getLength());
            str = str.replaceAll(" ", "");
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
