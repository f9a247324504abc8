/*
 * Text field whose document accepts at most six characters made of digits and '.', done by
 * replacing the default model with NumDocument.
 */
package com.zenmelin.rpt.jasper.client;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 限输入数字的文本框
 */
class NumField extends JTextField {
	
	private static final long serialVersionUID = 1L;
	
    public NumField(String text) {
        super(text);
    }
    protected Document createDefaultModel() {
        return new NumDocument();
    }

    static class NumDocument extends PlainDocument {
		
    	private static final long serialVersionUID = 1L;
		private int maxLength = 6;
    	
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        	
            // The limit is checked against the whole incoming string before filtering, so an
            // insert that would pass six characters is dropped entirely rather than cut.
            if (str == null || this.getLength() + str.length() > maxLength) {
            	return;
            }

            char[] ch = str.toCharArray();
            // Keeps only the part before the first character that is neither a digit nor '.';
            // typing or pasting "12a3" inserts "12".
            for (int i = 0; i < ch.length; i++) {
                if (!Character.isDigit(ch[i]) && ch[i]!='.'){
                    str = str.substring(0, i);
                    break;
                }
            }
            super.insertString(offset, str, attr);
        }
    }
}
