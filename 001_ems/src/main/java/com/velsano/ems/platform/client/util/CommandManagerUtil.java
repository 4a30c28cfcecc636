/*
 * Resolves which managed object a command's client data points at, writes card or chassis
 * identifiers into a command's configuration resource tree, and loads a command class named in a
 * menu item. setInstance is the entry point. It drops null input, resolves the object through
 * getClientDataSource, and passes objects of type "CARD" to setCardInstance. setCardInstance walks
 * the descendants of the config and writes "Instance" and "URL" values on nodes of four class
 * names. getCommand builds a command reflectively from a menu resource and returns null when that
 * fails.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.LocationParserManager;
import com.velsano.nms.util.LocationParser;
import com.velsano.nms.util.ne.event.PopupEvent;

import java.util.Vector;

/**
 * The fwk used for debug logging is not declared here, so it comes through the FrameworkConstants
 * interface.
 */
public class CommandManagerUtil implements FrameworkConstants {

    /**
     * Leaves the config unchanged unless the object's type string equals "CARD" exactly. The
     * instance string joins the parser's indices for the keys "#" and "$" with a dot, so indices 3
     * and 7 give "3.7".
     */
    public static void setCardInstance(MgtObject obj, ObjResource contextConfig) {
        if (!obj.getMgtObjectType().equals("CARD")) {
            return;
        }
        Vector<ObjResource> v = new Vector<ObjResource>();

        // parseLocation must run before getIndex so that the indices come from this card's
        // COT_LOCATION value.
        LocationParser parser = LocationParserManager.getInstance().getLocationParser();
        parser.parseLocation(obj.getObjectInfo().getStringValue("COT_LOCATION"));

        String strInstance = parser.getIndex("#") + "." + parser.getIndex("$");
        // Flattens the resources below contextConfig into v, so the loop needs no recursion.
        Utilities.addAllVoffspring(contextConfig, v);
        for (int i = 0; i < v.size(); i++) {
            ObjResource obj1 = v.get(i);
            String name = obj1.getClsName();

            // Only resources whose class name is one of these four receive the card's instance and
            // its CARD_ID as URL. Every other resource is left as it was.
            if (name.equals("Panel") || name.equals("ButtonOperator") || name.equals("OID") || name.equals("SamplingMetric")) {
                obj1.setValue("Instance", strInstance);
                obj1.setValue("URL", obj.getObjectInfo().getStringValue("CARD_ID"));
            }//end if
        }//end for
    }//end setcardInstance

    /**
     * Chassis counterpart of setCardInstance: the instance is the raw CHASSIS_INDEX value with no
     * location parsing, and the URL is CHASSIS_ID.
     */
    public static void setChassisInstance(MgtObject obj, ObjResource contextConfig) {
        if (!obj.getMgtObjectType().equals("CHASSIS")) {
            return;
        }
        Vector<ObjResource> v = new Vector<ObjResource>();
        String strInstance = obj.getObjectInfo().getStringValue("CHASSIS_INDEX");
        Utilities.addAllVoffspring(contextConfig, v);
        for (int i = 0; i < v.size(); i++) {
            ObjResource obj1 = v.get(i);
            String name = obj1.getClsName();
            if (name.equals("Panel") || name.equals("ButtonOperator") || name.equals("OID") || name.equals("SamplingMetric")) {
                obj1.setValue("Instance", strInstance);
                obj1.setValue("URL", obj.getObjectInfo().getStringValue("CHASSIS_ID"));
            }//end if
        }//end for
    }//end setChassisInstance

    /**
     * Checks PopupEvent, then MgtObjectViewEvent, then MgtObjectView, then MgtObject. It returns
     * null for any other type, and for a popup whose source is neither a tree nor a view.
     */
    public static MgtObject getClientDataSource(Object clientData) {
        MgtObject obj = null;
        Object source = null;
        if (clientData instanceof PopupEvent) {
            PopupEvent event = (PopupEvent) clientData;
            source = event.getSource();
            if (source instanceof MgtObjectTree) {
                MgtObjectTree tree = (MgtObjectTree) source;
                MgtObjectTreeNode node = tree.getSelectedTreeNode();
                obj = node.getMgtObject();
            } else if (source instanceof MgtObjectView) {
                MgtObjectView view = (MgtObjectView) source;
                obj = view.getMgtObject();
            }//end else
        } else if (clientData instanceof MgtObjectViewEvent) {
            MgtObjectViewEvent event = (MgtObjectViewEvent) clientData;
            source = event.getMgtObjectView();
            // When the event's view is a tree, the tree's current selection is used in place of
            // the object carried by the event.
            if (source instanceof MgtObjectTree) {
                MgtObjectTree tree = (MgtObjectTree) source;
                obj = tree.getSelectedTreeNode().getMgtObject();
            } else {
                obj = event.getMgtObject();
            }
        } else if (clientData instanceof MgtObjectView) {
            MgtObjectView view = (MgtObjectView) clientData;
            obj = view.getMgtObject();

        } else if (clientData instanceof MgtObject) {
            obj = (MgtObject) clientData;
        }
        return obj;
    }//end getClientDataSource

    /**
     * Null client data or config, or client data that resolves to no object, ends the call with
     * nothing changed. Only CARD objects are written on this path.
     */
    public static void setInstance(CommandContext context, Object clientData, ObjResource contextConfig) {

        if ((clientData == null) || (contextConfig == null)) {
            return;
        }
        MgtObject obj = getClientDataSource(clientData);
        if (obj == null) {
            return;
        }
        if (obj.getMgtObjectType().equals("CARD")) {
            setCardInstance(obj, contextConfig);
        }//end if
        return;
    }//end setInstance
    
    /**
     * Treats the item's "value" string as a fully qualified class name and calls its no-argument
     * constructor. Any exception, such as an unknown class or a class that is not a Command, is
     * logged and returns null, so callers must check for null.
     */
    public static Command getCommand(ObjResource menuitem){
        String strcmd = null; 
        Command cmd = null;
        try {
            strcmd = menuitem.getStringValue("value");
            cmd = (Command)Class.forName(strcmd).newInstance();
        } catch (Exception e) {
            fwk.debug(e);
            cmd = null;
        } 
        return cmd;
    }

}//end commandManagerutil
