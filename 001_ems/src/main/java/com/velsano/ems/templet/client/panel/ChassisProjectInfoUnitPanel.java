/*
 * Shows a chassis's project properties read-only in a ChassisProjectPropPanel centred in a
 * BorderLayout, and fills it through ChassisProjectInfoUnitPanelRefreshTask. The task is either
 * queued on a TasksProcesser or run at once by refreshPanel. initPanel must come first, because
 * the task and destroyView both use infoPanel, which starts as null.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.component.rsmgr.chassismgt.panel.ChassisProjectPropPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class ChassisProjectInfoUnitPanel extends SnmpUnitPanel implements
		FrameworkConstants {

	private static final long	serialVersionUID	= -5840999026984925789L;

	/**
	 * The refresh task in this package reads this field directly to pass it the loaded data.
	 */
	protected ChassisProjectPropPanel	infoPanel	= null;


	public boolean initPanel() {
		m_isReadOnly = true;//不可修改
		
		infoPanel = new ChassisProjectPropPanel( null, null);
		infoPanel.setNavigatorVisible(false); // 不显示panel的状态栏

		this.setLayout(new java.awt.BorderLayout());

		this.add(BorderLayout.CENTER, this.infoPanel);

		init();
		repaint();
		return true;
	}

	/**
	 * Only "TASK_REFRESH" queues work. "TASK_SAVE" and other flags add nothing, and a null flag
	 * throws NullPointerException.
	 */
	public void getProcessTasks(TasksProcesser executer, String flag) {
		if ( flag.equals("TASK_REFRESH")) {
			ChassisProjectInfoUnitPanelRefreshTask task = new ChassisProjectInfoUnitPanelRefreshTask(
					this);
			executer.addTaskProcess(task);
		} else if (flag.equals("TASK_SAVE")) {
		}
	}

	/**
	 * Runs the task on the calling thread and returns true even when the task only logged an
	 * error.
	 */
	public boolean refreshPanel() {
		ChassisProjectInfoUnitPanelRefreshTask task = new ChassisProjectInfoUnitPanelRefreshTask(
				this);
		task.run();// 直接调用run
		return true;
	}

	public boolean isSaveable() {
		return false;
	}

	public boolean checkValue() {
		return false;
	}

	public void destroyView() {
		infoPanel.clear();
	}

	public Dimension getPanelSize() {
		return null;
	}


	public boolean init() {
		return false;
	}

	public boolean save() {
		return false;
	}

	public void defaultValue() {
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
}
