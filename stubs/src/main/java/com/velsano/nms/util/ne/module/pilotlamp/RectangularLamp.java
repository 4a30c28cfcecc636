// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.module.pilotlamp;

import com.velsano.nms.util.ne.graphic.PilotLamp;
import java.awt.Color;
import java.awt.Graphics;

/** A rectangular lamp. */
public class RectangularLamp extends PilotLamp {
  public RectangularLamp() {
    setSize(10, 6);
  }

  protected void paintComponent(Graphics g) {
    g.setColor(getLampColor());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(Color.black);
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
