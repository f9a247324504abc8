/*
 * Opens the about dialog from the client's menu and collects the text of every label in it. It
 * checks that the product name and version appear, then presses OK on screen and checks that the
 * dialog no longer shows.
 */
package com.zenmelin.rpt.app.view.help;

import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.ClientUser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

/** The about item of the client's menu opens the about dialog, which its OK button closes. */
public class ReportAboutBookTest {

	@Test
	public void showsTheProductAndVersionUntilOk() throws Exception {
		ClientUser.open("about");
		AboutDialog about = ClientUser.await(AboutDialog.class);
		List<String> texts = new ArrayList<String>();
		for (JLabel label : ClientUser.findAll(about, JLabel.class)) {
			texts.add(label.getText());
		}
		// The collected texts serve as the failure message, so a mismatch shows what was actually
		// displayed.
		assertTrue(texts.toString(), texts.contains("Report Generator") && texts.contains("Version: 2.3.5.1"));
		ClientUser.onScreen(new Runnable() {
			public void run() {
				ClientUser.button(about, "OK").doClick();
			}
		});
		assertTrue(!about.isShowing());
	}
}
