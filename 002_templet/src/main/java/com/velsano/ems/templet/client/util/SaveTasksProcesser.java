/*
 * Runs queued save tasks one at a time on a single worker thread while a waiting dialog is shown,
 * and after each task reads its reply to decide whether to continue, report an error or finish.
 * startProcessing builds the executor over the inherited queue, so tasks must be added with
 * addTaskProcess beforehand. Panels whose successful save asks for a refresh are collected along
 * with the largest requested delay. When the queue is empty and nothing failed, the success
 * message is shown and those panels' refresh tasks go to a new RefreshTasksProcesser.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.client.panel.SnmpUnitPanel;
import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SaveTasksProcesser extends TasksProcesser {

	public SaveTasksProcesser(Component parent) {
		super(parent);

	}

	/**
	 * Nothing is ever passed to execute(), so prestartCoreThread is what starts the one worker;
	 * that worker then takes tasks directly from the pre-filled queue until it is empty or shut
	 * down.
	 */
	public void startProcessing() {
		showWaitingDialog();
		executor = new ProcessingThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
				quere, handler);
		executor.prestartCoreThread();

	}

	/**
	 * Hides the dialog, then clear() calls shutdownNow and empties the queue, so any tasks not yet
	 * run are dropped.
	 */
	public void stopProcessing() {
		hideWaitingDialog();
		executor.shutdown();
		clear();

	}

	class ProcessingThreadPoolExecutor extends ThreadPoolExecutor implements
			NETempletContexts {

		/**
		 * Both fields live as long as this executor, and each startProcessing creates a new one,
		 * so they start empty and zero on every run.
		 */
		public Vector<SnmpUnitPanel> panels = new Vector<SnmpUnitPanel>();
		public long delay = 0;

		public ProcessingThreadPoolExecutor(int corePoolSize,
				int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
					handler);
		}

		/**
		 * Runs on the worker thread after each task, and casts r to ProcessTask, so every queued
		 * runnable must be a ProcessTask.
		 */
		protected void afterExecute(Runnable r, Throwable t) {
			try {
				super.afterExecute(r, t);
				ProcessTask task = (ProcessTask) r;
				ObjService result = task.getProcessResult();
				String errCode = result.getStringValue("ErrCode");
				String errDesc = result.getStringValue("ErrDesc");
				boolean isError = false;
				// For code "100000", the method returns at once without reporting while tasks are
				// still queued; if this was the last task, processing is stopped and the checks
				// below still run.
				if (errCode.equals("100000")) {
					if (quere.size() > 0) {
						return;
					}
					stopProcessing();
				}

				// Any code other than "0" or "100000" marks a failure; the later isError check
				// keeps the success message and refresh from running.
				if (!errCode.equals("0") && !errCode.equals("100000")) {
					isError = true;
					hideWaitingDialog();
					netLogger.debug(errDesc);
					Poster.info(parent, Utilities.getResource(Resource.RESOURCE,
							"SNMP_SAVE_DATA_ERROR"));
					stopProcessing();
				}

				if (errCode.equals("0")) {
					String isRefresh = result.getStringValue("ModifyRefresh");// 是否需要刷新页面
					String refreshDelay = result
							.getStringValue("ModifyRefreshDelay");
					// Keeps the largest delay seen, e.g. replies with delays 500 and 2000 leave
					// delay at 2000; a non-numeric delay is logged and leaves delay unchanged,
					// though the panel was already added.
					if (isRefresh.equalsIgnoreCase("true")) {
						try {
							panels.add((SnmpUnitPanel) task.source);
							if (Long.parseLong(refreshDelay) > delay)
								delay = Long.parseLong(refreshDelay);

						} catch (Exception e) {
							netLogger.debug(e);
						}
					}
				}

				// getQueue() is the same queue as quere, so reporting waits until the last task
				// has finished.
				if (getQueue().size() != 0)
					return;
				if (isError)
					return;

				// The sleep blocks this worker thread before the success message appears.
				if (panels.size() > 0 && delay != 0)
					Thread.sleep(delay);

				hideWaitingDialog();
				Poster.info(parent, Utilities.getResource(Resource.RESOURCE,
						"SNMP_SAVE_DATA_SUCCESS"));

				// Each collected panel adds its "TASK_REFRESH" tasks to a single shared processor,
				// which is started only if at least one task was added.
				if (panels.size() > 0) {
					RefreshTasksProcesser processer = new RefreshTasksProcesser(
							parent);
					for (int i = 0; i < panels.size(); i++) {
						panels.get(i).getProcessTasks(processer, "TASK_REFRESH");
					}
					if (processer.size() > 0)
						processer.startProcessing();
					else
						processer.clear();
				}
				stopProcessing();

			} catch (Exception e) {
				TempletContext.netLogger.debug(e);
				stopProcessing();
			}
		}
	}
}
