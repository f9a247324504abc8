/*
 * Turns a list of tree nodes into print DTOs. For each node, a new AccountBook is pointed at that
 * node and its report table is read. A DTO is then built from the book's term, title, element,
 * system and amount unit, plus the node's code. Nodes whose table is null or has no rows are
 * skipped, so the result can be shorter than the input, and an empty input gives an empty list.
 */
package com.zenmelin.rpt.app.view.report.accountbook;

import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.designer.account.AccountPrintDTO;
import com.zenmelin.rpt.financesaccount.view.AccountBook;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * @功能描述：账表管理param查询
 */
public final class AccBookAction {

	/**
	 * Only static helpers are offered, so the class is never instantiated.
	 */
	private AccBookAction(){
		
	}
	
	/**
	 * 设置打印内容数据及页码
	 * @param nodeName 所有的节点
	 * @return
	 */
	public static List<AccountPrintDTO> accBookIndexValue(List<DefaultMutableTreeNode> nodeName){
		List<AccountPrintDTO> toalTableData = new ArrayList<AccountPrintDTO>();
		JTable table = null;
		AccountBook accountBook = null;
		for (int i = 0, size = nodeName.size(); i < size; i++) {
			DefaultMutableTreeNode root = nodeName.get(i);
			accountBook = new AccountBook();
			accountBook.setSelectedNode(root);
			table = accountBook.getReportTable();
			// The builder runs twice for every kept node: the first call only tests for null, and
			// the DTO from the second call is the one stored.
			if(null != setAccBookIndexData(accountBook, true, root, table)){
				toalTableData.add(setAccBookIndexData(accountBook, true, root, table));
			}
		}
		
		return toalTableData;
	}
	
	private static AccountPrintDTO setAccBookIndexData(AccountBook accountBook,boolean isBlankPage,DefaultMutableTreeNode root, JTable table){
		AccountPrintDTO printDTO = null;
		// When isBlankPage is true, a null or zero-row table returns null; when it is false, a DTO
		// is built whatever the table holds.
		if(isBlankPage){
			//判断是否空页
			if(null != table && table.getRowCount()>0){
		    	printDTO = setAccBookValue(accountBook,root, table);
			}
		}else{
			printDTO = setAccBookValue(accountBook,root, table);
		}
		return printDTO;
	}
	
	private static AccountPrintDTO setAccBookValue(AccountBook accountBook,DefaultMutableTreeNode root, JTable table){
		AccountPrintDTO printDTO = new AccountPrintDTO();
		printDTO.setTable(table);
		printDTO.setTerm(accountBook.getTerm());
		printDTO.setTitle(accountBook.getTitle());
		printDTO.setAccountElement(accountBook.getAccountElement());
		printDTO.setAccountSys(accountBook.getAccountSys());
		printDTO.setAmtUnit(accountBook.getAmtUnit());
		//存放科目CODE，为记录页码做准备
		printDTO.setCode(((DTreeNode)root.getUserObject()).getCode());
		return printDTO;
	}
}
