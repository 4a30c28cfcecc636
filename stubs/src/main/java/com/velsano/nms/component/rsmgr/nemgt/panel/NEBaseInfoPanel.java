// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsmgr.nemgt.panel;

import com.velsano.nms.component.rsmgr.RecordInfoPanel;

/** Basic properties of an NE (its rcnetnode row joined with rcnetype). */
public class NEBaseInfoPanel extends RecordInfoPanel {
  public NEBaseInfoPanel(Object owner, Object mainView) {
    super(new String[] {"RCNETNODE.FRIENDLY_NAME", "RCNETNODE.HOSTNAME", "RCNETNODE.IPADDRESS",
        "RCNETYPE.NETYPE_DISPLAY_NAME", "RCNETNODE.ISPINGOK", "RCNETNODE.IRCNETNODEID"});
  }
}
