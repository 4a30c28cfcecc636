/*
 * Supplies the slot panel with its modules: every card whose slot URL equals the selected card's
 * slot URL, sorted by CARD_ID, each managed by a GeneralModuleMgtPanel.
 */
package com.velsano.ems.platform.client.panel;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.util.ResourceUrlParser;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 通用的槽位管理面板：槽位中的模块是 URL 同在该槽位下的单板（按 CARD_ID 排序），
 * 每个模块用 GeneralModuleMgtPanel 管理。
 */
public class GeneralSlotMgtPanel extends SlotMgtPanel {

	private static final long serialVersionUID = 1L;

	protected String getModuleMgtPanelClass(MgtObject object) {
		return GeneralModuleMgtPanel.class.getName();
	}

	protected Vector<MgtObject> getSlotModules(MgtObjectController controller, MgtObject mgtObject) {
		// The selected card's own slot URL is the key, so the selected card is always among the
		// modules returned.
		String slotUrl = ResourceUrlParser.getSlotUrl(mgtObject.getObjectInfo().getStringValue(CARD_ID));
		Vector<MgtObject> modules = new Vector<MgtObject>();
		Vector<MgtObject> cards = controller.getMgtObjectByType("CARD");
		for (int i = 0; i < cards.size(); i++) {
			MgtObject card = cards.get(i);
			if (ResourceUrlParser.getSlotUrl(card.getObjectInfo().getStringValue(CARD_ID)).equals(slotUrl)) {
				modules.add(card);
			}
		}
		// CARD_ID values are compared as strings, so an id ending in "10" sorts before one that
		// ends in "2" at the same position.
		Collections.sort(modules, new Comparator<MgtObject>() {
			public int compare(MgtObject a, MgtObject b) {
				return a.getObjectInfo().getStringValue(CARD_ID).compareTo(b.getObjectInfo().getStringValue(CARD_ID));
			}
		});
		return modules;
	}
}
