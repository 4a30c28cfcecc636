/*
 * Renders each tree row by starting from the default label renderer. For MgtObjectTreeNode values
 * it then replaces the icon with one that ModelUtil picks from the node's managed object and the
 * command context's current resource bundle, and it sets a tooltip. Selection state sets the
 * border, foreground and background from UIManager "Tree.*" keys. Any exception is printed and the
 * component is still returned.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ResourceTreeCellRenderer extends DefaultTreeCellRenderer implements FrameworkConstants {

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        try {
            // The superclass call comes first so that it resets text, icon and colours for this
            // row, and the settings below then override them. The same label instance is reused
            // for every row.
            super.getTreeCellRendererComponent(tree,
                    value, selected, expanded, leaf, row,
                    hasFocus);
            setText(value.toString());
            if (selected) {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory
                        .createLineBorder(UIManager
                                .getColor("Tree.selectionBorderColor")),
                        BorderFactory.createEmptyBorder(2, 0, 2, 0)));
            } else {
                setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
            }
            // For a selected row this replaces the compound border set just above, so the row ends
            // up with a plain line border and no 2-pixel vertical padding.
            if (selected) {
                setBorder(BorderFactory.createLineBorder(UIManager
                        .getColor("Tree.selectionBorderColor")));
            }
            if (value instanceof MgtObjectTreeNode) {
                MgtObjectTreeNode node = (MgtObjectTreeNode) value;
                MgtObject mgtObject = node.getMgtObject();
                // The chain from managed object to controller, to its parameters, to the command
                // context supplies the resource bundle used for the icon lookup.
                MgtObjectController controler = mgtObject
                        .getMgtObjectControler();
                ObjService param = controler.getParams();
                CommandContext context = ContextManager.getCommandContext(param);
                // NORMAL is overwritten at once by the result of getImageIcon.
                ImageIcon icon = ModelUtil.NORMAL;
                icon = ModelUtil.getImageIcon(context.getCurrentResourceBundle(),
                        mgtObject);
                setIcon(icon);
                // The tooltip prefers the adapter's description and falls back to the node text
                // when there is no adapter.
                if (mgtObject.getMgtObjectAdapter() != null) {
                    setToolTipText(mgtObject.getMgtObjectAdapter()
                            .getDescription());
                } else {
                    setToolTipText(value.toString());
                }
            }
            // The colours are set explicitly here, so both states use the UIManager "Tree.*"
            // values whatever the superclass chose.
            if (selected) {
                setForeground(UIManager.getColor("Tree.selectionForeground"));
                setBackground(UIManager.getColor("Tree.selectionBackground"));
            } else {
                setForeground(UIManager.getColor("Tree.textForeground"));
                setBackground(UIManager.getColor("Tree.textBackground"));
            }
        } catch (Exception e) {
            // A failure anywhere in the lookup chain is printed rather than thrown. The row then
            // paints with whatever state was set before the failure, and the remaining rows still
            // render.
            e.printStackTrace();
        }
        return this;
    }

}
