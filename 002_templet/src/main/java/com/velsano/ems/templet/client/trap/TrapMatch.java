/*
 * Alarm filter that accepts an alarm record only when it is an ObjService whose iRCAlarmID equals
 * one of a configured list of IDs, which are held as strings.
 */
package com.velsano.ems.templet.client.trap;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.client.MatchPolicy;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class TrapMatch implements MatchPolicy {
	private Vector m_alarmIdVector = new Vector();

	public void init(Vector alarmIdVector) {
		m_alarmIdVector = alarmIdVector;
	}

	public boolean isMatched(Object info) {
		DumpUtil.debug("--------> TrapMatch.isMatched()");

		if (info instanceof ObjService) {
			DumpUtil.debug((ObjService) info);
			ObjService alarmInfo = (ObjService) info;
			int alarmID = alarmInfo.getIntValue("iRCAlarmID");
			try {
				for (int i = 0; i < m_alarmIdVector.size(); i++) {
					// Each entry is parsed on every call; a non-numeric or non-String entry
					// throws, ends the scan and yields false even if a later entry would match.
					int id = Integer.parseInt((String) m_alarmIdVector.get(i));
					if (alarmID == id) {
						return true;
					}
				}
			} catch (Exception e) {
				DumpUtil.debug("TrapMatch Error : No AlarmID found or AlarmID invalid !");
				DumpUtil.debug(e);
			}
		}

		return false;
	}
}
