/*
 * Builds a two-part query-condition panel and moves values between its controls and flat maps. The
 * constructor lays out the subclass's standard conditions three to a row in the centre. It then
 * places the non-standard conditions in the south; these are read from BalanceUtil.getQueryConds
 * for getReportId. getValue and setValue dispatch on the control's class. getSearchValue flattens
 * both sets, joined by getAllConditionCmps, into one map, and setData pushes such a map back,
 * falling back to setDefaultValue. The agency selector drives refreshTree and clearBook through a
 * document listener, but only after addHsagencyListener has been called.
 */
package com.zenmelin.rpt.app.view.condition;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryCondDTO;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.rptview.multisheet.AccountPeriodControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.DateChoiceControl;
import com.zenmelin.rpt.app.view.rptview.multisheet.DatePickerWin;
import com.zenmelin.rpt.balance.util.BalanceUtil;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.OtherConditionControl;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control.QueryTypeControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * @comments 查询条件的基类，子类要实现：
 * <ul>
 * <li>对于标准条件项要实现addStanderConditionCmps</li>
 * <li>实现getReportId用以读取参数设置中的条件项</li>
 * <li>实现setDefaultValue方法，以便于打开查询条件时，给条件设置默认值</li>
 * <li>实现getSearchValue方法，以便于把条件传给到报表</li>
 * <li>如果控制条件中需要设置特定的后续操作，则可以实现doOtherThing方法</li>
 * </ul>
 * <p>
 * 注意事项：对于“标准部分”的ComboBox类型控件，其值是DItem类型，控件加载的值取决与子类的addStanderConditionCmps设置，键取于DItem.getKey,值取于DItem.getValue
 * <br>查询条件通过Map-Map的形式传输
 * <br>键一级的取于ConditionCmp的key,键二级的取于Map的key
 * <br>存放数据就只有两种类型，一种是二级Map(即SelectMore),一种是一级Map（String或整形数字或Map（此时起名为：键一_ids|texts))
 * </p>
 */
@SuppressWarnings({"rawtypes","unchecked"})
public abstract class BaseConditionPanel extends JPanel  {
	
	private JPanel standerCondition;// 标准的条件
	
	private JPanel otherConditionPanel;//非标参数的条件

	/** 控制条件项，用以把控件对应到标识上 */
	protected ConditionCmp[] standerConditionCmps;
	
	/** 非标条件项 */
	protected ConditionCmp[] otherConditionCmps;
	
	/** 核算单位控件 */
	private SelectMore hsagency ;
	
	
	// Calls getStanderCondition and getOtherCondition, and through them the subclass hooks
	// addStanderConditionCmps and getReportId, while this superclass constructor runs, so subclass
	// instance fields are not yet initialized when those hooks execute. Each part is wrapped WEST
	// in its own BorderLayout panel, so it keeps its preferred width instead of stretching.
	public BaseConditionPanel() {
		this.standerCondition = new JPanel();
		this.standerCondition.setLayout(new BorderLayout());
		this.standerCondition.add(getStanderCondition(), BorderLayout.WEST);
		
		this.setLayout(new BorderLayout());
		this.add(standerCondition, BorderLayout.CENTER);
		this.otherConditionPanel = new JPanel();
		this.otherConditionPanel.setLayout(new BorderLayout());
		this.otherConditionPanel.add(getOtherCondition(), BorderLayout.WEST);
		this.add(otherConditionPanel,BorderLayout.SOUTH);
	}

	/**
	 * 得到条件样板，暂时按三个条件一行进行排列
	 */
	protected JPanel getStanderCondition() {
		JPanel panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		
		// Rows start at gridy 1 and columns at 1, because the first item of each row increments
		// gridy and resets gridx to 1.
		int gridx = 0, gridy = 0;
		JLabel label = null;
		int lastgridWith = 1;
		ConditionCmp[] cmps = this.getConditionCmps();
		for(int i =0,len = cmps.length; i < len;i++){
			ConditionCmp cmp = cmps[i];
			String key = cmp.getKey();
			String name = cmp.getName();
			 label = new JLabel(name);
			
			// Items 1, 4, 7 and so on start a new row; the others advance past the previous item's
			// span. With three ordinary items the cells are label 1 and field 2, label 3 and field
			// 4, label 5 and field 6.
			if((i + 1) % 3 == 1){
				gridx = 1;
				gridy++;
			}else{
				gridx += lastgridWith;
			}
			
			int gridWith = 1;
			// An AccountPeriodControl gets no label and spans two columns, taking the slot a label
			// and field would use, so the next item still starts two columns later.
			if(cmp.getComponent() instanceof AccountPeriodControl){
				gridWith += 1;
			}else{
				GridBagConstraints gbc1 = new GridBagConstraints();
				gbc1.fill = GridBagConstraints.HORIZONTAL;
				gbc1.gridx = gridx;
				gbc1.gridy = gridy;
				
				gbc1.insets.set(1, 5, 5, 5);
				gbc1.gridwidth = 1;
				panel.add(label, gbc1);
				gridx++;
			}
			
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.fill = GridBagConstraints.HORIZONTAL;
			gbc2.gridx = gridx;
			gbc2.gridy = gridy;
			gbc2.insets.set(1, 5, 5, 5);
			gbc2.gridwidth = gridWith;
			panel.add(cmp.getComponent(), gbc2);
			// Remembered so that the next item in the same row starts after this component's span.
			lastgridWith = gridWith;
		}
		
		return panel;
	}
	
	/**
	 * 获取标准条件项，未初始化时则调用子类提供 {@link #addStanderConditionCmps}
	 */
	protected ConditionCmp[] getConditionCmps(){
		// Built once and cached; later calls return the same array, so the size change below is
		// applied only on first use.
		if(standerConditionCmps == null){
			standerConditionCmps = this.addStanderConditionCmps();
			for(ConditionCmp c : standerConditionCmps){
				// AccountPeriodControl and SelectMore keep their own preferred size; every other
				// standard control is forced to 260 by 23.
				if(!(c.getComponent() instanceof AccountPeriodControl) && !(c.getComponent() instanceof SelectMore)){
					c.getComponent().setPreferredSize(new Dimension(260,23));
				}
				
			}
		}
		return standerConditionCmps;
	}
	
	
	/**
	 * 添加标准部分条件控件项
	 */
	protected abstract ConditionCmp[] addStanderConditionCmps();
	
	/**
	 * 获取模块代码，如果需要从参数设置表中获取非标准部分查询条件的控件，则要实现
	 */
	protected int getReportId() {
		return Application.reportid;
	}
	
	/**
	 * 得到非标控件
	 */
	protected JPanel getOtherCondition() {
		JPanel panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		
		int gridx = 0, gridy = 0;
		
		// Reloaded on every call, so each rebuild reflects the current report id and replaces
		// otherConditionCmps completely; an empty list gives an empty array and an empty panel.
		List l = BalanceUtil.getQueryConds(getReportId());
		 
		otherConditionCmps = new ConditionCmp[l.size()];
		
		for (int i = 0; i < l.size(); i++) {
			
			// Unlike the standard part, gridx resets to 0 and is pre-incremented, so each row
			// places label 1, field 2, label 3, field 4, label 5, field 6, with no span handling.
			if((i + 1) % 3 == 1){
				gridx = 0;
				gridy++;
			}
			ReportQueryCondDTO rqc = (ReportQueryCondDTO) l.get(i);

			String key = rqc.getControlcode();
			String name = rqc.getControlname();
			int type = rqc.getControltype();
			
			JLabel label = new JLabel(name);
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.fill = GridBagConstraints.HORIZONTAL;
			gbc1.gridx = ++gridx;
			gbc1.gridy = gridy;
			
			gbc1.insets.set(1, 5, 5, 5);
			panel.add(label, gbc1);

			JPanel component;
			
			// Control type 2 becomes a free-text TextPanel; any other type becomes a SelectMore.
			switch (type) {
			case 2:
				component = new TextPanel();
				break;
			default:
				component = new SelectMore(key, name, true);
				break;
			}
			otherConditionCmps[i] = new ConditionCmp(key, name, component);
			
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.fill = GridBagConstraints.HORIZONTAL;
			gbc2.gridx = ++gridx;
			gbc2.gridy = gridy;
			gbc2.insets.set(1, 5, 5, 5);
			panel.add(component, gbc2);
		}
		
		return panel;
	}
	
	/**
	 * 重构部分非标参数条件
	 */
	public void rebuildOtherCondition() {
		
		// Current values are saved by key before the rebuild and re-applied afterwards. A
		// condition that is new after the rebuild finds no saved entry and is set with null, which
		// clears it; an HSAGENCY selector falls back to the logon agency instead. With duplicate
		// keys, the later value wins.
		Map valueMap = new HashMap();
		for (int i = 0; otherConditionCmps != null && i < otherConditionCmps.length; i++) {
			ConditionCmp cmp = otherConditionCmps[i];
			String key = cmp.getKey();
			Object value = getValue(cmp.getComponent());
			valueMap.put(key, value);
		}
		// The old panel must be removed first; adding a new one to SOUTH alone would leave the old
		// one as a child of this container.
		remove(otherConditionPanel);
		otherConditionPanel = new JPanel();
		
		otherConditionPanel.setLayout(new BorderLayout());
		otherConditionPanel.add(getOtherCondition(),BorderLayout.WEST);
		
		add(otherConditionPanel,BorderLayout.SOUTH);
		
		for (int i = 0; otherConditionCmps != null && i < otherConditionCmps.length; i++) {
			ConditionCmp cmp = otherConditionCmps[i];
			String key = cmp.getKey();
			Object value = valueMap.get(key);
			
			setValue(cmp.getComponent(), value);
		}
		// The linkage hook runs only after the values are restored, so subclass logic sees the
		// restored state.
		this.doOtherThing();
		this.updateUI(); 
	}
	
	/**
	 * 重构部分非标参数条件，不恢复原有数据
	 */
	public void rebuildOtherConditionNotSetData() {
		// Same rebuild as rebuildOtherCondition, except that the new controls start empty and
		// doOtherThing is not called.
		remove(otherConditionPanel);
		otherConditionPanel = new JPanel();
		
		otherConditionPanel.setLayout(new BorderLayout());
		otherConditionPanel.add(getOtherCondition(),BorderLayout.WEST);
		
		add(otherConditionPanel,BorderLayout.SOUTH);
		this.updateUI(); 
	}
	
	/**
	 * 得到查询的条件，以map的形式返回，每一个条件的key如此获得：字段名  或  字段名_ids||texts，后者是针对SelectMore
	 */
	public Map getSearchValue(){
		Map m = new HashMap();
		
		ConditionCmp[] c2 = getAllConditionCmps();
		
		// Standard keys come first and non-standard ones second, so a non-standard key equal to a
		// standard key overwrites its entry in the map.
		for (int i = 0; c2 != null && i < c2.length; i++) {
			ConditionCmp cmp = c2[i];
			String key = cmp.getKey();
			Object value = getValue(cmp.getComponent());
			if(cmp.getComponent() instanceof SelectMore){
				// A SelectMore with no selection (null, a non-map value or an empty map) adds no
				// entries at all, not even empty strings.
				if(value == null || !(value instanceof Map) || ((Map) value).size() == 0){
					
				}else{
					Map vm = (Map)value;
					Object ids = vm.get("ids");
					// Commas become semicolons, so ids "01,02" is sent as "01;02"; setData
					// reverses this, so the two round-trip.
					m.put(key + "_ids", ids == null ? "" : (ids).toString().replace(",", ";"));
					Object texts = vm.get("texts");
					m.put(key + "_texts", texts == null ? "" : (texts).toString().replace(",", ";"));
				}
			}else{
				// Other controls are stored even when getValue returns null, as it does for a
				// component type it does not recognise.
				m.put(key, value);
			}
		}
		
		return m;
	}
	
	/**
	 * 获取所有查询条件项
	 */
	protected ConditionCmp[] getAllConditionCmps(){
		ConditionCmp[] ar = null;
		ConditionCmp[] c1 = getConditionCmps();
		
		ConditionCmp[] c2 = this.otherConditionCmps;
		
		// Relies on otherConditionCmps being non-null, which the constructor's call to
		// getOtherCondition ensures.
		ar = new ConditionCmp[c1.length + c2.length];
		
		System.arraycopy(c1, 0, ar, 0, c1.length);
		System.arraycopy(c2, 0, ar, c1.length, c2.length);
		return ar;
	}
	
	/**
	 * 获取指定控件的值
	 */
	public Object getValue(Component c){
		Object o = null;
		// The first matching instanceof branch wins; an unrecognised component yields null.
		if(c instanceof JComboBox){
			// Combo items must be DItem instances. An empty selection is reported as Integer 0
			// rather than null.
			DItem select =  (DItem) ((JComboBox)c).getSelectedItem();
			if(select == null){
				o = 0;
			}else{
				o = select.getValue();
			}
		}else if(c instanceof DateChoiceControl){
			o = ((DateChoiceControl)c).getDate();
		}else if(c instanceof SelectMore){
			o = ((SelectMore)c).getValue();
		}else if(c instanceof AccountPeriodControl){
			o = ((AccountPeriodControl)c).getAccountValue();
		}else if(c instanceof TextPanel){
			o = ((TextPanel)c).getValue();
		}else if(c instanceof OtherConditionControl){
			o = ((OtherConditionControl)c).getValue();
		}else if(c instanceof QueryTypeControl){
			o = ((QueryTypeControl)c).getValue();
		}else if(c instanceof DatePickerWin){
			o = ((DatePickerWin)c).getDateTimeValue();
		}
		return o;
	}
	
	/**
	 * 把参数内的数据放入到查询条件中，可以放读取的历史数据，后台传递的条件数据
	 * <p>
	 * key：语义Map中的key
	 * <br>标准的从table里来的：如#AGENCY_ID
	 * <br>非标的从conditon里来的:如#VOUCHERTYPE
	 * <br>SelectMode类型的：#HSAGENCY_ids  #HSAGENCY_texts
	 * 
	 */
	public void setData(Map m){
		ConditionCmp[] c2 = getAllConditionCmps();
		
		for (int i = 0; c2 != null && i < c2.length; i++) {
			
			String key = c2[i].getKey();
			
			Component c = c2[i].getComponent();
			
			Map valueMap = new HashMap();
			// 条件中控件要么为SelectMore要么不是，如果是SelectMore，则key+_ids  key+_texts对应外层map，否则，只对应一个
			if(m.containsKey(key + "_ids")){
				String ids = (String)m.get(key + "_ids");
				if(ids == null){
					ids = "";
				}
				// Semicolons are turned back into commas, the inverse of getSearchValue.
				valueMap.put("ids", ids.replace(";", ","));
				
				String texts = (String)m.get(key + "_texts");
				if(texts == null){
					texts = "";
				}
				valueMap.put("texts", texts.replace(";", ","));
				setValue(c, valueMap);
			}else{
				Object value = m.get(key);
				// Absent or null input falls back to the subclass default; if that is also null,
				// nothing is written to the control in this branch.
				if(value == null){
					value = setDefaultValue(key);
				}
				if(value != null){
					setValue(c, value);
					// A SelectMore that was given a full map is done; skipping avoids the later
					// write, which would replace that map with the empty valueMap.
					if(c instanceof SelectMore && value instanceof Map){
						continue;
					}
				}
			}
			// A SelectMore is written last with valueMap unless a map value was set just above.
			// valueMap stays empty unless key_ids was present. HSAGENCY with no
			// ids falls back to Application.hsagency, with text "code-name", or "" when the
			// element has no code.
			if(c instanceof SelectMore){
				if(key.equals("HSAGENCY")){
					if(valueMap.get("ids") == null){
						valueMap.put("ids", Application.hsagency);
						Map elm = Util.getElement("HSAGENCY", Application.hsagency);
						valueMap.put("texts", elm.get("code") == null ? "" : elm.get("code") + "-" + elm.get("name"));
					}
				}
				setValue(c, valueMap);
			}
		}
	}
	
	/**
	 * 放置期间，如果term是一个范围，则按照范围实用，如果是一个月，则按照选择的月的期间放置期间范围，如果是0则取当前月，负数即全年
	 */
	protected void putTerm(Map mapgl,Object term){
		String startdate, enddate;
		// Only a ';' after the first character marks a range. Each half has its hyphens stripped,
		// so "yyyy-MM-dd;yyyy-MM-dd" becomes two yyyyMMdd strings, and anything after a second ';'
		// is ignored.
		if((term+"").indexOf(";") > 0){
			String[] values = (term+"").split(";");
			startdate = values[0].replace("-", "");
			enddate = values[1].replace("-", "");
		}else{
			Calendar startDate = Calendar.getInstance();
			// The year comes from Application.acctyear, but the other fields start from the
			// current time, so a term of 0 means the current calendar month within the account
			// year.
			startDate.set(Calendar.YEAR, Integer.parseInt(Application.acctyear));
			Calendar d = Calendar.getInstance();
			int t = Integer.parseInt(term + "");
			
			if(t >= 0){
				if (0 == t) {
					t = d.get(Calendar.MONTH) + 1;// 月份
				}
				// Calendar months are zero-based, hence t - 1. For example, t = 2 in a leap
				// account year gives a startdate ending 0201 and an enddate ending 0229.
				startDate.set(Calendar.MONTH, t - 1);
				startDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
				
				startdate = new SimpleDateFormat("yyyyMMdd").format(startDate.getTime());
				
				startDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMaximum(Calendar.DAY_OF_MONTH));
				
				enddate = new SimpleDateFormat("yyyyMMdd").format(startDate.getTime());
			}else{
				// Any negative term covers the whole account year, from January 1 to December 31.
				startDate.set(Calendar.MONTH, Calendar.JANUARY);
				startDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
				
				startdate = new SimpleDateFormat("yyyyMMdd").format(startDate.getTime());
				
				startDate.set(Calendar.MONTH, Calendar.DECEMBER);
				startDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMaximum(Calendar.DAY_OF_MONTH));
				
				enddate = new SimpleDateFormat("yyyyMMdd").format(startDate.getTime());
			}
		}
		 
		mapgl.put("STARTDATE", startdate);
		mapgl.put("ENDDATE", enddate);
		// TERM keeps the caller's original object, not the computed dates.
		mapgl.put("TERM", term);
		
	}
	
	/**
	 * 设置标准图显栏目中的条件默认值，如果某控件在这里没有设置值，则不显示内容
	 * <br>比如一些常用的换算比例 结果直接返回对应的控件值
	 */
	protected abstract Object setDefaultValue(String key);
	
	/**
	 * 设置指定控件的值
	 */
	public void setValue(Component c,Object value){
		// Values are compared as strings, so Integer 3 selects an item whose value is "3". If
		// nothing matches, the current selection is left as it is.
		if(c instanceof JComboBox){
			for (int i = 0; i < ((JComboBox)c).getItemCount(); i++) {
				DItem d = (DItem) ((JComboBox)c).getItemAt(i);
				Object idv = d.getValue();
				
				if((idv + "").equals(value + "")){
					((JComboBox)c).setSelectedItem(d);
					break;
				}
			}
		}else if(c instanceof DateChoiceControl){
			((DateChoiceControl)c).text.setText(value + "");
		}else if(c instanceof SelectMore){
			((SelectMore)c).setValue(value);
		}else if(c instanceof AccountPeriodControl){
			((AccountPeriodControl)c).setValue(value + "");
		}else if(c instanceof TextPanel){
			((TextPanel)c).setValue(value);
		}else if(c instanceof OtherConditionControl){
			((OtherConditionControl)c).setValue(value);
		}else if(c instanceof QueryTypeControl){
			((QueryTypeControl)c).setValue(value);
		}else if(c instanceof DatePickerWin){
			// "start;end" as getDateTimeValue gives it, where "null" stands for an empty date.
			String[] dates = (value + "").replace("null", "").split(";", -1);
			((DatePickerWin)c).startDatePick.text.setText(dates[0]);
			((DatePickerWin)c).endDatePick.text.setText(dates[dates.length - 1]);
		}
	}
	/**
	 * 获取非标准查询条件控件
	 */
	protected ConditionCmp[] getOtherConditionCmps() {
		return otherConditionCmps;
	}
	
	/** 得到核算单位列表框 */
	protected SelectMore getHSAgency() {
		// Created lazily and cached, so addHsagencyListener and subclasses share one instance; it
		// passes false for isChecked.
		if (hsagency == null) {
			hsagency = new SelectMore("HSAGENCY", "核算单位", false);
		}
		return hsagency;
	}
	
	// Fires when text is inserted into the agency field. SelectMore.setValue inserts the text
	// after storing its new value, so getValue here already returns the new selection. Setting
	// empty text inserts nothing and triggers no refresh.
	DocumentListener ddl = new DocumentListener() {
		public void removeUpdate(DocumentEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
			// The shared global Application.hsagency is updated before refreshTree(true) and
			// clearBook run, so both hooks see the new agency.
			Application.hsagency = getHSAgency().getValueByKey(getHSAgency().getValue(), "ids");
			
			if(Application.hsagency == null){
				Application.hsagency = Application.hsagency_logon;
			}
			
			refreshTree(true);
			clearBook() ;
		}
		public void changedUpdate(DocumentEvent e) {
		}
	};
	
	
	protected abstract void refreshTree(boolean refreshTable) ;
	/**
	 * 清空Book
	 */
	protected abstract void clearBook() ;
	
	// Must be called explicitly by a subclass; until then, changes in the agency field do not
	// trigger refreshTree or clearBook.
	protected void addHsagencyListener(){
		getHSAgency().getJTextField().getDocument().addDocumentListener(ddl);
	}
	
	
	/**
	 * 查询条件改变后，可以在此执行相关联动
	 */
	public void doOtherThing(){}
}
