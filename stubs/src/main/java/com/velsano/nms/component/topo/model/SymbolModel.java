// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;

/** Node symbols of the topology map, loaded from the rcsymbol table on first use. */
public class SymbolModel {
  private final Hashtable<String, NetworkNode> nodes = new Hashtable<String, NetworkNode>();

  /** The node symbol with that id, or null when rcsymbol has no such row. */
  public synchronized NetworkNode getNodeSymbol(String symbolId) {
    NetworkNode node = nodes.get(symbolId);
    if (node == null) {
      ObjService result = SilentDBOperator.query("SELECT * FROM rcsymbol WHERE symbolid='"
          + String.valueOf(symbolId).replace("'", "''") + "'");
      if (!"0".equals(result.getStringValue("ErrCode")) || result.columnSize() == 0
          || result.objectAt(0, 0).objectSize("RowObj") == 0) {
        return null;
      }
      ObjService row = result.objectAt(0, 0).objectAt("RowObj", 0);
      row.setClsName("rcsymbol");
      node = new NetworkNode(row);
      nodes.put(symbolId, node);
    }
    return node;
  }

  /** Copies the attributes of a symbol record (keyed by its symbolid) into the known node. */
  public synchronized void modifyNode(ObjService symbol) {
    NetworkNode node = nodes.get(symbol.getStringValue("symbolid"));
    if (node == null) {
      return;
    }
    for (Enumeration e = symbol.Keys(); e.hasMoreElements();) {
      String name = e.nextElement().toString();
      node.getProperties().setValue(name, symbol.getValue(name));
    }
  }
}
