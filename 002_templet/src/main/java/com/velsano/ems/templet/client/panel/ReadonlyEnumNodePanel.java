/*
 * Displays an enumerated node's value as plain label text in a text field instead of a chooser.
 * setComponentValue turns the key into its label. getComponentValue turns the shown text back into
 * a key by searching the "EnumValue" table. No listeners or list items are built.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JTextField;
import javax.swing.border.Border;

public class ReadonlyEnumNodePanel extends SnmpMibNodePanel implements
		ActionListener {
	Border m_defaultBorder = null;

	public ReadonlyEnumNodePanel() {
		m_itemValueComponent = new JTextField();

	}

	public void actionPerformed(ActionEvent event) {

	}

	public void addListener() {
	}

	public String getValueText() {
		return ((JTextField) m_itemValueComponent).getText();

	}

	/**
	 * A key missing from the enum table shows the undefined-value resource text followed by the
	 * key. When "UseNA" is true it shows "N/A" instead. Example: key 9 with no entry and UseNA
	 * true displays N/A.
	 */
	public void setComponentValue(String nodeValue) {
		String strUseNa = m_snmpMibNodeInfo.getStringValue("UseNA");
		boolean isUseNa = false;
		if (strUseNa.equalsIgnoreCase("true")) {
			isUseNa = true;
		}
		ObjService enumObject = (ObjService) m_snmpMibNodeInfo.objectAt(
				"EnumValue", 0);
		boolean bIsValid = false;
		Enumeration e = enumObject.getCurrentHashtable().keys();
		for (; e.hasMoreElements();) {
			String enumKey = (String) e.nextElement();
			String enumValue = enumObject.getStringValue(enumKey);
			if (enumKey.equals(nodeValue)) {
				((JTextField) m_itemValueComponent).setText(enumValue);
				bIsValid = true;
				break;
			}
		}
		if (!bIsValid) {
			String newItemValue = Utilities.getResource(Resource.RESOURCE,
					"UNDEFINED_VALUE")
					+ nodeValue;
			if (isUseNa) {
				newItemValue = "N/A";
			}
			((JTextField) m_itemValueComponent).setText(newItemValue);
		}
	}

	/**
	 * Returns "Error." when the text matches no label, as after an undefined value or N/A was
	 * displayed.
	 */
	public String getComponentValue() {
		ObjService enumObject = (ObjService) m_snmpMibNodeInfo.objectAt(
				"EnumValue", 0);

		String selectValue = (String) ((JTextField) m_itemValueComponent)
				.getText();

		for (Enumeration e = enumObject.getCurrentHashtable().keys(); e
				.hasMoreElements();) {
			String enumKey = (String) e.nextElement();
			String enumValue = enumObject.getStringValue(enumKey);

			if (enumValue.equals(selectValue)) {
				return enumKey;
			}
		}

		return "Error.";
	}

	public void setEnumValue() {

	}

	/**
	 * Editability follows the flag, and the flag is also kept in m_isReadonly.
	 */
	public void setReadonly(boolean isReadonly) {
		((JTextField) m_itemValueComponent).setEditable(!isReadonly);
		m_isReadonly = isReadonly;
	}


}
