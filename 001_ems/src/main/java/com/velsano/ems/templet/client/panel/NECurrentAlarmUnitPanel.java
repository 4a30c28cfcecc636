/*
 * Unit panel that shows the current alarms of one network element in a URLAlarmMonitor. initPanel
 * marks the panel read-only, places the monitor, points it at the element and registers it with
 * the alarm center. destroyView unregisters it, so the two calls are meant to be paired. The other
 * overrides do nothing or return fixed values.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.view.URLAlarmMonitor;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class NECurrentAlarmUnitPanel extends SnmpUnitPanel implements FrameworkConstants
{
		
	private static final long serialVersionUID = -7975329394163724773L;
	///
	// attribute	
	///	
	protected CommandContext context = null;
	
	protected URLAlarmMonitor	m_URLAlarmMonitor;

	/* Constructor */
	public NECurrentAlarmUnitPanel()
	{		
		this.m_URLAlarmMonitor = new URLAlarmMonitor();
	}


	//Creating
	public boolean initPanel()
	{
		
		this.m_isReadOnly = true;
		this.setLayout( new BorderLayout() );
		this.add( m_URLAlarmMonitor, BorderLayout.CENTER );
		
		init();
	
		String strNetNodeID = m_snmpParams.getStringValue("NetNodeID");
		// The monitor URL is built from NetNodeID, so NetNodeID 12 gives "/ne=12".
		m_URLAlarmMonitor.setURL("/ne="+strNetNodeID);
		m_URLAlarmMonitor.register2AlarmCenter( true );
		this.repaint();
		
		return true;
	}
	
	public void onRefresh()
	{
	}
		
	public void onView()
	{
	}
	
	public void refresh()
	{
	}

	public boolean init()
	{
		return false;
	}
	
	public void defaultValue()
	{
	}
	
	public boolean checkValue()
	{
		return false;
	}
	
	public boolean save()
	{
		return false;
	}
	
	public Dimension getPanelSize()
	{
		return null;
	}
	
	public void onAdd()
	{
	}
	
	public void onModify()
	{
	}
	
	public void onDelete()
	{
	}
	
	public void onQuery()
	{
	}
	
	public boolean isSaveable()
	{
		return false;
	}
	
	public boolean refreshPanel() { return true; }
	
	public void destroyView(){
		// Ends the alarm-center registration made in initPanel.
		this.m_URLAlarmMonitor.register2AlarmCenter( false );
	}
}
