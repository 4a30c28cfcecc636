/*
 * JTable filled from row and column vectors, whose cells all refuse editing.
 */
package com.velsano.ems.templet.client.panel;

import java.util.Vector;

import javax.swing.JTable;

class table extends JTable {

	public table(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	public boolean isCellEditable(int row_, int column_) {
		return false;
	}
}
