/*
 * Builds the search-condition panel for an account-book report. It lazily creates the condition
 * widgets: an optional accounting-unit selector, the period control, and combos for status,
 * filter, detail mode and subject level. It lists them for the base panel and turns their values
 * into a parameter map that includes an "in" condition string. doSomeThing loads the subject tree
 * and then wires listeners: a level change rebuilds the tree, and other edits enable the frame's
 * refresh button. setData and setDefaultValue adjust which widgets are enabled and their default
 * selections according to the global Application.accountbooktype.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.condition.BaseConditionPanel;
import com.zenmelin.rpt.app.view.condition.ConditionCmp;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.condition.SelectMore;
import com.zenmelin.rpt.app.view.condition.TextPanel;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.financesaccount.util.AccountUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ConditionPanel extends BaseConditionPanel {
	private static final long serialVersionUID = 2973880081390818830L;
	private AccountPeriodControl term;
	private JComboBox levelComboBox;
	private JComboBox dataDetailComboBox;
	private JComboBox mergertypeComboBox;
	private JComboBox statusComboBox;
	private SelectMore hsagency;

	@Override
	protected ConditionCmp[] addStanderConditionCmps() {
		List<ConditionCmp> cmps = new ArrayList<ConditionCmp>();
		// The accounting-unit selector is listed only when Util.getIsBudget returns "2" for the
		// current system type. Its position first in the list puts it before the period control.
		if ("2".equals(Util.getIsBudget(Application.acctsystype))) {
			cmps.add(new ConditionCmp("HSAGENCY", "核算单位", getHSAgency()));
		}
		cmps.add(new ConditionCmp("TERM", "账务期间", getTerm()));
		cmps.add(new ConditionCmp("STATUS", "登账状态", getStatusComboBox()));
		cmps.add(new ConditionCmp("DATADETAILSHOW", "过        滤", getDataDetailComboBox()));
		cmps.add(new ConditionCmp("MERGERTYPE", "明细显示", getMergertypeComboBox()));
		cmps.add(new ConditionCmp("LEVEL", "科目级数", getLevelComboBox()));
		return cmps.toArray(new ConditionCmp[0]);
	}

	@Override
	protected SelectMore getHSAgency() {
		if (hsagency == null) {
			boolean threeLevel = false;
			// The flag handed to SelectMore is true only for book type 999900003.
			if (Application.accountbooktype == 999900003) {
				threeLevel = true;
			}
			hsagency = new SelectMore("HSAGENCY", "核算单位", threeLevel);
		}
		return hsagency;
	}

	private AccountPeriodControl getTerm() {
		if (term == null) {
			// The default range runs from the first to the last day of January of the accounting
			// year, so acctyear Y gives "Y-01-01;Y-01-31".
			term = new AccountPeriodControl("TERM", 1, Application.acctyear + "-01-01" + ";"
					+ Application.acctyear + "-01-31");
			// Both pickers get the same yyyy-MM-dd pattern, so their text matches the format of
			// the initial range above.
			term.getDatePickerWin().startDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
			term.getDatePickerWin().endDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		return term;
	}

	private JComboBox getStatusComboBox() {
		if (statusComboBox == null) {
			statusComboBox = new JComboBox();
			statusComboBox.setPreferredSize(new Dimension(260, 20));
			// The second DItem argument is the code carried by each entry: 2, 1 or 0.
			statusComboBox.addItem(new DItem("已登账", 2));
			statusComboBox.addItem(new DItem("未登账", 1));
			statusComboBox.addItem(new DItem("全    部", 0));
		}
		return statusComboBox;
	}

	private JComboBox getDataDetailComboBox() {
		if (dataDetailComboBox == null) {
			dataDetailComboBox = new JComboBox();
			dataDetailComboBox.setPreferredSize(new Dimension(260, 20));
			dataDetailComboBox.addItem(new DItem("全   部", 1));
			dataDetailComboBox.addItem(new DItem("无明细", 2));
		}
		return dataDetailComboBox;
	}

	private JComboBox getMergertypeComboBox() {
		if (mergertypeComboBox == null) {
			mergertypeComboBox = new JComboBox();
			mergertypeComboBox.setPreferredSize(new Dimension(260, 20));
			mergertypeComboBox.addItem(new DItem("凭证摘要", 1));
			mergertypeComboBox.addItem(new DItem("凭证分录", 2));
			mergertypeComboBox.addItem(new DItem("凭证明细", 3));
		}

		return mergertypeComboBox;
	}

	public JComboBox getLevelComboBox() {
		if (levelComboBox == null) {
			levelComboBox = new JComboBox();
			levelComboBox.addItem(new DItem("全    部", 0));
			levelComboBox.addItem(new DItem("一    级", 1));
			levelComboBox.addItem(new DItem("二    级", 2));
			levelComboBox.addItem(new DItem("三    级", 3));
			levelComboBox.addItem(new DItem("四    级", 4));
			levelComboBox.addItem(new DItem("五    级", 5));
			levelComboBox.addItem(new DItem("六    级", 6));
			levelComboBox.setPreferredSize(new Dimension(260, 20));
		}
		return levelComboBox;
	}

	@Override
	public Map getSearchValue() {
		// Walks every condition component. SelectMore values become KEY_ids and KEY_texts, with
		// commas replaced by semicolons, and may add a "KEY in (ids)" clause to OTHERCONDITION.
		// Period values are expanded by putTerm, and any other value is stored under its key
		// unchanged.
		Map map = new HashMap();
		ConditionCmp[] cmps = getAllConditionCmps();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; cmps != null && i < cmps.length; i++) {
			ConditionCmp cmp = cmps[i];
			String key = cmp.getKey();
			Object value = getValue(cmp.getComponent());

			if (cmp.getComponent() instanceof SelectMore) {
				// A null or empty selection adds nothing, neither the _ids/_texts entries nor a
				// clause.
				if (value != null && value instanceof Map && ((Map) value).size() > 0) {
					Map selectMaps = (Map) value;

					String ids = selectMaps.get("ids") == null ? "" : selectMaps.get(
							"ids").toString().replace(",", ";");
					map.put(key + "_ids", ids);

					String texts = selectMaps.get("texts") == null ? "" : selectMaps.get(
							"texts").toString().replace(",", ";");
					map.put(key + "_texts", texts);

					// After the replace above, a semicolon means several accounting units were
					// picked. In that case only the HSAGENCY_ids and HSAGENCY_texts entries carry
					// them and no in-clause is built.
					if (key.equals("HSAGENCY") && ids.indexOf(";") >= 0) {
						continue;
					}

					// " and " is inserted only when a clause is already present and this one has
					// ids. For example, clauses "A in (1)" then "B in (2)" give "A in (1) and B in
					// (2)".
					if (builder.length() > 1 && ids.length() > 0) {
						builder.append(" and ");
					}
					if (ids.length() > 0) {
						builder.append(getInSql(key, ids));
					}
				}
			} else if (cmp.getComponent() instanceof AccountPeriodControl) {
				putTerm(map, value);
			} else {
				map.put(key, value);
			}
		}
		// OTHERCONDITION is always present, and it is an empty string when no selector produced a
		// clause.
		map.put("OTHERCONDITION", builder.toString());
		return map;
	}

	private String getInSql(String key, Object value) {
		// The ids are inserted as-is, so key HSAGENCY with ids "7" yields "HSAGENCY in (7)".
		return key + " in (" + value + ")";
	}

	@Override
	public void setData(Map map) {
		// Enabled states are applied after the base class has loaded the values. Type 1 disables
		// the detail-mode combo, type 3 disables the filter, types 2 and 999900003 enable the
		// filter, and other types change nothing.
		super.setData(map);
		switch (Application.accountbooktype) {
		case 1:
			getDataDetailComboBox().setEnabled(true);
			getMergertypeComboBox().setEnabled(false);
			break;
		case 2:
		case 999900003:
			getDataDetailComboBox().setEnabled(true);
			break;
		case 3:
			getDataDetailComboBox().setEnabled(false);
			break;

		default:
			break;
		}
	}

	@Override
	protected Object setDefaultValue(String key) {
		Object result = null;
		if (key.equals("TERM")) {
			// Calendar.MONTH is zero-based, so January yields 0 and December yields 11.
			result = Calendar.getInstance().get(Calendar.MONTH);
		} else if (key.equals("STATUS")) {
			result = 0;
		} else if (key.equals("LEVEL")) {
			result = 0;
		} else if (key.equals("DATADETAILSHOW")) {
			result = 1;
		} else if (key.equals("MERGERTYPE")) {
			result = 1;
			// Detail mode defaults to 1, but book types 2 and 999900003 default to 2.
			switch (Application.accountbooktype) {
			case 2:
			case 999900003:
				result = 2;
				break;
			default:
				break;
			}
		}

		return result;
	}
	private ItemListener itemListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// A combo selection change fires DESELECTED for the old item and then SELECTED for the
			// new one. Ignoring the first means each change is handled once.
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// A level change only rebuilds the already-loaded tree at the new depth. Any other
				// combo just enables refresh.
				if (e.getSource() == levelComboBox) {
					refreshTree(false);
				} else {
					AccountFrame.getInstance().getToolPane().getRefreshButton().setEnabled(true);
				}
			}
		}
	};
	/**
	 * Typing in or deleting from a watched text field enables refresh. Attribute-only changes in
	 * changedUpdate are ignored.
	 */
	DocumentListener documentListener = new DocumentListener() {

		@Override
		public void removeUpdate(DocumentEvent e) {
			AccountFrame.getInstance().getToolPane().getRefreshButton().setEnabled(true);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			AccountFrame.getInstance().getToolPane().getRefreshButton().setEnabled(true);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	};

	/**
	 * Each call adds the listeners again, so repeated calls would register duplicates. The initial
	 * tree load is requested before any listener is attached.
	 */
	public void doSomeThing() {
		// 载入会计科目
		refreshTree(true);

		getLevelComboBox().addItemListener(itemListener);
		addHsagencyListener();
		getTerm().getDatePickerWin().startDatePick.text.getDocument().addDocumentListener(
				documentListener);
		getTerm().getDatePickerWin().endDatePick.text.getDocument().addDocumentListener(
				documentListener);
		getTerm().getCbbMonth().addItemListener(itemListener);
		getStatusComboBox().addItemListener(itemListener);
		getMergertypeComboBox().addItemListener(itemListener);
		getDataDetailComboBox().addItemListener(itemListener);
		doOtherThing();
	}

	@Override
	public void doOtherThing() {

		// Text fields of the extra condition components also enable refresh when edited.
		ConditionCmp[] cmps = getOtherConditionCmps();
		for (ConditionCmp cmp : cmps) {
			Component c = cmp.getComponent();
			if (c instanceof SelectMore) {
				((SelectMore) c).getJTextField().getDocument().addDocumentListener(
						documentListener);
			} else if (c instanceof TextPanel) {
				((TextPanel) c).getJTextField().getDocument().addDocumentListener(documentListener);
			}
		}
	}

	/**
	 * 刷新科目显示
	 * 
	 * @param isInit
	 *            是否初始化 <br>
	 *            true 为初始化<br>
	 *            false 刷新
	 * 
	 */
	@Override
	protected void refreshTree(final boolean isInit) {
		final ProgressDlg progresDlg = new ProgressDlg("正在加载科目树，请稍等");
		// The background step reloads the accounts only on initial load. done() runs on the event
		// thread and rebuilds the tree at the currently selected level.
		final SwingWorker sw = new SwingWorker<Integer, JPanel>() {
			@Override
			protected Integer doInBackground() throws Exception {
				if (isInit) {
					AccountUtil.initAccount();
				}
				return 0;
			}

			@Override
			protected void done() {
				try {
					// A cancelled worker skips the rebuild. get() rethrows any failure from the
					// background step, which is printed, and the dialog is still closed in
					// finally.
					if (!isCancelled()) {
						get();
						AccountFrame.getInstance().getTreePanel().rebuildByLevel(
								(Integer) getValue(getLevelComboBox()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					progresDlg.setVisible(false);
					progresDlg.dispose();
				}
			}
		};

		// Closing the progress dialog cancels the worker, which makes done() skip the tree
		// rebuild.
		progresDlg.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				sw.cancel(true);
				progresDlg.dispose();
			}
		});
		// The worker is started before the dialog is shown, and done() hides and disposes it when
		// the work ends or fails.
		sw.execute();
		progresDlg.setVisible(true);
	}

	@Override
	protected int getReportId() {
		// The global book type doubles as the report id.
		return Application.accountbooktype;
	}

	@Override
	protected void clearBook() {
		AccountFrame.getInstance().getAccountBook().clearBook();
	}
}
