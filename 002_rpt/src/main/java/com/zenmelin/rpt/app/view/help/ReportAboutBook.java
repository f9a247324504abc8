/*
 * Constructing this panel opens the modal about dialog and returns only after the dialog is
 * hidden; the owner is the enclosing window if it is a Frame, else null.
 */
package com.zenmelin.rpt.app.view.help;

import and.swing.Utils;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * 关于帮助页.
 */
public class ReportAboutBook extends JPanel {
	private static final long serialVersionUID = -6771131505491584840L;

	public ReportAboutBook() {
		showAbout();
	}

	private void showAbout() {

		new AboutDialog(getOwnerFrame());
	}

	private Frame getOwnerFrame() {
		Window win = Utils.findParentWindow(this);

		if (win instanceof Frame) {
			return (Frame) win;
		}
		return null;
	}
}
