// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.snmp.mibs;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ObjXml;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MIB nodes of the loaded profiles, by label.
 *
 * <p>A MIB profile (.rmp) is XML: a root element holding one {@code MibNode} element per node with the
 * attributes Label, OID (numbered, e.g. ".1.3.6.1.4.1.55555.1.1"), Parent (label; if absent, the loaded node
 * whose OID is the longest prefix), Type (base type: INTEGER, OCTET STRING, OBJECT IDENTIFIER, IpAddress,
 * Counter32, Gauge32, Unsigned32, TimeTicks, Counter64, Opaque, BITS), Syntax (textual convention, e.g.
 * RowStatus, DisplayString, MacAddress; default = Type), Access (not-accessible, read-only, read-write,
 * write-only, read-create, accessible-for-notify), Status, Index="true", Table="true", Entry="true", Min, Max,
 * Default (a number or an enum label), and {@code Enum Label Value} child elements.
 */
public class MibOperations implements Serializable {
  private final Map<String, MibNode> byLabel = new HashMap<String, MibNode>();
  private final List<MibNode> nodes = new ArrayList<MibNode>();

  public MibNode getMibNode(String label) {
    return label == null ? null : byLabel.get(label);
  }

  /** Reads one profile and links its nodes to their parents. */
  public void load(URL url) throws Exception {
    ObjXml xml = new ObjXml();
    xml.decode(url);
    ObjService root = xml.getRootNode();
    List<MibNode> added = new ArrayList<MibNode>();
    for (int i = 0; i < root.objectSize("MibNode"); i++) {
      MibNode n = parse(root.objectAt("MibNode", i));
      MibNode old = byLabel.put(n.label, n);
      if (old != null) {
        nodes.remove(old);
      }
      nodes.add(n);
      added.add(n);
    }
    for (MibNode n : added) {
      MibNode p = n.parent.isEmpty() ? prefixParent(n) : byLabel.get(n.parent);
      if (p != null) {
        n.parent = p.label;
        insertChild(p, n);
      }
    }
  }

  private MibNode prefixParent(MibNode n) {
    MibNode best = null;
    for (MibNode m : nodes) {
      if (m != n && n.oid.startsWith(m.oid + ".") && (best == null || m.oid.length() > best.oid.length())) {
        best = m;
      }
    }
    return best;
  }

  private static void insertChild(MibNode p, MibNode c) {
    p.children.remove(c);
    int pos = 0;
    while (pos < p.children.size() && lastSubId(p.children.get(pos)) < lastSubId(c)) {
      pos++;
    }
    p.children.add(pos, c);
  }

  private static long lastSubId(MibNode n) {
    String s = n.oid.substring(n.oid.lastIndexOf('.') + 1);
    try {
      return Long.parseLong(s);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static MibNode parse(ObjService os) throws IOException {
    MibNode n = new MibNode();
    n.label = os.getStringValue("Label");
    if (n.label.isEmpty()) {
      throw new IOException("MibNode without Label");
    }
    String oid = os.getStringValue("OID").trim();
    n.oid = oid.startsWith(".") || oid.isEmpty() ? oid : "." + oid;
    n.parent = os.getStringValue("Parent");
    if (!os.getStringValue("Status").isEmpty()) {
      n.status = os.getStringValue("Status");
    }
    n.defval = os.getValue("Default") == null ? null : os.getStringValue("Default");
    n.access = accessOf(os.getStringValue("Access"));
    n.index = "true".equalsIgnoreCase(os.getStringValue("Index"));
    n.table = "true".equalsIgnoreCase(os.getStringValue("Table"));
    n.entry = "true".equalsIgnoreCase(os.getStringValue("Entry"));
    String type = os.getStringValue("Type");
    int enums = os.objectSize("Enum");
    String[] labels = new String[enums];
    int[] values = new int[enums];
    for (int i = 0; i < enums; i++) {
      labels[i] = os.objectAt("Enum", i).getStringValue("Label");
      values[i] = Integer.parseInt(os.objectAt("Enum", i).getStringValue("Value").trim());
    }
    long[] range = LeafSyntax.defaultRange(LeafSyntax.tagOf(type.isEmpty() ? "INTEGER" : type));
    long min = os.getStringValue("Min").isEmpty() ? range[0] : os.getLongValue("Min");
    long max = os.getStringValue("Max").isEmpty() ? range[1] : os.getLongValue("Max");
    n.syntax = new LeafSyntax(os.getStringValue("Syntax"), type, min, max, labels, values);
    return n;
  }

  private static int accessOf(String a) {
    switch (a.toLowerCase().replace("_", "-")) {
      case "read-only": return 43690;
      case "read-write": return 43706;
      case "write-only": return 43691;
      case "read-create": return 43708;
      case "accessible-for-notify": return 1;
      default: return 0;
    }
  }
}
