// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.event;

import java.util.EventObject;

/** A click on a component; type 1 is a double click. */
public class ClickEvent extends EventObject {
  private final int type;

  public ClickEvent(Object source, int type) {
    super(source);
    this.type = type;
  }

  /** A click on a node (data) of the source. */
  public ClickEvent(Object source, int type, Object data) {
    this(source, type);
  }

  public int getType() {
    return type;
  }
}
