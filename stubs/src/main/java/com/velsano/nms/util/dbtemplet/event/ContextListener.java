// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.dbtemplet.event;

import java.util.EventListener;

/** Told when the selection of a ManagementView changes. */
public interface ContextListener extends EventListener {
  void onContextChanged(ContextEvent event);
}
