// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;

/** Topology helpers. */
public class TopoUtilities {
  /** Sends a notify message to all clients through the server. */
  public static void broadcastMessage(ObjService message) {
    ServerManager.getInstance().broadcastMessage(message);
  }
}
