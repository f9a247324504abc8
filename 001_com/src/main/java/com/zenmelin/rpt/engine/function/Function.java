/*
 * One occurrence of a registered function call found in a cell formula. CellParser fills in the
 * name, argument text, cell, sequence number and insertion position while parsing; batchExecute
 * sets the result; functionResultReplace reads pos and the result to rebuild the formula.
 */
package com.zenmelin.rpt.engine.function;

import com.zenmelin.rpt.dto.TableCell;

/**
 * 单元格公式解析后的函数
 */
public class Function {
    private  TableCell tableCell;
    private  String functionName;
    private  Object functionparamater;
    private  Object functionresult;
    /**
     * Index in the call-free formula where the result is inserted.
     */
    private  int pos;
    private  int icount;
    
    public String getFunctionName() {
        return functionName;
    }
    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
    public Object getFunctionparamater() {
        return functionparamater;
    }
    public void setFunctionparamater(Object functionparamater) {
        this.functionparamater = functionparamater;
    }
    public Object getFunctionresult() {
        return functionresult;
    }
    public void setFunctionresult(Object functionresult) {
        this.functionresult = functionresult;
    }
    public int getPos() {
        return pos;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }
    public TableCell getTableCell() {
        return tableCell;
    }
    public void setTableCell(TableCell tableCell) {
        this.tableCell = tableCell;
    }
    public int getIcount() {
        return icount;
    }
    public void setIcount(int icount) {
        this.icount = icount;
    }
}
