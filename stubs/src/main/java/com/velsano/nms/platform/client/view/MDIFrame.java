// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view;

import javax.swing.JInternalFrame;

/** A child window of the NMS main frame. */
public class MDIFrame extends JInternalFrame {
  public MDIFrame() {
    super("", true, true, true, true);
  }
}
