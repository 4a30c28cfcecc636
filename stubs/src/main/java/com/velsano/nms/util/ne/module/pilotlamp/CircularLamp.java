// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.module.pilotlamp;

import com.velsano.nms.util.ne.graphic.PilotLamp;
import java.awt.Color;
import java.awt.Graphics;

/** A round lamp. */
public class CircularLamp extends PilotLamp {
  protected void paintComponent(Graphics g) {
    g.setColor(getLampColor());
    g.fillOval(0, 0, getWidth() - 1, getHeight() - 1);
    g.setColor(Color.black);
    g.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
