/*
 * Orders management objects by the numeric value of the attribute named at construction. For
 * example, "7" and "12" give -5, so 7 sorts first.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.templet.util.SimpleSort;

public class MgtObjNumberIdSort extends SimpleSort
{
  String key = "";

  public MgtObjNumberIdSort(String attribute)
  {
    key = attribute;
  }

  /**
   * 按 key 属性的数值比较两个管理对象
   * @param source Object
   * @param target Object
   * @return long
   */

  protected long compare(Object source, Object target)
  {
    String src = ( (MgtObject) source).getObjectInfo().getStringValue(key);
    String tar = ( (MgtObject) target).getObjectInfo().getStringValue(key);

    // Empty or non-numeric values throw NumberFormatException.
    long s = Long.parseLong(src);
    long d = Long.parseLong(tar);

    return s - d;
  }
}
