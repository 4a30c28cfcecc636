/*
 * Opens or brings forward the chassis browser for a managed object of type "CHASSIS", compared
 * without case; other objects are ignored. Views are looked up by the object's node id, and a
 * missing one is built, registered and refreshed. The command is not undoable.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.view.ChassisBrowserView;
import com.velsano.ems.platform.client.view.MgtView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;

public class ShowChassisCommand
        implements Command, FrameworkConstants
{

    public ShowChassisCommand()
    {
    }

    public Object exec(CommandContext context, Object clientData)
    {
        MgtViewManager viewManager = ModelUtil.getMgtViewManager(context);
        MgtObject object = CommandManagerUtil.getClientDataSource(clientData);
        if(object.getMgtObjectType().equalsIgnoreCase("CHASSIS"))
        {
            // A view already registered under this node id is reactivated instead of being built
            // again.
            MgtView view = viewManager.getViewById(MgtObjectModelUtil.getMgtObjectNodeId(object));
            if(view == null)
            {
                ChassisBrowserView browser = new ChassisBrowserView("", null, null);
                browser.init(context, object);
                viewManager.addMgtView(browser);
                // The view is refreshed after it is registered with the view manager.
                browser.refresh();
            } else
            {
                viewManager.activeView(view);
            }
        }
        // Null is returned whether or not a view was shown.
        return null;
    }

    public Object undo(CommandContext context)
    {
        return null;
    }

    public String getShortDescription()
    {
        return null;
    }

    public String getDescription()
    {
        return null;
    }

    public boolean isUndoable()
    {
        return false;
    }
}
