// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.model;

/** The topology model: resource entities and map symbols. */
public class TopoModel {
  private final EntityModel entityModel = new EntityModel();
  private final SymbolModel symbolModel = new SymbolModel();

  public EntityModel getEntityModel() {
    return entityModel;
  }

  public SymbolModel getSymbolModel() {
    return symbolModel;
  }
}
