// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.common.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;

/**
 * A named log of the host, written through java.util.logging. A logger named in log-files.properties also
 * writes its lines, as "[LEVEL] message", to its file under user.dir ({date}: the day, yyyy-MM-dd).
 */
public class Logger {
  private static final Properties files = new Properties();
  private final java.util.logging.Logger log;
  private final String file;

  static {
    try (InputStream in = Logger.class.getClassLoader().getResourceAsStream("log-files.properties")) {
      if (in != null) {
        files.load(in);
      }
    } catch (IOException e) {
    }
  }

  Logger(String name) {
    log = java.util.logging.Logger.getLogger(name);
    file = files.getProperty(name);
  }

  private synchronized void writeFile(Level level, Object message) {
    String name = level == Level.FINE ? "DEBUG" : level == Level.WARNING ? "WARN"
        : level == Level.SEVERE ? "ERROR" : "INFO";
    String path = file.replace("{date}", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    File f = new File(System.getProperty("user.dir"), path);
    f.getParentFile().mkdirs();
    try (FileWriter out = new FileWriter(f, true)) {
      out.write("[" + name + "] " + message + System.lineSeparator());
    } catch (IOException e) {
    }
  }

  private void write(Level level, Object message) {
    if (file != null) {
      writeFile(level, message);
    }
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
