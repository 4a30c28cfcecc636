/*
 * Gives the Chinese-locale texts for the same six keys; they are listed in a different order,
 * which does not matter since lookups go by key.
 */
package com.velsano.ems.viewWork.resources;

import java.util.ListResourceBundle;

public class Resource_zh extends ListResourceBundle {
	private final Object m_Contents[][] = {
			{"File", "文件"},
			{"Exit", "退出"},
			{"Version","EMS版本"},
			{"OK","确认"},
			{"CANCEL", "取消"},
			{"CloseFrame", "关闭网元管理器？"}
	};
	public Object[][] getContents() {
		return m_Contents;
	}
}
