/*
 * Keeps each managed object's alarm level in step with the alarm centre. A new alarm goes to the
 * chassis or card whose id is the longest match of its URL, or to the network element otherwise;
 * the level is then recomputed from every current alarm of the same node that maps to the same
 * object and announced with ALARM_LEVEL_CHANGED. A null alarm resets every object to level "0".
 */
package com.velsano.ems.platform.client.trap;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.alarm.AlarmUtil;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.templet.client.trap.TrapHander;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * 通用的告警处理器（ELEMENT profile 的 ClearAllHandler@Class、AlarmHandler/Handler@Class）：
 * 告警计入其 URL 所在的被管对象（机框、单板，单板的端口归单板，其余归网元），对象的告警级别取它当前告警的最高级别；
 * 告警缓存清空时（alarmInfo 为 null）清除所有对象的告警级别。
 */
public class GeneralTrapHander extends TrapHander {

	public void handleAlarm(Object alarmInfo) {
		MgtObjectController controller =
				(MgtObjectController) m_commandContext.get(ContextManager.MgtObjectController);
		// Null means the alarm cache was cleared: every object gets level "0" and one
		// ALARM_CLEAR_ALL event each.
		if (alarmInfo == null) {
			for (MgtObject object : controller.getAllMgtObject()) {
				object.setAlarmLevel("0");
				controller.fireMgtObjectEvent(new MgtObjectEvent(object, MgtObjectEvent.ALARM_CLEAR_ALL));
			}
			return;
		}

		ObjService alarm = (ObjService) alarmInfo;
		MgtObject object = getMgtObject(controller, alarm.getStringValue("URL"));
		object.handleAlarm(alarm);

		// Alarms are matched by node id and by the object they resolve to, compared by identity,
		// so only alarms that land on this very object set its level.
		Vector<ObjService> alarms = new Vector<ObjService>();
		for (Object o : AlarmCenter.getInstance().getCurrentAlarms()) {
			ObjService current = (ObjService) o;
			if (current.getStringValue("iRCNetNodeID").equals(alarm.getStringValue("iRCNetNodeID"))
					&& getMgtObject(controller, current.getStringValue("URL")) == object) {
				alarms.add(current);
			}
		}
		object.setAlarmLevel(AlarmUtil.getMaxNewComeAlarmLevel(alarms));
		controller.fireMgtObjectEvent(new MgtObjectEvent(object, MgtObjectEvent.ALARM_LEVEL_CHANGED));
	}

	/** URL 所在的对象：id 是 URL 或其最长前缀的机框、单板，否则网元。 */
	protected MgtObject getMgtObject(MgtObjectController controller, String url) {
		// The network element object is the default when no chassis or card id matches.
		MgtObject found = controller.getMgtObject();
		String foundId = "";
		for (MgtObject object : controller.getAllMgtObject()) {
			String type = object.getMgtObjectType();
			if (!type.equals(MgtObject.CHASSIS) && !type.equals(MgtObject.CARD)) {
				continue;
			}
			String id = object.getMgtObjectId();
			// Only an exact id or an id followed by "/" matches, and the longest wins. With
			// chassis "/c1" and card "/c1/s3", URL "/c1/s3/p2" goes to the card, while "/c1/s30"
			// goes to the chassis because it does not start with "/c1/s3/".
			if ((url.equals(id) || url.startsWith(id + "/")) && id.length() > foundId.length()) {
				found = object;
				foundId = id;
			}
		}
		return found;
	}
}
