package com.velsano.ems.platform.client.adapter;

import com.velsano.nms.platform.client.ClientConstants;

import java.awt.Color;

/**
 * 通用的机箱状态适配器：按机箱所属管理对象的告警级别（1 严重 … 5 未知）设置机箱的背景色，
 * 无告警时不改变。
 */
public class GeneralChassisStatusAdapter extends ChassisStatusAdapter {

	private static final Color[] ALARM_COLORS = { ClientConstants.CRITICAL_COLOR,
			ClientConstants.MAJOR_COLOR, ClientConstants.MINOR_COLOR,
			ClientConstants.WARNING_COLOR, ClientConstants.UNKNOWN_COLOR };

	public void changeStatus() {
		int level = Integer.parseInt(m_boxNEChassis.getMgtObject().getAlarmLevel());
		if (level >= 1 && level <= ALARM_COLORS.length) {
			m_boxNEChassis.setBackground(ALARM_COLORS[level - 1]);
		}
		m_boxNEChassis.repaint();
	}
}
