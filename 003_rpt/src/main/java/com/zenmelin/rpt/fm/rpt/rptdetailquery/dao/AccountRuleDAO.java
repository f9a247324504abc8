/*
 * Reads and updates account rule and account tree data through Hibernate HQL, and runs PL/SQL
 * package procedures over the session's JDBC connection. Each of the five procedure-calling
 * methods prepares a callable statement, binds inputs by position, registers a cursor or integer
 * output, executes, and maps cursor rows into maps or DTOs. queryAccountDetailData relies on
 * getWherSub to turn leftover conditions into where-clause text. Failures inside those calls are
 * rethrown as AppException 101006. A failed statement close becomes AppException 101003 in three
 * of them and is ignored in the other two.
 */
package com.zenmelin.rpt.fm.rpt.rptdetailquery.dao;

import com.zenmelin.rpt.fm.rpt.rptdetailquery.dto.LtAccountRuleDTO;
import com.zenmelin.rpt.fm.rpt.rptdetailquery.dto.LtAccountTreeDTO;
import com.zenmelin.rpt.fm.rpt.rptdetailquery.dto.LtAcctDetailDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.fm.account.dto.FmAccountDTO;
import gov.calridor.fasp.fm.acctsystype.dto.FmManageElementDTO;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;
import gov.calridor.framework.util.PaginationDTO;
import com.zenmelin.rpt.common.serviceDto.SQLDTO;
import com.zenmelin.rpt.common.service.SQLUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Session;
import oracle.jdbc.OracleTypes;

public class AccountRuleDAO extends CommonHibernateDAOSupport implements IAccountRuleDAO 
{
	/**
	 * Returns null rather than an empty list when the id is null or 0, and callers pass that null
	 * on. Otherwise it loads every LtAccountTreeDTO with a matching acctsystypeid through a named
	 * parameter.
	 */
	public List findAccountTree(Integer acctSysTypeID) throws AppException
	{
		List result = null;
		if ((acctSysTypeID != null) && (acctSysTypeID.intValue() != 0) )
		{
			StringBuffer strBf = new StringBuffer();
			strBf.append("from LtAccountTreeDTO where acctsystypeid = :acctsystypeid ");
			result = this.findByNamedParam(strBf.toString(),"acctsystypeid",acctSysTypeID);
		}
		return result;
	}
	
	/**
	 * 查询出科目取数规则列表数据
	 */
	
	public List findAllAccounttRule(Integer acctsystypeid) throws AppException {
		List result = null;
		// Same guard as findAccountTree: a null or 0 id yields null, not an empty list.
		if ((acctsystypeid != null) && (acctsystypeid.intValue() != 0) ) 
		{
			StringBuffer strBf = new StringBuffer();

			strBf.append("from LtAccountRuleDTO where acctsystypeid = :acctsystypeid ");
			result = this.findByNamedParam(strBf.toString(),"acctsystypeid",acctsystypeid);	
		}	
			
		return result;
	}
	/**
	 * 更新科目取数规则
	 */
	public List updateAccountRule(List list) throws AppException {
		// Null or empty input returns null. Otherwise the same list object is returned after each
		// element has been updated.
		if (list == null || list.isEmpty()) {
			return null;
		}
       for(Iterator   it=list.iterator();   it.hasNext();)   { 
           // Every element must be an LtAccountRuleDTO. Any other type throws an unwrapped
           // ClassCastException after the earlier elements have already been passed to update.
           LtAccountRuleDTO   set=(LtAccountRuleDTO)   it.next();  
           update(set);
       } 
		return list;
	}
	
/**
 * 获取科目树数据
 */
	public List getAccountTree(List rTObj,Integer acctSysTypeId,Integer acctYear,Integer amtUnit,Integer term)
			throws AppException
	{
		  List r = new ArrayList();
		  Session session=getSession();
	      Connection conn=null;
	      CallableStatement csmt=null;
	      // 保存获取的Cursor
	      ResultSet  rs=null;
	      // Binds system type, year, amount unit and term as inputs 1 to 4 and receives the rows
	      // as an Oracle cursor in position 5. A null argument fails at intValue and is rethrown
	      // as AppException 101006.
	      String storeproc="{call PKG_FMACCOUNT.getAccountTreeData(?,?,?,?,?)}";
	      try{
	    	   	csmt=session.connection().prepareCall(storeproc);
	    	   	csmt.setInt(1,acctSysTypeId.intValue()); 
	    	   	csmt.setInt(2,acctYear.intValue()); 
	    	   	csmt.setInt(3,amtUnit.intValue()); 
	    	   	csmt.setInt(4,term.intValue()); 
	    	   	csmt.registerOutParameter(5,OracleTypes.CURSOR); 
	    	    csmt.execute();
	    	    // 获取返回的Cursor
	  		  	rs=(ResultSet)csmt.getObject(5);
	  		  	// 获取要输寻的列名
	  		  	List l = new ArrayList();
	  		  	// Columns read from each row are ACCOUNT, then each element code of rTObj in list
	  		  	// order. For example, elements E1 and E2 give maps keyed ACCOUNT, E1 and E2, each
	  		  	// holding string values. A column missing from the cursor makes getString throw,
	  		  	// which surfaces as AppException 101006.
	  		  	l.add("ACCOUNT");
	  		  	for(Iterator ir = rTObj.iterator(); ir.hasNext();){
	  				FmManageElementDTO it = (FmManageElementDTO)ir.next();
	  				l.add(it.getElementcode());
	  			}
	  		   	while(rs.next()){
	  		   		//  以Map为单位存储每笔数据
	  		   		Map rMap = new HashMap();
	  		   		int len = l.size();
	  		   		for(int i=0;i<len;i++){
	  		   			//　MAP保存方式{(列名)LIST.GET(I),(列名的值)RS.GETSTRING(LIST.GET(I))}
	  		   			rMap.put((String)l.get(i),rs.getString((String)l.get(i)));
	  		   		}
	  		   		//　each record to addmap use addMap as a item of list.
	  		   		r.add(rMap);
	  			} 
	      	}catch(Exception e){
	      		// Any exception, including SQL errors and a ClassCastException on an rTObj
	      		// element, is replaced by AppException 101006 carrying only the message.
	      		throw new AppException("101006",e.getMessage(),"");
	      	}finally{
	      		if (csmt != null)
	      		{
	      			try{
	      			  csmt.close();
	      			}catch(SQLException e){
	      				// An exception thrown here replaces one already propagating from the catch
	      				// block.
	      				throw new AppException("101003",e.getMessage(),"");
	      				}
	      		  }
	      		}
		return r;
	}

	/**
	 * Calls PKG_FMACCOUNT.getAccountData with fifteen positions. Positions 1 to 10 come from
	 * queryParams items recognised by name, 11 is a where clause built from the remaining items,
	 * and 12 and 13 are page size and page number. Position 14 returns the total and 15 a cursor
	 * of rows. Null or empty queryParams returns null without touching the database.
	 */
	public PaginationDTO queryAccountDetailData(List queryParams,PaginationDTO pdto) throws AppException, SQLException
	{
		PaginationDTO r =null;
		if (queryParams == null || queryParams.isEmpty()) {
			return null;
		}
		List result = new ArrayList();
		Session session=getSession();
	    Connection conn=null;
	    CallableStatement csmt=null;
	    String storeproc="{call PKG_FMACCOUNT.getAccountData(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
	    // 保存获取的Cursor
	    ResultSet  rs=null;
       try{
      	   csmt=session.connection().prepareCall(storeproc);
      	   // Items match case-insensitively. A position is bound only when its item appears, and a
      	   // repeated item overwrites the earlier binding. Numeric items go through
      	   // Integer.parseInt, so a non-numeric minvalue ends as AppException 101006.
      	   for(Iterator it=queryParams.iterator();it.hasNext();){
      		  SQLDTO sd=(SQLDTO)it.next();
      		  if("AcctSysTypeId".equalsIgnoreCase(sd.getItem())){
      			csmt.setInt(1,Integer.parseInt(sd.getMinvalue())); 
      		  }else if("AcctYear".equalsIgnoreCase(sd.getItem())){
      			csmt.setInt(2,Integer.parseInt(sd.getMinvalue())); 
      		  }else if("AmtUnit".equalsIgnoreCase(sd.getItem())){
      			csmt.setInt(3,Integer.parseInt(sd.getMinvalue())); 
      		  }else if("StartTerm".equalsIgnoreCase(sd.getItem())){
      	    	csmt.setInt(4,Integer.parseInt(sd.getMinvalue())); 
      		  }else if("EndTerm".equalsIgnoreCase(sd.getItem())){
      			csmt.setInt(5,Integer.parseInt(sd.getMinvalue())); 
      		  }else if("IsUnAcct".equalsIgnoreCase(sd.getItem())){
      	    	csmt.setInt(6,Integer.parseInt(sd.getMinvalue())); 
      		  }else if("Acctrule".equalsIgnoreCase(sd.getItem())){
      	    	csmt.setString(7,sd.getMinvalue()); 
      		  }else if("Acctvalues".equalsIgnoreCase(sd.getItem())){
      	    	csmt.setString(8,sd.getMinvalue()); 
      		  }else if("AcctWholeName".equalsIgnoreCase(sd.getItem())){
      			csmt.setString(9,sd.getMinvalue()); 
      		  }else if("IsSum".equalsIgnoreCase(sd.getItem())){
      	    	csmt.setInt(10, Integer.parseInt(sd.getMinvalue()));
      		  }else{
      			// Unrecognised items are kept in their original order as conditions for the where
      			// clause.
      			sd.setItem(sd.getItem());
      			result.add(sd);
      		  }
      	  }
      	  //  获取条件　自取列条件
      	  if(result.size()>0){
      		(((SQLDTO)result.get(result.size()-1)))
				.setLogical("");
			// The last collected condition had its logical operator cleared just above, before the
			// list goes to getWherSub. getWherSub also renames its items and may remove a FUNDTYPE
			// entry in place.
			String wheresub = "";
      		List wherSub = getWherSub(result);
            Map rWherSubMap = new HashMap();
            // Because result is non-empty, getWherSub returns one map, and its wheresub text
            // becomes input 11. With no leftover conditions, an empty string is bound instead.
            if (wherSub.size() > 0) {
        		rWherSubMap = (Map) wherSub.get(0);
        		wheresub = (String)rWherSubMap.get("wheresub");
        	}
      		csmt.setString(11,wheresub); 
      	  }
      	  else
      	  {
      		  csmt.setString(11,"");	
      	  }
      	  // With allflag 0, the page size and page number come from pdto; for example, 20 rows on
      	  // page 3 binds 20 and 3. Any other allflag binds 0 and 0.
      	  int rows = 0;
		  int currpage = 0;
		  // 当不需要返回全部
		  if (pdto.getAllflag() == 0) {
			  rows = pdto.getRows();
			  currpage = pdto.getCurrpage();
		  }	
      	  csmt.setInt(12, rows);
    	  csmt.setInt(13, currpage);
      	  csmt.registerOutParameter(14,Types.INTEGER); 
      	  csmt.registerOutParameter(15,OracleTypes.CURSOR); 
      	  csmt.execute();
      	  // Output 14 is stored as the total pages value. The returned current page is the bound
      	  // page number, which is 0 when all rows were requested.
      	  int total=csmt.getInt(14);
      	  rs=(ResultSet)csmt.getObject(15);
      	  //　用LtAcctDetailDTO将结果集转为列表
      	  LtAcctDetailDTO ad=new LtAcctDetailDTO();
      	  List rs_list=new ArrayList();
      	  // LtAcctDetailDTO.getListByRs converts the whole cursor into the page's result list.
      	  rs_list=ad.getListByRs(rs);
      	  //将结果装入PaginationDTO
      	  r = new PaginationDTO();
		  r.setTotalpages(total);
    	  r.setCurrpage(currpage);
    	  r.setResult(rs_list);
      }
      catch(Exception e){
      	// Parse errors, a null pdto and procedure failures all arrive here and are rethrown as
      	// AppException 101006.
      	throw new AppException("101006",e.getMessage(),"");
      }
      finally{
      		if (csmt != null)
      		{
      			try{
      			  csmt.close();
      			}catch(SQLException e){
      				throw new AppException("101003",e.getMessage(),"");
      			}
      		}
      		// Runs only if closing the statement did not throw; the cursor is closed after its
      		// statement.
      		if (rs != null ) rs.close();
      	}
		return r;
	}
	
	/**
	 * Builds a where-clause fragment from SQLDTO conditions and returns it as the wheresub entry
	 * of a single map in a one-element list. Null or empty input returns null. The passed list is
	 * changed in place: item names gain a t. prefix and a FUNDTYPE condition is removed.
	 */
	public List getWherSub(List QueryCollectionDTO){
		// 001  取数据的条件
		String sqlFundType="";
		int i=-1;
		int idx=-1;
		String wheresub = "";
		List r = new ArrayList();
		Iterator it = null;
		if (QueryCollectionDTO == null || QueryCollectionDTO.isEmpty()) {
			return null;
		}
		for (it = QueryCollectionDTO.iterator();it
				.hasNext();) {
			SQLDTO sd = (SQLDTO) it
					.next();
			idx++;
			// 001  特殊处理FundType
			if("FUNDTYPE".equalsIgnoreCase(sd.getItem())
					&& sd.getMinvalue() != null)
			{
				sqlFundType="   t.FUNDTYPE IN ( SELECT ITEMID  FROM T_PUBFUNDTYPE T   CONNECT BY PRIOR   T.itemid = SUPERITEMID    START WITH  ITEMID= "+Long.parseLong(sd.getMinvalue().trim())+")  ";
				i=idx;
				continue;
			}
			// Example: items AcctCode and FUNDTYPE with value " 12 " leave t.AcctCode in the list,
			// drop FUNDTYPE, and build a subquery with START WITH ITEMID= 12.
			sd.setItem("t."+sd.getItem());
		}
		//　002  FundType
		if(i>-1)
			QueryCollectionDTO.remove(i);
	
		// The subquery text is placed directly in front of the SQLUtil output, and no connector is
		// added here.
		if(sqlFundType.equals(""))
			wheresub=SQLUtil
				.Collction2SQL(QueryCollectionDTO);
		else
			wheresub=sqlFundType+SQLUtil
				.Collction2SQL(QueryCollectionDTO);
		Map ItemMap = new HashMap();
		ItemMap.put("wheresub", wheresub);
		r.add(ItemMap);
		return r;
	}
	
	/**
	 * 判断现有月份是否有数据
	 **/
	public List findAccountHappen(Integer acctsystemtypeid) throws AppException, SQLException
	{
		Session session=getSession();
	    Connection conn=null;
	    CallableStatement csmt=null;
	    // 保存获取的Cursor
	    ResultSet  rs=null;
	    // Binds the system type as input 1 and reads the cursor in position 2. Each row fills a
	    // new FmAccountDTO through getObjByReS.
	    String storeproc="{call PKG_FMACCOUNT.findAccountHappen(?,?)}";
	    List rs_list = new ArrayList();
	    try{
	      	   csmt=session.connection().prepareCall(storeproc);
	      	   // A null id fails at intValue and is rethrown as AppException 101006.
	      	   csmt.setInt(1,acctsystemtypeid.intValue()); 
	      	   csmt.registerOutParameter(2,OracleTypes.CURSOR); 
	      	   csmt.execute();
	    	   rs=(ResultSet)csmt.getObject(2);
	    	   while(rs.next()){
	    		   rs_list.add(getObjByReS(rs,createInstance(FmAccountDTO.class)));
	    	   }
	      	}catch(Exception e){
	      		throw new AppException("101006",e.getMessage(),"");
	      	}finally{
	      		if (csmt != null){
	      			try{
	      				csmt.close();
	      			}catch(SQLException e){
	      				// 单独捕捉SQLException问题是系统流问题不影响其他Exception.
	      			}
	      		}
	      		if (rs != null) rs.close();
	       	}
		return rs_list;
	 }

	public List getAccountTreeByRuleID(Integer acctSysTypeID,Integer startTime,Integer endTime,Integer issubsys,Integer iswhole,String ruleID,List listCon) throws AppException
	{
		  List r = new ArrayList();
		  Session session=getSession();
	      Connection conn=null;
	      CallableStatement csmt=null;
	      // 保存获取的Cursor
	      ResultSet  rs=null;
	      // The procedure order differs from the method signature. ruleID is bound second,
	      // startTime, endTime, issubsys and iswhole go to 3 to 6, and listCon is rendered by
	      // SQLUtil.Collction2SQL as input 7. Rows come back from cursor 8 as LtAccountTreeDTO
	      // objects.
	      String storeproc="{call PKG_FMACCOUNTTree.CreateTreeByCon(?,?,?,?,?,?,?,?)}";
	      try{
	    	   	csmt=session.connection().prepareCall(storeproc);
	    	   	csmt.setInt(1,acctSysTypeID.intValue()); 
	    	   	csmt.setString(2,ruleID); 
	    	   	csmt.setInt(3,startTime.intValue()); 
	    	   	csmt.setInt(4,endTime.intValue());  
	    	   	csmt.setInt(5,issubsys.intValue());  
	    	   	csmt.setInt(6,iswhole.intValue());
	    	   	csmt.setString(7,SQLUtil.Collction2SQL(listCon)); 
	    	   	csmt.registerOutParameter(8,OracleTypes.CURSOR); 
	    	    csmt.execute();
	    	    // 获取返回的Cursor
	  		  	rs=(ResultSet)csmt.getObject(8);
	  		   	while(rs.next()){
	  			   r.add(getObjByReS(rs,createInstance(LtAccountTreeDTO.class)));
	  			} 
	      	}catch(Exception e){
	      		throw new AppException("101006",e.getMessage(),"");
	      	}finally{
	      			if (csmt != null)
	      			{   try
	      			    {
	      			        csmt.close();
	      			    }catch(SQLException e)
	      			    {
	      				    throw new AppException("101003",e.getMessage(),"");
	      				}
	      		  }
	      		}
		return r;
	}
	
	
	/**
	 * 调用存储过程批量生成科目树
	 */
	public boolean createCOATree(Integer acctSysTypeID) throws AppException, SQLException
	{
		  // Returns true whenever it returns, because a failure throws AppException 101006 before
		  // the value is returned, so callers can treat a return as a completed build.
		  boolean r = true;
		  Session session=getSession();
	      Connection conn=null;
	      CallableStatement csmt=null;
	      String storeproc="{call PKG_FMACCOUNTTree.createCOATreeBatch(?)}";
	      List listcon = new ArrayList();	      
	      try{
	    	   csmt=session.connection().prepareCall(storeproc);
	    	   csmt.setInt(1,acctSysTypeID.intValue()); 
	    	   csmt.execute();
	      	}catch(Exception e){
	      		r = false;
			    throw new AppException("101006",e.getMessage(),"");
	      	}finally{
	      		if (csmt != null)
	      		{   try
	      			{
	      			  // A failure to close the statement is ignored and does not change the
	      			  // result.
	      			  csmt.close();
	      			}catch(SQLException e)
	      			{
	      				}
	      		  }
	      		}
		return r;
	}
	
	
}
