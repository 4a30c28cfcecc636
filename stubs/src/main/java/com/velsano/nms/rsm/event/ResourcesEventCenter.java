// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.rsm.event;

import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Publishes resource events on the host's event bus as notify{topic=resource, type, operation,
 * source=rsm} messages that carry the entity.
 */
public class ResourcesEventCenter {
  private static ResourcesEventCenter instance;
  private final String server;
  private final int port;

  private ResourcesEventCenter(String server, int port) {
    this.server = server;
    this.port = port;
  }

  /** The centre bound to the given event server (one per client). */
  public static synchronized ResourcesEventCenter getInstance(String server, int port) {
    if (instance == null || !instance.server.equals(server) || instance.port != port) {
      instance = new ResourcesEventCenter(server, port);
    }
    return instance;
  }

  public void publishEvent(ResourcesEvent event) {
    ObjService msg = new ObjService("notify");
    msg.setValue("topic", "resource");
    msg.setValue("type", event.getType());
    msg.setValue("operation", event.getOperation());
    msg.setValue("source", "rsm");
    if (event.getEntity() != null) {
      msg.addContainedObject((ObjService) event.getEntity().clone());
    }
    ServerManager.getInstance().broadcastMessage(msg);
  }
}
