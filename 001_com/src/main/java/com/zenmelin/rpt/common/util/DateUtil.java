/*
 * Parses and shifts calendar dates given as strings in either yyyyMMdd or yyyy-MM-dd form, and
 * returns results in one of those two forms. Every date method that takes text in either form
 * first sends it through generatorDate, which rewrites an 8-character string into dashed form and
 * then builds the date with java.sql.Date.valueOf. Formatting goes through two per-thread
 * SimpleDateFormat instances, one per pattern, kept in static ThreadLocal holders and created on
 * first use in each thread. Callers reach the methods through the shared instance from getInstance
 * or through a new DateUtil.
 */
package com.zenmelin.rpt.common.util;

import gov.calridor.fasp.AppException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static DateUtil dateUtil = null;
    /**
     * Returns this thread's compact yyyyMMdd formatter, creating and storing it on the first call
     * in a thread. It is non-lenient, so 20080230 fails to parse instead of rolling into March.
     */
    private SimpleDateFormat getFormat(){
        SimpleDateFormat sdf = (SimpleDateFormat)formatHolder.get();
        if (null == sdf) {
            sdf = new SimpleDateFormat("yyyyMMdd");
            sdf.setLenient(false);
            formatHolder.set(sdf);
        }
        return sdf;
    }

    /**
     * Returns this thread's yyyy-MM-dd formatter, created on first use like getFormat but left
     * lenient; this class uses it only for formatting.
     */
    private SimpleDateFormat getFormatSep(){
        SimpleDateFormat sdf = (SimpleDateFormat)formatSepHolder.get();
        if (null == sdf) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            formatSepHolder.set(sdf);
        }
        return sdf;
    }
    /**
     * These are per-thread holders, because one SimpleDateFormat must not be shared across
     * threads; formatHolder keeps the compact pattern and formatSepHolder the dashed one.
     */
    private static ThreadLocal formatHolder = new ThreadLocal();
    private static ThreadLocal formatSepHolder = new ThreadLocal();

    /**
     * Creates the shared instance on the first call and returns it afterwards; the instance holds
     * no fields of its own, since the formatters live in the ThreadLocal holders.
     */
    public static DateUtil getInstance(){
        if(dateUtil == null){
            dateUtil = new DateUtil();
        }
        return dateUtil;
    }

    /*
     * 解析传入的日期（带-和不带-的）
     */
    private Date generatorDate(String date) throws AppException{
        Date dt = null;
        // The empty test calls equals on the literal, so it cannot throw on null; both null and ""
        // raise AppException 80024.
        if("".equals(date)||date == null){
            throw new AppException("80024");
        }

        //没有分隔符号
        if(date.length() == 8){
			// An 8-character string is taken as yyyyMMdd and checked by the strict formatter, so
			// 20080101 becomes 2008-01-01. A short dashed string such as 2008-1-5 also has 8
			// characters and is rejected there with AppException code 0, not 80023.
			date = parseDate2Separator(date);
        }
        dt = null;
        try {
            // valueOf accepts only yyyy-[m]m-[d]d text, so any other shape ends as AppException
            // 80023.
            dt = java.sql.Date.valueOf(date);
        } catch (IllegalArgumentException e) {
            throw new AppException("80023");
        }
        return dt;
    }

    /**
     * 取当前日期的年
     * @param currentDate  传入的参数格式为2008-01-01或20080101
     * @return
     */
    public int getYear(String currentDate) throws AppException{
        // Either form is accepted: 2008-03-05 and 20080305 both give 2008.
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        return c.get(Calendar.YEAR);
    }

    /**
     * 取得格式为yyyy-MM-dd中的月
     * @param currentDate
     * @return
     */
    public int getMonth(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        // Calendar months count from 0, so 1 is added to return 1 to 12.
        return c.get(Calendar.MONTH)+1;
    }

    /**
     * 取得格式为yyyy-MM-dd中的日
     * @param currentDate
     * @return
     */
    public int getDay(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取得下个月的时间
     * @param currentDate  传入截止的日期值
     * @return
     */
    public String getNextMonth(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        // Moving to day 1 before changing the month keeps a 31st from overflowing: 2008-01-31
        // gives 20080201, not a date in March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Month 11 plus 1 rolls into January of the next year under the default lenient calendar,
        // so 2008-12-15 gives 20090101.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH)+1);
        return  getFormat().format(c.getTime());
    }

    /******
     * 取得下一天的时间
     * @param currentDate  传入截止的日期值
     * @return
     */
    public String getNextDay(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        // add carries across month and year ends: 20081231 gives 20090101, in compact form.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return getFormat().format(c.getTime());
    }

    /**
     * @description 取得传入日期的下一天
     * @param currentDate 传入的日期
     * @return
     * @throws AppException
     */
    public String getDateNextDay(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DAY_OF_MONTH, 1);
        // This is the same step as getNextDay but answered in dashed form; for example 2008-02-28
        // gives 2008-02-29.
        return  getFormatSep().format(c.getTime());
    }

    /**
     * @description 取得传入日期的下一月
     * @param currentDate 传入的日期
     * @return
     * @throws AppException
     */
    public String getDateNextMonth(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        // add clamps the day to the end of the shorter month: 2008-01-31 gives 2008-02-29.
        c.add(Calendar.MONTH, 1);
        return  getFormatSep().format(c.getTime());
    }
    /**
     * @description 取得传入日期的下一年
     * @param currentDate 传入的日期
     * @return
     * @throws AppException
     */
    public String getDateNextYear(String currentDate) throws AppException{
        Date dt = generatorDate(currentDate);
        Calendar c=Calendar.getInstance();
        c.setTime(dt);
        // A leap day clamps to 28 February: 2008-02-29 gives 2009-02-28.
        c.add(Calendar.YEAR, 1);
        return  getFormatSep().format(c.getTime());
    }
    /**
     * 将yyyyMMdd格式的字符串转化成日期
     * @param dateString
     * @return
     * @throws AppException
     */
    public Date parseString2Date(String dateString) throws AppException
    {
        Date dt = null;
        try {
            // Only the compact pattern is accepted. Any failure, including a null string, is
            // printed and rethrown as AppException code 0 with the input in the message.
            dt = getFormat().parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("0","单号计算，日期格式错误："+dateString);
        }
        return dt;
    }
    /**
     * Times one million getFormat calls on one thread; every call after the first reuses the
     * stored formatter.
     */
    public static void main(String[] args)
    {
        long t1 = System.currentTimeMillis();
        DateUtil df = new DateUtil();
        for (int i = 0; i < 1000000; i++) {
            df.getFormat();
        }
        long t2 = System.currentTimeMillis() - t1;
        System.out.println("time = " + t2);
    }

    /**
     * 转化成分割符yyyy-MM-dd格式
     * @param date
     * @return
     * @throws AppException
     */
    public String parseDate2Separator(String date) throws AppException
    {
        // Converts compact text to dashed text through both per-thread formatters, for example
        // 20080101 to 2008-01-01.
        Date dt = parseString2Date(date);
        return getFormatSep().format(dt);
    }

    /**
     * 转化成yyyyMMdd格式
     * @param date
     * @return
     * @throws AppException
     */
    public String parseDate(String date) throws AppException
    {
        // Normalizes either input form to compact form, for example 2008-01-05 to 20080105.
        Date dt = generatorDate(date);
        return getFormat().format(dt);
    }

    /**
     * 比较两个日期（带-和不带-的）的大小
     * @param date1
     * @param date2
     * @return date1晚于date2时大于0，相同时为0，早于时小于0
     * @throws AppException
     */
    public int compareSepDate(String date1,String date2) throws AppException{
        // The two forms may be mixed, so comparing 20080101 with 2008-01-02 gives a negative
        // result.
        Date dt1 = generatorDate(date1);
        Date dt2 = generatorDate(date2);
        return dt1.compareTo(dt2) ;
    }

    /**
     * 比较两个日期的大小，只支持yyyyMMdd格式
     * @param date1
     * @param date2
     * @return
     * @throws AppException
     */
    public int compare(String date1,String date2) throws AppException{
        // Both arguments must be compact; a dashed date fails inside parseString2Date.
        Date dt1 = parseString2Date(date1);
        Date dt2 = parseString2Date(date2);
        return dt1.compareTo(dt2) ;
    }
    /**
     * Formats with this thread's dashed formatter; parseDate2String below does the same with the
     * compact one.
     */
    public String parseDate2SepString(Date dt)
    {
        return getFormatSep().format(dt);
    }
    public String parseDate2String(Date dt)
    {
        return getFormat().format(dt);
    }
}
