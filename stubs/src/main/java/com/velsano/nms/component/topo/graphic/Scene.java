// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

import javax.swing.JScrollPane;

/** A scrollable topology scene; getView() is its graph. */
public class Scene extends JScrollPane {
  private final SceneView view = new SceneView();

  public Scene() {
    setViewportView(view.createView());
  }

  public SceneView getView() {
    return view;
  }
}
