// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field for a dotted IPv4 address: takes digits, dots and spaces only. */
public class JIPTextField extends JTextField {
  public JIPTextField() {
    super(15);
    setDocument(new PlainDocument() {
      public void insertString(int offset, String text, AttributeSet set)
          throws BadLocationException {
        if (text == null || !text.matches("[0-9. ]*") || getLength() + text.length() > 21) {
          return;
        }
        super.insertString(offset, text, set);
      }
    });
  }

  /** The address without blanks ("" when empty). */
  public String getText() {
    return super.getText().replaceAll(" ", "");
  }
}
