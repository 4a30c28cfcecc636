// Stand-in for the NMS platform: only the members the EMS calls.
package net.infonode;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A panel that stacks its children vertically. */
public class VPanel extends JPanel {
  public VPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }
}
