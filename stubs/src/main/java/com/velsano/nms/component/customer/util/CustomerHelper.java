// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.customer.util;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

/** Customer look-ups on the rs_customer table. */
public class CustomerHelper {
  /** Whether the customer has a circuit id recorded. */
  public static boolean isExistCircuit(String cusId) {
    ObjService result = SilentDBOperator.query("SELECT CUS_CIRCUITID FROM rs_customer WHERE CUS_ID='"
        + String.valueOf(cusId).replace("'", "''") + "'");
    if (!"0".equals(result.getStringValue("ErrCode")) || result.columnSize() == 0) {
      return false;
    }
    ObjService rows = result.objectAt(0, 0);
    return rows.objectSize("RowObj") > 0
        && rows.objectAt("RowObj", 0).getStringValue("CUS_CIRCUITID").trim().length() > 0;
  }
}
