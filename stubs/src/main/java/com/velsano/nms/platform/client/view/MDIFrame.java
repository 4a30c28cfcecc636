// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** A child window of the NMS main frame. */
public class MDIFrame extends JInternalFrame {
  public MDIFrame() {
    super("", true, true, true, true);
    addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameOpened(InternalFrameEvent e) {
        onFrameOpened();
      }

      public void internalFrameClosed(InternalFrameEvent e) {
        onFrameClosed();
      }
    });
  }

  /** The frame's label (its title). */
  public String getLabel() {
    return getTitle();
  }

  /** Called when the frame is first shown. */
  public void onFrameOpened() {
  }

  /** Called when the frame has been closed. */
  public void onFrameClosed() {
  }
}
