// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.util.Hashtable;

/** Hands out the host's operation logs by name. */
public class LogManager {
  private static final Hashtable loggers = new Hashtable();

  public static synchronized Logger getLogger(String name) {
    Logger logger = (Logger) loggers.get(name);
    if (logger == null) {
      logger = new Logger(name);
      loggers.put(name, logger);
    }
    return logger;
  }
}
