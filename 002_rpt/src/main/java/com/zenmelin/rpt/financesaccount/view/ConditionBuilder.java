/*
 * Builds the filter maps sent to the account book service. getFilterMap gives the base keys from
 * the logged-in user and the application settings. getFilterMapForTable adds the tree element
 * condition, the child element condition and the extra column titles, worked out from a given tree
 * node or from the current tree selection. The three element fields on the single instance hold
 * the result of the last calculation and are read straight after it, so each table-filter call
 * recomputes them first.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.view.tree.DTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 查询条件形成
 * 
 */
public final class ConditionBuilder {
	
	/**
	 * Lazily created single instance; getFilterMapForTable is its only public instance method.
	 */
	private static ConditionBuilder conditionBuilder;
	
	private ConditionBuilder(){}
	
	public static ConditionBuilder getInstance(){
		if(conditionBuilder==null){
			conditionBuilder = new ConditionBuilder();
		}
		return conditionBuilder;
	}
	
	
	/**
	 * Element condition for the node, such as E:101 or a path joined by semicolons; null when
	 * nothing or the root is selected.
	 */
	private String elementTree;
	/**
	 * Condition on the children's element for multicolumn books, such as B:10,11.
	 */
	private String elementTreeChild;
	private List<String>  exeColsTitle ;

	/**
	 * 获取树的过滤条件
	 * @param selectTreeNode 默认是 null  
	 */
	private void setELEMENTTREE(DefaultMutableTreeNode selectTreeNode) {
		/**
		 *  根据当前选择的树节点获取其父节点和下级节点来获取过滤条件
		 */
		DefaultMutableTreeNode treeNode;
		if(selectTreeNode==null){
			//获取JTree 
			JTree tree = AccountFrame.getInstance().getTreePanel().getTree();
			if(tree==null){
				// With no tree yet, the three fields keep the values from the previous call.
				return;
			}
			treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		}else{
			treeNode = selectTreeNode;
		}
		if(treeNode == null){
			elementTree = null;
			elementTreeChild = null;
			exeColsTitle = null;
		} else if(null == selectTreeNode) { //未传入节点，取当前选中节点
			//选中根节点
			if(AccountFrame.getInstance().getTreePanel().getTree().getSelectionPath().getPathCount()==1 ){
				// A selection path of length one is the root, which means no element condition.
				elementTree = null;
				elementTreeChild = null;
				exeColsTitle = null;
			}else{
			    setAccBookValue(treeNode);
			}
		}else{ //普通节点
			setAccBookValue(treeNode);
		}
	}

	private void setAccBookValue(DefaultMutableTreeNode selectTreeNode) {
		//树本节点信息
		DTreeNode treeNode=(DTreeNode)selectTreeNode.getUserObject();
		switch(Application.accountbooktype)
		{
		case 1:
			// Single-track book uses just this node: element E with code 101 gives E:101.
			StringBuilder sb_dz=new StringBuilder(treeNode.getElementcode());
			sb_dz.append(":");
			sb_dz.append(treeNode.getCode());
			elementTree=sb_dz.toString();
			elementTreeChild=null;
			exeColsTitle=null;
			break;
		case 2:
		case 999900003:
			setTreeNodeCondition(selectTreeNode, treeNode);

			elementTreeChild= null ;
			exeColsTitle= null ;
			break;
		case 3 :
			setTreeNodeCondition(selectTreeNode, treeNode);
			// A multicolumn leaf has no children to spread into columns.
			if(selectTreeNode.isLeaf()){ //叶子节点
				elementTreeChild= null ;
				exeColsTitle= null ;
			}else{
				List<String> _exeColsTitle=new ArrayList<String>();
				//说明没有添加节点，需要展开节点加载子节点
				if( !selectTreeNode.isLeaf() && ((DefaultMutableTreeNode)selectTreeNode.getChildAt(0)).getUserObject()==null ){
					// Expanding fires AccountTree's expansion listener, which replaces the
					// placeholder child with real children before they are read below.
					AccountFrame.getInstance().getTreePanel().getTree().expandPath(new TreePath(selectTreeNode.getPath()));
				}
				// The child element is the first child element that differs from this node's; if
				// all children share this node's element, that element is kept.
				String fristElement=treeNode.getElementcode();
				for(int i=0;i<selectTreeNode.getChildCount();i++){
					 DefaultMutableTreeNode dmNode=(DefaultMutableTreeNode)selectTreeNode.getChildAt(i);
					 DTreeNode dtNode=(DTreeNode)dmNode.getUserObject();
					 if(!fristElement.equals(dtNode.getElementcode())){
						 fristElement= dtNode.getElementcode();
						 break;
					 }
				}
				StringBuffer elementBuffer =new StringBuffer(fristElement);
				elementBuffer.append(":");
				
				for(int i=0;i<selectTreeNode.getChildCount();i++){
					 DefaultMutableTreeNode dmNode=(DefaultMutableTreeNode)selectTreeNode.getChildAt(i);
					 DTreeNode dtNode=(DTreeNode)dmNode.getUserObject();
					 
					 // Every child adds a code:name title, but only children of the chosen element
					 // add their code to the condition.
					 _exeColsTitle.add(dtNode.getCode()+":"+dtNode.getName());
					 if(fristElement.equals(dtNode.getElementcode())){
						 elementBuffer.append(dtNode.getCode());
						 elementBuffer.append(",");
						 continue;
					 }
				}
				// Drops the trailing comma; for a node of element A with children (A,01), (B,10),
				// (B,11) this gives B:10,11 and three titles.
				elementBuffer.deleteCharAt(elementBuffer.toString().lastIndexOf(','));
				elementTreeChild=elementBuffer.toString();
				exeColsTitle=_exeColsTitle;
			}
			break;
			
		}
	}

	private void setTreeNodeCondition(DefaultMutableTreeNode selectTreeNode,
			DTreeNode treeNode) {
		TreeNode[] treePaths = selectTreeNode.getPath();
		
		StringBuffer elementBuffer=new StringBuffer();
		
		// Starts at 1 to skip the root; in a run of nodes with the same element only the deepest
		// is written, and the last node always is. Path root, (A,1), (A,101), (B,7) gives
		// A:101;B:7.
		for(int i=1;i<treePaths.length;i++){
			DefaultMutableTreeNode dmtn=	(DefaultMutableTreeNode)treePaths[i];
			treeNode=(DTreeNode)dmtn.getUserObject();
			if(i+1<treePaths.length){
				DefaultMutableTreeNode  dmtnChild=(DefaultMutableTreeNode)treePaths[i+1];
		    	DTreeNode	dtreeNodeChild=(DTreeNode)dmtnChild.getUserObject();
		    	if(!treeNode.getElementcode().equals(dtreeNodeChild.getElementcode())){
		    		elementBuffer.append(treeNode.getElementcode());
		    		elementBuffer.append(":");
		    		elementBuffer.append(treeNode.getCode());
		    		elementBuffer.append(";");
		    	}
			}else{
				elementBuffer.append(treeNode.getElementcode());
				elementBuffer.append(":");
				elementBuffer.append(treeNode.getCode());
			}
			
		}
		elementTree=elementBuffer.toString();
	}

	/**
	 *   accountelementset 表查询条件
	 */
	public static String getAccountElementFilter(int canAddUserid){
		String filter=" acctsystype = "+Application.acctsystype +" and accountbooktype = "+Application.accountbooktype;
		
		// Argument 1 or a user of type 1 also matches rows with userid 0, otherwise only the
		// user's own rows; user 5 in the first case gets and (userid=5 or userid=0).
		if(canAddUserid==1 || Application.user.getType()==1){
			filter =filter+" and (userid="+Application.user.getUserid()+" or userid=0)";
		}else{
			filter =filter+" and userid="+Application.user.getUserid();
		}
		return filter;
	}
	
	/**
	 *  获取查询列表 的 Filter 过滤条件
	 */
	public static Map getFilterMap(){
		// A new map on every call, so callers may add keys freely.
		Map filter=new HashMap();
		//用户id
		filter.put("USERID", Application.user.getUserid());
		//账套
		filter.put("ACCTSYSTYPE", Integer.valueOf(Application.acctsystype));
		//账薄类型
		filter.put("ACCOUNTBOOKTYPE", Application.accountbooktype);
		//Reportform
		filter.put("REPORTID", Application.accountbooktype);
		//登录机构
		filter.put("HSAGENCY", Application.hsagency);
		
		return filter;
	}
	
	/**
	 *  获取查询列表 的 Filter 过滤条件
	 * @param selectTreeNode 是下级点击的节点 ，如果要取上级点击的节点可传 null
	 */
	public Map getFilterMapForTable(DefaultMutableTreeNode selectTreeNode){
		
		Map filter = getFilterMap();
		
		//条件树要素
		setELEMENTTREE(selectTreeNode);
		// The fields are read right after setELEMENTTREE fills them, so the map reflects this call
		// unless that method returned early for lack of a tree.
		filter.put("ELEMENTTREE", elementTree);
		
		//下级要素 elementTreeChild
		filter.put("ELEMENTTREECHILD",this.elementTreeChild);
		
		//头部名称
		filter.put("ExtColsTitle",this.exeColsTitle);
		
		return filter;
	}
	

}
