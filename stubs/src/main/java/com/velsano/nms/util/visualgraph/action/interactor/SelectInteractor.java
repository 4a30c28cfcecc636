// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.visualgraph.action.interactor;

import com.velsano.nms.component.topo.graphic.SceneView;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/** Selects the object under a left click on a scene view. */
public class SelectInteractor extends WidgetAction.Adapter {
  public State mousePressed(Widget widget, WidgetMouseEvent event) {
    if (event.getButton() != java.awt.event.MouseEvent.BUTTON1 || !(widget instanceof SceneView)) {
      return State.REJECTED;
    }
    return ((SceneView) widget).selectAt(event.getPoint()) ? State.CONSUMED : State.REJECTED;
  }
}
