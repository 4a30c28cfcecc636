// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.cnet.ObjService;
import java.awt.Image;
import java.net.URL;
import javax.swing.ImageIcon;

/** Client helpers of the host: classpath images and the operation log. */
public class ClientUtilities {
  private static URL find(String path) {
    if (path == null) {
      return null;
    }
    String name = path.startsWith("/") ? path.substring(1) : path;
    return ClientUtilities.class.getClassLoader().getResource(name);
  }

  /** The icon at that classpath location; an empty icon when there is none. */
  public static ImageIcon getIcon(String path) {
    URL url = find(path);
    return url == null ? new ImageIcon() : new ImageIcon(url);
  }

  /** The image at that classpath location, or null. */
  public static Image getImage(String path) {
    URL url = find(path);
    return url == null ? null : new ImageIcon(url).getImage();
  }

  /** Writes a system operation record (strOperation, shSuccessFlag 0 = success) to a module log. */
  public static void logSystemOperation(String module, String operation, boolean success) {
    ObjService record = new ObjService("rcsyslog");
    record.setValue("strOperation", operation == null ? "" : operation);
    record.setValue("shSuccessFlag", success ? "0" : "1");
    logOperation(module, record);
  }

  public static void logOperation(String module, ObjService record) {
    LogManager.getLogger(module).log(record);
  }
}
