/*
 * Exercises the data-source manager through its real Swing components and checks the results in
 * the database through ClientUser.db(). The window is opened once for the class and kept in static
 * fields, so every test shares it, and choose() reselects the type before use. Dialog answers and
 * chosen files go through ClientUser's static answer and file fields, which a test sets before
 * pressing the button that asks for them. The last tests build editor cards and an SQL control
 * directly and check the XML and SQL they produce.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;
import com.zenmelin.rpt.app.wizzard.WizzardApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/** The data-source manager (menu 数据源管理) lists the sources of a type, makes one through its wizard, exports and imports. */
public class DataSourceManageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by every test; set once in openDataSources.
	 */
	private static DataSourceManage book;

	/**
	 * The first JTable found in book; column 0 holds a source's code and column 2 its kind.
	 */
	private static JTable sources;

	/**
	 * Signs in, opens menu item 5 and waits for the manager window; every test depends on book and
	 * sources set here.
	 */
	@BeforeClass
	public static void openDataSources() throws Exception {
		ClientUser.signIn();
		ClientUser.open("5");
		book = ClientUser.await(DataSourceManage.class);
		sources = ClientUser.find(book, JTable.class);
	}

	/** Chooses the type and then the source with the code; gives the codes and kinds listed. */
	private static List<String> choose(final String type, final String code) throws Exception {
		// Runs on screen because it reads and changes Swing components. The table is read after
		// the tree selection in the same task, so the list reflects the chosen type. Each entry is
		// the code, a space, then the kind, e.g. "DS_TERMSUM 2-SQL语句". A null code matches no row,
		// so nothing gets selected.
		final List<String> listed = new ArrayList<String>();
		ClientUser.onScreen(new Runnable() {
			public void run() {
				JTree tree = ClientUser.find(book, JTree.class);
				for (int row = 0; row < tree.getRowCount(); row++) {
					// Every matching tree row is selected in turn, so if a label occurs twice the
					// last one stays selected.
					if (tree.getPathForRow(row).getLastPathComponent().toString().equals(type)) {
						tree.setSelectionRow(row);
					}
				}
				for (int row = 0; row < sources.getRowCount(); row++) {
					listed.add(sources.getValueAt(row, 0) + " " + sources.getValueAt(row, 2));
					if (sources.getValueAt(row, 0).equals(code)) {
						sources.setRowSelectionInterval(row, row);
					}
				}
			}
		});
		return listed;
	}

	/** Fills the wizard's current card and goes on to the next one. */
	private static void step(final WizzardApplication wizard, final Runnable fill) throws Exception {
		// Filling and pressing Next in one on-screen task ensures the card's fields are set before
		// Next reads them.
		ClientUser.onScreen(new Runnable() {
			public void run() {
				fill.run();
				wizard.getNextButton().doClick();
			}
		});
	}

	@Test
	public void listsTheSourcesOfATypeAndMakesAnSqlSourceThroughTheWizard() throws Exception {
		// Type 收支报表 must list exactly these three sources in this order, one of each kind 1 to 3.
		assertEquals("[DS_GLRECORD 1-表, DS_TERMSUM 2-SQL语句, DS_VCHDETAIL 3-存储过程]", choose("收支报表", null).toString());

		ClientUser.answer = JOptionPane.NO_OPTION; // leaves the numeric fields unset on the way
		ClientUser.press(ClientUser.button(book, "新建"));
		final WizzardApplication wizard = ClientUser.await(WizzardApplication.class);
		// the menu the source belongs to, picked in the tree of the type's menu and the menus under it
		ClientUser.press(ClientUser.button(wizard.getCurrentcards(), "选择菜单"));
		final SelectElementTree menus = ClientUser.await(SelectElementTree.class);
		final List<String> offered = new ArrayList<String>();
		ClientUser.onScreen(new Runnable() {
			public void run() {
				JTree tree = ClientUser.find(menus, JTree.class);
				// Each row is expanded as it is visited, so the rows of child menus appear beneath
				// it and getRowCount grows during the loop; this is how the nested menus reach
				// offered.
				for (int row = 0; row < tree.getRowCount(); row++) {
					tree.expandRow(row);
					offered.add(tree.getPathForRow(row).getLastPathComponent().toString());
					// One entry is added per row, so offered.get(row) is the label just added.
					if (offered.get(row).contains("报表查询")) {
						tree.setSelectionRow(row);
					}
				}
			}
		});
		// The OK text comes from jdbreport's message bundle, so it matches the button of the
		// dialog in the running locale.
		ClientUser.press(ClientUser.button(SwingUtilities.getWindowAncestor(menus), jdbreport.grid.Messages.getString("CellEditorPanel.ok_text")));
		assertEquals("[全部, LTRPT-报表管理, LTRPT_QUERY-报表查询, LTRPT_MANAGE-报表设置]", offered.toString());
		// First card: combo index 1 picks the second kind in the list, which the database check at
		// the end expects stored as type 2. The first two text fields take the code and the name.
		step(wizard, new Runnable() {
			public void run() {
				ClientUser.find(wizard.getCurrentcards(), JComboBox.class).setSelectedIndex(1);
				List<JTextField> fields = ClientUser.findAll(wizard.getCurrentcards(), JTextField.class);
				fields.get(0).setText("DS_ACCTLIST");
				fields.get(1).setText("科目清单");
			}
		});
		// Second card: the SQL the source runs.
		step(wizard, new Runnable() {
			public void run() {
				ClientUser.find(wizard.getCurrentcards(), JTextArea.class).setText("SELECT ACCTCODE, ACCTNAME FROM T_FMACCOUNT");
			}
		});
		// Third card: registers a new table under the same code and name, which the end checks for
		// in T_LTRPTREGFASPTABLE.
		step(wizard, new Runnable() {
			public void run() {
				ClientUser.button(wizard.getCurrentcards(), "新注册表").doClick();
				List<JTextField> fields = ClientUser.findAll(wizard.getCurrentcards(), JTextField.class);
				fields.get(0).setText("DS_ACCTLIST");
				fields.get(1).setText("科目清单");
			}
		});
		step(wizard, new Runnable() {
			public void run() {
				JTable fields = ClientUser.find(wizard.getCurrentcards(), JTable.class);
				// Moves the first remaining column across with >> until none is left. The loop is
				// capped at ten passes, so a list that never empties cannot hang the test. The
				// query has two columns, which matches the two T_DICCOLUMN rows expected at the
				// end.
				for (int i = 0; i < 10 && fields.getRowCount() > 0; i++) {
					fields.setRowSelectionInterval(0, 0);
					ClientUser.button(wizard.getCurrentcards(), ">>").doClick();
				}
			}
		});
		ClientUser.press(wizard.getPreviewButton());
		DataSourcePreview preview = ClientUser.await(DataSourcePreview.class);
		JTable rows = ClientUser.find(preview, JTable.class);
		JdbcTemplate db = ClientUser.db();
		// The preview must show min(10, accounts) rows: 10 when T_FMACCOUNT holds 57 rows, 4 when
		// it holds 4.
		assertEquals(Math.min(10, db.queryForInt("SELECT COUNT(*) FROM T_FMACCOUNT")), rows.getRowCount());
		// The first row's ACCTCODE must be a real account code, found exactly once.
		Object code = rows.getValueAt(0, rows.getColumnModel().getColumnIndex("ACCTCODE"));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM T_FMACCOUNT WHERE ACCTCODE = ?", new Object[] { code }));
		ClientUser.press(ClientUser.button(SwingUtilities.getWindowAncestor(preview), "确定"));
		// Waits for the wizard again after the preview closes, before Finish is pressed.
		ClientUser.await(WizzardApplication.class);
		ClientUser.onScreen(new Runnable() {
			public void run() {
				wizard.getFinishButton().doClick();
			}
		});
		// answer is static and shared, so it is set back to OK for everything that runs after this
		// test.
		ClientUser.answer = JOptionPane.OK_OPTION;

		// Table code, kind and menu id joined by spaces: the source must be kind 2 and belong to
		// menu 1001, the menu picked as 报表查询.
		assertEquals("DS_ACCTLIST 2 1001", db.queryForObject("SELECT TABLECODE || ' ' || DATASOURCETYPE || ' ' || MENUID FROM T_LTRPTDS"
				+ " WHERE CODE = 'DS_ACCTLIST' AND SUPERID = 2", String.class));
		assertEquals(2, db.queryForInt("SELECT COUNT(*) FROM T_DICCOLUMN WHERE TABLECODE = 'DS_ACCTLIST'"));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM T_LTRPTREGFASPTABLE WHERE TABLECODE = 'DS_ACCTLIST'"));
	}

	@Test
	public void anExportedSourceImportsBackUnderANewCode() throws Exception {
		File dir = tmp.newFolder();
		choose("收支报表", null);
		// The export is saved into dir; the import below reads DS_TERMSUM-科目月度发生额.ltds from that
		// same folder.
		ClientUser.file = new File(dir, "sources");
		ClientUser.press(ClientUser.button(book, "导出"));
		final SelectDataSource export = ClientUser.await(SelectDataSource.class);
		ClientUser.onScreen(new Runnable() {
			public void run() {
				JTree tree = ClientUser.find(export, JTree.class);
				// Every node is cast to CheckDataTreeNode, so the tree must hold only that node
				// type. Each node whose label starts with DS_TERMSUM is ticked.
				Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
				while (nodes.hasMoreElements()) {
					CheckDataTreeNode node = (CheckDataTreeNode) nodes.nextElement();
					if (node.toString().startsWith("DS_TERMSUM")) {
						node.setSelected(true, false);
					}
				}
			}
		});
		ClientUser.press(ClientUser.button(SwingUtilities.getWindowAncestor(export), "确定"));
		ClientUser.awaitMessage("导出成功！");

		// the file's code is taken, so the user gives the imported source a new one
		ClientUser.file = new File(dir, "DS_TERMSUM-科目月度发生额.ltds");
		ClientUser.press(ClientUser.button(book, "导入"));
		final ImportDatasourceMsgDialog codeDialog = ClientUser.await(ImportDatasourceMsgDialog.class);
		ClientUser.onScreen(new Runnable() {
			public void run() {
				ClientUser.find(codeDialog, JTextField.class).setText("DS_TERMSUM2");
			}
		});
		ClientUser.press(ClientUser.button(SwingUtilities.getWindowAncestor(codeDialog), "确定"));
		ClientUser.awaitMessage("导入成功！");

		JdbcTemplate db = ClientUser.db();
		// The imported copy keeps kind 2 and its SQL, recognised by the GROUP BY clause of the
		// exported query.
		assertEquals(2, db.queryForInt("SELECT DATASOURCETYPE FROM T_LTRPTDS WHERE CODE = 'DS_TERMSUM2' AND SUPERID = 2"));
		String config = (String) db.queryForObject("SELECT CONFIGCLOB FROM T_LTRPTDS WHERE CODE = 'DS_TERMSUM2'", String.class);
		assertTrue(config, config.contains("GROUP BY v.TERM, a.ACCTCODE, a.ACCTNAME"));
	}

	@Test
	public void aFileHoldingAnObjectOfAClassTheExportDoesNotWriteIsRefused() throws Exception {
		// Writes a serialized java.io.File, an object the export never writes, into a .ltds file.
		// Importing it must fail with a message containing REJECTED.
		File file = new File(tmp.newFolder(), "DS_FILE-文件.ltds");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(new File("DS_FILE.ltds"));
		out.close();
		choose("收支报表", null);
		ClientUser.file = file;
		ClientUser.press(ClientUser.button(book, "导入"));
		String message = ClientUser.awaitMessage("导入失败");
		assertTrue(message, message.contains("REJECTED"));
	}

	@Test
	public void aProcedureSourceReadBackForEditingKeepsItsParameters() throws Exception {
		final String config = (String) ClientUser.db().queryForObject("SELECT CONFIGCLOB FROM T_LTRPTDS WHERE CODE = 'DS_VCHDETAIL'", String.class);
		// A one-element array lets the on-screen task hand its result back to the test.
		final String[] xml = new String[1];
		ClientUser.onScreen(new Runnable() {
			public void run() {
				// The stored definition of the seeded procedure source goes through a fresh card
				// and back out. Parameter 1, P_UserID, must survive as an in parameter with an
				// empty value.
				SetProcedureCard card = new SetProcedureCard();
				card.setData(config);
				xml[0] = card.getXmlData();
			}
		});
		assertTrue(xml[0], xml[0].contains("<name>PKG_LTRPT_ACCOUNT.GetAccountDetail</name><params><param><io>in</io><no>1</no>"
				+ "<code>P_UserID</code><name>用户</name><value></value></param>"));
	}

	@Test
	public void aNameAndRemarkWithXmlCharactersGoIntoAWellFormedDefinition() throws Exception {
		final String[] xml = new String[1];
		ClientUser.onScreen(new Runnable() {
			public void run() {
				DataSourceEditorCard card = new DataSourceEditorCard();
				// Text field 1 is the name and the text area is the remark, as the XPath checks
				// below confirm. The & and < must come out escaped for the fragment to parse.
				ClientUser.findAll(card, JTextField.class).get(1).setText("收入&支出");
				ClientUser.find(card, JTextArea.class).setText("不含年初 <仅本年>");
				xml[0] = card.getXmlData();
			}
		});
		// getXmlData gives elements with no root, so they are wrapped in <datasource> before
		// parsing; parseText throws if the text was not escaped.
		Document definition = DocumentHelper.parseText("<datasource>" + xml[0] + "</datasource>");
		assertEquals("收入&支出", definition.valueOf("/datasource/name"));
		assertEquals("不含年初 <仅本年>", definition.valueOf("/datasource/remark"));
	}

	@Test
	public void anSqlControlKeepsItsColumnsAndMarksTheReportCondition() throws Exception {
		// the query condition replaces the 0=0 the report-id comparison becomes by reportid=<source id>
		assertEquals("SELECT reportid CODE, name NAME FROM T_LTRPTREPORT WHERE 0=0",
				new SQLTypeControl().parseSql("SELECT reportid CODE, name NAME FROM T_LTRPTREPORT WHERE reportid={!reportid}", "1"));
	}
}
