/*
 * Adapts a card management object for the client view. Its status is the wrapped object's details,
 * view setup reports false, and each refresh returns a newly constructed ObjService.
 */
package com.velsano.ems.platform.demo;

import com.velsano.ems.platform.client.adapter.MgtObjectAdapter;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.nms.platform.cnet.ObjService;

public class CardObjectAdapter extends MgtObjectAdapter {

	@Override
	public Object getMgtObjectStatus() {
		return  object.getDetails();
	}

	@Override
	public boolean initMgtObjectView(MgtObjectView mgtObjectView) {
		return false;
	}

	@Override
	public ObjService refreshMgtObjectView(MgtObjectView mgtObjectView) {
		return new ObjService();
	}

}
