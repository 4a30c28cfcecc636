// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

/** Conversions and quarter-turn rotations of images. */
public class BufferedImageTool {
  /** A drawable ARGB copy of the image. */
  public static BufferedImage toBufferedImage(Image image) {
    Image loaded = new ImageIcon(image).getImage();
    int w = Math.max(1, loaded.getWidth(null));
    int h = Math.max(1, loaded.getHeight(null));
    BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = copy.createGraphics();
    g.drawImage(loaded, 0, 0, null);
    g.dispose();
    return copy;
  }

  public static Image toImage(BufferedImage image) {
    return image;
  }

  /**
   * The image turned clockwise by a multiple of 90 degrees; width and height swap for 90 and 270.
   * A non-null background fills the new image first.
   */
  public static BufferedImage rotateJ2D(BufferedImage image, int degree, Color background) {
    int quarter = ((degree / 90) % 4 + 4) % 4;
    int w = image.getWidth();
    int h = image.getHeight();
    boolean swap = quarter % 2 == 1;
    BufferedImage turned = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = turned.createGraphics();
    if (background != null) {
      g.setColor(background);
      g.fillRect(0, 0, turned.getWidth(), turned.getHeight());
    }
    g.translate(turned.getWidth() / 2.0, turned.getHeight() / 2.0);
    g.rotate(Math.toRadians(quarter * 90));
    g.drawImage(image, -w / 2, -h / 2, null);
    g.dispose();
    return turned;
  }
}
