/*
 * Static handlers for card, chassis and node events pushed to a controller. Most take the object
 * at row 0, column 0 of the payload, read its ID field, and look up the managed object the
 * controller holds under that same field. Property and alarm events copy the payload's properties
 * onto the held object's info and then fire a typed event, so listeners read the updated values.
 * Deletes remove the object first and then fire, and adds create a card only when no object
 * matches.
 */
package com.velsano.ems.platform.client;

import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class RsEventHandler implements FrameworkConstants{

	public static void processRsSyncEvent(MgtObjectController controller, ObjService rs){
	}

	public static void processCardRsAddEvent(MgtObjectController controller, ObjService info){
		ObjService card = (ObjService)info.objectAt(0, 0);
		String card_id = card.getStringValue("CARD_ID");
		MgtObject cardMgt = controller.getMgtObjectById("CARD_ID", card_id);
		// Adding only on a miss keeps a repeated add event from creating a duplicate card;
		// doAddCards takes a Vector, so the single card is wrapped.
		if(cardMgt==null){
			Vector<ObjService> v = new Vector<ObjService>();
			v.add(card);
			controller.doAddCards(v);
		}
	}
	public static void processCardRsTypeChangedEvent(MgtObjectController controller, ObjService info){
		fwk.debug(info);
	}
	public static void processCardRsPropertychangedEvent(MgtObjectController controller, ObjService info){
		ObjService card = (ObjService)info.objectAt(0, 0);
		String card_id = card.getStringValue("CARD_ID");
		MgtObject cardMgt = controller.getMgtObjectById("CARD_ID", card_id);
		if(cardMgt!=null){
			Utilities.copyPropreties(card,cardMgt.getObjectInfo());
			MgtObjectEvent e = new MgtObjectEvent(cardMgt,"MGT_OBJECT_MODIFY");
			controller.fireMgtObjectEvent(e);
		}
	}
	public static void processCardRsDeleteEvent(MgtObjectController controller, ObjService info){
		ObjService card = (ObjService)info.objectAt(0, 0);
		String card_id = card.getStringValue("CARD_ID");
		MgtObject cardMgt = controller.getMgtObjectById("CARD_ID", card_id);
		if(cardMgt!=null){
			// The card is removed before the event fires, so listeners of MGT_OBJECT_REMOVE no
			// longer find it in the controller, though the event still carries the removed object.
			controller.removeMgtObject(cardMgt);
			MgtObjectEvent e = new MgtObjectEvent(cardMgt,"MGT_OBJECT_REMOVE");
			controller.fireMgtObjectEvent(e);
		}
	}
	
	public static void processNodeAlarmStatusEvent(MgtObjectController controller, ObjService info){
		ObjService netnode = (ObjService)info.objectAt(0, 0);
		// Nodes use iRCNetNodeID both as the payload field and as the lookup key.
		String id = netnode.getStringValue("iRCNetNodeID");
		MgtObject device = controller.getMgtObjectById("iRCNetNodeID", id);
		// An alarm event for a device the controller does not hold is ignored.
		if(device!=null){
			Utilities.copyPropreties(netnode,device.getObjectInfo());
			MgtObjectEvent e = new MgtObjectEvent(device,"ALARM_LEVEL_CHANGED");
			controller.fireMgtObjectEvent(e);
		}
	}
	public static void processChassisAlarmStatusEvent(MgtObjectController controller, ObjService info){
		ObjService chassis = (ObjService)info.objectAt(0, 0);
		String id = chassis.getStringValue("CHASSIS_ID");
		MgtObject object = controller.getMgtObjectById("CHASSIS_ID", id);
		if(object!=null){
			Utilities.copyPropreties(chassis,object.getObjectInfo());
			MgtObjectEvent e = new MgtObjectEvent(object,"ALARM_LEVEL_CHANGED");
			controller.fireMgtObjectEvent(e);
		}
	}
	
	public static void processCardAlarmStatusEvent(MgtObjectController controller, ObjService info){
		ObjService card = (ObjService)info.objectAt(0, 0);
		String card_id = card.getStringValue("CARD_ID");
		MgtObject cardMgt = controller.getMgtObjectById("CARD_ID", card_id);
		if(cardMgt!=null){
			Utilities.copyPropreties(card,cardMgt.getObjectInfo());
			MgtObjectEvent e = new MgtObjectEvent(cardMgt,"ALARM_LEVEL_CHANGED");
			controller.fireMgtObjectEvent(e);
		}
	}
}
