package com.velsano.ems.templet.client;

import com.velsano.ems.platform.client.MgtObjectController;
import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.platform.client.panel.TaskAction;
import com.velsano.ems.platform.client.util.ContextManager;
import com.velsano.ems.platform.client.util.GeneralContextKeeper;
import com.velsano.ems.templet.util.Utilities;
import com.velsano.ems.viewWork.tools.ObjResource;
import com.velsano.nms.platform.client.view.MainFrame;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import javax.swing.SwingUtilities;

/** Runs a menu item of an object's profile as the task pane does, and finds what it opened. */
final class PanelTestSupport {
  private PanelTestSupport() {
  }

  private static ObjResource find(ObjResource r, String name) {
    if (r.getClsName().equals("menuitem") && r.getStringValue("name").equals(name)) {
      return r;
    }
    for (int i = 0; i < r.columnSize(); i++) {
      for (Object o : r.getVectorAt(i)) {
        ObjResource found = find((ObjResource) o, name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Selects object and runs the menu item of its profile as the task pane's TaskAction does. */
  static void run(GeneralContextKeeper keeper, MgtObject object, String name) throws Exception {
    MgtObjectController controller =
        (MgtObjectController) keeper.getContext().get(ContextManager.MgtObjectController);
    controller.currentObject = object;
    ObjResource item = find(Utilities.ObjService2ObjResource(object.getProfile()), name);
    final TaskAction action = new TaskAction(keeper.getContext(), item);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        action.actionPerformed(null);
      }
    });
  }

  /** Waits up to 10 s for a showing window holding a component of the type, and returns that component. */
  static <T> T await(Class<T> type) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing()) {
          T found = find(w, type);
          if (found != null) {
            return found;
          }
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  static <T> T find(Container container, Class<T> type) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The button with the text under container. */
  static javax.swing.AbstractButton button(Container container, String text) {
    for (Component child : container.getComponents()) {
      if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
        return (javax.swing.AbstractButton) child;
      }
      if (child instanceof Container) {
        javax.swing.AbstractButton found = button((Container) child, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Clicks the button later on the event thread (it may open a modal dialog). */
  static void clickLater(final javax.swing.AbstractButton button) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  /** Closes the workspace and every window the test opened (the host's MainFrame stays). */
  static void close(final GeneralContextKeeper keeper) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        if (keeper != null && keeper.getFrame() != null) {
          keeper.getFrame().dispose();
        }
        for (Window w : Window.getWindows()) {
          if (w != MainFrame.getInstance()) {
            w.dispose();
          }
        }
      }
    });
  }
}
