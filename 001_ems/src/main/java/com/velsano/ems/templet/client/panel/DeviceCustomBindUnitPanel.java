/*
 * Shows the customer binding of the selected network element in a CustomerRsAttachPanel. initPanel
 * only builds the layout. Data is loaded when the queued TASK_REFRESH task runs or when
 * refreshPanel is called; both pass the URL setting, prefixed with /ne=, to setResource.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.component.rsm.view.CustomerRsAttachPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.event.ChangeEvent;

/**
 * 展示已选择的设备或者网元绑定的客户信息。
 * 
 */
public class DeviceCustomBindUnitPanel extends SnmpUnitPanel implements FrameworkConstants {
	private static final long serialVersionUID = -4414706863606164916L;
	
	/**
	 * Null until initPanel runs, so both refresh paths depend on initPanel having been called.
	 */
	protected CustomerRsAttachPanel attachPanel;	// 视图绑定组件
	
	@Override
	public boolean initPanel() {
		m_isReadOnly = true;
		attachPanel = new CustomerRsAttachPanel(1);
		// 设置布局
		this.setLayout(new BorderLayout());
		this.add(attachPanel, BorderLayout.CENTER);		
		this.init();
		this.repaint();
		
		return true;
	}
	
	/**
	 * 设置执行任务
	 */
	@Override
	public void getProcessTasks(TasksProcesser executer, String strActionCode) {
		if(strActionCode.equals("TASK_REFRESH")) {
			ProcessTask task = new ProcessTask() {
					public void run() {
					try {
						// A URL setting of 42 becomes the resource /ne=42; failures are only
						// logged.
						attachPanel.setResource("/ne="+m_panelInfo.getStringValue("URL"));
					} catch(Exception e1) {
						fwk.debug(e1);
					}
					// Notified even after a failed load; the event source is the anonymous task.
					if (changeListener != null) {
						ChangeEvent changeEvent = new ChangeEvent(this);
						changeListener.stateChanged(changeEvent);
					}
				}
			};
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
		// Runs on the caller's thread, lets exceptions propagate and does not notify the change
		// listener, unlike the queued task.
		attachPanel.setResource("/ne="+m_panelInfo.getStringValue("URL"));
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
		
	}

	@Override
	public void defaultValue() {
		
	}
}
