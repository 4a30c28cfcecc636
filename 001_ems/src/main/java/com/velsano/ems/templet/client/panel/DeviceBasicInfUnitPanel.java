/*
 * Shows read-only basic information for the selected device in an NEBaseInfoPanel with its
 * navigator hidden. DeviceBasicInfUnitPanelRefreshTask does the loading. getProcessTasks queues it
 * on the executer for TASK_REFRESH, and refreshPanel runs it directly on the calling thread.
 * destroyView clears the displayed data.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.component.rsmgr.nemgt.panel.NEBaseInfoPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * 已选设备的基本信息
 * 
 */
public class DeviceBasicInfUnitPanel extends SnmpUnitPanel implements FrameworkConstants {
	private static final long serialVersionUID = 8209831588225733396L;
	
	/**
	 * Protected so the refresh task in the same package can call setData on it; null until
	 * initPanel runs.
	 */
	protected NEBaseInfoPanel basicPanel;

	@Override
	public boolean initPanel() {
		m_isReadOnly = true;
		basicPanel = new NEBaseInfoPanel(null, null);
		basicPanel.setNavigatorVisible(false);
		// 设置布局
		this.setLayout(new BorderLayout());
		this.add(basicPanel, BorderLayout.CENTER);		
		this.init();
		this.repaint();
		return true;
	}
	
	/**
	 * 设置执行任务
	 */
	@Override
	public void getProcessTasks(TasksProcesser executer, String strActionCode) {
		// Other action codes, including TASK_SAVE, queue nothing.
		if(strActionCode.equals("TASK_REFRESH")) {
			DeviceBasicInfUnitPanelRefreshTask task = new DeviceBasicInfUnitPanelRefreshTask(this);
			executer.addTaskProcess(task);
		} else if(strActionCode.equals("TASK_SAVE")) {
			
		}
	}

	public void onAdd() {
		
	}

	public void onModify() {
		
	}

	public void onDelete() {
	}

	public void onView() {
		
	}

	public void onQuery() {
		
	}

	public void onRefresh() {
		
	}

	public boolean refreshPanel() {
		DeviceBasicInfUnitPanelRefreshTask task = new DeviceBasicInfUnitPanelRefreshTask(this);
		// Runs synchronously, so the change listener is notified before refreshPanel returns true,
		// even if loading failed.
		task.run();
		return true;
	}

	public void refresh() {
		
	}

	@Override
	public boolean save() {
		
		return false;
	}

	@Override
	public Dimension getPanelSize() {
		return null;
	}

	public boolean checkValue() {
		
		return false;
	}

	public boolean init() {
		return false;
	}

	@Override
	public boolean isSaveable() {
		return false;
	}

	public void destroyView() {
		//关闭页面时清空数据
		basicPanel.clear();
	}

	@Override
	public void defaultValue() {
		
	}
}
