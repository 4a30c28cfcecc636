// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import com.velsano.nms.util.ne.graphic.Element;

/** Keeps the selected element of a scene: one element at a time is marked selected. */
public class ElementSelector {
  private Element selected;

  public void select(Element element) {
    if (selected != null && selected != element) {
      selected.setSelected(false);
    }
    selected = element;
    if (element != null) {
      element.setSelected(true);
    }
  }
}
