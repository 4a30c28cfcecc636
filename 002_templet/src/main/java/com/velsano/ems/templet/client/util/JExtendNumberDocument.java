/*
 * Numeric document that adds an inclusive integer range to NumberDocument's character rules.
 * insertString first builds the text as it would read after the insertion and parses it as an int;
 * if parsing fails or the value is out of range it beeps and rejects the insertion, and otherwise
 * it passes the insertion on to the parent checks.
 */
package com.velsano.ems.templet.client.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class JExtendNumberDocument extends NumberDocument {

	protected int m_MaxValue = 0;
	protected int m_MinValue = 0;

	public JExtendNumberDocument(int maxValue, int minValue, int maxLength) {
		setMaxValue(maxValue);
		setMinValue(minValue);
		setMaxLength(maxLength);
	}

	public JExtendNumberDocument(int maxValue, int minValue, int maxLength, boolean ispositive) {
		setMaxValue(maxValue);
		setMinValue(minValue);
		setMaxLength(maxLength);
		setPasitive(ispositive);
	}

	/**
	 * 设置最大值
	 *
	 * @param maxValue
	 */
	public void setMaxValue(int maxValue) {
		m_MaxValue = maxValue;
	}

	/**
	 * 设置最小值
	 *
	 * @param minValue
	 */
	public void setMinValue(int minValue) {
		m_MinValue = minValue;
	}

	@Override
	public void insertString(int _offset, String _string, AttributeSet _set) throws BadLocationException {
		// Example: with max 255 and text "25", inserting "6" at offset 2 gives "256", which
		// exceeds 255 and is rejected; every intermediate text must itself be in range, and values
		// too large for int fail parsing and are rejected the same way.
		String s = getText(0, _offset) + _string + getText(_offset, getLength() - _offset);
		try {
			int txt = Integer.parseInt(s);
			if (txt > m_MaxValue || txt < m_MinValue) {
				alarm();
				return;
			}
		} catch (Exception e) {
			alarm();
			return;
		}

		super.insertString(_offset, _string, _set);
	}

}
