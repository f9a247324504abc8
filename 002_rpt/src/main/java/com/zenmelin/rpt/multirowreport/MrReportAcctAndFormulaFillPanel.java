package com.zenmelin.rpt.multirowreport;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.swing.text.UpperCaseDocument;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;
import com.zenmelin.rpt.designer.invoke.IReportDesigner;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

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
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 会计科目下拉表结构报表公式生成面板
 */
@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class MrReportAcctAndFormulaFillPanel extends MrReportCommonPanel {

	private static final long serialVersionUID = 822904374796660410L;

	/**
	 * 设计器
	 */
	private IReportDesigner designer;

	/**
	 * 右侧的面板
	 */
	private JPanel rightPanel;

	/**
	 * 左侧的面板
	 */
	private JPanel leftPanel;

	/**
	 * 科目树
	 */
	private MrReportAccountTreePanel treePanel;

	private boolean initFlag = false;

	private JTextField startRowText;

	private JTextField acctCodeColText;

	private JTextField acctNameColText;

	private JComboBox dataTypeCb;
	
	private JCheckBox showAllChkb;

	private Map elementMap;

	/**
	 * 最后的结果SET
	 */
	private List colSet;

	private KeyAdapter letterKa;

	/**
	 * 获取初始化时用传过来的值
	 */
	private Map values;

	private DefaultTableModel flSetModel = new DefaultTableModel() {	

		private static final long serialVersionUID = -8146058887256317684L;

		public boolean isCellEditable(int row, int col) {
			// 金额类型列不可编辑
			if (col == 1) {
				return false;
			}
			return true;
		}

		public void setValueAt(Object aValue, int row, int column) {
			dataVector.elementAt(row).setElementAt(aValue, column);
			// 通知模型更新已编辑单元格。
			this.fireTableCellUpdated(row, column);
		}

	};

	private JTable flSetTable = new JTable(flSetModel) {

		private static final long serialVersionUID = -8432577392215505155L;

		public TableCellRenderer getCellRenderer(int row, int column) {
			TableCellRenderer renderer = super.getCellRenderer(row, column);
			// 选择框居中显示
			if (renderer instanceof JCheckBox) {
				((JCheckBox) renderer).setHorizontalAlignment(JLabel.CENTER);
			}
			return renderer;
		}

	};

	public MrReportAcctAndFormulaFillPanel(IReportDesigner designer) {
		this.designer = designer;
	}

	protected void init() {
		// 从缓存中取值
		if (initFlag) {
			leftPanel.add(treePanel, BorderLayout.CENTER);
			treePanel.rebuildByLevel(0, getTreeType(dataTypeCb.getSelectedIndex()
					+ 1));
			initDefaultValues(values);
			return;
		}
		initFlag = true;
		// 只允许输入字母
		letterKa = new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				Object obj = e.getSource();
				boolean isTableFl = false;
				if (obj instanceof JTable
						&& ((JTable) e.getSource()).getSelectedColumn() == 2) {
					isTableFl = true;
				}
				if (obj instanceof JTextField || isTableFl) {
					char str = e.getKeyChar();
					String regex = "[a-z]|[A-Z]"; // 定义正则表达式
					Pattern pat = Pattern.compile(regex); // 创建Pattern对象
					boolean s = pat.matcher(String.valueOf(str)).matches();// 进行正则表达式比较
					if ((!s) && str != ' ') {
						e.setKeyChar('\u0000'); // 输入非字母时清空字符
					}
				}
			}
		};
		// init tree panel
		treePanel = (MrReportAccountTreePanel) designer.getCommonPanel(MrReportCommonPanel.MRREPORTACCOUNTTREE_PANEL);
		if(treePanel==null){
			treePanel = new MrReportAccountTreePanel(true);
			designer.registerCommonPanel(MrReportCommonPanel.MRREPORTACCOUNTTREE_PANEL, treePanel);
		}
		this.setLayout(new BorderLayout());

		// 右边的面板
		JPanel right = new JPanel();
		right.setLayout(new BorderLayout());

		JPanel rightChild = new JPanel();
		rightChild.setLayout(new BorderLayout());
		rightChild.add(getRightTopPanel(), BorderLayout.NORTH);
		rightChild.add(getRightBottomPanel(), BorderLayout.CENTER);
		right.add(rightChild, BorderLayout.CENTER);
		right.setPreferredSize(new Dimension(220, 150));

		JPanel contentPane = new JPanel();
		contentPane.setPreferredSize(new Dimension(10, 10));
		contentPane.setLayout(new BorderLayout());
		right.add(contentPane, BorderLayout.EAST);
		this.rightPanel = right;

		// 初始化左边的面板
		JPanel left = getLeftPanel();
		left.add(treePanel, BorderLayout.CENTER);
		this.leftPanel = left;

		// 构造SPLIT
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
				left, right);
		split.setDividerLocation(0.7);
		split.setResizeWeight(0.7);
		split.setOneTouchExpandable(true);
		split.setDividerSize(10);
		this.add(split, BorderLayout.CENTER);

		treePanel.rebuildByLevel(0, getTreeType(1));
		initDefaultValues(values);
	}

	/**
	 * 得到树类型参数：数据类型、是否带选择框、是否显示全部科目。
	 */
	private Map<String, String> getTreeType(int type) {
		if (type < 1) type = 1;
		Map tree = new HashMap();
		tree.put("datatype", String.valueOf(type));
		tree.put("ischeck", "true");
		tree.put("showall", String.valueOf(showAllChkb.isSelected()));
		return tree;
	}

	// 设置树显示的工具条监听器。
	private ActionListener setTreeShowListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DetailTreeShowModeSetPanel setPanel = new DetailTreeShowModeSetPanel(
						treePanel.getAccountNoteList(),
						treePanel.getAccountNoteListFilter());
				getValues();// 用于重新刷新数据。
				show(setPanel);
			}

			private void show(DetailTreeShowModeSetPanel setPanel) {
				setPanel.showDialog(getParentFrame(), "设置明细树显示方式", 575, 490);
				if (setPanel.getExitCode() == MrReportCommonPanel.OK) {
					boolean flag = setPanel.saveSetting();
					if (!flag) {
						show(setPanel);
					}
					treePanel.rebuildByLevel(0, getTreeType(dataTypeCb.getSelectedIndex() + 1));
				}
			}
		};
	}

	private JPanel getRightTopPanel() {
		// 提升高度的PANEL
		JPanel topPanel = new JPanel();
		topPanel.setPreferredSize(new Dimension(10, 32));
		topPanel.setLayout(new BorderLayout());

		JPanel rightTopPanel = new JPanel();
		rightTopPanel.setLayout(new BorderLayout());
		rightTopPanel.add(topPanel, BorderLayout.NORTH);

		// 明细树设置
		JPanel detailTreeSettingPanel = new JPanel();
		detailTreeSettingPanel.setLayout(new BorderLayout());
		detailTreeSettingPanel.setBorder(new TitledBorder("明细树设置"));

		JPanel cntPanel = new JPanel();
		cntPanel.setPreferredSize(new Dimension(10, 10));
		cntPanel.setLayout(new BorderLayout());
		detailTreeSettingPanel.add(cntPanel, BorderLayout.WEST);

		cntPanel = new JPanel();
		cntPanel.setLayout(new BorderLayout());
		detailTreeSettingPanel.add(cntPanel, BorderLayout.CENTER);

		// 设置明细树按钮
		{
			JButton detailTreeSetButton = new JButton("设置明细树显示方式");
			detailTreeSetButton.addActionListener(setTreeShowListener());

			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setHgap(5);
			JPanel flowPanel = new JPanel(flowLayout);
			flowPanel.add(detailTreeSetButton);

			cntPanel.add(flowPanel, BorderLayout.NORTH);
		}

		// 选择数据类型
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setHgap(5);
			JPanel flowPanel = new JPanel(flowLayout);
			flowPanel.add(new JLabel("数据类型:"));

			dataTypeCb = new JComboBox();
			dataTypeCb.addItem("凭单数据");
			dataTypeCb.addItem("拨款单数据");
			ItemListener il = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getFlSetData(dataTypeCb.getSelectedIndex());
						treePanel.getTree();
						treePanel.rebuildByLevel(0, getTreeType(dataTypeCb.getSelectedIndex() + 1));
					}
				}
			};
			dataTypeCb.addItemListener(il);

			flowPanel.add(dataTypeCb);

			showAllChkb = new JCheckBox(new AbstractAction("显示全部科目"){
				public void actionPerformed(ActionEvent e) {
					final JCheckBox c = (JCheckBox) e.getSource();
					treePanel.rebuildByLevel(0, getTreeType(dataTypeCb.getSelectedIndex()+1));
				}
			});
			flowPanel.add(showAllChkb);
			
			cntPanel.add(flowPanel, BorderLayout.CENTER);
		}

		rightTopPanel.add(detailTreeSettingPanel, BorderLayout.CENTER);
		return rightTopPanel;
	}

	private JPanel getRightBottomPanel() {
		// 获取与右上角一致的间距
		JPanel rightBttomPanel = new JPanel();
		rightBttomPanel.setLayout(new BorderLayout());

		JPanel cntPanel = new JPanel();
		cntPanel.setLayout(new BorderLayout());
		rightBttomPanel.setBorder(new TitledBorder("位置设置:"));

		JPanel tmpPanel = new JPanel();
		tmpPanel.setPreferredSize(new Dimension(10, 10));
		tmpPanel.setLayout(new BorderLayout());
		rightBttomPanel.add(tmpPanel, BorderLayout.WEST);

		tmpPanel = new JPanel();
		tmpPanel.setPreferredSize(new Dimension(10, 10));
		tmpPanel.setLayout(new BorderLayout());
		rightBttomPanel.add(tmpPanel, BorderLayout.EAST);

		rightBttomPanel.add(cntPanel, BorderLayout.CENTER);

		// cntPanel 起始行及列位置等设置。
		{
			tmpPanel = new JPanel();
			tmpPanel.setLayout(new GridLayout(3, 1));

			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setHgap(5);
			JPanel contentBackPanel = new JPanel(flowLayout);
			contentBackPanel.add(new JLabel("起始行位置:"));

			startRowText = new JTextField("3");
			startRowText.setPreferredSize(new Dimension(80, 25));
			contentBackPanel.add(startRowText);

			JLabel showLabel = new JLabel("  行");
			contentBackPanel.add(showLabel);
			tmpPanel.add(contentBackPanel);

			// 非数字时不能录入
			KeyAdapter ka = new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					Object obj = e.getSource();
					if (obj instanceof JTextField) {
						char str = e.getKeyChar();
						String regex = "[0-9]"; // 定义正则表达式
						Pattern pat = Pattern.compile(regex); // 创建Pattern对象
						boolean s = pat.matcher(String.valueOf(str)).matches();// 进行正则表达式比较
						if ((!s) && str != ' ') {
							e.setKeyChar('\u0000'); // 输入非数字时清空字符
						}
					}
				}
			};
			startRowText.addKeyListener(ka);

			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			flowLayout1.setHgap(5);
			contentBackPanel = new JPanel(flowLayout1);
			contentBackPanel.add(new JLabel("添加科目号:"));

			acctCodeColText = new JTextField();
			acctCodeColText.setPreferredSize(new Dimension(80, 25));
			acctCodeColText.setDocument(new UpperCaseDocument());
			acctCodeColText.setText("A");
			acctCodeColText.addKeyListener(this.letterKa);
			contentBackPanel.add(acctCodeColText);
			showLabel = new JLabel("  列");
			contentBackPanel.add(showLabel);
			tmpPanel.add(contentBackPanel);

			FlowLayout flowLayout2 = new FlowLayout();
			flowLayout2.setAlignment(FlowLayout.LEFT);
			flowLayout2.setHgap(5);
			contentBackPanel = new JPanel(flowLayout2);
			contentBackPanel.add(new JLabel("添加名称:  "));

			acctNameColText = new JTextField();
			acctNameColText.setPreferredSize(new Dimension(80, 25));
			acctNameColText.setDocument(new UpperCaseDocument());
			acctNameColText.setText("B");
			acctNameColText.addKeyListener(this.letterKa);
			contentBackPanel.add(acctNameColText);
			showLabel = new JLabel("  列");
			contentBackPanel.add(showLabel);
			tmpPanel.add(contentBackPanel);

			cntPanel.add(tmpPanel, BorderLayout.NORTH);

			// 冒头
			tmpPanel = new JPanel();
			tmpPanel.setLayout(new BorderLayout());

			JPanel menuPanel = new JPanel();
			menuPanel.setLayout(new BorderLayout());
			menuPanel.setPreferredSize(new Dimension(80, 25));

			menuPanel.add(new JLabel(" 公式位置设置:  "), BorderLayout.WEST);

			JButton selectAll = new JButton("全选");
			selectAll.addActionListener(selectAllListener());
			menuPanel.add(selectAll, BorderLayout.EAST);

			tmpPanel.add(menuPanel, BorderLayout.NORTH);

			JPanel cntMenuPanel = new JPanel();
			cntMenuPanel.setLayout(new BorderLayout());

			// 加入表
			tmpPanel.add(new JScrollPane(getFlSetTable()), BorderLayout.CENTER);

			cntPanel.add(tmpPanel, BorderLayout.CENTER);
		}

		JPanel Panel = new JPanel();
		Panel.setLayout(new BorderLayout());
		Panel.add(rightBttomPanel, BorderLayout.CENTER);
		return Panel;
	}

	private ActionListener selectAllListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (int i = flSetModel.getDataVector().size() - 1; i >= 0; i--) {
					Vector row = flSetModel.getDataVector().get(i);
					row.setElementAt(true, 0);
				}
				flSetModel.fireTableDataChanged();
			}
		};
	}

	private JTable getFlSetTable() {
		flSetModel.addColumn("  ");
		flSetModel.addColumn("金额类型");
		flSetModel.addColumn("列位置");
		flSetTable.setRowHeight(20);
		flSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		flSetTable.getTableHeader().setReorderingAllowed(false);

		// 第一列 选择框。
		flSetTable.getColumnModel().getColumn(0).setPreferredWidth(60);
		flSetTable.getColumnModel().getColumn(0).setCellEditor(
				new DefaultCellEditor(new JCheckBox("")));
		// 自定义 JCheckBoxTableCellRenderer
		flSetTable.getColumnModel().getColumn(0).setCellRenderer(
				new JCheckBoxTableCellRenderer());
		// 第二列 金额类型
		flSetTable.getColumnModel().getColumn(1).setPreferredWidth(140);
		// 第三列 列位置
		flSetTable.getColumnModel().getColumn(2).setPreferredWidth(140);
		// 只允许输入字母。
		JTextField jtfControl = new JTextField("");
		jtfControl.setDocument(new UpperCaseDocument());
		jtfControl.addKeyListener(this.letterKa);
		flSetTable.getColumnModel().getColumn(2).setCellEditor(
				new DefaultCellEditor(jtfControl));
		flSetTable.addKeyListener(this.letterKa);

		getFlSetData(0);
		return flSetTable;
	}

	private void getFlSetData(int type) {
		while (flSetModel.getRowCount() > 0) {
			flSetModel.removeRow(0);
		}
		if (type < 1) {
			Vector flCol1 = new Vector();
			flCol1.add(Boolean.valueOf(false));
			flCol1.add(AMTTYPES.get("BYHJJE"));
			flCol1.add("F");
			flSetModel.addRow(flCol1);

			Vector flCol2 = new Vector();
			flCol2.add(Boolean.valueOf(false));
			flCol2.add(AMTTYPES.get("BYJFJE"));
			flCol2.add("G");
			flSetModel.addRow(flCol2);

			Vector flCol3 = new Vector();
			flCol3.add(Boolean.valueOf(false));
			flCol3.add(AMTTYPES.get("BYDFJE"));
			flCol3.add("H");
			flSetModel.addRow(flCol3);

			Vector flCol4 = new Vector();
			flCol4.add(Boolean.valueOf(false));
			flCol4.add(AMTTYPES.get("SNJZ"));
			flCol4.add("I");
			flSetModel.addRow(flCol4);

			Vector flCol5 = new Vector();
			flCol5.add(Boolean.valueOf(false));
			flCol5.add(AMTTYPES.get("BYLJJE"));
			flCol5.add("J");
			flSetModel.addRow(flCol5);

			Vector flCol6 = new Vector();
			flCol6.add(Boolean.valueOf(false));
			flCol6.add(AMTTYPES.get("BYJFLJJE"));
			flCol6.add("K");
			flSetModel.addRow(flCol6);

			Vector flCol7 = new Vector();
			flCol7.add(Boolean.valueOf(false));
			flCol7.add(AMTTYPES.get("BYDFLJJE"));
			flCol7.add("L");
			flSetModel.addRow(flCol7);
		} else {
			Vector flCol1 = new Vector();
			flCol1.add(Boolean.valueOf(false));
			flCol1.add(AMTTYPES.get("BYHJJE"));
			flCol1.add("F");
			flSetModel.addRow(flCol1);

			Vector flCol2 = new Vector();
			flCol2.add(Boolean.valueOf(false));
			flCol2.add(AMTTYPES.get("BYLJJE"));
			flCol2.add("G");
			flSetModel.addRow(flCol2);
		}

	}

	private JPanel getLeftPanel() {
		JPanel leftBottomPanel = new JPanel();
		leftBottomPanel.setPreferredSize(new Dimension(10, 10));

		// 左上部分的占位面板
		JPanel leftTopPanel = new JPanel();
		leftTopPanel.setPreferredSize(new Dimension(10, 40));
		leftTopPanel.setLayout(new BorderLayout());

		// 左TOP - BOTTOM部分
		JPanel jp = new JPanel();

		JPanel contentPane = new JPanel();
		contentPane.setPreferredSize(new Dimension(10, 10));
		contentPane.setLayout(new BorderLayout());

		JPanel contentPane2 = new JPanel();
		contentPane2.setPreferredSize(new Dimension(10, 10));
		contentPane2.setLayout(new BorderLayout());

		JPanel txtPanel = new JPanel();
		txtPanel.setLayout(new BorderLayout());
		txtPanel.add(new JLabel("明细树:"), BorderLayout.WEST);

		leftTopPanel.add(contentPane, BorderLayout.WEST);
		leftTopPanel.add(contentPane2, BorderLayout.NORTH);
		leftTopPanel.add(txtPanel, BorderLayout.CENTER);

		jp.setLayout(new BorderLayout());
		jp.add(leftBottomPanel, BorderLayout.WEST);
		jp.add(leftTopPanel, BorderLayout.NORTH);

		return jp;
	}

	/**
	 * 递归获取所有的值。
	 */
	public void getData(DefaultMutableTreeNode root, List resultList, int currLevel) {
		Enumeration dataChildrenEnum = null;

		int level = currLevel;

		dataChildrenEnum = root.children();
		// 选中的节点加入结果，树根不添加
		if (((CheckDataTreeNode) root).isSelected() && root.getParent() != null) {
			Map result = getTreeNodeCondition(root, (DTreeNode) root.getUserObject(), level);
			resultList.add(result);
		}
		if (dataChildrenEnum != null) {
			while (dataChildrenEnum.hasMoreElements()) {
				getData((DefaultMutableTreeNode) dataChildrenEnum.nextElement(),
						resultList, level + 1);
			}
		}
	}

	/**
	 * 判断是否有选中的科目。
	 */
	public boolean isSelected(DefaultMutableTreeNode root) {
		Enumeration dataChildrenEnum = null;
		dataChildrenEnum = root.children();
		if (((CheckDataTreeNode) root).isSelected() && root.getParent() != null) {
			return true;
		}
		int level = 0;
		if (dataChildrenEnum != null) {
			while (dataChildrenEnum.hasMoreElements()) {
				if (isSelected((DefaultMutableTreeNode) dataChildrenEnum
						.nextElement())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获得拼装公式。
	 */
	public Map getTreeNodeCondition(DefaultMutableTreeNode root,
			DTreeNode tree, int level) {
		Map resultMap = new HashMap();

		TreeNode[] paths = root.getPath();
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		String startString = "";
		String endString = "";//显示出来的科目名称。
		
		// 拼装条件
		for (int i = 1; i < paths.length; i++) {
			DefaultMutableTreeNode nodeInfo = (DefaultMutableTreeNode) paths[i];
			DTreeNode serviceTree = (DTreeNode) nodeInfo.getUserObject();
			//不是最后一个节点
			if (i + 1 < paths.length) {
				DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) paths[i + 1];
				DTreeNode nextServiceTree = (DTreeNode) nextNode.getUserObject();
				if (serviceTree.getElementcode().equals(nextServiceTree
						.getElementcode())) {
					continue;
				}

				sb1.append(serviceTree.getElementcode());
				sb1.append("=");
				sb1.append(serviceTree.getCode());
				sb1.append("/");

				// 根据值集代码找值集名称
				if (!serviceTree.getElementcode().equals("ACCOUNT")) {
					sb2.append("["+elementMap.get(serviceTree.getElementcode())+"]");
				} else {
					sb2.append("[会计科目]");
				}

				sb2.append("=");
				sb2.append("["+serviceTree.getName() + "]");
				// 不是最后一个往后缀写一个 and
				sb2.append(" 且 ");
			} else {
				// 根据值集代码找值集名称
				sb1.append(serviceTree.getElementcode());
				sb1.append("=");
				sb1.append(serviceTree.getCode());
				startString = serviceTree.getCode();
				if (!serviceTree.getElementcode().equals("ACCOUNT")) {
					sb2.append("["+elementMap.get(serviceTree.getElementcode())+"]");
				} else {
					sb2.append("[会计科目]");
				}
				sb2.append("=");
				sb2.append("["+serviceTree.getName() + "]");
				endString = serviceTree.getName();
			}
		}
		
		String dpbbFormula = "";
		for(int i = 1 ; i < level ; i++){
			startString = "  " + startString;
			endString = "  " + endString;
		}
		for (int i = 0; i < colSet.size(); i++) {
			String colAndValsTemp = (String) colSet.get(i);
			String[] colAndVals = colAndValsTemp.split("=");
			if (colAndVals[0].equals("acctcodecol")) {				
				resultMap.put(colAndVals[1], startString);
				resultMap.put(colAndVals[1] + "_desc", startString);
			} else if (colAndVals[0].equals("acctnamecol")) {				
				resultMap.put(colAndVals[1], endString);
				resultMap.put(colAndVals[1] + "_desc", endString);
			} else {				
				dpbbFormula = "=DPBB("+getDataType(1)+","+AMTTYPES.get(colAndVals[0])+","
						+ sb1.toString() + ")";
				resultMap.put(colAndVals[1], dpbbFormula);
				resultMap.put(colAndVals[1] + "_desc", "("+getDataType(2)+"(" + colAndVals[0] + "): "
						+ sb2.toString() + ")");
			}
		}
		return resultMap;
	}

	private String getDataType(int type) {
		if (type == 1) {
			return String.valueOf(dataTypeCb.getSelectedIndex() + 1);
		} else {
			return (String) dataTypeCb.getSelectedItem();
		}
	}

	public Map getValues() {
		if (flSetTable.getCellEditor() != null) {
			flSetTable.getCellEditor().stopCellEditing();
		}
		this.getElementMap();

		Map map = new HashMap();
		this.colSet = new ArrayList();

		Vector flColSetTemp;
		List colSetTmp = new ArrayList();
		// 存放 列信息
		colSet
				.add("acctcodecol=" + this.acctCodeColText.getText());
		colSet
				.add("acctnamecol=" + this.acctNameColText.getText());//总需求，会计科目与会计科目名称

		// 第一条总显示列
		colSetTmp.add(this.acctCodeColText.getText());
		colSetTmp.add(this.acctNameColText.getText());

		for (int i = 0; i < this.flSetModel.getDataVector().size(); i++) {
			flColSetTemp = this.flSetModel.getDataVector().get(i);
			if (flColSetTemp.get(0).toString().equals("true")) {
				colSet.add((String) flColSetTemp.get(1) + "="
						+ (String) flColSetTemp.get(2));
				colSetTmp.add((String) flColSetTemp.get(2));
			}
		}
		map.put("colset", colSetTmp);
		List resultList = new ArrayList();
		getData((CheckDataTreeNode) this.treePanel.getTree().getModel()
				.getRoot(), resultList, 0);

		map.put("columns", resultList);
		map.put("startrow", startRowText.getText());

		// 设置数据信息
		return map;
	}

	public void getElementMap() {
		if (elementMap != null && !elementMap.isEmpty()) {
			return;
		}
		elementMap = new HashMap();
		IReportManage service = (IReportManage) Main.app
				.getBean("ReportManageService");
		List params;
		try {
			params = service.findCalAccountColumnByAcctSysType(Integer.valueOf(Application.acctsystype));
			for (Map map : (List<Map>) params) {
				elementMap.put(map.get("columncode"), map.get("elementname"));
			}
		} catch (AppException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}

	protected boolean check() {

		if (flSetTable.getCellEditor() != null) {
			flSetTable.getCellEditor().stopCellEditing();
		}

		for (int i = 0; i < this.flSetModel.getDataVector().size(); i++) {
			Vector flColSetTemp;
			flColSetTemp = this.flSetModel.getDataVector().get(i);
			if (flColSetTemp.get(0).toString().equals("true")) {
				String tmpVal = (String) flColSetTemp.get(2);
				if (tmpVal == null || tmpVal.equals("")) {
					JOptionPane.showMessageDialog(this, "["
							+ (String) flColSetTemp.get(1) + "]的列位置不能为空！");
					return false;
				}
			}
		}

		// 判断树是否有选中的。
		if (!this.isSelected((CheckDataTreeNode) this.treePanel.getTree()
				.getModel().getRoot())) {
			JOptionPane.showMessageDialog(this, "选择的会计科目不能为空！");
			return false;
		}
		return true;
	}

	public void setValues(Map values) {
		this.values = values;
	}

	public void initDefaultValues(Map defaultValues) {
		this.startRowText.setText(String.valueOf(((Integer) defaultValues.get("DEFAULT_ROW"))+1));
	}
}
