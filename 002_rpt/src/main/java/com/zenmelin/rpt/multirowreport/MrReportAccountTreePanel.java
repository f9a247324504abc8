/*
 * Shows the account tree in a scroll pane, either as a plain tree or as a checkbox tree depending
 * on the "ischeck" entry of the tree-type map. The constructor loads the account node list.
 * rebuildByLevel filters that list into accountNoteListFilter, then builds a new tree the first
 * time that kind is needed, or rebuilds the existing tree to the requested level. Each kind of
 * tree is kept in its own field once built, and jtree points at the one in use.
 * refreshTree(boolean, ...) repeats the rebuild at level 0 after an optional reload.
 */
package com.zenmelin.rpt.multirowreport;

import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckRenderer;
import com.zenmelin.rpt.app.swing.tree.checknodetree.NodeSelectionListener;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;
import com.zenmelin.rpt.multirowreport.tree.MrReportTreeMouseListener;
import com.zenmelin.rpt.multirowreport.util.MrReportAccountUtil;
import com.zenmelin.rpt.multirowreport.util.MrReportTreeUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class MrReportAccountTreePanel extends MrReportCommonPanel {

	private static final long serialVersionUID = 610909111669025077L;

	private JScrollPane jScrollPane;
	
	private JTree singleTree = null;
	private JTree checkTree = null;
	
	private JTree jtree = null;

	private List<DTreeNode> accountNoteList = new ArrayList<DTreeNode>();

	private List<DTreeNode> accountNoteListFilter = new ArrayList<DTreeNode>();
	
	/**
	 * 创建树
	 */
	public MrReportAccountTreePanel(boolean initFlag) {
		this.setLayout(new BorderLayout());
		// jtree is still null here, so the first scroll pane starts empty.
		addScrollPanel();
		
		accountNoteList = MrReportAccountUtil.initAccount(initFlag);
	}

	public JScrollPane getjScrollPane() {
		return jScrollPane;
	}

	/**
	 * 根据级次显示树
	 * 
	 * @param level
	 */
	public void rebuildByLevel(int level,Map treeType) {

		// Boolean.valueOf yields true only for "true" in any case, so a missing or other value
		// selects the plain tree.
		boolean isCheck = Boolean.valueOf((String)treeType.get("ischeck"));
		if(isCheck) {
			// If this kind of tree has not been built yet, jtree becomes null here, and the
			// overload below builds it.
			jtree = checkTree;
		} else {
			jtree = singleTree;
		}
		
		rebuildByLevel(level,accountNoteList,accountNoteListFilter,treeType);
		
		 // Swaps in a new scroll pane around the tree now selected, because the old pane's
		 // viewport may still show the other kind of tree.
		 this.remove(jScrollPane);
		 addScrollPanel();
	}
	
	
	
	private void addScrollPanel() {
		jScrollPane = new JScrollPane(jtree);
		jScrollPane.setPreferredSize(new Dimension(150, 0));

		this.add(jScrollPane, BorderLayout.CENTER);
		this.updateUI();
	}

	/**
	 * 根据级次拼接树
	 * 
	 * @param level
	 */
	public void rebuildByLevel(int level ,List<DTreeNode> accountNoteList, List<DTreeNode> accountNoteListFilter,Map treeType) {
		boolean isCheck = Boolean.valueOf((String)treeType.get("ischeck"));
		
		// Filtering runs before both the first build and every rebuild, so the tree always
		// reflects the current treeType.
		MrReportTreeUtil.filterTreeNode(accountNoteList, accountNoteListFilter,treeType);
		// A null jtree means the selected kind of tree has not been built yet; the new tree is
		// then stored in its own field for later calls.
		if (jtree == null) {
			refreshTree(level,accountNoteList,accountNoteListFilter,treeType);
			if(isCheck) {
				checkTree = jtree;
				checkTree.setCellRenderer(new CheckRenderer());
				checkTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				checkTree.putClientProperty("JTree.lineStyle", "Angled");
				checkTree.addMouseListener(new NodeSelectionListener(jtree,false));
			} else {
				singleTree = jtree;
			}
		} else {
			MrReportTreeUtil.rebuildTree(jtree,level, accountNoteList, accountNoteListFilter, treeType);
		}
	}
	
	private void refreshTree(int level ,List<DTreeNode> accountNoteList, List<DTreeNode> accountNoteListFilter,Map treeType){
		
		boolean isCheck = Boolean.valueOf((String)treeType.get("ischeck"));
		DTreeNode rootNode = MrReportTreeUtil.makeAccountAndElementRootNode(true);
		DefaultMutableTreeNode top = MrReportTreeUtil.createNewNode(rootNode,isCheck);
		// The new tree is built from the filtered list, while the expansion listener gets the full
		// list so it can load children.
		jtree = MrReportTreeUtil.buildDTree(top, accountNoteListFilter, isCheck).tree;
		MrReportTreeUtil.jTreeAddTreeExpansionListener(jtree, accountNoteList, treeType, top);
		jtree.addMouseListener(new MrReportTreeMouseListener());
		
		// Shows the new tree in the current scroll pane at once; rebuildByLevel(int, Map) then
		// replaces that pane.
		this.getjScrollPane().setViewportView(jtree);
	
		// The freshly built tree is rebuilt straight away to the requested level.
		MrReportTreeUtil.rebuildTree(jtree,level, accountNoteList, accountNoteListFilter, treeType);
	}

	public JTree getTree() {
		return jtree;
	}

	/**
	 * Reloads the accounts on a worker thread when forced, and rebuilds the tree at level 0 on the
	 * event-dispatch thread, the worker waiting for it. cancel(true) marks the worker cancelled, so
	 * done() returns at once and get() would throw instead of yielding 0.
	 */
	public void refreshTree(final boolean force, final List<DTreeNode> accountNoteList, final List<DTreeNode> accountNoteListFilter,final Map treeType) {
		
		final SwingWorker<Integer, JPanel> worker = new SwingWorker<Integer, JPanel>() {
			protected Integer doInBackground() throws Exception  {
				if (force) {
					// The reloaded list is not stored here, so the rebuild uses the lists passed
					// in.
					MrReportAccountUtil.initAccount(true);
				}
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// This overload reuses the current jtree and does not choose between tree
						// kinds or swap the scroll pane.
						MrReportAccountTreePanel.this.rebuildByLevel(0 ,accountNoteList,accountNoteListFilter,treeType);
					}
				});
				cancel(true);// 停止等待
				return 0;
			}

			protected void done() {
				if (this.isCancelled())
					return;
			}
		};
		worker.execute();
	}

	/**
	 * Replaces only the tree in use; the cached plain and checkbox trees and the scroll pane are
	 * left unchanged.
	 */
	public void setTree(JTree viewTreeByLocation) {
		this.jtree = viewTreeByLocation;
	}

	public List<DTreeNode> getAccountNoteListFilter() {
		return accountNoteListFilter;
	}

	public List<DTreeNode> getAccountNoteList() {
		return accountNoteList;
	}

}
