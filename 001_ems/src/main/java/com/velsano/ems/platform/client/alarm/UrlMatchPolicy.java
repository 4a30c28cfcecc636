/*
 * Match policy that accepts an object only when it is an ObjService whose "URL" value equals the
 * string given to the constructor.
 */
package com.velsano.ems.platform.client.alarm;

import com.velsano.nms.platform.client.MatchPolicy;
import com.velsano.nms.platform.cnet.ObjService;

public class UrlMatchPolicy
    implements MatchPolicy {
	String url;
	public UrlMatchPolicy(String url){
		this.url=url;
		
	}
    public boolean isMatched(Object object) {
        boolean isMatch=false;
        // Any other object type never matches.
        if(object instanceof ObjService){
           ObjService alarmInfo=(ObjService) object;
           String url=alarmInfo.getStringValue("URL");
           if(url.equals(this.url)){
             isMatch=true;
           }
        }
        return isMatch;
    }

}
