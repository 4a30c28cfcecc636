// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

/** Sets the look of an element from its source object; by default its label is the source's text. */
public class NodeRenderer {
  public void render(Object source, Element element) {
    element.setLabel(String.valueOf(source));
  }
}
