/*
 * Background task that runs a panel's refresh operator, fills the result's ErrCode and ErrDesc
 * from the operator where needed, and then notifies the panel's change listener.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.util.TempletContext;
import com.velsano.nms.platform.cnet.ObjService;

import javax.swing.event.ChangeEvent;

public class SnmpUnitPanelRefreshTask extends ProcessTask{
	
	public SnmpUnitPanelRefreshTask(SnmpUnitPanel source){
		this.source = source;
	}

	/**
	 * A null result is rebuilt from the operator's error code and prompt, and an empty ErrCode is
	 * taken from the operator. ErrDesc is always the operator's prompt. Exceptions are only
	 * logged, and the listener is told in every case.
	 */
	@Override
	public void run() {
		SnmpUnitPanel panel = (SnmpUnitPanel)this.source;
		try {
			panel.m_refreshOperator.reset();
			result = panel.m_refreshOperator.execute(panel.m_snmpParams);
			if (result == null) {
				result = new ObjService();
				result.setValue("ErrCode", panel.m_refreshOperator.getErrCode());
				result.setValue("ErrDesc", panel.m_refreshOperator.getPrompt());
			} else {
				if (result.getStringValue("ErrCode").equals("")) {
					result.setValue("ErrCode", panel.m_refreshOperator.getErrCode());
					result.setValue("ErrDesc", panel.m_refreshOperator.getPrompt());
				} else {
					result.setValue("ErrCode", result.getStringValue("ErrCode"));
					result.setValue("ErrDesc", panel.m_refreshOperator.getPrompt());
				}
			}
		} catch (Exception e) {
			TempletContext.netLogger.debug(e);
		}
		
		if(panel.changeListener!=null){
			ChangeEvent e = new ChangeEvent(this);
			panel.changeListener.stateChanged(e);
		}
		
	}

}
