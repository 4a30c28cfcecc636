// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.common.logging;

import java.util.logging.Level;

/** A named log of the host, written through java.util.logging. */
public class Logger {
  private final java.util.logging.Logger log;

  Logger(String name) {
    log = java.util.logging.Logger.getLogger(name);
  }

  private void write(Level level, Object message) {
    if (!log.isLoggable(level)) {
      return;
    }
    if (message instanceof Throwable) {
      log.log(level, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
    } else {
      log.log(level, String.valueOf(message));
    }
  }

  public void debug(Object message) {
    write(Level.FINE, message);
  }

  public void info(Object message) {
    write(Level.INFO, message);
  }

  public void warn(Object message) {
    write(Level.WARNING, message);
  }

  public void error(Object message) {
    write(Level.SEVERE, message);
  }

  public void fatal(Object message) {
    write(Level.SEVERE, message);
  }

  /** Level codes of the host: 100/600 fatal, 200 debug, 300 info, 400 warn, 500 error. */
  public void log(int level, Object message) {
    switch (level) {
      case 200:
        debug(message);
        break;
      case 400:
        warn(message);
        break;
      case 500:
        error(message);
        break;
      case 100:
      case 600:
        fatal(message);
        break;
      default:
        info(message);
    }
  }
}
