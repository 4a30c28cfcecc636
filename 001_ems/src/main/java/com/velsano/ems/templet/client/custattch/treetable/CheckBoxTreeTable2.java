/*
 * Shows a tree-table that must be backed by a CheckBoxTreeTableModel2. Column setup, the read-only
 * flag and clearing are all passed on to that model. The constructor builds a popup menu for this
 * table and attaches a mouse listener that shows it. Cells whose value is null are drawn with a
 * shared blank label instead of the real renderer or editor. searchTableTree walks the tree in
 * preorder from the current selection and wraps around at the end. It selects and scrolls to the
 * first node whose name contains the keyword, ignoring case, and posts a message when no node
 * matches.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTreeTable;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckBoxTreeTable2 extends JExtendTreeTable {
    /**
     * One blank label is shared by every null cell, so such cells show nothing and get no real
     * editor.
     */
    private static final JLabel LABEL_CELL = 
                                 new JLabel();

    public CheckBoxTreeTable2() {
        this(new CheckBoxTreeTableModel2());
    }
    
    /**
     * 
     * @param CheckBoxTreeTableModel2 model
     */
    public CheckBoxTreeTable2(CheckBoxTreeTableModel2 model) {
        super(model);
        CheckBoxTreeTablePopupMenu popupmenu = 
            new CheckBoxTreeTablePopupMenu(this);
        
        // The menu holds a reference to this table so that its actions can change the selected
        // rows; the listener only needs the JPopupMenu it shows.
        addMouseListener(new CheckBoxTreeTablePopupMenuListener(
            popupmenu.getPopupMenu()));
    }
    
    /** 注册列信息
     *  @param Object[][] columnInfo
     */
    public void registerColumnInfos(Object[][] columnInfo) {
        // This cast, like those in the other delegating methods, relies on every constructor
        // passing a CheckBoxTreeTableModel2. The model appends columns, so a second call adds more
        // columns after the existing ones.
        CheckBoxTreeTableModel2 model = 
            (CheckBoxTreeTableModel2) getTreeTableModel();
        model.registerColumnInfos(columnInfo);
    }
    
    /**
     * @param boolean read 
     */
   public void setReadOnly(boolean read) {
       CheckBoxTreeTableModel2 model = 
           (CheckBoxTreeTableModel2) getTreeTableModel();
       model.setReadOnly(read);
   }
   /**
    * @return boolean
    */
   public boolean isReadOnly() {
        CheckBoxTreeTableModel2 model = 
            (CheckBoxTreeTableModel2) getTreeTableModel();
        return model.isReadOnly();
    }

    public void clear() {
        CheckBoxTreeTableModel2 model = 
            (CheckBoxTreeTableModel2) getTreeTableModel();
        DefaultMutableTreeNode root = 
            (DefaultMutableTreeNode) model.getRoot();
        // Only the children go; the root node stays, and the structure event fired from it makes
        // the view drop every row below it.
        root.removeAllChildren();
        model.nodeStructureChanged(root);
    }
    
    /**
     * @param TableCellEditor editor 
     * @param row
     * @param column
     */
    public Component prepareEditor(TableCellEditor editor, 
                            int row, int column) {
        // A null cell gets no editor component, which matches the model reporting such cells as
        // not editable.
        if (getValueAt(row, column) == null) {
            return LABEL_CELL;
        }
        Component comp = 
            super.prepareEditor(editor, row, column);
        return comp;
    }
    
    /**
     * @param TableCellRenderer renderer
     * @param row
     * @param column
     */
    public Component prepareRenderer(TableCellRenderer renderer,
                                        int row, int column) {
        if (getValueAt(row, column) == null) {
            return LABEL_CELL;
        }
        Component comp = 
            super.prepareRenderer(renderer, row, column);
        return comp;
    }
    
    /**
     * @param String keyword 
     */
    public void searchTableTree(String keyword) {
        CheckBoxTreeTableModel2 model = 
            (CheckBoxTreeTableModel2) getTreeTableModel();
        TreePath path = 
            getTreeSelectionModel().getSelectionPath();
        
        DefaultMutableTreeNode selectedNode;
        // With no selection, the search starts just after the root, so the root itself is checked
        // last.
        if (path == null) {
            selectedNode = (DefaultMutableTreeNode) model.getRoot();
        } else {
            selectedNode = 
                (DefaultMutableTreeNode) path.getLastPathComponent();
        }
        
        DefaultMutableTreeNode nextNode = selectedNode;
        String strNodeName = "";
        
        //keyword转为小写，与结点名称按小写比较
        keyword = keyword.toLowerCase();
        
        // Each pass steps one node in preorder, and past the last node it wraps to the root. The
        // selected node is therefore checked last and each node at most once. Example: with root
        // holding A (child A1) and B, and A1 selected, the order is B, root, A, A1.
        do {
            nextNode = (DefaultMutableTreeNode)
                nextNode.getNextNode();
            
            if (nextNode == null) {
                //循环到根结点,再从根结点进行查找
                nextNode = 
                    (DefaultMutableTreeNode) model.getRoot();
            }
            
            Object[] userObject = (Object[]) nextNode.getUserObject();
            
            // A node's name is element 0 of its Object[] user object, so every visited node, the
            // root included, must carry such an array.
            strNodeName = userObject[0].toString();
            
            //TreeTable的所有结点都变为小写
            strNodeName = strNodeName.toLowerCase();
            if (strNodeName.indexOf(keyword) != -1) {
                if (nextNode != null) {
                    // The whole path from the root is selected, then the first cell of the newly
                    // selected row is scrolled into view.
                    TreeNode[] nodes = nextNode.getPath();
                    TreePath resultPath = new TreePath(nodes);
                    
                    getRowForPath(resultPath);
                    
                    getTreeSelectionModel().setSelectionPath(
                        resultPath);
                    
                    Rectangle rect =
                        getCellRect(getSelectedRow(), 0, true);
                    
                    scrollRectToVisible(rect);
                }
                return;
            }
            
        }while (!nextNode.equals(selectedNode));
                
        // This is reached only after a full cycle with no match.
        Poster.info(ResourceManager.getString
                ("common", "msg.NO_MATCH"));
    }
}
