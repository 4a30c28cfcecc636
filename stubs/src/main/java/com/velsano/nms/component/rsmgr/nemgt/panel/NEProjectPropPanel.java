// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsmgr.nemgt.panel;

import com.velsano.nms.component.rsmgr.RecordInfoPanel;

/** Project properties of an NE (its rcnetnode row). */
public class NEProjectPropPanel extends RecordInfoPanel {
  public NEProjectPropPanel(Object owner, Object mainView) {
    super(new String[] {"RCNETNODE.SERIAL", "RCNETNODE.PROVIDER", "RCNETNODE.INTEGRATOR",
        "RCNETNODE.PROJECT", "RCNETNODE.STATION", "RCNETNODE.ROOM"});
  }
}
