// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.awt.Color;

/** Alarm severity colours of the host. */
public interface ClientConstants {
  Color CRITICAL_COLOR = Color.red;
  Color MAJOR_COLOR = Color.orange;
  Color MINOR_COLOR = Color.yellow;
  Color WARNING_COLOR = Color.cyan;
  Color UNKNOWN_COLOR = Color.gray;
}
