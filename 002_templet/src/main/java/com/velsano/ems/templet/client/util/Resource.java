/*
 * Loads the client message bundle once, at class initialisation, for the locale that
 * ResourceManager reports.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.nms.platform.client.ResourceManager;

import java.util.ResourceBundle;

public class Resource {
	public static String ResourceFile = "com.velsano.ems.templet.client.resource.Resource";
	public static ResourceBundle RESOURCE = ResourceBundle.getBundle(
			ResourceFile, ResourceManager.getLocale());
}
