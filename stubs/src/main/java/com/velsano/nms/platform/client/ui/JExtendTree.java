// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** A tree on a DefaultTreeModel that listens to its own mouse events (subclasses override). */
public class JExtendTree extends JTree implements MouseListener {
  public JExtendTree() {
    super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    addMouseListener(this);
  }

  /** The last node of the selection path, or null. */
  public TreeNode getSelectedTreeNode() {
    TreePath path = getSelectionPath();
    return path == null ? null : (TreeNode) path.getLastPathComponent();
  }

  /** Expands every row, including rows that appear while expanding. */
  public void expendAll() {
    for (int i = 0; i < getRowCount(); i++) {
      expandRow(i);
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}
