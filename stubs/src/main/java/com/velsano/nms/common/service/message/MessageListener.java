// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.common.service.message;

/** Receives the server messages of the topics it registered for (ServerManager.registerMessageListener). */
public interface MessageListener {
  void OnMessage(BroadMessage msg);
}
