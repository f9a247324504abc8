/*
 * Static helpers that size, align and hide JTable columns and format amounts for report tables,
 * plus a loader that builds a report book off the event thread behind a progress dialog.
 * renderReportTable combines the column helpers. It matches each column by title against an array
 * of ColumnModel entries, applies the match's width and alignment through setFixWidth and
 * setColumnAlign, and hides the object column with hideColumn. getAMT turns a BigDecimal into
 * display text after dividing it by a given divisor.
 */
package com.zenmelin.rpt.app.view.report.table;

import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.report.IBook;

import java.awt.Color;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jdbreport.print.table.CenterAlignCellRenderer;
import jdbreport.print.table.LeftAlignCellRenderer;
import jdbreport.print.table.RightAlignCellRenderer;

public class TableUtil {
	
	/**
	 * Used by renderReportTable as the row height, not the header height. Because it is public and
	 * static, changing it affects every later call.
	 */
	public static int table_header_height = 24;
	
	public static void hideColumn(JTable table, int column) {
		// Min and max are forced to 0 as well as the width, so the column cannot be dragged open
		// again; the header's column model gets the same limits.
		TableColumn widthColumn = table.getColumnModel().getColumn(column);
		// 设置列宽
		if (widthColumn != null) {
			widthColumn.setWidth(0);
			widthColumn.setPreferredWidth(0);
			widthColumn.setMaxWidth(0);
			widthColumn.setMinWidth(0);
			table.getTableHeader().getColumnModel().getColumn(column).setMaxWidth(0);
			table.getTableHeader().getColumnModel().getColumn(column).setMinWidth(0);
		}
	}
	/**
	 * 隐藏多列
	 * @param table
	 * @param columns
	 */
	public static void hideColumns(JTable table, int[] columns) {
		for (int i = 0; i < columns.length; i++) {
			hideColumn(table, columns[i]);
		}
	}
	/**
	 * 按固定宽度显示列
	 * @param table
	 * @param column
	 * @param width
	 */
	public static void showColumn(JTable table, int column, int width) {
		// A negative width falls back to 50. Setting min and max equal fixes the column at that
		// width, unlike setFixWidth, which leaves it resizable.
		if (width < 0)
			width = 50;
		TableColumn widthColumn = table.getColumnModel().getColumn(column);
		// 设置列宽
		if (widthColumn != null) {
			widthColumn.setWidth(width);
			widthColumn.setPreferredWidth(width);
			widthColumn.setMaxWidth(width);
			widthColumn.setMinWidth(width);
			table.getTableHeader().getColumnModel().getColumn(column).setMaxWidth(width);
			table.getTableHeader().getColumnModel().getColumn(column).setMinWidth(width);
		}
	}
	/**
	 * 均匀设置列
	 * @param table
	 * @param columns
	 */
	public static void fitTableColumns(JTable table, int columns) {

		for (int i = 0; i < columns; i++) {
			// Sets preferred width 100 on the first columns columns; the count must not exceed the
			// table's column count, or getColumn throws.
			table.getColumnModel().getColumn(i).setPreferredWidth(100);
		}
	}

	public static void fitTableColumns(JTable myTable) {
		// 设置各列的首选宽度

		myTable.getColumnModel().getColumn(1).setPreferredWidth(30);
		myTable.getColumnModel().getColumn(2).setPreferredWidth(130);
		myTable.getColumnModel().getColumn(3).setPreferredWidth(150);
		myTable.getColumnModel().getColumn(6).setPreferredWidth(58);
		myTable.getColumnModel().getColumn(7).setPreferredWidth(58);
		myTable.getColumnModel().getColumn(8).setPreferredWidth(58);
		myTable.getColumnModel().getColumn(10).setPreferredWidth(45);
		myTable.getColumnModel().getColumn(12).setPreferredWidth(45);
	}

	/**
	 * 表格居中显示文本内容
	 * 
	 * @param table
	 */
	public static void setContentCenter(JTable table) {
		// 设置表格内容居中显示
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		// One renderer instance serves every column.
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(tcr);
		}
	}

	/**
	 * 设置列的宽度
	 * 
	 * @param table
	 * @param columnIndex
	 * @param width
	 */
	public static void setFixWidth(JTable table, int columnIndex, int width) {
		// 设置列宽
		TableColumn columnModel = table.getColumnModel().getColumn(columnIndex);
		if (columnModel != null) {
			columnModel.setWidth(width);
			columnModel.setPreferredWidth(width);
			// Only width and preferred width change while min and max stay, so the user can still
			// resize the column.
			columnModel.setResizable(true);
		}
	}
	/**
	 * 设置统一的行高
	 * @param table
	 * @param row_height
	 */
	public static void setRowHeight(JTable table, int row_height) {
		table.setRowHeight(row_height);
	}
	/**
	 * 设置行高
	 * 
	 * @param table
	 * @param rowIndex
	 * @param height
	 */
	public static void setRowHeight(JTable table, int rowIndex, int height) {
		table.setRowHeight(rowIndex, height);
	}

	/**
	 * 设置表头的高度
	 * 
	 * @param table
	 * @param height
	 */
	public static void setHeaderHeight(JTable table, int height) {
		// A fixed preferred size replaces the header's computed one, so its height stays at the
		// given value.
		table.getTableHeader().setPreferredSize(new Dimension(0, height));
	}

	/**
	 * 设置列对齐
	 * 
	 * @param table
	 * @param columnIndex
	 * @param alignStyle
	 *            1:左对齐 2居中3右对齐
	 */
	public static void setColumnAlign(JTable table, int columnIndex, int alignStyle) {
		TableCellRenderer jtcr = null;
		// Any value other than 1, 2 or 3 gives left alignment, the same as 1.
		switch (alignStyle) {
		case 1:
			jtcr = new LeftAlignCellRenderer();
			break;
		case 2:
			jtcr = new CenterAlignCellRenderer();
			break;
		case 3:
			jtcr = new RightAlignCellRenderer();
			break;
		default:
			jtcr = new LeftAlignCellRenderer();
		}

		table.getColumnModel().getColumn(columnIndex).setCellRenderer(jtcr);
	}

	/**
	 * 按列模型设置报表表格的列宽、对齐方式和边框
	 * 
	 * @param table
	 * @param modes
	 */
	public static void renderReportTable(JTable table, ColumnModel[] modes) {
		setRowHeight(table, table_header_height);
		// Loops over the model's column count but reads titles by view index, so the two must
		// agree, as they do while no column has been moved or removed from the view.
		int columnCount = table.getModel().getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			String columnName = table.getColumnName(i);
			// The column titled 对象 is not sized; instead column 0 is hidden.
			if (columnName.equals("对象")) {
				hideColumn(table, 0);
			} else {
				// 找到相同的Name,根据原始model设置对应的宽度及对齐方式
				ColumnModel mode = null;
				// The first entry with an equal name wins; later duplicates in the array are
				// ignored.
				for (ColumnModel temp : modes) {
					if (temp.getName().equals(columnName)) {
						mode = temp;
						break;
					}
				}
				if (mode != null) {
					setFixWidth(table, i, mode.getLength());
					setColumnAlign(table, i, mode.getAlign());
				} else {
					// Titles with no matching entry get width 120 and right alignment.
					setFixWidth(table, i, 120);
					setColumnAlign(table, i, 3);
				}
			}
		}
		// With auto resize off, the fixed widths hold instead of columns being stretched to the
		// viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.black, Color.white));
		// The header is set 25 high, one more than the row height, at the table's current
		// preferred width.
		table.getTableHeader().setPreferredSize(new Dimension(table.getPreferredSize().width, 25));
		Border border = BorderFactory.createRaisedBevelBorder();
		table.setBorder(border);
	}
	
	public static String[] getColumn(ColumnModel[] modes,int type){
		String[] temp = new String[modes.length];
		for (int i = 0; i < temp.length; i++) {
			String r = "";
			// Example: an entry with key a and name b yields a for type 0, and b for type 1 or any
			// other value.
			switch (type) {
			case 0:
				r = modes[i].getKey();
				break;
			case 1:
				r = modes[i].getName();
				break;
			default:
				r = modes[i].getName();
			}
			temp[i] = r;
		}
		return temp;
	}
	
	public static void loadBook(IBook ibook) {
		final IBook book = ibook;
		final ProgressDlg dlg = new ProgressDlg("正在打开报表,请稍等");
		// The worker and dialog are started on the event thread; execute returns at once, so the
		// dialog is shown while createBook runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (this) {
					final SwingWorker<Integer, JPanel> p = new SwingWorker<Integer, JPanel>() {
						@Override
						protected Integer doInBackground() throws Exception {
							// createBook runs off the event thread. If it throws, the dialog is
							// not closed here, but done() still runs, closes it and shows the error.
							book.createBook();
							dlg.setVisible(false);
							dlg.dispose();
							cancel(true);
							return 0;
						}

						@Override
						protected void done() {
							try {
								// done runs on the event thread, so this half-second wait holds
								// the UI before the dialog closes.
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							dlg.setVisible(false);
							dlg.dispose();
							// A book made in full cancels the worker; a failed one keeps its error.
							if (!isCancelled()) {
								try {
									get();
								} catch (Exception e) {
									// The cause's message is preferred because get wraps an
									// exception thrown in doInBackground in an ExecutionException.
									JOptionPane.showMessageDialog(null, e.getCause() == null ? e.getMessage() : e.getCause().getMessage(), "错误信息", JOptionPane.ERROR_MESSAGE);
								}
							}
							cancel(true);
						}
					};
					p.execute();
					dlg.setVisible(true);
				}
			}
		});
	}
	
	public static Object getAMT(BigDecimal AMT,int size,int lenth){
		// Null gives an empty string, as does a quotient equal to zero.
		if(AMT == null)
    		return "";
    		// divide without a scale throws ArithmeticException when the quotient has no exact
    		// decimal form, e.g. 1 divided by 3, or when size is 0.
    		BigDecimal temp = AMT.divide(new BigDecimal(size));
    		if(temp.compareTo(BigDecimal.ZERO) == 0)
    			return "";
    		else{
    			// Example: 1234567.891 with size 1000 and lenth 2 gives 1234.567891 and the
    			// pattern ###,##0.00, formatted as 1,234.57.
    			String format = "###,##0";
    			if(lenth > 0){
    				format += ".";
    			}
    			for (int i = 0; i < lenth; i++) {
    				format += "0";
				}
    			String r =  new  DecimalFormat(format).format(temp).toString();
    			// A nonzero amount that rounds to 0.00, such as 0.001 at two decimals, is also
    			// shown as blank.
    			return r.equals("0.00") ? "" : r;
    		}
	}
}
