// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import javax.swing.JTextField;

/** A text field for a MAC address, read back as XX:XX:XX:XX:XX:XX. */
public class JMACAddressField extends JTextField {
  public JMACAddressField() {
    super(17);
  }

  /**
   * The address in the templet form: six upper-case hex pairs joined by ':' (the input may use
   * ':', '-', '.' or blanks, or none); the trimmed text as typed when it is no MAC address.
   */
  public String getText4Templet() {
    String text = getText().trim();
    String hex = text.replaceAll("[:\\-. ]", "");
    if (!hex.matches("[0-9A-Fa-f]{12}")) {
      String[] parts = text.split("[:\\-. ]+");
      if (parts.length != 6) {
        return text;
      }
      StringBuilder b = new StringBuilder();
      for (int i = 0; i < 6; i++) {
        if (!parts[i].matches("[0-9A-Fa-f]{1,2}")) {
          return text;
        }
        b.append(parts[i].length() == 1 ? "0" + parts[i] : parts[i]);
      }
      hex = b.toString();
    }
    StringBuilder mac = new StringBuilder();
    for (int i = 0; i < 12; i += 2) {
      if (i > 0) {
        mac.append(':');
      }
      mac.append(hex.substring(i, i + 2).toUpperCase());
    }
    return mac.toString();
  }
}
