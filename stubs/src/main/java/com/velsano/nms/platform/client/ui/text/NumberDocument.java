// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text document that takes digits only. */
public class NumberDocument extends PlainDocument {
  public void insertString(int offset, String text, AttributeSet set) throws BadLocationException {
    if (text == null) {
      return;
    }
    for (int i = 0; i < text.length(); i++) {
      if (!Character.isDigit(text.charAt(i))) {
        return;
      }
    }
    super.insertString(offset, text, set);
  }
}
