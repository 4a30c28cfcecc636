/*
 * Colours a chassis by the alarm level of its managed object and refreshes its lamps from one
 * device read on each status change. changeStatus parses the level, picks a colour from a fixed
 * five-entry table, calls refreshLamps and repaints.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.ems.platform.client.view.NELampObject;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;

/**
 * 通用的机箱状态适配器：按机箱所属管理对象的告警级别（1 严重 … 5 未知）设置机箱的背景色，
 * 无告警时不改变；并按设备的值刷新机箱的灯。
 */
public class GeneralChassisStatusAdapter extends ChassisStatusAdapter {

	/**
	 * Indexed by alarm level minus one: level 1 uses index 0 (critical) and level 5 uses index 4
	 * (unknown).
	 */
	private static final Color[] ALARM_COLORS = { ClientConstants.CRITICAL_COLOR,
			ClientConstants.MAJOR_COLOR, ClientConstants.MINOR_COLOR,
			ClientConstants.WARNING_COLOR, ClientConstants.UNKNOWN_COLOR };

	public void changeStatus() {
		int level = Integer.parseInt(m_boxNEChassis.getMgtObject().getAlarmLevel());
		// Levels outside 1 to 5, such as 0 for no alarm, keep the current background. Level 2
		// gives ALARM_COLORS[1], the major colour.
		if (level >= 1 && level <= ALARM_COLORS.length) {
			m_boxNEChassis.setBackground(ALARM_COLORS[level - 1]);
		}
		refreshLamps();
		m_boxNEChassis.repaint();
	}

	/** 机箱的灯：读 StatusAdapter@TableName、@Instance 所指的设备行，各灯按其 Logic 的值着色。 */
	protected void refreshLamps() {
		// The query keys are set on the clone returned for the context params, then one getValue
		// read with ValueOnly is made, and every lamp reads its value from the first RowSet of
		// that reply.
		ObjService params = (ObjService) m_commandContext.getParams().clone();
		params.setValue("ConfigFile", shelfView.getStringValue("ConfigFile"));
		params.setValue("TableName", m_statusAdapterInfo.getStringValue("TableName"));
		params.setValue("Instance", m_statusAdapterInfo.getStringValue("Instance"));
		params.setValue("ValueOnly", "true");
		ObjService result = SnmpUtilities.SnmpOperation(params, "getValue");
		for (Object lamp : m_boxNEChassis.getLampObjects()) {
			((NELampObject) lamp).refresh(result.objectAt("RowSet", 0));
		}
	}
}
