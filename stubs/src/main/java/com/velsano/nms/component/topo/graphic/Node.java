// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.graphic;

/** A node of a topology scene. */
public class Node extends Element {
}
