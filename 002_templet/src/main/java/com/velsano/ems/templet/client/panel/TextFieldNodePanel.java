/*
 * Node panel backed by a JTextField: values are read and written as its text, read-only maps to
 * editability, and in extended style each key release reports a value change.
 */
package com.velsano.ems.templet.client.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class TextFieldNodePanel extends SnmpMibNodePanel{
	protected KeyAdapter adapter = null;
	private boolean isCleared = false;
	public TextFieldNodePanel() {
		super();
		m_itemValueComponent = new JTextField();

	}

	/**
	 * The key listener is attached only in extended style.
	 */
	public void addListener() {

		if (isUseExtendSytle()) {
			
			adapter = new KeyAdapter() {
				public void keyReleased(KeyEvent keyevent) {
					itemValueChanged();
				}
			};
			m_itemValueComponent.addKeyListener(adapter);
		}
	}
	
	/**
	 * Detaches the field from its container and drops the key listener before the base cleanup;
	 * isCleared turns repeat calls into no-ops.
	 */
	public void destroyPanel(){
		if(isCleared)return;
		m_itemValueComponent.getParent().remove(m_itemValueComponent);
		if(adapter!=null){
			m_itemValueComponent.removeKeyListener(adapter);
			adapter = null;
		}
		super.destroyPanel();
		isCleared = true;
	}

	public void setEnumValue() {
	}

	public void setComponentValue(final String nodeValue_) {
		((JTextField)m_itemValueComponent).setText(nodeValue_);
	}
	public String getComponentValue() {
		return ((JTextField)m_itemValueComponent).getText();
	}

	/**
	 * The custom button follows read-only only when an operator exists and is not marked enabled
	 * at read-only.
	 */
	public void setReadonly(boolean isReadonly) {
		((JTextField)m_itemValueComponent).setEditable(!isReadonly);
		if (btnOperator != null&& !btnOperator.isEnableAtRonly()&&m_btnCustom!=null) {
			m_btnCustom.setEnabled(!isReadonly);
		}
		m_isReadonly = isReadonly;
	}
}
