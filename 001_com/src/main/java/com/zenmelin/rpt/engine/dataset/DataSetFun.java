/*
 * Reads report configuration over JDBC for the report engine. Each method takes a connection from
 * ReportEngineBO.dataSource, runs one query filtered by report id, and turns the rows into a table
 * code, DataSetField lists or flag lists. Most results are appended to lists and maps that the
 * caller supplies. Every method closes its result set, statement and connection in finally.
 * getGroupMessageComn rethrows failures as SQLException, while the other query methods print them
 * and keep what was gathered so far.
 */
package com.zenmelin.rpt.engine.dataset;

import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.engine.ReportEngineBO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析过程中遇到的数据库操作
 * 
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })

public class DataSetFun {
	/**
	 * 通过报表id,取解析的表名称
	 * @return table_name  表名称
	 */
	public String getDataSourceConfig(int reportid)throws SQLException{	
		
		// When several data sources are linked to the report, the loop keeps the table code of the
		// last row; no row or a failure yields "".
		String sql = "select  d.TABLECODE  from RPT_T_DS d,RPT_T_DSRL l " +
				"where d.datasourceid=l.datasourceid and l.reportid=  "+reportid;
		
		String tablename="";
		PreparedStatement   pre = null;
		 ResultSet rs = null;
		String table_name = null;
		Connection connection = null;
		
		 try {
			 connection = ReportEngineBO.dataSource.getConnection();
			 pre =connection.prepareStatement(sql);
			 rs = pre.executeQuery();
			while(rs.next()){
				tablename = rs.getObject(1).toString();			
			}
			rs.close();
			pre.close();	 }
		 
		 catch (Exception e) {
			e.printStackTrace();
		 } finally {
			if(rs != null)
				rs.close();
			if(pre !=null)
				pre.close();
			if(connection != null)
				connection.close();
		 }
		 
		return tablename;
	}
	
	public List getDataFields(int reportid,List notCrossFields,
			List crossfields,Map hm) throws SQLException{
		
		List DsFields = new ArrayList();
		
		// Rows arrive in ORDERNUMBER order, so every list filled here keeps the report's field
		// order.
		String sql = "select CODE,SHOWNAME,ISCROSS,levelno,codechange from RPT_T_MUTUAL_PROPERTY where RPTID= "+reportid+" order by ORDERNUMBER";

		
		PreparedStatement   pre = null;
		 ResultSet rs = null;
		 Connection connection = null;
		 
		 try {
			 connection = ReportEngineBO.dataSource.getConnection();
			 pre=connection.prepareStatement(sql);
			 rs = pre.executeQuery();
			while(rs.next()){
				
				DataSetField dataSetField = new DataSetField();
				// hm maps each field code to itself and so receives every field, cross or not.
				hm.put(rs.getObject(1).toString(), rs.getObject(1).toString());
				// ISCROSS "1" marks a cross field: its code goes into the returned list, and its
				// levelno and codechange go into the DataSetField added to crossfields. Other
				// fields carry their code and display name into notCrossFields. A null column
				// throws in toString, and the catch keeps the fields read so far.
				if(rs.getObject(3).toString().equals("1")){ //交叉
					DsFields.add(rs.getObject(1));
					dataSetField.setFieldcode(rs.getObject(1).toString());
					dataSetField.setIntcol(rs.getObject(4).toString());
					dataSetField.setReplaceCol(rs.getObject(5).toString());
					crossfields.add(dataSetField);
				}else{
					dataSetField.setFieldcode(rs.getObject(1).toString());
					dataSetField.setFieldname(rs.getObject(2).toString());
					notCrossFields.add(dataSetField);
				}
		
			}
			rs.close();
			pre.close();
		 }
		 catch (Exception e) {
			e.printStackTrace();
		 } finally {
			if(rs != null)
				rs.close();
			if(pre !=null)
				pre.close();
			if(connection != null)
				connection.close();
		 }
		
		return DsFields;

	}
	
	@SuppressWarnings("unused")
	public List getCodeChangeFields(int reportid)throws SQLException{
		List rl = new ArrayList();
		String sql = "select code from RPT_T_MUTUAL_PROPERTY where CODECHANGE=1 and RPTID= "+reportid;
		PreparedStatement  pre = null;
		ResultSet rs = null;
		Connection connection=null;
		 try {
			 connection = ReportEngineBO.dataSource.getConnection();
			 pre=connection.prepareStatement(sql);
			 rs = pre.executeQuery();
			 // Codes are joined with a trailing comma, so A and B give "A,B," and no rows give "";
			 // the list holds exactly one DataSetField unless the query fails before it is added.
			 String fidlejoin="";
			 DataSetField dataSetField = new DataSetField();
				while(rs.next()){
					fidlejoin += rs.getObject(1).toString()+",";	
				}	
				dataSetField.setReplaceCol(fidlejoin);			
				rl.add(dataSetField);
				
				rs.close();
				pre.close();	
				
			}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(null!=connection)
				connection.close();
			if(rs != null)
				rs.close();
			if(pre !=null)
				pre.close();
		 }
		return rl;
	}
	
	/**
	 * 得到最小字段个数数据集上面的结果
	 * */
	public Map getGroupMessage( int reportid,List notCrossFields,
			List repeatFields,Map haveNecessaryFld,List sortFields,
			List sumFields,List varFormula,List te) throws SQLException  {	
		// With a null calcMap, the allsetFild list in the result stays empty.
		return getGroupMessageComn( reportid, notCrossFields,
				repeatFields, haveNecessaryFld, sortFields,
				sumFields, varFormula, te,null);
	}
	
	/**
	 * 获取除去字段个数数据集上面的结果
	 * **/
	@SuppressWarnings("unused")
	public Map getGroupMessageComn( int reportid,List notCrossFields,
			List repeatFields,Map haveNecessaryFld,List sortFields,
			List sumFields,List varFormula,List te,Map calcMap) throws SQLException{
		
		String sql = "select CODE,ISGROUP,ISREPEAT,ISSORT,ROWSUM,COLSUM," +
				"MERGECOLUMN,LEVELNO,isformula from RPT_T_MUTUAL_PROPERTY where RPTID= "+reportid+" order by ORDERNUMBER";
		PreparedStatement   pre = null;
		ResultSet rs = null;
		Connection connection = null;
		
		Map cretmap = new HashMap();
		
		Map notShow = new HashMap();//不显示的
		Map groupmap=new HashMap();
		String lastMergeFld = "";//最后一个合并列字段
		int cloumncount=0;
		List groupfield = new  ArrayList();
		 try {	 	
			connection = ReportEngineBO.dataSource.getConnection();
			pre= connection.prepareStatement(sql);
			rs = pre.executeQuery();
			 int groupcount=0;
			 String  gfm = "";   
			while(rs.next()){
				cloumncount +=1;
				// Codes missing from calcMap are collected into allsetFild, but only when calcMap
				// has entries.
				if(null!=calcMap&&calcMap.size()>0)
				{
					if(null==calcMap.get(rs.getObject(1).toString()))
					{
						groupfield.add(rs.getObject(1).toString());
					}
				}
				// A group field joins notCrossFields with its levelno as indent level and joins
				// groupMap; the first group field in order is also added to te.
				if(rs.getObject(2).toString().equals("1")){ //是否分组标志  
					//开始组装分组字段
					DataSetField dataSetField = new DataSetField();
					dataSetField.setFieldcode(rs.getObject(1).toString());
					dataSetField.setIntcol(rs.getObject(8).toString()); //缩进级次
					notCrossFields.add(dataSetField);
					groupmap.put(rs.getObject(1).toString(), rs.getObject(1).toString());
					if(groupcount==0)
					{
						gfm=rs.getObject(1).toString();
						te.add(gfm);
					}
					// When MERGECOLUMN is "1", the field maps to the first group field, and a
					// group field after the first is also hidden and recorded as the last merged
					// field. For example, G1, then G2 and G3 with merge set, give te [G1, G3] and
					// notShow G2 and G3, both mapped to G1.
					if(rs.getObject(7).toString().equals("1"))
					{
						Map gpmp = new HashMap();
						gpmp.put(rs.getObject(1), gfm);
						haveNecessaryFld.put(rs.getObject(1), gpmp);
						if(groupcount>0)
						{
							notShow.put(rs.getObject(1), "true");
							lastMergeFld=rs.getObject(1).toString();
						}
					}else
					{
						Map gpmp = new HashMap();
						gpmp.put(rs.getObject(1), rs.getObject(1));
						haveNecessaryFld.put(rs.getObject(1), gpmp);
					}
					groupcount +=1;
				}
				
				if(rs.getObject(3).toString().equals("1")){ //是否有重复标志  
					repeatFields.add(rs.getObject(1));
				}
				if(rs.getObject(4).toString().equals("1")){ //是否排序标志
					DataSetField dataSetField = new DataSetField();//排序字段只有fieldcode
					dataSetField.setFieldcode(rs.getObject(1).toString());
					sortFields.add(dataSetField);
				}
				// Two entries are added per row, ROWSUM then COLSUM, so row n's flags sit at
				// indexes 2n and 2n+1.
				if(rs.getObject(5).toString().equals("1")){ //是否汇总标志
					sumFields.add("true");
				}else{
					sumFields.add("false");
				}
								
				if(rs.getObject(6).toString().equals("1")){ //是否汇合标志
					sumFields.add("true");
				}else{
					sumFields.add("false");
				}
				if(rs.getObject(9).toString().equals("1")){ //公式字段
					varFormula.add(rs.getObject(1));
				}
			}
			// te thus ends as the first group field followed by the last merged field, if there is
			// one.
			if(!lastMergeFld.equals(""))
			te.add(lastMergeFld);
			rs.close();
			pre.close();
		 }
		 catch (Exception e) {
			// Unlike the other queries here, a failure propagates to the caller as SQLException.
			throw new SQLException(e);
		 } finally {
			if(rs != null)
				rs.close();
			if(pre !=null)
				pre.close();
			if(connection != null)
				connection.close();
		 }
		 // allsetFildNumber is the count of all property rows, stored as text.
		 cretmap.put("notShow", notShow);
		 cretmap.put("allsetFildNumber", String.valueOf(cloumncount));
		 cretmap.put("allsetFild", groupfield);
		 cretmap.put("groupMap", groupmap);
		 return cretmap;//对应的是存在没有包含在数据集的字段
	}
	
	/**
	 * 通过报表id取非公式字段
	 */
	public void getFloatField(int reportid,List al) throws SQLException{	
		
		// al receives one DataSetField per field whose isformula is 0, carrying only the field
		// code.
		String sql = "select CODE from RPT_T_MUTUAL_PROPERTY where isformula=0 and RPTID= "+reportid;
		PreparedStatement   pre = null;
		 ResultSet rs = null;
		 String table_name = null;
		 Connection connection = null;
		 try {
			 connection = ReportEngineBO.dataSource.getConnection();
			 pre =connection.prepareStatement(sql);
			 rs = pre.executeQuery();
			while(rs.next()){
				DataSetField dataSetField = new DataSetField();
				dataSetField.setFieldcode(rs.getObject(1).toString());	
				al.add(dataSetField);
			}
			rs.close();
			pre.close();
					
			 }
		 catch (Exception e) {
			e.printStackTrace();
		 } finally {
			if(rs != null)
				rs.close();
			if(pre !=null)
				pre.close();
			if(connection != null)
				connection.close();
		 }
		 return;
	}	
}
