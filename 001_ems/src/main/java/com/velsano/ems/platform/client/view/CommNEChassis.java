/*
 * Shows a network element chassis as a Swing component and keeps it in step with the device over
 * SNMP. initChassis reads the shelf view from the command context and builds the port, lamp and
 * status-adapter objects from the chassis entry named by chassisObject, so both fields must be set
 * first. refreshChassis shows a waiting dialog and reads each port's row. It then reads each
 * slot's table, and refreshSlot swaps in a card object whose type matches the returned row. Only
 * when every port and slot succeeds does it update the status adapter and repaint.
 * Management-object events and view events trigger a full refresh, an alarm-status update or a
 * change of the selection highlight.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.adapter.ChassisStatusAdapter;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ServerUtilities;
import com.velsano.nms.util.ne.graphic.ChassisBox;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;

public abstract class CommNEChassis extends ChassisBox implements MgtObjectView {
	// chassis
	protected ObjService            m_chassis            = null;
	// resource
	protected ResourceBundle        m_resourceBundle     = null;
	// context
	protected CommandContext        m_commandContext     = null;
	// port object
	protected Vector                m_portVector         = new Vector();
	// slot object
	protected Vector                m_slotVector         = new Vector();
	// lamp object
	protected Vector                m_lamptVector        = new Vector();
	
	/**
	 * Table name taken from the chassis "PortTable" entry; when empty, every port is refreshed
	 * with a null status and no SNMP read is made.
	 */
	protected String                m_portTable          = "";
	protected String                m_alarmPortTable     = "";
	/**
	 * First child of the shelf view named by chassisObject; supplies the Type, PortTable,
	 * PortAlarm, Lamp, StatusAdapter, Slot and ToolTip entries.
	 */
	protected ObjService            m_chassisInfo        = null;
	protected ObjService            m_shelfView          = null;
	/**
	 * Copy of the most recent port SNMP condition; refreshSlot passes it to each newly built card,
	 * and it stays null until some port is read over SNMP.
	 */
	protected ObjService            m_portCondition      = null;
	// waiting dialog
	protected WaitingDialog         m_waitingDialog      = null;
	// status adapter
	protected ChassisStatusAdapter  m_statusAdapter      = null;
	// verify oid during refresh or not
	protected boolean               m_isCheckedOID       = false;
	
	/**
	 * Name of the chassis child inside the shelf view; initChassis looks it up, so it must be set
	 * before that call.
	 */
	protected String                chassisObject        = null;
	/**
	 * Maps "Card#" plus the slot loop index to the card currently shown for that slot, so the next
	 * refresh can find and detach it.
	 */
	protected java.util.Hashtable   m_slotInfo           = new java.util.Hashtable();
	/**
	 * Source of the description, the id used for selection matching and the alarm level; these
	 * methods need it set.
	 */
	protected MgtObject             m_object;

	
	
	// get methods
	public String getPortTable()      { return m_portTable; }
	public String getAlarmPortTable() { return m_alarmPortTable; }
	public CommandContext getCommandContext(){
		return m_commandContext;
	}
	public ChassisStatusAdapter getChassisStatusAdapter()   { return m_statusAdapter; }
	// constructor
	public CommNEChassis() { 
		super("BoxNEChassis Chassis"); 
	
	}
	
	public ObjService getShelfView()       { return m_shelfView; }
	public Vector getPortObjects()         { return m_portVector; }
	public Vector getSlotObjects()         { return m_slotVector; }
	/**
	 * Treats slotNumber as a position in m_slotVector, which holds cards in the order refreshSlot
	 * first added them; non-numeric text throws NumberFormatException and a position past the end
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public NECardObject getCard(String slotNumber)         {
		NECardObject oldCard =(NECardObject)m_slotVector.elementAt(Integer.parseInt(slotNumber));
		return oldCard;
	}

	public Vector getLampObjects()         { return m_lamptVector; }
	
	// refresh the chassis status use current thread
	public void refreshChassisUseCurrentThread() {
		ServerUtilities.debug("--------> use current thread refresh chassis...");
		// Runs the whole SNMP refresh on the calling thread, so the caller blocks until it
		// finishes.
		doRefreshChassis();
		ServerUtilities.debug("--------> refresh chassis finished ...");
	}
		
	// mark the OID as checked
	public void checkOID() { 
		m_isCheckedOID = true; 
	}
	
	// refresh the chassis status
	public void doRefreshChassis() {
		// The status adapter exists only if the chassis config has a StatusAdapter entry, and
		// refreshChassis uses it unconditionally, so without one nothing is refreshed.
		if(m_statusAdapter!=null) {
			refreshChassis();
		}
	}
	
	// clear
	public abstract void clear();
	
	/**
	 * Synchronized so two refreshes cannot interleave their changes to the card vectors and
	 * m_portCondition. Returns false at the first failed port or slot, skipping everything after
	 * it, and true once all are done.
	 */
	public synchronized boolean refreshChassis() {
 		  
		// The flag is set on the first refresh and stays set.
		if(!m_isCheckedOID) {
			checkOID();
		}
		
		// construct the waiting dialog 
		//and show the waiting dialog
		this.m_waitingDialog  = Utilities.getNewWaitingDialog(this);
		// Every return path below hides this dialog again.
		m_waitingDialog.showDialog();
		int i;  
		
		// refresh the port status
		for(i = 0; i < m_portVector.size(); i ++) {

			NEPortObject port  = (NEPortObject)m_portVector.get(i);

			String instance = port.getPortInfo().getStringValue("Instance");
			// A port without an instance, or a chassis without a port table, is refreshed from its
			// card only, with a null status.
			if(instance.equals("") || m_portTable.equalsIgnoreCase("")) {
				// ignore the refresh from port, just check the card
				refreshPort(i, null);
			}
			else {

				// Works on a shallow copy of the context's OPTION table rather than on the shared
				// instance.
				Hashtable option   = 
					(Hashtable)((Hashtable)m_commandContext.get("OPTION")).clone();
				String mibConfigFile   = m_shelfView.getStringValue("ConfigFile");		

				// construct  command cmd
				ObjService conditionObj = new ObjService("condition");
			
				conditionObj.setCurrentHashtable(option);
				conditionObj.setValue("ConfigFile", mibConfigFile);
				conditionObj.setValue("TableName",  this.m_portTable);
				conditionObj.setValue("Instance",   instance);
			
				// set the m_portCondition
				m_portCondition =(ObjService)conditionObj.clone();

				// read the port row via SNMP
				ServerUtilities.debug("SnmpOperation start"+i);   
				ObjService result   = SnmpUtilities.SnmpOperation(conditionObj, "getValue");
				ServerUtilities.debug("SnmpOperation end"+i);   
				// process the error message
				
				if(!result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
					if(result.getIntValue("ErrCode") == 22) {
						// show the error description
						Poster.info(Utilities.getWindowForComponent(this),
								Utilities.getResource(Resource.RESOURCE, 
										result.getStringValue("ErrDesc")));
					}
					else {
						// show the error message: read error
						Poster.info(Utilities.getWindowForComponent(this),
								Utilities.getResource(Resource.RESOURCE, 
										"SNMP_READ_ERROR"));
					}  
					ServerUtilities.debug("ErrCode is : " + result.getIntValue("ErrCode"));
					ServerUtilities.debug("ErrDesc is : " + result.getStringValue("ErrDesc"));
					// hide the waiting dialog
					m_waitingDialog.hideDialog();
					return false;
				}


				// refresh the status of port
				if(!refreshPort(i, result)) {
					m_waitingDialog.hideDialog();
					return false;
				}
			}

		}
		// refresh the slot status
		String devId = m_statusAdapter.devIndex;

		//1.编辑slot通信
		for(i = 0; i < m_chassisInfo.objectSize("Slot"); i++) {
			ObjService slot = m_chassisInfo.objectAt("Slot", i);	
			//2.设置定制table名称
			String tableName = slot.getStringValue("TableName");
			String getRowFlag = slot.getStringValue("setInstance");
			ObjService result   = new ObjService(); 
			String configFile = m_shelfView.getStringValue("ConfigFile");
			ObjService params  = (ObjService)m_commandContext.getParams().clone();
			params.setValue("TableName",tableName);
			params.setValue("ValueOnly","true");
			params.setValue("ConfigFile", configFile);
			// Counts the dot-separated parts to pick a prefix. For example, "1.2.3.4.5" has 5
			// parts and becomes "5.1.2.3.4.5". Because devId is kept across iterations, the next
			// slot sees 6 parts and adds no second prefix.
			String new_phyId = devId.replace('.', '/');
			String[] aa = new_phyId.split("/");
			if(aa.length==5){
				devId = "5."+devId;
			}
			else if(aa.length==7){
				devId = "7."+devId;
			}
			params.setValue("Instance", devId);//序号
			// With setInstance "true", only the row at devId is read and wrapped in a result whose
			// ErrCode is "0", or "22" when no row comes back. Otherwise the whole table is read
			// with an empty instance and the SNMP result is used as is.
			if(getRowFlag.equalsIgnoreCase("true")){
				ObjService row = SnmpUtilities.SnmpOperation(params,"getValue");
				
				if(row!=null){		
					result.setValue("ErrCode","0");
					result.addContainedObject(row);
				}
				else
					result.setValue("ErrCode","22");
			}
			else{
				
				params.setValue("Instance", "");//序号
				result = SnmpUtilities.SnmpOperation(params,"getValue");
				
			}
			

			// parse the result
			if(!result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
				if(!result.getStringValue("ErrCode").equalsIgnoreCase("2")) {
					if(result.getIntValue("ErrCode") == 22) {
						// show the error description
						Poster.info(Utilities.getWindowForComponent(this),
								Utilities.getResource(Resource.RESOURCE, 
										result.getStringValue("ErrDesc")));
					}
					else {
						// show the error message: read error
						Poster.info(Utilities.getWindowForComponent(this),
								Utilities.getResource(Resource.RESOURCE, 
										"SNMP_READ_ERROR"));
					}  
					ServerUtilities.debug("ErrCode is : " + result.getIntValue("ErrCode"));
					ServerUtilities.debug("ErrDesc is : " + result.getStringValue("ErrDesc"));
					// hide the waiting dialog
					m_waitingDialog.hideDialog();
					return false;
				}
				else{
					refreshSlot(i, slot, result);
				}
				
			}
			else {
				// refresh the status of card
				refreshSlot(i, slot, result);
			}
		}

		
		// change the status of chassis
		m_statusAdapter.changeStatus();
		// repaint the chassis
		this.repaint();
		// hide the waiting dialog
		m_waitingDialog.hideDialog();
		return true;


	}

	// refresh the status of port
	public boolean refreshPort(int index, ObjService portStatus) {

		NEPortObject port  = (NEPortObject)m_portVector.get(index);
		return port.refresh(portStatus);
	}
	// refresh the status of slot
	public void refreshSlot(int slotNo, ObjService slot, ObjService slotValue) {
		NECardObject card         = null;
		ObjService cardtypeObject = slotValue.objectAt("Table",0);
		cardtypeObject     	      = cardtypeObject.objectAt("RowSet", 0);
		
		// to find the card information
		for(int i = 0; i < m_shelfView.objectSize("Card"); i ++) {
			ObjService cardInfo  = (ObjService)m_shelfView.objectAt("Card", i).clone();
			String cardLogic     = cardInfo.getStringValue("Logic");
			String cardValue     = cardInfo.getStringValue("Value");
			// A missing row returns and leaves the slot's current card unchanged.
			if(cardtypeObject==null)return;
			if(cardtypeObject.getStringValue(cardLogic).equalsIgnoreCase(cardValue)) {
				//get the name of cardInfo
				String cardName = cardInfo.getStringValue("Name");
				ServerUtilities.debug("construct a new card, card Name is " + cardName);
				card        = new NECardObject();
				card.init(m_commandContext, this, cardInfo, slot);
				card.setLocation(slot.getIntValue("xPos"), 
						slot.getIntValue("yPos"));
				slot.setValue("CardName",cardName);   //保存board Name
				NECardObject oldCard =(NECardObject)m_slotInfo.get("Card#"+slotNo);
				if(oldCard!=null){
					remove(oldCard);
				}
				// When the slot had no card, oldCard is null and is not in the vector, so the new
				// card is appended.
				if(m_slotVector.contains(oldCard)){
					m_slotVector.set(m_slotVector.indexOf(oldCard), card);
				}
				else {
					m_slotVector.add(card);
				}
				m_slotInfo.put("Card#"+slotNo, card);
				this.add(card);

				// refresh this card
				if(card!=null && m_portCondition!=null) {
					card.refresh(m_portCondition);
				}
				return;
			}
			else {
				// it isn't the correct card,reset this card, removing from chassis
				if(card ==null){
					NECardObject oldCard =(NECardObject)m_slotInfo.get("Card#"+slotNo);
					if(oldCard!=null){
						remove(oldCard);
					}
					slot.setValue("CardName", "");
				}
			}
		}
	}

	/**
	 * Appends to the port and lamp vectors, so each call adds another full set.
	 */
	protected void initChassis() {
		m_shelfView = (ObjService)m_commandContext.get("ShelfView");
		m_chassisInfo = m_shelfView.objectAt(chassisObject, 0);
		// set the type
		setType(m_chassisInfo.getIntValue("Type"));
		m_portTable	= this.m_chassisInfo.getStringValue("PortTable");
		// init the PortInObject
		for(int i = 0; i < m_chassisInfo.objectSize("PortAlarm"); i ++) {
			ObjService portInfo = m_chassisInfo.objectAt("PortAlarm", i);
			NEPortObject port = new NEPortObject();
			port.init(m_commandContext, this, portInfo);
			m_portVector.add(port);
		}
		// init the lamp object
		for(int i = 0; i < m_chassisInfo.objectSize("Lamp"); i ++) {
			ObjService lampInfo = m_chassisInfo.objectAt("Lamp", i);
			NELampObject lamp = new NELampObject();
			// set the run lamp of chassis
			lamp.init(this, lampInfo);
			m_lamptVector.add(lamp);
		}
		// init the statusAdapter
		if(m_chassisInfo.objectSize("StatusAdapter")>0) {
			m_statusAdapter = ChassisStatusAdapter.getStatusAdapter(this, 
					m_commandContext, m_chassisInfo.objectAt("StatusAdapter", 0));
		}
		repaint();
		// init the ToolTip
		String toolTip = m_chassisInfo.getStringValue("ToolTip");
		// ToolTip holds a resource key looked up in the context's current bundle; empty means no
		// tooltip.
		if(!toolTip.equalsIgnoreCase("")) {
			this.setToolTipText(
					Utilities.getResource(m_commandContext.getCurrentResourceBundle(),
					toolTip));
		}
	}

	public abstract void initParam(CommandContext context,MgtObject mgtObject);

	public String getDescription() {
		return m_object.getObjectInfo().getStringValue("CARD_NAME");
	}

	public MgtObject getMgtObject() {
		return m_object;
	}

	public JComponent getMgtObjectComponent() {
		return this;
	}

	public ObjService getParams() {
		return m_commandContext.getParams();
	}

	/**
	 * Does no work and always reports success.
	 */
	public boolean init(ObjService params, MgtObject object) {
		return true;
	}




	public ObjService refresh() {
		ObjService result = new ObjService();
		boolean b = refreshChassis();
		// Stores refreshChassis's boolean outcome under ErrCode, not a numeric code.
		result.setValue("ErrCode", b);
		return result;
	}

	/**
	 * A modify event triggers a full SNMP refresh; the two alarm events only update the status and
	 * repaint.
	 */
	public void onMgtObjectChanged(MgtObjectEvent e) {
		if(e.getType().equals("MGT_OBJECT_MODIFY")) {
			refreshChassis();
		}
		if("ALARM_LEVEL_CHANGED".equals(e.getType())) {
			setAlarmStatus();
		} 
		if("ALARM_CLEAR_ALL".equals(e.getType())) {
			setAlarmStatus();
		}
	}

	/**
	 * Clears the highlight, then highlights this chassis if the event's object, or the tree's
	 * selected node when the view is a tree, has the same id ignoring case. Any exception, such as
	 * a tree with no selection, is caught and passed to fwk.debug.
	 */
	public void onMgtObjectViewChanged(MgtObjectViewEvent event) {
		try {
			if(event.getType().equals("REFRESH")) {
				refreshChassis();
			}
			setSelected(false);
			MgtObject object = event.getMgtObject();
			if(event.getMgtObjectView() instanceof MgtObjectTree)  {
				MgtObjectTree tree = (MgtObjectTree)event.getMgtObjectView();
				object = tree.getSelectedTreeNode().getMgtObject();
			}
			// An empty id leaves the chassis unselected.
			if(object.getMgtObjectId().equals("")) return;
			if(object.getMgtObjectId().equalsIgnoreCase(m_object.getMgtObjectId())) {
				setSelected(true);
				fwk.debug("CARD_ID:" + m_object.getMgtObjectId());
			}
		} catch (Exception e) {
			fwk.debug(e);
		}
	}
	public void setAlarmStatus() {
		// Level "0" leaves the adapter's status alone, but the component is always revalidated and
		// repainted.
		if(!m_object.getAlarmLevel().equals("0")) {
			m_statusAdapter.changeStatus();
		}
		this.validate();
		this.repaint();
	}
}
