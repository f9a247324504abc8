/*
 * Turns a list of HashMap records into a JTree under a root labelled "全部" or a caller-given name.
 * Each record supplies id, code and name under configurable keys, plus an optional "children" list
 * that becomes child nodes. In check mode it builds CheckDataTreeNode items, marks those whose
 * code is in the selected-code list, and expands only the first-level branches that hold selected
 * leaves. In plain mode it builds DataTreeNode items, expands everything and remembers the first
 * matching node. firstNodeList, selectNodes and selectDNode are instance fields, so they carry
 * over between builds on the same creator.
 */
package com.zenmelin.rpt.app.swing.tree;

import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DataTreeCreator {
	private String idField = "id"; //$NON-NLS-1$
	private String codeField = "code"; //$NON-NLS-1$
	private String nameField = "name"; //$NON-NLS-1$
	private String split = "-"; //$NON-NLS-1$
	private boolean isCheckTree = false;

	/**
	 * When true, each built node keeps a reference to its source map as node data.
	 */
	private boolean addNodeData = false;

	private boolean autoSelectChild = true;

	/**
	 * Labels of first-level branches that contain a selected leaf; these are the only branches
	 * expanded in a check tree.
	 */
	private List<String> firstNodeList = new ArrayList<>();
	private List<String> selectNodes = new ArrayList<>();

	/**
	 * Check mode keeps the first selected leaf found; plain mode overwrites this with the first
	 * code match in breadth-first order.
	 */
	private DefaultMutableTreeNode selectDNode = null;

	private List data;

	public boolean isAutoSelectChild() {
		return autoSelectChild;
	}

	public void setAutoSelectChild(boolean autoSelectChild) {
		this.autoSelectChild = autoSelectChild;
	}

	private void initSet(String idf, String cf, String nf, String split, boolean checkTree) {
		setIdField(idf);
		setCodeField(cf);
		setNameField(nf);
		setSplit(split);
		setCheckTree(checkTree);
	}

	public DataTreeCreator(boolean checkTree) {
		initSet(getIdField(), getCodeField(), getNameField(), getSplit(), checkTree);
	}

	/**
	 * @param idf     作为唯一的Field
	 * @param cf      显示代码的Field
	 * @param nf      显示名称的Field
	 * @param split   代码与名称之间的分隔符
	 * @param checkTree 是否是可以Check
	 */
	public DataTreeCreator(String idf, String cf, String nf, String split, boolean checkTree) {
		initSet(idf, cf, nf, split, checkTree);
	}

	/**
	 * Recursively walks the records depth-first and adds one check node per record under parent. A
	 * record with a "children" entry becomes a branch and is descended into. Other records become
	 * leaves, which also feed the expansion and selection bookkeeping.
	 */
	private void getCheckDataTreeNode(List l, DefaultMutableTreeNode parent, List imgs, List set) {
		for (int i = 0; i < l.size(); i++) {
			HashMap map = (HashMap) l.get(i);
			String sCode = map.get(getCodeField()).toString();
			String sSplit = getSplit();
			String originCode = sCode;
			// An empty code drops the separator, so only the name is shown. A record carrying
			// "istextpopup" blanks both the code and the separator, but originCode still holds the
			// real code for matching.
			if (sCode.equals(""))
				sSplit = "";
			else if (null != map.get("istextpopup")) { //$NON-NLS-1$
				sCode = ""; //$NON-NLS-1$
				sSplit = sCode;
			}

			if (map.get("children") != null) { //$NON-NLS-1$
				CheckDataTreeNode childNode = new CheckDataTreeNode(map.get(getIdField()).toString(), sCode,
						map.get(getNameField()).toString(), sSplit, imgs);
				childNode.setAutoSelectChild(autoSelectChild);

				if (!"".equals(originCode)) { // $NON-NLS-1$
					if (set.contains(originCode))
						childNode.setSelected(true);
				}
				if (isAddNodeData())
					childNode.setNodeData(map);
				parent.add(childNode);
				getCheckDataTreeNode((List) map.get("children"), childNode, imgs, set); //$NON-NLS-1$
			} else {
				CheckDataTreeNode checkDataTreeNode = new CheckDataTreeNode(map.get(getIdField()).toString(), sCode,
						map.get(getNameField()).toString(), sSplit, imgs);
				checkDataTreeNode.setAutoSelectChild(autoSelectChild);
				if (isAddNodeData())
					checkDataTreeNode.setNodeData(map);

				if (!"".equals(originCode)) { //$NON-NLS-1$
					if (set != null) {
						if (set.contains(originCode)) {
							checkDataTreeNode.setSelected(true);
							if (selectDNode == null)
								selectDNode = checkDataTreeNode;
						}
					}
				}
				// Selected leaves directly under the root add nothing to firstNodeList. Deeper
				// ones register their first-level ancestor: with 全部 > A > B > leaf, "A" is added
				// once.
				if (checkDataTreeNode.isSelected()) {
					if (!"全部".equals(parent.getUserObject().toString())) { //$NON-NLS-1$
						String sParentNodeName = getParentNodeName(parent);
						if (!this.firstNodeList.contains(sParentNodeName))
							this.firstNodeList.add(sParentNodeName); // 添加此节点的第一级打开目录
					}
					this.selectNodes.add(checkDataTreeNode.getNodeName());
				}
				parent.add(checkDataTreeNode);
			}
		}
	}

	/**
	 * Climbs until it reaches the node whose parent is the root and returns that node's label. The
	 * caller never passes the root itself.
	 */
	private String getParentNodeName(DefaultMutableTreeNode parent) {
		DefaultMutableTreeNode p = (DefaultMutableTreeNode) parent.getParent();
		if (p.isRoot())
			return parent.getUserObject().toString();
		else {
			return getParentNodeName(p);
		}
	}

	/**
	 * Walks the tree in post-order, so children are expanded before their parent. At the top level
	 * (isFirst false) it descends only into children whose label is in firstlayExpand. Once
	 * inside, isFirst is true and the whole subtree is expanded.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand, List<String> firstlayExpand, boolean isFirst) {
		// 遍历所有的子节点
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// 只展开第一级
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (firstlayExpand.contains(n.getUserObject().toString()) || isFirst) {
					TreePath path = parent.pathByAddingChild(n);
					expandAll(tree, path, expand, firstlayExpand, true);
				}
			}
		}
		// 如果是展开
		if (expand == true) {
			tree.expandPath(parent);
		} else {
			// 收缩
			tree.collapsePath(parent);
		}
	}

	/**
	 * Reports whether any direct child's label appears in selectNodes; a leaf always yields false.
	 */
	private boolean checkIsSelectOne(DefaultMutableTreeNode p) {
		boolean flag = false;
		if (!p.isLeaf()) {
			int num = p.getChildCount();
			for (int i = 0; i < num; i++) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) p.getChildAt(i);
				if (this.selectNodes.contains(n.getUserObject().toString()))
					return true;
			}
		}
		return flag;
	}

	/**
	 * Adds one DataTreeNode per record and recurses into "children". A missing code or name
	 * becomes "", and an empty code also drops the separator. The id key must be present, since it
	 * is converted with toString.
	 */
	public void getDataTreeNode(List l, DefaultMutableTreeNode parent) {
		for (int i = 0; i < l.size(); i++) {
			HashMap map = (HashMap) l.get(i);

			String sCode = ""; //$NON-NLS-1$
			if (map.get(getCodeField()) != null)
				sCode = map.get(getCodeField()).toString();
			String sSplit = getSplit();
			if (sCode.equals(""))//$NON-NLS-1$
				sSplit = ""; // $NON-NLS-1$

			String sName = ""; //$NON-NLS-1$
			if (map.get(getNameField()) != null)
				sName = map.get(getNameField()).toString();

			DataTreeNode child = new DataTreeNode(map.get(getIdField()).toString(), sCode, sName, sSplit);
			if (isAddNodeData())
				child.setNodeData(map);
			parent.add(child);

			if (map.get("children") != null) { //$NON-NLS-1$
				getDataTreeNode((List) map.get("children"), child); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Always returns a tree, even for an empty list, which leaves only the "全部" root.
	 */
	private JTree createCheckDataTree(String s, List l, List imgs, List set) {
		CheckDataTreeNode dtn = new CheckDataTreeNode("全部"); //$NON-NLS-1$
		JTree tree = new JTree(dtn);
		getCheckDataTreeNode(l, dtn, imgs, set);
		expandAll(tree, new TreePath(dtn), true, this.firstNodeList, false);
		return tree;
	}

	private JTree createDataTree(String str, List l, List set) {
		DataTreeNode dtn = new DataTreeNode("全部"); //$NON-NLS-1$
		JTree jTree = null;
		// An empty or null list skips building and matching and falls through to a bare root tree.
		if (l != null && l.size() > 0) {
			jTree = new JTree(dtn);
			getDataTreeNode(l, dtn);
			expandAll(jTree, new TreePath(dtn), true);
			if (set != null) {
				// Breadth-first order makes the shallowest matching node win. Among nodes at the
				// same depth, the one added first wins.
				Enumeration enumeration = dtn.breadthFirstEnumeration();
				while (enumeration.hasMoreElements()) {
					DefaultMutableTreeNode _dtn = (DefaultMutableTreeNode) enumeration.nextElement();
					DataTreeNode node = (DataTreeNode) _dtn;
					if (node != null && set != null) {
						if (set.contains(node.getNodeCode())) {
							selectDNode = _dtn;
							break;
						}
					}
				}
			}
		}
		if (null == jTree)
			jTree = new JTree(dtn);

		return jTree;
	}

	/**
	 * Expands or collapses every node under parent, children first.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// 遍历所有的子节点
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() > 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}
		// 如果是展开
		if (expand == true) {
			tree.expandPath(parent);
		} else {
			// 收缩
			tree.collapsePath(parent);
		}
	}

	/**
	 * @param sRootNodeName
	 *            根节点名称
	 * @param l
	 *            数据列表
	 * @param imgs
	 *            图标目录
	 * @param set
	 *            选中的代码
	 */
	public JTree createJTree(String sRootNodeName, List l, List imgs, List set) {
		// The root name argument is not used by either builder; both label the root "全部".
		if (isCheckTree())
			return createCheckDataTree(sRootNodeName, l, imgs, set);
		else
			return createDataTree(sRootNodeName, l, set);
	}

	/**
	 * @param sRootNodeName
	 *            根节点名称
	 * @param l
	 *            数据列表
	 */
	public JTree createJTree(String sRootNodeName, List l) {
		// Unlike the four-argument form, this one always builds plain DataTreeNode items
		// regardless of isCheckTree. It applies no expansion and no selection, so selectDNode is
		// left as it was.
		DefaultMutableTreeNode root = new DataTreeNode(sRootNodeName);
		JTree jTree = null;
		if (l != null && l.size() > 0) {
			getDataTreeNode(l, root);
			jTree = new JTree(root);
		}
		if (null == jTree)
			jTree = new JTree(root);
		return jTree;
	}

	public String getIdField() {
		return idField;
	}

	public void setIdField(String idField) {
		this.idField = idField;
	}

	public boolean isCheckTree() {
		return isCheckTree;
	}

	public void setCheckTree(boolean isCheckTree) {
		this.isCheckTree = isCheckTree;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public String getCodeField() {
		return codeField;
	}

	public void setCodeField(String codeField) {
		this.codeField = codeField;
	}

	public String getNameField() {
		return nameField;
	}

	public void setNameField(String nameField) {
		this.nameField = nameField;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public boolean isAddNodeData() {
		return addNodeData;
	}

	public void setAddNodeData(boolean addNodeData) {
		this.addNodeData = addNodeData;
	}

	public DefaultMutableTreeNode getSelectDNode() {
		return selectDNode;
	}

}
