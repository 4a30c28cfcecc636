/*
 * Opens, or brings to the front, the remote-unit view of a selected card; views are found through
 * the view manager kept in the command context.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.view.MgtView;
import com.velsano.ems.platform.client.view.RCUnitMgtView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;

/**
 * 打开单板的远端单元视图（RCUnitMgtView），已打开时激活它。
 */
public class ShowRCUnitCommand
        implements Command, FrameworkConstants
{

    public Object exec(CommandContext context, Object clientData)
    {
        MgtViewManager viewManager = ModelUtil.getMgtViewManager(context);
        MgtObject object = CommandManagerUtil.getClientDataSource(clientData);
        // Only objects of type CARD, in any case, are handled; for any other type the command does
        // nothing.
        if(object.getMgtObjectType().equalsIgnoreCase("CARD"))
        {
            // Views are looked up by the card's CARD_ID, so a card has at most one such view
            // through this command and a second call only activates it.
            MgtView view = viewManager.getViewById(object.getObjectInfo().getStringValue("CARD_ID"));
            if(view == null)
            {
                // A new view is initialised with the context and card before it is added to the
                // manager.
                RCUnitMgtView unitView = new RCUnitMgtView("", null, null);
                unitView.init(context, object);
                viewManager.addMgtView(unitView);
            } else
            {
                viewManager.activeView(view);
            }
        }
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

    /**
     * Opening a view is not undoable, so undo returns null.
     */
    public boolean isUndoable()
    {
        return false;
    }
}
