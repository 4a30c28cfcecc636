package com.velsano.ems.templet.client.util;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;

/**
 * 针对一般文件的处理的回调接口
 *
 */
public interface PanelConfigFileProcessor {

	/**
	 * 处理配置文件
	 * @param ctx 命令执行上下文
	 * @param objResource 资源对象
	 * @return 处理之后得到的资源对象
	 */
	public ObjResource processConfigFile(CommandContext ctx, ObjResource objResource);
	
}
