/*
 * Tree node with a checked flag whose selection can cascade down to its descendants. setSelected
 * stores the flag and, in DIG_IN_SELECTION mode, recurses through the children, with the public
 * tag field deciding what they receive. The two-argument overload lets a caller skip that cascade.
 * Every constructor starts the node in DIG_IN_SELECTION mode. Children are cast to this class
 * while cascading, so every child must be a CheckDataTreeNode.
 */
package com.zenmelin.rpt.app.swing.tree.checknodetree;

import com.zenmelin.rpt.app.swing.tree.DataTreeNode;

import java.util.Enumeration;
import java.util.List;

/**
 * @componentName:选择节点树数据封装节点
 */

public class CheckDataTreeNode extends DataTreeNode {
	// 成员数据设置==============================================
	private static final long serialVersionUID = 1L;
	/**
	 * Any mode other than DIG_IN_SELECTION, such as this one, makes setSelected change only this
	 * node and leave its children as they are.
	 */
	public static final int SINGLE_SELECTION = 0;
	public static final int DIG_IN_SELECTION = 4;

	protected int selectionMode;
	protected boolean isSelected;
	protected boolean autoSelectChild = false;
	/**
	 * 标识该节点主动选择还是被动选择
	 * 2：主动选择，1：被动选择，0：被动反选
	 */
	public int tag = 2;

	// 构造函数信息设置==============================================
	public CheckDataTreeNode() {
		this(null);
	}

	public CheckDataTreeNode(Object userObject) {
		this(userObject, true, false);
	}

	public CheckDataTreeNode(Object userObject, boolean allowsChildren,
			boolean isSelected) {
		super(userObject, allowsChildren);
		this.isSelected = isSelected;
		setSelectionMode(DIG_IN_SELECTION);
	}

	public CheckDataTreeNode(String gkn_item_name, String gkn_item_id,
			String gkn_item_attr, String gkn_item_value, List list) {
		super(gkn_item_name, gkn_item_id, gkn_item_attr, gkn_item_value);
		setSelectionMode(DIG_IN_SELECTION);
		// A null list leaves isSelected at its default false. Otherwise the node starts checked
		// only when the list contains its item name. With the default tag 2, that setSelected call
		// also passes true to any children already attached.
		if (list != null && list.contains(gkn_item_name))
			setSelected(true);
	}

	public CheckDataTreeNode(String gkn_item_name, String gkn_item_id,
			String gkn_item_attr, String gkn_item_value, boolean allowsChildren,
			boolean isSelected) {
		super(gkn_item_name, gkn_item_id, gkn_item_attr, gkn_item_value);
		this.isSelected = isSelected;
		setSelectionMode(DIG_IN_SELECTION);
	}

	// 节点选择还是单选还是多选设置==============================================
	public void setSelectionMode(int mode) {
		selectionMode = mode;
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	// 使子孙节点被选中==============================================
	public void setSelected(boolean isSelected, boolean cascadeChildren) {
		// With cascadeChildren false only this node's flag changes. With true, the one-argument
		// overload also walks all descendants according to tag.
		if(cascadeChildren)  
			setSelected(isSelected);	
		else
			this.isSelected = isSelected;
	}

	/**
	 * 以递归的方式设置子孙节点的选择
	 * @param isSelected boolean
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		// tag picks the cascade. With 1, every descendant is forced to true whatever the argument;
		// with 0, every descendant is forced to false; with any other value, descendants get the
		// argument. Children are stamped with tag 1, 0 or 2 respectively before recursing, so the
		// tag persists on them. Example: a tag-1 node called with false is itself unchecked, while
		// all its descendants end up checked with tag 1.
		if (1 == tag) {
			if (selectionMode == DIG_IN_SELECTION && children != null) {
				Enumeration enum1 = children.elements();
				while (enum1.hasMoreElements()) {
					// Children are cast without a check, so a child of another node type makes the
					// cascade throw ClassCastException.
					CheckDataTreeNode node = 
						(CheckDataTreeNode) enum1.nextElement();
					node.tag = 1;
					node.setSelected(true);
				}
			}
		} else if (0 == tag) {
			if (selectionMode == DIG_IN_SELECTION && children != null) {
				Enumeration enum1 = children.elements();
				while (enum1.hasMoreElements()) {
					CheckDataTreeNode node = 
						(CheckDataTreeNode) enum1.nextElement();
					node.tag = 0;
					node.setSelected(false);
				}
			}
		} else {
			if (selectionMode == DIG_IN_SELECTION && children != null) {
				Enumeration enum1 = children.elements();
				while (enum1.hasMoreElements()) {
					CheckDataTreeNode node = 
						(CheckDataTreeNode) enum1.nextElement();
					node.tag = 2;
					node.setSelected(isSelected);
				}
			}
		}
	}

	/**
	 * 递归遍历子孙节点（不改变任何节点的选中状态）
	 * @param b 是否选中
	 */
	public void setIsSelected(boolean b) {
		if (selectionMode == DIG_IN_SELECTION && children != null) {
			Enumeration enum1 = children.elements();
			while (enum1.hasMoreElements()) {
				CheckDataTreeNode node = 
					(CheckDataTreeNode) enum1.nextElement();
				if (b) {
					node.setIsSelected(true);
				} else {
					node.setIsSelected(false);
				}
			}
		}
	}

	// 中选信息=============================================
	public boolean isSelected() {
		return isSelected;
	}

	// 选择是否自动选择其孩子节点
	public boolean isAutoSelectChild() {
		return autoSelectChild;
	}

	// 判断是否需要自动选择孩子节点。
	public void setAutoSelectChild(boolean b) {
		autoSelectChild = b;
	}

}
