// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util.ne.graphic;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** A badge showing a picture at its natural size (placed by setLocation). */
public class ImageLabel extends JLabel {
  public ImageLabel(Image image) {
    if (image != null) {
      setIcon(new ImageIcon(image));
    }
    setSize(getPreferredSize());
  }
}
