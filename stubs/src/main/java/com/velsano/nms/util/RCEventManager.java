// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import com.velsano.nms.platform.client.NotifyManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The server's event bus. addEvent queues the event; one dispatcher thread hands each event, in
 * order, to the client listeners of its "topic" (ServerManager.registerMessageListener) and to the
 * NotifyManager listeners.
 */
public class RCEventManager {
  private static final RCEventManager instance = new RCEventManager();
  private final LinkedBlockingQueue<ObjService> queue = new LinkedBlockingQueue<ObjService>();

  private RCEventManager() {
    Thread dispatcher = new Thread("RCEventManager") {
      public void run() {
        while (true) {
          try {
            ObjService event = queue.take();
            ServerManager.getInstance().deliver(event);
            NotifyManager.getInstance().fireNotify(event);
          } catch (InterruptedException e) {
            return;
          } catch (Throwable e) {
            ServerUtilities.debug(e.toString());
          }
        }
      }
    };
    dispatcher.setDaemon(true);
    dispatcher.start();
  }

  public static RCEventManager getInstance() {
    return instance;
  }

  public void addEvent(ObjService event) {
    if (event != null) {
      queue.add(event);
    }
  }
}
