/*
 * Fills a report template's floating cells with the processed rows of its first dataset.
 * executeFill reads the dataset configuration and decodes the comma-separated intcol strings of
 * its calc and duplicate-removal fields through the private get* helpers. The rows then pass
 * through DataExtend parent lookup, DataChanceId code-to-name conversion, DataGroupIndentation
 * grouping in GENERAL mode and DataUserSet. The result is wrapped in one GroupDataComparator, and
 * every floating cell receives it as its data.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.TableCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataSetFill {
	private Map dsMap;
	private ReportTemplet reportTemplet;
	/**
	 * Same TableCell objects as the template; only the row arrays are new, and copyCell fills
	 * them.
	 */
	private TableCell[][] copycells;
    private static Logger logger = Logger.getLogger("LtReport_query_log");
    
    public DataSetFill(ReportTemplet template) {
    	reportTemplet = template;
    	copyCell();
    }
    public  ReportTemplet executeFill(List datarows, Map parameterHashMap) throws AppException {
    	// With no table or no rows, the template is returned unchanged.
    	if(reportTemplet.getTable()!=null && datarows!=null && datarows.size() > 0){
    		long start = System.currentTimeMillis();
            logger.error("original data size : " + datarows.size());
    		ReportDataSet reportdataset = new ReportDataSet();
        	List ds=reportTemplet.getReportdataset();
        	// Only the first dataset of the template is used.
        	if(ds!=null){
        		reportdataset = (ReportDataSet)ds.get(0);
        	}
           
    	    // The map's values as list text without brackets, so values T1 and T2 give "T1, T2".
    	    String tablecode=reportdataset.getTableCode().values().toString().replaceAll("\\[", "").replaceAll("\\]", "");
    	    List fieldset = reportdataset.getDataFields();
    	    Map tableFields = new HashMap();
    	    DataSetField  dft2=new DataSetField();
    	    if(null!=fieldset && fieldset.size()>0){
                for (int i =0 ;i<fieldset.size();i++) {
                    dft2 = (DataSetField)fieldset.get(i);
                    tableFields.put(dft2.getFieldcode(), dft2.getFieldcode());
                }
            }
    	    String dsName = reportdataset.getName();
    	    List formula_column= DataFormula.findFormulaColumn(reportTemplet.getTable(),dsName);
    	    //取单元维度字段比对
    	    List unitCurrencyColoum= DataFormula.findNonCurrentUnitColumn(reportTemplet.getTable(),dsName);
    	    
    	    List replacecode = reportdataset.getReplaceCodeFields();
    	    List groupFields = reportdataset.getGroupDateFields();
    	    List calcField = reportdataset.getCalcFields();
    	    List calfield_flag = new ArrayList();//需要计算字段的标识
    	    Map calfield =new HashMap();//需要计算字段的标识
    	    // getCalcField fills caclfield, calfield_flag and calfield together.
    	    List caclfield = getCalcField(calcField,calfield_flag,calfield);
    		Map siteMap = getSiteField(calcField);
    		List work_doc = reportdataset.getRemDupFields();
    		//得到需要显示合计文字字段
    		String totalSite = getTotalSite(work_doc);
    		List sameList = getSameFeild(work_doc);
    		//得到 是否显示合计信息
    		boolean isTotal = getIsTotal(work_doc);
			//得到 是否显示行合计信息
			boolean isTotalMow = getIsTotalMow(work_doc);
    	   
    	    HashMap totalMap = new HashMap();
    	    Map upFields= DataExtend.findItemFather( tablecode, tableFields);
    	
    	    ArrayList newpids = new ArrayList();
            // Runs on the rows while they still hold codes; name conversion comes after.
            DataExtend.setGroupItemFather(datarows, groupFields,upFields,newpids,replacecode);
            List newGroupFields = DataExtend.setGroupFmessage(groupFields, fieldset, siteMap, totalMap,newpids);

    	    //代码转换为名称
    	    DataChanceId changeId = new DataChanceId();
    	    
    	    List chanceFieldList = changeId.changeIdToName(tablecode, datarows,fieldset, formula_column, parameterHashMap,replacecode);
    	    
    	    //分组
    	    DataGroupIndentation caclData = new DataGroupIndentation(caclfield,siteMap,formula_column,totalSite,sameList,groupFields,null);    	  
    	    
    	    List chanceGroupFieldList = caclData.groupCaclData(chanceFieldList, newGroupFields, parameterHashMap,"GENERAL");
    	    
    	     // Formula columns join caclfield only after grouping, so subtotals sum just the
    	     // configured calc fields, while DataUserSet also sees the formula columns.
    	     for(int n=0;n<formula_column.size();n++){
    	        caclfield.add(formula_column.get(n));
    	         calfield.put(formula_column.get(n), "true");
            }
    	    //用户设置
    	    DataUserSet userSet = new DataUserSet();
    
    	    List finalDatas = userSet.userSet(unitCurrencyColoum,chanceGroupFieldList, parameterHashMap,caclfield,isTotal,false,null,groupFields,calfield_flag,isTotalMow,siteMap);
    	    
   			ArrayList groupSetDTOList = new ArrayList();
          List datarowSets = new ArrayList();
    		
    		
    		// All processed rows go into one comparator with an empty group value and no group
    		// settings.
    		GroupDataComparator gc = new GroupDataComparator();
    		gc.setDatalist(finalDatas);
    		gc.setGroupFieldValue("");
    		gc.setGroupSetDTOs(groupSetDTOList);

    		datarowSets.add(gc);
    		
    		
    	    reportTemplet.setCaclMap(calfield);
    		for (int m=0;m<reportTemplet.getTable().getCells().length;m++) {
   				TableCell[] cells=(reportTemplet.getTable().getCells()[m]);
   				if(null!= cells&& cells.length>0){
   					for(int j=0;j<cells.length;j++){
   						// Only floating cells receive the data, and all of them get the same list.
   						if(cells[j].isfloat){
   						    
   						   reportTemplet.getTable().getCells()[m][j].setDatas(datarowSets);
   						   
   						}
   					}
   				}
   			
    		   
    		}
            long end = System.currentTimeMillis();
            
            logger.error("processing data size : " + datarowSets.size() + " ,executeFill end, cost time::"
                    + (end - start));
    	}
        return reportTemplet;
   }
    
	private Map getSiteField(List calcFields) {
		// Each intcol is split into "left=right" pairs. Pairs whose right side is "true" or empty
		// are skipped, and the right side is cut at its first "-", so "label=acct-2" maps acct to
		// label. Fields without a usable pair get no entry.
		Map retMap = new HashMap();
		if(calcFields !=null && calcFields.size()>0 ){ 
			for (int i = 0; i < calcFields.size(); i++) {
				DataSetField dsf = (DataSetField)calcFields.get(i);
				String fieldcode = dsf.getFieldcode();
				String[] fieldexp=dsf.getIntcol().split(",");
				Map fieldsiteMap = new HashMap();
				String[] field ;
				for (int j = 0; j < fieldexp.length; j++) {
		
					field = fieldexp[j].split("=");
					if(field.length>1 ){
						if(!field[1].equals("true") && !field[1].equals("")){
							fieldsiteMap.put(field[1].split("-")[0], field[0]);
						}
					}
	
				}
				if(fieldsiteMap.size()>0){
					retMap.put(fieldcode, fieldsiteMap);
				}
			}
		}
		return retMap;
	}
	/**
	 * 需要进行计算的字段
	 * @param calcFields
	 * @param calfield_flag
	 * @return
	 */
	private List getCalcField(List calcFields,List calfield_flag,Map calfield) {
		// Entries are split at their last "=", and the left side is kept when the right side is
		// true or false, e.g. "amt=true,qty=false" yields amt and qty. Only the first DataSetField
		// that yields any entry contributes, and an entry without "=" ends parsing at once.
		List resultList = new ArrayList();
		if(calcFields !=null && calcFields.size()>0 ){
			boolean frist_flag = false;
			for (int i = 0; i < calcFields.size(); i++) {
				DataSetField dsf = (DataSetField)calcFields.get(i);
				String[] fieldsstr=dsf.getIntcol().split(",");

				for(int k = 0;k<fieldsstr.length;k++){
					String field = fieldsstr[k];
					int equlsIndex = field.lastIndexOf("=");
					if(equlsIndex == -1){
						return resultList;
					}
					String leftfield = field.substring(0,equlsIndex) ;
					String rightfield = field.substring(equlsIndex+1,field.length()).trim();
					if((rightfield.equals("true") ||rightfield.equals("false") ) && frist_flag == false){
						resultList.add(leftfield);
						calfield.put(leftfield, "true");
					}
					// The field's index is recorded when its last entry ends in false; this check
					// runs for every field, not only the first.
					if(k == fieldsstr.length-1 && rightfield.equals("false")){
						calfield_flag.add(String.valueOf(i));
					}
				}
				if(resultList.size()>0){
					frist_flag = true;
				}
			}
		}
		return resultList;
	}

	/**
	 * 得到文字信息
	 * @param workDocs
	 * @return
	 */
	private String getTotalSite(List workDocs) {
		// The first field whose fourth intcol entry is "true" names the total label column; the
		// result is empty when no field does.
		String site = "";
		if(workDocs !=null &&workDocs.size()>0){
			for (int i=0;i<workDocs.size();i++) {
				DataSetField dsf = (DataSetField)workDocs.get(i);
				String[] str = dsf.getIntcol().split(",");

				if(str.length>=4&&str[3].equals("true")){
					site = dsf.getFieldcode();

					break;
				}

			}
		}
		return site;
	}
	/**
	 * 得到是否显示合计信息
	 * @param workDocs
	 * @return
	 */
	private boolean getIsTotal(List workDocs) {
		// Only the first field decides: a fifth entry of "false" turns totals off, and otherwise
		// they stay on.
		boolean site = true;
		if(workDocs !=null &&workDocs.size()>0){

			DataSetField dsf = (DataSetField)workDocs.get(0);
			String[] str = dsf.getIntcol().split(",");

			if(str.length>=5&&str[4].equals("false")){
				site = false;

			}

			
		}
		return site;
	}
	/**
	 * 得到是否显示行合计信息
	 * @param workDocs
	 * @return
	 */
	private boolean getIsTotalMow(List workDocs) {
		// Only the first field decides: a sixth entry of "true" turns row totals on.
		boolean site = false;
		if(workDocs !=null &&workDocs.size()>0){

			DataSetField dsf = (DataSetField)workDocs.get(0);
			String[] str = dsf.getIntcol().split(",");

			if(str.length>=6&&str[5].equals("true")){
				site = true;

			}

			
		}
		return site;
	}

	/**
	 * 得到相同字段
	 * @param workDocs
	 * @return
	 */
	private List getSameFeild(List workDocs) {
		String site = "";
		List feilds = new ArrayList();
		if(workDocs !=null &&workDocs.size()>0){
			for (int i=0;i<workDocs.size();i++) {
				DataSetField dsf = (DataSetField)workDocs.get(i);
				String[] str = dsf.getIntcol().split(",");

                // Every field whose first intcol entry is "true" joins the list; split always
                // returns at least one element, so str[0] exists.
                if(str[0].equals("true")){
                    feilds.add(dsf.getFieldcode());
                }

			}
		}
		return feilds;
	}

	private void copyCell(){
		if(reportTemplet.getTable()!=null){
  	  // The column count comes from row 0; each row array is copied while the cells themselves are
  	  // shared.
  	  copycells=new TableCell[reportTemplet.getTable().getCells().length][reportTemplet.getTable().getCells()[0].length];
	  for (int m=0;m<reportTemplet.getTable().getCells().length;m++) {
			System.arraycopy(reportTemplet.getTable().getCells()[m], 0, copycells[m], 0,reportTemplet.getTable().getCells()[m].length);
		}
   }
	}
}
