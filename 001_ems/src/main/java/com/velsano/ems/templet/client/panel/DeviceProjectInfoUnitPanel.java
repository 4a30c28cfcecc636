/*
 * Shows read-only project information for the selected device in an NEProjectPropPanel with its
 * navigator hidden. DeviceProjectInfoUnitPanelRefreshTask does the loading. It is either queued on
 * the executer for TASK_REFRESH or run directly on the calling thread by refreshPanel. destroyView
 * clears the displayed data.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.component.rsmgr.nemgt.panel.NEProjectPropPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class DeviceProjectInfoUnitPanel extends SnmpUnitPanel implements FrameworkConstants {
	private static final long serialVersionUID = -5840999026984925789L;

	/**
	 * Protected so the refresh task in this package can fill it; null until initPanel runs.
	 */
	protected NEProjectPropPanel infoPanel;
	
	@Override
	public boolean initPanel() {
		m_isReadOnly = true;
		infoPanel = new NEProjectPropPanel(null, null);
		infoPanel.setNavigatorVisible(false);
		// 设置布局
		this.setLayout(new BorderLayout());
		this.add(infoPanel, BorderLayout.CENTER);		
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
			DeviceProjectInfoUnitPanelRefreshTask task = new DeviceProjectInfoUnitPanelRefreshTask(this);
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
		DeviceProjectInfoUnitPanelRefreshTask task = new DeviceProjectInfoUnitPanelRefreshTask(this);
		// Synchronous, so the change listener fires before this returns true, whether or not
		// loading succeeded.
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
		infoPanel.clear();
	}

	@Override
	public void defaultValue() {
		
	}
}
