// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.event;

public interface SelectionListener {
  void onSelectionChanged(SelectionEvent e);
}
