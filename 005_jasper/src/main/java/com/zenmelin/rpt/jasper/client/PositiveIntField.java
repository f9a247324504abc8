/*
 * Centered text field whose document accepts at most five digits and refuses text that would start
 * with 0. The print dialog uses it for copy counts and page numbers.
 */
package com.zenmelin.rpt.jasper.client;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 限输入正整数的文本框
 */
class PositiveIntField extends JTextField {

	private static final long serialVersionUID = 1L;

	public PositiveIntField(String text) {
        super(text);
        super.setHorizontalAlignment(JTextField.CENTER);
    }

    protected Document createDefaultModel() {
        return new NumDocument();
    }

    static class NumDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;
		private int maxLength = 5;

        public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
            // An insert that would make the text longer than five characters is dropped whole,
            // before any filtering.
            if (s == null || this.getLength() + s.length() > maxLength) {
                return;
            }

            //如第一位为0时return
            if(s.startsWith("0") && offset == 0){
                // Only a chunk inserted at the start is checked, so pasting "05" into an empty
                // field is refused while "50" is accepted.
                return;
            }
            char[] ch = s.toCharArray();
            // Keeps the part before the first non-digit, so "3-5" becomes "3".
            for (int i = 0; i < ch.length; i++) {
                if (!Character.isDigit(ch[i])) {
                    s = s.substring(0, i);
                    break;
                }
            }
            super.insertString(offset, s, attributeSet);
        }
    }
}
