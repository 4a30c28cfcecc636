/*
 * Contract for setting a path per module and looking up module profiles and resource properties as
 * ObjService objects; its two Hashtable fields are static and shared by every implementation.
 */
package com.velsano.ems.platform.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

public interface ProfileManager {
	public static Hashtable<String, String> pathIndex = new Hashtable<String, String>();
	public static Hashtable<String, ObjService> profileCache = new Hashtable<String, ObjService>();
	public void setPath(String module, String path);
	public ObjService getModuleProfile(String module, String tableName);
	public ObjService getResourceProperty(String resourceUrl, String propertyName);
 }
