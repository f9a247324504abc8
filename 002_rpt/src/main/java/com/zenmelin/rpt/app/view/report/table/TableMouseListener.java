/*
 * Mouse and Ctrl+C handler shared by a main table and an optional second table whose rows line up
 * with it. A click in either table copies its selected row index onto the second table. A double
 * click reads a voucher id from column 0 of the selected row and opens a browser on a URL built
 * from it and two system settings. Ctrl+C on the focused main table copies a contiguous block of
 * selected rows as tab-separated text, appending the second table's extra columns.
 */
package com.zenmelin.rpt.app.view.report.table;

import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.swing.table.RptMouseListener;

import gov.calridor.fasp.AppException;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class TableMouseListener extends MouseAdapter implements ActionListener {
	/**
	 * System clipboard; it is fetched again before each copy.
	 */
	private Clipboard system;
	private StringSelection stsel;
	/**
	 * May be null, in which case row syncing and the extra copy columns are skipped.
	 */
	private JTable otherTable = null;
	private JTable jTable1;

	public TableMouseListener(JTable jTable1, JTable otherTable) {
		this.otherTable = otherTable;
		this.jTable1 = jTable1;

		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK,
				false);
		// WHEN_FOCUSED means the shortcut works only while the main table has focus; the second
		// table gets the mouse handler but no shortcut.
		this.jTable1.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);// 注册Ctrl+C复制快捷键
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		this.jTable1.addMouseListener(this);
		if (null != otherTable) {
			this.otherTable.addMouseListener(this);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		if (null != otherTable) {
			if (table.getSelectedRow() >= 0) {
				// Selecting the same row index in the other table keeps both views on one record,
				// which relies on both tables listing rows in the same order.
				otherTable.setRowSelectionInterval(table.getSelectedRow(), table.getSelectedRow());
			}
		}

		if (e.getClickCount() == 2) {
			Object obj = table.getValueAt(table.getSelectedRow(), 0);
			if (obj != null) {
				int vchid = 0;
				if (obj instanceof AccountBookRowDTO) {
					vchid = ((AccountBookRowDTO) obj).getVchid();
				} else if (obj instanceof Map) {
					java.lang.Object vchobj = ((Map) obj).get("VCHID");
					// A map value of any type is parsed through its string form, e.g. Long 1234
					// gives "1234" and then 1234. A missing key, or an id of 0 or below, ends the
					// double click with nothing opened.
					vchid = vchobj == null ? 0 : Integer.parseInt(vchobj + "");
				}
				if (vchid <= 0)
					return;

				try {
					// 双击时在浏览器中打开对应凭证
					String ip = "";
					String portal_base64 = "";
					IReportManage bean = (IReportManage) Main.app.getBean("ReportManageService");
					// If a setting cannot be read, its empty string is passed on to the URL
					// builder.
					try {
						ip = bean.getSystemsetValue("LTRPT_IPCONFIG");
						portal_base64 = bean.getSystemsetValue("portal_base64");
					} catch (AppException ex) {
						ex.printStackTrace();
					}
					String url = RptMouseListener.getUrl("VCHID", RptMouseListener.getVchUrl("VCHID"), vchid + "" , ip, portal_base64,Application.acctyear + "");
					Desktop desktop = Desktop.getDesktop();
					if (Desktop.isDesktopSupported()) {
						if (desktop.isSupported(Desktop.Action.BROWSE)) {
							URI uri = URI.create(url);
							desktop.browse(uri);
						}
					}
				} catch (Exception e1) {
					// Any failure while building the URL or opening the browser is only printed;
					// no message reaches the user.
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo("Copy") == 0) {
			StringBuffer sbf = new StringBuffer();
			// Check to ensure we have selected only a contiguous block of
			// cells
			int numcols = this.jTable1.getColumnCount();
			int numrows = this.jTable1.getSelectedRowCount();
			int[] rowsselected = this.jTable1.getSelectedRows();
			int numcolsOTHER = 0;
			if (null != this.otherTable) {
				numcolsOTHER = this.otherTable.getColumnCount();
			}

			// Rows are contiguous when the span from first to last equals the count minus one.
			// Rows 3,4,5 give 5-3 = 3-1 and pass; rows 3 and 5 give 2 against 1 and are rejected.
			if (rowsselected.length == 0 || !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0]
					&& numrows == rowsselected.length))) {
				JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
				return;
			}
			for (int i = 0; i < numrows; i++) {
				// Column 0 is left out; it holds the row object that the double click reads.
				for (int j = 1; j < numcols; j++) {// 从第1列开始
					sbf.append(this.jTable1.getValueAt(rowsselected[i], j));
					if (j < numcols - 1)
						sbf.append("\t");
				}
				if (null != this.otherTable) {
					// otherTable columns below numcols are skipped as repeats of jTable1's. Its
					// row is the same row index as jTable1's, as the rows line up.
					for (int j = numcols; j < numcolsOTHER; j++) {
						sbf.append("\t");
						sbf.append(this.otherTable.getValueAt(rowsselected[i], j));
					}
				}
				sbf.append("\n");
			}
			stsel = new StringSelection(sbf.toString());
			system = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The selection is also passed as its own clipboard owner.
			system.setContents(stsel, stsel);
		}
	}

}
