/*
 * Subclasses compute a boolean flag for a menu from a command context.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.ems.viewWork.command.CommandContext;

public abstract class MenuHideAdapter {

	public abstract boolean getFlag(CommandContext comdContext);
}
