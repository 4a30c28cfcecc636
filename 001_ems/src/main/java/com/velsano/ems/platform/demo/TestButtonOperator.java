/*
 * Supplies a button labelled "test" whose click shows an info message on the main frame's active
 * window. init must run before getButton, which otherwise returns null, and no menu item is
 * offered.
 */
package com.velsano.ems.platform.demo;

import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class TestButtonOperator extends ButtonOperator {
	JButton button;
	public void actionPerformed(ActionEvent event) {
		Poster.info(MainFrame.getInstance().getActivatedWindow(), "TestButtonOperator actionPerformed()...");
	}
	
	@Override
	public JButton getButton() {
		return button;
	}

	public JMenuItem getMenuItem() {
		return null;
	}

	public void init() {
		m_commandContext.getCurrentResourceBundle();
		button = new JButton("test");
		button.addActionListener(this);
	}

}
