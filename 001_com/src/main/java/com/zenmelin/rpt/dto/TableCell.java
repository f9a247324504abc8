/*
 * Serializable table cell that extends Style. It carries a dataset reference, a formula, content
 * of any type, a data list, a value type and floating settings, including start and end offsets
 * held as int matrices. Every field is public and also has accessors.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.List;

/**
 * 表格TableCell对象
 */
public class TableCell extends Style implements Serializable {

    private static final long serialVersionUID = 523174616042161714L;

    /**
     * Always returns null in this class.
     */
    public String calContent() {
        return null;
    }

    /**
     * 数据集
     */
    public ReportDataSet ds;
    /**
     * 公式
     */
    public String formula;

    /**
     * 保存Object对象的数据集
     */
    public Object content;

    /**
     * 是否有浮动标识
     */
    public boolean isfloat = false;

    /**
     * 浮动方向
     */
    public boolean rowfloattype = true;

    /**
     * 起始位置
     */
    public Array start;

    /**
     * 结束位置
     */
    public Array end;

    /**
     * 起始列浮动位置
     */
    public int[][] float_s; // 新增列个数相对位置保存

    /**
     * 结束列浮动位置
     */
    public int[][] float_e;

    /**
     * content is typed Object, so any value can be stored and readers must check and cast it.
     */
    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public ReportDataSet getDs() {
        return ds;
    }

    public void setDs(ReportDataSet ds) {
        this.ds = ds;
    }

    public Array getEnd() {
        return end;
    }

    public void setEnd(Array end) {
        this.end = end;
    }

    /**
     * Returns the stored matrix reference, so writing into it changes this cell's floating
     * offsets.
     */
    public int[][] getFloat_e() {
        return float_e;
    }

    public void setFloat_e(int[][] float_e) {
        this.float_e = float_e;
    }

    public int[][] getFloat_s() {
        return float_s;
    }

    public void setFloat_s(int[][] float_s) {
        this.float_s = float_s;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public Array getStart() {
        return start;
    }

    public void setStart(Array start) {
        this.start = start;
    }

    public List datas;

    public List getDatas() {
        return datas;
    }

    public void setDatas(List datas) {
        this.datas = datas;
    }

    /**
     * isfloat starts false, so a new cell does not float until setIsfloat(true) runs.
     */
    public boolean isIsfloat() {
        return isfloat;
    }

    public void setIsfloat(boolean isfloat) {
        this.isfloat = isfloat;
    }

    /**
     * rowfloattype starts true, so a new cell reports true here even while isIsfloat still returns
     * false.
     */
    public boolean isRowfloattype() {
        return rowfloattype;
    }

    public void setRowfloattype(boolean rowfloattype) {
        this.rowfloattype = rowfloattype;
    }

    /**
     * Held as a free-form String; nothing here restricts it to a fixed set of type names.
     */
    public String valueType; // 表头单元格的数据类型，如：Int Date String

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

}
