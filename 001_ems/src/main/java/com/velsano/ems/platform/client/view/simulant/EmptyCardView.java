/*
 * Card view for an empty slot that ignores alarm and offline updates and reacts only to
 * SELECTED_CHANGED events by highlighting itself.
 */
package com.velsano.ems.platform.client.view.simulant;

import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.view.CardView;

/**
 * 空板视图
 */
public class EmptyCardView extends CardView {
	@Override
	public void setAlarmStatus() {
	}

	@Override
	public void setOfflineStatus() {
	}

	@Override
	public void onMgtObjectViewChanged(MgtObjectViewEvent event) {
		try {
			String type = event.getType();
			if (!type.equals("SELECTED_CHANGED"))
				return;
			// Deselects first, so an empty id or any non-matching selection leaves the card
			// unselected.
			setSelected(false);
			MgtObject object2 = event.getMgtObject();
			if (object2.getMgtObjectId().equals(""))
				return;
			// Prefix match: a card with id "3.1" is selected when the object "3.1" or "3.1.2" is
			// chosen.
			if (!object2.getMgtObjectId().startsWith(object.getMgtObjectId()))
				return;
			setSelected(true);
			fwk.debug("CARD_ID:" + this.object.getMgtObjectId());               
		} catch (Exception e) {
			fwk.debug(e);
		}
	}
}
