/*
 * Lets the user pick an existing report and copy its template into the report identified by
 * reportId. The constructor looks up three services, then builds a type tree on the left and a
 * report table on the right. The tree must be built first, because building the table reads the
 * type id that buildTree stores in reportMapByType. Selecting a tree node refills the table, and
 * selecting a row enables OK. OKAction decodes the chosen report's base64 data model to a file,
 * reopens it as a ReportBook, retargets its template ids, saves and re-encodes it for
 * parseRptDataModel, then calls reportCopy and refreshes the owning ReportManageWorkBook.
 */
package com.zenmelin.rpt.app.ltrptxml;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.util.FileUtil;
import com.zenmelin.rpt.app.util.TreeUtil;
import com.zenmelin.rpt.app.view.rptmanage.ReportManageWorkBook;
import com.zenmelin.rpt.app.view.rptview.ReportViewSortByCode;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import jdbreport.design.model.xml.DbrWriter;
import jdbreport.design.view.TemplateEditor;
import jdbreport.model.ReportBook;
import jdbreport.model.io.ReportWriter;

public class LtrptCopyDialog extends JDialog {
	/**
	 * Id of the report that receives the copy. OKAction parses it with Integer.parseInt, so it
	 * must be a decimal integer string, and addAllReportToTable leaves this report out of the
	 * choices.
	 */
	private String reportId;
	/**
	 * Code of the receiving report, shown in the success message and matched against column 0 of
	 * the work book's table to reselect it afterwards.
	 */
	private String reportCode;
	/**
	 * The only report type that buildTree places in the tree.
	 */
	private LtReportTypeDTO rptType;
	
	private JPanel topPanel;
	private JPanel contentPanel;
	private JPanel footPanel;
	private JPanel treePane;
	private JPanel tablePane;
	
	private JButton OKButton = null;
	private JButton CancelButton = null;
	private JTable table = null;
    /**
     * Column 0 holds the LtReportDTO itself, hidden by hideColumn; columns 1 and 2 hold its code
     * and spec. It stays null until initTable runs, which the tree listener checks.
     */
    public DefaultTableModel tableModel = null;
    /**
     * Stays -1 until OKAction first reads the selection, so only selection changes before the
     * first OK click enable the OK button.
     */
    private int selectRow = -1;
    private LtReportDTO copyreportDTO;
    private ReportManageWorkBook rptMWBook;
    
    /**
     * Maps a report type id to a list of reports. buildTree puts one empty list per type, and
     * buildTablePane takes its first key as the type to load.
     */
    private Map reportMapByType = new HashMap();
    private JTree tree;            
    /**
     * Reports of the dialog's type after the permission filter, shown at first and whenever the
     * root node is selected.
     */
    List reportList = null;
    
    IImportAndExportLtRptBPO ltrptBPO;
    IRptManagerBPO rptManager;
    IReportManage dtsmanger;
    
	/**
	 * The owner window serves both as dialog parent and for centering. The services must be
	 * fetched before initialize, because building the table panel queries rptManager and
	 * dtsmanger.
	 */
	public LtrptCopyDialog(String reportId, String reportCode, Window window, ReportManageWorkBook rptMWBook, LtReportTypeDTO rptType) throws SQLException {
		super(window);
		
		this.rptType = rptType;
		this.reportId=reportId;
		this.reportCode = reportCode;
		this.rptMWBook=rptMWBook;
       
        
        ltrptBPO = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
        rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
        dtsmanger = (IReportManage) Main.app.getBean("ReportManageService");
        
		initialize(window);
	}

	private void initialize(Window window) throws SQLException {
		this.setTitle(Messages.getString("LtrptCopyDialog.title.rptcopy")); //$NON-NLS-1$
		this.setSize(new Dimension(800, 600));
		Utils.screenCenter(this, window);
		Container container = this.getContentPane();
		
		container.add(getTopPanel(),BorderLayout.NORTH);
		container.add(getContentPanel(),BorderLayout.CENTER);
		container.add(getFootPanel(),BorderLayout.SOUTH);
	}
	/**
	 * 生成TopPanel
	 */
	private JPanel getTopPanel() {
		if (topPanel == null) {
			JLabel jlabel1 = new JLabel();
			jlabel1.setText(Messages.getString("LtrptCopyDialog.lable.rptcopy")); //$NON-NLS-1$
			jlabel1.setBackground(Color.orange);
			topPanel = new JPanel();
			topPanel.setPreferredSize(new Dimension(798, 40));
			topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			topPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			topPanel.add(jlabel1);
		}
		return topPanel;
	}
	/**
	 * 生成contentPanel(含树面板与表格面板)
	 * @throws SQLException 
	 */
	private JPanel getContentPanel() throws SQLException {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setPreferredSize(new Dimension(798, 518));
			contentPanel.setLayout(new GridLayout(1,0));
			contentPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		}
		// Java evaluates arguments left to right, so getTreePanel runs buildTree before
		// buildTablePane reads reportMapByType. Swapping the two would leave the map empty when
		// its first key is read.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,getTreePanel(),getTablePanel());
		splitPane.setDividerLocation(250);
		splitPane.setDividerSize(10);
		splitPane.setOneTouchExpandable(true);
		contentPanel.add(splitPane);
		return contentPanel;
	}
	/**
	 * 生成树面板
	 * @throws SQLException 
	 */
	private JPanel getTreePanel() throws SQLException {
		if (treePane == null) {
			treePane = new JPanel();
		}
		treePane.setLayout(new BorderLayout());
		buildTree();
		return treePane;
	}
	
	/**
	 * 生成表格面板
	 */
	private JPanel getTablePanel() {
		if (tablePane == null) {
			tablePane = new JPanel();
		}
		
		tablePane.setLayout(new BorderLayout());
		buildTablePane();
		return tablePane;
	}
	
	private void initTable(){
		tableModel = new DefaultTableModel();
        tableModel.addColumn(Messages.getString("LtrptCopyDialog.table.c_0")); //$NON-NLS-1$
        tableModel.addColumn(Messages.getString("LtrptCopyDialog.table.c_1")); //$NON-NLS-1$
        tableModel.addColumn(Messages.getString("LtrptCopyDialog.table.c_2")); //$NON-NLS-1$
        table = new JTable(tableModel)
        {
    		// Cells are read-only; the table is only used to pick a row.
    		public boolean isCellEditable(int row, int column){
    			return false;
    		}
        };
        table.setRowHeight(25);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(tableChangeListener());
        // Column 0 keeps the DTO in the model for OKAction but is shrunk to zero width, so only
        // code and spec show.
        hideColumn(table, 0);
	}
	/**
	 * 生成底部面板
	 */
	private JPanel getFootPanel() {
		if (footPanel == null) {
			footPanel = new JPanel();
			footPanel.setPreferredSize(new Dimension(798, 40));
			footPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			footPanel.add(getOKButton());
			footPanel.add(getCancelButton());
		}
		footPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		return footPanel;
	}
	
	private JButton getCancelButton() {
		if (CancelButton == null) {
			CancelButton = new JButton();
			CancelButton.setText(Messages.getString("LtrptCopyDialog.button.CANCEL")); //$NON-NLS-1$
			CancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					LtrptCopyDialog.this.setVisible(false);
					LtrptCopyDialog.this.dispose();
				}});
		}
		return CancelButton;
	}
	 
	private JButton getOKButton() {
		if (OKButton == null) {
			OKButton = new JButton();
			OKButton.setText(Messages.getString("LtrptCopyDialog.button.OK")); //$NON-NLS-1$
			// Stays disabled until a table row is selected; see tableChangeListener.
			OKButton.setEnabled(false);
			OKButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Only SQLException is caught here; a NumberFormatException from parsing the
					// report ids in OKAction passes out of the listener.
					try {
						OKAction();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}});
		}
		return OKButton;
	}

	private void hideColumn(JTable jtable, int columnIndex) {
	        TableColumn column = jtable.getColumnModel().getColumn(columnIndex);
	        // Minimum and maximum widths are both set to 0, so the user cannot drag the column
	        // back open.
	        column.setWidth(0);
	        column.setPreferredWidth(0);
	        column.setMaxWidth(0);
	        column.setMinWidth(0);
	        jtable.getTableHeader().getColumnModel().getColumn(columnIndex).setMaxWidth(0);
	        jtable.getTableHeader().getColumnModel().getColumn(columnIndex).setMinWidth(0);
	}
	
	/**
	 * Adds one row per DTO in the same three-column layout as addAllReportToTable, but without its
	 * engine, self and group filter. A null or empty list adds nothing.
	 */
	private void fillTable(List<LtReportDTO> list){
		if (list != null && list.size() > 0) {
			LtReportDTO dto = null;
			Vector vData = null;
			for(int i =0; i < list.size(); i++){
				vData = new Vector();
				dto = list.get(i);
				vData.add(dto);
				vData.add(dto.getReportcode());
				vData.add(dto.getReportspec());
				tableModel.addRow(vData);
			}
		}
	}
	
	private ListSelectionListener tableChangeListener(){
		return new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				if (selectRow == -1) {
					OKButton.setEnabled(true);
				}
			}
		};
	}
	
	@SuppressWarnings("unchecked")
	private void OKAction() throws SQLException{
		selectRow = table.getSelectedRow();
		if (selectRow < 0) {
			return;
		}
		// The table has no row sorter, so the selected view index addresses getDataVector
		// directly.
		Vector selectVector = tableModel.getDataVector().get(selectRow);
		
		//获取copy报表的DTO
		copyreportDTO =(LtReportDTO) selectVector.get(0);
		IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
		try {
			// Reloads the full DTO, which carries the rptdatamodel. If AppException is thrown, the
			// row's own DTO is kept and used below.
			copyreportDTO = rptManager.getBigReportDTO(copyreportDTO.getReportid());
		} catch (AppException e) {
			e.printStackTrace();
		}
		
		//取不到被复制报表时不进行复制
		if(copyreportDTO == null){
			return;
		}
		
		// Controls stay disabled while copying; both error returns below enable them again.
		OKButton.setEnabled(false);
		CancelButton.setEnabled(false);
		table.setEnabled(false);
		
		String copyreportid = this.reportId;
		// copyreportid is the receiving report, and loadreportid is the source whose template is
		// read.
		String loadreportid =  String.valueOf(copyreportDTO.getReportid());

		String loadreportdatamodel =  copyreportDTO.getRptdatamodel();
		// Fixed temporary paths: realPath1 holds the decoded source template and realPath2 the
		// rewritten one.
		String realPath1 = "C:\\importLtrpt.jdbr";
		String realPath2 = "C:\\tempimportLtrpt.jdbr";
		try {
			FileUtil.base64ToFile(loadreportdatamodel,realPath1);
		} catch (IOException e1) {
			e1.printStackTrace();
			OKButton.setEnabled(true);
			CancelButton.setEnabled(true);
			table.setEnabled(true);
			return;
		}
		File reportFile = new File(realPath1);
		 TemplateEditor teditor = new  TemplateEditor();
		// TemplateEditor loads the file into a ReportBook. The editor is hidden and the file
		// deleted once the book is obtained.
		teditor.open(reportFile);
		ReportBook book = teditor.getReportBook();
		teditor.setVisible(false);
		reportFile.delete();
		
		// Marks the book as coming from the source template and retargets it, including report
		// model 0's current selection, to the receiving report.
		book.setOldTemperReportID(Integer.parseInt(loadreportid));
		book.setTemperReportID(Integer.parseInt(copyreportid));
		book.getReportModel(0).setCurrentSelectReportID(Integer.parseInt(copyreportid));
		try {
			File file = new File(realPath2);
			ReportWriter writer = new DbrWriter();
			// DbrWriter writes the changed book back to a file so that it can be base64-encoded.
			writer.save(file, book);
			// A failure here is printed and the copy is abandoned before reportCopy runs.
			ltrptBPO.parseRptDataModel(copyreportid, FileUtil.fileToBase64(realPath2));
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			OKButton.setEnabled(true);
			CancelButton.setEnabled(true);
			table.setEnabled(true);
			return;
		}
		// Runs only after the receiving report's data model was stored; the target id comes first
		// and the source id second.
		ltrptBPO.reportCopy(copyreportid,loadreportid);
		
		this.setVisible(false);
        this.dispose();
        JOptionPane.showMessageDialog(null, Messages.getString("LtrptCopyDialog.showmsg.i.successcopy_0")+copyreportDTO.getReportcode()+Messages.getString("LtrptCopyDialog.showmsg.i.successcopy_1")+reportCode, Messages.getString("LtrptCopyDialog.title.rptcopy"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Refreshes the work book so it lists the new data, then looks for the receiving report by
        // code in column 0.
        rptMWBook.refresh();
        for (int i=0;i< rptMWBook.tableModel.getRowCount();i++)
	     {
			if (rptMWBook.tableModel.getDataVector().get(i).get(0).equals(reportCode)){
		         // Selects the interval from row 0 to the matching row i, then stops at the first
		         // match.
		         rptMWBook.table.setRowSelectionInterval(0, i);
		         break;
			}
	     }
	}
	
	/**
	 * 创建树
	 * @throws SQLException 
	 */
	private void buildTree() throws SQLException{
		// The tree is built from a list holding only rptType, so the loops below place exactly
		// that one type.
		List list = new ArrayList();
		list.add(rptType);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("全部", true); 
		
		DefaultMutableTreeNode firstNode = null;
		DefaultMutableTreeNode secondNode = null;
		LtReportTypeDTO dto = null;
		Map reportTypeMap = new HashMap();
		Map reportNodeMap = new HashMap();
		if (list != null && list.size() > 0) {
			for(int i = list.size()-1; i >=0; i--){
				dto = (LtReportTypeDTO)list.get(i);
				// Each type gets an empty report list here; findAllChildReportByNode later reads
				// these lists.
				reportMapByType.put(dto.getReporttypeid(),new ArrayList());
				// A type with no parent becomes a direct child of the invisible root and is taken
				// out of the list.
				if(dto.getParenttype() == null){
					reportTypeMap.put(dto.getReporttypeid().toString(), list.get(i));
					firstNode = new DefaultMutableTreeNode(list.get(i));
					reportNodeMap.put(dto.getReporttypeid().toString() + "_node", firstNode);
					root.add(firstNode);
					list.remove(i);
				}
			}
			dto = null;
			// Remaining types are attached under a parent already placed. A pass that places none
			// falls through to the fallback, which removes one, so the loop ends.
			while(list.size() > 0){
	    	    	int before = list.size();
	    	    	for(int i = list.size()-1; i >=0; i--){
	    	    		dto = (LtReportTypeDTO)list.get(i);
	    			  	// getParenttype() is non-null here, because the first loop removed the
	    			  	// parentless types.
	    			  	String key = dto.getParenttype().getReporttypeid().toString();
	    			  	if(reportTypeMap.containsKey(key)){
	    			  		reportTypeMap.put(dto.getReporttypeid().toString(), list.get(i));
		    			  	secondNode = new DefaultMutableTreeNode(list.get(i));
		    			  	reportNodeMap.put(dto.getReporttypeid().toString() + "_node", secondNode);
		    			  	firstNode = (DefaultMutableTreeNode)reportNodeMap.get(key + "_node");
		    			  	firstNode.add(secondNode);
		    			  	list.remove(i);
	    			  	}
		    	    	}
	    	    	if(list.size() == before){
	    	    		// The parent is not in the tree, so the type is placed under the root.
	    	    		dto = (LtReportTypeDTO)list.remove(list.size()-1);
	    	    		reportTypeMap.put(dto.getReporttypeid().toString(), dto);
	    	    		secondNode = new DefaultMutableTreeNode(dto);
	    	    		reportNodeMap.put(dto.getReporttypeid().toString() + "_node", secondNode);
	    	    		root.add(secondNode);
	    	    	}
	    		}
		}
		
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		// The root is hidden, so row 0 is the first type node.
		tree.setRootVisible(false);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(new ImageIcon(Main.class.getResource("/icons/page.gif"))); //$NON-NLS-1$
		tree.setCellRenderer(renderer);
		treePane.add(tree);
		
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreeSelectionModel selectModel = tree.getSelectionModel();
				//点在空白处时return
                if(selectModel.getSelectionPath() == null){
                	return;
                }
				DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) selectModel.getSelectionPath().getLastPathComponent();
				// setSelectionRow(0) at the end of buildTree fires this listener before
				// buildTablePane has created tableModel; this check skips that first event.
				if (tableModel == null) {
					return;
				}
				
				removeAllTableRows();
				String selectType=selectNode.getUserObject().toString();
				// Only the root carries a String user object, so selecting it shows the whole
				// filtered reportList.
				if (selectNode.getUserObject() instanceof String) {
					addAllReportToTable(reportList);
				}
				else if (selectType.equals("账务自定义报表") || selectType.equals("单位核算自定义报表")) {
					//这两类节点不显示报表
				}
				else {
					//如果用户选择特定的币种和口径，则直接显示该节点的数据
					//如果选中“所有币种和口径的报表明细”，则需要找出其子节点的所有符合要求的报表
					List tempReportList = new ArrayList();
					
					findAllChildReportByNode(selectNode, tempReportList);
					
					/**
			         * 排序
			         */
					Collections.sort(tempReportList, new ReportViewSortByCode());
					
					addAllReportToTable(tempReportList);
				}
			}
		});
		// Expanding and then selecting row 0 selects the rptType node. The first table contents
		// come from buildTablePane instead, because of the null check in the listener.
		TreeUtil.expandTree(tree);
	    tree.setSelectionRow(0);
		}
	
	/**
	 * Recursively collects the lists stored in reportMapByType for the node and each descendant,
	 * depth first, into reportList. Every node reached must carry an LtReportTypeDTO.
	 */
	private void findAllChildReportByNode(DefaultMutableTreeNode selNode, List reportList){
		LtReportTypeDTO nodeDTO = (LtReportTypeDTO) selNode.getUserObject();
		reportList.addAll((List)reportMapByType.get(nodeDTO.getReporttypeid()));
		Enumeration childs = selNode.children();
		DefaultMutableTreeNode tempNode = null;
	    while(childs.hasMoreElements()){
	    	tempNode = (DefaultMutableTreeNode) childs.nextElement();
			findAllChildReportByNode(tempNode, reportList);
	    }
	}
	
	private void addAllReportToTable(List reportList) {
		if (reportList != null && reportList.size() > 0) {
			LtReportDTO dto = null;
			Vector vData=null;
			for (int i=0; i<reportList.size(); i++) {
				vData=new Vector();
				dto=(LtReportDTO)reportList.get(i); 
				// A report is offered only if its engine is 1, it is not the receiving report
				// itself, and isgroup is set and not 1. For example, a DTO with isgroup null is
				// skipped.
				if (dto.getEngine().intValue() == 1 && !dto.getReportid().toString().equals(reportId) &&
						null != dto.getIsgroup() && !(dto.getIsgroup().intValue() == 1)) {
					vData.add(dto);
					vData.add(dto.getReportcode());
					vData.add(dto.getReportspec());
					tableModel.addRow(vData);
				}
			}
		}
	}
	
	private void buildTablePane(){
	
		
		List list = null;
		try {

    		Map repcMap = new HashMap();
       	 	Integer repType = new Integer(1);
        	repcMap.put(repType,repType);
        	
	        // On any failure an error dialog is shown and an empty list is used, so the dialog
	        // still opens with an empty table.
	        list = rptManager.findAllReportByCondition("02", repcMap, true, false, 0);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(tablePane, "查询报表列表出错！", "报表查看", JOptionPane.ERROR_MESSAGE);
			list = new ArrayList();
		}
		
		//没有管理员权限的用户只能查看自己创建的报表和指定为公共的报表
		boolean isAdmin = false;
		try {
			// A lookup failure counts as non-admin, so the stricter filter applies.
			isAdmin = dtsmanger.getUserIsadminByUserID(Application.user
					.getUserid());
		} catch (AppException e) {
			isAdmin = false;
		}
		
		if(!isAdmin){
			// Walks backwards so that removing index i does not shift the entries still to be
			// checked.
			for(int i = list.size()-1; i >= 0; i--){
				LtReportDTO tempDTO = (LtReportDTO)list.get(i);
				if((tempDTO.getIspublic() == null || tempDTO.getIspublic().intValue() == 0) //不是公共的报表
						&& Application.user.getUserid() != tempDTO.getCreater().intValue()){  //自己创建的才不删除
					list.remove(i);
				}
			}
		}
		
		/**
         * 排序
         */
        Collections.sort(list, new ReportViewSortByCode());
		//先根据类型分类
        if (list != null) {
        	// Takes the first key of reportMapByType, which buildTree filled with rptType's id.
        	// With an empty map the array index would throw, so buildTree must run first.
        	int firstTypeId = Integer.parseInt(reportMapByType.keySet().toArray()[0].toString());
        	// reportList becomes the service's selection, for that type, from the sorted and
        	// filtered list.
        	reportList = dtsmanger.getReportByFirstType(firstTypeId, list);
        }
        
		
		// initTable must run before addAllReportToTable because it creates tableModel.
		initTable();
		addAllReportToTable(reportList);
		JScrollPane scrollPane = new JScrollPane(table);
		tablePane.add(scrollPane);
		
	}

	private void removeAllTableRows(){
        // Removes row 0 until the model is empty, clearing it before a new selection is shown.
        while(tableModel.getRowCount() > 0)
        	tableModel.removeRow(0);
    }
	
	
}
