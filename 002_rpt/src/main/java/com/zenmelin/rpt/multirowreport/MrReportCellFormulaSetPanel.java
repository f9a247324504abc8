/*
 * Edits a single report cell's formula. The user picks a node in the account detail tree on the
 * left and adds it, with a plus or minus sign, as a row of the table on the right. Each row holds
 * a display code and name, plus a condition string and a hidden description built from the node's
 * tree path. getValues joins the rows into a DPBB call whose first two arguments come from the
 * data type and amount type combo boxes. setValues goes the other way: it splits a stored formula
 * and description on + and - to rebuild the rows. The constructor builds only the right side, so
 * init must run before anything that reads the combo boxes or the tree.
 */
package com.zenmelin.rpt.multirowreport;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;
import com.zenmelin.rpt.designer.invoke.IReportDesigner;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.multirowreport.util.MrReportAccountUtil;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>
 * 描述:
 * 		单元格公式设置面板：左边为明细树，右边为公式中的科目列表。
 *       check() ： 校验公式是否为空
 *       getValues() ： 获取本panel的设置结果
 *       initFormulaSet: 数据回填; 系统只判断 +,-类型，不判断是否正确
 * 
 */
public class MrReportCellFormulaSetPanel extends MrReportCommonPanel {
	
	private static final long serialVersionUID = -3673380649300679422L;
	//报表设计器
	private IReportDesigner designer;
	//右边panel
	private JPanel rightPanel;
	//左边panel
	private JPanel leftPanel;
	//是否初始化过
	private boolean initFlag = false;
	//账户树
	private MrReportAccountTreePanel treePanel;
	//要素编码与要素名称的对应
	private Map elementMap;
	//数据类型
	private JComboBox dataTypeComb;
	//是否显示所有
	private JCheckBox showAllChkb;
	//金额类型
	private JComboBox amtTypeComb;
	//添加时修改明细项
	private JCheckBox modDetailCb;
	/**
	 * 选中账户的表的数据
	 */
	private DefaultTableModel model =new DefaultTableModel(){
		private static final long serialVersionUID = 3885232551881418294L;
		// Only column 0, the row checkbox used by the clear button, can be edited; the operator,
		// codes and descriptions change only through the add, remove, clear and refill paths.
		public boolean isCellEditable(int row, int column){
			 if(column==0) 
				 return true;
			 return false;
		}
	};
	/**
	 * Rows in this table are vectors of six values in column order: checkbox flag, operator,
	 * display code, display name, condition code and description. getValues reads index 1, 4 and 5
	 * by position.
	 */
	private JTable table = new JTable(model);
	
	/**
	 * Only the right side, and with it the table columns, is built here. The tree, buttons and
	 * combo boxes wait until init, so setValues works before init but getValues and getTreeType do
	 * not.
	 */
	public MrReportCellFormulaSetPanel(IReportDesigner designer) {
		this.designer = designer;
		rightPanel =  getRightPanel();
	}
	
	/**
	 * 获取的树的数据格式
	 * @return
	 */
	private Map<String,String> getTreeType(int dataType){
		// The callers pass the combo index plus one, so the value is 1 for voucher data or 2 for
		// allocation data. Anything below 1 is raised to 1. The map is the filter handed to the
		// tree's rebuild, and showall follows the checkbox, which exists only after init.
		if(dataType<1)dataType=1;
		Map condition = new HashMap();
		condition.put("datatype",String.valueOf(dataType));   //类型
		condition.put("ischeck", "false");
		condition.put("showall", String.valueOf(showAllChkb.isSelected())); // 显示全部科目
		return condition;
	}

	/**
	 * 初始化；再次调用时重新挂载明细树并刷新
	 */
	protected void init() {
		// On later calls the panel is already laid out. Because the tree panel is shared through
		// the designer, another panel may have taken it as a child, and adding it again moves it
		// back under leftPanel. It is then rebuilt with the current data type.
		if(initFlag) {
			leftPanel.add(treePanel,BorderLayout.CENTER);
			treePanel.rebuildByLevel(0, this.getTreeType(dataTypeComb.getSelectedIndex()+1));
			return;
		}
		initFlag = true;
		// The tree panel is looked up in the designer's registry and is created and registered
		// only when absent. Every panel that uses this key therefore shares one tree instance.
		treePanel = (MrReportAccountTreePanel)this.designer.getCommonPanel(MrReportCommonPanel.MRREPORTACCOUNTTREE_PANEL) ;
		if(treePanel == null) {
			treePanel = new MrReportAccountTreePanel(true);
			this.designer.registerCommonPanel(MrReportCommonPanel.MRREPORTACCOUNTTREE_PANEL, treePanel);
		}
		this.setLayout(new BorderLayout());
		leftPanel = getLeftPanel();
		leftPanel.add(treePanel,BorderLayout.CENTER);
		JPanel leftMiddlePanel =new JPanel();
		leftMiddlePanel.setLayout(new BorderLayout());
		leftMiddlePanel.add(leftPanel, BorderLayout.CENTER);
		leftMiddlePanel.add(getButtonPanel(), BorderLayout.EAST);
		JSplitPane mainPanel=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,leftMiddlePanel,rightPanel);   //  树和公式在一起的
		mainPanel.setDividerLocation(0.5);
		mainPanel.setResizeWeight(.5d);
		mainPanel.setOneTouchExpandable(true);
		mainPanel.setDividerSize(10);
		this.add(mainPanel,BorderLayout.CENTER);
		// The first build always uses data type 1, which matches the combo box's default first
		// item.
		this.treePanel.rebuildByLevel(0,this.getTreeType(1));
	}
	
	/**
	 * 返回左边的明细树panel（添加删除按钮左边的）
	 * @return
	 */
	private JPanel getLeftPanel(){
		JPanel leftNorthPanel =new JPanel();
		leftNorthPanel.setPreferredSize(new Dimension(10,40));
		leftNorthPanel.setLayout(new BorderLayout());
		JPanel leftNorthWestPanel =new JPanel();
		leftNorthWestPanel.setPreferredSize(new Dimension(10,10));
		leftNorthWestPanel.setLayout(new BorderLayout());
		JPanel leftNorthNorthPanel =new JPanel();
		leftNorthNorthPanel.setPreferredSize(new Dimension(10,10));
		leftNorthNorthPanel.setLayout(new BorderLayout());
		JPanel leftNorthCenterPanel =new JPanel();
		leftNorthCenterPanel.setLayout(new BorderLayout());
		leftNorthCenterPanel.add(new JLabel("明细树:"),BorderLayout.WEST);
		leftNorthPanel.add(leftNorthWestPanel,BorderLayout.WEST);
		leftNorthPanel.add(leftNorthNorthPanel,BorderLayout.NORTH);
		leftNorthPanel.add(leftNorthCenterPanel,BorderLayout.CENTER);
		
		JPanel leftMainPanel =new JPanel();
		leftMainPanel.setLayout(new BorderLayout());
		JPanel leftMainWest =new JPanel();
		leftMainWest.setPreferredSize(new Dimension(10,10));
		leftMainPanel.add(leftMainWest,BorderLayout.WEST);
		leftMainPanel.add(leftNorthPanel,BorderLayout.NORTH);
		leftMainPanel.add(getLeftBottomPanel(),BorderLayout.SOUTH);
		return leftMainPanel;
	}
	
	/**
	 * 明细树设置
	 * @return
	 */
	private JPanel getLeftBottomPanel(){
		JPanel leftBottomMPanel =new JPanel();
		JPanel leftBottomMNPanel =new JPanel();
		leftBottomMNPanel.setPreferredSize(new Dimension(10,10));
		leftBottomMNPanel.setLayout(new BorderLayout());
		leftBottomMPanel.setLayout(new BorderLayout());
		leftBottomMPanel.add(leftBottomMNPanel, BorderLayout.NORTH);
		
		JPanel leftBottomMC =new JPanel();
		leftBottomMC.setLayout(new BorderLayout());
		leftBottomMC.setBorder(new TitledBorder("明细树设置"));
		JPanel leftBottomWest =new JPanel();
		leftBottomWest.setPreferredSize(new Dimension(10,10));
		leftBottomWest.setLayout(new BorderLayout());
		leftBottomMC.add(leftBottomWest,BorderLayout.WEST);
		
		JPanel leftBottomCenter =new JPanel();
		leftBottomCenter.setLayout(new BorderLayout());
		leftBottomMC.add(leftBottomCenter, BorderLayout.CENTER);
		JButton detailTree =new JButton("设置明细树显示方式");
		detailTree.addActionListener(this.setTreeShowListener());
		FlowLayout ftl =new FlowLayout();
		ftl.setAlignment(FlowLayout.LEFT);
		ftl.setHgap(5);
		JPanel detailTreeShow =new JPanel(ftl);
		detailTreeShow.add(detailTree);
		modDetailCb = new JCheckBox("添加时修改明细");
		detailTreeShow.add(modDetailCb);
		leftBottomCenter.add(detailTreeShow,BorderLayout.NORTH);
		
		FlowLayout ftl2 =new FlowLayout();
		ftl2.setAlignment(FlowLayout.LEFT);
		ftl2.setHgap(5);
		JPanel amtType =new JPanel(ftl2);
		amtType.add(new JLabel("金额类型:"));
		amtTypeComb = new JComboBox();
		amtType.add(amtTypeComb);
		leftBottomCenter.add(amtType,BorderLayout.SOUTH);
		
		
		JPanel dataType =new JPanel(ftl2);
		dataType.add(new JLabel("数据类型:"));
		dataTypeComb = new JComboBox();
		dataTypeComb.addItem("凭单数据");
		dataTypeComb.addItem("拨款单数据");
		// When the data type changes, the amount type list is refilled for the new index before
		// the tree is rebuilt. This keeps the two boxes consistent when getValues later reads
		// both.
		ItemListener il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {   // 数据类型被修改了
					getAmtTypeData(dataTypeComb.getSelectedIndex());
					treePanel.rebuildByLevel(0, getTreeType(dataTypeComb.getSelectedIndex()+1));
				}
			}
		};
		dataTypeComb.addItemListener(il);
		dataType.add(dataTypeComb);
		
		// Toggling the checkbox only rebuilds the tree. getTreeType reads the new checkbox state
		// when the filter map is built.
		showAllChkb = new JCheckBox(new AbstractAction("显示全部科目"){
			private static final long serialVersionUID = -1038278991687074916L;
			public void actionPerformed(ActionEvent e) {
				treePanel.rebuildByLevel(0, getTreeType(dataTypeComb.getSelectedIndex()+1));
			}
		});
		dataType.add(showAllChkb);
		leftBottomCenter.add(dataType,BorderLayout.CENTER);
		// The amount types are filled once for index 0, since the data type box starts on its
		// first item and no selection event fires for it.
		getAmtTypeData(0);
		
		leftBottomMPanel.add(leftBottomMC,BorderLayout.CENTER);
		return leftBottomMPanel;
	}
	
	/**
	 * 返回添加删除按钮的panel
	 * @return
	 */
	private JPanel getButtonPanel(){
		JPanel buttonWest =new JPanel();
		buttonWest.setPreferredSize(new Dimension(10,10));
		buttonWest.setLayout(new BorderLayout());
		JPanel buttonPanel =new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(buttonWest, BorderLayout.WEST);
		
		JPanel buttonCenter =new JPanel();
		// The grid has 16 equal rows, and the empty panels are spacers. They put the add button in
		// the fifth cell and the remove button in the eighth, leaving the lower cells blank.
		buttonCenter.setLayout(new GridLayout(16,1));
		JButton addAcct = new JButton("加科目");
		JButton remAcct = new JButton("减科目");
		JPanel j1 =new JPanel();
		JPanel j2 =new JPanel();
		JPanel j3 =new JPanel();
		JPanel j4 =new JPanel();
		buttonCenter.add(j1);
		buttonCenter.add(j2);
		buttonCenter.add(j3);
		buttonCenter.add(j4);
		buttonCenter.add(addAcct);
		JPanel j5 =new JPanel();
		JPanel j6 =new JPanel();
		buttonCenter.add(j5);
		buttonCenter.add(j6);
		buttonCenter.add(remAcct);
		JPanel j7 =new JPanel();
		JPanel j71 =new JPanel();
		JPanel j72 =new JPanel();
		JPanel j73 =new JPanel();
		buttonCenter.add(j7);
		buttonCenter.add(j71);
		buttonCenter.add(j72);
		buttonCenter.add(j73);
		
		addAcct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAcct(1);
			}
		});
		remAcct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAcct(2);
			}
		});
		buttonPanel.add(buttonCenter, BorderLayout.CENTER);
		return buttonPanel;
	}
	
	/**
	 * 右边公式panel
	 * @return
	 */
	private JPanel getRightPanel(){
		JPanel rightNorthPanel =new JPanel();
		rightNorthPanel.setPreferredSize(new Dimension(10,40));
		rightNorthPanel.setLayout(new BorderLayout());
		JPanel rightNorthWestPanel =new JPanel();
		rightNorthWestPanel.setPreferredSize(new Dimension(10,10));
		rightNorthWestPanel.setLayout(new BorderLayout());
		JPanel rightNorthNorthPanel =new JPanel();
		rightNorthNorthPanel.setPreferredSize(new Dimension(10,10));
		rightNorthNorthPanel.setLayout(new BorderLayout());
		JPanel rightNorthCenterPanel =new JPanel();
		rightNorthCenterPanel.setLayout(new BorderLayout());
		rightNorthCenterPanel.add(new JLabel("公式:"),BorderLayout.WEST);
		rightNorthPanel.add(rightNorthWestPanel,BorderLayout.WEST);
		rightNorthPanel.add(rightNorthNorthPanel,BorderLayout.NORTH);
		rightNorthPanel.add(rightNorthCenterPanel,BorderLayout.CENTER);
		
		JPanel rightMainPanel =new JPanel();
		rightMainPanel.setLayout(new BorderLayout());
		JPanel rightMainWest =new JPanel();
		rightMainWest.setPreferredSize(new Dimension(10,10));
		rightMainPanel.add(rightMainWest,BorderLayout.WEST);
		rightMainPanel.add(rightNorthPanel,BorderLayout.NORTH);
		JPanel rightMainEast =new JPanel();
		rightMainEast.setPreferredSize(new Dimension(10,10));
		rightMainPanel.add(rightMainEast,BorderLayout.EAST);
		rightMainPanel.add(getRightBottomPanel(),BorderLayout.SOUTH);
		// getTable adds the six model columns, so the model's shape is fixed while the constructor
		// runs.
		rightMainPanel.add(new JScrollPane(getTable()),BorderLayout.CENTER);
		return rightMainPanel;
	}
	
	/**
	 * 右边公式panel 下段（清除按钮）
	 * @return
	 */
	private JPanel getRightBottomPanel(){
		JPanel rightBottomMPanel =new JPanel();
		JPanel rightBottomMNPanel =new JPanel();
		rightBottomMNPanel.setPreferredSize(new Dimension(10,10));
		rightBottomMNPanel.setLayout(new BorderLayout());
		rightBottomMPanel.setLayout(new BorderLayout());
		rightBottomMPanel.add(rightBottomMNPanel, BorderLayout.NORTH);
		rightBottomMPanel.setPreferredSize(new Dimension(10,40));
		
		JButton clearPartUnit = new JButton("清除公式中选定科目");
		clearPartUnit.addActionListener(clearRowListener());
		FlowLayout ftl =new FlowLayout();
		ftl.setAlignment(FlowLayout.RIGHT);
		ftl.setHgap(5);
		JPanel detailTreeShow =new JPanel(ftl);
		detailTreeShow.add(clearPartUnit);
		rightBottomMPanel.add(detailTreeShow,BorderLayout.CENTER);
		
		return rightBottomMPanel;
	}

	/**
	 * It must be called only once, because each call appends six more columns to the shared model.
	 */
	private JTable getTable() {
		model.addColumn("  ");
		model.addColumn("运算符");
		model.addColumn("科目号");
		model.addColumn("科目名称");
		model.addColumn("公式");
		model.addColumn("公式注解");
		table.setRowHeight(20);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false); 
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getColumn(0).setPreferredWidth(40);
		table.getColumnModel().getColumn(1).setPreferredWidth(40);
		table.getColumnModel().getColumn(2).setPreferredWidth(140);
		table.getColumnModel().getColumn(3).setPreferredWidth(200);
		table.getColumnModel().getColumn(4).setPreferredWidth(140);
		// The description column stays in the model and in each row vector but is hidden from
		// view. getValues and the refill path still use it at index 5.
		TableUtil.hideColumn(table, 5);
		TableColumn column = table.getColumnModel().getColumn(0);
		// The checkbox editor stores a Boolean in column 0, and the clear listener compares its
		// string form with "true".
		column.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		column.setCellRenderer(new JCheckBoxTableCellRenderer());
		model.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
			}
		});
		
		return table;
	}

	/**
	 * 按数据类型填充金额类型下拉框
	 * @param dataType
	 */
	private void getAmtTypeData(int dataType) {
		// Removing all items first keeps repeated calls from stacking entries. Index 0 (voucher
		// data) gets seven amount types, and any other index gets the two shared ones.
		amtTypeComb.removeAllItems();
		if(dataType<1) {
			amtTypeComb.addItem(AMTTYPES.get("BYHJJE"));
			amtTypeComb.addItem(AMTTYPES.get("BYJFJE"));
			amtTypeComb.addItem(AMTTYPES.get("BYDFJE"));
			amtTypeComb.addItem(AMTTYPES.get("SNJZ"));
			amtTypeComb.addItem(AMTTYPES.get("BYLJJE"));
			amtTypeComb.addItem(AMTTYPES.get("BYJFLJJE"));
			amtTypeComb.addItem(AMTTYPES.get("BYDFLJJE"));
		}else {
			amtTypeComb.addItem(AMTTYPES.get("BYHJJE"));
			amtTypeComb.addItem(AMTTYPES.get("BYLJJE"));
		}
	}

	private ActionListener clearRowListener() {
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The loop runs from the last row to the first, so removing a row does not shift
				// the rows still to be checked. For example, with rows 0 and 2 ticked, row 2 goes
				// first and row 0 keeps its index.
				for(int i=model.getDataVector().size()-1;i>=0;i-- ){
					Vector v = model.getDataVector().get(i);
					if(v.get(0).toString().equals("true")) model.removeRow(i);
				}
			}
		};
	}
	
	/**
	 * 设置显示树 的监听
	 * @return
	 */
	private ActionListener setTreeShowListener() {
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The dialog works on the tree panel's note lists. If it is cancelled, the tree is
				// left as it was.
				DetailTreeShowModeSetPanel modePanel = new DetailTreeShowModeSetPanel(treePanel.getAccountNoteList(), treePanel.getAccountNoteListFilter());
				getValues();
				show(modePanel);
			}
			// If saveSetting fails, the dialog is shown again. Cancelling (any exit code other
			// than OK) leaves the tree as it was.
			private void show(DetailTreeShowModeSetPanel modePanel ){
				modePanel.showDialog(getParentFrame(), "设置明细树显示方式",575,490);
				if(modePanel.getExitCode()==MrReportCommonPanel.OK){
					boolean b = modePanel.saveSetting();
					if(!b) show(modePanel);
					// This runs after an OK exit, even when a failed save led to a nested show.
					// Each level of that recursion rebuilds the tree once when it returns.
					treePanel.rebuildByLevel(0, getTreeType(dataTypeComb.getSelectedIndex()+1));
				}
			}
		};
	}

	/**
	 * 树上选择添加或者删除的科目
	 * @param operaterType 1 加 +；2 减 -
	 */
	public void selectAcct(int operaterType){
		// Nothing is added when the tree is missing, nothing is selected, or the selection is the
		// root (path count 1). The root carries no element and is skipped when conditions are
		// built.
		JTree tree = treePanel.getTree();
		if(tree==null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if(node==null) return;
		if(tree.getSelectionPath().getPathCount()==1) return;
		DTreeNode tn = (DTreeNode)node.getUserObject();
		// The element names must be loaded before the condition is built, because non-ACCOUNT
		// nodes are described by looking up their element code in elementMap.
		getElementMap();
		Map conditionNode = getTreeNodeCondition(node,tn);
		String showCode = (String)conditionNode.get("showcode");
		String showName = (String)conditionNode.get("showname");
		String code = (String)conditionNode.get("code");
		String _desc = (String)conditionNode.get("_desc");
		// Detail items can only be edited for nodes whose element code is ACCOUNT. The edited
		// values are appended to the strings taken from the tree path, and only if the dialog
		// exits with OK.
		if(this.modDetailCb.isSelected()&&tn.getElementcode().equals("ACCOUNT")){ // 当账户的时候修改明细项
			List accountList = findAllElementByAccount(tn.getItemid());
			EditAccountDetailPanel editAccountPanel = new EditAccountDetailPanel(accountList);
			editAccountPanel.showDialog(this.getParentFrame(), "修改["+tn.getCode()+"-"+tn.getName()+"]的明细项", 500, 300);
			if(editAccountPanel.getExitCode()==MrReportCommonPanel.OK){
				Map vs = editAccountPanel.getValues();
				showCode+=vs.get("showcode");
				showName+=vs.get("showname");
				code+=vs.get("code");
				_desc+=vs.get("_desc");
			}
		}
		
		// The new row starts unticked and follows the six-column layout. The operator is "+" for
		// type 1 and "-" for any other value.
		Vector v = new Vector();
		v.add(Boolean.valueOf(false));
		if(operaterType==1)
			v.add("+");
		else 
			v.add("-");
		v.add(showCode);
		v.add(showName);
		v.add(code);
		v.add(_desc);
		model.addRow(v);
	}

	/**
	 * 获取树上条件
	 * @param node
	 * @param tn
	 * @return
	 */
	public Map getTreeNodeCondition(DefaultMutableTreeNode node,
			DTreeNode tn) {
		// Walks the path from the first child of the root down to the node. For each run of
		// consecutive nodes with the same element code, only the deepest one is recorded. The
		// selected node is always recorded last, without a trailing separator.
		Map condition=new HashMap();
		TreeNode[] list = node.getPath();
		StringBuffer code = new StringBuffer();
		StringBuffer _desc = new StringBuffer();
		StringBuffer showCode = new StringBuffer();
		StringBuffer showName = new StringBuffer();
		for(int i=1;i<list.length;i++){  // 根目录没用、
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)list[i];
			tn = (DTreeNode)n.getUserObject();
			// For example, take a path of ACCOUNT 1001, ACCOUNT 100101, DEPT 01. The first node is
			// skipped because the next one is also ACCOUNT. The second is written as
			// "ACCOUNT=100101/" with showCode "100101\". The last adds "DEPT=01", giving
			// "ACCOUNT=100101/DEPT=01" and "100101\01".
			if((i+1)<list.length){			//不是最后一个节点，只在要素变化处记录
				DTreeNode insideTn = (DTreeNode)((DefaultMutableTreeNode)list[i+1]).getUserObject();
				if(!tn.getElementcode().equals(insideTn.getElementcode())){
					code.append(tn.getElementcode());
					code.append("=");
					code.append(tn.getCode());
					code.append("/");
					if(!tn.getElementcode().equals("ACCOUNT")){
						_desc.append("["+this.elementMap.get(tn.getElementcode())+"]");
					}else{
						_desc.append("[会计科目]");
					}
					_desc.append("=");
					_desc.append("["+tn.getName()+"]");
					_desc.append(" 且 ");
					showCode.append(tn.getCode());
					showCode.append("\\");
					showName.append(tn.getName());
					showName.append("\\");
				}
			}else{
				// The last node gets no "/" or " 且 " after it. The refill parser depends on this
				// when it splits codes on "/" and descriptions on 且.
				code.append(tn.getElementcode());
				code.append("=");
				code.append(tn.getCode());
				if(!tn.getElementcode().equals("ACCOUNT")){
					_desc.append("["+this.elementMap.get(tn.getElementcode())+"]");
				}else{
					_desc.append("[会计科目]");
				}
				_desc.append("=");
				_desc.append("["+tn.getName()+"]");
				showCode.append(tn.getCode());
				showName.append(tn.getName());
			}
		}
		condition.put("code", code.toString());
		condition.put("_desc",_desc.toString());
		condition.put("showcode",showCode.toString());
		condition.put("showname",showName.toString());
		return condition;
	}
	
	/**
	 * 加载要素编码与要素名称的对应（只加载一次）
	 */
	public void getElementMap() {
		// The map is loaded once and reused while it is non-empty. If the service call fails or
		// returns no columns, it stays empty, and the next call tries again.
		if(elementMap!=null && !elementMap.isEmpty())
			return;
		elementMap = new HashMap();
		// It maps each column code to its element name for the current account system type, as
		// used in the bracketed names of descriptions.
		IReportManage service = (IReportManage)Main.app.getBean("ReportManageService");
		List colums=null;
		try {
			colums = service.findCalAccountColumnByAcctSysType(Integer.valueOf(Application.acctsystype));
			Iterator itr = colums.iterator();
			while(itr.hasNext()){
				Map vs = (Map)itr.next();
				elementMap.put(vs.get("columncode"), vs.get("elementname"));
			}
		} catch (AppException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回一个科目下的所有设置过的属性
	 * @param acctid
	 */
	private List<AccountElementSetDTO> findAllElementByAccount(int acctid){
		List list = new ArrayList();
		IAccountBookManageBPO bpo = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			// The filter is passed as the text "acctid=<id>". On any exception a message is shown
			// and the empty list is returned, so the detail dialog opens with no items.
			list = bpo.findAllElementByAccount("acctid="+acctid, null);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this.getParentFrame(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 得到数据类型  
	 * @param flag  1返回数据类型序号，否则返回数据类型名称
	 * @return
	 */
	private String getDataType(int flag){
		// Flag 1 gives "1" or "2", which goes into the formula code. Any other flag gives the
		// displayed text, which goes into the description.
		if(flag==1){
			return String.valueOf(dataTypeComb.getSelectedIndex()+1);
		}else{
			return (String)dataTypeComb.getSelectedItem();
		}
	}
	
	/**
	 * 公式中默认增加提数函数  返回集合code和_desc
	 * @return _desc:DPBB(数据类型(金额类型): 科目描述+科目描述...)
	 * 			code：=DPBB(数据类型,金额类型,科目条件+科目条件...)
	 */
	public Map getValues() {
		Map returnCodeAndDesc = new HashMap();
		StringBuffer code = new StringBuffer();
		StringBuffer _desc = new StringBuffer();
		// 设置默认提数
		code.append("=DPBB("+getDataType(1)+","+AMTTYPES.get((String)amtTypeComb.getSelectedItem())+",");
		_desc.append("DPBB("+getDataType(2)+"("+(String)amtTypeComb.getSelectedItem()+"): ");
		List list = model.getDataVector();
		for(int i=0;i<list.size();i++){
			Vector v = (Vector)list.get(i);
			// A row's operator is written only between terms, or before the first term when it is
			// "-". Rows (+, A) and (-, B) with data type 1 give "=DPBB(1,<amt>,A-B)", while an
			// empty table gives "=DPBB(1,<amt>,)".
			if(i>0 || "-".equals(v.get(1))) {
				code.append(v.get(1));
				_desc.append(v.get(1));
			}
			// Column 4 holds the condition code and column 5 the hidden description, so both
			// strings list their terms in the same order.
			code.append(v.get(4));
			_desc.append(v.get(5));
		}
		code.append(")");
		_desc.append(")");
		returnCodeAndDesc.put("code", code.toString());
		returnCodeAndDesc.put("_desc", _desc.toString());
		return returnCodeAndDesc;
	}
	
	/**
	 * 从公式中取出科目条件部分（逗号分隔的第三段）
	 * @param formula
	 * @return
	 */
	private String getCodeByFormula(String formula){
		String code = "";
		if(formula!=null){
			String[] arr = formula.split(",");
			// The formula must split into exactly three comma-separated parts, otherwise "" is
			// returned. The third part loses every ")" and space, so "=DPBB(1,X,A-B)" gives "A-B".
			if(arr.length!=3)return code;
			code = arr[2].replaceAll("\\)", "").replaceAll(" ", "");
		}
		return code;
	}
	
	/**
	 * 从描述中取出冒号后的科目名称部分
	 * @param _desc
	 * @return
	 */
	private String getNameByDesc(String _desc){
		String name = "";
		if(_desc!=null){
			String[] arr = _desc.split(":");
			// The description must contain exactly one colon, otherwise "" is returned. For
			// "DPBB(T(X): A-B)" the part after it is " A-B)", and the trailing ")" is then
			// dropped. The leading space is removed later in convertCodeNameToRow.
			if(arr.length!=2)return name;
			name = arr[1];
			if(name.endsWith(")")) name = name.substring(0, name.length()-1);
		}
		return name;
	}
	
	/**
	 * Turns one term back into a table row. It returns false, adding nothing, when any "/" piece
	 * of the code or any piece of the description does not split into exactly two parts on "=".
	 */
	private boolean convertCodeNameToRow(String code,String _desc,String operator){
		Vector v = new Vector();
		String[] arr = code.split("/");
		String showCode = "";
		String showName = "";
		// 翻译描述
		String[] arrDesc = _desc.replaceAll("\\)", "").replaceAll("\\[", "").replaceAll("\\]","").replaceAll("且", ",").replaceAll(" ", "").split(",");  // 去掉括号
		for(int i=0;i<arr.length;i++){
			String[] p1 = arr[i].split("=");
			if(p1.length!=2)return false;
			if(i!=(arr.length-1)) 
				showCode+=p1[1]+"\\";
			else 
				showCode+=p1[1];
		}
		
		// The description is stripped of ")", brackets and spaces, with 且 turned into a comma. So
		// "[会计科目]=[Bank] 且 [X]=[Office]" becomes "会计科目=Bank,X=Office", and the names after each
		// "=" are joined with a backslash as "Bank\Office".
		for(int i=0;i<arrDesc.length;i++){
			String[] p1 = arrDesc[i].split("=");
			if(p1.length!=2)return false;
			if(i!=(arrDesc.length-1)) 
				showName+=p1[1]+"\\";
			else 
				showName+=p1[1];
		}
		
		v.add(Boolean.valueOf(false));
		v.add(operator);
		v.add(showCode);
		v.add(showName);
		v.add(code);
		v.add(_desc);
		model.addRow(v);
		return true;
	}

	/**
	 * 数据填充
	 * @param formula   公式的code
	 * @param _desc
	 */
	private void initFormulaSet(String formula,String _desc) {
		//清除明细
		clearTableRow();
		
		// The table has already been emptied, so a null or empty formula leaves no rows.
		if(formula==null||formula.equals(""))
			return;
		String code = getCodeByFormula(formula);
		String name = getNameByDesc(_desc);
		// With no usable description, names are derived from the code through the util, so code
		// and names can still be split in parallel.
		if(name.equals("")) name = MrReportAccountUtil.getCelllFormulaNameByCode(code);//由编码生成名称
		List codeAndDescList = new ArrayList();
		List codeList = new ArrayList();
		List descList = new ArrayList();
		List operatList = new ArrayList();
		
		// The first row has an operator in the formula text only when it is "-", so it is given "+"
		// here, and a leading "-" takes its place below. After splitting, operatList then has one
		// entry per condition.
		operatList.add("+");
		
		String tempcode = "";
		String tempdesc = "";
		int n=0;
		// 按 + - 拆分编码
		for(int i=0;i<code.length();i++){
			// Every "+" or "-" character counts as a separator. For "A-B", codeList becomes [A, B]
			// and operatList [+, -], since the "+" added earlier stands for the first term.
			if(code.substring(i,i+1).equals("+")||code.substring(i,i+1).equals("-")){
				codeList.add(code.substring(n,i));
				operatList.add(code.substring(i, i+1));
				n=i+1;
			}
		}			
		if(n==0){
			codeList.add(code);
		}else{
			codeList.add(code.substring(n, code.length()));
		}
		
		tempcode = "";
		tempdesc= "";
		n=0;
		// Names are split the same way but their operators are not kept. The code's operators
		// alone set each row's sign.
		for(int i=0;i<name.length();i++){
			if(name.substring(i,i+1).equals("+")||name.substring(i,i+1).equals("-")){
				descList.add(name.substring(n,i));
				n=i+1;
			}
		}			
		if(n==0){
			descList.add(name);
		}else{
			descList.add(name.substring(n, name.length()));
		}
		

		// A leading "-" makes the first split piece empty. Dropping index 0 from all three lists
		// leaves "-A+B" as [A, B] with [-, +].
		if(code.startsWith("-")){ codeList.remove(0); descList.remove(0); operatList.remove(0); }
		// 对比
		if(codeList.size()!=descList.size())return;
		if(codeList.size()!=operatList.size())return;
		
		codeAndDescList.add(codeList);
		codeAndDescList.add(descList);
		
		// If any term fails to convert, rows already added for earlier terms are cleared, so the
		// table is either fully rebuilt or empty.
		for(int i=0;i<codeList.size();i++){
			if(!this.convertCodeNameToRow((String)codeList.get(i),(String)descList.get(i),(String)operatList.get(i))){
				this.clearTableRow();
				return;
			}
		}
	}
	
	/**
	 * 回填公式设置
	 */
	public void setValues(Map values) {
		 
		// The table is cleared even when values is null, so a null map always leaves the table
		// empty.
		clearTableRow();
		if(values==null)
			return;
		this.initFormulaSet((String)values.get("code"), (String)values.get("_desc"));
	}

	/**
	 * 清除所有行
	 */
	private void clearTableRow(){
		// Rows are always removed from index 0 until the model is empty.
		while(model.getRowCount()>0)
			model.removeRow(0);
	}
	
	/**
	 * 做基本的校验
	 */
	protected boolean check() {
		// The only check is that the table has at least one row. Operators and terms are not
		// validated here.
		if(this.model.getDataVector().size()<1){
			JOptionPane.showMessageDialog(this, "公式不能为空，请先设置公式！");
			return false;
		}
		return true;
	}
}
