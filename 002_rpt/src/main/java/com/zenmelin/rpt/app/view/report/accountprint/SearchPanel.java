/*
 * Search bar above the print tree that selects, expands and scrolls to tree nodes whose code or
 * name contains the typed text. The Enter key and the locate button both call
 * textOrBtnSearchListener. The first search for a key collects every match in tree order into
 * searchList, and each setSelectedNode call shows the head and removes it, so repeated presses
 * step through the matches. keyword and keywordSearchBy remember the last search that found
 * something, to tell a repeat from a new search. The static visitAllNodes rebuilds a shared map of
 * node to code or name on every call.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.tree.DTreeNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 打印树中查询面板
 * 
 */
public class SearchPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField searchTxt;
	private JButton searchBtn;
	private JRadioButton rb_code;//编码
	private JRadioButton rb_name;//名称
	private ButtonGroup bg = new ButtonGroup();
	/**
	 * Pending matches not yet shown; null means none are pending, because this is the first use,
	 * the last match was shown, or the last search found nothing.
	 */
	private List<Object> searchList;
	private String keyword = "";
	private String keywordSearchBy = "";
	private JTree tree;
	/**
	 * Replaced by each call to the public visitAllNodes, filled by the recursive overload and
	 * returned as that same instance.
	 */
	private static Map<CheckBoxTreeNode, String> nodemap = null; 
	
	
	/**
	 * 构造函数 tree--树,用于查询定位
	 */
	public SearchPanel(JTree tree){
		this.setPreferredSize(new Dimension(250, 50));
		this.tree = tree;
		if(null==this.rb_code ){
			this.rb_code = new JRadioButton("编码");//编码
		}
		
		if(null==this.rb_name ){
			this.rb_name = new JRadioButton("名称");//名称
		}
		
		// Searches run by code unless the name button is chosen.
		this.rb_code.setSelected(true);
		
		this.bg.add(rb_code);
		this.bg.add(rb_name);
		
		this.searchTxt = new JTextField();
		
		searchTxt.setPreferredSize(new Dimension(60, 20));
		searchTxt.setMaximumSize(new Dimension(60, 20));
		
		this.searchTxt.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// Only Enter starts a search; typing alone does nothing.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					textOrBtnSearchListener();
				}
			}
		});
		this.searchBtn = new JButton("定位");
		this.searchBtn.addActionListener(addSearchBtnListener());
		
		this.add(rb_code);
		this.add(rb_name);
		this.add(searchTxt);
		this.add(searchBtn);
	}
	
	/**
	 * 定位按钮 绑定事件
	 * @return 
	 */
	private ActionListener addSearchBtnListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				textOrBtnSearchListener();
			}
		};
	}
	
	/**
	 * 输入框敲回车   或者  击 "定位" 按钮触发的事件
	 */
	protected void textOrBtnSearchListener() {
		// Text is trimmed, so input made only of spaces counts as empty and shows the
		// empty-keyword message.
		String text = this.searchTxt.getText().trim(); 
		String searchBy = "";
		if (rb_code.isSelected()) {
			searchBy = "code";
		} else {
			searchBy = "name";
		}
		if (!"".equals(text)) { // 输入不为空进行查找
			// Matching and the stored keyword both use the form returned by QtoB, not the raw
			// text.
			String searchKey = RptQueryActiveUtils.QtoB(text);
			CheckBoxTreeNode rootnode = (CheckBoxTreeNode) tree.getModel()
					.getRoot();
			if(null == this.searchList){
				this.searchList = new ArrayList<Object>();
				findSelectedNode(searchKey, searchBy, rootnode);
			}else{
				// Repeating the same key and mode steps to the next remaining match. After the last match
				// the list is null, so the next press rescans and starts again from the first
				// match.
				if(!this.keyword.equals(searchKey) || !searchBy.equals(this.keywordSearchBy)){
					// A different key or a different mode starts a full rescan instead of
					// continuing the old list.
					findSelectedNode(searchKey, searchBy, rootnode);
				}else{
					if(null!=this.searchList){
						setSelectedNode((CheckBoxTreeNode)this.searchList.get(0));
					}
				}
				
			}
		}else{
			JOptionPane.showMessageDialog(null, "   定位的内容关键字不能为空！", "提示信息",JOptionPane.INFORMATION_MESSAGE);
			this.searchTxt.requestFocus();
		}
	}

	/**
	 * 设置 默认被选中节点
	 */
	private void findSelectedNode(String keyword, String searchBy,
			CheckBoxTreeNode rootnode) {
		// When nothing matches, findSearchNodes nulls searchList, so keyword and mode stay those
		// of the previous successful search.
		findSearchNodes(keyword, searchBy, rootnode);
		if(null != this.searchList){
			setSelectedNode((CheckBoxTreeNode)this.searchList.get(0));
			this.keyword = keyword;
			this.keywordSearchBy = searchBy;
		}
	}

	
	/**
	 * 树输入框文本框触发的查询事件
	 */
	private void findSearchNodes(String searchText, String searchBy,
			CheckBoxTreeNode rootnode) {
		// Callers must pass a non-null list: it is either just created or checked as non-null
		// before the rescan.
		this.searchList.clear();
		//取到主树所有节点
		Map<CheckBoxTreeNode, String> allTreeNodes = visitAllNodes(this.tree, searchBy);
		for (Map.Entry<CheckBoxTreeNode, String> entry : allTreeNodes.entrySet()) {
			String val = entry.getValue().toString();
			// Plain case-sensitive substring match, for example key "100" matches codes "1001" and
			// "2100".
			if(val.indexOf(searchText)>-1){
				searchList.add(entry.getKey());
			}
		}
		if(searchList.isEmpty()){
			// Example: no node contains the key, so the list becomes null, a message is shown and
			// the next press starts a fresh scan.
			this.searchList = null;
			JOptionPane.showMessageDialog(null, "您要搜索的内容不存在，请检查...", "提示信息",
									JOptionPane.INFORMATION_MESSAGE);
			this.searchTxt.requestFocus();
			return;
		}
	}

	/**
	 * 默认选中该元素,并定位要搜索的节点
	 */
	private void setSelectedNode(CheckBoxTreeNode node) {
		// The path runs from the root, so expanding and scrolling reveal the node even inside
		// collapsed branches.
		TreePath path = new TreePath(node.getPath());
		this.tree.setSelectionPath(path);//选中搜索的
		this.tree.expandPath(path);
		this.tree.scrollPathToVisible(path);
		// Example: matches [1001, 1002]; the first press shows 1001 and leaves [1002], and the
		// second shows 1002 and sets the list to null.
		searchList.remove(0);
		if(searchList.isEmpty()){
			this.searchList = null;
		}
	}
	
	/**
	 * 取得树的所有节点及其名称或编码
	 * 
	 * @param tree
	 * @param msg
	 * @return
	 */
	public static Map<CheckBoxTreeNode, String> visitAllNodes(JTree tree,String msg){
		// 取到 主树所有节点
		CheckBoxTreeNode treeRootNode = (CheckBoxTreeNode) tree.getModel().getRoot();
		// LinkedHashMap keeps insertion order, which is the pre-order depth-first walk, so matches
		// are stepped through in tree order.
		nodemap = new LinkedHashMap<CheckBoxTreeNode, String>();
		visitAllNodes(treeRootNode,msg);
		return nodemap;
	}

	/**
	 *	递归收集节点及其名称或编码
	 * @param node
	 * @param msg 
	 */
	private static void visitAllNodes(CheckBoxTreeNode node,String msg) {
		DTreeNode userObject = (DTreeNode)node.getUserObject();
		// In code mode, nodes with no code are left out; nodes with a null user object are left
		// out in both modes, but their children are still visited.
		if(null != userObject && "name".equals(msg)){
			nodemap.put(node, userObject.getName());
		}else if(null != userObject && null != userObject.getCode() && "code".equals(msg)){
			nodemap.put(node, userObject.getCode());
		}
		// 判断是否再孩子节点
		if (node.getChildCount() > 0) {
			// 递归调用，加载子节点
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				// Every child is expected to be a CheckBoxTreeNode whose user object is a
				// DTreeNode.
				CheckBoxTreeNode n = (CheckBoxTreeNode) e.nextElement();
				visitAllNodes(n,msg);
			}
		}
	}

	
}
