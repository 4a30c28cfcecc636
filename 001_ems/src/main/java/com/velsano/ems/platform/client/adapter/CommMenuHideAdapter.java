/*
 * Hides a menu entry when the current operator fails the security center's check.
 */
package com.velsano.ems.platform.client.adapter;

import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.SecurityCenter;

public class CommMenuHideAdapter extends MenuHideAdapter {

	public boolean getFlag(CommandContext comdContext){
		boolean canWriteorNot = canWrite();
		return !canWriteorNot;
	}
	
	public boolean canWrite(){
		// The operator passed to validate is built from fixed values, not from the context.
		DefaultOperator operator=new DefaultOperator(20, 2);
		return SecurityCenter.getInstance().validate(operator);
	}
}
