/*
 * Serializable table model that keeps row and column counts, arrays of TableRow and TableColumn, a
 * two-dimensional TableCell grid and a raw list of datasets, all as public fields with matching
 * accessors. rownum and columnnum are stored apart from the arrays. Nothing here keeps them in
 * step with rows.length, columns.length or the cells grid, so whoever sets one must also set the
 * others.
 */
package com.zenmelin.rpt.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 表格对象
 */
public class Table implements Serializable {

    private static final long serialVersionUID = -1600171909093525802L;

    /**
     * 行数
     */
    public int rownum;
    /**
     * 表格列
     */
    public TableColumn[] columns;

    /**
     * 列数
     */
    public int columnnum;
    /**
     * 表格行
     */
    public TableRow[] rows;
    /**
     * 表格中的cell
     */
    public TableCell[][] cells;

    public List datasetList; // 表格中的DataSet

    /**
     * Table does not extend Style, so these empty methods override nothing.
     */
    public void draw() {
    }

    public void paintComponent() {
    }

    public TableCell[][] getCells() {
        return cells;
    }

    public void setCells(TableCell[][] cells) {
        this.cells = cells;
    }

    public int getColumnnum() {
        return columnnum;
    }

    public void setColumnnum(int columnnum) {
        this.columnnum = columnnum;
    }

    public TableColumn[] getColumns() {
        return columns;
    }

    public void setColumns(TableColumn[] columns) {
        this.columns = columns;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public TableRow[] getRows() {
        return rows;
    }

    public void setRows(TableRow[] rows) {
        this.rows = rows;
    }

    public List getDatasetList() {
        return datasetList;
    }

    public void setDatasetList(List datasetList) {
        this.datasetList = datasetList;
    }
}
