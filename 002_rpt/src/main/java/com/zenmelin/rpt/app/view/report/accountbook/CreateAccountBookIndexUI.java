/*
 * A modal batch-print dialog for an account book: it lists subjects in a table built from the tree
 * and lets the user build a directory of page numbers, preview it, preview pages, export them to
 * PDF or print them. The directory lives in pageNumList. It is loaded from the file saved under
 * "-"+rptid when the dialog opens. createBookDirectory rebuilds it from nodeName, which
 * findSelectedNode(true) or findAllNodes must fill first, and then saves it again. Four checkboxes
 * enable and disable one another and the table, and printAction reads their states to choose
 * between printing the directory, rebuilding it or printing the account pages.
 */
package com.zenmelin.rpt.app.view.report.accountbook;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.report.accountprint.AccountPrintFill;
import com.zenmelin.rpt.app.view.tree.DTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;

import jdbreport.print.PDFPrintForCount;
import jdbreport.print.SaveAccoutBookDirectory;
import jdbreport.util.RptUtil;

/**
 * ClassName:CreateAccountBookIndexUI<br/>
 * 建立目录的模态窗口类-批量打印
 *
 */
public class CreateAccountBookIndexUI extends JDialog{

	/**
	 * Passed as the suffix "-"+rptid to every directory load and save and to every PDF call, so
	 * each report keeps its own saved directory.
	 */
	private int rptid;
	private Frame owner;
	private JTree tree;
	private JPanel accBookIndexPanel;
	private JScrollPane indexSrollPane;
	private JPanel toolPanel;
	private JPanel tipPanel;
	
	private JButton createIndexButton;
	private JButton exitButton;
	private JTextField startPageField;
	private JCheckBox totalPage, printAccIndex,beginPageNum,reCreateIndex;
	private JButton selectedAllButton;
	private JButton previewButton;
	private JButton expPdfButton;
	private JButton printButton;
	private JButton indexViewButton;
	
	/**
	 * Only used to lay out the tool panel's components once they are built.
	 */
	private AccountPrintFill apf = new AccountPrintFill();

	//显示待选科目的表格
	private AccBookIndexTable table;
	
	/**
	 * Maps each subject's whole name to its start page, plus a "totalPage" key; it is set only by
	 * createBookDirectory and read when the directory alone is printed.
	 */
	private Map<String,Integer> pageNumMap;
	/**
	 * One map per chosen row with keys CODE, NAME and WHOLENAME, in row order; it is cleared and
	 * refilled only when page numbers are to be counted, and its order fixes the order of
	 * directory entries.
	 */
	private List<Map<String,String>> nodeName=new ArrayList<Map<String,String>>();
	private List<DefaultMutableTreeNode> nodeList = new ArrayList<DefaultMutableTreeNode>();
	/**
	 * Directory entries with keys name, wholename and pageNum; in memory it never keeps the
	 * trailing totalPage entry, and an empty list means no directory exists yet.
	 */
	private List<Map<String,String>> pageNumList = new ArrayList<Map<String,String>>();
	
	private static final int TOOL_HEIGHT_570 = 570;
	private static final int TOOL_WIDTH_200 = 200;
	private static final int INDEX_HEIGHT_570 = 570;
	private static final int INDEX_WIDTH_400 = 400;
	
	private static final int TIP_30 = 30;
	
	private static final int ACCBOOKINDEX_HEIGHT_600 = 600;
	private static final int ACCBOOKINDEX_WIDTH_600 = 600;
	private static final long serialVersionUID = 3561376412479771410L;
	

	/**
	 * Because the dialog is made modal before setVisible(true) is called last, this constructor
	 * blocks until the dialog is hidden, so every field is ready before any listener can run.
	 */
	public CreateAccountBookIndexUI(int rptid, Frame owner, JTree tree) {

		// The user code and account system type are copied into RptUtil's static fields before the
		// saved directory is read.
		RptUtil.userCode = Application.usercode;
		RptUtil.acctSysType = Application.acctsystype;
		this.pageNumList = new SaveAccoutBookDirectory().readXmlFile("-"+rptid);
		//删除末尾的总页数
		if( pageNumList.size()>1){
			// The saved list ends with the totalPage entry appended by createBookDirectory; it is
			// dropped here to match the in-memory form, but a list with only one entry is kept as
			// it is.
			pageNumList.remove(pageNumList.size()-1);
		}
		this.rptid = rptid;
		this.owner = owner;
		this.tree = tree;
		this.setSize(new Dimension(600, 600));
		this.setContentPane(initAccBookIndexUI());
		Utils.screenCenter(this, owner);
		this.setModal(true);
		this.setLocationRelativeTo(owner);
		this.setTitle("批量打印");
		this.setVisible(true);
	}

	/**
	 * 创建账页目录窗口的主面板
	 * @return
	 */
	private JPanel initAccBookIndexUI() {

		// Each init method builds its component only on the first call and returns the cached one
		// afterwards.
		if(null==accBookIndexPanel){
			accBookIndexPanel = new JPanel();
			accBookIndexPanel.setPreferredSize(new Dimension(ACCBOOKINDEX_WIDTH_600, ACCBOOKINDEX_HEIGHT_600));
			BorderLayout mainLayout = new BorderLayout();
			accBookIndexPanel.setLayout(mainLayout);
			accBookIndexPanel.add(initSrollPanel(), BorderLayout.WEST);
			accBookIndexPanel.add(initToolPanel(), BorderLayout.EAST);
			accBookIndexPanel.add(initTipPanel(), BorderLayout.SOUTH);
		}
		return accBookIndexPanel;
	}

	private JPanel initTipPanel() {

		if(null == tipPanel){
			tipPanel = new JPanel();
			tipPanel.setPreferredSize(new Dimension(ACCBOOKINDEX_WIDTH_600, TIP_30));
			JLabel tipLab = new JLabel("注意：生成目录需要较长时间");
			tipLab.setForeground(Color.RED);
			tipPanel.add(tipLab);
		}
		return tipPanel;
	}

	/**
	 * 创建目录中滚动面板
	 */
	private JScrollPane initSrollPanel() {

		if(null == indexSrollPane){
			//构建用于显示选中科目的节点和相对应的页码的表格
			table = new AccBookIndexTable(tree);
			indexSrollPane = new JScrollPane(table);
			indexSrollPane .setPreferredSize(new Dimension(INDEX_WIDTH_400, INDEX_HEIGHT_570));
		}
		return indexSrollPane;
	}

	/**
	 * 创建工具面板
	 * @return
	 */
	private JPanel initToolPanel() {

		if(null == toolPanel){
			toolPanel = new JPanel();
			toolPanel.setPreferredSize(new Dimension(TOOL_WIDTH_200, TOOL_HEIGHT_570));
			GridBagLayout toolPanelLayout = new GridBagLayout();
			toolPanel.setLayout(toolPanelLayout);
			//生成目录按钮
			createIndexButton = new JButton("生成目录");
			createIndexButton.addActionListener(createIndexAction());
			//预览目录按钮
			indexViewButton = new JButton("预览目录");
			indexViewButton.addActionListener(indexViewAction());
			//打印按钮
			printButton = new JButton("打印");
			printButton.addActionListener(printAction());
			//关闭按钮
			exitButton = new JButton("关闭");
			exitButton.addActionListener(exitAction());
			//用于显示开始页码
			startPageField = new JTextField();
			startPageField.setHorizontalAlignment(JTextField.RIGHT);
			// The document keeps only digits and at most 20 characters, so "1" passes the filter;
			// the field stays disabled until a start page is chosen.
			NumberLenghtLimitedDmt doc = new NumberLenghtLimitedDmt(20);
			startPageField.setDocument(doc);
			startPageField.setText("1");
			startPageField.setEnabled(false);
			//全选/全取消按钮
			selectedAllButton = new JButton("全选");
			selectedAllButton.addActionListener(selecAllAction());
			//导出pdf文件按钮
			expPdfButton = new JButton("导出PDF");
			expPdfButton.addActionListener(expPdfListener());
			//预览按钮
			previewButton = new JButton("预览");
			previewButton.addActionListener(previewListener());
			//计算整本账页或者全部勾选中的科目选择框
			totalPage = new JCheckBox();
			// Whole-book mode is the default, so printing starts with startPage -1 unless the user
			// unticks this box.
			totalPage.setSelected(true);
			totalPage.addActionListener(totalPageAction());
			// 仅仅打印目录
			printAccIndex = new JCheckBox();
			printAccIndex.addActionListener(printAccIndexAction());
			//选择是否重新生成目录的选择框
			reCreateIndex = new JCheckBox();
			reCreateIndex.addActionListener(reCreateIndexAction());
			//选择是否从指定页码开始打印的选择框
			beginPageNum = new JCheckBox();
			beginPageNum.addActionListener(beginPageNumAction());
			//根据组件情况构建布局
			apf.fillToolPanel(toolPanel, createIndexButton, indexViewButton, exitButton,
					startPageField, selectedAllButton, expPdfButton, previewButton, printButton,
					totalPage, printAccIndex, reCreateIndex, beginPageNum);
		}
		return toolPanel ;
	}

	/**
	 * This listener and printAccIndexAction mirror each other: the table, select-all and
	 * create-directory controls are greyed while either box is ticked and restored only when both
	 * are cleared.
	 */
	private ActionListener reCreateIndexAction() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				//如果选了重新生成目录
				if( reCreateIndex.isSelected() ){
					table.setEnabled(false);
					table.setForeground(Color.gray);
					table.setSelectionForeground(Color.gray);
					selectedAllButton.setEnabled(false);
					createIndexButton.setEnabled(false);
				}else{
					if( ! printAccIndex.isSelected() ){
						table.setEnabled(true);
						table.setForeground(Color.black);
						table.setSelectionForeground(Color.black);
						selectedAllButton.setEnabled(true);
						createIndexButton.setEnabled(true);
					}
				}
			}
		};
	}

	private ActionListener printAccIndexAction() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The directory-only option cannot be ticked before a directory exists; the tick
				// is undone and nothing else changes.
				if( pageNumList.size() <= 0){
					JOptionPane.showMessageDialog(null,"            请先生成目录",
							"提示信息", JOptionPane.INFORMATION_MESSAGE);
					printAccIndex.setSelected(false);
					return;
				}
				//如果选了仅打印目录
				if( printAccIndex.isSelected() ){
					table.setEnabled( false );
					table.setForeground(Color.gray);
					table.setSelectionForeground(Color.gray);
					selectedAllButton.setEnabled(false);
					createIndexButton.setEnabled(false);
				}else{
					if( ! reCreateIndex.isSelected() ){
						table.setEnabled(true);
						table.setForeground(Color.black);
						table.setSelectionForeground(Color.black);
						selectedAllButton.setEnabled(true);
						createIndexButton.setEnabled(true);
					}
				}
			}
		};
	}

	/**
	 * Choosing a start page turns whole-book mode off and clears and disables both directory
	 * options, since those act on the whole book; unticking restores whole-book mode.
	 */
	private ActionListener beginPageNumAction() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				if( beginPageNum.isSelected() ){
					startPageField.setEnabled(true);
					totalPage.setSelected(false);
					printAccIndex.setEnabled(false);
					printAccIndex.setSelected(false);
					reCreateIndex.setEnabled(false);
					reCreateIndex.setSelected(false);
					table.setEnabled(true);
					table.setForeground(Color.black);
					table.setSelectionForeground(Color.black);
					selectedAllButton.setEnabled(true);
					createIndexButton.setEnabled(true);
				}else{
					startPageField.setEnabled(false);
					totalPage.setEnabled(true);
					totalPage.setSelected(true);
					printAccIndex.setEnabled(true);
					reCreateIndex.setEnabled(true);
				}
			}
		};
	}

	/**
	 * This is the inverse of beginPageNumAction: unticking the whole book forces the start-page
	 * box on. The table colour is reset to black in both branches.
	 */
	private ActionListener totalPageAction() {

		return new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				//如果选了整本账页
				if( totalPage.isSelected() ){
					startPageField.setEnabled(false);
					beginPageNum.setSelected(false);
					printAccIndex.setEnabled(true);
					reCreateIndex.setEnabled(true);
				}else{
					beginPageNum.setEnabled(true);
					beginPageNum.setSelected(true);
					startPageField.setEnabled(true);
					printAccIndex.setEnabled(false);
					printAccIndex.setSelected(false);
					reCreateIndex.setEnabled(false);
					reCreateIndex.setSelected(false);
					table.setEnabled(true);
					selectedAllButton.setEnabled(true);
					createIndexButton.setEnabled(true);
				}
				table.setForeground(Color.black);
				table.setSelectionForeground(Color.black);
			}
		};

	}

	private ActionListener createIndexAction() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Passing true refills nodeName for the selected rows, which createBookDirectory
				// needs in order to build the entries.
				nodeList = findSelectedNode(true);
				if(0 == nodeList.size()) {
					JOptionPane.showMessageDialog(null,"       请您选中需要打印的目录",
							"提示信息", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				createBookDirectory(nodeList);
				JOptionPane.showMessageDialog(null,"                 生成目录完成",
						"提示信息", JOptionPane.INFORMATION_MESSAGE);
			}
		};
	}

	private ActionListener indexViewAction() {

		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				if( pageNumList.size() == 0 ){
					JOptionPane.showMessageDialog(null,"                 请先生成目录",
							"提示信息", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// Shows the directory currently held in memory, which is either the one loaded on
				// open or the latest one built.
				new AccBookIndexUI(rptid, owner, pageNumList);
			}
		};
	}

	private ActionListener printAction() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Four cases follow: directory only prints the stored directory; rebuild only
				// recomputes it from every row; both rebuild and then print it; neither prints the
				// selected account pages. For example, ticking both runs reCreateDirFunc and then
				// printOnlyDirFunc.
				boolean isTotalPage = totalPage.isSelected();
				boolean isOnlyDirtory = printAccIndex.isSelected();
				boolean isNewDirtory = reCreateIndex.isSelected();

				// -1 means the whole book. Otherwise the start page is read from the field, which
				// holds only digits but may be empty.
				int startPage = -1;
				// A start page is read only in start-page mode; an unreadable field aborts the
				// print after its message.
				if( ! isTotalPage ){
					startPage = readStartPage();
					if(startPage < 0){
						return;
					}
				}

				if( isOnlyDirtory && ! isNewDirtory ){
					printOnlyDirFunc();
				}else if ( isNewDirtory && ! isOnlyDirtory ){
					reCreateDirFunc();
					JOptionPane.showMessageDialog(null,"                 重新生成目录完成",
							"提示信息", JOptionPane.INFORMATION_MESSAGE);
				}else if( isOnlyDirtory && isNewDirtory ){
					reCreateDirFunc();
					printOnlyDirFunc();
				}else{
					printDataFunc(isTotalPage, isOnlyDirtory, isNewDirtory, startPage);
				}
			}
		};
	}

	/**
	 * The typed start page, or -1 after telling the user that the field holds no page number.
	 */
	private int readStartPage() {
		try{
			// The field only holds digits, so any value parsed here is non-negative and -1 can
			// only mean failure. An empty field, or a value above 2147483647 such as
			// "99999999999", makes parseInt throw.
			return Integer.parseInt(startPageField.getText());
		}catch(NumberFormatException ex){
			JOptionPane.showMessageDialog(null,"            请输入正确的开始页码",
					"提示信息", JOptionPane.INFORMATION_MESSAGE);
			return -1;
		}
	}

	/**
	 * It is reached only from printAction's last branch, so isOnlyDirtory and isNewDirtory are
	 * both false here, and findSelectedNode leaves nodeName untouched.
	 */
	private void printDataFunc(boolean isTotalPage, boolean isOnlyDirtory, boolean isNewDirtory, int startPage) {

		// The user confirms before the selection is checked, so a user with no rows selected sees
		// the confirm dialog first and the warning afterwards.
		int selectedDataIndex = JOptionPane.showConfirmDialog(null,"          开始批量打印吗？", "批量打印...", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		if (selectedDataIndex != JOptionPane.YES_OPTION) {
			return;
		}
		//有无选中科目标记
		boolean hasSelected = false;
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.isRowSelected(i)) {//判断是否有选中的行，未选中则给出提示信息
				hasSelected = true;
				break;
			}
		}
		if(hasSelected){
			Map<String, String> openMap = new HashMap<String, String>();
			// The flags travel as strings such as "true" and "false", and startPage as "-1" for
			// the whole book.
			openMap.put("isTotalPage", isTotalPage+"");
			openMap.put("isOnlyDirtory", isOnlyDirtory+"");
			openMap.put("isNewDirtory", isNewDirtory+"");
			openMap.put("startPage", startPage+"");
			List valueModel = AccBookAction.accBookIndexValue(findSelectedNode(isOnlyDirtory));//得到生成表格的数据
			new PDFPrintForCount().printMultiBookPanel(null, valueModel, openMap, "-" + rptid, true, 2, false);
		}else{
			JOptionPane.showMessageDialog(null,"                 请先选中要生成的科目",
					"提示信息", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void printOnlyDirFunc() {

		Map<String,String> openMap = new HashMap<String,String>();
		// The row height and column width are given as strings; the table data combines the
		// current page map and name list with the stored directory.
		openMap.put("rowHight", "20");
		openMap.put("colWidth", "600");
		AccBookTableData tableData = new AccBookTableData(openMap, pageNumMap, nodeName, pageNumList);
		new PDFPrintForCount().printAccDirtory(tableData, "-" + rptid);
	}

	private void reCreateDirFunc() {

		// Rebuilding uses every table row regardless of selection, and findAllNodes refills
		// nodeName to match.
		nodeList = findAllNodes();
		this.createBookDirectory(nodeList);
	}

	/**
	 * nodeName must already describe the same rows in the same order as nodeList, because entries
	 * come from nodeName and only their page numbers come from the computed map.
	 */
	private void createBookDirectory(List<DefaultMutableTreeNode> nodeList) {

		List list = AccBookAction.accBookIndexValue(nodeList);
		pageNumMap = new PDFPrintForCount().getPageNumMap(list, "c:\\Program Files\\exampleRPT.pdf", "-" + rptid + "", true);
		//根据页码映射生成文件名、文件编码以及页码的list
		pageNumList.clear();
		// For example, with WHOLENAME values A and B and a page map {A=1, B=5, totalPage=9}, the
		// list becomes entries for A with "1" and for B with "5"; "9" is appended only for saving.
		// A whole name missing from the map is concatenated as the string "null".
		for(int i=0,size=nodeName.size(); i<size; i++){
			Map<String,String> sPage = new HashMap<String,String>();
			Map<String,String> oneName = nodeName.get(i);
			String name = oneName.get("NAME");
			String wholename = oneName.get("WHOLENAME");
			sPage.put("name", name);
			sPage.put("wholename", wholename);
			sPage.put("pageNum", pageNumMap.get(wholename)+"");
			pageNumList.add(sPage);
		}
		Map<String,String> totalPageMap = new HashMap<String,String>();
		totalPageMap.put("name", "totalPage");
		totalPageMap.put("pageNum", pageNumMap.get("totalPage")+"");
		pageNumList.add(totalPageMap);
		// The saved file keeps the total entry, which the constructor strips again when the list
		// is reloaded.
		new SaveAccoutBookDirectory().saveUserPageSetup( pageNumList ,"-"+rptid);
		//删除 totalPageMap
		pageNumList.remove(pageNumList.size()-1);
	}

	/**
	 * Accepts only the digits of each insert, subject to a length limit on the whole text.
	 */
	public class NumberLenghtLimitedDmt extends PlainDocument {

		private int limit;

		public NumberLenghtLimitedDmt(int limit) {
			super();
			this.limit = limit;
		}
		
		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {	
			if (str == null)
				return;
			// The limit is checked against the unfiltered insert, so the whole insert is dropped
			// when it is too long. With limit 20 and 18 characters already present, pasting "1a2"
			// (3 chars) inserts nothing, even though the filtered "12" would fit.
			if ((getLength() + str.length()) <= limit) {//取得字符串的长度，要不大于要求值
				char[] source = str.toCharArray();
				// The result array is sized for the worst case; j counts the digits kept and only
				// the first j are inserted.
				char[] result = new char[source.length];//设定边界
				int j = 0;
				for (int i = 0; i < result.length; i++) {
					if (source[i] >= '0' && source[i] <= '9')//校验只能为数字
						result[j++] = source[i];
				}
				super.insertString(offs, new String(result, 0, j), a);
			}
		}
	}
	
	private ActionListener exitAction() {		
		return new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding the modal dialog ends the blocking setVisible call in the constructor;
				// the dialog is hidden, not disposed.
				CreateAccountBookIndexUI.this.setVisible(false);
			}
		};
	}

	private ActionListener selecAllAction() {

		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				// The button's label serves as the toggle state: "全选" selects every row and
				// relabels itself, while any other label clears the selection.
				if("全选".equals( selectedAllButton.getText() ) ){
					if(null != table){
						table.selectAll();
					}
					selectedAllButton.setText("全取消");
				}else{
					if(null != table){
						table.clearSelection();
					}
					selectedAllButton.setText("全选");
				}
			}
		};
	}

	/**
	 * 点击导出PDF文件按钮后，做出的反应的监听器，先做一些数据异常的判定，然后到选择文件路径并对重复文件名判定，之后
	 * 调用生成pdf文件的方法，生成文件
	 */
	private ActionListener expPdfListener() {
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {			
				//有无选中科目标记
				boolean hasSelected = false;
				// The selection is checked first so that the file chooser opens only when there is
				// something to export.
				for (int i = 0; i < table.getRowCount(); i++) {
					if (table.isRowSelected(i)) {//判断是否有选中的行，未选中则给出提示信息
						hasSelected = true;
						break;
					}
				}
				if (!hasSelected) {
					JOptionPane.showMessageDialog(null,"            请先选中要导出的科目","提示信息",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				String exportPath = SwingUtil.createExportChooser("", CreateAccountBookIndexUI.this, "pdf");
				//未选择路径时直接返回
				if (exportPath==null) {
					return;
				}
				//取得文件路径并判断文件是否存在，若存在则询问是否替换已存在的文件，根据选择的结果做出下一步的操作
				File file = null;
				if ((file = new File(exportPath)) != null && file.exists()) {
					String fileName = file.getName();//取得用户选择的文件名称
					int dialogFlag = JOptionPane.showConfirmDialog(null, "文件“"+fileName+"”已经存在，是否替换原有文件？", "是否替换..", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Only a yes answer lets the export overwrite the existing file; any other
					// answer returns without exporting.
					if (dialogFlag == JOptionPane.YES_OPTION) {
					} else { //不覆盖文件则直接返回
						return;
					}
				}
				
				// Passing false collects the selected nodes without touching nodeName or the
				// stored directory.
				List valueModel = AccBookAction.accBookIndexValue(findSelectedNode(false));//得到生成表格的数据
				new PDFPrintForCount().exportMultiBook2Pdf("-"+rptid, valueModel, exportPath);//导出pdf文件
			}
		};
	}
	
	/**
	 * 点击预览按钮后，做出的反应的监听器
	 */
	private ActionListener previewListener() {
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				//有无选中科目标记
				boolean hasSelected = false;
				for (int i = 0; i < table.getRowCount(); i++) {
					if (table.isRowSelected(i)) {//判断选中的行，若有选中的则接下来生成预览的pdf文件，未选中则给出提示信息
						hasSelected = true;
						break;
					}
				}
				if (!hasSelected) {
					JOptionPane.showMessageDialog(null,"            请先选择要预览的科目","提示信息",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				List valueModel = AccBookAction.accBookIndexValue(findSelectedNode(false));//得到生成表格的数据
				PDFPrintForCount pdfPrintForCount_test = new PDFPrintForCount();
				// printAllPage holds the start-page box's state, so it is true when a start page
				// is given; otherwise the preview starts from -1.
				boolean printAllPage = beginPageNum.isSelected();
				int startPage = -1;
				if(printAllPage){
					startPage = readStartPage();
					if(startPage < 0){
						return;
					}
				}
				pdfPrintForCount_test.multiBookPreview("-"+rptid, startPage, valueModel);
				
			}
		};
	}
	
	/**
	 * 得到所有勾择并选中的科目对象
	 */
	private List<DefaultMutableTreeNode> findSelectedNode(boolean isCountPageNum) {
		
		// Rows are scanned in order, and the scan stops once as many selected rows have been found
		// as getSelectedRowCount reports. With rows 2 and 4 selected out of 10, the loop breaks at
		// row 5.
		List<DefaultMutableTreeNode> nodeList = new ArrayList<DefaultMutableTreeNode>();
		if( isCountPageNum ){
			// The names are cleared only when page numbers are to be counted, so preview and
			// export leave the directory state intact.
			nodeName.clear();
		}
		int tempIndex = 0;
		//得到选中的科目个数
		int indexTotal = table.getSelectedRowCount();
		int rowCount = table.getRowCount();
		//利用选中的的科目个数来实现结束遍历树查找科目的循环
		if(indexTotal > 0){
			for(int i=0; i<rowCount; i++){
				if(indexTotal == tempIndex)
					break;
				if(table.isRowSelected(i)){
					tempIndex++;
					setNodes(nodeList, (DefaultMutableTreeNode) table.getValueAt(i, 1),i,isCountPageNum);
				}
			}
		}
		
		return nodeList;
	}
	
	private List<DefaultMutableTreeNode> findAllNodes(){
		
		List<DefaultMutableTreeNode> nodeList = new ArrayList<DefaultMutableTreeNode>();

		nodeName.clear();
		
		int rowCount = table.getRowCount();
		for(int i=0; i<rowCount; i++){
			// Every row is taken, and page numbers are always counted, so nodeName ends up
			// describing the whole table.
			setNodes(nodeList, (DefaultMutableTreeNode) table.getValueAt(i, 1),i,true);
		}
		
		return nodeList;
	}
	
	/**
	 * 将找到的科目对象添加到存放科目的list中，同时将nodeName也构建好
	 * @param nodeList
	 * @param node
	 * @param rowIndex
	 * @param isCountPageNum
	 */
	private void setNodes(List<DefaultMutableTreeNode> nodeList, DefaultMutableTreeNode node, int rowIndex, boolean isCountPageNum){
		
		// The cast assumes each column-1 value is a DefaultMutableTreeNode whose user object is a
		// DTreeNode; other content throws ClassCastException. The name and whole name are read
		// from columns 0 and 2 of the same row.
		nodeList.add(node);
		if( isCountPageNum ){
			DTreeNode dNode = (DTreeNode) node.getUserObject();
			Map<String,String> name = new HashMap<String,String>(); 
			name.put("CODE", dNode.getCode());
			name.put("NAME", table.getValueAt(rowIndex, 0).toString());
			name.put("WHOLENAME", table.getValueAt(rowIndex, 2).toString());
			nodeName.add(name);
		}
	}
}
