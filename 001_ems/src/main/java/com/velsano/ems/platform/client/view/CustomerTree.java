/*
 * Maintains a tree of management objects in which each child of the root groups further nodes, and
 * keeps it in step with object and correlation events. Nodes are found by comparing their display
 * string with an object's toString, through a depth-first search from the root. Removals go
 * through the tree model, and after each removal path any direct child of the root left with no
 * children is pruned and the tree is expanded again. Correlation events add a card object under a
 * matching node, or remove card nodes whose parent id equals the event's CUS_ID value.
 */
package com.velsano.ems.platform.client.view;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.tree.MgtObjectTree;
import com.velsano.ems.platform.client.tree.MgtObjectTreeNode;
import com.velsano.ems.platform.client.util.ContextManager;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class CustomerTree extends MgtObjectTree {
    /**
     * Method doMgtObjectRemove.
     *
     * @param object MgtObject
     */
    protected void doMgtObjectRemove(MgtObject object) {
        // Matching is by display string, so every node showing the same text as the object is
        // removed, wherever it sits in the tree.
        Vector<MutableTreeNode> nodes = getNodes(object.toString());
        removeNodes(nodes);
        // Pruning runs after the removal because taking out the last child of a root child leaves
        // that group empty.
        doRemoveNoCustomer();

        expendAll();
    }

    /**
     * Method getNodes.
     *
     * @param sNodeInfo
     * @return Vector
     */
    public Vector<MutableTreeNode> getNodes(String sNodeInfo) {
        Vector<MutableTreeNode> v = getNodesByName(sNodeInfo);
        if (null != v) {
            return v;
        } else {
            return null;
        }
    }

    /**
     * Method getNodesByName.
     *
     * @param name
     * @return Vector
     */
    protected Vector<MutableTreeNode> getNodesByName(String name) {
        // The search starts at the model's root, which can match too, and a fresh vector is passed
        // in so each call returns only its own matches.
        DefaultTreeModel dtm = (DefaultTreeModel) getModel();
        MgtObjectTreeNode root = (MgtObjectTreeNode) dtm.getRoot();

        Vector<MutableTreeNode> v = new Vector<MutableTreeNode>();
        Vector<MutableTreeNode> result = getNodesByName(name, root, v);
        return result;
    }

    /**
     * Method getNodesByName.
     *
     * @param name
     * @param parent
     * @param v
     * @return Vector
     */
    protected Vector<MutableTreeNode> getNodesByName(String name, MgtObjectTreeNode parent, Vector<MutableTreeNode> v) {
        // Pre-order recursion adds a node before its descendants: for a root "A" with children "B"
        // and "A", the result is the root followed by the second child.
        String nodeName = parent.toString();
        if (nodeName.equals(name)) {
            v.add(parent);
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            MgtObjectTreeNode child = (MgtObjectTreeNode) parent.getChildAt(i);
            getNodesByName(name, child, v);
        }
        return v;
    }

    /**
     * Method doRemoveNoCustomer.
     */
    protected void doRemoveNoCustomer() {
        // Empty children are collected first and removed afterwards, because removing inside the
        // index loop would shift later children down and leave count stale. For root children X
        // (no children), Y (two) and Z (none), X and Z are removed.
        Vector<MutableTreeNode> nodes = new Vector<MutableTreeNode>();

        DefaultTreeModel dtm = (DefaultTreeModel) getModel();
        MgtObjectTreeNode root = (MgtObjectTreeNode) dtm.getRoot();
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            MgtObjectTreeNode child = (MgtObjectTreeNode) root.getChildAt(i);
            int customerSize = child.getChildCount();
            if (customerSize == 0) {
                nodes.add(child);
            }
        }

        removeNodes(nodes);
    }

    /**
     * 事件处理函数
     *
     * @param e MgtObjectEvent
     */
    public void onMgtObjectChanged(MgtObjectEvent e) {
        // The superclass handles the event first; correlation types are then applied, and the
        // component is revalidated and repainted.
        super.onMgtObjectChanged(e);

        if (e.getType() == "ESTABLISH_CORRELATION") {
            addCorrelation(e);
            validate();
            repaint();
        }

        if (e.getType() == "DELETE_CORRELATION") {
            delCorrelation(e);
            validate();
            repaint();
        }

    }

    /**
     * 删除关联关系
     *
     * @param e MgtObjectEvent
     */
    protected void delCorrelation(MgtObjectEvent e) {
        MgtObject cusMgt = e.getMgtObject();
        // CUS_ID identifies the customer whose nodes act as parents, and RS_REAL_URL is the id of
        // the card object looked up through the controller.
        String cus_id = cusMgt.getObjectInfo().getStringValue("CUS_ID");
        String card_id = cusMgt.getObjectInfo().getStringValue("RS_REAL_URL");

        MgtObjectController controller = ContextManager.getMgtObjectController(getParams());
        MgtObject cardMgtObj = controller.getMgtObjectById(card_id);
        if (cardMgtObj == null)
            return;

        doRemoveByParentId(cardMgtObj, cus_id);

        expendAll();
    }

    /**
     * <p/>
     * Description:删除无关联的用户
     * </p>
     *
     * @param object
     * @param id
     */
    protected void doRemoveByParentId(MgtObject object, String id) {
        Vector<MutableTreeNode> nodes = getNodes(object.toString());
        if (nodes != null) {
            int size = nodes.size();
            if (size > 0) {
                DefaultTreeModel model = (DefaultTreeModel) getModel();

                for (int i = 0; i < size; i++) {
                    MutableTreeNode node = nodes.elementAt(i);
                    TreeNode pNode = node.getParent();
                    if (pNode instanceof MgtObjectTreeNode) {
                        MgtObjectTreeNode treeNode = (MgtObjectTreeNode) pNode;
                        String nodeId = treeNode.getId();
                        // Only copies under a parent whose id equals the given id, ignoring case,
                        // are removed: for id "C01" a parent "c01" matches, while copies under
                        // other customers stay.
                        if (nodeId.equalsIgnoreCase(id))
                            model.removeNodeFromParent(node);
                    }
                }
            }
        }

        doRemoveNoCustomer();

        expendAll();
    }

    /**
     * 添加用户关联关系
     *
     * @param e MgtObjectEvent
     */
    protected void addCorrelation(MgtObjectEvent e) {
        Vector<MutableTreeNode> nodes;
        MgtObject cusMgt = e.getMgtObject();

        nodes = getNodes(cusMgt.toString());
        // If no node shows the customer yet, it is added first so the card has a parent to go
        // under.
        if (nodes.size() == 0) {
            doMgtObjectAdd(cusMgt);
        }

        nodes.clear();
        // The lookup is repeated because the vector found before the add does not hold the newly
        // added node.
        nodes = getNodes(cusMgt.toString());

        String card_id = cusMgt.getObjectInfo().getStringValue("RS_REAL_URL");
        MgtObjectController controller = ContextManager.getMgtObjectController(getParams());
        MgtObject mgtObj = controller.getMgtObjectById(card_id);

        // The card goes under the first copy reached by the depth-first search.
        MgtObjectTreeNode pNode = (MgtObjectTreeNode) nodes.elementAt(0);
        addTreeNode(pNode, mgtObj);

        expendAll();
    }

    /**
     * Method removeNodes.
     *
     * @param nodes Vector
     */
    protected void removeNodes(Vector<MutableTreeNode> nodes) {
        // A null or empty vector does nothing; each node is removed through the model so tree
        // listeners are notified.
        if (nodes != null) {
            int size = nodes.size();
            if (size > 0) {
                DefaultTreeModel dtm = (DefaultTreeModel) getModel();
                for (int i = 0; i < size; i++) {
                    MutableTreeNode node = nodes.elementAt(i);
                    dtm.removeNodeFromParent(node);
                }
            }
        }
    }
}
