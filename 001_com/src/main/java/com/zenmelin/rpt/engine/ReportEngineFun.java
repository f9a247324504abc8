/*
 * Builds Oracle-style SQL text for report datasets from dictionary metadata and user query
 * parameters. createAddSQLWhere writes the select list and from clause, then the where clause.
 * That clause comes from addWhere, the extension condition and the template condition, each joined
 * with " where " or " and " depending on what was already written. The user-SQL path first
 * resolves {!NAME ...} placeholders through sqlParaByUser. addGroupOrder appends an order by from
 * group and order fields, and creatPrepareCallWhere drives it per dataset of a template. The
 * static lsTableMap is shared by all instances and maps a dataset or template id to its table
 * code, which addGroupOrder reads back under the same key.
 */
package com.zenmelin.rpt.engine;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.engine.dataset.DataSetFun;

import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportEngineFun {
	private String sqlTableCode;
    private String sqlWhere;
    private boolean isEditUI;
	private StringBuffer exdendWhere;
	/*Map<数据集编码,数据表或视图>*/
	static Map lsTableMap=new HashMap();
	
	/**
	 * Dictionary lookup service, fetched when the instance is created; every parameter and sort
	 * field is typed by asking it for the column in the current table.
	 */
	private IDicTableQueryService dicQueryService = ( IDicTableQueryService ) ServiceFactory.getBean( "fasp2.dictable.queryService" );;
	public ReportEngineFun(){
		
	}
	/**
	 * A non-empty strSqlTableCode is user SQL used in place of the table, and strSqlWhere and
	 * exStringBuffer are extra conditions. createAddSQLWhere calls equals or toString on all
	 * three, so they must be non-null, with "" meaning absent. editUI switches on preview
	 * behaviour: placeholders are collapsed and rows are capped.
	 */
	public ReportEngineFun (String strSqlTableCode, String strSqlWhere,StringBuffer exStringBuffer,boolean editUI)
	{
		sqlTableCode=strSqlTableCode;
	    sqlWhere=strSqlWhere;
	    isEditUI=editUI;
	    this.exdendWhere=exStringBuffer;
	}
	/**
	 * 功能：组织查询SQL语句
	 * @param buf
	 * @param lsQryParams
	 * @param rds
	 * @return buf
	 */
	public StringBuffer createAddSQLWhere(StringBuffer buf,List lsQryParams,ReportDataSet rds,List lsDataSetField,boolean isNewSet,int dsId,int tempId) throws AppException, SQLException{
		String tabCode="";
		// Fields A and B produce "select t.A,t.B"; an empty field list leaves "select " followed
		// directly by the from clause.
		buf.append("select ");
		for (int j = 0; j < lsDataSetField.size(); j++) {
			DataSetField dsf=(DataSetField)lsDataSetField.get(j);
			if(j!=lsDataSetField.size()-1){
				buf.append("t."+dsf.getFieldcode()+",");
			}else{
				buf.append("t."+dsf.getFieldcode());
			}
		}
		// The table comes either from the new dataset configuration for dsId or from the values of
		// the dataset's table map. The map's collection text, such as "[X]", has its brackets
		// removed, and two values would give "X, Y".
		if(isNewSet){
			//获取新数据集ID，根据ID到新数据集表中获取数据源配置（name-->table_name）
			DataSetFun dsFun = new DataSetFun();
			tabCode = dsFun.getDataSourceConfig(dsId);
		}else{
			tabCode = rds.getTableCode().values().toString().replaceAll("\\[", "").replaceAll("\\]", "");
		}
		// The resolved text overwrites the sqlTableCode field, so a later call on the same
		// instance sees already-substituted SQL. No " t " alias is added on this path, while the
		// select list uses t., so the user SQL has to supply that alias.
		if(!sqlTableCode.equals("")){
			//方法使参数在用户修改SQL语句中正常解析
			sqlTableCode = sqlParaByUser(sqlTableCode,lsQryParams,tabCode);			
			buf.append(" from "+sqlTableCode);
		}else{
			buf.append(" from "+tabCode+" t ");	
		}
		/*Map<数据集ID,映射表>*/
		lsTableMap.put(String.valueOf(dsId), tabCode);
		//where之间以最外层的查询条件为准;
		boolean hasWhere=addWhere(buf,lsQryParams,tabCode,tempId);
		// hasWhere records whether " where " has been written. Each later block uses it to choose
		// " and " or " where " and sets it once it writes a where, so the block order fixes the
		// result. For example, no parameters plus sqlWhere "a=1" in edit mode gives " where a=1
		// and rownum<=1000".
		if(hasWhere){			
			//判断是否有扩展条件
			if(!exdendWhere.toString().equals("")){
				buf.append(" and ( "+exdendWhere+" ) ");
			}			
		}else{
			//判断是否有扩展条件
			if(!exdendWhere.toString().equals("")){
				buf.append(" where ( "+exdendWhere+" ) ");
				hasWhere=true;
			}
		}
		//添加模板扩展条件；“报表模板定制函数”中配置的主从条件
		if(hasWhere){
			if(!sqlWhere.equals("")){
				buf.append(" and "+sqlWhere+"");
			}
		}else{
			if(!sqlWhere.equals("")){
				buf.append(" where "+sqlWhere);
				hasWhere=true;
			}
		}
		//为了方便设计报表，如果为预览状态时，添加rownum=1000
		if(hasWhere){
			if(isEditUI){
				// The row cap applies only in edit mode, so preview queries return at most 1000
				// rows.
				buf.append(" and rownum<=1000");
			}			
		}else{
			if(isEditUI){
				buf.append(" where rownum<=1000");
			}
		}
		return buf;
	}
	/**
	 * Appends one parenthesised group of parameter conditions, then the template's custom
	 * condition from ReportEngineBO.getCONDITIONPRO, and returns true if either wrote a where.
	 * Parameters whose value is null, "" or "null;null" are skipped. Every other parameter must
	 * name a column of tabName, or an AppException is thrown.
	 */
	private boolean addWhere(StringBuffer buf,List lsQryParams, String tabName,int tempId) throws AppException, SQLException {
		int i=0;
		//试用where 和 
		boolean op=false;
		if(lsQryParams.size()>0){	
			
			for (int k = 0; k < lsQryParams.size(); k++) {
				ReportParameter reportParameter = (ReportParameter)lsQryParams.get(k);
				//查询条件值为空，或是日期控件无效时
				if ((reportParameter.getValue()!=null)&&(!reportParameter.getValue().equals(""))&&(!reportParameter.getValue().equals("null;null"))) {
					// i counts parameters that reach the type check. The L/B branch undoes the
					// increment, so the first condition actually written still opens " where ( "
					// and later ones get " and ".
					i++;
					//判断参数类型
					DicColumnDTO dicColumnDTO = dicQueryService.getDicColumnDTO(tabName, reportParameter.getParametername());
					if (dicColumnDTO == null) {
						throw new AppException("0", "{" + reportParameter.getParametername() + ":该查询条件在数据集引用的数据源逻辑表中字段不存在}");
					}
					String dataType = dicColumnDTO.getDatatype().getValue();
					// Columns of type L or B never produce a condition.
					if(dataType.equals("L")||dataType.equals("B")){
						i--;
						continue;
					}
					if(i==1){
						buf.append(" where ( ");
						op=true;
					}else{
						buf.append(" and ");
					}				
					// Dispatch on dictionary type: S goes to parameterChar, N to an equality or
					// in-list, D to parameterDate, and T to a to_date equality that includes the
					// time of day.
					if(dataType.equals("S")){
						parameterChar(buf,reportParameter);
					}else if(dataType.equals("N")){
						// "1,2,3" becomes "t.X in(1,2,3)" and "5" becomes "t.X = 5"; numericValue
						// throws an AppException for any element BigDecimal rejects.
						String[] strPara=reportParameter.getValue().split(",");
						if(strPara.length>1){
							buf.append("t."+reportParameter.getParametername()+" in(");
							for(int n=0;n<strPara.length;n++){
								if(n==strPara.length-1){
									buf.append(numericValue(strPara[n]));
								}else{
									buf.append(numericValue(strPara[n])+",");
								}
							}	
							buf.append(")");
						}else{
							buf.append("t."+reportParameter.getParametername()+" = ").append(numericValue(reportParameter.getValue()));
						}					
					}else if(dataType.equals("D")){
						this.parameterDate(buf, reportParameter);
					}else if(dataType.equals("T")){
						// quotedValue strips one pair of surrounding quotes before re-quoting, so
						// quoted and bare input both yield a single literal, parsed with the
						// yyyy-mm-dd hh24:mi:ss format.
						String sValue = "to_date("+quotedValue(reportParameter.getValue())+",'yyyy-mm-dd hh24:mi:ss')";
						buf.append("t."+reportParameter.getParametername()+" = ").append(sValue);
					}
				}
			}
		}	
		//获取本模板自定义查询条件
		//根据模板ID，数据集ID获取自定义查询条件
		String strTemp = ReportEngineBO.getCONDITIONPRO(tempId,tabName);	
		//添加后者
		if(op){			
			// Closes the group opened by the first parameter condition, so the custom condition is
			// joined outside the parentheses.
			buf.append(" )");
			if(!strTemp.equals("")){
				buf.append(" and ").append(strTemp);
			}
		}else{
			if(!strTemp.equals("")){
				buf.append(" where ").append(strTemp);
				op=true;
			}
		}
		return op;
	}
	/**
	 * Condition for a string column. Type "4" compares a prefix of the column text with the value,
	 * and the value length picks the prefix: 4 for a year, 7 for year-month, 10 for a day. Any
	 * other length appends nothing. Type "5" is a range, and every other type is a keyword match.
	 */
	private void parameterChar(StringBuffer buf,ReportParameter reportParameter){
		//参数类型
		String strPtype = reportParameter.getParametertype();
		//参数值
		String value = reportParameter.getValue();
		if(strPtype.equals("4")){//时间
			//年度
			if(value.length()==4){
				// Oracle treats a SUBSTR start of 0 as 1, so 0,4 takes the first four characters
				// of the column reformatted as yyyy-mm-dd.
				buf.append("SUBSTR(to_char(to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd'),'yyyy-mm-dd'),0,4)=").append("'"+escapeLiteral(value)+"'");
			//月度
			}else if(value.length()==7){
				buf.append("SUBSTR(to_char(to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd'),'yyyy-mm-dd'),0,7)=").append("'"+escapeLiteral(value)+"'");
			//日
			}else if(value.length()==10){
				buf.append("SUBSTR(to_char(to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd'),'yyyy-mm-dd'),0,10)=").append("'"+escapeLiteral(value)+"'");
			}
		}else if(strPtype.equals("5")){//日期
			// The value has the form "from;to", with the text null marking an open end. addWhere
			// has already dropped "null;null", so at least one bound is set and the result is >=,
			// <= or both.
			String[] strTime = value.split(";");
			if(strTime[1].equals("null")){
				buf.append(" to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd') >= ").append("to_date('").append(escapeLiteral(strTime[0])).append("','yyyy-mm-dd') ");
			}else if(strTime[0].equals("null")){
				buf.append(" to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd') <= ").append("to_date('").append(escapeLiteral(strTime[1])).append("','yyyy-mm-dd') ");
			}else{
				buf.append("( to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd') >= ").append("to_date('").append(escapeLiteral(strTime[0])).append("','yyyy-mm-dd') ");
				buf.append(" and to_date(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd') <= ").append("to_date('").append(escapeLiteral(strTime[1])).append("','yyyy-mm-dd') ) ");
			}
		}else{//关键字
			// Comma-separated keywords become an in-list of quoted literals, e.g. "a,b" gives t.X
			// in('a','b'). A single value is an exact match for types 7 and 3, and a '%v%'
			// substring match otherwise.
			String[] strKey = value.split(",");
			if(strKey.length>1){
				buf.append("t."+reportParameter.getParametername()+" in(");
				for(int n=0;n<strKey.length;n++){
					if(n==strKey.length-1){
						buf.append("'"+escapeLiteral(strKey[n])+"'");
					}else{
						buf.append("'"+escapeLiteral(strKey[n])+"'"+",");
					}
				}	
				buf.append(")");
			}else{
				//关键字
				if(strPtype.equals("7")||strPtype.equals("3")){
					buf.append("t."+reportParameter.getParametername()+" = ").append("'"+escapeLiteral(reportParameter.getValue())+"'");
				}else{
					buf.append("t."+reportParameter.getParametername()+" like ").append("'%"+escapeLiteral(reportParameter.getValue())+"%'");	
				}
			}
		}
		
	}
	/**
	 * Follows the same prefix and range rules as parameterChar, but for a date column, so the
	 * column is formatted with to_char directly instead of first being parsed with to_date.
	 */
	private void parameterDate(StringBuffer buf,ReportParameter reportParameter){
		String strPtype = reportParameter.getParametertype();
		String value = reportParameter.getValue();
		if(strPtype.equals("4")){//时间
			//年度
			if(value.length()==4){
				buf.append("SUBSTR(to_char(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd'),0,4)=").append("'"+escapeLiteral(value)+"'");
			//月度
			}else if(value.length()==7){
				buf.append("SUBSTR(to_char(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd'),0,7)=").append("'"+escapeLiteral(value)+"'");
			//日
			}else if(value.length()==10){
				buf.append("SUBSTR(to_char(t.").append(reportParameter.getParametername()).append(",'yyyy-mm-dd'),0,10)=").append("'"+escapeLiteral(value)+"'");
			}
		}else if(strPtype.equals("5")){
			String[] strTime = value.split(";");
			if(strTime[1].equals("null")){//大于等于第一个时间
				// The to_char then to_date round trip drops the time of day, so a row stamped late
				// on the upper-bound day still satisfies <=.
				buf.append(" to_date(to_char(t.").append(reportParameter.getParametername()+",'yyyy-mm-dd')").append(",'yyyy-mm-dd') >= ").append("to_date('").append(escapeLiteral(strTime[0])).append("','yyyy-mm-dd') ");
			}else if(strTime[0].equals("null")){//小于等于第二个时间
				buf.append(" to_date(to_char(t.").append(reportParameter.getParametername()+",'yyyy-mm-dd')").append(",'yyyy-mm-dd') <= ").append("to_date('").append(escapeLiteral(strTime[1])).append("','yyyy-mm-dd') ");
			}else{
				buf.append("( to_date(to_char(t.").append(reportParameter.getParametername()+",'yyyy-mm-dd')").append(",'yyyy-mm-dd') >= ").append("to_date('").append(escapeLiteral(strTime[0])).append("','yyyy-mm-dd') ");
				buf.append(" and to_date(to_char(t.").append(reportParameter.getParametername()+",'yyyy-mm-dd')").append(",'yyyy-mm-dd') <= ").append("to_date('").append(escapeLiteral(strTime[1])).append("','yyyy-mm-dd') ) ");
			}
		}
		
	}
	
	/**
	 * 功能：组织排序字段和分组语句 
	 * @param buf
	 * @param groupFields
	 * @param orderFields
	 * @param showFields
	 * @param datasetId
	 * @return buf
	 */
	public StringBuffer addGroupOrder(StringBuffer buf,List groupFields,List orderFields,List showFields, String datasetId) throws AppException{
		// First removes from orderFields every field that is also a group field, which changes the
		// caller's list. It then takes a sort direction per field from showFields and writes "
		// order by " with group fields first and the remaining order fields after them.
		boolean op=false;
		IDataSetService dataSetService = (IDataSetService)ServiceFactory.getBean("fasp2.dic.dataset.service");
		if(null!=groupFields&&groupFields.size()>0
				&&null!=orderFields&&orderFields.size()>0){
			for(int n=0;n<orderFields.size();n++){
				String fCode = ((DataSetField)orderFields.get(n)).getFieldcode();
				for(int m=0;m<groupFields.size();m++){
					if(fCode.equals(((DataSetField)groupFields.get(m)).getFieldcode())){
						// Stepping n back re-examines the element that shifted into the removed
						// slot.
						orderFields.remove(n);
						n--;
						break;
					}
				}
				
			}
		}
		/*<<字段编码，排序方式>>*/
		Map<String, String> mapOrder=new HashMap();
		if(null!=showFields&&showFields.size()>0){
			for(int m=0;m<showFields.size();m++){
				DataSetField gField=(DataSetField)showFields.get(m);
				// intcol is a comma list with at least three entries. "true" in the second or
				// third entry keeps the field ascending; otherwise it sorts descending.
				String showAttr=gField.getIntcol();
				String[] strShowAttr=showAttr.split(",");
				//排序方式
				if(strShowAttr[1].equals("true")||strShowAttr[2].equals("true")){
					mapOrder.put(gField.getFieldcode(), "true");
				}else{
					mapOrder.put(gField.getFieldcode(), "false");
				}
			}
		}	
		String tabName=null;
		//取数据集对应的表名或视图名
		if(null!=lsTableMap&&null!=lsTableMap.get(datasetId)){
			tabName=String.valueOf(lsTableMap.get(datasetId));
		}
	    if(groupFields!=null&&groupFields.size()>0){
	    	buf.append(" order by ");
	    	for(int j=0;j<groupFields.size();j++){
	    		DataSetField gField=(DataSetField)groupFields.get(j);
                String gFie = " t." + gField.getFieldcode();
                DicColumnDTO dicColumnDTO=null;
                try{
                	dicColumnDTO=dicQueryService.getDicColumnDTO(tabName, gField.getFieldcode());
                }catch (Exception e) {
				}
                // A numeric column with a csid references another dataset, so the sort uses that
                // dataset's code column through a correlated subquery. For example, field F and
                // table R give "(select code from R where t.F = R.guid)".
                if ((dicColumnDTO != null) && (null != dicColumnDTO.getCsid())&&(!dicColumnDTO.getCsid().equals(""))&& dicColumnDTO.getDatatype().getValue().equals("N")) {
                	DataSetDTO dsDTO = dataSetService.getDataSetByGuid(dicColumnDTO.getCsid());
                	String refCode="";
                	if(dsDTO!=null){
                		refCode = dsDTO.getTablecode();
                	}
                    gFie = "(" + "select code from " + refCode + " where t." + gField.getFieldcode() + " = " + refCode + ".guid" + ")";
                }
        		//排序方式
            	String orderType="";
            	// Directions apply only when showFields supplied entries; otherwise every field
            	// keeps the default ascending order.
            	if(mapOrder.size()>0&&mapOrder.get(gField.getFieldcode()).toString().equals("false")){
            		orderType=" desc ";
            	}
	    		// A comma follows even the last group field when order fields come next, because
	    		// they continue the same list: group G and order O give " order by  t.G, t.O".
	    		if(orderFields!=null&&orderFields.size()>0){
	    			buf.append(gFie+orderType+",");
	    		}else if(j!=groupFields.size()-1){
	    			buf.append(gFie+orderType+",");
	    		}else{
	    			buf.append(gFie+orderType);
	    		}
	    	}
	    	op=true;
	    }
	    if (orderFields!=null&&orderFields.size()>0) {
	    	//如果分组字段为空，自动添加order by；否则拼上分组字段 
	    	if (!op) {
	    		buf.append(" order by ");
			}
	    	for(int m=0;m<orderFields.size();m++){
	    		DataSetField oField=(DataSetField)orderFields.get(m);
	    		String oFie = " t." + oField.getFieldcode();
	    		DicColumnDTO dicColumnDTO=null;
                try{
                	dicColumnDTO=dicQueryService.getDicColumnDTO(tabName, oField.getFieldcode());
                }catch (Exception e) {
				}
                if ((dicColumnDTO != null) && (null != dicColumnDTO.getCsid())&&(!dicColumnDTO.getCsid().equals(""))&& dicColumnDTO.getDatatype().getValue().equals("N")) {
                	DataSetDTO dsDTO = dataSetService.getDataSetByGuid(dicColumnDTO.getCsid());
                	String refCode="";
                	if(dsDTO!=null){
                		refCode = dsDTO.getTablecode();
                	}
                	oFie = "(" + "select code " + " from " + refCode
                            + " where t." + oField.getFieldcode() + " = " + refCode + ".guid " + ")";
                }
	    		//排序方式
            	String orderType="";
            	if(mapOrder.size()>0&&mapOrder.get(oField.getFieldcode()).toString().equals("false")){
            		orderType=" desc ";
            	}
	    		if(m!=orderFields.size()-1){
	    			buf.append(oFie+orderType+",");
	    		}else{
	    			buf.append(oFie+orderType);
				}
	    	}
		}
		return buf;
	}
	/**
	 * 功能：预处理SQL语句
	 * @param reportTemplet
	 * @param buf
	 * @return b
	 */
	public boolean creatPrepareCallWhere(ReportTemplet reportTemplet,StringBuffer buf) throws AppException{
		// For each dataset of the template, appends its field SQL from
		// ReportEngineBO.getDataSetField followed by its order-by text. Returns true if any
		// dataset produced fields.
		boolean b=false;
		List lsReportDataSets=reportTemplet.getReportdataset();
		String strTempId=String.valueOf(reportTemplet.getReportid());
		if(lsReportDataSets!=null){
			for(int j=0;j<lsReportDataSets.size();j++){
				ReportDataSet rSet=(ReportDataSet)lsReportDataSets.get(j);
				ReportEngineBO engineBO =new ReportEngineBO();
				//获取数据集字段（ReportDatasetField表中）
				StringBuffer fields=new StringBuffer();
				engineBO.getDataSetField(rSet.getDataFields(),fields);
				List lsHideFields=rSet.getRemDupFields();
				//分组字段
				List  groupFields=rSet.getGroupDateFields();
				//排序字段
				List orderFields=rSet.getOrderDataFields();
				StringBuffer sqlOrderGroup=new StringBuffer();
				reportTemplet.getReportdataset();
				// The table code is stored under the template id, the same key passed to
				// addGroupOrder below, so its column lookups use this dataset's table. With
				// several datasets, each iteration overwrites that entry.
				lsTableMap.put(strTempId, rSet.getTableCode().values().toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				//添加分组和排序语句
				StringBuffer sqlGroupOrder=this.addGroupOrder(sqlOrderGroup,groupFields,orderFields,lsHideFields,strTempId);
				if(fields!=null&&fields.length()>0){
					buf.append(fields);
					b=true;
				}
				if(sqlGroupOrder!=null&&sqlGroupOrder.length()>0){
					buf.append(sqlGroupOrder);
				}
			}
		}
		return b;
	}
	/**
	 * Resolves {!NAME ...} placeholders in user SQL; in edit mode every block is simply collapsed
	 * to its fallback. Otherwise each parameter is normalised, turning null or "null;null" into ""
	 * on the parameter object itself, and typed through the dictionary. If "{!" plus its
	 * upper-cased name occurs, its blocks take the value or the fallback, and checkSQL then
	 * rejects any leftover placeholder.
	 */
	public String sqlParaByUser(String S, List lsQryParams,String tabName) throws AppException{
		String strSql =S; //待处理SQL语句
		if(isEditUI){//如果是灰色显示是不用处理条件
			return praser3SQL(strSql);
		}
		if(lsQryParams.size()>0){
			List lstDel = new  ArrayList();
			for(int i=0;i<lsQryParams.size();i++){
				ReportParameter reportParameter = (ReportParameter)lsQryParams.get(i);
				//查询条件值为空，或是日期控件无效时
				if (reportParameter.getValue()==null||reportParameter.getValue().equals("")) {
					reportParameter.setValue("");
				}else if(reportParameter.getValue().equals("null;null")){
					reportParameter.setValue("");
				}
				//判断参数类型
				DicColumnDTO dicColumnDTO = dicQueryService.getDicColumnDTO(tabName, reportParameter.getParametername());
				if (dicColumnDTO == null) {
					throw new AppException("0", "{" + reportParameter.getParametername() + ":该查询条件在数据集引用的数据源逻辑表中字段不存在}");
				}
				String dataType = dicColumnDTO.getDatatype().getValue();
				
				String strEname="{!"+reportParameter.getParametername().toUpperCase();
				String strName = "!"+reportParameter.getParametername().toUpperCase();
				//参数值
				String strPvalue = reportParameter.getValue();
				if(strSql.indexOf(strEname)>-1){
					//条件值
					String strpv="";
					//如果是数值型
					if(dataType.equals("N")){
						// Numeric values are validated and joined unquoted, so "1,2" gives 1,2.
						// Other types are quoted with inner quotes doubled, so "a,b" gives
						// 'a','b'.
						String[] strPa = strPvalue.split(",");
						if(strPa.length>1){
							for(int l=0;l<strPa.length;l++){
								if(l==strPa.length-1){
									strpv+=numericValue(strPa[l]);
								}else{
									strpv+=numericValue(strPa[l])+",";
								}
							}							
						}else{
							strpv=numericValue(strPvalue);
						}
					}else{
						String[] strPa = strPvalue.split(",");
						if(strPa.length>1){
							for(int l=0;l<strPa.length;l++){
								if(l==strPa.length-1){
									strpv+="'"+escapeLiteral(strPa[l])+"'";
								}else{
									strpv+="'"+escapeLiteral(strPa[l])+"',";
								}
							}							
						}else{
							strpv="'"+escapeLiteral(strPvalue)+"'";
						}
					}
					// An empty value yields "" or "''", so the block uses the text after null
					// rather than an empty literal.
					if(!strpv.equals("")&&!strpv.equals("''")){
						strSql = praser2SQL(strSql, strEname, strName, strpv);
					}else{
						strSql = this.praserSQL(strSql, strEname, strName);
					}
					// Consumed parameters are removed from lsQryParams after the loop, so addWhere
					// does not add them again as where conditions.
					lstDel.add(reportParameter);
				}
			}
			//查询条件
			for(int n=0;n<lstDel.size();n++){
				lsQryParams.remove(lstDel.get(n));
			}
		}
		//检测是否还有自定义参数
		strSql = this.checkSQL(strSql);
		return strSql;
	}
	/**
	 * 修改自定义SQL条件参数
	 * @param strSql
	 * @param strStart
	 * @param strExName
	 * @return
	 */
	private String praserSQL(String strSql,String strStart,String strExName){
		//m是待处理SQL语句中"{!",n是strName+"}"字符的长度
		int m=strSql.indexOf(strStart);
		// n is the index of "}" in the text after the first strExName, plus the length of
		// strStart, so m+n+1 lands just past "}". For "{!R null or t.x=1}" the trimmed text after
		// null replaces the block, giving "or t.x=1". A block without null is left unchanged, and
		// the method recurses while another block of the same name follows.
		int n=strSql.split(strExName)[1].indexOf("}")+strStart.length();
		String s = strSql.substring(m,m+n+1);
		//从自定义条件中如果含有"null"查找，null后5个字符是空格+"or"+空格+条件
		if(s.indexOf("null")>0){
			String strs = s.substring(s.indexOf("null")+4,s.indexOf("}"));
			strSql=strSql.substring(0,m)+strs.trim()+strSql.substring(m+n+1);
			//如果还有第二个起始位置，循环
			if(strSql.indexOf(strStart)>0){
				strSql=praserSQL(strSql,strStart,strExName);
			}
		}
		return strSql;
	}
	/**
	 * 替换sql语句块："{!name}"
	 * @param strSql
	 * @param strStart
	 * @param strExName
	 * @return
	 */
	private String praser2SQL(String strSql,String strStart,String strExName,String strRepValue){
		//m是待处理SQL语句中"{!",n是strName+"}"字符的长度
		int m=strSql.indexOf(strStart);
		int n=strSql.split(strExName)[1].indexOf("}")+strStart.length();
		// The whole block, braces included, is replaced: "t.R in ({!R null 1=1})" with value
		// 'A','B' becomes "t.R in ('A','B')". Recursion handles further blocks of the same name.
		strSql=strSql.substring(0,m)+strRepValue+strSql.substring(m+n+1);
		if(strSql.indexOf(strStart)>0){
			strSql = praser2SQL(strSql, strStart, strExName, strRepValue);
		}
		
		return strSql;
	}
	/**
	 * 去除子查询中条件如下"{!EVENT}"
	 * @param strSql
	 * @return
	 */
	private String praser3SQL(String strSql){
		//先判断是否有"{!"查询条件，如"{!xxx}"
		if(strSql.indexOf("{!")>0){
			//m是待处理SQL语句中"{!",n是strName+"}"字符的长度
			int m=strSql.indexOf("{!");
			// Works like praserSQL but on the first block of any name: n is the index of "}" after
			// "{!" plus 2. A block without null ends the recursion.
			int n=strSql.split("\\{!")[1].indexOf("}")+2;
			//s是自定义SQL条件
			String s = strSql.substring(m,m+n+1);
			//从自定义条件中如果含有"null"查找，null后5个字符是空格+"or"+空格+条件
			if(s.indexOf("null")>0){
				String strs = s.substring(s.indexOf("null")+4,s.indexOf("}"));
				strSql=strSql.substring(0,m)+strs.trim()+strSql.substring(m+n+1);
				
				strSql=praser3SQL(strSql);
			}
		}
		
		return strSql;
	}
	/**
	 * 功能：检测SQL语句是否有参数存在并替换成条件或去除
	 * @param sql
	 * @return
	 * @throws AppException 
	 */
	private String checkSQL(String sql) throws AppException{
		// A remaining "{!" marks a placeholder whose parameter was not supplied. The name is the
		// text between "{!" and null, and a non-empty name raises an AppException.
		if(sql.indexOf("{!")>0){
			//起始字符"{!"
			int m=sql.indexOf("{!");
			//用户定义变量
			String fName=sql.substring(m+2,m+2+sql.split("\\{!")[1].indexOf("null")).trim();
			if(!fName.equals("")){
				throw new AppException("0", "自定义参数{"+fName+"}没有作为查询条件！");
			}
		}
		return sql;
	}
	/**
	 * 字符常量中的单引号转义
	 */
	private static String escapeLiteral(String value){
		// Doubles single quotes so a value stays one literal, e.g. it's becomes it''s; null passes
		// through.
		return value==null?null:value.replace("'", "''");
	}
	/**
	 * 带引号的字符常量
	 */
	private static String quotedValue(String value){
		String v = value;
		// Only a value longer than one character with a quote at both ends is unwrapped, so "'ab'"
		// and "ab" both give 'ab', and "a'b" gives 'a''b'.
		if(v.length()>1&&v.startsWith("'")&&v.endsWith("'")){
			v = v.substring(1, v.length()-1);
		}
		return "'"+escapeLiteral(v)+"'";
	}
	/**
	 * 检查数值型条件值
	 */
	private static String numericValue(String value) throws AppException{
		// Blank values are returned as they are. Otherwise the trimmed text must parse as a
		// BigDecimal, and the original untrimmed text is returned.
		if(value==null||value.trim().equals("")){
			return value;
		}
		try{
			new java.math.BigDecimal(value.trim());
		}catch(NumberFormatException e){
			throw new AppException("0", "{" + value + ":查询条件值不是有效数值}");
		}
		return value;
	}
}
