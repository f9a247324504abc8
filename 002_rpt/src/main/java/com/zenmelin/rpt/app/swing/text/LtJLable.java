/*
 * Builds a small panel with a caption label and, beside it, an optional marker label; the tip
 * string becomes the whole panel's tooltip.
 */
package com.zenmelin.rpt.app.swing.text;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LtJLable extends JPanel {
	private static final long serialVersionUID = -7704112594150143844L;

	/**
	 * @param tip 提示字符串
	 * @param label 标签字符串
	 * @param text 文本字符串
	 */
	public LtJLable(String tip, String label, String text) {
		initializate(tip, label, text);
	}

	private void initializate(String tip, String label, String text) {
		JLabel lblText = new JLabel(label);
		JLabel lblToolTip = new JLabel();

		// A non-empty text is shown in red and widens the preferred size to 64 by 25. A null or
		// empty text leaves the marker blank at 50 by 25.
		if (null != text && !"".equals(text)) { //$NON-NLS-1$
			lblToolTip.setText(text);
			lblToolTip.setForeground(Color.red);
			setPreferredSize(new Dimension(64, 25));
		} else {
			lblToolTip.setText(""); //$NON-NLS-1$
			setPreferredSize(new Dimension(50, 25));
		}
		add(lblText);
		add(lblToolTip);

		setToolTipText(tip);
	}

}
