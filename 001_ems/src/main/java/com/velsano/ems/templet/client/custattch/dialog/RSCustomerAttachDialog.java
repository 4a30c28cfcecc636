/*
 * Builds a fixed-size modal dialog that shows the customer tree table for one URL, with a column
 * of action buttons on the right and Refresh/Close buttons along the bottom. Each constructor
 * stores the URL and then calls initView, which creates the tree table from that URL and wires
 * every button. Attach and detach are handled by separate action objects that receive the table.
 * View, edit, add, refresh and close are routed through actionPerformed, which opens child
 * attribute dialogs built from the same table.
 */
package com.velsano.ems.templet.client.custattch.dialog;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.custattch.action.AttachCustomerAction;
import com.velsano.ems.templet.client.custattch.action.DetachCustomerAction;
import com.velsano.ems.templet.client.custattch.panel.RSCustomerAttachPanel;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class RSCustomerAttachDialog extends JExtendDialog implements
		ActionListener, FrameworkConstants {
	// 树形资源列表
	private RSCustomerAttachPanel rsCustomerAttachPanel;

	/**
	 * Created in initView from url, then handed to the attach and detach actions and to every
	 * child dialog, so they all work on this single instance.
	 */
	private RSCustomerTreeTable rsCustomerTreeTable;

	// 所属URL
	private String url;

	// 连接按钮
	private JExtendButton attachedBtn = new JExtendButton(ResourceManager
			.getString("customer", "action.ATTACH"), ResourceManager.getIcon(
			"customer", "image.ATTACH"));

	// 断开连接按钮
	private JExtendButton detachedBtn = new JExtendButton(ResourceManager
			.getString("customer", "action.DETACH"), ResourceManager.getIcon(
			"customer", "image.DETACH"));

	// "查看用户"按钮
	private JExtendButton viewCustomerBtn = new JExtendButton(ResourceManager
			.getString(moduleRB, "label.customer.view"), ResourceManager
			.getIcon("customer", "image.OPEN_PROP_PANEL"));

	// "编辑用户"按钮
	private JExtendButton editCustomerBtn = new JExtendButton(ResourceManager
			.getString(moduleRB, "label.customer.editcus"), ResourceManager
			.getIcon("customer", "image.OPEN_PROP_PANEL"));

	// 添加客户
	private JExtendButton addCustomerBtn = new JExtendButton(ResourceManager
			.getString(moduleRB, "label.customer.addattache"), ResourceManager
			.getIcon("customer", "image.OPEN_PROP_PANEL"));

	/**
	 * Assigned only in initView; removeCloseBtn depends on it already existing.
	 */
	private JPanel bottomBtnPanel;

	// 关闭按钮
	private JButton closeBtn = new JButton(ResourceManager.getString(moduleRB,
			"btn.CLOSE"));

	private JButton refreshBtn = new JButton(ResourceManager.getString(
			moduleRB, "btn.REFRESH"));

	/**
	 * The url must be stored before initView runs, because initView builds the tree table from it.
	 */
	public RSCustomerAttachDialog(Dialog owner, String url) {
		super(owner);

		this.url = url;
		initView();
	}
	
	public RSCustomerAttachDialog(Frame owner, String url) {
		super(owner);

		this.url = url;
		initView();
	}

	public void initView() {

		// 初始化按钮面板
		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		// The first button gets a top inset of 10 and the later ones get 5, while gridy steps from
		// 0 to 4 so the five buttons stack in one column.
		gbc.insets = new Insets(10, 10, 0, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		buttonPanel.add(attachedBtn, gbc);

		gbc.gridy = 1;
		gbc.insets = new Insets(5, 10, 0, 10);
		buttonPanel.add(detachedBtn, gbc);

		gbc.gridy = 2;
		gbc.insets = new Insets(5, 10, 0, 10);
		buttonPanel.add(viewCustomerBtn, gbc);

		gbc.gridy = 3;
		gbc.insets = new Insets(5, 10, 0, 10);
		buttonPanel.add(editCustomerBtn, gbc);

		gbc.gridy = 4;
		gbc.insets = new Insets(5, 10, 0, 10);
		buttonPanel.add(addCustomerBtn, gbc);

		// Placing the button panel at NORTH keeps the buttons at their preferred height at the top
		// instead of stretching them down the side.
		JPanel right = new JPanel(new BorderLayout());
		right.add(buttonPanel, BorderLayout.NORTH);

		JPanel center = new JPanel(new BorderLayout());

		// 初始化树形资源列表
		rsCustomerTreeTable = new RSCustomerTreeTable(this.url);
		JScrollPane sp = new JScrollPane(rsCustomerTreeTable);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		center.add(sp, BorderLayout.CENTER);

		bottomBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomBtnPanel.add(refreshBtn);
		bottomBtnPanel.add(closeBtn);

		// 初始化对话框布局
		setLayout(new BorderLayout());
		add(center, BorderLayout.CENTER);
		add(right, BorderLayout.EAST);
		add(bottomBtnPanel, BorderLayout.SOUTH);

		attachedBtn.addActionListener(new AttachCustomerAction(
				rsCustomerTreeTable));
		
		detachedBtn.addActionListener(new DetachCustomerAction(
				rsCustomerTreeTable));
		
		viewCustomerBtn.addActionListener(this);
		
		editCustomerBtn.addActionListener(this);
		
		addCustomerBtn.addActionListener(this);

		//设置按钮的权限相关信息
		attachedBtn.setOperationID(19);
		detachedBtn.setOperationID(19);
		viewCustomerBtn.setOperationID(19);
		editCustomerBtn.setOperationID(19);
		addCustomerBtn.setOperationID(19);
		
		attachedBtn.setOperationType(2);
		detachedBtn.setOperationType(2);
		viewCustomerBtn.setOperationType(1);
		editCustomerBtn.setOperationType(2);
		addCustomerBtn.setOperationType(2);
		
		// Validation runs after each button's ID and type are set, so it sees those values.
		SecurityCenter.getInstance().validate(attachedBtn);
		SecurityCenter.getInstance().validate(detachedBtn);
		SecurityCenter.getInstance().validate(viewCustomerBtn);
		SecurityCenter.getInstance().validate(editCustomerBtn);
		SecurityCenter.getInstance().validate(addCustomerBtn);
		
		closeBtn.addActionListener(this);
		refreshBtn.addActionListener(this);

		setTitle(ResourceManager.getString(moduleRB, "title.customerattah"));
		setSize(900, 600);
		this.setResizable(false);
		// Being modal, setVisible on this dialog blocks its caller until it is disposed.
		setModal(true);
	}

	/**
	 * Reloads the tree table every time it is called, and not only once at construction.
	 */
	public void onDialogOpened() {
		rsCustomerTreeTable.refresh();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == closeBtn) {
			RSCustomerAttachDialog.this.dispose();
		}
		else if (source == refreshBtn) {
			rsCustomerTreeTable.refresh();
		}
		else if(source == viewCustomerBtn) {
			// The table is fully expanded before the child dialog is built from it; this happens
			// for view, edit and add alike.
			rsCustomerTreeTable.expandAll();
			
			ViewCustomerAttributeDialog dialog = new ViewCustomerAttributeDialog(
					RSCustomerAttachDialog.this, rsCustomerTreeTable);
			
			dialog.setTitle(ResourceManager.getString(moduleRB,
					"label.customer.view"));
			// View mode drops the save button, so the attribute dialog is display-only, and it is
			// opened even with nothing selected.
			dialog.removeSaveBtn();
			dialog.initResourcesList();
			dialog.setSize(800, 450);
			
			dialog.setVisible(true);
		}
		else if (source == editCustomerBtn) {
			
			// 如果未选中,不弹出修改面板,给出提示
			if (rsCustomerTreeTable.getSelectedTreeNodes().size() == 0) {
				Poster.info(rsCustomerTreeTable.getParent(), ResourceManager
						.getString("customer", "msg.NO_SELECTED_RESOURCE"));
				return;
			}
			else {
				rsCustomerTreeTable.expandAll();
				
				// Passing true here and false in the add branch is the only difference in how the
				// two modes build the dialog.
				EditCustomerAttributeDialog dialog = new EditCustomerAttributeDialog(
						RSCustomerAttachDialog.this, rsCustomerTreeTable, true);
				
				dialog.setTitle(ResourceManager.getString(moduleRB,
						"label.customer.editcus"));
				
				dialog.initResourcesList();
				dialog.setSize(800, 450);
				
				dialog.setVisible(true);
			}
		}
		else if(source == addCustomerBtn) {
			
			// 如果未选中,不弹出修改面板,给出提示
			if (rsCustomerTreeTable.getSelectedTreeNodes().size() == 0) {  
				Poster.info(rsCustomerTreeTable.getParent(), ResourceManager
						.getString("customer", "msg.NO_SELECTED_RESOURCE"));
				return;
			}
			else {
				rsCustomerTreeTable.expandAll();
				
				EditCustomerAttributeDialog dialog = new EditCustomerAttributeDialog(
						RSCustomerAttachDialog.this, rsCustomerTreeTable, false);

				dialog.setTitle(ResourceManager.getString(moduleRB,
						"label.customer.addattache"));
				
				dialog.initResourcesList();
				
				// Add mode empties the customer-name combo box and enables it after
				// initResourcesList has run. This lets the user choose a name instead of seeing a
				// prefilled one.
				dialog.getCustomerAttributePanel().getCusNameCombox().removeAllItems();
				dialog.getCustomerAttributePanel().getCusNameCombox().setEnabled(true);
				
				dialog.setSize(800, 450);
				
				dialog.setVisible(true);
			}
		}
	}
	
	/**
	 * Unregisters the listener and then takes the close button out of the bottom panel. The panel
	 * is not revalidated here, so the button may stay on screen until the next layout pass.
	 */
	public void removeCloseBtn() {
		closeBtn.removeActionListener(this);
		bottomBtnPanel.remove(closeBtn);
	}
	
}
