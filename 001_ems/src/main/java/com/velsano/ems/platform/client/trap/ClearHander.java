/*
 * Abstract alarm handler that keeps the command context and its current resource bundle for
 * subclasses, which implement handleAlarm to act when a device's alarms are cleared.
 */
package com.velsano.ems.platform.client.trap;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.AlarmHandler;

import java.util.ResourceBundle;

/**
 * 功能描述：
 *   当告警信息，按照某种Policy达成共识的清除时， 采用该类进行处理
 *   支持基于设备的告警彻底清除采取的动作
 *
 */
public abstract class ClearHander implements AlarmHandler{
	
	/*上下文信息，通过该信息向用户发送命令*/
	protected CommandContext m_CmdContext = null;
	
	/*资源文件*/
	protected ResourceBundle m_resourceBundle = null;
	
	/*初始化容器*/
	public void init(CommandContext context){
		this.m_CmdContext = context;
		// Call before handleAlarm; a null context throws here.
		this.m_resourceBundle = this.m_CmdContext.getCurrentResourceBundle();
	}
	
	/*处理告警*/
	public abstract void handleAlarm(Object alarmInfo);
}
