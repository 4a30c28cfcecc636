/*
 * Supplies the fallback table of UI texts keyed by name, used when no locale-specific bundle
 * matches; ListResourceBundle reads it through getContents.
 */
package com.velsano.ems.viewWork.resources;

import java.util.ListResourceBundle;

public class Resource extends ListResourceBundle {
	private final Object m_Contents[][] = { 
			{"File", "File"},
			{"OK", "OK"},
			{"CANCEL", "Cancel"},
			{"Version","EMSVersion"},
			{"Exit", "Exit"},
			{"CloseFrame", "Close EMS Window ?"}
	};
	public Object[][] getContents() {
		return m_Contents;
	}

}
