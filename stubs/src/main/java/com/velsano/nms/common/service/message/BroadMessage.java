// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.common.service.message;

import com.velsano.nms.platform.cnet.ObjService;

/** A message broadcast by the server: wraps the event object it was raised with. */
public class BroadMessage {
  private final ObjService event;

  public BroadMessage(ObjService event) {
    this.event = event;
  }

  public ObjService getOriginalEventObj() {
    return event;
  }
}
