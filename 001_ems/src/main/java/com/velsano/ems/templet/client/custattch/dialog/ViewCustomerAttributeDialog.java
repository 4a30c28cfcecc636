/*
 * Provides a modal, read-only dialog that shows one row of the tree table at a time in a disabled
 * CustomerAttributePanel. Previous and Next step through the rows. initResourcesList picks the
 * starting row: the first selected leaf, or else the first leaf. After that, onLast and onNext
 * move currentviewrowindex and call changeData. changeData clamps the index to the table's rows,
 * switches the two buttons on or off at the ends, and redraws the panel.
 */
package com.velsano.ems.templet.client.custattch.dialog;

import com.velsano.ems.platform.util.FrameworkConstants;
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

public class ViewCustomerAttributeDialog extends JExtendDialog implements
		ActionListener, FrameworkConstants {

	/**
	 * Shared by initResourcesList, which sets the starting row, and by onLast and onNext, which
	 * move it before changeData clamps it.
	 */
	private int currentviewrowindex = 0;

	private CustomerAttributePanel customerAttributePanel;

	private RSCustomerTreeTable rsCustomerTreeTable;

	private JPanel buttonPanel = new JPanel();

	private JExtendButton saveBtn = new JExtendButton(ResourceManager.getString(
			"EMS_FWK", "button.save"));

	private JExtendButton closeBtn = new JExtendButton(ResourceManager
			.getString(moduleRB, "btn.CLOSE"));

	private JExtendButton lastBtn = new JExtendButton(ResourceManager.getString(
			"EMS_FWK", "button.last"));

	private JExtendButton nextBtn = new JExtendButton(ResourceManager.getString(
			"EMS_FWK", "button.next"));

	public ViewCustomerAttributeDialog(Dialog owner,
			RSCustomerTreeTable rsCustomerTreeTable) {
		super(owner);
		this.rsCustomerTreeTable = rsCustomerTreeTable;

		init();
	}
	
	public ViewCustomerAttributeDialog(Frame owner,
			RSCustomerTreeTable rsCustomerTreeTable) {
		super(owner);
		this.rsCustomerTreeTable = rsCustomerTreeTable;

		init();
	}

	private void init() {
		// 用户属性面板
		customerAttributePanel = new CustomerAttributePanel(true);
		setLayout(new BorderLayout());
		add(customerAttributePanel, BorderLayout.CENTER);

		// 按钮面板
		buttonPanel.setLayout(new GridBagLayout());

		// Previous, Next, Save and Close fill grid rows 0 to 3 of column 1. The first button gets
		// a 10-pixel top inset and the others 5.
		buttonPanel.add(lastBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 8, 3, 10), 0, 0));

		buttonPanel.add(nextBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 8, 3, 10), 0, 0));

		buttonPanel.add(saveBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 8, 3, 10), 0, 0));

		buttonPanel.add(closeBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 8, 3, 10), 0, 0));

		JPanel north = new JPanel(new BorderLayout());
		north.add(buttonPanel, BorderLayout.NORTH);
		add(north, BorderLayout.EAST);

		// 只读查看
		customerAttributePanel.setComponentEnable(false);

		lastBtn.addActionListener(this);

		nextBtn.addActionListener(this);

		closeBtn.addActionListener(this);

		setModal(true);
	}

	/**
	 * These are separate ifs, but each button is a distinct object, so each click runs at most one
	 * handler.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == closeBtn) {
			this.dispose();
		}

		if (e.getSource() == lastBtn) {
			onLast();
		}

		if (e.getSource() == nextBtn) {
			onNext();
		}
	}

	/**
	 * 上一个
	 */
	private void onLast() {
		// Stepping back from row 0 gives -1, which changeData resets to 0 and disables Previous.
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
		// Example with 6 rows: from index 4, Next makes it 5, and 5 >= 5 disables Next and keeps
		// the index at 5. Previous then makes it 4, which enables Next again.
		if (currentviewrowindex >= rsCustomerTreeTable.getModel().getRowCount() - 1) {
			nextBtn.setEnabled(false);
			currentviewrowindex = rsCustomerTreeTable.getModel().getRowCount() - 1;
		}
		else {
			nextBtn.setEnabled(true);
		}

		// This check runs after the top clamp, so with an empty model the -1 set above is raised
		// back to 0.
		if (currentviewrowindex <= 0) {
			lastBtn.setEnabled(false);
			currentviewrowindex = 0;
		}
		else {
			lastBtn.setEnabled(true);
		}

		// Redraws the panel from the clamped row of the same table.
		customerAttributePanel.setData(rsCustomerTreeTable, currentviewrowindex);

	}

	public void initResourcesList() {
		// A selected-leaf row of -1 means no leaf is selected. For example, if selectedrow is -1
		// and firstleafrow is 2, viewing starts at row 2.
		int selectedrow = rsCustomerTreeTable.getTableRowOfFirstSelectedTreeLeaf();
		int firstleafrow = rsCustomerTreeTable.getTableRowOfFirstTreeLeaf();
		if(selectedrow == -1) {
			currentviewrowindex = firstleafrow;
			customerAttributePanel.setData(rsCustomerTreeTable, firstleafrow);
		}
		else {
			currentviewrowindex = selectedrow;
			customerAttributePanel.setData(rsCustomerTreeTable, selectedrow);
		}
		
		System.out.println(selectedrow);
		System.out.println(firstleafrow);
	}

	/**
	 * Detaches this dialog as a listener and removes Save from the button column.
	 */
	public void removeSaveBtn() {
		saveBtn.removeActionListener(this);
		buttonPanel.remove(saveBtn);
	}
}
