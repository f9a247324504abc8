package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.app.ReportApplication;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.common.service.LtrptServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * For the account-book tests: the report client started as its JNLP starts it, against the
 * in-process server over the seeded database, and the user's clicks on its windows.
 */
public class BookClient {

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

	public static <T extends Component> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** The showing dialog with the title, or else holding a component of the type. */
	public static Dialog dialog(String title, Class<?> holding) throws Exception {
		for (int i = 0; i < 300; i++) {
			SwingUtilities.invokeAndWait(() -> { });
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()
						&& (title != null ? title.equals(((Dialog) w).getTitle()) : !find(w, holding).isEmpty())) {
					return (Dialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + (title != null ? title : holding.getSimpleName()));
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

	/** Presses a button on the event thread without waiting (it may open a modal dialog). */
	public static void press(Component root, String text) {
		final AbstractButton b = button(root, text);
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Answers the showing option pane (JOptionPane.OK_OPTION or YES_OPTION); returns its message. */
	public static String answer(int value) throws Exception {
		final Dialog pane = dialog(null, JOptionPane.class);
		final JOptionPane p = find(pane, JOptionPane.class).get(0);
		String message = String.valueOf(p.getMessage()).trim();
		onEdt(() -> p.setValue(value));
		waitClosed(pane);
		return message;
	}

	/** Saves through the showing file chooser to the file. */
	public static void saveAs(File file) throws Exception {
		final JFileChooser chooser = find(dialog(null, JFileChooser.class), JFileChooser.class).get(0);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	public static void waitClosed(Window w) throws Exception {
		for (int i = 0; i < 300 && w.isShowing(); i++) {
			Thread.sleep(100);
		}
		onEdt(() -> { });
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
			onEdt(() -> {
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
		onEdt(() -> book.clearBook());
		press(toolbar, "查　询");
		for (int i = 0; i < 300 && (book.getTable() == null || book.getTable().getRowCount() == 0 || busy()); i++) {
			Thread.sleep(100);
		}
		onEdt(() -> { });
		return book.getTable();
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

	/** Rows of a table from column "from" on, cells joined by "|" (null shows as empty). */
	public static List<String> rows(JTable t, int from) {
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++) {
			StringBuilder row = new StringBuilder();
			for (int c = from; c < t.getColumnCount(); c++) {
				Object v = t.getValueAt(r, c);
				row.append(c > from ? "|" : "").append(v == null ? "" : v);
			}
			rows.add(row.toString());
		}
		return rows;
	}
}
