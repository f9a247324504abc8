/*
 * Entry point for evaluating custom functions in a report template. Registered functions live in
 * one static container shared by every instance, so registering through any parser makes a
 * function visible to all of them. parseCustomFunction gathers every table cell whose formula text
 * starts with "=" and hands them to a new CellParser wired to that container and the template. It
 * returns the same template with those formulas rewritten in place.
 */
package com.zenmelin.rpt.engine.function;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RptFunctionParser {

	private static final RptFunctionContainers customFunctionContainers = new RptFunctionContainers();

	public static final RptFunctionContainers getCustomFunctionListeners() {
		return customFunctionContainers;
	}

	/**
	 * 注册函数用
	 * @param function
	 */
	public void registerFunction(IRptFunction function) {
		customFunctionContainers.registerFunction(function);
	}

	
	/**
	 * 统一解析报表的所有单元格
	 * @param reportTemplet
	 * @param params
	 * @throws AppException
	 */
	private void parserCellsFunction(ReportTemplet reportTemplet, Map params) throws AppException {
	    // 取得所有单元格内容
	    Table table = reportTemplet.getTable();
	    List cells = new ArrayList();

    	if(table != null){
    		for (int i = 0; i < table.cells.length; i++) {
    			// The column count comes from the first row, so every row is assumed to be as long
    			// as row 0.
    			for (int j = 0; j < table.cells[0].length; j++) {
    				TableCell cell = table.getCells()[i][j];
    				// instanceof also rules out null, so cells without a formula are skipped.
    				if (cell.formula instanceof String && cell.getFormula() != null
    						&& cell.getFormula().startsWith("=")) {
    					cells.add(cell);
    				}
    			}
    		}
    	}
	    // A new parser per call keeps parse state from one report out of another.
	    CellParser wbcCellParser = new CellParser();
	    
	    wbcCellParser.setReportTemplet(reportTemplet);
	    wbcCellParser.setRptFunctionContainers(customFunctionContainers);
	    wbcCellParser.parserAllCellFunction(cells, params);
	}
	
	/**
	 * 解析自定义函数
	 * @param reportTemplet
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public ReportTemplet parseCustomFunction(ReportTemplet reportTemplet, Map params) throws AppException {
	    parserCellsFunction(reportTemplet,params);
	    return reportTemplet;
	}	
}
