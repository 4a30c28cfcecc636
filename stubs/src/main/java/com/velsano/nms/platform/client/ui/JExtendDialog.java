// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JDialog;

/**
 * A modal dialog of the host with a return type: 0 (OK) unless the dialog was cancelled or closed
 * from its title bar (1).
 */
public class JExtendDialog extends JDialog {
  private int returnType = 0;

  public JExtendDialog() {
    this((Frame) null);
  }

  public JExtendDialog(Frame owner) {
    super(owner, true);
    watchClosing();
  }

  public JExtendDialog(Dialog owner) {
    super(owner, true);
    watchClosing();
  }

  public JExtendDialog(Window owner) {
    super(owner, ModalityType.APPLICATION_MODAL);
    watchClosing();
  }

  private void watchClosing() {
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setReturnType(1);
      }

      public void windowOpened(WindowEvent e) {
        onDialogOpened();
      }

      public void windowClosed(WindowEvent e) {
        onDialogClosed();
      }
    });
  }

  /** Called once the dialog is first shown. */
  protected void onDialogOpened() {
  }

  /** Called once the dialog has been disposed. */
  protected void onDialogClosed() {
  }

  public void setReturnType(int returnType) {
    this.returnType = returnType;
  }

  public int getReturnType() {
    return returnType;
  }

  /** Cancel: return type 1, and the dialog closes. */
  protected void onCancel() {
    setReturnType(1);
    dispose();
  }
}
