/*
 * Turns user actions into Command runs and tells listeners about the results. Menu and toolbar
 * items are mapped to Command class names; each menu action instantiates a fresh command by
 * reflection, stores the item's parameter in the shared CommandContext and passes it to execImpl,
 * which runs the command on a new thread and then notifies every CommandManagerListener. init must
 * be called before events arrive, since it creates the popup, property and model managers that
 * popup and property events are handed to. myFinal clears all tables and the context.
 */
package com.velsano.ems.viewWork.command;

import com.velsano.ems.viewWork.tools.ModelManager;
import com.velsano.ems.viewWork.tools.PopupMenuManager;
import com.velsano.ems.viewWork.tools.PropertyManager;
import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.ClickListener;
import com.velsano.nms.util.ne.event.PopupEvent;
import com.velsano.nms.util.ne.event.SelectionEvent;
import com.velsano.nms.util.ne.event.SelectionListener;
import com.velsano.nms.util.ne.util.PopupMenuFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 *
 *	<p>Title: Command Manager </p>
 *
 *	<p>Description: Manage Command execute, menu/toolbar command mapping
 *				  	Provide shortcut Mechanism  </p>
 */

public class CommandManager implements PropertyChangeListener,
		MouseListener,
		ActionListener,
		SelectionListener,
		ClickListener,
		PopupMenuFactory
{
	private CommandContext	    ccContext = null;
	private Vector			    	vListeners = null;

	//menu command
	private Hashtable m_menuCommand = new Hashtable(100, 0.1f);
	
	//toolbar command
	private Hashtable m_toolBarCommand = new Hashtable(100, 0.1f);
	
	//property command
	private Hashtable m_propertyCommand = new Hashtable(100, 0.1f);

	//Event Dispatcher
	private Hashtable m_dispatchers = new Hashtable(100, 0.1f);

	//menu item paramter
	private Hashtable m_menuParams = new Hashtable(100, 0.1f);

	//popmenu manager
	private PopupMenuManager    m_popManager = null;

	//property manager
	private PropertyManager    m_propManager = null;

	//model  manager
	private ModelManager        m_modelManager = null;

	/**
	 * When false, propertyChange, actionPerformed and setupPopupMenu return immediately, the popup
	 * handler returning null so no menu appears.
	 */
	protected boolean			m_isEnable = true;


	//nms require value
	//agent version
	public String m_agentV = "";

	//working mode
	public String m_workingMode = "";

	public String m_emsV = "";


	public CommandManager(String elementType, String locale)
	{
		vListeners = new Vector();
		// Both constructors build the context the same way, decoding the element type here, before
		// init has created any managers.
		ccContext = new CommandContext(this,elementType);
	}


	public CommandManager(String elementType)
	{
		vListeners = new Vector();
		ccContext = new CommandContext(this,elementType);
	}


	public void setEnable(boolean isEnable)
	{
		m_isEnable = isEnable;
	}


	public void finalize() throws Exception
	{
		myFinal();
	}


	public void myFinal() throws Exception
	{
		ccContext.clear();
		vListeners.clear();

		m_menuCommand.clear();
		m_toolBarCommand.clear();
		m_propertyCommand.clear();
		m_dispatchers.clear();
		m_menuParams.clear();

		try
		{
			// If init never ran these fields are null; the first failing call throws into the
			// empty catch and the managers after it are not finalized.
			m_popManager.myFinal();
			m_propManager.myFinal();
			m_modelManager.myFinal();
		}
		catch (Exception e)
		{
		}

		ccContext = null;

		m_menuCommand = null;
		m_toolBarCommand = null;
		m_propertyCommand = null;
		m_dispatchers = null;
		m_menuParams = null;
		m_popManager = null;
		m_propManager = null;
		m_modelManager = null;
	}


	/**
	 *	Register to listen client actions and model property change
	 */
	public void init()
	{
		m_popManager = new PopupMenuManager();
		m_popManager.register(this);
		ccContext.put(m_popManager.getName(), m_popManager);

		m_propManager = new PropertyManager();
		m_propManager.register(this);
		ccContext.put(m_propManager.getName(), m_propManager);

		m_modelManager = new ModelManager();
		m_modelManager.register(this);
		ccContext.put(m_modelManager.getName(),m_modelManager);
	}


	/**
	 *	to check module can work at some application model
	 */
	public boolean isWorkingAt(String workModes)
	{
		// An unset working mode or an empty mode list accepts every module.
		if (m_workingMode.equals(""))
		{
			return true;
		}

		if (workModes.equals(""))
		{
			return true;
		}

		// Modes are matched case-insensitively and tokens are not trimmed: with working mode
		// "server", "client,SERVER" matches but "client, server" does not, because the token is "
		// server".
		StringTokenizer tokenizer = new StringTokenizer(workModes, ",");
		int count = tokenizer.countTokens();
		String mode = null;

		for (int i = 0; i < count; i++)
		{
			mode = tokenizer.nextToken();
			System.out.println(mode);
			if (m_workingMode.equalsIgnoreCase(mode))
			{
				return true;
			}
		}

		return false;
	}


	public void setWorkMode(String workmode)
	{
		if (workmode != null)
		{
			m_workingMode = workmode;
		}
	}


	public boolean isSupported(String supportV)
	{
		if (supportV != null)
		{
			if (m_agentV == "")
			{
				return true;
			}

			// Compares the strings in dictionary order ignoring case: agent "2.1" against "2.0"
			// gives a positive result and true, against "3.0" a negative one and false.
			if (m_agentV.compareToIgnoreCase(supportV) >= 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		// A null required version means no version restriction.
		return true;
	}


	public void setAgentVersion(String agentV)
	{
		m_agentV = agentV;
	}


	public String getAgentVersion()
	{
		return m_agentV;
	}


	/**
	 * @return the ccContext
	 */
	public CommandContext getCommandContext()
	{
		return ccContext;
	}


	/**
	 * @param context_ the ccContext to set
	 */
	public void setCommandContext(CommandContext context_)
	{
		this.ccContext = context_;
	}

	
	/**
	 * add toolbar command to command manager
	 */
	public void addToolBarCommand(Object menuitem, String command)
	{
		m_toolBarCommand.put(menuitem, command);
	}
	
	public Command getToolBarCommand(Object menuitem)
	{
		Command cmd = null;
		// Each call creates a new instance from the stored class name, so the class needs a public
		// no-argument constructor; a class that cannot be found, created or cast is logged and
		// null is returned.
		String strcmd = (String)m_toolBarCommand.get(menuitem);

		if (strcmd != null)
		{
			try
			{
				Class cls = Class.forName(strcmd);
				cmd = (Command)cls.newInstance();
			}
			catch (Exception e)
			{
				ccContext.debugError(e);
			}

			if (cmd != null)
			{
				return cmd;
			}
		}

		return null;
	}
	

	/**
	 * add menu bar command to command manger
	 *
	 * @param menuitem menu item
	 * @param command  command
	 */
	public void addMenuBarCommand(Object menuitem, String command)
	{
		m_menuCommand.put(menuitem, command);
	}

	/** get menu command
	 * @param menuitem menu item
	 */
	public Command getMenuBarCommand(Object menuitem)
	{
		Command cmd = null;
		// Same lookup as getToolBarCommand, against the menu table.
		String strcmd = (String)this.m_menuCommand.get(menuitem);

		if (strcmd != null)
		{
			try
			{
				Class cls = Class.forName(strcmd);
				cmd = (Command)cls.newInstance();
			}
			catch (Exception e)
			{
				ccContext.debugError(e);
			}

			if (cmd != null)
			{
				return cmd;
			}
		}

		return null;
	}


	/**
	 *	add menu item param map to command manager
	 */
	public void addMenuParam(Object menu, Object obj)
	{
		m_menuParams.put(menu, obj);
	}


	/**
	 *	get menu item param
	 */
	public Object getMenuParam(Object menu)
	{
		return m_menuParams.get(menu);
	}





	/**
	 *	dispatch EMS module property change event
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if (!m_isEnable) {
			return ;
		}
		this.m_propManager.dispatch(event);
	}


	/**
	 *	dispatch menu item actions
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!m_isEnable) {
			return ;
		}
		ccContext.debugError("CommandManager ActionPerformed.. ");
		try
		{
			//menu item action listener command
			Command cmd = this.getMenuBarCommand(e.getSource());
			//menu item's param object
			Object paramObj = this.getMenuParam(e.getSource());
			// The null check matters because Hashtable rejects null values; when absent, any
			// "ContextConfig" left by an earlier action stays in the context.
			if (paramObj != null)
			{
				ccContext.put("ContextConfig", paramObj);
			}else{
				ccContext.debugError("ContextConfig error.. ");
			}
			if (cmd != null && cmd instanceof Command)
			{
				// The ActionEvent itself becomes the client data; the parent is only used by
				// interactive commands, so null is passed here.
				execImpl(null, cmd, e, false);
			}
			paramObj = null;
			cmd = null;
		}
		catch (Exception ee)
		{
			ccContext.debugError(ee);
		}

	
	}


	/**
	 * @param e SelectionEvent
	 */
	public void onSelectionChanged(SelectionEvent e)
	{
	}


	/**
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e)
	{
	}


	public void mouseEntered(MouseEvent e)
	{
	}


	public void mouseExited(MouseEvent e)
	{
	}


	public void mousePressed(MouseEvent e)
	{
	}


	public void mouseReleased(MouseEvent e)
	{
	}


	public void onClicked(ClickEvent e)
	{
	}


	public JPopupMenu setupPopupMenu(PopupEvent e)
	{
		if (!m_isEnable) {
			return null;
		}
		return (JPopupMenu)this.m_popManager.dispatch(e);
	}



	/**
	 * add command  manager's listener
	 */
	public void addCommandManagerListener(CommandManagerListener listener)
	{
		vListeners.add(listener);
	}


	/**
	 * remove command manager listener
	 */
	public void removeCommandManagerListener(CommandManagerListener listener)
	{
		vListeners.remove(listener);
	}


	/**
	 * add client action dispatcher
	 */
	public void addEventDispatcher(EventDispatcher dispatcher)
	{
		// Dispatchers are keyed by name, so adding one whose name is already used replaces the
		// earlier one.
		m_dispatchers.put(dispatcher.getName(), dispatcher);
	}


	/**
	 * remove client action dispatcher
	 */
	public void removeEventDispatcher(EventDispatcher dispatcher)
	{
		m_dispatchers.remove(dispatcher.getName());
	}


	/**
	 *	execute interactive command
	 */
	public void execInteractive(final Object parent, final InteractiveCommand command, final Object cdata)
	{
		execImpl(parent, command, cdata , true);
	}


	/**
	 *	implemention of execute command
	 */
	@SuppressWarnings("unchecked")
	public void execImpl(final Object parent, final Command command, final Object clientData, final boolean interative)
	{

		boolean exec = true;
		//interactive commands ask the user for data before running
		if (interative)
		{
			// askUserData runs on the caller's thread before any worker thread starts; returning
			// false skips the command and notifies no one.
			exec = ((InteractiveCommand)command).askUserData(parent, this.ccContext);
		}

		if (exec)
		{
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					try
					{
						// All commands share one context, so two commands running at once
						// overwrite each other's "CurrentCommand"; if exec throws, the entry stays
						// and listeners are not notified.
						ccContext.put("CurrentCommand",command);
						Object obj = command.exec(ccContext,clientData);
						// The value returned by exec, not the command, is what listeners receive,
						// and they are called on this worker thread.
						ccContext.getCommandManager().notify(obj, interative , true);
					
						ccContext.remove("CurrentCommand");
						
						obj = null;
					}
					catch (Exception e)
					{
						ccContext.debugError(e);
					}
				}
			};
			new Thread(runnable).start();
		}
	}


	/**
	 *	notify command listener  command has been executed or cancled
	 */
	protected void notify(Object command, boolean interative, boolean executed)
	{
		this.notifyImpl(command, interative, executed);
	}


	private void notifyImpl(Object command, boolean interactive, boolean executed)
	{
		if (executed)
		{
			// Listeners are called in the order they were added; executed picks commandExecuted,
			// otherwise commandCanceled.
			for (int i = 0; i < vListeners.size(); i++)
			{
				CommandManagerListener listener = (CommandManagerListener)vListeners.elementAt(i);
				listener.commandExecuted(command, this.ccContext, interactive);
			}
		}
		else
		{
			for (int i = 0; i < vListeners.size(); i++)
			{
				CommandManagerListener listener = (CommandManagerListener)vListeners.elementAt(i);
				listener.commandCanceled(command);
			}
		}
	}


}
