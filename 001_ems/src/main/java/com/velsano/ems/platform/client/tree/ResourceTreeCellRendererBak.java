/*
 * Renders a tree row as a bare JComponent that paints its own icon and text.
 * getTreeCellRendererComponent stores the row's text, border, colours and type icon in fields.
 * getPreferredSize and paintComponent then lay the row out from those fields, the insets, the
 * icon-text gap and the cached font metrics. Repaint and revalidate requests are no-ops, so
 * per-row property changes queue no work; because one instance serves every row, each field must
 * be set again on each call. setOnlineIcon can swap in the OFFLINE icon, but
 * getTreeCellRendererComponent does not call it.
 */
package com.velsano.ems.platform.client.tree;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.CardMgtObject;
import com.velsano.ems.platform.client.model.ChassisMgtObject;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.model.ShelfMgtObject;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.ModelUtil;
import com.velsano.ems.platform.util.FrameworkConstants;
import com.velsano.ems.platform.util.MgtObjectModelUtil;
import com.velsano.ems.viewWork.command.CommandContext;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class ResourceTreeCellRendererBak extends JComponent
		implements
			TreeCellRenderer, FrameworkConstants {

	public static final ImageIcon FAULT = ClientUtilities
			.getIcon("resource/icon/16x16/alarmed.png");

	/**
	 * Used by setOnlineIcon when an object's ISPINGOK value is not "1".
	 */
	public static final ImageIcon OFFLINE = ClientUtilities
			.getIcon("resource/icon/16x16/offline.png");
	// The icon used to show the node type:
	protected ImageIcon typeIcon = null;

	// The label text: must be updated each time the cell renderer
	// is returned:
	protected String text = "";

	// The item insets
	protected Insets insets = new Insets(2, 2, 2, 2);

	// The gap between the icon and the text:
	protected int gap = 3;

	// The font metrics
	protected FontMetrics metrics = null;

	public ResourceTreeCellRendererBak() {
		super();
		// Opaque tells Swing that this component fills its own background.
		setOpaque(true);
	}

	public void updateFontMetrics() {
		// Call this after a font change; otherwise getTextWidth and getTextHeight keep the metrics
		// cached on first use.
		metrics = getFontMetrics(getFont());
	}

	public void setNodeTypeIcon(ImageIcon ico) {
		typeIcon = ico;
		// The no-argument repaint goes through the overridden five-argument repaint, so this call
		// has no effect.
		repaint();
	}

	public void setText(String str) {
		// Only stores the string; layout and painting read it later.
		text = str;
	}

	// Any method that revalidates or repaints the component
	// is disabled:
	@Override
	public void validate() {
	}

	public void repaint(long tm, int x, int y, int width, int height) {
	}

	public void revalidate() {
	}

	public void repaint(Rectangle r) {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// value is dereferenced directly, so it must be non-null.
		setText(value.toString());
		if (selected) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createLineBorder(UIManager
							.getColor("Tree.selectionBorderColor")),
					BorderFactory.createEmptyBorder(2, 0, 2, 0)));
		} else {
			setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		}
		if (selected) {
			setBorder(BorderFactory.createLineBorder(UIManager
					.getColor("Tree.selectionBorderColor")));
		}
		if (value instanceof MgtObjectTreeNode) {
			MgtObjectTreeNode node = (MgtObjectTreeNode) value;
			MgtObject mgtObject = node.getMgtObject();
			MgtObjectController controler = mgtObject
					.getMgtObjectControler();
			CommandContext context = ContextManager.getCommandContext(controler.getParams());
			ImageIcon icon = ModelUtil.NORMAL;
			ObjService mgtObj = mgtObject.getObjectInfo();
			String cardtype = mgtObj
					.getStringValue("TYPE_IN_MIB");
			if (cardtype.equalsIgnoreCase("10028")) {
				int status = MgtObjectModelUtil.getMgtObjectStatus(mgtObject);
				switch (status) {
					case 20 :
						icon = ModelUtil.getImageIcon(context.getCurrentResourceBundle(), mgtObject);
						setNodeTypeIcon(icon);
						break;
				}
			}
			setNodeTypeIcon(icon);
		}
		if (selected) {
			setForeground(UIManager.getColor("Tree.selectionForeground"));
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		} else {
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(UIManager.getColor("Tree.textBackground"));
		}
		return this;
	}
	/**
	 * get ResourceBundle for default
	 *
	 * @return ResourceBundle
	 */
	protected ResourceBundle getResourceBundle() {
		return moduleRB;
	}

	public void setOnlineIcon(MgtObject mgtObject) {
		String isPingOk;
		ImageIcon icon = null;
		if (mgtObject instanceof CardMgtObject
				|| mgtObject instanceof ShelfMgtObject) {
			isPingOk = mgtObject.getObjectInfo()
					.getStringValue("ISPINGOK");
			if (!isPingOk.equals("1"))
				icon = OFFLINE;
		} else if (mgtObject instanceof ChassisMgtObject) {
			isPingOk = mgtObject.getObjectInfo()
					.getStringValue("ISPINGOK");
			if (!isPingOk.equals("1"))
				icon = OFFLINE;
		}
		if (icon != null) {
			// The icon changes only when the object is offline; otherwise the previous typeIcon
			// stays.
			typeIcon = icon;
		}
	}
	@Override
	public Dimension getPreferredSize() {
		// Example: insets 2, a 16x16 icon, text 40 wide and 15 high. Width is 2+2+16+3+40=63 and
		// height is max(16,15)+2+2=20.
		int w = 0, h = 0;

		// Compute the width:
		w += insets.left + insets.right;
		if (typeIcon != null)
			w += typeIcon.getIconWidth();
		if (text != null)
			w += gap + this.getTextWidth();

		// Compute the height:
		h = 0;
		if (typeIcon != null)
			h = typeIcon.getIconHeight();

		if (text != null) {
			int th = this.getTextHeight();
			if (th > h)
				h = th;
		}
		h += insets.top + insets.bottom;

		return new Dimension(w, h);
	}

	protected int getTextWidth() {
		if (text == null)
			return 0;

		// Metrics are fetched lazily and cached. Later font changes are not seen until
		// updateFontMetrics is called.
		if (metrics == null) {
			metrics = getFontMetrics(getFont());
		}
		return metrics.stringWidth(text);
	}

	protected int getTextHeight() {

		if (text == null)
			return 0;

		if (metrics == null) {
			metrics = getFontMetrics(getFont());
		}

		return metrics.getHeight();
	}

	protected Point getTextPosition() {
		int x = insets.left;

		if (typeIcon != null)
			x += typeIcon.getIconWidth() + gap;

		// drawString takes a baseline y. For text height 15 and top inset 2 this gives y=13, which
		// places the text near the top of the cell.
		int y = getTextHeight() - insets.top;
		return new Point(x, y);
	}

	public void paintComponent(Graphics g) {

		// Paint the background:
		Color bgr = getBackground();
		if (bgr != null)
		{
			Color oldColor = g.getColor();
			g.setColor(bgr);
			Dimension d = getPreferredSize();
			// The background fill uses the preferred size rather than the actual bounds, starting
			// one pixel in from the top-left corner.
			g.fillRect(1, 1, d.width - 1, d.height - 1);
			g.setColor(oldColor);
		}

		// Paint the icon:
		if (typeIcon != null)
			typeIcon.paintIcon(this, g, insets.left, insets.top);

		// Paint the label text:
		if (text != null) {
			g.setColor(getForeground());
			Point textPos = getTextPosition();
			g.drawString(text, textPos.x, textPos.y);
		}

		super.paintComponent(g);
	}

	public String toString() {
		// Returns the label text, so code that calls toString on the renderer sees the row's text.
		return text;
	}

}
