/*
 * Draws one chassis as a Swing container, with a card view in each slot, port and lamp objects, an
 * alarm badge and an optional agent card, all built from the profile's first "View" entry. init
 * must run first: it takes the controller and command context from params, builds the parts and
 * then registers the view with the controller. Model events then refresh the whole chassis,
 * re-sync one slot or swap a removed card for an empty one. refreshChassis queues port and slot
 * refresh tasks into one processor. clear undoes init and unregisters the view.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.adapter.MgtObjectAdapter;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.CardMgtObject;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.MgtObjectViewFactory;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.client.util.ProcessTask;
import com.velsano.ems.templet.client.util.RefreshTasksProcesser;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.ems.templet.client.view.LampObject;
import com.velsano.ems.templet.client.view.PortObject;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.LocationParserManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.LocationParser;
import com.velsano.nms.util.ne.graphic.ImageLabel;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;

public class ChassisView extends Container implements
		MgtObjectView,
		FrameworkConstants{
	private static final long serialVersionUID = -3746094832905017286L;
	/**
	 * Badge that setAlarmStatus adds at (6,6) while the alarm level is not "0" and removes
	 * otherwise.
	 */
	protected ImageLabel alarmed = 
		new ImageLabel(ResourceLocalizer.getImage("com/velsano/ems/platform/image/alarmed.png"));
	protected ImageLabel offlined = 
			new ImageLabel(ResourceLocalizer.getImage("com/velsano/ems/platform/image/offline.png"));
	/**
	 * Set by init; passed to every card view built here and used to look up the controller.
	 */
	protected ObjService params = null;
	protected MgtObject object = null;
	/**
	 * Agent card built by initAgentCard, or null when the profile has no AgentSlot; it is kept out
	 * of cardViews, so clear releases it separately.
	 */
	protected  CardView agetCardView=null;
	protected Vector<PortObject> ports = new Vector<PortObject>();
	protected Vector<LampObject> lamps = new Vector<LampObject>();
	/**
	 * Slot views keyed by location, in the form built from "#CHASSIS_INDEX<#>#SlotId<$>"; for
	 * example, chassis index 1 and slot 3 give "1<#>3<$>". refreshSlot and getCardView use a
	 * card's COT_LOCATION as the key, so they find a view only when that value has the same form.
	 */
	protected Hashtable<String, CardView> cardViews = new Hashtable<String, CardView>();
	/**
	 * True when the profile's Direction is "horizontal"; every card view is then rotated 90 before
	 * it is placed.
	 */
	protected boolean isHorizontal = false;
	protected String portTableName = "";
	protected CommandContext context;
	protected MgtObjectController controller;
    
    public Vector<LampObject> getLamps()
    {
    	return lamps;
    }
    
    public Vector<PortObject> getPorts()
    {
    	return ports;
    }    
    
	public ChassisView()
	{
		super("ChassisView");
	}
	
	/**
	 * Adds no tasks; refresh work is queued by getPortRefreshTasks and getSlotRefreshTasks
	 * instead.
	 */
	public void getProcessTasks(TasksProcesser executer, String taskType)
	{	
	}
	
    public String getPortTable()
    {
    	return portTableName;
    }
	
	/**
	 * Unregisters first, so no controller events reach a view that is being torn down. Each port,
	 * lamp, agent card and slot view is cleared before its collection is emptied, then the
	 * references are nulled. An exception stops the remaining steps and is only logged.
	 */
	public void clear()
	{
		try
		{
			if(controller!=null)
			{
				controller.removeMgtObjectView(this);
			}

			this.removeAll();
			for(int i=0; i<ports.size(); i++)
			{
				ports.get(i).clear();
			}
			ports.clear();
			for(int i=0; i<lamps.size(); i++)
			{
				lamps.get(i).clear();
			}			
			lamps.clear();
			
			
			if(agetCardView!=null)
			{		
				agetCardView.clear();
			}
			// Iterates a snapshot of the values; the table is emptied only after every view has
			// been cleared.
			Object[] views = cardViews.values().toArray();
			for(int i=0; i<views.length; i++)
			{
				((MgtObjectView)views[i]).clear();
			}
			cardViews.clear();
			
			params = null;
			object = null;
			agetCardView=null;
			context = null;
			controller = null;
		}
		catch (Exception e)
		{
			fwk.debug(e);
		}
	}
	
	/**
	 * Needs init to have set object; reads CHASSIS_NAME from its info.
	 */
	public String getDescription()
	{
		return object.getObjectInfo().getStringValue("CHASSIS_NAME");
	}
	
	public void onMgtObjectChanged(MgtObjectEvent e)
	{
		// An event with no model object is used only for MODEL_REFRESHED, which rebuilds the whole
		// chassis.
		MgtObject mgtobject = e.getMgtObject();
		if ( mgtobject == null)
		{
			if(e.getType().equals("MODEL_REFRESHED"))
			{
				this.refreshChassis();
			}
			return;
		}
		String eventId = mgtobject.getMgtObjectId();	
		String thisId = this.object.getMgtObjectId();
		// An object counts as below this chassis when its id begins with this chassis id and is
		// not equal to it.
		if ( eventId.startsWith(thisId) && !thisId.equals(eventId))
		{
			if(e.getType().equals("MGT_OBJECT_ADD"))
			{
				this.refreshChassis();
			}
			if(e.getType().equals("MGT_OBJECT_MODIFY"))
			{
				ObjService CardInfo = e.getMgtObject().getObjectInfo();
				// A modified card is re-synced only if it is local ("1", case-insensitive) and
				// belongs to this chassis's CHASSIS_ID.
				if(CardInfo.getStringValue("IS_LOCAL").equalsIgnoreCase("1") &&
				   CardInfo.getStringValue("CHASSIS_ID").equals(this.object.getObjectInfo().getStringValue("CHASSIS_ID")))
				{
					refreshSlot(e.getMgtObject());
				}
			}
			if(e.getType() == "MGT_OBJECT_REMOVE")
			{
				ObjService CardInfo = e.getMgtObject().getObjectInfo();
				if(CardInfo.getStringValue("IS_LOCAL").equalsIgnoreCase("1") &&
				   CardInfo.getStringValue("CHASSIS_ID").equals(this.object.getObjectInfo().getStringValue("CHASSIS_ID")))
				{
					// Replaces the card's slot view with an empty card view.
					removeLocalCard(e.getMgtObject());
				}
			}
		}

		// Both alarm-level changes and clear-all on this chassis itself just recompute the badge.
		if(thisId.equals(eventId))
		{
			if (e.getType() == "ALARM_LEVEL_CHANGED")
			{
				setAlarmStatus();
			}	
			if (e.getType() == "ALARM_CLEAR_ALL")
			{
				setAlarmStatus();
			}
		}			
	}

	public void onMgtObjectViewChanged(MgtObjectViewEvent event)
	{
		try
		{			
			// Selection deselects first, then reselects only when the selected id equals this
			// chassis id, ignoring case. An empty id returns with the view left deselected.
			if ( event.getType().equals("SELECTED_CHANGED"))
			{
				this.setSelected(false);
                MgtObject object = event.getMgtObject();
                // When the event comes from the tree, the tree's selected node overrides the
                // event's object.
                if(event.getMgtObjectView() instanceof  MgtObjectTree)
                {
                    MgtObjectTree tree =  (MgtObjectTree)event.getMgtObjectView();
                    object = tree.getSelectedTreeNode().getMgtObject();
                }			
                if ( object.getMgtObjectId().equals("") )
                    return;
                if (object.getMgtObjectId().equalsIgnoreCase(this.object.getMgtObjectId()))
                {
                	this.setSelected(true);
                	fwk.debug("CHASSIS_ID:" + this.object.getMgtObjectId());
                }
			}
			else if(event.getType().equals("VIEW_REFRESH"))
			{
				// A view refresh applies only when the event names this exact chassis.
				if(event.getMgtObject().
								getMgtObjectId().equals(this.getMgtObject().getMgtObjectId()))
					this.refreshChassis();
			}
		}
		catch (Exception e)
		{
			fwk.debug(e);
		}	    
	}
	
	public MgtObject getMgtObject()
	{
		return object;
	}

	public JComponent getMgtObjectComponent()
	{
		return this;
	}
	
	public JComponent getQuickStartComponent()
	{
	    return null;
	}	

	
	public ObjService getParams()
	{
		return params;

	}

	/**
	 * The controller and context are looked up first because initChassis and initAgentCard use
	 * them. Registration comes after building, so events only reach a built view. Always returns
	 * true.
	 */
	public boolean init(ObjService params, MgtObject object)
	{
		controller = ContextManager.getMgtObjectController(params);
		context = ContextManager.getCommandContext(params);

		this.params = params;
		this.object = object;
		
		initChassis();		
		initAgentCard();
	
		controller.addMgtObjectView(this);
		if(object.getMgtObjectAdapter()!=null)
		{
			object.getMgtObjectAdapter().initMgtObjectView(this);
		}
		return true;
	}

	protected void initChassis()
	{	
	    try
	    {
	    	// Any exception in the steps below is only logged, which can leave the ports, lamps or
	    	// tooltip partly set up.
	    	ObjService view = ModelUtil.getMgtObjectProfile(object).objectAt("View", 0);
	    	ResourceBundle res = context.getCurrentResourceBundle();
	    	
	    	String strImage = view.getStringValue("Image");

	    	// The profile's Image value is a key into the current resource bundle, not a path.
	    	setImage(ResourceLocalizer.getImage(res.getString(strImage)));
	    	setType(view.getIntValue("Type"));
	    	
	    	if ( object.getProfile().getStringValue("Direction").equalsIgnoreCase("horizontal") )
	    		isHorizontal = true;
	    	
	    	alarmed.setLocation(6, 6);
	    	offlined.setLocation(30, 6);

	    	portTableName = view.getStringValue("PortTable");
	    	
	    	// One PortObject per "Port" entry and one LampObject per "Lamp" entry, in profile
	    	// order.
	    	for(int i=0; i<view.objectSize("Port"); i++)
	    	{	    		
	    	    ObjService portInfo = view.objectAt("Port", i);	    
	    	    PortObject port = new PortObject();
	    	    port.init(context, this, portInfo);
	    	    ports.add(port);
	    	}	    	
	    	
	    	for(int i=0; i<view.objectSize("Lamp"); i++)
	    	{	    	    
	    		ObjService lampInfo = view.objectAt("Lamp", i);	    
	    	    LampObject lamp = new LampObject();
	    	    lamp.init(this, lampInfo);
	    	    lamps.add(lamp);
	    	}
	    	
	    	repaint();
	    	String toolTip = view.getStringValue("ToolTip");
	    	// The tooltip is set only when the View has a non-empty ToolTip entry.
	    	if (!toolTip.equalsIgnoreCase(""))			
	    		setToolTipText(Utilities.getResource(context.getCurrentResourceBundle(),"toolTip"));
	    	
   		}
        catch (Exception e)
        {
        	fwk.debug(e);
        }		
	}
	
	/**
	 * An alarm level of "0" means no alarm; validate and repaint make the added or removed badge
	 * appear.
	 */
	public void setAlarmStatus()
	{
		if(object.getAlarmLevel().equals("0"))
		{
	        remove(alarmed);
		}else
		{		
		    add(alarmed);		
		}
	    validate();
	    repaint();
	}
	
	/**
	 * Builds a card model that has only TYPE_IN_MIB set. CHASSIS_INDEX "1" gives agent_master; any
	 * other value, such as "2", gives agent_slave.
	 */
	protected void initAgentCard()
	{
		ObjService osProfile = object.getProfile();
		ObjService osView = osProfile.objectAt("View", 0);
		if(osView.objectSize("AgentSlot")==0) return;		
		ObjService osAgent = new ObjService();		
		String agentType="";
		if(object.getObjectInfo().getStringValue("CHASSIS_INDEX").equals("1"))
		{
			agentType="agent_master";
		}
		else agentType="agent_slave";
		osAgent.setValue("TYPE_IN_MIB", agentType);
		
		MgtObject mgtAgentCard = new CardMgtObject(osAgent);
		
		// The controller's current shelf view and resource bundle are set to the agent type's
		// profile before the view is created and initialised.
		ObjService osAgentCardProfile = controller.getProfileManager().getModuleProfile("CARD", agentType);
		controller.setupCurrentShelfView(osAgentCardProfile);
		ObjService rbProfile = controller.getProfileManager().getResourceProperty("CARD", agentType);
		controller.setupCurrentResourceBundle(rbProfile);
		
		mgtAgentCard.setUserData("Profile", osAgentCardProfile);
		
		mgtAgentCard.setMgtObjectControler(controller);
		mgtAgentCard.setMgtObjectAdapter(MgtObjectAdapter.newInstance(params, mgtAgentCard));
		agetCardView = (CardView)MgtObjectViewFactory.newInstance(mgtAgentCard);
		agetCardView.init(params, mgtAgentCard);
	
		ObjService osSlot = osView.objectAt("AgentSlot", 0);		
		if ( isHorizontal )
    		agetCardView.rotate(90);
		
        // The agent card is placed at the first AgentSlot's xPos/yPos.
        agetCardView.getMgtObjectComponent().setLocation(osSlot.getIntValue("xPos"), osSlot.getIntValue("yPos"));
        add(agetCardView.getMgtObjectComponent());		
		
	}
	
	public ObjService refresh()
	{
		return refreshChassis();
	}

	/**
	 * Finds the slot view by the card's COT_LOCATION. If the card type changed (compared ignoring
	 * case), the old view is removed and cleared. A new view is then built at the slot whose Id
	 * equals the card's LAYERINDEX and stored under COT_LOCATION.
	 */
	protected synchronized ObjService  refreshSlot(final MgtObject object)
	{
		ObjService errObj = new ObjService();
		final Vector<CardView> cards = new Vector<CardView>();
		ObjService cardInfo = object.getObjectInfo();
		String slot = cardInfo.getStringValue("LAYERINDEX");
		String newType = cardInfo.getStringValue("TYPE_IN_MIB");
		
		CardView mgtView = getCardView(object);
		
		if(mgtView!=null && !newType.equalsIgnoreCase(mgtView.getTypeInMib()))
		{
			removeCardView(object);
			mgtView.clear();
			mgtView = null;
		}
		
		if(mgtView==null)
		{
		    String cot_location = object.getObjectInfo().getStringValue("COT_LOCATION");
			mgtView = (CardView)MgtObjectViewFactory.newInstance(object);
			mgtView.init(params, object);

	    	if ( isHorizontal )
	    		mgtView.rotate(90);
	    	
	    	ObjService osView = this.object.getProfile().objectAt("View", 0);
	    	ObjService osSlot = Utilities.getChild(osView, "Slot", "Id", slot);
	    	
	        mgtView.getMgtObjectComponent().setLocation(osSlot.getIntValue("xPos"), osSlot.getIntValue("yPos"));
	        add(mgtView.getMgtObjectComponent());
			cardViews.put(cot_location, mgtView);
		}
		
		cards.add(mgtView);
		// The card refresh runs on a thread handed to the controller, so the "0"/"no error" result
		// below is returned without waiting for it.
		final Thread thread = new Thread()
		{
		    @Override
		    public void run()
		    {
		    	// Holds a single view; the loop stops at the first refresh that returns ErrCode
		    	// "0".
		    	for(int i=0; i<cards.size();i++)
		    	{
		    		ObjService Result = cards.get(i).refresh();
		    		if(Result.getStringValue("ErrCode").equals("0"))
		    			break;
		    	}		
		    }
		};
		MgtObjectController controler = ContextManager.getMgtObjectController(params);
		controler.execute(thread);
		
		errObj.setValue("ErrCode", "0");
		errObj.setValue("ErrDesc", "no error");
		return errObj;
   }
	
	protected void removeLocalCard(MgtObject object)
	{
		ObjService cardInfo = object.getObjectInfo();
		LocationParser parser = LocationParserManager.getInstance().getLocationParser();

		// In the parsed location the "$" index is the slot and the "#" index is the chassis. For
		// example, chassis 1 and slot 4 rebuild the key "1<#>4<$>".
		parser.parseLocation(cardInfo.getStringValue("COT_LOCATION"));
		String slot = parser.getIndex("$");
		String chassisIndex = parser.getIndex("#");

		String strKey = "#CHASSIS_INDEX<#>#SlotId<$>";
		strKey = strKey.replaceAll("#CHASSIS_INDEX", chassisIndex);
		strKey = strKey.replaceAll("#SlotId", slot);
		
		CardView mgtView = this.cardViews.get(strKey);

		if(mgtView!=null)
		{

			cardViews.remove(strKey);
			remove(mgtView.getMgtObjectComponent());			
			mgtView.clear();
			mgtView = null;
		}
	
		// the removed card's slot is refilled with an empty card view
		if(mgtView==null)
		{					

			ObjService profile = this.object.getProfile();
			ObjService osView = profile.objectAt("View", 0);
			// The profile view and slot entries are cloned before use, so the profile itself is
			// not changed.
			osView = (ObjService)osView.clone();			

			ObjService osSlot = (ObjService)Utilities.getChild(osView, "Slot", "Id", slot).clone();
			MgtObject mgtCard= makeEmptyCardModel(osSlot);
							
			mgtView = (CardView)MgtObjectViewFactory.newInstance(mgtCard);
			mgtView.init(params, mgtCard);

	    	if ( isHorizontal )
	    		mgtView.rotate(90);
	    	
	    	
	        mgtView.getMgtObjectComponent().setLocation(osSlot.getIntValue("xPos"), osSlot.getIntValue("yPos"));
	        add(mgtView.getMgtObjectComponent());
			cardViews.put(strKey, mgtView);
		}
		
		repaint();		
	}

	
	/**
	 * A port with an empty Instance is refreshed at once with null on the calling thread. Every
	 * other port gets a queued task that does one SNMP getValue.
	 */
	protected void getPortRefreshTasks(TasksProcesser executer)
	{
		for(int i=0; i<ports.size(); i++)
		{
			final PortObject port = ports.get(i);
			String instance = port.getPortInfo().getStringValue("Instance");
			if(instance.equals(""))
			{
				port.refresh(null);
			}
			else
			{
				ProcessTask task = new ProcessTask(){
					public void run()
					{		
						try
						{
								// Works on a copy of the context's current hashtable, with
								// ConfigFile, TableName, Instance and ValueOnly added.
								Hashtable option = (Hashtable)ChassisView.this.context.getParams().getCurrentHashtable().clone();
								String configfile = port.getPortInfo().getStringValue("ConfigFile");
								String tablename =  port.getPortInfo().getStringValue("PortTable");
								
								ObjService condition = new ObjService("condition");
								condition.setCurrentHashtable(option);
								condition.setValue("ConfigFile", configfile);
								condition.setValue("TableName", tablename);
								condition.setValue("Instance", instance);
								condition.setValue("ValueOnly", "true");
								ObjService result =  SnmpUtilities.SnmpOperation(condition, "getValue");
								
								DumpUtil.debug("ErrCode is : " + result.getIntValue("ErrCode"));
								DumpUtil.debug("ErrDesc is : " + result.getStringValue("ErrDesc"));
								
								// The task result copies the SNMP error when the read fails. It is
								// "0" when port.refresh accepts the values, and "-1" with the SNMP
								// ErrDesc otherwise.
								if(!result.getStringValue("ErrCode").equalsIgnoreCase("0"))
								{
									this.result.setValue("ErrCode", result.getStringValue("ErrCode"));
									this.result.setValue("ErrDesc", result.getStringValue("ErrDesc"));
									return;
								}
								boolean r = port.refresh(result);
								if(r) { this.result.setValue("ErrCode", "0"); return; }
								this.result.setValue("ErrCode", "-1");
								this.result.setValue("ErrDesc", result.getStringValue("ErrDesc"));						
						}
						catch(Exception e)
						{
							FrameworkConstants.fwk.debug(e);
						}
					}
				};
				executer.addTaskProcess(task);
			}
		}
	}
	
	/**
	 * For each "Slot" entry, the key is built from CHASSIS_INDEX and the slot Id. The child CARD
	 * with that COT_LOCATION is used, or an empty card model when none matches. A view whose
	 * TYPE_IN_MIB differs (compared case-sensitively here) is replaced.
	 */
	public void getSlotRefreshTasks(TasksProcesser executer)
	{
		try
		{
	    	ObjService osView = object.getProfile().objectAt("View", 0);
	    	final Vector<MgtObject> vCard = object.getChildrenByType("CARD");
	    	final String chassisIndex = object.getObjectInfo().getStringValue("CHASSIS_INDEX");
	    	
	    	final Vector<CardView> cards= new Vector<CardView>();
	    	
	    	for(int i=0; i<osView.objectSize("Slot"); i++)
	    	{	    		
	    	    ObjService osSlot = osView.objectAt("Slot", i);	
	    	    
	    		String strKey = "#CHASSIS_INDEX<#>#SlotId<$>";
	    		strKey = strKey.replaceAll("#CHASSIS_INDEX", chassisIndex);
	    		strKey = strKey.replaceAll("#SlotId", osSlot.getStringValue("Id"));
	    		
	    		MgtObject mgtCard = getCardModel(vCard, strKey);
	    		if(mgtCard==null)
	    		{
	    			mgtCard = makeEmptyCardModel(osSlot);
	    		}
	    		
	    		String newType = mgtCard.getObjectInfo().getStringValue("TYPE_IN_MIB");
	    		CardView mgtView = cardViews.get(strKey);
	    		
	    		if(mgtView!=null && !newType.equals(mgtView.getTypeInMib()))
	    		{
	    			cardViews.remove(strKey);
	    			remove(mgtView.getMgtObjectComponent());
	    			mgtView.clear();
	    			mgtView = null;
	    		}


	    		if(mgtView==null)
	    		{			
	    			mgtView = (CardView)MgtObjectViewFactory.newInstance(mgtCard);
	    			mgtView.init(params, mgtCard);

	    	    	if ( isHorizontal )
	    	    		mgtView.rotate(90);
	    	    	
	                mgtView.getMgtObjectComponent().setLocation(osSlot.getIntValue("xPos"), osSlot.getIntValue("yPos"));
	                add(mgtView.getMgtObjectComponent());
	    			cardViews.put(strKey, mgtView);
	    		}
	    		
			    cards.add(mgtView);
	    	}
	    	
	    	// One task refreshes every slot view in slot order; its result ends up as the last
	    	// card's refresh result.
	    	ProcessTask task = new ProcessTask()
	    	{
	    		public void run()
	    		{
	    			for(int i=0; i<cards.size(); i++)
	    				result = ((CardView)(cards.get(i))).refresh();
	    		}
	    	};
			executer.addTaskProcess(task);			
		}
		catch(Exception e)
		{
			fwk.debug(e);
		}
	}

	/**
	 * Ports are queued before slots; processing starts only when at least one task was queued. The
	 * result is "0"/"no error", or "-2"/"unknown" when an exception is caught.
	 */
	protected synchronized ObjService  refreshChassis()
	{
		ObjService errObj = new ObjService();
		try
		{
			RefreshTasksProcesser processer = new RefreshTasksProcesser(this);
			getPortRefreshTasks(processer);
			getSlotRefreshTasks(processer);
			if(processer.size()>0)
				processer.startProcessing();
			setAlarmStatus();
			if(object.getMgtObjectAdapter()!=null)
			{
				object.getMgtObjectAdapter().refreshMgtObjectView(this);
			}
		}
		catch (Exception e)
		{
			errObj.setValue("ErrCode","-2");
			errObj.setValue("ErrDesc", "unknown");		
			fwk.debug(e);
			return errObj;
		}
		errObj.setValue("ErrCode","0");
		errObj.setValue("ErrDesc", "no error");
		return errObj;
	}
	
	/**
	 * Builds a card model of type empty_card whose CARD_ID is CHASSIS_ID plus
	 * "/slot=<Id>/card=1.1"; for example, CHASSIS_ID "c" and slot Id "3" give "c/slot=3/card=1.1".
	 * Profile and resource setup follow the same steps as the agent card.
	 */
	protected MgtObject makeEmptyCardModel(ObjService osSlot)
	{
		String empty_card="empty_card";
		
		ObjService osEmpty = new ObjService();
		
		String cardId = this.object.getObjectInfo().getStringValue("CHASSIS_ID")+"/slot=#slot/card=1.1";
    	cardId = cardId.replaceAll("#slot", ""+osSlot.getStringValue("Id"));
		osEmpty.setValue("CARD_ID", cardId);		
    	osEmpty.setValue("TYPE_IN_MIB", "empty_card");
    	
		    	
		MgtObject mgtCard = new CardMgtObject(osEmpty);

		MgtObjectController Controller = ContextManager.getMgtObjectController(params);
		   
		ObjService osCardProfile = Controller.getProfileManager().getModuleProfile("CARD", empty_card);

		Controller.setupCurrentShelfView(osCardProfile);

		ObjService rbProfile = Controller.getProfileManager().getResourceProperty("CARD", empty_card);
		Controller.setupCurrentResourceBundle(rbProfile);
		mgtCard.setUserData("Profile", osCardProfile);
		
		mgtCard.setMgtObjectControler(Controller);
		mgtCard.setMgtObjectAdapter(MgtObjectAdapter.newInstance(params, mgtCard));

		return mgtCard;
	}
	
	/**
	 * Linear search that returns the first card whose COT_LOCATION equals strKey, or null.
	 */
	protected MgtObject getCardModel(Vector<MgtObject> cards, String strKey)
	{
		for(int i=0; i<cards.size(); i++)
		{
			MgtObject card = cards.get(i);
			if(card.getObjectInfo().getStringValue("COT_LOCATION").equals(strKey))
			{
				return card;
			}
		}		
		return null;
	}
	
	public CardView getCardView(MgtObject mgtObject)
	{
	    String cot_location = mgtObject.getObjectInfo().getStringValue("COT_LOCATION");
		return this.cardViews.get(cot_location);
	}
	
	/**
	 * The caller must know a view is stored under the card's COT_LOCATION; the view is also taken
	 * off this container.
	 */
	public CardView removeCardView(MgtObject mgtObject)
	{
	    String cot_location = mgtObject.getObjectInfo().getStringValue("COT_LOCATION");
		
		CardView view = this.cardViews.remove(cot_location);
	    this.remove(view.getMgtObjectComponent());
		
		return view;
	}
	
}
