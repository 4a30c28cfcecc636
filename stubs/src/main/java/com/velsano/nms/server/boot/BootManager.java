// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.server.boot;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The server's start: runs, once, the BootTasks registered by the modules on the classpath, each named
 * (one class a line) in META-INF/services/com.velsano.nms.server.boot.BootTask.
 */
public class BootManager {
  private static boolean booted;

  /** Runs each registered BootTask; returns how many failed. Later calls do nothing. */
  public static synchronized int boot() {
    if (booted) {
      return 0;
    }
    booted = true;
    int failed = 0;
    Iterator<BootTask> tasks = ServiceLoader.load(BootTask.class).iterator();
    while (true) {
      try {
        if (!tasks.hasNext()) {
          break;
        }
        BootTask task = tasks.next();
        if (!task.execute()) {
          failed++;
          System.err.println("boot task failed: " + task.getClass().getName());
        }
      } catch (Throwable e) {
        failed++;
        System.err.println("boot task failed: " + e);
      }
    }
    return failed;
  }

  public static void main(String[] args) {
    boot();
  }
}
