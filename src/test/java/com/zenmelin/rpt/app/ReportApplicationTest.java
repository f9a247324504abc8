package com.zenmelin.rpt.app;

import static com.zenmelin.rpt.app.ClientUser.await;
import static com.zenmelin.rpt.app.ClientUser.dialog;
import static com.zenmelin.rpt.app.ClientUser.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zenmelin.rpt.app.view.rptmanage.ReportManageWorkBook;
import com.zenmelin.rpt.common.service.LtrptServer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/** The client starts against the running server, signs in and opens the screen of its openModel. */
public class ReportApplicationTest {

	@Test
	public void startsSignedInOnItsScreenAndMainShowsAWrongPassword() throws Exception {
		String port = String.valueOf(LtrptServer.port());
		// the JNLP's arguments; openModel 8 is report management; the user comes from SysConfig
		ReportApplication.main(new String[] { "2026", port, "/ltrpt", "null", "8", "null", "null", "null" });
		assertEquals("admin", Application.user.getCode());
		assertNotNull(find(await(ReportApplication.class), ReportManageWorkBook.class));

		// Main's 8-argument form with a wrong password shows its own message and signs nobody in
		Application.user = null;
		Thread start = new Thread() {
			public void run() {
				Main.main(new String[] { "2026", "admin", "wrong", "127.0.0.1", port, "ltrpt", "1", "8" });
			}
		};
		start.start();
		JDialog dialog = dialog(null, JOptionPane.class);
		assertEquals("用户登入报表异常", find(dialog, JOptionPane.class).getMessage());
		dialog.dispose();
		start.join(30000);
		assertNull(Application.user);
	}
}
