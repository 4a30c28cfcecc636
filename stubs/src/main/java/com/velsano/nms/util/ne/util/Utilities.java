// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import com.velsano.nms.util.ne.graphic.Element;

import java.awt.Component;
import java.awt.Container;

/** Helpers for NE pictures. */
public class Utilities {
  /** Deselects every element inside the container (at any depth). */
  public static void clearAllSelection(Container container) {
    for (Component child : container.getComponents()) {
      if (child instanceof Element) {
        ((Element) child).setSelected(false);
      }
      if (child instanceof Container) {
        clearAllSelection((Container) child);
      }
    }
    container.repaint();
  }
}
