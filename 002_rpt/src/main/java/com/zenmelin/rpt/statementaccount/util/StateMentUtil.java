/*
 * Holds statement data loaded through the account-book service bean: a sorted list of DTreeNode
 * records for one element code, plus the type, name and element code of the statement tied to a
 * report id. initList must run before getFilterElementList is called with a non-null node, because
 * that path scans stateMentTypeList. Until initStateMentType runs, its three getters return null.
 * A failed load in initList, getAccountNodeList or initStateMentType shows a dialog and ends the
 * process. findStateMentSet only prints the error and returns an empty list.
 */
package com.zenmelin.rpt.statementaccount.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.ElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.tree.ComparatorDTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 对账单工具
 */
public final class StateMentUtil {

    /**
     * 禁止产生实例
     */
    private StateMentUtil() {
    }

    /**
     * 对账单类型列表
     */
    private static List<DTreeNode> stateMentTypeList;

    /**
     * 对账单标识
     */
    private static String stateMentType;

    /**
     * 对账单名称
     */
    private static String stateMentTypeName;

    /**
     * 对账单元素专用要素编码
     */
    private static String stateMentElementCode;

    /**
     * 初始化List
     */
    public static void initList(String elementCode) {
        // The service is looked up by path from the application container on every call.
        IAccountBookManageBPO bean = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        try {
            Map list = bean.findElementValueListByElementCode(elementCode, null);
            stateMentTypeList = elementMaptoTreeList(list, elementCode);

            // The map's iteration order is not meaningful, so the list is sorted with
            // ComparatorDTreeNode.
            Collections.sort(stateMentTypeList, new ComparatorDTreeNode());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示",
                    JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
            // On any failure, the message is shown and the JVM ends with status 0.
            System.exit(0);
        }
    }

    /**
     * 将Map转化为List
     *
     * @param list     list
     * @param treeType 树类型
     * @return List<DTreeNode>;
     */
    public static List<DTreeNode> elementMaptoTreeList(Map list, String treeType) {
        //获取数据
        List<DTreeNode> treeList = new ArrayList<>();

        // Only the entry values are used, and each must be a Map holding one record's fields. The
        // keys are ignored.
        for (Object e : list.entrySet()) {
            Map m = (Map) ((Map.Entry<?, ?>) e).getValue();
            DTreeNode tree = new DTreeNode(treeType, m);
            treeList.add(tree);
        }

        return treeList;
    }

    /**
     * 初始化会计科目
     */
    public static List<DTreeNode> getAccountNodeList() {
        List<DTreeNode> allNodeList = new ArrayList<>();
        IAccountBookManageBPO bean = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        try {
            // A condition on acctsystypeid, built from Application.acctsystype, is passed along
            // with the ACCOUNT code.
            Map list = bean.findElementValueListByElementCode("ACCOUNT", "acctsystypeid=" + Application.acctsystype);
            allNodeList = elementMaptoTreeList(list, "ACCOUNT");

            Collections.sort(allNodeList, new ComparatorDTreeNode());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示",
                    JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
            System.exit(0);
        }

        return allNodeList;
    }

    /**
     * 过滤要素维度集合(必须用所属节点[树节点+商品树节点]过滤要素)
     *
     * @param elentList   原始要素维度
     * @param node        选中的节点
     * @param filterIndex 过滤索引:选中的要素在原始要素维度的索引
     * @return List<String>;
     */
    public static List<String> getFilterElementList(List<String> elentList, DefaultMutableTreeNode node, int filterIndex) {
        String[] each = null;
        List<String> filterList = new ArrayList<>();

        // 根节点的情况
        if (null == node) {
            // For the root case, the unique codes from every entry are kept in first-seen order.
            // For example, entries "3,A", "4,A" and "5,B" with filterIndex 1 give [A, B].
            for (String eLent : elentList) {
                each = eLent.split(",");
                String code = each[filterIndex];
                // 去重
                if (filterList.contains(code)) {
                    continue;
                }
                // 添加新节点
                filterList.add(code);
            }

            return filterList;
        }

        DTreeNode treeNode = (DTreeNode) node.getUserObject();
        // 被选中节点的编码
        String selectCode = treeNode.getCode();
        // The selected node's itemid is compared against field 0 of each entry, which holds the id
        // of the owning node.
        int superid = treeNode.getItemid();
        for (String eLent : elentList) {
            each = eLent.split(",");
            String code = each[filterIndex];
            // 所属节点ID
            int node0 = Integer.parseInt(each[0]);
            // 去重
            if (filterList.contains(code)) {
                continue;
            }
            // 树节点：相等
            if (superid == node0) {
                filterList.add(code);
                continue;
            }

            // 父节点
            String superCode = "";
            // 查找所属节点编码
            for (DTreeNode dn : stateMentTypeList) {
                int itemid = dn.getItemid();
                if (itemid != node0) {
                    continue;
                }
                superCode = dn.getCode();
                break;
            }

            // 父节点是否为被选中的节点
            if (superCode.startsWith(selectCode)) {
                // 添加新节点
                filterList.add(code);
            }
        }

        return filterList;
    }

    /**
     * 获取对账单专用元素类型
     *
     * @return List
     */
    public static List<ElementSetDTO> findStateMentSet() {
        // The service's result is returned as is. On an exception the list stays empty and only a
        // stack trace is printed.
        List<ElementSetDTO> lll = new ArrayList<>();
        try {
            IAccountBookManageBPO bean = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");

            List<ElementSetDTO> list = bean.findStatementElementSet(Util.getFilterMap());

            lll = list;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lll;
    }

    /**
     * 获取对应的对账单专用元素类型
     *
     * @return List
     */
    public static List<ElementSetDTO> findStateMentSetByTypeId() {

        List<ElementSetDTO> list = findStateMentSet();
        List<ElementSetDTO> stateMentList = new ArrayList<>();

        for (ElementSetDTO dto : list) {
            // The reportid is compared as text with Application.reportid.
            if ((dto.getReportid() + "").equals(Application.reportid)) {
                stateMentList.add(dto);
            }
        }

        Collections.sort(stateMentList, new Comparator<ElementSetDTO>() {
            @Override
            public int compare(ElementSetDTO o1, ElementSetDTO o2) {
                // The list is sorted by elementseq ascending, with ties broken by elementcode. For
                // example, (2,B), (1,Z), (2,A) sorts to Z, A, B.
                int ret = o1.getElementseq() - o2.getElementseq();
                if (ret == 0) {
                    return o1.getElementcode().compareTo(o2.getElementcode());
                }
                return ret;
            }
        });

        return stateMentList;
    }

    /**
     * 初始化对账单类型
     *
     * @param reportid reportid
     */
    public static void initStateMentType(int reportid) {
        IAccountBookManageBPO bean = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        try {
            // The report id is embedded in a condition string passed to the service.
            List list = bean.findStateMent(" reportid = " + reportid);

            if (null != list && list.size() > 0) {
                // Only the first returned row is used, even if several rows match.
                Map m = (Map) list.get(0);

                stateMentType = (String) m.get("statementtype");
                stateMentTypeName = (String) m.get("name");
                stateMentElementCode = (String) m.get("elementcode");
            } else {
                // With no row for this reportid, a message is shown and the process exits.
                JOptionPane.showMessageDialog(null, "未在数据库中t_ltrptstatementtype添加 对账单类型数据 ： reportid =" + reportid, "信息提示",
                        JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示",
                    JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
            System.exit(0);
        }

    }

    /**
     * 获取对账单类型
     *
     * @return List<DTreeNode>;
     */
    public static List<DTreeNode> getStateMentTypeList() {
        // This is null until initList runs, and it returns the shared list rather than a copy.
        return stateMentTypeList;
    }


    public static String getStateMentType() {
        return stateMentType;
    }

    public static String getStateMentTypeName() {
        return stateMentTypeName;
    }

    public static String getStateMentElementCode() {
        return stateMentElementCode;
    }
}
