/*
 * Extracts calls to registered functions from cell formulas, evaluates each function once per
 * batch, and writes the results back into the formulas. parserAllCellFunction runs three passes in
 * order. First it parses each cell, cutting the calls out and recording where they stood. Then it
 * calls each function name once with all its distinct arguments. Finally it splices the results
 * back in at the recorded positions and sets each cell's formula. cellWrappers (one entry per
 * cell) and functinMap (function name to its occurrences) carry data between the passes, and both
 * are cleared at the start of each run. The function container must be set before a run, because
 * parsing asks it which names are registered.
 */
package com.zenmelin.rpt.engine.function;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.TableCell;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 将单元格函数放入单独的列表，后继统一调用函数，
 * 获得返回结果，存放在Map中
 */
public class CellParser {
	/**
	 * Name of the method looked up by reflection on each function object. It must take (String,
	 * Set, ReportTemplet), matching IRptFunction.callFunction.
	 */
	public static final String BATCHEXENAME = "callFunction";
    /**
     * These four arithmetic operators end a function name: each one is copied to the output and
     * resets the name being collected, so in "A+SUM(x)" only "SUM" is looked up.
     */
    public static List lc = new ArrayList();
    
    static {
        lc.add("+");
        lc.add("-");
        lc.add("*");
        lc.add("/");
    }
    
    /**
     * One wrapper per parsed cell, in input order, including cells that contain no function, so
     * every parsed cell gets its formula rewritten.
     */
    private List cellWrappers = new ArrayList();
   
    /**
     * Maps each upper-cased function name to the Function occurrences found for it, in parse order
     * across all cells. batchExecute iterates this map to call each function once.
     */
    private Map functinMap = new HashMap();
    
    /**
     * 注册函数用
     */
    private RptFunctionContainers rptFunctionContainers;
    
    /**
     * 报表对象
     */
    private ReportTemplet reportTemplet;
    
    /**
     * Running count of the calls found in the current run. Each Function gets the count at the
     * moment it is found, so two identical calls in one cell still get distinct numbers.
     */
    public int icount;
    
    /**
     * 解析并执行所有单元格函数
     * @param cells
     * @param params
     * @throws AppException
     */
    public void parserAllCellFunction(List cells, Map params) throws AppException {
        // Resetting state lets one instance be reused; otherwise wrappers and calls from an
        // earlier run would be executed and spliced again. All cells must be parsed before the
        // batch call so that each function sees every argument at once.
        icount = 0;
        functinMap.clear();
        cellWrappers.clear();
        // 统一分析函数表达式，并将函数从单元格表达式中去除；
        for (int i = 0; i < cells.size(); i++) {
            TableCell cell = (TableCell) cells.get(i);
            parserSingleCellFunction(cell);
        }
        //执行所有单元格函数
        batchExecute(params);
        // 函数结果替换
        functionResultReplace();
    }
    
    /**
     * 单个公式如果有函数,则进行函数解析,记录函数位置并从公式中去除函数,返回去除函数后的公式
     * 
     * @param cell
     * @return 去除函数后的公式
     * @throws AppException
     */
    private String parserSingleCellFunction(TableCell cell) throws AppException {
        // The wrapper is registered before scanning, so the cell is rewritten even when no
        // function is found in it.
        CellWrapper cellWrapper = new CellWrapper(cell);
        cellWrappers.add(cellWrapper);
        
    	String formula = cell.formula;
        StringBuffer formulaRemoveBuffer = new StringBuffer();
        formulaRemoveBuffer.append("=");
        String functionName = "";
        // Drops the leading "=", which the caller guarantees is there. The buffer restarts with
        // "=", so recorded positions count that character.
        String newFormula = formula.substring(1);
        int iFormulaLen = newFormula.length();
        // Worked example with SUM registered, scanning "A1+SUM(B1)*2": "A1" and "+" are copied;
        // "SUM" is copied and collected as the name; at "(" the name is found, "SUM" is cut back
        // out of "=A1+SUM", and the argument "B1" and position 4 are recorded. "*2" follows,
        // giving "=A1+*2".
        for (int i = 0; i < iFormulaLen; i++) {
            String s = String.valueOf(newFormula.charAt(i));
            int functionIndex = i;
            // bracketNum restarts at 0 for each "(". Nested "(" raise it, and the ")" that brings
            // it to -1 matches the opening bracket, e.g. in "F(G(x))" the scan stops at the second
            // ")".
            int bracketNum = 0;// 括号计数器，遇"("加1，遇")"减1
            if (!lc.contains(s)) {
                if ("(".equals(s)) {
                    // Lookup ignores case but not other characters: the name is everything since
                    // the last operator or bracket group, so " SUM" with a leading space does not
                    // match "SUM".
                    if (rptFunctionContainers.existsFunction(functionName)) {
                        for (int k = i + 1; k < iFormulaLen; k++) {
                            functionIndex++;
                            String ss = String.valueOf(newFormula.charAt(k));// 当前字符
                            if ("(".equals(ss)) {// 把出现的"("记录下来
                                bracketNum += 1;
                            } else {
                                if (")".equals(ss)) {// 是否是")"，每次减少一个
                                    bracketNum -= 1;
                                    if (bracketNum == -1) {// 函数结束
                                        // The name was appended to the buffer as it was collected,
                                        // so removing its length from the end cuts exactly the
                                        // name and keeps the text before it.
                                        int startpos = formulaRemoveBuffer.toString().length() - functionName.length();
                                        int length = formulaRemoveBuffer.toString().length();
                                        formulaRemoveBuffer.delete(startpos, length);
                                        icount++;
                                        Function function = new Function();
                                        cellWrapper.functions.add(function);
                                        function.setTableCell(cell);    
                                        // Upper-casing makes "sum" and "SUM" share one entry and
                                        // therefore one batch call.
                                        functionName = functionName != null ? functionName.toUpperCase() : functionName;
                                        if (functinMap.get(functionName) == null) {
                                            List funcs = new ArrayList();
                                            funcs.add(function);
                                            functinMap.put(functionName, funcs);
                                        } else {
                                            ((List) functinMap.get(functionName)).add(function);
                                        }
                                        function.setFunctionName(functionName);// 保存本次函数名
                                        function.setIcount(icount);//用作保证一个单元格有相同函数时的独立性
                                        // The argument is the raw text between the brackets,
                                        // nested brackets included; it is not split here.
                                        function.setFunctionparamater(newFormula.substring(i + 1, k));// 保存本次函数参数
                                        // The buffer length after the name is removed is where the
                                        // result will go. The call itself is not copied, so the
                                        // text that follows starts at this same index.
                                        function.setPos(formulaRemoveBuffer.toString().length());
                                       
                                        // Jumps to the closing ")"; the loop's i++ then resumes
                                        // just after it.
                                        i = functionIndex;
                                        functionName = "";
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // A bracket group not preceded by a registered name is copied whole, so
                        // any call nested inside it stays as text and is not evaluated.
                        for (int k = i + 1; k < iFormulaLen; k++) {
                            functionIndex++;
                            String ss = String.valueOf(newFormula.charAt(k));// 当前字符
                            if ("(".equals(ss)) {// 记录出现的"("
                                bracketNum += 1;
                            } else {
                                if (")".equals(ss)) {// 是否是")"，每次减少一个
                                    bracketNum -= 1;
                                    if (bracketNum == -1) {// 括号结束
                                        formulaRemoveBuffer.append("(").append(newFormula.substring(i + 1, functionIndex)).append(")");
                                        i = functionIndex;
                                        functionName = "";
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any other character extends the candidate name and is also copied, so the
                    // name can be cut out again if a "(" follows.
                    functionName = functionName + s;
                    formulaRemoveBuffer.append(s);
                }
            } else {
                formulaRemoveBuffer = formulaRemoveBuffer.append(s);
                functionName = "";
            }
        }
        
        cellWrapper.removeFuncContent = formulaRemoveBuffer.toString();
        return cellWrapper.removeFuncContent;
    }
    
    /**
     * 批量执行单元格函数，结果保存在Function对象中
     * @param params
     * @throws AppException
     */
    private void batchExecute(Map params) throws AppException  {
        Iterator keys = functinMap.keySet().iterator();
        while (keys.hasNext()) {
            String functionName = (String) keys.next();
            List functionList = (List) functinMap.get(functionName);

            // Only distinct argument strings go to the function. paramFuctionMap then hands one
            // result to every occurrence that has the same argument, even across cells.
            Set parameters = new HashSet();
            //用于提高查找速度，以便将结果快速回填给单元格函数
            Map paramFuctionMap = new HashMap();
            for (int row = 0; row < functionList.size(); row++) {
                Function fun = (Function) functionList.get(row);
                String functionparamater = (String) fun.getFunctionparamater();
                parameters.add(functionparamater);
                if (paramFuctionMap.get(functionparamater) == null) {
                    List funcs = new ArrayList();
                    funcs.add(fun);
                    paramFuctionMap.put(functionparamater, funcs);
                } else {
                    ((List) paramFuctionMap.get(functionparamater)).add(fun);
                }
            }
            // The function returns a map from argument text to result text.
            Map mapValue = (Map) this.funCalculate(parameters, functionName);
            Set set = mapValue.keySet();
            Iterator value = set.iterator();
            while (value.hasNext()) {
                String key = (String) value.next();
                String results = (String) mapValue.get(key);
                
                // A missing result is written into the formula as "0".
                if(results == null) {
                	results = "0";
                }
               
                // Only DPBB results are scaled. For example, with "万元" the result "123456" becomes
                // 123456/10000 rounded half-up to 6 places, "12.345600". With no unit, or an
                // unknown unit, the divisor stays 1 and the value is unchanged.
                int exponent = 1; // 除数
                int iScale = 2; // 保留小数位，默认2
                if (params.get("currencyUnits") != null) {
                    String currencyUnits = (String) params.get("currencyUnits");
                    if (currencyUnits.equals("万元")) {
                        exponent = 10000;
                        iScale = 6;
                    } else if (currencyUnits.equals("亿元")) {
                        exponent = 100000000;
                        iScale = 10;
                    } else if (currencyUnits.equals("千元")) {
                        exponent = 1000;
                        iScale = 5;
                    } else {
                        exponent = 1;
                    }
                }
                
                BigDecimal divisor = new BigDecimal(exponent);// 除数
                List mList = (List) paramFuctionMap.get(key);
                // 当是DPBB函数的时候，需要做金额单位转化
                if (functionName.equals("DPBB") && exponent > 1) {
                    // BigDecimal parsing requires DPBB results to be numeric text whenever a unit
                    // conversion applies.
                    results = new BigDecimal(results).divide(divisor, iScale, BigDecimal.ROUND_HALF_UP) + "";
                }
                for (int n = 0; n < mList.size(); n++) {
                    Function fun = (Function) mList.get(n);
                    fun.setFunctionresult(results);
                }
            }
        }
    }
    
    private Object funCalculate(Set parameters, String functionName) throws AppException {
    	// Names reach here only after existsFunction accepted them on the same container, so this
    	// lookup finds them.
    	IRptFunction rptFunction = rptFunctionContainers.getFunction(functionName);
    	
    	String message = "";
    	Method m = null;
    	try {
    		// getMethod finds public methods, including inherited ones. Every IRptFunction
    		// implementation has this method as a public member.
    		m = rptFunction.getClass().getMethod(BATCHEXENAME, new Class[] { String.class, Set.class, ReportTemplet.class});
    	} catch(NoSuchMethodException e) {
    		throw new AppException("0", "单元格函数解析异常，函数：【" + functionName + "】方法找不到！");
    	}
    	
    	Map result = null;
        try {
            result = (Map) m.invoke(rptFunction, new Object[] { functionName, parameters,  getReportTemplet()});
        } catch (Exception e) {
        	message = e.getMessage();
        	e.printStackTrace();
        	// The reflective call wraps anything the function throws in InvocationTargetException,
        	// so the target's message is reported instead of the wrapper's. Every failure becomes
        	// an AppException with code "0" that names the function.
        	if(e instanceof InvocationTargetException) {
        		message = ((InvocationTargetException)e).getTargetException().getMessage();
        	}
        	throw new AppException("0", "单元格函数解析异常，调用函数：【" + functionName + "】出错 " + message);
        }
        
        return result;
    }
    
    /**
     * Rebuilds each formula by copying the stripped text between recorded positions and inserting
     * each result there. Calls are stored left to right with non-decreasing positions, which the
     * substring steps require. Example: "=A1+*2" with result "15" at position 4 becomes
     * "=A1+15*2"; two adjacent calls with the same position get their results joined.
     */
    private void functionResultReplace() throws AppException {
        int iListLen = cellWrappers.size();
        CellWrapper cellWrapper = null;
        for (int i = 0; i < iListLen; i++) {
        	StringBuffer formulaRemoveBuffer = new StringBuffer("");
            cellWrapper= (CellWrapper) cellWrappers.get(i);
            List functions = cellWrapper.functions;
            TableCell tableCell = cellWrapper.tableCell;
            String removeFuncContent = cellWrapper.removeFuncContent;
            int pos;
            formulaRemoveBuffer.delete(0, formulaRemoveBuffer.length());
            pos = 0;
            for (int j = 0; j < functions.size(); j++) {
                Function function = (Function) functions.get(j);
                formulaRemoveBuffer.append(removeFuncContent.substring(pos, function.getPos()));
                formulaRemoveBuffer.append((String) function.getFunctionresult());
                pos = function.getPos();
            }
            // Copies the tail after the last call. For a cell with no call this is the whole
            // stripped text, which reproduces the original formula.
            formulaRemoveBuffer.append(removeFuncContent.substring(pos, removeFuncContent.length()));
            tableCell.setFormula(formulaRemoveBuffer.toString());//将表达式设置为函数结果替换后的公式
        }
    }
    
    /**
     * 处理函数的参数，把括号外的逗号分割变成用@分割的方式
     * @param line
     * @return
     */
    private String[] parametersSplit(String line) {
    	String gs = "";
        int iLen = line.length();    
        boolean isQuoters = true;     
        for (int i = 0; i < iLen; i++) {
            String ch = String.valueOf(line.charAt(i));
            if("(".equals(ch)){
            	isQuoters = false;
            }else if(")".equals(ch)){
            	isQuoters = true;
            }
            if(isQuoters&&",".equals(ch)){
            	gs +="@";
            }else{
            	gs = gs + ch;
            }                
        }              
        return gs.split("@");
    }
    
    /**
     * 运行函数封装
     */
    private class CellWrapper {
        /**
         * tableCell is the cell whose formula gets overwritten. removeFuncContent is its formula
         * with the calls cut out, still starting with "=". functions lists its calls in the order
         * they were found.
         */
        private TableCell tableCell;
        private String removeFuncContent;
        private List functions;
        public CellWrapper(TableCell tableCell) {
            this.tableCell = tableCell;
            this.functions = new ArrayList();
        }
    }

	public ReportTemplet getReportTemplet() {
		return reportTemplet;
	}

	/**
	 * This template is passed to every function's callFunction.
	 */
	public void setReportTemplet(ReportTemplet reportTemplet) {
		this.reportTemplet = reportTemplet;
	}

	public RptFunctionContainers getRptFunctionContainers() {
		return rptFunctionContainers;
	}

	/**
	 * Must be set before parserAllCellFunction, because parsing and execution both look names up
	 * here.
	 */
	public void setRptFunctionContainers(RptFunctionContainers rptFunctionContainers) {
		this.rptFunctionContainers = rptFunctionContainers;
	}
	
}
