// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import java.awt.Component;
import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Row numbers (1, 2, ...) beside a table, for a scroll pane's row header. */
public class JTableRowHeader extends JList {
  private final JTable table;

  public JTableRowHeader(final JTable table) {
    this.table = table;
    setModel(new AbstractListModel() {
      public int getSize() {
        return table.getRowCount();
      }

      public Object getElementAt(int i) {
        return String.valueOf(i + 1);
      }
    });
    setFixedCellWidth(40);
    setCellRenderer(new ListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
          boolean selected, boolean focus) {
        JLabel label = new JLabel(String.valueOf(value), JLabel.CENTER);
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        label.setPreferredSize(new java.awt.Dimension(40, JTableRowHeader.this.table.getRowHeight()));
        return label;
      }
    });
    table.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        revalidate();
        repaint();
      }
    });
  }

  /** The component for the scroll pane's upper left corner. */
  public JComponent getRowHeaderConner() {
    return new JLabel();
  }
}
