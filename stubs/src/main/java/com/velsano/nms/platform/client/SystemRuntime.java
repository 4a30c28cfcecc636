// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.util.Hashtable;

/** The host's table of open EMS projects, keyed by EMSIdentifier. */
public class SystemRuntime {
  private static final SystemRuntime instance = new SystemRuntime();
  private final Hashtable projects = new Hashtable();

  public static SystemRuntime getInstance() {
    return instance;
  }

  public void removeEMSProject(Object id) {
    if (id != null) {
      projects.remove(id);
    }
  }
}
