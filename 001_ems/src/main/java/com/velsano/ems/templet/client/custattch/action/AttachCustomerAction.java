/*
 * Swing action that attaches customers to the resource rows selected in the tree table. It opens
 * the customer ManagementView as a selection dialog. When that dialog is confirmed, it builds one
 * RS_ITEM for each pairing of a chosen customer with a selected resource and sends them all in one
 * remote attach command. It then refreshes the table on success or shows the server's error
 * description.
 */
package com.velsano.ems.templet.client.custattch.action;

import com.velsano.common.logging.LogFactory;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class AttachCustomerAction extends AbstractAction {
    private RSCustomerTreeTable rsCustomerTreeTable;

    public AttachCustomerAction(RSCustomerTreeTable rsCustomerTreeTable) {
        this.rsCustomerTreeTable = rsCustomerTreeTable;
    }

    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent event) {
        ObjService selectedRS = rsCustomerTreeTable.getSelectedAttatchCustomer();
        // The selected resources are the "RowObj" children of the selection; when there are none,
        // the user is told and no dialog opens.
        int rsnum = selectedRS.objectSize("RowObj");
        if (rsnum == 0) {
            Poster.info(rsCustomerTreeTable.getParent(), ResourceManager.getString("customer",
                "msg.NO_SELECTED_RESOURCE"));
            return;
        }

        ManagementView m_Main = new ManagementView();
        m_Main.init(
            "com/velsano/nms/component/customer/profile/Customer_UI.xml",
            rsCustomerTreeTable.getParent());
        // Launch type and visibility flags are set before initView is called.
        m_Main.setLaunchType("Selection_Mode");
        m_Main.setHintVisible(false);
        m_Main.setToolBarVisible(false);
        m_Main.initView();
        
        
        JExtendDialog dlg = (JExtendDialog) (Object) m_Main.showInDialog(true);
        if (dlg.getReturnType() == 0)//点击ok
        {
        	
            ObjService selectedCustomersObj = m_Main.getRecordsBySelections();
            Vector selectedCustomers = selectedCustomersObj.getAllChildObjects();
            // If the user confirms without choosing a customer, nothing is sent.
            if (selectedCustomers.size() == 0)
                return;
            try {
                // One parameter object collects every pairing; for example, 2 customers and 3
                // resources give 6 RS_ITEM children in a single attach call.
                ObjService objPara = new ObjService();
                for (int i = 0; i < selectedCustomers.size(); i++) {
                    String cus_id = ((ObjService) selectedCustomers.get(i))
                        .getStringValue("CUS_ID");
                    for (int j = 0; j < rsnum; j++) {
                        ObjService oners = selectedRS.objectAt("RowObj", j);
                        ObjService objRs = new ObjService("RS_ITEM");
                        // PORT_ID is used as the resource URL when present, and CARD_ID otherwise.
                        objRs.setValue("RS_REAL_URL",
                            oners.getValue("PORT_ID") == null ? oners.getValue("CARD_ID") : oners
                                .getValue("PORT_ID") );
                        objRs.setValue("CUS_ID", cus_id);
                        objPara.addContainedObject(objRs);
                    }
                }
                ServerManager manager = ServerManager.getInstance();
                RCCmdFactory factory = manager.getCommandFactory();
                CusRsAttachCmd cusRsAttachCmd = (CusRsAttachCmd) factory
                    .getRemoteCmdObject(CusRsAttachCmd.class);
                ErrorObjService result = cusRsAttachCmd.attach(objPara);
                // An error code of 0 means success, and only then is the table reloaded.
                if (result.getErrCode() == 0) {
                    rsCustomerTreeTable.refresh();
                } else {
                    Poster.error(rsCustomerTreeTable.getParent(), result.getErrDesc());
                }
            } catch (Exception ex) {
                // Any exception, including a failed remote command lookup, is only logged, so the
                // user sees no message.
                LogFactory.getLogger("CM_Logger").error(ex);
            }
        }
    }
}
