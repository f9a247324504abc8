/*
 * Fills a report grid model from a template. It evaluates the template cells with the client
 * parameters, copies their contents and styles into the model, and collects style ids for the
 * floating dataset fields. It then builds the header columns either through ExAccount or through
 * createHeaderColums, exFloadData and unionHeader, trims surplus columns, and hands the body rows
 * to MainFuntion.loadFloatData. The row markers found by getHeaderSite and the column counters
 * live in static fields that the header helpers read, so getHeaderSite has to run first. One mouse
 * listener per srid is registered on the first render; later calls only give it the new float
 * data.
 */
package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.swing.table.RptMouseListener;
import com.zenmelin.rpt.designer.invoke.FormulaFactory;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.engine.dataset.GroupDataComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.SwingConstants;

import jdbreport.grid.JReportGrid;
import jdbreport.model.GridRect;
import jdbreport.model.ReportModel;
import jdbreport.model.TableRow;
import jdbreport.model.TableRowModel;
import jdbreport.view.ReportCellValueChange;

public class MainAccount {
	
	/**
	 * These markers are static; getHeaderSite resets title and header on each scan. The temp-header branch of
	 * getHeaderSite only fills title and header while they are still -1.
	 */
	private static int titleFlag = -1;// 标题区域的开始行
	private static int headerFlag = -1;// 表头区域的开始行
	private static int bodyFlag = -1;// 表体区域的开始行
	/**
	 * Taken from the body count of the header row and only passed on to ExAccount.
	 */
	private static int headerSum = 0;//表头区域总行数
	/**
	 * -1 means no total column has been added yet; exFloadData raises it after appending one, so
	 * each createHeaderColums call adds at most one total column.
	 */
	private static int sumFlag;//是否存在合计列
	/**
	 * Counts extended fields; its string form ("0", "1", ...) is the key into the first headerName
	 * map.
	 */
	private static int exIndex; //记录拓展列下标
	/**
	 * Starts at -1 in createHeaderColums so that the first increment gives column 0.
	 */
	private static int colIndex;//记录列下标
	
	/**
	 * Keyed by srid, so a repeated render of the same report updates the stored listener instead
	 * of adding another one to the grid.
	 */
	private static Map<String,RptMouseListener> rptMouseListenerMap = new HashMap<String,RptMouseListener>();
	/**
	 * 
	 * <p>
	 * desc:获取浮动数据
	 * </p>
	 * @param grid 报表表格
	 * @param model 单元格模型
	 * @param templetdata 模板数据
	 * @param clientParams 客户端参数
	 * @param isRendering 渲染标记
	 * @param srid 报表标识，用于区分鼠标监听器
	 * @param totalCollen 模板列数
	 * @param data 传给鼠标监听器的数据
	 * return void
	 */
	public static void transferFloatDatas(JReportGrid grid,ReportModel model,ReportTemplet templetdata,HashMap clientParams,boolean isRendering,String srid,int totalCollen,String data){
		
		TableCell[][] cells = templetdata.getTable().getCells();
		TableCell[][] newcells = FormulaFactory.getDefaultFormulaFactoryInstance().calculateTable(cells, clientParams, null);
		List floatDatas = null;
		LinkedList headerCode = new LinkedList();//头部字段编码集合
		HashMap headerCodeMap = new HashMap();	//头部字段编码映射集合
		Map headerStyle = new HashMap();//头部样式
		// Must run before the cell loop, because headerFlag and bodyFlag are read inside it.
		getHeaderSite(model);//获取表头,表体所在行信息
		List esFields = templetdata.getEsFilds();//拓展列字段集合
		int exColTotal = 0;//拓展列数量
		List eFieldTemp = templetdata.getEFeildTemp();//拓展列模板集合
		if(null != eFieldTemp && eFieldTemp.size() > 0){
			//获取列数
			
			exColTotal = Integer.parseInt(((DataSetField)eFieldTemp.get(0)).getIntcol())-1;
		}
		//根据code查询header值的集合
		Map leafMap = templetdata.getLeafMap(); 
		//计算字段的集合
		List caclList = templetdata.getCaclList();
		//判断是否为单数据集
		 boolean isDs = false;
		for (int row = 0; row < newcells.length; row++) {
			for (int col = 0; col < newcells[0].length; col++) {
				TableCell cell=newcells[row][col];
				model.unionCells(row, col, row, col);
				String s = cell.getFormula();
				// 判断是否为单数据集
				if (cell.getFormula().indexOf(Messages.getString("MainFuntion.ds.dataset")) > -1) {//$NON-NLS-1$
					isDs = true;
				}
				// Null content becomes a single space, and the literal text "null" becomes an
				// empty string.
				if (cell.getContent() == null) {
					model.setValueAt(" ", row, col);//$NON-NLS-1$
				} else {
					model.setValueAt(cell.getContent().equals("null") ? "" : cell.getContent(), row, col);//$NON-NLS-1$ //$NON-NLS-2$
					ReportCellValueChange.setCellStyleValue(templetdata,model.getStyles(model.getOwnerReportCell(row, col).getStyleId()),model, row, col, "");//$NON-NLS-1$
				}	
				//获取模板表头样式
				if(row == headerFlag && col == 0){
					model.addBorder(row, col, row, col,new boolean[]{true,true,true,true,true,true,false,false,false,false,false},null);
					headerStyle.put("extend", model.getOwnerReportCell(row, col).getStyleId());
				}
				//动态绑定数据
				List datas = cell.getDatas();
				// floatDatas is overwritten by each qualifying cell, so the last float cell in
				// scan order supplies the list used below.
				if (cell.isIsfloat() && null != datas && datas.size() > 0 && isDs) {
					floatDatas =((GroupDataComparator) datas.get(0)).getDatalist();					
					int openIndex = cell.getFormula().indexOf("["); //$NON-NLS-1$
					int closeIndex = cell.getFormula().lastIndexOf("]"); //$NON-NLS-1$
					// The marker is stripped from the formula, and what remains becomes the
					// headerStyle key.
					if(cell.getFormula().indexOf(Messages.getString("MainFuntion.ds.datasetequal"))>-1){
						model.addBorder(row, col, row, col,new boolean[]{true,true,true,true,true,true,false,false,false,false,false},null);
						s = cell.getFormula().replaceAll(Messages.getString("MainFuntion.ds.datasetequal"), "");
						Object sd = model.getOwnerReportCell(row+exColTotal, col).getStyleId();
						if(sd == null){
							sd = model.getOwnerReportCell(row, col).getStyleId();
						}
						headerStyle.put(s,sd);
					}else if(openIndex >= 0 && closeIndex >= 0){
						// The field code is the text between the first "[" and the last "]", for
						// example "x[a.b]" gives "a.b".
						s = cell.getFormula().substring(openIndex + 1, closeIndex);
						// Limits the work to the smaller of the model width and the template
						// width.
						int colunmcount = model.getColumnModel().getColumnCount();
						if(colunmcount > newcells[0].length){
							colunmcount = newcells[0].length;
						}
						if(col < colunmcount){
							//设置列字段样式,默认为整数
							if (!caclList.contains(s)) {
								//小数设置整数
								model.setDecimals(new GridRect(row,col,row,col),-1);
							}
							else {
								//金额设置两位小数
								model.setDecimals(new GridRect(row,col,row,col),2);
							}
							Object sd = model.getOwnerReportCell(row+exColTotal, col).getStyleId();
							if(sd == null){
								sd = model.getOwnerReportCell(row, col).getStyleId();
							}
							headerStyle.put(s,sd);
							//获取number的公式样式作为主键
							if(col == colunmcount -1){
								//设置列字段样式,默认为整数
								if (!caclList.contains(s)) {
									//小数设置整数
									model.setDecimals(new GridRect(row,col,row,col),-1);
								}
								else {
									//金额设置两位小数
									model.setDecimals(new GridRect(row,col,row,col),2);
								}
								model.setHorizontalAlignment(new GridRect(row, col,
										row, col),SwingConstants.RIGHT);
								Object sd1 = model.getOwnerReportCell(bodyFlag, col).getStyleId();
								if(sd1 == null){
									sd1 = model.getOwnerReportCell(row, col).getStyleId();
								}
								headerStyle.put("number", sd1);
							}
						}
					}
				}
				model.getReportCell(row, col).setEditable(false);
				
			}
		}
		List dsFields = templetdata.getDsFilds();
		List headerName = templetdata.getHeaderName(); //扩展列标题
		Map notShow = templetdata.getNotShow();
		boolean colsum = templetdata.isColsum();
		int exCount = templetdata.getExCount();//扩展列数量
		Map itemFather =  templetdata.getItemFather(); //参数之间的父子关系
		Map etdmap = templetdata.getEtdmap();
		int rowNum = 0;//行数
		// Holds the template row count, despite its name; colNum + rowNum is passed to
		// loadFloatData.
		int colNum = newcells.length;
		//处理头部动态字段行列数据
		if(null != floatDatas && floatDatas.size()>0){
			//----------------------处理表头列------------------------
			//判断是否为扩展表头行
			if(null != eFieldTemp && eFieldTemp.size() == 1 && null != itemFather 
					&& null != itemFather.get(esFields.get(0)) && 1 == caclList.size()){
				//判断是否有拓展列
				rowNum = Integer.parseInt(((DataSetField)eFieldTemp.get(0)).getIntcol());
				if(rowNum > 0){
					ExAccount.createHeaderColums(headerCode, headerCodeMap, caclList, 
							dsFields, model, colsum,headerStyle,notShow,headerName,eFieldTemp,itemFather,etdmap,headerFlag,headerSum,leafMap);
				}else{
					createHeaderColums(headerCode, headerCodeMap,caclList, dsFields, 
							esFields, model, colsum,headerStyle,notShow,headerName,exCount);
				}
			}else{
				createHeaderColums(headerCode, headerCodeMap,caclList, dsFields, 
						esFields, model, colsum, headerStyle,notShow,headerName,exCount);
			}
		}
			// The title row is merged from column 0 through column headerCode.size().
			// removeColumns is given the surplus count and the header size, for example 10 columns
			// and 6 codes give removeColumns(4, 6).
			if(headerCode.size() > 0){
			model.unionCells(titleFlag, 0, titleFlag, headerCode.size());
			if(model.getColumnCount() > headerCode.size()){
				model.removeColumns(model.getColumnCount() - headerCode.size(),headerCode.size());
			}
		}else if(model.getColumnCount() > totalCollen){
			model.removeColumns(model.getColumnCount()-totalCollen, totalCollen);
		}
		//处理体部动态字段行列数据
		int tim =MainFuntion.loadFloatData(grid,model, headerCode, floatDatas,colNum + rowNum, isDs,headerCodeMap,headerStyle,templetdata.getCaclMap(),srid);

		// tim 1 marks the first render: a listener is created, stored and attached, and tim
		// becomes 2, so later calls take the else branch and only swap the float list.
		if(model.getTim() == 1){
			//单击事件
			RptMouseListener listener = new RptMouseListener(grid,srid,floatDatas,tim,data);
			rptMouseListenerMap.put(srid,listener);
			grid.addMouseListener(listener);
			model.setTim(2);
		}else if(null != rptMouseListenerMap && rptMouseListenerMap.get(srid) != null){
			rptMouseListenerMap.get(srid).setFloatList(floatDatas);
		}
	}
	
	
	/**
	 * Skips fields listed in notShow. A plain field is only recorded, with no caption written, and
	 * only when there are no extended fields. Each calculated field gets a column, widening the
	 * model if needed, and is captioned by exFloadData. Nested captions are merged by unionHeader
	 * only when there are several calculated fields, headerName is not empty and exCount is
	 * positive.
	 */
	private static void createHeaderColums(LinkedList<String> headerCode,HashMap<String,HashMap<String,Integer>> headerCodeMap,
			List calcFields,List dsFields,List esFields,ReportModel model,boolean colsum,Map headerStyle,Map notshow,
			List headerName,int exCount){
		colIndex = -1;//记录列下标
		sumFlag = -1;//是否存在合计列
		exIndex = 0; //记录拓展列下标
		List exheaderName = new ArrayList();
		HashMap calcExd = new HashMap();//判断是否合计
		//循环数据集中所有字段，处理模板表头列
		for (int i = 0; i < dsFields.size(); i++) {
			boolean isNotShow = true;
			//判断字段是否显示
			DataSetField field = (DataSetField)dsFields.get(i);
			if(notshow.get(field.getFieldcode()) != null){
				continue;
			}
			//循环计算字段集合，加载计算字段数据
			for (int j = 0; j < calcFields.size(); j++) {
				if(field.getFieldcode().equals(calcFields.get(j))){
					exheaderName.add(field.getFieldname());
					//判断是否为计算拓展列
					isNotShow = false;
				}
			}
			//非计算字段且无拓展列字段时，直接登记为普通表头列
			if(isNotShow&&esFields.size()==0){
				colIndex ++;
				//设置表头编码集合
				headerCode.add(field.getFieldcode());
				//设置表头编码映射关系集合
				HashMap hmap = new HashMap();
				hmap.put("col", colIndex);
				headerCodeMap.put(field.getFieldcode(), hmap);
			}
			if(!isNotShow){
				colIndex++;
				if(model.getColumnCount() <= colIndex){
					model.addColumns(1);
				}
				exFloadData(headerCode, headerCodeMap, field,
						model,headerStyle, colsum,calcExd,headerName,dsFields.size()-exCount,calcFields.size());
			}
		}
		//合并表头列
		if(headerName.size() >= 1 && calcFields.size() > 1 && exCount > 0){
			unionHeader(model,exheaderName,colsum,headerName,exCount,calcFields.size(),headerCode.size(),headerStyle);
		}
		//将是否是拓展列放入header集合中
		headerStyle.put("calMap",calcExd);
	}
	
	/***
	 * 表头拓展列数据
	 * @parm headerCode 表头编码集合
	 * @parm headerCodeMap 表头编码集合 key:字段编码 ；value:集合[存放col属性列及其下标]
	 * @parm field 字段
	 * @parm headerName 扩展列标题集合
	 * **/
	private static void exFloadData(LinkedList<String> headerCode,
			HashMap<String, HashMap<String,Integer>> headerCodeMap, DataSetField field,
			ReportModel model,Map headerStyle, boolean colsum,HashMap calcExd,List headerName,int dsc,int exSize) {
		
		// A field whose isExdend is "1" is captioned from headerName.get(0) by exIndex. With
		// colsum on, the first such field first gets a "合计" column at the current index: at
		// colIndex 3 the total sits at 3, and the field moves to 4.
		if(null != field.getIsExdend() && field.getIsExdend().equals("1")){
			calcExd.put(field.getFieldcode(), "true");
			if(colsum && sumFlag == -1){
				//追加合计列
				model.addColumns(1);
				headerCode.add("colSum_data");
				calcExd.put("colSum_data", "true");
				HashMap hmap1 = new HashMap();
				hmap1.put("col", colIndex);
				headerCodeMap.put("colSum_data", hmap1);
				//设置合计列数据
				model.setValueAt("合计", headerFlag, colIndex);
				model.getReportCell(headerFlag, colIndex).setStyleId(headerStyle.get("extend"));
				model.setVerticalAlignment(new GridRect(headerFlag, colIndex, headerFlag, colIndex), SwingConstants.CENTER);
				model.setHorizontalAlignment(new GridRect(headerFlag, colIndex, headerFlag, colIndex), SwingConstants.CENTER);
				colIndex ++;
				sumFlag ++;
			}
			model.setValueAt((String)((Map)headerName.get(0)).get(String.valueOf(exIndex)), headerFlag, colIndex);
			exIndex++;
		}else{
			model.setValueAt(field.getFieldname(), headerFlag, colIndex);
		}
		//设置表头编码集合
		headerCode.add(field.getFieldcode());
		//设置表头编码映射关系集合
		HashMap hmap = new HashMap();
		hmap.put("col", colIndex);
		headerCodeMap.put(field.getFieldcode(), hmap);
		model.getReportCell(headerFlag, colIndex).setStyleId(headerStyle.get("extend"));
		model.setVerticalAlignment(new GridRect(headerFlag, colIndex, headerFlag, colIndex), SwingConstants.CENTER);
		model.setHorizontalAlignment(new GridRect(headerFlag, colIndex, headerFlag, colIndex), SwingConstants.CENTER);
	}
	
	/***
	 * 合并表头较拓展列
	 * @parm model 单元格模型
	 * @parm exheaderName 拓展列
	 * **/
	private static void unionHeader(ReportModel model,List exheaderName,boolean colsum,List headerName,int exCount,int exSize,int startCol,Map headerStyle){
		
		// With exSize > 1, row takes headerName.size() only when it is at least 2. The leading
		// columns are merged over unionRow+1 rows, for example headerFlag to headerFlag+2 when
		// unionRow is 2.
		int row = 1;//表头行数
		int start = 1;//起始行
		if(exSize > 1){
			start = 2;
		}
		if(headerName.size() >= start){
			row = headerName.size();
		}
		int unionRow = row;//合并行数
		if(exSize > 1 && headerName.size() > 1){
			row++;
		}
		//获取模板表头合计列下标
		for (int i = 0; i < startCol - exCount; i++) {
			//以模板行数为基准行，进行行合并
			model.unionCells(headerFlag, i, headerFlag + unionRow, i);
			model.getReportCell(headerFlag, i).setStyleId(headerStyle.get("extend"));
			model.setVerticalAlignment(new GridRect(headerFlag, i, headerFlag, i), SwingConstants.CENTER);
			model.setHorizontalAlignment(new GridRect(headerFlag, i, headerFlag, i), SwingConstants.CENTER);
		}
		//获取拓展列起始位置
		int calcSrart = startCol - exCount;
		//拓展列跨度
		int exRow = exSize;
		// union is the product of the key counts of the earlier maps. exRow is exSize times the
		// key counts up to the current map. Key j of block m goes at column calcSrart + m*exRow +
		// j*union, spanning union columns: union 3, m 0, j 1 covers calcSrart+3 to calcSrart+5.
		int union = 1;//合并计数
		//循环拓展列标题数量
		for (int i = 0; i < headerName.size(); i++) {
			Map map = (Map)headerName.get(i);
			 Object[] key = map.keySet().toArray();
			 if(i > 0){
				 //合并计数计算
				 union = union * ((Map)headerName.get(i-1)).keySet().toArray().length;
			 }
			 //拓扑列数量计算
			 exRow = exRow * map.keySet().toArray().length;
			 //行号
			 int ro = headerFlag + headerName.size() - i;
			 if(exSize > 1){
				 if(i == 0){ // 不合并
					 for (int m = 0; m < exCount / exSize; m++) {
						 for (int j = 0; j < exheaderName.size(); j++) {
							 //起始列位置
							 int st = calcSrart + m*exSize+j;
							model.setValueAt(exheaderName.get(j), ro, st);
							model.getReportCell(ro, st).setStyleId(headerStyle.get("extend"));
							model.setHorizontalAlignment(new GridRect(ro, st, ro, st), SwingConstants.CENTER);
						}
					} 
				 }
					 
			 }
			 // 合并计算
			 if(exCount == 0 || exRow == 0){
				 continue;
			 }
			 for (int m = 0; m < exCount/exRow; m++) {
				 for (int j = 0; j < key.length; j++) {
					 //起始列位置
					 int st = calcSrart + m*exRow+j*union;
					model.setValueAt(map.get(String.valueOf(j)), ro-1, st);
					model.getReportCell(ro-1, st).setStyleId(headerStyle.get("extend"));
					model.setHorizontalAlignment(new GridRect(ro-1, st, ro-1, st), SwingConstants.CENTER);
					model.unionCells(ro-1, st, ro-1, st + union - 1);
				}
			}
		}
	}	
	/***
	 * 获取模板所有标识行的位置
	 * @parm   model 单元格模型
	 * **/
	private static void getHeaderSite(ReportModel model) {
		// Matches labels built from the one-based row number, for example row index 2 must read "3
		// 表头区". A temp header label takes precedence over the plain header label. The scan stops
		// at the first body row, and bodyFlag is not reset, so it keeps its old value when no body
		// row is found.
		titleFlag = -1;
		headerFlag = -1;
		TableRowModel trm = model.getRowModel();
		for (int i = 0; i < trm.getRowCount(); i++) {
			//得到该行数据
			TableRow row = trm.getRow(i);
			if(row.getTempHeaderValue() != null){
				//标题区域
				if(row.getTempHeaderValue().equals((i + 1) + " 标题区")){
					if(titleFlag == -1){
						titleFlag = i;
					}
				}else
				//表头区域
				if(row.getTempHeaderValue().equals((i + 1) + " 表头区")){
					if(headerFlag == -1){
						headerFlag = i;
						//设置表头行数量
						headerSum = row.getBodyCount();
					}
				}else
				//表体区域
				if(row.getTempHeaderValue().equals((i + 1) + " 表体区")){
					bodyFlag = i;
					return;
				}
			}else if(row.getHeaderValue() != null) {
				//标题区域
				if(row.getHeaderValue().equals((i + 1) + " 标题区")){
					// In this branch a later matching row overwrites the earlier one.
					titleFlag = i;
				}else
				//表头区域
				if(row.getHeaderValue().equals((i + 1) + " 表头区")){
					headerFlag = i;
					//设置表头行数量
					headerSum = row.getBodyCount();
				}else
				//表体区域
				if(row.getHeaderValue().equals((i + 1) + " 表体区")){
					bodyFlag = i;
					return;
				}
			}
			
		}
	}
}
