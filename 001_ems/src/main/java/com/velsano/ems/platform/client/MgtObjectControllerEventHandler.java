/*
 * Static handlers that apply pushed card events to a controller: each reads the first payload
 * entry and acts only when it matches the controller's node or a card the controller holds.
 */
package com.velsano.ems.platform.client;

import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

public class MgtObjectControllerEventHandler implements FrameworkConstants{
	
	public static void processCardRsAttachOrDetachEvent(MgtObjectController controller, ObjService info){
		ObjService infoObj = (ObjService)info.objectAt(0, 0);
		String id = infoObj.getStringValue("RS_NETNODEID");
		if(controller.params.getStringValue("NetNodeID").equalsIgnoreCase(id)){
			// The class name is set before refreshModel so the refresh sees the entry as
			// RS_CUSTOMER.
			infoObj.setClsName("RS_CUSTOMER");
			controller.refreshModel(info);
		}
	}

	public static void processCardUseStatusEvent(MgtObjectController controller, ObjService info){
		ObjService card = (ObjService)info.objectAt(0, 0);
		String card_id = card.getStringValue("CARD_ID");
		MgtObject cardMgt = controller.getMgtObjectById("CARD_ID", card_id);
		if(cardMgt!=null){
			// Properties are copied into the held card's info before the event fires, so listeners
			// read the new values.
			Utilities.copyPropreties(card,cardMgt.getObjectInfo());
			MgtObjectEvent e = new MgtObjectEvent(cardMgt,"USE_STATE_CHANGED");
			controller.fireMgtObjectEvent(e);
		}
	}
}
