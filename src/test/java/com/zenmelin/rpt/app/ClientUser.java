package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.view.rptview.ReportViewWorkBook;
import com.zenmelin.rpt.common.service.LtrptServer;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The report client signed in to the in-process server (LtrptServer) as ReportApplication.main signs
 * in, and a user at its screen: answers message and question dialogs (keeping their text), picks the
 * given file in file choosers, opens screens from the main window's menu and presses buttons.
 */
public class ClientUser {

	/** Texts of the message and question dialogs answered so far. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/** The answer to question dialogs (JOptionPane.OK_OPTION, which is also YES, or NO_OPTION). */
	public static volatile int answer = JOptionPane.OK_OPTION;

	/** The file picked in file choosers. */
	public static volatile File file;

	public static void signIn() throws Exception {
		Application.setServer("127.0.0.1", String.valueOf(LtrptServer.port()), "ltrpt");
		Application.setUserInfo("admin", "admin");
		ReportApplication.initializeContext();
		Application.user = ((IUserIdentityService) Main.app.getBean("UserAuthService")).login("admin", "admin", "2026");
		Main.app.pubParam.put("UserDTO", Application.user);
		Main.app.setPowerMenu(ReportViewWorkBook.queryMenu());
		Thread user = new Thread(new Runnable() {
			public void run() {
				answerDialogs();
			}
		}, "user");
		user.setDaemon(true);
		user.start();
	}

	/** The server's database. */
	public static JdbcTemplate db() throws Exception {
		return new JdbcTemplate((DataSource) LtrptServer.context().getBean("dataSource"));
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
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				all.addAll(findAll(child, type));
			}
		}
		return all;
	}

	/** The button with this text inside the component. */
	public static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
			return (AbstractButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
