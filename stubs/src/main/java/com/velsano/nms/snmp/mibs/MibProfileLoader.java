// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp.mibs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/** Finds MIB profiles (.rmp) and profile directories on the classpath or, failing that, on disk. */
public class MibProfileLoader {
  private final String base;

  public MibProfileLoader(String base) {
    this.base = base;
  }

  /** The URL of a classpath resource or file (a directory name may end in '/'), or null if absent. */
  public URL getURL(String name) {
    if (name == null || name.isEmpty()) {
      return null;
    }
    String res = name.replace('\\', '/');
    while (res.startsWith("/")) {
      res = res.substring(1);
    }
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    URL url = cl == null ? null : cl.getResource(res);
    if (url == null) {
      url = MibProfileLoader.class.getClassLoader().getResource(res);
    }
    if (url == null) {
      File f = new File(name);
      if (f.exists()) {
        try {
          url = f.toURI().toURL();
        } catch (MalformedURLException e) {
          url = null;
        }
      }
    }
    return url;
  }

  public String toString() {
    return "MibProfileLoader[" + base + "]";
  }
}
