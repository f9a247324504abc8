/*
 * Builds a ledger report for the account node selected in the AccountFrame tree: a general, detail
 * or multi-column detail book. createBook clears the view, checks the selected node, then calls
 * createReportTable. That runs getReportTable, which reads the tool-pane conditions, builds the
 * column models, fetches rows from the account book service and fills a shared table model. It
 * then runs renderTableToPanel, which pins the leading columns in a row header. initCondition has
 * to run before the other builders, because every later step reads conditionMap, and the static
 * curYearSum label is shared by every instance.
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
import java.util.Iterator;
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

public class AccountBook extends IBook {
	
	/**
	 * Remark labels that mark summary rows rather than vouchers; fillReportTable filters on them
	 * and getReportRow chooses the row layout from them.
	 */
	private static final String SNJZ="上年结转";
	private static final String JZXN="结转下年";
	private static final String SYLJ="上月累计";
	private static final String BYLJ="本月累计";
	private static final String BYHJ="本月合计";
	
	/**
	 * Direction texts for the 借/贷 column: debit, balanced and credit, in that order; getBalanceDC
	 * picks one of them.
	 */
	private static final String BalanceDC_1="借";
	private static final String BalanceDC_2="平";
	private static final String BalanceDC_3="贷";
	/**
	 * Static, so one value serves every instance; when it is non-null, fillReportTable renames
	 * "本月累计" rows to it, and the renamed rows still count as summary rows.
	 */
	private static String curYearSum;
	
	public static final String ACCOUNTID = "666666";
	
	/**
	 * The table handed to callers; it shares its model with table and backs FixTableModel.
	 */
	private JTable realTable;
	
	protected String title;
	protected String accountSys;
	protected String term;
	protected String accountElement;
	protected String amtUnit="单位：元";
	/**
	 * Scaling arguments passed with the inherited num to TableUtil.getAMT for every amount cell;
	 * initCondition overwrites them from conditionMap.
	 */
	protected int amtUnitNum=1;

	private String heading;
	private String inscribe;
	private JTable fixTable;
	private DefaultMutableTreeNode selectedNode;
	/**
	 * Cell 0 holds the row's AccountBookRowDTO itself (see getReportRow), and cell 1 holds the
	 * running row number that fillReportTable inserts.
	 */
	private ColumnModel[] defaultcolumns=new ColumnModel[] {
			
			new ColumnModel("OBJECT_对象_String_0_1"),
			new ColumnModel("ROWINDEX_序号_String_30_2"),
			new ColumnModel("MONTH_月_String_20_2"),
			new ColumnModel("DAY_日_String_20_2"),
			new ColumnModel("VCHR_凭单号_String_42_2"),
			new ColumnModel("REMARK_摘　　要_String_188_1"),
			new ColumnModel("DEBITAMT_借　方_Number_100_3"),
			new ColumnModel("CREDITAMT_贷　方_Number_100_3"),
			new ColumnModel("DC_借 / 贷_String_40_2"),
			new ColumnModel("AMT_余　　额_Number_100_3") };

	/**
	 * 始终显示在表格中的列
	 * */
	private int fixColumnCount=defaultcolumns.length;
	/**
	 * Search values from the tool pane; it is passed unchanged to the service, and its keys
	 * ACCOUNTBOOKTYPE, DATADETAILSHOW, ELEMENTTREECHILD and ExtColsTitle steer columns, filtering
	 * and layout.
	 */
	protected Map conditionMap;
	/**
	 * 报表列数据
	 * */
	private ColumnModel[] realColumnModels;
	
	/**
	 * The scrolling part of the split layout; its pinned columns are hidden so they appear only in
	 * fixTable.
	 */
	private JTable table;

	/**
	 * Clears first, so the root node, a null selection or a node TreeUtil cannot locate all leave
	 * an empty table rather than the previous report.
	 */
	@Override
	public synchronized void  createBook() {
		clearBook();

		JTree tree = AccountFrame.getInstance().getTreePanel().getTree();
		selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

		if (selectedNode != null && selectedNode.getParent() != null && TreeUtil.searchNodeAndSelect(tree, selectedNode))
        {
            createReportTable(); 
        }
		
		return;
	}

	/**
	 * Returns early for a missing or root node, or when ELEMENTTREE is absent, which leaves title,
	 * term and the unit fields as the last run set them.
	 */
	@Override
	protected void initCondition() {
		clearBook();
		if(selectedNode == null || selectedNode.getParent() == null)
			return;
		
		conditionMap = AccountFrame.getInstance().getToolPane().getSearchValue(selectedNode);
		if(conditionMap.get("ELEMENTTREE") == null) return;

		title= createTitle(conditionMap);
		accountSys= getAccountSysString();
		term= getTermString(conditionMap);
		accountElement= createAccountElement();
		amtUnit = (String)conditionMap.get("AMTUNITNAME");
		// Unboxing means a missing AMTUNIT or NUM entry throws NullPointerException here.
		amtUnitNum = (Integer)conditionMap.get("AMTUNIT");
		num=(Integer)conditionMap.get("NUM");
	}
	
	/**
	 * Result is the account year followed by the book name; for example, ACCOUNTBOOKTYPE 2 gives
	 * the year, then "年明细账".
	 */
	protected String createTitle(Map map) {
		StringBuffer bf = new StringBuffer();
		bf.append(Util.getYear(Application.acctyear)).append("年");
		// Concatenating with "" lets the value arrive as an Integer or a String; a non-numeric
		// value throws NumberFormatException.
		int abType = Integer.parseInt( ""+ map.get("ACCOUNTBOOKTYPE"));
		String typeStr = getAccountbook(abType);
		bf.append(typeStr);
		return bf.toString();
	}

	/**
	 * Any exception is shown in a dialog, and whatever prefix and pairs were built so far are
	 * still returned.
	 */
	protected String getAccountSysString() {
		String as = "账套：";
		IAccountBookManageBPO bpo = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			Map acctsystypemgr = bpo.findElementValueListByElementCode("ACCTSYSTYPE", "acctsystypeid="+Application.acctsystype);
			Set set = acctsystypemgr.keySet();
			for(Iterator i = set.iterator();i.hasNext();){
				Object acctsystypeid = i.next();
				// Assigning "单位：" here discards any id-name text appended by earlier entries, then
				// appends one code-name pair for each agency returned.
				if(acctsystypemgr.get(acctsystypeid)!=null&&((Map)acctsystypemgr.get(acctsystypeid)).get("isbudget").equals("2")){
					//单位编码
					as = "单位：";
					Map hsagencymgr = bpo.findElementValueListByElementCode("HSAGENCY", "itemid="+Application.hsagency);
					Set hsagencyset = hsagencymgr.keySet();
					for(Iterator j = hsagencyset.iterator();j.hasNext();){
						Object hsagencyid = j.next();
						as+=hsagencyid+"-"+((Map)hsagencymgr.get(hsagencyid)).get("name");
					}
				}else{
					as+=acctsystypeid+"-"+((Map)acctsystypemgr.get(acctsystypeid)).get("name");
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getFrame(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return as;
	}
	
	/**
	 * Types 1, 2 and 3 map to general, detail and multi-column; any other value falls back to
	 * general, as getBookData does.
	 */
	private String getAccountbook(int n){
		
		String as = "总账";
		switch(n){
		
		case 1:
			as = "总账";
			break;
		case 2:
			as = "明细账";
			break;
		case 3:
			as = "多栏明细账";
			break;
		default:
			as = "总账";
		}
		return as;
	}

	/**
	 * Falls back to the tree's current selection when no node was stored; a null result from both
	 * throws on getPath.
	 */
	private String createAccountElement() {
		
		DefaultMutableTreeNode treeNode=null;
		if (null == selectedNode){
			treeNode = (DefaultMutableTreeNode) AccountFrame.getInstance().getTreePanel().getTree().getLastSelectedPathComponent();
		}else {
			treeNode = selectedNode;
		}
		
		TreeNode[] pathNode = treeNode.getPath();
		
		StringBuffer as = new StringBuffer();
		as.append("会计科目：");
		
		// Starts at 1 to skip the root, so the path root→A→B yields "会计科目：A/B"; each non-root node
		// must carry a DTreeNode.
		for (int j = 1; j < pathNode.length; j++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)pathNode[j];
			DTreeNode treeNodeObj = (DTreeNode)node.getUserObject();
			as.append(treeNodeObj.getName());
			if(j<pathNode.length-1){
				as.append("/");
			}
		}
		return as.toString();
	}
	
	
	@Override
	protected ColumnModel[] getDefaultColumnModels() {
		return defaultcolumns;
	}
	

	@Override
	public synchronized JTable getReportTable() {

		initCondition();
		
		ColumnModel[] stdColumns = this.getStoreColumns(conditionMap);
		// Extra columns are added only when ELEMENTTREECHILD is non-empty; ExtColsTitle must then
		// be a List of "code:name" strings.
		if(conditionMap.get("ELEMENTTREECHILD")!=null&&conditionMap.get("ELEMENTTREECHILD").toString().length()>0){
		
		List extCols = (List) conditionMap.get("ExtColsTitle");
		realColumnModels = new ColumnModel[stdColumns.length + extCols.size()];
		for (int i = 0; i < stdColumns.length + extCols.size(); i++) {
			if (i < stdColumns.length) {
				realColumnModels[i] = stdColumns[i];
			} else {
				String barstr = (String) extCols.get(i - stdColumns.length);
				String cm = "";
				if (Application.showhead == 1) {
					// The key uses the absolute column index; with 10 standard columns, "101:Cash"
					// becomes "key10_101-Cash_Number_100_3", or "key10_Cash_Number_100_3" when
					// showhead is not 1. A title without ":" throws
					// ArrayIndexOutOfBoundsException.
					cm = "key" + i + "_" + barstr.replace(":", "-") + "_Number_100_3" ;
				} else {
					cm = "key" + i + "_" + barstr.split(":")[1] + "_Number_100_3" ;
				}
				realColumnModels[i] = new ColumnModel(cm);
			}
		}
		}else{
		realColumnModels = stdColumns;	
		}
		DefaultTableModel rrTableModel = new DefaultTableModel(new String[][]{},
				   TableUtil.getColumn(realColumnModels, 1));
		
		table = new JTable(rrTableModel){
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int col) {
		        return false;
		    }
		};
		List<AccountBookRowDTO> rowData;
		try {
			// On a query failure the table is still built, with headers and no rows.
			rowData = getBookData();
		} catch (Exception e) {
			rowData = new ArrayList<AccountBookRowDTO>();
			e.printStackTrace();
			JOptionPane.showMessageDialog(this.getFrame(), "数据查询出错！");
		}
		// Rows go into rrTableModel, so realTable, created next on the same model, shows them too.
		fillReportTable(table, rowData);
		TableUtil.renderReportTable(table, realColumnModels);
		
		this.realTable = new JTable(rrTableModel);
		TableUtil.renderReportTable(realTable, realColumnModels);
		return realTable;

	}

	protected synchronized void createReportTable() {
		getReportTable();
		renderTableToPanel();
	}
	
	/**
	 * Needs getReportTable first, since it reads realTable, realColumnModels and conditionMap.
	 */
	private void renderTableToPanel() {
		FixTableModel fixTableModel = new FixTableModel();
		fixTable = new JTable(fixTableModel);
		TableUtil.renderReportTable(fixTable, realColumnModels);
		
		
		// The split layout is used only when ExtColsTitle is a non-empty list; otherwise fixTable
		// alone is shown, exposing only the first fixColumnCount columns.
		if(conditionMap.get("ExtColsTitle")!=null&&conditionMap.get("ExtColsTitle").toString().length()>0
				&&((List) conditionMap.get("ExtColsTitle")).size() > 0){
		
		// Hides the pinned columns in the scrolling table so each appears once, in the row header.
		for (int i=0; i<this.fixColumnCount; i++) {
			TableUtil.hideColumn(this.table, i);
		}
		
		JViewport fixViewport = new JViewport();
		JScrollPane scrollPane = new JScrollPane();
		this.setViewportView(scrollPane);
		scrollPane.getViewport().setView(this.table);
		fixViewport.setPreferredSize(fixTable.getPreferredSize());
		fixViewport.setView(fixTable);
		
		// The row-header viewport keeps fixTable still while the main table scrolls sideways, and
		// the corner holds its header so the pinned headers line up.
		scrollPane.setRowHeaderView(fixViewport);

		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixTable.getTableHeader());
		
		new TableMouseListener(this.table, this.fixTable);
        new TableMouseListener(this.fixTable, this.table);
        
        this.addMouseListener(scrollPane, fixViewport, this.table, this.fixTable);
		}else{
			setViewportView(fixTable);
			new TableMouseListener(this.fixTable, null);
		}
		
		
		this.setPreferredSize(realTable.getPreferredSize());
		
		updateUI();
	}

	/**
	 * Copies the on-screen widths onto realTable: columns below fixColumnCount take fixTable's
	 * width and the rest take table's. Lookup is by header name, so duplicate names resolve to the
	 * first match.
	 */
	@Override
	public JTable getTable() {
		
		if(realTable == null) return null;
		int colCount = realTable.getColumnCount();
		
		for(int h = 0; h < colCount; h++) {
			String key = realTable.getColumnName(h);

			TableColumn column = realTable.getColumn(key);
			
			int total = 0;
			if(h < this.fixColumnCount) total = fixTable.getColumn(key).getWidth();
			else total = table.getColumn(key).getWidth();
			
			column.setWidth(total);
		}
			
		return realTable;
	}
	
	/**
	 * After a header resize, the viewport's preferred size is reset from fixTable, so the pinned
	 * area grows or shrinks with the new widths.
	 */
	private void addMouseListener(final JScrollPane scrollPane, final JViewport fixPort, final JTable table, final JTable fixTable) {
		
		final JTableHeader tableHeader = fixTable.getTableHeader();
		
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				int cursor = tableHeader.getCursor().getType();
				// only refresh the fixed header after a column resize
				if ((cursor== Cursor.E_RESIZE_CURSOR || cursor==Cursor.W_RESIZE_CURSOR) && e.getID()==MouseEvent.MOUSE_RELEASED) {
					tableHeader.getColumnModel().getColumnIndexAtX(e.getX() - 3);
				
					fixPort.setPreferredSize(fixTable.getPreferredSize());
				    
					fixPort.setView(fixTable);
					
					scrollPane.setRowHeaderView(fixPort);
					
					scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixTable.getTableHeader());

					setPreferredSize(table.getPreferredSize());
					
					updateUI();
				}
			}
		});
	}

	/**
	 * Fills the given table's model; rows get their number only when kept, so numbering stays
	 * consecutive after filtering.
	 */
	private void fillReportTable(JTable table, List<AccountBookRowDTO> rowData) {

		DefaultTableModel model = (DefaultTableModel)table.getModel();
		
		Integer accountBookType = Integer.valueOf(""+conditionMap.get("ACCOUNTBOOKTYPE"));
		Integer dataDetailShowType = (Integer) conditionMap.get("DATADETAILSHOW");
		
		// The rename runs before the filter loop, so renamed rows still match curYearSum below.
		try {
			if(AccountBook.curYearSum !=null){
				for(int h=rowData.size()-1;h>=0;h--){
					AccountBookRowDTO dto= rowData.get(h);
					if(dto.getRemark()!=null&& dto.getRemark().equals("本月累计")){
						dto.setRemark(AccountBook.curYearSum);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rowData.size(); i++) {
			AccountBookRowDTO dto = rowData.get(i);
			Object[] rm = null;
			// For book types 1 and 2 with DATADETAILSHOW 2, only summary rows are kept and detail
			// rows leave rm null. BYLJ, BYHJ and renamed rows copy the month from the row before
			// them, so such a row at index 0 throws IndexOutOfBoundsException.
			if ((accountBookType==1 || accountBookType==2) && dataDetailShowType==2) {
				if(dto.getRemark()!= null && (dto.getRemark().equals(SNJZ) || dto.getRemark().equals(JZXN) || dto.getRemark().equals(SYLJ) || dto.getRemark().equals(BYLJ) ||dto.getRemark().equals(BYHJ) || dto.getRemark().equals(AccountBook.curYearSum))){
					if (dto.getRemark().equals(BYLJ) ||dto.getRemark().equals(AccountBook.curYearSum)) {
						dto.setMonth(rowData.get(i-1).getMonth());
	                }
					if (dto.getRemark().equals(BYHJ)) {
						dto.setMonth(rowData.get(i-1).getMonth());
	                }
					rm = this.getReportRow(dto);
				}
			}else{
				rm = this.getReportRow(dto);
			}
			
			// Inserts the row number after the DTO; a 9-cell rm becomes 10 cells, for example dto,
			// 3, month, day and so on when two rows are already present.
			if (rm != null) {
				Object[] rowDate = new Object[rm.length +1];
				rowDate[0] = rm[0];
				rowDate[1] = model.getRowCount() + 1;
				System.arraycopy(rm, 1, rowDate, 2, rm.length - 1);
				model.addRow(rowDate);
			}
		}
	}

	/**
	 * Returns the row without its number cell: DTO, month, day, voucher, remark, debit, credit,
	 * direction and balance, followed by any extra amounts.
	 */
	private Object[] getReportRow(AccountBookRowDTO dto) {

		BigDecimal[] extAmt = null;
		if (dto.getExtCols() != null && dto.getExtCols().size() > 0) {
			List extCols = (List) conditionMap.get("ExtColsTitle");
			extAmt = new BigDecimal[extCols.size()];
			for (int i = 0; i < extCols.size(); i++) {
				String barstr = (String) extCols.get(i);
				// Extra amounts are looked up by the code before the colon in each title.
				BigDecimal toAmt = (BigDecimal) dto.getExtCols().get(barstr.split(":")[0]);
				extAmt[i] = toAmt;
			}
		}

		// The direction is chosen first, then forced to balanced whenever the formatted balance
		// comes back null or blank.
		Object balanceDC = getBalanceDC(dto.getBalanceDc(),dto.getBalanceAmt());
		Object amt = TableUtil.getAMT(this.getAMT(dto.getBalanceAmt()),amtUnitNum,num);
		if(amt==null||(amt+"").trim().length()==0){
			balanceDC = "平";
		}
		Object[] array;

		// Rows without a remark keep their date and voucher and show a blank remark; carry-over
		// rows blank the date and voucher.
		if (dto.getRemark() == null) {
			
			array = new Object[] {
			        dto,
					String.valueOf(dto.getMonth()),
					String.valueOf(dto.getDay()),
					String.valueOf(dto.getVchno()),
					"",
					TableUtil.getAMT(dto.getDebitAmt(),amtUnitNum,num),
					TableUtil.getAMT(dto.getCreditAmt(),amtUnitNum,num),
					balanceDC,
					amt };
		} else {
			if (dto.getRemark().equals(SNJZ) || dto.getRemark().equals(JZXN)) {
                
                array = new Object[] {
                        dto,
                        "",
						"",
						"",
                        dto.getRemark(),
                        TableUtil.getAMT(dto.getDebitAmt(),amtUnitNum,num),
                        TableUtil.getAMT(dto.getCreditAmt(),amtUnitNum,num),
						balanceDC,
						amt };
                
            } else if (dto.getRemark().equals(SYLJ) || dto.getRemark().equals(BYLJ) ||dto.getRemark().equals(BYHJ) || dto.getRemark().equals(AccountBook.curYearSum)) {
            	String rema = dto.getRemark();
            	String dao = "";
            	if (dto.getRemark().equals(BYHJ)) {
            		// In summary mode a BYHJ row shows its own month in the month cell, with month
            		// 0 shown blank; the other cumulative rows leave it empty.
            		if((Integer)conditionMap.get("DATADETAILSHOW")==2){
            			String m = String.valueOf(dto.getMonth());
            			if(m.equals("0")){
            				m="";
            			}
            			dao = m;
            		}
            	}
            	array = new Object[] {
            	        dto,
                        dao,
						"",
						"",
                        rema,
                        TableUtil.getAMT(dto.getDebitAmt(),amtUnitNum,num),
                        TableUtil.getAMT(dto.getCreditAmt(),amtUnitNum,num),
						balanceDC,
						amt };
            }else {
                
                array = new Object[] {
                        dto,
						String.valueOf(dto.getMonth()),
						String.valueOf(dto.getDay()),
						String.valueOf(dto.getVchno()),
                        dto.getRemark(),
                        TableUtil.getAMT(dto.getDebitAmt(),amtUnitNum,num),
                        TableUtil.getAMT(dto.getCreditAmt(),amtUnitNum,num),
						balanceDC,
						amt };
            }

		}
		// Extra amounts follow the nine base cells, each scaled with the same unit arguments.
		if(extAmt != null && extAmt.length > 0){
			Object[] ceshi = new Object[array.length + extAmt.length];
			for (int i=0; i<array.length + extAmt.length; i++) {
				if(i < array.length) ceshi[i] = array[i];
				else ceshi[i] = TableUtil.getAMT(extAmt[i - array.length],amtUnitNum,num);
			}
			return ceshi;
		}
		return array;
	}

	/**
	 * 根据设置设置取值数据情况
	 * @param  amt
	 * @return BigDecimal
	 **/
	private BigDecimal getAMT(BigDecimal amt) {
		// Shows negative balances as absolute values unless Application.BALANCEDC is 1; for
		// example, -150.00 displays as 150.00, and getBalanceDC flips the direction to match. A
		// null amount comes back null.
		try {
			if(Application.BALANCEDC==1||amt.compareTo(BigDecimal.ZERO)>=0)
				return amt;
			return amt.abs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return amt;
	}
	
	/**
	 * Zero or null gives balanced. Otherwise balancedc 1 means debit and -1 means credit, swapped
	 * for a negative amount when BALANCEDC is not 1: balancedc 1 with -200 gives credit. Any other
	 * balancedc gives balanced.
	 */
	private String getBalanceDC(int balancedc,BigDecimal amt) {
		
		String balancedtxt = BalanceDC_2;
		if(amt==null||amt.compareTo(BigDecimal.ZERO)==0){
			balancedtxt = BalanceDC_2;
		}else if(Application.BALANCEDC==1||amt.compareTo(BigDecimal.ZERO)>=0){
			if(balancedc==1){
				balancedtxt = BalanceDC_1;
			}else if(balancedc==-1){
				balancedtxt = BalanceDC_3;
			}
		}else{
			if(balancedc==1){
				balancedtxt = BalanceDC_3;
			}else if(balancedc==-1){
				balancedtxt = BalanceDC_1;
			}
		}
		
		return balancedtxt;
	}

	/**
	 * Chooses the service query by ACCOUNTBOOKTYPE and passes conditionMap unchanged; the result
	 * may contain ext columns keyed by code.
	 */
	private List<AccountBookRowDTO> getBookData() throws Exception{
		
		List<AccountBookRowDTO> amtDatas = null;
		
		IAccountBookManageBPO accountBookManageBPO = (IAccountBookManageBPO) Main.app
				.getBean("/RPT/ACCTETC/AccountBookService");

		
		int accountBookType = Integer.valueOf(""+conditionMap .get("ACCOUNTBOOKTYPE"));
		switch (accountBookType) {
		case 1:
			amtDatas = accountBookManageBPO.findMainAccountBook(conditionMap);//总账
			break;
		case 2:
			amtDatas = accountBookManageBPO.findDetailAccountBook(conditionMap);//明细账
			break;
		case 3:
			amtDatas = accountBookManageBPO.findMultColDetailAccountBook(conditionMap);//多栏账
			break;
		default:
			amtDatas = accountBookManageBPO.findMainAccountBook(conditionMap);//其他默认为总账
			break;
		}
		
		return amtDatas;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getAccountElement() {
		return accountElement;
	}
	
	@Override
	public String getAmtUnit() {
		return amtUnit;
	}
	
	@Override
	public String getTerm() {
		return term;
	}

	@Override
	public String getAccountSys() {
		return accountSys;
	}
	
	public String getHeading() {
		return heading;
	}
	
	public String getInscribe() {
		return inscribe;
	}

	/**
	 * Dialogs in this class use the AccountFrame singleton as their parent.
	 */
	@Override
	public JFrame getFrame() {
		return AccountFrame.getInstance();
	}

	@Override
	public ColumnModel[] getColumnModels() {
		return realColumnModels;
	}
	
	/**
	 * A read-through view of realTable's first fixColumnCount columns, keeping the same indexes;
	 * it reads realTable on every call, so it follows whatever table realTable currently refers
	 * to.
	 */
	private class FixTableModel extends AbstractTableModel {
		public int getColumnCount() {
			return fixColumnCount;
		}
		
		public int getRowCount() {
			return realTable.getRowCount();
		}
		
		public Object getValueAt(int row, int col) {
			return realTable.getValueAt(row, col);
		}
		
		public String getColumnName(int col) {
			return realTable.getColumnName(col);
		}
	}

	public DefaultMutableTreeNode getSelectedNode() {
		return selectedNode;
	}
	
	public void setSelectedNode(DefaultMutableTreeNode selectedNode2) {
		this.selectedNode = selectedNode2;
	}
	
	/**
	 * Replaces both tables with empty ones, so getTable and FixTableModel see no rows until the
	 * next report is built.
	 */
	@Override
	public void clearBook() {
		this.table    = new JTable();
		this.realTable = new JTable();
		this.setViewportView(this.table);
	}

	public static String getCurYearSum() {
		return curYearSum;
	}

	/**
	 * Static, so the new label applies to every instance's next fillReportTable call.
	 */
	public static void setCurYearSum(String curYearSum) {
		AccountBook.curYearSum = curYearSum;
	}
}
