// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.event.NotifyListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands every server notification (RCEventManager.addEvent) to the registered listeners, each its own copy. */
public class NotifyManager {
  private static final NotifyManager instance = new NotifyManager();
  private final CopyOnWriteArrayList<NotifyListener> listeners = new CopyOnWriteArrayList<NotifyListener>();

  public static NotifyManager getInstance() {
    return instance;
  }

  public void addNotifyListener(NotifyListener listener) {
    if (listener != null) {
      listeners.addIfAbsent(listener);
    }
  }

  public void removeNotifyListener(NotifyListener listener) {
    listeners.remove(listener);
  }

  public void fireNotify(ObjService notify) {
    for (NotifyListener listener : listeners) {
      try {
        listener.onNotify((ObjService) notify.clone());
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
