/*
 * Command that opens an SNMP dialog. The dialog class comes from the "Class" value of the first
 * "Dialog" entry in the context's "ContextConfig" resource; when that value is empty,
 * GeneralSnmpDialog is used. The dialog gets the client data first and then initDialog with a
 * clone of the context, and it is shown only when initDialog returns true. Failures in reading the
 * config or in building the dialog are logged and reported to the user, and exec returns null in
 * every case.
 */
package com.velsano.ems.templet.client.command;

import com.velsano.ems.templet.client.dialog.SnmpDialog;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;

public class GeneralDialogCommand
    implements Command
{
    public GeneralDialogCommand()
    {
    }

    public Object exec(CommandContext commandContext, Object clientData)
    {
        String dialogClassName = null;
        try
        {
            // A missing "ContextConfig", a missing "Dialog" entry or a wrong type lands in the
            // catch below, which shows the context error and returns null.
            ObjResource contextConfig = (ObjResource)commandContext.get("ContextConfig");
            ObjResource dialogResource = contextConfig.objectAt("Dialog", 0);
            dialogClassName = dialogResource.getStringValue("Class");
            if (dialogClassName.equals(""))
            {
                dialogClassName = "com.velsano.ems.templet.client.dialog.GeneralSnmpDialog";
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            Poster.error(Utilities.getResource(Resource.RESOURCE, "GET_CONTEXTCONFIG_ERROR"));
            return null;
        }

        try
        {
            // The class must implement SnmpDialog and have a public no-argument constructor;
            // otherwise the initialization error is shown.
            SnmpDialog dialog = (SnmpDialog)Class.forName(dialogClassName).newInstance();
            dialog.setClientData(clientData);
            // The dialog gets a clone of the context rather than the caller's own object.
            if (dialog.initDialog((CommandContext)commandContext.clone()))
            {
                dialog.setVisible(true);
            }
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            Poster.error(Utilities.getResource(Resource.RESOURCE, "CAN_NOT_INITIALIZE_DIALOG_CLASS"));
            return null;
        }

        return null;
    }

    public Object undo(CommandContext commandContext)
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
        return true;
    }
}
