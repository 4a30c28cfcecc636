/*
 * Builds and updates one port widget on a device view together with the lamps attached to it, from
 * a port configuration record. init creates the Port from a class name or a port type, adds it and
 * one LampObject per "Lamp" child to the component, gives the port a reference back to this object
 * and then requests a PortStatusAdapter for it. refresh selects this port's row from a status
 * record set by "Instance" and refreshes every lamp. The adapter, or the value-list coloring here
 * when there is no adapter, then sets the port color. refreshUseAdapter does the same with a row
 * that is already selected. Both let the level stored by setAlarmLevel override the background
 * afterwards.
 */
package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.client.adapter.PortStatusAdapter;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.Port;
import com.velsano.nms.util.ne.module.port.MFiberPort;
import com.velsano.nms.util.ne.module.port.RJ45Port;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JComponent;

public class PortObject
{
	/**
	 * Color names serve both as keys for the value lists in the port configuration record and as
	 * arguments to setColor.
	 */
	public static final String m_Red ="Red";
	public static final String m_Red_On ="RedOn";
	public static final String m_Red_Off ="RedOff";
	public static final String m_Red_Wink ="RedWink";
	
	public static final String m_Green ="Green";
	public static final String m_Green_On ="GreenOn";
	public static final String m_Green_Off ="GreenOff";
	public static final String m_Green_Wink ="GreenWink";
	
	public static final String m_Yellow ="Yellow";
	public static final String m_Yellow_On ="YellowOn";
	public static final String m_Yellow_Off ="YellowOff";
	public static final String m_Yellow_Wink ="YellowWink";
	
	public static final String m_Gray ="Gray";
	public static final String m_White ="White";
	
	protected CommandContext m_commandContext = null;
	protected JComponent m_component = null;
	protected Port m_port = null;
	protected Vector<LampObject> m_lampVector = new Vector<LampObject>();
	protected ObjService m_portInfo = null;
	protected PortStatusAdapter m_statusAdapter = null;
	/**
	 * Status row used by the last refresh; it is passed to the lamps and the adapter.
	 */
	protected ObjService m_portStatus = null;
	protected int m_alarmLevel = 0;// alarm severity, 1 (critical) to 5 (unknown)
	private boolean isCleared=false;
	
	public PortObject()
	{
		DumpUtil.debug("[com.velsano.ems.templet.client.view.PortObject] constructed...");
	}
	
	public void finalize() throws Exception
	{
		clear();
	}
	
	/**
	 * Lamps are cleared first, so each removes its own widget from the shared component before the
	 * port is removed. The vector is nulled afterwards, so getLampObjects returns null after
	 * clear.
	 */
	public void clear()
	{
		// resources are released only once
		if(isCleared)
		{
			return;
		}
		for(int i = 0; i < m_lampVector.size(); i ++ )
		{
			LampObject lamp = (LampObject)m_lampVector.get(i);
			lamp.clear();
		}
		if(m_component != null && m_port != null)
			m_component.remove(m_port);
		m_lampVector.clear();
		m_commandContext = null;
		m_component = null;
		m_port = null;
		m_lampVector = null;
		m_portInfo = null;
		m_statusAdapter = null;
		m_portStatus = null;
		isCleared = true;
	}
	
	public Vector getLampObjects()
	{
		return m_lampVector;
	}
	
	public CommandContext getCommandContext()
	{
		return m_commandContext;
	}
	
	public void setAlarmLevel(int level)
	{
		m_alarmLevel = level;
	}
	
	public int getAlarmlevel()
	{
		return m_alarmLevel;
	}
	
	public ObjService getPortInfo()
	{
		return m_portInfo;
	}
	
	public ObjService getPortStatus()
	{
		return m_portStatus;
	}
	
	public Port getPort()
	{
		return m_port;
	}
	
	/**
	 * An unrecognised direction stays 0 and is still passed to the port, unlike LampObject, which
	 * skips placement. Lamps are created even when no port is, and a lamp whose init returns false
	 * is still added to the vector. Without a port, init returns true and no adapter is requested.
	 */
	public boolean init(CommandContext commandContext,JComponent component,ObjService portInfo)
	{
		try
		{
			m_commandContext = commandContext;
			m_component = component;
			String portType = portInfo.getStringValue("PortType");
			String direct = portInfo.getStringValue("Direction");
			String strPortClass = portInfo.getStringValue("Class");
			m_portInfo = portInfo;
			int direction = 0;
			if(direct.equalsIgnoreCase("SOUTH"))
				direction = 21;
			else if(direct.equalsIgnoreCase("NORTH"))
				direction = 20;
			else if(direct.equalsIgnoreCase("EAST"))
				direction = 22;
			else if(direct.equalsIgnoreCase("WEST"))
				direction = 23;
			else if(direct.equalsIgnoreCase("HORIZONTAL"))
				direction = 33;
			else if(direct.equalsIgnoreCase("VERTICAL"))
				direction = 34;
			int xPos = portInfo.getIntValue("xPos");
			int yPos = portInfo.getIntValue("yPos");
			int width = portInfo.getIntValue("Width");
			int height = portInfo.getIntValue("Height");
			int type = portInfo.getIntValue("Type");
			if(!strPortClass.equalsIgnoreCase(""))
			{
				m_port = (Port)Class.forName(strPortClass).newInstance();
				m_port.setDirection(direction);
				m_port.setLocation(xPos, yPos);
				if(width != 0 && height != 0)
					m_port.setSize(width, height);
				m_port.setType(type);
				component.add(m_port);
			}
			else if(portType.equalsIgnoreCase("RJ45Port"))
			{	
				m_port = new RJ45Port(direction);
				m_port.setLocation(xPos, yPos);
				if(width != 0 && height != 0)
					m_port.setSize(width, height);
				m_port.setType(type);
				component.add(m_port);
			}else if(portType.equalsIgnoreCase("MFiberPort"))
			{	
				m_port = new MFiberPort(direction);
				m_port.setLocation(xPos, yPos);
				if(width != 0 && height != 0)
					m_port.setSize(width, height);
				m_port.setType(type);
				component.add(m_port);
			}
			for(int i = 0; i < portInfo.objectSize("Lamp"); i ++ )
			{
				LampObject lampObject = new LampObject();
				lampObject.init(component,portInfo.objectAt("Lamp",i));
				m_lampVector.add(lampObject);
			}
			if(m_port == null)
				return true;
			// The port gets its reference to this object before the adapter is requested with this
			// same object.
			m_port.setParameter(this);
			m_statusAdapter = PortStatusAdapter.getPortStatusAdapter(this);
			return true;
		}catch(Exception ex)
		{
			DumpUtil.debug(ex);
		}
		return false;
	}
	
	/**
	 * The row is chosen by matching "Instance". If the trimmed Instance is empty, the row is still
	 * stored but lamps and color are left alone. When an adapter exists its result is returned;
	 * otherwise the result is true.
	 */
	public boolean refresh(ObjService rowSet)
	{
		boolean isSuccess = true;
		if(rowSet != null)
		{
			String instance = m_portInfo.getStringValue("Instance").trim();
			m_portStatus = Utilities.getChild(rowSet,"RowSet","Instance",m_portInfo.getStringValue("Instance"));
			
			if(!instance.equalsIgnoreCase(""))
			{
				for(int i = 0; i < m_lampVector.size(); i ++ )
				{
					LampObject lamp = (LampObject)m_lampVector.get(i);
					lamp.refresh(m_portStatus);
				}
				if(m_statusAdapter != null)
					isSuccess = m_statusAdapter.changeStatus(m_portStatus);
				else if(m_portStatus != null)
					setColor(m_portStatus);
			}
		}
		// This runs even for a null rowSet, so calling setAlarmLevel and then refresh(null)
		// repaints only the alarm color. Levels outside 1 to 5, such as the initial 0, keep
		// whatever color the status produced.
		if(m_port != null)
		{
			// the alarm level overrides the status color
			if(getAlarmlevel() == 1)
			{
				m_port.setBackground(ClientConstants.CRITICAL_COLOR);
			}
			else if(getAlarmlevel() == 2)
			{
				m_port.setBackground(ClientConstants.MAJOR_COLOR);
			}
			else if(getAlarmlevel() == 3)
			{
				m_port.setBackground(ClientConstants.MINOR_COLOR);
			}
			else if(getAlarmlevel() == 4)
			{
				m_port.setBackground(ClientConstants.WARNING_COLOR);
			}
			else if(getAlarmlevel() == 5)
			{
				m_port.setBackground(ClientConstants.UNKNOWN_COLOR);
			}
		}
		return isSuccess;
	}
	
	/**
	 * Unlike refresh, this uses the given row as-is, with no Instance lookup or empty-Instance
	 * check.
	 */
	public boolean refreshUseAdapter(ObjService rowSet)
	{
		boolean isSuccess = true;
		if(rowSet != null)
		{
			m_portStatus = rowSet;
			for(int i = 0; i < m_lampVector.size(); i ++ )
			{
				LampObject lamp = (LampObject)m_lampVector.get(i);
				lamp.refresh(m_portStatus);
			}
			if(m_statusAdapter != null)
				isSuccess = m_statusAdapter.changeStatus(m_portStatus);
			else
				setColor(m_portStatus);
		}
		if(m_port != null)
		{
			if(getAlarmlevel() == 1)
			{
				m_port.setBackground(ClientConstants.CRITICAL_COLOR);
			}
			else if(getAlarmlevel() == 2)
			{
				m_port.setBackground(ClientConstants.MAJOR_COLOR);
			}
			else if(getAlarmlevel() == 3)
			{
				m_port.setBackground(ClientConstants.MINOR_COLOR);
			}
			else if(getAlarmlevel() == 4)
			{
				m_port.setBackground(ClientConstants.WARNING_COLOR);
			}
			else if(getAlarmlevel() == 5)
			{
				m_port.setBackground(ClientConstants.UNKNOWN_COLOR);
			}
		}
		return isSuccess;
	}
	
	/**
	 * Lists are checked in the order White, Red, Green, Gray, Yellow, and the first one containing
	 * the trimmed value wins. For example, with "Logic"="AdminStatus", "White"="0" and "Red"="2",
	 * a row value of "2" gives Red. The On, Off and Wink variants are never applied to the port.
	 */
	private void setColor(ObjService rowSet)
	{
		String value = rowSet.getStringValue(m_portInfo.getStringValue("Logic")).trim();
		String redValueList[] = Utilities.StringSplit(m_portInfo.getStringValue(m_Red),',');
		String greenValueList[] = Utilities.StringSplit(m_portInfo.getStringValue(m_Green),',');
		String grayValueList[] = Utilities.StringSplit(m_portInfo.getStringValue(m_Gray),',');
		String yellowValueList[] = Utilities.StringSplit(m_portInfo.getStringValue(m_Yellow),',');
		String whiteValueList[] = Utilities.StringSplit(m_portInfo.getStringValue(m_White),',');
		for(int i = 0; i < whiteValueList.length; i ++ )
		{
			if(whiteValueList[i].equalsIgnoreCase(value))
			{
				setColor(m_White);
				return;
			}
		}
		for(int i = 0; i < redValueList.length; i ++ )
		{
			if(redValueList[i].equalsIgnoreCase(value))
			{
				setColor(m_Red);
				return;
			}
		}
		for(int i = 0; i < greenValueList.length; i ++ )
		{
			if(greenValueList[i].equalsIgnoreCase(value))
			{
				setColor(m_Green);
				return;
			}
		}
		for(int i = 0; i < grayValueList.length; i ++ )
		{
			if(grayValueList[i].equalsIgnoreCase(value))
			{
				setColor(m_Gray);
				return;
			}
		}
		for(int i = 0; i < yellowValueList.length; i ++ )
		{
			if(yellowValueList[i].equalsIgnoreCase(value))
			{
				setColor(m_Yellow);
				return;
			}
		}
	}
	
	/**
	 * Only the five plain color names map to AWT colors; any other name returns without a change,
	 * and nothing is painted when no port exists.
	 */
	private void setColor(String color)
	{
		Color portColor = null;
		if(color.equals(m_Red))
			portColor = Color.RED;
		else if(color.equals(m_Green))
			portColor = Color.GREEN;
		else if(color.equals(m_Gray))
			portColor = Color.GRAY;
		else if(color.equals(m_Yellow))
			portColor = Color.YELLOW;
		else if(color.equals(m_White))
			portColor = Color.WHITE;
		else
			return;
		if(m_port != null)
			m_port.setBackground(portColor);
	}
}
