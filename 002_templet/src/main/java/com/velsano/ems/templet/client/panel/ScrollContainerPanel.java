/*
 * Builds a nested tree of scrollable panels from an ObjResource configuration and passes save,
 * refresh, export and default-value calls down that tree. initPanel either creates one
 * SnmpUnitPanel leaf by reflection when TableName is set, or creates one child
 * ScrollContainerPanel per Panel entry. Those children are arranged in a grid bag, or in tabs if
 * any entry lacks a grid position. All panels built from one root share the SnmpUnitPanels vector
 * passed to the constructor, and each leaf adds itself to it. initPanel must run before
 * getPanelSize, titleName or the tab methods, since they read m_config or m_tabbedPanel.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.PanelUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScrollContainerPanel
	extends JScrollPane
	implements ChangeListener
{
	protected ObjResource m_config = null;
	protected CommandContext m_commandContext = null;
	protected SnmpUnitPanel m_snmpPanel = null;
	/**
	 * One child per Panel entry; stays null for a leaf or when the configuration has no Panel
	 * entries.
	 */
	protected ScrollContainerPanel[] m_childPanels = null;
	protected ResourceBundle m_resourceBundle = null;
	protected Vector m_snmpUnitPanels = null;
	/**
	 * Collects the access results of the last save; save resets it and getAccessResult filters it.
	 */
	protected ObjService m_result = new ObjService("ContainerPanel");
	protected Component m_parentComponent = null;
	protected boolean m_isTabbed = false;
	private JTabbedPane m_tabbedPanel = null;
	/**
	 * Index of the selected tab, with the tab pane's -1 mapped to 0; the refresh thread reads it
	 * too.
	 */
	private int m_selectedIndex = 0;
	/**
	 * Maps a tab index string to "true" once that tab has been refreshed, so each tab loads only
	 * on its first selection.
	 */
	private ObjService m_initedContainerPanel  = new ObjService();
	private Color m_defaultBorderColor = null;
	/**
	 * Lets destroyPanel do its work only once.
	 */
	private boolean isCleared = false;
	/**
	 * Scrolled content: holds the leaf panel, the tab pane or the grid-bagged children.
	 */
	private JPanel viewPanel = new JPanel();

	public ScrollContainerPanel(Component parentComponent,Vector snmpUnitPanels)
	{
		m_parentComponent = parentComponent;
		m_snmpUnitPanels = snmpUnitPanels;
		// Everything is laid out on viewPanel inside the viewport rather than on the scroll pane
		// itself.
		this.getViewport().add(viewPanel);
		// Starts borderless; setTitleString later replaces this for container nodes that ask for a
		// title or line border.
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Called by the garbage collector; the isCleared guard keeps it from repeating an earlier
	 * explicit destroyPanel.
	 */
	public void finalize() throws Exception
	{
		this.destroyPanel();
	}

    public SnmpUnitPanel getSnmpUnitPanel()
    {
        return m_snmpPanel;
    }

	public ScrollContainerPanel[] getChildren()
	{
		return m_childPanels; 
	}

	/**
	 * Tears down depth-first: the leaf panel, then every child, then the tabs, and drops all
	 * references. Afterwards, methods that read m_config or m_result see null.
	 */
	public void destroyPanel()
	{
		if( isCleared ) return;
    
		if( m_snmpPanel != null ) m_snmpPanel.destroyPanel();
		m_snmpPanel = null;
		if( m_childPanels != null )
		{
			for(int i=0;i<m_childPanels.length;i++)
			{
				m_childPanels[i].destroyPanel();
			}
		}
		m_childPanels = null;

		if( m_tabbedPanel != null ) m_tabbedPanel.removeAll();
		m_tabbedPanel = null;

		m_snmpUnitPanels = null;		
		m_commandContext = null;
    	m_resourceBundle = null;
    	m_config = null;
    	m_result = null;
    	m_parentComponent = null;
    	m_initedContainerPanel = null;
    	m_defaultBorderColor = null;

    	isCleared = true;
	}

    /**
     * Gathers the objects under m_result via Utilities.addAllVoffspring and keeps those whose
     * class name is Result, ignoring case, in a fresh container. It has content only after save
     * has filled m_result.
     */
    public ObjService getAccessResult()
    {
        Vector v = new Vector();
        Utilities.addAllVoffspring( m_result, v );
        ObjService result = new ObjService("ContainerPanel Result");
        for(int i=0;i<v.size();i++)
        {
            ObjService r = (ObjService)v.get( i );
            if( r.getClsName().equalsIgnoreCase("Result") )
            {
            	result.addContainedObject( r );
            }
        }
        v.clear();

		return result;
	}

	/**
	 * Adds room for this node's border to the leaf panel's size; a container without a leaf starts
	 * from 0x0. A 200x100 leaf gives 210x123 with Border title, 206x106 with line and 200x100 with
	 * none. Any other Border value falls back on Name: an empty Name gets the line allowance,
	 * otherwise the title allowance.
	 */
	public Dimension getPanelSize()
	{
		Dimension size = new Dimension();
		if( m_snmpPanel != null )
		{
			size = m_snmpPanel.getPanelSize();
		}
        DumpUtil.debug("before calculate panel size is "+size.toString());
        if( m_config.getStringValue("Border").equalsIgnoreCase("title") )
        {
            size.width += 10;
            size.height += 23;
        }
        else if( m_config.getStringValue("Border").equalsIgnoreCase("line") )
        {
        	size.width += 6;
            size.height += 6;
        }
        else if( m_config.getStringValue("Border").equalsIgnoreCase("none") )
        {
        	size.height += 0;
        }
        else if( m_config.getStringValue("Name").equals("") )
        {
        	size.width += 6;
            size.height += 6;
        }
        else
        {
            size.width += 10;
            size.height += 23;
        }

        DumpUtil.debug("after calculate panel size is "+size.toString());

	    return size;
	}

	public String titleName()
	{
    	String titleName = m_config.getStringValue("Name");
  
    	return titleName;
    }

	private boolean setPanelLayout(String layout)
	{
		// Children are placed on the viewport panel, so it gets the grid bag layout
		viewPanel.setLayout( new GridBagLayout() );

		return true;
	}

    /**
     * A tabbed container adds the child as a tab titled by the resource for its Name. Otherwise
     * the child goes into the grid bag at gridx/gridy and fills its cell with equal weight.
     * gridwidth and gridheight apply only when both are given, else the GridBagConstraints
     * defaults stay.
     */
    private void setChildPos(ScrollContainerPanel cpChild,ObjResource orInfo)
    {
	    if( m_isTabbed )
    	{
			m_tabbedPanel.add(cpChild,Utilities.getResource( m_resourceBundle, orInfo.getStringValue("Name") ) );
		}
		else
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = orInfo.getIntValue("gridx");
			gridBagConstraints.gridy = orInfo.getIntValue("gridy");
			if( !orInfo.getStringValue("gridwidth").equals("") && 
				!orInfo.getStringValue("gridheight").equals("") )
			{
				gridBagConstraints.gridwidth = orInfo.getIntValue("gridwidth");
				gridBagConstraints.gridheight = orInfo.getIntValue("gridheight");
			}
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;

			viewPanel.add(cpChild,gridBagConstraints);
		}
    }

	/**
	 * Only changes on this node's own tab pane trigger lazy loading of the newly shown page.
	 */
	public void stateChanged( ChangeEvent e )
	{
		Object source = e.getSource();
		if( source == m_tabbedPanel )
		{
			repaint();
		    initCurrentPageValue();
		}
	}

	/**
	 * Refreshes the selected tab the first time it is shown. The index is marked done right after
	 * the refresh thread starts, not when the refresh finishes.
	 */
	public void initCurrentPageValue()
	{
		m_selectedIndex = m_tabbedPanel.getSelectedIndex();
		if( m_selectedIndex == -1 ) m_selectedIndex = 0;

		String inited = m_initedContainerPanel.getStringValue( ""+m_selectedIndex );
		if( inited.equalsIgnoreCase("true") )
		{
			return;
		}
		refreshCurrentPage();

		m_initedContainerPanel.setValue( ""+m_selectedIndex, "true" );
	}

	/**
	 * Runs the selected child's refresh on a new thread so the caller is not blocked. The run
	 * method reads the field m_selectedIndex when it executes, not a copy taken here.
	 */
	public void refreshCurrentPage()
	{
		m_selectedIndex = m_tabbedPanel.getSelectedIndex();
		if( m_selectedIndex == -1 ) m_selectedIndex = 0;

		Thread thread = new Thread( "NETemplet-ScrollContainerPanel-Refresh" )
		{
			public void run()
			{
				m_childPanels[m_selectedIndex].refresh();
			}
		};
		thread.start();
	}

	/**
	 * Empty or none keeps the empty border; title uses the resource looked up for Label as its
	 * text.
	 */
	private void setTitleString()
	{
		String strPanelTitle = m_config.getStringValue("Label");
        String strBorderType = m_config.getStringValue("Border");
        if( strBorderType.equalsIgnoreCase("")||strBorderType.equalsIgnoreCase("none") )
        {
        	return;
        }

        if( m_config.getStringValue("Border").equalsIgnoreCase("title") )
        {
			setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), Utilities.getResource( m_resourceBundle, strPanelTitle ) ) );
		}
		else if( m_config.getStringValue("Border").equalsIgnoreCase("line") )
		{
			setBorder( BorderFactory.createEtchedBorder() );
		}
  	}

 	/**
 	 * Returns false when a leaf's Class is missing or cannot be instantiated; container nodes
 	 * return true.
 	 */
 	public boolean initPanel(CommandContext commandContext, ObjResource config)
 	{
 		m_config = config;
 		m_commandContext = commandContext;
        		
        Hashtable table = (Hashtable)m_commandContext.get("OPTION");
        
        m_resourceBundle = m_commandContext.getCurrentResourceBundle();
        
        ObjService params = new ObjService("Params");
        // OPTION must be a Hashtable in the context. It is cloned so that adding WRITE_OPERATION
        // changes only this panel's params.
        params.setCurrentHashtable( (Hashtable)table.clone() );
 		params.setValue("WRITE_OPERATION", (String)m_commandContext.get("WRITE_OPERATION") );
        
        int panelCount = m_config.objectSize("Panel");
        String tableName = m_config.getStringValue("TableName");
        m_config.getStringValue("ConfigFile");
        String panelClassName = m_config.getStringValue("Class");
 		// A non-empty TableName makes this node a leaf that hosts one SnmpUnitPanel and ignores
 		// any Panel entries.
 		if( !tableName.equalsIgnoreCase("") )
 		{
			if( panelClassName.equals("") )
			{
				Poster.error("Panel class not found...");
				return false;
			}
		
			m_snmpPanel = null;
			try
			{
				// Class must name a SnmpUnitPanel subclass with a public no-argument constructor.
				// A missing class or a wrong type falls into the catch and fails initialization.
				m_snmpPanel = (SnmpUnitPanel)Class.forName(panelClassName).newInstance();
            }
            catch(Exception e)
            {
            	DumpUtil.debug(e);
            	Poster.error("cannot init Panel class...");
            	return false;
            }
            // Label is set on a clone so the resolved text does not change m_config.
            ObjResource pancelConfig = (ObjResource)m_config.clone();
            String Label = Utilities.getResource( m_resourceBundle, pancelConfig.getStringValue("Name") );
            pancelConfig.setValue("Label",Label);
            m_snmpPanel.setCommandContext(m_commandContext);
            m_snmpPanel.setApiParams(params);
            m_snmpPanel.setPanelInfo( pancelConfig );
            m_snmpPanel.setParentComponent( m_parentComponent );
            m_snmpPanel.setSnmpUnitPanels( m_snmpUnitPanels );
            m_snmpPanel.initPanel();
            m_snmpPanel.setTitleString(m_snmpPanel);
            // Registers the leaf in the vector shared by the whole tree.
            m_snmpUnitPanels.add( m_snmpPanel );

			viewPanel.setLayout(new BorderLayout());
			
			String width = PanelUtilities.getLocaleEndStringValue( m_commandContext,Utilities.ObjResource2ObjService( m_config ), "Width", "" );
			String height = m_config.getStringValue( "Height" );
			
	        // Size is fixed only when both Width and Height are given; non-numeric values make
	        // Integer.parseInt throw NumberFormatException.
	        if( !height.equals("") && !width.equals("") )
	        {
	        	m_snmpPanel.setMaximumSize( new Dimension(Integer.parseInt( width ),Integer.parseInt( height )) );
	        	m_snmpPanel.setMinimumSize( new Dimension(Integer.parseInt( width ),Integer.parseInt( height )) );
	            m_snmpPanel.setPreferredSize( new Dimension(Integer.parseInt( width ),Integer.parseInt( height )) );
	        }
			viewPanel.add(m_snmpPanel, BorderLayout.CENTER);

			m_defaultBorderColor = new TitledBorder("").getTitleColor();
 			return true;
		}

 		String layout = m_config.getStringValue("GridBagLayout");
        if( !setPanelLayout(layout) )
        {
        	Poster.error("cannot init set Panel's layout...");
            return false;
        }

        int generalPanelCount = 0;
		if( panelCount>0 )
		{
            // Left null when there are no Panel entries; export, save and refresh check for that
            // before iterating.
            m_childPanels = new ScrollContainerPanel[panelCount];
        }
		m_isTabbed = false;

		// Any child without a grid position turns this container into a tabbed pane
		for( int i = 0; i < panelCount; i++ )
		{
   			ObjResource panel = m_config.objectAt( "Panel", i );
   			String gridx = panel.getStringValue("gridx");
   			String gridy = panel.getStringValue("gridy");
   			if(  gridx.equals("") || gridy.equals("") )
   			{
   				m_isTabbed = true;
   				break;
   			}
   		}

		// The tab pane fills viewPanel, and this scroll pane itself gets the fixed size when Width
		// and Height are given.
		if( m_isTabbed )
		{
			String width = PanelUtilities.getLocaleEndStringValue( m_commandContext,Utilities.ObjResource2ObjService( m_config ), "Width", "" );
			String height = m_config.getStringValue( "Height" );
			
	        if( !height.equals("") && !width.equals("") )
	        {
	        	setMaximumSize( new Dimension(Integer.parseInt( width ),Integer.parseInt( height )) );
	        	setMinimumSize( new Dimension(Integer.parseInt( width ),Integer.parseInt( height )) );
	            setPreferredSize( new Dimension(Integer.parseInt( width ),Integer.parseInt( height )) );
	        }
			m_tabbedPanel = new JTabbedPane();
			viewPanel.setLayout( new BorderLayout() );
			viewPanel.add( m_tabbedPanel, BorderLayout.CENTER );
			// This node listens for tab changes so that stateChanged can load pages lazily.
			m_tabbedPanel.addChangeListener( this );
		}

 		for( int i = 0; i < panelCount; i++ )
 		{
   			ObjResource panel = m_config.objectAt( "Panel", i );
   			// Each child gets the same parent component and shared vector and builds its own
   			// subtree before it is placed.
   			m_childPanels[i] = new ScrollContainerPanel(m_parentComponent,m_snmpUnitPanels );
     		m_childPanels[i].initPanel( m_commandContext, panel );
       		setChildPos(m_childPanels[i],panel);
    	}
		
		// Reached only by container nodes; leaves returned earlier without setting a border.
		setTitleString();
		
 		return true;
	}

	/**
	 * Exports depth-first, first the leaf and then every child, including tabs not shown, all to
	 * the same file name.
	 */
	public void export(String strFilename)
	{
		if( m_snmpPanel != null )
		{
			m_snmpPanel.export( strFilename );
		}
		if( m_childPanels != null )
		{
			for( int i = 0; i < m_childPanels.length; i++ )
			{
				m_childPanels[i].export(strFilename);
			}
		}
	}

	/**
	 * Same traversal as export: the leaf first, then every child including hidden tabs.
	 */
	public void defaultValue()
	{
		if( m_snmpPanel != null )
		{
			m_snmpPanel.defaultValue();
		}
		if( m_childPanels != null )
		{
			for( int i = 0; i < m_childPanels.length; i++ )
			{
				m_childPanels[i].defaultValue();
			}
		}
	}
	
	public boolean isReadonly()
	{
		return false;
	}

	/**
	 * Clears earlier results, then saves the leaf and the children. Each access result is added to
	 * m_result even when that save fails, and the method stops at the first failure. A tabbed
	 * container saves only the selected tab's child; with no selection (-1) the children are
	 * skipped.
	 */
	public boolean save()
	{
		m_result.reset();
		if( m_snmpPanel != null )
		{
			boolean bResult = m_snmpPanel.save();
			m_result.addContainedObject( m_snmpPanel.getAccessResult() );
			if( !bResult )
			{
				return false;
			}
		}
		if( m_childPanels != null )
		{
			if( m_isTabbed )
			{
				m_selectedIndex = m_tabbedPanel.getSelectedIndex();
				if( !(m_selectedIndex > m_childPanels.length || m_selectedIndex < 0) )
				{
					boolean bResult = m_childPanels[m_selectedIndex].save();
					m_result.addContainedObject( m_childPanels[m_selectedIndex].getAccessResult() );
					if( !bResult )
					{
						return false;
					}
				}
			}
			else
			{
				for( int i = 0; i < m_childPanels.length; i++ )
				{
					boolean bResult = m_childPanels[i].save();
					m_result.addContainedObject( m_childPanels[i].getAccessResult() );
					if( !bResult )
					{
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * A leaf returns its own refresh result. A tabbed container starts the selected tab's refresh
	 * on a thread and returns true at once. A grid container refreshes its children in order and
	 * stops at the first false.
	 */
	public boolean refresh()
	{
		if( m_snmpPanel != null )
		{
			return m_snmpPanel.refreshPanel();
		}
		else if( m_childPanels != null )
		{
			if( m_isTabbed )
			{
				refreshCurrentPage();
			}
			else
			{
				for( int i = 0; i < m_childPanels.length; i++ )
				{
					if( !m_childPanels[i].refresh() )
					{
						return false;
					}
				}
			}
		}

		return true;
	}
}
