/*
 * Toolbar for the statement-of-account window, built on BaseTool with batch printing turned on. It
 * adds a condition-setting button that rebuilds the extra conditions after an OK dialog. Its
 * search action checks the conditions before loading the statement book. getSearchValue merges
 * filter, tree, panel and unit/decimal values into one query map, and setData restores the unit
 * and decimal combos from such a map. All book and panel access goes through the StateMentFrame
 * singleton.
 */
package com.zenmelin.rpt.statementaccount.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.AcctBalTableQueryConProSet;
import com.zenmelin.rpt.app.view.report.BaseTool;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.statementaccount.util.ConditionBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
 *
 * <b>应用场景：</b>对账单工具条
 *
 */
public final class StateMentToolPanel extends BaseTool {

    private static final long serialVersionUID = 1L;

    private JButton searchSetButton;

    public StateMentToolPanel() {
        // 显示批量打印，不显示生成目录
        super(true, false);
    }

    @Override
    protected void fillStanderToolBar2(JToolBar toolBar) {
        // The separator keeps the condition button apart from the standard buttons.
        toolBar.addSeparator();
        toolBar.add(getSearchSetButton());
    }

    /**
     * 条件设置按钮，确定后重建非标条件
     */
    private JButton getSearchSetButton() {
        // Created on first use and reused, so the listener is attached only once.
        if (searchSetButton == null) {
            ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/searchSet.gif"));
            searchSetButton = new JButton("条件设置", icon);
            searchSetButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Report, account-system and agency values come from Application; the latter
                    // two must be numeric strings or parseInt throws NumberFormatException.
                    AcctBalTableQueryConProSet pro = new AcctBalTableQueryConProSet(Application.reportid,
                            Integer.parseInt(Application.acctsystype), Integer.parseInt(Application.hsagency));
                    // Only an OK exit rebuilds the other conditions; cancelling leaves the panel
                    // unchanged.
                    if (pro.showDialog(null, "查询条件设置") == AcctBalTableQueryConProSet.OK) {
                        StateMentFrame.getInstance().getConditionPanel().rebuildOtherCondition();
                    }
                }
            });
        }
        return searchSetButton;
    }

    /**
     * 未选择统计项时提示，否则加载对账单
     */
    @Override
    protected ActionListener searchListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Called with nulls so the builder reads the main tree before check; the returned
                // map is discarded here.
                ConditionBuilder.getInstance().getCondition(null, null);
                if (ConditionBuilder.getInstance().check()) {
                    // The book is loaded only when check passes.
                    TableUtil.loadBook(StateMentFrame.getInstance().getStateMentBook());
                }
            }
        };
    }

    /**
     * 查询条件：过滤条件、树上选中的统计项（tree 为 null 时取主界面的树）、条件面板的值、金额单位及小数位
     */
    public Map getSearchValue(JTree tree, CheckBoxTreeNode node) {
        // Later putAll calls overwrite earlier keys: filter values, then tree conditions, then
        // panel values, then the unit and decimal keys.
        Map m = new HashMap();
        m.putAll(Util.getFilterMap());
        m.putAll(ConditionBuilder.getInstance().getCondition(tree, node));
        m.putAll(StateMentFrame.getInstance().getConditionPanel().getSearchValue());
        m.put(AMTUNIT_KEY, getValue(getAmtComboBox()));
        // The display text is "单位：" followed by the selected unit's key.
        m.put(AMTUNITNAME_KEY, "单位：" + getKey(getAmtComboBox()));
        m.put(NUM_KEY, getValue(getNumComboBox()));
        return m;
    }

    /**
     * 恢复上次保存的金额单位及小数位，小数位默认 2
     */
    public void setData(Map m) {
        setValue(getAmtComboBox(), m.get(AMTUNIT_KEY));
        Object num = m.get(NUM_KEY);
        // When no decimal count was saved, 2 is used.
        setValue(getNumComboBox(), num == null ? 2 : num);
    }

    @Override
    protected IBook getBook() {
        // The book loaded and printed by BaseTool is the frame's statement book.
        return StateMentFrame.getInstance().getStateMentBook();
    }
}
