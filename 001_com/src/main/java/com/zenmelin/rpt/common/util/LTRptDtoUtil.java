/*
 * Maps a report table name to the ordered list of its column names and to the name of its key
 * column. Both lookups lowercase the given name, compare it against fixed table names, and
 * dispatch to one private builder per table. Each builder returns a new ArrayList of lowercase
 * column names; for the four tables that getColumnKye knows, the key is the first entry. The
 * lowercase names match the form that RptUtil.getPropery and setProperty convert property names
 * into.
 */
package com.zenmelin.rpt.common.util;

import java.util.ArrayList;
import java.util.List;

public class LTRptDtoUtil {


    /**
     * Matching ignores case, so RPT_T_TYPE finds the same ten columns; a null name throws
     * NullPointerException from toLowerCase. Each call builds a new list, so a caller may change
     * it without affecting later calls.
     */
    public static  List<String>  getTableColumns(String tablename){
        List<String> columnList = null;
        if(tablename.toLowerCase().equals("rpt_t_manager")){
            columnList = getReportDtoColums();
        }else if(tablename.toLowerCase().equals("rpt_t_type")){
            columnList = getRpttpyeDtoColums();
        }else if(tablename.toLowerCase().equals("rpt_t_parameter")){
            columnList = getRptpameterDtoColums();
        }else if(tablename.toLowerCase().equals("rpt_t_ds")){
            columnList = getLtrptdsDtoColums();
        }else if(tablename.toLowerCase().equals("rpt_t_paraminterface")){
            columnList = getParamInterFaceDtoColums();
        }
        // columnList stays null when no table matches, so callers must check for null before
        // iterating.
        return columnList;
    }
    /**
     * Names the key column for four tables. rpt_t_ds has a column list but no branch here, so it
     * yields "" just like an unknown name.
     */
    public static  String getColumnKye(String tablename){
        String keystr = "";
        if(tablename.toLowerCase().equals("rpt_t_manager")){
            keystr = "reportid";
        }else if(tablename.toLowerCase().equals("rpt_t_type")){
            keystr = "reporttypeid";
        }else if(tablename.toLowerCase().equals("rpt_t_parameter")){
            keystr = "parameterid";
        }else if(tablename.toLowerCase().equals("rpt_t_paraminterface")){
            keystr = "rptparamuiid";
        }
        return keystr;
    }

    /**
     * Builds the thirty-six columns of rpt_t_manager, starting with reportid, which is the key
     * that getColumnKye gives for this table.
     */
    private static List<String>   getReportDtoColums(){
        List<String> columnList = new ArrayList();
        columnList.add("reportid");
        columnList.add("reporttypeid");
        columnList.add("deletetype");
        columnList.add("isgroup");
        columnList.add("rptgroupid");
        columnList.add("groupshowseq");
        columnList.add("reportspec");
        columnList.add("creater");
        columnList.add("createdate");
        columnList.add("reportdatamodel");
        columnList.add("reportprintmodel");
        columnList.add("flexibilityid");
        columnList.add("displaymodel");
        columnList.add("state");
        columnList.add("amtunit");
        columnList.add("annexchar");
        columnList.add("annexnumber");
        columnList.add("otherid");
        columnList.add("windowsheight");
        columnList.add("windowswidth");
        columnList.add("showtable");
        columnList.add("reportcode");
        columnList.add("ischild");
        columnList.add("matchexpress");
        columnList.add("isdisplay");
        columnList.add("rptversion");
        columnList.add("menuid");
        columnList.add("tablecode");
        columnList.add("isautocreatetable");
        columnList.add("remark");
        columnList.add("businesstable");
        columnList.add("filtersql");
        columnList.add("engine");
        columnList.add("apptype");
        columnList.add("showmenu");
        columnList.add("ispublic");
        return  columnList;
    }

    /**
     * Builds the ten columns of rpt_t_type with the key reporttypeid first; superid and menuid
     * also appear in the rpt_t_ds list.
     */
    private static List<String>  getRpttpyeDtoColums(){
        List<String> columnList = new ArrayList();
        columnList.add("reporttypeid");
        columnList.add("reporttypename");
        columnList.add("superid");
        columnList.add("creater");
        columnList.add("acctsystypeid");
        columnList.add("systemcode");
        columnList.add("createdate");
        columnList.add("menuid");
        columnList.add("engine");
        columnList.add("apptype");
        return  columnList;
    }

    /**
     * Builds the thirty-one columns of rpt_t_parameter with parameterid first and reportid second.
     * Names such as datasoure and lableleft must stay exactly as listed, because lookups compare
     * plain strings.
     */
    private static List<String>  getRptpameterDtoColums(){
        List<String> columnList = new ArrayList();
        columnList.add("parameterid");
        columnList.add("reportid");
        columnList.add("parametername");
        columnList.add("lableleft");
        columnList.add("labletop");
        columnList.add("bindcontrolclass");
        columnList.add("datasouretype");
        columnList.add("datasoure");
        columnList.add("itemfieldname");
        columnList.add("keyitemfieldname");
        columnList.add("getresultattrib");
        columnList.add("controlleft");
        columnList.add("controlright");
        columnList.add("controlheight");
        columnList.add("controlwidth");
        columnList.add("defaultvalue");
        columnList.add("ismustinput");
        columnList.add("orderby");
        columnList.add("parametertype");
        columnList.add("controltop");
        columnList.add("paralabel");
        columnList.add("labelname");
        columnList.add("controlname");
        columnList.add("getvaluesource");
        columnList.add("isaddmodel");
        columnList.add("getvaluetype");
        columnList.add("isctrlright");
        columnList.add("tablename");
        columnList.add("tablealias");
        columnList.add("controltype");
        columnList.add("sqlcondition");
        return  columnList;
    }

    /**
     * Builds the fifteen columns of rpt_t_ds with datasourceid first, although getColumnKye has no
     * entry for this table.
     */
    private static List<String>  getLtrptdsDtoColums(){
        List<String> columnList = new ArrayList();
        columnList.add("datasourceid");
        columnList.add("superid");
        columnList.add("tablecode");
        columnList.add("elementcode");
        columnList.add("code");
        columnList.add("name");
        columnList.add("nodetype");
        columnList.add("levelno");
        columnList.add("isleaf");
        columnList.add("guid");
        columnList.add("configclob");
        columnList.add("datasourcetype");
        columnList.add("menuid");
        columnList.add("remark");
        columnList.add("isacctds");
        return  columnList;
    }

    /**
     * Builds the twenty-six columns of rpt_t_paraminterface with the key rptparamuiid first.
     * Several names, such as datasouretype, controlname and sqlcondition, also appear in the
     * rpt_t_parameter list.
     */
    private static List<String>  getParamInterFaceDtoColums(){
        List<String> columnList = new ArrayList();
        columnList.add("rptparamuiid");
        columnList.add("reportid");
        columnList.add("datasouretype");
        columnList.add("datasoure");
        columnList.add("itemfieldname");
        columnList.add("keyitemfieldname");
        columnList.add("getresultattrib");
        columnList.add("controlleft");
        columnList.add("controlheight");
        columnList.add("controlwidth");
        columnList.add("defaultvalue");
        columnList.add("ismustinput");
        columnList.add("minvalue");
        columnList.add("maxvalue");
        columnList.add("controltype");
        columnList.add("returnfieldname");
        columnList.add("toparametername");
        columnList.add("controlname");
        columnList.add("coaorderno");
        columnList.add("subparameter");
        columnList.add("getvaluetype");
        columnList.add("elementrange");
        columnList.add("ishide");
        columnList.add("sqlcondition");
        columnList.add("isdefault");
        columnList.add("istree");
        return  columnList;
    }


}
