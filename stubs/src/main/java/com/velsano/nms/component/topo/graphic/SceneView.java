// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;

import java.awt.Point;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/** The graph of a Scene (a NetBeans ObjectScene): a background layer and a layer of node widgets. */
public class SceneView extends ObjectScene {
  private final LayerWidget backgroundLayer = new LayerWidget(this);
  private final LayerWidget mainLayer = new LayerWidget(this);

  public SceneView() {
    addChild(backgroundLayer);
    addChild(mainLayer);
  }

  public void setBackground(Background background) {
    backgroundLayer.removeChildren();
    if (background != null) {
      backgroundLayer.addChild(background);
    }
    validate();
  }

  public void pushInteractor(SelectInteractor interactor) {
    getActions().addAction(interactor);
  }

  public boolean isSelected(Object object) {
    return getSelectedObjects().contains(object);
  }

  public void deSelectAll(boolean notify) {
    setSelectedObjects(Collections.emptySet());
  }

  public void setSelected(Object object, boolean selected, boolean notify) {
    Set<Object> set = new HashSet<Object>(getSelectedObjects());
    if (selected) {
      set.add(object);
    } else {
      set.remove(object);
    }
    setSelectedObjects(set);
  }

  /** Selects the object whose widget lies at the scene point (or clears the selection); true if one was hit. */
  public boolean selectAt(Point scenePoint) {
    for (Widget child : mainLayer.getChildren()) {
      Object object = findObject(child);
      if (object != null && child.isHitAt(child.convertSceneToLocal(scenePoint))) {
        setSelectedObjects(Collections.singleton(object));
        return true;
      }
    }
    setSelectedObjects(Collections.emptySet());
    return false;
  }
}
