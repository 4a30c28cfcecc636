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

  public static void debug(Object data) {
    if (debug()) {
      System.out.println(data);
    }
  }

  /** A classpath resource, else a file path, as a URL (null when neither exists). */
  public static java.net.URL getURL(String path) {
    java.net.URL url = ServerUtilities.class.getClassLoader().getResource(path);
    if (url == null && new java.io.File(path).exists()) {
      try {
        url = new java.io.File(path).toURI().toURL();
      } catch (java.net.MalformedURLException e) {
        return null;
      }
    }
    return url;
  }

  public static void debug(Exception e) {
    if (debug()) {
      e.printStackTrace();
    }
  }
}
