// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.dbtemplet.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.event.ContextEvent;
import com.velsano.nms.util.dbtemplet.event.ContextListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A paged view of one DB table, described by a profile on the classpath:
 * {@code <ManagementView module="customer" table="rs_customer" key="CUS_ID" orderBy="CUS_NAME"
 * pageSize="50" title="..."><Column name="CUS_NAME" query="true" items="item.RS_CUSTOMER.X"
 * visible="false"/>...</ManagementView>}. Column titles are the module's "db.TABLE.COLUMN" texts;
 * "items" maps a stored value v to the text "items.v". Rows are read with SilentDBOperator.
 */
public class ManagementView extends JPanel {
  public static final String SELECTION_MODE = "Selection_Mode";

  private String module = "";
  private String table = "";
  private String orderBy = "";
  private String title = "";
  private int pageSize = 50;
  private final Vector<String> names = new Vector<String>();
  private final Vector<String> items = new Vector<String>();
  private final Vector<Boolean> queryable = new Vector<Boolean>();
  private final Vector<Boolean> visible = new Vector<Boolean>();
  private Component owner;
  private String launchType = "MainView_Mode";
  private boolean queryPanelVisible = true;
  private boolean toolBarVisible = true;
  private boolean hintVisible = true;
  private boolean paginationVisible = true;
  private boolean popupMenuVisible = true;
  private boolean mainMenuVisible = true;
  private boolean sortByDB = true;
  private boolean descending;
  private String condition = "";
  private int page;
  private int total;
  private final Vector<ObjService> rows = new Vector<ObjService>();
  private final Vector<ContextListener> listeners = new Vector<ContextListener>();
  private final DefaultTableModel model = new DefaultTableModel() {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  private final JTable jTable = new JTable(model);
  private final JTextField queryField = new JTextField(16);
  private final JLabel hint = new JLabel();
  private final JLabel pagination = new JLabel();

  /** Reads the profile (a classpath resource); owner places the dialog of showInDialog. */
  public void init(String profile, Component owner) {
    this.owner = owner;
    names.clear();
    items.clear();
    queryable.clear();
    visible.clear();
    try {
      InputStream in = ManagementView.class.getClassLoader().getResourceAsStream(profile);
      if (in == null) {
        throw new IllegalArgumentException("profile not found: " + profile);
      }
      Document doc;
      try {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
      } finally {
        in.close();
      }
      org.w3c.dom.Element root = doc.getDocumentElement();
      module = root.getAttribute("module");
      table = root.getAttribute("table");
      orderBy = root.getAttribute("orderBy");
      title = root.getAttribute("title");
      if (root.getAttribute("pageSize").length() > 0) {
        pageSize = Integer.parseInt(root.getAttribute("pageSize"));
      }
      NodeList list = root.getElementsByTagName("Column");
      for (int i = 0; i < list.getLength(); i++) {
        org.w3c.dom.Element column = (org.w3c.dom.Element) list.item(i);
        names.add(column.getAttribute("name"));
        items.add(column.getAttribute("items"));
        queryable.add(Boolean.valueOf("true".equals(column.getAttribute("query"))));
        visible.add(Boolean.valueOf(!"false".equals(column.getAttribute("visible"))));
      }
    } catch (Exception e) {
      System.err.println("ManagementView: " + e);
    }
  }

  public void setLaunchType(String launchType) {
    this.launchType = launchType;
  }

  public void setQueryPanelVisible(boolean b) {
    queryPanelVisible = b;
  }

  public void setToolBarVisible(boolean b) {
    toolBarVisible = b;
  }

  public void setHintVisible(boolean b) {
    hintVisible = b;
  }

  public void setPaginationVisible(boolean b) {
    paginationVisible = b;
  }

  public void setPopupMenuVisible(boolean b) {
    popupMenuVisible = b;
  }

  public void setMainMenuVisible(boolean b) {
    mainMenuVisible = b;
  }

  /** true: a header click re-queries ordered by that column; false: the rows are sorted in the table. */
  public void setSortByDB(boolean b) {
    sortByDB = b;
  }

  public void initView() {
    initView(true);
  }

  /** Builds the view; with load, reads the first page. */
  public void initView(boolean load) {
    removeAll();
    setLayout(new BorderLayout());
    Vector<String> header = new Vector<String>();
    for (String name : names) {
      header.add(ResourceManager.getString(module, "db." + table.toUpperCase() + "." + name));
    }
    model.setColumnIdentifiers(header);
    for (int i = names.size() - 1; i >= 0; i--) {
      if (!visible.get(i).booleanValue()) {
        jTable.removeColumn(jTable.getColumnModel().getColumn(i));
      }
    }
    jTable.setAutoCreateRowSorter(!sortByDB);
    if (sortByDB) {
      jTable.getTableHeader().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          int col = jTable.columnAtPoint(e.getPoint());
          if (col >= 0) {
            String name = names.get(jTable.convertColumnIndexToModel(col));
            descending = name.equals(orderBy) && !descending;
            orderBy = name;
            refreshCurrentPage();
          }
        }
      });
    }
    jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          fireContextChanged();
        }
      }
    });

    JPanel north = new JPanel();
    north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
    if (mainMenuVisible) {
      JMenuBar bar = new JMenuBar();
      JMenu menu = new JMenu(text("label.VIEW"));
      menu.add(item("action.REFRESH", 0));
      menu.add(item("action.PREVIOUS_PAGE", -1));
      menu.add(item("action.NEXT_PAGE", 1));
      bar.add(menu);
      bar.setAlignmentX(LEFT_ALIGNMENT);
      north.add(bar);
    }
    if (toolBarVisible) {
      JToolBar bar = new JToolBar();
      bar.setFloatable(false);
      bar.add(button("action.REFRESH", 0));
      bar.add(button("action.PREVIOUS_PAGE", -1));
      bar.add(button("action.NEXT_PAGE", 1));
      bar.setAlignmentX(LEFT_ALIGNMENT);
      north.add(bar);
    }
    if (queryPanelVisible && queryable.contains(Boolean.TRUE)) {
      JPanel query = new JPanel(new FlowLayout(FlowLayout.LEFT));
      query.add(queryField);
      JButton go = new JButton(text("action.QUERY"));
      ActionListener run = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          page = 0;
          refreshCurrentPage();
        }
      };
      go.addActionListener(run);
      queryField.addActionListener(run);
      query.add(go);
      query.setAlignmentX(LEFT_ALIGNMENT);
      north.add(query);
    }
    add(north, BorderLayout.NORTH);
    add(new JScrollPane(jTable), BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    hint.setVisible(hintVisible);
    pagination.setVisible(paginationVisible);
    south.add(hint, BorderLayout.WEST);
    south.add(pagination, BorderLayout.EAST);
    add(south, BorderLayout.SOUTH);
    if (popupMenuVisible) {
      final JPopupMenu popup = new JPopupMenu();
      popup.add(item("action.REFRESH", 0));
      jTable.setComponentPopupMenu(popup);
    }
    if (SELECTION_MODE.equals(launchType)) {
      jTable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          Window w = SwingUtilities.getWindowAncestor(ManagementView.this);
          if (e.getClickCount() == 2 && w instanceof JExtendDialog) {
            ((JExtendDialog) w).setReturnType(0);
            w.dispose();
          }
        }
      });
    }
    if (load) {
      refreshCurrentPage();
    }
  }

  public JTable getTable() {
    return jTable;
  }

  public void addContextListener(ContextListener listener) {
    listeners.add(listener);
  }

  /** Sets (or, with append, ANDs) the SQL condition on the rows; with refresh, reloads from page 1. */
  public void setQueryConditions(String where, boolean append, boolean refresh) {
    if (append && condition.length() > 0 && where != null && where.length() > 0) {
      condition = "(" + condition + ") AND (" + where + ")";
    } else {
      condition = where == null ? "" : where;
    }
    if (refresh) {
      page = 0;
      refreshCurrentPage();
    }
  }

  /** Reads the current page of rows from the DB and shows them. */
  public void refreshCurrentPage() {
    if (table.length() == 0) {
      return;
    }
    String where = where();
    ObjService count = SilentDBOperator.query("SELECT COUNT(*) AS CNT FROM " + table + where);
    total = first(count) == null ? 0 : first(count).getIntValue("CNT");
    if (paginationVisible && page * pageSize >= total) {
      page = Math.max(0, (total - 1) / pageSize);
    }
    String sql = "SELECT * FROM " + table + where
        + (orderBy.length() > 0 ? " ORDER BY " + orderBy + (descending ? " DESC" : "") : "")
        + (paginationVisible ? " LIMIT " + pageSize + " OFFSET " + page * pageSize : "");
    ObjService result = SilentDBOperator.query(sql);
    rows.clear();
    model.setRowCount(0);
    if ("0".equals(result.getStringValue("ErrCode")) && result.columnSize() > 0) {
      ObjService set = result.objectAt(0, 0);
      for (int i = 0; i < set.objectSize("RowObj"); i++) {
        ObjService row = set.objectAt("RowObj", i);
        rows.add(row);
        Vector<Object> cells = new Vector<Object>();
        for (int c = 0; c < names.size(); c++) {
          String value = row.getStringValue(names.get(c));
          cells.add(items.get(c).length() > 0 && value.length() > 0
              ? ResourceManager.getString(module, items.get(c) + "." + value) : value);
        }
        model.addRow(cells);
      }
    }
    hint.setText(" " + total);
    int pages = Math.max(1, (total + pageSize - 1) / pageSize);
    pagination.setText((page + 1) + "/" + pages + " ");
    fireContextChanged();
  }

  /** The selected rows, each a child of class "" holding all its columns. */
  public ObjService getRecordsBySelections() {
    ObjService result = new ObjService("");
    int[] selected = jTable.getSelectedRows();
    for (int i = 0; i < selected.length; i++) {
      int row = jTable.convertRowIndexToModel(selected[i]);
      if (row < rows.size()) {
        ObjService record = (ObjService) rows.get(row).clone();
        record.setClsName("");
        result.addContainedObject(record);
      }
    }
    return result;
  }

  /** Selects the previous row. */
  public void onBack() {
    moveSelection(-1);
  }

  /** Selects the next row. */
  public void onNext() {
    moveSelection(1);
  }

  /** Shows this view in a dialog with OK/Cancel; its return type is 0 after OK. */
  public JExtendDialog showInDialog(boolean modal) {
    Window window = owner instanceof Window ? (Window) owner
        : owner == null ? null : SwingUtilities.getWindowAncestor(owner);
    final JExtendDialog dlg = new JExtendDialog(window);
    dlg.setTitle(title.length() > 0 ? ResourceManager.getString(module, title) : table);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton(text("action.OK"));
    JButton cancel = new JButton(text("action.CANCEL"));
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dlg.setReturnType(0);
        dlg.dispose();
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dlg.setReturnType(1);
        dlg.dispose();
      }
    });
    buttons.add(ok);
    buttons.add(cancel);
    dlg.getContentPane().setLayout(new BorderLayout());
    dlg.getContentPane().add(this, BorderLayout.CENTER);
    dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
    dlg.setSize(720, 420);
    dlg.setLocationRelativeTo(owner);
    dlg.setModal(modal);
    dlg.setVisible(true);
    return dlg;
  }

  private String where() {
    String where = condition;
    String text = queryField.getText().trim().replace("'", "''");
    if (queryPanelVisible && text.length() > 0) {
      String like = "";
      for (int i = 0; i < names.size(); i++) {
        if (queryable.get(i).booleanValue()) {
          like += (like.length() == 0 ? "" : " OR ") + names.get(i) + " LIKE '%" + text + "%'";
        }
      }
      if (like.length() > 0) {
        where = where.length() == 0 ? like : "(" + where + ") AND (" + like + ")";
      }
    }
    return where.length() == 0 ? "" : " WHERE " + where;
  }

  private static ObjService first(ObjService result) {
    if (!"0".equals(result.getStringValue("ErrCode")) || result.columnSize() == 0
        || result.objectAt(0, 0).objectSize("RowObj") == 0) {
      return null;
    }
    return result.objectAt(0, 0).objectAt("RowObj", 0);
  }

  private void moveSelection(int step) {
    int count = jTable.getRowCount();
    if (count == 0) {
      return;
    }
    int row = Math.max(0, Math.min(count - 1, jTable.getSelectedRow() + step));
    jTable.getSelectionModel().setSelectionInterval(row, row);
    jTable.scrollRectToVisible(jTable.getCellRect(row, 0, true));
  }

  private void fireContextChanged() {
    ContextEvent event = new ContextEvent(this, getRecordsBySelections());
    for (ContextListener listener : new Vector<ContextListener>(listeners)) {
      listener.onContextChanged(event);
    }
  }

  private void go(int step) {
    if (step == 0) {
      refreshCurrentPage();
      return;
    }
    int pages = Math.max(1, (total + pageSize - 1) / pageSize);
    int next = page + step;
    if (next >= 0 && next < pages) {
      page = next;
      refreshCurrentPage();
    }
  }

  private JButton button(String key, final int step) {
    JButton b = new JButton(text(key));
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        go(step);
      }
    });
    return b;
  }

  private JMenuItem item(String key, final int step) {
    JMenuItem m = new JMenuItem(text(key));
    m.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        go(step);
      }
    });
    return m;
  }

  private static String text(String key) {
    return ResourceManager.getString("common", key);
  }
}
