/*
 * Shows a chassis's basic attributes read-only in a ChassisBaseInfoPanel centred in a
 * BorderLayout, and fills it through ChassisBasicInfUnitPanelRefreshTask. The task is either
 * queued on a TasksProcesser or run at once by refreshPanel. initPanel must run first, because the
 * task and destroyView both use basicPanel, which starts as null.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.component.rsmgr.chassismgt.panel.ChassisBaseInfoPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * 机箱属性信息界面类
 */
public class ChassisBasicInfUnitPanel extends SnmpUnitPanel implements FrameworkConstants {

	private static final long	serialVersionUID	= 8209831588225733396L;

	/**
	 * The refresh task in this package reads this field directly to hand it the loaded data.
	 */
	protected ChassisBaseInfoPanel	basicPanel = null;


	public boolean initPanel() {
		m_isReadOnly = true;//不可修改
		
		basicPanel = new ChassisBaseInfoPanel( null, null);
		basicPanel.setNavigatorVisible(false); // 不显示panel的状态栏

		this.setLayout(new java.awt.BorderLayout());

		this.add(BorderLayout.CENTER, this.basicPanel);

		init();
		repaint();
		return true;
	}

	/**
	 * Only "TASK_REFRESH" queues work. "TASK_SAVE" and any other flag add nothing, and a null flag
	 * throws NullPointerException.
	 */
	public void getProcessTasks(TasksProcesser executer, String flag) {
		if ( flag.equals("TASK_REFRESH")) {
			ChassisBasicInfUnitPanelRefreshTask task = new ChassisBasicInfUnitPanelRefreshTask(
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
		ChassisBasicInfUnitPanelRefreshTask task = new ChassisBasicInfUnitPanelRefreshTask(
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
		basicPanel.clear();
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
