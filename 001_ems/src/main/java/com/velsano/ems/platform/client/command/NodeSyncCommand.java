/*
 * Broadcasts a "notify" message with topic "topo" and type "synchronize" to the server. The
 * message carries an "rcnetnode" object built from the current hashtable of the controller model,
 * which is found from the context parameters.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;

public class NodeSyncCommand implements Command, FrameworkConstants {


    public Object exec(CommandContext context, Object clientData) {
        ObjService params=context.getParams();
        // The controller is looked up from the context's parameters.
        MgtObjectController controller=ContextManager.getMgtObjectController(params);
        ObjService obj=new ObjService("rcnetnode");
        // The node object takes the controller model's current hashtable as its contents.
        obj.setCurrentHashtable(controller.getModel().getCurrentHashtable());
        ServerManager manager=ServerManager.getInstance();
        ObjService message=new ObjService("notify");
        message.setValue("topic","topo");
        message.setValue("type","synchronize");
        message.addContainedObject(obj);
        // Nothing is awaited; the command returns null right after the broadcast.
        manager.broadcastMessage(message);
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
