// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import com.velsano.nms.util.ne.graphic.Element;

/** Places the element that goes into a container position (slot or port index). */
public interface ElementLocalizer {
  void localizeElement(int index, Element element);
}
