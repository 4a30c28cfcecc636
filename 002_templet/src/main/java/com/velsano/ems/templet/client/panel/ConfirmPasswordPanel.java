/*
 * Password-field panel for an SNMP MIB node that asks for a second entry of a changed password
 * before it validates. m_strConfirm holds the last accepted value and is seeded by
 * setComponentValue, so a loaded or already confirmed password passes checkUI without prompting.
 * Any other value opens a confirmation dialog on the enclosing window.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.dialog.ConfirmPasswordDialog;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPasswordField;

public class ConfirmPasswordPanel extends SnmpMibNodePanel
{

    protected String m_strConfirm = null;

    public ConfirmPasswordPanel()
    {
        m_itemValueComponent = new JPasswordField();

    }

    /**
     * 为SNMP MIB节点值输入组件（枚举）设置监听事件, 子类如需下拉框监听事件，则需要重载该方法
     */
    public void addListener()
    {
        //do nothing
    }

    /**
     * 为SNMP MIB节点值输入组件（枚举）设置允许选择的枚举值 仅增加允许的枚举值
     */
    public void setEnumValue()
    {
        //do nothing
    }

    public void setComponentValue(String nodeValue)
    {
        m_strConfirm = nodeValue;
        ((JPasswordField) m_itemValueComponent).setText(nodeValue);
    }

    public String getComponentValue()
    {
        // getPassword returns a char array, and String.valueOf turns it into a String for the
        // comparisons in checkUI.
        return String.valueOf(((JPasswordField) m_itemValueComponent).getPassword());
    }

    public void setReadonly(boolean isReadonly)
    {
        ((JPasswordField) m_itemValueComponent).setEditable(!isReadonly);
        m_isReadonly = isReadonly;
    }

    public boolean checkUI(com.velsano.nms.platform.cnet.ObjService osResult)
    {
        //如果节点为空则不做任何处理
        if (m_snmpMibNodeInfo == null)
        {
            return true;
        }
        //格式验证，如为只读节点则禁止验证
        if (m_isReadonly)
        {
            DumpUtil.debug("--------> [" + this.getLogicName() + "] : readOnly node, Valid...");
            return true;
        }

        Window window = Utilities.getWindowForComponent(this);
        ConfirmPasswordDialog dialig = null;
        String nodeValue = this.getComponentValue();
        // The value is unchanged since it was last seeded or confirmed, so no dialog is shown.
        if (nodeValue.equals(m_strConfirm))
        {
            return true;
        }
        // The dialog needs its owner's type, so the enclosing window is cast to Frame, or
        // otherwise to Dialog.
        if (window instanceof Frame)
        {
            dialig = new ConfirmPasswordDialog((Frame) window, this.m_commandContext, this);
        }
        else
        {
            dialig = new ConfirmPasswordDialog((Dialog) window, this.m_commandContext, this);
        }
        // m_strConfirm takes whatever was typed in the dialog, even on mismatch. For example,
        // field "abc" and dialog "abd" fail now, and the next check prompts again unless the field
        // is changed to "abd".
        m_strConfirm = dialig.getConfirmString();
        if (nodeValue.equals(m_strConfirm))
        {
            m_strConfirm = nodeValue;
            return true;
        }
        else
        {
            //显示格式非法
            Poster.info(window, this.getLabel() + " " + Utilities.getResource(Resource.RESOURCE, "ValueInvalid"));
            // After the user is told the value is invalid, false reports the node as failing
            // validation to the caller of checkUI.
            return false;
        }
    }
}
