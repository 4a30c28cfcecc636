// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.ClickListener;
import com.velsano.nms.util.ne.event.PopupEvent;
import com.velsano.nms.util.ne.event.SelectionEvent;
import com.velsano.nms.util.ne.event.SelectionListener;
import com.velsano.nms.util.ne.util.PopupMenuFactory;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/** A panel showing a Scene in a scroll pane with a BrowserToolBar; subclasses override initView. */
public class NEBrowser extends JPanel implements SelectionListener, ClickListener, PopupMenuFactory {
  protected Scene m_Scene = new Scene();
  protected JToolBar m_ToolBar;

  public NEBrowser() {
    initView(true);
  }

  protected void initView(boolean isToolbarVisible) {
    setLayout(new BorderLayout());
    add(new JScrollPane(m_Scene), BorderLayout.CENTER);
    if (isToolbarVisible) {
      m_ToolBar = new BrowserToolBar(this);
      add(m_ToolBar, BorderLayout.NORTH);
    }
  }

  public Scene getScene() {
    return m_Scene;
  }

  public JToolBar getToolBar() {
    return m_ToolBar;
  }

  /** Moves the toolbar to a BorderLayout side ("North", "South", "East", "West"). */
  public void setToolBarLocation(String location) {
    if (m_ToolBar == null) {
      return;
    }
    remove(m_ToolBar);
    boolean vertical = BorderLayout.WEST.equals(location) || BorderLayout.EAST.equals(location);
    m_ToolBar.setOrientation(vertical ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
    add(m_ToolBar, location);
    revalidate();
  }

  public void onSelectionChanged(SelectionEvent e) {
  }

  public void onClicked(ClickEvent e) {
  }

  public JPopupMenu setupPopupMenu(PopupEvent e) {
    return null;
  }
}
