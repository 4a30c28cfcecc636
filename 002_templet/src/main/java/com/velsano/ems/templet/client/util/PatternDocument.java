/*
 * A text-field document that accepts an edit only if the whole resulting text matches a regular
 * expression. It keeps a StringBuffer mirror of the contents to test each edit before committing
 * it.
 */
package com.velsano.ems.templet.client.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PatternDocument extends PlainDocument {
	private final static long serialVersionUID = 1L;
	private String pattern;
	private StringBuffer fullString;

	public PatternDocument(String pattern) {
		this.pattern = pattern;
		this.fullString = new StringBuffer();
	}

	public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException {

		if (str == null) {
			return;
		}
		// The insert is tried on the mirror first and rolled back on a mismatch. With pattern
		// "\\d{0,3}" and text "123", typing "4" is dropped, and every partial entry must match
		// too.
		fullString.insert(offs, str);
		if (!isValid(fullString)) {
			fullString.delete(offs, (offs + str.length()));
			return;
		}
		super.insertString(offs, str, attributes);
	}

	public void remove(int offs, int len) throws BadLocationException {
		fullString.delete(offs, (offs + len));
		super.remove(offs, len);
	}

	/**
	 * determine whether it is legal input field string
	 * 
	 * @param input
	 *            String to be determined
	 * @return true:legal
	 */
	private boolean isValid(CharSequence input) {
		if (pattern == null) {
			return true;
		}
		return Pattern.compile(pattern).matcher(input).matches();
	}

}
