// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo;

import com.velsano.nms.platform.cnet.ObjService;

/** Topology settings (attribute name to value); "isBroadcastEnable" defaults to true. */
public class TopoSettings extends ObjService {
  public TopoSettings() {
    super("TopoSettings");
    setValue("isBroadcastEnable", System.getProperty("topo.isBroadcastEnable", "true"));
  }

  public boolean getBooleanValue(String key) {
    return "true".equalsIgnoreCase(getStringValue(key).trim());
  }
}
