/*
 * Left-hand panel holding the subject tree in a scroll pane. The JTree is created only on the
 * first rebuildByLevel call, choosing its root node by the application's book type; later calls
 * filter and rebuild the existing tree in place. Child nodes load lazily: an unloaded node carries
 * a single placeholder child with no user object, which is swapped for real children when the node
 * is expanded.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.financesaccount.tree.TreeMouseListener;
import com.zenmelin.rpt.financesaccount.util.TreeUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class AccountTree extends JPanel{
	
	private JScrollPane jScrollPane;
	private JTree jtree=null;
	
	public AccountTree(){
		init();
	}
	
	private void init() {
		this.setLayout(new BorderLayout());
		// jtree is still null here, so the scroll pane starts empty until refreshTree sets the
		// viewport.
		jScrollPane = new JScrollPane(jtree);
		jScrollPane.setPreferredSize(new Dimension(150, 0));
		this.add(jScrollPane,BorderLayout.CENTER);
		
	}

	public JScrollPane getjScrollPane() {
		return jScrollPane;
	}
	
	/**
	 * 过滤tree节点，刷新tree
	 */
	public void rebuildByLevel(int selectedLevel) {
		//科目过滤
		TreeUtil.filterTreeNode();
		if(jtree==null){
			//第一次刷新时建立树
			refreshTree(selectedLevel);
		}else{
			TreeUtil.rebuildTree(jtree,selectedLevel);
		}
	}
	
	/**
	 * 重建科目树，并尽量保持原选中节点
	 */
	private void refreshTree(int selectedLevel){
		DefaultMutableTreeNode oldTreeNode=null;
		if(jtree!=null){
			// The old selection is read before jtree is replaced so it can be searched for in the
			// new tree.
			oldTreeNode = (DefaultMutableTreeNode)jtree.getLastSelectedPathComponent();
		}
		
		DTreeNode dRootNode=null;
		switch(Application.accountbooktype){
		case 1 : //单轨账
			dRootNode=TreeUtil.makeLedgerRootNode(); break;
		case 2 : //预算账
		case 999900003: //合并总账
			dRootNode=TreeUtil.makeItemizedRootNode(); break;	
		case 3 : //多栏账
			dRootNode=TreeUtil.makeMulticolumnRootNode(); break;	
		default :
			// An unknown book type builds nothing and leaves jtree as it was.
			return;
		}
		//建立默认树节点
		DefaultMutableTreeNode root = TreeUtil.createNewNode(dRootNode);
		//建立树
		jtree = TreeUtil.buildDTree(root).tree;
		jtree.addTreeExpansionListener(new TreeExpansionListener(){
			//展开节点时按需加载子节点
			@Override
			public void treeExpanded(TreeExpansionEvent e) {
				//展开
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
				int childCount = treeNode.getChildCount();
				//未加载的节点只有一个 null 子节点
				//只有一个子节点
				if(childCount == 1){
					//判断下一个  treeNode 是否为空，是空就说明没有加载过
					DefaultMutableTreeNode nextNode = treeNode.getNextNode();
					// getNextNode walks in preorder, so for this node it returns its first child;
					// a null user object marks the placeholder.
					if(nextNode!=null && nextNode.getUserObject()==null){
						//下一个  treeNode 是空节点，属于未加载过的，添加子节点，并刷新
						treeNode.remove(nextNode);
						// Real children replace the placeholder, and reloading the model at this
						// node makes the tree show them.
						TreeUtil.addElementTreeNode(treeNode);
						 ((DefaultTreeModel)jtree.getModel()).reload(treeNode);
					}
				}
				
			}
			//折叠
			@Override
			public void treeCollapsed(TreeExpansionEvent e) {
				//折叠不处理
			}});
		
		jtree.addMouseListener(new TreeMouseListener());
		
		getjScrollPane().setViewportView(jtree);
		TreeUtil.rebuildTree(jtree,selectedLevel);
		
		//尽量选择上次选择树节点
		if(TreeUtil.searchNodeAndSelect(jtree,oldTreeNode)){
			// The book reloads only when the previous node was found and selected again.
			TableUtil.loadBook(AccountFrame.getInstance().getAccountBook()); //重新加载条件
		}
		
	}

	public JTree getTree() {
		
		return jtree;
	}

	
}
