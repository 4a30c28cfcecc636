// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo;

import com.velsano.nms.component.topo.model.TopoModel;

/** The client's topology controller: its model (entities, symbols) and settings. */
public class TopoController {
  private static final TopoController INSTANCE = new TopoController();
  private final TopoModel model = new TopoModel();
  private final TopoSettings settings = new TopoSettings();

  public static TopoController getInstance() {
    return INSTANCE;
  }

  public TopoModel getModel() {
    return model;
  }

  public TopoSettings getSettings() {
    return settings;
  }
}
