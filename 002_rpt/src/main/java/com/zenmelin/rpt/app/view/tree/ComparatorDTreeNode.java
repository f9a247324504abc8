/*
 * Orders DTreeNode values by their code strings in lexicographic order. When the codes match, it
 * falls back to the difference of their itemid values.
 */
package com.zenmelin.rpt.app.view.tree;

import java.util.Comparator;

/**
 * <p>DTreeNode 通用比较器</p>
 *
 */
public class ComparatorDTreeNode implements Comparator<DTreeNode> {

    @Override
    public int compare(DTreeNode o1, DTreeNode o2) {
        int code = o1.getCode().compareTo(o2.getCode());
        if (code == 0) {
            return o1.getItemid() - o2.getItemid();
        }
        return code;
    }
}
