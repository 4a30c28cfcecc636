/*
 * Shows the customers attached to one card or one device, and to that equipment's ports, as a tree
 * table with a checkbox in column 1. refresh clears the tree, queries the database using url, and
 * rebuilds the tree as root, then the card or device node, then port nodes and nested sub-port
 * nodes. Each node's user object is an Object[]: name, checkbox Boolean, ten customer fields, and
 * the source ObjService last. The selection helpers read the checkbox through the model or the
 * table rows. getSelectedRsCusObjService stamps a ROW index on each checked record, and setData
 * uses that index to check those rows again.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.URLUtilities;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 客户管理树形表格
 */
public class RSCustomerTreeTable extends CheckBoxTreeTable2 {
    /**
     * Card id or device URL. It picks the branch in refresh and is concatenated into the WHERE
     * clauses of the card and port queries.
     */
    private String url;

    public RSCustomerTreeTable(String url) {
        // The model supplies the placeholder root and the column labels; initColumn must run after
        // super so the columns exist.
        super(new RSCustomerTreeTableModel());
        this.url = url;
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        initColumn();
    }

    private void initColumn() {
        TableColumnModel tablecolmn = this.getColumnModel();
        // With auto-resize off, the table keeps the preferred widths set below instead of
        // stretching columns to fit, so wide tables scroll horizontally.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.getTableHeader().setReorderingAllowed(false);
        // Column 0 is the tree column with the resource name; column 1 is the select checkbox.
        tablecolmn.getColumn(0).setPreferredWidth(350);
        tablecolmn.getColumn(1).setPreferredWidth(50);

        // Every customer column from index 2 onward gets the same width, however many columns the
        // model registers.
        for (int i = 2; i < tablecolmn.getColumnCount(); i++) {
            tablecolmn.getColumn(i).setPreferredWidth(100);
        }

    }

    /**
     * Rebuilds the whole tree on each call, so every checkbox starts out unchecked.
     */
    public void refresh() {
        CheckBoxTreeTableModel2 model = (CheckBoxTreeTableModel2) this.getTreeTableModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        root.removeAllChildren();
        // The card node is built from the first row of the card query.
        if (URLUtilities.isCardURL(url)) {
            ObjService cardinfo = getCardAttachCustomerInfo()
                    .objectAt("RowObj", 0);

            // Row layout: display name, unchecked box, the ten customer fields in the model's
            // column order, and finally the ObjService. Other methods fetch the ObjService as the
            // last element or as column 11.
            Object[] rowdata = {
                    cardinfo.getStringValue("CARD_NAME") + "[" + cardinfo.getStringValue("CARD_TYPE_DISPLAY_NAME") + "]",
                    new Boolean(false),
                    cardinfo.getStringValue("CUS_NAME"),
                    getCustomerCategoryString(cardinfo.getStringValue("CUS_CATEGORY")),
                    cardinfo.getStringValue("CUS_TYPE"),
                    cardinfo.getStringValue("CUS_LEVEL"),
                    cardinfo.getStringValue("CUS_CIRCUITID"),
                    cardinfo.getStringValue("CUS_PERSON"),
                    cardinfo.getStringValue("CUS_ADDR"),
                    cardinfo.getStringValue("CUS_PHONE"),
                    cardinfo.getStringValue("CUS_DESC"),
                    cardinfo};
            DefaultMutableTreeNode card = new DefaultMutableTreeNode(rowdata);
            root.add(card);

            // The port rows arrive ordered by INDEX_IN_MIB, each with a TREE_LEVEL of 1 or 2 set
            // by the loader.
            ObjService portsinfo = getPortAttachCustomerInfo();
            int num = portsinfo.objectSize("RowObj");
            for (int i = 0; i < num; i++) {
                ObjService portinfo = portsinfo
                        .objectAt("RowObj", i);
                Object[] rowdatap = {
                        portinfo.getStringValue("PORT_NAME"),
                        new Boolean(false),
                        portinfo.getStringValue("CUS_NAME"),
                        getCustomerCategoryString(portinfo.getStringValue("CUS_CATEGORY")),
                        portinfo.getStringValue("CUS_TYPE"),
                        portinfo.getStringValue("CUS_LEVEL"),
                        portinfo.getStringValue("CUS_CIRCUITID"),
                        portinfo.getStringValue("CUS_PERSON"),
                        portinfo.getStringValue("CUS_ADDR"),
                        portinfo.getStringValue("CUS_PHONE"),
                        portinfo.getStringValue("CUS_DESC"),
                        portinfo};

                // The first row always goes under the card, so the getLastChild call on a later
                // level-2 row never runs on a childless card. Example: rows A(1), B(2), C(1), D(2)
                // build card{A{B}, C{D}}. The query order therefore decides which port each
                // sub-port hangs under.
                if (i == 0) {
                    DefaultMutableTreeNode port = new DefaultMutableTreeNode(
                            rowdatap);
                    card.add(port);
                } else if (portinfo.getStringValue("TREE_LEVEL")
                        .equalsIgnoreCase("1")) {
                    DefaultMutableTreeNode port = new DefaultMutableTreeNode(
                            rowdatap);
                    card.add(port);
                } else if (portinfo.getStringValue("TREE_LEVEL")
                        .equalsIgnoreCase("2")) {
                    DefaultMutableTreeNode lastcard = (DefaultMutableTreeNode) card
                            .getLastChild();
                    DefaultMutableTreeNode port = new DefaultMutableTreeNode(
                            rowdatap);
                    lastcard.add(port);
                }

            }

        }
        // Same construction as the card branch. The top node is labelled with the device's NE type
        // display name, and the ports are looked up by device node id.
        if (URLUtilities.isDeviceURL(url)) {
            ObjService cardinfo = getDeviceAttachCustomerInfo(url)
                    .objectAt("RowObj", 0);
            Object[] rowdata = {
                    cardinfo.getStringValue("NETYPE_DISPLAY_NAME"),
                    new Boolean(false),
                    cardinfo.getStringValue("CUS_NAME"),
                    getCustomerCategoryString(cardinfo.getStringValue("CUS_CATEGORY")),
                    cardinfo.getStringValue("CUS_TYPE"),
                    cardinfo.getStringValue("CUS_LEVEL"),
                    cardinfo.getStringValue("CUS_CIRCUITID"),
                    cardinfo.getStringValue("CUS_PERSON"),
                    cardinfo.getStringValue("CUS_ADDR"),
                    cardinfo.getStringValue("CUS_PHONE"),
                    cardinfo.getStringValue("CUS_DESC"),
                    cardinfo};
            DefaultMutableTreeNode card = new DefaultMutableTreeNode(rowdata);
            root.add(card);

            ObjService portsinfo = getDevicePortAttachCustomerInfo(url);
            int num = portsinfo.objectSize("RowObj");
            for (int i = 0; i < num; i++) {
                ObjService portinfo = portsinfo
                        .objectAt("RowObj", i);
                Object[] rowdatap = {
                        portinfo.getStringValue("PORT_NAME"),
                        new Boolean(false),
                        portinfo.getStringValue("CUS_NAME"),
                        getCustomerCategoryString(portinfo.getStringValue("CUS_CATEGORY")),
                        portinfo.getStringValue("CUS_TYPE"),
                        portinfo.getStringValue("CUS_LEVEL"),
                        portinfo.getStringValue("CUS_CIRCUITID"),
                        portinfo.getStringValue("CUS_PERSON"),
                        portinfo.getStringValue("CUS_ADDR"),
                        portinfo.getStringValue("CUS_PHONE"),
                        portinfo.getStringValue("CUS_DESC"),
                        portinfo};

                if (i == 0) {
                    DefaultMutableTreeNode port = new DefaultMutableTreeNode(
                            rowdatap);
                    card.add(port);
                } else if (portinfo.getStringValue("TREE_LEVEL")
                        .equalsIgnoreCase("1")) {
                    DefaultMutableTreeNode port = new DefaultMutableTreeNode(
                            rowdatap);
                    card.add(port);
                } else if (portinfo.getStringValue("TREE_LEVEL")
                        .equalsIgnoreCase("2")) {
                    DefaultMutableTreeNode lastcard = (DefaultMutableTreeNode) card
                            .getLastChild();
                    DefaultMutableTreeNode port = new DefaultMutableTreeNode(
                            rowdatap);
                    lastcard.add(port);
                }

            }

        }

        // Tells the view the structure below root was replaced. expandAll then gives every node a
        // table row, which the row-based lookups below depend on.
        model.nodeStructureChanged(root);
        expandAll();
    }

    /**
     * Maps category code "1" or "0" to its localized label; any other value, including an empty
     * one, becomes "".
     */
    private String getCustomerCategoryString(String cuscatint) {
        if (cuscatint.equalsIgnoreCase("1")) {
            return ResourceManager.getString("customer",
                    "item.RS_CUSTOMER.CUS_CATEGORY.1");
        }
        if (cuscatint.equalsIgnoreCase("0")) {
            return ResourceManager.getString("customer",
                    "item.RS_CUSTOMER.CUS_CATEGORY.0");
        }
        return "";
    }

    /**
     * Joins the card with its type, its rs_mgt link and the linked customer. Returns the first
     * contained object of the result, or null when ErrCode is not "0". refresh takes RowObj 0 from
     * it.
     */
    private ObjService getCardAttachCustomerInfo() {
        String sql = " SELECT c.CARD_ID,c.CARD_NAME,c.INDEX_IN_MIB,ct.CARD_TYPE_DISPLAY_NAME,rc.*,rm.* FROM  card c"
                + " LEFT JOIN card_type ct ON c.CARD_TYPE_ID = ct.CARD_TYPE_ID AND c.NETYPE_ID = ct.NETYPE_ID "
                + " LEFT JOIN rs_mgt rm ON c.CARD_ID = rm.RS_REAL_URL "
                + " LEFT JOIN rs_customer rc ON rc.CUS_ID = rm.CUS_ID "
                + " WHERE c.CARD_ID = '" + url + "'";
        ObjService cardcustomers = SilentDBOperator.query(sql);
        if (cardcustomers.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            return cardcustomers.objectAt("", 0);
        }
        return null;
    }

    /**
     * Returns the card's ports with their customer columns, or null when ErrCode is not "0". Each
     * row is given a TREE_LEVEL that refresh uses for nesting.
     */
    private ObjService getPortAttachCustomerInfo() {

        String sql = " SELECT p.PORT_ID,p.PORT_NAME,p.INDEX_IN_MIB,rc.*,rm.* FROM   port p"
                + " LEFT JOIN rs_mgt rm ON p.PORT_ID = rm.RS_REAL_URL "
                + " LEFT JOIN rs_customer rc on rc.CUS_ID = rm.CUS_ID " +
                " WHERE p.CARD_ID= '" + url + "'" + " ORDER BY p.INDEX_IN_MIB";
        ObjService result = SilentDBOperator.query(sql);
        if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            ObjService portsinfo = result.objectAt("", 0);
            int num = portsinfo.objectSize("RowObj");
            for (int i = 0; i < num; i++) {
                ObjService portinfo = portsinfo
                        .objectAt("RowObj", i);
                String porturl = portinfo.getStringValue("PORT_ID");
                // A PORT_ID containing "ctp" gets level 2, nested under the preceding port; every
                // other id gets level 1.
                portinfo.setValue("TREE_LEVEL", porturl.contains("ctp") ? 2 : 1);
            }
            return portsinfo;
        }
        return null;
    }

    /**
     * The url parameter shadows the field; the device node id is extracted from it.
     */
    private ObjService getDeviceAttachCustomerInfo(String url) {
        String sql = " SELECT rn.NETYPE_DISPLAY_NAME,rc.*,rm.* FROM  rcnetnode r"
                + " LEFT JOIN rcnetype rn ON r.iRCNETypeID = rn.iRCNETypeID "
                + " LEFT JOIN rs_mgt rm ON r.IRCNETNODEID= rm.RS_NETNODEID "
                + " LEFT JOIN rs_customer rc ON rc.CUS_ID = rm.CUS_ID "
                + " WHERE r.IRCNETNODEID = '" + URLUtilities.getDeviceID(url)
                + "'";
        ObjService cardcustomers = SilentDBOperator.query(sql);
        if (cardcustomers.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            return cardcustomers.objectAt("", 0);
        }
        return null;
    }

    /**
     * Same as getPortAttachCustomerInfo, but selects every port of the device node instead of one
     * card.
     */
    private ObjService getDevicePortAttachCustomerInfo(String url) {

        String sql = " SELECT p.PORT_ID,p.PORT_NAME,p.INDEX_IN_MIB,rc.*,rm.* FROM   port p"
                + " LEFT JOIN rs_mgt rm ON p.PORT_ID = rm.RS_REAL_URL "
                + " LEFT JOIN rs_customer rc on rc.CUS_ID = rm.CUS_ID " +
                " WHERE p.IRCNETNODEID= '" + URLUtilities.getDeviceID(url) + "'" +
                " ORDER BY p.INDEX_IN_MIB";
        ObjService result = SilentDBOperator.query(sql);
        if (result.getStringValue("ErrCode").equalsIgnoreCase("0")) {
            ObjService portsinfo = result.objectAt("", 0);
            int num = portsinfo.objectSize("RowObj");
            for (int i = 0; i < num; i++) {
                ObjService portinfo = portsinfo
                        .objectAt("RowObj", i);
                String porturl = portinfo.getStringValue("PORT_ID");
                portinfo.setValue("TREE_LEVEL", porturl.contains("ctp") ? 2 : 1);
            }
            return portsinfo;
        }
        return null;
    }

    /**
     * Walks the tree breadth first and collects the ObjService of every checked node. The root is
     * excluded because its placeholder row is built with true in column 1.
     */
    public ObjService getSelectedAttatchCustomer() {
        ObjService selectedobj = new ObjService();
        CheckBoxTreeTableModel2 model = (CheckBoxTreeTableModel2) this.getTreeTableModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (Enumeration nodeEnum = root.breadthFirstEnumeration(); nodeEnum.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeEnum
                    .nextElement();
            if (Boolean.valueOf(model.getValueAt(node, 1).toString()) && !node.isRoot()) {
                Object[] userobj = (Object[]) node.getUserObject();
                ObjService selectedone = (ObjService) userobj[userobj.length - 1];
                selectedobj.addContainedObject(selectedone);
            }
        }

        return selectedobj;

    }

    /**
     * Returns checked non-root nodes sorted numerically by INDEX_IN_MIB.
     */
    public TreeSet<DefaultMutableTreeNode> getSelectedTreeNodes() {

        TreeSet<DefaultMutableTreeNode> selectedTreeNodes = new TreeSet<DefaultMutableTreeNode>(
                new Comparator<DefaultMutableTreeNode>() {
                    public int compare(DefaultMutableTreeNode node1,
                                       DefaultMutableTreeNode node2) {
                        Object[] userobj1 = (Object[]) node1.getUserObject();
                        ObjService os1 = (ObjService) userobj1[userobj1.length - 1];
                        Object[] userobj2 = (Object[]) node2.getUserObject();
                        ObjService os2 = (ObjService) userobj2[userobj2.length - 1];
                        // An index containing "." counts as 0. For example, "1.2" sorts as 0 and
                        // ahead of a port with "5".
                        long ifindex1 = Long
                                .valueOf(os1.getStringValue("INDEX_IN_MIB").contains(".") ? "0" : os1.getStringValue("INDEX_IN_MIB"));
                        long ifindex2 = Long
                                .valueOf(os2.getStringValue("INDEX_IN_MIB").contains(".") ? "0" : os2.getStringValue("INDEX_IN_MIB"));
                        if (ifindex1 > ifindex2)
                            return 1;
                        else if (ifindex1 == ifindex2) {
                            // Equal indexes on distinct nodes are ordered by which comes first in
                            // a preorder walk from the root. Both nodes then stay in the set
                            // instead of being dropped as duplicates.
                            if (node1 == node2)
                                return 0;
                            for (Enumeration e = ((DefaultMutableTreeNode) node1.getRoot()).preorderEnumeration(); e.hasMoreElements(); ) {
                                Object n = e.nextElement();
                                if (n == node1)
                                    return -1;
                                if (n == node2)
                                    return 1;
                            }
                            return 0;
                        }
                        else
                            return -1;
                    }

                });
        CheckBoxTreeTableModel2 model = (CheckBoxTreeTableModel2) this.getTreeTableModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (Enumeration nodeEnum = root.breadthFirstEnumeration(); nodeEnum.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeEnum
                    .nextElement();
            if (Boolean.valueOf(model.getValueAt(node, 1).toString()) && !node.isRoot()) {
                selectedTreeNodes.add(node);
            }
        }
        return selectedTreeNodes;
    }

    /**
     * Returns the first node, in the set's order, that has any non-empty customer field; null when
     * none does. Example: a card with an empty CUS_NAME and a port with a filled one returns the
     * port.
     */
    public DefaultMutableTreeNode getFirstAttatchedCustomerTreeNode(
            TreeSet<DefaultMutableTreeNode> treenodes) {
        Iterator it = treenodes.iterator();
        while (it.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) it.next();
            Object[] userobj = (Object[]) node.getUserObject();
            // Only indexes 2 up to the one before last are checked, skipping the name, the
            // checkbox and the trailing ObjService.
            for (int i = 2; i < userobj.length - 1; i++) {
                if (!userobj[i].toString().equals("")) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Scans visible rows top down and returns the first row that is both checked and a leaf node,
     * or -1. Only nodes with a row, meaning expanded ones, are considered.
     */
    public int getTableRowOfFirstSelectedTreeLeaf() {
        for (int row = 0; row < this.getRowCount(); row++) {
            if (Boolean.valueOf(this.getValueAt(row, 1).toString())) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.getPathForRow(row).getLastPathComponent();
                if (node.isLeaf())
                    return row;
            }
        }
        return -1;

    }

    /**
     * Returns the first row whose node is a leaf, checked or not, or -1 when the table has no
     * rows.
     */
    public int getTableRowOfFirstTreeLeaf() {
        for (int row = 0; row < this.getRowCount(); row++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.getPathForRow(row).getLastPathComponent();
            if (node.isLeaf())
                return row;
        }
        return -1;

    }

    /**
     * Collects the record of every checked row, reading the record from model column 11.
     */
    public ObjService getSelectedRsCusObjService() {
        ObjService selectedobj = new ObjService();
        TableModel tablemodel = this.getModel();
        int row = this.getRowCount();
        for (int i = 0; i < row; i++) {
            if (Boolean.valueOf(tablemodel.getValueAt(i, 1).toString())) {
                ObjService one = (ObjService) tablemodel.getValueAt(i, 11);
                // Records the table row index so setData can check this row again later. The index
                // only holds while the rows stay unchanged, for example until the next refresh.
                one.setValue("ROW", i);
                selectedobj.addContainedObject(one);
            }

        }

        return selectedobj;
    }

    /**
     * Checks the row named by each record's ROW value; boxes already checked stay checked. Expects
     * data in the form getSelectedRsCusObjService returns.
     */
    public void setData(ObjService data) {
        TableModel tablemodel = this.getModel();
        int count = data.objectSize("RowObj");
        for (int i = 0; i < count; i++) {
            ObjService o = data.objectAt("RowObj", i);
            tablemodel.setValueAt(new Boolean(true),
                    Integer.valueOf(o.getStringValue("ROW")), 1);
        }

    }

}
