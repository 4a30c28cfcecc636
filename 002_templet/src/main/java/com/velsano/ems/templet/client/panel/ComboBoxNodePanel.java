/*
 * Swing combo box panel for an enumerated SNMP MIB node. Its items are the display labels from the
 * node's EnumValue table, while the node value itself is the table key. setEnumValue fills the
 * list, filtered by the node's EnableList or DisableList. setComponentValue maps a key to its
 * label for display, and getComponentValue maps the selected label back to a key. Once addListener
 * registers the panel, each action from the combo box runs the node's enabler on the sibling
 * panels with the current key and, in extended style, calls itemValueChanged.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.MibNodeEnabler;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.NumberStingSort;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.border.Border;

public class ComboBoxNodePanel extends SnmpMibNodePanel implements ActionListener
{

    Border m_defaultBorder = null;

    public ComboBoxNodePanel()
    {

        m_itemValueComponent = new JComboBox();
    }

    /**
     * 为SNMP MIB节点值输入组件（枚举）设置监听事件, 子类如需下拉框监听事件，则需要重载该方法
     */
    public void addListener()
    {
        ((JComboBox) m_itemValueComponent).addActionListener(this);
    }

    /**
     * 为SNMP MIB节点值输入组件（枚举）设置允许选择的枚举值 仅增加允许的枚举值
     */
    public void setEnumValue()
    {

        //获取定义了的枚举值集合
        ObjService enumObject = m_snmpMibNodeInfo.objectAt("EnumValue", 0);
        // Keys are collected into a NumberStingSort, so the items follow its ordering rather than
        // the hashtable's unspecified key order.
        NumberStingSort list = new NumberStingSort();
        for (Enumeration e = enumObject.getCurrentHashtable().keys(); e.hasMoreElements(); )
        {
            String enumKey = (String) e.nextElement();
            list.add(enumKey);
        }
        Vector enmuValues = list.getObjects();
        //获取节点定义的 有效枚举值范围
        String strEnableValue = m_snmpMibNodeInfo.getStringValue("EnableList");
        //获取节点定义的 无效枚举值范围
        String strDisableValue = m_snmpMibNodeInfo.getStringValue("DisableList");

        //如果 有效枚举值范围 和 无效枚举值范围 都未定义则 默认全部定义的枚举值
        if (strEnableValue.equals("") && strDisableValue.equals(""))
        {
            for (int i = 0; i < enmuValues.size(); i++)
            {
                String enumKey = (String) enmuValues.get(i);
                String enumValue = enumObject.getStringValue(enumKey);
                ((JComboBox) m_itemValueComponent).addItem(enumValue);
            }
        }
        //如果定义了 有效枚举值范围
        else if (!strEnableValue.equals(""))
        {
            //定义有效值集合
            ObjService enableKeys = new ObjService();
            //对于定义了的有效值  如果定义了枚举值则加入下拉框
            //解析数字字符串
            String[] strEnableValueList = ExtendNumberList.getNumberStringList(strEnableValue);
            //根据有效值范围 设置可以加入下拉框的枚举值
            for (int i = 0; i < strEnableValueList.length; i++)
            {
                // ObjService serves as a set here: each listed key maps to "yes", and listed keys
                // absent from EnumValue never match below. For example, EnableList parsed to 1,3
                // with enum keys 1,2,3 adds only the labels of 1 and 3.
                enableKeys.setValue(strEnableValueList[i], "yes");
            }
            //根据可变值集合 和 有效值集合添加下拉框
            for (int i = 0; i < enmuValues.size(); i++)
            {
                String enumKey = (String) enmuValues.get(i);
                String enumValue = enumObject.getStringValue(enumKey);
                String strIsEnable = enableKeys.getStringValue(enumKey);
                if (strIsEnable.equalsIgnoreCase("yes"))
                {
                    ((JComboBox) m_itemValueComponent).addItem(enumValue);
                }
            }
        }
        //如果定义无有效枚举值范围
        else if (!strDisableValue.equalsIgnoreCase(""))
        {
            //定义禁止集合
            ObjService disableValue = new ObjService();
            //根据定义的禁止枚举范围解析
            String[] strDisableValueList = ExtendNumberList.getNumberStringList(strDisableValue);
            //根据禁止枚举范围 设置无效值集合
            for (int i = 0; i < strDisableValueList.length; i++)
            {
                // DisableList is read only when EnableList is empty, because a non-empty
                // EnableList takes the earlier branch and DisableList is then ignored.
                disableValue.setValue(strDisableValueList[i], "yes");
            }
            //根据可变值集合 和 无效值集合添加下拉框
            for (int i = 0; i < enmuValues.size(); i++)
            {
                String enumKey = (String) enmuValues.get(i);
                String enumValue = enumObject.getStringValue(enumKey);
                String strIsEnable = disableValue.getStringValue(enumKey);
                // The test is inverted here: a key is shown unless it was marked. With DisableList
                // 2 and keys 1,2,3, the labels of 1 and 3 are added.
                if (!strIsEnable.equalsIgnoreCase("yes"))
                {
                    ((JComboBox) m_itemValueComponent).addItem(enumValue);
                }
            }
        }
    }

    /**
     * 获取SNMP组件的显示值(从组件的视图中取界面值)
     */
    public String getValueText()
    {
        // Returns the label, not the key. With nothing selected, getSelectedItem returns null and
        // the toString call throws.
        return ((JComboBox) m_itemValueComponent).getSelectedItem().toString();
    }

    /**
     * 为SNMP MIB节点值输入组件（枚举）设置值
     *
     * @param nodeValue 枚举值
     */
    public void setComponentValue(String nodeValue)
    {

        // Only the text "true", in any letter case, turns on N/A mode for unknown values.
        String strUseNa = m_snmpMibNodeInfo.getStringValue("UseNA");
        boolean isUseNa = false;
        if (strUseNa.equalsIgnoreCase("true"))
        {
            isUseNa = true;
        }

        ObjService enumObject = m_snmpMibNodeInfo.objectAt("EnumValue", 0);
        boolean bIsValid = false;
        // Linear search by key. A key whose label was filtered out by setEnumValue still counts as
        // valid, but setSelectedItem on a non-editable combo leaves the selection unchanged for a
        // label that is not in the list.
        for (Enumeration e = enumObject.getCurrentHashtable().keys(); e.hasMoreElements(); )
        {
            String enumKey = (String) e.nextElement();
            String enumValue = enumObject.getStringValue(enumKey);
            if (enumKey.equals(nodeValue))
            {
                ((JComboBox) m_itemValueComponent).setSelectedItem(enumValue);
                bIsValid = true;
                break;
            }
        }
        if (!bIsValid)
        {

            // An unknown value gets a placeholder item: the UNDEFINED_VALUE resource text followed
            // by the raw value, e.g. value 9 gives that text plus "9". In UseNA mode the
            // placeholder is "N/A" instead.
            int iItemCount = ((JComboBox) m_itemValueComponent).getItemCount();
            boolean invalidValueAdded = false;
            String label = Utilities.getResource(Resource.RESOURCE, "UNDEFINED_VALUE");
            String newItemValue = label + nodeValue;
            if (isUseNa)
            {
                newItemValue = "N/A";
            }
            // Scanning the existing items means repeated calls with the same unknown value, or
            // several unknowns in N/A mode, add the placeholder only once.
            for (int i = 0; i < iItemCount; i++)
            {
                if (((JComboBox) m_itemValueComponent).getItemAt(i).equals(newItemValue))
                {
                    invalidValueAdded = true;
                    break;
                }
            }

            if (!invalidValueAdded)
            {
                ((JComboBox) m_itemValueComponent).addItem(newItemValue);
            }

            ((JComboBox) m_itemValueComponent).setSelectedItem(newItemValue);
        }
    }

    /**
     * 根据SNMP MIB节点值输入组件（枚举）获取当前枚举值
     *
     * @return 当前枚举值
     */
    public String getComponentValue()
    {
        ObjService enumObject = m_snmpMibNodeInfo.objectAt("EnumValue", 0);
        // Reverse lookup from label to key. The cast assumes the items are Strings.
        String selectValue = (String) ((JComboBox) m_itemValueComponent).getSelectedItem();
        for (Enumeration e = enumObject.getCurrentHashtable().keys(); e.hasMoreElements(); )
        {
            String enumKey = (String) e.nextElement();
            String enumValue = enumObject.getStringValue(enumKey);
            if (enumValue.equals(selectValue))
            {
                return enumKey;
            }
        }

        // Reached when the selection is a placeholder added by setComponentValue, so callers
        // receive this literal instead of a key. If two keys share a label, the key the hashtable
        // enumerates first is returned.
        return "Error.";
    }

    /**
     * 将SNMP组件设置成只读特性
     *
     * @param isReadonly 是否只读
     */
    public void setReadonly(boolean isReadonly)
    {
        ((JComboBox) m_itemValueComponent).setEnabled(!isReadonly);
        m_isReadonly = isReadonly;
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Only events from this panel's own combo box are handled. The enabler gets the sibling
        // panel list together with the key, not the displayed label.
        if (source == m_itemValueComponent)
        {
            MibNodeEnabler enabler = MibNodeEnabler.getMibNodeEnabler(this, m_snmpMibNodeInfo);
            if (enabler != null)
            {
                enabler.execute(m_mibNodePanelVector, getComponentValue());
            }

            if (this.isUseExtendSytle())
            {
                itemValueChanged();
            }
        }
    }
}
