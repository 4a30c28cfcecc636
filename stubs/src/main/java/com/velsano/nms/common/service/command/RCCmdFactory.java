// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.common.service.command;

/** Creates the remote command objects (customer commands etc.); they run in this JVM. */
public class RCCmdFactory {
  public Object getRemoteCmdObject(Class cmdClass)
      throws ChannelConnectFailException, FailedCreateRemoteCmdException {
    try {
      return cmdClass.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new FailedCreateRemoteCmdException("cannot create " + cmdClass.getName(), e);
    }
  }
}
