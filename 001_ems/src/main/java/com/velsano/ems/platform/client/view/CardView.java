/*
 * Shows one card of a managed device as a Swing component, built from the card object's profile
 * and kept in step with controller events. init reads the first "View" profile entry to set the
 * card type and image, one PortObject per "Port" entry and one LampObject per "Lamp" entry, then
 * places alarm, offline and in-use overlay icons and registers with the controller. Change events
 * for this card's id update those overlays or call refresh. refresh either hands off to the
 * object's adapter or runs an SNMP getValue on the card's table and passes the first returned row
 * to each lamp. clear unregisters the view and releases ports, lamps and references.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.adapter.MgtObjectAdapter;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.CustomerMgtObject;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.client.view.LampObject;
import com.velsano.ems.templet.client.view.PortObject;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.LocationParserManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.LocationParser;
import com.velsano.nms.util.ne.graphic.Card;
import com.velsano.nms.util.ne.graphic.ImageLabel;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;

public class CardView extends Card implements MgtObjectView, FrameworkConstants {

	private static final long serialVersionUID = -1824744126032050791L;
	/**
	 * Overlay shown while the object's alarm level is anything other than "0"; setAlarmStatus adds
	 * or removes it.
	 */
	protected ImageLabel alarmed = new ImageLabel(ResourceLocalizer
			.getImage("com/velsano/ems/platform/image/alarmed.png"));
	/**
	 * Overlay shown while the object info's ISPINGOK value is anything other than "1".
	 */
	protected ImageLabel offlined = new ImageLabel(ResourceLocalizer
			.getImage("com/velsano/ems/platform/image/offline.png"));
	
	/**
	 * Overlay shown only while CARD_IS_USED is "1".
	 */
	protected ImageLabel user_bind = new ImageLabel(ResourceLocalizer
			.getImage("com/velsano/ems/platform/image/user_bind.gif"));
	
	/**
	 * Set by init and nulled by clear; it locates the controller and is cloned as the base of each
	 * SNMP poll in refresh.
	 */
	protected ObjService params;

	protected MgtObject object;
	/**
	 * Filled by init in profile order, so index i holds the port placed in slot i by setPortAt.
	 */
	protected Vector<PortObject> m_portVector = new Vector<PortObject>();
	/**
	 * Each lamp receives the first polled row in refresh.
	 */
	protected Vector<LampObject> m_lamptVector = new Vector<LampObject>();
	protected String typeInMib;
	protected MgtObjectController controller;

	public CardView() {
		super("CardView");
	}

	public String getTypeInMib() {
		return this.typeInMib;
	}
	
	public Vector<LampObject> getLampObjects(){
		return m_lamptVector;
	}
	
	public Vector<PortObject> getPortObjects(){
		return m_portVector;
	}

	/**
	 * The view is removed from the controller first, so no event reaches it while it is being
	 * taken apart; the null check lets clear run before init or a second time. Each port and lamp
	 * is cleared before its list is emptied. Fields are nulled last, so methods that read object,
	 * such as getDescription, refresh and toString, cannot be used afterwards. Exceptions are
	 * logged, not passed on.
	 */
	public void clear() {
		try {			
			if(params != null) {
				ContextManager.getMgtObjectController(params).removeMgtObjectView(this);
			}
			
			this.removeAll();
			
			for(int i=0; i<m_portVector.size(); i++) {
				m_portVector.get(i).clear();
			}
			m_portVector.clear();
			
			for(int i=0; i<m_lamptVector.size(); i++){
				m_lamptVector.get(i).clear();
			}
			m_lamptVector.clear();
			
			fwk.debug("CardView ["+object+"] cleared...");
			controller =  null;
			params = null;
			object =null;
		} catch (Exception e) {
			fwk.debug(e);
		}
	}
	
	public String getDescription(){
		return object.getObjectInfo().getStringValue("CARD_NAME");
	}
	
	public MgtObject getMgtObject(){
		return this.object;
	}
	
	public JComponent getMgtObjectComponent() {
		return this;
	}
	
	public JComponent getQuickStartComponent() {
		return null;
	}
	
	public ObjService getParams() {
		return this.params;
	}
	
	/**
	 * Adds no tasks to the given executer.
	 */
	public void getProcessTasks(TasksProcesser executer, String taskType) {
		
	}

	/**
	 * An adapter on the object takes the whole refresh. Otherwise the first "View" entry must name
	 * a TableName and the device's poller must be online; if either check fails, a result with
	 * ErrCode "0" and a reason in ErrDesc comes back, no SNMP call is made and the lamps are left
	 * as they were.
	 */
	public ObjService refresh(){
		ObjService result = new ObjService();
		if (object.getMgtObjectAdapter() != null) {
			return object.getMgtObjectAdapter().refreshMgtObjectView(this);
		}
		
		ObjService view = object.getProfile().objectAt("View", 0);
		String tableName = view.getStringValue("TableName");
		if (tableName.equals("")) {
			result.setValue("ErrCode","0");
			result.setValue("ErrDesc","TableName not found");
			return result;
		}
		
		if (!object.getMgtObjectControler().getPoller().isOnline()) {
			result.setValue("ErrCode","0");
			result.setValue("ErrDesc","device offline");
			return result;
		}
		
		// The SNMP instance joins the location's "#" and "$" indexes with a dot; if they are 1 and
		// 3, Instance becomes "1.3".
		LocationParser parser = LocationParserManager.getInstance().getLocationParser();
		parser.parseLocation(object.getObjectInfo().getStringValue("COT_LOCATION"));
		String strInstance = parser.getIndex("#") + "." + parser.getIndex("$");

		String configfile = object.getProfile().getStringValue("ConfigFile");
		
		// Working on a clone keeps the poll keys set below out of the params shared with the
		// controller.
		ObjService pollCondition = (ObjService)params.clone();
		pollCondition.setValue("TableName", tableName);
		pollCondition.setValue("ConfigFile", configfile);
		pollCondition.setValue("Instance", strInstance);
		pollCondition.setValue("BaseInstance", "");
		
		pollCondition.setValue("ValueOnly", "true");
		String url = object.getObjectInfo().getStringValue("CARD_ID");
		pollCondition.setValue("url", url);
		
		ObjService osResult = SnmpUtilities.SnmpOperation(pollCondition,"getValue");
		fwk.debug(osResult);
		
		// Only the first row is used. Every lamp is updated and the card is repainted once; an
		// empty RowSet returns the SNMP result without touching the lamps.
		if (osResult.objectSize("RowSet") > 0) {
			ObjService RowSet = (ObjService)osResult.objectAt("RowSet",0);
			for(int i=0; i<m_lamptVector.size(); i++){
				LampObject lamp = (LampObject)m_lamptVector.get(i);
				lamp.refresh(RowSet);
			}
			repaint();
			return osResult;
		} else {
			return osResult;
		}
	} 
	
	/**
	 * controller, params and object are assigned before the try, so they stay set even when init
	 * returns false. Steps run in order: type, image, ports, lamps, overlays, registration with
	 * the controller, and last the adapter hook, which therefore sees a fully built view. Any
	 * exception is logged and makes init return false.
	 */
	public boolean init(ObjService params, MgtObject object) {
		this.controller = ContextManager.getMgtObjectController(params);
		this.params = params;
		this.object = object;

		try {
			typeInMib = object.getObjectInfo().getStringValue("TYPE_IN_MIB");
			ObjService module = object.getProfile();
			ObjService view = module.objectAt("View",0);
			this.setType(view.getIntValue("type"));
			
			CommandContext cContext = ContextManager.getCommandContext(params);
        	ResourceBundle res = cContext.getCurrentResourceBundle();
			// The View's "Image" value is a key into the current resource bundle; a missing key or
			// a failed image load falls back to the unknown-card image.
			try{
        		this.setImage(ResourceLocalizer.getImage(
        				res.getString(view.getStringValue("Image"))));
			} catch(Exception e){
				fwk.debug(e);
				this.setImage(ResourceLocalizer.getImage("com/velsano/ems/rcft/client/profile/card/unknown_card/unknown_card.png"));
			}
			
			CommandContext context = ContextManager.getCommandContext(params);
			// The port count is set before the loop fills slots 0 to portSize-1.
			int portSize = view.objectSize("Port");
			this.setPortCount(portSize);
			
			for (int i=0; i < portSize; i ++) {
				ObjService portInfo = view.objectAt("Port",i);
				PortObject port = new PortObject();
				port.init(context, this, portInfo);				
				m_portVector.add(port);
				setPortAt(i, port.getPort());
			}
			
			for (int i=0; i < view.objectSize("Lamp"); i++) {
				ObjService lampInfo = view.objectAt("Lamp",i);
				LampObject lamp = new LampObject();
				lamp.init(this, lampInfo);				
				m_lamptVector.add(lamp);
			}
			
			// Starting positions before scaling; each set*Status call below moves the overlays
			// again through changeImageLocation.
			alarmed.setLocation(6, 6);
			offlined.setLocation(30, 6);

			user_bind.setLocation(6, 190);
			
			setAlarmStatus();
			setUseStatus();
			setOfflineStatus();
			
			controller.addMgtObjectView(this);
			
			if (object.getMgtObjectAdapter() != null) {
				object.getMgtObjectAdapter().initMgtObjectView(this);
			}
		} catch (Exception e) {
			fwk.debug(e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Scale stays 1.0 when there is no scene or reading it throws. On a card taller than wide, the
	 * offline icon sits right of the alarm icon and the in-use icon sits at the bottom left;
	 * otherwise the offline icon sits below the alarm icon and the in-use icon at the top right.
	 * For example, at scale 2 and a size of 100 by 300, alarm goes to (12,12), offline to (60,12)
	 * and in-use to (12,268), since 300 minus 32 is 268; offsets are cut to whole pixels.
	 */
	protected void changeImageLocation(){
		Dimension d = getSize();
        double scale = 1.0f;
        try {
        	scale = getScene().getCurrentScale();
        } catch (Exception e) {
        }
        
		double h = d.getHeight();
		double w = d.getWidth();
		Double doubleSize6 = 6.0 * scale;
		int intSize6 = doubleSize6.intValue();
    	Double doubleSize30 = 30.0 * scale;
    	int intSize30 = doubleSize30.intValue();
    	Double doubleSize16 = 16.0 * scale;
    	
        if (h > w) {
	    	alarmed.setLocation(intSize6, intSize6);
	    	offlined.setLocation(intSize30, intSize6);
	    	Double dh = new Double(h - doubleSize16.doubleValue());
	    	user_bind.setLocation(intSize6, dh.intValue());			
        } else {
	    	alarmed.setLocation(intSize6, intSize6);
	    	offlined.setLocation(intSize6, intSize30);
	    	Double dw = new Double(w - doubleSize16.doubleValue());
	    	user_bind.setLocation(dw.intValue(), intSize6);	
        }
	}
	
	/**
	 * An empty CARD_IS_USED leaves the overlay and its position as they are. Removing before the
	 * optional add means the icon is never added twice, and any value other than "1" hides it.
	 */
	public void setUseStatus(){
		if (this.object.getObjectInfo().getStringValue("CARD_IS_USED").equals("")){
			return;
		}

		this.remove(user_bind);
		changeImageLocation();
		if (this.object.getObjectInfo().getStringValue("CARD_IS_USED").equals("1")){
			this.add(user_bind);
		}
		this.revalidate();
		this.repaint();
	}	
	
	/**
	 * Removing first keeps the icon from being added twice when the status is set again.
	 */
	public void setAlarmStatus(){
		this.remove(alarmed);
		changeImageLocation();
		if (this.object.getAlarmLevel().equals("0")){
			this.remove(alarmed);
		}else{
			this.add(alarmed);
		}
		this.revalidate();  
		this.repaint();
	}
	
	public void setOfflineStatus(){
		this.remove(offlined);
		changeImageLocation();
		if (this.object.getObjectInfo().getStringValue("ISPINGOK").equals("1")) {
			this.remove(offlined);
		} else {
			this.add(offlined);
		}
		this.revalidate();
		this.repaint();
	}	
	
	/**
	 * Events are matched to this card by id, ignoring case; for a CustomerMgtObject the id
	 * compared is its RS_REAL_URL instead of its own id. Events whose object is null are ignored.
	 * Each event type is checked on its own, and MGT_OBJECT_MODIFY runs a full refresh. Exceptions
	 * are logged.
	 */
	public void onMgtObjectChanged(MgtObjectEvent e) {
		try {	
			MgtObject eventMgtObject = e.getMgtObject();
			if (eventMgtObject == null){
				return;
			}

			String thisID= object.getMgtObjectId();
			String evenID= eventMgtObject.getMgtObjectId();
			
			if(eventMgtObject instanceof CustomerMgtObject) {
				CustomerMgtObject cusObj = (CustomerMgtObject)eventMgtObject;
				evenID=cusObj.getObjectInfo().getStringValue("RS_REAL_URL");
			}
			if (thisID.equalsIgnoreCase(evenID) ) {			
				if (e.getType() == "ALARM_LEVEL_CHANGED" || e.getType()=="ALARM_CLEAR_ALL" ) {
					setAlarmStatus();
				}
				if (e.getType() == "USE_STATE_CHANGED") {
					setUseStatus();
				}
				
				if (e.getType() == "MGT_OBJECT_MODIFY") {
					this.refresh();
				}
				
				if (e.getType() == "ONLINE_STATE_CHANGED") {
					setOfflineStatus();
				}
				
				if (e.getType() == "DELETE_CORRELATION") {
					
				} else if (e.getType() == "ESTABLISH_CORRELATION") {
					
				}
				
				// Runs for every event that matched this card, after the type-specific handling.
				MgtObjectAdapter adapter = object.getMgtObjectAdapter();
				if (adapter != null) {
					adapter.refreshMgtObjectView(this);
				}
			}
		}catch(Exception exp){
			fwk.debug(exp);	
		}
	} 

	/**
	 * Only SELECTED_CHANGED is handled. The card is first deselected and then selected again when
	 * the chosen object's id starts with this card's id, so choosing the card or an object below
	 * it selects the card: for a card id "1.3", a selection of "1.3.2" selects it. When the event
	 * comes from a tree, the tree's selected node replaces the event's object, and an empty id
	 * leaves the card deselected.
	 */
	public void onMgtObjectViewChanged(MgtObjectViewEvent event){
		try{
			if (!event.getType().equals("SELECTED_CHANGED")) {
				return;
			}
			
			setSelected(false);
			MgtObject object =  event.getMgtObject();
			if (event.getMgtObjectView() instanceof MgtObjectTree) {
				MgtObjectTree tree = (MgtObjectTree)event.getMgtObjectView();
				object = tree.getSelectedTreeNode().getMgtObject();
			}
			if (object.getMgtObjectId().equals("")) {
				return;
			}
			
			if (object.getMgtObjectId().startsWith(this.object.getMgtObjectId())) {
				setSelected(true);
				fwk.debug("CARD_ID:" + this.object.getMgtObjectId());
			}
		} catch(Exception e) {
			fwk.debug(e);	
		}
	}
	
	public String toString() {
		return object.getProfile().toString();
	}
	
}
