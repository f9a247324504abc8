/*
 * Builds the balance query condition bar. addStanderConditionCmps lists the condition controls
 * under fixed keys, and each control is created on first request and then reused. setDefaultValue
 * supplies the starting month for the period control. Clearing the book reaches the BalanceFrame
 * singleton rather than anything this panel holds.
 */
package com.zenmelin.rpt.balance.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.condition.BaseConditionPanel;
import com.zenmelin.rpt.app.view.condition.ConditionCmp;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;

/**  
 * 查询条件面板  
 */
public final class ConditionPanel extends BaseConditionPanel {
	private static final long serialVersionUID = 2973880081390818830L;

	private AccountPeriodControl term;
	private JComboBox isshowcodeComboBox;// 显示要素编码
	private JComboBox vchattrComboBox;// 显示年末凭证
	private JComboBox statusComboBox;// 登账状态
	private JComboBox elementShowComboBox;// 要素栏合并显示设置控件

	@Override
	protected ConditionCmp[] addStanderConditionCmps() {
		List<ConditionCmp> cmpList = new ArrayList<ConditionCmp>();
		// The HSAGENCY control is listed first, and only when Util.getIsBudget returns "2" for the
		// current Application.acctsystype; in every other case the list starts at TERM.
		if ("2".equals(Util.getIsBudget(Application.acctsystype)))
			cmpList.add(new ConditionCmp("HSAGENCY", "核算单位", getHSAgency()));
		cmpList.add(new ConditionCmp("TERM", "账务期间", getTerm()));
		cmpList.add(new ConditionCmp("ISSHOWCODE", "要素编码", getIsshowcodeComboBox()));
		cmpList.add(new ConditionCmp("VCHATTR", "年终凭证", getVchattrComboBox()));
		cmpList.add(new ConditionCmp("STATUS", "登帐状态", getStatusComboBox()));
		cmpList.add(new ConditionCmp("ISSHOWCLOUMN", "要素栏显示", getElementShow()));
		return cmpList.toArray(new ConditionCmp[0]);
	}



	private AccountPeriodControl getTerm() {
		if (term == null) {
			// The default range is January of the accounting year: an acctyear of Y gives
			// "Y-01-01;Y-01-31", with start and end separated by a semicolon.
			term = new AccountPeriodControl("TERM", 1,
					Application.acctyear + "-01-01;" + Application.acctyear + "-01-31");

			// Both pickers use yyyy-MM-dd, the same pattern as the default range string above.
			term.getDatePickerWin().startDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
			term.getDatePickerWin().endDatePick.sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		return term;
	}

	/** 
	 * 要素编码 
	 */
	private JComboBox getIsshowcodeComboBox() {
		if (isshowcodeComboBox == null) {
			isshowcodeComboBox = new JComboBox();
			// Value 1 shows the codes and 2 hides them; the first item added becomes the combo's
			// initial selection.
			isshowcodeComboBox.addItem(new DItem("显    示", 1));
			isshowcodeComboBox.addItem(new DItem("不显示", 2));
		}
		return isshowcodeComboBox;
	}

	/** 
	 * 年终凭证 
	 */
	private JComboBox getVchattrComboBox() {
		if (vchattrComboBox == null) {
			vchattrComboBox = new JComboBox();
			vchattrComboBox.addItem(new DItem("显    示", 1));
			vchattrComboBox.addItem(new DItem("不显示", 2));
		}
		return vchattrComboBox;
	}

	/**   
	 * 登账状态  
	 */
	private JComboBox getStatusComboBox() {
		if (statusComboBox == null) {
			statusComboBox = new JComboBox();
			// Codes do not follow list order: posted is 2, unposted 1 and all 0. Posted is added
			// first, so it is the initial choice.
			statusComboBox.addItem(new DItem("已登账", 2));
			statusComboBox.addItem(new DItem("未登账", 1));
			statusComboBox.addItem(new DItem("全    部", 0));
		}
		return statusComboBox;
	}
	/**
	 * 要素栏合并显示设置
	 */
	private JComboBox getElementShow(){
		if(elementShowComboBox ==null){
			elementShowComboBox = new JComboBox();
			elementShowComboBox.addItem(new DItem("合并",1));
			elementShowComboBox.addItem(new DItem("不合并",2));
		}
		
		return elementShowComboBox;
	}
	/**
	 * 设置条件控件默认值
	 * @param key-条件控件的key值
	 */
	@Override
	protected Object setDefaultValue(String key) {
		// Only TERM gets a default; any other key returns null, and key must not be null.
		// Calendar.MONTH is zero-based, so a query run in March yields 2.
		Integer result = null;
		if(key.equals("TERM")){
			result = Calendar.getInstance().get(Calendar.MONTH);
		}
		return result;
	}

	/**   
	 * 刷新左侧树
	 */
	@Override
	protected void refreshTree(boolean showMessage) {

	}

	/**   
	 * 数据加载完成
	 */
	public void doSomeThing() {
		addHsagencyListener();
	}
	
	/**
	 * 清空当前账簿
	 */
	@Override
	protected void clearBook() {
		BalanceFrame.getInstance().getBalanceBook().clearBook();
	}
}
