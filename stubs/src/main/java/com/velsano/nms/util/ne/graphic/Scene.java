// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import com.velsano.nms.util.ne.event.ClickEvent;
import com.velsano.nms.util.ne.event.ClickListener;
import com.velsano.nms.util.ne.event.PopupEvent;
import com.velsano.nms.util.ne.event.SelectionEvent;
import com.velsano.nms.util.ne.event.SelectionListener;
import com.velsano.nms.util.ne.util.ElementSelector;
import com.velsano.nms.util.ne.util.PopupMenuFactory;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The drawing area of an NE browser. A click on an element selects it and tells the selection and
 * click listeners (ClickEvent type 1 = double click); a right click asks the popup menu factory for
 * the element's menu. scaleScene zooms every element.
 */
public class Scene extends JPanel {
  private static final String ORIGIN = "Scene.origin";
  private final Vector selectionListeners = new Vector();
  private final Vector clickListeners = new Vector();
  private ElementSelector selector;
  private PopupMenuFactory popupFactory;
  private int selectionMode;
  private boolean interactive = true;
  private double scale = 1.0;

  private final AWTEventListener mouse = new AWTEventListener() {
    public void eventDispatched(AWTEvent event) {
      MouseEvent e = (MouseEvent) event;
      Component c = e.getComponent();
      if (c != null && (c == Scene.this || SwingUtilities.isDescendingFrom(c, Scene.this))) {
        handle(e);
      }
    }
  };

  public Scene() {
    super(null);
    setBackground(Color.white);
    // mouse events then go to the scene (or an element under it), not to the scroll pane around it
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public void addNotify() {
    super.addNotify();
    Toolkit.getDefaultToolkit().addAWTEventListener(mouse, AWTEvent.MOUSE_EVENT_MASK);
  }

  public void removeNotify() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(mouse);
    super.removeNotify();
  }

  public void setupElementSelector(ElementSelector selector) {
    this.selector = selector;
  }

  public void setSelectionMode(int mode) {
    selectionMode = mode;
  }

  public void setPopupMenuFactory(PopupMenuFactory factory) {
    popupFactory = factory;
  }

  public void addSelectionListener(SelectionListener l) {
    if (l != null && !selectionListeners.contains(l)) {
      selectionListeners.add(l);
    }
  }

  public void removeSelectionListener(SelectionListener l) {
    selectionListeners.remove(l);
  }

  public void addClickListener(ClickListener l) {
    if (l != null && !clickListeners.contains(l)) {
      clickListeners.add(l);
    }
  }

  public void removeClickListener(ClickListener l) {
    clickListeners.remove(l);
  }

  /** When off, clicks no longer select elements (popup menus still work). */
  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
  }

  public double getCurrentScale() {
    return scale;
  }

  /** Zooms every element: its unscaled bounds times the factor. */
  public void scaleScene(double factor) {
    if (factor <= 0) {
      return;
    }
    scaleChildren(this, factor, false);
    scale = factor;
    revalidate();
    repaint();
  }

  /** Elements added after a zoom get the current zoom too. */
  public void doLayout() {
    if (scale != 1.0) {
      scaleChildren(this, scale, false);
    }
    super.doLayout();
  }

  /**
   * An element new to the scene and all it holds were placed by their owners at unscaled positions;
   * other new children (badges put on an element already shown) at scaled ones.
   */
  private void scaleChildren(Container parent, double factor, boolean newParent) {
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (!(c instanceof JComponent)) {
        continue;
      }
      JComponent jc = (JComponent) c;
      Rectangle origin = (Rectangle) jc.getClientProperty(ORIGIN);
      boolean isNew = origin == null && (newParent || jc instanceof Element);
      if (origin == null) {
        Rectangle b = jc.getBounds();
        if (b.width == 0 || b.height == 0) {
          b.setSize(jc.getPreferredSize());
        }
        double s = isNew ? 1.0 : scale;
        origin = new Rectangle((int) Math.round(b.x / s), (int) Math.round(b.y / s),
            (int) Math.round(b.width / s), (int) Math.round(b.height / s));
        jc.putClientProperty(ORIGIN, origin);
      }
      jc.setBounds((int) Math.round(origin.x * factor), (int) Math.round(origin.y * factor),
          (int) Math.round(origin.width * factor), (int) Math.round(origin.height * factor));
      scaleChildren(jc, factor, isNew);
    }
  }

  /** The innermost element under the event, or null. */
  private Element elementAt(MouseEvent e) {
    Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
    Component c = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
    while (c != null && c != this && !(c instanceof Element)) {
      c = c.getParent();
    }
    return c instanceof Element ? (Element) c : null;
  }

  private void handle(MouseEvent e) {
    Element element = elementAt(e);
    if (element == null) {
      return;
    }
    Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), element);
    if (e.isPopupTrigger()) {
      if (popupFactory != null) {
        JPopupMenu menu = popupFactory.setupPopupMenu(new PopupEvent(element, p.x, p.y));
        if (menu != null && !menu.isVisible()) {
          menu.show(element, p.x, p.y);
        }
      }
      return;
    }
    if (e.getID() != MouseEvent.MOUSE_CLICKED || !SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    if (interactive && element.isSelectable()) {
      if (selector != null) {
        selector.select(element);
      }
      SelectionEvent se = new SelectionEvent(element);
      Object[] all = selectionListeners.toArray();
      for (int i = 0; i < all.length; i++) {
        ((SelectionListener) all[i]).onSelectionChanged(se);
      }
    }
    ClickEvent ce = new ClickEvent(element, e.getClickCount() >= 2 ? 1 : 0);
    Object[] all = clickListeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((ClickListener) all[i]).onClicked(ce);
    }
  }
}
