/*
 * Makes a plain document store every inserted character in upper case, so typed or pasted text is
 * converted before it reaches the content.
 */
package com.zenmelin.rpt.app.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class UpperCaseDocument extends PlainDocument {

	private static final long serialVersionUID = -238150973431986207L;

	public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
		// A null string is dropped silently rather than passed to the superclass.
		if (str == null)
			return;
		char[] upper = str.toCharArray();
		for (int i = 0; i < upper.length; i++) {
			upper[i] = Character.toUpperCase(upper[i]);
		}
		super.insertString(offset, new String(upper), attrs);
	}

}
