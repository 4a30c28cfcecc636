// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/** The picture of a card in a slot: its image (or a plain panel) with its ports and lamps. */
public class Card extends Element {
  private Port[] ports = new Port[0];

  public Card(String name) {
    setName(name);
    setLayout(null);
    setBackground(Color.lightGray);
  }

  public void setPortCount(int count) {
    Port[] resized = new Port[Math.max(0, count)];
    System.arraycopy(ports, 0, resized, 0, Math.min(ports.length, resized.length));
    ports = resized;
  }

  /** Records the port at that index (the port is placed on the card by its owner). */
  public void setPortAt(int index, Port port) {
    if (index >= ports.length) {
      setPortCount(index + 1);
    }
    ports[index] = port;
  }

  public Dimension getPreferredSize() {
    return isPreferredSizeSet() ? super.getPreferredSize()
        : getImage() != null ? getOriginSize() : Pictures.childrenSize(this, 40, 20);
  }

  /** A card without an image gets a size that holds its ports and lamps. */
  public void addNotify() {
    super.addNotify();
    if (getWidth() == 0 || getHeight() == 0) {
      setSize(getPreferredSize());
    }
  }

  protected void paintComponent(Graphics g) {
    if (getImage() == null) {
      Pictures.paintBox(this, g);
    }
    super.paintComponent(g);
  }
}
