// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import com.velsano.nms.util.ne.util.BufferedImageTool;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A graphic element of an NE picture; its type selects its popup menu. It paints its image
 * stretched to its size (and its background first when asked to), and a frame when selected.
 */
public class Element extends JComponent {
  private int type;
  private boolean selectable = true;

  public Element() {
  }

  public Element(int type) {
    this.type = type;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  private boolean selected;
  private boolean backgroundPainted;
  private Image image;
  private Object parameter;

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    repaint();
  }

  public void setBackgroundPainted(boolean painted) {
    backgroundPainted = painted;
    repaint();
  }

  /** The picture; a loaded picture also gives the element its size. */
  public void setImage(Image image) {
    this.image = image == null ? null : new ImageIcon(image).getImage();
    if (this.image != null && this.image.getWidth(null) > 0) {
      setSize(this.image.getWidth(null), this.image.getHeight(null));
    }
    repaint();
  }

  public Image getImage() {
    return image;
  }

  /** The unscaled size: the picture's, else the preferred size. */
  public Dimension getOriginSize() {
    return image != null && image.getWidth(null) > 0
        ? new Dimension(image.getWidth(null), image.getHeight(null)) : getPreferredSize();
  }

  /** Turns the element clockwise by a multiple of 90 degrees: picture, size and children. */
  public void rotate(int degree) {
    int quarters = ((degree / 90) % 4 + 4) % 4;
    for (int q = 0; q < quarters; q++) {
      int h = getHeight();
      for (Component c : getComponents()) {
        Rectangle b = c.getBounds();
        c.setBounds(h - b.y - b.height, b.x, b.height, b.width);
      }
      if (image != null) {
        image = BufferedImageTool.rotateJ2D(BufferedImageTool.toBufferedImage(image), 90, null);
      }
      setSize(getHeight(), getWidth());
    }
    repaint();
  }

  /** The object this element stands for (set by its owner). */
  public void setParameter(Object parameter) {
    this.parameter = parameter;
  }

  public Object getParamter() {
    return parameter;
  }

  /** The scene that shows this element, or null. */
  public Scene getScene() {
    return (Scene) SwingUtilities.getAncestorOfClass(Scene.class, this);
  }

  protected void paintComponent(Graphics g) {
    if (backgroundPainted && getBackground() != null) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    if (image != null) {
      g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
  }

  /** Children first, then the selection frame on top. */
  protected void paintChildren(Graphics g) {
    super.paintChildren(g);
    if (selected) {
      g.setColor(Color.blue);
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
    }
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
