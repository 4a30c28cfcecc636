/*
 * Base class for converters that turn a table's SNMP instance string into the index shown in the
 * grid. Static helpers read the converter class named in a panel's IndexChanger entry, create it
 * by reflection and apply changeIndex. When there is no entry or the class cannot be loaded, the
 * helpers return the index unchanged.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.viewWork.tools.ObjResource;

/**
 * 如果模版中的某个表的存放数据的Instance不是简单的index.0,index.1,index.2,index.3,......
 * 例如跳频表: index.416.0,index.416.1,index.416.2,index.416.3,......
 * 你可以模仿TableIndexChanger_Example这个类来写一个自己的类，表中Instance和数全(显示在
 * Grid的第1列)之间的转换关系都由此类中实现。注意：在view文件中，请将TableIndexChanger_Example心对应
 * 到相应的Table的xml节点中
 */
public abstract class TableIndexChanger {

	/** 实际应用中可以用Panel, Dialog或Applet */
	public Object m_tablePanel = null;

	/**
	 * Class.newInstance needs an accessible no-argument constructor, so each subclass must keep
	 * one.
	 */
	public TableIndexChanger() {
	}

	public static final String IndexChanger = "IndexChanger";

	/**
	 * i selects which IndexChanger entry to use. A new converter instance is created on each call,
	 * so converters should not depend on state kept between calls.
	 */
	public static String getTableRowIndex(ObjResource panelInfo, int i,
			String index) {
		if (panelInfo.objectSize(IndexChanger) == 0)
			return index;
		String indexChangerClass = panelInfo.objectAt(IndexChanger, i)
				.getStringValue("Class");
		TableIndexChanger temp = getTableIndexChanger(indexChangerClass);
		if (temp == null)
			return index;
		else
			return temp.changeIndex(index);

	}

	/**
	 * Returns null for an empty name. A class that cannot be found or created, or one that is not
	 * a TableIndexChanger, is logged and also returns null.
	 */
	public static TableIndexChanger getTableIndexChanger(String indexChangerName) {
		TableIndexChanger retIndexChanger = null;
		try {

			if (!indexChangerName.equals("")) {
				DumpUtil.debug("IndexChanger is : [" + indexChangerName + "]");
				Class cls = Class.forName(indexChangerName);
				Object obj = cls.newInstance();
				retIndexChanger = (TableIndexChanger) obj;
			}

		} catch (Exception ex) {
			DumpUtil.debug(ex);
		}
		return retIndexChanger;
	}

	public abstract String changeIndex(String instance);

}
