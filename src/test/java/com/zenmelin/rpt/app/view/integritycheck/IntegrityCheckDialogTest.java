/*
 * Tests the integrity check at three levels: the full dialog run against the database, the
 * CheckWorker that fills the result table, and one server check called directly through the
 * IntegrityCheckService bean. Worker tests disable the check button first and poll until the
 * worker enables it again, treating that as the end of the run. Result rows are read by position:
 * column 1 holds the check's content, column 2 its result and column 4 the operation.
 */
package com.zenmelin.rpt.app.view.integritycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmelin.rpt.app.ClientUser;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.integritycheck.IIntegrityCheckBPO;
import com.zenmelin.rpt.app.ifmis.integritycheck.ProgramCheckDTO;

import gov.calridor.fasp.AppException;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The integrity check (menu 完整性检查) runs its eleven checks on the server and lists what they find. */
public class IntegrityCheckDialogTest {

	/**
	 * Runs once for the class; later tests also take the IntegrityCheckService bean from Main.app.
	 */
	@BeforeClass
	public static void signIn() throws Exception {
		ClientUser.signIn();
	}

	@Test
	public void listsTheResultOfEachCheckWithTheDataRightsSourcesCannotApply() throws Exception {
		// a data source on a table the platform dictionary does not hold
		ClientUser.db().update("INSERT INTO T_LTRPTDS (DATASOURCEID, SUPERID, TABLECODE, CODE, NAME, NODETYPE, LEVELNO, ISLEAF, DATASOURCETYPE, MENUID) VALUES (199, 2, 'T_NODIC', 'DS_NODIC', '未登记表', 1, 2, 1, 1, 0)");
		ClientUser.open("check");
		IntegrityCheckDialog dialog = ClientUser.await(IntegrityCheckDialog.class);
		ClientUser.press(ClientUser.button(dialog, "检查"));
		// Waits up to about 60 s (600 × 100 ms) for a label reading 检查完毕; on timeout, the row
		// checks below fail instead.
		for (int i = 0; i < 600 && ClientUser.findAll(dialog, JLabel.class).stream().noneMatch(l -> "检查完毕".equals(l.getText())); i++) {
			Thread.sleep(100);
		}
		JTable results = ClientUser.find(dialog, JTable.class);
		// One row per check, eleven in all.
		assertEquals(11, results.getRowCount());
		assertEquals("系统版本号", results.getValueAt(0, 1));
		assertEquals("数据源表在平台中未有定义", results.getValueAt(5, 1));
		assertTrue(String.valueOf(results.getValueAt(5, 4)).contains("错误"));
		assertTrue(String.valueOf(results.getValueAt(5, 2)), String.valueOf(results.getValueAt(5, 2)).contains("未登记表(DS_NODIC)"));
		assertEquals("数据权限设置和表字段定义不一致", results.getValueAt(10, 1));
		assertTrue(String.valueOf(results.getValueAt(10, 4)), String.valueOf(results.getValueAt(10, 4)).contains("错误"));
		// the seeded SQL and procedure sources sit under menu 2001, whose data right is by budget agency, a column
		// their result tables lack
		String found = String.valueOf(results.getValueAt(10, 2));
		assertTrue(found, found.contains("数据项[BDGAGENCY]在数据源[科目月度发生额][DS_TERMSUM]表[DS_TERMSUM]中找不到相应的字段")
				&& found.contains("数据项[BDGAGENCY]在数据源[凭证明细][DS_VCHDETAIL]表[DS_VCHDETAIL]中找不到相应的字段"));
	}

	@Test
	public void eachValueOfACheckStandsUnderItsHeading() throws Exception {
		ProgramCheckDTO check = new ProgramCheckDTO();
		check.setCheckContent("系统版本号");
		check.setCheckResult("V1");
		check.setDescription("说明文字");
		check.setOperation("请核对");
		// A dialog with no owner is built only to borrow its results table, which carries the
		// headings looked up below.
		JTable results = ClientUser.find(new IntegrityCheckDialog(null), JTable.class);
		// process is called directly on the test thread with one DTO. Each value must land under
		// the heading of the same name, not at a fixed column.
		new CheckWorker(results, new JLabel(), new JButton()).process(check);
		assertEquals("V1", results.getValueAt(0, results.getColumnModel().getColumnIndex("检查结果")));
		assertEquals("说明文字", results.getValueAt(0, results.getColumnModel().getColumnIndex("说明")));
		assertTrue(String.valueOf(results.getValueAt(0, results.getColumnModel().getColumnIndex("操作"))).contains("请核对"));
	}

	/** A run adds the row of each check on the event thread, in the order of the checks. */
	@Test
	public void theRowsOfARunAreAddedOnTheEventThreadInTheOrderOfTheChecks() throws Exception {
		List<String> rows = new CopyOnWriteArrayList<String>();
		// The model records the first cell of each added row and whether it was added off the
		// event thread, so one list checks both order and thread.
		JTable results = new JTable(new DefaultTableModel(new String[] { "序号", "检查内容", "检查结果", "说明", "操作" }, 0) {
			@Override
			public void addRow(Vector rowData) {
				rows.add(rowData.get(0) + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread"));
				super.addRow(rowData);
			}
		});
		JButton check = new JButton();
		check.setEnabled(false);
		// The button starts disabled, and the loop below ends once the worker enables it.
		new CheckWorker(results, new JLabel(), check).execute();
		for (int i = 0; i < 600 && !check.isEnabled(); i++) {
			Thread.sleep(100);
		}
		// Numbers 1 to 11 with no suffix mean every row arrived in order and on the event thread.
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"), rows);
	}

	/** A check that fails shows its error, and the run is not reported as finished. */
	@Test
	public void aCheckThatFailsIsShownAndTheRunIsNotReportedFinished() throws Exception {
		IIntegrityCheckBPO service = (IIntegrityCheckBPO) Main.app.getBean("IntegrityCheckService");
		JTable results = ClientUser.find(new IntegrityCheckDialog(null), JTable.class);
		JLabel label = new JLabel();
		JButton check = new JButton();
		check.setEnabled(false);
		CheckWorker worker = new CheckWorker(results, label, check);
		// the server fails the second check
		Field checkBPO = CheckWorker.class.getDeclaredField("checkBPO");
		checkBPO.setAccessible(true);
		checkBPO.set(worker, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IIntegrityCheckBPO.class }, (proxy, method, args) -> {
			if (method.getName().equals("checkReportTypeIdIsNull")) {
				throw new AppException("报表类型检查失败");
			}
			return method.invoke(service, args);
		}));
		worker.execute();
		for (int i = 0; i < 600 && !check.isEnabled(); i++) {
			Thread.sleep(100);
		}
		// Only the first check's row was added and the label still shows that check's content
		// instead of 检查完毕. So the run stopped at the failing second check.
		assertEquals(1, results.getRowCount());
		assertEquals("系统版本号", label.getText());
		// The error's text must reach ClientUser.messages.
		assertTrue(ClientUser.messages.toString(), ClientUser.messages.contains("报表类型检查失败"));
	}

	@Test
	public void aDictionaryColumnMissingFromItsOneTableIsListed() throws Exception {
		// Adds a dictionary column that T_GLVOUCHERFM lacks; the server check must report it as
		// table(column) with operation 错误.
		ClientUser.db().update("INSERT INTO T_DICCOLUMN (COLUMNID, TABLECODE, COLUMNCODE, NAME, DATATYPE) VALUES (9901, 'T_GLVOUCHERFM', 'NOSUCHCOL', '无此字段', 'S')");
		ProgramCheckDTO check = ((IIntegrityCheckBPO) Main.app.getBean("IntegrityCheckService")).checkPlatFormTableColumnIsExist();
		assertEquals("错误", check.getOperation());
		assertEquals("平台表：T_GLVOUCHERFM(NOSUCHCOL)", check.getCheckResult());
	}
}
