// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsmgr.chassismgt.panel;

import com.velsano.nms.component.rsmgr.RecordInfoPanel;

/** Project properties of a chassis (its chassis row). */
public class ChassisProjectPropPanel extends RecordInfoPanel {
  public ChassisProjectPropPanel(Object owner, Object mainView) {
    super(new String[] {"CHASSIS.SERIAL", "CHASSIS.PROVIDER", "CHASSIS.INTEGRATOR", "CHASSIS.PROJECT",
        "CHASSIS.STATION", "CHASSIS.ROOM", "CHASSIS.SHELF"});
  }
}
