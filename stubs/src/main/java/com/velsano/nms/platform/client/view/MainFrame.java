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
}
