/*
 * Matches an alarm when its iRCAlarmID, parsed as an integer, lies in the inclusive range m_Start
 * to m_End; anything that is not an ObjService never matches.
 */
package com.velsano.ems.platform.client.trap;

import com.velsano.nms.platform.client.MatchPolicy;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;

/**
 * 功能描述：
 *   在TreeNode-告警的模型中，直接通过告警ID来判别是否匹配
 *
 */
public class Id2HandlerMatchPolicy implements MatchPolicy{

	/*ID分段起点*/
	protected int m_Start = 0;
	
	/*ID分段终点*/
	protected int m_End = 0;
	
	public Id2HandlerMatchPolicy(int start,int end){
		this.m_Start = start;
		this.m_End = end;
	}
	
	public boolean isMatched(Object info) {
		/*普通应用*/
		if(info instanceof ObjService){
			ObjService alarmInfo = (ObjService)info;
			String alarmID = (String)alarmInfo.getValue("iRCAlarmID");
			// A missing, non-numeric or non-String ID lands in the catch, is logged, and counts as
			// no match; with range 100 to 199, "150" matches and "200" does not.
			try{
				int value = Integer.parseInt(alarmID);
				if(value >= this.m_Start && value <= this.m_End){ 
					return true;
				}
				return false;
			}catch(Exception ex){
				ServerUtilities.debug("MatchPolicy Error : No AlarmID found or AlarmID invalid !");
				return false;
			}
		}
		
		return false;
	}

}
