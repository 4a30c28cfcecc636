// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.common.service.message.BroadMessage;
import com.velsano.nms.common.service.message.MessageListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.RCEventManager;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The client's link to the server, which runs in this JVM: command channels, commands, messages. */
public class ServerManager {
  private static final ServerManager instance = new ServerManager();
  private final Hashtable<String, CopyOnWriteArrayList<MessageListener>> listeners =
      new Hashtable<String, CopyOnWriteArrayList<MessageListener>>();
  private final RCCmdFactory commandFactory = new RCCmdFactory();

  public static ServerManager getInstance() {
    return instance;
  }

  public WFChannel createCommandChannel(String channel) {
    return new WFChannel(channel);
  }

  public RCCmdFactory getCommandFactory() {
    return commandFactory;
  }

  public synchronized void registerMessageListener(String topic, MessageListener listener) {
    CopyOnWriteArrayList<MessageListener> list = listeners.get(topic);
    if (list == null) {
      list = new CopyOnWriteArrayList<MessageListener>();
      listeners.put(topic, list);
    }
    list.addIfAbsent(listener);
  }

  public synchronized void removeMessageListener(String topic, MessageListener listener) {
    CopyOnWriteArrayList<MessageListener> list = listeners.get(topic);
    if (list != null) {
      list.remove(listener);
    }
  }

  /** Sends a message to the server, which broadcasts it to all clients. */
  public void broadcastMessage(ObjService message) {
    RCEventManager.getInstance().addEvent(message);
  }

  /** Called by the server's event bus: hands each listener of the event's topic its own copy. */
  public void deliver(ObjService event) {
    CopyOnWriteArrayList<MessageListener> list = listeners.get(event.getStringValue("topic"));
    if (list == null) {
      return;
    }
    for (MessageListener listener : list) {
      try {
        listener.OnMessage(new BroadMessage((ObjService) event.clone()));
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public String getEventServer() {
    return System.getProperty("ems.event.server", "127.0.0.1");
  }

  public int getEventPort() {
    return Integer.getInteger("ems.event.port", 9099).intValue();
  }
}
