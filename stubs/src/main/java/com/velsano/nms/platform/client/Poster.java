// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client;

import java.awt.Component;
import javax.swing.JOptionPane;

/** Message boxes of the host. */
public class Poster {
  /**
   * Set by tests only: gets (kind "info"/"error"/"confirm", message) instead of a box being shown, and its
   * result is confirm's answer. Null (the default) shows the real boxes.
   */
  public static java.util.function.BiFunction<String, String, Integer> answerer;

  public static void info(Component parent, String message) {
    if (answerer != null) {
      answerer.apply("info", message);
      return;
    }
    JOptionPane.showMessageDialog(parent, message, "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  public static void info(String message) {
    info(null, message);
  }

  public static void error(Component parent, String message) {
    if (answerer != null) {
      answerer.apply("error", message);
      return;
    }
    JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  public static void error(String message) {
    error(null, message);
  }

  /** @return 0 (JOptionPane.YES_OPTION) when the user agrees. */
  public static int confirm(Component parent, String message) {
    if (answerer != null) {
      return answerer.apply("confirm", message);
    }
    return JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.YES_NO_OPTION);
  }

  public static int confirm(String message) {
    return confirm(null, message);
  }

  public static void exception(Component parent, Exception e) {
    error(parent, String.valueOf(e));
  }
}
