/*
 * Post-processes report rows, each a Map keyed by field code, according to the user's display
 * options before output. userSet or userSetOfAccout read the options into instance fields through
 * commUserSet. setData then walks the rows once: it drops hidden, all-zero, detail or total rows,
 * converts amounts into the chosen unit, adds row totals, blanks excluded group rows and can merge
 * adjacent detail rows. The option fields and isSiteOfGroup live on the instance, so each call
 * overwrites the settings of the previous one. Row maps are changed in place as well as collected
 * into the result.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.Unit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置报表单元格数据 （数据集）
 *  是否显示细节行 showDetail
 *  数字字段全为0的行是否显示（false:不显示，true:显示）showElement
 *  是否合并细节（true：合并，false：不合并) showEndGroup
 *  设置金额单位（不设置默认为元）currencyUnits
 *  设置值隐藏行 hiddenRow
 *  合并细节时比较的字段 postion
 */
public class DataUserSet {
	private String showDetail = "true";// 是否显示细节true 显示 false 不显示

	private String showElement = "true";// 0是否显示 true 显示 false 不显示

	private String showEndGroup = "true";// 是否合并尾组 true 合并 false 不合并

	private String unionDetail = "false";// 是否合并细节 true 合并 false 不合并

	private Map hiddenRow;// 隐藏行的条件

	private List showFeild;// 合并细节时比较的字段
	
	private Unit unit;
	
	/**
	 * When false, setData keeps every subgroup row even if its group fields are blank; userSet can
	 * clear it and nothing here sets it back to true.
	 */
	private boolean isSiteOfGroup = true;
	
	/**
	 * 用户设置
	 * 
	 * @return
	 * @throws AppException 
	 */
	public List userSet(List dataList,List rows,Map options, List valueFields, boolean sumRow,boolean sumCol,List rowFields,List colFields,List excludeFields,boolean appendLast,Map poslfieldidx) throws AppException{
		
		// The check runs only when both the position index and the group fields are non-empty.
		// Each poslfieldidx entry is looked up by a group field code and read as a Map whose value
		// under that same code names another field. If that named field is not itself a group
		// field, isSiteOfGroup is cleared. Both branches then continue the same way, with
		// isAccount false.
		if(null!=poslfieldidx&&null!=colFields&&poslfieldidx.size()>0&&colFields.size()>0){//处理表左下角存在不是groupfield字段的情况
			
			Map po = new HashMap();
			Map gfidx = new HashMap();
			//将colFields字段信息保存到gfidx
			for(int i=0;i<colFields.size();i++){
				DataSetField dsf = (DataSetField)colFields.get(i);
				// Keys and values are both the field code, so gfidx serves as a set for the
				// membership test below.
				gfidx.put(dsf.getFieldcode(), dsf.getFieldcode());
			}

			Iterator ite = gfidx.keySet().iterator();
			boolean sn = true;
			String sf="";
			
			while(ite.hasNext()){
				sf=ite.next().toString();
				po = (Map)poslfieldidx.get(sf);
				if(null!=po.get(sf)&&null==gfidx.get(po.get(sf))){//判断左下角字段存在非groupfiled字段
					sn = false;
					break;
				}
			}

			if(!sn){
				isSiteOfGroup = false;
			}
			return commUserSet(dataList,rows,options,valueFields,sumRow,sumCol,rowFields,colFields,excludeFields,appendLast,false);
		}else{
			return commUserSet(dataList,rows,options,valueFields,sumRow,sumCol,rowFields,colFields,excludeFields,appendLast,false);
		}
	}
	
	/**
	 * When isAccount is true the showDetail option is ignored and detail rows are hidden, so only
	 * rows carrying group_flag remain.
	 */
	public List userSetOfAccout(List dataList,List rows,Map options, List valueFields, boolean sumRow,boolean sumCol,List rowFields,List colFields,List excludeFields,boolean appendLast,boolean isAccount) throws AppException{
		return commUserSet(dataList,rows,options,valueFields,sumRow,sumCol,rowFields,colFields,excludeFields,appendLast,isAccount);
	}
	
	/**
	 * Only keys present in options replace the current field values, except hiddenRow and postion,
	 * which are always reassigned and may become null. The value under the showEndGroup key is
	 * stored in unionDetail, which switches detail-row merging in setData.
	 */
	private List commUserSet(List dataList,List rows,Map options, List valueFields, boolean sumRow,boolean sumCol,List rowFields,List colFields,List excludeFields,boolean appendLast,boolean isAccount) throws AppException{
		// 设置报表金额单位  
		String currencyUnit = "元";
		if(isAccount){
			this.showDetail ="false";
		}else{
			if(options.get("showDetail") != null){
				this.showDetail = (String) options.get("showDetail");
			}
		}
		if(options.get("showElement") != null){
			this.showElement = (String)options.get("showElement");
		}
		if(options.get("showEndGroup") != null){
			this.unionDetail = (String)options.get("showEndGroup");
		}
		if(options.get("currencyUnits") != null){
			currencyUnit = (String)options.get("currencyUnits");
		}	
		// Unit is rebuilt on every call from the currency unit name, defaulting to 元;
		// setZreoShowAndUnit divides amounts by it.
		this.unit = new Unit(currencyUnit);
		
		this.hiddenRow = (Map)options.get("hiddenRow");
		this.showFeild = (List)options.get("postion");
		
		return setData(dataList,rows,valueFields,sumRow,sumCol,rowFields,colFields,excludeFields,appendLast);
	}
	

	

	/**
	 * 制定输出数据封装数据
	 * @param dataList 不做单位换算的字段
	 * @param rows 行数据
	 * @param valueFields 数字字段
	 * @param sumRow 是否显示合计行
	 * @param sumCol 是否显示合计列
	 * @param rowFields 文本字段
	 * @param colFields 分组字段
	 * @param excludeFields 排除字段
	 * @param appendLast 是否添加合计项
	 * @return
	 * @throws AppException 
	 */
	private List setData(List dataList,List rows,List valueFields, boolean sumRow,boolean sumCol,List rowFields,List colFields,List excludeFields,boolean appendLast) throws AppException{		
		
		// latsgroupRow holds the latest group_m row deferred to the end. hbRow is the detail row
		// being merged into, and cOld is non-zero while hbRow holds a row not yet added to
		// returnList.
		List returnList = new ArrayList();
		Map latsgroupRow = new HashMap();
		Map hbRow = new HashMap();
		Map hbField = new HashMap();
		// hbField marks numeric fields, so the merge step can tell which postion fields must match
		// and which fields are summed.
		if(unionDetail.equals("true")&&valueFields.size()>0){//把数字字段存储到hbField
			for(int j=0;j<valueFields.size();j++){
				hbField.put(valueFields.get(j), "true");
			}			
		}
		
		int cOld = 0;
		// 转换数据
		if (rows != null && rows.size() > 0) {
			int maxRow = rows.size();// 数据集最大长度
			for (int rowCount = 0; rowCount < maxRow; rowCount++) {// 循环处理每条数据
				Map rowData = (Map) rows.get(rowCount);// 当前循环数据
				// A row is processed when details are shown or it is a group row; otherwise the
				// else branch only appends the deferred total on the last row.
				if(!showDetail.equals("false")||rowData.get("group_flag")!=null){
					// With showEndGroup "false" and group fields present, a group row directly
					// followed by a detail row is skipped. The last row and group rows followed by
					// group rows are kept.
					if(showEndGroup.equals("false")){
						boolean formbData = true;
						if(colFields!=null&&colFields.size()>0){//设置不合并尾组
							Map rowDatanext = null;//下一栏数据
							if (rowCount != maxRow-1) {
								rowDatanext = (Map) rows.get(rowCount+1);
							}
							if(rowDatanext!=null){
								if(rowData.get("group_flag") != null){
									if(rowDatanext.get("group_flag") == null){
										formbData = false;
									}
								}
							}
						}
					if(!formbData){
						continue;
					}
				}
					
				boolean rowShow = true;// 判断是否显示0
				if(userShowMapping(rowData)){//非隐藏字段
	 				// This runs before setColSum, so row totals are computed on the converted
	 				// amounts.
	 				rowShow = setZreoShowAndUnit(rowData,valueFields,dataList);//设置单位，不显示0行
	 				if(rowShow){
	 					int valueShow = 1;
	 					/*计算合计行 */
	 					if(!sumRow){// 不合计合计行
	 						if(rowData.get("group_flag") != null){
	 							if (rowData.get("group_flag").equals("group_m")) {
	 								continue;
	 							}
	 						}
	 					}else if(sumRow&&appendLast){
	 						if(rowData.get("group_flag") != null){
	 							if (rowData.get("group_flag").equals("group_m")) {
	 								latsgroupRow = rowData;
	 								if(rowCount == maxRow-1){
	 									if(cOld > 0){
	 										returnList.add(hbRow);
	 										cOld = 0;
	 									}
	 									returnList.add(latsgroupRow);
	 								}
	 								continue;
	 							}
	 						}
	 					}  
	 					/*计算分组组结*/
	 					if(sumCol){
		 					setColSum(rowData,valueFields);//分组组结
		 				}	
	 					// For detail rows, the text after the last space of the first row field is
	 					// replaced by the value of the second. For example, "01 Office" with
	 					// "Admin" gives "01 Admin"; text with no space is replaced entirely, since
	 					// lastIndexOf returns -1.
	 					if(rowFields != null &&rowFields.size()>1){
	 						if(rowData.get("group_flag") == null ){
	 							String rowText = rowData.get(rowFields.get(0)).toString();
	 							int nexNum = rowText.lastIndexOf(" ");
	 							rowText= rowText.substring(0, nexNum+1)+rowData.get(rowFields.get(1));
	 							rowData.put(rowFields.get(0), rowText);
	 						}
	 					}	 				
	 					if(colFields != null&&colFields.size()>0){
	 						// Subgroup rows (group_flag set but not group_m) are dropped when
	 						// isSiteOfGroup holds and every group field is null or blank; with
	 						// isSiteOfGroup false they are kept.
	 						if(rowData.get("group_flag") != null){
	 							if(!rowData.get("group_flag").equals("group_m")){//分组
	 								if(isSiteOfGroup){
	 								valueShow = 0;
	 								for(int i=0;i<colFields.size();i++){
	 									DataSetField dsf = (DataSetField)colFields.get(i);
	 									if(rowData.get(dsf.getFieldcode())!=null){
	 										if(!rowData.get(dsf.getFieldcode()).toString().trim().equals("")){
	 											valueShow = 1;
	 											break;
	 										}
	 									}
	 								}
	 							}else{
	 								valueShow = 1;
	 							}
	 							}
		         			}
	 					}
	 					/*过排除元素 */
	 					if(valueShow==1){
	 						// Group rows whose flag is group_c_ followed by an excluded field keep
	 						// their labels, but every numeric field is set to "".
	 						if(excludeFields!=null&&excludeFields.size()>0){
			    				if(rowData.get("group_flag") != null){
			    					for(int x=0;x<excludeFields.size();x++){
			    						String exTXT = "group_c_"+excludeFields.get(x);
			    						if(rowData.get("group_flag").equals(exTXT)){
			    							for(int y=0;y<valueFields.size();y++){
			    								rowData.put(valueFields.get(y), "");
			    							}	
			    							break;
			    						}
			    					}
			    				}
		    				}
	 					
	 					if(unionDetail.equals("true")){//合并细节
	 						
	 						// Consecutive detail rows merge into hbRow when every non-numeric
	 						// postion field is equal in both rows, and every field in valueFields
	 						// is then summed into hbRow. For example, postion [name, amt] with amt
	 						// numeric turns rows (A, 5) and (A, 3) into one row (A, 8). If no
	 						// postion field is non-numeric, hbNum stays 0 and nothing merges. A
	 						// differing row flushes hbRow and takes its place.
	 						if(rowData.get("group_flag")==null){//未分组					
	 							if(cOld==0){//初始化对比数据  无不同字段
	 								hbRow=rowData;
	 								cOld++;
	 							}else{
	 									int hbNum = 0;
	 									int eqNum = 0;
	 									for(int a=0;a<showFeild.size();a++){
	 										if(hbField.get(showFeild.get(a))==null){//统计非数字字段个数
	 											eqNum++;
	 										}
	 										// Missing compare fields are filled with "" in both
	 										// rows so equals never sees null; these keys then
	 										// appear in the output rows.
	 										if(hbRow.get(showFeild.get(a)) == null){
	 											hbRow.put(showFeild.get(a), "");	
	 										}
	 										if(rowData.get(showFeild.get(a)) == null){
	 											rowData.put(showFeild.get(a), "");	
	 										}
	 										if(hbField.get(showFeild.get(a))==null){
		 										if(hbRow.get(showFeild.get(a)).equals(rowData.get(showFeild.get(a)))){
		 			 								hbNum++;
		 			 							}
	 										}
	 									}
	 								if(hbNum==eqNum&&hbNum!=0){//合并	
	 									for(int b=0;b<valueFields.size();b++){
	 										// Blank or null amounts count as 0; any other
	 										// non-numeric text makes BigDecimal throw, which is
	 										// reported as AppException naming the field.
	 										if(hbRow.get(valueFields.get(b)) == null||hbRow.get(valueFields.get(b)).equals("")){
	 											hbRow.put(valueFields.get(b), "0");	
	 										}
	 										if(rowData.get(valueFields.get(b)) == null||rowData.get(valueFields.get(b)).equals("")){
	 											rowData.put(valueFields.get(b), "0");	
	 										}
	 	 									try {
	 	 										BigDecimal newDB = new BigDecimal(hbRow.get(valueFields.get(b)).toString());
	 	 										BigDecimal oldDB = new BigDecimal(rowData.get(valueFields.get(b)).toString());
	 	 										newDB = newDB.add(oldDB);
	 										hbRow.put(valueFields.get(b), newDB);	
										} catch (Exception e) {
											throw new AppException("0","数字字段【"+valueFields.get(b)+"】的结果中存在字符："+e.getMessage());
										}
	 										
	 									}
	 								}else{//添加
	 									returnList.add(hbRow);
	 									hbRow= rowData;
	 									
	 								}
	 							}
	 							// On the last row the pending merged row is flushed at once.
	 							if(rowCount == maxRow-1){
	 								returnList.add(hbRow);
	 								cOld = 0;
	 							}
	 						}else{
	 							// A group row ends the current merge run; the pending row is added
	 							// first so row order is kept.
	 							if(cOld > 0){//最后数据添加
	 								returnList.add(hbRow);
	 								cOld =0;
	 							}
	 							returnList.add(rowData);
	 							
	 						}
	 					}else{
	 						returnList.add(rowData);
	 					}
	 					
	 					// 最后合计项合并到分组最底部（相比于返回值多设置一条记录在分组底部）
	 					if(rowCount == maxRow-1){
	 						if(appendLast){
	        					if(latsgroupRow != null&&latsgroupRow.size()>0){
	        						returnList.add(latsgroupRow);	            					   
	        					}
	 						}
	 					}
	 					}
	 				}
				}
				}else{
					// 不显示细节时，最后一行仍需追加合计项
					if(rowCount == maxRow-1){
						if(appendLast){
							if(latsgroupRow != null&&latsgroupRow.size()>0){
								returnList.add(latsgroupRow);
							}
						}
					}
				}
			}
			// Flushes a merged row still pending when the last row did not take a path that
			// flushes it.
			if(cOld > 0){
				returnList.add(hbRow);
			}
			rows=returnList;
		}
		
		// When rows is null or empty it is returned unchanged; otherwise the filtered list is
		// returned.
		return rows;
	}
	

	/**
	 * 设置不显示0，和设置单位
	 * @throws AppException 
	 */
	private boolean setZreoShowAndUnit(Map rowData,List showField,List exField) throws AppException{
		// count starts at -1 and rises for every field that is null, "0", blank or listed in
		// exField (the dataList argument), so count equals size-1 exactly when all fields are
		// empty. For example, three zero fields give 2, and the row is then hidden only if
		// showElement is "false". A value such as "0.00" is not counted as zero. Other fields are
		// divided by the unit when its value is not 1, rounded half-up to its scale, and written
		// back.
		if(showField!=null&&showField.size()!=0){
			boolean boo = true;
			int count = -1;
			for(int i = 0;i<showField.size();i++){
				if(!exField.contains(showField.get(i))){
					if(rowData.get(showField.get(i)) == null ||rowData.get(showField.get(i)).toString().equals("0") ||rowData.get(showField.get(i)).toString().equals("")){
						count++;					
					}else if(unit.getValue()!=1){			        
						try {
							BigDecimal temp = new BigDecimal(rowData.get(showField.get(i)).toString());
					        rowData.put(showField.get(i), temp.divide(unit.getBigValue(), unit.getScale(), BigDecimal.ROUND_HALF_UP));
						} catch (Exception e) {
							throw new AppException("0","数字字段【"+showField.get(i)+"】的结果中存在字符："+e.getMessage());
						}
					}
				}else{
					count++;
				}
			}
			if(showElement.equals("false")&&count==showField.size()-1){
				boo = false;
			}
			return boo;
		}else{
			return true;
		}
	}

	/**
	 * Null fields are skipped. Any other value BigDecimal cannot parse, including "", raises
	 * AppException. The values are already in the unit, so the total is stored as colSum_data.
	 */
	private void setColSum(Map rowData,List showField) throws AppException{
		BigDecimal sum =new BigDecimal(0);
		if(showField==null||showField.size()==0){
			return;
		}else{
			for(int i = 0;i<showField.size();i++){
				if(rowData.get(showField.get(i)) != null){
					try {
						BigDecimal temp = new BigDecimal(rowData.get(showField.get(i)).toString());
						sum = sum.add(temp);
					} catch (Exception e) {
						throw new AppException("0","数字字段【"+showField.get(i)+"】的结果中存在字符："+e.getMessage());
					}
				}
			}
		}
		rowData.put("colSum_data", sum);
	}

	/**
	 * Accepts an optional minus sign, digits and an optional fraction: "-12.5" matches, while
	 * "+3", ".5", "1." and "1e3" do not.
	 */
	private static boolean checkToFloat(String numStr) {
		Pattern p = Pattern.compile("^(-?\\d+)(\\.\\d+)?$");
		Matcher m = p.matcher(numStr);
		
		return m.matches();
	}
	
	/**
	 * Returns false, hiding the row, as soon as any non-null row field has a matching hiddenRow
	 * rule. A rule is a list whose element 1 is the operator ("=", ">" or "<") and element 2 the
	 * compared value; element 0 is not read. "=" compares numerically when both sides are plain
	 * numbers, so "1.0" equals "1", and as trimmed text otherwise. ">" and "<" apply only when the
	 * row value is a plain number.
	 */
	private boolean userShowMapping(Map jipcd){
		boolean boo = true;
		if(hiddenRow != null && hiddenRow.size()>0){
			Object[] ob = jipcd.keySet().toArray();
			String tempStr = "";
			String basStr = "";	
			for(int i=0;i<ob.length;i++){
				if(ob[i] != null){
					tempStr = ob[i].toString();
					if(jipcd.get(tempStr) != null){
						basStr = jipcd.get(tempStr).toString().trim();
						if(hiddenRow.get(tempStr) != null){
							List list =(List) hiddenRow.get(tempStr);								
							if(list.get(1).equals("=")){
								if(checkToFloat(basStr)&&checkToFloat(list.get(2).toString())){
									BigDecimal b1 = new BigDecimal(basStr);
									BigDecimal b2 = new BigDecimal(list.get(2).toString());
									int a = b1.compareTo(b2);
									if(a == 0){
										return false;
									}
										
								}else{
									if(basStr.equals(list.get(2).toString())){
										return false;
									}
								}
							}else if(checkToFloat(basStr)&&list.get(1).equals(">")){
								BigDecimal b1 = new BigDecimal(basStr);
								BigDecimal b2 = new BigDecimal(list.get(2).toString());
								int a = b1.compareTo(b2);
								// BigDecimal.compareTo returns exactly -1, 0 or 1, so these
								// equality tests cover greater and less.
								if(a == 1){
									return false;
								}									
							}else if(checkToFloat(basStr)&&list.get(1).equals("<")){
								BigDecimal b1 = new BigDecimal(basStr);
								BigDecimal b2 = new BigDecimal(list.get(2).toString());
								int a = b1.compareTo(b2);
								if(a == -1){
									return false;
								}
							}
						}
					}
				}
			}
		}
		return boo;
	}
}
