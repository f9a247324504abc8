/*
 * Plain-JDBC store for per-user parameter defaults in t_rptparadefault, plus a lookup of reports
 * that have parameters. Each method wraps its work in a HibernateCallback and borrows the
 * session's JDBC connection. It prepares SQL with ? placeholders, binds the arguments, and closes
 * statements and result sets in finally blocks. Rows are mapped to and from the two DTOs by column
 * position, so each select list and its setter calls must stay in the same order. Lombok's
 * SneakyThrows lets checked exceptions pass through even though the interface declares none.
 */
package com.zenmelin.rpt.fm.rpt.rptdefaultvalue;

import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.orm.hibernate.HibernateCallback;

public class RptParamsDefaultDAO extends CommonHibernateDAOSupport implements IRptParamsDefaultDAO {
	
	/**
	 * Replaces one user's defaults for a report: it first deletes every existing row for that
	 * pair, then inserts the list as a single batch. With an empty list the delete still runs, and
	 * the pair is left with no defaults.
	 */
	@SneakyThrows
	public void updateParamsDefault(final int reportid,final int userid,final List rptparas){
		execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn= session.connection();
				PreparedStatement ps = conn.prepareStatement("DELETE FROM t_rptparadefault WHERE reportid=? AND userid=?");
				try {
				ps.setInt(1,reportid);
				ps.setInt(2,userid);
				ps.executeUpdate();
				} finally {
				ps.close();
				}
				// Each row takes its reportid and userid from its DTO, not from the method
				// arguments, so a DTO that carries other ids is stored under that other report or
				// user.
				PreparedStatement psb = conn.prepareStatement("INSERT INTO t_rptparadefault (REPORTID, PARAMETERNAME, PARAMETERTYPE, MVALUE, AVALUE, USERID)  VALUES (?,?,?,?,?,?)");
				try {
				for(int i=0;i<rptparas.size();i++){
					// Every element must be an LtRptParamsDefaultDTO, or the cast throws
					// ClassCastException, and by then the delete has already run.
					LtRptParamsDefaultDTO dto = (LtRptParamsDefaultDTO) rptparas.get(i);
					psb.setInt(1,dto.getReportid());
					psb.setString(2,dto.getParametername());
					psb.setString(3,dto.getParametertype());
					psb.setString(4,dto.getMvalue());
					psb.setString(5,dto.getAvalue());
					psb.setInt(6,dto.getUserid());
					psb.addBatch();
				}
				psb.executeBatch();
				} finally {
				psb.close();
				}
				return null;
			}
		});
	}

	/**
	 * Loads the saved defaults of one report for one user as LtRptParamsDefaultDTO objects, in
	 * database order, and returns an empty list when none are stored.
	 */
	@SneakyThrows
	public List findRptParamsDefault(final int reportid,final int userid){
		return executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = null;
				PreparedStatement psd = null;
				ResultSet rsd = null;

				conn= session.connection();
				StringBuffer  str = new StringBuffer();
				str.append(" select s.REPORTID, s.PARAMETERNAME, s.PARAMETERTYPE, s.MVALUE, s.AVALUE, s.USERID FROM t_rptparadefault s");
				str.append(" where s.REPORTID=? and s.USERID=? ");
				psd = conn.prepareStatement(str.toString());
				try {
				psd.setInt(1,reportid);
				psd.setInt(2,userid);
				rsd = psd.executeQuery();
				List  paradefault =  new ArrayList();
				while(rsd.next())
				{
					LtRptParamsDefaultDTO dto = new LtRptParamsDefaultDTO();
					dto.setReportid(rsd.getInt(1));
					dto.setParametername(rsd.getString(2));
					dto.setParametertype(rsd.getString(3));
					dto.setMvalue(rsd.getString(4));
					dto.setAvalue(rsd.getString(5));
					dto.setUserid(rsd.getInt(6));
					paradefault.add(dto);
				}
				return paradefault;
				} finally {
				// rsd is still null if executeQuery threw, and in that case only the statement
				// gets closed.
				if (rsd != null) rsd.close();
				psd.close();
				}
			}
		});
	}
	
	/**
	 * Lists the reports whose type belongs to the given system code. The inner joins drop any
	 * report that lacks a matching type row or account-system type row.
	 */
	@SneakyThrows
	public List findRptInformation(final String systemcode)
	{
		return executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = null;
				PreparedStatement psd = null;
				ResultSet rsd = null;
				
				conn= session.connection();
				StringBuffer  str = new StringBuffer();
				str.append(" select t.reportid,t.reportcode,t.reporttypeid,t.reportspec,t.creater,s.reporttypename,s.systemcode,s.acctsystypeid,s.superid,r.accsystypecode,r.accsystypespec");
				str.append(" from t_rptmanager t,t_rpttype s,t_fmaccountsystemtype r where t.reporttypeid=s.reporttypeid and s.acctsystypeid=r.acctsystypeid  and s.systemcode=?");
				// Keeps only reports with at least one row in t_rptparameter, so a report without
				// parameters never appears in the list.
				str.append(" and t.reportid in(select reportid from t_rptparameter)");
				psd = conn.prepareStatement(str.toString());
				try {
				psd.setString(1, systemcode);
				rsd = psd.executeQuery();
				List rpts = new ArrayList();
				while(rsd.next())
				{
					LtRptInformationDTO dto = new LtRptInformationDTO();
					dto.setReportid(rsd.getInt(1));
					dto.setReportcode(rsd.getString(2));
					dto.setReporttypeid(rsd.getInt(3));
					dto.setReportspec(rsd.getString(4));
					dto.setCreater(rsd.getInt(5));
					dto.setReporttypename(rsd.getString(6));
					dto.setSystemcode(rsd.getString(7));
					dto.setAcctsystypeid(rsd.getInt(8));
					dto.setSuperid(rsd.getInt(9));
					dto.setAccsystypecode(rsd.getString(10));
					dto.setAccsystypespec(rsd.getString(11));
				
					rpts.add(dto);
				}
				return rpts;
				} finally {
				if (rsd != null) rsd.close();
				psd.close();
				}
			}
		});
	}

	/**
	 * Clears the saved defaults of every user for this report, deleting only from
	 * t_rptparadefault.
	 */
	@SneakyThrows
	public void deleteRptInfomation(final int rptid)
	{
		execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = null;
				PreparedStatement psd = null;
				
				conn= session.connection();
				psd = conn.prepareStatement("DELETE FROM t_rptparadefault WHERE reportid=? ");
				try {
				psd.setInt(1,rptid);
				psd.executeUpdate();
				} finally {
				psd.close();
				}
				
				return null;
			}
		});		
	}

}
