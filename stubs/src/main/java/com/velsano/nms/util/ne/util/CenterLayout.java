// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Places each child at its current size in the centre of the container (never above/left of 0). */
public class CenterLayout implements LayoutManager {
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  private static Dimension sizeOf(Component c) {
    Dimension d = c.getSize();
    return d.width > 0 && d.height > 0 ? d : c.getPreferredSize();
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0;
    int h = 0;
    for (Component c : parent.getComponents()) {
      Dimension d = sizeOf(c);
      w = Math.max(w, d.width);
      h = Math.max(h, d.height);
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int aw = parent.getWidth() - in.left - in.right;
    int ah = parent.getHeight() - in.top - in.bottom;
    for (Component c : parent.getComponents()) {
      Dimension d = sizeOf(c);
      c.setBounds(in.left + Math.max(0, (aw - d.width) / 2), in.top + Math.max(0, (ah - d.height) / 2),
          d.width, d.height);
    }
  }
}
