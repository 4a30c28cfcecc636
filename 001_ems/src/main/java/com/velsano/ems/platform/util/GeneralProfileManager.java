/*
 * Resolves a module name and type to an XML profile on the classpath. setPath records each
 * module's folder in pathIndex; getModuleProfile builds the file name, returns a profile from
 * profileCache when present, and otherwise decodes the XML and caches it by file name, so repeated
 * calls return the same object.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.XmlResource;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 从 classpath 读取 XML profile：模块 module 的类型 type 的 profile 是 &lt;path&gt;/&lt;type&gt;/&lt;type&gt;.xml，
 * 没有类型的模块（CUSTOMER）用 default。profile 的 Resource 子节点同时给出它的资源束。
 */
public class GeneralProfileManager implements ProfileManager, FrameworkConstants {

	public void setPath(String module, String path) {
		pathIndex.put(module, path);
	}

	public ObjService getModuleProfile(String module, String type) {
		String path = pathIndex.get(module);
		// A module with no path set through setPath gets null.
		if (path == null) {
			return null;
		}
		// Null or empty type selects "default"; with path ".../card" and type "abc" the file is
		// ".../card/abc/abc.xml".
		if (type == null || type.equals("")) {
			type = "default";
		}
		String file = path + "/" + type + "/" + type + ".xml";

		// The cache key is the full file name, so two modules sharing one path and type share one
		// profile object.
		ObjService profile = profileCache.get(file);
		if (profile != null) {
			return profile;
		}
		// Missing files are logged and not cached, so each later call checks the classpath again.
		if (GeneralProfileManager.class.getClassLoader().getResource(file) == null) {
			fwk.debug("no profile [" + file + "].");
			return null;
		}

		XmlResource xml = new XmlResource();
		xml.decode(file);
		profile = Utilities.ObjResource2ObjService(xml.getRootNode());
		profileCache.put(file, profile);
		return profile;
	}

	public ObjService getResourceProperty(String module, String type) {
		return getModuleProfile(module, type);
	}
}
