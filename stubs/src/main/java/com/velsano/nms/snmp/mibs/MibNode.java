// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp.mibs;

import java.io.Serializable;
import java.util.Vector;

/** One node of a loaded MIB profile. */
public class MibNode implements Serializable {
  String label;
  String oid = "";
  String parent = "";
  String status = "current";
  String defval;
  int access;
  boolean index;
  boolean table;
  boolean entry;
  LeafSyntax syntax;
  final Vector<MibNode> children = new Vector<MibNode>();

  /** 0 not-accessible, 43690 read-only, 43706 read-write, 43691 write-only, 43708 read-create, 1 notify. */
  public int getAccess() {
    return access;
  }

  public LeafSyntax getSyntax() {
    return syntax;
  }

  public boolean isIndex() {
    return index;
  }

  /** True for a table node and for its entry node. */
  public boolean isTable() {
    return table || entry;
  }

  public String getLabel() {
    return label;
  }

  /** The numbered OID with a leading dot (".1.3.6.1..."). */
  public String getNumberedOIDString() {
    return oid;
  }

  public String getStatus() {
    return status;
  }

  public String getDefval() {
    return defval;
  }

  /** The parent's label, "" at the top. */
  public String getParent() {
    return parent;
  }

  /** All descendants, depth first in OID order. */
  public Vector getAllChildren() {
    Vector<MibNode> all = new Vector<MibNode>();
    for (MibNode child : children) {
      all.add(child);
      all.addAll(child.getAllChildren());
    }
    return all;
  }

  /** The direct child whose last sub-identifier is subId (an entry is child 1 of its table), or null. */
  public MibNode getChild(int subId) {
    for (MibNode child : children) {
      if (child.oid.endsWith("." + subId)) {
        return child;
      }
    }
    return null;
  }

  public String toString() {
    return label;
  }
}
