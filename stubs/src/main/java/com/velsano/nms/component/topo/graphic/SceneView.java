// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.ne.util.ResourceLocalizer;
import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import javax.swing.SwingUtilities;

import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.api.visual.widget.general.IconNodeWidget;

/** The graph of a Scene (a NetBeans ObjectScene): a background layer and a layer of node widgets. */
public class SceneView extends ObjectScene {
  private final LayerWidget backgroundLayer = new LayerWidget(this);
  private final LayerWidget mainLayer = new LayerWidget(this);

  public SceneView() {
    onEdt(() -> {
      addChild(backgroundLayer);
      addChild(mainLayer);
    });
  }

  /** Widgets are added and removed on the event thread only (the library asserts it); views may be built elsewhere. */
  private static void onEdt(Runnable change) {
    if (SwingUtilities.isEventDispatchThread()) {
      change.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(change);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    }
  }

  public void setBackground(Background background) {
    onEdt(() -> {
      backgroundLayer.removeChildren();
      if (background != null) {
        backgroundLayer.addChild(background);
      }
      validate();
    });
  }

  /** Shows a node (its icon, a classpath picture, and its label) at a scene point; selecting it selects the node. */
  public Widget addNode(Node node, Point location) {
    IconNodeWidget[] widget = new IconNodeWidget[1];
    onEdt(() -> {
      widget[0] = new IconNodeWidget(this);
      if (node.getIcon() != null) {
        widget[0].setImage(ResourceLocalizer.getImage(node.getIcon()));
      }
      widget[0].setLabel(node.getLabel());
      widget[0].setPreferredLocation(location);
      mainLayer.addChild(widget[0]);
      addObject(node, widget[0]);
      validate();
    });
    return widget[0];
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
