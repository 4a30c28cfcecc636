package com.velsano.ems.templet.client.util;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;

/**
 * 针对zip包或者jar包中的class文件进行处理的回调接口
 *
 */
public interface PanelClassChanger {

	/**
	 * 处理这类文件，例如类重定位等
	 * @param ctx 命令执行上下文
	 * @param objResource jar包资源对象
	 * @return 处理之后得到的jar包对象
	 */
	public ObjResource processConfigFile(CommandContext ctx, ObjResource objResource);
	
}
