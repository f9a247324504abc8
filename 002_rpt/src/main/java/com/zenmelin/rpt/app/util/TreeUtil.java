package com.zenmelin.rpt.app.util;

import com.zenmelin.rpt.app.swing.tree.DataTreeNode;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtil {
	/**
	 * This is refilled on every public visitAllNodes call. Each call installs a new map, so
	 * earlier results stay unchanged.
	 */
	private static Map<DataTreeNode, String> nodemap = null;

	/**
	 * 展开树
	 * 
	 * @param tree
	 */
	public static void expandTree(JTree tree) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		expandAll(tree, new TreePath(root), true);
	}
	
	/**
	 * 展开树
	 * 
	 * @param tree
	 * @param parent
	 * @param expand
	 */
	private static void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}

		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}
	
	/**
	 * 树搜索
	 * 
	 * @param tree
	 * @param type	<code> "code":代码 </code>或<code> "name":名称 </code>
	 * @return
	 */
	public static Map<DataTreeNode, String> visitAllNodes(JTree tree, String type) {
		DataTreeNode node = (DataTreeNode) tree.getModel().getRoot();
		nodemap = new LinkedHashMap<DataTreeNode, String>();
		visitAllNodes(node, type);
		return nodemap;
	}
	
	/**
	 * 树搜索
	 * 
	 * @param node	起始结点
	 * @param type	<code> "code":代码 </code> 或<code> "name":名称 </code>
	 */
	@SuppressWarnings("unchecked")
	private static void visitAllNodes(DataTreeNode node, String type) {
		// node visited
		if (null != node.getNodeName() && "name".equals(type)) {
			nodemap.put(node, node.getNodeName());
		}else if(null != node.getNodeCode() && "code".equals(type)){
			nodemap.put(node, node.getNodeCode());
		}
		if (node.getChildCount() > 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				DataTreeNode n = (DataTreeNode) e.nextElement();
				visitAllNodes(n, type);
			}
		}
	}
}
