// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.event;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
  public SelectionEvent(Object source) {
    super(source);
  }
}
