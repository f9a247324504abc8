/*
 * Serializable holder for one report dataset. It keeps a name, type code, script and reference,
 * plus raw lists for fields, grouping, ordering, calculated fields, titles, replacements, column
 * positions, properties and de-duplication, and a map of special tables. No constructor fills any
 * list or map, so each getter returns null until its setter runs. Getters return the stored
 * reference itself, so changing a returned list changes this dataset.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ReportDataSet implements Serializable {

    private static final long serialVersionUID = 2649258853408737631L;

    /**
     * name, dstype, script, refds and dataFields are public and also have accessors, so they can
     * be changed directly or through setters with the same effect.
     */
    public String name;
    /**
     * dstype is a primitive int and reads 0 when it has never been set.
     */
    public int dstype;
    public String script;
    /**
     * refds is typed Object, so any value can be stored and callers must cast it.
     */
    public Object refds;
    // 数据集字段
    public List dataFields;
    // 数据集字段分组显示列
    private List groupDateFields;
    // 原始分组字段
    private List orderDataFields;
    // 计算字段
    private List calcFields;
    // 二级标题字段
    private List secTitleFields;
    /**
     * These raw Lists carry no element type: their contents are whatever the setter callers store,
     * and reading code must cast each element.
     */
    private List replaceCodeFields;
    // 数据源
    private List datasource;
    // 对列位置[它不仅仅是对列的位置,还保存了超级表头和属性的其它信息]
    private List colSiteFields;
    // 数据集属性设置项
    private List reportProSets;
    // 删除分组字段
    private List delGroupFields;
    // 去重字段
    private List remDupFields;
    // 特殊表
    private Map tableCode;

    public List getDelGroupFields() {
        return delGroupFields;
    }

    public void setDelGroupFields(List delGroupFields) {
        this.delGroupFields = delGroupFields;
    }

    public List getReportProSets() {
        return reportProSets;
    }

    public void setReportProSets(List reportProSets) {
        this.reportProSets = reportProSets;
    }

    public List getColSiteFields() {
        return colSiteFields;
    }

    public void setColSiteFields(List colSiteFields) {
        this.colSiteFields = colSiteFields;
    }

    public List getRemDupFields() {
        return remDupFields;
    }

    public void setRemDupFields(List remDupFields) {
        this.remDupFields = remDupFields;
    }

    public Map getTableCode() {
        return tableCode;
    }

    public void setTableCode(Map tableCode) {
        this.tableCode = tableCode;
    }

    public List getDatasource() {
        return datasource;
    }

    public void setDatasource(List datasource) {
        this.datasource = datasource;
    }

    public List getGroupDateFields() {
        return groupDateFields;
    }

    public void setGroupDateFields(List groupDateFields) {
        this.groupDateFields = groupDateFields;
    }

    public List getOrderDataFields() {
        return orderDataFields;
    }

    public void setOrderDataFields(List orderDataFields) {
        this.orderDataFields = orderDataFields;
    }

    public List getDataFields() {
        return dataFields;
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes to it show through
     * getDataFields.
     */
    public void setDataFields(List dataFields) {
        this.dataFields = dataFields;
    }

    public int getDstype() {
        return dstype;
    }

    public void setDstype(int dstype) {
        this.dstype = dstype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getRefds() {
        return refds;
    }

    public void setRefds(Object refds) {
        this.refds = refds;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public List getCalcFields() {
        return calcFields;
    }

    public void setCalcFields(List calcFields) {
        this.calcFields = calcFields;
    }

    public List getReplaceCodeFields() {
        return replaceCodeFields;
    }

    public void setReplaceCodeFields(List replaceCodeFields) {
        this.replaceCodeFields = replaceCodeFields;
    }

    public List getSecTitleFields() {
        return secTitleFields;
    }

    public void setSecTitleFields(List secTitleFields) {
        this.secTitleFields = secTitleFields;
    }

}
