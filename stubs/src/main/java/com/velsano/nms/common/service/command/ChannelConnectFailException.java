// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.common.service.command;

public class ChannelConnectFailException extends Exception {
  public ChannelConnectFailException(String message, Throwable cause) {
    super(message, cause);
  }
}
