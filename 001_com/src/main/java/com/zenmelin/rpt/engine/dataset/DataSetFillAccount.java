/*
 * Fills a report template's floating cells with rows filtered by account. executeFill loads the
 * report's field, group and code-to-name settings through DataSetFun and passes the caller's row
 * maps through the DataExtend, DataChanceId, DataGroupIndentation and DataUserSet steps.
 * getUinteData then merges runs of matching detail rows. The merged rows are wrapped in a single
 * GroupDataComparator, field and header settings are stored back on the template, and that one
 * list is attached to every cell flagged isfloat. The constructor keeps the template and copies
 * its cell grid row by row, and executeFill changes and returns that same template.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.util.ArrayMap;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Title: 按科目过滤数据</p>
 */
public class DataSetFillAccount {
	public static final String _ID="_id";

	private  ReportTemplet reportTemplet;
	/**
	 * Holds the template's cell references as they were at construction; only the row arrays are
	 * new, the TableCell objects themselves are shared.
	 */
	private TableCell [][]copycells;
	/**
	 * 构造方法
	 */
	public DataSetFillAccount(ReportTemplet reportTemplet){
		this.reportTemplet = reportTemplet;
		// Must run after reportTemplet is assigned, because copyCell reads the table from it.
		copyCell();
	}
	
	/**执行填充
	 * @param data
	 * @throws SQLException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ReportTemplet executeFill(List data,Map map) throws AppException, SQLException{
		// data is a list of row maps keyed by field code and is changed in place below; map
		// carries the caller's parameters into the value-set, grouping and user-set steps.
		int rowstart = 0;
		int colfinish = 0;
		
		int reportid =-1;	
		
		ReportDataSet reportDataSet = new ReportDataSet(); //数据集
		List rds = reportTemplet.getReportdataset();
		if (rds!=null) {
			// Only the first data set is read; when getReportdataset returns null, the empty
			// ReportDataSet created above supplies the calculated fields.
			reportDataSet = (ReportDataSet)rds.get(0); //目前只支持一个数据集
		}
		reportid = reportTemplet.getReportid();//当前报表id		
		DataSetFun dataSetFun = new DataSetFun();
		String tableCode = dataSetFun.getDataSourceConfig(reportid);//表编码
		
		Map calcMap=new HashMap();
		DataExtend.initVar();
		List calcInf=DataExtend.getCalcField(reportDataSet.getCalcFields());//获取计算字段
		List intCols=new ArrayList(); //需要分组缩进的列表
		List DSFlds=new ArrayList();//数据集字段
		List codeChanges=dataSetFun.getCodeChangeFields(reportid);//获取是否勾选代码转名称的字段
		String codeChange=""; 
		// getCodeChangeFields returns one DataSetField whose replaceCol joins the code-to-name
		// field codes with trailing commas, such as "A,B,"; the list is empty only when its query
		// failed.
		if(codeChanges != null && codeChanges.size() > 0){
			DataSetField temp=(DataSetField)codeChanges.get(0);
			codeChange=temp.getReplaceCol();
		}
		
		Map hm = new HashMap();//存放字段编码
		
		List ll = new ArrayList();
		// Cross fields go to ll as DataSetFields and their codes are returned, the other fields go
		// to DSFlds, and every code is recorded in hm.
		List fillList = dataSetFun.getDataFields(reportid, DSFlds, ll, hm);//把数据集中的字段放到List中

		int filllistCount=fillList.size();//复杂表头中字段的个数
		
		DataChanceId dataChanceId = new DataChanceId();
		Map secNumIds=dataChanceId.getCodeName(tableCode,ll);//返回字段对应的值集	
		Map fathermap = hm;
		fathermap = DataExtend.findItemFather(tableCode, hm);
		
		// Parent items are attached to the rows only when exactly one cross field exists.
		if(null !=ll&&ll.size()==1){
			DataExtend.setEfItemFather(data,ll,fathermap);
		}
		//表头名字Map 记录扩展列 组合 名字
		Map etdmap = new HashMap(); 
		List esFilds=DataExtend.getExtendValue(data,fillList,intCols,DSFlds,calcInf,
				secNumIds,codeChange,etdmap,calcMap);//判断是否有扩展列、计算列
		//分组、汇总、排序相关参数
		List GFields=new ArrayList();//分组字段信息
	    List firstGroupCol=new ArrayList();//一级分组字段id
		List SField=new ArrayList();//排序字段列表
		Map notShow=new HashMap();//不显示标识
		List repeatFlds =new ArrayList();//重复标识
		List colSumFlds =new ArrayList();
		List firstGroupFileds=new ArrayList();
		List varFormula=new ArrayList();
		
		// calcMap must already hold the calculated fields gathered by getExtendValue, since
		// allsetFild lists only codes absent from it and stays empty when calcMap is empty.
		Map gmessmap = dataSetFun.getGroupMessageComn(reportid, GFields,repeatFlds, notShow,SField, colSumFlds,varFormula,firstGroupCol,calcMap);
		//获取所有字段的总数量   获取不在计算字段中的字段
		String allsetFildNumber=gmessmap.get("allsetFildNumber").toString();
		Map notShowFlds = (Map)gmessmap.get("notShow");
		Map grpfildMap = (Map)gmessmap.get("groupMap");
		List allsetFild = (List)gmessmap.get("allsetFild");
		// In every row, a null or a value whose text is "0" in an allsetFild column becomes "", so
		// {amt=0} turns into {amt=""} and these key columns hold text rather than null.
		for (int i = 0; i < allsetFild.size(); i++) {
			String colcode = (String)allsetFild.get(i);
			int rowcount = data.size();
			for (int j = 0; j< rowcount; j++) {
				Map coldata = (Map)data.get(j);
				if (coldata.get(colcode)==null){
					coldata.put(colcode, "");
				}else if(coldata.get(colcode).toString().equals("0"))
				{
					coldata.put(colcode, "");
				}
			}
		}

		// colSumFlds holds two flags per property row, ROWSUM then COLSUM, so entries 0 and 1 come
		// from the first row in ORDERNUMBER order; at least one property row must exist or get(0)
		// throws.
		boolean rowsum = false;
		/** 行汇总 */
		if (colSumFlds.get(0).equals("true")) {
			rowsum = true;
		}

		boolean colsum = false;
		/** 列汇总 */
		if (colSumFlds.get(1).equals("true")) {
			colsum = true;
		}

		List DSFExtend = new ArrayList();
		
		List group=new ArrayList();
		DataExtend.setGroupItemFather(data,GFields,fathermap,group,codeChanges);//取分组字段列表的上级指标列表
		List groupfmessage = DataExtend.setGroupFmessage(GFields, DSFlds, notShow, notShowFlds, group);
		
		//替换值集
		List rtnUniList = dataChanceId.changeIdToNameOfexf(tableCode, data, DSFlds, firstGroupCol,map,codeChanges);
		//分组数据集设值
		DataGroupIndentation DGI = new DataGroupIndentation(intCols,notShow,firstGroupCol,"", repeatFlds,
							GFields,allsetFild);

		List ltgourp = DGI.groupCaclData(rtnUniList,groupfmessage,map,"ACCOUNT");
		DataUserSet USSETS = new DataUserSet();
		// Counts the fields the data set accounts for (cross, group and calculated); with 3 + 2 +
		// 1 = 6 against 6 property rows, flag becomes true for userSetOfAccout.
		int  reallenghtflds = filllistCount+GFields.size()+calcInf.size(); //实体字段长度
		boolean flag = false;
		if(Integer.parseInt(allsetFildNumber) == reallenghtflds )
		{
			flag = true; //表示所有的字段都在数据集内部
		}
		
		List lst = USSETS.userSetOfAccout(new ArrayList(),ltgourp, map, intCols, rowsum,colsum,varFormula,GFields,DSFExtend,false,flag);
		// intCols are the summed columns, and allsetFild entries outside fillList, grpfildMap and
		// calcInf form the merge key.
		List uniteData = getUinteData(calcInf,intCols,fillList,grpfildMap,allsetFild,lst);//合并相同的数据

		List groupSetDTOs = new ArrayList();
		List datasetList = new ArrayList();
		GroupDataComparator groupData = new GroupDataComparator();
		groupData.setDatalist(uniteData);
		groupData.setGroupFieldValue("");
		groupData.setGroupSetDTOs(groupSetDTOs);
		datasetList.add(groupData); //目前是单层无组
		
		//把相关参数存入相应的reportTemplet中
		this.reportTemplet.setColsum(colsum);//列汇总标记
		this.reportTemplet.setHeaderName(esFilds);
		this.reportTemplet.setNotShow(notShowFlds);
		this.reportTemplet.setCaclList(calcInf);//计算字段集合
		this.reportTemplet.setDsFilds(DSFlds); //数据集字段集合
		this.reportTemplet.setEsFilds(fillList); //表头字段集合
		this.reportTemplet.setExCount(intCols.size()); //扩展列个数
		this.reportTemplet.setEFeildTemp(ll);
		this.reportTemplet.setEtdmap(etdmap);
		this.reportTemplet.setCaclMap(calcMap);
		
		//设值到表格中
		for (int i = 0; i < reportTemplet.getTable().getCells().length; i++) {
			TableCell[] trcell = reportTemplet.getTable().getCells()[i];
			if(null!=trcell&&trcell.length>0)
			{
				for (int j = 0; j <trcell.length; j++) {
					if(trcell[j].isfloat)
					{
						reportTemplet.getTable().getCells()[i][j].setDatas(datasetList);
					}
				}
			}
		}

		return reportTemplet;
	}
	
	/**
	 * Merges runs of consecutive detail rows whose key columns match, summing the uniteGroup
	 * columns as BigDecimal. Key columns are the entries of updiv that are not in fillList,
	 * grpfildMap or calcInf. Rows with group_flag pass through unchanged and end any run.
	 * Without a key column (updiv is empty when there is no calc field) every row passes through.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List getUinteData(List calcInf,List uniteGroup,List fillList,
			 Map grpfildMap,List updiv,List dbflst){
		List rettemp = new ArrayList();//合并相同的数据，形成新的数据集
		Map eFildMap=new HashMap();
		Map calcFildMap=new HashMap();
		Map temp = null;
		for (int i = 0; i < fillList.size(); i++) 
		{
			eFildMap.put(fillList.get(i), fillList.get(i));
		}
		for (int i = 0; i < calcInf.size(); i++) 
		{
			calcFildMap.put(calcInf.get(i).toString(), calcInf.get(i).toString());
		}
		// flage is 1 while a run is open, and dmap then holds the running merged row; with flage
		// 0, dmap is empty.
		int dlen = dbflst.size();
		Map dmap = new HashMap();
		int flage=0;
		for (int i = 0; i < dlen; i++) {
			temp = (Map)dbflst.get(i);
			Map rtask=null; 	
			
			// A group row first flushes any open run and is then copied through, so a merge never
			// spans a group row.
			if(temp.get("group_flag")!=null)   //分组记录直接加入结果集
			{
				if(flage!=0&&dmap.size()>0)
				{
					rettemp.add(dmap);
					dmap=new HashMap();
				}
				flage=0;
				rettemp.add(temp);
			}else
			{
				// With a run open, the current row is compared against the merged row itself
				// rather than against its successor.
				if(flage!=0)
				{
					rtask=dmap;
				}else
				{
					// With no run open, the current row is compared with the following row. The
					// last row gets no partner.
					if((i<dlen-1)&&flage==0)
					{
						rtask = (Map)dbflst.get(i+1);//下一行数据
					}
				}
				
				// The last row with no run open has nothing to merge with, so it is added as is.
				if(i==dlen-1&&flage==0)
				{
					rettemp.add(temp);
					return rettemp;
				}

				//判断标志，true：连续两条记录比较字段值一样，可以进行合并
				boolean flag=false;
				boolean keyed=false;//是否比较过合并字段
				if(null!=rtask&&rtask.get("group_flag")==null)
				{
					for (int j = 0; j < updiv.size(); j++) {
						String colcode = updiv.get(j).toString();
						// Only key columns are compared, by their text, and the first mismatch
						// ends the comparison.
						if(null!=eFildMap&&null==eFildMap.get(colcode)&&null==grpfildMap.get(colcode)&&null==calcFildMap.get(colcode))
						{
								keyed=true;
								flag =rtask.get(colcode).toString().equals(temp.get(colcode).toString());
								// On a mismatch the run closes. i-- makes the next pass revisit
								// the current row with no run open, so it can start a new run with
								// its successor. For example, keys x, x, y with values 1, 2, 5
								// give x with 3 and y with 5.
								if(!flag)
								{
									flage=0;
									if(null!=dmap&&!dmap.isEmpty())
									{
										// A copy is added because dmap is the row map itself and
										// is cleared just below.
										if(dmap instanceof HashMap )
										{
											rettemp.add(((HashMap)dmap).clone());
										}else if(dmap instanceof ArrayMap )
										{
											rettemp.add(((ArrayMap)dmap).clone());
										}else
										{
											Map rmp = new HashMap();
											rmp.putAll(dmap);
											rettemp.add(rmp);
										}
										i--;//当前行结束了上一段合并，重新与下一行比较
									}else
									{
										rettemp.add(temp);
									}
									dmap.clear();
									break;
								}
						}
					}
					if(!keyed)//没有可比较的字段（如无计算字段），不合并，当前行照常加入结果集
					{
						rettemp.add(temp);
					}
				}else{
					rettemp.add(temp);//将当前行记录加入结果集
				}
				// When every key matched, each uniteGroup column is summed into the current row.
				// An empty or missing value counts as 0 and is written back as "0". A value that
				// BigDecimal cannot parse leaves that column unsummed.
				if(flag)
				{
						for (int k = 0; k < uniteGroup.size(); k++) {
							if(null!=rtask&&rtask.get(uniteGroup.get(k))==null||null!=rtask&&rtask.get(uniteGroup.get(k)).equals(""))
							{
								rtask.put(uniteGroup.get(k), "0");
							}
							if(temp.get(uniteGroup.get(k))==null||temp.get(uniteGroup.get(k)).equals(""))
							{
								temp.put(uniteGroup.get(k), "0");
							}
							try {
								BigDecimal rdt = new BigDecimal(rtask.get(uniteGroup.get(k)).toString()).add(
								new BigDecimal(temp.get(uniteGroup.get(k)).toString())
								);
								temp.put(uniteGroup.get(k), rdt);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					// On a new run, rtask was the next row, which is now absorbed into temp, so
					// i++ skips it.
					if(flage==0)//等于0说明其还没有和可合并数据合并
					{
						i++;
					}
					flage=1;
					// The current row, now holding the totals, becomes the row that later rows are
					// compared against.
					dmap =temp;
				}
			}
		}
		// A run still open after the last row is flushed here.
		if(flage!=0&&dmap.size()>0)
		{
			rettemp.add(dmap);
		}
		return rettemp;
	}
	
	/**拷贝单元格**/
	private void copyCell(){
		
		// Each copy row is sized from the first table row, so no later row may be longer; a null
		// table leaves copycells null.
		if(this.reportTemplet.getTable()!=null){
			this.copycells = new TableCell[this.reportTemplet.getTable().getCells().length][this.reportTemplet.getTable().getCells()[0].length];
			for (int j = 0; j < this.reportTemplet.getTable().getCells().length; j++) {
				System.arraycopy(this.reportTemplet.getTable().getCells()[j], 0, this.copycells[j], 0, this.reportTemplet.getTable().getCells()[j].length);
			}
		}
		
	}
	
}
