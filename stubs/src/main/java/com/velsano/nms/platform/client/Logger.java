// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.cnet.ObjService;
import java.util.Enumeration;

/** An operation log of the host client (Security, Config, ...): one line per record. */
public class Logger {
  private final java.util.logging.Logger log;

  Logger(String name) {
    log = java.util.logging.Logger.getLogger("nms." + name);
  }

  /** Writes a record such as rcdevicelog{strLocation, iRCNetNodeID, strOperation, shSuccessFlag}. */
  public void log(ObjService record) {
    if (record == null) {
      return;
    }
    StringBuilder line = new StringBuilder(record.getClsName());
    for (Enumeration e = record.Keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      line.append(' ').append(key).append('=').append(record.getValue(key.toString()));
    }
    log.info(line.toString());
  }
}
