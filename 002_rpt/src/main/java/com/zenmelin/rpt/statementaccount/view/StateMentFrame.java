/*
 * Builds the single main window of the statement book: the toolbar and condition panel on top,
 * with the tree and the book split side by side below. getInstance creates the window on first
 * use. The constructor loads the statement types before layout, because init() puts the type name
 * in the title. After layout, the window fetches the saved report conditions and hands the same
 * map to the toolbar, the condition panel and the book. When the window opens, the condition
 * panel's tree load starts; on a confirmed close, the current conditions and column layout are
 * saved before the process exits.
 */
package com.zenmelin.rpt.statementaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.statementaccount.util.StateMentUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 *
 * <b>应用场景：</b>主页面
 *
 */
public final class StateMentFrame extends JFrame {

    private static final long serialVersionUID = -1552857751194452920L;
    private StateMentToolPanel stateMentToolBar;
    private ConditionPanel conditionPanel;
    private StateMentTree stateMentTree;
    private StateMentBook stateMentBook;

    private static StateMentFrame instance;

    /**
     * Not synchronized; the first call builds the window and also shows it, because initPanel ends
     * with setVisible(true).
     */
    public static StateMentFrame getInstance() {
        if (instance == null) {
            instance = new StateMentFrame();
        }
        return instance;
    }

    private StateMentFrame() {
        StateMentUtil.initStateMentType(Application.reportid);
        initPanel();
    }

    private void initPanel() {
        try {
            // The look and feel is set before any component is created so they all pick it up; a
            // failure is only printed and the default look stays.
            UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.getContentPane().setLayout(new BorderLayout());

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        stateMentTree = new StateMentTree();
        stateMentBook = new StateMentBook();
        JSplitPane treeTableJsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, stateMentTree, stateMentBook);
        treeTableJsp.setDividerLocation(0.2);
        // The tree gets 20% of any extra width when the window is resized, and the book gets the
        // rest.
        treeTableJsp.setResizeWeight(0.2);
        treeTableJsp.setOneTouchExpandable(true);
        treeTableJsp.setDividerSize(10);
        // About 130 pixels of the screen height are left for the toolbar and condition panel
        // above.
        treeTableJsp.setPreferredSize(new Dimension(dim.width, dim.height - 130));
        stateMentToolBar = new StateMentToolPanel();

        conditionPanel = new ConditionPanel();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(stateMentToolBar, BorderLayout.NORTH);
        panel.add(conditionPanel, BorderLayout.CENTER);
        this.getContentPane().add(panel, BorderLayout.NORTH);
        this.getContentPane().add(treeTableJsp, BorderLayout.CENTER);
        init();
        IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
        try {
        	// One map instance is shared by all three receivers. If the lookup fails, the error is
        	// printed and each keeps its own defaults.
        	Map conditionMap = bpo.findReportCondition(Util.getFilterMap());
        	stateMentToolBar.setData(conditionMap);
            conditionPanel.setData(conditionMap);
            stateMentBook.setData(conditionMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Only YES closes. Any other answer keeps the window open, because the default
                // close does nothing.
                int confirm = JOptionPane.showConfirmDialog(StateMentFrame.instance, "是否关闭窗口", "确认是否关闭窗口？",JOptionPane.YES_NO_OPTION);
                switch (confirm) {
                case JOptionPane.YES_OPTION:
                    IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
                    try {
                    	// The search values are collected with no tree or node, and the book's
                    	// current columns are added under "COLUMNS". A save failure is printed,
                    	// and the process still exits.
                    	Map conditionMap = StateMentFrame.getInstance().getStateMentToolBar().getSearchValue(null, null);
                    	conditionMap.put("COLUMNS", StateMentFrame.getInstance().stateMentBook.getTableColumns());
                        bpo.saveReportCondition(conditionMap);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    System.exit(0);
                }
            }

            @Override
            public void windowOpened(WindowEvent e) {
                // The tree load waits until the window is open, so the progress dialog appears
                // over a visible frame.
                StateMentFrame.instance.getConditionPanel().doSomeThing();
            }

        });
        this.setVisible(true);
    }

    /**
     * @return the stateMentToolBar
     */
    public StateMentToolPanel getStateMentToolBar() {
        return stateMentToolBar;
    }

    /**
     * @return the stateMentTree
     */
    public StateMentTree getStateMentTree() {
        return stateMentTree;
    }

    /**
     * @return the stateMentBook
     */
    public StateMentBook getStateMentBook() {
        return stateMentBook;
    }

    /**
     * @return the conditionPanel
     */
    public ConditionPanel getConditionPanel() {
        return conditionPanel;
    }

    private void init() {
        // The title reads as the type name, then the year followed by "年", then the user's code
        // and name joined by ":".
        this.setTitle(String.format("%s %s年 %s:%s"
                , StateMentUtil.getStateMentTypeName()
                , Application.acctyear
                ,Application.user.getCode()
                ,Application.user.getName()));
        // The logo must be on the classpath, because a missing resource gives ImageIcon a null
        // URL.
        this.setIconImage(new ImageIcon(getClass().getResource("/com/zenmelin/rpt/financesaccount/resources/logo.png")).getImage());
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        SwingUtil.serFullScreen(this);
    }
}
