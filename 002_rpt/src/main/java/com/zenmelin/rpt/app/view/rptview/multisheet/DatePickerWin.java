/*
 * Builds a Swing panel with a start and an end DateChoiceControl separated by a dash label, plus a
 * clear button that empties both text fields. The constructor starts both pickers at the current
 * year and month and fills in the given date text. The literal string "null" means no value: the
 * constructor skips it, and getDateTimeValue writes it for an empty side and joins the two sides
 * with a semicolon. setSpinYear passes one year range to both pickers.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 日期查询时间组件
 * 
 */
public class DatePickerWin extends JPanel {
    private static final long serialVersionUID = 1L;
    public DateChoiceControl startDatePick;
    private String dateValue = "";
    public DateChoiceControl endDatePick;
    private JLabel startLabel;
    private JLabel endLabel;
    public JButton clearBtn; // 清空按钮

    public DatePickerWin(String cellName, String startDate, String endDate, int confSpinYear) {
        this.setName(cellName);
        this.setLayout(new BorderLayout());

        // The year and month are read separately by getNowYear and getNowMonth, and confSpinYear
        // is handed to the picker unchanged.
        this.startDatePick = new DateChoiceControl(cellName, getNowYear(), getNowMonth(), confSpinYear);
        // "null" is the same marker getDateTimeValue produces, so a stored value can be fed back
        // in without "null" showing up as text in the field.
        if (!"null".equals(startDate)) {
            this.startDatePick.text.setText(startDate);
        }
        this.add(this.startDatePick, BorderLayout.WEST);
        this.endLabel = new JLabel("-");
        JPanel endPanel = new JPanel(new BorderLayout());
        endPanel.add(endLabel, BorderLayout.WEST);
        this.endDatePick = new DateChoiceControl(cellName, getNowYear(), getNowMonth(), confSpinYear);
        if (!"null".equals(endDate)) {
            this.endDatePick.text.setText(endDate);
        }
        endPanel.add(this.endDatePick, BorderLayout.CENTER);
        // The dash and end picker sit in the CENTER panel, so the end picker takes any spare width
        // between the start picker and the clear button.
        this.add(endPanel, BorderLayout.CENTER);
        this.clearBtn = new JButton(null, new ImageIcon(Main.class.getResource("/icons/clear.gif")));
        this.clearBtn.setToolTipText("\u6e05\u7a7a\u5185\u5bb9");
        this.clearBtn.setPreferredSize(new Dimension(25, 20));
        // Only the two text fields are emptied; after a click getDateTimeValue returns
        // "null;null".
        this.clearBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startDatePick.text.setText("");
                endDatePick.text.setText("");
            }
        });
        this.add(this.clearBtn, BorderLayout.EAST);
    }

    /**
     * 获得预览相应的查询时间, 以分号分割开始日期和结束日期
     */
    public String getDateTimeValue() {
        String dateStr1 = this.startDatePick.getDate();
        if (dateStr1.equals(""))
            dateStr1 = "null";
        String dateStr2 = this.endDatePick.getDate();
        if (dateStr2.equals(""))
            dateStr2 = "null";
        // For example, a start date "A" with an empty end gives "A;null".
        return dateStr1 + ";" + dateStr2;
    }

    /**
     * 获得当前年
     */
    private int getNowYear() {
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The first four characters of the "yyyy-MM-dd" text are the year.
        String dateStr =  formatter.format(new Date()).substring(0, 4);
        return Integer.parseInt(dateStr);
    }

    /**
     * 获得当前月
     */
    private int getNowMonth() {
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Characters 5 and 6 are the month, so "03" becomes "3" and parses to 3.
        String dateStr =  formatter.format(new Date()).substring(5, 7);
        if (dateStr.startsWith("0")) {
            dateStr = dateStr.substring(1);
        }
        return Integer.parseInt(dateStr);
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }
    
    public void setSpinYear(String[] startEndYear) {
    	this.startDatePick.setSpinYear(startEndYear);
    	this.endDatePick.setSpinYear(startEndYear);
    }

}
