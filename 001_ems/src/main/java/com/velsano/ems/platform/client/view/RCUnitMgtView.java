package com.velsano.ems.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectListener;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewListener;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.RCUnitPanel;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.util.ServerUtilities;

import java.awt.Component;

import javax.swing.Icon;

/**
 * The card configuration view.
 * <p>
 * The view shows the card's panel, whose class is taken from the
 * card's profile, and follows changes of the related mgt-object.
 * </p>
 */
public class RCUnitMgtView
    extends        MgtView
    implements     FrameworkConstants,
                   MgtObjectListener,
                   MgtObjectViewListener
{           
    // Card's mgt-object.
    protected MgtObject    object;
    
    // Command environment.
    protected CommandContext      context;
    /**
     * Created in init. refresh and onClosed use it, so both require init to have got past panel
     * creation.
     */
    protected RCUnitPanel         browserPanel;  

    /**
     * Constructor.
     *
     * @param title the name of the view to be shown
     * @param icon the icon to be used
     * @param component the component to be shown
     */
    public RCUnitMgtView( String title, Icon icon, Component component )
    {
        super( title, icon, component );
    }

    /**
     * Initialize the view according to execution information and card's mgt-object.
     *
     * @param context the execution information
     * @param object the card's mgt-object
     */
    public void init( CommandContext context, MgtObject object )
    {
        this.object  =   object;
        this.context =   context;
        try
        {
            // The first PanelClass entry's Value names the panel class. A null or empty value
            // falls back to GeneralRCUnitPanel. The class must extend RCUnitPanel and have a
            // public no-argument constructor.
            String panelClass = object.getProfile().objectAt("PanelClass",0).getStringValue("Value");
            if(panelClass==null || panelClass.equalsIgnoreCase(""))
            {
                panelClass = "com.velsano.ems.platform.client.panel.GeneralRCUnitPanel";
            }
            browserPanel = (RCUnitPanel)Class.forName(panelClass).newInstance();
            // The panel gets context and object before its first refresh, and is only then
            // installed as the view component.
            browserPanel.initParam(context,object);
            browserPanel.refreshChaiss();
            browserPanel.setVisible(true);
            setComponent( browserPanel );
            // Set titile.
            setTitle( object.getObjectInfo().getStringValue( "CARD_NAME" ) );
            // Title and view id both come from the card's object info.
            setMgtViewId( object.getObjectInfo().getStringValue( "CARD_ID" ) );
            // Add listener to receive the related mgt-object change message.
            MgtObjectController controller = ContextManager.getMgtObjectController( context.getParams() );
            controller = ContextManager.getMgtObjectController( context.getParams() );
            // Listeners are registered last. If any earlier step throws, the view receives no
            // events and the error is shown to the user instead.
            controller.addMgtObjectListener( this );
            controller.addMgtObjectViewListener( this );
        }
        catch ( Exception e )
        {
            final Logger logger = LogFactory.getLogger( context.getDeviceType() );
            logger.error( "Error: " + e.toString() );
            Poster.info(Utilities.getWindowForComponent(this), e.toString() ) ;
            ServerUtilities.debug( e );
        }
    }

    /**
	 * Refresh the card's panel.
	 */
    public void refresh()
    {
        browserPanel.refreshChaiss();
    }
    
    // Called when the view is closed.
    @Override
    public void onClosed()
    {
        // The panel is torn down before the listeners are removed.
        browserPanel.destoryView();
        MgtObjectController controller = ContextManager.getMgtObjectController( context.getParams() );
        controller = ContextManager.getMgtObjectController( context.getParams() );
        controller.removeMgtObjectListener( this );
        controller.removeMgtObjectViewListener( this );
    }
    
    /**
     * Called when the related mgt-object changed.
     * @param e the event related to mgt-object.
     */
    public void onMgtObjectChanged( MgtObjectEvent e )
    {
        // Types are compared by reference, so they match only when the event's type is the same
        // string instance as these literals.
        if ( e.getType() == "MGT_OBJECT_REMOVE" )
        {
            doCardRemove( e.getMgtObject() );
            validate();
            repaint();
        }
        if (e.getType() == "MGT_OBJECT_MODIFY")
        {
            String flag = (String)e.getUserData( "Title" );
            if ( flag != null && flag.equalsIgnoreCase( "Yes" ) )
            {
                String newName = e.getMgtObject().getObjectInfo().getStringValue( "CARD_NAME" );
                setTitle(newName);
                validate();
                repaint();
            }
        }    
        // An alarm refreshes the panel only when the event's card has this view's CARD_ID,
        // compared exactly.
        if( e.getType() == "CLIENT_ALARM_PROCESS" )
        {
            MgtObject object = e.getMgtObject();
            String cardId1 = "";
            String cardId2 = "";
            
            cardId1 = object.getObjectInfo().getStringValue( "CARD_ID" );
            cardId2 = this.object.getObjectInfo().getStringValue( "CARD_ID" );
            if ( cardId1.equals( cardId2 ) )
            {
                refresh();            
            }
        }
    }
    
    /**
     * Called when the related mgt-object's view changed, try to active this view.
     * @param e the event related to mgt-object
     */
    public void onMgtObjectViewChanged( MgtObjectViewEvent e )
    {
        Object source = e.getMgtObjectView();
        if ( source == null ) return;
        if ( source instanceof MgtObjectView)
        {
            MgtObject object = e.getMgtObject();
            // Acts only when the event's object has an empty CARD_ID. The card is then taken from
            // the tree's selected node, and this view is activated when that node's CARD_ID equals
            // this view's.
            if(object.getObjectInfo().getStringValue( "CARD_ID" ).equalsIgnoreCase("")){
                    
                MgtObjectTree tree = (MgtObjectTree)source;
                MgtObjectTreeNode node = tree.getSelectedTreeNode();                
                MgtObject object1 = node.getMgtObject();
                String cardId1 = "";
                String cardId2 = "";
                cardId1 = object1.getObjectInfo().getStringValue( "CARD_ID" );
                cardId2 = this.object.getObjectInfo().getStringValue( "CARD_ID" );
                if ( cardId1.equals( cardId2 ) )
                {
                    MgtViewManager viewManager = ModelUtil.getMgtViewManager( context );
                    viewManager.activeView(this);
                }
            }
        }
    }

    /**
     * Remove the view when the related mgt-object was deleted.
     * @param chassisObject the card to be deleted
     */
    protected void doCardRemove( MgtObject chassisObject )
    {
        // Only CARD removals are handled. Ids are compared ignoring case here, unlike the exact
        // comparisons in the alarm and selection handlers.
        if( chassisObject.getMgtObjectType().equals( "CARD" ) )
        {
            String myId = object.getObjectInfo().getStringValue( "CARD_ID" );
            String deletedId = chassisObject.getObjectInfo().getStringValue( "CARD_ID" );
            if ( myId.equalsIgnoreCase( deletedId ) )
            {
                MgtViewManager viewMgr = ModelUtil.getMgtViewManager( context );
                viewMgr.getWorkspace().removeMgtView( this );
            }
       }
    }
}
