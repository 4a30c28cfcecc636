/*
 * Comparison for SimpleSort that orders MgtObjectTreeNode siblings by the numeric value of one
 * attribute of each node's object info.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.templet.util.SimpleSort;

public class TreeNodeSiblingSort extends SimpleSort implements FrameworkConstants {
	String key = "";
	public TreeNodeSiblingSort(String attribute) {
		key = attribute;
	}
	@Override
	protected long compare(Object source, Object target) {
		String src = ((MgtObjectTreeNode)source).getMgtObject().getObjectInfo().getStringValue(key);
		String tar = ((MgtObjectTreeNode)target).getMgtObject().getObjectInfo().getStringValue(key);
		// Both values must parse as long; the result is their difference, so it is negative when
		// the source is smaller.
		long  s = Long.parseLong(src);
		long d = Long.parseLong(tar);
		return s - d;
	}
	
}
