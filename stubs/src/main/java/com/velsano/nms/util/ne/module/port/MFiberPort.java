// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.module.port;

import com.velsano.nms.util.ne.graphic.Port;
import java.awt.Color;
import java.awt.Graphics;

/** A duplex fibre socket: two round ferrules, side by side or stacked (direction 34, 22, 23). */
public class MFiberPort extends Port {
  public MFiberPort() {
    setSize(20, 12);
  }

  public MFiberPort(int direction) {
    this();
    setDirection(direction);
  }

  protected void paintFace(Graphics g, int w, int h) {
    g.setColor(Color.black);
    int d = getDirection();
    if (d == 34 || d == 22 || d == 23) {
      int r = Math.max(2, Math.min(w, h / 2) - 4);
      g.drawOval((w - r) / 2, h / 4 - r / 2, r, r);
      g.drawOval((w - r) / 2, 3 * h / 4 - r / 2, r, r);
    } else {
      int r = Math.max(2, Math.min(w / 2, h) - 4);
      g.drawOval(w / 4 - r / 2, (h - r) / 2, r, r);
      g.drawOval(3 * w / 4 - r / 2, (h - r) / 2, r, r);
    }
  }
}
