// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.event;

import java.util.EventObject;

/** A popup request on a component at (x, y). */
public class PopupEvent extends EventObject {
  private final int x;
  private final int y;

  public PopupEvent(Object source, int x, int y) {
    super(source);
    this.x = x;
    this.y = y;
  }

  /** A popup request of the given type on a node (data, may be null) of the source. */
  public PopupEvent(Object source, int type, Object data) {
    this(source, 0, 0);
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
