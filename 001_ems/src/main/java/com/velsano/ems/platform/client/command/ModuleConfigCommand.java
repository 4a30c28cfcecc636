/*
 * Shows the management view for a card's slot and selects the card in it. The managed object comes
 * from the client data, and a waiting dialog covers the work. A SlotManagementView keyed by the
 * slot URL from "CARD_ID" is reused, or else built and registered. The object's panel is then
 * selected, switched to the tab named by "PanelName" and given a refresh task. Any exception is
 * only logged, and null is returned.
 */
package com.velsano.ems.platform.client.command;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.ModuleMgtPanel;
import com.velsano.ems.platform.client.util.CommandManagerUtil;
import com.velsano.ems.platform.client.util.MgtViewManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.client.view.SlotManagementView;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.ResourceUrlParser;
import com.velsano.ems.viewWork.command.Command;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * 单板浏览界面.
 */
public class ModuleConfigCommand
    implements Command, FrameworkConstants {

    public Object exec(CommandContext context, Object clientData) {

        try {
            fwk.debug(clientData.getClass().getName());
            String selectedPanelName = "";
            MgtObject object=null;
            // A MgtObject is used as is; any other client data is resolved through
            // CommandManagerUtil.
            if (clientData instanceof MgtObject) {
                object=(MgtObject)clientData;
            }
            else{
                object=CommandManagerUtil.getClientDataSource(clientData);
            }
            if(object==null){
                Poster.info("MgtObject is null...");
                return null;
            }
            ObjResource contextConfig = (ObjResource) context.get("ContextConfig");
            
            // Without a ContextConfig the tab name stays empty.
            if (contextConfig != null) {
                selectedPanelName = contextConfig.getStringValue("PanelName");
            }     
            //这里获得当前的Frame句柄
            WaitingDialog waiting=null;
            // The waiting dialog is parented to the activated window, whether that is a Frame or a
            // Dialog.
            if(MainFrame.getInstance().getActivatedWindow() instanceof Frame){
                waiting = WaitingDialog.newInstance((Frame)
                        MainFrame.getInstance().getActivatedWindow());
            } 
            else if(MainFrame.getInstance().getActivatedWindow() instanceof Dialog){
                waiting = WaitingDialog.newInstance((Dialog)
                        MainFrame.getInstance().getActivatedWindow());
            }
            waiting.showDialog();
            
            String slotUrl=ResourceUrlParser.getSlotUrl(object.getObjectInfo().getStringValue("CARD_ID"));
            
            //traverse MgrViewContainer to check if current slot view exist
            MgtViewManager manager = ModelUtil.getMgtViewManager(context);
            
            SlotManagementView view = null;
            
            // There is one view per slot URL, so reopening a slot reactivates its view instead of
            // building another.
            view = (SlotManagementView) manager.getViewById(slotUrl);
            
            if (view == null) {
                //不存在这个单板的 面板显示信息,需要重新生成并加入到系统中
                long s=System.currentTimeMillis();
                // Building and initializing a new view is timed, and the duration is written to
                // the debug log.
                view=new SlotManagementView("");
                view.init(context, object);
                manager.addMgtView(view);
                long e=System.currentTimeMillis();
                fwk.debug("init ModuleConfig Panel used ["+(e-s)+"]ms.");
            } else {
                manager.activeView(view);
            }
            //下面显示对应的对象
            ModuleMgtPanel pane=view.setSelected(object.getMgtObjectId());
            pane.setSelectedTab(selectedPanelName);
            // The waiting dialog is hidden before the panel is marked as initialized and its
            // refresh task is started.
            waiting.hideDialog();
            view.getSlotMgtPanel().viewInited();
            view.getSlotMgtPanel().startRefreshTask(pane);
      
           
        } catch (Exception e) {
            fwk.debug(e);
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
