package com.zenmelin.rpt.app;

import com.zenmelin.rpt.common.service.LtrptServer;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * For the account-book tests: the client signed in to the in-process server as the seeded admin, and
 * the user's clicks on its windows (a modal dialog's button is pressed from the test thread).
 */
public class ClientDriver {

	public static void signIn(String openModel) throws Exception {
		Application.setServer("127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt");
		Application.setUserInfo("admin", "admin");
		ReportApplication.initializeContext();
		Application.user = ((IUserIdentityService) Main.app.getBean("UserAuthService")).login("admin", "admin", "2026");
		Main.app.pubParam.put("UserDTO", Application.user);
		Application.acctyear = "2026";
		Application.openModel = openModel;
	}

	public static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	public static AbstractButton button(Component root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The table whose first column has the given header. */
	public static JTable table(Component root, String header) {
		for (JTable t : find(root, JTable.class)) {
			if (t.getModel().getColumnCount() > 0 && header.equals(t.getModel().getColumnName(0))) {
				return t;
			}
		}
		throw new AssertionError("no table " + header);
	}

	/** Presses a button on the event thread without waiting (it may open a modal dialog). */
	public static void press(final AbstractButton b) {
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The showing dialog that holds a component of the given class. */
	public static JDialog dialogWith(Class<?> type) throws Exception {
		for (int i = 0; i < 300; i++) {
			onEdt(() -> { });
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !find(w, type).isEmpty()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** Answers the showing option pane with its button named by the look-and-feel key; returns the message. */
	public static String answer(String buttonKey) throws Exception {
		JDialog pane = dialogWith(JOptionPane.class);
		String message = String.valueOf(find(pane, JOptionPane.class).get(0).getMessage());
		press(button(pane, UIManager.getString(buttonKey, pane.getLocale())));
		return message;
	}

	public static void waitClosed(Window w) throws Exception {
		for (int i = 0; i < 300 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		onEdt(() -> { });
	}

	public static Map<String, String> picked(String ids, String texts) {
		Map<String, String> value = new HashMap<String, String>();
		value.put("ids", ids);
		value.put("texts", texts);
		return value;
	}

	/** Rows of a table from column "from" on, cells joined by "|". */
	public static List<String> rows(JTable t, int firstRow, int from) {
		List<String> rows = new ArrayList<String>();
		for (int r = firstRow; r < t.getRowCount(); r++) {
			StringBuilder row = new StringBuilder();
			for (int c = from; c < t.getColumnCount(); c++) {
				row.append(c > from ? "|" : "").append(t.getValueAt(r, c));
			}
			rows.add(row.toString());
		}
		return rows;
	}
}
