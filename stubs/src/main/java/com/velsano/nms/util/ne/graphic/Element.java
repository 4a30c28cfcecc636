// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import javax.swing.JComponent;

/** A graphic element of an NE picture; its type selects its popup menu. */
public class Element extends JComponent {
  private int type;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
