/*
 * Restricts an enumerated combo box to the keys named in the node's "OperableList", then lets the
 * parent combo box panel select the value. setComponentValue first asks the enclosing table row's
 * table how many rows are selected. It then moves the current value's label to the end of the box
 * and removes labels whose keys are not operable. Only after that does it call
 * super.setComponentValue, so the parent selects from the narrowed list.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.util.ExtendNumberList;
import com.velsano.ems.templet.util.NumberStingSort;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

public class OperableComboBoxNodePanel extends ComboBoxNodePanel {

    public OperableComboBoxNodePanel() {
    }

    public void setComponentValue(String nodeValue) {
        // True when more than one table row is selected. A multi-row edit must not keep a value
        // just because one row happens to hold it.
        boolean isMultiSelection = false;
        try{
            // A failed cast or lookup anywhere in this chain is caught below and treated as a
            // single-row edit.
            TableRowPanel tableRowPanel= (TableRowPanel) getParentComponent();
            SnmpTablePanel tablePanel = tableRowPanel.getSnmpTablePanel();
            int iSelected = tablePanel.getSelectedRow().size();
            if(iSelected>1){
                isMultiSelection = true;
            }else {
                isMultiSelection = false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            isMultiSelection = false;
        }
        // The "EnumValue" table maps each enum key to the label shown in the box.
        ObjService enumObject = (ObjService) m_snmpMibNodeInfo.objectAt(
                "EnumValue", 0);
        NumberStingSort list = new NumberStingSort();

        for (Enumeration e = enumObject.getCurrentHashtable().keys(); e
                .hasMoreElements();) {
            String enumKey = (String) e.nextElement();
            list.add(enumKey);
        }

        // The key order comes from NumberStingSort.getObjects, and that is the order the filter
        // pass checks them in.
        Vector enmuValues = list.getObjects();

        // Move the current value's item to the end of the combo box
        for (Enumeration e  = enumObject.getCurrentHashtable().keys(); e
                .hasMoreElements();) {
            String enumKey = (String) e.nextElement();
            String enumValue = enumObject.getStringValue(enumKey);
            // Only the first matching key is handled. If nodeValue matches no key, nothing is
            // moved.
            if (enumKey.equals(nodeValue)) {
                ((JComboBox) this.m_itemValueComponent)
                        .removeItem(enumValue);
                ((JComboBox) this.m_itemValueComponent).addItem(enumValue);
                break;
            }
        }

        String strOperableValue = m_snmpMibNodeInfo.getStringValue(
                "OperableList");

        // An empty OperableList leaves every item in the box.
        if (!strOperableValue.equals("")) {
            ObjService operableKeys = new ObjService();

            String[] strOperableValueList = ExtendNumberList
                    .getNumberStringList(strOperableValue);

            for (int i = 0; i < strOperableValueList.length; i++) {
                operableKeys.setValue(strOperableValueList[i], "yes");
            }

            // Drop non-operable items; the current value is kept unless several rows are edited at once
            for (int i = 0; i < enmuValues.size(); i++) {
                String enumKey = (String) enmuValues.get(i);
                String enumValue = enumObject.getStringValue(enumKey);
                String strIsEnable = operableKeys.getStringValue(enumKey);
                // Example: OperableList gives keys 1 and 2, and nodeValue is 3. With one row
                // selected, label 3 stays so the current value can still be shown. With several
                // rows selected on an editable panel, label 3 is removed.
                if (isMultiSelection && !m_isReadonly){
                    if (!strIsEnable.equalsIgnoreCase("yes")) {
                        ((JComboBox) m_itemValueComponent)
                                .removeItem(enumValue);
                    }
                } else  if (!strIsEnable.equalsIgnoreCase("yes") && !enumKey.equalsIgnoreCase(nodeValue)) {
                    ((JComboBox) m_itemValueComponent)
                            .removeItem(enumValue);
                }
            }
        }
        super.setComponentValue(nodeValue);
    }
}
