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

  public static ResourceBundle getResourceBundle(String name) {
    return getModuleRB(name);
  }

  /** The bundle's text for the key; the key itself when the bundle or the key is missing. */
  public static String getString(ResourceBundle bundle, String key) {
    try {
      return bundle.getString(key);
    } catch (Exception e) {
      return key;
    }
  }

  /** The module bundle's text for the key; the key itself when missing. */
  public static String getString(String module, String key) {
    return getString(getModuleRB(module), key);
  }

  /** The module bundle's text for the key with {0}, {1}... replaced by the arguments. */
  public static String getString(String module, String key, String[] args) {
    String text = getString(module, key);
    try {
      return java.text.MessageFormat.format(text, (Object[]) args);
    } catch (IllegalArgumentException e) {
      return text;
    }
  }

  /** The icon whose classpath path is the bundle's text for the key (or the key itself); null if absent. */
  public static javax.swing.ImageIcon getIcon(ResourceBundle bundle, String key) {
    java.net.URL url = ResourceManager.class.getClassLoader().getResource(getString(bundle, key));
    return url == null ? null : new javax.swing.ImageIcon(url);
  }

  public static javax.swing.ImageIcon getIcon(String module, String key) {
    return getIcon(getModuleRB(module), key);
  }

  public static java.awt.Image getImage(ResourceBundle bundle, String key) {
    javax.swing.ImageIcon icon = getIcon(bundle, key);
    return icon == null ? null : icon.getImage();
  }

  /** The vendor whose resources are used (system property "ems.vendor", else "default"). */
  public static String getVendor() {
    return System.getProperty("ems.vendor", "default");
  }

  public static Locale getLocale() {
    return Locale.getDefault();
  }
}
