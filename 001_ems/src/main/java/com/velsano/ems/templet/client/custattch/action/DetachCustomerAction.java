/*
 * Swing action that detaches customers from the resource rows selected in the tree table, with no
 * dialog. It pairs each customer id with each selected row's resource URL as RS_ITEM children. It
 * sends them in one remote detach command, then refreshes the table on error code 0 or shows the
 * error description.
 */
package com.velsano.ems.templet.client.custattch.action;

import com.velsano.common.logging.LogFactory;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class DetachCustomerAction extends AbstractAction {
    private RSCustomerTreeTable rsCustomerTreeTable;

    public DetachCustomerAction(RSCustomerTreeTable rsCustomerTreeTable) {
        this.rsCustomerTreeTable = rsCustomerTreeTable;
    }

    @SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent event) {
        ObjService selectedRS = rsCustomerTreeTable.getSelectedAttatchCustomer();
        // With no "RowObj" rows, the user is informed and nothing is sent.
        int rsnum = selectedRS.objectSize("RowObj");
        if (rsnum == 0) {
            Poster.info(rsCustomerTreeTable.getParent(), ResourceManager.getString("customer",
                "msg.NO_SELECTED_RESOURCE"));
            return;
        }
        try {
            // Customer ids are read from every child object of the same selection object that
            // holds the rows.
            Vector selectedCustomers = selectedRS.getAllChildObjects();
            ObjService objPara = new ObjService();
            for (int i = 0; i < selectedCustomers.size(); i++) {
                String cus_id = ((ObjService) selectedCustomers.get(i)).getStringValue("CUS_ID");
                for (int j = 0; j < rsnum; j++) {
                    ObjService oners = selectedRS.objectAt("RowObj", j);
                    ObjService objrs = new ObjService("RS_ITEM");
                    // The string value of PORT_ID is used when PORT_ID is non-null, and the string
                    // value of CARD_ID otherwise.
                    objrs.setValue("RS_REAL_URL", oners.getValue("PORT_ID") == null ? oners
                        .getStringValue("CARD_ID") : oners.getStringValue("PORT_ID"));
                    objrs.setValue("CUS_ID", cus_id);
                    objPara.addContainedObject(objrs);
                }
            }

            ServerManager manager = ServerManager.getInstance();
            RCCmdFactory factory = manager.getCommandFactory();
            CusRsAttachCmd cusRsAttachCmd = (CusRsAttachCmd) factory
                .getRemoteCmdObject(CusRsAttachCmd.class);
            // Uses the same parameter shape as attach, one RS_ITEM holding CUS_ID and RS_REAL_URL
            // per pairing.
            ErrorObjService result = cusRsAttachCmd.detach(objPara);
            if (result.getErrCode() == 0) {
            	
               rsCustomerTreeTable.refresh();
            } else {
                Poster.error(rsCustomerTreeTable.getParent(), result.getErrDesc());
            }
        } catch (Exception e) {
            // Failures reach only the CM_Logger log, not the user.
            LogFactory.getLogger("CM_Logger").error(e);
        }
    }

}
