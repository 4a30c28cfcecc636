// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view;

import javax.swing.JFrame;

/** The NMS main window (a plain frame in the stand-in). */
public class MainFrame extends JFrame {
  private static MainFrame instance;

  public static synchronized MainFrame getInstance() {
    if (instance == null) {
      instance = new MainFrame();
      instance.setTitle("NMS");
    }
    return instance;
  }

  /** The active window of the application, else the main window. */
  public java.awt.Window getActivatedWindow() {
    java.awt.Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return w != null ? w : this;
  }

  /** The frame that owns new dialogs: the focused frame, else the main window. */
  public java.awt.Frame getActivatedFrame() {
    java.awt.Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    while (w != null && !(w instanceof java.awt.Frame)) {
      w = w.getOwner();
    }
    return w != null ? (java.awt.Frame) w : this;
  }
}
