// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.platform.client.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text document that refuses input beyond a maximum number of characters, and refused characters. */
public class LimitDocument extends PlainDocument {
  private final int maxLength;
  private final StringBuilder unaccepted = new StringBuilder();

  public LimitDocument(int maxLength) {
    this.maxLength = maxLength;
  }

  /** The character is dropped from any input. */
  public void addUnacceptedChar(char c) {
    unaccepted.append(c);
  }

  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    if (str == null) {
      return;
    }
    for (int i = 0; i < unaccepted.length(); i++) {
      str = str.replace(String.valueOf(unaccepted.charAt(i)), "");
    }
    int room = maxLength - getLength();
    if (room <= 0) {
      return;
    }
    super.insertString(offset, str.length() > room ? str.substring(0, room) : str, a);
  }
}
