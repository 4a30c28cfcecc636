/*
 * Static client helpers built on MgtObjectModelUtil. They fetch the view manager stored in a
 * CommandContext, pick an icon for a managed object from its type, status and profile View entry,
 * read an object's stored profile, and send a remote command through SnmpUtilities. The five icons
 * load once, at class initialisation, and serve as defaults when the profile names no icon.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.server.util.RCCommandLauncher;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.templet.client.util.SnmpUtilities;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class ModelUtil extends MgtObjectModelUtil {

    public static final ImageIcon ALARM = ClientUtilities.getIcon("com/velsano/ems/platform/image/alarmed.png");
    public static final ImageIcon OFFLINE = ClientUtilities.getIcon("com/velsano/ems/platform/image/offline.png");
    public static final ImageIcon UNKNOWN = ClientUtilities.getIcon("com/velsano/ems/platform/image/unknown_icon.gif");
    public static final ImageIcon NORMAL = ClientUtilities.getIcon("com/velsano/ems/platform/image/card.png");
    public static final ImageIcon CUSTOMER = ClientUtilities.getIcon("com/velsano/ems/platform/image/user.gif");
    public static String MgtViewManager = "MgtViewManager";
    
    /**
     * Any failure in the lookup or the cast returns null instead of throwing, so callers must
     * check the result.
     */
    public static MgtViewManager getMgtViewManager(CommandContext context) {
        try {
        	MgtViewManager manager = (MgtViewManager)context.get(MgtViewManager);
            return manager;
        } catch (Exception e) {
            fwk.debug(e);
            return null;
        }
    }
    
    /**
     * Customer objects get CUSTOMER, matched case-insensitively. Otherwise status 201 reads Icon,
     * 202 reads OfflineIcon and 100 reads AlarmIcon. An empty value keeps NORMAL for 201 and falls
     * back to OFFLINE or ALARM for the other two, and any other status yields NORMAL. For example,
     * status 202 with an empty OfflineIcon returns OFFLINE. Any exception, such as a missing View
     * entry, yields UNKNOWN.
     */
    public static ImageIcon getImageIcon(ResourceBundle rb, MgtObject object) {
        try {
            if (object.getMgtObjectType().equalsIgnoreCase("CUSTOMER")) {
                return CUSTOMER;
            }
            ImageIcon retIcon = NORMAL;
            int status = getMgtObjectStatus(object);
            ObjService viewConfig =  object.getProfile().objectAt("View", 0);
            String icon;
            switch (status) {
            case 201:
                icon = viewConfig.getStringValue("Icon");
                if (!icon.equals(""))
                    retIcon = ResourceManager.getIcon(rb, icon);
                break;
            case 202:
                icon = viewConfig.getStringValue("OfflineIcon");
                if (!icon.equals(""))
                    retIcon = ResourceManager.getIcon(rb, icon);
                else
                    retIcon = OFFLINE;
                break;
            case 100:
                icon = viewConfig.getStringValue("AlarmIcon");
                if (!icon.equals(""))
                    retIcon = ResourceManager.getIcon(rb, icon);
                else
                    retIcon = ALARM;
                break;
            }
            return retIcon;
        } catch (Exception e) {
            fwk.debug("cannot get MgtObject Icon, MgtObject : " + object);
            return UNKNOWN;
        }
    }

    /**
     * The profile is kept as user data under "Profile". This returns null when none is stored;
     * otherwise it casts the value to ObjService.
     */
    public static ObjService getMgtObjectProfile(MgtObject object) {
        Object profile = object.getUserData("Profile");
        if (profile == null)
            return null;
        return (ObjService) profile;
    }
    
    /**
     * This writes the class name into the caller's osParams under RCCMDClass, changing that map in
     * place. It then hands the command line to the RCCommandLauncher function on the given channel
     * and returns its reply.
     */
    public static ObjService launchRCCommand(String strChannel, String strClass, String strCmdLine,ObjService osParams) {
        osParams.setValue("RCCMDClass", strClass);
        ObjService result = SnmpUtilities.claimFunction(strChannel, RCCommandLauncher.class.getName(), strCmdLine, osParams);
        return result;
    }

         
}
