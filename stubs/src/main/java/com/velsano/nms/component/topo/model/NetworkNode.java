// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

/** A node symbol of the topology map; its properties are its rcsymbol row. */
public class NetworkNode {
  private final ObjService properties;

  public NetworkNode(ObjService properties) {
    this.properties = properties;
  }

  public String getObjectType() {
    return properties.getStringValue("objecttype");
  }

  public ObjService getProperties() {
    return properties;
  }
}
