/*
 * Builds a read-only general-ledger report from the current search conditions, both as one
 * on-screen grid and as one printable grid per book type. createBook calls getReportTable, which
 * reads the conditions from the frame's tool pane, checks them, fetches data from the account book
 * service and only then replaces and fills the grid. For each book type, fillReportTable writes a
 * title block and rows into the shared grid and into a new per-type grid, whose model joins
 * printReportModels. printMap keeps row positions for printing and is reset on every fill and by
 * clearData. Query type "1" uses a seven-column layout with a unit-name column, and other values
 * use six.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.table.ColumnModel;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import jdbreport.grid.JReportGrid;
import jdbreport.model.Border;
import jdbreport.model.GridRect;
import jdbreport.model.ReportBook;
import jdbreport.model.ReportModel;

/***********************************************************************
 * Purpose: 总账报表打印和界面显示实现类
 ***********************************************************************/
public class HaAccountSumBook extends IBook {

	private static final long serialVersionUID = 3634288754624730128L;
	/**
	 * Search conditions, set from the tool pane in getReportTable. initTable, the title getters,
	 * fillReportTable and the add methods all read it, so they need that call to have run first;
	 * before it, this field is null.
	 */
	private Map conditionMap;
	private JScrollPane jscroll;
	/**
	 * Grid shown in the scroll pane. It is reassigned only after a query succeeds, so a rejected
	 * or failed query leaves the previous grid in place, or null before the first success.
	 */
	private JReportGrid table;
	/**
	 * One report model per book type that produced a block, in book-type order. fillReportTable
	 * fills it, and it is cleared together with printMap.
	 */
	private List<ReportModel> printReportModels = new ArrayList<ReportModel>();
	private HsagencyAccountSumFrame hsagencyAccountSumFrame;
	/**
	 * Print layout data. "TABLEHEAD" holds the header-row index of the first block that had data.
	 * "REPORTROW" lists one title-row index per addReportTitle call, counting calls on both the
	 * shared grid and the per-type grids.
	 */
	private Map printMap = new HashMap();
	/**
	 * Groups thousands and always shows two decimals, so 1234567.5 becomes "1,234,567.50" and 0
	 * becomes "0.00".
	 */
	private DecimalFormat decFormat = new DecimalFormat("###,##0.00");
	/**
	 * Only created here and handed out through getPrintPane; this class adds no tabs to it.
	 */
	private JTabbedPane printPane = new JTabbedPane();

	public HaAccountSumBook(HsagencyAccountSumFrame hsagencyAccountSumFrame) {

		this.hsagencyAccountSumFrame = hsagencyAccountSumFrame;
		// The scroll pane becomes this book's viewport view, and createReportTable later puts the
		// grid inside it.
		jscroll = new JScrollPane();
		setViewportView(jscroll);
	}

	/**
	 * Synchronized on this book, so concurrent createBook calls run one at a time instead of
	 * interleaving their rebuilds of the shared fields.
	 */
	@Override
	public synchronized void createBook() {
		createReportTable();
	}

	private void createReportTable() {
		// Runs the whole check, query and fill sequence. The returned grid is not needed because
		// the result is read from the table field.
		getReportTable();
		jscroll.getViewport().setView(table);
		// Clears any row header, column header and upper-left corner, so only the grid's own cells
		// are shown.
		jscroll.setRowHeaderView(null);
		jscroll.setColumnHeader(null);
		jscroll.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, null);
		// Refreshes the look after the view has been swapped.
		this.updateUI();

	}

	private JReportGrid initTable() {
		// The grid starts from the first model of a new report book, and the override makes every
		// cell read-only.
		JReportGrid table = new JReportGrid(new ReportBook().getReportModel(0)) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		String queryType = (String) conditionMap.get("QUERYTYPE");
		ReportModel reportModel = table.getReportModel();
		// Type "1" adds six columns after the existing ones and sets seven widths; addReportTitle
		// recognises this layout by a column count of 7 and places a unit-name column. Other types
		// add five columns and set six widths.
		if (queryType.equals("1")) {
			reportModel.addColumns(6, table.getColumnCount());
			reportModel.setColumnWidths(new int[] { 57, 206, 56, 104, 104, 42,
					104 });
		} else {
			reportModel.addColumns(5, table.getColumnCount());
			reportModel.setColumnWidths(new int[] { 57, 180, 130, 130, 50, 130 });
		}
		return table;
	}

	public String getDateTitle() {
		// Both dates must be strings of at least eight characters, whose first four, next two and
		// next two characters fill the 年, 月 and 日 parts. A shorter value throws
		// StringIndexOutOfBoundsException, including a missing value, which turns into "null".
		String dateTitle = "";
		String endDate = "" + conditionMap.get("ENDDATE");
		String startDate = "" + conditionMap.get("STARTDATE");
		dateTitle = startDate.substring(0, 4) + "年"
				+ startDate.substring(4, 6) + "月" + startDate.substring(6, 8)
				+ "日" + " - " + endDate.substring(0, 4) + "年"
				+ endDate.substring(4, 6) + "月" + endDate.substring(6, 8) + "日";
		return dateTitle;
	}

	public String getYearTitle() {
		String yearTitle = "";
		String startDate = "" + conditionMap.get("STARTDATE");
		// Uses only the first four characters of the start date, so a range that crosses years is
		// labelled with the start year.
		yearTitle = startDate.substring(0, 4) + "年";
		return yearTitle;
	}

	/**
	 * Appends one block per entry of BOOKTYPELIST, in list order, under one another in the shared
	 * grid. Each block also gets its own per-type grid for printing.
	 */
	private void fillReportTable(JReportGrid table, List dataList) {

		Map otherMap = (Map) conditionMap.get("OTHER");
		boolean showNoData = false;
		// SHOWNODATA equal to "1" makes book types without data still get a title block and one
		// empty row. OTHER and its SHOWNODATA entry must be present, or this line throws
		// NullPointerException.
		if (otherMap.get("SHOWNODATA").equals("1")) {
			showNoData = true;
		} else {
			showNoData = false;
		}
		// Print state is rebuilt from scratch on each fill, so positions from an earlier query
		// never mix with this one.
		printMap.clear();
		printReportModels.clear();
		ReportModel reportModel = table.getReportModel();
		String queryType = (String) conditionMap.get("QUERYTYPE");
		String bookType = (String) conditionMap.get("BOOKTYPE");
		Map paraMap = hsagencyAccountSumFrame.getConditionPanel()
				.getConditionTextMap();
		List bookTypeTextList = (List) paraMap.get("BOOKTYPETEXTLIST");
		// The service result is used only through its first element, read as a map from book-type
		// code to that type's data. An empty result throws IndexOutOfBoundsException here.
		Map sumBook = (Map) dataList.get(0);
		// bookTypeTextList is read with the same index i, so both lists must have the same order
		// and length.
		List bookTypeList = (List) conditionMap.get("BOOKTYPELIST");
		// Selected units as a map from key to display name. Only query type "1" uses it.
		Map paraHaAgencyMap = hsagencyAccountSumFrame.getGridPanel()
				.getSelectedHsAgencyMap();
		// Removes every existing row so that filling starts from an empty grid.
		table.removeRows(table.getRowCount(), 0);
		for (int i = 0; i < bookTypeList.size(); i++) {
			Map typeData = (Map) sumBook.get((String) bookTypeList.get(i));
			List dataRowList = null;
			// Each book type gets a fresh grid, so each printable model holds only that type's
			// block.
			JReportGrid detailShowTable = initTable();
			detailShowTable.removeRows(detailShowTable.getRowCount(), 0);
			String account = "";
			String other = "";
			String tableHead = "";
			// For book type "ACCOUNT", the i-th text names the account and the header, and the
			// extra line is OTHER. For other book types, the account line is ACCOUNTTEXT, the i-th
			// text goes into the header, and the extra line is that text joined with a non-empty
			// OTHER by "; ". For example, text "A" with OTHER "B" gives "A; B".
			if (bookType.equals("ACCOUNT")) {
				account = (String) bookTypeTextList.get(i);
				tableHead = account + " 总账";
				other = (String) paraMap.get("OTHER");
			} else {
				account = (String) paraMap.get("ACCOUNTTEXT");
				String otherMsg = (String) paraMap.get("OTHER");
				if (otherMsg != null && !otherMsg.equals("")) {
					other = (String) bookTypeTextList.get(i) + "; " + otherMsg;
				} else {
					other = (String) bookTypeTextList.get(i);
				}
				tableHead = (String) bookTypeTextList.get(i) + " 总账";
			}
			// Type with no data. With SHOWNODATA off it is skipped and adds no print model. With
			// it on, both grids get a title and one blank row; the two query-type branches below
			// do the same thing. This path never sets TABLEHEAD.
			if (typeData == null) {
				if (showNoData == true) {
					if (queryType.equals("1")) {
						addReportTitle(table, account, other, tableHead);
						// The title block ends with its column-header row, so the last index at
						// this point is the header row that setDataTableDisplay borders and aligns
						// from.
						int tableHeadRow = table.getRowCount() - 1;
						table.addRows(1, table.getRowCount() - 1);
						addReportTitle(detailShowTable, account, other,
								tableHead);
						int detailTableHeadRow = detailShowTable.getRowCount() - 1;
						detailShowTable.addRows(1,
								detailShowTable.getRowCount() - 1);
						setDataTableDisplay(table, detailShowTable,
								tableHeadRow, detailTableHeadRow, queryType);
					} else {
						addReportTitle(table, account, other, tableHead);
						int tableHeadRow = table.getRowCount() - 1;
						table.addRows(1, table.getRowCount() - 1);
						addReportTitle(detailShowTable, account, other,
								tableHead);
						int detailTableHeadRow = detailShowTable.getRowCount() - 1;
						detailShowTable.addRows(1,
								detailShowTable.getRowCount() - 1);
						setDataTableDisplay(table, detailShowTable,
								tableHeadRow, detailTableHeadRow, queryType);
					}
					printReportModels.add(detailShowTable.getReportModel());
				}
			} else {
				if (queryType.equals("1")) {
					boolean needAdd = false;
					int tableHeadRow = 0, detailTableHeadRow = 0;
					// Units are visited in the natural order of their keys. The keys must be
					// mutually comparable, or the sort throws ClassCastException.
					Object[] objs = paraHaAgencyMap.keySet().toArray();
					Arrays.sort(objs);
					for (int m = 0; m < objs.length; m++) {
						String hsAgencyName = (String) paraHaAgencyMap
								.get(objs[m]);
						dataRowList = (List) typeData.get(objs[m]);
						// A unit with a null or empty row list is skipped and adds no output.
						if (dataRowList == null || dataRowList.size() < 1) {
							continue;
						}
						// The title block is written at the first unit that has rows, so a type
						// whose units all lack rows produces no block at all.
						if (needAdd == false) {
							needAdd = true;
							addReportTitle(table, account, other, tableHead);
							addReportTitle(detailShowTable, account, other,
									tableHead);
							tableHeadRow = table.getRowCount() - 1;
							detailTableHeadRow = detailShowTable.getRowCount() - 1;
							// Only the first block with data in the whole report sets TABLEHEAD;
							// later blocks leave it unchanged.
							if (printMap.get("TABLEHEAD") == null) {
								printMap.put("TABLEHEAD", tableHeadRow);
							}
						}
						addHsData(table, detailShowTable, dataRowList,
								hsAgencyName);
					}
					// No unit had rows, so this type gets no block and no print model.
					if (needAdd == false) {
						continue;
					}
					setDataTableDisplay(table, detailShowTable, tableHeadRow,
							detailTableHeadRow, queryType);
					printReportModels.add(detailShowTable.getReportModel());
				} else {
					// For other query types, the type's data is looked up again by the same
					// book-type code.
					dataRowList = (List) typeData.get((String) bookTypeList
							.get(i));
					if (dataRowList == null || dataRowList.size() < 1) {
						continue;
					}
					int tableHeadRow = 0;
					int detailTableHeadRow = 0;
					addReportTitle(table, account, other, tableHead);
					addReportTitle(detailShowTable, account, other, tableHead);
					// Header rows are taken before any data row is added, while each grid's last
					// row is still its column-header row.
					tableHeadRow = table.getRowCount() - 1;
					detailTableHeadRow = detailShowTable.getRowCount() - 1;
					if (printMap.get("TABLEHEAD") == null) {
						printMap.put("TABLEHEAD", tableHeadRow);
					}
					addSumData(table, detailShowTable, dataRowList);
					setDataTableDisplay(table, detailShowTable, tableHeadRow,
							detailTableHeadRow, queryType);
					printReportModels.add(detailShowTable.getReportModel());
				}
			}
		}
	}

	/**
	 * Borders the block from its header row to the grid's last row across all columns,
	 * right-aligns amounts below the header, and centres the month and direction columns including
	 * the header. Type "1" right-aligns columns 3-4 and 6 and centres 0 and 5; other types use 2-3
	 * and 5, and 0 and 4. Because the range ends at the last row, this must run after the block's
	 * rows are added and before the next block starts.
	 */
	private void setDataTableDisplay(JReportGrid table,
			JReportGrid detailShowTable, int tableHeadRow,
			int detailTableHeadRow, String queryType) {

		ReportModel reportModel = table.getReportModel();
		ReportModel detailShowTableModel = detailShowTable.getReportModel();
		if (queryType.equals("1")) {
			reportModel.addBorder(tableHeadRow, 0, table.getRowCount() - 1,
					table.getColumnCount() - 1, new boolean[] { true, true,
							true, true, true, true, false, false, false, false,
							false }, Border.defaultBorder);
			reportModel
					.setHorizontalAlignment(new GridRect(tableHeadRow + 1, 3,
							table.getRowCount() - 1, 4),
							SwingConstants.RIGHT);
			reportModel
					.setHorizontalAlignment(new GridRect(tableHeadRow + 1, 6,
							table.getRowCount() - 1, 6),
							SwingConstants.RIGHT);
			reportModel.setHorizontalAlignment(new GridRect(tableHeadRow, 0,
					table.getRowCount() - 1, 0), SwingConstants.CENTER);
			reportModel.setHorizontalAlignment(new GridRect(tableHeadRow, 5,
					table.getRowCount() - 1, 5), SwingConstants.CENTER);

			detailShowTableModel.addBorder(detailTableHeadRow, 0,
					detailShowTable.getRowCount() - 1,
					detailShowTable.getColumnCount() - 1, new boolean[] { true,
							true, true, true, true, true, false, false, false,
							false, false }, Border.defaultBorder);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow + 1, 3,
					detailShowTable.getRowCount() - 1, 4),
					SwingConstants.RIGHT);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow + 1, 6,
					detailShowTable.getRowCount() - 1, 6),
					SwingConstants.RIGHT);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow, 0, detailShowTable.getRowCount() - 1, 0),
					SwingConstants.CENTER);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow, 5, detailShowTable.getRowCount() - 1,
					5), SwingConstants.CENTER);
			// The per-type grid also gets its column widths set here, after its rows exist.
			detailShowTableModel.setColumnWidths(new int[] { 57, 206, 56, 104,
					104, 42, 104 });
		} else {
			reportModel.addBorder(tableHeadRow, 0, table.getRowCount() - 1,
					table.getColumnCount() - 1, new boolean[] { true, true,
							true, true, true, true, false, false, false, false,
							false }, Border.defaultBorder);
			reportModel
					.setHorizontalAlignment(new GridRect(tableHeadRow + 1, 2,
							table.getRowCount() - 1, 3),
							SwingConstants.RIGHT);
			reportModel.setHorizontalAlignment(new GridRect(tableHeadRow + 1, 5, table
					.getRowCount() - 1, 5), SwingConstants.RIGHT);
			reportModel.setHorizontalAlignment(new GridRect(tableHeadRow, 0,
					table.getRowCount() - 1, 0), SwingConstants.CENTER);
			reportModel.setHorizontalAlignment(new GridRect(tableHeadRow, 4,
					table.getRowCount() - 1, 4), SwingConstants.CENTER);
			detailShowTableModel.addBorder(detailTableHeadRow, 0,
					detailShowTable.getRowCount() - 1,
					detailShowTable.getColumnCount() - 1, new boolean[] { true,
							true, true, true, true, true, false, false, false,
							false, false }, Border.defaultBorder);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow + 1, 2,
					detailShowTable.getRowCount() - 1, 3),
					SwingConstants.RIGHT);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow + 1, 5,
					detailShowTable.getRowCount() - 1, 5),
					SwingConstants.RIGHT);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow, 0, detailShowTable.getRowCount() - 1, 0),
					SwingConstants.CENTER);
			detailShowTableModel.setHorizontalAlignment(new GridRect(
					detailTableHeadRow, 4, detailShowTable.getRowCount() - 1,
					4), SwingConstants.CENTER);
			detailShowTableModel.setColumnWidths(new int[] { 50, 180, 130, 130,
					50, 130 });

		}

	}

	private String getAmt(BigDecimal amt, boolean showZero) {

		// new BigDecimal(0.00) has scale 0, but compareTo ignores scale, so 0.00 also counts as
		// zero. With showZero off, a zero becomes an empty cell, while 5 still gives "5.00". amt
		// must not be null.
		BigDecimal zero = new BigDecimal(0.00);
		if (showZero == false && amt.compareTo(zero) == 0) {
			return "";
		} else {
			return decFormat.format(amt);
		}

	}

	private void addSumData(JReportGrid table, JReportGrid detailShowTable,
			List amtBookList) {
		Map otherMap = (Map) conditionMap.get("OTHER");
		boolean showZero = false;
		// SHOWZERO equal to "1" prints zero amounts as "0.00"; any other value leaves them blank
		// through getAmt.
		if (otherMap.get("SHOWZERO").equals("1")) {
			showZero = true;
		} else {
			showZero = false;
		}
		ReportModel reportModel = table.getReportModel();
		ReportModel detailShowTableModel = detailShowTable.getReportModel();
		AccountBookRowDTO rowDTO = null;
		// Running "本年累计" row, local to this call, so it restarts for each book type. A row of type
		// 1 or 11 resets its debit and credit to that row's amounts. A type 31 row adds its
		// amounts and then emits the totals as an extra row. For example, type 1 with debit 100
		// and credit 0, then type 31 with debit 50 and credit 20, gives a total row of 150 and 20.
		AccountBookRowDTO yearSumDTO = new AccountBookRowDTO();
		yearSumDTO.setDataType(46);
		yearSumDTO.setRemark("本年累计");
		yearSumDTO.setDebitAmt(new BigDecimal(0.00));
		yearSumDTO.setCreditAmt(new BigDecimal(0.00));
		for (int i = 0; i < amtBookList.size(); i++) {
			rowDTO = (AccountBookRowDTO) amtBookList.get(i);
			if (rowDTO.getDataType() == 1 || rowDTO.getDataType() == 11) {
				yearSumDTO.setDebitAmt(rowDTO.getDebitAmt());
				yearSumDTO.setCreditAmt(rowDTO.getCreditAmt());
			}
			// Each source row goes into both grids in the same cells: month, remark, debit,
			// credit, direction text and balance in columns 0 to 5.
			table.addRows(1, table.getRowCount() - 1);
			reportModel.setValueAt(rowDTO.getMonth(), table.getRowCount() - 1, 0);
			reportModel.setValueAt(rowDTO.getRemark(), table.getRowCount() - 1, 1);
			reportModel.setValueAt(getAmt(rowDTO.getDebitAmt(), showZero),
					table.getRowCount() - 1, 2);

			reportModel.setValueAt(getAmt(rowDTO.getCreditAmt(), showZero),
					table.getRowCount() - 1, 3);
			reportModel.setValueAt(rowDTO.getBalanceDc2Cn(),
					table.getRowCount() - 1, 4);
			reportModel.setValueAt(getAmt(rowDTO.getBalanceAmt(), showZero),
					table.getRowCount() - 1, 5);
			detailShowTable.addRows(1, detailShowTable.getRowCount() - 1);
			detailShowTableModel.setValueAt(rowDTO.getMonth(),
					detailShowTable.getRowCount() - 1, 0);
			detailShowTableModel.setValueAt(rowDTO.getRemark(),
					detailShowTable.getRowCount() - 1, 1);
			detailShowTableModel.setValueAt(
					getAmt(rowDTO.getDebitAmt(), showZero),
					detailShowTable.getRowCount() - 1, 2);

			detailShowTableModel.setValueAt(
					getAmt(rowDTO.getCreditAmt(), showZero),
					detailShowTable.getRowCount() - 1, 3);
			detailShowTableModel.setValueAt(rowDTO.getBalanceDc2Cn(),
					detailShowTable.getRowCount() - 1, 4);
			detailShowTableModel.setValueAt(
					getAmt(rowDTO.getBalanceAmt(), showZero),
					detailShowTable.getRowCount() - 1, 5);
			// Rows of type 1 or 11 show no month in either grid.
			if (rowDTO.getDataType() == 1 || rowDTO.getDataType() == 11) {
				reportModel.setValueAt("", table.getRowCount() - 1, 0);
				detailShowTableModel.setValueAt("",
						detailShowTable.getRowCount() - 1, 0);
			}
			// The total row reuses the triggering row's month, direction and balance. Only its
			// debit and credit come from the running totals.
			if (rowDTO.getDataType() == 31) {
				yearSumDTO.setDebitAmt(yearSumDTO.getDebitAmt().add(
						rowDTO.getDebitAmt()));
				yearSumDTO.setCreditAmt(yearSumDTO.getCreditAmt().add(
						rowDTO.getCreditAmt()));
				table.addRows(1, table.getRowCount() - 1);
				reportModel.setValueAt(rowDTO.getMonth(),
						table.getRowCount() - 1, 0);
				reportModel.setValueAt(yearSumDTO.getRemark(),
						table.getRowCount() - 1, 1);
				reportModel.setValueAt(
						getAmt(yearSumDTO.getDebitAmt(), showZero),
						table.getRowCount() - 1, 2);

				reportModel.setValueAt(
						getAmt(yearSumDTO.getCreditAmt(), showZero),
						table.getRowCount() - 1, 3);
				reportModel.setValueAt(rowDTO.getBalanceDc2Cn(),
						table.getRowCount() - 1, 4);
				reportModel.setValueAt(
						getAmt(rowDTO.getBalanceAmt(), showZero),
						table.getRowCount() - 1, 5);
				detailShowTable.addRows(1, detailShowTable.getRowCount() - 1);
				detailShowTableModel.setValueAt(rowDTO.getMonth(),
						detailShowTable.getRowCount() - 1, 0);
				detailShowTableModel.setValueAt(yearSumDTO.getRemark(),
						detailShowTable.getRowCount() - 1, 1);
				detailShowTableModel.setValueAt(
						getAmt(yearSumDTO.getDebitAmt(), showZero),
						detailShowTable.getRowCount() - 1, 2);

				detailShowTableModel.setValueAt(
						getAmt(yearSumDTO.getCreditAmt(), showZero),
						detailShowTable.getRowCount() - 1, 3);
				detailShowTableModel.setValueAt(rowDTO.getBalanceDc2Cn(),
						detailShowTable.getRowCount() - 1, 4);
				detailShowTableModel.setValueAt(
						getAmt(rowDTO.getBalanceAmt(), showZero),
						detailShowTable.getRowCount() - 1, 5);
			}
		}

	}

	/**
	 * Works like addSumData, but puts hsName in column 1 and shifts every other value one column
	 * right to fit the seven-column layout. yearSumDTO is local, so the running total restarts for
	 * each unit.
	 */
	private void addHsData(JReportGrid reportGrid, JReportGrid detailTable,
			List amtBookList, String hsName) {
		Map otherMap = (Map) conditionMap.get("OTHER");
		boolean showZero = false;
		if (otherMap.get("SHOWZERO").equals("1")) {
			showZero = true;
		} else {
			showZero = false;
		}
		ReportModel reportModel = reportGrid.getReportModel();
		ReportModel detailShowTableModel = detailTable.getReportModel();

		AccountBookRowDTO rowDTO = null;
		AccountBookRowDTO yearSumDTO = new AccountBookRowDTO();
		yearSumDTO.setDataType(46);
		yearSumDTO.setRemark("本年累计");
		yearSumDTO.setDebitAmt(new BigDecimal(0.00));
		yearSumDTO.setCreditAmt(new BigDecimal(0.00));
		for (int i = 0; i < amtBookList.size(); i++) {
			rowDTO = (AccountBookRowDTO) amtBookList.get(i);
			if (rowDTO.getDataType() == 1 || rowDTO.getDataType() == 11) {
				yearSumDTO.setDebitAmt(rowDTO.getDebitAmt());
				yearSumDTO.setCreditAmt(rowDTO.getCreditAmt());
			}
			reportGrid.addRows(1, reportGrid.getRowCount() - 1);
			reportModel.setValueAt(rowDTO.getMonth(),
					reportGrid.getRowCount() - 1, 0);
			reportModel.setValueAt(hsName, reportGrid.getRowCount() - 1, 1);
			reportModel.setValueAt(rowDTO.getRemark(),
					reportGrid.getRowCount() - 1, 2);
			reportModel.setValueAt(getAmt(rowDTO.getDebitAmt(), showZero),
					reportGrid.getRowCount() - 1, 3);

			reportModel.setValueAt(getAmt(rowDTO.getCreditAmt(), showZero),
					reportGrid.getRowCount() - 1, 4);
			reportModel.setValueAt(rowDTO.getBalanceDc2Cn(),
					reportGrid.getRowCount() - 1, 5);
			reportModel.setValueAt(getAmt(rowDTO.getBalanceAmt(), showZero),
					reportGrid.getRowCount() - 1, 6);
			detailTable.addRows(1, detailTable.getRowCount() - 1);
			detailShowTableModel.setValueAt(rowDTO.getMonth(),
					detailTable.getRowCount() - 1, 0);
			detailShowTableModel.setValueAt(hsName,
					detailTable.getRowCount() - 1, 1);
			detailShowTableModel.setValueAt(rowDTO.getRemark(),
					detailTable.getRowCount() - 1, 2);
			detailShowTableModel.setValueAt(
					getAmt(rowDTO.getDebitAmt(), showZero),
					detailTable.getRowCount() - 1, 3);

			detailShowTableModel.setValueAt(
					getAmt(rowDTO.getCreditAmt(), showZero),
					detailTable.getRowCount() - 1, 4);
			detailShowTableModel.setValueAt(rowDTO.getBalanceDc2Cn(),
					detailTable.getRowCount() - 1, 5);
			detailShowTableModel.setValueAt(
					getAmt(rowDTO.getBalanceAmt(), showZero),
					detailTable.getRowCount() - 1, 6);
			if (rowDTO.getDataType() == 1 || rowDTO.getDataType() == 11) {
				reportModel.setValueAt("", reportGrid.getRowCount() - 1, 0);
				detailShowTableModel.setValueAt("",
						detailTable.getRowCount() - 1, 0);
			}
			if (rowDTO.getDataType() == 31) {
				yearSumDTO.setDebitAmt(yearSumDTO.getDebitAmt().add(
						rowDTO.getDebitAmt()));
				yearSumDTO.setCreditAmt(yearSumDTO.getCreditAmt().add(
						rowDTO.getCreditAmt()));
				reportGrid.addRows(1, reportGrid.getRowCount() - 1);
				reportModel.setValueAt(rowDTO.getMonth(),
						reportGrid.getRowCount() - 1, 0);
				reportModel.setValueAt(hsName, reportGrid.getRowCount() - 1, 1);
				reportModel.setValueAt(yearSumDTO.getRemark(),
						reportGrid.getRowCount() - 1, 2);
				reportModel.setValueAt(
						getAmt(yearSumDTO.getDebitAmt(), showZero),
						reportGrid.getRowCount() - 1, 3);

				reportModel.setValueAt(
						getAmt(yearSumDTO.getCreditAmt(), showZero),
						reportGrid.getRowCount() - 1, 4);
				reportModel.setValueAt(rowDTO.getBalanceDc2Cn(),
						reportGrid.getRowCount() - 1, 5);
				reportModel.setValueAt(
						getAmt(rowDTO.getBalanceAmt(), showZero),
						reportGrid.getRowCount() - 1, 6);

				detailTable.addRows(1, detailTable.getRowCount() - 1);
				detailShowTableModel.setValueAt(rowDTO.getMonth(),
						detailTable.getRowCount() - 1, 0);
				detailShowTableModel.setValueAt(hsName,
						detailTable.getRowCount() - 1, 1);
				detailShowTableModel.setValueAt(yearSumDTO.getRemark(),
						detailTable.getRowCount() - 1, 2);
				detailShowTableModel.setValueAt(
						getAmt(yearSumDTO.getDebitAmt(), showZero),
						detailTable.getRowCount() - 1, 3);

				detailShowTableModel.setValueAt(
						getAmt(yearSumDTO.getCreditAmt(), showZero),
						detailTable.getRowCount() - 1, 4);
				detailShowTableModel.setValueAt(rowDTO.getBalanceDc2Cn(),
						detailTable.getRowCount() - 1, 5);
				detailShowTableModel.setValueAt(
						getAmt(rowDTO.getBalanceAmt(), showZero),
						detailTable.getRowCount() - 1, 6);
			}
		}

	}

	/**
	 * Adds a title block at the bottom of the grid, each row merged across all columns except the
	 * header row. The rows are an optional 30-high spacer, a bold size-20 title, the date range,
	 * an optional extra line, an optional account line, the amount-unit line and the bold
	 * column-header row. Callers rely on the header row being the last row on return.
	 */
	private void addReportTitle(JReportGrid reportGrid, String account,
			String other, String tableHead) {
		ReportModel reportModel = reportGrid.getReportModel();
		// The spacer separates this block from the one above. A grid with at most one row gets no
		// spacer, so the first block starts at the top.
		if (reportGrid.getRowCount() > 1) {
			reportGrid.addRows(1, reportGrid.getRowCount() - 1);
			reportModel.unionCells(reportGrid.getRowCount() - 1, 0,
					reportGrid.getRowCount() - 1, reportGrid
							.getColumnCount() - 1);
			reportModel.setRowHeight(reportGrid.getRowCount() - 1, 30);
		}
		// The list is created on first use. The recorded count equals the title row's index,
		// because the title row is added next and written at getRowCount() - 1.
		List reportRow = (List) printMap.get("REPORTROW");
		if (reportRow == null) {
			reportRow = new ArrayList();
			printMap.put("REPORTROW", reportRow);
		}
		reportRow.add(reportGrid.getRowCount());

		reportGrid.addRows(1, reportGrid.getRowCount() - 1);
		reportModel.unionCells(reportGrid.getRowCount() - 1, 0, reportGrid
				.getRowCount() - 1, reportGrid.getColumnCount() - 1);
		// 第一行:标题

		reportModel.setHorizontalAlignment(new GridRect(reportGrid.getRowCount()
				- 1, 0, reportGrid.getRowCount() - 1, reportModel
				.getColumnCount() - 1), SwingConstants.CENTER);
		reportModel.setFontStyle(new GridRect(reportGrid.getRowCount() - 1, 0,
				reportGrid.getRowCount() - 1, reportModel.getColumnCount() - 1),
				Font.BOLD, true);
		reportModel.setFontSize(new GridRect(reportGrid.getRowCount() - 1, 0,
				reportGrid.getRowCount() - 1, reportModel.getColumnCount() - 1),
				20);
		reportModel.setRowHeight(reportGrid.getRowCount() - 1, 45);
		reportModel.setValueAt(tableHead, reportGrid.getRowCount() - 1, 0);

		// 第2行：日期
		reportGrid.addRows(1, reportGrid.getRowCount() - 1);
		reportModel.unionCells(reportGrid.getRowCount() - 1, 0, reportGrid
				.getRowCount() - 1, reportGrid.getColumnCount() - 1);
		reportModel.setHorizontalAlignment(new GridRect(reportGrid.getRowCount()
				- 1, 0, reportGrid.getRowCount() - 1, reportModel
				.getColumnCount() - 1), SwingConstants.CENTER);
		reportModel.setValueAt(getDateTitle(), reportGrid.getRowCount() - 1, 0);

		// A null or empty other or account string skips its row, so a block holds four to six
		// rows, not counting the spacer.
		if (other != null && !other.equals("")) {
			reportGrid.addRows(1, reportGrid.getRowCount() - 1);
			reportModel.unionCells(reportGrid.getRowCount() - 1, 0,
					reportGrid.getRowCount() - 1, reportGrid
							.getColumnCount() - 1);
			reportModel.setHorizontalAlignment(new GridRect(reportGrid
					.getRowCount() - 1, 0, reportGrid.getRowCount() - 1, reportModel
					.getColumnCount() - 1), SwingConstants.LEFT);
			reportModel.setValueAt(other, reportGrid.getRowCount() - 1, 0);

		}
		if (account != null && !account.equals("")) {
			reportGrid.addRows(1, reportGrid.getRowCount() - 1);
			reportModel.unionCells(reportGrid.getRowCount() - 1, 0,
					reportGrid.getRowCount() - 1, reportGrid
							.getColumnCount() - 1);
			reportModel.setHorizontalAlignment(new GridRect(reportGrid
					.getRowCount() - 1, 0, reportGrid.getRowCount() - 1, reportModel
					.getColumnCount() - 1), SwingConstants.LEFT);

			reportModel.setValueAt(account, reportGrid.getRowCount() - 1, 0);

		}

		reportGrid.addRows(1, reportGrid.getRowCount() - 1);
		reportModel.unionCells(reportGrid.getRowCount() - 1, 0, reportGrid
				.getRowCount() - 1, reportGrid.getColumnCount() - 1);
		reportModel.setHorizontalAlignment(new GridRect(reportGrid.getRowCount()
				- 1, 0, reportGrid.getRowCount() - 1, reportModel
				.getColumnCount() - 1), SwingConstants.RIGHT);
		reportModel.setValueAt("金额单位: 元", reportGrid.getRowCount() - 1, 0);

		int columnOffSet = 0;
		reportGrid.addRows(1, reportGrid.getRowCount() - 1);
		reportModel.setHorizontalAlignment(new GridRect(reportGrid.getRowCount()
				- 1, 0, reportGrid.getRowCount() - 1, reportModel
				.getColumnCount() - 1), SwingConstants.CENTER);
		reportModel.setFontStyle(new GridRect(reportGrid.getRowCount() - 1, 0,
				reportGrid.getRowCount() - 1, reportModel.getColumnCount() - 1),
				Font.BOLD, true);
		reportModel.setFontSize(new GridRect(reportGrid.getRowCount() - 1, 0,
				reportGrid.getRowCount() - 1, reportModel.getColumnCount() - 1),
				12);
		reportModel.setValueAt(getYearTitle(), reportGrid.getRowCount() - 1, 0);
		// Seven columns means the per-unit layout from initTable, so "单位名称" goes in column 1 and
		// the remaining headings move one column right.
		if (reportGrid.getColumnCount() == 7) {
			columnOffSet = 1;
			reportModel.setValueAt("单位名称", reportGrid.getRowCount() - 1, 1);
		}
		reportModel.setValueAt("摘要", reportGrid.getRowCount() - 1,
				1 + columnOffSet);
		reportModel.setValueAt("借方", reportGrid.getRowCount() - 1,
				2 + columnOffSet);
		reportModel.setValueAt("贷方", reportGrid.getRowCount() - 1,
				3 + columnOffSet);
		reportModel.setValueAt("借/贷", reportGrid.getRowCount() - 1,
				4 + columnOffSet);
		reportModel.setValueAt("余额", reportGrid.getRowCount() - 1,
				5 + columnOffSet);
	}

	private List<AccountBookRowDTO> getBookData() throws Exception {
		List<AccountBookRowDTO> accountBookRowDTOList = new ArrayList<AccountBookRowDTO>();
		// Looks up the account book service bean by path and passes it the whole condition map.
		// Any exception goes to getReportTable.
		IAccountBookManageBPO accountBookBPO = (IAccountBookManageBPO) Main.app
				.getBean("/RPT/ACCTETC/AccountBookService");
		accountBookRowDTOList = accountBookBPO
				.findHaAccountSumMainAccountBook(conditionMap);
		return accountBookRowDTOList;
	}

	@Override
	public String getAccountElement() {
		return null;
	}

	@Override
	public String getAccountSys() {
		return null;
	}

	@Override
	public String getAmtUnit() {
		return null;
	}

	@Override
	public ColumnModel[] getColumnModels() {
		return null;
	}

	@Override
	protected ColumnModel[] getDefaultColumnModels() {
		return null;
	}

	@Override
	public JFrame getFrame() {
		// Returns null, and the dialogs in getReportTable use it as their parent.
		return null;
	}

	@Override
	public JTable getTable() {
		return table;
	}

	@Override
	public String getTerm() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	protected void initCondition() {
	}

	/**
	 * Returns the live map, so a caller sees the changes made by later fills.
	 */
	public Map getPrintMap() {
		return printMap;
	}

	public List<ReportModel> getPrintReportModels() {
		return printReportModels;
	}

	public JTabbedPane getPrintPane() {
		return printPane;
	}

	@Override
	public void setData(Map conditionItemMap) {
	}

	/**
	 * 清空会计账簿数据
	 */
	public void clearData() {
		// Resets the print state and empties the current grid's rows, but keeps the grid object
		// and the last conditions.
		printMap.clear();
		printReportModels.clear();
		if (table != null) {
			table.removeRows(table.getRowCount(), 0);
		}
	}

	@Override
	public JTable getReportTable() {
		// Conditions are read again on every query, so whatever the tool pane holds now decides
		// the report.
		conditionMap = hsagencyAccountSumFrame.getToolPane().getSearchValue();
		// A missing or "0" account set type stops the query with a message. Like each early return
		// below, it hands back the current grid unchanged.
		if (conditionMap.get("ACCTSYSTYPE") == null || conditionMap.get("ACCTSYSTYPE").toString().equals("0")) {
			JOptionPane.showMessageDialog(getFrame(), "[" + "账套类型"
					+ "]不能为空，请选择后再查询！");
			return table;
		}
		List bookTypeList = (List) conditionMap.get("BOOKTYPELIST");
		if (bookTypeList == null) {
			JOptionPane.showMessageDialog(getFrame(), "["
					+ conditionMap.get("BOOKTYPENAME") + "]不能为空，请选择后再查询！");
			return table;
		}
		// More than 900 book types is refused outright. From 41 to 900 the user must confirm, and
		// cancelling or closing the dialog ends the query.
		if (bookTypeList.size() > 900) {
			JOptionPane.showMessageDialog(getFrame(), "选择的["
					+ conditionMap.get("BOOKTYPENAME")
					+ "]过多,请减少选择的[" + conditionMap.get("BOOKTYPENAME")
					+ "]后再查询！");
			return table;
		}
		if (bookTypeList.size() > 40) {
			if (JOptionPane.showConfirmDialog(getFrame(), "选择的["
					+ conditionMap.get("BOOKTYPENAME")
					+ "]较多,可能需要等待较长时间,确定进行查询吗?", "提示信息",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
				return table;
			}
		}
		List<AccountBookRowDTO> list = null;
		// If the query fails, the stack trace is printed, a message is shown and the old grid is
		// kept.
		try {
			list = getBookData();
		} catch (Exception e) {
			list = new ArrayList<AccountBookRowDTO>();
			e.printStackTrace();
			JOptionPane.showMessageDialog(getFrame(), "数据查询出错！");
			return table;
		}
		// The field is replaced only here, so the view switches to a new grid only after data has
		// arrived.
		table = initTable();
		fillReportTable(table, list);
		return table;
	}

}
