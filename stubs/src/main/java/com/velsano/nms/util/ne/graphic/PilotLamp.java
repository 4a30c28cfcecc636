// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;

/**
 * A status lamp. Status codes: 10 yellow, 12 red, 18 green, 19 grey; 51/52/53 green on/off/wink,
 * 54/55/56 red on/off/wink, 57/58/59 yellow on/off/wink. A winking lamp blinks twice a second.
 */
public class PilotLamp extends Element {
  private int status = 19;
  private int placement = -1;
  private boolean lit = true;
  private Timer blink;

  public PilotLamp() {
    setSize(8, 8);
  }

  public void setStatus(int status) {
    this.status = status;
    boolean wink = status == 53 || status == 56 || status == 59;
    if (wink && blink == null) {
      blink = new Timer(500, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          lit = !lit;
          repaint();
        }
      });
      blink.start();
    } else if (!wink && blink != null) {
      blink.stop();
      blink = null;
    }
    lit = true;
    repaint();
  }

  public int getStatus() {
    return status;
  }

  public void setPlacement(int placement) {
    this.placement = placement;
  }

  /** The colour the lamp shows now. */
  protected Color getLampColor() {
    switch (status) {
      case 12: case 54: case 56:
        return lit ? Color.red : Color.darkGray;
      case 55:
        return new Color(96, 0, 0);
      case 18: case 51: case 53:
        return lit ? Color.green : Color.darkGray;
      case 52:
        return new Color(0, 80, 0);
      case 10: case 57: case 59:
        return lit ? Color.yellow : Color.darkGray;
      case 58:
        return new Color(96, 96, 0);
      default:
        return Color.gray;
    }
  }

  public void removeNotify() {
    if (blink != null) {
      blink.stop();
      blink = null;
    }
    super.removeNotify();
  }

  protected void paintComponent(Graphics g) {
    g.setColor(getLampColor());
    g.fillRect(0, 0, getWidth(), getHeight());
  }
}
