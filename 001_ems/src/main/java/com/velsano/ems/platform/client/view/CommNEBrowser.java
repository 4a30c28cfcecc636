/*
 * Abstract browser that shows one CommNEChassis centred in a scrollable scene. Subclasses supply
 * initParam and finalize. initScene needs m_commandContext and m_switcherChassis set beforehand.
 * It builds a command context from m_commandContext's options and makes its command manager the
 * scene's selection, click and popup handler. initView instead wires the browser itself to those
 * roles and adds a chassis toolbar above the scroll pane.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.toolbar.ChassisBrowserToolBar;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.util.ne.graphic.NEBrowser;
import com.velsano.nms.util.ne.util.CenterLayout;
import com.velsano.nms.util.ne.util.ElementSelector;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

public abstract class CommNEBrowser extends NEBrowser
{

	/**
	 * Static, so one value is shared by every browser instance.
	 */
	protected static boolean m_isToolbarVisible = true;
	protected CommandContext m_commandContext=null;
	protected CommandContext selfContext = null;
	protected CommNEChassis m_switcherChassis=null;
	protected int m_type=0;
	protected int m_layer=0;
	protected MgtObject m_object;

    protected void initView(boolean flag)
	{		
    	m_Scene.setupElementSelector(new ElementSelector());
    	
    	m_Scene.setSelectionMode(40);

    	m_Scene.setPopupMenuFactory(this);
    	
        m_Scene.addSelectionListener(this);
        
        m_Scene.addClickListener(this);
        
        this.setLayout(new BorderLayout());
        
        JScrollPane scrollPane = new JScrollPane(m_Scene);
        
        add(scrollPane, BorderLayout.CENTER);  

    	m_ToolBar = new ChassisBrowserToolBar(this, true);
    	
    	add(m_ToolBar, BorderLayout.NORTH);
	}

    protected void initScene()
	{
		m_Scene=super.getScene();
		m_Scene.setLayout(new CenterLayout());
		m_Scene.add(m_switcherChassis);

		// Derives the command context from the option resource of m_commandContext, which must
		// already be set.
		CommandContext context = ContextManager.getCommandContext(Utilities.ObjResource2ObjService(m_commandContext.getOption()));

       	m_Scene.addSelectionListener(context.getCommandManager());
        
        m_Scene.addClickListener(context.getCommandManager());
        
        m_Scene.setPopupMenuFactory(context.getCommandManager());
        
    	m_Scene.setupElementSelector(new ElementSelector());
    	
	}
    @Override
    abstract public void finalize();

    /**
     * Delegates to the hosted chassis, which must be set before this is called.
     */
    public void refreshChaiss()
	{
		m_switcherChassis.refreshChassis();
	}

		public CommNEChassis getChassis()
		{
			return m_switcherChassis;
		}

	public abstract void initParam(CommandContext context, MgtObject object);


}
