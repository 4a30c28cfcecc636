package com.velsano.ems.templet.client.view;

import com.velsano.ems.templet.client.adapter.ChassisStatusAdapter;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.NumberList;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.ClickListener;
import com.velsano.nms.util.ne.graphic.ChassisBox;
import com.velsano.nms.util.ne.util.ResourceLocalizer;

import java.awt.Color;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Chassis
 */
public class BoxNEChassis
    extends ChassisBox
    implements
        ClickListener
{
    /**
     * Chassis object
     */
    protected ObjService m_chassis = null;

    /**
     * Command context
     */
    protected CommandContext m_commandContext = null;

    /**
     * Resource bundle
     */
    protected ResourceBundle m_resourceBundle = null;

    /**
     * Slots
     */
    protected Vector m_slotVector = new Vector();

    /**
     * Ports
     */
    protected Vector<PortObject> m_portVector = new Vector<PortObject>();

    /**
     * Lamps
     */
    protected Vector<LampObject> m_lamptVector = new Vector<LampObject>();

    /**
     * Port MIB table name
     */
    protected String m_portTable = "";

    /**
     * Chassis information
     */
    protected ObjService m_chassisInfo = null;

    /**
     * Shelf view setting
     */
    protected ObjService m_shelfView = null;

    /**
     * Port condition setting
     */
    protected ObjService m_portCondition = null;

    /**
     * Waiting dialog
     */
    protected WaitingDialog m_waitingDialog = null;

    /**
     * Chassis status adapter
     */
    protected ChassisStatusAdapter m_statusAdapter = null;

    /**
     * Main frame
     */
    protected MDIFrame m_mainFrame = null;
    
    /**
	 * Port table name
	 */
	public String getPortTable()
	{
		return m_portTable;
	}
	
	/**
	 * Chassis status adapter
	 */
	public ChassisStatusAdapter getChassisStatusAdapter()
	{
		return m_statusAdapter;
	}
	
	/**
	 * Command context
	 */
	public CommandContext getCommandContext()
	{
		return m_commandContext;
	}
	
	/**
	 * Set command context
	 *
	 * @param commandContext  Command context
	 */
	public void setCommandContext(CommandContext commandContext)
	{
	    // Set command context
	    m_commandContext = commandContext;
	}

    /**
     * Construct a new chassis
     *
     * @param commandContext  Command context
     */
    public BoxNEChassis(CommandContext commandContext)
    {
        // Call super constructor
        super("BoxNEChassis Chassis");

        // Get command context
        try
        {
            // The command context must hold "Frame" and a "ShelfView" with at least one Chassis
            // entry. Fields read after a failing step stay null.
            m_commandContext = commandContext;

            // Put to command context
            m_commandContext.put("Chassis", this);

            // Get main frame
            m_mainFrame = (MDIFrame)m_commandContext.get("Frame");

            // Get resource bundle
            m_resourceBundle = m_commandContext.getCurrentResourceBundle();
            // Get chassis
            m_chassis = ((ObjService)m_commandContext.get("ShelfView")).objectAt("Chassis", 0);
            // Get image
            this.setImage(ResourceLocalizer.getImage(m_chassis.getStringValue("Image")));

            // Init chassis view
            this.initChassis();
            
            this.setBackground(new Color(102,102,102));
        }
        catch(Exception error)
        {
            // A failed construction is reported in a dialog and logged rather than thrown, so the
            // caller still receives a partly built chassis.
            Poster.info(Utilities.getWindowForComponent(this),
                error.toString());
            DumpUtil.debug(error);
        } //end try - catch
    } //end constructor BoxNEChassis


    /**
     * Click Event
     */
    public void onClicked(ClickEvent event)
    {
        if(event.getType() == 2)
        {
            event.getSource();
        } //end if
        if(event.getType() == 1)
        {
            event.getSource();
        } //end if
    } //end method onClicked


    /**
     * Get all port in ShelfView
     *
     * @return  Port vector
     */
    public Vector getPortObjects()
    {
        return m_portVector;
    } //end method getPortObjects


    /**
     * Get all slot in SHelfView
     *
     * @return  Slot vector
     */
    public Vector getSlotObjects()
    {
        return m_slotVector;
    } //end method getSlotObjects

    /**
     * Get card in some <code>slotNo</code>
     *
     * @param slotNo slotNo
     * @return CardObject
     */
    public CardObject getCard(String slotNo){
    	// Cards live in the command context under "Card#" plus the slot index, e.g. "Card#3", as
    	// written by refreshSlot. The result is null if no card was ever placed there.
    	CardObject oldCard = (CardObject)m_commandContext.get("Card#"+slotNo);
    	return oldCard;
    }

    /**
     * Get all leds in SHelfView
     *
     * @return Lamp vector
     */
    public Vector getLampObjects()
    {
        return m_lamptVector;
    } //end method getLampObjects


    /**
     * Refresh chassis with a new thread
     */
    public void refresh()
    {
        // Use new thread to refresh chassis
        Thread thread = new Thread(){
            // Each call starts a new thread. refreshChassis is synchronized, so two such threads
            // never run it at the same time.
            public void run()
            {
                DumpUtil.debug("--------> new a thread to refresh chassis...");
                // Refresh chassis
                doRefreshChassis();
                DumpUtil.debug("--------> refresh chassis finished ...");
            } //end method run
        };

        // Start thread
        thread.start();
    } //end method refresh

    /**
     * Refresh chassis use current thread
     */
    public void refreshChassisUseCurrentThread()
    {
        DumpUtil.debug("--------> use current thread refresh chassis...");
        // Refresh chassis
        doRefreshChassis();
        DumpUtil.debug("--------> refresh chassis finished ...");
    } //end method refreshChassisUseCurrentThread

    /**
     * Check OID in view file
     */
    protected boolean m_isCheckedOID = false;

    /**
     * Mark the OID objects of the shelfview file as checked.
     */
    public void checkOID()
    {
        // Only sets the flag; no OID is examined here.
        m_isCheckedOID = true;
    } //end method checkOID


    /**
     * Refresh chassis and port condition
     */
    public void doRefreshChassis()
    {
        // When the shelf view declares a status adapter, its changeStatus runs instead of the SNMP
        // polling in refreshChassis.
        if(m_statusAdapter == null)
        {
            this.refreshChassis();
        } //end if
        else
        {
            m_statusAdapter.changeStatus();
        } //end else
    } //end method doRefreshChassis


    /**
     * Refresh chassis, this method will refresh all chassis port status
     *
     * @return whether refresh chassis successfully or not
     */
    public synchronized boolean refreshChassis()
    {
        // Check OID from shelfview file
        if(!m_isCheckedOID)
        {
            checkOID();
        } //end if

        // The dialog is created once and reused, and every return path below hides it again.
        if(m_waitingDialog == null)
        {
            m_waitingDialog = Utilities.getNewWaitingDialog(this);
        } //end if

        // Show waiting dialog
        m_waitingDialog.showDialog();

        // Refresh all ports
        for(int i = 0; i < m_portVector.size(); i++)
        {
            PortObject port = (PortObject)m_portVector.get(i);
            String instance = port.getPortInfo().getStringValue("Instance");
            // Ports without instance are refreshed without status
            if(instance.equals(""))
            {
                // An empty Instance means no SNMP read; the port is refreshed with a null status.
                refreshPort(i, null);
                continue;
            } //end if

            // Get chassis option
            Hashtable option = (Hashtable)((Hashtable)m_commandContext.get("OPTION")).clone();
            // Get config file
            String configFile = (String)m_commandContext.get("ConfigFile");

            // Construct snmp condition
            ObjService snmpCondition = new ObjService("condition");
            // Set option
            snmpCondition.setCurrentHashtable(option);
            // Set config file
            snmpCondition.setValue("ConfigFile", configFile);
            // Set port table name
            snmpCondition.setValue("TableName", m_portTable);
            // Set port instance
            snmpCondition.setValue("Instance", instance);

            // Clone port condition
            m_portCondition = (ObjService)snmpCondition.clone();

            // Get port status
            ObjService result = SnmpUtilities.SnmpOperation(snmpCondition, "getValue");
            // Failed, report error
            if(!result.getStringValue("ErrCode").equalsIgnoreCase("0"))
            {
                // ErrCode is compared as a string, and anything other than "0" aborts the whole
                // refresh. Code 22 is shown with the timed-out message, any other code with the
                // read-error message.
                if(result.getIntValue("ErrCode") == 22)
                {
                    Poster.info(Utilities.getWindowForComponent(this), Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
                } //end if
                else
                {
                    Poster.info(Utilities.getWindowForComponent(this), Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));
                } //end else
                DumpUtil.debug("ErrCode is : " + result.getIntValue("ErrCode"));
                DumpUtil.debug("ErrDesc is : " + result.getStringValue("ErrDesc"));
                m_waitingDialog.hideDialog();
                return false;
            } //end if

            // Refrh port status
            if(!refreshPort(i, result))
            {
                // A port refresh that returns false also ends the refresh, skipping the remaining
                // ports and all slots.
                m_waitingDialog.hideDialog();
                return false;
            }
        }


        // Refresh all slots
        for(int i = 0; i < m_chassisInfo.objectSize("Slot"); i++)
        {
            ObjService slot = (ObjService)m_chassisInfo.objectAt("Slot", i);

            String slotTable = slot.getStringValue("TableName");

            ObjService result = SnmpUtilities.snmpGetTable(m_commandContext, slotTable);

            // ErrCode "2" is not treated as a failure; the slot is refreshed with that result just
            // as with "0".
            if(!result.getStringValue("ErrCode").equalsIgnoreCase("0") &&
                !result.getStringValue("ErrCode").equalsIgnoreCase("2"))
            {
                if(!result.getStringValue("ErrCode").equalsIgnoreCase("2"))
                {
                    if(result.getIntValue("ErrCode") == 22)
                    {
                        Poster.info(Utilities.getWindowForComponent(this), Utilities.getResource(Resource.RESOURCE, "SnmpRequestTimedOut"));
                    } //end if
                    else
                    {
                        Poster.info(Utilities.getWindowForComponent(this), Utilities.getResource(Resource.RESOURCE, "SNMP_READ_ERROR"));
                    } //end else
                    DumpUtil.debug("ErrCode is : " + result.getIntValue("ErrCode"));
                    DumpUtil.debug("ErrDesc is : " + result.getStringValue("ErrDesc"));
                    m_waitingDialog.hideDialog();
                    return false;
                } //end if
            } //end if
            else
            {
                // refreshSlot passes m_portCondition to the card. That is the condition of the
                // last port read with an instance, or null if none has been read yet.
                refreshSlot(i, slot, result);
            }
        }

        // Repaints only when every port and slot succeeded.
        this.repaint();
        m_waitingDialog.hideDialog();
        return true;
    } //end method refreshChassis


    /**
     * Refresh port according to port index
     *
     * @param portIndex    Port index
     * @param portStatus   Port status setting
     * @return Whether port status change
     */
    public boolean refreshPort(int portIndex, ObjService portStatus)
    {
        PortObject port = (PortObject)m_portVector.get(portIndex);
        return port.refresh(portStatus);
    }

    /**
     * Refresh slot according to slot index
     * @param slotNo Slot no
     * @param slot   Slot
     * @param slotValue Slot value
     */
    public void refreshSlot(int slotNo, ObjService slot, ObjService slotValue)
    {
        // Only the first row of the slot table is read. The column named by each card entry's
        // Logic value decides which card type the slot holds.
        ObjService cardtypeObject = (ObjService)slotValue.objectAt("RowSet", 0);

        CardObject card = null;
        for(int i = 0; i < m_shelfView.objectSize("Card"); i++)
        {
            // Card entries are tried in shelf-view order. The first whose Value numbers include
            // the row's value wins, compared as strings ignoring case.
            ObjService cardInfo = (ObjService)((ObjService)m_shelfView.objectAt("Card", i)).clone();
            String cardLogic = cardInfo.getStringValue("Logic");
            String cardValue = cardInfo.getStringValue("Value");
            int    iMaxValue = NumberList.getMaxNumber(cardValue);

            int    []iNumberList = NumberList.getNumberStringList(cardValue, iMaxValue + 1);
            Vector vNumbers = NumberList.getNumberStringlist(iNumberList);

            for(int j = 0; j < vNumbers.size(); j++)
            {
                if(cardtypeObject.getStringValue(cardLogic).equalsIgnoreCase("" + vNumbers.get(j).toString()))
                {
                    CardObject oldCard = (CardObject)m_commandContext.get("Card#" + slotNo);
                    String oldCardName = slot.getStringValue("CardName");
                    String cardName = cardInfo.getStringValue("Name");
                    // A new card is built only when the matched name differs from the slot's
                    // recorded CardName. Otherwise the card stored under "Card#" plus slotNo is
                    // reused and just refreshed.
                    if(!cardName.equalsIgnoreCase(oldCardName))
                    {
                        if(oldCard != null)
                        {
                            DumpUtil.debug("remove old card, card Name is " + oldCardName);
                            this.remove(oldCard);
                            oldCard.clear();
                            oldCard = null;
                        }
                        DumpUtil.debug("construct a new card, card Name is " + cardName);
                        card = new CardObject();
                        card.init(m_commandContext, this, cardInfo, slot);
                        card.setLocation(slot.getIntValue("xPos"), slot.getIntValue("yPos"));
                        // Recording the name is what lets the next refresh reuse this card.
                        slot.setValue("CardName", cardName);
                        m_commandContext.put("Card#" + slotNo, card);
                        this.add(card);
                    }
                    else
                    {
                        card = (CardObject)m_commandContext.get("Card#" + slotNo);
                    }

                    if(card != null)
                    {
                        card.refresh(m_portCondition);
                    }
                    // Returns on the first match, so later Card entries are never checked.
                    return;
                } //end if
            } //end for j
        } //end for i

        // Reached only when no entry matched. The old card is detached and CardName emptied, so a
        // later match builds a fresh card. The "Card#" entry in the context is kept.
        if(card == null)
        {
            CardObject oldCard = (CardObject)m_commandContext.get("Card#" + slotNo);
            if(oldCard != null)
            {
                this.remove(oldCard);
                oldCard.clear();
                oldCard = null;
            } //end if
            slot.setValue("CardName", "");
        } //end if
    }

    /**
     * Initilaize chassis
     */
    private void initChassis()
    {
        // Get shelf view
        m_shelfView = (ObjService)m_commandContext.get("ShelfView");
        // Get chassis information
        m_chassisInfo = (ObjService)m_shelfView.objectAt("Chassis", 0);
        // Set type
        this.setType(m_chassisInfo.getIntValue("Type"));

        // Get port mib table name
        m_portTable = m_chassisInfo.getStringValue("PortTable");

        // Init port
        for(int i = 0; i < m_chassisInfo.objectSize("Port"); i++)
        {
            // Ports and lamps are created in shelf-view order, and refreshPort's index relies on
            // that order.
            ObjService portInfo = (ObjService)m_chassisInfo.objectAt("Port", i);
            PortObject port = new PortObject();
            port.init(m_commandContext, this, portInfo);
            m_portVector.add(port);
        } //end for i


        // Init lamps
        for(int i = 0; i < m_chassisInfo.objectSize("Lamp"); i++)
        {
            ObjService lampInfo = (ObjService)m_chassisInfo.objectAt("Lamp", i);
            LampObject lamp = new LampObject();
            lamp.init(this, lampInfo);
            m_lamptVector.add(lamp);
        } //end for i


        // Get chassis status adapter
        if(m_chassisInfo.objectSize("StatusAdapter") > 0)
        {
            // Only the first StatusAdapter entry is used. With none, refreshes poll SNMP directly.
            m_statusAdapter = ChassisStatusAdapter.getStatusAdapter(this, m_commandContext, (ObjService)m_chassisInfo.objectAt("StatusAdapter", 0));
        } //end if

        // Init status adapter
        if(m_statusAdapter != null)
        {
            m_statusAdapter.initChassis(this);
        } //end if


        // Repaint
        this.repaint();

        // Set tool tip text
        String toolTip = m_chassisInfo.getStringValue("ToolTip");
        // An empty ToolTip key leaves the tooltip unset; otherwise the key is looked up in the
        // current bundle.
        if(!toolTip.equalsIgnoreCase(""))
        {
            this.setToolTipText(Utilities.getResource(m_commandContext.getCurrentResourceBundle(), toolTip));
        }
    }

    /**
     * Guards against running clear twice, e.g. an explicit clear and then finalize.
     */
    private boolean isCleared = false;

    /**
     * Clear chassis
     */
    public void clear()
    {
        if(isCleared)
        {
            return ;
        }

        // 1. Remove all ports
        PortObject port;
        for(int i = 0; i < m_portVector.size(); i++)
        {
            port = (PortObject)m_portVector.get(i);
            port.clear();
        }

        // 2. Remove all lamps
        LampObject lamp;
        for(int i = 0; i < m_lamptVector.size(); i++)
        {
            lamp = (LampObject)m_lamptVector.get(i);
            lamp.clear();
        }
        // Ports and lamps are cleared before their vectors are emptied and nulled. After this the
        // getters return null.
        m_portVector.clear();
        m_slotVector.clear();
        m_lamptVector.clear();
        m_portVector    = null;
        m_slotVector    = null;
        m_lamptVector   = null;

        m_chassis = null;
        m_resourceBundle = null;
        m_commandContext = null;
        m_portTable  = null;
        m_chassisInfo= null;
        m_shelfView  = null;
        m_portCondition   = null;
        m_statusAdapter   = null;
        m_mainFrame = null;
        isCleared       = true;

        m_waitingDialog = null;
    } //end method clear


    /**
     * Finalize chassis
     */
    public void finalize()
    {
        // Does nothing if clear() has already run.
        this.clear();
    } //end method finalize
} //end class BoxNEChassis
