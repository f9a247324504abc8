/*
 * Gathers static helpers for report code: merging two collections of beans or row maps by a key
 * property, reading and writing bean properties through Commons BeanUtils, numeric sorting of
 * lists by a property, small string, level and date checks, loading properties files beside the
 * classpath root, and printing runtime details. The merge path runs copyBean or copyMap into
 * uniteBeanArray or uniteMapArray. These fill one HashMap by key, so later entries replace earlier
 * ones, and the result is written back into the caller's collection. Several methods print a
 * caught exception and return null or an empty result; setProperty instead rethrows it as
 * AppException.
 */
package com.zenmelin.rpt.common.util;

import gov.calridor.fasp.AppException;

import gov.calridor.fasp2.sec.syncuserinfo.SecureUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

public class RptUtil {
    public static final String EXPFUNC = "EXPFUNC";
    public final static String FUNCVCHTYPECODE = "9999";
    public final static String ACCOUNTVCHTYPECODE = "9998";
    public final static String PAYFROMINVCHTYPECODE = "9997";


    /**
     * The arguments go to uniteBeanArray swapped, so fromCollections is loaded first and current
     * elements of toCollections replace any with the same key. Example: to holding A(id=1) and
     * from holding B(id=1) and C(id=2) ends with A and C, in HashMap order.
     */
    public static void copyBean(Collection toCollections, Collection fromCollections, String properties) {
        //合并
        Collection unitedCollections = uniteBeanArray(fromCollections, toCollections, properties);
        // Clearing before addAll replaces the contents in place, so other holders of this
        // collection see the merged result.
        toCollections.clear();
        toCollections.addAll(unitedCollections);
    }

    /**
     * 合并集合，主键为properties 对象的属性
     *
     * @param toCollections
     * @param fromCollections
     * @return
     */
    public static Collection uniteBeanArray(Collection toCollections, Collection fromCollections, String properties) {
        // Two null or empty inputs give a new empty list. An empty second argument returns the
        // first collection itself rather than a new list.
        if (checkArrayIsNullOrEmpty(toCollections) && checkArrayIsNullOrEmpty(fromCollections))
            return new ArrayList();
        if (checkArrayIsNullOrEmpty(fromCollections))
            return toCollections;

        // Keys come from getPropery, so every element whose property cannot be read shares the key
        // null and only the last one survives. Duplicate keys inside one collection likewise
        // collapse to the last. Result order follows the HashMap, not the inputs.
        Map toMap = new HashMap();
        putBean(toCollections, properties, toMap);
        putBean(fromCollections, properties, toMap);
        return new ArrayList(toMap.values());
    }

    private static void putBean(Collection collections, String properties, Map toMap) {
        Iterator iterator = collections.iterator();
        while (iterator.hasNext()) {
            Object bean = iterator.next();
            String key = getPropery(bean, properties);
            toMap.put(key, bean);
        }
    }

    private static boolean checkArrayIsNullOrEmpty(Collection collection) {
        if (collection == null)
            return true;
        if (collection.isEmpty())
            return true;
        return false;
    }

    /**
     * Uses the same swap as copyBean: existing rows in toCollections win over rows from
     * fromCollections that have the same key value.
     */
    public static void copyMap(Collection toCollections, Collection fromCollections, String properties) {
        //合并
        Collection unitedCollections = uniteMapArray(fromCollections, toCollections, properties);
        toCollections.clear();
        toCollections.addAll(unitedCollections);
    }

    public static Collection uniteMapArray(Collection toCollections, Collection fromCollections, String properties) {
        if (checkArrayIsNullOrEmpty(toCollections) && checkArrayIsNullOrEmpty(fromCollections))
            return new ArrayList();
        if (checkArrayIsNullOrEmpty(fromCollections))
            return toCollections;

        Map toMap = new HashMap();
        putMap(toCollections, properties, toMap);
        putMap(fromCollections, properties, toMap);
        return new ArrayList(toMap.values());
    }

    private static void putMap(Collection collections, String properties, Map toMap) {
        Iterator iterator = collections.iterator();
        while (iterator.hasNext()) {
            // Every element must be a HashMap and its key value a String, or the casts throw. The
            // key is read with the property name exactly as given, not lowercased as in
            // getPropery.
            HashMap row = (HashMap) iterator.next();
            String key = (String) row.get(properties);
            toMap.put(key, row);
        }
    }

    public static Object getObject(Class clazz) {
        Object bean = null;
        try {
            // Needs an accessible no-argument constructor; on failure the stack trace is printed
            // and null is returned.
            bean = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static String getPropery(Object bean, String property) {
        String proValue = null;
        try {
            // The property name is lowercased first, so ReportId reads the reportid property, and
            // BeanUtils returns the value as a String. Read failures are printed and give null.
            proValue = BeanUtils.getProperty(bean, property.toLowerCase());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return proValue;
    }

    public static void setProperty(Object bean, String property, Object proValue) throws AppException{
        try {
            // The name is lowercased here too; access and invocation failures become AppException
            // code 0 wrapping the cause.
            BeanUtils.setProperty(bean, property.toLowerCase(), proValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new AppException("0",new Exception(e),"");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new AppException("0",new Exception(e),"");
        }
    }

    public static boolean checkString(String elementCode) {
        // True only when the first character is '-'; an empty string throws
        // StringIndexOutOfBoundsException.
        char head = elementCode.charAt(0);
        if (head == '-')
            return true;
        return false;
    }

    public static String subEndString(String str) {
        // Drops the last character, so "a,b," becomes "a,b"; null or empty input gives "".
        if (str == null || str.equals(""))
            return "";
        return str.substring(0, str.length() - 1);
    }

    /**
     * 取系統時間
     *
     * @return
     */
    public static String getCurrAcctDate() {
        // Builds a new formatter on each call, so this static method shares no formatter state;
        // the result looks like 20080101.
        SimpleDateFormat sdf = null;
        /* 取系統時間 */
        Calendar cc = Calendar.getInstance();
        Date d = cc.getTime();
        sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(d);
    }

    public static String getCurrAcctDate2() {
        SimpleDateFormat sdf = null;
        /* 取系統時間 */
        Calendar cc = Calendar.getInstance();
        Date d = cc.getTime();
        // SS is the millisecond field with at least two digits, so 5 ms prints as 05 and 123 ms as
        // 123.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS");
        return sdf.format(d);
    }

    /**
     * 取系統時間
     */
    public static Date getCurrDate() {
        Calendar cc = Calendar.getInstance();
        return cc.getTime();
    }

    public static boolean checkElement(String elementCode, String tgtcode) {
        // The comparison ignores case, unlike checkElementIsSame; a null elementCode throws
        // NullPointerException in both.
        if (elementCode.equalsIgnoreCase(tgtcode))
            return true;
        return false;
    }

    public static boolean checkElementIsSame(String elementCode, String tgtcode) {
        if (elementCode.equals(tgtcode))
            return true;
        return false;
    }

    public static boolean checkElement(int level, int tgtlevel) {
        if (level == tgtlevel)
            return true;
        return false;
    }

    /**
     * Creates a fresh compact formatter per call, like getCurrAcctDate, but for the given date.
     */
    public static String format(Date date) {
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * Sorts in place from the largest to the smallest integer value of the property. Blank values
     * count as 0, and non-numeric values throw NumberFormatException during the sort. Example:
     * values 3, empty and 10 end up ordered 10, 3, empty.
     */
    public static void sortDescList(List list, final String properties) {
        Collections.sort(list, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                String orderTemp = "0";
                String  serialNumber1 = RptUtil.getPropery(obj1, properties);
                if (ValidateUtil.isNullOrEqualsEmpty(serialNumber1)) {
                    serialNumber1 = orderTemp;
                }
                String  serialNumber2 = RptUtil.getPropery(obj2, properties);
                if (ValidateUtil.isNullOrEqualsEmpty(serialNumber2)) {
                    serialNumber2 = orderTemp;
                }
                int obj1Value = Integer.parseInt(serialNumber1);
                int obj2Value = Integer.parseInt(serialNumber2);
                if (obj1Value == obj2Value)
                    return 0;
                else if (obj1Value > obj2Value)
                    return -1;
                else
                    return 1;
            }
        });
    }

    /**
     * Ascending counterpart: values 3, empty and 10 end up ordered empty, 3, 10.
     */
    public static void sortAscList(List list, final String properties) {
        Collections.sort(list, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                String  serialNumber1 = RptUtil.getPropery(obj1, properties);
                if (ValidateUtil.isNullOrEqualsEmpty(serialNumber1)) {
                    serialNumber1 = "0";
                }
                String  serialNumber2 = RptUtil.getPropery(obj2, properties);
                if (ValidateUtil.isNullOrEqualsEmpty(serialNumber2)) {
                    serialNumber2 = "0";
                }

                int obj1Value = Integer.parseInt(serialNumber1);
                int obj2Value = Integer.parseInt(serialNumber2);
                if (obj1Value == obj2Value)
                    return 0;
                else if (obj1Value > obj2Value)
                    return 1;
                else
                    return -1;
            }
        });
    }

    /**
     * Each element's toString must parse as an int. Comparing numerically puts "10" after "9",
     * unlike a plain string sort.
     */
    public static void sortList(List list) {
        Collections.sort(list, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                int obj1Value = Integer.parseInt(obj1.toString());
                int obj2Value = Integer.parseInt(obj2.toString());
                if (obj1Value > obj2Value)
                    return 1;
                else if (obj1Value < obj2Value)
                    return -1;
                else
                    return 0;
            }
        });
    }

    /**
     * Null, zero and negative levels give -1; any level of 1 or more is returned as it is, so 3
     * gives 3.
     */
    public static int checkInteger(Integer level) {
        int depth = 0;
        if (level == null || level.intValue() < 1)
            depth = -1;
        else if (level.intValue() >= 0)
            depth = level.intValue();
        return depth;
    }

    /**
     * A value for which ValidateUtil.isNullOrZero holds ranks below any other, and two such values
     * give 0. Otherwise the ints are compared, so (5, 2) gives 1.
     */
    public static int compare(Integer thislevel, Integer tgtlevel) {
        int i = 0;
        if (ValidateUtil.isNullOrZero(thislevel)
                && !ValidateUtil.isNullOrZero(tgtlevel))
            i = -1;
        if (!ValidateUtil.isNullOrZero(thislevel)
                && ValidateUtil.isNullOrZero(tgtlevel))
            i = 1;
        if (!ValidateUtil.isNullOrZero(thislevel)
                && !ValidateUtil.isNullOrZero(tgtlevel)) {
            int thisIntNumber = thislevel.intValue();
            int tgtIntNumber = tgtlevel.intValue();
            if (thisIntNumber > tgtIntNumber)
                i = 1;
            if (thisIntNumber < tgtIntNumber)
                i = -1;
        }
        return i;
    }

    /**
     * Makes a shallow copy into a new HashMap. Keys must be Strings or the cast throws, and input
     * flagged by ValidateUtil.isNullOrEmpty gives null rather than an empty map.
     */
    public static Map copy(Map perentmap) {
        if (ValidateUtil.isNullOrEmpty(perentmap))
            return null;
        Map map = new HashMap();
        Iterator ite = perentmap.keySet().iterator();
        // 遍历传入的map
        while (ite.hasNext()) {
            String key = (String) ite.next();
            map.put(key, perentmap.get(key));
        }
        return map;
    }

    public static String getProperty(String proName, String acctGuid) {
        String proValue = null;
        Properties p = new Properties();
        try {
            // proName is appended to the path of the classpath root directory. A missing or
            // unreadable file is printed and leaves the Properties empty, so the lookup then
            // returns null.
            String prsgl = RptUtil.class.getResource("/").getPath();
            prsgl = prsgl + proName;
            try (InputStream inputStream = new FileInputStream(prsgl)) {
                p.load(inputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        proValue = p.getProperty(acctGuid);
        return proValue;
    }

    /**
     * Uses the same file lookup but returns the whole Properties, which is empty when the file
     * cannot be read.
     */
    public static Properties getProperty(String proName) {
        Properties p = new Properties();
        try {
            String prsgl = RptUtil.class.getResource("/").getPath();
            prsgl = prsgl + proName;
            try (InputStream inputStream = new FileInputStream(prsgl)) {
                p.load(inputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * 获得当前JVM的内存使用率（百分比）
     * @return
     */
    public static long getCurrCPU(){
        long cpuNum = 0;
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        // Gives heap in use as a whole percentage of the current heap size, using integer
        // division: a 200 MB total with 50 MB free gives 75.
        cpuNum = (totalMemory - freeMemory ) * 100 / totalMemory;
        System.out.println("cpu 使用率："+cpuNum);
        return cpuNum;
    }

    /**
     * 打印本机名称和ip地址
     * @return
     */
    public static String getLocalAdress(){
        try {
            // The host name and address are only printed to standard output, and a lookup failure
            // is printed as well.
            InetAddress inetAddress = InetAddress.getLocalHost();
            System.out.println("the user machine name：" + inetAddress.getHostName());
            System.out.println("theuser machine ip： " + inetAddress.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得当前用户ID
     * @return
     */
    public static String getCurrentUserid(){
         // Returns the guid of the user that SecureUtil reports as current.
         return  SecureUtil.getCurrentUser().getGuid();
    }



    /**
     * Prints the heap percentage and then the host details.
     */
    public static void main(String[] args) {
        getCurrCPU();
        getLocalAdress();

    }

}
