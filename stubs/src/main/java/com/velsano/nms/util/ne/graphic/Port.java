// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A port on a chassis or card, coloured by its state (the background). Directions: 20 north,
 * 21 south, 22 east, 23 west, 33 horizontal, 34 vertical.
 */
public class Port extends Element {
  private int direction = 20;
  private Image image;

  public Port() {
    setSize(16, 14);
    setBackground(Color.gray);
  }

  public Port(int direction) {
    this();
    setDirection(direction);
  }

  public void setDirection(int direction) {
    this.direction = direction;
    repaint();
  }

  public int getDirection() {
    return direction;
  }

  public void setImage(Image image) {
    this.image = image;
    repaint();
  }

  public Image getImage() {
    return image;
  }

  public void setBackground(Color color) {
    super.setBackground(color);
    repaint();
  }

  protected void paintComponent(Graphics g) {
    int w = getWidth();
    int h = getHeight();
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);
    if (image != null) {
      g.drawImage(image, 0, 0, w, h, this);
    }
    g.setColor(Color.black);
    g.drawRect(0, 0, w - 1, h - 1);
    paintFace(g, w, h);
  }

  /** The marks of the port kind on top of its colour; none for a plain port. */
  protected void paintFace(Graphics g, int w, int h) {
  }
}
