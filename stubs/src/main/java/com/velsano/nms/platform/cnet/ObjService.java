// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.cnet;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The data container passed between the host, the server commands and the EMS: a named node with
 * attributes and child nodes grouped by class name (one Vector per class name, in first-seen order).
 */
public class ObjService implements Cloneable, Serializable {
  String clsName = "";

  public Hashtable storeValue = new Hashtable();

  public Vector objVecs = new Vector();

  public ObjService() {
  }

  public ObjService(String clsName) {
    this.clsName = clsName;
  }

  public ObjService(String clsName, Hashtable values) {
    if (clsName != null) {
      this.clsName = clsName;
    }
    if (values != null) {
      storeValue = (Hashtable) values.clone();
    }
  }

  public String getClsName() {
    return clsName == null ? "ObjService" : clsName;
  }

  public void setClsName(String clsName) {
    this.clsName = clsName;
  }

  public Hashtable getCurrentHashtable() {
    return storeValue;
  }

  public void setCurrentHashtable(Hashtable table) {
    storeValue = table;
  }

  public Enumeration Keys() {
    return storeValue.keys();
  }

  public Object getValue(String key) {
    return storeValue == null ? null : storeValue.get(key);
  }

  public String getStringValue(String key) {
    Object value = getValue(key);
    return value == null ? "" : value.toString();
  }

  public int getIntValue(String key) {
    Object value = getValue(key);
    return value == null ? 0 : Integer.parseInt(value.toString().trim());
  }

  public long getLongValue(String key) {
    Object value = getValue(key);
    return value == null ? 0 : Long.parseLong(value.toString().trim());
  }

  public void setValue(String key, Object value) {
    if (storeValue == null) {
      storeValue = new Hashtable();
    }
    if (key != null && value != null) {
      storeValue.put(key, value.toString());
    }
  }

  public void setIntValue(String key, int value) {
    setValue(key, String.valueOf(value));
  }

  public void setLongValue(String key, long value) {
    setValue(key, String.valueOf(value));
  }

  public void clearValue() {
    storeValue.clear();
  }

  public void reset() {
    storeValue.clear();
    objVecs.clear();
  }

  public void addContainedObject(ObjService child) {
    Vector group = getContainedObjSet(child.getClsName());
    if (group == null) {
      group = new Vector();
      objVecs.add(group);
    }
    group.add(child);
  }

  public void addVector(Vector children) {
    for (Object child : children) {
      if (child instanceof ObjService) {
        addContainedObject((ObjService) child);
      }
    }
  }

  /** The live group of the children of that class name, or null. */
  public Vector getContainedObjSet(String clsName) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector group = (Vector) objVecs.get(i);
      if (!group.isEmpty() && ((ObjService) group.get(0)).getClsName().equals(clsName)) {
        return group;
      }
    }
    return null;
  }

  public Vector getVectorByName(String clsName) {
    return getContainedObjSet(clsName);
  }

  public Vector getVectorAt(int i) {
    return i < objVecs.size() ? (Vector) objVecs.get(i) : null;
  }

  public Vector getAllContainedObject() {
    return objVecs;
  }

  public Vector getAllChildObjects() {
    Vector all = new Vector();
    for (int i = 0; i < objVecs.size(); i++) {
      all.addAll((Vector) objVecs.get(i));
    }
    return all;
  }

  public ObjService objectAt(String clsName, int i) {
    Vector group = getContainedObjSet(clsName);
    return group != null && i < group.size() ? (ObjService) group.get(i) : null;
  }

  public ObjService objectAt(int group, int row) {
    Vector v = getVectorAt(group);
    return v != null && row < v.size() ? (ObjService) v.get(row) : null;
  }

  public int objectSize(String clsName) {
    Vector group = getContainedObjSet(clsName);
    return group == null ? 0 : group.size();
  }

  public int rowSize(String clsName) {
    return objectSize(clsName);
  }

  public int rowSize(int group) {
    Vector v = getVectorAt(group);
    return v == null ? 0 : v.size();
  }

  public int columnSize() {
    return objVecs.size();
  }

  public void remove(String clsName) {
    Vector group = getContainedObjSet(clsName);
    if (group != null) {
      objVecs.remove(group);
    }
  }

  /** A deep copy of the children; the attribute values are shared. */
  public ObjService clone() {
    ObjService copy = new ObjService(clsName, storeValue);
    for (int i = 0; i < objVecs.size(); i++) {
      for (Object child : (Vector) objVecs.get(i)) {
        copy.addContainedObject((ObjService) ((ObjService) child).clone());
      }
    }
    return copy;
  }

  public void dumpData() {
    System.out.println(toString());
  }

  private void dump(PrintWriter pw, String prefix) {
    pw.println(prefix + "Class Name = " + clsName);
    for (Object key : storeValue.keySet()) {
      pw.println(prefix + "key: " + key + "  Value: " + storeValue.get(key));
    }
    for (Object child : getAllChildObjects()) {
      ((ObjService) child).dump(pw, prefix + "   ");
    }
  }

  public String toString() {
    CharArrayWriter cw = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(cw, true);
    dump(pw, "");
    return cw.toString();
  }
}
