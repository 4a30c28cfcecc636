package com.velsano.ems.viewWork.command;

/**
 *
 *	<p>Title: InteractiveCommand</p>
 *
 *	<p>Description: interface </p>
 *
 */
public interface  InteractiveCommand extends Command
{


	/**
	 *	modifyed command content
	 */
	boolean askUserData(Object parent,CommandContext context);
}
