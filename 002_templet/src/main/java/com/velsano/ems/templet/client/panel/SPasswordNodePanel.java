/*
 * Edits a node value in a masked password field and reads it back as a plain string. In extended
 * style, each key release reports a changed value through itemValueChanged.
 */
package com.velsano.ems.templet.client.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

public class SPasswordNodePanel extends SnmpMibNodePanel {

	public SPasswordNodePanel() {
		m_itemValueComponent = new JPasswordField();
	}


	public void addListener() {
		if (isUseExtendSytle()) {
				KeyAdapter adapter = new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					itemValueChanged();
				}
			};
			((JPasswordField) m_itemValueComponent).addKeyListener(adapter);
		}
	}

	public void setEnumValue() {
	}

	public void setComponentValue(String nodeValue) {
		((JPasswordField) m_itemValueComponent).setText(nodeValue);
	}

	public String getComponentValue() {
		// getPassword returns a char array, which is turned into a String here.
		return String.valueOf(((JPasswordField) m_itemValueComponent).getPassword());
	}

	public void setReadonly(boolean isReadonly) {
		((JPasswordField) m_itemValueComponent).setEditable(!isReadonly);
		m_isReadonly = isReadonly;
	}

}
