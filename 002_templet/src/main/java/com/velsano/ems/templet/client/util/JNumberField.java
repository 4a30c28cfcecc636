/*
 * Text field whose document is the platform NumberDocument, installed in the constructor, so that
 * document filters all typed input.
 */
package com.velsano.ems.templet.client.util;

import javax.swing.JTextField;

public class JNumberField extends JTextField {

	protected com.velsano.nms.platform.client.ui.text.NumberDocument m_Document = new com.velsano.nms.platform.client.ui.text.NumberDocument();

	public JNumberField() {
		setDocument(m_Document);
	}

	public String getText() {
		return super.getText();
	}
}
