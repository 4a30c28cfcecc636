/*
 * Plain-text document that filters each insertion for numeric input; when a rule fails it beeps
 * through alarm and drops the insertion. insertString checks, in order, a leading minus when only
 * positive values are allowed, leading zeros, a minus typed at the start (accepted at once),
 * whether the inserted text parses as a double, and the maximum length.
 */
package com.velsano.ems.templet.client.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberDocument extends PlainDocument {

	/**
	 * -1 means no length limit; setMaxLength ignores values of zero or less and keeps the current
	 * limit.
	 */
	protected int m_MaxLength = -1;
	protected boolean m_Positive = false;

	public NumberDocument() {
	}

	public NumberDocument(int maxlength) {
		setMaxLength(maxlength);
	}

	public NumberDocument(boolean Positive) {
		setPasitive(Positive);
	}

	public NumberDocument(int maxlength, boolean Positive) {
		setMaxLength(maxlength);
		setPasitive(Positive);
	}

	/**
	 * 设置数值是否只能是正数，默认为false
	 *
	 * @param flag
	 */
	public void setPasitive(boolean flag) {
		m_Positive = flag;
	}

	/**
	 * 设置数值的最大长度
	 *
	 * @param length
	 */
	public void setMaxLength(int length) {
		if (length > 0) {
			m_MaxLength = length;
		}
	}

	@Override
	public void insertString(int _offset, String _string, AttributeSet _set) throws BadLocationException {
		if (m_Positive && _string.startsWith("-")) {
			alarm();
			return;
		}

		String s = getText(0, getLength());

		/* 不允许出现以0开头的多位数 */
		if (_offset == 0 && _string.startsWith("0") && (_string + s).length() > 1) {
			alarm();
			return;
		}

		if (s.startsWith("0") && (s + _string).length() > 1) {
			alarm();
			return;
		}

		/* 负号插入在最前面时直接接受 */
		if (_offset == 0 && _string.startsWith("-")) {
			// This path skips the numeric and length checks below.
			super.insertString(_offset, _string, _set);
			return;
		}

		try {
			// Only the inserted piece is parsed, so a piece such as "1.5" passes; the combined
			// text is not checked here.
			Double.parseDouble(_string);

		} catch (Exception e) {
			alarm();
			return;
		}
		if (m_MaxLength != -1) {

			/* 新输入的字符，如果已超过允许的最大长度，也不允许 */
			if (_string.length() > m_MaxLength) {
				alarm();
				return;
			}

			/* 新插入字符，如果已经超过允许的最大长度，也不允许 */
			if ((super.getLength() + _string.length()) > m_MaxLength) {
				alarm();
				return;
			}
		}

		super.insertString(_offset, _string, _set);
	}

	protected void alarm() {
		Toolkit.getDefaultToolkit().beep();
	}

}
