/*
 * Base for alarm handlers that are built by class name and then given the command context they
 * work with through init.
 */
package com.velsano.ems.templet.client.trap;

import com.velsano.ems.templet.util.NETempletContexts;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.AlarmHandler;

public abstract class TrapHander implements AlarmHandler, NETempletContexts {

	protected CommandContext m_commandContext = null;

	public void init(CommandContext commandContext) {
		m_commandContext = commandContext;
	}

	/**
	 * The named class is loaded reflectively, cast to this type and initialised; if it cannot be
	 * found, created or cast, the exception is only logged and null is returned.
	 */
	public static TrapHander newInstance(CommandContext context, String AlarmHandlerName) {
		TrapHander handler = null;
		try {
			netLogger.debug("construct AlarmHandler [" + AlarmHandlerName + "].");
			handler = (TrapHander) Class.forName(AlarmHandlerName).newInstance();
			handler.init(context);
		} catch (Exception exception) {
		netLogger.debug(exception);
		}
		return handler;
	}
}
