/*
 * Matches an alarm whose strDesc contains the device name anywhere, so "NE1" also matches "NE10";
 * info must be an ObjService, and a missing description is no match.
 */
package com.velsano.ems.platform.client.trap;

import com.velsano.nms.platform.client.MatchPolicy;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 功能描述：
 *  根据设备名进行基于设备的告警清除
 *
 */
public class TreeNodeMatchPolicy implements MatchPolicy{

	/*关键字段*/
	protected String m_devName = null;
	
	public TreeNodeMatchPolicy(String devName){
		this.m_devName = devName;
	}
	
	public boolean isMatched(Object info) {
		ObjService alarm = (ObjService)info;
		String nodeName = (String)alarm.getValue("strDesc");
		if(nodeName != null && nodeName.indexOf(this.m_devName) != -1){
			return true;
		}
		
		return false;
	}

}
