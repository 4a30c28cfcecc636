// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import java.awt.Image;
import java.net.URL;
import javax.swing.ImageIcon;

/** Loads the pictures of NE views from the classpath (a path such as "com/x/y.png"). */
public class ResourceLocalizer {
  private static URL find(String path) {
    if (path == null || path.trim().equals("")) {
      return null;
    }
    String name = path.trim().startsWith("/") ? path.trim().substring(1) : path.trim();
    return ResourceLocalizer.class.getClassLoader().getResource(name);
  }

  /** The image, fully loaded, or null when there is none. */
  public static Image getImage(String path) {
    URL url = find(path);
    return url == null ? null : new ImageIcon(url).getImage();
  }

  /** The icon, or null when there is none. */
  public static ImageIcon getIcon(String path) {
    URL url = find(path);
    return url == null ? null : new ImageIcon(url);
  }
}
