/*
 * Builds a read-only, grid-less table of contents from a JTree. The constructor creates three
 * columns, hides columns 1 and 2, then walks the tree depth first from its root. Each non-root
 * node becomes one row holding three values: its indented display text, the node itself, and its
 * slash-joined name path. Only column 0 is shown; the hidden columns carry data for code that
 * reads the model.
 */
package com.zenmelin.rpt.app.view.report.accountbook;

import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * @功能描述：账表管理目录表
 */
public class AccBookIndexTable extends JTable {
	private static final int ROW_HEIGHT_25 = 25;
	private static final long serialVersionUID = 8857110657021514349L;
	/**
	 * 表的数据
	 */
	private Object[] rowData = new Object[3];
	/**
	 * 行数
	 */
	private int rowNum = 0;
	/**
	 * 默认model
	 */
	private DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1097344397874535056L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	/**
	 * 构造函数
	 * @param tree 
	 */
	public AccBookIndexTable(JTree tree) {
		// The columns must exist before hideColumn is called and before rows are filled.
		this.setShowGrid(false);
		this.setModel(model);
		model.addColumn("");
		model.addColumn("");
		model.addColumn("");
		this.setRowHeight(ROW_HEIGHT_25);
		TableUtil.hideColumn(this, 1);
		TableUtil.hideColumn(this, 2);
		intiTableData(tree);
	}

	private void intiTableData(JTree tree) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel()
				.getRoot();
		// stepNum starts at -1 and the root itself gets no row. Top-level children therefore get
		// zero indent units and grandchildren get one unit of six spaces.
		fillIndexToModel(root, true, -1, tree);
	}

	private void fillIndexToModel(DefaultMutableTreeNode root,
			boolean isBlankPage, int stepNum, JTree tree) {
		int num =  root.getChildCount();
		DefaultMutableTreeNode sub = null;
		// A node with a null user object is skipped together with its whole subtree.
		if (root != null && root.getUserObject() == null) {
			return;
		}
		if (isBlankPage && root.getParent() != null) {
			model.addRow(rowData);
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < stepNum; i++) {
				sb.append("      ");
			}
			// rowNum equals the index of the row just added, because rows are only ever added
			// here.
			model.setValueAt(sb.toString() + root.toString(), rowNum, 0);
			model.setValueAt(root, rowNum, 1);
			model.setValueAt(getWholeName(root), rowNum, 2);
			rowNum++;
		}
		stepNum++;
		for (int i = 0; i < num; i++) {
			sub = (DefaultMutableTreeNode) root.getChildAt(i);
			fillIndexToModel(sub, isBlankPage, stepNum, tree);
		}
	}

	/**
	 * Path index 0 (the root) is skipped, so the path root→A→B gives "A/B". Every node below the
	 * root must carry a DTreeNode.
	 */
	private String getWholeName(DefaultMutableTreeNode root) {
		TreeNode[] root_paret = root.getPath();
		StringBuffer full_name = new StringBuffer();
		DefaultMutableTreeNode p = null;
		for(int i = 1; i < root_paret.length; i++){
			p = (DefaultMutableTreeNode) root_paret[i];
			full_name.append(((DTreeNode)p.getUserObject())
					.getName());
			if (i < root_paret.length - 1) {
				full_name.append("/");
			}
		}
		return full_name.toString();
	}
}
