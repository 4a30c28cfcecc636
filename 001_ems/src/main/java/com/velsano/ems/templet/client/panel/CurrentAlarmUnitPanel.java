/*
 * Shows a read-only alarm monitor for the selected device. initPanel places a URLAlarmMonitor in
 * the panel, points it at the panel's URL setting and registers it with the alarm center, and
 * destroyView later unregisters it. Most other panel callbacks do nothing, and save, checkValue
 * and isSaveable report false.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.view.URLAlarmMonitor;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * 展示已选择设备的当前告警
 * 
 */
public class CurrentAlarmUnitPanel extends SnmpUnitPanel implements FrameworkConstants {
	private static final long serialVersionUID = -7975329394163724773L;
	
	protected CommandContext context = null;
	/**
	 * Created with the panel, so it exists before initPanel adds it to the layout. Each initPanel
	 * call registers it and each destroyView call unregisters it, so the two calls need to stay
	 * paired.
	 */
	protected URLAlarmMonitor m_URLAlarmMonitor = new URLAlarmMonitor();

	@Override
	public boolean initPanel() {
		m_isReadOnly = true;
		this.setLayout(new BorderLayout());
		this.add(m_URLAlarmMonitor, BorderLayout.CENTER);
		this.init();
		
		String strUrl = m_panelInfo.getStringValue("URL");
		m_URLAlarmMonitor.setURL(strUrl);
		m_URLAlarmMonitor.register2AlarmCenter(true);
		this.repaint();
		return true;
	}
	

	public void onAdd() {

	}

	public void onModify() {

	}

	public void onDelete() {

	}

	public void onView() {

	}

	public void onQuery() {

	}

	public void onRefresh() {

	}

	public boolean refreshPanel() {
		return true;
	}

	public void refresh() {
		
	}

	@Override
	public boolean save() {
		return false;
	}

	@Override
	public Dimension getPanelSize() {
		return null;
	}

	public boolean checkValue() {
		return false;
	}

	public boolean init() {
		return false;
	}

	@Override
	public boolean isSaveable() {
		return false;
	}

	public void destroyView() {
		m_URLAlarmMonitor.register2AlarmCenter(false);
	}

	@Override
	public void defaultValue() {
	
	}
}
