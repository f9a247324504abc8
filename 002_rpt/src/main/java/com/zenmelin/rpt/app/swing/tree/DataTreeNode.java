/*
 * Holds a Swing tree node that carries an id, code, name, separator and optional attached data.
 * The code, separator and name are joined into the displayed label. The main method is a small
 * demo that builds a two-level tree in a frame.
 */
package com.zenmelin.rpt.app.swing.tree;

import com.zenmelin.rpt.app.Messages;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	String nodeSplit;
	String nodeCode;
	String nodeName;
	String nodeId;

	Object nodeData;

	public DataTreeNode() {

	}

	public DataTreeNode(Object object) {
		super(object);
	}

	/**
	 * The label is the three parts concatenated, for example id "1", code "101", name "Cash" and
	 * split "-" shows "101-Cash". The other constructors leave all of these fields null.
	 */
	public DataTreeNode(String id, String code, String name, String split) {
		super(code + split + name);
		setNodeId(id);
		setNodeCode(code);
		setNodeName(name);
		setNodeSplit(split);

	}

	public DataTreeNode(Object object, boolean b) {
		super(object, b);
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeSplit() {
		return nodeSplit;
	}

	public void setNodeSplit(String nodeSplit) {
		this.nodeSplit = nodeSplit;
	}

	/**
	 * Builds the string and returns it; nothing is written to any stream here.
	 */
	public String toPrint() {
		return "nodeId=" + getNodeId() + ",nodeCode=" + getNodeCode() + ",nodeName=" + getNodeName(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void main(String[] args) throws Exception {
		DataTreeNode dtn = new DataTreeNode("0", "", Messages.getString("DataTreeNode.deleteerrorchar"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		dtn.add(new DataTreeNode("1", "101", Messages.getString("DataTreeNode.deleteerrorchar"),

				"-")); //$NON-NLS-1$ //$NON-NLS-2$
		dtn.add(new DataTreeNode("2", "102", Messages.getString("DataTreeNode.deleteerrorchar"),

				"-")); //$NON-NLS-1$ //$NON-NLS-2$
		DataTreeNode dtnn = new DataTreeNode("3", "501", Messages.getString("DataTreeNode.deleteerrorchar"),

				"-"); //$NON-NLS-1$ //$NON-NLS-2$
		dtnn.add(new DataTreeNode("4", "50101", Messages.getString("DataTreeNode.deleteerrorchar"),

				"-")); //$NON-NLS-1$
		dtn.add(dtnn);

		JTree tree = new JTree(dtn);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// The last path component is the clicked node. The cast assumes every node in this
				// tree is a DataTreeNode, which holds for the demo tree built above.
				DataTreeNode d = (DataTreeNode) e.getPath().getPathComponent(e.getPath().getPathCount() - 1);
				// The returned text is discarded.
				d.toPrint();
			}

		});

		JFrame frame = new JFrame();
		JScrollPane sp = new JScrollPane(tree);
		frame.add(sp);
		frame.setSize(300, 300);
		frame.setVisible(true);

	}

	public Object getNodeData() {
		return nodeData;
	}

	public void setNodeData(Object nodeData) {
		this.nodeData = nodeData;
	}
}
