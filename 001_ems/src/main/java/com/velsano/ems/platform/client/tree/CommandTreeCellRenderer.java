/*
 * Renders each command tree row with one reused label. getTreeCellRendererComponent stores the
 * node's text, and the icon named by its ObjResource icon attribute, in fields. getPreferredSize
 * and paintComponent then measure and draw from those fields with their own insets and gap rather
 * than JLabel's layout. Colours come from the look-and-feel Tree keys according to selection.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CommandTreeCellRenderer extends JLabel implements TreeCellRenderer{

    protected ImageIcon icon = null;

    protected ImageIcon m_StatusIcon = null;

    protected ImageIcon m_OnlineIcon = null;

    protected String text = "";

    protected Insets instes = new Insets(2,2,2,2);

    protected int gap = 3;

    /**
     * Measured with the font at construction; later font changes are not picked up, since the
     * field is recomputed only when null.
     */
    protected FontMetrics metrics = getFontMetrics(getFont());

    public CommandTreeCellRenderer()
    {
        super();
        setOpaque(true);
    }

    // Implement the method to load the icons for the node
    public Component getTreeCellRendererComponent (JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        this.setBorder(BorderFactory.createEmptyBorder(2,0,2,0));
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        this.setText(node.toString());
        if (selected)
        {
            this.setForeground(UIManager.getColor("Tree.selectionForeground"));
            this.setBackground(UIManager.getColor("Tree.selectionBackground"));
        }
        else
        {
            this.setForeground(UIManager.getColor("Tree.textForeground"));
            this.setBackground(UIManager.getColor("Tree.textBackground"));
        }
        
        try
        {
            // If the user object is not an ObjResource, the exception is printed and text and icon
            // keep the values from the previously rendered row.
            ObjResource info = (ObjResource) node.getUserObject();
            String iconfile = info.getStringValue("icon");
            text = node.toString();
            icon = ClientUtilities.getIcon(iconfile);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
        return this;
    }

    public Dimension getPreferredSize()
    {
        // Width is insets plus icon plus gap and text, and height is the taller of icon and text
        // plus insets; 2-pixel insets, a 16x16 icon and text 50 wide and 15 high give 73 by 20.
        int width = instes.left+instes.right;
        if (icon != null)
            width += icon.getIconWidth();
        if (text != null)
            width += gap+getTextWidth();
        int height = 0;
        if (icon != null)
            height = icon.getIconHeight();
        if (text != null)
        {
            int theight = getTextHeight();
            if (theight > height)
                height = theight;
        }

        height += instes.top+instes.bottom;
        return new Dimension(width, height);
    }
    
    protected int getTextWidth()
    {
        if (text != null)
        {
            if (metrics == null)
                metrics = getFontMetrics(getFont());
            return metrics.stringWidth(text);
        }
        return 0;
    }

    protected int getTextHeight()
    {
        if (text != null)
        {
            if (metrics == null)
                metrics = getFontMetrics(getFont());
            return metrics.getHeight();
        }
        return 0;
    }

    protected Point getTextPosition()
    {
        int x = instes.left;
        if (icon != null)
        {
            x += icon.getIconWidth()+gap;
        }
        // Returns the text baseline: x after the icon and gap, y as text height minus top inset,
        // so a 15-pixel-high font gives y 13, and paintComponent adds 2 more.
        return new Point(x, getTextHeight()-instes.top);
    }
    
    public void paintComponent(Graphics g) 
    {
        Color bColor = getBackground();
        if (bColor != null)
        {
            Color oColor = g.getColor();
            g.setColor(bColor);
            Dimension size = getPreferredSize();
            // The background is filled over the preferred size from (1,1), not the full component
            // bounds.
            g.fillRect(1, 1, size.width-1, size.height-1);
            g.setColor(oColor);
        }
        
        if (icon != null)
        {
            icon.paintIcon(this, g, instes.left, instes.top);
        }

        if (text != null)
        {
            g.setColor(getForeground());
            Point point = getTextPosition();
            g.drawString(text, point.x, point.y+2);
        }
    }

}
