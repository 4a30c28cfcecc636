/*
 * Swing action that runs one command resource against the controller's current object. The
 * constructor fills the action's name, icon and tooltip by resolving the resource's "name", "icon"
 * and "tooltip" values through the context's resource bundle, once, at construction time.
 * actionPerformed passes the resource to launchCommand, which looks up the Command, stores the
 * resource in the context and asks the context's command manager to execute it.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class TaskAction extends AbstractAction implements FrameworkConstants {

	ObjResource command = null;

	CommandContext context = null;

	public TaskAction(CommandContext context, ObjResource command) {
		this.command = command;
		this.context = context;
		ResourceBundle rb = context.getCurrentResourceBundle();
		putValue(
				Action.NAME,
				ResourceManager.getString(rb, command
						.getStringValue("name")));

		putValue(
				Action.SMALL_ICON,
				ResourceManager.getIcon(rb, command
						.getStringValue("icon")));

		putValue(
				Action.SHORT_DESCRIPTION,
				ResourceManager.getString(rb, command
						.getStringValue("tooltip")));
	}

	/**
	 * 获取关联的命令定义
	 * 
	 * @return 返回关联的命令定义
	 */
	public ObjResource getCommand() {
		return this.command;
	}

	public void actionPerformed(ActionEvent e) {
		launchCommand(this.getCommand());
	}

	private void launchCommand(ObjResource command) {
		try {

			this.context.debugError("TaskAction launchCommand.. ");

			// Any exception here or below, such as a controller that cannot be found, is logged by
			// the catch and the action ends silently.
			MgtObjectController controller = ContextManager.getMgtObjectController(context.getParams());

			Command cmd = CommandManagerUtil.getCommand(command);

			// If the command cannot be resolved, the resource is null or no object is current,
			// nothing is executed and nothing is reported.
			if (cmd != null && command != null && controller.currentObject != null) {
				// Stored under "ContextConfig" before execImpl is called, so the resource is
				// already in the context when the command runs.
				context.put("ContextConfig", command);
				this.context.getCommandManager().execImpl(
				        /* source */null, cmd, controller.currentObject, false);
			}

		} catch (Exception e) {
			fwk.debug(e);
		}
	}
}
