/*
 * Builds an Add button and a matching menu item for a table panel, and enables both only when the
 * security center grants write permission. init casts the inherited m_parent to SnmpTablePanel,
 * creates both widgets with a localized label, registers this operator as their listener and then
 * applies the permission check.
 */
package com.velsano.ems.platform.client.operator;

import com.velsano.ems.templet.client.operator.ButtonOperator;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class AddButtonOperator extends ButtonOperator {

	protected SnmpTablePanel m_tablePanel = null;

	/**
	 * Builds a DefaultOperator from fixed codes and asks the shared SecurityCenter to validate it;
	 * the result is recomputed on each call, not cached.
	 */
	public boolean canWrite() {
		DefaultOperator operator = new DefaultOperator(20, 2);
		boolean canwrite = SecurityCenter.getInstance().validate(operator);

		return canwrite;
	}

	/**
	 * The parameters shadow the inherited fields of the same name. Nothing changes unless both
	 * widgets exist, so the button and menu item always end up with the same enabled state.
	 */
	public void validMenuBtn(JMenuItem m_menuItem, JButton m_btnCustom) {
		if ((m_menuItem == null) || (m_btnCustom == null)) {
			return;
		}
		boolean canWriteorNot = canWrite();
		m_menuItem.setEnabled(canWriteorNot);
		m_btnCustom.setEnabled(canWriteorNot);
	}

	public void init() {
		m_tablePanel = (SnmpTablePanel) m_parent;

		m_btnCustom = new JButton(Utilities.getResource(Resource.RESOURCE,
				"ADD"));
		m_btnCustom.addActionListener(this);

		m_menuItem = new JExtendMenuItem(Utilities.getResource(
				Resource.RESOURCE, "ADD"));
		m_menuItem.addActionListener(this);

		// Runs last so the check acts on fully built widgets; until then both stay enabled, as
		// Swing components are by default.
		validMenuBtn(m_menuItem, m_btnCustom);
	}

	public void actionPerformed(ActionEvent e) {

	}

	@Override
	public JButton getButton() {

		return null;
	}

	public JMenuItem getMenuItem() {

		return null;
	}
}
