// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

import java.awt.Image;

import org.netbeans.api.visual.widget.ImageWidget;

/** A background picture of a scene view. */
public class Background extends ImageWidget {
  public Background(SceneView view, Image image) {
    super(view, image);
  }
}
