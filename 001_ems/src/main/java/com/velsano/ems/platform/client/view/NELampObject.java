/*
 * Wraps one indicator lamp on a card or chassis graphic. init creates the lamp component from its
 * description, places and sizes it, and adds it to the parent component; refresh reads a value
 * from a data row and picks a colour by matching it against the lamp's Red, Green, Gray and Yellow
 * value lists; clear removes the lamp from the parent and drops references.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.ne.graphic.PilotLamp;
import com.velsano.nms.util.ne.module.pilotlamp.CircularLamp;
import com.velsano.nms.util.ne.module.pilotlamp.RectangularLamp;

import javax.swing.JComponent;

/**
 * <p>
 * Title:设备灯图像对象
 * </p>
 * <p>
 * Description:用于形象地展现当前模块板卡上的某盏灯的图形表征
 * </p>
 */
public class NELampObject {

	protected ObjService m_lanmInfo = null;

	protected PilotLamp m_lamp = null;
	
	protected String m_lampType = "";
	
	protected String m_lampClassName = "";

	protected JComponent m_parent = null;

	public NELampObject() {
		// 调试使用
		ServerUtilities
				.debug("[com.velsano.ems.templet.client.view.LampObject] constructed...");
	}

	public PilotLamp getLampObject() {
		return m_lamp;
	}

	public JComponent getParentObject() {
		return m_parent;
	}

	public ObjService getLampInfo() {
		return m_lanmInfo;
	}

	/**
	 * Colour names are matched case-sensitively; any other name leaves the lamp status unchanged.
	 */
	public void setColor(String color) {
		if (color.equals("Red")) {
			m_lamp.setStatus(12);
		} else if (color.equals("Green")) {
			m_lamp.setStatus(18);
		} else if (color.equals("Gray")) {
			m_lamp.setStatus(19);
		} else if (color.equals("Yellow")) {
			m_lamp.setStatus(10);
		}
	}

	public boolean init(JComponent component, ObjService lampInfo) {
		try {
			m_lanmInfo = lampInfo;
			
			m_lampType = lampInfo.getStringValue("LampType");
			m_lampClassName = lampInfo.getStringValue("Class");

			m_parent = component;
			String strDirect = lampInfo.getStringValue("Direction");
			int direction = 0;
			if (strDirect.equalsIgnoreCase("SOUTH")) {
				direction = 21;
			} else if (strDirect.equalsIgnoreCase("NORTH")) {
				direction = 20;
			} else if (strDirect.equalsIgnoreCase("EAST")) {
				direction = 22;
			} else if (strDirect.equalsIgnoreCase("WEST")) {
				direction = 23;
			}

			//设置指示灯的x,y坐标
			int xPos = lampInfo.getIntValue("xPos");
			int yPos = lampInfo.getIntValue("yPos");

			//设置指示灯的大小信息
			int width = lampInfo.getIntValue("Width");
			int height = lampInfo.getIntValue("Height");

			// 如果Class属性不为空，则根据Class属性进行初始化，优先应用。
			if (!m_lampClassName.equalsIgnoreCase("")) {
				// A Class value takes priority: the named class is loaded by reflection, created
				// through its no-argument constructor and cast to PilotLamp; a load or cast
				// failure is caught below and init returns false.
				m_lamp = (PilotLamp)Class.forName(m_lampClassName).newInstance();
				m_lamp.setLocation(xPos, yPos);
				// A zero width or height keeps the lamp's default size.
				if (width != 0 && height != 0) {
					m_lamp.setSize(width, height);
				}
				component.add(m_lamp);
			}
			//否则根据LampType属性进行初始化。
			else if (m_lampType.equalsIgnoreCase("CircularLamp")) {
				m_lamp = new CircularLamp();
				m_lamp.setLocation(xPos, yPos);
				if (width != 0 && height != 0) {
					m_lamp.setSize(width, height);
				}
				component.add(m_lamp);
			} else if (m_lampType.equalsIgnoreCase("RectangularLamp")) {
				m_lamp = new RectangularLamp();
				m_lamp.setLocation(xPos, yPos);
				if (width != 0 && height != 0) {
					m_lamp.setSize(width, height);
				}
				component.add(m_lamp);
			}

		} catch (Exception e) {
			Logger logger = LogFactory.getLogger("RC951");
			logger.error("Error: " + e.toString());

			// 调试使用
			ServerUtilities.debug(e);
			return false;
		}

		// Also reached when neither Class nor a known LampType is given; m_lamp then stays null.
		return true;
	}

	public boolean refresh(ObjService rowSet) {

		if (rowSet == null) {
			return false;
		}

		// The lamp's Logic attribute names the column of the row to read; the value is trimmed
		// before matching.
		String value = rowSet.getStringValue(
				m_lanmInfo.getStringValue("Logic")).trim();
		String[] redValueList = Utilities.StringSplit(m_lanmInfo
				.getStringValue("Red"), ',');
		String[] greenValueList = Utilities.StringSplit(m_lanmInfo
				.getStringValue("Green"), ',');
		String[] grayValueList = Utilities.StringSplit(m_lanmInfo
				.getStringValue("Gray"), ',');
		String[] yellowValueList = Utilities.StringSplit(m_lanmInfo
				.getStringValue("Yellow"), ',');

		// Lists are checked in the order red, green, gray, yellow, ignoring case, and the first
		// match wins: with Red "1,3" and Green "3", a value of "3" turns the lamp red.
		for (int i = 0; i < redValueList.length; i++) {
			if (redValueList[i].equalsIgnoreCase(value)) {
				setColor("Red");

				return true;
			}
		}

		for (int i = 0; i < greenValueList.length; i++) {
			if (greenValueList[i].equalsIgnoreCase(value)) {
				setColor("Green");

				return true;
			}
		}

		for (int i = 0; i < grayValueList.length; i++) {
			if (grayValueList[i].equalsIgnoreCase(value)) {
				setColor("Gray");

				return true;
			}
		}

		for (int i = 0; i < yellowValueList.length; i++) {
			if (yellowValueList[i].equalsIgnoreCase(value)) {
				setColor("Yellow");

				return true;
			}
		}

		// A value found in none of the lists still returns true and leaves the colour as it was;
		// only a null row returns false.
		return true;
	}

	/**
	 * The lamp is detached from the parent only if init created one.
	 */
	public void clear() {
		
		// 从父类可视化组件上移去此指示灯
		if (m_lamp != null)
			m_parent.remove(m_lamp);

		// 清空指示灯相关属性
		m_lanmInfo = null;

		m_lamp = null;

		m_lampType = null ;
		
		m_lampClassName = null;

		m_parent = null;
	}
}
