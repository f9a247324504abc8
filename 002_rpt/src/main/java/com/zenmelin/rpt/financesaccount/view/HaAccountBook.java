/*
 * Builds an account-book report (general ledger, detail ledger, multi-column detail ledger, or a
 * detail ledger split by accounting unit) as Swing tables, from the search conditions tied to the
 * node selected in the AccountFrame tree. createBook runs createReportTable, which first calls
 * getReportTable: that reloads the conditions through initCondition, builds the column models,
 * queries rows through the account-book service bean and fills one DefaultTableModel. The
 * scrolling table and realTable share that model, and fixTable reads the leading columns through
 * realTable. When extension columns exist, the fixed columns are hidden in the scrolling table and
 * shown in fixTable as the scroll pane's row header, so they stay in place while the rest scroll.
 * The header texts (title, term, subject path, unit) are set as a side effect of initCondition and
 * read back through the getters.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.table.ColumnModel;
import com.zenmelin.rpt.app.view.report.table.TableMouseListener;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.statementaccount.tree.TreeUtil;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 
 * @description <p>账簿报表</p>
 */
public class HaAccountBook extends IBook{
	
	/**
	 * Summary-row remark markers: carried from last year, carried to next year, prior-month
	 * cumulative, this-month cumulative and this-month total. fillReportTable and getReportRow
	 * compare dto remarks against them exactly to choose a row layout.
	 */
	private static final String SNJZ = "上年结转";
	private static final String JZXN = "结转下年";
	private static final String SYLJ = "上月累计";
	private static final String BYLJ = "本月累计";
	private static final String BYHJ = "本月合计";
	
	/**
	 * Balance direction labels for debit, balanced and credit. getBalanceDC picks one, and
	 * getReportRow forces the balanced label when the formatted balance is blank.
	 */
	private static final String BalanceDC_1 = "借" ;
	private static final String BalanceDC_2 = "平" ;
	private static final String BalanceDC_3 = "贷" ;
	
	public static final String ACCOUNTID = "666666";
	
	/**
	 * 显示的表格，包含固定列和鼠标滑动时的滚动列
	 */
	private JTable realTable;
	
	private String title;
	private String accountSys;
	private String term;		// 期间
	private String accountElement;	// 核算元素
	private String amtUnit = "单位：元";
	/**
	 * Amount unit factor passed with num to TableUtil.getAMT for every amount cell. It is replaced
	 * from the AMTUNIT condition.
	 */
	private int amtUnitNum = 1;
	private String heading;			// 前语
	private String inscribe;		// 后语	
	/**
	 * Set as this component's viewport view in the constructor. Each build swaps its view, row
	 * header and upper-left corner.
	 */
	private JScrollPane jscroll;
	/**
	 * Frozen-column table whose model reads through realTable and exposes only the first
	 * fixColumnCount columns.
	 */
	private JTable fixTable;
	
	/**
	 * Node captured by initCondition. createAccountElement prefers it over the live tree
	 * selection.
	 */
	private DefaultMutableTreeNode selectedNode;
	
	public HaAccountBook(){
		super();
		
		jscroll = new JScrollPane();
		setViewportView(jscroll);
	}
	
	/**
	 * Synchronized so that two builds cannot interleave while each replaces the shared table and
	 * column fields.
	 */
	public synchronized void createBook() {
		createReportTable();
	}

	/**
	 * Clears the display and conditionMap first, so any early return leaves conditionMap null and
	 * getReportTable hands back the empty realTable. No selection or a root node stops here. A
	 * condition map without ELEMENTTREE stays set, but the header fields keep their previous
	 * values.
	 */
	protected void initCondition() {
		clearBook();
		this.conditionMap = null;
		JTree tree = AccountFrame.getInstance().getTreePanel().getTree();
		selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if(null == selectedNode) return;
		if(selectedNode.getParent() == null) return;
		boolean flag = TreeUtil.searchNodeAndSelect(tree, selectedNode);
		if(flag){
			Map map = AccountFrame.getInstance().getToolPane().getSearchValue(selectedNode);
			this.conditionMap = map;
			if(map.get("ELEMENTTREE") == null) return;
			this.title = createTitle(map);
			this.accountSys = getAccountSysString();
			this.term = getTermString(map);
			this.accountElement = createAccountElement();
			this.amtUnit = (String)map.get("AMTUNITNAME");
			this.amtUnitNum = (Integer)map.get("AMTUNIT");
			this.num = (Integer) map.get("NUM");
		}
	}

	/**
	 * Builds the year from Application.acctyear, then 年, then the book name. ACCOUNTBOOKTYPE is
	 * parsed from its string form, so an Integer or String value both work; for example, type 2
	 * appends 明细账 after the year.
	 */
	private String createTitle(Map map) {
		StringBuffer sb = new StringBuffer();
		sb.append(Util.getYear(Application.acctyear)).append("年");
		sb.append(getAccountbook(Integer.valueOf(Integer.parseInt(map.get("ACCOUNTBOOKTYPE") + ""))));
		return sb.toString();
	}
	/**
	 * Looks up ACCTSYSTYPE element values for the current Application.acctsystype and appends each
	 * pair as code-name with no separator between pairs. On failure it shows the message and
	 * returns only the prefix.
	 */
	private String getAccountSysString(){
		String ret = "账套：";
		IAccountBookManageBPO bpo = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");// 账簿管理
		try{
			Map map = bpo.findElementValueListByElementCode("ACCTSYSTYPE", "acctsystypeid=" + Application.acctsystype);
			Set set = map.keySet();
			for(Object o : set){
				String code = (String)o;
				ret += code + "-" + ((Map)map.get(code)).get("name");
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(getFrame(), e.getMessage(), "信息提示" , JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		
		return ret;
	}
	/**
	 * Types other than 1–3, such as the per-unit type 999900003, fall back to the 总账 label.
	 */
	private String getAccountbook(int type){
		String ret = "总账";
		switch (type){
			case 1:								// 1.总账
				ret = "总账";
				break;
			case 2:								// 2. 明细账
				ret = "明细账";
				break;
			case 3:								// 3. 多栏明细账
				ret = "多栏明细账";
				break;
		}
		return ret;
	}
	/**
	 * Walks the node's path from the root and skips index 0, the root itself. For example,
	 * root→A→B yields 会计科目：A/B.
	 */
	private String createAccountElement(){
		String ret = null;
		DefaultMutableTreeNode selectedNode = null;
		if(null == this.selectedNode)
			selectedNode = (DefaultMutableTreeNode)AccountFrame.getInstance().getTreePanel().getTree().getLastSelectedPathComponent();
		else
			selectedNode = this.selectedNode;
		
		TreeNode[] nodes = selectedNode.getPath();
		StringBuffer sb = new StringBuffer("会计科目：");

		for(int i = 1; i < nodes.length; i++){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes[i];
			DTreeNode dnode = (DTreeNode)node.getUserObject();
			sb.append(dnode.getName());
			if(i < nodes.length - 1) sb.append("/");
		}

		ret = sb.toString();
		return ret;
	}
	
	protected ColumnModel[] getDefaultColumnModels() {
		return defaultcolumns;
	}
	/**
	 * Each spec string packs a key, header text, type and two numbers, separated by underscores.
	 * Extension columns built in getReportTable use the same shape. The OBJECT column carries the
	 * row DTO itself.
	 */
	private ColumnModel[] defaultcolumns = {
			new ColumnModel("OBJECT_对象_String_0_1"),
			new ColumnModel("ROWINDEX_序号_String_30_2"),
			new ColumnModel("MONTH_月_String_30_2"), 
			new ColumnModel("DAY_日_String_30_2"),
			new ColumnModel("VCHR_凭单号_String_42_2"),
			new ColumnModel("HSAGENCY_核算单位_String_142_1"),
			new ColumnModel("REMARK_摘　　要_String_142_1"), 
			new ColumnModel("DEBITAMT_借　方_Number_110_3"),
			new ColumnModel("CREDITAMT_贷　方_Number_110_3"),
			new ColumnModel("DC_借 / 贷_String_46_2"),
			new ColumnModel("AMT_余　　额_Number_110_3")};
	/**
	 * Declared after defaultcolumns, so field initialization gives it 11. These leading columns
	 * are frozen in fixTable and hidden in the scrolling table when extension columns exist.
	 */
	private int fixColumnCount = defaultcolumns.length;
	private Map conditionMap;
	
	private ColumnModel[] realColumnModels;
	private JTable table;
	private void createReportTable(){
		getReportTable();
		if(conditionMap == null) return;
		// The two-pane layout is chosen only when ExtColsTitle is non-empty. Otherwise fixTable is
		// shown alone.
		if(conditionMap.get("ExtColsTitle") != null && ((List)conditionMap.get("ExtColsTitle")).size() > 0){
			// Hides the fixed columns in the scrolling table, since the row-header pane shows them
			// instead.
			for(int i = 0; i < fixColumnCount; i++)
				TableUtil.hideColumn(table, i);
			JViewport vp = new JViewport();
			jscroll.getViewport().setView(table);
			vp.setPreferredSize(fixTable.getPreferredSize());
			vp.setView(fixTable);
			jscroll.setRowHeaderView(vp);
			jscroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixTable.getTableHeader());

			// Listeners are attached in both directions between the scrolling and frozen tables.
			new TableMouseListener(table, fixTable);
			new TableMouseListener(fixTable, table);
			addMouseListener(jscroll, vp, table, fixTable);
		}else{
			// Single-pane case: clears any row header and corner left over from an earlier
			// two-pane build.
			jscroll.getViewport().setView(fixTable);
			jscroll.setRowHeaderView(null);
			jscroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
			new TableMouseListener(fixTable, null);
		}

		this.setPreferredSize(realTable.getPreferredSize());
		this.updateUI();
	}
	
	public JTable getReportTable() {
		this.initCondition();
		if(conditionMap == null) return realTable;
		ColumnModel[] columnModels = getStoreColumns(conditionMap);
		// Extension columns are appended only when ELEMENTTREECHILD is present, while
		// createReportTable decides the layout from ExtColsTitle.
		if(conditionMap.get("ELEMENTTREECHILD") != null){
			List extColsTitle = (List)conditionMap.get("ExtColsTitle");
			realColumnModels = new ColumnModel[columnModels.length + extColsTitle.size()];
			for(int i = 0; i < columnModels.length + extColsTitle.size(); i++){
				if(i < columnModels.length)
					realColumnModels[i] = columnModels[i];
				else{
					String extColTitle = (String)extColsTitle.get(i - columnModels.length);
					String key = "", title = "";
					// With showhead 1 the whole title is used with ':' replaced by '-'; otherwise
					// only the part after the first ':' is used. The key embeds the absolute
					// column index, so with 11 base columns and a title "01:Cash", the first
					// extension column becomes key11_Cash_Number_120_3.
					if(Application.showhead == 1){
						title = extColTitle.replace(":","-");
						key = "key" + i + "_" + title + "_Number_120_3";
					}else{
						title = extColTitle.split(":")[1];
						key = "key" + i + "_" + title + "_Number_120_3";
					}
					realColumnModels[i] = new ColumnModel(key);
				}
			}
		}else{
			realColumnModels = columnModels;
		}
		// Starts with no rows and takes header names from the column models; fillReportTable adds
		// the rows.
		DefaultTableModel tm = new DefaultTableModel(new String[0][0], TableUtil.getColumn(realColumnModels, 1));
		table = new JTable(tm){
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		List<AccountBookRowDTO> dataLines;
		try {
			dataLines = getBookData();
		} catch (Exception e) {
			dataLines = new ArrayList<AccountBookRowDTO>();
			e.printStackTrace();
			JOptionPane.showMessageDialog(getFrame(), "数据查询出错！");
		}
		fillReportTable(table, dataLines);
		TableUtil.renderReportTable(table, realColumnModels);
		
		// realTable shares tm with the scrolling table, so both show the same rows, and
		// FixTableModel reads realTable.
		realTable = new JTable(tm);
		TableUtil.renderReportTable(realTable, realColumnModels);
		
		FixTableModel fixModel = new FixTableModel();
		fixTable = new JTable(fixModel);
		TableUtil.renderReportTable(fixTable, realColumnModels);
		return realTable;
	}
	
	/**
	 * Copies on-screen widths into realTable by column name: the first fixColumnCount columns take
	 * their widths from fixTable, and the rest from the scrolling table.
	 */
	public JTable getTable(){
		if(null == realTable) return null;
		TableColumn column;
		int width;
		int columnCount = realTable.getColumnCount();
		for(int i = 0; i < columnCount; i++){
			String columnName = realTable.getColumnName(i);
			column = realTable.getColumn(columnName);
			int modelIndex = 0;
			if(i < fixColumnCount)
				width = fixTable.getColumn(columnName).getWidth();
			else
				width = table.getColumn(columnName).getWidth();
			column.setWidth(width);
		}
		return realTable;
	}

	/**
	 * Delegates every cell, row count and header to realTable, but reports only fixColumnCount
	 * columns. That is what limits the frozen pane to the base columns.
	 */
	private class FixTableModel extends AbstractTableModel {
		public int getColumnCount() {
			return fixColumnCount;
		}
		public int getRowCount() {
			return realTable.getRowCount();
		}
		public Object getValueAt(int r, int c) {
			return realTable.getValueAt(r, c);
		}
		public String getColumnName(int c) {
			return realTable.getColumnName(c);
		}
	}
	
	/**
	 * After a drag ends on the frozen header while its cursor is a resize cursor, the row-header
	 * viewport is re-sized to fixTable's new preferred width, and the pane is re-laid out.
	 */
	private void addMouseListener(final JScrollPane jsp, final JViewport fixPort,
			final JTable table, final JTable fixTable) {
		final JTableHeader tableHeader = fixTable.getTableHeader();
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				int cursor = tableHeader.getCursor().getType();
				if ((cursor == Cursor.E_RESIZE_CURSOR || cursor == Cursor.W_RESIZE_CURSOR)
						&& e.getID() == MouseEvent.MOUSE_RELEASED) {
					int index = tableHeader.getColumnModel().getColumnIndexAtX(
							e.getX() - 3);
					fixPort.setPreferredSize(fixTable.getPreferredSize());
					fixPort.setView(fixTable);
					jsp.setRowHeaderView(fixPort);
					jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixTable
							.getTableHeader());
					HaAccountBook.this.setPreferredSize(table.getPreferredSize());
					HaAccountBook.this.updateUI();
				}
			}
		});
	}
	
	private void fillReportTable(JTable table, List<AccountBookRowDTO> dataLines){
		DefaultTableModel tm = (DefaultTableModel)table.getModel();
		Integer bookType = (Integer)conditionMap.get("ACCOUNTBOOKTYPE");
		Integer dataDetailShow = (Integer)conditionMap.get("DATADETAILSHOW");
		for(int i = 0; i < dataLines.size(); i++){
			AccountBookRowDTO dto = dataLines.get(i);
			Object[] rows = null;
			// Every row is shown unless the book type is 1, 2 or 999900003 and DATADETAILSHOW is
			// 2. In that mode, only rows whose remark is one of the summary markers produce cells;
			// the rest stay null and are skipped.
			if((bookType != 1 && bookType != 2 && bookType != 999900003) || dataDetailShow != 2) {
				rows = getReportRow(dto);
			}else if(dto.getRemark() != null && (dto.getRemark().equals(SNJZ) || dto.getRemark().equals(JZXN)
					|| dto.getRemark().equals(SYLJ) || dto.getRemark().equals(BYLJ)
					|| dto.getRemark().equals(BYHJ))) {
				// 只显示汇总行
				if(dto.getRemark().equals(BYLJ)) {
					// The cumulative and total rows take the month of the row just before them, so
					// they are labelled with the month they close.
					dto.setMonth(dataLines.get(i - 1).getMonth());
				}
				if(dto.getRemark().equals(BYHJ)) {
					dto.setMonth(dataLines.get(i - 1).getMonth());
				}
				rows = getReportRow(dto);
			}
			if(rows != null) {	// 无数据行调整
				Object[] nrows = new Object[rows.length + 1];
				nrows[0] = rows[0];
				// getReportRow returns 10 cells without a row number, so the number is inserted at
				// index 1 and the rest shift right, giving the 11 base columns. For example, the
				// third row added gets 3.
				nrows[1] = tm.getRowCount() + 1;	// 行序号自动生成
				System.arraycopy(rows, 1, nrows, 2, rows.length - 1);
				tm.addRow(nrows);
			}
		}
		
	}
	/**
	 * Extension amounts are looked up by the part of each ExtColsTitle entry before ':' and
	 * appended, in title order, after the 10 base cells.
	 */
	private Object[] getReportRow(AccountBookRowDTO dto){
		Object[] row;
		BigDecimal[] extColsAmt = null;
		if(dto.getExtCols() != null && dto.getExtCols().size() > 0){ 	// 有自定义列
			List extColsTitle = (List)conditionMap.get("ExtColsTitle");
			extColsAmt = new BigDecimal[extColsTitle.size()];
			for(int i = 0; i < extColsTitle.size(); i++){
				String extColTitle = (String)extColsTitle.get(i);
				extColsAmt[i] = (BigDecimal)dto.getExtCols().get(extColTitle.split(":")[0]);
			}
		}
		String balanceDC = getBalanceDC(dto.getBalanceDc(), dto.getBalanceAmt());
		Object balanceAmt = TableUtil.getAMT(getAMT(dto.getBalanceAmt()), amtUnitNum, num);
		if(balanceAmt == null || (balanceAmt + "").trim().length() == 0)
			balanceDC = BalanceDC_2;
		// A null remark marks an ordinary entry: the date and voucher are shown and the remark
		// cell is blank. bkTag fills the accounting-unit column.
		if(dto.getRemark() == null) {
			row = new Object[]{dto, 
			   String.valueOf(dto.getMonth()), String.valueOf(dto.getDay()),
			   String.valueOf(dto.getVchno()), dto.getBkTag(), "", 
			   TableUtil.getAMT(dto.getDebitAmt(),  amtUnitNum, num),
			   TableUtil.getAMT(dto.getCreditAmt(), amtUnitNum, num),
			   balanceDC, balanceAmt};
		}else {
			// Carry-forward rows show no date or voucher number.
			if(dto.getRemark().equals(SNJZ) || dto.getRemark().equals(JZXN)) {
				row = new Object[]{dto, 
						"", "", "", dto.getBkTag(), dto.getRemark(), 
						TableUtil.getAMT(dto.getDebitAmt(),  amtUnitNum, num),
						TableUtil.getAMT(dto.getCreditAmt(), amtUnitNum, num),
						balanceDC, balanceAmt};
			}else if(dto.getRemark().equals(SYLJ) || dto.getRemark().equals(BYLJ)
					|| dto.getRemark().equals(BYHJ)) {
				String remark = dto.getRemark();
				String month = "";
				// In summary-only mode the month-total row shows its month, which was borrowed in
				// fillReportTable; a month of 0 prints blank.
				if(remark.equals(BYHJ) && (Integer)conditionMap.get("DATADETAILSHOW") == 2) {
					month = String.valueOf(dto.getMonth());
					if("0".equals(month)) {
						month = "";
					}
				}
				row = new Object[]{dto, 
						month, "", "", dto.getBkTag(), remark, 
						TableUtil.getAMT(dto.getDebitAmt(),  amtUnitNum, num),
						TableUtil.getAMT(dto.getCreditAmt(), amtUnitNum, num),
						balanceDC, balanceAmt};
			}else {
				row = new Object[]{dto, 
						String.valueOf(dto.getMonth()), String.valueOf(dto.getDay()),
						String.valueOf(dto.getVchno()), dto.getBkTag(), dto.getRemark(), 
						TableUtil.getAMT(dto.getDebitAmt(),  amtUnitNum, num),
						TableUtil.getAMT(dto.getCreditAmt(), amtUnitNum, num),
						balanceDC, balanceAmt};
			}
		}
		
		if(extColsAmt != null && extColsAmt.length > 0){
			Object[] nRow = new Object[row.length + extColsAmt.length];
			for(int i = 0; i < row.length + extColsAmt.length; i++){
				if(i < row.length)
					nRow[i] = row[i];
				else
					nRow[i] = TableUtil.getAMT(extColsAmt[i - row.length], amtUnitNum, num);
			}
			return nRow;
		}
		return row;		
	}
	/**
	 * When Application.BALANCEDC is 1 the sign is kept. Otherwise a negative balance is shown as
	 * its absolute value, and getBalanceDC moves the sign into the direction column. On an
	 * exception the amount is returned unchanged.
	 */
	private BigDecimal getAMT(BigDecimal amt) {
		try {
			if(Application.BALANCEDC == 1 || amt.compareTo(BigDecimal.ZERO) >= 0) return amt;
			return amt.abs();
		} catch (Exception e) {
			e.printStackTrace();
			return amt;
		}
	}
	/**
	 * A zero amount gives the balanced label. Otherwise dc 1 maps to debit and dc -1 to credit,
	 * and the mapping is flipped for a negative amount when BALANCEDC is not 1. For example, dc 1,
	 * amount -50 and BALANCEDC 0 give 贷 beside 50. Any other dc value stays balanced.
	 */
	private String getBalanceDC(int dc, BigDecimal amt) {
		String bDC = BalanceDC_2 ;
		if(amt.compareTo(BigDecimal.ZERO) == 0) {
			bDC = BalanceDC_2;
		}else {
			if(Application.BALANCEDC == 1 || amt.compareTo(BigDecimal.ZERO) >= 0) {
				if(dc == 1) {
					bDC = BalanceDC_1;
				}else if(dc == -1) {
					bDC = BalanceDC_3;
				}
			}else {
				if(dc == 1) {
					bDC = BalanceDC_3;
				}else if(dc == -1) {
					bDC = BalanceDC_1;
				}
			}
		}
		return bDC;
	}
	// 获取要显示数据
	private List<AccountBookRowDTO> getBookData() throws Exception {
		List<AccountBookRowDTO> dataList = new ArrayList<AccountBookRowDTO>();
		IAccountBookManageBPO bpo = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");// 账簿管理
		// Parsed through its string form, like createTitle, so the stored value may be an Integer
		// or a String.
		int accountBookType = Integer.valueOf(Integer.parseInt(conditionMap.get("ACCOUNTBOOKTYPE") + "")).intValue();// 账簿类型
		switch (accountBookType) {
			// 1.总账
			case 1:
				dataList = bpo.findMainAccountBook(conditionMap);
				break;
			// 2. 明细账 
			case 2:
				dataList = bpo.findDetailAccountBook(conditionMap);
				break;
			// 3. 多栏明细账 
			case 3:
				dataList = bpo.findMultColDetailAccountBook(conditionMap);
				break;
			// 按核算单位分别查询
			case 999900003:
				String hsAgencyIds = (String)conditionMap.get("HSAGENCY_ids");
				String hsAgencyTexts = (String)conditionMap.get("HSAGENCY_texts");
				String otherCondition = (String)conditionMap.get("OTHERCONDITION");
				if(otherCondition == null) otherCondition = "";
				// A non-trivial existing condition gets " and " appended, so that the unit filter
				// can follow it.
				if(otherCondition.length() > 1) otherCondition = otherCondition + " and ";
				// Semicolon-separated ids run one detail query per id and write OTHERCONDITION and
				// HSAGENCY into conditionMap each time. Texts are matched to ids by position. For
				// example, ids "a;b" with texts "X;Y" give two queries whose rows are tagged X,
				// then Y, and concatenated in that order.
				if(hsAgencyIds.indexOf(";") >= 0){
					String[] huansuanIds = hsAgencyIds.split(";");
					String[] huansuanTexts = hsAgencyTexts.split(";");
					for(int i = 0; i < huansuanIds.length; i++){
						conditionMap.put("OTHERCONDITION", otherCondition + " HSAGENCY in (" + huansuanIds[i] + ") ");
						conditionMap.put("HSAGENCY", huansuanIds[i]);
						List<AccountBookRowDTO> rows = bpo.findDetailAccountBook(conditionMap);
						for(int j = 0; j < rows.size(); j++) {
							(rows.get(j)).setBkTag(huansuanTexts[i]);
						}
						dataList.addAll(rows);
					}
				}else{
					// A single id adds the unit filter but does not set HSAGENCY.
					conditionMap.put("OTHERCONDITION", otherCondition + " HSAGENCY in (" + hsAgencyIds + ") ");
					dataList = bpo.findDetailAccountBook(conditionMap);
					for(int i = 0; i < dataList.size(); i++) {
						(dataList.get(i)).setBkTag(hsAgencyTexts);
					}
				}
				break;
			default:
				dataList = bpo.findMainAccountBook(conditionMap);		// 默认总账
				break;
		}
		return dataList;
	}
	
	public String getTitle(){
		return title;
	}
	public String getAccountElement(){
		return accountElement;
	}
	public String getAmtUnit(){
		return amtUnit;
	}
	public String getTerm(){
		return term;
	}
	public String getAccountSys(){
		return accountSys;
	}
	public String getHeading(){
		return heading;
	}
	public String getInscribe(){
		return inscribe;
	}

	/**
	 * The AccountFrame singleton serves as the parent for every dialog shown here.
	 */
	public JFrame getFrame() {
		return AccountFrame.getInstance();
	}

	/**
	 * Null until the first build that loads conditions.
	 */
	public ColumnModel[] getColumnModels() {
		return this.realColumnModels;
	}

	public DefaultMutableTreeNode getSelectedNode() {
		return selectedNode;
	}

	public void setSelectedNode(DefaultMutableTreeNode selectedNode) {
		this.selectedNode = selectedNode;
	}

	@Override
	public void clearBook() {
		// Replaces the scrolling table and realTable with empty tables and shows the empty one.
		// fixTable is left unchanged until the next build.
		table = new JTable();
		realTable = new JTable();
		jscroll.getViewport().setView(table);
	}
}
