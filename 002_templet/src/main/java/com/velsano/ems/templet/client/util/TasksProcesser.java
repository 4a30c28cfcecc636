/*
 * Base for task processors. It resolves the owning window, binds a waiting dialog to it, and keeps
 * a bounded queue of tasks that subclasses drain with an executor they create in startProcessing.
 * Callers add tasks with addTaskProcess and then call startProcessing; subclasses decide when to
 * hide the dialog and stop.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.client.view.WaitingDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class TasksProcesser implements NETempletContexts {
    protected Component parent;
    protected WaitingDialog waiting;

    /**
     * The dialog is owned by the window containing parent, whether that is a Frame or a Dialog;
     * any other window uses the shared instance from getInstance.
     */
    public TasksProcesser(Component parent) {
        try {
            this.parent = Utilities.getWindowForComponent(parent);
            if (this.parent instanceof Frame) {
                waiting = WaitingDialog.newInstance((Frame) this.parent);
            } else if (this.parent instanceof Dialog) {
                waiting = WaitingDialog.newInstance((Dialog) this.parent);
            } else {
                waiting = WaitingDialog.getInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showWaitingDialog() {
        waiting.showDialog();
    }

    public void hideWaitingDialog() {
        waiting.hideDialog();
    }


    /**
     * DiscardPolicy drops any task the executor rejects without raising an error.
     */
    protected RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
    /**
     * Capacity is 222, and addTaskProcess uses add, which throws IllegalStateException when the
     * queue is full instead of blocking.
     */
    protected LinkedBlockingQueue<Runnable> quere = new LinkedBlockingQueue<Runnable>(222);

    protected ThreadPoolExecutor executor;

    /**
     * The executor takes tasks from this same queue, so during processing the count covers only
     * the tasks still waiting, not the one running.
     */
    public int size() {
        return quere.size();
    }

    public void clear() {
        // shutdownNow interrupts the running task and removes the waiting ones; the queue is then
        // cleared so size() returns 0.
        executor.shutdownNow();
        quere.clear();
    }
    
    public void addTaskProcess(ProcessTask runnable) {
    	quere.add(runnable);
    }

    public abstract void startProcessing();

    public abstract void stopProcessing();
}
