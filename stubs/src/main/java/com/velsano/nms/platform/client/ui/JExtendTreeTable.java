// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/** The host's tree table: a SwingX JXTreeTable. */
public class JExtendTreeTable extends JXTreeTable {
  public JExtendTreeTable(TreeTableModel model) {
    super(model);
  }
}
