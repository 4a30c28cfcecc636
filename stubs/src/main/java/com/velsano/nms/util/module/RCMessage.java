// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.module;

/** The request the host hands to an RCCommand: command line, user and parameters. */
public class RCMessage {
  private String module;
  private final String commandLine;
  private final String user;
  private final Object message;

  public RCMessage(String module, String commandLine, String user, Object message) {
    this.module = module;
    this.commandLine = commandLine == null ? "" : commandLine;
    this.user = user;
    this.message = message;
  }

  public String getCommandLine() {
    return commandLine;
  }

  public Object getMessage() {
    return message;
  }

  public void setModule(String module) {
    this.module = module;
  }

}
