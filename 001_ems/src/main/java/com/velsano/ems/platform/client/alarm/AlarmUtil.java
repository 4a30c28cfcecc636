/*
 * Returns, as a string, the highest "iLevel" among alarm records whose "iStatus" is "2".
 */
package com.velsano.ems.platform.client.alarm;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class AlarmUtil {

    /**
     * 获取最大的最新产生的告警级别
     * @param alarms Vector
     * @return String
     */
    public static String getMaxNewComeAlarmLevel(Vector<ObjService> alarms) {
        int level = 0;
        for (int i = 0; i < alarms.size(); i++) {
            ObjService alarmInfo = alarms.get(i);

            String strStatus = alarmInfo.getStringValue("iStatus");
            
            int iLevel = alarmInfo.getIntValue("iLevel");

            // Level starts from 0, so no match gives "0"; matches at levels 3 and 5 give "5".
            if (strStatus.equals("2") && iLevel > level) {
                level = iLevel;
            }
        }
        return level + "";
    }
}
