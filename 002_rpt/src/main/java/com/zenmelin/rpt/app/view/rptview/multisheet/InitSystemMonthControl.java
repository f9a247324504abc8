/*
 * Converts between month codes and the Chinese month labels shown in a month combo box. Codes 1 to
 * 12 stand for the months, -1 stands for the whole year and 0 stands for no month. intiMonthData
 * fills a combo with a blank item, the twelve months and the whole-year item, then selects the one
 * matching the code. getSelectItemValue maps a label back to its code. The String form of
 * initSelected and getDefaultValue treat 0 as the current month.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.util.Calendar;

import javax.swing.JComboBox;

public class InitSystemMonthControl {

    private static final String Jan = "一月";
    private static final String Feb = "二月";
    private static final String Mar = "三月";
    private static final String Apr = "四月";
    private static final String May = "五月";
    private static final String Jun = "六月";
    private static final String Jul = "七月";
    private static final String Aug = "八月";
    private static final String Sep = "九月";
    private static final String Oct = "十月";
    private static final String Nov = "十一月";
    private static final String Dec = "十二月";
    private static final String All = "全年";

    public InitSystemMonthControl(JComboBox jc, int i) {
        intiMonthData(jc, i);
    }

    /**
     * Items are appended, so the combo should start empty: index 0 is blank, indexes 1 to 12 are
     * the months and index 13 is the whole year.
     */
    public static void intiMonthData(JComboBox jc, int i) {
        jc.addItem("");
        jc.addItem(Jan);
        jc.addItem(Feb);
        jc.addItem(Mar);
        jc.addItem(Apr);
        jc.addItem(May);
        jc.addItem(Jun);
        jc.addItem(Jul);
        jc.addItem(Aug);
        jc.addItem(Sep);
        jc.addItem(Oct);
        jc.addItem(Nov);
        jc.addItem(Dec);
        jc.addItem(All);

        initSelected(jc, i);
    }

    /**
     * Any code other than 1 to 12 or -1 selects the blank item.
     */
    public static void initSelected(JComboBox jc, int i) {
        if (1 == i) {
            jc.setSelectedItem(Jan);
        } else if (2 == i) {
            jc.setSelectedItem(Feb);
        } else if (3 == i) {
            jc.setSelectedItem(Mar);
        } else if (4 == i) {
            jc.setSelectedItem(Apr);
        } else if (5 == i) {
            jc.setSelectedItem(May);
        } else if (6 == i) {
            jc.setSelectedItem(Jun);
        } else if (7 == i) {
            jc.setSelectedItem(Jul);
        } else if (8 == i) {
            jc.setSelectedItem(Aug);
        } else if (9 == i) {
            jc.setSelectedItem(Sep);
        } else if (10 == i) {
            jc.setSelectedItem(Oct);
        } else if (11 == i) {
            jc.setSelectedItem(Nov);
        } else if (12 == i) {
            jc.setSelectedItem(Dec);
        } else if (-1 == i) {
            jc.setSelectedItem(All);
        } else {
            jc.setSelectedItem("");
        }
    }

    /**
     * The reverse of initSelected. The constant is always the receiver of equals, so a null or
     * unknown label returns 0 rather than throwing.
     */
    public static int getSelectItemValue(String i) {
        if (Jan.equals(i)) {
            return 1;
        } else if (Feb.equals(i)) {
            return 2;
        } else if (Mar.equals(i)) {
            return 3;
        } else if (Apr.equals(i)) {
            return 4;
        } else if (May.equals(i)) {
            return 5;
        } else if (Jun.equals(i)) {
            return 6;
        } else if (Jul.equals(i)) {
            return 7;
        } else if (Aug.equals(i)) {
            return 8;
        } else if (Sep.equals(i)) {
            return 9;
        } else if (Oct.equals(i)) {
            return 10;
        } else if (Nov.equals(i)) {
            return 11;
        } else if (Dec.equals(i)) {
            return 12;
        } else if (All.equals(i)) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Unlike the combo version, this one treats 0 as the current month. Other codes outside 1 to
     * 12 and -1 give an empty string.
     */
    public static String initSelected(int i) {
        Calendar date = Calendar.getInstance();
        if (0 == i) {
            // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3 and the method returns 三月.
            i = date.get(Calendar.MONTH) + 1;
        }
        if (1 == i) {
            return Jan;
        } else if (2 == i) {
            return Feb;
        } else if (3 == i) {
            return Mar;
        } else if (4 == i) {
            return Apr;
        } else if (5 == i) {
            return May;
        } else if (6 == i) {
            return Jun;
        } else if (7 == i) {
            return Jul;
        } else if (8 == i) {
            return Aug;
        } else if (9 == i) {
            return Sep;
        } else if (10 == i) {
            return Oct;
        } else if (11 == i) {
            return Nov;
        } else if (12 == i) {
            return Dec;
        } else if (-1 == i) {
            return All;
        }
        return "";
    }

    /**
     * 获得默认的缺省值
     * 
     * @return
     */
    public static String getDefaultValue() {
        // Passing 0 makes the result the label of the current calendar month.
        return initSelected(0);
    }

}
