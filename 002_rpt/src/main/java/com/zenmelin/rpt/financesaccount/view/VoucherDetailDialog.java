/*
 * Shows a voucher page from a URL in a modal 800×650 dialog, using an embedded native browser with
 * all its bars hidden. The first dialog that is built opens the native interface and starts its
 * event pump, and a shared flag in AccountUtil stops later dialogs from doing this again.
 */
package com.zenmelin.rpt.financesaccount.view;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.zenmelin.rpt.financesaccount.util.AccountUtil;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JEditorPane;

public class VoucherDetailDialog extends JDialog {
	
	private String urlPath;
	JEditorPane html;
	public VoucherDetailDialog(String urlPath) {
		if(!AccountUtil.isViewVoucherDetail){
			NativeInterface.open();
			NativeInterface.runEventPump();
			AccountUtil.isViewVoucherDetail = true;
		}
		this.urlPath = urlPath;
		setSize(800, 650);
		setTitle("凭证详情");
		getContentPane().setLayout(new BorderLayout());
		
		JWebBrowser browser = new JWebBrowser(new NSOption[0]);
		browser.setButtonBarVisible(false);
		browser.setMenuBarVisible(false);
		browser.setLocationBarVisible(false);
		browser.setStatusBarVisible(false);
		// Loading starts during construction, but the caller still has to make the dialog visible.
		browser.navigate(urlPath);
		getContentPane().add(browser, BorderLayout.CENTER);
		
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centres the dialog on the screen; on a 1920×1080 screen it is placed at (560, 215).
		setLocation((width - 800) / 2, (height - 650) / 2);
		setModal(true);

	}
}
