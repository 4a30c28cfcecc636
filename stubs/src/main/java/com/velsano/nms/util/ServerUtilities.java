// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

/** Debug output of the host, on when the system property "debug" is true. */
public class ServerUtilities {
  public static boolean debug() {
    return Boolean.getBoolean("debug");
  }

  public static void debug(String message) {
    if (debug()) {
      System.out.println(message);
    }
  }

  public static void debug(Exception e) {
    if (debug()) {
      e.printStackTrace();
    }
  }
}
