/*
 * A JPanel framed by a titled border that shows the given title.
 */
package com.zenmelin.rpt.app.util;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TitleJPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public TitleJPanel(String title) {
		
		this.setBorder(BorderFactory.createTitledBorder(title));
		
	}
}
