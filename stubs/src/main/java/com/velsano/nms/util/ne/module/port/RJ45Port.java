// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.module.port;

import com.velsano.nms.util.ne.graphic.Port;
import java.awt.Color;
import java.awt.Graphics;

/** An RJ45 socket: a square with its latch notch on the side the direction names. */
public class RJ45Port extends Port {
  public RJ45Port() {
  }

  public RJ45Port(int direction) {
    super(direction);
  }

  protected void paintFace(Graphics g, int w, int h) {
    g.setColor(Color.black);
    int nw = Math.max(2, w / 3);
    int nh = Math.max(2, h / 4);
    switch (getDirection()) {
      case 21:
        g.fillRect((w - nw) / 2, h - nh, nw, nh);
        break;
      case 22:
        g.fillRect(w - nh, (h - nw) / 2, nh, nw);
        break;
      case 23:
        g.fillRect(0, (h - nw) / 2, nh, nw);
        break;
      default:
        g.fillRect((w - nw) / 2, 0, nw, nh);
    }
  }
}
