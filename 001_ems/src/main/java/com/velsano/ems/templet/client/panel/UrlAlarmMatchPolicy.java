/*
 * Matches alarms whose URL begins with the configured prefix; alarm objects that are not
 * ObjService always match.
 */
package com.velsano.ems.templet.client.panel;

import com.velsano.nms.platform.client.AlarmMatchPolicy;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * <pre>
 * url模糊匹配器
 * <pre>
 */

public class UrlAlarmMatchPolicy extends AlarmMatchPolicy {

    String url; // EMS://emsGroup//IP

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMatched(Object alarmInfo) {
        if (alarmInfo instanceof ObjService) {
            ObjService data = (ObjService) alarmInfo;

            String alarmUrl = data.getStringValue("URL");

            if (alarmUrl.startsWith(url)) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }
}
