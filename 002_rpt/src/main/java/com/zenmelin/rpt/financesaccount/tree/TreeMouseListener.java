/*
 * Handles double clicks on the account book tree by loading the frame's current account book into
 * a table.
 */
package com.zenmelin.rpt.financesaccount.tree;

import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 账簿树，响应双击操作.<br>
 */
public class TreeMouseListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            JTree tree = (JTree) e.getSource();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path == null)
                return;
            // A path of length one is the root alone, so a double click on the root, like one
            // outside any node, loads nothing; the book that is loaded comes from AccountFrame,
            // not from the clicked path.
            if (path.getPathCount() == 1) {
                return;
            }
            TableUtil.loadBook(AccountFrame.getInstance().getAccountBook());
        }
    }
}
