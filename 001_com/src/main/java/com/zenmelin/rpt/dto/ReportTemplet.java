/*
 * Serializable report template that gathers a report's code, name, creation time, print style,
 * table, parameters, parameter UI components and datasets. It also holds many lists and maps used
 * while building headers and extended and calculated properties. The constructor fills only
 * parameters and parameterUIs with empty ArrayLists; every other list and map starts null until
 * its setter is called. Scalar fields start at fixed defaults: conditionProId -1, oversizedFlag 0,
 * exCount 0 and colsum false. Getters return the stored references, so callers share the same
 * collections and can mutate them.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportTemplet implements Serializable {

    private static final long serialVersionUID = 2214593375398212351L;
    private String code;
    private String name;
    private String createtime;
    private List parameters;
    private PrintStyle printstyle;
    private Table table;

    /**
     * The field is declared further down; its -1 initializer is applied at construction, before
     * any call here.
     */
    public int getConditionProId() {
        return conditionProId;
    }

    public void setConditionProId(int conditionProId) {
        this.conditionProId = conditionProId;
    }

    /**
     * Starts at -1 rather than Java's default 0, and keeps that value until setConditionProId
     * overwrites it.
     */
    private int conditionProId = -1; // 判断模板有没有固定属性

    public ReportTemplet() {
        // Only these two lists are created here. On a new template, getParameters and
        // getParameterUIs return empty lists while every other collection getter returns null.
        this.parameters = new ArrayList();
        this.parameterUIs = new ArrayList();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * final accessors such as these cannot be overridden by a subclass, unlike the plain accessors
     * beside them.
     */
    public final List getParameters() {
        return parameters;
    }

    /**
     * Passing null replaces the empty list created in the constructor, after which getParameters
     * returns null.
     */
    public final void setParameters(List parameters) {
        this.parameters = parameters;
    }

    public PrintStyle getPrintstyle() {
        return printstyle;
    }

    public void setPrintstyle(PrintStyle printstyle) {
        this.printstyle = printstyle;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    private Integer reportId;// 报表id

    private List parameterUIs;// 参数值的组件列表

    /**
     * The accessors are named getReportid and setReportid while the field is reportId, so
     * bean-style lookup sees a property called reportid.
     */
    public final Integer getReportid() {
        return reportId;
    }

    public final void setReportid(Integer reportId) {
        this.reportId = reportId;
    }

    public final List getParameterUIs() {
        return parameterUIs;
    }

    public final void setParameterUIs(List parameterUIs) {
        this.parameterUIs = parameterUIs;
    }

    // 报表数据集
    private List reportdataset;

    // 取得报表数据集
    public List getReportdataset() {
        return reportdataset;
    }

    // 设置报表数据集
    public void setReportdataset(List reportdataset) {
        this.reportdataset = reportdataset;
    }

    // 取得模板的固定属性字段
    public String getPowerSqlWhere() {
        return powerSqlWhere;
    }

    // 设置模板的固定属性字段
    public void setPowerSqlWhere(String powerSqlWhere) {
        this.powerSqlWhere = powerSqlWhere;
    }

    // 固定属性SQL字段
    private String powerSqlWhere;

    // 保存的计算属性
    private List caclList;

    public List getCaclList() {
        return caclList;
    }

    public void setCaclList(List caclList) {
        this.caclList = caclList;
    }

    // 解析数据集的属性
    private List dsFilds;

    public List getDsFilds() {
        return dsFilds;
    }

    public void setDsFilds(List dsFilds) {
        this.dsFilds = dsFilds;
    }

    // 用来保存扩展属性的集合
    private List esFilds;

    // 得到扩展属性字段
    public List getEsFilds() {
        return esFilds;
    }

    // 设置扩展属性字段
    public void setEsFilds(List esFilds) {
        this.esFilds = esFilds;
    }

    /** 标记是否进行了合计 **/
    private boolean colsum;

    /**
     * colsum is a primitive and reads false until setColsum(true) is called.
     */
    public boolean isColsum() {
        return colsum;
    }

    public void setColsum(boolean colsum) {
        this.colsum = colsum;
    }

    /** 保存不显示的表头 **/
    private Map notShow;

    public Map getNotShow() {
        return notShow;
    }

    public void setNotShow(Map notShow) {
        this.notShow = notShow;
    }

    // 还没初始化的表头名
    private List headerName;

    public List getHeaderName() {
        return headerName;
    }

    public void setHeaderName(List headerName) {
        this.headerName = headerName;
    }

    // 对应有几个表头
    private int exCount;

    /**
     * exCount is a primitive int and reads 0 on a new template.
     */
    public int getExCount() {
        return exCount;
    }

    public void setExCount(int exCount) {
        this.exCount = exCount;
    }

    // 扩展属性表头
    private List eFeildTemp;

    /**
     * The accessors for eFeildTemp are named getEFeildTemp and setEFeildTemp. The setter's
     * parameter is feildTemp, so the assignment needs no this qualifier.
     */
    public List getEFeildTemp() {
        return eFeildTemp;
    }

    public void setEFeildTemp(List feildTemp) {
        eFeildTemp = feildTemp;
    }

    // 扩展列表头的叶子节点：扩展字段 → 叶子要素（键为要素 itemid）
    private Map leafMap;

    public Map getLeafMap() {
        return leafMap;
    }

    public void setLeafMap(Map leafMap) {
        this.leafMap = leafMap;
    }

    // 扩展属性个数键是code值是表头
    private Map etdmap;

    public Map getEtdmap() {
        return etdmap;
    }

    public void setEtdmap(Map etdmap) {
        this.etdmap = etdmap;
    }

    // 扩展属性向普通属性转换,子属性找父属性的map
    // 键是子属性名值是常规属性名
    private Map itemFather;

    public Map getItemFather() {
        return itemFather;
    }

    public void setItemFather(Map itemFather) {
        this.itemFather = itemFather;
    }

    private Map caclMap;// 保存计算属性

    public Map getCaclMap() {
        return caclMap;
    }

    public void setCaclMap(Map caclMap) {
        this.caclMap = caclMap;
    }

    // 标识报表是否超范围
    private int oversizedFlag = 0;

    /**
     * oversizedFlag is initialized to 0, so a new template reads 0 until a setter stores another
     * value.
     */
    public int getOversizedFlag() {
        return oversizedFlag;
    }

    public void setOversizedFlag(int oversizedFlag) {
        this.oversizedFlag = oversizedFlag;
    }
}
