// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.export;

import java.awt.Color;
import java.awt.Font;

/** The font and colours of an exported cell; a null colour means the default. */
public class CellRenderProperty {
  private Font font = new Font("Dialog", Font.PLAIN, 10);
  private Color foreground;
  private Color background;

  public Font getFont() {
    return font;
  }

  public Color getForeground() {
    return foreground;
  }

  public Color getBackground() {
    return background;
  }
}
