// Stands in for the embedded web browser of DJ Native Swing: a plain Swing JEditorPane that shows the page at the address it is given, with an optional location bar and status bar.
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import chrriis.dj.nativeswing.NSOption;

public class JWebBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JEditorPane page = new JEditorPane();
	private final JTextField locationBar = new JTextField();
	private final JLabel statusBar = new JLabel(" ");

	public JWebBrowser(NSOption... options) {
		super(new BorderLayout());
		page.setEditable(false);
		locationBar.setEditable(false);
		add(locationBar, BorderLayout.NORTH);
		add(new JScrollPane(page), BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}

	/** The stand-in has no back/forward button bar. */
	public void setButtonBarVisible(boolean visible) {
	}

	/** The stand-in has no menu bar. */
	public void setMenuBarVisible(boolean visible) {
	}

	public void setLocationBarVisible(boolean visible) {
		locationBar.setVisible(visible);
	}

	public void setStatusBarVisible(boolean visible) {
		statusBar.setVisible(visible);
	}

	/** Loads the page; if it cannot be loaded, the address and the reason are shown instead. */
	public boolean navigate(String resourceLocation) {
		locationBar.setText(resourceLocation);
		try {
			page.setPage(resourceLocation);
			statusBar.setText(resourceLocation);
			return true;
		} catch (IOException e) {
			page.setContentType("text/plain");
			page.setText(resourceLocation + "\n\n" + e);
			statusBar.setText(e.getMessage());
			return false;
		}
	}
}
