/*
 * Renders list entries as labels: a tree node shows the first element of its Object[] user object,
 * and a String shows itself.
 */
package com.velsano.ems.templet.client.custattch.treetable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodeListCellRender implements ListCellRenderer {

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if(value instanceof DefaultMutableTreeNode)
		{
			Object[] userobj = (Object[]) ((DefaultMutableTreeNode)value).getUserObject();
			return new JLabel(userobj[0].toString());
		}
		else if(value instanceof String)
		{
			return new JLabel(value.toString());
		}
		else
		{
			// Any other value gets no component at all.
			return null;
		}
		
	}

}
