// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.dbtemplet.event;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.EventObject;

/** Carries the selected records (children of class "") of a ManagementView. */
public class ContextEvent extends EventObject {
  private final ObjService param;

  public ContextEvent(Object source, ObjService param) {
    super(source);
    this.param = param;
  }

  public ObjService getParam() {
    return param;
  }
}
