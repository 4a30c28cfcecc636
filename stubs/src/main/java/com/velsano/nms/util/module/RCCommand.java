// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.module;

/** A server command: the host creates it by class name and runs execute(RCMessage, context). */
public interface RCCommand {
  Object execute(Object message, Object context);

  Object undo(Object message, Object context);
}
