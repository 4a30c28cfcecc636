/*
 * Sortable Swing table with project defaults: single row selection, no column dragging, and no
 * cell editing unless a column name has been enabled. Model events pass through tableChanged,
 * which lock can suspend; each change clears the row selection and may scroll down on inserts.
 * Before rendering, each cell value can pass through a per-column interpreter. The row header and
 * auto-scroll both reach the enclosing JScrollPane through the parent chain, so they only act once
 * the table sits in a scroll pane's viewport.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.JSortableTable;
import com.velsano.nms.platform.client.ui.JTableRowHeader;
import com.velsano.nms.platform.client.ui.MappedTableModel;
import com.velsano.nms.platform.client.util.ColumnInterpreter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class JDataTable extends JSortableTable {
	protected boolean m_bAutoScrollable = false;
	protected boolean m_bLock = false;

	protected boolean m_bMultiSelection = false;
	protected Object[] m_strInvisibleColumns = null;
	/**
	 * Maps an Integer view column index to the ColumnInterpreter that prepareRenderer applies to
	 * that column's values.
	 */
	protected Hashtable m_ColumnInterpreters = new Hashtable();

	/**
	 * Maps a column name to the string "true" for columns whose cells may be edited; names not
	 * present are read-only.
	 */
	protected Hashtable m_htEnableEditColumns = new Hashtable();

	protected boolean m_RowHeaderVisible = false;;
	protected JTableRowHeader m_RowHeader = new JTableRowHeader(this);

	public JDataTable() {
		super();
		initTable();
	}

	/**
	 * Runs from the constructor after the field initializers, when JTable construction has already
	 * created the header that setColumnReorderable uses.
	 */
	protected void initTable() {
		setIntercellSpacing(new Dimension(1, 1));
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(false);
		setColumnReorderable(false);
	}

	public void setRowHeaderVisible(boolean b) {
		// Starts from false so the flag is true only when the header was actually installed; if
		// the table is not yet inside a scroll pane, the call changes nothing and must be repeated
		// after wrapping.
		m_RowHeaderVisible = false;
		Component c = this.getParent();
		if (c instanceof JViewport) {
			c = c.getParent();
			if (c instanceof JScrollPane) {
				JScrollPane s = (JScrollPane) c;
				if (b) {
					JComponent comp = m_RowHeader.getRowHeaderConner();
					s.setRowHeaderView(m_RowHeader);
					s.setCorner("UPPER_LEFT_CORNER", comp);
					m_RowHeaderVisible = true;
				} else {
					s.setRowHeaderView(null);
				}
			}
		}
	}

	public boolean isTableRowHeaderVisible() {
		return m_RowHeaderVisible;
	}

	public JTableRowHeader getRowHeader() {
		return m_RowHeader;
	}

	public void setColumnReorderable(boolean falg) {
		JTableHeader head = getTableHeader();
		head.setReorderingAllowed(falg);
	}

	public void setAutoScrollable(boolean flag) {
		m_bAutoScrollable = flag;
	}

	public boolean isAutoScrollable() {
		return m_bAutoScrollable;
	}

	/**
	 * 加锁后，表不会响应模型的更新。
	 */

	public void lock() {
		m_bLock = true;
	}

	public void unlock() {
		m_bLock = false;
		// Events that arrived while locked were dropped by tableChanged, so only layout is
		// refreshed here.
		revalidate();
	}

	public void setLock(boolean lock) {
		if (lock) {
			lock();
		} else {
			unlock();
		}
	}

	/**
	 * 设置表的选择模式 设置为true表示，可以多选； 设置为false，表示只能单选，而且默认为false
	 */

	public void setMultiSelection(boolean _flag) {
		m_bMultiSelection = _flag;
		if (_flag) {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	/**
	 * 设置指定列的Render
	 *
	 * @param columnIndex
	 * @param renderer
	 */
	public void setColumnCellRenderer(int columnIndex, TableCellRenderer renderer) {
		String columnName = this.getColumnName(columnIndex);
		if (columnName != null) {
			TableColumn column = this.getColumn(columnName);
			if (column != null)
				column.setCellRenderer(renderer);
		}
	}

	/**
	 * 判断表是否可以多选
	 */

	public boolean isMultiSelection() {
		return m_bMultiSelection;
	}

	/**
	 * 未加锁时做如下调整: 1.如有选中行，清除选择。 2.插入行时自动滚屏。
	 */

	public void tableChanged(TableModelEvent e) {
		// While locked the event is ignored entirely, including the superclass update.
		if (!m_bLock) {
			super.tableChanged(e);
			int iIndex = getSelectedRow();
			// Any model change, not only an insert, clears the current selection.
			if (iIndex != -1) {
				clearSelection();
			}

			if (m_bAutoScrollable) {
				int iType = e.getType();
				if (iType == TableModelEvent.INSERT) {
					Component owner = this.getParent().getParent();
					if (owner instanceof JScrollPane) {
						JScrollPane scrollPane = (JScrollPane) owner;
						JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
						if (scrollBar.isShowing()) {
							// Moves down two block increments; for example, with value 0 and a
							// block increment of 100 the bar moves to 200, and the scroll bar
							// model clamps values past its maximum.
							int iValue = scrollBar.getValue() + scrollBar.getBlockIncrement(1) * 2;
							scrollBar.setValue(iValue);
						}
					}
				}
			}
		}
	}

	/**
	 * 根据m_htEnableEditColumns的设置，判断指定的单元格可以否修改。
	 */
	public boolean isCellEditable(int row, int column) {
		String columnName = getColumnName(column);
		// The lookup is by column name, so the row plays no part; only a stored "true", in any
		// letter case, allows editing.
		String columnCell = (String) m_htEnableEditColumns.get(columnName);
		if (columnCell == null) {
			return false;
		} else {
			if (columnCell.equalsIgnoreCase("true")) {
				return true;
			} else if (columnCell.equalsIgnoreCase("false")) {
				return false;
			} else {
				return false;
			}
		}
	}

	/**
	 * 设置可以修改的列的名称，所有修改ColumnCell是true
	 */
	public void setEnableEditColumns(Vector columnNames) {
		// Entries accumulate across calls, because nothing is removed, so names passed earlier
		// stay editable.
		for (int i = 0; i < columnNames.size(); i++) {
			m_htEnableEditColumns.put(columnNames.get(i), "true");
		}
	}

	/**
	 * set renderer for every column
	 */
	public void setTableCellRender(TableCellRenderer tcr) {
		int iColumnCount = this.getColumnCount();
		for (int iColumnindex = 0; iColumnindex < iColumnCount; iColumnindex++) {
			String strColumnNames = getColumnName(iColumnindex);
			TableColumn oColumn = this.getColumn(strColumnNames);
			// A null renderer leaves every column's existing renderer unchanged.
			if (tcr != null) {
				oColumn.setCellRenderer(tcr);
			}
		}

	}

	public void setInvisibleColumns(Object[] strings) {
		// The array is stored before any removal, so getInvisibleColumns reports it even if the
		// loop fails part way.
		m_strInvisibleColumns = strings;
		if (strings != null) {
			int iLength = strings.length;

			/* if the length of the strings is 0, return */
			if (iLength == 0) {
				return;
			}

			for (int iRowIndex = 0; iRowIndex < iLength; iRowIndex++) {
				// Each identifier must still be in the column model, because JTable.getColumn
				// throws IllegalArgumentException otherwise; removed columns leave the view but
				// stay in the data model, and a later call does not restore them.
				TableColumn oColumn = this.getColumn(strings[iRowIndex]);
				this.removeColumn(oColumn);
			}
		}
	}

	public void setInvisibleColumns(Vector strings) {
		setInvisibleColumns(strings.toArray());
	}

	public Object[] getInvisibleColumns() {
		return m_strInvisibleColumns;
	}

	/**
	 * new table with scroll
	 */

	public static JScrollPane getInstanceWithWrapper() {
		// Builds a JExtendTable rather than a JDataTable and wraps it in a new scroll pane.
		JExtendTable oTable = new JExtendTable();
		JScrollPane JscrollPanel = new JScrollPane(oTable);
		return JscrollPanel;
	}

	public void addColumnInterpreter(int columnIndex, ColumnInterpreter interpreter) {
		// The key is a view column index, matching the column argument that prepareRenderer
		// receives; a second call for the same index replaces the earlier interpreter.
		m_ColumnInterpreters.put(new Integer(columnIndex), interpreter);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Object objData = getValueAt(row, column);
		Integer columnLocator = new Integer(column);
		if (m_ColumnInterpreters.containsKey(columnLocator)) {
			ColumnInterpreter interpreter = (ColumnInterpreter) m_ColumnInterpreters.get(columnLocator);
			// A null result falls back to the raw model value, so an interpreter can translate
			// just the values it knows.
			Object objValue = interpreter.interpret(objData);
			if (objValue != null) {
				objData = objValue;
			}
		}

		boolean rowIsSelected = isCellSelected(row, column);
		boolean rowIsAnchor = (selectionModel.getAnchorSelectionIndex() == row);
		boolean colIsAnchor = (columnModel.getSelectionModel().getAnchorSelectionIndex() == column);
		// Follows the JTable focus rule: a cell counts as focused only when it sits at both the
		// row and column selection anchors and the table owns focus.
		boolean hasFocus = (rowIsAnchor && colIsAnchor) && isFocusOwner();

		return renderer.getTableCellRendererComponent(this, objData, rowIsSelected, hasFocus, row, column);
	}

	/**
	 * 处理鼠标的点击
	 *
	 * @param event
	 */
	protected void processMouseEvent(MouseEvent event) {
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			int iIndex = rowAtPoint(event.getPoint());
			if (iIndex != -1) {
				if (!this.isRowSelected(iIndex)) {
					// A press with any button, including a right click, on an unselected row
					// selects just that row before default handling; presses on already selected
					// rows, or with Shift or Ctrl held, leave the selection to the superclass.
					if (!event.isShiftDown() && !event.isControlDown()) {
						this.setRowSelectionInterval(iIndex, iIndex);
					}
				}
			}
		}

		super.processMouseEvent(event);
	}

	/**
	 * 清空列表的所有行
	 */

	public void removeAllRows() {
		// The model must be a MappedTableModel, otherwise the cast throws ClassCastException.
		MappedTableModel model = (MappedTableModel) getModel();
		model.removeAllRows();
	}

	/**
	 * 设置列的宽度
	 *
	 * @param widthes
	 */

	public void setColumnsWidth(int[] widthes) {
		// Widths apply in view column order, so widthes must not be longer than the visible column
		// count; they are preferred widths that AUTO_RESIZE_NEXT_COLUMN can still adjust.
		for (int i = 0; i < widthes.length; i++) {
			String title = getColumnName(i);
			TableColumn column = getColumn(title);
			column.setPreferredWidth(widthes[i]);
		}
	}
}
