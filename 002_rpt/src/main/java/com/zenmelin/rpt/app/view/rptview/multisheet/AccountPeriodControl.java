/*
 * Lets the user give an accounting period either as a month from a combo box or as a start and end
 * date range, with the mode chosen by two grouped radio buttons. Picking a mode enables its input
 * and disables the other's buttons, and getAccountValue reads only the selected mode's input.
 * setValue switches the mode from a stored value: a string holding ";" is taken as a date range,
 * and anything else as a month number.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 账务期间控件
 * 
 */
public class AccountPeriodControl extends JPanel {

	private static final long serialVersionUID = -4631349259697893526L;

	private ButtonGroup butGroup = null;
	private JRadioButton monthRadio = null;
	private JRadioButton dateRadio = null;

	private JComboBox cbbMonth = null;
	private DatePickerWin dpw = null;

	private String controlName = "";

	/**
	 * Fills and reads the month combo; it is created in initCbbMonth and relied on by
	 * getAccountValue and setValue.
	 */
	InitSystemMonthControl ismc;

	public AccountPeriodControl(String controlName, int defaultValue,
			String defaultDate) {
		this.setName(controlName);
		this.controlName = controlName;
		this.initAccountPeriod(defaultValue, defaultDate);
	}

	private void initAccountPeriod(int defaultValue, String defaultDate) {

		// The null check keeps a repeated call from adding the widgets a second time.
		if (null == butGroup) {
			JLabel lable = new JLabel("");
			this.add(lable);
			lable.setToolTipText("账务区间");

			butGroup = new ButtonGroup();
			monthRadio = new JRadioButton("", true);
			monthRadio.setToolTipText("按期间");
			monthRadio.setPreferredSize(new Dimension(20, 20));
			monthRadio.addActionListener(monthActionListenner());
			butGroup.add(monthRadio);
			this.add(monthRadio);
			// Both inputs are built before the check below, because that check touches cbbMonth
			// and dpw.
			this.add(initCbbMonth(defaultValue));

			dateRadio = new JRadioButton("");
			dateRadio.setToolTipText("按日期");
			dateRadio.setPreferredSize(new Dimension(20, 20));
			dateRadio.addActionListener(dateActionListenner());
			butGroup.add(dateRadio);
			this.add(dateRadio);
			this.add(initCbbDate(defaultDate));

			// Date mode starts selected only for a real default; "" and "null;null" keep the month
			// radio, which was created selected.
			if (!("".equals(defaultDate)) && !"null;null".equals(defaultDate)) {
				dateRadio.setSelected(true);
				cbbMonth.setEnabled(false);
				dpw.startDatePick.btn.setEnabled(true);
				dpw.endDatePick.btn.setEnabled(true);
			}
		}

	}

	private ActionListener dateActionListenner() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (null != cbbMonth) {
					cbbMonth.setEnabled(false);
					dpw.startDatePick.btn.setEnabled(true);
					dpw.endDatePick.btn.setEnabled(true);
				}
			}

		};
	}

	private ActionListener monthActionListenner() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (null != dpw) {
					dpw.startDatePick.btn.setEnabled(false);
					dpw.endDatePick.btn.setEnabled(false);
					cbbMonth.setEnabled(true);
				}
			}
		};
	}

	private JPanel initCbbDate(String defaultDate) {
		if (null == dpw) {
			if ("".equals(defaultDate)) {
				dpw = new DatePickerWin(controlName, "null", "null", 8);
			} else {
				// A non-empty default is read as "start;end", with arr[0] the start and arr[1] the
				// end; an empty one passes the text "null" for both.
				String[] arr = defaultDate.split(";");
				dpw = new DatePickerWin(controlName, arr[0], arr[1], 8);
			}
			dpw.remove(dpw.clearBtn);
			dpw.startDatePick.btn.setEnabled(false);
			dpw.endDatePick.btn.setEnabled(false);
			dpw.setToolTipText("账务区间");
		}
		return dpw;
	}

	private JComboBox initCbbMonth(int defaultValue) {
		if (null == cbbMonth) {
			cbbMonth = new JComboBox();
			cbbMonth.setToolTipText("账务区间");
			cbbMonth.setPreferredSize(new Dimension(60, 20));
			ismc = new InitSystemMonthControl(cbbMonth, defaultValue);
		}
		return cbbMonth;
	}

	public String getAccountValue() {
		String result = "";
		// Month mode maps the shown combo item to its value through ismc and makes it a string;
		// date mode returns what the picker composes.
		if (monthRadio.isSelected()) {
			result = ismc.getSelectItemValue(cbbMonth.getSelectedItem()
					.toString())
					+ "";
		} else {
			result = dpw.getDateTimeValue();
		}

		return result;
	}

	public DatePickerWin getDatePickerWin() {
		return dpw;
	}
	public JComboBox getCbbMonth(){
		return cbbMonth;
	}

	public void setValue(String year) {
		// indexOf > 0 needs a ";" after at least one character, so "a;b" is a range while ";b"
		// goes to the month branch.
		if (year != null && year.indexOf(";") > 0) {
			String[] value=year.split(";");
			dpw.startDatePick.text.setText(value[0]);
			dpw.endDatePick.text.setText(value[1]);
			dateRadio.setSelected(true);
			cbbMonth.setEnabled(false);
			dpw.startDatePick.btn.setEnabled(true);
			dpw.endDatePick.btn.setEnabled(true);
		} else {
			// A null or non-numeric value leaves intyear at -1, which is still passed to
			// initSelected.
			int intyear=-1;
			try {
				 intyear = Integer.parseInt(year);
			} catch (Exception e) {
			}
			ismc.initSelected(cbbMonth, intyear);
			monthRadio.setSelected(true);
			cbbMonth.setEnabled(true);
			dpw.startDatePick.btn.setEnabled(false);
			dpw.endDatePick.btn.setEnabled(false);

		}

	}

}
