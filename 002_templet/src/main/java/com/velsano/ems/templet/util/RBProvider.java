/*
 * Base for pluggable resource-bundle providers: newInstance loads the class named by info's
 * "Class" value by reflection, hands it info through init, and returns null if any step fails.
 */
package com.velsano.ems.templet.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.ResourceBundle;

public abstract class RBProvider {
	protected ObjService info;
	
	public abstract ResourceBundle getResourceBundle(ResourceBundle ResourceBundle);

	public void init(ObjService info) {
		this.info = info;
	}

	public static RBProvider newInstance(ObjService info) {
		RBProvider provider = null;
		try {
			String className = info.getStringValue("Class");
			provider = ( RBProvider )Class.forName(className).newInstance();
			provider.init(info);
		} catch (Exception e) {
			DumpUtil.debug(e);
		}

		return provider;
	}
}
