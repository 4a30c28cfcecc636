/*
 * Orders management objects by the number that follows a label inside a URL attribute. For
 * example, key CARD_ID with label "/slot=" compares slot numbers, and a negative result puts the
 * source first.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.templet.util.SimpleSort;

public class MgtObjectUrlSort extends SimpleSort
{
  String label = "";
  String key = "";

  public MgtObjectUrlSort(String key, String label)
  {
    this.label = label;
    this.key = key;
  }

  /**
   * 按 key 属性 URL 中 label 之后的数值比较两个管理对象
   * @param source Object
   * @param target Object
   * @return long
   */

  protected long compare(Object source, Object target)
  {
    String src = ( (MgtObject) source).getObjectInfo().getStringValue(key);
    String tar = ( (MgtObject) target).getObjectInfo().getStringValue(key);

    long s = Long.parseLong(ResourceUrlParser.getIdByLabel(src, label));
    long d = Long.parseLong(ResourceUrlParser.getIdByLabel(tar, label));

    return s - d;
  }
}
