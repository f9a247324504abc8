/*
 * Shows a dialog for exporting several reports at once, with a tree of report types on the left
 * and a checkbox table of reports on the right. Types are filtered by the user's menu permissions
 * and by the isAccount mode. Construction runs buildTree before buildTablePane because buildTree
 * seeds reportMapByType with one empty list per permitted type, and buildTablePane then files each
 * visible report into those lists. Picking a tree node clears the table and refills it, unchecked,
 * with the reports of that type and all its subtypes. The OK action asks for a target folder and
 * writes each checked report as an XML file named by its code with the .ltrpt suffix, then closes
 * and shows success and failure counts.
 */
package com.zenmelin.rpt.app.ltrptxml;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.function.IRptManage;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportAndExportReportDTO;
import com.zenmelin.rpt.app.util.TreeUtil;
import com.zenmelin.rpt.app.view.ReportTypeSort;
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
import java.io.File;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Table rows keep the report DTO itself in hidden column 0, so actions read the DTO back from the
 * row instead of looking it up by code.
 */
public class LtrptExportDialog extends JDialog
{
	private JPanel topPanel;

	private JPanel contentPanel;

	private JPanel footPanel;

	private JButton OKButton = null;

	private JButton CancelButton = null;

	private JButton selectBtn = null;

	/**
	 * Texts for the select toggle button; selectAction decides which way to toggle by comparing
	 * the current button text with the select-all text.
	 */
	private String selectLabel = "全部选择";

	private String cancelLabel = "取消全选";

	/**
	 * Stays null, together with tableModel, when buildTablePane returns early because no permitted
	 * type exists, which is why several callers check for null.
	 */
	private JTable table = null;

	public CheckTableModle tableModel = null;

	private int selectRow = -1;

	private LtReportDTO copyreportDTO;

	/**
	 * Main report management window; its selected tree node and table row decide what this dialog
	 * selects when it opens.
	 */
	private ReportManageWorkBook rptMWBook;

	private JTree tree;

	private JPanel treePane;

	/**
	 * Report type id to list of reports of that type; buildTree creates the keys with empty lists,
	 * buildTablePane fills them, and findAllChildReportByNode reads them.
	 */
	private Map reportMapByType = new HashMap();// 按报表分类存放报表列表

	private JPanel tablePane;

	/**
	 * The report with this id is left out of every table fill done by addAllReportToTable.
	 */
	private String reportId;

	/**
	 * Refers to whichever type list buildTablePane last added a report to, and is what the table
	 * shows for the root node; stays null when no report matched.
	 */
	List reportList = null;

	final ThisCheckBoxRenderer check = new ThisCheckBoxRenderer();// 就是一个checkbox

	private Vector data = new Vector();

	IImportAndExportLtRptBPO ltrptBPO = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");

	/**
	 * Supplies both the report types for the tree and the full report list for the table.
	 */
	IRptManagerBPO rptManager = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");

	/**
	 * Only used to ask whether the current user is an admin.
	 */
	IReportManage dtsmanger = (IReportManage) Main.app.getBean("ReportManageService");

	/**
	 * Filters the report list once more before it is sorted and grouped by type.
	 */
	IRptManage rptm = (IRptManage) Main.app.getBean("LTRptManageService");
	
	/**
	 * True keeps only the type named 账务自定义报表 and reports of type id 1; false keeps the other types
	 * and drops reports of type ids 1 and 101.
	 */
	private boolean isAccount;
	/**
	 * This is the default constructor
	 */
	public LtrptExportDialog(String reportId, Window w, ReportManageWorkBook i_workBook, boolean isAccount) throws SQLException
	{
		super(w);
		this.reportId = reportId;
		rptMWBook = i_workBook;
		this.isAccount = isAccount;
		// initialize reads reportId, rptMWBook and isAccount, so they must be set before it runs.
		initialize(w);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize(Window w) throws SQLException
	{
		this.setTitle("报表批量导出");
		this.setSize(new Dimension(800, 600));
		Utils.screenCenter(this, w);
		Container container = getContentPane();
		container.add(this.getTopPanel(), BorderLayout.NORTH);
		container.add(this.getContentPanel(), BorderLayout.CENTER);
		container.add(this.getFootPanel(), BorderLayout.SOUTH);

		// Selects the node with the same text as the main window's node, which also fills the
		// table with that type's reports.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) rptMWBook.getTree().getLastSelectedPathComponent();
		if (node != null)
		{
			searchNodeAndSelect(tree, node.getUserObject().toString());
		}
		// table is null when no permitted type was found. Column 3 of the main table's model holds
		// the selected row's LtReportDTO; a group row checks nothing, and a report is checked only
		// if it is already listed under the node just selected.
		if (table != null && rptMWBook.table.getSelectedRow() >= 0)// 如果选中
		{
			Object objectValue = rptMWBook.tableModel.getDataVector().get(rptMWBook.table.getSelectedRow()).get(3);
			LtReportDTO dto = (LtReportDTO) objectValue;
			if (dto.getReportid() == null) return;
			if (dto.getIsgroup() == null || dto.getIsgroup().intValue() != 1)// 如果不是分组，则勾选对应的报表
			{
				for (int i = 0; i < table.getRowCount(); i++)
				{
					// The hidden column stays in the column model and is never moved, so view
					// column 0 still returns the DTO.
					LtReportDTO reportDTO = (LtReportDTO) table.getValueAt(i, 0);
					if (dto.getReportid().intValue() == reportDTO.getReportid().intValue())
					{
						// Column 1 is the checkbox column.
						table.setValueAt(true, i, 1);

					}
				}
			}
		}

	}

	/**
	 * This method initializes topPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTopPanel()
	{
		if (topPanel == null)
		{
			JLabel label = new JLabel();
			label.setText("请选择要导出的报表：");
			label.setBackground(Color.orange);
			topPanel = new JPanel();

			topPanel.setPreferredSize(new Dimension(798, 40));
			topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			topPanel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
			topPanel.add(label);
		}
		return topPanel;
	}

	private JPanel getContentPanel() throws SQLException
	{
		if (contentPanel == null)
		{

			contentPanel = new JPanel();
			contentPanel.setPreferredSize(new Dimension(798, 518));
			contentPanel.setLayout(new GridLayout(1, 0));
			contentPanel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		}
		// Java evaluates these arguments left to right, so buildTree runs before buildTablePane,
		// the order reportMapByType depends on.
		JSplitPane splitPane = new JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, this.getTreePanel(), this.getTablePanel());
		splitPane.setDividerLocation(250);
		splitPane.setDividerSize(10);
		splitPane.setOneTouchExpandable(true);
		contentPanel.add(splitPane);
		return contentPanel;
	}

	/**
	 * 获取左侧树型结构的panel
	 */
	private JPanel getTreePanel() throws SQLException
	{
		if (treePane == null)
		{
			treePane = new JPanel();
		}

		treePane.setLayout(new BorderLayout());
		// buildTree creates a new JTree, assigns it to the tree field and adds it to treePane.
		buildTree();
		return treePane;
	}

	/**
	 * 获取右侧表格panel
	 */
	private JPanel getTablePanel()
	{
		if (tablePane == null)
		{
			tablePane = new JPanel();
		}

		tablePane.setLayout(new BorderLayout());
		buildTablePane();
		return tablePane;
	}
	/**
	 * Column order is fixed: 0 DTO (hidden), 1 check box, 2 code, 3 name; OKAction,
	 * getSelectedFiles and initialize read cells by these indexes.
	 */
	private void initTable(){
		Vector column = new Vector();
		column.add("报表对象");
		column.add("");
		column.add("报表编码");
		column.add("报表名称");

		// Rows built here come checked, but buildTablePane removes them right after and adds
		// unchecked rows, so the dialog opens with nothing checked apart from initialize's
		// preselection.
		data = fillTableData();
		tableModel = new CheckTableModle(data, column);
		table = new JTable(tableModel);
		table.setRowHeight(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(20);
		table.getColumnModel().getColumn(1).setMinWidth(20);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setMinWidth(100);
		table.getColumnModel().getColumn(3).setPreferredWidth(260);
		table.getColumnModel().getColumn(3).setMinWidth(260);

		hideColumn(table, 0);
	}
	/**
	 * One four-cell row per report in reportList, in initTable's column order, with the check set;
	 * a null or empty reportList gives an empty vector.
	 */
	private Vector fillTableData(){
		Vector tdata = new Vector();
		if (reportList != null && reportList.size() > 0)
		{
			for (int i = 0; i < reportList.size(); i++)
			{
				LtReportDTO dto = (LtReportDTO) reportList.get(i);
				Vector v = new Vector();
				v.add(dto);
				v.add(true);
				v.add(dto.getReportcode());
				v.add(dto.getReportspec());
				tdata.add(v);
			}
		}
		return tdata;
	}
	
	/**
	 * This method initializes footPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFootPanel()
	{
		if (footPanel == null)
		{
			footPanel = new JPanel();
			footPanel.setPreferredSize(new Dimension(798, 40));

			footPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

			footPanel.add(this.getSelectButton()); // 全部选择

			footPanel.add(this.getOKButton(), null); // 确定
			footPanel.add(this.getCancelButton(), null); // 取消

		}

		footPanel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));

		return footPanel;
	}

	/**
	 * This method initializes CancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton()
	{
		if (CancelButton == null)
		{
			CancelButton = new JButton();
			CancelButton.setText(Messages.getString("LtrptCopyDialog.button.CANCEL"));
			CancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Closes without exporting anything.
					LtrptExportDialog.this.setVisible(false);
					LtrptExportDialog.this.dispose();
				}
			});
		}
		return CancelButton;
	}

	/**
	 * This method initializes selectBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSelectButton()
	{
		if (selectBtn == null)
		{
			selectBtn = new JButton();
			selectBtn.setText(selectLabel);
			selectBtn.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					selectAction();
				}
			});
		}
		return selectBtn;
	}

	/**
	 * This method initializes OKButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton()
	{
		if (OKButton == null)
		{
			OKButton = new JButton();

			OKButton.setText(Messages.getString("LtrptCopyDialog.button.OK"));

			OKButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try
					{
						// An SQLException from the export is printed and shown to the user as an
						// export error.
						OKAction();
					}
					catch (SQLException e1)
					{
						e1.printStackTrace();
						JOptionPane.showMessageDialog(LtrptExportDialog.this, "导出报表出错！", "信息提示", JOptionPane.ERROR_MESSAGE);
					}
				}
			});

		}
		return OKButton;
	}

	/**
	 * Hides the column without removing it from the model: zero width with zero minimum and
	 * maximum keeps it from being dragged open, while getValueAt still returns its values.
	 */
	private void hideColumn(JTable table, int colID)
	{
		TableColumn tc = table.getColumnModel().getColumn(colID);
		tc.setWidth(0);
		tc.setPreferredWidth(0);
		tc.setMaxWidth(0);
		tc.setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(colID).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(colID).setMinWidth(0);
	}

	private void fillTable(List list)
	{
		if (list == null || list.size() <= 0) return;
		Vector v = null;
		for (int i = 0; i < list.size(); i++)
		{
			v = new Vector();
			LtReportDTO rptDto = (LtReportDTO) list.get(i);
			v.add(rptDto);
			v.add(rptDto.getReportcode());
			v.add(rptDto.getReportspec());
			tableModel.addRow(v);
		}

	}

	/**
	 * Toggle state lives in the button text: one press checks every row and shows cancelLabel, the
	 * next unchecks them and shows selectLabel again. The tree listener resets the text to
	 * selectLabel on each reload, because new rows arrive unchecked.
	 */
	private void selectAction()
	{
		if ("全部选择".equals(selectBtn.getText()))
		{
			if (null != tableModel)
			{
				tableModel.selectAllOrNull(true);
				table.repaint();
			}
			selectBtn.setText(cancelLabel);
		}else
		{
			if (null != tableModel)
			{
				tableModel.selectAllOrNull(false);
				table.repaint();
			}
			selectBtn.setText(selectLabel);
		}
	}

	private void OKAction() throws SQLException
	{
		// First pass only finds out whether any row is checked; the export happens in a second
		// pass.
		boolean flag = false;
		if(null != table){
			for (int i = 0; i < table.getRowCount(); i++)
			{
				Boolean isSelected = (Boolean) table.getValueAt(i, 1);
				if (isSelected)
				{
					flag = true;
				}
			}
		}
		if (flag){
			// File objects named after each checked report's code are handed to the chooser
			// helper; rows with an empty code are left out, so the array can be shorter than the
			// selection.
			File [] files = getSelectedFiles();
			String path = ImportExportLtrptHelper.createLtrptExportChooser(this, isAccount, files);
			// A null or empty path means no folder was chosen; the dialog stays open so the user
			// can try again.
			if (path != null && !path.equals(""))
			{
				IImportAndExportLtRptBPO bpo = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
				
				ImportAndExportReportDTO reportDTO = null;
				
				int successCount = 0;
				List failCode = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++)
				{
					Boolean isSelected = (Boolean) table.getValueAt(i, 1);
					if (isSelected)
					{
						LtReportDTO dto = (LtReportDTO) table.getValueAt(i, 0);
						// exportReportDTO loads the full report for one id; it counts as exported
						// only when its data model string is non-empty, otherwise its code goes to
						// the failure list.
						reportDTO = bpo.exportReportDTO(dto.getReportid().toString(),isAccount);
						if (reportDTO.getReportManage().getRptdatamodel() != null
								&& !reportDTO.getReportManage().getRptdatamodel().equals(""))
						{
							LtXmlSwap swap = new LtXmlSwap(reportDTO);
							// File path is folder, separator, report code and .ltrpt, so two
							// checked reports with the same code write to the same file.
							Dom4jHelper.doc2XmlFile(swap.bean2Doc(isAccount), path + File.separator + dto.getReportcode() +".ltrpt");
							successCount++;
						}
						else
						{
							failCode.add(reportDTO.getReportManage().getReportcode());
						}
					}
				}
				// The dialog is disposed before the summary is shown. Example: 5 checked rows, one
				// without a data model, give success 4 and fail 1 with that code listed.
				this.dispose();
				String str = "";
				int failCount = failCode.size();
				if (failCount > 0){// 有失败的
					String failStr = this.getFailCode(failCode);
					str = "成功导出报表["+successCount+"]张！失败["+failCount+"]张:\n"+failStr;
				}else{
					str = "成功导出报表[" + successCount + "]张，失败[0]张！";
				}
				JOptionPane.showMessageDialog(this, str, "信息提示", JOptionPane.INFORMATION_MESSAGE);
			}else{
				OKButton.setEnabled(true);
			}
			
		}else{//没有选中
			JOptionPane.showMessageDialog(this, "请选择要导出的报表！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	/**
	 * Wraps each code in brackets, separated by commas, with a line break after every third.
	 * Example: A, B, C, D gives [A],[B],[C], newline, [D]; the final comma is cut, but a count
	 * that is a multiple of three ends in a newline.
	 */
	private String getFailCode(List failCode){
		String failStr = "";
		int size = failCode.size();
		
		// i counts from 1 so that i % 3 == 0 marks every third code.
		for (int i=1;i<size+1;i++){
			failStr = failStr + "[" + (String)failCode.get(i-1)+ "]";
			
			if(i%3==0){
				failStr = failStr + "\n";
			}else{
				failStr = failStr + ",";
			}
		}
		
		if (failStr.endsWith(",")){
			failStr = failStr.substring(0,failStr.length()-1);
		}
		
		return failStr;
	}

	/**
	 * 左侧树型结构数据
	 */
	private void buildTree() throws SQLException
	{
		Vector vTemp = new Vector();
		List listType = null;
		try
		{
			// A type is kept only when its menu id, as a string, is a key of the user's menu map.
			HashMap powerUrl = Main.app.getPowerMenu();
			listType = rptManager.findReportTypeBySystemCodeAndEngine("02", "1");
			Collections.sort(listType, new ReportTypeSort());
			
			if(null != listType && null != powerUrl && listType.size()>0 && powerUrl.size()>0){
				Object powerMenu = null;
				for (int i = 0; i < listType.size(); i++)
				{
					LtReportTypeDTO ltReportTypeDTO = (LtReportTypeDTO) listType.get(i);
					if(null != ltReportTypeDTO.getMenuid() && null != (powerMenu=powerUrl.get(String.valueOf(ltReportTypeDTO.getMenuid())))){
						// The mode filter works on the type name, not the id.
						if(isAccount){
							if("账务自定义报表".equals(ltReportTypeDTO.getReporttypename()) ){
								vTemp.add(ltReportTypeDTO);
							}
						}else{
							if(!"账务自定义报表".equals(ltReportTypeDTO.getReporttypename()) ){
								vTemp.add(ltReportTypeDTO);
							}
						}
					}
				}
			}
		}
		catch (AppException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(treePane, "查询报表分类出错！", "报表", JOptionPane.INFORMATION_MESSAGE);
		}

		// The root holds a String rather than a type DTO; the selection code tells the root from
		// type nodes by this.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("全部", true);
		DefaultMutableTreeNode currentNode = null;

		// 存放<分类ID,分类>及<分类ID_node,节点>
		Map map = new HashMap();
		// Every permitted type gets an empty report list here, even one never attached to the
		// tree. The backward loop keeps remove(i) from shifting entries still to be visited, and
		// adds top-level types to the root in reverse of the sorted order.
		if (vTemp != null && vTemp.size() > 0)
		{
			// 先将根分类取出，挂到根节点下
			for (int i = vTemp.size() - 1; i >= 0; i--)
			{
				LtReportTypeDTO t = (LtReportTypeDTO) vTemp.get(i);
				reportMapByType.put(t.getReporttypeid(), new ArrayList());
				if (t.getParenttype() == null)
				{
					map.put(t.getReporttypeid().toString(), vTemp.get(i));
					currentNode = new DefaultMutableTreeNode(vTemp.get(i));
					map.put(t.getReporttypeid().toString() + "_node", currentNode);
					root.add(currentNode);
					vTemp.remove(i);
				}
			}
			// Each pass attaches every remaining type whose parent is already in the map. Example:
			// A top-level, C under A, B under C, left as B, C: the backward pass attaches C first,
			// then B, in one pass.
			while (vTemp.size() > 0)
			{
				int sizeBefore = vTemp.size();
				String fatherKey;
				for (int i = vTemp.size() - 1; i >= 0; i--)
				{
					LtReportTypeDTO t = (LtReportTypeDTO) vTemp.get(i);

					// Top-level types were removed above, so every type left here has a parent.
					fatherKey = t.getParenttype().getReporttypeid().toString();
					if (map.containsKey(fatherKey))
					{
						map.put(t.getReporttypeid().toString(), vTemp.get(i));
						currentNode = new DefaultMutableTreeNode(vTemp.get(i));
						map.put(t.getReporttypeid().toString() + "_node", currentNode);
						((DefaultMutableTreeNode) map.get(fatherKey + "_node")).add(currentNode);
						vTemp.remove(i);
					}
				}
				// 剩余分类的父分类不在树中，无法再挂接
				if (vTemp.size() == sizeBefore) break;
			}
		}
		DefaultTreeModel model = new DefaultTreeModel(root);
		tree = new JTree(model);
		// With the root hidden, top-level types show as the tree's roots.
		tree.setRootVisible(false);
		DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer();
		ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/page.gif"));
		cellRenderer.setLeafIcon(icon);
		tree.setCellRenderer(cellRenderer);
		treePane.add(tree);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				TreeSelectionModel tSelectionModel = tree.getSelectionModel();
				if (tSelectionModel.getSelectionPath() == null) return;
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tSelectionModel.getSelectionPath().getLastPathComponent();

				// With no table built there is nothing to refill.
				if (tableModel == null) return;

				// 清除table
				removeAllTableRows();

				String treeNodeName = selectedNode.getUserObject().toString();

				// In account mode only the root and the node named 账务自定义报表 fill the table;
				// otherwise every type node except 账务自定义报表 and 单位核算自定义报表 does. Any other node
				// leaves the table empty.
				if (isAccount){
					if (selectedNode.getUserObject() instanceof String)
					{
						addAllReportToTable(reportList);
					}else{// 选中分类节点
						if (treeNodeName.equals("账务自定义报表"))
						{
							List list = new ArrayList();
							findAllChildReportByNode(selectedNode, list);
							Collections.sort(list, new ReportViewSortByCode());
							addAllReportToTable(list);
						}
					}
				}else{
					if (selectedNode.getUserObject() instanceof String)
					{
						addAllReportToTable(reportList);
					}else{// 选中分类节点
						if (!treeNodeName.equals("账务自定义报表") && !treeNodeName.equals("单位核算自定义报表"))
						{
							List list = new ArrayList();
							findAllChildReportByNode(selectedNode, list);
							Collections.sort(list, new ReportViewSortByCode());
							addAllReportToTable(list);
						}
					}
				}
				
				// New rows are unchecked, so the toggle must offer select-all again.
				if(null != selectBtn){
					selectBtn.setText(selectLabel);
				}

			}
		});
		TreeUtil.expandTree(tree);
	}

	/**
	 * Depth-first, parent before children: adds the node's own type list, then recurses into each
	 * child. The node must hold an LtReportTypeDTO, so it is never called with the root; callers
	 * re-sort the result by code.
	 */
	private void findAllChildReportByNode(DefaultMutableTreeNode selectedNode, List list)
	{
		LtReportTypeDTO treeNodeDTO = (LtReportTypeDTO) selectedNode.getUserObject();
		list.addAll((List) reportMapByType.get(treeNodeDTO.getReporttypeid()));
		Enumeration enumeration = selectedNode.children();
		DefaultMutableTreeNode child = null;
		while (enumeration.hasMoreElements())
		{
			child = (DefaultMutableTreeNode) enumeration.nextElement();
			findAllChildReportByNode(child, list);
		}

	}
	/**
	 * Appends unchecked rows in initTable's column order, skipping reports whose engine is not 1,
	 * the report whose id equals reportId, and group reports. Existing rows are kept, so callers
	 * clear the table first.
	 */
	private void addAllReportToTable(List list)
	{
		if (list == null || list.size() <= 0) return;
		Vector v = null;
		for (int i = 0; i < list.size(); i++)
		{
			v = new Vector();

			LtReportDTO rptDto = (LtReportDTO) list.get(i);
			if(rptDto.getEngine().intValue()!= 1 ||  rptDto.getReportid().toString().equals(reportId) ){
				continue;
			}
			if (rptDto.getIsgroup() != null && rptDto.getIsgroup().intValue() == 1)//如果是分组
			{
				continue;
			}
			
			v.add(rptDto);
			v.add(false);
			v.add(rptDto.getReportcode());
			v.add(rptDto.getReportspec());
			tableModel.addRow(v);
		}
	}

	/**
	 * Same checked-row scan as OKAction; copies the list into an array of exactly its size.
	 */
	private File[] getSelectedFiles(){
		List list = new ArrayList();
		LtReportDTO ltReportDTO = null;
		File file = null;
		Boolean selected = null;
		for (int i = 0; i < table.getRowCount(); i++)
		{
			selected = (Boolean) table.getValueAt(i, 1);
			if (selected)
			{
				ltReportDTO = (LtReportDTO) table.getValueAt(i, 0);
				if (null != ltReportDTO.getReportcode() && !"".equals(ltReportDTO.getReportcode())){
					file = new File(ltReportDTO.getReportcode());
					list.add(file);
				}
			}
		}
		File[] files = new File[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			files[i] = (File) list.get(i);
		}
		return files;
	}
	/**
	 * 右侧表格内容
	 */
	private void buildTablePane()
	{
		List listrpt = null;
		try
		{
			Map map = new HashMap();
			Integer i = new Integer(1);
			map.put(i, i);
			// The condition map holds the single entry 1 to 1 and is passed through as is.
			listrpt = rptManager.findAllReportByCondition("02", map, true, false, 0);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(tablePane, "查询报表列表出错！", "报表查看", JOptionPane.ERROR_MESSAGE);
			listrpt = new ArrayList();
		}

		boolean isAdmin = false;
		try
		{
			isAdmin = dtsmanger.getUserIsadminByUserID(Application.user.getUserid());
		}
		catch (AppException e2)
		{
			// A failed admin check treats the user as a non-admin.
			isAdmin = false;
		}
		if (!isAdmin)
		{
			// Non-admins keep only reports that are public or that they created; iterating
			// backwards keeps removals from skipping entries.
			for (int i = listrpt.size() - 1; i >= 0; i--)// 逆序删除
			{
				LtReportDTO tempDTO = (LtReportDTO) listrpt.get(i);
				if ((tempDTO.getIspublic() == null || tempDTO.getIspublic().intValue() == 0) // 不是公共的报表且不是本人创建
						&& Application.user.getUserid() != tempDTO.getCreater().intValue())
				{
					listrpt.remove(i);
				}
			}
		}
		List copylist = rptm.hidenAccountRpt(listrpt);
		Collections.sort(copylist, new ReportViewSortByCode());
		
		if (copylist != null && copylist.size() > 0)
		{
			// No permitted type: the method returns before initTable, so table and tableModel stay
			// null and the right pane stays empty.
			if (reportMapByType.isEmpty())
			{
				JOptionPane.showMessageDialog(tablePane, " 对不起，没有找到符合权限的报表模版 ！", "导出报表模版", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			int tootreeID = Integer.parseInt(reportMapByType.keySet().toArray()[0].toString());
			for (int i = 0; i < copylist.size(); i++)
			{
				LtReportDTO dto = (LtReportDTO) copylist.get(i);
				// Reports are filed into the list of their type only when that type was permitted
				// in buildTree. Since copylist is sorted by code first, each list stays in code
				// order.
				if(isAccount){
					if (null != reportMapByType.get(dto.getReporttypeid()) && dto.getReporttypeid().intValue() == 1)
					{
						reportList = (List) reportMapByType.get(dto.getReporttypeid());// reportList
																						// 用来存放指定类型报表结果集
						reportList.add(copylist.get(i));
					}
				}else{
					if (null != reportMapByType.get(dto.getReporttypeid()) && dto.getReporttypeid().intValue() != 1 && dto.getReporttypeid().intValue() != 101)
					{
						reportList = (List) reportMapByType.get(dto.getReporttypeid());// reportList
																						// 用来存放指定类型报表结果集
						reportList.add(copylist.get(i));
					}
				}
				
			}
		}

		// The rows that initTable builds from reportList are replaced by unchecked rows that have
		// passed addAllReportToTable's filters.
		initTable();
		removeAllTableRows();
		addAllReportToTable(reportList);
		JScrollPane scrollPane = new JScrollPane(table);
		tablePane.add(scrollPane);
	}

	/**
	 * Removes row 0 until none are left; requires tableModel to exist.
	 */
	private void removeAllTableRows()
	{
		while (tableModel.getRowCount() > 0)
		{
			tableModel.removeRow(0);
		}
	}

	/**
	 * Walks the tree breadth-first and, for each node whose text equals nodeName, selects it and
	 * refills the table with the same rules as the selection listener. When the selection changes,
	 * setSelectionPath also fires that listener, so the table is filled twice with the same rows.
	 * The walk does not stop at a match, so with duplicate names the last one wins.
	 */
	public void searchNodeAndSelect(JTree tree, String nodeName)
	{
		if (nodeName == null) return;
		// 获取根节点
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot();
		Enumeration enumeration = root.breadthFirstEnumeration();
		DefaultMutableTreeNode node = null;

		while (enumeration.hasMoreElements())
		{
			node = (DefaultMutableTreeNode) enumeration.nextElement();

			if (nodeName.equals(node.getUserObject().toString()))
			{
				tree.setSelectionPath(new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(node)));
				// 清除table
				removeAllTableRows();
				if(isAccount){
					if (node.getUserObject() instanceof String)
					{
						addAllReportToTable(reportList);
					}else{// 选中分类节点
						if (nodeName.equals("账务自定义报表"))
						{
							List list = new ArrayList();
							findAllChildReportByNode(node, list);
							Collections.sort(list, new ReportViewSortByCode());
							addAllReportToTable(list);
						}
					}
				}else{
					if (node.getUserObject() instanceof String)
					{
						addAllReportToTable(reportList);
					}else{// 选中分类节点
						if (!nodeName.equals("账务自定义报表") && !nodeName.equals("单位核算自定义报表"))
						{
							List list = new ArrayList();
							findAllChildReportByNode(node, list);
							Collections.sort(list, new ReportViewSortByCode());
							addAllReportToTable(list);
						}
					}
				}
			}
		}
	}

}
