/*
 * Adds a row to the owning table panel from either a button or a menu item, both labelled with the
 * ADD resource. Both controls route through actionPerformed to onAdd. onAdd stops when the panel
 * refuses more rows and otherwise builds an AddTableRowDialog owned by the panel's window.
 */
package com.velsano.ems.templet.client.operator;

import com.velsano.ems.templet.client.dialog.AddTableRowDialog;
import com.velsano.ems.templet.client.panel.SnmpTablePanel;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class AddButtonOperator extends ButtonOperator {

	protected SnmpTablePanel m_tablePanel = null;

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if (object == m_btnCustom) {
			onAdd();
		} else if (object == m_menuItem) {
			onAdd();
		}
	}

	public void onAdd() {
		// 检查限制
		if (!m_tablePanel.canAdd()) {
			return;
		}
		AddTableRowDialog add = null;
		// Any owner that is not a Frame is cast to Dialog, so a Window of another kind throws
		// ClassCastException here.
		Window parent = Utilities.getWindowForComponent(m_tablePanel);
		if (parent instanceof Frame)
			add = new AddTableRowDialog((Frame) parent, m_tablePanel);
		else
			add = new AddTableRowDialog((Dialog) parent, m_tablePanel);
		// The dialog is released and then disposed as soon as its constructor returns.
		add.releaseDialog();
		add.dispose();
	}

	@Override
	public void init() {
		// Relies on setParent having been called with the table panel first, as getButtonOperator
		// does before init.
		m_tablePanel = (SnmpTablePanel) m_parent;
		m_btnCustom = new JButton(Utilities.getResource(Resource.RESOURCE,
				"ADD"));
		m_btnCustom.addActionListener(this);
		m_menuItem = new JExtendMenuItem(Utilities.getResource(
				Resource.RESOURCE, "ADD"));
		m_menuItem.addActionListener(this);
	}

	@Override
	public JButton getButton() {
		return m_btnCustom;
	}

	@Override
	public JMenuItem getMenuItem() {
		return m_menuItem;
	}
}
