// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

/** An element that holds numbered ports. */
public interface PortContainer {
  int getPortCount();

  Port getPortAt(int index);

  void setPortAt(int index, Port port);
}
