/*
 * Opens a dialog configured by the first "E1Perf" child of the card's profile. That node, as an
 * ObjResource, becomes the context's "ContextConfig", and its "Dialog" child supplies a localized
 * title and a dialog class. The class is then instantiated by reflection and shown. A failure in
 * either the setup or the dialog phase posts the same error message, and the command returns null
 * in every case.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.templet.client.dialog.SnmpDialog;
import com.velsano.ems.templet.client.util.Resource;
import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.ResourceBundle;

public class E1StatofFluxCommand implements Command {
  

  public Object exec(CommandContext context, Object clientData) {
      String dialogClassName = null;
      try {
          MgtObject card = CommandManagerUtil.getClientDataSource(clientData);
          ObjService cardProfile = card.getProfile();
          //可管理的节点Profile
          ObjService perf = cardProfile.objectAt("E1Perf", 0);
          ObjResource perfResource = Utilities.ObjService2ObjResource(perf);
          
          // Stored in the context before setCardInstance, which is handed the same object read
          // back from "ContextConfig".
          context.put("ContextConfig", perfResource);
          CommandManagerUtil.setCardInstance(card,
                                             (ObjResource) context.get(
                  "ContextConfig"));
          ObjResource dialogResource = perfResource.objectAt("Dialog", 0);
          ResourceBundle bundle = context.getCurrentResourceBundle();
          String name = Utilities.getResource(bundle, dialogResource.getStringValue("Name"));
          // The card's text is appended only when non-empty: a localized name "X" and card "Y"
          // give "X:Y".
          if (!card.toString().equalsIgnoreCase(""))
              name = name + ":" + card.toString();
          dialogResource.setValue("Name", name);
          dialogClassName = dialogResource.getStringValue("Class");
          // An empty "Class" value falls back to GeneralSnmpDialog.
          if (dialogClassName.equals(""))
              dialogClassName = "com.velsano.ems.templet.client.dialog.GeneralSnmpDialog";
      } catch (Exception e) {
          DumpUtil.debug(e);
          Poster.error(Utilities.getResource(Resource.RESOURCE,
                                             "CAN_NOT_INITIALIZE_DIALOG_CLASS"));
          return null;
      }
      try {
          // The class needs a public no-argument constructor and must be a SnmpDialog; otherwise
          // the exception is caught below.
          SnmpDialog dialog = (SnmpDialog) Class.forName(dialogClassName).
                              newInstance();
          dialog.setClientData(clientData);
          // initDialog gets a clone of the context; the dialog is made visible only when it
          // returns true.
          if (dialog.initDialog((CommandContext) context.clone()))
              dialog.setVisible(true);
      }
      catch (Exception e) {
          DumpUtil.debug(e);
          Poster.error(Utilities.getResource(Resource.RESOURCE,
                                             "CAN_NOT_INITIALIZE_DIALOG_CLASS"));
          return null;
      }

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
