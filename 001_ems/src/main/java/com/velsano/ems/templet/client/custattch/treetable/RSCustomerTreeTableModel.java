/*
 * Supplies the placeholder root and the eleven column headers, all read from the EMS_FWK and
 * customer resource bundles, for the customer tree table. The select column is the only one
 * registered with true as its second entry; the others get false.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import com.velsano.nms.platform.client.ResourceManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class RSCustomerTreeTableModel extends CheckBoxTreeTableModel2 {

    public RSCustomerTreeTableModel() {
        this(false);
    }

    public RSCustomerTreeTableModel(boolean isReadOnly) {
        // The root's user object follows the same 12-slot layout as the other rows, with true in
        // slot 1 and empty strings elsewhere. RSCustomerTreeTable skips the root when collecting
        // checked nodes.
        super(new DefaultMutableTreeNode(new Object[]{"",
                        new Boolean(true), "", "", "", "", "", "", "", "", "", ""}),
                isReadOnly);
        Object columnInfo[][] = {
                {ResourceManager.getString("EMS_FWK", "label.resource"),
                        new Boolean(false)},
                {ResourceManager.getString("EMS_FWK", "label.SELECT"),
                        new Boolean(true)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_NAME"), new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_CATEGORY"), new Boolean(false)},
                {ResourceManager.getString("customer", "db.RS_CUSTOMER.CUS_TYPE"),
                        new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_LEVEL"), new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_CIRCUITID"), new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_PERSON"), new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_ADDR"), new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_PHONE"), new Boolean(false)},
                {ResourceManager.getString("customer",
                        "db.RS_CUSTOMER.CUS_DESC"), new Boolean(false)}};

        this.registerColumnInfos(columnInfo);
    }

}
