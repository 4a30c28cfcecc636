/*
 * Renders a topology element by casting it to Node and setting a fixed label and the
 * unknown-symbol icon; the source argument is never read.
 */
package com.velsano.ems.platform.client.util;

import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.NodeRenderer;

public class ModuleNodeRenderer extends NodeRenderer {
    
    /* (non-Javadoc)
     * @see com.velsano.nms.component.topo.graphic.NodeRenderer#render(java.lang.Object, com.velsano.nms.component.topo.graphic.Element)
     */
    public void render(Object source, Element element) {
        Node node = (Node)element;
        node.setLabel("test");
        node.setIcon("resource/symbols/unknown.gif");
    }
}
