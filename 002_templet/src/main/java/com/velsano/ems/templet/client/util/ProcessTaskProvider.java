package com.velsano.ems.templet.client.util;

/**
 * <p>
 * 这个接口方法用来获取各个界面组件实现数据刷新或保存功能所需要的各个Task，并将们加入到<br>
 * TaskProcesser的执行队列中.
 * </p>
 */
public interface ProcessTaskProvider {

	/**
	 * Task type name for refreshing data
	 */
	public static final String TASK_REFRESH = "TASK_REFRESH";

	/**
	 * Task type name for saving data
	 */
	public static final String TASK_SAVE = "TASK_SAVE";

	/**
	 * 
	 * @param tasksProcesser
	 *            see TasksProcesser object
	 * @param processType
	 *            name of task type
	 */
	public void getProcessTasks(TasksProcesser tasksProcesser,
			String processType);
}
