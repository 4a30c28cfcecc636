/*
 * Holds a tree of named configuration records: each node carries a class name, a table of string
 * attributes and child nodes grouped into per-name Vectors, so children can be reached by name and
 * index or by group and row position. Children join a group through addContainedObject. The
 * lookup, removal and size methods find a group by comparing the requested name with the class
 * name of the group's first element, which relies on every stored group being non-empty. Typed
 * getters parse the stored strings back, clone and the copy constructor copy the tree recursively,
 * and toString renders it as indented text.
 */
package com.velsano.ems.viewWork.tools;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ObjResource implements Cloneable {
  /**
   * Read through getClsName, which substitutes "ObjResource" if this is set to null.
   */
  String clsName = "";

  /**
   * Attribute table; setValue stores every value in its toString form, so the typed getters must
   * parse strings back.
   */
  public Hashtable storeValue = new Hashtable();

  // Each entry is a Vector of contained objects sharing the same class name.
  public Vector objVecs = new Vector();

  public ObjResource() {
  }

  public ObjResource(String oname) {
    this.clsName = oname;
  }

  /**
   * The table is copied with Hashtable.clone, so later puts on either table do not affect the
   * other, while the keys and values themselves are shared.
   */
  public ObjResource(String oname, Hashtable rstore_) {

    if (oname != null) {
      this.clsName = new String(oname);
    }

    if (rstore_ != null) {
      storeValue = (Hashtable)rstore_.clone();
    }
  }

  /**
   * Copies the name and attribute table like the two-argument constructor, then deep-copies each
   * child through clone, re-adding them so the group order of the source is kept; a source with a
   * null table gets an empty one.
   */
  public ObjResource(ObjResource obj_) {
    Vector tmp = null;
    if (obj_.getClsName() != null) {
      this.clsName = obj_.getClsName();
    } else {
      clsName = new String("");
    }

    if (obj_.getCurrentHashtable() != null) {
      this.storeValue = (Hashtable)obj_.getCurrentHashtable().clone();
    } else {
      this.storeValue = new Hashtable();
    }

    if (obj_.objVecs != null) {
      for (int i = 0; i < obj_.objVecs.size(); i++) {
        tmp = (Vector) obj_.objVecs.get(i);
        for (int j = 0; j < tmp.size(); j++) {
          addContainedObject( (ObjResource) ((ObjResource) tmp.get(j)).clone());
        }
      }
    }
  }

  public String getClsName() {
    if (clsName != null) {
      return clsName;
    }
    return new String("ObjResource");
  }

  public void setClsName(String clsName_) {
    clsName = clsName_;
  }

  public Hashtable getCurrentHashtable() {
    if (storeValue != null) {
      return storeValue;
    }
    return null;
  }

  public void setCurrentHashtable(Hashtable table_) {
    storeValue = table_;
  }

  /**
   * Requires a non-null attribute table, as does elements.
   */
  public Enumeration Keys() {
    return getCurrentHashtable().keys();
  }

  public Enumeration elements() {
    return getCurrentHashtable().elements();
  }

  /**
   * Appends the child to the group whose name matches its class name, or opens a new group at the
   * end; for example adding A, B, A in turn gives groups [[A, A], [B]], so objectAt(0, 1) is the
   * second A and columnSize() is 2.
   */
  public void addContainedObject(ObjResource obj_) {
    Vector temp = null;
    String classname = obj_.getClsName();

    temp = getContainedObjSet(classname);

    if (temp == null) {
      Vector vec = new Vector();
      vec.add(obj_);
      objVecs.add(vec);
    } else {
      temp.add(obj_);
    }
  }

  /**
   * Elements that are not ObjResource instances are skipped without notice.
   */
  public void addVector(Vector objVect_) {
    Enumeration enumeration = objVect_.elements();
    while (enumeration.hasMoreElements()) {
      Object temp = enumeration.nextElement();
      if (temp instanceof ObjResource) {
        addContainedObject( (ObjResource) temp);
      }
    }
  }

  /**
   * Drops the whole group with this name, all its rows included.
   */
  public void remove(String clsName_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (clsName_.compareTo(className) == 0) {
        objVecs.remove(tmp);
      }
    }
  }

  /**
   * Drops the group at this position; an index at or past the end is ignored, and later groups
   * shift down by one.
   */
  public void remove(int column_) {
    if (column_ < objVecs.size()) {
      objVecs.remove(column_);
    }
  }

  /**
   * Removes one row from the named group when that row exists; a group left empty is dropped, so
   * no empty group stays behind for the first-element name checks.
   */
  public void remove(String clsName_, int row_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (clsName_.compareTo(className) == 0) {
        if (tmp.size() > row_) {
          tmp.remove(row_);
          if (tmp.isEmpty()) {
            objVecs.remove(i);
            // Step back so the group that moved into slot i is not skipped.
            i--;
          }
        }
      }
    }
  }

  /**
   * Positional form of the row removal, again dropping a group once its last row goes.
   */
  public void remove(int column_, int row_) {
    if (column_ < objVecs.size()) {
      Vector tmp = (Vector) objVecs.elementAt(column_);
      if (tmp.size() > row_) {
        tmp.remove(row_);
        if (tmp.isEmpty()) {
          objVecs.remove(column_);
        }
      }
    }
  }
  /**
   * Returns null, not an empty enumeration, when no group has this name.
   */
  public Enumeration objects(String clsName_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (clsName_.compareTo(className) == 0) {
        return tmp.elements();
      }
    }
    return null;
  }



  public int columnSize() {
    return objVecs.size();
  }

  /**
   * Both indexes are positions: i picks the group and j the row inside it; either one past its end
   * yields null.
   */
  public ObjResource objectAt(int i, int j) {
    if (i >= objVecs.size()) {
      return null;
    }

    Vector tmp = (Vector) objVecs.elementAt(i);
    if (j >= tmp.size()) {
      return null;
    }
    return (ObjResource) tmp.elementAt(j);
  }

  public int rowSize(int column) {
    if (column >= objVecs.size()) {
      return 0;
    }

    Vector tmp = (Vector) objVecs.elementAt(column);
    return tmp.size();
  }

  /**
   * Same as objectSize: the number of rows in the named group, or 0 when no such group exists.
   */
  public int rowSize(String columnName_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (columnName_.compareTo(className) == 0) {
        return tmp.size();
      }
    }
    return 0;
  }


  /**
   * The loop stops at the first matching group, so a row index past its end returns null rather
   * than looking further.
   */
  public ObjResource objectAt(String clsName_, int l) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (clsName_.compareTo(className) == 0) {
        if (l < tmp.size()) {
          return (ObjResource) tmp.elementAt(l);
        }
        break;
      }
    }
    return null;
  }

  public int objectSize(String clsName_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (clsName_.compareTo(className) == 0) {
        return tmp.size();
      }
    }
    return 0;
  }

  /**
   * Returns the live group Vector, so adding to or removing from it changes this object; null if
   * absent.
   */
  public Vector getContainedObjSet(String clsName_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      String className = tmpObj.getClsName();
      if (clsName_.compareTo(className) == 0) {
        return tmp;
      }
    }
    return null;
  }

  /**
   * Returns the field itself, not a copy.
   */
  public Vector getAllContainedObject() {
    return objVecs;
  }

  /**
   * Works like getContainedObjSet but passes over a group whose first element is null.
   */
  public Vector getVectorByName(String name_) {
    for (int i = 0; i < objVecs.size(); i++) {
      Vector tmp = (Vector) objVecs.elementAt(i);
      ObjResource tmpObj = (ObjResource) tmp.elementAt(0);
      if (tmpObj != null) {
        String className = tmpObj.getClsName();
        if (name_.compareTo(className) == 0) {
          return tmp;
        }
      }
    }
    return null;
  }

  public Vector getVectorAt(int i) {
    if (i >= objVecs.size()) {
      return null;
    }
    return (Vector) objVecs.elementAt(i);
  }

  /**
   * Null when there is no table or no entry for the name.
   */
  public Object getValue(String attrName_) {
    Object value = null;

    if (storeValue == null) {
      return value;
    }
    value = storeValue.get(attrName_);
    return value;
  }

  /**
   * A missing attribute reads as an empty string.
   */
  public String getStringValue(String attrName_) {
    Object tmp = getValue(attrName_);
    if (tmp == null) {
      return "";
    }
    return tmp.toString();
  }

  /**
   * A missing attribute reads as 0; a stored value that is not an integer, such as "1.5" or "",
   * throws NumberFormatException, which callers such as the menu builder catch.
   */
  public int getIntValue(String attrName_) {
    Object tmp = getValue(attrName_);
    if (tmp == null) {
      return 0;
    }

    return Integer.parseInt(tmp.toString());
  }

  public long getLongValue(String attrName_) {
    Object tmp = getValue(attrName_);
    if (tmp == null) {
      return 0;
    }

    return Long.parseLong(tmp.toString());
  }

  public double getDoubleValue(String attrName_) {
    Object tmp = getValue(attrName_);
    if (tmp == null) {
      return 0.0;
    }

    return Double.parseDouble(tmp.toString());
  }

  /**
   * Stores the value's string form; a null value or name throws inside the try and is swallowed,
   * so the call leaves the table unchanged.
   */
  public void setValue(String attrName_, Object value_) {
    if (storeValue == null) {
      storeValue = new Hashtable();
    }
    try {
      storeValue.put(attrName_, value_.toString());
    }
    catch (Exception e){}
  }


  /**
   * Converts first so getIntValue can parse the value back; for example 42 is stored as "42".
   */
  public void setIntValue(String attrName_, int value_) {
    setValue(attrName_, String.valueOf(value_));
  }

  public void setLongValue(String attrName_, long value_) {
    setValue(attrName_, String.valueOf(value_));
  }

  public void setDoubleValue(String attrName_, double value_) {
    setValue(attrName_, String.valueOf(value_));
  }

  public void clearValue() {
    storeValue.clear();
  }


   /**
    * Inner non-static class, so creating one needs an enclosing ObjResource instance.
    */
   public class CodePacketException extends Exception {
     public CodePacketException(String str) {
       super(str);
     }
   }

   /**
    * Casts each key and value to String, which holds for entries written through setValue.
    */
   public void dumpHash(Hashtable hsh_){
    Enumeration e = hsh_.keys();
    String kkey;
    while(e.hasMoreElements()) {
       kkey = (String)e.nextElement();
       System.out.println("key: " + kkey + "           Value: " + (String)hsh_.get(kkey));
     }
   }
  /**
   * Prints this node and then each child recursively to standard output, in group order and then
   * row order.
   */
  public void dumpData(){
    Vector e;

    System.out.println("**************************** Objservice Dump ****************************");
    System.out.println("Class Name = " + clsName.toString());
    System.out.println("Follow is storeValue : ");

    dumpHash(storeValue);
    System.out.println("Follow is conatinedObject : ");

    for (int i = 0; i < objVecs.size(); i++) {
      e = (Vector) objVecs.get(i);
      for (int j = 0; j < e.size(); j++) {
         ((ObjResource) e.get(j)).dumpData();
      }
    }
    System.out.println("************************** Objservice Dump  End **************************");
  }


  /**
   * Deep copy: a new node with a copied name and attribute table, plus a recursive clone of every
   * child added in the same group and row order, so the copy shares no Vectors with this object.
   */
  public Object clone() {
    String newClsName = null;
    Hashtable newStoreValue = null;


    if (clsName != null) {
      newClsName = new String(clsName);
    }

    if(storeValue != null){
      newStoreValue = (Hashtable) storeValue.clone();
    }

    ObjResource newObj = new ObjResource(newClsName ,newStoreValue);

    Vector tmp = null;
    if (objVecs != null) {
      for (int i = 0; i < objVecs.size(); i++) {
        tmp = (Vector) objVecs.get(i);
        for (int j = 0; j < tmp.size(); j++) {
          newObj.addContainedObject((ObjResource)((ObjResource)tmp.get(j)).clone());
        }
      }
    }

    return newObj;
  }

  /**
   * Empties the attributes, resets every child recursively, then drops all groups; any exception,
   * such as from a null table, is printed and stops the rest of the reset.
   */
  public void reset() {
    try {
      storeValue.clear();

      for (int i = 0; i < objVecs.size(); i++) {
        Vector e = (Vector) objVecs.get(i);
        for (int j = 0; j < e.size(); j++) {
          ((ObjResource) e.get(j)).reset();
        }
      }
      objVecs.clear();
     }catch(Exception e) {
        e.printStackTrace();
     }
  }

  /**
   * Each nesting level adds three spaces to the prefix, and the child header is printed only when
   * children exist.
   */
  private void dumpWriter(PrintWriter pw, String prefix) {
    Vector e;

    pw.println(prefix + "**************************** ObjResource Content ****************************");
    pw.println(prefix + "Class Name = " + clsName.toString());
    pw.println(prefix + "Follow is storeValue : ");

    String kkey;
    Enumeration keyEnum = storeValue.keys();
    while(keyEnum.hasMoreElements()) {
       kkey = (String)keyEnum.nextElement();
       pw.println(prefix + "key: " + kkey + "           Value: " + (String)storeValue.get(kkey));
    }

    if(objVecs.size() > 0) {
      pw.println(prefix + "Follow is conatinedObject : ");

      for (int i = 0; i < objVecs.size(); i++) {
        e = (Vector) objVecs.get(i);
        for (int j = 0; j < e.size(); j++) {
          ((ObjResource) e.get(j)).dumpWriter(pw, prefix+"   ");
        }
      }
    }
  }

  /**
   * Collects dumpWriter output in memory; the PrintWriter autoflushes on println, so the buffer is
   * complete when read.
   */
  public String toString() {

    CharArrayWriter cw = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(cw, true);

    dumpWriter(pw,"");

    return cw.toString();
  }

}
