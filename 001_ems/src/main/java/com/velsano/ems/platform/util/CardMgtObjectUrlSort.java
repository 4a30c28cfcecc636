/*
 * Orders card management objects by the numeric slot taken from the CARD_ID URL after "/slot=",
 * then by LAYER, then by LAYERINDEX. SimpleSort uses the sign of the returned difference to decide
 * the order.
 */
package com.velsano.ems.platform.util;

import com.velsano.ems.platform.client.model.MgtObject;
import com.velsano.ems.templet.util.SimpleSort;

public class CardMgtObjectUrlSort extends SimpleSort
    implements FrameworkConstants
{

  /**
   * 按槽位、Layer、LayerIndex 依次比较两个单板
   * @param source Object
   * @param target Object
   * @return long
   */
  protected long compare(Object source, Object target)
  {
    String src = ( (MgtObject) source).getObjectInfo().getStringValue(CARD_ID);
    String tar = ( (MgtObject) target).getObjectInfo().getStringValue(CARD_ID);
    // For example, slots 3 and 3 fall through to LAYER, and LAYER 1 against 2 returns -1 without
    // reading LAYERINDEX. A value that is empty or not a number throws NumberFormatException.
    long s = Long.parseLong(ResourceUrlParser.getIdByLabel(src, "/slot="));
    long d = Long.parseLong(ResourceUrlParser.getIdByLabel(tar, "/slot="));
    // 如果槽位相同，用Layer进行排序
    if (s == d)
    {
      src = ( (MgtObject) source).getObjectInfo().getStringValue(LAYER);
      tar = ( (MgtObject) target).getObjectInfo().getStringValue(LAYER);
      s = Long.parseLong(src);
      d = Long.parseLong(tar);

      if (s == d)
      {
        src = ( (MgtObject) source).getObjectInfo().getStringValue(LAYERINDEX);
        tar = ( (MgtObject) target).getObjectInfo().getStringValue(LAYERINDEX);
        s = Long.parseLong(src);
        d = Long.parseLong(tar);
      }
    }
    return s - d;
  }
}
