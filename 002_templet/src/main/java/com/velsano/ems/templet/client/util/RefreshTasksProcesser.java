/*
 * Runs queued refresh tasks one at a time on a single worker thread while a waiting dialog shows.
 * Processing stops when the queue drains or when a task reports a non-zero ErrCode.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.util.TempletContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RefreshTasksProcesser extends TasksProcesser {
	public RefreshTasksProcesser(Component parent) {
		super(parent);
	}

	/**
	 * 开始处理
	 */
	public void startProcessing() {
		waiting.showDialog();

		executor = new ProcessingThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
				quere, handler);
		// Starting the core thread at once lets tasks already queued begin without another execute
		// call.
		executor.prestartCoreThread();
	}

	/**
	 * 结束处理
	 */
	public void stopProcessing() {
		waiting.hideDialog();

		clear();
	}

	class ProcessingThreadPoolExecutor extends ThreadPoolExecutor {

		public ProcessingThreadPoolExecutor(int corePoolSize,
				int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue,
				RejectedExecutionHandler handler) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
					handler);
		}

		protected void afterExecute(Runnable r, Throwable t) {
			super.afterExecute(r, t);
			// Once the queue is empty, processing stops before the finished task's result is read.
			if (getQueue().size() == 0) {
				stopProcessing();
				return;
			}

			try {
				ProcessTask task = (ProcessTask) r;
				ObjService result = task.getProcessResult();
				String errCode = result.getStringValue("ErrCode");
				String errDesc = result.getStringValue("ErrDesc");

				// An ErrCode of "0" continues; otherwise, or on any exception, the error is logged
				// and processing stops.
				if (errCode.equals("0")) {
					return;
				} else {
					waiting.hideDialog();
					if (errDesc.equals("")) {
						errDesc = task.getClass().getName() + " unknown error.";
					}
					TempletContext.netLogger.debug(errDesc);

					stopProcessing();
				}
			} catch (Exception ex) {
				TempletContext.netLogger.debug(ex);
				stopProcessing();
			}
		}

	}
}
