// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

import java.awt.Component;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** A scrollable topology scene; getView() is its graph. */
public class Scene extends JScrollPane {
  private final SceneView view = new SceneView();

  public Scene() {
    setViewportView(view.createView());
  }

  /** Shown from another thread, the graph joins the window on the event thread (the library asserts it). */
  public void addNotify() {
    Component graph = getViewport().getView();
    if (SwingUtilities.isEventDispatchThread() || graph == null) {
      super.addNotify();
      return;
    }
    getViewport().setView(null);
    super.addNotify();
    SwingUtilities.invokeLater(() -> setViewportView(graph));
  }

  public SceneView getView() {
    return view;
  }
}
