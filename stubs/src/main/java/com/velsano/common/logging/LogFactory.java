// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.common.logging;

import java.util.Hashtable;

/** Hands out one Logger per name. */
public class LogFactory {
  private static final LogFactory instance = new LogFactory();
  private static final Hashtable loggers = new Hashtable();

  public static LogFactory getInstance() {
    return instance;
  }

  public static synchronized Logger getLogger(String name) {
    if (name == null) {
      name = "default";
    }
    Logger logger = (Logger) loggers.get(name);
    if (logger == null) {
      logger = new Logger(name);
      loggers.put(name, logger);
    }
    return logger;
  }

  public static Logger getDefaultLogger() {
    return getLogger("default");
  }
}
