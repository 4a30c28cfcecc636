package com.velsano.ems.viewWork.command;

import java.util.EventObject;

/**
 *
 *	<p>Title: EventDispatcher</p>
 *
 */

public interface EventDispatcher
{
	/**
	 *	called when registered
	 *
	 */
	void register(CommandManager manager);

	/**
	 *	called when unregistered
	 *
	 */
	void unregister();

	/**
	 *	dispatcher can dispatcher all module,specify device type's event in it.
	 *	
	 *  @return  dispatch result
	 */
	Object dispatch(EventObject eo);

	/**
	 *	dispatcher name can use to map to dispatch event
	 *	
	 */
	String getName();
}
