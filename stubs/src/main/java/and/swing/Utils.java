// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package and.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** Window helpers. */
public class Utils {

	/** The window holding the component (the component itself when it is one), or null. */
	public static Window findParentWindow(Component c) {
		if (c == null)
			return null;
		return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	/** Centres the window on the screen. */
	public static void screenCenter(Window w) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation(Math.max(0, (screen.width - w.getWidth()) / 2), Math.max(0, (screen.height - w.getHeight()) / 2));
	}

	/** Centres the window over its owner when that is showing, else on the screen. */
	public static void screenCenter(Window w, Window owner) {
		if (owner != null && owner.isShowing())
			w.setLocationRelativeTo(owner);
		else
			screenCenter(w);
	}
}
