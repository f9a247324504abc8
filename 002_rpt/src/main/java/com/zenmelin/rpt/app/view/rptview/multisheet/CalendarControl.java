/*
 * Builds cascading year, month and day combo boxes, with years from 1980 to the current year and a
 * day list rebuilt for each month with leap years counted. Every selection recomputes the static
 * dateValue through getFormatDate, so the latest choice is shared by all instances. showDialog
 * opens a separate modal dialog holding a DateChoiceControl and OK and Cancel buttons, and reports
 * which one closed it through exitCode.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 日历控件
 * 
 * 
 */
public class CalendarControl extends JFrame {

	private static final long serialVersionUID = 1L;
	private JComboBox yearBox, monthBox, dayBox;
	private JDialog dialog;
	private JPanel jContentPane;
	public static final int CANCEL = 0, OK = 1;
	private int exitCode;
	private JPanel buttonPanel;
	private JPanel noticePanel;
	private JButton cancelButton;
	private JButton okButton;
	public static String dateValue="";
	
	private DateChoiceControl dcc=null;

	/**
	 * Days per month, with index 0 for January; addDays sets the February entry to 28 or 29 on
	 * each call.
	 */
	private int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	  
	public CalendarControl(String title,String defaultDate) {
		super(title);
		setSize(200, 100);
		setLocation(100, 100);
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.LEFT);
		setLayout(layout);

		yearBox = new JComboBox();
		monthBox = new JComboBox();
		dayBox = new JComboBox();

		// 年
		yearBox.addItem("");
		// The year list holds a blank entry plus 1980 to the current year.
		for (int year = 1980; year <= getNowYear(); year++) {
			yearBox.addItem(new String("" + year));
		}
		// 月
		monthBox.addItem("");
		for (int month = 1; month <= 12; month++) {
			monthBox.addItem(new String("" + month));
		}
		// The first item added becomes the selection, so the month is blank here and no days are
		// built yet.
		if (!("".equals(monthBox.getSelectedItem().toString())))
			addDays();
		// 为下拉框增加监听动作，只要下拉框的改变就触发，由JComboBox(event)产生的信息给它
		yearBox.addItemListener(new ItemListener() {
			// Runs for both the deselect and the select event of one change. A blank year
			// collapses month and day to a single blank entry. A real year refills the months when
			// only the blank is left, and rebuilds the days when a month is chosen.
			public void itemStateChanged(ItemEvent e) {
				if("".equals((String) yearBox.getSelectedItem())){
					monthBox.removeAllItems();
					monthBox.addItem("");
					monthBox.setSelectedItem("");
					dayBox.removeAllItems();
					dayBox.addItem("");
					dayBox.setSelectedItem("");
				}
				else{
					if(monthBox.getItemCount()==1){
						for (int month = 1; month <= 12; month++) {
							monthBox.addItem(new String("" + month));
						} 
					}
					if (!("".equals(monthBox.getSelectedItem().toString())))
							addDays();
					else{
						dayBox.removeAllItems();
						dayBox.addItem("");
						dayBox.setSelectedItem("");
					}
				}

			}
		});
		yearBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					dateValue=getFormatDate();
					
				}
			}
		});
		monthBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// While the year listener clears the month list the selection is null, so this
				// check keeps toString and addDays from seeing it.
				if (monthBox.getSelectedItem() != null){
					if (!("".equals(monthBox.getSelectedItem().toString())))
						addDays();
					else{
						dayBox.removeAllItems();
						dayBox.addItem("");
						dayBox.setSelectedItem("");
					}
				}
			}
		});
		monthBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					dateValue=getFormatDate();
				}
			}
		});
		dayBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {

					dateValue=getFormatDate();
				}
			}
		});
		// With no default, today's date is formatted and its dashes removed, giving the
		// eight-digit yyyyMMdd form that InitDateDefaultValue reads.
		if (!"".equals(defaultDate)) {
			InitDateDefaultValue(defaultDate);
		}else{
			SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
			defaultDate=smf.format(new Date());
			defaultDate=defaultDate.replaceAll("-", "").trim();
			InitDateDefaultValue(defaultDate);

		}
		getContentPane().add(yearBox);
		getContentPane().add(new JLabel("年"));
		getContentPane().add(monthBox);
		getContentPane().add(new JLabel("月"));
		getContentPane().add(dayBox);
		getContentPane().add(new JLabel("日"));
		// 设置关闭操作
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
  
	private void InitDateDefaultValue(String defaltValue){
		String year="";
		String month="";
		String day="";
			// Length sets the precision: 4 characters give a year and 6 give year and month. Any
			// other value has its dashes removed and must then hold at least 8 characters.
			if (defaltValue.length() == 4) {
				year= defaltValue;
				
			}else if(defaltValue.length() == 6){
				String tmp= defaltValue.replaceAll("-", "").trim();
				year= tmp.substring(0, 4);
				month=tmp.substring(4, 6);
			}
			else {
				String tmp= defaltValue.replaceAll("-", "").trim();
				year= tmp.substring(0, 4);
				month=tmp.substring(4, 6);
				day=tmp.substring(6, 8);
			}
			
			// Leading zeros are dropped because the items are "1" to "12" and "1" to "31", so "07"
			// would match nothing.
			if (month.startsWith("0")) {
				month = month.substring(1);
			}
			if (day.startsWith("0")) {
				day = day.substring(1);
			}
			// Order matters: selecting the year fills the month list and selecting the month
			// builds the day list, so each item exists when it is chosen.
			yearBox.setSelectedItem(year);
			monthBox.setSelectedItem(month);
			dayBox.setSelectedItem(day);
	}
	
	private void addDays() {
		// Both combos must hold numbers here, since a blank would throw NumberFormatException; the
		// callers check for "" first.
		int year = Integer.parseInt((String) yearBox.getSelectedItem());// 获取年份
		int month = Integer.parseInt((String) monthBox.getSelectedItem()) - 1;// 获取月份
		// Leap years are divisible by 4 but not by 100, or divisible by 400, so 2000 gets a 29-day
		// February and 1900 gets 28.
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			days[1] = 29;
		} else {
			days[1] = 28;
		}
		dayBox.removeAllItems();
		dayBox.addItem("");
		for (int i = 0; i < days[month]; i++) {
			dayBox.addItem(new String("" + (i + 1)));
		}
	} 
	public JPanel getCalendarPanle(){
		JPanel panel =new JPanel();
		return (JPanel) panel.add(this.getContentPane());
	}
	
	//得到年期
	//没选年时返回空，没选月时，返回yyyy，反之则为yyyy-mm,没有选天时为yyyy-mm，反之为yyyy-mm-dd,没有选期间时返回空
	public String getFormatDate() {
		// Also writes the parsed parts to the static dateyear, datemonth and dateday fields.
		// Single-digit parts are zero-padded, so month 3 becomes "-03" while day 12 stays "-12".
		String sb="";
		if (!"".equals(String.valueOf(yearBox.getSelectedItem()))) { 
			dateyear = Integer.parseInt((String) yearBox.getSelectedItem());
			if(String.valueOf(monthBox.getSelectedItem()).equals("")){
				sb=String.valueOf(dateyear);
			}else{
			datemonth= Integer.parseInt((String) monthBox.getSelectedItem());
			if(datemonth<10){
				sb=String.valueOf(dateyear)+"-0"+String.valueOf(datemonth);
			}else{
				sb=String.valueOf(dateyear)+"-"+String.valueOf(datemonth);
			}
			if (!"".equals(String.valueOf(dayBox.getSelectedItem()))){
				dateday= Integer.parseInt((String) dayBox.getSelectedItem()); 
				if(dateday<10){
					sb=sb+"-0"+String.valueOf(dateday);
				}else{
					sb=sb+"-"+String.valueOf(dateday);
				}		
			}
		  }
		}
		return sb;
	}
	
	public String getRecoverDate(String date) {
		String dateValue = "";
		// Length 4 adds 年 to the year and length 6 adds the month with 月. Longer values read 8
		// characters and add the day with 日, and leading zeros are removed from month and day.
		int dlength = date.length();
		if (dlength == 4) 
			dateValue=date+"年";
		else if(dlength==6){
			String tempyear = date.substring(0, 4);
			String tempmonth = date.substring(4, 6);
			if (tempmonth.startsWith("0")) {
				tempmonth = tempmonth.substring(1);
			}
			dateValue=tempyear+"年"+tempmonth+"月";				
		}else {
			String tempyear = date.substring(0, 4);
			String tempmonth = date.substring(4, 6);
			String tempday = date.substring(6, 8);
			
			if (tempmonth.startsWith("0")) {
				tempmonth = tempmonth.substring(1);
			}
			if (tempday.startsWith("0")) {
				tempday = tempday.substring(1);
			}
			dateValue=tempyear+"年"+tempmonth+"月"+tempday+"日";
		}
		return dateValue;
	}
	public int showDialog(Frame owner) {
		// The dialog and its content are built on the first call and reused after that.
		if (dialog == null) {
			dialog = new JDialog(owner, true);
			dialog.setBounds(100, 100, 220, 200);
			dialog.setContentPane(getJContentPane());
		}
		// Reset on every call. Only the OK button sets OK, so Cancel or closing the window returns
		// CANCEL once the modal setVisible returns.
		exitCode = CANCEL;
		dialog.setTitle("请选择默认日期：");
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return exitCode;
	}

	private Container getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridLayout(3, 1));
			dcc=new DateChoiceControl("",getNowYear(),getNowMonth(),4);
			jContentPane.add(dcc);

			jContentPane.add(getNoticePanel());
			jContentPane.add(getButtonPanel());
		}
		return jContentPane;
	}
	
	public String getDefaultDate()
	{
		// dcc exists only after showDialog has built the content pane, so before that the result
		// is "".
		if(null!=dcc)
		{
			return dcc.getDate();
		}
		return "";
	}

	private Component getNoticePanel() {
		if (noticePanel == null) {
			noticePanel = new JPanel();
			JLabel notice = new JLabel();

			notice.setText("<html><body>注意：<br>[年月]作为查询条件时,日期选择空"
					+ "<br>[年]作为查询条件时,日、月选择空" + "<body></html> ");
			notice.setForeground(Color.red);

			noticePanel.add(notice);
		}
		return noticePanel;
	}

	private Component getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	private Component getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("取消");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	private Component getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic('\n');
			okButton.setText("确定");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exitCode = OK;

					dialog.setVisible(false);
					
				}
			});
		}
		return okButton;
	}

	public int getExitCode() {
		return exitCode;
	}

	private int getNowYear() {
		SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate=smf.format(new Date());
		return Integer.parseInt(currentDate.substring(0,4)); 
	}

	private int getNowMonth() {
		String month = new SimpleDateFormat("yyyy-MM-dd").format(new Date())
				.substring(5, 7);
		if (month.startsWith("0")) {
			month = month.substring(1);
		}
		return Integer.parseInt(month);
	}
	
	/**
	 * Static, so these parts are shared by every instance and overwritten by each getFormatDate
	 * call.
	 */
	private static int dateyear;
	private static int datemonth;
	public static int dateday;
	public static void main(String[] args) {
		
	}
	
}
