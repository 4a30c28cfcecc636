/*
 * Wraps one pilot lamp widget described by a configuration record. init reads placement, position,
 * size and a class name or lamp type from the record, creates the lamp, adds it to the parent
 * component and applies the "Default" color. refresh later looks up a value in a status record and
 * compares it against comma-separated value lists stored per color name in the same configuration
 * record, setting the first color that matches. init must run before refresh, because refresh
 * reads the configuration kept by init. clear detaches the lamp and drops all references.
 */
package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.graphic.PilotLamp;
import com.velsano.nms.util.ne.module.pilotlamp.CircularLamp;
import com.velsano.nms.util.ne.module.pilotlamp.RectangularLamp;

import java.util.Vector;

import javax.swing.JComponent;

public class LampObject {
	/**
	 * Configuration record given to init; refresh reads "Logic", the per-color value lists,
	 * "Width" and "Height" from it.
	 */
	protected ObjService m_lanmInfo = null;
	protected PilotLamp m_lamp = null;
	protected String m_lampType = "";
	protected String m_lampClassName = "";
	protected JComponent m_parent = null;
	/**
	 * Lets clear do its work only once, whether it is called directly or again from finalize.
	 */
	private boolean isCleared=false;
	public LampObject()
	{
		DumpUtil.debug("[com.velsano.ems.templet.client.view.LampObject] constructed...");
	}
	
	public void clear()
	{
		// resources are released only once
		if(isCleared)
		{
			return;
		}
		if(m_parent != null && m_lamp != null)
		{
			m_parent.remove(m_lamp);
		}
		m_lanmInfo = null;
		m_lamp = null;
		m_lampType = null;
		m_lampClassName = null;
		m_parent = null;
		isCleared = true;
	}
	
	public void finalize() throws Exception
	{
		clear();
	}
	
	public PilotLamp getLampObject()
	{
		return m_lamp;
	}
	
	public JComponent getParentObject()
	{
		return m_parent;
	}
	
	public ObjService getLampInfo()
	{
		return m_lanmInfo;
	}
	
	/**
	 * Maps a color name to a status code on the lamp; a name not listed, such as "White", leaves
	 * the lamp unchanged. Any exception from the lookup or from setStatus is logged and not
	 * rethrown.
	 */
	public void setColor(String color)
	{
		try
		{
			if(color.equals("Red"))
				m_lamp.setStatus(12);
			else if(color.equals("RedOn"))
				m_lamp.setStatus(54);
			else if(color.equals("RedOff"))
				m_lamp.setStatus(55);
			else if(color.equals("RedWink"))
				m_lamp.setStatus(56);
			else if(color.equals("Green"))
				m_lamp.setStatus(18);
			else if(color.equals("GreenOn"))
				m_lamp.setStatus(51);
			else if(color.equals("GreenOff"))
				m_lamp.setStatus(52);
			else if(color.equals("GreenWink"))
				m_lamp.setStatus(53);
			else if(color.equals("Yellow"))
				m_lamp.setStatus(10);
			else if(color.equals("YellowOn"))
				m_lamp.setStatus(57);
			else if(color.equals("YellowOff"))
				m_lamp.setStatus(58);
			else if(color.equals("YellowWink"))
				m_lamp.setStatus(59);
			else if(color.equals("Gray"))
				m_lamp.setStatus(19);
		}catch(Exception ex)
		{
			DumpUtil.debug(ex);
		}
	}
	
	/**
	 * A non-empty "Class" takes precedence over "LampType" and is loaded by reflection, so it must
	 * name a PilotLamp with a public no-argument constructor. A width or height of 0 keeps the
	 * lamp's own size. A failed add to the parent is logged and does not stop setup; any other
	 * exception is logged and yields false.
	 */
	public boolean init(JComponent component, ObjService rowSet)
	{
		try
		{
			m_lanmInfo = rowSet;
			m_lampType = rowSet.getStringValue("LampType");
			m_lampClassName = rowSet.getStringValue("Class");
			m_parent = component;
			String strDirect = rowSet.getStringValue("Placement");
			// -1 marks an unrecognised placement so that setPlacement below is skipped.
			int direction = -1;
			if(strDirect.equalsIgnoreCase("SOUTH"))
				direction = 21;
			else if(strDirect.equalsIgnoreCase("NORTH"))
				direction = 20;
			else if(strDirect.equalsIgnoreCase("EAST"))
				direction = 22;
			else if(strDirect.equalsIgnoreCase("WEST"))
				direction = 23;
			else if(strDirect.equalsIgnoreCase("HORIZONTAL"))
				direction = 33;
			else if(strDirect.equalsIgnoreCase("VERTICAL"))
				direction = 34;
			int xPos = rowSet.getIntValue("xPos");
			int yPos = rowSet.getIntValue("yPos");
			int width = rowSet.getIntValue("Width");
			int height = rowSet.getIntValue("Height");
			if(!m_lampClassName.equalsIgnoreCase(""))
			{
				m_lamp = (PilotLamp)Class.forName(m_lampClassName).newInstance();
				m_lamp.setLocation(xPos, yPos);
				if(width != 0 && height != 0)
					m_lamp.setSize(width, height);
				try
				{
					((JComponent)component).add(m_lamp);
				}catch(Exception rtse)
				{
					DumpUtil.debug(rtse);
				}
			}
			else if(m_lampType.equalsIgnoreCase("CircularLamp"))
			{
				m_lamp = new CircularLamp();
				m_lamp.setLocation(xPos, yPos);
				if(width != 0 && height != 0)
					m_lamp.setSize(width, height);
				try
				{
					((JComponent)component).add(m_lamp);
				}catch(Exception rtse)
				{
					DumpUtil.debug(rtse);
				}
			}
			else if(m_lampType.equalsIgnoreCase("RectangularLamp"))
			{
				m_lamp = new RectangularLamp();
				m_lamp.setLocation(xPos, yPos);
				if(width != 0 && height != 0)
					m_lamp.setSize(width, height);
				try
				{
					((JComponent)component).add(m_lamp);
				}catch(Exception rtse)
				{
					DumpUtil.debug(rtse);
				}
			}
			if(-1 != direction)
				m_lamp.setPlacement(direction);
			// The default color goes through setColor, so an unknown value leaves the lamp's
			// status as created.
			String def = rowSet.getStringValue("Default");
			setColor(def);
			return true;
		}catch(Exception ex)
		{
			DumpUtil.debug(ex);
			return false;
		}
	}
	
	/**
	 * Example: with "Logic"="OperStatus" and "Green"="1,up", a status value of " UP " is trimmed
	 * to "UP", matches "up" ignoring case, and turns the lamp Green. Returns true only when some
	 * list matches.
	 */
	public boolean refresh(ObjService rowSet)
	{
		if(rowSet == null)
			return false;
		// Checked in this order, so a value listed under both Red and Green resolves to Red.
		Vector<String> colors = new Vector<String>();
		colors.add("Red");
		colors.add("Green");
		colors.add("Gray");
		colors.add("Yellow");
		colors.add("RedOn");
		colors.add("RedOff");
		colors.add("RedWink");
		colors.add("GreenOn");
		colors.add("GreenOff");
		colors.add("GreenWink");
		colors.add("YellowOn");
		colors.add("YellowOff");
		colors.add("YellowWink");
		String value = rowSet.getStringValue(m_lanmInfo.getStringValue("Logic")).trim();
		
		for(int i = 0; i < colors.size(); i++)
		{
			String color = colors.get(i);
			String list = m_lanmInfo.getStringValue(color);
			if(!list.equals(""))
			{
				String valueList[] = Utilities.StringSplit(list,',');
				for(int j = 0; j < valueList.length; j++)
				{
					if(valueList[j].equalsIgnoreCase(value))
					{
						setColor(color);
						// The size from the configuration is set again after each color change.
						int width = m_lanmInfo.getIntValue("Width");
				        int height = m_lanmInfo.getIntValue("Height");
				        if(width != 0 && height != 0 && m_lamp != null)
				            m_lamp.setSize(width, height);
						return true;
					}
				}
			}
		}
		return false;
	}
}
