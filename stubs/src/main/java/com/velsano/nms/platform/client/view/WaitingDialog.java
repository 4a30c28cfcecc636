// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** A non-modal "please wait" box: showDialog returns at once, hideDialog closes it. */
public class WaitingDialog extends JDialog {
  private static WaitingDialog instance;

  private WaitingDialog(Window owner) {
    super(owner);
    setModal(false);
    setUndecorated(true);
    JLabel label = new JLabel("Please wait ...", JLabel.CENTER);
    label.setBorder(BorderFactory.createEmptyBorder(8, 16, 4, 16));
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    getContentPane().add(label, BorderLayout.CENTER);
    getContentPane().add(bar, BorderLayout.SOUTH);
    getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
    pack();
  }

  public static WaitingDialog newInstance(Frame owner) {
    return new WaitingDialog(owner);
  }

  public static WaitingDialog newInstance(Dialog owner) {
    return new WaitingDialog(owner);
  }

  /** A shared box with no owner. */
  public static synchronized WaitingDialog getInstance() {
    if (instance == null) {
      instance = new WaitingDialog(null);
    }
    return instance;
  }

  public void showDialog() {
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  public void hideDialog() {
    setVisible(false);
    if (this != instance) {
      dispose();
    }
  }
}
