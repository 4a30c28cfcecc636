// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.customer.util;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Choice lists of the customer form. Categories are fixed (index = stored value 0/1); levels and
 * types start with "" (unset), then the "customer" bundle's item.RS_CUSTOMER.&lt;col&gt;.1.. texts,
 * then any other value already stored in rs_customer.
 */
public class CustomerMetaData {
  public static Vector<String> getCusCategorys() {
    Vector<String> v = new Vector<String>();
    v.add(ResourceManager.getString("customer", "item.RS_CUSTOMER.CUS_CATEGORY.0"));
    v.add(ResourceManager.getString("customer", "item.RS_CUSTOMER.CUS_CATEGORY.1"));
    return v;
  }

  public static Vector<String> getCusLevels() {
    return choices("CUS_LEVEL");
  }

  public static Vector<String> getCusTypes() {
    return choices("CUS_TYPE");
  }

  private static Vector<String> choices(String column) {
    Vector<String> v = new Vector<String>();
    v.add("");
    ResourceBundle rb = ResourceManager.getModuleRB("customer");
    for (int i = 1; rb != null && rb.containsKey("item.RS_CUSTOMER." + column + "." + i); i++) {
      v.add(rb.getString("item.RS_CUSTOMER." + column + "." + i));
    }
    ObjService result = SilentDBOperator.query("SELECT DISTINCT " + column + " FROM rs_customer ORDER BY "
        + column);
    if ("0".equals(result.getStringValue("ErrCode")) && result.columnSize() > 0) {
      ObjService rows = result.objectAt(0, 0);
      for (int i = 0; i < rows.objectSize("RowObj"); i++) {
        String value = rows.objectAt("RowObj", i).getStringValue(column).trim();
        if (value.length() > 0 && !v.contains(value)) {
          v.add(value);
        }
      }
    }
    return v;
  }
}
