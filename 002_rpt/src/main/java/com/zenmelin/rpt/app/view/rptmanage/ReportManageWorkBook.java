/*
 * Presents report management as one Swing panel: a tree of report types on the left, a
 * non-editable table of the reports under the selected node, and a form that edits the selected
 * row's code, name, group, creator and two flags. The constructor builds the tree, then the edit
 * form, then the table, then the toolbar, and only then creates the ReportManageAction that later
 * calls rely on. Selecting a tree node runs changeTreeNodeSelect, which clears and refills the
 * table, rebuilds the group combo box, sets the isAccount and isDelete modes and asks
 * ReportManageAction to set button states. Key listeners on the code and name fields write edits
 * straight into the table model's row vectors and turn on Save, and Save passes the selected row
 * index on for saving. The tree, table and form share reportList and reportMapByType, which
 * rptManage fills, plus the sRow and lastSelectionRow selection markers; refresh rebuilds all
 * three panes.
 */
package com.zenmelin.rpt.app.view.rptmanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ReportWorkBook;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ltrptxml.ImportExportLtrptHelper;
import com.zenmelin.rpt.app.ltrptxml.LtrptExportDialog;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;
import com.zenmelin.rpt.app.util.TreeUtil;
import com.zenmelin.rpt.app.view.rptview.ReportViewSortByCode;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * 报表管理 -- 报表管理
 */
public class ReportManageWorkBook extends ReportWorkBook {
	
	/**
	 * Both service objects are looked up by name from the application container when the panel is
	 * constructed, not on each use.
	 */
	IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");

	IReportManage dtsmanger = (IReportManage) Main.app
								.getBean("ReportManageService");
	
	/**
	 * Assigned to this at the end of the constructor, so anonymous listeners can hand the outer
	 * panel to helper classes.
	 */
	private ReportManageWorkBook rptMWBook;
	
	//将树选路节点下边的报表函数抽取出来
	private ReportManageFunc rptManage = new ReportManageFunc();
	
	//报表排序
	ReportViewSortByCode rvsb = new ReportViewSortByCode();
	
	//动作事件类
	private ReportManageAction rptAction;
	
	/**
	 * Row that was selected before the current selection change, or -1 before the first one. The
	 * selection listener hands it to rptManage and then overwrites it, and the code field's focus
	 * handler writes edited text into this row.
	 */
	public int sRow = -1;
	
	//类别层次关系信息
	Map reportMapByType = new HashMap();
	
	// tree panel
	private JPanel treePane;
	// table panel
	private JPanel tablePane;
	// edit panel
	private JPanel editPane;
	// the tree
	public JTree tree;
	
	//选择报表类型节点的id值
	public Integer parentId;
	
	//选择报表所属大类id值
	public static Integer superId;
	
	//判断选择的是否是子节点
	private int selectTag = 0;
	//新增报表id值
	private Integer addReportId;
	/**
	 * Scroll pane around the current table; each buildTablePanel call replaces it.
	 */
	public JScrollPane jp = null;
	/**
	 * True while the recycle node or the report type with id 1 is selected. The key listeners then
	 * keep Save disabled, and the flag is also passed to export and import.
	 */
	public boolean isAccount = false;
	
	/**
	 * True only while the recycle node is selected; changeTreeNodeSelect resets it to false for
	 * every other node it handles fully.
	 */
	public boolean isDelete = false;
	/**
	 * Matched against the selected node's user object; buildTree creates the recycle node with the
	 * same literal, so the two must stay equal.
	 */
	public static final String RECYCLE_STRING = "回收站";
	
	//新增报表所属分组id值
	private Integer reportgroupId;
	
	//报表分组名称
	List<String[]> group = new LinkedList<String []>();
	
	private JToolBar standartBar;
	private JToolBar toolbar = new JToolBar();
	private JPanel coolBar;
	
	/**
	 * Rebuilt by every buildTree call from the node structure that rptManage returns.
	 */
	DefaultMutableTreeNode root = null;
	DefaultTreeModel treeModel = null;
	
	/**
	 * Column order is code, name, creator, report DTO, data source, category, flag. The listeners
	 * address columns 0, 1 and 3 by position, so a new column must not shift them.
	 */
	public DefaultTableModel tableModel = null;
	public JTable table = null;
	
	/**
	 * Filled by rptManage.fullJtalbeData on each table build, and shown whole when the selected
	 * node's user object is a plain String.
	 */
	List reportList = new ArrayList();
	
	JTextField reportCode = null;
	JTextField reportName = null;
	
	JTextField creator = null;
	JCheckBox ispublic = null;
	JCheckBox showmenu = null;
	
	JComboBox comboReportGroup = null;
	
	/**
	 * Tree row remembered on each node change and selected again after buildTree, so a refresh
	 * returns to the same node.
	 */
	int lastSelectionRow = 0;
	 
	/**
	 * Outer split between the tree and the table/form split; refresh changes its divider size.
	 */
	JSplitPane sp =null;
    
    
	//追加一些按钮
	JButton recoveryAction = null;
    JButton refeshAction = null;
    JButton groupAction = null;
    JButton addrptAction = null;
    JButton deleteAction= null;
    JButton saveAction= null;
    JButton rptmodelAction= null;
    JButton rptviewAction= null;
    JButton expAction = null;//导出
    JButton impAction = null;//导入
    JButton copyAction = null;//引用
    /**
     * The build order matters. buildTablePanel ends in changeTreeNodeSelect, which reads the tree,
     * the combo box and the edit fields, so buildTree and buildEditPanel must run first.
     * saveAction and rptAction are still null at that point, which is why changeTreeNodeSelect
     * checks them for null.
     */
    public ReportManageWorkBook() {

		//3. 分割区域
		treePane = new JPanel();

		tablePane = new JPanel();
		
		editPane = new JPanel();
		
		treePane.setLayout(new BorderLayout());
		
		tablePane.setLayout(new BorderLayout());
		
		//split the two apps
		JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				tablePane, editPane);

		pane.setDividerLocation(.85);
		pane.setDividerSize(8);
		pane.setResizeWeight(.7);
		pane.setOneTouchExpandable(true);

	    buildTree();
	    buildEditPanel();
	    
	    
		// A database failure while building the table is shown in a dialog and does not stop
		// construction; the remaining layout is still assembled.
		try {
			buildTablePanel();
			
		} catch (SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "温馨提示...", JOptionPane.ERROR_MESSAGE);
		}
		sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				treePane, pane);

		sp.setDividerLocation(.85);

		sp.setDividerSize(8);

		sp.setResizeWeight(.15);
		
		sp.setOneTouchExpandable(true);
		
		setLayout(new BorderLayout());
		
		// getCoolBar creates the toolbar buttons, including saveAction, so it must run before
		// saveAction is used just below.
		add(getCoolBar(), BorderLayout.NORTH);
		
		add(sp, BorderLayout.CENTER);
		
		saveAction.setEnabled(false);
		
		comboReportGroup.setEnabled(false);
		
		rptMWBook = this;
		
		// Created last. Until now rptAction is null, and the node-change code skips its
		// controlButton calls.
		rptAction = new ReportManageAction(rptMWBook);
	}
	/**
	 * 构建编辑面板
	 */
    private void buildEditPanel() {
		//5. Eidt panel
		JPanel infoPane = new JPanel(new GridBagLayout());
		
		JLabel reportCodeLabel = new JLabel(Messages.getString("ReportManageWorkBook.rptcode"));
		
		// c1, c11 and c2 are reused for several rows and changed between add calls. GridBagLayout
		// copies the constraints on add, so each earlier component keeps its own values.
		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.gridx = 1;
		c1.gridy = 1;
		c1.ipady = 30;
		c1.weightx = 1;
		c1.insets.set(5,10, 5, 5);
        infoPane.add(reportCodeLabel,c1);
        
        JLabel warReportCode = new JLabel("*");
		warReportCode.setForeground(Color.RED);
		GridBagConstraints c11 = new GridBagConstraints();
		c11.anchor = GridBagConstraints.NORTHWEST;
		c11.fill = GridBagConstraints.HORIZONTAL;
		c11.gridx = 1;
		c11.gridy = 1;
		c11.ipady = 30;
		c11.weightx = 1;
		// The red asterisk shares the label's grid cell; its 60-pixel left inset places it past
		// the label text instead of over it.
		c11.insets.set(5,60, 5, 5);
        infoPane.add(warReportCode,c11);
        
        reportCode = new JTextField(20);
        reportCode.setEditable(false);
        // setDocument swaps in a FixedSizePlainDocument built with 30, and the name and creator
        // fields get the same treatment with 80 and 30.
        reportCode.setDocument(new FixedSizePlainDocument(30));
        c11.anchor = GridBagConstraints.NORTHWEST;
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.gridx = 2;
		c2.gridy = 1;
		c2.weightx = 1;
		c2.insets.set(5, 5, 5, 5);
        infoPane.add(reportCode,c2);
        
        reportCode.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			// Copies the trimmed code into row sRow, then checks it for uniqueness through
			// rptManage. An existing row carries its DTO in column 3, so its own report id is
			// excluded from the check; a new row has null or an empty string there and is checked
			// against all codes.
			@Override
			public void focusLost(FocusEvent e) {
				String errorInfo= "";
				if (table.getSelectedRow() < 0) {
					return;
				}
				
				String reportCodeForChecking = reportCode.getText().trim();
				// The row vector is changed in place through getDataVector, so the model holds the
				// new code even if the check below rejects it.
				Vector v = tableModel.getDataVector().get(sRow);
				v.set(0, reportCodeForChecking);
				
				/**
				 * 如果修改的是原有的报表编号，则id会存在；如果是新增的报表编号，则id没有值
				 */
				if(null != v.get(3) && !v.get(3).equals("")){

					LtReportDTO report = (LtReportDTO)v.get(3);
					errorInfo = rptManage.getAllReportCodeAndReportName(reportCodeForChecking,report.getReportid());
				}else{
					errorInfo = rptManage.getAllReportCodeAndReportName(reportCodeForChecking,null);
				}
				
				
				// An empty string means the code is free. A result that ends in "recycle" and
				// contains an underscore gets the recycle-duplicate message, and any other result
				// is shown between the code label and the exists message.
				if(!"".equals(errorInfo)){
					if(errorInfo.endsWith("recycle") && errorInfo.indexOf("_")>-1){
						String errorCode = errorInfo.split("_")[0];
						JOptionPane.showMessageDialog(null, "新增报表编码与已删除的报表编码有重复！", 
								"温馨提示...", JOptionPane.INFORMATION_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, Messages.getString("ReportManageWorkBook.rptcode") + errorInfo
								+ Messages.getString("ReportManageWorkBook.showmsg.rptcodeexist"), 
								Messages.getString("ReportManageWorkBook.showmsg.editrptmodel"),  JOptionPane.INFORMATION_MESSAGE);
					}
					
					return;
				}
					// The button update runs only when the check passed and the node is not in
					// account mode.
					if (!isAccount) {
						rptAction.controlButton("addrpt");
					}
	
			}
        	
        });
        reportCode.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// With no selected row there is nothing to mirror into, so typing only edits the
				// field.
				if (table.getSelectedRow() == -1) {
					return;
				}
				
				String editCode = reportCode.getText().trim();
				
				// The trimmed text goes into column 0 of the selected row only when it differs:
				// first into the backing vector, then through setValueAt, which fires the model
				// event that repaints the cell.
				Vector v = tableModel.getDataVector().get(table.getSelectedRow());
				if(!v.get(0).toString().equals(editCode)){
					v.set(0, editCode);
					tableModel.setValueAt(editCode, table.getSelectedRow(), 0);
				}
				
				// Save follows the mode: any key release turns it on unless isAccount is set, even
				// when the text did not change.
				if (isAccount) {
					saveAction.setEnabled(false);
				} else {
					saveAction.setEnabled(true);
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
        	
        });
        
        JLabel reportNameLabel = new JLabel(Messages.getString("ReportManageWorkBook.rptname"));
        c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.gridx = 1;
		c1.gridy = 2;
		c1.ipady = 30;
		c1.weightx = 1;
		c1.insets.set(5,10, 5, 5);;
        infoPane.add(reportNameLabel, c1);
        
        JLabel warReportName = new JLabel("*");
        warReportName.setForeground(Color.RED);
        c11.anchor = GridBagConstraints.NORTHWEST;
		c11.fill = GridBagConstraints.HORIZONTAL;
		c11.gridx = 1;
		c11.gridy = 2;
		c11.ipady = 30;
		c11.weightx = 1;
		c11.insets.set(5,60, 5,5);;
        infoPane.add(warReportName,c11);
        
        
        reportName = new JTextField(20);
        reportName.setEditable(false);
        reportName.setDocument(new FixedSizePlainDocument(80));
        c11.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.gridx = 2;
		c2.gridy = 2;
		c2.weightx = 1;
		c2.insets.set(5,5, 5, 5);
        infoPane.add(reportName,c2);
        
        reportName.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Mirrors the name field into column 1 the same way the code field mirrors into
				// column 0, under the same Save rule.
				if (table.getSelectedRow() == -1) {
					return;
				}
				
				String editName = reportName.getText().trim();
				
				Vector v = tableModel.getDataVector().get(table.getSelectedRow());

				if(!v.get(1).toString().equals(editName)){
					v.set(1, editName);
					tableModel.setValueAt(editName, table.getSelectedRow(), 1);
				}
				
				if (isAccount) {
					saveAction.setEnabled(false);
				} else {
					saveAction.setEnabled(true);
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
        	
        });
        
        JLabel reportGroupLabel = new JLabel(Messages.getString("ReportManageWorkBook.rptgroup"));
        c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.gridx = 1;
		c1.gridy = 3;
		c1.ipady = 30;
		c1.weightx = 1;
		c1.insets.set(5,10, 5, 5);
        infoPane.add(reportGroupLabel,c1);
        
        comboReportGroup = new JComboBox();
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth=2;
		c2.gridx = 2;
		c2.gridy = 3;
		c2.weightx = 1;
		c2.insets.set(5, 5, 5, 5);
        infoPane.add(comboReportGroup,c2);
       
        
        // Only the hide event is handled, so rptManage reacts after the user has picked an item
        // and the list has closed.
        comboReportGroup.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			//选择元素之后再下拉框选择区隐藏之后，触发这个事件
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				rptManage.groupPopupMenuListener(rptMWBook);
			}

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}
        	
        });
        
        comboReportGroup.setEnabled(false);
        
        JLabel creatorLabel = new JLabel(Messages
				.getString("ReportManageWorkBook.creator"));
        c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.gridx = 1;
		c1.gridy = 4;
		c1.ipady = 30;
		c1.weightx = 1;
		c1.insets.set(5,10, 5, 5);
        infoPane.add(creatorLabel,c1);
        

        creator = new JTextField(20);
        creator.setEditable(false);
        creator.setDocument(new FixedSizePlainDocument(30));
        c11.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.HORIZONTAL;
		// The combo row set gridwidth to 2 on the shared c2, so it is set back to 1 here for the
		// creator field and later rows.
		c2.gridwidth = 1;
		c2.gridx = 2;
		c2.gridy = 4;
		c2.weightx = 1;
		c2.insets.set(5, 5, 5, 5);
        infoPane.add(creator,c2);
        
        ispublic = new JCheckBox(Messages
				.getString("ReportManageWorkBook.common"));
        ispublic.setEnabled(false);
		// A fresh c1 drops the ipady, anchor and insets the label rows set, so the check box keeps
		// its own height.
		c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.gridx = 1;
		c1.gridy = 5;
		c1.weightx = 1;
		c1.insets.set(5, 5, 5, 5);
        ispublic.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() == -1) {
					return;
				}
				// Each click builds a new ReportManageAction for this panel instead of using
				// rptAction; the same holds for the show-menu box below.
				new ReportManageAction(rptMWBook).controlButton("addrpt");

			}
        	
        });
        
        infoPane.add(ispublic,c1);
        
        //在菜单上是否展示出来
        showmenu = new JCheckBox(Messages
				.getString("ReportManageWorkBook.showmenu"));
        showmenu.setEnabled(false);
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.gridx = 2;
		c2.gridy = 5;
		c2.weightx = 1;
		c2.insets.set(5, 5, 5, 5);
        showmenu.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() == -1) {
					return;
				}
				new ReportManageAction(rptMWBook).controlButton("addrpt");
			}
        	
        });
        
        infoPane.add(showmenu,c2);

		JPanel editComp = new JPanel(new BorderLayout());
		
		editComp.add(infoPane, BorderLayout.NORTH);
		editPane.add(editComp);
        
	}
	
	
	
    /**
     * Describe
     * 构造表
     * @throws SQLException 
     */
	@SuppressWarnings("serial")
	private void buildTablePanel() throws SQLException {
		
		//创建表格的具体方法 根据某个节点
		buildTablePanelDepart();
		// Single selection keeps sRow and the selected row pointing at one row, which the
		// listeners that index by row depend on.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//监听动作
		table.getSelectionModel().addListSelectionListener(
				rptValueChangeListener());
		
		// The column is looked up by its header text, which must match the literal added in
		// buildTablePanelDepart. Cells equal to the group marker that addAllReportToTable writes
		// are drawn red; all others are black.
		table.getColumn("类别").setCellRenderer(new DefaultTableCellRenderer() {
			public void setValue(Object value) {
				setForeground(value.equals("分组") ? Color.RED : Color.BLACK);
				setText(value.toString());
			}
		});
		jp = new JScrollPane(table);
		jp.setAutoscrolls(true);
		tablePane.add(jp);
	}
/**
 * Describe
 * 构建监听事件
 * @return
 * ListSelectionListener
 */
	private ListSelectionListener rptValueChangeListener() {
		// Hands rptManage the row being left. For example, with row 2 selected, choosing row 5
		// passes 2 and then stores 5. On the first event sRow is -1, so it is first set to the
		// current row and that row is passed.
		return new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {

				if (sRow == -1) {
					sRow = table.getSelectedRow();
				}
				rptManage.tableSelectionListener(rptMWBook,sRow);
				sRow = table.getSelectedRow();

			}
		};
	}
	
	/**
	 * Reloads the data through rptManage.fullJtalbeData, builds a fresh model and JTable, and
	 * fills rows by calling changeTreeNodeSelect for the current tree selection.
	 */
	@SuppressWarnings("serial")
	public void buildTablePanelDepart() throws SQLException {
		//	begin to create the table of the book
		rptManage.fullJtalbeData(reportList, reportMapByType);
		tableModel = new DefaultTableModel();
		tableModel.addColumn(Messages.getString("ReportManageWorkBook.rptcode"));
		tableModel.addColumn(Messages.getString("ReportManageWorkBook.rptname"));
		tableModel.addColumn(Messages.getString("ReportManageWorkBook.creator"));
		tableModel.addColumn(Messages.getString("ReportManageWorkBook.rptid"));
		tableModel.addColumn("引用数据源");
		tableModel.addColumn("类别");
		tableModel.addColumn("flag");
		// Cells never accept direct editing; changes reach the model only through the edit form's
		// listeners.
		table = new JTable(tableModel) {
			public boolean isCellEditable(int rowIndex, int mColIndex) {
				return false;
			}
		};
		
		// Creator, DTO and flag get zero width, so they stay in the model for the listeners but
		// take no space on screen.
		hideColumn(table, 2);
		hideColumn(table, 3);
		hideColumn(table, 6);//隐藏创建人、报表id和flag列
		
		
		table.setRowHeight(22);

		changeTreeNodeSelect();

	}

	/**
	 * 表里面添加报表
	 * @param RptList
	 * @throws SQLException 
	 */
	private void addAllReportToTable(List RptList) throws SQLException {
		// A null or empty list adds no rows.
		if (RptList != null && RptList.size() > 0) {
			Vector v = null;
			Vector vec = null;
			// Each row follows the model's column order, and column 3 stores the DTO itself so
			// later code can cast it back. The data source name costs one service call per report.
			for (int i = 0; i < RptList.size(); i++) {	
				v = new Vector();
				LtReportDTO report = (LtReportDTO)RptList.get(i);
				//报表编号
				v.add(report.getReportcode());
				//报表名称
				v.add(report.getReportspec());
				//创建人
				v.add(report.getCreaterName());
				//报表 dto
				v.add(RptList.get(i));
				//引用的数据源
				v.add(dtsmanger.getDataSourceName(report.getReportid()));
				//判断是否是分组
				if(report.getIsgroup()!=null && report.getIsgroup().intValue()==1){
					v.add("分组");
				}else{
					v.add("报表");
				}
				// Every row starts with flag "0".
				v.add("0");
				tableModel.addRow(v);
			}
		}
	}
	
	/**
	 * 获得 coolbar panel
	 * return JPanel
	 */
	public JPanel getCoolBar() {
		// The cool bar and its toolbars are built once; later calls, including the one made during
		// refresh, return the same panel.
		if (coolBar == null) {
			coolBar = createCoolBar();
			addToolBars();
		}
		
		return coolBar;
	}
	/**
	 * 把所有可用的toolbar加到coolBar里面
	 */
	public void addToolBars() {
		coolBar.add(getStandartBar(), null);
	}
	
	/**
	 * Describe
	 * 根据现有的按键添加相应的按键全局变量
	 * @return JToolBar
	 */
	public JToolBar getStandartBar() {
		// Built only on first use, so the buttons and their listeners survive refresh and stay the
		// objects held in the button fields.
		if (standartBar == null) {
			
			standartBar = new JToolBar("");
			standartBar.setRollover(true);
			//恢复报表
			ImageIcon recoveryIcon = new ImageIcon(Main.class
					.getResource("/icons/undo.gif"));
			recoveryAction = new JButton("恢复",recoveryIcon);
			// The recovery button starts hidden.
			recoveryAction.setVisible(false);
			recoveryAction.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						rptAction.rptRecovery();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				
			});
			standartBar.add(recoveryAction);
			standartBar.addSeparator();
			
			ImageIcon refeshIcon = new ImageIcon(Main.class
					.getResource("/icons/refresh.gif"));
			refeshAction = new JButton(Messages.getString("ReportManageWorkBook.refluse"),refeshIcon);
			refeshAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = 8475740813729843798L;

				/**
				 * 重新刷新界面
				 */
				public void actionPerformed(ActionEvent e) {
					// Refresh failures are only printed to the error stream; the user gets no
					// dialog.
					try {
						refresh();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}

				}
			});
			standartBar.add(refeshAction);

			standartBar.addSeparator();

			ImageIcon groupIcon = new ImageIcon(Main.class
					.getResource("/icons/newteam.gif"));
			//添加分组
			groupAction = new JButton(Messages.getString("ReportManageWorkBook.addgroup"),groupIcon);
			groupAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -5057826201793723630L;

				public void actionPerformed(ActionEvent e) {

					DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
					// Adding a group needs a selected leaf node. A null selection or a node with
					// children gets a message instead, and the add-report button below applies the
					// same test.
					if(node == null || node.getChildCount()>0){
						JOptionPane.showMessageDialog(tablePane, Messages.getString("ReportManageWorkBook.showmsg.selectendrpttype"), 
								Messages.getString("ReportManageWorkBook.rptgroup"), JOptionPane.INFORMATION_MESSAGE);
						
						return;
					}
					rptAction.addgroupAction();
				}
			});
			standartBar.add(groupAction);
			standartBar.addSeparator();

			String rptTitle = Messages.getString("ReportManageWorkBook.addrpt");
			ImageIcon addreportIcon = new ImageIcon(Main.class
					.getResource("/icons/newreport.gif"));
			addrptAction = new JButton(
					rptTitle,addreportIcon);
			addrptAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -5057826201793723630L;

				public void actionPerformed(ActionEvent e) {

					DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
					if(node == null || node.getChildCount()>0){
						JOptionPane.showMessageDialog(tablePane, Messages.getString("ReportManageWorkBook.showmsg.selectendrpttype"), 
								Messages.getString("ReportManageWorkBook.rptdef"), JOptionPane.INFORMATION_MESSAGE);
						
						return;
					}
					rptAction.addrptAction();
				}
			});
			standartBar.add(addrptAction);

			standartBar.addSeparator();
			
			ImageIcon deleteIcon = new ImageIcon(Main.class
					.getResource("/icons/delete.gif"));
			deleteAction = new JButton(Messages.getString("ReportManageWorkBook.delete"),deleteIcon);
			deleteAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -5057826201793723630L;

				public void actionPerformed(ActionEvent e) {

					try {
						// Like most buttons here, a database failure on delete is printed but not
						// shown; Save is the one that also opens an error dialog.
						rptAction.rptDelete();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}

				}
			});
			standartBar.add(deleteAction);
			standartBar.addSeparator();

			ImageIcon saveIcon = new ImageIcon(Main.class
					.getResource("/icons/save.gif"));
			saveAction = new JButton(Messages.getString("ReportManageWorkBook.save"),saveIcon);
			saveAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -4992335898526068087L;

				public void actionPerformed(ActionEvent e) {

					try {
						// The selected row index is passed as it is, which is -1 when no row is
						// selected.
						rptAction.saveReport(rptMWBook.table.getSelectedRow());
					} catch (SQLException e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(tablePane, e1.getMessage(),
								Messages.getString("ReportManageWorkBook.save"), JOptionPane.ERROR_MESSAGE);
					}

				}
			});
			standartBar.add(saveAction);
			standartBar.addSeparator();
			ImageIcon rptmodelIcon = new ImageIcon(Main.class
					.getResource("/icons/reportmodel.gif"));
			rptmodelAction = new JButton(Messages.getString("ReportManageWorkBook.rptmodel"),rptmodelIcon);
			rptmodelAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = 8236104245300237739L;

				public void actionPerformed(ActionEvent e) {

					rptAction.rptmodelAction();	
				}
			});
			standartBar.add(rptmodelAction);
			standartBar.addSeparator();
			
			ImageIcon rptviewIcon = new ImageIcon(Main.class
					.getResource("/icons/viewreport.gif"));
			rptviewAction = new JButton(Messages.getString("ReportManageWorkBook.rptview"),rptviewIcon);
			rptviewAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -8693342216162621013L;

				public void actionPerformed(ActionEvent e) {

					rptAction.rptviewAction();	
				}
			});
			standartBar.add(rptviewAction);
			
			standartBar.addSeparator();
			
			//引用报表
			ImageIcon copyIcon = new ImageIcon(Main.class
					.getResource("/icons/copy.gif"));
			copyAction = new JButton("引用报表",copyIcon);
			copyAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -8693342216162621013L;

				public void actionPerformed(ActionEvent e) {
					
					try {
						rptAction.rptcopyAction();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}

				}
			});
			standartBar.add(copyAction);
			standartBar.addSeparator();
			
			//导出报表
			ImageIcon expIcon = new ImageIcon(Main.class
					.getResource("/icons/exportreport.gif"));
			expAction = new JButton("导出报表",expIcon);
			expAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -8693342216162621013L;

				public void actionPerformed(ActionEvent e) {
					
					// The export dialog is parented to the window that contains this panel and
					// receives the current isAccount mode.
					Window w = Utils.findParentWindow(rptMWBook);
					LtrptExportDialog dlg;
					try {
						dlg = new LtrptExportDialog("", w,rptMWBook,isAccount);
						dlg.setVisible(true);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
				}
			});
			standartBar.add(expAction);
			standartBar.addSeparator();
			
			
			//导入报表
			ImageIcon impIcon = new ImageIcon(Main.class
					.getResource("/icons/importingreport.gif"));
			impAction = new JButton("导入报表",impIcon);
			impAction.addActionListener(new ActionListener() {

				private static final long serialVersionUID = -8693342216162621013L;

				public void actionPerformed(ActionEvent e) {
					
					try {
						ImportExportLtrptHelper.importLtrpt(rptMWBook, tablePane,isAccount);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
				}
			});
			standartBar.add(impAction);
			standartBar.addSeparator();
			
		}

		return standartBar;
	}
	
	/**
	 * 创建  coolbar JPanel
	 * return 一个布局之后的新Panel
	 */
	public JPanel createCoolBar() {

		// Preferred size is the bounding box of the children, from each child's current location
		// plus its preferred size, with a 16 by 16 minimum, plus the insets. For example, one
		// toolbar at (0,0) preferring 600 by 30 gives 600 by 30 plus insets, and an empty panel
		// gives 16 by 16.
		return new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0)) {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				int w = 16, h = 16;
				int n = getComponentCount();
				if (n == 0) {
					return new Dimension(w, h);
				}
				Component c;
				Point p;
				Dimension d;
				for (int i = 0; i < n; i++) {
					c = getComponent(i);
					p = c.getLocation();
					d = c.getPreferredSize();
					h = Math.max(h, p.y + (int) d.getHeight());
					w = Math.max(w, p.x + (int) d.getWidth());
				}
				Insets ins = getInsets();
				return new Dimension(w + ins.left + ins.right, h + ins.top
						+ ins.bottom);
			}
		};
	}
	
	/**
	 * build tree
	 * 生成树根据参数信息
	 */
	public void buildTree() {
		
		// The recycle node is added after the nodes rptManage builds, so it is always the root's
		// last child, and its user object is a String.
		root = rptManage.buildTreeFunc(reportMapByType);

		//回收站节点
		DefaultMutableTreeNode recycleNode = new DefaultMutableTreeNode("回收站");
		
		root.add(recycleNode);
		
		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		// The root is hidden, so the type nodes appear as the top level and row numbers start
		// below the root.
		tree.setRootVisible(false);
		
		DefaultTreeCellRenderer tcr = new DefaultTreeCellRenderer();
		tcr.setLeafIcon(new ImageIcon(Main.class
				.getResource("/icons/page.gif")));
		tree.setCellRenderer(tcr);
		
		treePane.add(tree);
		
		tree.addTreeSelectionListener(new TreeSelectionListener(){

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				try {
					changeTreeNodeSelect();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			
		});
		
		//默认展开树
		TreeUtil.expandTree(tree);
		tree.setSelectionRow(lastSelectionRow);
	}
	
	/**
	 * 清空表所有行
	 */
	@SuppressWarnings("static-access")
	private void removeAllTableRows() {
		// Removes row 0 repeatedly until the model is empty.
		while (tableModel.getRowCount() > 0) {
			tableModel.removeRow(0);
		}
	}
	
	/**
	 * Collects depth-first: the reports mapped to this node's type id come first, then each child
	 * subtree in child order. For example, type A with child B gives A's reports followed by B's.
	 * Every node in the subtree must hold an LtReportTypeDTO whose id has a list in
	 * reportMapByType, since addAll needs a non-null list.
	 */
	private void findAllChildReportByNode(DefaultMutableTreeNode node,
			List theRptList) {
		LtReportTypeDTO curRptTy = (LtReportTypeDTO) node.getUserObject();
		//根据 map<id,List> 把此类报表加入到结果列表中去
		theRptList.addAll((List) reportMapByType.get(curRptTy.getReporttypeid()));
		LtReportDTO temp = null;
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			this.findAllChildReportByNode(
					(DefaultMutableTreeNode) children.nextElement(), theRptList);
		}
	}
	
	/**
	 * Hides a column by pinning every width on the table's column model and its header's column
	 * model to zero; the column stays in the model.
	 */
	private void hideColumn(JTable table, int pos) {
		TableColumn removedColumn = table.getColumnModel().getColumn(pos);
		removedColumn.setWidth(0);
		removedColumn.setPreferredWidth(0);
		removedColumn.setMaxWidth(0);
		removedColumn.setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(pos).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(pos).setMinWidth(0);
	}

	/**
	 * @return the contentPane
	 */

	public JPanel getContentPane() {
		return tablePane;
	}

	/**
	 * @param contentPane
	 *            the contentPane to set
	 */
	public void setContentPane(JPanel contentPane) {
		this.tablePane = contentPane;
	}

	/**
	 * @return the toolbar
	 */
	public JToolBar getToolbar() {
		return toolbar;
	}

	/**
	 * @param toolbar
	 *            the toolbar to set
	 */
	public void setToolbar(JToolBar toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * @return the tree
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * @param tree
	 *            the tree to set
	 */
	public void setTree(JTree tree) {
		this.tree = tree;
	}

	/**
	 * @return the treePane
	 */
	public JPanel getTreePane() {
		return treePane;
	}

	/**
	 * @param treePane
	 *            the treePane to set
	 */
	public void setTreePane(JPanel treePane) {
		this.treePane = treePane;
	}

	/**
	 * @param coolBar
	 *            the coolBar to set
	 */
	public void setCoolBar(JPanel coolBar) {
		this.coolBar = coolBar;
	}
	
	/**
	 * @param standartBar
	 *            the standartBar to set
	 */
	public void setStandartBar(JToolBar standartBar) {
		this.standartBar = standartBar;
	}
	
	/**
	 * 清空编辑区域
	 */
	public void clearEditArea(){
		reportCode.setText("");
		reportName.setText("");
		creator.setText("");
		ispublic.setSelected(false);
		showmenu.setSelected(false);
	}

	/**
	 * 刷新操作
	 * @throws SQLException 
	 */
	public void refresh() throws SQLException{
		treePane.removeAll();
		treePane.repaint();
		tablePane.removeAll();
		tablePane.repaint();
		editPane.removeAll();
		editPane.repaint();
		rptAction.controlButton("refresh");
        buildTree();
        buildEditPanel();
        buildTablePanel();
		// Setting the divider size to 0 and back to 8 leaves the size unchanged but changes the
		// split pane's property twice.
		sp.setDividerSize(0);
		sp.setDividerSize(8);
	}
	
	/**
	 * 刷新tablePane
	 * @throws SQLException 
	 */
	public void refreshEditPane() throws SQLException{
		tablePane.removeAll();
		tablePane.repaint();
        buildTablePanel();
	}
	
    /** 点击节点触发动作  切换节点
     * @throws SQLException */
	private void changeTreeNodeSelect() throws SQLException {
		// When Save is enabled the user is asked first. OK returns without reloading, so the
		// edited rows stay in the table. Cancel turns Save off and lets the reload below discard
		// the edits.
		if(null!=saveAction){
			if (saveAction.isEnabled()){
				int dialogButton = JOptionPane.OK_CANCEL_OPTION;
				String releaseMsg = "  是否要保存报表？";
				int retVal = JOptionPane.showConfirmDialog(null, releaseMsg, "询问..", dialogButton,
						JOptionPane.QUESTION_MESSAGE);
				if (retVal == JOptionPane.OK_OPTION) {
					return;
				}
				saveAction.setEnabled(false);
			}
		}
		//刷新分组下拉框
		getReportGroupNameAndId(null);
		//获取树模型，得到现在选择的节点，和这个节点的下边的树叶节点信息
		TreeSelectionModel selectionModel = tree.getSelectionModel();
		if (selectionModel.getSelectionPath() == null) {
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionModel
				.getSelectionPath().getLastPathComponent();
		if (this.tableModel == null) {
			return;
		}
		
		// Stored before the reload so that buildTree can select the same row again after a
		// refresh.
		lastSelectionRow = tree.getMinSelectionRow();
		// 准备重选Tree时清空 表中的 全部内容 以及编辑框的内容
		removeAllTableRows();
		clearEditArea();

		List curNodeReport = new ArrayList();
		String nodeType = selectedNode.getUserObject().toString();
		// The recycle node loads through its own query with a status map whose key and value are
		// both 1, switches on delete-mode buttons and sets both isAccount and isDelete, then
		// returns before the type checks below.
		if (RECYCLE_STRING.equals(selectedNode.getUserObject())) {
			Map map = new HashMap();
			Integer  status = new Integer(1);
			map.put(status, status);
			try {
				addAllReportToTable(rptManager.findAllReportByCondition("02",map,true,false,1));
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(tablePane, e.getMessage(), RECYCLE_STRING, JOptionPane.ERROR_MESSAGE);
			}
			
			if(null!=rptAction){
				rptAction.controlButton("delete");
				comboReportGroup.setEnabled(false);
				reportName.setEditable(false);
			}
			isAccount = true;
			isDelete = true;
			return ;
		}else{
		//从全局变量里面遍历得到节点下的所有报表树节点
			if(selectedNode.getUserObject() instanceof String){
				//获取全部构造完毕的列表 刷新出reportList
				addAllReportToTable(this.reportList);
			}else{
				// A node whose text is the excluded type name leaves the table empty; every other
				// type node shows its whole subtree, sorted by rvsb.
				if(!nodeType.equals("单位核算自定义报表")){
				//获得一个节点下的全部报表
					findAllChildReportByNode(selectedNode, curNodeReport);
					//结果排序
					Collections.sort(curNodeReport,rvsb);
					//向表里面添加报表
					addAllReportToTable(curNodeReport);
				}
			}
		}
		
		Object theType = selectedNode.getUserObject();
		isDelete = false;
		// The type id picks the mode: 1 sets account mode with isAccount true, 101 sets the
		// calcAcc buttons with isAccount false, and any other id resets to refresh buttons and
		// locks the group combo and name field.
		if (((LtReportTypeDTO) theType).getReporttypeid()
				.intValue() == 1) {
			if(null!=rptAction){
				rptAction.controlButton("account");
			}
			isAccount = true;
		} else if (((LtReportTypeDTO) theType).getReporttypeid()
				.intValue() == 101){
			if(null!=rptAction){
				rptAction.controlButton("calcAcc");
			}
			isAccount = false;
		}else{
			if(null!=rptAction){
				rptAction.controlButton("refresh");
				comboReportGroup.setEnabled(false);
				reportName.setEditable(false);
			}
			isAccount = false;
		}

	}
	/**
	 * Climbs the type hierarchy from parentId by recursion, overwriting parentId with each parent
	 * until it reaches a type with no parent, whose id goes into the static superId. For example,
	 * 7 with parent 3 and 3 without a parent leaves parentId at 3 and sets superId to 3. An
	 * AppException is only printed, which leaves both values as last set.
	 */
	public void getFirstTypeIdByChildId(){
		try {
			LtReportTypeDTO reportType = rptManager.getRptType(this.getParentId());
			if(null == reportType.getParenttype()){
				this.superId = reportType.getReporttypeid();
			}else{
				this.setParentId(reportType.getParenttype().getReporttypeid());
				getFirstTypeIdByChildId();
				
			}
			
		} catch (AppException e) {
			e.printStackTrace();
		}	
	}
	public void getReportGroupNameAndId(String sysId){
		
		
		// Only the exact sysId "0" sets selectTag to 2; null or any other value leaves it
		// unchanged.
		if(null!=sysId && sysId.equals("0")){
			setSelectTag(2);
		}
		//获取树模型，得到现在选择的节点，和这个节点的下边的树叶节点信息
		TreeSelectionModel selectionModel = tree.getSelectionModel();
		if (selectionModel.getSelectionPath() == null) {
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionModel
				.getSelectionPath().getLastPathComponent();
		if (this.tableModel == null) {
			return;
		}
		
		List curNodeReport = new ArrayList();
		//获取选择的节点是否是报表类型
		if(selectedNode.getUserObject() instanceof LtReportTypeDTO){
			//获得一个节点下的全部报表
			findAllChildReportByNode(selectedNode, curNodeReport);
		}
		//刷新分组数目
		comboReportGroup.removeAllItems();
		// A blank first item means combo index i+1 matches entry i of group, which holds the group
		// name and group id as strings.
		comboReportGroup.addItem("");
		group.clear();
		
		// Only reports flagged as groups under the selected type subtree become entries; a node
		// whose user object is a String leaves just the blank item.
		if(null!=curNodeReport && curNodeReport.size()>0){
			for (int i = 0; i < curNodeReport.size(); i++) {	
				
				LtReportDTO report = (LtReportDTO)curNodeReport.get(i);
				//判断树中选择节点的报表是否是分组类型
				if(report.getIsgroup()!=null && report.getIsgroup().intValue()==1){
					
					String[] groupName = new String[2];
					groupName[0]  = report.getReportspec();
					groupName[1]  = String.valueOf(report.getRptgroupid());
					group.add(groupName);//分组名称
					
					comboReportGroup.addItem(report.getReportspec());
				}
			}
		}
	}
	/**
	 * Read and rewritten by getFirstTypeIdByChildId during its climb, so after that call it holds
	 * the top-level type id, not the original child.
	 */
	public Integer getParentId() {
		return parentId;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	
	public Integer getAddReportId() {
		return addReportId;
	}
	public void setAddReportId(Integer addReportId) {
		this.addReportId = addReportId;
	}
	public Integer getReportgroupId() {
		return reportgroupId;
	}
	public void setReportgroupId(Integer reportgroupId) {
		this.reportgroupId = reportgroupId;
	}
	public int getSelectTag() {
		return selectTag;
	}
	/**
	 * getReportGroupNameAndId sets this to 2 when called with sysId "0"; other values come only
	 * from outside callers.
	 */
	public void setSelectTag(int selectTag) {
		this.selectTag = selectTag;
	}


}
