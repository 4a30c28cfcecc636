// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsmgr.chassismgt.panel;

import com.velsano.nms.component.rsmgr.RecordInfoPanel;

/** Basic properties of a chassis (its chassis row). */
public class ChassisBaseInfoPanel extends RecordInfoPanel {
  public ChassisBaseInfoPanel(Object owner, Object mainView) {
    super(new String[] {"CHASSIS.CHASSIS_NAME", "CHASSIS.CHASSIS_INDEX", "CHASSIS.CHASSIS_TYPE_ID",
        "CHASSIS.TEMPERATURE", "CHASSIS.ISPINGOK", "CHASSIS.IRCNETNODEID", "CHASSIS.CHASSIS_ID"});
  }
}
