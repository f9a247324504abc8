/*
 * Swing table model that takes its row count from a list of row objects and its column count from
 * a DTableHeader. It also carries the report's title, header and footer texts. Set the list and
 * the header before the table asks for counts, since both counts read them without null checks.
 */
package com.zenmelin.rpt.financesaccount.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 支持自定义列的Table
 */
public class DTableModel<AccountBookRowDTO> extends AbstractTableModel{
    private String  reportTitle;            //报表名称
    private String  dataHeader;             //会计账簿头
    private String  dataFooter;             //会计账簿脚
    private List<AccountBookRowDTO> dataList;  //table数据，其类型在定义table时确定
    private DTableHeader tableHeader;       //表头信息，包括固定列和自定义列

    /**
     * 重写的函数
     * @return
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount(){
        return dataList.size();
    }

    /**
     * 重写的函数
     * @return
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount(){
        return tableHeader.getColumnNum();
    }

    /**
     * 重写的函数
     * @param rowIndex
     * @param columnIndex
     * @return
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex){
        // Indices at or past the row or column count give null rather than an exception; negative
        // indices pass both checks.
        if (rowIndex >= getRowCount()){return null;}
        if (columnIndex >= getColumnCount()){return null;}

        return "";
    }

    public  String getReportTitle() {
        return reportTitle;
    }

    public  void setReportTitle(String aReportTitle) {
        this.reportTitle = aReportTitle;
    }

    public  String getDataHeader() {
        return dataHeader;
    }

    public  void setDataHeader(String aDataHeader) {
        this.dataHeader = aDataHeader;
    }

    public  String getDataFooter() {
        return dataFooter;
    }

    public  void setDataFooter(String aDataFooter) {
        this.dataFooter = aDataFooter;
    }

    public  List<AccountBookRowDTO> getDataList() {
        return dataList;
    }

    public  void setDataList(List<AccountBookRowDTO> aDataList) {
        this.dataList = aDataList;
    }

    public  DTableHeader getTableHeader() {
        return tableHeader;
    }

    /**
     * Replacing the header changes getColumnCount at once, since the count is read from the header
     * on each call.
     */
    public  void setTableHeader(DTableHeader aTableHeader) {
        this.tableHeader = aTableHeader;
    }


}
