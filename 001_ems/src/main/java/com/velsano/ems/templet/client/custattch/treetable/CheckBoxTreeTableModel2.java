/*
 * Serves rows of a tree-table from DefaultMutableTreeNode objects. Each node's user object is an
 * Object[] with one element per column, and column 0 is the tree column. registerColumnInfos
 * defines the columns as name/checkable pairs, stored in order, and the column count is the size
 * of that list. Checkable columns hold Boolean values. setValueAt writes a value, copies it down
 * to all descendants, recomputes each ancestor as true only when all its children are true, and
 * then fires a structure event. setNodeValue and setLeafValue change values without firing any
 * event.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * @description  带复选框的树形表模型类
 */
public class CheckBoxTreeTableModel2 extends
        AbstractTreeTableModel {
    /**
     * The default is true, so nothing is editable until setReadOnly(false) is called.
     */
    protected boolean m_ReadOnly = true;
    /**
     * Entry i describes column i and is indexed directly by column number.
     */
    protected Vector<ColumnProperties> m_columnInfos = 
        new Vector<ColumnProperties>();

    public CheckBoxTreeTableModel2() {
        this (null, true);
    }
    
    /**
     * @param TreeNode node
     * @param boolean isReadOnly
     */
    public CheckBoxTreeTableModel2(TreeNode node, boolean isReadOnly) {
        super(node);
        this.m_ReadOnly = isReadOnly;
    }
    
    /**
     * @param Object[][] columnInfo
     */
    public void registerColumnInfos(Object[][] columnInfo) {
        // Each row is {String name, Boolean checkable}. A null Boolean throws when it is unboxed,
        // and columns are always appended, never replaced.
        for (int i = 0; i < columnInfo.length; i++) {
            String name = (String) columnInfo[i][0];
            Boolean bCheckable = 
                (Boolean) columnInfo[i][1];
            this.m_columnInfos.addElement(new 
                ColumnProperties(name, 
                                    bCheckable.booleanValue()));
        }
    }
    /**
     * @param boolean read
     */
    public void setReadOnly(boolean read) {
        this.m_ReadOnly = read;
    }
    
    /**
     * @return boolean
     */
    public boolean isReadOnly() {
        return this.m_ReadOnly;
    }

    public void removeAllRows() {
        DefaultMutableTreeNode root = 
            (DefaultMutableTreeNode) getRoot();
        root.removeAllChildren();
    }
    
    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    public void nodeStructureChanged(TreeNode node) {
        // The event covers the path from the root down to node, so the view reloads that subtree.
        modelSupport.fireTreeStructureChanged(new TreePath(((DefaultMutableTreeNode) node).getPath()));
    }

    public int getColumnCount() {
        return this.m_columnInfos.size();
    }
    
    /**
     * @param column
     * @return Class
     */
    public Class getColumnClass(int column) {
        // Column 0 always reports the tree column class. Other columns take the class of the
        // root's value, and get null when that value or the root's user object is null.
        if (column == 0) {
            return hierarchicalColumnClass;
        }

        // Probe value at the root node
        // to determine the column class.
        Object value = getValueAt(root, column);
        if (value == null) {
            return null;
        }

        return value.getClass();
    }

    /** 返回指定列的列名
     * @param int column
     * @return String
     */
    public String getColumnName(int column) {
        // Columns beyond the registered count have no name.
        if (column >= this.m_columnInfos.size()) {
            return null;
        }

        ColumnProperties columnProp = 
            (ColumnProperties) 
                this.m_columnInfos.elementAt(column);

        return columnProp.getColumnName();

    }
    
    /* 返回指定结点在指定列的值
     * @param Object node
     * @param int column
     * @return Object
     **/
    public Object getValueAt(Object node, int column) {
        Object value = 
            ((DefaultMutableTreeNode) node).getUserObject();
        if (value != null) {
            // The array must have at least getColumnCount elements. A node without a user object
            // yields null in every column.
            return (((Object[]) value)[column]);
        } else {
            return null;
        }
    }
    
    /**
     * 判断是否是编辑状态的列
     * @param Object node
     * @param int column
     */
    public boolean isCellEditable(Object node,
                    int column) {
        // The checks run in order: read-only, then null value, then column type. Only non-null
        // values in checkable columns of a writable model can be edited.
        if (this.m_ReadOnly) {
            return false;
        }
        if (getValueAt(node, column) == null) {
            return false;
        }
        ColumnProperties columnProp = 
            (ColumnProperties) 
                this.m_columnInfos.elementAt(column);
        if (columnProp.isCheckable()) {
            return true;
        }
        return false;
    }
    
    /** 设置指定结点在指定列的数据值，并广播该变化
     * @param Object value
     * @param Object node
     * @param int column
     **/
    public void setValueAt(Object value,
                            Object node, int column) {

        DefaultMutableTreeNode treeNode = 
            (DefaultMutableTreeNode) node;
        
        ColumnProperties columnProp = 
            (ColumnProperties) 
                this.m_columnInfos.elementAt(column);
        
        if (columnProp.isCheckable()) {
            // Checkable columns expect a Boolean here; any other type fails the cast.
            boolean flag = ((Boolean) value).booleanValue();
            
            if (treeNode.getUserObject() != null) {
                ((Object[]) treeNode.getUserObject())[column] 
                                     = new Boolean(flag);
            }
            
            if (treeNode.getParent() != null) {
                // Each ancestor is recomputed from its children's stored values after the node's
                // own value is written.
                setParentValue(flag, treeNode, column);
            }
            
            if (!treeNode.isLeaf()) {
                // Descendants take the same flag, so checking a branch checks everything under it.
                setChildrenValue(flag, treeNode, column);
            }
            
            
        } else {
            if (treeNode.getUserObject() != null) {
                ((Object[]) 
                  treeNode.getUserObject())[column]
                    = value;
            }
        }
        // The event is fired for the edited node's subtree even when only a plain value changed.
        nodeStructureChanged(treeNode);
    }
    
    /**
     * @param boolean value
     * @param DefaultMutableTreeNode treeNode
     * @param column
     */
    private void setChildrenValue(boolean value, 
        DefaultMutableTreeNode treeNode, int column) {
        // The walk is depth-first and sets every descendant that has a user object. It also
        // recurses into non-leaf children that have none.
        int childCount = treeNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode childNode = 
                (DefaultMutableTreeNode) 
                    treeNode.getChildAt(i);
            if (childNode.getUserObject() != null) {
            ((Object[]) 
                childNode.getUserObject())[column] 
                    = new Boolean(value);
            }
            if (!childNode.isLeaf()) {
                setChildrenValue(value, childNode, column);
            }
        }
    }
    
    /**
     * @param boolean value
     * @param DefaultMutableTreeNode treeNode
     * @param column
     */
    private void setParentValue(boolean value, 
                      DefaultMutableTreeNode treeNode, int column) {
        DefaultMutableTreeNode parentNode = 
            (DefaultMutableTreeNode) treeNode.getParent();
        // A parent without a user object is skipped, but the walk still continues above it.
        if (parentNode.getUserObject() != null) {
            treeNode.getSiblingCount();
            int childCount = parentNode.getChildCount();
            
            Vector v = new Vector();
            // Every child must hold a Boolean in this column. Children that are true are
            // collected, and the parent becomes true only if all of them are. Example: children
            // true, true, false give 2 of 3, so the parent becomes false; setting the third child
            // to true gives 3 of 3, so it becomes true.
            for (int i = 0; i < childCount; i++) {
                DefaultMutableTreeNode childNode = 
                    (DefaultMutableTreeNode)
                    parentNode.getChildAt(i);
                Boolean childValue = 
                    (Boolean)
                    ((Object[])childNode.getUserObject())
                                                   [column];
                if (childValue.booleanValue()) {
                    v.add(childNode);
                }
            }
            if (parentNode.getChildCount() == v.size()) {
                ((Object[]) parentNode.getUserObject())
                               [column] 
                               = new Boolean(true);
            } else {
                ((Object[]) parentNode.getUserObject())
                [column]    = new Boolean(false);
            }
        }
        
        // The walk goes up to and including the root's direct children's parent, so the root is
        // recomputed but never passed on further.
        if (!parentNode.isRoot()) {
            setParentValue(value, parentNode, column);
        }
    }
    
    
    /** 设置指定结点在指定列的数据值，不广播该变化
     * @param boolean value
     * @param DefaultMutableTreeNode treeNode
     * @param int column
     **/
    public void setNodeValue(boolean value,
             DefaultMutableTreeNode treeNode, int column) {
        ColumnProperties columnProp = 
            (ColumnProperties) 
                this.m_columnInfos.elementAt(column);
        // Non-checkable columns are left unchanged, and nothing propagates or fires here.
        if (columnProp.isCheckable()) {
            ((Object[]) 
              treeNode.getUserObject())[column]
              = new Boolean(value);
        }
    }
    
    /**
     * @param boolean value
     * @param child
     * @param column
     */
    public void setLeafValue(boolean value, 
        DefaultMutableTreeNode child, int column) {
        setNodeValue(value, child, column);
            
        DefaultMutableTreeNode parent = 
            (DefaultMutableTreeNode)
            child.getParent();
        // Only the immediate parent is updated. It gets the value when all siblings share it, and
        // true otherwise. Example: value false with a sibling still true makes the parent true,
        // while all false makes it false. For value true, the parent always ends up true.
        if (isChildrenValueSame(value, child, column)) {
            ((Object[]) parent.getUserObject())
                                      [column]
                                       = new Boolean(value);
        } else {
            ((Object[]) parent.getUserObject())
            [column]  = new Boolean(true);
        }
    }
    
    /** 判断同一父结点下各子结点在指定列的值是否都等于flag
     * @param boolean flag
     * @param DefaultMutableTreeNode child
     * @param int column
        */
    protected boolean isChildrenValueSame(boolean flag,
        DefaultMutableTreeNode child, int column) {
        // Comparison uses Boolean.equals, so every sibling must hold a non-null value in this
        // column. The child passed in is counted among the siblings.
        Boolean value = new Boolean(flag);
        DefaultMutableTreeNode parent = 
            (DefaultMutableTreeNode) 
                child.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode childNode = 
                (DefaultMutableTreeNode) 
                    (DefaultMutableTreeNode) parent.getChildAt(i);
            Object data = ((Object[]) childNode.getUserObject())
                                                [column];
            if (!data.equals(value)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Holds a column's display name and whether it holds checkbox values; the one-argument
     * constructor makes a non-checkable column.
     */
    protected class ColumnProperties {
        protected String m_ColumnName = null;
        protected boolean m_Checkable = false;
        
        /**
         * @param String name
         */
        public ColumnProperties(String name) {
            this(name, false);
        }

        /**
         * @param String name
         * @param boolean checkable
         */
        public ColumnProperties(String name, 
                                boolean checkable) {
            this.m_ColumnName = name;
            m_Checkable = checkable;
        }

        /**
         * @return String
         */
        public String getColumnName() {
            return this.m_ColumnName;
        }

        public boolean isCheckable() {
            return m_Checkable;
        }
    }
    
}
