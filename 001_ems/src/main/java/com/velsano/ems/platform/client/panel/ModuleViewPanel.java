/*
 * Shows one managed object's view centred in the scene of a browser panel and supplies refresh
 * work for it. init builds the view through MgtObjectViewFactory, initializes it, turns off
 * selection when it is a Card, and adds its component to m_Scene. initView wires the scene's
 * selector, popup factory and listeners to this panel and wraps the scene in a scroll pane.
 * getProcessTasks and refresh both call view.refresh, so init must have succeeded before either
 * runs and clear must not have run since.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.MgtObjectViewFactory;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.ProcessTaskProvider;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.Card;
import com.velsano.nms.util.ne.graphic.NEBrowser;
import com.velsano.nms.util.ne.util.CenterLayout;
import com.velsano.nms.util.ne.util.ElementSelector;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

public class ModuleViewPanel extends NEBrowser implements FrameworkConstants,
		ProcessTaskProvider {

	private static final long serialVersionUID = 8649283437789552171L;

	protected MgtObjectView view;

	public boolean init(ObjService params, MgtObject object) {
		try {
			// Any exception from the factory or from view.init ends in the catch, which logs it
			// and returns false; view may then still hold the partly initialized instance.
			view = MgtObjectViewFactory.newInstance(object);
			view.init(params, object);
			if (view instanceof Card) {
				((Card) view).setSelectable(false);
			}
			m_Scene.setLayout(new CenterLayout());
			m_Scene.add(view.getMgtObjectComponent());
			return true;
		} catch (Exception e) {
			fwk.debug(e);
			return false;
		}
	}

	protected void initView(boolean isToolbarVisible) {
		// initialize the scene's element selector and listeners

		m_Scene.setupElementSelector(new ElementSelector());

		m_Scene.setSelectionMode(40);

		m_Scene.setPopupMenuFactory(this);

		m_Scene.addSelectionListener(this);
		m_Scene.addClickListener(this);

		this.setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane(m_Scene);

		add(scrollPane, BorderLayout.CENTER);

	}

	/**
	 * Only the "TASK_REFRESH" type adds a task; any other type leaves the processor untouched.
	 */
	public void getProcessTasks(TasksProcesser processer, String taskType) {
		if (taskType.equals("TASK_REFRESH")) {
			ProcessTask task = new ProcessTask() {
				public void run() {
					// source and result are set inside run, so they only hold values once the
					// processor has executed the task.
					this.source = ModuleViewPanel.this;
					this.result = view.refresh();
				}
			};
			processer.addTaskProcess(task);
		}
	}

	public void refresh() {
		// The refresh runs on a new thread so the caller does not wait, and the value returned by
		// view.refresh is discarded.
		Thread thread = new Thread() {

			@Override
			public void run() {
				view.refresh();
			}

		};

		thread.start();
	}

	public void clear() {
		try {
			this.removeAll();
			if (view != null) {
				view.clear();
			}

			// Reached only if removeAll and view.clear did not throw; otherwise the catch logs and
			// view keeps its old value.
			view = null;

		} catch (Exception e) {
			fwk.debug(e);
		}
	}

}
