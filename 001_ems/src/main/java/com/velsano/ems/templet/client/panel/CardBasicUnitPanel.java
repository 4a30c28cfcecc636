/*
 * Shows a card's basic information in a read-only CardBaseInfoPanel with its navigation hidden.
 * The data is loaded by CardBasicUnitPanelRefreshTask, which is either queued on a TasksProcesser
 * for TASK_REFRESH or run directly by refreshPanel; saving is not supported.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.TasksProcesser;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * 板卡基本信息单元面板，设计为不可修改的。
 */
public class CardBasicUnitPanel extends SnmpUnitPanel implements FrameworkConstants {
	private static final long serialVersionUID = -7190530802699093593L;
	/** 基本信息面板 */
	protected CardBaseInfoPanel basicPanel;

	@Override
	public boolean initPanel(){
		m_isReadOnly = true;
		// Built without a main view, so the inner panel's getManagementView returns null.
		basicPanel = new CardBaseInfoPanel(this, null);
		basicPanel.setNavigatorVisible(false);
		
		setLayout(new BorderLayout());
		add(basicPanel, BorderLayout.CENTER);
		init();
		repaint();
		return true;
	}
	
	/**
	 * 执行操作该单元面板的服务端任务，如保存等。
	 * @param executer  执行服务端任务的执行者
	 * @param type  任务类型
	 */
	public void getProcessTasks(TasksProcesser executer, String type) {
		// Any type other than TASK_REFRESH adds no task.
		if (type.equals("TASK_REFRESH")) {
			CardBasicUnitPanelRefreshTask task = new CardBasicUnitPanelRefreshTask(this);
			executer.addTaskProcess(task);
		}
		else if (type.equals("TASK_SAVE")) {
			// by default do nothing here
		}
	}
	
	/**
	 * 判断是否可以保存在此单元面板上的数据，本面板不可保存。
	 */
	public boolean isSaveable() {
		return false;
	}
	
	public boolean refreshPanel() {
		// Runs on the calling thread, so the panel is filled before true is returned.
		CardBasicUnitPanelRefreshTask task = new CardBasicUnitPanelRefreshTask(this);
		//execute it synchronously
		task.run();
		return true;
	}

	public boolean checkValue() {
		return false;
	}

	public void defaultValue() {

	}

	public void destroyView() {
		// basicPanel is created in initPanel, so initPanel must have run before this is called.
		basicPanel.clear();
	}

	public Dimension getPanelSize() {
		return null;
	}

	public boolean init() {
		return false;
	}

	public void onAdd() {

	}

	public void onDelete() {

	}

	public void onModify() {

	}

	public void onQuery() {

	}

	public void onRefresh() {

	}

	public void onView() {

	}

	public void refresh() {

	}

	public boolean save() {
		return false;
	}
}
