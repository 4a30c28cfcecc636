// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import com.velsano.nms.util.ne.util.ElementLocalizer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/** The picture of a chassis: its image (or a grey box) with ports, lamps and cards placed on it. */
public class ChassisBox extends Element {
  protected ElementLocalizer m_Localizer;

  public ChassisBox(String name) {
    setName(name);
    setLayout(null);
    setBackground(Color.gray);
  }

  /** The unscaled size: the image's, or one that holds the children. */
  public Dimension getOriginSize() {
    return getImage() != null ? super.getOriginSize() : Pictures.childrenSize(this, 200, 80);
  }

  public Dimension getPreferredSize() {
    return isPreferredSizeSet() ? super.getPreferredSize() : getOriginSize();
  }

  protected void paintComponent(Graphics g) {
    if (getImage() == null) {
      Pictures.paintBox(this, g);
    }
    super.paintComponent(g);
  }
}
