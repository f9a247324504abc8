/*
 * Builds Swing trees of account nodes, either plain or with check boxes, by linking each DTreeNode
 * under the node whose itemid equals its superid. Element-value nodes are grafted under account
 * leaves lazily. When the root's element code is AccountAndElement, each leaf that has element
 * settings, its own or an ancestor's, gets an empty placeholder child. The listener from
 * jTreeAddTreeExpansionListener replaces that placeholder on first expansion through
 * addElementTreeNode. Settings, data-bearing rows and element values come from the account book
 * service bean on Main.app, and the queries read shared Application values. Service failures are
 * shown in a dialog and yield empty results.
 */
package com.zenmelin.rpt.multirowreport.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;
import com.zenmelin.rpt.app.view.tree.ComparatorDTreeNode;
import com.zenmelin.rpt.app.view.tree.DTree;
import com.zenmelin.rpt.app.view.tree.DTreeCheckNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.financesaccount.list.ComparatorAccountElementSet;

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
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 查询树的工具类
 *
 */
public final class MrReportTreeUtil {

    /**
     * Holds only static helpers, so it cannot be instantiated.
     */
    private MrReportTreeUtil() {
    }

    //会计科目树根标题
    public static final String TREE_ROOT_TITLE_3 = "会计科目";
    //会计科目code
    public static final String TREE_ACCOUNT_CODE = "ACCOUNT";
    //会计科目、要素树的根名称
    public static final String TREE_ROOT_ELEMENTCODE_3 = "AccountAndElement";
    //树根编码
    public static final String TREE_ROOT_CODE = "";
    //会计科目要素表会计科目根节点
    public static final String TREE_ROOT_ELEMENTCODE_4 = "Account";
    //要素配置类型
    public static final String MR_REPORT = "mrreport";
    //树展开监听器在JTree上的客户端属性键
    private static final String EXPANSION_LISTENER_KEY = "MrReportTreeUtil.expansionListener";

    /**
     * 初始化根节点
     *
     * @return
     */
    public static DTreeNode makeAccountAndElementRootNode(boolean ischeck) {
        // Item id 0 makes this root the parent of every list node whose superid is 0 when
        // addTreeNode links children. The AccountAndElement element code is what later makes
        // buildTreeNode add expandable placeholders.
        Map itemMap = new HashMap();
        itemMap.put("itemid", 0);
        itemMap.put("name", TREE_ROOT_TITLE_3);
        itemMap.put("shortname", TREE_ROOT_TITLE_3);
        itemMap.put("wholename", TREE_ROOT_TITLE_3);
        itemMap.put("code", TREE_ROOT_CODE);
        itemMap.put("levelno", 0);
        itemMap.put("superid", 0);
        itemMap.put("isleaf", 0);
        if (ischeck) {
            return new DTreeCheckNode(TREE_ROOT_ELEMENTCODE_3, itemMap);
        }
        return new DTreeNode(TREE_ROOT_ELEMENTCODE_3, itemMap);
    }

    /**
     * Carries the same root data as makeAccountAndElementRootNode but is tagged Account, so
     * buildTreeNode links the account nodes without adding element placeholders.
     */
    public static DTreeNode makeAccountRootNode() {
        Map itemMap = new HashMap();
        itemMap.put("itemid", 0);
        itemMap.put("name", TREE_ROOT_TITLE_3);
        itemMap.put("shortname", TREE_ROOT_TITLE_3);
        itemMap.put("wholename", TREE_ROOT_TITLE_3);
        itemMap.put("code", TREE_ROOT_CODE);
        itemMap.put("levelno", 0);
        itemMap.put("superid", 0);
        itemMap.put("isleaf", 0);
        return new DTreeNode(TREE_ROOT_ELEMENTCODE_4, itemMap);
    }

    /**
     * Map to list
     * <p/>
     * 把map里的数据取出来存储到list中
     */
    public static List<Map> maptolist(Map<String, Map> orgList) {
        // The output order follows the map's iteration order, which for a HashMap is unspecified,
        // so callers that need an order must sort.
        List<Map> subList = new ArrayList<Map>();
        Set set = orgList.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            subList.add((Map) entry.getValue());
        }
        return subList;
    }

    /**
     * Each value map becomes one node tagged with treeElementCode, a check node when checkbox is
     * true. The keys are dropped and the order follows map iteration.
     */
    public static List<DTreeNode> elementMaptoTreeList(Map<String, Map> elementMap, String treeElementCode, boolean checkbox) {
        List<DTreeNode> subList = new ArrayList<DTreeNode>();
        Iterator it = elementMap.entrySet().iterator();
        while (it.hasNext()) {
            DTreeNode obj = null;
            Map.Entry entry = (Map.Entry) it.next();
            if (checkbox) {
                obj = new DTreeCheckNode(treeElementCode, (Map) entry.getValue());
            } else {
                obj = new DTreeNode(treeElementCode, (Map) entry.getValue());
            }
            subList.add(obj);
        }
        return subList;
    }

    /**
     * 构造tree
     *
     * @param firstRoot
     * @param dNodeList
     * @param ischeck
     * @return
     */
    public static DTree buildDTree(DefaultMutableTreeNode firstRoot, List<DTreeNode> dNodeList, boolean ischeck) {
        //构造树节点
        DTreeNode tmpObj = (DTreeNode) firstRoot.getUserObject();
        // The user object of firstRoot must be a DTreeNode. That node stays the tree root, and its
        // itemid decides which list entries become top-level children.
        DefaultMutableTreeNode chcekRoot = buildTreeNode(firstRoot, tmpObj, dNodeList, ischeck);
        return new DTree(chcekRoot);
    }

    /**
     * The root is tagged Account, so this tree gets no placeholders and nothing in it is replaced
     * on expansion.
     */
    public static DTree buildAccountTree(List<DTreeNode> dNodeList, boolean ischeck) {
        //首先生成根目录.
        DTreeNode root = makeAccountRootNode();
        //构造树节点
        DefaultMutableTreeNode firstRoot = createNewNode(root, ischeck);
        //生成树!!
        DefaultMutableTreeNode chcekRoot = buildTreeNode(firstRoot, root, dNodeList, ischeck);
        return new DTree(chcekRoot);
    }

    /**
     * 构造树节点<br>
     * 此方法会保持原来的根节点 fistRoot
     *
     * @param fistRoot
     * @param root
     * @param list
     * @param ischeck
     * @return
     */
    private static DefaultMutableTreeNode buildTreeNode(DefaultMutableTreeNode fistRoot, DTreeNode root,
                                                        List<DTreeNode> list, boolean ischeck) {
        // Both branches link the list the same way. Only an AccountAndElement root also gets
        // placeholders, and that step must come second because it looks at the leaves that
        // addTreeNode produced.
        if ((((DTreeNode) fistRoot.getUserObject())).getElementcode().equals(TREE_ROOT_ELEMENTCODE_3)) {
            //节点取出时需要 先按会计科目获取其添加要素形成完整树后再返回树！
            addTreeNode(fistRoot, root, list, ischeck);
            reBuildTree(fistRoot, ischeck);
        } else {
            addTreeNode(fistRoot, root, list, ischeck);
        }
        return fistRoot;
    }

    private static void reBuildTree(DefaultMutableTreeNode rootNode, boolean ischeck) {
        Enumeration myEnum = rootNode.breadthFirstEnumeration();
        // The element settings are loaded once and grouped by account id, instead of once per
        // leaf.
        Map<String, List<AccountElementSetDTO>> accountElementSetMapList = loadListToMapByAcctid(findAccountElementSetByGenConfig());
        while (myEnum.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) myEnum.nextElement();
            // The root is skipped so that it never receives a placeholder itself, even when it has
            // no children.
            if (node == rootNode) {
                continue;
            }

            // Only leaves are considered. A leaf gets a placeholder when getElementSetDTOList
            // finds settings for it or for its nearest configured ancestor.
            if (node.isLeaf()) {
                List<AccountElementSetDTO> tempList = getElementSetDTOList(rootNode, node, accountElementSetMapList);
                if (tempList == null || tempList.size() == 0) {
                    continue;
                }
                // 添加空占位子节点，展开时再加载要素节点
                if (ischeck) {
                    // Either kind of placeholder has a null user object. The expansion listener
                    // recognises it by that null and by its being the node's only child.
                    CheckDataTreeNode cdtn = new CheckDataTreeNode();
                    node.add(cdtn);
                    continue;
                }
                node.add(new DefaultMutableTreeNode());
            }

        }

    }

    /**
     * 新建树节点
     *
     * @param rootNode
     * @param node
     * @param list
     * @param treeType
     */
    public static void addElementTreeNode(DefaultMutableTreeNode rootNode, DefaultMutableTreeNode node, List<DTreeNode> list, Map treeType) {
        // Boolean.valueOf gives true only for the text "true" in any letter case, and a missing
        // "ischeck" entry gives false.
        boolean ischeck = Boolean.valueOf((String) treeType.get("ischeck"));
        //1.根据科目获取相应要素
        Map<String, List<AccountElementSetDTO>> accountElementSetMapList = loadListToMapByAcctid(findAccountElementSetByGenConfig());
        // The expanded node's own settings are used if present, otherwise those of the nearest
        // ancestor account that has some.
        List<AccountElementSetDTO> tempList = getElementSetDTOList(rootNode, node, accountElementSetMapList);
        // This itemid is the expanded node's own id, even when its settings were inherited from an
        // ancestor, and it is what the data query below receives.
        int itemid = ((DTreeNode) (node.getUserObject())).getItemid();
        //此时表示叶子节点，而且是最后一层
        if (tempList == null || tempList.size() == 0) {
            return;
        }

        // Elements are grafted in settings order. The first goes under leaves whose element code
        // is ACCOUNT, and each later one goes under the leaves created for the element before it.
        String preElementCode = TREE_ACCOUNT_CODE;
        List<String> elementItemIDList = new ArrayList<String>();
        // The sort is in place and comes before both loops, so the id list sent to the service and
        // the grafting loop follow the same element order.
        Collections.sort(tempList, new ComparatorAccountElementSet());

        for (AccountElementSetDTO aes : tempList) {
            elementItemIDList.add(aes.getElementcode());
        }
        //已有要素
        List<String> elementCodeList = getAccountAElementByHasData(itemid, elementItemIDList, treeType);

        List<DTreeNode> preElement = new ArrayList<DTreeNode>();
        // Each data row is comma-separated. Field 0 is read as an account item id, and field k as
        // a value id of the element whose elementseq is k. Only the ids found at this element's
        // position are requested, so an element with no data rows yields no nodes.
        for (AccountElementSetDTO aes : tempList) {
            //根据要素获取要素值列表<List>
            List<DTreeNode> elementValueList = findElementValueListByElementCode(aes, getElementList(elementCodeList, aes.getElementseq()), ischeck);

            Collections.sort(elementValueList, new ComparatorDTreeNode());

            // Targets are leaves under the expanded node whose element code matches the previous
            // level. On the first pass the expanded node itself is a leaf again, because its
            // placeholder was removed.
            List<DefaultMutableTreeNode> targetNodes = searchLeafNode(node, preElementCode, elementCodeList, aes.getElementseq());
            for (DefaultMutableTreeNode targetNode : targetNodes) {
                //3.创建树节点
                buildMutableTreeNode(targetNode, elementValueList, elementCodeList, aes, list, ischeck, preElement);
                // preElementCode advances only when at least one target leaf was found. If none
                // was, the next element again searches the same earlier level.
                preElementCode = aes.getElementcode();
            }
            // This element's values are handed on so the next level can turn previous-level ids in
            // the rows into codes.
            preElement = elementValueList;
        }
    }

    /**
     * Walks upward recursively. If the node's itemid has no settings, its parent is tried, found
     * by the same element code and an itemid equal to this node's superid. A missing parent ends
     * the walk with null. Example: leaf 305 has no settings and its parent 301 has some, so 301's
     * list is returned.
     */
    private static List<AccountElementSetDTO> getElementSetDTOList(DefaultMutableTreeNode rootNode, DefaultMutableTreeNode node, Map<String, List<AccountElementSetDTO>> accountElementSetMapList) {
        if (node == null) {
            return null;
        }
        DTreeNode nodeData = (DTreeNode) node.getUserObject();
        int itemid = nodeData.getItemid();

        // The keys are String.valueOf of the account id, matching loadListToMapByAcctid.
        List<AccountElementSetDTO> tempList = accountElementSetMapList.get(itemid + "");

        if (tempList != null && tempList.size() > 0) {
            return tempList;
        }
        DefaultMutableTreeNode parentNode = searchNode(rootNode, nodeData.getElementcode(), nodeData.getSuperid());
        return getElementSetDTOList(rootNode, parentNode, accountElementSetMapList);
    }

    /**
     * Scans the whole list for each linked node, so building time is quadratic in list size. The
     * superid links must form a tree, because a cycle would make the recursion never end.
     */
    private static void addTreeNode(DefaultMutableTreeNode currNode, DTreeNode node, List<DTreeNode> list, boolean ischeck) {
        for (DTreeNode tmpNode : list) {
            // Children are matched on itemid alone; element codes are not compared here.
            if (tmpNode.getSuperid() == node.getItemid()) {
                DefaultMutableTreeNode tn = createNewNode(tmpNode, ischeck);
                currNode.add(tn);
                // Nodes flagged isleaf 1 are not searched for children, even if some list entry
                // names them as its superid.
                if (tmpNode.getIsleaf() != 1) {
                    addTreeNode(tn, tmpNode, list, ischeck);
                }
            }
        }
    }

    /**
     * Collects field pseq of each row once, in first-seen order. Example: rows "12,5,7" and
     * "12,5,8" give ["5"] for pseq 1 and ["7","8"] for pseq 2. Every row needs more than pseq
     * fields.
     */
    private static List<String> getElementList(List<String> supeElementList, int pseq) {
        List<String> tmpList = new ArrayList<String>();
        for (String element : supeElementList) {
            String tmp = element.split(",")[pseq];
            if (!tmpList.contains(tmp)) {
                tmpList.add(tmp);
            }
        }
        return tmpList;
    }

    private static Map<String, List<AccountElementSetDTO>> loadListToMapByAcctid(
            List<AccountElementSetDTO> aesDTOList) {
        // Groups settings by account id and keeps their input order within each group.
        Map<String, List<AccountElementSetDTO>> retMap = new HashMap<String, List<AccountElementSetDTO>>();

        for (AccountElementSetDTO aesDTO : aesDTOList) {
            String itemid = String.valueOf(aesDTO.getAcctid());
            if (retMap.containsKey(itemid)) {
                List<AccountElementSetDTO> tmp = retMap.get(itemid);
                tmp.add(aesDTO);
            } else {
                List<AccountElementSetDTO> tmp = new ArrayList<AccountElementSetDTO>();
                tmp.add(aesDTO);
                retMap.put(itemid, tmp);
            }
        }
        return retMap;
    }

    /**
     * Attaches the nodes of one element. A node from the same element as the parent goes under it
     * only if its superid is the parent's itemid. Under a parent of another element, only nodes at
     * the given level attach, and they become the tops of this element's subtree.
     */
    private static DefaultMutableTreeNode buildMutableTreeNode(DefaultMutableTreeNode parentNode, List<DTreeNode> dtNodeList, int levelno,
                                                               boolean ischeck) {
        for (DTreeNode tmpNode : dtNodeList) {
            if (parentNode != null) {
                DTreeNode userObject = (DTreeNode) parentNode.getUserObject();
                if (userObject.getElementcode().equals(tmpNode.getElementcode())) {
                    DefaultMutableTreeNode tn = createNewNode(tmpNode, ischeck);
                    if (userObject.getItemid() == tmpNode.getSuperid()) {
                        parentNode.add(tn);
                        if (tmpNode.getIsleaf() != 1) {
                            // In this recursion the parent always shares the element code of every
                            // node in the list, so the level argument 1 is never consulted.
                            buildMutableTreeNode(tn, dtNodeList, 1, ischeck);
                        }
                    }
                } else {
                    DefaultMutableTreeNode tn = createNewNode(tmpNode, ischeck);
                    if (tmpNode.getLevelno() == levelno) {
                        parentNode.add(tn);
                        if (tmpNode.getIsleaf() != 1) {
                            buildMutableTreeNode(tn, dtNodeList, 1, ischeck);
                        }
                    }
                }
            }
        }
        return parentNode;
    }

    private static DefaultMutableTreeNode buildMutableTreeNode(DefaultMutableTreeNode parentNode, List<DTreeNode> dtNodeList,
                                                               List<String> elementCodeList, AccountElementSetDTO aes,
                                                               List<DTreeNode> subAccount, boolean ischeck, List<DTreeNode> preElement) {
        // elementseq counts from 1. So elementSeq - 2 indexes the previous level's field, which is
        // the account field for the first element, and elementSeq - 1 indexes this element's
        // field.
        int elementSeq = aes.getElementseq() + 1;

        if (parentNode == null) {
            return parentNode;
        }
        DTreeNode userObject = (DTreeNode) parentNode.getUserObject();

        List<String> elementKeysList = new ArrayList<String>();
        for (String elementCode : elementCodeList) {
            String[] elementCodes = elementCode.split(",");
            // Rows too short to hold this element's field are ignored.
            if (elementCodes.length < elementSeq) {
                continue;
            }
            boolean add = false;
            // For the first element, the row's account id is turned into an account code. The row
            // counts when that code starts with the target's code, so sub-account rows match too.
            // Example: target "1001" keeps a row whose account code is "100102".
            if (elementSeq == 2) {
                String temp = getCodeById(elementCodes[elementSeq - 2], subAccount);
                temp = temp + "";
                add = temp.startsWith(userObject.getCode());
            } else {
                // For later elements, a row counts if its previous-level id equals the target's
                // itemid. Failing that, it counts if the previous-level value's code contains the
                // target's code.
                add = Integer.parseInt(elementCodes[elementSeq - 2]) == userObject.getItemid();
                if (!add) {
                    String pid = userObject.getCode();
                    String temp = getCodeById(elementCodes[elementSeq - 2], preElement);
                    temp = temp + "";

                    add = temp.contains(pid);
                }
            }

            if (add) {
                String elementItemId = elementCodes[elementSeq - 1];
                String elementKey = getCodeById(elementItemId, dtNodeList);
                // Ids with no matching value node map to "" and are skipped.
                if (elementKey == null || elementKey.equals("")) {
                    continue;
                }
                if (!elementKeysList.contains(elementKey)) {
                    elementKeysList.add(elementKey);
                }
            }
        }

        List<DTreeNode> disPlayTreeNodeList = new ArrayList<DTreeNode>();
        //查找所有可以显示的节点，addLeaf.
        int minLevelno = 100;
        // minLevelno starts at 100 only as a seed for the minimum. If nothing qualifies, the list
        // stays empty and nothing is attached.
        for (DTreeNode treeNode : dtNodeList) {

            String unionCode = treeNode.getCode();
            for (String elementCode : elementKeysList) {
                // A value is shown if its code is a prefix of some kept key, which brings in the
                // ancestors of each data-bearing value, but only within the start..end level
                // range. Example: key "010203", with codes "01", "0102" and "010203" at levels 1
                // to 3 and a range of 2 to 3, keeps "0102" and "010203", and minLevelno becomes 2.
                if (elementCode.startsWith(unionCode)) {
                    if (!disPlayTreeNodeList.contains(treeNode) && treeNode.getLevelno() >= aes.getStartlevel() && treeNode.getLevelno() <= aes.getEndlevel()) {
                        disPlayTreeNodeList.add(treeNode);
                        if (treeNode.getLevelno() < minLevelno) {
                            minLevelno = treeNode.getLevelno();
                        }
                        break;
                    }
                }
            }
        }

        // Nodes at minLevelno attach directly to the target, and the rest hang beneath them
        // through superid.
        return buildMutableTreeNode(parentNode, disPlayTreeNodeList, minLevelno, ischeck);
    }

    /**
     * A linear scan that returns the first matching node's code, or "" when none matches. A
     * non-numeric id throws NumberFormatException.
     */
    private static String getCodeById(String elementItemId, List<DTreeNode> dtNodeList) {
        String realCode = "";
        for (DTreeNode dtNode : dtNodeList) {
            if (dtNode.getItemid() == Integer.parseInt(elementItemId)) {
                realCode = dtNode.getCode();
                break;
            }
        }
        return realCode;
    }

    /**
     * Picks the Swing node class by ischeck. The DTreeNode becomes the user object that the search
     * methods read back.
     */
    public static DefaultMutableTreeNode createNewNode(DTreeNode dtNode, boolean ischeck) {
        if (ischeck) {
            return new CheckDataTreeNode(dtNode);
        }
        return new DefaultMutableTreeNode(dtNode);

    }

    /**
     * 获取要素值集合的过滤条件
     *
     * @return
     */
    public static String getGenConfigFilter() {
        // Builds a filter fragment that matches config keys beginning with mrreport_ and the
        // current report id. For example, reportid 15 gives " keys like 'mrreport_15%'".
        StringBuffer tmpbuf = new StringBuffer();
        tmpbuf.append(" keys like 'mrreport_");
        tmpbuf.append(Application.reportid);
        tmpbuf.append("%'");
        return tmpbuf.toString();
    }

    public static List<AccountElementSetDTO> convertConfig2AesDTO(List configList) {
        List<AccountElementSetDTO> aesDTOList = new ArrayList<AccountElementSetDTO>();
        for (int i = 0; i < configList.size(); i++) {
            Map config = (Map) configList.get(i);
            // Keys are split on underscores, and field 2 is read as the account id, so
            // "mrreport_15_301" gives 301.
            String[] keys = ((String) config.get("keys")).split("_");
            // vals holds semicolon-separated "elementcode,startlevel,endlevel" entries, and each
            // entry's position counted from 1 becomes its elementseq. Example: "DEPT,1,3;PROJ,2,2"
            // gives DEPT with seq 1 and levels 1 to 3, and PROJ with seq 2 and levels 2 to 2. No
            // source element is set here.
            String[] elementSetLevels = ((String) config.get("vals")).split(";");

            for (int j = 0; j < elementSetLevels.length; j++) {
                String[] elementSetLevel = elementSetLevels[j].split(",");

                AccountElementSetDTO aesDTO = new AccountElementSetDTO();
                aesDTO.setAcctid(Integer.valueOf(keys[2]));
                aesDTO.setElementcode(elementSetLevel[0]);
                aesDTO.setStartlevel(Integer.valueOf(elementSetLevel[1]));
                aesDTO.setEndlevel(Integer.valueOf(elementSetLevel[2]));
                aesDTO.setElementseq(j + 1);
                aesDTOList.add(aesDTO);
            }

        }
        return aesDTOList;
    }

    private static List<AccountElementSetDTO> findAccountElementSetByGenConfig() {

        IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        List<AccountElementSetDTO> accountElementSetDTOMap = new ArrayList<AccountElementSetDTO>();

        try {
            Map param = new HashMap();
            param.put("type", MR_REPORT);
            param.put("filter", MrReportTreeUtil.getGenConfigFilter());
            accountElementSetDTOMap = bpo.findAccountElementSetByGenConfig(param);
        } catch (Exception e) {
            // On any exception the message is shown and the empty list created above is returned,
            // so trees are built without element settings.
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }

        return accountElementSetDTOMap;
    }

    private static List<DTreeNode> findElementValueListByElementCode(AccountElementSetDTO aes, List<String> list, boolean ischeck) {
        IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        // list limits the query to the value ids found in data rows.
        Map accountElementMap = new HashMap();
        try {
            //根据sourceelement获得要素值列表
            accountElementMap = bpo.findElementCodeIncludeSuper(aes.getSourceelement(), list);
        } catch (Exception e) {
            // On failure the empty map becomes an empty node list.
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);

            e.printStackTrace();
        }
        // Nodes are tagged with the setting's element code, not its source element, and
        // searchLeafNode later matches leaves on that code.
        return elementMaptoTreeList(accountElementMap, aes.getElementcode(), ischeck);
    }

    /**
     * Keeps the values whose levelno lies within the setting's start..end range, both ends
     * included.
     */
    private static List<DTreeNode> findElementValueListByElementCode(List<DTreeNode> values, AccountElementSetDTO aes) {
        List<DTreeNode> accountElementList = new ArrayList<DTreeNode>();

        for (DTreeNode tmpNode : values) {

            if (tmpNode.getLevelno() >= aes.getStartlevel()
                    && tmpNode.getLevelno() <= aes.getEndlevel()) {
                accountElementList.add(tmpNode);
            }
        }

        return accountElementList;
    }

    /**
     * The search is breadth-first, so the shallowest match wins. Nodes with a null user object,
     * such as placeholders, are skipped, and null is returned when nothing matches.
     */
    public static DefaultMutableTreeNode searchNode(DefaultMutableTreeNode rootNode, String targetTypeCode, int targetItemId) {
        DefaultMutableTreeNode targetNode = null;
        Enumeration myEnum = rootNode.breadthFirstEnumeration();
        while (myEnum.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) myEnum.nextElement();

            DTreeNode nodeData = (DTreeNode) node.getUserObject();
            if (nodeData != null && nodeData.getElementcode().equals(targetTypeCode) && nodeData.getItemid() == targetItemId) {
                targetNode = node;
                break;
            }
        }
        return targetNode;
    }

    private static List<DefaultMutableTreeNode> searchLeafNode(DefaultMutableTreeNode rootNode, String targetCode,
                                                               List<String> elementCodeList, int elementseq) {
        List<DefaultMutableTreeNode> targetNodes = new ArrayList<DefaultMutableTreeNode>();
        // With no data rows there is nothing to graft, so no targets are returned.
        if (elementCodeList == null || elementCodeList.size() == 0) {
            return targetNodes;
        }
        Enumeration myEnum = rootNode.breadthFirstEnumeration();
        while (myEnum.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) myEnum.nextElement();

            DTreeNode nodeData = (DTreeNode) node.getUserObject();

            // Only current leaves qualify, so a node that already received children from an
            // earlier element is not grafted again.
            if (node.isLeaf()) {
                if (nodeData.getElementcode().equals(targetCode)) {
                    targetNodes.add(node);
                }
            }
        }
        return targetNodes;
    }

    /**
     * Matches on element code and code rather than on identity, because rebuildTree replaces every
     * node object. The first breadth-first match is selected and true is returned.
     */
    public static boolean searchNodeAndSelect(JTree treeAccount, DefaultMutableTreeNode targetNode) {
        boolean result = false;
        if (targetNode == null) {
            return result;
        }
        DTreeNode userData = (DTreeNode) targetNode.getUserObject();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeAccount.getModel().getRoot();
        Enumeration myEnum = rootNode.breadthFirstEnumeration();
        while (myEnum.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) myEnum.nextElement();

            DTreeNode nodeData = (DTreeNode) node.getUserObject();
            if (nodeData == null) {
                continue;
            }
            String itemtmp = nodeData.getElementcode() + "";
            String temp = userData.getElementcode();
            userData.getElementValueDTO();
            if (temp.equals(itemtmp) && userData.getCode().equals(nodeData.getCode())) {
                TreePath treePath = new TreePath(((DefaultTreeModel) treeAccount.getModel()).getPathToRoot(node));
                treeAccount.setSelectionPath(treePath);
                result = true;
                break;
            }
        }
        return result;
    }

    public static void jTreeAddTreeExpansionListener(final JTree jtree, final List<DTreeNode> accountNoteList, final Map treeType, final DefaultMutableTreeNode rootNode) {


        // The listener is kept as a client property, so each call replaces the previous one
        // instead of stacking listeners that would each graft element nodes.
        Object oldListener = jtree.getClientProperty(EXPANSION_LISTENER_KEY);
        if (oldListener instanceof TreeExpansionListener) {
            jtree.removeTreeExpansionListener((TreeExpansionListener) oldListener);
        }
        TreeExpansionListener listener = new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) event
                        .getPath().getLastPathComponent();

                // 只有一个空占位子节点时才加载要素节点
                if (node.getChildCount() == 1) {
                    // Loading happens only in the state reBuildTree leaves: exactly one child with
                    // a null user object. When a node has children, getNextNode in preorder
                    // returns its first child.
                    DefaultMutableTreeNode firstNode = node.getNextNode();
                    if (firstNode != null && firstNode.getUserObject() == null) {
                        node.remove(firstNode);
                        // The placeholder must be removed first so that the node is a leaf again
                        // and searchLeafNode picks it as a target.
                        addElementTreeNode(rootNode, node, accountNoteList, treeType);
                        DefaultTreeModel treeModel = (DefaultTreeModel) jtree.getModel();
                        // reload tells the model the subtree changed, so the tree shows the
                        // grafted nodes.
                        treeModel.reload(node);
                    }
                }
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
            }
        };
        jtree.addTreeExpansionListener(listener);
        jtree.putClientProperty(EXPANSION_LISTENER_KEY, listener);

    }

    /**
     * Rebuilds the existing root in place. The old children are dropped, the expansion listener is
     * reinstalled for this root, and the previous selection is restored by value.
     */
    public static void rebuildTree(JTree jtree, int deep, List<DTreeNode> showList, List<DTreeNode> ElementNoteList, Map treeType) {
        boolean ischeck = Boolean.valueOf((String) treeType.get("ischeck"));
        // The selection is read before the children are removed. Afterwards that node is detached,
        // and only its data is used to reselect.
        DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) jtree.getLastSelectedPathComponent();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) jtree.getModel().getRoot();
        DTreeNode targetNode = ((DTreeNode) rootNode.getUserObject());
        rootNode.removeAllChildren();
        // showList becomes the account list used to resolve account ids when the first element
        // level is matched.
        jTreeAddTreeExpansionListener(jtree, showList, treeType, rootNode);
        // deep 0 keeps every level. Otherwise only nodes with levelno up to deep are linked, so
        // deep 2 drops every node deeper than level 2.
        if (deep == 0) {
            buildTreeNode(rootNode, targetNode, ElementNoteList, ischeck);
        } else {
            List<DTreeNode> dtList = new ArrayList<DTreeNode>();
            for (DTreeNode dTreeNode : ElementNoteList) {
                if (dTreeNode.getLevelno() <= deep) {
                    dtList.add(dTreeNode);
                }
            }
            buildTreeNode(rootNode, targetNode, dtList, ischeck);
        }
        // removeAllChildren and add fire no model events, so the whole tree UI is refreshed here.
        jtree.updateUI();
        searchNodeAndSelect(jtree, oldNode);

    }

    /**
     * treeMap must hold "datatype". The value "1" queries the accounting year from its first to
     * its last day with status "0", and any other value uses the pay-bill query with only the
     * system type.
     */
    private static List<String> getAccountAElementByHasData(int itemid, List<String> elementItemIDList, Map treeMap) {
        IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        List<String> elementCodeList = new ArrayList<String>();
        try {
            Map params = new HashMap();
            params.put("ACCTSYSTYPE", Application.acctsystype);
            if (((String) treeMap.get("datatype")).equals("1")) {
                params.put("STARTDATE", Application.acctyear + "0101");
                params.put("ENDDATE", Application.acctyear + "1231");
                params.put("STATUS", "0");
                elementCodeList = bpo.findAccountAElementByHasData(itemid, elementItemIDList, params);
            } else {
                elementCodeList = bpo.findAccountAElementByHasPayBillData(itemid, elementItemIDList, params);
            }
        } catch (AppException e) {
            // Only AppException is caught here. On failure the empty list is returned, so no
            // element nodes are grafted.
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }
        return elementCodeList;
    }

    /**
     * retDtNodeList is both output and cleared input. It ends up with the first node per code from
     * leafNodeList, filtered unless showall is "true", and sorted by ComparatorDTreeNode.
     */
    public static void filterTreeNode(List<DTreeNode> leafNodeList, List<DTreeNode> retDtNodeList, Map treeMap) {
        IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        List<Map> accountListTemp = new ArrayList<Map>();
        List<String> codelist = new ArrayList<String>();
        try {
            //clear old nodes
            retDtNodeList.clear();
            Map Params = new HashMap();
            // A missing "showall" entry throws inside the try block, which is then caught and
            // reported.
            String showall = (String) treeMap.get("showall");
            //全部显示
            Iterator it = leafNodeList.iterator();
            if (showall.equals("true")) {
                Map<String, String> tempMap = new HashMap<String, String>();
                while (it.hasNext()) {
                    DTreeNode treeNode = (DTreeNode) it.next();
                    String code = treeNode.getCode();
                    if (tempMap.get(code) == null) {
                        tempMap.put(code, code);
                        retDtNodeList.add(treeNode);
                    }
                }
            } else {
                Params.put("ACCTSYSTYPE", Application.acctsystype);
                if (((String) treeMap.get("datatype")).equals("1")) {
                    Params.put("STARTDATE", Application.acctyear + "0101");
                    Params.put("ENDDATE", Application.acctyear + "1231");
                    Params.put("STATUS", "0");
                    accountListTemp = bpo.findAccountListHasData(Params);
                } else {
                    accountListTemp = bpo.findAccountListHasPayBillData(Params);
                }
                // The service rows are reduced to the codes of those list nodes whose itemid
                // appears among them.
                codelist = getCodes(accountListTemp, leafNodeList);
                Map<String, String> tempMap = new HashMap<String, String>();
                while (it.hasNext()) {
                    DTreeNode treeNode = (DTreeNode) it.next();
                    for (String code : codelist) {
                        // A node is kept when its code is a prefix of some data-bearing account
                        // code, so the parents of such accounts stay. Example: data code
                        // "10010203" keeps "1001", "100102" and "10010203".
                        if (code.startsWith(treeNode.getCode()) && tempMap.get(treeNode.getCode()) == null) {
                            tempMap.put(treeNode.getCode(), treeNode.getCode());

                            retDtNodeList.add(treeNode);
                            break;
                        }
                    }
                }
            }
            Collections.sort(retDtNodeList, new ComparatorDTreeNode());
        } catch (Exception e) {
            // If an exception occurs, retDtNodeList keeps whatever was added before it, unsorted.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Checks every node against every row, so the cost is the product of the two sizes. The set
     * removes duplicate codes, and the returned order is unspecified.
     */
    private static List<String> getCodes(List<Map> sourceList, List<DTreeNode> accountCodes) {
        Set<String> ret = new HashSet<String>();
        for (DTreeNode treeNode : accountCodes) {
            for (Map map : sourceList) {
                // itemid is parsed from the row value's text form, so numeric and string values
                // both work, but a missing or non-numeric value throws.
                int itemid = Integer.valueOf("" + map.get("itemid"));
                if (itemid == treeNode.getItemid()) {
                    ret.add(treeNode.getCode());
                }
            }
        }
        return new ArrayList<String>(ret);
    }
}
