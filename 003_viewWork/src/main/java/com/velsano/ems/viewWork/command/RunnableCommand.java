package com.velsano.ems.viewWork.command;

/**
 *
 *	<p>Title: RunnableCommand </p>
 *
 *	<p>Description: interface </p>
 *
 */
public interface  RunnableCommand {
	/**
	 * Not a Command, so it is not run through CommandManager.execImpl; it receives the manager
	 * directly in start.
	 */
	public void start(CommandManager commandmanager);
	public void stop();
	public String getShortDescription();
	public String getDescription();
	public void edit();

}
