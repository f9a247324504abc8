/*
 * Builds the condition controls for the statement book query, supplies their starting values, and
 * drives the loading of the left tree. addStanderConditionCmps returns the controls in display
 * order. Each control is created lazily by its getter, so later lookups such as rebuildByLevel and
 * the level listener reach the same instance. refreshTree builds the tree on a SwingWorker while a
 * progress dialog is shown. doSomeThing does the first forced load and then attaches the level
 * listener, so each later level change rebuilds the tree by the chosen level.
 */
package com.zenmelin.rpt.statementaccount.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.condition.BaseConditionPanel;
import com.zenmelin.rpt.app.view.condition.ConditionCmp;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.statementaccount.util.StateMentUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * 
 * <b>应用场景：</b>账簿查询页条件面板(添加条件及设置默认条件)
 *
 */
public final class ConditionPanel extends BaseConditionPanel {

	private static final long serialVersionUID = 1L;
	/**账务期间*/
    private AccountPeriodControl term;
	/**单位级数*/
    private JComboBox levelComboBox;

	/**登账状态-默认为全部*/
    private JComboBox statusComboBox;

	/**过滤-默认为全部*/
    private JComboBox dataDetailComboBox;
    /**明细显示**/
    private JComboBox mergertypeComboBox;

	/**年终凭证**/
    private JComboBox vchattrComboBox;
    
    /**要素编码**/
    private JComboBox isshowcodeComboBox;
    
    
    @Override
    protected ConditionCmp[] addStanderConditionCmps() {
        List<ConditionCmp> cmps = new ArrayList<ConditionCmp>();
        // The accounting unit control is added only when Util.getIsBudget returns "2" for the
        // current account system type; otherwise the list starts with the period control.
        if("2".equals(Util.getIsBudget(Application.acctsystype))){
            cmps.add(new ConditionCmp("HSAGENCY", "核算单位", getHSAgency()));
        }
        // Each key given here, such as "TERM", "STATUS" or "LEVEL", is also the name that
        // setDefaultValue matches to supply that control's starting value.
        cmps.add(new ConditionCmp("TERM", "账务期间", getTerm()));
        cmps.add(new ConditionCmp("STATUS", "登账状态：", getStatusComboBox()));
        cmps.add(new ConditionCmp("DATADETAILSHOW", "过        滤", getDataDetailComboBox()));
        cmps.add(new ConditionCmp("MERGERTYPE", "明细显示", getMergertypeComboBox()));
        cmps.add(new ConditionCmp("VCHATTR", "年终凭证", getVchattrComboBox()));
        cmps.add(new ConditionCmp("ISSHOWCODE", "要素编码", getIsshowcodeComboBox()));
        cmps.add(new ConditionCmp("LEVEL", "单位级数", getLevelComboBox()));
        return cmps.toArray(new  ConditionCmp[0]);
    }

    private AccountPeriodControl getTerm() {
        if (term == null) {
            // The default range covers January of the accounting year: for year Y the string is
            // "Y-01-01;Y-01-31", with the two ends joined by ";".
            term = new AccountPeriodControl("TERM", 1, Application.acctyear + "-01-01" + ";"
                    +Application.acctyear + "-01-31");
            // Both pickers use yyyy-MM-dd, the same pattern as the default range string above.
            term.getDatePickerWin().startDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
            term.getDatePickerWin().endDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        return term;
    }

    private JComboBox getLevelComboBox() {
        if (levelComboBox == null) {
            levelComboBox = new JComboBox();
            // The int carried by each item is the level that rebuildByLevel reads back as an
            // Integer; 0 stands for all levels.
            levelComboBox.addItem(new DItem("全    部", 0));
            levelComboBox.addItem(new DItem("一    级", 1));
            levelComboBox.addItem(new DItem("二    级", 2));
            levelComboBox.addItem(new DItem("三    级", 3));
            levelComboBox.addItem(new DItem("四    级", 4));
            levelComboBox.addItem(new DItem("五    级", 5));
            levelComboBox.addItem(new DItem("六    级", 6));
        }
        return levelComboBox;
    }

    private JComboBox getStatusComboBox() {
        if (statusComboBox == null) {
            statusComboBox = new JComboBox();
            // setDefaultValue gives STATUS the value 0, which is carried by the last item here,
            // not by the first.
            statusComboBox.addItem(new DItem("已登账", 2));
            statusComboBox.addItem(new DItem("未登账",1));
            statusComboBox.addItem(new DItem("全    部", 0));
        }
        return statusComboBox;
    }

    private JComboBox getDataDetailComboBox() {
        if (dataDetailComboBox == null) {
            dataDetailComboBox = new JComboBox();
            dataDetailComboBox.addItem(new DItem("全    部", 1));
            dataDetailComboBox.addItem(new DItem("无明细", 2));
        }
        return dataDetailComboBox;
    }

    private JComboBox getMergertypeComboBox() {
        if (mergertypeComboBox == null) {
            mergertypeComboBox = new JComboBox();
            mergertypeComboBox.addItem(new DItem("凭证摘要", 1));
            mergertypeComboBox.addItem(new DItem("凭证分录", 2));
            mergertypeComboBox.addItem(new DItem("凭证明细", 3));
        }
        return mergertypeComboBox;
    }

    private JComboBox getVchattrComboBox() {
        if (vchattrComboBox == null) {
            vchattrComboBox = new JComboBox();
            vchattrComboBox.addItem(new DItem("显    示", 1));
            vchattrComboBox.addItem(new DItem("不显示", 2));
        }
        return vchattrComboBox;
    }

    private JComboBox getIsshowcodeComboBox() {
        if (isshowcodeComboBox == null) {
            isshowcodeComboBox = new JComboBox();
            isshowcodeComboBox.addItem(new DItem("显    示", 1));
            isshowcodeComboBox.addItem(new DItem("不显示", 2));
        }
        return isshowcodeComboBox;
    }
    


    @Override
    protected Object setDefaultValue(String cmpName) {
        // Any name not listed, such as VCHATTR, ISSHOWCODE or HSAGENCY, gets null.
        Object objValue = null;
        if (cmpName.equals("TERM")) {
            // Calendar.MONTH is zero-based, so January yields 0 and December yields 11.
            objValue = Calendar.getInstance().get(Calendar.MONTH);
        } else if (cmpName.equals("STATUS")) {
            objValue = 0;
        } else if (cmpName.equals("LEVEL")) {
            objValue = 0;
        }else if (cmpName.equals("DATADETAILSHOW")) {
            objValue = 1;
        }else if (cmpName.equals("MERGERTYPE")) {
            objValue = 1;
        }
        return objValue;
    }
    
    /**
     * 刷新树节点
     */
    @Override
    public void refreshTree(final boolean force) {
		// The dialog is created first so that both done() and the dialog's close listener can
		// dispose of it.
		final ProgressDlg progresDlg = new ProgressDlg("正在加载左侧树，请稍等");
		/**
		 * 报表树加载任务对象
		 */
		final SwingWorker<Integer, JPanel> sw = new SwingWorker<Integer, JPanel>() {
			
			@Override
			protected Integer doInBackground() throws Exception {
				// With force true the statement type list is reloaded through initList before the
				// tree is built; with false the list already held is reused.
				if (force) {
					StateMentUtil.initList(StateMentUtil.getStateMentType());
				}
				// The tree is built first and then trimmed by the level currently chosen in the
				// level box.
				StateMentFrame.getInstance().getStateMentTree().buildTree(StateMentUtil.getStateMentTypeName());
				rebuildByLevel();
				// The worker cancels itself after its work, so done() sees isCancelled() as true,
				// disposes of the dialog and returns before reaching get().
				this.cancel(true);
				return 0;
			}
			
			@Override
			protected void done() {
				if (isCancelled()) {
					progresDlg.setVisible(false);
					progresDlg.dispose();
					return;
				}
				progresDlg.setVisible(false);
				progresDlg.dispose();
				// get() rethrows, wrapped, any exception from doInBackground, so failures are
				// printed here and not lost.
				try {
					get();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Closing the dialog cancels the worker with interruption and disposes of the dialog at
		// once.
		progresDlg.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				sw.cancel(true);
				progresDlg.dispose();
			}
		});
		// The worker is started before the dialog is shown, so the load is already running when
		// setVisible(true) is called.
		sw.execute();
		progresDlg.setVisible(true);
    }

    private void rebuildByLevel() {
    	// The level comes from the selected item's int; for example, "二    级" gives 2 and "全    部"
    	// gives 0.
    	Integer level = (Integer) getValue(getLevelComboBox());
		StateMentFrame.getInstance().getStateMentTree().rebuildTree(level, StateMentUtil.getStateMentTypeList());
	}

    /**
     * StateMentFrame calls this when its window opens, which starts the first full load of the
     * tree.
     */
    public void doSomeThing() {
        // 加载左树
    	refreshTree(true);
        // The listener is attached only after refreshTree has been started, so the first build
        // happens once and not again when the level box changes.
        getLevelComboBox().addItemListener(l);
        addHsagencyListener();
    }

    ItemListener l = new ItemListener() {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // A combo box change fires DESELECTED for the old item and SELECTED for the new one;
            // checking for SELECTED gives one rebuild per change.
            if (e.getStateChange() == ItemEvent.SELECTED
                    && e.getSource() == getLevelComboBox()) {
                rebuildByLevel();
            }
        }
    };
    
    @Override
    protected void clearBook() {
        StateMentFrame.getInstance().getStateMentBook().clearBook();
    }
}
