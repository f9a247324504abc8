/*
 * Builds and refreshes Swing trees whose nodes wrap DTreeNode records: an account table linked by
 * superid and itemid, plus levels of auxiliary element values hung under accounts for ledger
 * books. Account trees come from AccountUtil.accountNoteListFilter, which filterTreeNode narrows
 * to accounts with data and their ancestors. buildDTree, buildAccountTree and rebuildTree attach
 * those nodes recursively. Under Itemized and Multicolumn roots, each leaf with element settings
 * gets an empty placeholder child, and addElementTreeNode adds the next element's values beneath a
 * given node, filtered by comma-separated data rows from the account book service. Two static
 * caches hold those rows and values; rebuildTree and filterTreeNode clear them, so changed search
 * conditions only take effect after one of those runs.
 */
package com.zenmelin.rpt.financesaccount.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.tree.ComparatorDTreeNode;
import com.zenmelin.rpt.app.view.tree.DTree;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.financesaccount.list.ComparatorAccountElementSet;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;
import com.zenmelin.rpt.financesaccount.view.ConditionBuilder;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Static helpers only; the private constructor blocks instantiation, and all state lives in the
 * two static caches below.
 */
public final class TreeUtil {
	/**
	 * Cache of sorted element value nodes, keyed by the account itemid joined to the element code
	 * as a string, e.g. itemid 12 with element code X gives "12X"; the key does not include the id
	 * rows used to fill it.
	 */
	private static Map<String, List<DTreeNode>> accountDataMap = new HashMap<String, List<DTreeNode>>();
	/**
	 * Cache of data rows per account itemid; each row is comma-separated, with the account id in
	 * column 0 and each element's value id in the column given by its elementseq.
	 */
	private static Map<Integer, List<String>> accountIdFilterList = new HashMap<Integer, List<String>>();

	private TreeUtil() {

	}

	/**
	 * Each root maker differs only in display name and element code; itemid 0 makes addTreeNode
	 * attach every node whose superid is 0 as a top-level child.
	 */
	public static DTreeNode makeLedgerRootNode() {
		Map nodeMap = new HashMap();
		nodeMap.put("itemid", 0);
		nodeMap.put("name", "总账");
		nodeMap.put("shortname", "总账");
		nodeMap.put("wholename", "总账");
		nodeMap.put("code", "账薄-");
		nodeMap.put("levelno", 0);
		nodeMap.put("superid", 0);
		nodeMap.put("isleaf", 0);
		return new DTreeNode("Ledger", nodeMap);
	}

	public static DTreeNode makeItemizedRootNode() {
		Map nodeMap = new HashMap();
		nodeMap.put("itemid", 0);
		nodeMap.put("name", "明细账");
		nodeMap.put("shortname", "明细账");
		nodeMap.put("wholename", "明细账");
		nodeMap.put("code", "账薄-");
		nodeMap.put("levelno", 0);
		nodeMap.put("superid", 0);
		nodeMap.put("isleaf", 0);
		return new DTreeNode("Itemized", nodeMap);
	}

	public static DTreeNode makeMulticolumnRootNode() {
		Map nodeMap = new HashMap();
		nodeMap.put("itemid", 0);
		nodeMap.put("name", "多栏明细账");
		nodeMap.put("shortname", "多栏明细账");
		nodeMap.put("wholename", "多栏明细账");
		nodeMap.put("code", "账薄-");
		nodeMap.put("levelno", 0);
		nodeMap.put("superid", 0);
		nodeMap.put("isleaf", 0);
		return new DTreeNode("Multicolumn", nodeMap);
	}

	public static DTreeNode makeAccountRootNode() {
		Map nodeMap = new HashMap();
		nodeMap.put("itemid", 0);
		nodeMap.put("name", "会计科目");
		nodeMap.put("shortname", "会计科目");
		nodeMap.put("wholename", "会计科目");
		nodeMap.put("code", "账薄-");
		nodeMap.put("levelno", 0);
		nodeMap.put("superid", 0);
		nodeMap.put("isleaf", 0);
		return new DTreeNode("Account", nodeMap);
	}

	/**
	 * Keys are ignored; each value map becomes one node tagged with elementCode, in the map's own
	 * iteration order, so callers sort the result afterwards.
	 */
	public static List<DTreeNode> elementMaptoTreeList(Map<String, Map> map,
			String elementCode) {
		List treeNodeList = new ArrayList();
		Set set = map.entrySet();
		Map elementMap = null;
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			treeNodeList.add(new DTreeNode(elementCode, (Map) entry.getValue()));
		}
		return treeNodeList;
	}

	/**
	 * @param parentTreeNode
	 *            根节点
	 * @return 科目表树
	 */
	public static DTree buildDTree(DefaultMutableTreeNode parentTreeNode) {
		// The root's own user object is the parent, so its itemid picks the top-level nodes from
		// the shared filter list.
		return new DTree(buildTreeNode(parentTreeNode,
				(DTreeNode) parentTreeNode.getUserObject(),
				AccountUtil.accountNoteListFilter));
	}

	/**
	 * Same as buildDTree, but on a fresh account root.
	 */
	public static DTree buildAccountTree() {
		DTreeNode treeNode = TreeUtil.makeAccountRootNode();
		DefaultMutableTreeNode parentTreeNode = TreeUtil.createNewNode(treeNode);
		return new DTree(buildTreeNode(parentTreeNode, treeNode,
				AccountUtil.accountNoteListFilter));
	}

	private static DefaultMutableTreeNode buildTreeNode(
			DefaultMutableTreeNode treeNodeRoot, DTreeNode rooNdTreeNode,
			List<DTreeNode> sourceTreeNodeList) {
		// The root's element code decides whether element placeholders are needed; any other code
		// yields a plain account tree.
		DTreeNode node = (DTreeNode) treeNodeRoot.getUserObject();
		if (node.getElementcode().equals("Multicolumn")
				|| node.getElementcode().equals("Itemized")) {
			addTreeNode(treeNodeRoot, rooNdTreeNode, sourceTreeNodeList);
			// Runs after all accounts are attached, because only the final leaves are checked for
			// element settings.
			reBuildTree(treeNodeRoot);
		} else {
			addTreeNode(treeNodeRoot, rooNdTreeNode, sourceTreeNodeList);
		}
		return treeNodeRoot;
	}

	/** 重构账薄下面的辅助项数据 **/
	private static void reBuildTree(DefaultMutableTreeNode rootNode) {
		// Breadth-first over the whole tree, with the element settings loaded from the service
		// once per call rather than per node.
		Enumeration em = rootNode.breadthFirstEnumeration();
		DefaultMutableTreeNode tmpNode = null;
		Map<String, List<AccountElementSetDTO>> elementListAcctidMap = loadListToMapByAcctid(findAccountElementSetByAccount());
		List<AccountElementSetDTO> elementList = null;
		while (em.hasMoreElements()) {
			tmpNode = (DefaultMutableTreeNode) em.nextElement();
			if (tmpNode == rootNode) {
				continue;
			}
			// Only leaves are considered; a node that already has children can be expanded anyway.
			if(!tmpNode.isLeaf()){
				continue;
			}
			// Settings come from the node itself or its nearest ancestor that has any, so a leaf
			// inherits its parent account's elements.
			elementList = getElementSetDTOList(tmpNode, elementListAcctidMap);
			if(elementList == null || elementList.size() == 0){
				continue;
			}
			// A child with a null user object makes the leaf show as expandable; other methods
			// skip such nodes by checking for a null user object.
			tmpNode.add(createNewNode(null));
		}
	}

	public static void addElementTreeNode(DefaultMutableTreeNode treeNode) {
		DefaultMutableTreeNode tmpNode = treeNode;
		String elementCode = ((DTreeNode) tmpNode.getUserObject())
				.getElementcode();
		// Walks up to the nearest node coded ACCOUNT; the given node must be, or sit below, such a
		// node, or getParent eventually yields null.
		while (!"ACCOUNT".equals(elementCode)) {
			tmpNode = (DefaultMutableTreeNode) tmpNode.getParent();
			elementCode = ((DTreeNode) tmpNode.getUserObject()).getElementcode();
		}
		List<AccountElementSetDTO> elementList = getElementSetDTOList(
				tmpNode, loadListToMapByAcctid(findAccountElementSetByAccount()));
		if(elementList == null || elementList.size() == 0){
			return;
		}
		// Maps account itemid strings to account codes, used later to match row column 0 against
		// the selected account.
		Map accountNodeMap = getIdMap(AccountUtil.accountNoteList);
		AccountElementSetDTO elementDTO = null;
		String elementCodeTmp = ((DTreeNode) treeNode.getUserObject())
				.getElementcode();
		int index = 0, len = elementList.size();
		List<String> elementCodeList = new ArrayList<String>();
		// Sorting fixes the element order, so position in this list decides which element comes
		// next.
		Collections.sort(elementList, new ComparatorAccountElementSet());
		for (int i = 0, maxLen = elementList.size(); i < maxLen; i++) {
			AccountElementSetDTO AccountElementDTO = elementList.get(i);
			String tmpElementCode = AccountElementDTO.getElementcode();
			// index ends one past the clicked node's element, or stays 0 when clicked on the
			// account; e.g. sorted elements A, B, C: clicking A gives 1 (expand B), clicking C
			// gives 3 and returns.
			if (elementCodeTmp.equals(tmpElementCode)) {
				index = i + 1;
			}
			elementCodeList.add(tmpElementCode);
		}
		boolean isAddNode = true;
		// When the next element is the last one (index len-1), its nodes get no placeholder
		// children, since nothing lies beyond them.
		if (index == len - 1) {
			isAddNode = false;
		} else if (index == len) {
			return;
		}
		elementDTO = elementList.get(index);
		int rootNodeId = ((DTreeNode) tmpNode.getUserObject()).getItemid();
		// Rows are fetched for the account with all element codes; with none there is nothing to
		// show.
		List<String> accountFilterList = getAccountAElementByHasData(rootNodeId, elementCodeList);
		if (accountFilterList == null || accountFilterList.size() == 0) {
			return;
		}
		// Values of the element being expanded, limited to ids appearing in the rows.
		List<DTreeNode> sourceList = getFullNodeList(rootNodeId,elementDTO,accountFilterList);
		Map fullNodeIdMap = getIdMap(sourceList);// 所有子节点map
		// One itemid-to-code map per earlier element, in sorted order, used to check that a row's
		// earlier columns fall under the selected path.
		ArrayList<Map> finalIdMap = new ArrayList<Map>();// 前面的父节点map
		for (int i = 0; i < index; i++) {
			finalIdMap.add(getIdMap(getFullNodeList(rootNodeId, elementList.get(i), accountFilterList)));
		}
		buildMutableTreeNode(tmpNode, treeNode, sourceList, accountFilterList,
				elementDTO, accountNodeMap, fullNodeIdMap, finalIdMap, isAddNode);
	}

	/**
	 * A null element yields an empty list; otherwise the result is cached and shared by later
	 * calls for the same account and element.
	 */
	private static List<DTreeNode> getFullNodeList(int rootNodeId,AccountElementSetDTO elementDTO, List<String> accountIdList){
		if (elementDTO == null) {
			return new ArrayList<DTreeNode>();
		}
		List<DTreeNode> sourceList = accountDataMap.get(rootNodeId + elementDTO.getElementcode());
		if (sourceList == null) {
			// Column elementseq of each row supplies the value ids to fetch, so the service
			// returns only values that occur in the data.
			sourceList = TreeUtil.findElementValueListByElementCode(elementDTO, TreeUtil.getElementList(accountIdList, elementDTO.getElementseq()));
			Collections.sort(sourceList, new ComparatorDTreeNode());
			accountDataMap.put(rootNodeId + elementDTO.getElementcode(), sourceList);
		}
		return sourceList;
	}

	private static List<AccountElementSetDTO> getElementSetDTOList(DefaultMutableTreeNode tmpNode,
			Map<String, List<AccountElementSetDTO>> elementListAcctidMap) {
		// Recursion ends at a null node (past the root) or a placeholder, returning null.
		if (tmpNode == null) {
			return null;
		}
		DTreeNode dTreeNode = (DTreeNode) tmpNode.getUserObject();
		if (dTreeNode == null) {
			return null;
		}
		int itemid = dTreeNode.getItemid();
		// Keys are itemid strings, matching the keys built by loadListToMapByAcctid.
		List<AccountElementSetDTO> list = elementListAcctidMap.get(itemid + "");
		if (list != null && list.size() > 0) {
			return list;
		}
		// No settings here, so the search continues one level up.
		List<AccountElementSetDTO> resultTmp = getElementSetDTOList((DefaultMutableTreeNode) tmpNode
				.getParent(), elementListAcctidMap);
		return resultTmp;
	}

	/**
	 * 给节点parentNode增加子节点沿用递归的方式
	 * 
	 * @param parentNode
	 *            待增加子节点的几点
	 * @param sourceTreeNodeList
	 *            科目表全部节点
	 */
	private static void addTreeNode(DefaultMutableTreeNode treeNodeRoot,
			DTreeNode parentNode, List<DTreeNode> sourceTreeNodeList) {
		for (DTreeNode node : sourceTreeNodeList) {
			// Each call scans the whole list, so children appear in the list's order, which
			// filterTreeNode sorts.
			if (node.getSuperid() == parentNode.getItemid()) {
				DefaultMutableTreeNode treeNode = createNewNode(node);
				treeNodeRoot.add(treeNode);
				// Nodes flagged isleaf 1 are not searched for children.
				if (node.getIsleaf() != 1) {// 如果不是子节点则进一步增加
					addTreeNode(treeNode, node, sourceTreeNodeList);
				}
			}
		}
	}

	/**
	 * Returns column len of each row, deduplicated in first-seen order; e.g. rows "5,12" and
	 * "6,12" with len 1 give just "12". Each row needs more than len columns.
	 */
	private static List<String> getElementList(List<String> idList, int len) {
		List<String> tmpList = new ArrayList<String>();
		for (String s : idList) {
			String columnValue = s.split(",")[len];
			if (!tmpList.contains(columnValue)) {
				tmpList.add(columnValue);
			}
		}
		return tmpList;
	}

	/**
	 * Groups element settings by acctid string, keeping input order within each group.
	 */
	private static Map<String, List<AccountElementSetDTO>> loadListToMapByAcctid(
			List<AccountElementSetDTO> list) {
		Map<String, List<AccountElementSetDTO>> map = new HashMap<String, List<AccountElementSetDTO>>();
		List<AccountElementSetDTO> tmpList = null;
		for (AccountElementSetDTO dto : list) {
			String tmp = String.valueOf(dto.getAcctid());
			if(map.containsKey(tmp)){
				map.get(tmp).add(dto);
			}else{
				tmpList = new ArrayList<AccountElementSetDTO>();
				tmpList.add(dto);
				map.put(tmp, tmpList);
			}
		}
		return map;
	}

	/**
	 * Attaches filtered element nodes: nodes of a different element type than the current node
	 * hang only at the shallowest level, deeper ones by superid.
	 */
	private static DefaultMutableTreeNode buildMutableTreeNode(
			DefaultMutableTreeNode treeNodeRoot,
			List<DTreeNode> sourceTreeNodeList, int maxLevelNo,
			boolean isAddEmpty) {
		for (DTreeNode node : sourceTreeNodeList) {
			if (treeNodeRoot != null) {
				DTreeNode currentNode = (DTreeNode) treeNodeRoot.getUserObject();
				// Different element code means treeNodeRoot is an account or earlier element, so
				// only level maxLevelNo nodes become its direct children.
				if (!currentNode.getElementcode().equals(node.getElementcode())) {
					DefaultMutableTreeNode treeNode = createNewNode(node);
					if (node.getLevelno() == maxLevelNo) {
						treeNodeRoot.add(treeNode);
						if (node.getIsleaf() != 1) {
							// Inside the recursion the parent has the same element code, so the
							// superid branch below places the remaining levels and maxLevelNo no
							// longer matters.
							buildMutableTreeNode(treeNode, sourceTreeNodeList,
									1, isAddEmpty);
						} else {
							if (isAddEmpty) {
								treeNode.add(createNewNode(null));
							}
						}
					}
					// Nodes of another level are skipped here; they are reached through their own
					// parents.
					continue;
				}
				// Same element code: the node joins only if its superid is the current node's
				// itemid.
				DefaultMutableTreeNode treeNode = createNewNode(node);
					// 如果是当前节点选择的类型则只挂载上级为该类型的下面
				if (currentNode.getItemid() == node.getSuperid()) {
					treeNodeRoot.add(treeNode);
					if (node.getIsleaf() != 1) {// 如果不是子节点则进一步增加
						buildMutableTreeNode(treeNode, sourceTreeNodeList, 1,
								isAddEmpty);
					} else {
						if (isAddEmpty) {
							treeNode.add(createNewNode(null));
						}
					}
				}
			}
		}
		// A node that ends up with no children still gets a placeholder when placeholders are
		// wanted, so it stays expandable.
		if (isAddEmpty && treeNodeRoot.isLeaf()) {
			treeNodeRoot.add(createNewNode(null));
		}
		return treeNodeRoot;
	}

	/** 构建多栏账及明细账树 **/
	private static DefaultMutableTreeNode buildMutableTreeNode(
			DefaultMutableTreeNode tmpNode, DefaultMutableTreeNode startNode,
			List<DTreeNode> sourceTreeNodeList, List<String> idList,
			AccountElementSetDTO parentDto, Map idAccountMap,
			Map idCodeMap, ArrayList<Map> parentIdMaps, boolean isAddEmpty) {
		// index is the number of columns a row needs; column index-1 holds this element's value
		// id.
		int index = parentDto.getElementseq() + 1;
		if (startNode == null) {
			return startNode;
		}
		DTreeNode rootTreeNode = (DTreeNode) startNode.getUserObject();
		List<String> parentIdLevelList = new ArrayList<String>();
		List<String> currentIdList = new ArrayList<String>();
		Set<String> tmpSet = new HashSet<String>();
		// Walks from startNode up to, not including, the tree root, keeping the nearest code of
		// each element type, prepended so the list runs from the account down; e.g. account 1001,
		// account 100101, A 01, startNode A 0102 gives [100101, 0102].
		DefaultMutableTreeNode parentNode = startNode;
		while (parentNode.getUserObject() != null && parentNode.getParent() != null) {//取得当前父节点
			DTreeNode tmpTreeNode = (DTreeNode) parentNode.getUserObject();
			String tmpElementCode = tmpTreeNode.getElementcode();
			if (!tmpSet.contains(tmpElementCode)) {
				currentIdList.add(0, tmpTreeNode.getCode());
			}
			tmpSet.add(tmpElementCode);
			parentNode = (DefaultMutableTreeNode) parentNode.getParent();
		}
		// Collects the codes of this element's values from every row that belongs under the
		// selected path.
		for (String temp : idList) {
			String[] tmpLine = temp.split(",");
			// Rows too short to hold this element's column are skipped.
			if (tmpLine.length < index) {
				continue;
			}
			boolean isOK = false;
			// 确保上级也是当前节点
			String tmpIdCode = (String) idAccountMap.get(tmpLine[0]);
			DTreeNode currentNode = (DTreeNode) tmpNode.getUserObject();
			boolean isAccount = tmpIdCode == null?false:tmpIdCode.startsWith(currentNode.getCode());
			// The first element only needs the account check; later ones also check each earlier
			// column.
			if (index == 2) {// 直接取第一级
				isOK = isAccount;
			} else if (index > 2 && isAccount) {
				// Checks columns index-2 down to 1; column i matches if it is startNode's itemid
				// or its code, looked up in the map for element i-1, extends the path code for
				// element i. Any failure stops with isOK false.
				for (int i = index - 2; i > 0; i--) {
					isOK = (Integer.parseInt(tmpLine[i]) == rootTreeNode.getItemid());
					Map currentMap = parentIdMaps.get(i - 1);// 获取父节点
					if (!isOK) {
						String elementCodeTmp = currentIdList.get(i);
						String levelCode = (String) currentMap.get(tmpLine[i]);
						isOK = levelCode == null?false:levelCode.startsWith(elementCodeTmp);
						if (!isOK) {
							break;
						}
					}
				}
			}
			// Only matching rows contribute a value code, each once.
			if (isOK) {// 取当前节点ID号
				String idCode = (String) idCodeMap.get(tmpLine[index - 1]);
				if (idCode != null && !idCode.equals("")
						&& !parentIdLevelList.contains(idCode)) {
					parentIdLevelList.add(idCode);
				}
			}
		}
		List<DTreeNode> filterList = new ArrayList<DTreeNode>();
		int maxLevelNo = 100;
		// Keeps source nodes whose code prefixes a collected code, so ancestor values are kept
		// too, e.g. codes 0102 and 0301 keep 01, 0102, 03 and 0301.
		for (DTreeNode node : sourceTreeNodeList) {
			String nodeCode = node.getCode();
			for (String idCode : parentIdLevelList) {
				if (idCode.startsWith(nodeCode) && !filterList.contains(node)) {
					// Nodes outside the element's startlevel..endlevel range are dropped.
					if(node.getLevelno() < parentDto.getStartlevel() || node.getLevelno() > parentDto.getEndlevel()){
						continue;
					}
					filterList.add(node);
					// maxLevelNo becomes the shallowest kept level, starting from 100, and decides
					// which nodes hang directly under startNode.
					if (node.getLevelno() < maxLevelNo) {
						maxLevelNo = node.getLevelno();
					}
					break;
				}
			}
		}
		return buildMutableTreeNode(startNode, filterList, maxLevelNo, isAddEmpty);
	}

	/**
	 * itemid string to code; with duplicate itemids the last node wins.
	 */
	private static Map getIdMap(List<DTreeNode> list) {
		Map map = new HashMap();
		for (DTreeNode dto : list) {
			map.put(dto.getItemid() + "", dto.getCode());

		}
		return map;
	}

	public static DefaultMutableTreeNode createNewNode(DTreeNode treeNode) {
		return new DefaultMutableTreeNode(treeNode);
	}

	/** 根据账套类型取得辅助项目信息DTO **/
	private static List<AccountElementSetDTO> findAccountElementSetByAccount() {
		IAccountBookManageBPO accountBook = (IAccountBookManageBPO) Main.app
				.getBean("/RPT/ACCTETC/AccountBookService");
		List<AccountElementSetDTO> list = new ArrayList<AccountElementSetDTO>();
		try {
			// Single quotes are doubled so the value stays within one SQL string literal in the
			// condition below.
			String kmset = AccountFrame.getInstance().getToolPane().getKmset();
			if (kmset != null) {
				kmset = kmset.replace("'", "''");
			}
			// The condition combines the base element filter, the current kmset, and a subquery
			// requiring ACCTSTYLE 2 for the active account system type.
			list = accountBook
					.findAccountElementSetByAccount(ConditionBuilder.getAccountElementFilter(1) + 
							" and PRONAME = '" + kmset + "' " + 
							" and 2 in (select ACCTSTYLE " + 
							"  from t_fmaccountsystemtype " + 
							"  where acctsystypeid = " + Application.acctsystype + ")");

		} catch (Exception e) {
			// On failure the message is shown and an empty list returned, so callers see no
			// element settings.
			JOptionPane.showMessageDialog(AccountFrame.getInstance(), e.getMessage(), "信息提示"
					, JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return list;
	}
	
	
	private static List<DTreeNode> findElementValueListByElementCode(AccountElementSetDTO elementDto,List<String> idList) {
		IAccountBookManageBPO accountBook = (IAccountBookManageBPO) Main.app
		.getBean("/RPT/ACCTETC/AccountBookService");
		Map elementsList = new HashMap();
		try {
			// Lookup uses the source element, but nodes are tagged with the setting's own element
			// code below; a failure leaves an empty map and thus an empty list.
			elementsList = accountBook.findElementCodeIncludeSuper(elementDto.getSourceelement(),idList);
			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					AccountFrame.getInstance(), e.getMessage(), "信息提示",
					JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return elementMaptoTreeList(elementsList, elementDto.getElementcode());
	}

	/**
	 * 取得当前节点下所有ElementCode类型的子节点
	 * 
	 * @param currentTreeNodeRoot
	 *            当前节点
	 * @param elementCode
	 *            工程号
	 * @return 当前节点下所有的子节点
	 */
	private static List<DefaultMutableTreeNode> searchLeafNode(
			DefaultMutableTreeNode currentTreeNodeRoot, String elementCode) {
		List<DefaultMutableTreeNode> treeNodeList = new ArrayList<DefaultMutableTreeNode>();
		Enumeration em = currentTreeNodeRoot.breadthFirstEnumeration();
		DefaultMutableTreeNode tmpNode;
		while (em.hasMoreElements()) {
			tmpNode = (DefaultMutableTreeNode) em.nextElement();
			DTreeNode ndTreeNode = (DTreeNode) tmpNode.getUserObject();
			if (tmpNode.isLeaf() && ndTreeNode.getElementcode().equals(elementCode)) {
				treeNodeList.add(tmpNode);
			}
		}
		return treeNodeList;
	}

	/***
	 * 定位节点。
	 * 
	 * @param tree
	 * @param node
	 */
	public static boolean searchNodeAndSelect(JTree tree,
			DefaultMutableTreeNode node) {
		if (node == null) {
			return false;
		}
		DTreeNode orinode = (DTreeNode) node.getUserObject();
		DefaultMutableTreeNode rootnode = (DefaultMutableTreeNode) tree
				.getModel().getRoot();
		Enumeration em = rootnode.breadthFirstEnumeration();
		while (em.hasMoreElements()) {
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) em
					.nextElement();
			Object tmpobj = tmpNode.getUserObject();
			// Placeholder nodes carry no user object and are skipped.
			if (tmpobj == null) {
				continue;
			}
			DTreeNode tmpTreeNode = (DTreeNode) tmpobj;
			String elementCode = tmpTreeNode.getElementcode() + "";
			String tmpcode = orinode.getElementcode();
			orinode.getElementValueDTO();
			// 元素类型和编码都相同才选择
			if (tmpcode.equals(elementCode)) {
				// Matches by element code and code rather than identity, so a node from a tree
				// since rebuilt can still be located; the first breadth-first match is selected.
				if (orinode.getCode().equals(tmpTreeNode.getCode())) {
					TreePath selectPath = new TreePath(
							((DefaultTreeModel) tree.getModel())
									.getPathToRoot(tmpNode));
					tree.setSelectionPath(selectPath);
					return true;
				}
			}
		}

		return false;
	}
	
	/**  重新构建树
	 * @param tree
	 *            科目表树
	 * @param level
	 *            树构建时的维度级次
	 */
	public static void rebuildTree(JTree tree, int level) {
		// Both caches are dropped so the new tree uses fresh rows and values.
		accountDataMap.clear();
		accountIdFilterList.clear();
		// The selection is saved before the children are removed, so it can be found again in the
		// new tree.
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DTreeNode rootDTreeNode = (DTreeNode) rootNode.getUserObject();
		rootNode.removeAllChildren();
		// Level 0 keeps all levels; otherwise only accounts at or above the given level are used,
		// and nodes at the cut level become Swing leaves.
		if(level == 0){
			buildTreeNode(rootNode, rootDTreeNode, AccountUtil.accountNoteListFilter);
		}else{
			List<DTreeNode> tmpList = new ArrayList<DTreeNode>();
			for(DTreeNode node :AccountUtil.accountNoteListFilter){
				if(node.getLevelno() <= level){
					tmpList.add(node);
				}
			}
			buildTreeNode(rootNode, rootDTreeNode, tmpList);
		}
		// Refreshes the tree's display after its children were replaced directly.
		tree.updateUI();
		searchNodeAndSelect(tree, currentNode);
	}
	
	private static List<String> getAccountAElementByHasData(int itemid, List<String> elementCodeList){
		List<String> accountIdList = accountIdFilterList.get(itemid);
		// A null entry, as after a failed fetch, is stored but leads to a new query on the next
		// call.
		if(accountIdList == null){
			IAccountBookManageBPO accountBook = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
			try {
				accountIdList = accountBook.findAccountAElementByHasData(itemid,elementCodeList,AccountFrame.getInstance().getToolPane().getSearchValueForTree());
			} catch (AppException e) {
				JOptionPane.showMessageDialog(AccountFrame.getInstance(), e.getMessage(), "信息提示"
						, JOptionPane.INFORMATION_MESSAGE);
				e.printStackTrace();
			}
			accountIdFilterList.put(itemid, accountIdList);
		}
		return accountIdList;
	}
	
	/**
	 * Recomputes the account filter list from the current search values and clears both caches.
	 */
	public static void filterTreeNode(){
		accountDataMap.clear();
		accountIdFilterList.clear();
		IAccountBookManageBPO accountBook = (IAccountBookManageBPO) Main.app
		.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			Map searchValue = AccountFrame.getInstance().getToolPane().getSearchValueForTree();
			// A FILTER value of "0" keeps every account; a missing value reads as "null" and goes
			// through the data query.
			if("0".equals(searchValue.get("FILTER") + "")){
				AccountUtil.accountNoteListFilter =new ArrayList(AccountUtil.accountNoteList);
			}else{
				List<Map> dtoList = accountBook.findAccountListHasData(searchValue);
				List<String> accontCodeList = getCodes(dtoList);
				Set<DTreeNode> treeNodeSet = new HashSet<DTreeNode>();
				for(DTreeNode node: AccountUtil.accountNoteList){
					String accountCode = node.getCode();
					for(String id : accontCodeList){
						// An account is kept if its code prefixes a code with data, so ancestors
						// of accounts with data stay; e.g. data on 100101 keeps 1001 and 100101.
						if(id.startsWith(accountCode)){
							treeNodeSet.add(node);
						}
					}
				}
				// The set removes duplicates; the sort below restores a stable order.
				AccountUtil.accountNoteListFilter =new ArrayList(treeNodeSet);
			}
			Collections.sort(AccountUtil.accountNoteListFilter, new ComparatorDTreeNode());
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure the previous filter list is left in place.
			JOptionPane.showMessageDialog(null,ex.getMessage(), "信息提示"
					, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private static List<String> getCodes(List<Map> dtoList){
		Set set = new HashSet();
		for(DTreeNode node :AccountUtil.accountNoteList){
			for(Map dto :dtoList){
				// itemid values are read as text and parsed, so a non-numeric value throws and is
				// caught by filterTreeNode.
				if(Integer.valueOf(dto.get("itemid") + "") == node.getItemid()){
					set.add(node.getCode());
				}
			}
		}
		return new ArrayList(set);
	}
}
