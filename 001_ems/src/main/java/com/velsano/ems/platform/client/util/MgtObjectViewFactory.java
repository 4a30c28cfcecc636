/*
 * Creates the view for a managed object by reading the "Class" attribute of the first "View" entry
 * in the object's profile and instantiating that class reflectively. CardView is used when the
 * name is empty.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.view.CardView;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 此类用于产生：
 * 管理对象视图类，所以，这个工厂不仅仅用于卡。
 * 它首先得到视图描述，再按其中的类名创建视图对象。
 * 
 */
public class MgtObjectViewFactory implements FrameworkConstants {
	/**
	 * Any failure, such as a missing profile, an unknown class, a class that is not an
	 * MgtObjectView, or no no-argument constructor, is logged and returns null.
	 */
	public static MgtObjectView newInstance(MgtObject obj) {
		try {
			ObjService profile = ModelUtil.getMgtObjectProfile(obj);

			String className = profile.objectAt("View", 0).getStringValue("Class");
			MgtObjectView view = null;

			if (className.equals("")) {
				view = (MgtObjectView) Class.forName(CardView.class.getName()).newInstance();
			} else {
				view = (MgtObjectView) Class.forName(className).newInstance();
			}// end if
			return view;
		} catch (Exception e) {
			fwk.debug(e);
			return null;
		}// end try catch
	}// end newInstance

}// end MgtobjectViewFactory
