// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import javax.swing.JComponent;

/** For chassis and cards that have no picture: a size that holds the children, a plain box. */
final class Pictures {
  private Pictures() {
  }

  static Dimension childrenSize(JComponent c, int minW, int minH) {
    Rectangle all = new Rectangle(0, 0, minW, minH);
    for (int i = 0; i < c.getComponentCount(); i++) {
      all = all.union(c.getComponent(i).getBounds());
    }
    return new Dimension(all.width + 4, all.height + 4);
  }

  static void paintBox(JComponent c, Graphics g) {
    g.setColor(c.getBackground() == null ? Color.gray : c.getBackground());
    g.fill3DRect(0, 0, c.getWidth(), c.getHeight(), true);
    g.setColor(Color.darkGray);
    g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
  }
}
