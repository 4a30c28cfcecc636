/*
 * Shows a card's project information in a read-only CardProjectPropPanel. As a ContextListener it
 * receives card-list selection events and passes each event's parameter straight to that panel.
 * Refreshing goes through CardProjectInfoUnitPanelRefreshTask, queued for TASK_REFRESH or run
 * synchronously by refreshPanel, and saving is not supported.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.util.dbtemplet.event.ContextEvent;
import com.velsano.nms.util.dbtemplet.event.ContextListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * 板卡工程信息单元面板。
 * 监听板卡列表的选择消息，将消息中携带的板卡信息设定到工程信息面板中进行显示。
 */
public class CardProjectInfoUnitPanel extends SnmpUnitPanel implements FrameworkConstants, ContextListener {
	private static final long serialVersionUID = -532421212495166217L;
	/** 板卡工程信息面板 */
	protected CardProjectPropPanel infoPanel;

	@Override
	public boolean initPanel() {
		m_isReadOnly = true;
		// Built without a main view, so the inner panel has no management view to refresh.
		infoPanel = new CardProjectPropPanel(this, null);
		infoPanel.setNavigatorVisible(false);

		setLayout(new BorderLayout());
		add(infoPanel, BorderLayout.CENTER);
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
		if (type.equals("TASK_REFRESH")) {
			CardProjectInfoUnitPanelRefreshTask task = 
				new CardProjectInfoUnitPanelRefreshTask(this);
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

	/**
	 * 收到板卡列表选择消息后，将消息中的板卡信息设定到工程信息面板中。
	 * 
	 * @param event 监听的事件对象
	 */
	public void onContextChanged(ContextEvent event) {
		fwk.log(300, "receive card list selection message");
		// The whole message body is logged before it is shown.
		fwk.log(200, "message body is:\n" + event.getParam());
		// The event parameter is handed over as is; infoPanel exists only after initPanel has run.
		infoPanel.setData(event.getParam());
	}
	
	public boolean refreshPanel() {
		// Runs on the calling thread, so the refresh is finished before true is returned.
		CardProjectInfoUnitPanelRefreshTask task = 
			new CardProjectInfoUnitPanelRefreshTask(this);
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
		// Clears the shown project data; requires initPanel to have created infoPanel.
		infoPanel.clear();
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
