// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.common.service.command;

public class FailedCreateRemoteCmdException extends Exception {
  public FailedCreateRemoteCmdException(String message, Throwable cause) {
    super(message, cause);
  }
}
