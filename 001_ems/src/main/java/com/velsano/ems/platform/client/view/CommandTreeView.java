/*
 * Provides the task panel view: its constructor installs an empty placeholder panel, and init
 * replaces it with a task pane built from the command context.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.panel.MgtObjectTaskPane;
import com.velsano.ems.platform.client.tree.CommandTree;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.ResourceManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CommandTreeView extends MgtView  
                        implements FrameworkConstants 
{
	protected CommandContext context;
	protected CommandTree commandTree;
	protected MgtObjectTaskPane mgtObjectDetails;
	
	public CommandTreeView() {
		super(ResourceManager.getString(moduleRB, "label.task"), null, new JPanel());
	}
	
	public void init(CommandContext context) {
		this.context = context;
		
		mgtObjectDetails = new MgtObjectTaskPane(context);
		
	    setComponent(mgtObjectDetails);
	}
	
	/**
	 * Alternative setup that shows a scrollable command tree instead of the task pane; it also
	 * stores the context.
	 */
	public void init_bak(CommandContext context) {
		this.context = context;
		commandTree = new CommandTree(context);
	    JScrollPane pane = new JScrollPane();
	    pane.getViewport().add(commandTree);
		
	    setComponent(pane);
	}

}
