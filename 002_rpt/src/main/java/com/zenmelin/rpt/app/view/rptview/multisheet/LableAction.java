package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Click handler for one sheet label on a tab. The label takes the mouse events of its tab, so a
 * click on it switches to that sheet.
 */
class LableAction extends MouseAdapter {

	JTabbedPane multiSheetPanel;
	int index;

	/**
	 * index is the tab this label belongs to; the check boxes and labels of all sheets are not
	 * needed for switching.
	 */
	LableAction(JTabbedPane multiSheetPanel, JCheckBox[] checkBoxArray, JLabel[] lableArray, int index) {
		this.multiSheetPanel = multiSheetPanel;
		this.index = index;
	}

	// 切换到对应页签
	public void mousePressed(MouseEvent e) {
		this.multiSheetPanel.setSelectedIndex(this.index);
	}
}
