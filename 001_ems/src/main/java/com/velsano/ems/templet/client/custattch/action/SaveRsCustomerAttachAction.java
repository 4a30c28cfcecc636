/*
 * Saves the customer typed into the attribute panel and links it to the selected resource rows. It
 * first requires selected rows, a CustomerCmd and a non-blank name. It then creates the customer
 * when no RS_CUSTOMER row has that name, or otherwise updates only the fields that differ. Next it
 * fetches CusRsAttachCmd and, for each row whose CUS_ID differs, attaches rows that had no
 * customer and writes the customer id into RS_MGT. Failures are gathered into one flag that picks
 * the final message before the table refresh, while early returns skip both.
 */
package com.velsano.ems.templet.client.custattch.action;

import com.velsano.ems.templet.client.custattch.panel.CustomerAttributePanel;
import com.velsano.ems.templet.client.custattch.treetable.RSCustomerTreeTable;
import com.velsano.nms.command.customer.CusRsAttachCmd;
import com.velsano.nms.command.customer.CustomerCmd;
import com.velsano.nms.common.service.command.ChannelConnectFailException;
import com.velsano.nms.common.service.command.FailedCreateRemoteCmdException;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class SaveRsCustomerAttachAction extends AbstractAction {
    private RSCustomerTreeTable rsCustomerTreeTable;

    private CustomerAttributePanel customerAttributePanel;

    public SaveRsCustomerAttachAction(RSCustomerTreeTable rsCustomerTreeTable,
        CustomerAttributePanel customerAttributePanel) {
        this.rsCustomerTreeTable = rsCustomerTreeTable;
        this.customerAttributePanel = customerAttributePanel;
    }

    public void actionPerformed(ActionEvent event) {
        // Starts as true and is set to false by any failing step; later steps still run, so a
        // single bad row does not stop the others.
        boolean isSuccess = true;
        ObjService selectedrs = rsCustomerTreeTable.getSelectedRsCusObjService();
        int rsnum = selectedrs.objectSize("RowObj");
        if (rsnum == 0) {
            Poster.info(customerAttributePanel.getParent(), ResourceManager.getString("customer",
                "msg.NO_SELECTED_RESOURCE"));
            return;
        }
        ServerManager manager = ServerManager.getInstance();
        RCCmdFactory factory = manager.getCommandFactory();
        CustomerCmd customerCmd = null;
        try {
            // If the command cannot be obtained, the stack trace is printed and the action ends
            // silently.
            customerCmd = (CustomerCmd) factory.getRemoteCmdObject(CustomerCmd.class);
        } catch (ChannelConnectFailException e1) {
            e1.printStackTrace();
            isSuccess = false;
        	return;
        } catch (FailedCreateRemoteCmdException e1) {
            e1.printStackTrace();
            isSuccess = false;
        	return;
        }
        ObjService cus = customerAttributePanel.getCustomerAttributes();
        String cus_name = cus.getStringValue("CUS_NAME");
        // Trimming means a name made only of spaces is rejected too.
        if (cus_name.trim().equals("")) {
            Poster.error(customerAttributePanel.getParent(), ResourceManager.getString("EMS_FWK",
                "msg.customer_name_no_null"));
            return;
        }
        String cus_id = "";
        String[] sArray = new String[] { cus_name };
        if (isNewCustomer(cus_name)) {
            ErrorObjService cus_add_result = customerCmd.createCustomer(cus);
            if (cus_add_result.getErrCode() == 0) {

                // The new id is taken from the first row of the create reply, and the customer is
                // cached in the panel under its name.
                cus_id = cus_add_result.objectAt(0, 0).getStringValue("CUS_ID");
                customerAttributePanel.getCusinfo().put(cus_name, cus);

            } else {
                // cus_id stays "", so the linking loop below runs zero times.
                isSuccess = false;
            }
        } else {
            ObjService old_cus = getCusInfoByCusName(cus_name);
            cus_id = old_cus.getStringValue("CUS_ID");
            Hashtable<String, String> old_ht = old_cus.getCurrentHashtable();

            Hashtable<String, String> new_ht = cus.getCurrentHashtable();

            // Removes from new_ht every field whose value matches the stored one; for example, old
            // {NAME=A, TEL=1} and new {NAME=A, TEL=2} leave {TEL=2}.
            Iterator<String> it = old_ht.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();

                if (new_ht.get(key) != null) {
                    if (old_ht.get(key).toString().equals(new_ht.get(key).toString())) {
                        new_ht.remove(key);
                    }
                }

            }

            // CUS_ID is added after the filtering so the loop cannot remove it and the update
            // record carries the id.
            new_ht.put("CUS_ID", cus_id);
            cus.setCurrentHashtable(new_ht);
            // An update is sent only when some remaining field differs from the stored value,
            // wrapped as an rs_customer child.
            if (isCusChanged(new_ht, old_ht)) {
                ObjService updatacus = new ObjService();
                ObjService rs_customer = new ObjService("rs_customer");
                rs_customer.setCurrentHashtable(new_ht);
                updatacus.addContainedObject(rs_customer );
                ErrorObjService cus_updata_result = customerCmd.updateCustomer(updatacus);
                if (cus_updata_result.getErrCode() != 0) {
                    isSuccess = false;
                }
            }
        }

        CusRsAttachCmd cusRsAttachCmd = null;
        try {
            cusRsAttachCmd = (CusRsAttachCmd) factory.getRemoteCmdObject(CusRsAttachCmd.class);
        } catch (ChannelConnectFailException e) {
            e.printStackTrace();
            isSuccess = false;
            return;
        } catch (FailedCreateRemoteCmdException e) {
            e.printStackTrace();
            return;
        }

        // The non-empty cus_id test stops all linking when creation failed.
        for (int i = 0; i < rsnum && !cus_id.equals(""); i++) {
            ObjService oners = selectedrs.objectAt("RowObj", i);
            // Rows already linked to this customer are skipped; unlinked rows get an attach call
            // of their own, one per row.
            if (!oners.getStringValue("CUS_ID").equals(cus_id)) {
                if (oners.getStringValue("CUS_ID").equals("")) {
                    ObjService objPara = new ObjService();

                    ObjService objRs = new ObjService("RS_ITEM");
                    objRs.setValue("CUS_ID", cus_id);

                    objRs.setValue("RS_REAL_URL",
                        oners.getValue("PORT_ID") == null ? oners.getValue("CARD_ID") : oners
                            .getValue("PORT_ID"));
                    objPara.addContainedObject(objRs);
                    ErrorObjService result = cusRsAttachCmd.attach(objPara);
                    if (result.getErrCode() != 0) {
                        isSuccess = false;
                    }
                }

                // Rows reaching this point, whether unlinked or linked to another customer, have
                // the new id written into RS_MGT.
                if (!oners.getStringValue("CUS_ID").equals(cus_id)) {

                    if (!updataRSmgt(oners, cus_id )) {
                        isSuccess = false;
                    }

                }
            }
        }
        if (isSuccess) {
            Poster.info(customerAttributePanel.getParent(), ResourceManager.getString("EMS_FWK",
                "msg.attach_customer_success"));
        } else {
            Poster.info(customerAttributePanel.getParent(), ResourceManager.getString("EMS_FWK",
                "msg.attach_customer_failed"));
        }
        // The refresh runs after either message, whatever the outcome.
        rsCustomerTreeTable.refresh();
    }

    /**
     * Returns true at the first key of new_cus whose value is not equal to old_cus's value for
     * that key; keys present only in old_cus are ignored.
     */
    public boolean isCusChanged(Hashtable new_cus, Hashtable old_cus) {
        Iterator<String> it = new_cus.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            if (!new_cus.get(key).equals(old_cus.get(key))) {

                return true;
            }
        }
        return false;

    }

    /**
     * Updates CUS_ID in the RS_MGT row whose RS_REAL_URL equals the row's PORT_ID, or its CARD_ID
     * when there is no port, and returns the boolean from SilentDBOperator.update.
     */
    private boolean updataRSmgt(ObjService rs, String cus_id ) {

        ObjService record = new ObjService("RS_MGT");
        record.setValue("CUS_ID", cus_id);
        ObjService condition = new ObjService("");
        condition.addContainedObject(record );
        condition.setValue("Condition", "RS_REAL_URL='"
            + (rs.getValue("PORT_ID") == null ? rs.getValue("CARD_ID") : rs.getValue("PORT_ID"))
            + "'");

        return SilentDBOperator.update(condition);

    }

    private boolean isNewCustomer(String cus_name) {
        // Single quotes in the name are doubled so the name stays inside the SQL string literal.
        String sql = "SELECT COUNT(CUS_ID) FROM RS_CUSTOMER WHERE CUS_NAME='" + cus_name.replace("'", "''") + "'";

        ObjService result = SilentDBOperator.query(sql);
        // Returns true only when the query succeeds and the count is 0; a failed query gives false
        // and so counts as an existing customer.
        if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            ObjService rowobj = result.objectAt("", 0).objectAt("RowObj", 0);
            int num = Integer.valueOf(rowobj.getStringValue("COUNT(CUS_ID)")).intValue();
            if (num == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns CUS_ID from the first matching row, or null when the query reports a non-zero error
     * code.
     */
    private String getCusIDByCusName(String cus_name) {
        String sql = "SELECT * FROM rs_customer rc WHERE rc.CUS_NAME ='" + cus_name.replace("'", "''") + "'";

        ObjService result = SilentDBOperator.query(sql);
        if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            return result.objectAt("", 0).objectAt("RowObj", 0).getStringValue("CUS_ID");
        } else
            return null;
    }

    /**
     * Returns the whole first matching row, or null on a query error.
     */
    private ObjService getCusInfoByCusName(String cus_name) {
        String sql = "SELECT * FROM rs_customer rc WHERE rc.CUS_NAME ='" + cus_name.replace("'", "''") + "'";

        ObjService result = SilentDBOperator.query(sql);
        if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            return result.objectAt("", 0).objectAt("RowObj", 0);
        } else
            return null;
    }

}
