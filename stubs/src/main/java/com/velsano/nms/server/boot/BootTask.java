// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.server.boot;

/** A task the server runs once at start-up. */
public interface BootTask {
  boolean execute();
}
