/*
 * Shows managed objects as a Swing tree and keeps it in step with a per-context
 * MgtObjectController that it joins in init and leaves in clear. Selection-change events from
 * other views select and reveal the matching node. Add, modify and remove events change the tree
 * model directly. CHASSIS and CUSTOMER objects go under the root, ordered by CHASSIS_INDEX or
 * CUS_ID. CARD objects wait in a cache until their parent node exists, then are ordered by LAYER
 * and LAYERINDEX. Nodes are found by depth-first search on display name or id, and mouse presses,
 * clicks and right-button releases drive selection, a ClickListener and a popup menu factory.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.event.MgtObjectEvent;
import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.view.MgtObjectView;
import com.velsano.ems.platform.util.TreeNodeSiblingSort;
import com.velsano.ems.templet.client.util.TasksProcesser;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.ClickListener;
import com.velsano.nms.util.ne.event.PopupEvent;
import com.velsano.nms.util.ne.util.PopupMenuFactory;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree registers itself as its own mouse and property listener in initTree, so the handlers
 * below only ever see events from this component.
 */
public class MgtObjectTree extends JTree implements MouseListener, PropertyChangeListener, MgtObjectView {
    private static final long serialVersionUID = 6830878902953582445L;

    /**
     * Row height in pixels; propertyChange reapplies it after a look-and-feel change.
     */
    protected static final int ROW_HEIGHT = 18;
    /**
     * When this is null, mouseClicked does nothing.
     */
    protected ClickListener clickListener;
    /**
     * When this is null, right-button releases show no menu.
     */
    protected PopupMenuFactory popupMenuFactory;
    protected MgtObjectTreeNode lastSelectedNode;
    /**
     * Context key passed to ContextManager to find the shared controller; init and clear must see
     * the same value.
     */
    protected ObjService params;
    /**
     * Set by init, then replaced by setRoot with the root node's object; getDescription reads it,
     * so one of those must run first.
     */
    protected MgtObject object;
    // 缓存属于子卡,但未找到父卡节点的MgtObject，以便父卡节点添加到树节点后，将缓存的子卡节点加入
    protected Vector<MgtObject> mgtObjectCache = new Vector<MgtObject>();

    public void getProcessTasks(TasksProcesser executer, String taskType) {
    }

    /**
     * Undoes init: drops tooltip support and unregisters from the same controller, so no more
     * events reach this view.
     */
    public void clear() {
        ToolTipManager.sharedInstance().unregisterComponent(this);
        MgtObjectController controller = ContextManager
                .getMgtObjectController(params);
        controller.removeMgtObjectView(this);
    }

    public String getDescription() {
        return object.getDetails();
    }

    public MgtObject getMgtObject() {
        return object;
    }

    public JComponent getMgtObjectComponent() {
        return this;
    }

    public ObjService getParams() {
        return params;
    }

    /**
     * Stores the context and object, then joins the controller so the change and selection events
     * below arrive; the result is always true.
     */
    public boolean init(ObjService params, MgtObject object) {
        this.params = params; // 初始参数
        // 保存被管对象
        this.object = object;
        // 把树节点对象加入指定上下文中的被管对象控制器中以实现显示信息的一致性
        MgtObjectController controller = ContextManager.getMgtObjectController(params);
        controller = ContextManager.getMgtObjectController(params);
        controller.addMgtObjectView(this);
        // 布置完成并返回状态
        ToolTipManager.sharedInstance().registerComponent(this);
        return true;
    }

    public void onMgtObjectViewChanged(MgtObjectViewEvent e) {
        fwk.debug(e);
        // Only selection changes are mirrored here; other view event types are ignored.
        if (!e.getType().equals("SELECTED_CHANGED"))
            return;

        // A null source view is also ignored, not just this view.
        if (e.getMgtObjectView() == this || e.getMgtObjectView() == null)
            // 如果是本身，则不执行任何操作
            return;
        MgtObject object = e.getMgtObject();
        // Depth-first search from the root by id; a null result leaves the selection as it is.
        MgtObjectTreeNode node = getNodeById(object.getMgtObjectId());
        if (node != null) {
            // Selecting and scrolling to the full root-to-node path also expands collapsed
            // ancestors, so the node becomes visible.
            TreeNode[] nodes = node.getPath();
            TreePath path = new TreePath(nodes);
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    /**
     * Each matching type updates the tree if needed and then revalidates and repaints. The two
     * alarm types change no structure, so they only redraw.
     */
    public void onMgtObjectChanged(MgtObjectEvent e) {
        if (e.getType() == "ALARM_LEVEL_CHANGED") {
            validate();
            repaint();
        }
        if (e.getType() == "ALARM_CLEAR_ALL") {
            validate();
            repaint();
        }
        if (e.getType() == "MGT_OBJECT_ADD") {
            doMgtObjectAdd(e.getMgtObject());
            validate();
            repaint();
        }
        if (e.getType() == "MGT_OBJECT_MODIFY") {
            // 名称可能已变，节点的显示宽度要重新计算
            ((DefaultTreeModel) getModel()).nodeChanged(getNodeById(e.getMgtObject().getMgtObjectId()));
            validate();
            repaint();
        }
        if (e.getType() == "MGT_OBJECT_REMOVE") {
            doMgtObjectRemove(e.getMgtObject());
            validate();
            repaint();
        }
    }

    /**
     * Cards are cached first and placed only once their parent is in the tree. Chassis and
     * customers go straight under the root and then retry the cache, since a new chassis may be
     * the parent of waiting cards. Every type, including unhandled ones, ends by resetting the
     * same root and expanding all rows.
     */
    protected void doMgtObjectAdd(MgtObject object) {
        if (object.getMgtObjectType().equals("CARD")) {
            // Uses the objects' equals, so adding the same card twice leaves one cache entry.
            if (!mgtObjectCache.contains(object))
                mgtObjectCache.addElement(object);
            addCacheTreeNode();
        }
        if (object.getMgtObjectType().equals("CHASSIS")
                || object.getMgtObjectType().equals("CUSTOMER")) {
            addTreeNode(getRootNode(), object);
            addCacheTreeNode();
        }
        // Resetting the root makes the model report a structure change, and JTree collapses the
        // tree on that. expendAll therefore has to run afterwards.
        setRoot(getRootNode());
        expendAll();
    }

    /**
     * Tries to attach every cached card whose parent node now exists, and removes each one from
     * the cache once it is placed.
     */
    protected void addCacheTreeNode() {
        Enumeration<MgtObject> enumeration = mgtObjectCache.elements();
        while (enumeration.hasMoreElements()) {
            MgtObject moduleObject = enumeration.nextElement();
            // 先判断该对象的父机框
            Vector<MgtObject> parent = moduleObject.getParentByType("CHASSIS");
            if (parent.size() == 0)
                // 判断该对象的父卡
                parent = moduleObject.getParentByType("CARD");
            if (parent.size() == 0)
                continue;
            MgtObject p = parent.get(0);
            // The parent is matched by display name (toString), not by id; if it is not found, the
            // card stays cached for a later add.
            MgtObjectTreeNode pNode = getNode(p.toString());
            if (pNode == null)
                continue;
            addTreeNode(pNode, moduleObject);
            // After one placement the scan restarts recursively, so cached cards whose parent was
            // just placed also get attached. Example: cache [B, A], B's parent is card A, A's
            // parent is chassis C in the tree. B is skipped, A is placed, and the recursive pass
            // then places B.
            mgtObjectCache.remove(moduleObject);
            addCacheTreeNode();
        }
    }

    /**
     * Inserts through the model so the tree's listeners are notified. An empty parent takes the
     * node at 0; otherwise it goes before the sibling from findNextSiblingIndex, or at the end
     * when that returns -1.
     */
    protected void addTreeNode(MgtObjectTreeNode parentNode, MgtObject addedObject) {
        MgtObjectTreeNode module = new MgtObjectTreeNode(addedObject);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        int childCount = parentNode.getChildCount();
        if (childCount == 0)
            model.insertNodeInto(module, parentNode, 0);
        else {
            // 找到一个邻居
            int index = findNextSiblingIndex(parentNode, addedObject);
            if (index != -1)
                model.insertNodeInto(module, parentNode, index);
            else
                model.insertNodeInto(module, parentNode, childCount);
        }
    }

    /**
     * Returns the child index to insert before, so siblings stay ordered by a type-specific
     * numeric key; -1 means append, and that is also the result for any type other than CARD,
     * CHASSIS or CUSTOMER. Integer.parseInt throws NumberFormatException if a key value on the new
     * object or on any compared child is not a number.
     */
    protected int findNextSiblingIndex(MgtObjectTreeNode parentNode, MgtObject addedObject) {
        if (addedObject.getMgtObjectType().equals("CARD")) {
            // 查询该对象的LAYER，LAYERINDEX信息
            ObjService moduleInfo = addedObject.getObjectInfo();
            String addedLayer = moduleInfo.getStringValue("LAYER");
            int iAddedLayer = Integer.parseInt(addedLayer);
            String addedLayerIndex = moduleInfo.getStringValue("LAYERINDEX");
            int iAddedIndex = Integer.parseInt(addedLayerIndex);

            // Collects every child that belongs after the new card; the first node that
            // TreeNodeSiblingSort returns decides the position.
            TreeNodeSiblingSort sort = new TreeNodeSiblingSort("LAYERINDEX");
            sort.clear();
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MgtObjectTreeNode childNode = (MgtObjectTreeNode) parentNode.getChildAt(i);
                MgtObject childObject = childNode.getMgtObject();

                ObjService childInfo = childObject.getObjectInfo();
                int iThisLayer = Integer.parseInt(childInfo.getStringValue("LAYER"));

                String indexInThisLayer = childInfo.getStringValue("LAYERINDEX");
                int iIndexInLayer = Integer.parseInt(indexInThisLayer);

                // A child belongs after the new card if its layer is higher, or if it is in the
                // same layer with a larger index. Example: the new card is (1,3) and the children
                // are (1,2), (1,5) and (2,0), so (1,5) and (2,0) are candidates.
                if (iThisLayer > iAddedLayer)
                    sort.add(childNode);
                else if (iThisLayer == iAddedLayer && iIndexInLayer > iAddedIndex) {
                    sort.add(childNode);
                }
            }
            // When no child belongs after the new card, control falls through to the other type
            // checks, which do not match, so the result is -1.
            Vector siblings = sort.getObjects();
            if (siblings.size() > 0) {
                MgtObjectTreeNode childNode = (MgtObjectTreeNode) siblings.elementAt(0);
                return parentNode.getIndex(childNode);
            }
        }
        // Chassis siblings are compared only by CHASSIS_INDEX; the same rule as for cards applies,
        // with a single key.
        if (addedObject.getMgtObjectType().equals("CHASSIS")) {
            // 查询该对象的Chassis Index信息
            ObjService chassisInfo = addedObject.getObjectInfo();
            String addedLayerIndex = chassisInfo.getStringValue("CHASSIS_INDEX");
            int iAddedIndex = Integer.parseInt(addedLayerIndex);

            TreeNodeSiblingSort sort = new TreeNodeSiblingSort("CHASSIS_INDEX");
            sort.clear();
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MgtObjectTreeNode childNode = (MgtObjectTreeNode) parentNode.getChildAt(i);
                MgtObject childObject = childNode.getMgtObject();

                ObjService childInfo = childObject.getObjectInfo();
                String thisChassisIndex = childInfo.getStringValue("CHASSIS_INDEX");
                int iIndex = Integer.parseInt(thisChassisIndex);

                if (iIndex > iAddedIndex)
                    sort.add(childNode);
            }
            Vector siblings = sort.getObjects();
            if (siblings.size() > 0) {
                MgtObjectTreeNode childNode = (MgtObjectTreeNode) siblings.elementAt(0);
                return parentNode.getIndex(childNode);
            }
        }
        // Customers are ordered by CUS_ID in the same way.
        if (addedObject.getMgtObjectType().equals("CUSTOMER")) {
            // 查询该对象的CUS_ID信息
            ObjService cusInfo = addedObject.getObjectInfo();
            String cus_id = cusInfo.getStringValue("CUS_ID");
            int cusID = Integer.parseInt(cus_id);

            TreeNodeSiblingSort sort = new TreeNodeSiblingSort("CUS_ID");
            sort.clear();
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MgtObjectTreeNode childNode = (MgtObjectTreeNode) parentNode.getChildAt(i);
                MgtObject childObject = childNode.getMgtObject();

                ObjService childInfo = childObject.getObjectInfo();
                String thisCusID = childInfo.getStringValue("CUS_ID");
                int iIndex = Integer.parseInt(thisCusID);

                if (iIndex > cusID)
                    sort.add(childNode);
            }
            Vector siblings = sort.getObjects();
            if (siblings.size() > 0) {
                MgtObjectTreeNode childNode = (MgtObjectTreeNode) siblings.elementAt(0);
                return parentNode.getIndex(childNode);
            }
        }
        return -1;
    }

    /**
     * Finds the node by display name; removing it from its parent takes its whole subtree with it.
     * The tree is then fully re-expanded.
     */
    protected void doMgtObjectRemove(MgtObject object) {
        MutableTreeNode node = getNode(object.toString());
        if (node != null)
            removeNode(object.toString());
        expendAll();
    }

    /**
     * JTree's no-argument constructor installs its own default model, so setRoot must install an
     * MgtObjectTreeNode root before calling the lookups that cast the root.
     */
    public MgtObjectTree() {
        initTree();
    }

    /**
     * Also makes the root's object the one this view reports through getMgtObject and
     * getDescription.
     */
    public void setRoot(MgtObjectTreeNode root) {
        object = root.getMgtObject();
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.setRoot(root);
    }

    /**
     * A toggle click count of 3 stops double-clicks from expanding or collapsing nodes, so they
     * reach the ClickListener as double-click events only. Single selection is forced, and the
     * tree listens to its own mouse and property events.
     */
    protected void initTree() {
        setToggleClickCount(3);
        this.setMiltipleSelection(false);
        this.addMouseListener(this);
        this.setRowHeight(ROW_HEIGHT);
        this.addPropertyChangeListener(this);
    }

    /**
     * Appends under the root; without a root this does nothing.
     */
    public void addNode(MgtObjectTreeNode node) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode root = (MutableTreeNode) model.getRoot();
        if (root == null)
            return;
        int index = root.getChildCount();
        model.insertNodeInto(node, root, index);
    }

    /**
     * add node to specified name parent node.
     * 
     * @param parentName
     *            parent node name
     * @param child
     *            child node
     */
    public void addNode(String parentName, MgtObjectTreeNode child) {
        // The parent is the first node in depth-first order whose display name equals parentName.
        DefaultMutableTreeNode parentNode = getNodeByName(parentName);
        if (parentNode != null) {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            int index = parentNode.getChildCount();
            model.insertNodeInto(child, parentNode, index);
        } else
            System.out.println("Add node error: Can not find the parent node named " + parentName);
    }

    /**
     * An index above the child count is clamped to the count, so the node is appended to the
     * root's children.
     */
    public void insertNodeAt(int index, MgtObjectTreeNode node) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode root = (MutableTreeNode) model.getRoot();
        if (root == null)
            return;
        int count = root.getChildCount();
        if (index > count)
            model.insertNodeInto(node, root, count);
        else
            model.insertNodeInto(node, root, index);
    }

    /**
     * Same clamping as above, but under the named parent; if the name is not found, only a message
     * is printed.
     */
    public void insertNodeAt(String parentName, int index, MgtObjectTreeNode node) {
        MutableTreeNode parentNode = getNodeByName(parentName);
        if (parentNode != null) {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            int count = parentNode.getChildCount();
            if (index > count)
                model.insertNodeInto(node, parentNode, count);
            else
                model.insertNodeInto(node, parentNode, index);
        } else {
            System.out.println("Insert node error: Can not find the parent node named "
                    + parentName);
        }
    }

    /**
     * The index counts only the root's direct children; past the end, nothing is removed and the
     * result is false.
     */
    public boolean removeNodeAt(int index) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode node = getNodeAt(index);
        if (node != null) {
            model.removeNodeFromParent(node);
            return true;
        }
        return false;
    }

    public boolean removeNodeAt(int index, String parentName) {
        MutableTreeNode parentNode = getNodeByName(parentName);
        if (parentNode != null) {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            MutableTreeNode node = (MutableTreeNode) parentNode.getChildAt(index);
            if (node != null) {
                model.removeNodeFromParent(node);
                return true;
            }
        }
        return false;
    }

    public boolean removeNode(String name) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode node = getNodeByName(name);
        if (node != null) {
            model.removeNodeFromParent(node);
            return true;
        }
        return false;
    }

    /**
     * Scans the children from last to first, so when names repeat, the last matching child is the
     * one removed.
     */
    public boolean removeNode(String parentName, String childName) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode parent = getNodeByName(parentName);
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                MgtObjectTreeNode child = (MgtObjectTreeNode) parent.getChildAt(i);
                if (child.toString().equals(childName)) {
                    model.removeNodeFromParent(child);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same top-level index rule as getNodeAt(int): null when the index is past the end.
     */
    public MgtObjectTreeNode getNode(int index) {
        DefaultMutableTreeNode node = getNodeAt(index);
        if (node != null)
            return (MgtObjectTreeNode) node;
        return null;
    }

    public MgtObjectTreeNode getRootNode() {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        if (root != null)
            return (MgtObjectTreeNode) root;
        return null;
    }

    public MgtObjectTreeNode getNodeAt(int index, String parentName) {
        MutableTreeNode node = getNodeByName(parentName);
        if (node != null) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(index);
            if (child != null)
                return (MgtObjectTreeNode) child;
        }
        return null;
    }

    public MgtObjectTreeNode getNode(String name) {
        DefaultMutableTreeNode node = getNodeByName(name);
        if (node != null)
            return (MgtObjectTreeNode) node;
        return null;
    }

    public MgtObjectTreeNode getNodeById(String id) {
        return getNodeById(id, getRootNode());
    }

    /**
     * Pre-order search: a node is checked before its children, and the first match wins.
     */
    protected MgtObjectTreeNode getNodeById(String id, MgtObjectTreeNode parent) {
        String nodeId = parent.getId();
        if (nodeId.equals(id))
            return parent;
        for (int i = 0; i < parent.getChildCount(); i++) {
            MgtObjectTreeNode child = (MgtObjectTreeNode) parent.getChildAt(i);
            MgtObjectTreeNode node = getNodeById(id, child);
            if (node != null)
                return node;
        }
        return null;
    }

    public MgtObjectTreeNode getNode(String parentName, String childName) {
        DefaultMutableTreeNode parent = getNodeByName(parentName);
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                MgtObjectTreeNode child = (MgtObjectTreeNode) parent.getChildAt(i);
                if (child.toString().equals(childName))
                    return child;
            }
        }
        return null;
    }

    public MgtObjectTreeNode getParent(String childName) {
        DefaultMutableTreeNode node = getNodeByName(childName);
        if (node != null) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            return (MgtObjectTreeNode) parent;
        }
        return null;
    }

    /**
     * Counts only the root's direct children, and 0 when there is no root.
     */
    public int getNodeCount() {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode root = (MutableTreeNode) model.getRoot();
        if (root != null)
            return root.getChildCount();
        return 0;
    }

    /**
     * Returns -1 when no node has that name, so a missing parent can be told apart from an empty
     * one (0).
     */
    public int getNodeCount(String parentName) {
        MutableTreeNode node = getNodeByName(parentName);
        if (node != null)
            return node.getChildCount();
        return -1;
    }

    /**
     * Removes from the last child to the first so that earlier indexes do not shift during the
     * loop.
     */
    public void removeAllNode() {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode root = (MutableTreeNode) model.getRoot();
        if (root != null) {
            int count = root.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                MutableTreeNode node = (MutableTreeNode) root.getChildAt(i);
                model.removeNodeFromParent(node);
            }
        }
    }

    public void removeAllNode(String parentName) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode node = getNodeByName(parentName);
        if (node != null) {
            int count = node.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                MutableTreeNode child = (MutableTreeNode) node.getChildAt(i);
                model.removeNodeFromParent(child);
            }
        }
    }

    protected MgtObjectTreeNode getNodeAt(int index) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MutableTreeNode root = (MutableTreeNode) model.getRoot();
        if (root != null) {
            int count = root.getChildCount();
            if (index < count)
                return (MgtObjectTreeNode) root.getChildAt(index);
        }
        return null;
    }

    /**
     * Names are the nodes' toString values, which come from the wrapped MgtObject.
     */
    protected MgtObjectTreeNode getNodeByName(String name) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        MgtObjectTreeNode root = (MgtObjectTreeNode) model.getRoot();
        return getNodeByName(name, root);
    }

    protected MgtObjectTreeNode getNodeByName(String name, MgtObjectTreeNode parent) {
        String nodeName = parent.toString();
        if (nodeName.equals(name))
            return parent;
        for (int i = 0; i < parent.getChildCount(); i++) {
            MgtObjectTreeNode child = (MgtObjectTreeNode) parent.getChildAt(i);
            MgtObjectTreeNode node = getNodeByName(name, child);
            if (node != null)
                return node;
        }
        return null;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setPopupMenuFactory(PopupMenuFactory factory) {
        popupMenuFactory = factory;
    }

    /**
     * True allows selecting a contiguous range of rows, false allows one node; initTree passes
     * false.
     */
    public void setMiltipleSelection(boolean flag) {
        TreeSelectionModel model = getSelectionModel();
        if (flag)
            model.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        else
            model.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * The cast assumes every node in the model is an MgtObjectTreeNode.
     */
    public MgtObjectTreeNode getSelectedTreeNode() {
        TreePath path = getSelectionPath();
        if (path != null) {
            MgtObjectTreeNode node = (MgtObjectTreeNode) path.getLastPathComponent();
            return node;
        }
        // 只对MgtObjectTreeNode有效
        return null;
    }

    /**
     * Walks rows by index until getPathForRow returns null. Expanding a row adds rows below it, so
     * newly shown children are reached later in the same loop. Example: root plus 2 chassis is 3
     * rows; expanding chassis 1 with 2 cards makes 5 rows, and the loop carries on to row 5.
     */
    public void expendAll() {
        int currentRow = 0;
        while (this.getPathForRow(currentRow) != null) {
            if (this.isCollapsed(currentRow)) {
                this.expandRow(currentRow);
            }
            currentRow++;
        }
    }

    /**
     * Goes from the bottom row upward, so collapsing a row never shifts the rows still to be
     * visited.
     */
    public void contractAll() {
        for (int currentRow = this.getRowCount(); currentRow != 0; currentRow--) {
            if (this.isExpanded(currentRow)) {
                this.collapseRow(currentRow);
            }
        }
    }

    /**
     * Only expands a collapsed path, so an already expanded node is left as it is.
     */
    public void expendNode(String nodeName) {
        DefaultMutableTreeNode node = getNodeByName(nodeName);
        if (node != null) {
            TreeNode[] nodes = node.getPath();
            TreePath path = new TreePath(nodes);
            if (super.isCollapsed(path))
                super.expandPath(path);
        }
    }

    /**
     * Always reports success: ErrCode "0" and ErrDesc "no error".
     */
    public ObjService refresh() {
        this.repaint();
        ObjService errObj = new ObjService();
        errObj.setValue("ErrCode", "0");
        errObj.setValue("ErrDesc", "no error");
        return errObj;
    }

    /**
     * A look-and-feel update fires the "UI" property and can reset the row height, so the fixed
     * height is restored here.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (name.equals("UI")) {
            int height = super.getRowHeight();
            if (height != ROW_HEIGHT)
                super.setRowHeight(ROW_HEIGHT);
        }
    }

    /**
     * Reports the current selection, not the node under the pointer; processMouseEvent has already
     * moved the selection on the press. Clicks with no selection are dropped, and click counts
     * above 2 send nothing.
     */
    public void mouseClicked(MouseEvent e) {
        Object target = e.getSource();
        if (!(target instanceof JTree))
            return;
        if (clickListener != null) {
            DefaultMutableTreeNode node = getSelectedTreeNode();
            if (node == null)
                return;
            int count = e.getClickCount();
            ClickEvent event;
            // 单击类型为2，双击类型为1
            if (count == 1) {
                event = new ClickEvent(this, 2, node);
                clickListener.onClicked(event);
            } else if (count == 2) {
                event = new ClickEvent(this, 1, node);
                clickListener.onClicked(event);
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Only right-button releases are handled. Because processMouseEvent selects the node under the
     * pointer on the press, the popup refers to that node, or to none when the click was on empty
     * space.
     */
    public void mouseReleased(MouseEvent e) {
        Object target = e.getSource();
        if (!(target instanceof JTree))
            return;

        if (e.getButton() != MouseEvent.BUTTON3)
            return;
        if (popupMenuFactory != null) {
            TreeNode node = getSelectedTreeNode();
            PopupEvent event = null;
            // 无选中节点时类型为1，有选中节点时类型为2
            if (node == null)
                event = new PopupEvent(this, 1, null);
            else
                event = new PopupEvent(this, 2, node);
            JPopupMenu menu = popupMenuFactory.setupPopupMenu(event);
            // The factory may return null to show no menu; otherwise the menu is shown at the
            // pointer position.
            if (menu != null)
                menu.show((JTree) target, e.getX(), e.getY());
        }
    }

    /**
     * On a press, the path under the pointer is selected unless it is already selected or Shift or
     * Ctrl is held. A press on empty space gives a null path, which clears the selection. This
     * runs before the listeners, so mouseClicked and mouseReleased see the updated selection.
     */
    protected void processMouseEvent(MouseEvent event) {
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            Point point = event.getPoint();
            TreePath path = getPathForLocation(point.x, point.y);
            if (!isPathSelected(path) && !event.isShiftDown() && !event.isControlDown())
                setSelectionPath(path);
        }
        super.processMouseEvent(event);
    }
}
