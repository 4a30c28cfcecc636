/*
 * Builds everything one network element window needs from host parameters: a command context from
 * the element type's XML, a controller registered in that context, the model, and a view manager
 * holding the resource tree, quick-start command tree and current-alarm views. If the model cannot
 * be loaded the context is released and no frame is made; closing the frame releases the context
 * the same way.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.GeneralMgtObjectController;
import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.view.CommandTreeView;
import com.velsano.ems.platform.client.view.CurrentAlarmListView;
import com.velsano.ems.platform.client.view.ResourceTreeView;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * 通用的上下文保持器：按主机给出的网元参数建立命令上下文、控制器和模型，
 * 并在一个子窗口中打开网元的管理视图（资源树、任务、当前告警、工作区）。
 * 网元类型 NEType 的 element-type XML 是 com/velsano/ems/&lt;netype&gt;/client/profile/ElementType.xml。
 */
public class GeneralContextKeeper extends ContextKeeper {

	/**
	 * Stays null until buildContext succeeds, which is how callers such as NELauncher detect
	 * failure.
	 */
	protected MDIFrame frame;

	protected void buildContext(ObjService osParams) {
		params = osParams;
		String neType = params.getStringValue("NEType").toLowerCase();

		MgtObjectCommandManager manager = new MgtObjectCommandManager(
				"com/velsano/ems/#netype/client/profile/ElementType.xml".replaceAll("#netype", neType));
		context = manager.getCommandContext();
		context.put("DEVICETYPE", neType);
		context.put("OPTION", params.getCurrentHashtable());
		// DEVICETYPE and OPTION are put before manager.init runs.
		manager.init();

		MgtObjectController controller = MgtObjectController.newInstance(params,
				GeneralMgtObjectController.class.getName());
		// The controller is put into the context and the context is registered and kept before
		// initModel runs, so the failure path below has something to release.
		context.put(ContextManager.MgtObjectController, controller);

		ContextManager.register(context);
		keepContext();

		// On failure close unregisters the context and the method returns before frame is
		// assigned.
		if (!controller.initModel()) {
			close();
			return;
		}

		MgtViewManager viewManager = new MgtViewManager();
		// Stored under ModelUtil.MgtViewManager, where commands such as ShowRCUnitCommand look it
		// up.
		context.put(ModelUtil.MgtViewManager, viewManager);

		ResourceTreeView resourceTreeView = new ResourceTreeView();
		resourceTreeView.init(params, controller.getMgtObject());
		CommandTreeView commandTreeView = new CommandTreeView();
		commandTreeView.init(context);
		CurrentAlarmListView currentAlarmListView = new CurrentAlarmListView();
		currentAlarmListView.initMgtView(context);

		viewManager.setFunctionMgtView(MgtViewManager.FW_MGT_OBJECT_TREE_VIEW, resourceTreeView);
		viewManager.setFunctionMgtView(MgtViewManager.FW_QUICK_START_VIEW, commandTreeView);
		viewManager.setFunctionMgtView(MgtViewManager.CURRENT_ALARM_LIST_VIEW, currentAlarmListView);
		viewManager.init();
		// 新加载的树是全部展开的
		resourceTreeView.refresh();

		frame = new MDIFrame();
		frame.setTitle(controller.getMgtObject().toString());
		frame.getContentPane().add(viewManager);
		// Closing the window ends the keep and unregisters the context, the same as a failed
		// build.
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				close();
			}
		});
	}

	/** 网元的管理窗口，主机把它放进主窗口；建立失败时为 null。 */
	public MDIFrame getFrame() {
		return frame;
	}

	/**
	 * breakKeep runs before the context is unregistered.
	 */
	public void close() {
		breakKeep();
		ContextManager.unRegister(context);
	}
}
