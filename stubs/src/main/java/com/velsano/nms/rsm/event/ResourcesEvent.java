// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.rsm.event;

import com.velsano.nms.platform.cnet.ObjService;

/** A resource change: type ("card", "slot", ...), operation ("propertychanged", ...) and the entity. */
public class ResourcesEvent {
  private final String type;
  private final String operation;
  private ObjService entity;

  public ResourcesEvent(String type, String operation) {
    this.type = type;
    this.operation = operation;
  }

  public String getType() {
    return type;
  }

  public String getOperation() {
    return operation;
  }

  public ObjService getEntity() {
    return entity;
  }

  public void setEntity(ObjService entity) {
    this.entity = entity;
  }
}
