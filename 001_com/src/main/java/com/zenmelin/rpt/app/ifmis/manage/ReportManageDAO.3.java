/*
 * Runs data-consistency checks over report types, platform menus and the platform data dictionary,
 * and rebuilds a report's parameter rows. Each check method fills a ProgramCheckDTO with a serial
 * number, a check text, a pass or fail label ("正确" or "错误"), and the offending items as a single
 * string. The type checks rely on getReportTypeChildNode, which walks SUPERID links up to a
 * top-level type, and on getReportTypeAllChildNode, which uses it to gather a top-level type's
 * descendants. Every method takes a connection from JdbcDaoSupport and hands it back through
 * releaseConnection in its finally block. SQLExceptions are printed and not rethrown, except in
 * getReportTypeByRptid, which turns them into RuntimeException.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ReportManageDAO extends JdbcDaoSupport{
    
    /**
     * Check 4 looks at each top-level type of system '02' with engine 1 and runs a second query to
     * see whether its MENUID exists in T_PUBMENU. An empty errorMsg afterwards means the check
     * passed.
     */
    @SuppressWarnings("unchecked")
	public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu() throws SQLException
	{	
    	ProgramCheckDTO pc = new ProgramCheckDTO();
    	pc.setSerialNumber(4);
    	pc.setCheckContent("类别对应的MENUID在平台菜单表中不存在");
    	String errorMsg = "";
    	
		String sql = "SELECT p.MENUID,p.REPORTTYPENAME FROM RPT_T_TYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NULL";
		
		Connection conn=super.getConnection();
		PreparedStatement pstm=null,pstm1 = null;
		ResultSet rs=null,rs1 = null;
		try 
		{
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			while(rs.next())
			{
				// The menu id is read as an int and joined into the SQL text. The inner statement
				// and result set are closed at the end of each row, before the next one is
				// prepared.
				String sql2=new StringBuilder("SELECT t.MENUID FROM T_PUBMENU t WHERE t.MENUID=").append(rs.getInt(1)).toString();
				pstm1=conn.prepareStatement(sql2);
				rs1=pstm1.executeQuery();
			    if(!rs1.next())
			    {
			    	// A missing menu appends "name(menuid) ". For example, type "A" with menu 101
			    	// adds "A(101) ".
			    	errorMsg=new StringBuilder(errorMsg).append(rs.getString(2)).append("(").append(rs.getInt(1)).append(")").append(" ").toString();
			    }
			    rs1.close();
			    pstm1.close();
			}
			conn.close();
			if("".equals(errorMsg))
			{			
				pc.setOperation("正确");
				pc.setCheckResult("");
				pc.setDescription("");
			}
			else
			{
				pc.setOperation("错误");
				pc.setCheckResult(errorMsg);
				pc.setDescription("请给此类别更换菜单id，或者在平台中补充此id的菜单");
			}	
		
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(pstm1 != null){
				pstm1.close();
			}
			
			if(rs != null)
				rs.close();
			if(rs1 != null)
				rs1.close();
			super.releaseConnection(conn);
		}
			return pc;
	}  

    /**
     * Check 3 compares every descendant of each top-level type with the menu id of that top-level
     * type. Each top-level type with mismatches adds one line of the form
     * "parent(menu):child(menu) child(menu) \n".
     */
    @SuppressWarnings("unchecked")
	public ProgramCheckDTO checkReportChildTypeId() throws SQLException
	{
    	ProgramCheckDTO pc = new ProgramCheckDTO();
    	pc.setSerialNumber(3);
    	pc.setCheckContent("一级类别下子类别对应的菜单ID与一级类别的菜单ID不一致");
		String errorMsg = "",typeNameAndCode="",tempStr="";
		
    	String sql = "SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM RPT_T_TYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NULL";
		
		Connection conn=super.getConnection();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try 
		{
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			while (rs.next()) 
			{
			     // This call opens its own connection and rescans every non-top-level type for
			     // each top-level row. Its cost therefore grows with the number of top-level types
			     // times the number of child types.
			     List type=getReportTypeAllChildNode(rs.getInt(1));
			     typeNameAndCode= new StringBuilder(String.valueOf(rs.getString(2))).append("(").append(rs.getInt(3)).append(")").append(":").toString();
			     if(type.size()>0||type!=null)
			     {
			        for(int i=0 ;i<type.size();i++)
				    {
					  String[] temp=(String[])type.get(i);
					  // temp[2] holds the child's menu id as text built from an int, so parseInt
					  // reads it back. getInt turns a NULL MENUID into 0 on both sides.
					  if(rs.getInt(3)!=Integer.parseInt(temp[2]))
					  {
						tempStr=new StringBuilder(tempStr).append(temp[1]).append("(").append(temp[2]).append(")").append(" ").toString();
					  }
				    }
		         }
                 // tempStr is non-empty only when this parent had a mismatch. It is reset at the
                 // end of the block so the next parent starts empty. For example, parent P(10)
                 // with child C(11) adds "P(10):C(11) \n".
                 if(!"".equals(tempStr))
                 {  
                    tempStr=new StringBuilder(typeNameAndCode).append(tempStr).append("\n").toString();
                 	errorMsg=new StringBuilder(errorMsg).append(tempStr).toString();
                	tempStr="";
                 }
			}
			if("".equals(errorMsg))
			{			
				pc.setOperation("正确");	
				pc.setCheckResult("");
				pc.setDescription("");
			}	
			else
			{
				pc.setOperation("错误");
				pc.setCheckResult(errorMsg);
				pc.setDescription("将子类别的菜单ID修改，保持与一级类别一致");
			}
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}		
			if(rs != null)
				rs.close();			
			super.releaseConnection(conn);
		}
	    return pc;		
	}
    
	/**
	 * Returns the top-level ancestor of typeid by recursing on SUPERID. For example, 7 with
	 * SUPERID 3, where 3 has a NULL SUPERID, returns 3. Each level opens another connection while
	 * the caller's is still held. A cycle in SUPERID would recurse until the stack overflows.
	 */
	public int getReportTypeChildNode(int typeid) throws SQLException
	{	
		String sql=new StringBuilder("SELECT p.SUPERID FROM RPT_T_TYPE p  WHERE p.REPORTTYPEID=").append(typeid).toString();
		
		Connection conn=super.getConnection();
		ResultSet rs=null;
		PreparedStatement pstm=null;
		try {
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			// When no row exists for the id, the id itself is treated as top-level.
			if (rs.next()) 
				{
					// getInt also returns 0 for a SQL NULL, so a NULL SUPERID ends the walk here
					// as well.
					if(rs.getInt(1) ==0){// superid = 0 也视为顶级类别
						return typeid;
					}
					return getReportTypeChildNode(rs.getInt(1));
				}
				return typeid; 

		} catch (SQLException e) {
			e.printStackTrace();
			// On a query error the current id is returned as if it were top-level.
			return typeid;
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null)
				rs.close();
			super.releaseConnection(conn);
		}
	}
        
    /**
     * Returns the REPORTTYPEID of a report. A missing report or a SQL error becomes a
     * RuntimeException, which stops callers before they change anything.
     */
    public int getReportTypeByRptid(int rptid) throws SQLException{
        String sql="SELECT a.REPORTTYPEID FROM RPT_T_MANAGER a WHERE a.REPORTID = ?";
        Connection conn=super.getConnection();
        ResultSet rs=null;
        PreparedStatement pstm=null;
        try {
            pstm=conn.prepareStatement(sql);
            pstm.setInt(1,rptid);
            rs=pstm.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }else{
                throw new RuntimeException("报表不存在，reportid = "+rptid);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }finally{
            if(pstm != null){
                pstm.close();
            }
            if(rs != null)
                rs.close();
            super.releaseConnection(conn);
        }

    }
	
	/**
	 * Keeps each non-top-level type of system '02' with engine 1 whose top-level ancestor equals
	 * firstType. Each kept row becomes String[3] {typeId, name, menuId}. The list is empty when
	 * nothing matches or a query fails.
	 */
	public List getReportTypeAllChildNode(int firstType) throws SQLException{
		List l=new LinkedList();
		String sql="SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM RPT_T_TYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NOT NULL";
		Connection conn=super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try {
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			
			while(rs.next()){
				String[] type=new String[3];
			    if(firstType==getReportTypeChildNode(rs.getInt(1)))
			    {
			    	type[0]=String.valueOf(rs.getInt(1));
			    	type[1]=rs.getString(2);
			    	type[2]=String.valueOf(rs.getInt(3));
			    	l.add(type);
			    }
			}
		}		
		catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null)
				rs.close();
			super.releaseConnection(conn);
		}
		return l;
	}
	
	/**
	 * Check 9 lists dictionary tables with TABLETYPE 1 whose TABLECODE has no match in
	 * USER_TAB_COMMENTS, the comment view over the current Oracle user's tables and views.
	 */
	@SuppressWarnings("unchecked")
	public ProgramCheckDTO checkPlatFormTableIsExist() throws SQLException
	{
		ProgramCheckDTO pc = new ProgramCheckDTO();
    	pc.setSerialNumber(9);
    	pc.setCheckContent("平台数据字典定义的物理表，在数据库中不存在");
    	String errorMsg = "平台表：";
    	    	
    	String sql="SELECT t.TABLECODE,t.NAME FROM T_DICTABLE t WHERE t.TABLECODE NOT IN(SELECT p.TABLECODE FROM USER_TAB_COMMENTS u ,T_DICTABLE p WHERE p.TABLETYPE=1 AND p.TABLECODE=u.TABLE_NAME) AND t.TABLETYPE=1";
    			
    	Connection conn=super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try {
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			while(rs.next()){
				// getRow is 1-based, so every third table ends with a newline instead of a comma.
				// Rows 1 to 3 give "a(A),b(B),c(C)\n".
				if((rs.getRow()%3)==0){
					errorMsg=new StringBuilder(errorMsg).append(rs.getString(2)).append("(").append(rs.getString(1)).append(")").append("\n").toString();
				}else{
				errorMsg=new StringBuilder(errorMsg).append(rs.getString(2)).append("(").append(rs.getString(1)).append(")").append(",").toString();
			}
		 }
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null)
				rs.close();
			super.releaseConnection(conn);
		}
		
		// If errorMsg still equals its starting prefix, no table was reported.
		if("平台表：".equals(errorMsg))
		{			
			pc.setOperation("正确");
			pc.setCheckResult("");
			pc.setDescription("");
		}	
		else
		{
			pc.setOperation("错误");
			if(errorMsg.endsWith(","))
			{
			    // When the count of tables is not a multiple of three, the trailing comma becomes
			    // a newline followed by a note that the tables were not created. A text that
			    // already ends in a newline gets no such note.
			    errorMsg=new StringBuilder(errorMsg.substring(0, errorMsg.length()-1)).append("\n").append("在数据库对应的表中没有创建").toString();
            }
			pc.setCheckResult(errorMsg);
			pc.setDescription("请在数据库中创建对应的物理表");
		}	
		return pc;
    } 
	
	/**
	 * Check 10 reports dictionary columns of TABLETYPE 1 tables whose COLUMNCODE matches no
	 * COLUMN_NAME of any dictionary table in USER_TAB_COLUMNS. The report is grouped per table as
	 * "TABLE(COL1,COL2)".
	 */
	@SuppressWarnings("unchecked")
	public ProgramCheckDTO checkPlatFormTableColumnIsExist() throws SQLException
	{
		ProgramCheckDTO pc = new ProgramCheckDTO();
    	pc.setSerialNumber(10);
    	pc.setCheckContent("平台定义字段在实际物理表中不存在");
    	String errorMsg = "平台表：";
    	String tableName="",temp="";    	    	
    	
    	String sql="SELECT D.TABLECODE, D.COLUMNCODE FROM T_DICCOLUMN D, T_DICTABLE T WHERE D.COLUMNCODE NOT IN (SELECT B.COLUMN_NAME FROM USER_TAB_COLUMNS B, T_DICCOLUMN A WHERE A.TABLECODE = B.TABLE_NAME) AND D.TABLECODE = T.TABLECODE AND T.TABLETYPE = 1";
			
    	Connection conn=super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try {
			
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			while(rs.next()){	
				  // Rows of one table must arrive next to each other, because a group is closed
				  // when the table code changes. Rows (A,X),(A,Y),(B,Z) add "A(X,Y)" to errorMsg
				  // at the third row, and "B(Z)" after the loop.
				  if(rs.getRow()==1)
				  {
					  tableName=rs.getString(1);
				  }					  				  
				  else
				  {
					  if(tableName.equals(rs.getString(1)))
					  {
						  // On a repeated table code, tableName is blanked. Because temp is
						  // already non-empty, the else branch below then appends the column and
						  // restores tableName from the current row.
						  tableName="";					  
					  }
					  else
					  {
						  // A new table code closes the previous group by dropping its trailing
						  // comma and adding ")". The new table then becomes the current one.
						  errorMsg=new StringBuilder(errorMsg).append(temp.substring(0, temp.length()-1)).append(")").toString();
						  temp="";
					      tableName=rs.getString(1);
					  }
				  }
				  if("".equals(temp))
				  {
					  // temp is empty only at the start of a group, so the group opens with
					  // "TABLE(" and its first column.
					  temp=new StringBuilder(String.valueOf(tableName)).append(temp).append("(").append(rs.getString(2)).append(",").toString();
				  }
				  else
				  {
				      temp=new StringBuilder(temp).append(rs.getString(2)).append(",").toString();
				      tableName=rs.getString(1);
				  }
			}
			// The last group is never closed inside the loop, so it is flushed here.
			if(!"".equals(temp))
			{
				errorMsg=new StringBuilder(errorMsg).append(temp.substring(0, temp.length()-1)).append(")").toString();
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null)
				rs.close();
			super.releaseConnection(conn);
		}
		if("平台表：".equals(errorMsg))
		{			
			pc.setOperation("正确");
			pc.setCheckResult("");
			pc.setDescription("");
		}	
		else
		{
			pc.setOperation("错误");
			if(errorMsg.endsWith(","))
			{
			    errorMsg=errorMsg.substring(0,errorMsg.length()-1);
			}
			pc.setCheckResult(errorMsg);
			pc.setDescription("请在实际物理表中创建相应的字段");
		}	
		return pc;
    }
	
	/**
	 * Check 11 runs one query per physical column from getPhyizicalInfo, all on this shared
	 * connection. Each query finds dictionary rows for the same table and column whose DATATYPE
	 * differs from the mapped letter code, and each such row adds the dictionary type to the text.
	 */
	@SuppressWarnings("unchecked")
	public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist() throws SQLException
	{
		ProgramCheckDTO pc = new ProgramCheckDTO();
    	pc.setSerialNumber(11);
    	pc.setCheckContent("平台表字段类型与物理表字段类型不一致");
    	String errorMsg = "平台表：";
    	String tableName="",temp="";   
    	String sql="";    	
    	Connection conn=super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try {
			List l=getPhyizicalInfo();
			for(int i=0;i<l.size();i++)
			{
				// The new array is replaced right away by the list element. Entries are {table,
				// column, type code}.
				String[] s=new String[3];
				s=(String[]) l.get(i);
				sql=new StringBuilder("SELECT D.DATATYPE FROM T_DICCOLUMN D, T_DICTABLE T WHERE D.TABLECODE = T.TABLECODE AND d.COLUMNCODE='").append(s[1]).append("' AND D.TABLECODE='").append(s[0]).append("' AND d.DATATYPE<>'").append(s[2]).append("'").toString();
				pstm=conn.prepareStatement(sql);
				rs=pstm.executeQuery();
				while(rs.next()){
					  if(rs.getRow()==1)
					  {
						  tableName=s[0];
					  }					  				  
					  else
					  {
						  if(tableName==s[0]){
							  tableName="";
						  }
						  else
						  {
							  if(temp.endsWith(","))
							  {
								  temp=new StringBuilder(temp.substring(0,temp.length()-1)).append("\n").toString();
							  }
							  errorMsg=new StringBuilder(errorMsg).append(temp).toString();
							  temp="";
							  tableName=s[0];
						  }
					  }
					  // getRow counts within this column's result set, so the every-third-row
					  // newline restarts for each physical column.
					  if((rs.getRow()%3)==0)
					  {
						  temp=new StringBuilder(String.valueOf(tableName)).append(temp).append(rs.getString(1)).append("\n").toString();
					  }else{
				          temp=new StringBuilder(String.valueOf(tableName)).append(temp).append(rs.getString(1)).append(",").toString();
					     }
				  }						
				// Each per-column statement is closed before the next one is prepared on the same
				// connection.
				rs.close();
				pstm.close();
			}
			// Text still held in temp after the last column is added here.
			if(!"".equals(temp))
			{
				errorMsg=new StringBuilder(errorMsg).append(temp).toString();
			}
												
			}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null)
				rs.close();
			super.releaseConnection(conn);
		}
		if("平台表：".equals(errorMsg))
		{			
			pc.setOperation("正确");
			pc.setCheckResult("");
			pc.setDescription("");
		}	
		else
		{
			pc.setOperation("错误");
			if(errorMsg.endsWith(","))
			{
				errorMsg=errorMsg.substring(0,errorMsg.length()-1);
			}
			pc.setCheckResult(errorMsg);
			pc.setDescription("请保持字段一致");
		}	
		return pc;
    }
	
	
	/**
	 * Lists every column of TABLETYPE 1 tables from USER_TAB_COLUMNS and maps DATA_TYPE to a
	 * letter: NUMBER and FLOAT become N, the character, LOB and LONG types become S, TIMESTAMP(6)
	 * becomes T, and DATE becomes D. Any other type leaves entry [2] null. For example, VARCHAR2
	 * becomes "S".
	 */
	public List getPhyizicalInfo() throws SQLException
	{
		List l=new LinkedList();
		String sql="SELECT u.TABLE_NAME ,u.COLUMN_NAME,u.DATA_TYPE FROM USER_TAB_COLUMNS u,T_DICTABLE t WHERE u.TABLE_NAME=t.TABLECODE AND t.TABLETYPE=1";
		Connection conn=super.getConnection();
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try {
			pstm=conn.prepareStatement(sql);
			rs=pstm.executeQuery();
			while(rs.next()){
				String[] table=new String[3];
				table[0]=rs.getString(1);
				table[1]=rs.getString(2);
				if("NUMBER".equals(rs.getString(3))||"FLOAT".equals(rs.getString(3)))
				{
					table[2]="N";
				}
				else
				{
					if("NVARCHAR2".equals(rs.getString(3))||"CHAR".equals(rs.getString(3))||"CLOB".equals(rs.getString(3))||"NCHAR".equals(rs.getString(3))||"NCLOB".equals(rs.getString(3))||"VARCHAR2".equals(rs.getString(3))||"BLOB".equals(rs.getString(3))||"LONG".equals(rs.getString(3)))
					{
						table[2]="S";						
					}
					else
					{
						if("TIMESTAMP(6)".equals(rs.getString(3))){
							table[2]="T";
						}
						else
						{
							if("DATE".equals(rs.getString(3))){
				     			table[2]="D";
				     		}
						}
					}
				}				
				l.add(table);
		     }
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(pstm != null){
				pstm.close();
			}
			if(rs != null)
				rs.close();
			super.releaseConnection(conn);
		}
		return l;
	}
        
    //使用时没有判断添加的参数是否都是公共参数
    public void addPubParameterByRptIdAndParaName(Integer rptId,List paras)
    throws SQLException {
        // The report's type is resolved to its top-level ancestor because public parameters are
        // matched by top-level type id. Both lookups run before the delete, so a missing report
        // throws before any rows are removed.
        int rpttypeid = this.getReportTypeByRptid(rptId);        
        rpttypeid = this.getReportTypeChildNode(rpttypeid);
        List allParameters = this.getReportPubParameterList();
        //先把已有的参数删除再添加
        this.deleteRptParameterById(rptId);
        for(int j=0;j<allParameters.size();j++){
            PubParameterDTO p = new PubParameterDTO();
            p = (PubParameterDTO) allParameters.get(j);
            if(p.getRpttype().intValue() == rpttypeid){

                LtRptParameterDTO rpt = new LtRptParameterDTO();
                rpt.setReportid(rptId);
                rpt.setParametername(p.getParametername());
                rpt.setParalabel(p.getParalabel());
                rpt.setDateSource(p.getDatasoure());
                rpt.setDateSourceType(p.getDatasouretype());
                rpt.setControltype(p.getControlType());

                // The control type decides the parameter type: 2, 3 or 6 give "5", 4 gives "2",
                // and anything else gives "6". For example, control type 4 stores "2". A null
                // control type throws NullPointerException here.
                if(p.getControlType().intValue() == 2 ||
                   p.getControlType().intValue() == 3 ||
                   p.getControlType().intValue() == 6){
                    rpt.setParametertype("5");
                }else{
                    if(p.getControlType().intValue() == 4){
                        rpt.setParametertype("2");
                    }else{
                        rpt.setParametertype("6");
                    }
                }

                // Public parameters are always stored with FromTo "1". Caller-supplied parameters
                // keep whatever FromTo they carry.
                rpt.setFromTo("1");
                this.addReportParameter(String.valueOf(rptId), rpt);
            }

        }

        // A null or empty list leaves the report with only the public parameters added above.
        if(paras != null && paras.size() > 0)
        {
            for(int i=0;i<paras.size();i++)
            {
                LtRptParameterDTO rpt = new LtRptParameterDTO();
                rpt = (LtRptParameterDTO)paras.get(i);
                // The value "6-字符" is stored as the plain code "6". Other parameter types pass
                // through unchanged.
                if("6-字符".equals(rpt.getParametertype())){//修改参数类型
                    rpt.setParametertype("6");
                }

                this.addReportParameter(String.valueOf(rptId), rpt);

            }
        }
    }

    /**
     * Deletes all RPT_T_PARAMETER rows of the report. A SQL error is only printed, so the caller
     * goes on adding rows even when the delete failed.
     */
    private void deleteRptParameterById(Integer rptId) throws SQLException{
        String sql = new StringBuilder(" DELETE FROM RPT_T_PARAMETER t WHERE t.REPORTID=").append(rptId).toString();
        Connection conn=super.getConnection();
        PreparedStatement pstm=null;
        try {
            pstm=conn.prepareStatement(sql);
            pstm.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(pstm != null){
                pstm.close();
            }
            super.releaseConnection(conn);
        }

    }

    private void delQueryConditionByRptId(Integer rptId) throws SQLException{
        // Removes the report's RPT_T_PARAMINTERFACE rows by joining the id into the SQL text. A
        // null rptId produces "REPORTID=null", which matches no row.
        String sql = new StringBuilder("DELETE FROM RPT_T_PARAMINTERFACE t WHERE t.REPORTID=").append(rptId).toString();
        Connection conn=super.getConnection();
        PreparedStatement pstm=null;
        try {
            pstm=conn.prepareStatement(sql);
            pstm.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            if(pstm != null){
                pstm.close();
            }
            super.releaseConnection(conn);
        }
    }



}
