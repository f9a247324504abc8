/*
 * Describes a table's columns as two groups: an array of fixed names and a map whose values give
 * further column names. The column count adds both groups and treats a null group as empty, and
 * DTableModel reports that sum as its own column count. toString joins the fixed names first and
 * then the map values, with commas between them.
 */
package com.zenmelin.rpt.financesaccount.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DTableHeader {

    /**
     * Fixed column names, kept in array order; null counts as zero columns.
     */
    private String[] fixColumn;
    /**
     * Extra columns: only the map values are used as names, in the map's own iteration order, so a
     * HashMap gives no set order.
     */
    private Map<String, String> multColumn;

    /**
     * Create Object
     */
    public DTableHeader(){}

    /**
     * Create Object and initializing
     * @param fixColumn
     * @param multColumn
     */
    public DTableHeader(String[] fixColumn, Map<String, String> multColumn){
        // Both arguments are stored as given, so later changes the caller makes to them show
        // through.
        this.fixColumn = fixColumn;
        this.multColumn = multColumn;
    }

    public  String[] getFixColumn() {
        return fixColumn;
    }

    public  void setFixColumn(String[] aFixColumn) {
        this.fixColumn = aFixColumn;
    }

    public  Map<String, String> getMultColumn() {
        return multColumn;
    }

    public  void setMultColumn(Map<String, String> aMultColumn) {
        this.multColumn = aMultColumn;
    }

    /**
     * Get Fix Column Number
     * @return
     */
    private int getFixColumnNum(){
       return (fixColumn == null)?0:fixColumn.length;
    }

    /**
     * Get Multi Column Nunber
     * @return
     */
    private int getMultColumnNum(){
        return (multColumn == null)?0:multColumn.size();
    }

    /**
     * Get total Column Number
     * @return
     */
    public  int getColumnNum() {
        return  getFixColumnNum() + getMultColumnNum();
    }

    /**
     * Get Header Column
     * @return
     */
    @Override
    public String toString() {
        // With fixed {"A","B"} and one entry "1"->"D1" this gives "A,B,D1"; with no columns at all
        // it returns a marker text instead of an empty string.
        if (getColumnNum()== 0){
            return "NO Column!";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getFixColumnNum(); i++){
            sb.append(fixColumn[i]);
            if (i<getFixColumnNum()-1){
                sb.append(",");
            }
        }
        if (getMultColumnNum() > 0){
            // The comma between the two groups is added only when fixed names come first, so a
            // header with only map columns starts without a comma.
            if (getFixColumnNum() > 0){
                sb.append(",");
            }
            int i=0;
            Set sets = multColumn.entrySet();
            for(Iterator iter = sets.iterator();iter.hasNext();){
                Map.Entry entry = (Entry) iter.next();
                sb.append((String)entry.getValue());
                if (i < getMultColumnNum()-1){
                    sb.append(",");
                }
                i++;
            }
        }
        return sb.toString();
    }

    public static void main(String[] args){
        Map mapTest = new HashMap();
        mapTest.put("1", "D1");
        mapTest.put("2", "D2");
        mapTest.put("3", "D3");
        mapTest.put("4", "D4");
    }
 }
