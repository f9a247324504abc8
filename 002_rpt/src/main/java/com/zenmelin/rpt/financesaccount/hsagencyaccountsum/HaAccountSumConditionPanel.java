/*
 * Builds the condition area for an agency account summary query. It creates the standard controls:
 * account set, period, query type, voucher type, voucher status and other, plus ledger type and
 * balance direction when Application.openModel is "71". It also builds a second panel of
 * customised conditions from the report's query-condition list. Changing the account set writes
 * the selected id into the shared Application.acctsystype. It then clears the frame's book,
 * reloads the agency, voucher-type and ledger-type lists, and rebuilds the custom conditions.
 * getSearchValue turns every component's value into a condition map, including an SQL filter under
 * OTHERCONDITION and display texts in conditionTextMap, and setData restores such a map;
 * doSomeThing must be called for account-set typing to trigger the reload.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryCondDTO;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.condition.BaseConditionPanel;
import com.zenmelin.rpt.app.view.condition.ConditionCmp;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.condition.SelectMore;
import com.zenmelin.rpt.app.view.condition.TextPanel;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.DatePickerWin;
import com.zenmelin.rpt.balance.util.BalanceUtil;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.OtherConditionControl;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.QueryTypeControl;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.VoucherStatusControl;

import gov.calridor.fasp.AppException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Condition panel bound to one frame; each control is created lazily by its getter and then
 * reused, so every later getter call returns the same component.
 */
public class HaAccountSumConditionPanel extends BaseConditionPanel {
	private static final long serialVersionUID = 3112738984684888428L;
	/**
	 * Frame whose grid panel and book are cleared or reloaded when the account set changes, and
	 * whose grid panel supplies the agency part of the SQL filter.
	 */
	private HsagencyAccountSumFrame hsagencyAccountSumFrame;

	public HaAccountSumConditionPanel(HsagencyAccountSumFrame hsagencyAccountSumFrame) {
		this.hsagencyAccountSumFrame = hsagencyAccountSumFrame;
	}

	@Override
	protected void refreshTree(boolean isNode) {
	}
	
	@Override
	protected ConditionCmp[] addStanderConditionCmps() {
		List conditions = new ArrayList();
		conditions.add(new ConditionCmp("ACCTSYSTYPE", "账套类型", getAcctSysType()));
		conditions.add(new ConditionCmp("TERM", "账务期间", getTerm()));
		conditions.add(new ConditionCmp("QUERYTYPE", "查询类型", getQueryType()));
		if (Application.openModel.equals("71")) {
			conditions.add(new ConditionCmp("FUNTYPE", "总账类型", getFunTypeBox()));
		}
		conditions.add(new ConditionCmp("VCHCLSID", "凭证类型", getVchClsBox()));
		if (Application.openModel.equals("71")) {
			conditions.add(new ConditionCmp("BALANCEDC", "余额方向", getBalanceDc()));
		}
		conditions.add(new ConditionCmp("VOUCHERSTATUS", "凭证状态", getVoucherStatus()));
		conditions.add(new ConditionCmp("OTHER", "其他", getOtherConditionControl()));

		return (ConditionCmp[]) conditions.toArray(new ConditionCmp[0]);
	}

	private AccountPeriodControl term;
	private QueryTypeControl queryType;
	private JComboBox voucherStatus;
	private OtherConditionControl otherCondition;
	private JComboBox vchClsBox;
	private JComboBox balanceDc;
	private JComboBox funTypeBox;
	/**
	 * Rebuilt on every getSearchValue call; holds the display texts under OTHER, BOOKTYPETEXTLIST
	 * and ACCOUNTTEXT for the caller of getConditionTextMap.
	 */
	private Map conditionTextMap = new HashMap();
	private SelectMore acctSysType;
	/**
	 * Attached to the account-set text field by addAcctSysTypeListener. Removing text resets the
	 * shared account set id to "0", and inserting text runs the full account-set reload.
	 * JTextComponent.setText removes the old text before inserting the new, so a replacement ends
	 * with a reload for the new value.
	 */
	private DocumentListener ddl = new DocumentListener() {

		@Override
		public void removeUpdate(DocumentEvent e) {
			Application.acctsystype = "0";
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			// 账套数据变动影响到辅助核算的变动
			changeAcctSysType();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {

		}

	};

	private AccountPeriodControl getTerm() {
		if (term == null) {
			// Default range is January of the accounting year, written as start and end dates
			// joined by ";", the same form getSearchValue splits.
			term = new AccountPeriodControl("TERM", 1, Application.acctyear + "-01-01" + ";" + Application.acctyear + "-01-31");
			// The pickers use dashed dates, which getSearchValue strips to yyyyMMdd, so "Y-01-31"
			// becomes "Y0131".
			term.getDatePickerWin().startDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
			term.getDatePickerWin().endDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		return term;
	}

	private QueryTypeControl getQueryType() {
		if (queryType == null) {
			queryType = new QueryTypeControl();
			queryType.setPreferredSize(new Dimension(260, 30));
		}
		return queryType;
	}

	private JComboBox getVoucherStatus() {
		if (voucherStatus == null) { 
			voucherStatus = new JComboBox();
			voucherStatus.setPreferredSize(new Dimension(260, 30));
			// The values "0", "1" and "2" are read back in getSearchValue, where "1" and "2"
			// select specific status lists and anything else selects all statuses.
			voucherStatus.addItem(new DItem("全部", "0"));
			voucherStatus.addItem(new DItem("未登帐", "1"));
			voucherStatus.addItem(new DItem("已登账", "2"));
		}
		return voucherStatus;
	}

	private JComboBox getVchClsBox() {
		if (vchClsBox == null) {
			vchClsBox = new JComboBox();
			// Left empty here; refreshVchCls fills it once an account set is known.
			vchClsBox.setPreferredSize(new Dimension(260, 20));

		}
		return vchClsBox;
	}

	private JComboBox getFunTypeBox() {
		if (funTypeBox == null) {
			funTypeBox = new JComboBox();
			funTypeBox.setPreferredSize(new Dimension(260, 20));
			// A selection change fires DESELECTED for the old item and SELECTED for the new one,
			// so returning on DESELECTED makes the custom conditions rebuild only once per change.
			// The rebuild reads the selected ledger type through setDefaultConds.
			funTypeBox.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.DESELECTED){
						return;
					}
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// 根据总账类型更新定制查询条件
						rebuildOtherCondition();
					}
				}
			});
		}
		return funTypeBox;
	}

	private JComboBox getBalanceDc() {
		if (balanceDc == null) {
			balanceDc = new JComboBox();
			balanceDc.setPreferredSize(new Dimension(260, 20));
			// Debit is stored as 1 and credit as -1.
			balanceDc.addItem(new DItem("借", 1));
			balanceDc.addItem(new DItem("贷", -1));
		}
		return balanceDc;
	}

	private OtherConditionControl getOtherConditionControl() {
		if (otherCondition == null) {
			otherCondition = new OtherConditionControl();
			otherCondition.setPreferredSize(new Dimension(260, 30));
		}
		return otherCondition;
	}

	@Override
	protected Object setDefaultValue(String key) {
		return null;
	}

	/**
	 * Each call adds another document listener, so calling it more than once makes every
	 * account-set edit reload the lists repeatedly.
	 */
	public void doSomeThing() {
		// 加入账套类型的change listener
		addAcctSysTypeListener();
	}

	/**
	 * 条件选择面板上的账套选择，清除后刷新可用辅助核算选项
	 */
	protected SelectMore getAcctSysType() {
		if (acctSysType == null) {
			// When the selection is cleared, the agency grid and book data are emptied and the
			// voucher-type and ledger-type lists are reloaded for whatever Application.acctsystype
			// now holds. ddl may already have reset that value to "0" when the text was removed.
			acctSysType = new SelectMore("ACCTSYSTYPE", "账套类型", false, "isbudget=2") {
				@Override
				public void afterClear() {
					hsagencyAccountSumFrame.getGridPanel().clearHsAgency();
					hsagencyAccountSumFrame.getHaAccountSumBook().clearData();
					refreshVchCls(true);
					refreshFunType(true);
					// 切换账套类型清除以前的条件
					rebuildOtherConditionNotSetData();
				}
			};
		}
		return acctSysType;
	}

	/**
	 * 账套类型切换
	 */
	private void changeAcctSysType() {
		// This must run first, because refreshVchCls and refreshFunType build their queries from
		// the shared Application.acctsystype rather than from this control.
		Application.acctsystype = getAcctSysType().getValueByKey(getAcctSysType().getValue(), "ids");
		// 清除当前账簿以前的账簿数据
		hsagencyAccountSumFrame.getHaAccountSumBook().clearData();
		// 重新加载核算机构
		refreshHsagency(true);
		// 重新加载凭证类型
		refreshVchCls(true);
		// 重新加载总账类型
		refreshFunType(true);
		// 切换账套类型清除以前的条件
		rebuildOtherConditionNotSetData();
	}

	/**
	 * 重新加载核算机构
	 */
	protected void refreshHsagency(boolean isNode) {
		hsagencyAccountSumFrame.getGridPanel().initHsAgency();
	}

	/**
	 * 重新加载凭证类型
	 */
	protected void refreshVchCls(boolean isNode) {
		// Queries voucher classes filtered by " ACCTSYSTYPEID=" plus the shared account set id. If
		// the call throws, the message is shown and the existing items stay, because
		// removeAllItems runs only after a successful query.
		IAccountBookManageBPO service = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			Map map = service.findElementValueListByElementCode("VOUCHERCLS", " ACCTSYSTYPEID=" + Application.acctsystype);
			vchClsBox.removeAllItems();
			// The blank first item carries "0", which getSearchValue treats as "no voucher-type
			// filter".
			vchClsBox.addItem(new DItem("", "0"));
			// Items appear in the iteration order of the map returned by the service.
			for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Map data = (Map) map.get(key);
				DItem dItem = new DItem((String) data.get("name"), (String) data.get("itemid"));
				vchClsBox.addItem(dItem);
			}
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(HaAccountSumConditionPanel.this, e1.getMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * 重新加载总账类型
	 */
	protected void refreshFunType(boolean isNode) {
		// The box exists only after getFunTypeBox has run, which addStanderConditionCmps does only
		// in model "71".
		if (funTypeBox == null) {
			return;
		}
		Map elementCols = new HashMap();
		List funTypeList = new ArrayList();
		IReportManage reportManage = (IReportManage) Main.app.getBean("ReportManageService");

		try {
			// If the service throws, funTypeList stays the empty list created above, so the box is
			// simply emptied below.
			funTypeList = reportManage.findElementByAcctSysType(Integer.valueOf(Application.acctsystype));
		} catch (AppException e) {
			JOptionPane.showMessageDialog(HaAccountSumConditionPanel.this, e.getMessage());
			e.printStackTrace();
		}
		funTypeBox.removeAllItems();
		for (Iterator iterator = funTypeList.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			// In models "70" and "71", entries flagged isself "1" are skipped, as are entries
			// whose inputtype is not "1". ACCOUNT is skipped in every mode because the account is
			// handled as a fixed condition. Each remaining entry shows elementname and carries
			// columncode as its value.
			if ((Application.openModel.equals("70") || Application.openModel.equals("71"))) {
				if (map.get("isself").equals("1")) {// 不获取自定义的核算
					continue;
				}
				if (map.get("inputtype") == null || !map.get("inputtype").equals("1")) {
					continue;
				}
			}
			if (map.get("columncode").equals("ACCOUNT")) {
				continue;
			}
			elementCols.put(map.get("columncode"), map);
			funTypeBox.addItem(new DItem((String) map.get("elementname"), (String) map.get("columncode")));
		}
	}

	/**
	 * 账套选择变化后刷新可用辅助核算选项
	 */
	protected void addAcctSysTypeListener() {
		getAcctSysType().getJTextField().getDocument().addDocumentListener(ddl);
	}

	/**
	 * 控制in的最大数量
	 */
	private String getInSql(String cloumn, Object ids) {
		// Builds an IN clause from a comma-separated id string. With 900 ids or fewer, the string
		// is used unchanged, so "1,2,3" gives "col in (1,2,3)". Above 900, ids are split into
		// groups of 900 joined by " or ". Each group opens with -1 so every id can be appended as
		// ", id". For 1901 ids this gives three groups of 900, 900 and 1.
		String sql = "";
		String[] idArr = ids.toString().split(",");// ID列表
		sql = cloumn + " in (" + ids + ")";
		if (idArr.length > 900) {
			StringBuffer sb = new StringBuffer();
			int j = 0;
			sb.append(cloumn + " in (-1");
			for (int i = 0; i < idArr.length; i++) {
				if (j == 900) {
					j = 0;
					sb.append(") or " + cloumn + " in (-1");
				}
				sb.append(", " + idArr[i]);
				j++;
			}
			sb.append(")");
			sql = sb.toString();

		}
		return sql;
	}

	@Override
	public Object getValue(Component cmp) {
		Object obj = null;
		if (cmp instanceof OtherConditionControl) {
			obj = ((OtherConditionControl) cmp).getValue();
		} else if (cmp instanceof QueryTypeControl) {
			obj = ((QueryTypeControl) cmp).getValue();
		} else if (cmp instanceof VoucherStatusControl) {
			obj = ((VoucherStatusControl) cmp).getValue();
		} else {
			obj = super.getValue(cmp);// 调用basepanel
		}
		return obj;
	}

	@Override
	public Map getSearchValue() {
		// 获取查询界面的输入条件
		conditionTextMap.clear();
		conditionTextMap.put("OTHER", "");
		Map condition = new HashMap();
		// The book type defaults to the account. In model "71" it becomes the columncode of the
		// selected ledger type, or "" with a blank name when nothing is selected.
		String bookType = "ACCOUNT";
		// 会计科目不是定制的字段，需单独处理名称
		condition.put("BOOKTYPENAME", "会计科目");
		if (Application.openModel.equals("71")) {
			// 根据总账类型更新查询条件过滤
			DItem selectedItem = (DItem) getFunTypeBox().getSelectedItem();
			if (selectedItem == null) {
				condition.put("BOOKTYPENAME", "");
				bookType = "";
			} else {
				bookType = (String) selectedItem.getValue();
				// 设置科目类型名称，为了查询结果显示列直接使用
				String typeName = selectedItem.getKey();
				condition.put("BOOKTYPENAME", typeName);
			}
		}
		condition.put("BOOKTYPE", bookType);

		ConditionCmp[] cmps = getAllConditionCmps();
		StringBuilder bookSql = new StringBuilder();

		for (int i = 0; cmps != null && i < cmps.length; i++) {
			ConditionCmp cmp = cmps[i];
			String key = cmp.getKey();
			Object obj = getValue(cmp.getComponent());
			// A SelectMore value is a map with comma-separated "ids" and "texts"; an empty map
			// adds nothing to the condition.
			if (cmp.getComponent() instanceof SelectMore) {
				if (obj != null && obj instanceof Map) {
					Map tmp = (Map) obj;
					if (tmp.size() <= 0) {
						continue;
					}

					String tmpIds = tmp.get("ids") == null ? "" : tmp.get("ids").toString();
					String tmpTxes = tmp.get("texts") == null ? "" : tmp.get("texts").toString();
					// For an account book, each non-account key adds an IN filter and appends its
					// texts to OTHER. The account-set key is stored instead as an Integer, so its
					// ids must be a single number. The ACCOUNT key yields the code list from its
					// texts, so "1001-A,1002-B" gives codes [1001, 1002].
					if (bookType.equals("ACCOUNT")) {
						if (!key.toUpperCase().equals("ACCOUNT")) {

							// " and " is added only when a clause already exists and this key
							// contributes ids, so the first clause has no leading connector.
							if (bookSql.length() > 1 && tmpIds.length() > 0) {
								bookSql.append(" and ");
							}
							if (tmpIds.length() > 0) {
								bookSql.append(getInSql(key, tmpIds));
							}
							if (!key.toUpperCase().equals("ACCTSYSTYPE")) {
								String texts = (String) conditionTextMap.get("OTHER");
								if (!texts.equals("")) {
									texts += "; " + tmpTxes;
								} else {
									texts = tmpTxes;
								}
								conditionTextMap.put("OTHER", texts);
							} else {
								condition.put("ACCTSYSTYPE", Integer.valueOf(tmpIds));
							}
						} else {
							// 记下科目编码列表和文本列表
							List list = getBookTypeList(tmpTxes);
							condition.put("BOOKTYPELIST", list.get(0));
							conditionTextMap.put("BOOKTYPETEXTLIST", list.get(1));
						}
						// 存储选中的id及name
						condition.put(key + "_ids", tmpIds.replace(",", ";"));
						condition.put(key + "_texts", tmpTxes.replace(",", ";"));
					} else {
						// For a ledger-type book, the key equal to the book type supplies
						// BOOKTYPELIST from its ids instead of filtering. ACCOUNT becomes an
						// ordinary filter whose texts are kept separately under ACCOUNTTEXT.
						if (!key.toUpperCase().equals(bookType)) {
							if (bookSql.length() > 1 && tmpIds.length() > 0) {
								bookSql.append(" and ");
							}
							if (tmpIds.length() > 0) {
								bookSql.append(getInSql(key, tmpIds));
							}
							if (!key.toUpperCase().equals("ACCOUNT")) {
								if (!key.toUpperCase().equals("ACCTSYSTYPE")) {
									String texts = (String) conditionTextMap.get("OTHER");
									if (!texts.equals("")) {
										texts += "; " + tmpTxes;
									} else {
										texts = tmpTxes;
									}
									conditionTextMap.put("OTHER", texts);
								} else {
									condition.put("ACCTSYSTYPE", Integer.valueOf(tmpIds));
								}
							} else {
								// 会计科目不是定制辅助核算项，因此单独处理
								conditionTextMap.put("ACCOUNTTEXT", tmpTxes);
							}
							// 存储选中的id及name
							condition.put(key + "_ids", tmpIds.replace(",", ";"));
							condition.put(key + "_texts", tmpTxes.replace(",", ";"));
						} else {
							// 记下科目编码列表和文本列表
							List list = getBookTypeList(tmpIds);
							condition.put("BOOKTYPELIST", list.get(0));
							list = getBookTypeList(tmpTxes);
							conditionTextMap.put("BOOKTYPETEXTLIST", list.get(1));
							// 存储ids
							condition.put(key + "_ids", tmpIds.replace(",", ";"));
							condition.put(key + "_texts", tmpTxes.replace(",", ";"));
						}
					}
				}
			} else if (cmp.getComponent() instanceof AccountPeriodControl) {
				// The period value is either "start;end" with dashed dates, for example
				// "Y-03-01;Y-03-31" giving "Y0301" and "Y0331", or a month number. Month 0 means
				// the current calendar month, a positive n covers the first to last day of month n
				// in the accounting year, and a negative value covers the whole year.
				String startDate, endDate;
				if ((obj + "").indexOf(";") > 0) {
					String[] datestr = (obj + "").split(";");
					startDate = datestr[0].replace("-", "");
					endDate = datestr[1].replace("-", "");
				} else {
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, Integer.parseInt(Application.acctyear));
					int monthInt = Integer.parseInt(obj + "");
					Calendar calendar2 = Calendar.getInstance();
					if (monthInt >= 0) {
						if (monthInt == 0) {
							monthInt = calendar2.get(Calendar.MONTH) + 1;
						}
						// Calendar months start at 0, so month 3 is set as 2. getActualMaximum
						// then gives the real last day, for example 29 for February in a leap
						// year.
						calendar.set(Calendar.MONTH, monthInt - 1);// 月数从0开始，其中monthInt
																	// 表示开始月份
						calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));// 获取月份初
						startDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
						calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));// 获取月份末
						endDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
					} else {
						// 期初
						calendar.set(Calendar.MONTH, Calendar.JANUARY);
						calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));// 获取月份初
						startDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
						calendar.set(Calendar.MONTH, Calendar.DECEMBER);
						calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));// 获取月份末
						endDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
					}
				}
				condition.put("STARTDATE", startDate);
				condition.put("ENDDATE", endDate);
				condition.put("TERM", obj);
			} else if (cmp.getComponent() instanceof DatePickerWin) {
				String startDate, endDate;
				// Without a ";" separator, both start and end fall back to January 1 of the
				// accounting year.
				if ((obj + "").indexOf(";") > 0) {
					String[] datestr = (obj + "").split(";");
					startDate = datestr[0].replace("-", "");
					endDate = datestr[1].replace("-", "");
				} else {
					// 默认当年1月1日
					startDate = Application.acctyear + "0101";
					endDate = Application.acctyear + "0101";
				}

				condition.put("STARTDATE", startDate);
				condition.put("ENDDATE", endDate);
			} else if (cmp.getComponent() instanceof VoucherStatusControl) {
				// This control yields a comma-separated status list that is placed directly inside
				// the IN clause.
				if (bookSql.length() > 1 && ((String) obj).length() > 0) {
					bookSql.append(" and ");
				}
				if (((String) obj).length() > 0) {
					bookSql.append(" status in (" + obj + ") ");
				}
			} else if (key.equals("VOUCHERSTATUS")) {
				// The raw code is kept for setData, and the combo code is translated to status
				// lists: "1" gives -1, 0, 2; "2" gives 3; any other value gives all four.
				condition.put("VOUCHERSTATUS", obj);

					if (bookSql.length() > 1 && ((String) obj).length() > 0) {
						bookSql.append(" and ");
					}
					if (obj.equals("1")) {
						bookSql.append(" status in (-1, 0, 2) ");
					} else if (obj.equals("2")) {
						bookSql.append(" status in (3) ");
					} else {
						bookSql.append(" status in (-1, 0, 2, 3) ");
					}
			} else if (key.equals("VCHCLSID")) {
				condition.put("VCHCLSID", obj);

				// "0", the blank first item, or null adds no filter. Any other id also admits
				// class 0, so "5" becomes " VCHCLSID in (0, 5) ".
				if (obj != null && !obj.toString().equals("0")) {
					if (bookSql.length() > 1 && ((String) obj).length() > 0) {
						bookSql.append(" and ");
					}
					if (((String) obj).length() > 0) {
						bookSql.append(" VCHCLSID in (0, " + obj + ") ");
					}
				}
			} else {
				// Other keys, such as the query type, balance direction and ledger type, are
				// stored unchanged.
				condition.put(key, obj);
			}
		}
		// 加入辅助核算的filter条件
		bookSql.append(hsagencyAccountSumFrame.getGridPanel().getSqlBySelectedHsAgency());
		// 其他缺省条件过滤
		condition.put("OTHERCONDITION", bookSql.toString());
		return condition;
	}

	/**
	 * Returns a two-element list: the codes (the text before the first "-") and the full items.
	 * For "1001-A,1002-B" it returns [[1001, 1002], [1001-A, 1002-B]]. An empty string gives one
	 * empty entry in each list.
	 */
	private List getBookTypeList(String tmpTxes) {
		List list = new ArrayList();
		List list_id = new ArrayList();
		List list_name = new ArrayList();
		String[] textArr = tmpTxes.split(",");
		for (int i = 0; i < textArr.length; i++) {
			list_id.add(textArr[i].split("-")[0]);
			list_name.add(textArr[i]);
		}
		list.add(list_id);
		list.add(list_name);
		return list;
	}

	@Override
	protected JPanel getStanderCondition() {

		JPanel cp = new JPanel();

		cp.setLayout(new GridBagLayout());
		int colNo = 0;
		int rowNo = 0;

		ConditionCmp[] conditionCmps = getConditionCmps();
		int preWidth = 1;
		for (int i = 0; i < conditionCmps.length; i++) {
			ConditionCmp conditionCMP = conditionCmps[i];
			String key = conditionCMP.getKey();
			String name = conditionCMP.getName();
			JLabel label = new JLabel(name);

			if ((i + 1) % 3 == 1) {
				colNo = 1;
				rowNo++;
			} else {
				colNo += preWidth;
			}

			GridBagConstraints gbc = new GridBagConstraints();
			int width = 1;
			if (!(conditionCMP.getComponent() instanceof AccountPeriodControl)) {
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridx = colNo++;
				gbc.gridy = rowNo;
				gbc.insets.set(1, 5, 5, 5);
				gbc.gridwidth = 1;
				cp.add(label, gbc);
			} else {
				width = 2; // 时间组件占两个位置且不显示label
			}

			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.fill = GridBagConstraints.HORIZONTAL;
			gbc2.gridx = colNo;
			gbc2.gridy = rowNo;
			gbc2.insets.set(1, 5, 5, 5);
			gbc2.gridwidth = width;
			cp.add(conditionCMP.getComponent(), gbc2);

			preWidth = width;
		}

		return cp;
	}

	/**
	 * 获取当前选择的总账类型
	 */
	public String getSelectedFunType() {
		// getFunTypeBox creates the box if needed, and its value is read through the base getValue
		// and returned as a string.
		String tempFuntypes = "";

		tempFuntypes = getValue(getFunTypeBox()).toString();
		return tempFuntypes;
	}

	/**
	 * 定制查询条件面板
	 */
	@Override
	protected JPanel getOtherCondition() {
		// Loads the report's query conditions, adjusts them with setDefaultConds and creates one
		// entry in otherConditionCmps per condition. They are laid out three per row, with labels
		// and components in columns 1 to 6. Control type 2 becomes a text panel and any other type
		// a multi-select SelectMore. ACCOUNT gets the filter "(hsagency is null or hsagency=0)".
		JPanel cp = new JPanel();

		cp.setLayout(new GridBagLayout());
		int colNo = 0;
		int rowNo = 0;

		List<ReportQueryCondDTO> queryConds = BalanceUtil.getQueryConds(this.getReportId());
		setDefaultConds(queryConds);
		otherConditionCmps = new ConditionCmp[queryConds.size()];
		int preWidth = 1;
		for (int i = 0; i < queryConds.size(); i++) {
			// 每行三个条件
			if ((i + 1) % 3 == 1) {
				colNo = 0;
				rowNo++;
			}

			ReportQueryCondDTO queryCond = queryConds.get(i);
			String controlCode = queryCond.getControlcode();// 控制字段
			String controlName = queryCond.getControlname();// 控制名称
			int controlType = queryCond.getControltype();// 控制类型
			// 创建组件
			JLabel label = new JLabel(controlName);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = ++colNo;
			gbc.gridy = rowNo;
			gbc.insets.set(1, 5, 5, 5);
			cp.add(label, gbc);

			JPanel component = null;
			switch (controlType) {
			case 2:
				component = new TextPanel();
				break;

			default:
				if (!controlCode.equals("ACCOUNT")) {
					// 可多选
					component = new SelectMore(controlCode, controlName, true);
				} else {
					// 会计科目添加过滤条件
					component = new SelectMore(controlCode, controlName, true, "(hsagency is null or hsagency=0)");
				}
				break;
			}
			// 保存定制查询条件的key，名称及组件
			otherConditionCmps[i] = new ConditionCmp(controlCode, controlName, component);
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.fill = GridBagConstraints.HORIZONTAL;
			gbc2.gridx = ++colNo;
			gbc2.gridy = rowNo;
			gbc2.insets.set(1, 5, 5, 5);
			cp.add(component, gbc2);
		}

		return cp;
	}

	/**
	 * 为定制查询条件设定默认值
	 */
	private void setDefaultConds(List queryConds) {
		// 科目
		ReportQueryCondDTO conddto1 = new ReportQueryCondDTO();
		conddto1.setControlcode("ACCOUNT");
		conddto1.setControlname("会计科目");
		conddto1.setControltype(1);

		ReportQueryCondDTO conddto2 = new ReportQueryCondDTO();
		conddto2.setControltype(1);
		// 总账类型
		String bookType = "";
		String bookName = "";
		if (Application.openModel.equals("71")) {
			// 根据总账类型更新查询条件过滤
			DItem selectedItem = (DItem) getFunTypeBox().getSelectedItem();
			if (selectedItem != null) {
				bookType = (String) selectedItem.getValue();
				// 设置科目类型名称，为了查询结果显示列直接使用
				String typeName = selectedItem.getKey();
				conddto2.setControlcode(bookType);
				conddto2.setControlname(typeName);
			}
		}

		// The loop runs backwards so removing an entry does not shift entries not yet visited. Any
		// report condition matching the ledger type or ACCOUNT is dropped, and the fixed entries
		// are added back at the front below.
		for (int i = queryConds.size() - 1; i >= 0; i--) {
			ReportQueryCondDTO queryCond = (ReportQueryCondDTO) queryConds
					.get(i);
			if (bookType.equals(queryCond.getControlcode())) {
				queryConds.remove(i);
			}
			// 移除会计科目条件
			if ("ACCOUNT".equals(queryCond.getControlcode())) {
				queryConds.remove(i);
			}
		}

		queryConds.add(0, conddto1);

		if (Application.openModel.equals("71") && !bookType.equals("")) {
			queryConds.add(0, conddto2);
		}
	}

	/**
	 * Returns the live map, filled by the most recent getSearchValue call.
	 */
	public Map getConditionTextMap() {
		return conditionTextMap;
	}

	@Override
	public void setData(Map cond) {
		// The account set is restored first because changeAcctSysType reloads the voucher-type and
		// ledger-type lists. Those lists must be filled before the loop below sets their values.
		if (cond.containsKey("ACCTSYSTYPE_ids")) {
			Map value = new HashMap();
			String tmp = (String) cond.get("ACCTSYSTYPE_ids");
			if (tmp == null) {
				tmp = "";
			}
			value.put("ids", tmp.replace(";", ","));
			tmp = (String) cond.get("ACCTSYSTYPE_texts");
			if (tmp == null) {
				tmp = "";
			}
			value.put("texts", tmp.replace(";", ","));
			// 加载账套类型
			setValue(getAcctSysType(), value);
			// 切换账套：更新辅助核算、凭证类型、总账类型
			changeAcctSysType();

		}
		// The ledger type is restored next, and the custom conditions are rebuilt so the loop
		// below can reach the rebuilt controls through getAllConditionCmps.
		if (Application.openModel.equals("71") && cond.containsKey("FUNTYPE")) {
			Object funType = cond.get("FUNTYPE");
			if (funType == null) {
				funType = setDefaultValue("FUNTYPE");
			}
			// 加载总账类型
			if (funType != null) {
				setValue(getFunTypeBox(), funType);
			}
			// 根据总账类型更新定制查询条件
			rebuildOtherCondition();
		}
		ConditionCmp[] conditionCmps = getAllConditionCmps();
		for (int i = 0; conditionCmps != null && i < conditionCmps.length; i++) {
			ConditionCmp cmp = conditionCmps[i];
			String key = cmp.getKey();
			// 以上已处理
			if (key.equals("ACCTSYSTYPE") || key.equals("FUNTYPE")) {
				continue;
			}
			Component c = cmp.getComponent();
			Map value = new HashMap();
			// Keys saved as "_ids"/"_texts" pairs are rebuilt into the selection map, turning the
			// semicolons back into commas.
			if (cond.containsKey(key + "_ids")) {
				String tmp = (String) cond.get(key + "_ids");
				if (tmp == null) {
					tmp = "";
				}
				value.put("ids", tmp.replace(";", ","));
				tmp = (String) cond.get(key + "_texts");
				if (tmp == null) {
					tmp = "";
				}
				value.put("texts", tmp.replace(";", ","));

				setValue(c, value);
			} else {
				Object tmp = cond.get(key);
				if (tmp == null) {
					tmp = setDefaultValue(key);
				}
				if (tmp != null) {
					setValue(c, tmp);
				}
			}
			// Every SelectMore is set again with this map. It stays empty unless it was filled
			// above or by the HSAGENCY default. That default uses Application.hsagency with text
			// "code-name", or "" when the element has no code.
			if (c instanceof SelectMore) {
				if (key.equals("HSAGENCY")) {
					if (value.get("ids") == null) {
						value.put("ids", Application.hsagency);
						Map element = Util.getElement("HSAGENCY",
								Application.hsagency);
						value.put("texts", element.get("code") == null ? ""
								: element.get("code") + "-"
										+ element.get("name"));
					}
				}
				setValue(c, value);
			}
		}
	}

	@Override
	protected void clearBook() {

	}

}
