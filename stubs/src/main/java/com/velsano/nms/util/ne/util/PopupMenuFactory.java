// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.util;

import com.velsano.nms.util.ne.event.PopupEvent;
import javax.swing.JPopupMenu;

public interface PopupMenuFactory {
  JPopupMenu setupPopupMenu(PopupEvent e);
}
