/*
 * Represents one card on a chassis graphic, built from a card description: its type and image, one
 * port graphic per Port entry and one lamp graphic per Lamp entry, plus a status adapter obtained
 * for the card. refresh either hands the card's condition to that adapter or, without one, queries
 * each port's value over SNMP; clear releases the ports and lamps and drops every reference.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.adapter.NECardStatusAdapter;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.ne.graphic.Card;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * <p>
 * Title: 卡模块图形对象
 * </p>
 * <p>
 * Description: 用于形象地展现当前控制设备的单一板卡信息
 * </p>
 */
public class NECardObject extends Card {
	protected Vector m_portVector = new Vector();
	protected Vector m_lamptVector = new Vector();
	protected ObjService m_cardInfo = null;
	protected ObjService m_cardCondition = null;
	protected NECardStatusAdapter m_statusAdapter = null;
	protected CommandContext m_commandContext = null;
	protected JComponent m_component = null;
	protected ObjService m_slotInfo = null;

	public NECardObject() {
		super("CardObject");
		//调试使用
		ServerUtilities.debug("[com.velsano.ems.templet.client.view.CardObject] constructed...");
	}

	public void init(CommandContext commandContext, JComponent parent,
					 ObjService cardInfo, ObjService slotInfo) {
		try {
			m_component = parent;
			m_commandContext = commandContext;
			// The slot description is only stored; init does not read it.
			m_slotInfo = slotInfo;
			setType(cardInfo.getIntValue("Type"));
			String image = cardInfo.getStringValue("Image");
			setImage(ResourceLocalizer.getImage(image));

			//initialize ports graph
			for (int i = 0; i < cardInfo.objectSize("Port"); i++) {
				ObjService portInfo = cardInfo.objectAt("Port", i);
				NEPortObject port = new NEPortObject();
				port.init(m_commandContext, this, portInfo);
				m_portVector.add(port);
			}

			//initialize lamps graph
			for (int i = 0; i < cardInfo.objectSize("Lamp"); i++) {
				ObjService lampInfo = cardInfo.objectAt("Lamp", i);
				NELampObject lamp = new NELampObject();
				lamp.init(this, lampInfo);
				m_lamptVector.add(lamp);
			}
			// The description is stored only after ports and lamps are built, so a failure while
			// building them leaves getCardInfo returning null.
			m_cardInfo = cardInfo;

			m_statusAdapter = NECardStatusAdapter
					.getCardStatusAdapter(this);

		} catch (Exception e) {
			// Errors are logged under the context's device type and shown to the user; the card
			// description is sent to debug output.
			Logger logger = LogFactory.getLogger(m_commandContext
					.getDeviceType());
			logger.error("Error: " + e.toString());
			Poster.info(Utilities.getWindowForComponent(this), e.toString());

			//调试使用
			ServerUtilities.debug(cardInfo);
		}

	}

	public CommandContext getCommandContext() {
		return m_commandContext;
	}

	public ObjService getCardInfo() {
		return m_cardInfo;
	}

	public Vector getPortObjects() {
		return m_portVector;
	}

	public Vector getLampObjects() {
		return m_lamptVector;
	}

	public void refresh(ObjService cardValue) {
		try {
			int i;
			m_cardCondition = cardValue;

			// With a status adapter the whole condition is handled there and the per-port loop
			// below is skipped.
			if (m_statusAdapter != null) {
				m_statusAdapter.changeStatus(m_cardCondition);
			} else {
				for (i = 0; i < m_portVector.size(); i++) {
					NEPortObject port = (NEPortObject) m_portVector.get(i);
					String instance = port.getPortInfo().getStringValue(
							"Instance");

					// A port with an empty Instance is refreshed with null instead of being
					// queried.
					if (instance.equals("")) {
						port.refresh(null);
					} else {
						// The condition is cloned for each port so setting Instance neither
						// changes m_cardCondition nor carries over to the next port.
						ObjService conditionObj = (ObjService) m_cardCondition
								.clone();
						conditionObj.setValue("Instance", instance);

						ObjService result = SnmpUtilities.SnmpOperation(
								conditionObj, "getValue");

						port.refresh(result);
					}
				}
			}
		} catch (Exception e) {
			// Failures are logged and debugged; ports after the failing one are not refreshed.
			Logger logger = LogFactory.getLogger(m_commandContext
					.getDeviceType());
			logger.error("Error: " + e.toString());

			//调试使用
			ServerUtilities.debug(e);
		}

	}

	/**
	 * After clear the port and lamp vectors and the command context are null, so the card is not
	 * meant to be refreshed again.
	 */
	public void clear() {
		// 清除设备端口相关信息

		if (null != m_portVector) {
			for (int i = 0; i < m_portVector.size(); i++) {
				NEPortObject port = (NEPortObject) m_portVector.get(i);
				port.clear();
			}
			m_portVector.clear();
			m_portVector = null;
		}
		if (null != m_lamptVector) {
			for (int i = 0; i < m_lamptVector.size(); i++) {
				NELampObject lamp = (NELampObject) m_lamptVector.get(i);
				lamp.clear();
			}
			m_lamptVector.clear();
			m_lamptVector = null;
		}

		if (null != m_cardInfo) {
			m_cardInfo = null;
		}
		if (null != m_cardCondition) {
			m_cardCondition = null;
		}
		if (null != m_statusAdapter) {
			m_statusAdapter = null;
		}
		if (null != m_commandContext) {
			m_commandContext = null;
		}
		if (null != m_component) {
			m_component = null;
		}
		if (null != m_slotInfo) {
			m_slotInfo = null;
		}
	}

}
