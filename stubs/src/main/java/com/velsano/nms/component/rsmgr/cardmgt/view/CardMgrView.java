// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.component.rsmgr.cardmgt.view;

import com.velsano.nms.util.dbtemplet.view.ManagementView;

import javax.swing.JPanel;

/** The host's card management view; m_Main is its card table. */
public class CardMgrView extends JPanel {
  public ManagementView m_Main;
}
