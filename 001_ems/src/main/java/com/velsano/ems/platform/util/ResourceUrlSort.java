/*
 * Comparison for SimpleSort that orders ObjService records by the numeric id that follows a label
 * in the URL stored under a key.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.templet.util.SimpleSort;
import com.velsano.nms.platform.cnet.ObjService;

public class ResourceUrlSort extends SimpleSort {
	String label = "";
	String key = "";
	public ResourceUrlSort(String key , String label) {
		this.label = label;
		this.key = key;
	}
	/**
	 * 按照标签的编号进行排序
	 */
	@Override
	protected long compare(Object source, Object target) {
		String src = ((ObjService)source).getStringValue(key);
		String tar = ((ObjService)target).getStringValue(key);
		// When the label is missing, getIdByLabel returns "", and Long.parseLong then throws
		// NumberFormatException.
		long s = Long.parseLong(ResourceUrlParser.getIdByLabel(src, label));
		long d = Long.parseLong(ResourceUrlParser.getIdByLabel(tar, label));
		return s - d;
	}
}
