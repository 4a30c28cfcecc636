/*
 * Provides a modal dialog for editing a customer's attributes. It places an editable
 * CustomerAttributePanel in the center and a column of Save and Close buttons on the right. The
 * constructor stores the shared tree table and then builds the layout. Save is handled by a
 * SaveRsCustomerAttachAction that is given the same table and panel. Close is handled by
 * actionPerformed, which disposes the dialog. Callers fill the panel through initResourcesList
 * before showing the dialog.
 */
package com.velsano.ems.templet.client.custattch.dialog;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.custattch.action.SaveRsCustomerAttachAction;
import com.velsano.ems.templet.client.custattch.panel.CustomerAttributePanel;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class EditCustomerAttributeDialog extends JExtendDialog implements
		ActionListener, FrameworkConstants {

	/**
	 * Row index into the tree table's model. changeData keeps it within 0 to rowCount-1 before
	 * passing it to the panel.
	 */
	private int currentviewrowindex = 0;

	private CustomerAttributePanel customerAttributePanel;

	private RSCustomerTreeTable rsCustomerTreeTable;

	public CustomerAttributePanel getCustomerAttributePanel() {
		return customerAttributePanel;
	}

	private JPanel buttonPanel = new JPanel();

	private JExtendButton saveBtn = new JExtendButton(ResourceManager.getString(
			"EMS_FWK", "button.save"));

	private JExtendButton closeBtn = new JExtendButton(ResourceManager
			.getString(moduleRB, "btn.CLOSE"));

	private JExtendButton lastBtn = new JExtendButton(ResourceManager.getString(
			"EMS_FWK", "button.last"));

	private JExtendButton nextBtn = new JExtendButton(ResourceManager.getString(
			"EMS_FWK", "button.next"));

	public EditCustomerAttributeDialog(Dialog owner, RSCustomerTreeTable rsCustomerTreeTable, boolean isCombox) {
		super(owner);

		// The table must be stored before init runs, because init passes this field to the save
		// action; in the other order the action would receive null.
		this.rsCustomerTreeTable = rsCustomerTreeTable;
		init(isCombox);
	}
	
	public EditCustomerAttributeDialog(Frame owner, RSCustomerTreeTable rsCustomerTreeTable, boolean isCombox) {
		super(owner);

		this.rsCustomerTreeTable = rsCustomerTreeTable;
		init(isCombox);
	}

	private void init(boolean isCombox) {
		// 用户属性面板
		customerAttributePanel = new CustomerAttributePanel(isCombox);
		setLayout(new BorderLayout());
		add(customerAttributePanel, BorderLayout.CENTER);

		// 按钮面板
		buttonPanel.setLayout(new GridBagLayout());

		// Save goes in grid row 2 and Close in row 3 of column 1, which stacks them in one column.
		// The insets are 5 top, 8 left, 3 bottom and 10 right, and NONE keeps each button at its
		// natural size.
		buttonPanel.add(saveBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						8, 3, 10), 0, 0));

		buttonPanel.add(closeBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						8, 3, 10), 0, 0));

		// Putting the button panel in NORTH of a wrapper keeps the buttons at the top of the east
		// side instead of letting them spread down its height.
		JPanel north = new JPanel(new BorderLayout());
		north.add(buttonPanel, BorderLayout.NORTH);
		add(north, BorderLayout.EAST);

		// 绑定处理器
		saveBtn.addActionListener(new SaveRsCustomerAttachAction(
				rsCustomerTreeTable, customerAttributePanel));
		
		closeBtn.addActionListener(this);

		
		// 属性面板可编辑
		customerAttributePanel.setComponentEnable(true);

		// Because the dialog is modal, the caller's setVisible(true) blocks until the dialog is
		// disposed.
		setModal(true);
	}

	public void actionPerformed(ActionEvent e) {

		// Only Close is handled here; Save has its own listener.
		if (e.getSource() == closeBtn) {
			this.dispose();
		}
	}

	/**
	 * 上一个
	 */
	private void onLast() {
		currentviewrowindex--;
		changeData();
	}

	/**
	 * 下一个
	 */
	private void onNext() {
		currentviewrowindex++;
		changeData();
	}

	/**
	 * 改变显示数据
	 */
	private void changeData() {
		// This clamps the index at the top. For example, with 5 rows an index of 5 meets 5 >= 4,
		// so Next is disabled and the index becomes 4. With 0 rows the index becomes -1, and the
		// next check resets it to 0.
		if (currentviewrowindex >= rsCustomerTreeTable.getModel().getRowCount() - 1) {
			nextBtn.setEnabled(false);
			currentviewrowindex = rsCustomerTreeTable.getModel().getRowCount() - 1;
		}
		else {
			nextBtn.setEnabled(true);
		}

		if (currentviewrowindex <= 0) {
			lastBtn.setEnabled(false);
			currentviewrowindex = 0;
		}
		else {
			lastBtn.setEnabled(true);
		}

		customerAttributePanel.setData(rsCustomerTreeTable, currentviewrowindex);

	}

	public void initResourcesList() {

		// Loads the panel from the whole table through the one-argument setData, without picking a
		// row index.
		customerAttributePanel.setData(rsCustomerTreeTable);

	}

	/**
	 * Detaches this dialog as a listener and removes Save from the button column, which leaves
	 * only Close.
	 */
	public void removeSaveBtn() {
		saveBtn.removeActionListener(this);
		buttonPanel.remove(saveBtn);
	}
}
