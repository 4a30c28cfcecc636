// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.event;

import com.velsano.nms.platform.cnet.ObjService;

/** Receives every notification the server raises (see NotifyManager). */
public interface NotifyListener {
  void onNotify(ObjService notify);
}
