package com.velsano.ems.platform.server.util;

/**
 * The server's NodePoller is one per JVM and keeps pinging an NE at the port of the last workspace that polled it:
 * an earlier test's (its device stopped, or none there), whose late answer would turn the NE offline in the next
 * test. Counting the NE offline before a test opens it against its own device, such an answer changes nothing; the
 * next ping of the test's device finds it online.
 */
public class NodePollerReset {
  public static void countOffline(String neId) {
    NodePoller.NodeInfo info = NodePoller.getInstance().nodeTable.get(neId);
    // No entry means NodePoller has not polled this NE in this JVM, so there is no state that a
    // late answer could flip.
    if (info != null) {
      info.isOnline = false;
      // The flag and the ISPINGOK value are both reset so that a late answer from the old port
      // changes neither.
      info.nodeInfo.setValue("ISPINGOK", "0");
    }
  }
}
