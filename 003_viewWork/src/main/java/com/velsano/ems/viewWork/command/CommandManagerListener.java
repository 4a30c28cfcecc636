package com.velsano.ems.viewWork.command;

/**
 * commandExecuted receives the value returned by exec, not the command itself. The flag is true
 * for interactive commands.
 */
public interface CommandManagerListener
{


 /**
  *	commandExecuted  command manager listener
  *
  * 	@param	objCommand Object
  */
  void commandExecuted(Object objCommand, CommandContext commandContext, boolean actionDispatcher);

  /**
   *	commandCanceled  canceled
   *
   * 	@param	objCommand Object
   */
  void commandCanceled(Object objCommand);

}
