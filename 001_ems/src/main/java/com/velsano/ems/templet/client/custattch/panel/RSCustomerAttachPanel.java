/*
 * Builds a Swing control pane that shows an RSCustomerTreeTable, created from the service URL,
 * inside a scroll pane that fills the panel's center area. Only the URL constructor lays out the
 * view.
 */
package com.velsano.ems.templet.client.custattch.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.nms.platform.client.view.ControlPaneInterface;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RSCustomerAttachPanel extends ControlPaneInterface implements
		FrameworkConstants {

	private RSCustomerTreeTable rsCustomerTreeTable;

	// 服务名称
	private String url;

	/**
	 * No layout happens here, so the table stays null until initView is called.
	 */
	public RSCustomerAttachPanel() {

	}

	/**
	 * The URL is stored before initView, because initView passes it to the tree table.
	 */
	public RSCustomerAttachPanel(String url) {
		this.url = url;
		initView();
	}

	// 对客户资源关联界面进行布局
	public void initView() {

		JPanel center = new JPanel(new BorderLayout());

		//从服务中得到数据,取该服务名
		rsCustomerTreeTable = new RSCustomerTreeTable(url);

		JScrollPane sp = new JScrollPane(rsCustomerTreeTable);

		center.add(sp, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(center, BorderLayout.CENTER);

	}

	/**
	 * Returns null until initView has run.
	 */
	public RSCustomerTreeTable getRsCustomerTreeTable() {
		return rsCustomerTreeTable;
	}

	/**
	 * Icon, label and title all return null.
	 */
	public javax.swing.ImageIcon getIcon() {
		return null;
	}

	public String getLabel() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public void onActived() {

	}

	public void onDeactived() {

	}

	public void onLoaded() {

	}

	public void onRefreshed() {

	}

	public void onRemoved() {

	}
}
