package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.rptmanage.ReportManageWorkBook;
import com.zenmelin.rpt.app.view.rptview.ReportViewWorkBook;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.common.service.LtrptServer;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The report client against the in-process server (LtrptServer), signed in as ReportApplication.main
 * signs in or started by it, and a user at its screens: finds windows, dialogs and components, presses
 * buttons, answers message and question dialogs and file choosers (by itself after signIn(), or when
 * asked), and reads tables, trees and the account books.
 */
public class ClientUser {

	/** Texts of the message and question dialogs answered so far. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/** The answer to question dialogs (JOptionPane.OK_OPTION, which is also YES, or NO_OPTION). */
	public static volatile int answer = JOptionPane.OK_OPTION;

	/** The file picked in file choosers. */
	public static volatile File file;

	/** Signs in as ReportApplication.main signs in, for the screen of the open model, in the account year 2026. */
	public static void signIn(String openModel) throws Exception {
		Application.setServer("127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt");
		Application.setUserInfo("admin", "admin");
		ReportApplication.initializeContext();
		Application.user = ((IUserIdentityService) Main.app.getBean("UserAuthService")).login("admin", "admin", "2026");
		Main.app.pubParam.put("UserDTO", Application.user);
		Main.app.setPowerMenu(ReportViewWorkBook.queryMenu());
		Application.acctyear = "2026";
		Application.openModel = openModel;
	}

	/** Signs in, and from then on answers the message and question dialogs and the file choosers. */
	public static void signIn() throws Exception {
		signIn(Application.openModel);
		Thread user = new Thread(new Runnable() {
			public void run() {
				answerDialogs();
			}
		}, "user");
		user.setDaemon(true);
		user.start();
	}

	/** Starts ReportApplication with year 2026, the server's port, and the given report id, open model, account system and agency. */
	public static void start(String reportid, String openModel, String acctsystype, String hsagency) throws Exception {
		final String[] args = { "2026", String.valueOf(LtrptServer.port()), "/ltrpt", reportid, openModel, acctsystype, hsagency, "2026" };
		new Thread(() -> ReportApplication.main(args)).start();
	}

	/** The server's database. */
	public static JdbcTemplate db() throws Exception {
		return new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));
	}

	/** The database's figure, as the books show an amount. */
	public static String amount(String sql, Object... args) throws Exception {
		return new DecimalFormat("#,##0.00").format(db().queryForObject(sql, args, BigDecimal.class));
	}

	private static void answerDialogs() {
		Set<Window> answered = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
		while (true) {
			for (Window w : Window.getWindows()) {
				final JOptionPane pane = find(w, JOptionPane.class);
				final JFileChooser chooser = find(w, JFileChooser.class);
				if (!w.isShowing() || answered.contains(w) || pane == null && chooser == null) {
					continue;
				}
				answered.add(w);
				if (pane != null) {
					messages.add(String.valueOf(pane.getMessage()));
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (pane != null) {
							pane.setValue(Integer.valueOf(answer));
						} else {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
					}
				});
			}
			pause();
		}
	}

	/** Opens the main window with the screen of this open model, or chooses its menu item (check, about), without waiting for what it opens. */
	public static ReportApplication open(final String command) throws Exception {
		final ReportApplication[] app = new ReportApplication[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app[0] = new ReportApplication();
				app[0].setSize(1400, 900);
				app[0].setVisible(true);
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (command.equals("check") || command.equals("about")) {
					app[0].actionPerformed(new ActionEvent(app[0], ActionEvent.ACTION_PERFORMED, command));
				} else {
					Application.openModel = command;
					app[0].openScreen();
				}
			}
		});
		return app[0];
	}

	/** Runs on the event thread and waits for it; dialogs it opens are answered meanwhile. */
	public static void onScreen(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks the button without waiting for what it opens. */
	public static void press(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Clicks the button with this text inside the component without waiting for what it opens. */
	public static void press(Component root, String text) {
		press(button(root, text));
	}

	/** The first component of the type in a showing window, waited for up to a minute. */
	public static <T> T await(Class<T> type) {
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? find(w, type) : null;
				if (c != null) {
					return c;
				}
			}
			pause();
		}
		throw new AssertionError("no window shows a " + type.getSimpleName());
	}

	/** The first answered dialog text holding the part, waited for up to a minute. */
	public static String awaitMessage(String part) {
		for (int i = 0; i < 600; i++) {
			for (String m : messages) {
				if (m.contains(part)) {
					return m;
				}
			}
			pause();
		}
		throw new AssertionError("no message with " + part + " among " + messages);
	}

	/** The showing dialog with the title, or else holding a component of the type. */
	public static JDialog dialog(String title, Class<?> holding) throws Exception {
		for (int i = 0; i < 300; i++) {
			onScreen(() -> { });
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()
						&& (title != null ? title.equals(((JDialog) w).getTitle()) : find(w, holding) != null)) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + (title != null ? title : holding.getSimpleName()));
	}

	/** Answers the showing option pane (JOptionPane.OK_OPTION, YES_OPTION or NO_OPTION); returns its message. */
	public static String answer(int value) throws Exception {
		final JDialog pane = dialog(null, JOptionPane.class);
		final JOptionPane p = find(pane, JOptionPane.class);
		String message = String.valueOf(p.getMessage()).trim();
		onScreen(() -> p.setValue(value));
		waitClosed(pane);
		return message;
	}

	/** Saves through the showing file chooser to the file. */
	public static void saveAs(File file) throws Exception {
		final JFileChooser chooser = find(dialog(null, JFileChooser.class), JFileChooser.class);
		onScreen(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	public static void waitClosed(Window w) throws Exception {
		for (int i = 0; i < 300 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		onScreen(() -> { });
	}

	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** All components of the type inside the component, in their order. */
	public static <T> List<T> findAll(Component c, Class<T> type) {
		List<T> all = new ArrayList<T>();
		if (type.isInstance(c)) {
			all.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				all.addAll(findAll(child, type));
			}
		}
		return all;
	}

	/** The button with this text inside the component. */
	public static AbstractButton button(Component c, String text) {
		for (AbstractButton b : findAll(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The table whose first column has the given header. */
	public static JTable table(Component root, String header) {
		for (JTable t : findAll(root, JTable.class)) {
			if (t.getModel().getColumnCount() > 0 && header.equals(t.getModel().getColumnName(0))) {
				return t;
			}
		}
		throw new AssertionError("no table " + header);
	}

	/** What an element picker puts in its field. */
	public static Map<String, String> picked(String ids, String texts) {
		Map<String, String> value = new HashMap<String, String>();
		value.put("ids", ids);
		value.put("texts", texts);
		return value;
	}

	/** Rows of a table from row firstRow and column "from" on, cells joined by "|" (null shows as empty). */
	public static List<String> rows(JTable t, int firstRow, int from) {
		List<String> rows = new ArrayList<String>();
		for (int r = firstRow; r < t.getRowCount(); r++) {
			StringBuilder row = new StringBuilder();
			for (int c = from; c < t.getColumnCount(); c++) {
				Object v = t.getValueAt(r, c);
				row.append(c > from ? "|" : "").append(v == null ? "" : v);
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/** The frame's account tree, once it is built. */
	public static JTree tree(AccountFrame frame) throws Exception {
		for (int i = 0; i < 300 && frame.getTreePanel().getTree() == null; i++) {
			Thread.sleep(100);
		}
		return frame.getTreePanel().getTree();
	}

	/** The tree's node of the code (among the nodes loaded), or null. */
	public static DefaultMutableTreeNode node(JTree tree, String code) {
		Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof DTreeNode && code.equals(((DTreeNode) n.getUserObject()).getCode())) {
				return n;
			}
		}
		return null;
	}

	/** Selects (and returns) the node of the code once the tree has it, expanding the nodes to load it. */
	public static DefaultMutableTreeNode select(final JTree tree, final String code) throws Exception {
		final DefaultMutableTreeNode[] node = new DefaultMutableTreeNode[1];
		for (int i = 0; i < 200 && node[0] == null; i++) {
			onScreen(() -> {
				for (int r = 0; r < tree.getRowCount(); r++) {
					tree.expandRow(r);
				}
				node[0] = node(tree, code);
				if (node[0] != null) {
					tree.setSelectionPath(new TreePath(node[0].getPath()));
				}
			});
			Thread.sleep(100);
		}
		if (node[0] == null) {
			throw new AssertionError("no tree node " + code);
		}
		return node[0];
	}

	/** Empties the book, presses the query button and returns the book's table once it is filled. */
	public static JTable query(final IBook book, Component toolbar) throws Exception {
		onScreen(() -> book.clearBook());
		press(toolbar, "查　询");
		JTable t = null;
		for (int i = 0; i < 300 && (t == null || t.getRowCount() == 0 || busy()); i++) {
			Thread.sleep(100);
			// AccountBook builds its tables in a method synchronized on it
			synchronized (book) {
				t = book.getTable();
			}
		}
		onScreen(() -> { });
		return book.getTable();
	}

	/** Selects the type node named so in the management book's tree, then the report of the code in its table. */
	public static void choose(final ReportManageWorkBook book, final String node, final String code) throws Exception {
		onScreen(() -> {
			JTree tree = book.tree;
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(node)) {
					tree.setSelectionRow(row);
				}
			}
			for (int row = 0; row < book.table.getRowCount(); row++) {
				if (book.table.getValueAt(row, 0).equals(code)) {
					book.table.setRowSelectionInterval(row, row);
				}
			}
		});
	}

	/** A progress dialog is showing. */
	public static boolean busy() {
		for (Window w : Window.getWindows()) {
			if (w instanceof ProgressDlg && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
