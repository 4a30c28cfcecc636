// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Resource bundles of the host: a module name is a bundle base name on the classpath. */
public class ResourceManager {
  public static ResourceBundle getModuleRB(String module) {
    try {
      return ResourceBundle.getBundle(module, getLocale());
    } catch (MissingResourceException e) {
      return null;
    }
  }

  public static Locale getLocale() {
    return Locale.getDefault();
  }
}
