/*
 * Caps a Swing plain-text document at maxSize bytes of GBK encoding, not characters. An insertion
 * that would push the total past the cap is rejected with a BadLocationException instead of being
 * stored.
 */
package com.zenmelin.rpt.app.swing.text;

import com.zenmelin.rpt.app.Messages;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedSizePlainDocument extends PlainDocument {
	private static final long serialVersionUID = -1078311129451349165L;
	int maxSize;

	public FixedSizePlainDocument(int maxSize) {
		this.maxSize = maxSize;
	}

	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {

		// Encoding to GBK and decoding as ISO8859_1 maps each byte to one char, so length() is the
		// GBK byte count. With maxSize 10 and "abc" (3 bytes) present, two CJK chars (4 bytes)
		// fit; three (6 bytes) give 9 > 10 false? No: 3 + 6 = 9 still fits, but four (8 bytes,
		// total 11) are refused.
		try {
			// 已加入的文本
			String already = new String(getText(0, getLength()).getBytes("GBK"),
					"ISO8859_1");
			// 要加入的文本
			String val = new String(str.getBytes("GBK"), "ISO8859_1");

			// 超过最大长度，提示错误
			if (already.length() + val.length() > maxSize) {
				throw new BadLocationException(
						Messages.getString("FixedSizePlainDocument.ex.textlimit"), offset); //$NON-NLS-1$
			}
			super.insertString(offset, str, attr);

		} catch (UnsupportedEncodingException e) {
			// The GBK charset is unavailable in this runtime, so the insert is refused the same
			// way as an over-limit one.
			throw new BadLocationException(
					Messages.getString("FixedSizePlainDocument.ex.textnodef"), offset); //$NON-NLS-1$
		}
	}

}
