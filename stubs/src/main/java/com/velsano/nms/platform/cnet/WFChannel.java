// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.cnet;

import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A command channel to the server. The server runs in this JVM: claimFunction creates the named
 * RCCommand, runs execute(RCMessage, channel name) and returns its result. Parameters and result
 * are passed as copies, as they would be over the wire.
 */
public class WFChannel {
  private final String name;
  private boolean connected = true;

  public WFChannel(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isConnected() {
    return connected;
  }

  public static void freeChannel(WFChannel channel) {
    if (channel != null) {
      channel.connected = false;
    }
  }

  public ObjService claimFunction(String commandClass, String command, String user, ObjService params) {
    try {
      RCCommand cmd = (RCCommand) Class.forName(commandClass).getDeclaredConstructor().newInstance();
      RCMessage msg = new RCMessage(commandClass, command, user, copy(params));
      Object result = cmd.execute(msg, name);
      if (result instanceof ObjService) {
        return (ObjService) copy(result);
      }
      ObjService os = new ObjService();
      os.setValue("ErrCode", result == null ? "1" : "0");
      if (result != null) {
        os.setValue("Result", result);
      }
      return os;
    } catch (Throwable e) {
      ObjService os = new ObjService();
      os.setValue("ErrCode", "1");
      os.setValue("ErrDesc", "Command " + commandClass + " [" + command + "] failed: " + e);
      return os;
    }
  }

  /** A serialized copy, or the object itself when it holds something not serializable. */
  static Object copy(Object o) {
    if (o == null) {
      return null;
    }
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(o);
      out.close();
      return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    } catch (Exception e) {
      return o;
    }
  }

  static ObjService copy(ObjService o) {
    return (ObjService) copy((Object) o);
  }
}
