// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;

/** Resource entities known to the topology, by layer (1 NE, 2 chassis, 3 card) and id. */
public class EntityModel {
  private final Hashtable<String, ObjService> entities = new Hashtable<String, ObjService>();

  /** Merges the record's attributes into the entity (creating it when unknown). */
  public synchronized void updateEntity(int layer, String id, ObjService record) {
    String key = layer + ":" + id;
    ObjService entity = entities.get(key);
    if (entity == null) {
      entity = new ObjService(record.getClsName());
      entities.put(key, entity);
    }
    for (Enumeration e = record.Keys(); e.hasMoreElements();) {
      String name = e.nextElement().toString();
      entity.setValue(name, record.getValue(name));
    }
  }
}
