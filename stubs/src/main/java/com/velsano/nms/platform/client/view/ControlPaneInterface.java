// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.view;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** A panel the host can show in its workspace; the host calls the on* hooks as it changes state. */
public abstract class ControlPaneInterface extends JPanel {
  public abstract ImageIcon getIcon();

  public abstract String getLabel();

  public abstract String getTitle();

  public abstract void onActived();

  public abstract void onDeactived();

  public abstract void onLoaded();

  public abstract void onRefreshed();

  public abstract void onRemoved();
}
