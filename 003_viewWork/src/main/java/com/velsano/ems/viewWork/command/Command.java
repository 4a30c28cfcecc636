package com.velsano.ems.viewWork.command;

/**
 *
 *	<p>Title: Command</p>
 *
 *	<p>Description: Interface of Command</p>
 */

public interface Command
{


	/**
	 *	Execute command, parameter of clientData will be used
	 *	default clientData.
	 *
	 * 	@param   context CommandContext
	 *	@param   clientData Object
	 * 	@return  Object
	 */
	Object exec(CommandContext context, Object clientData);


	/**
	 *	undo command
	 *
	 * 	@param   context CommandContext
	 * 	@return  Object
	 */
	Object undo(CommandContext context);

	/**
	 *	get command short description
	 *	can be used for menu item tool tip
	 *
	 * 	@return  short description
	 */
	String getShortDescription();

	/**
	 *	get command description
	 *
	 * 	@return  description
	 */
	String getDescription();

	/**
	 *	if command is undoable
	 *
	 * 	@return  true--undoable
	 */
	boolean isUndoable();

}
