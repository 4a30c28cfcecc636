/*
 * Asks the managed-object controller found from the context parameters to resynchronize one slot,
 * identified by the card's "CARD_ID" URL.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.ResourceUrlParser;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

public class SlotSyncCommand implements Command, FrameworkConstants {

    public Object exec(CommandContext context, Object clientData) {
        MgtObject object = CommandManagerUtil.getClientDataSource(clientData);
        // The controller is found from the context's parameters, as in the node sync.
        MgtObjectController controller = ContextManager.getMgtObjectController
                (context.getParams());
        ObjService condition = new ObjService("condition");
        String url = object.getObjectInfo().getStringValue("CARD_ID");
        // Shelf and slot ids are cut from the URL by their "/shelf=" and "/slot=" labels.
        String shelf = ResourceUrlParser.getIdByLabel(url, "/shelf=");
        String slot = ResourceUrlParser.getIdByLabel(url, "/slot=");
        //指定更新
        condition.setValue("type", "slot");
        condition.setValue("url", url);
        // The instance joins shelf and slot with a dot; ids 1 and 4 give "1.4".
        condition.setValue("Instance", shelf + "." + slot);
        // The condition carries type "slot", the full URL and that instance; the command then
        // returns null.
        controller.syncMgtObject(condition);
        return null;
    }

    public Object undo(CommandContext context) {
        return null;

    }

    public String getShortDescription() {
        return null;

    }

    public String getDescription() {
        return null;

    }

    public boolean isUndoable() {
        return true;

    }

}
