/*
 * Implements IRptPageDefineDAO on CommonHibernateDAOSupport, using its save, delete, find and
 * saveOrUpdateAll helpers for page definitions and page parameters. statPageData instead runs the
 * stored procedure pkg_acctrptpage.FINDRPTPAGE over the session's JDBC connection inside a
 * HibernateCallback.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.orm.hibernate.HibernateCallback;

public class RptPageDefineDAO extends CommonHibernateDAOSupport implements
		IRptPageDefineDAO {

	/**
	 * The parameters are final so the anonymous callback can read them.
	 */
	public void statPageData(final  String pagecode,final int acctsystype,final int termstart,final int termend) throws AppException {
		 this.execute(new HibernateCallback() {
	            public Object doInHibernate(Session sess) throws HibernateException, SQLException {
	            	CallableStatement cs = sess.connection()
	            	.prepareCall("{call   pkg_acctrptpage.FINDRPTPAGE(?,?,?,?)}");
	            	// The statement is closed in finally even when binding or execution throws.
	            	// prepareCall sits before the try, so if it fails there is no statement to
	            	// close.
	            	try {
	            	// Binds in placeholder order: page code, account system type, start term, end
	            	// term.
	            	cs.setString(1, pagecode);
	            	cs.setInt(2, acctsystype);
	            	cs.setInt(3, termstart);
	            	cs.setInt(4, termend);
	            	cs.execute();
	            	} finally {
	            	cs.close();
	            	}
	                // No output is read back, and the callback's null result is discarded by the
	                // caller.
	                return null;
	            }
	     });

	}
	
    public LtRptPageDefineDTO createRptPage(LtRptPageDefineDTO dto) throws AppException {
    	this.save(dto);
    	return dto;
    }
    
    public void deleteRptPage(LtRptPageDefineDTO dto) throws AppException {
    	this.delete(dto);
    }

    public List findAllRptPage() throws AppException{
		return this.find("from LtRptPageDefineDTO page order by page.pagecode");
	}

	public List updateRptPage(List list) throws AppException {
		// saveOrUpdateAll writes every element in one call, and the same list is returned.
		this.saveOrUpdateAll(list);
		return list;
	}
	
	public List findAllPageParam() throws AppException{
		return this.find("from LtRptPageParamDTO param order by param.paramcode");
	}
	
	public LtRptPageParamDTO createPageParam(LtRptPageParamDTO dto) throws AppException {
    	this.save(dto);
    	return dto;
    }
	
	public void deletePageParam(LtRptPageParamDTO dto) throws AppException {
    	this.delete(dto);
    }
	
	public List updatePageParam(List list) throws AppException {
		this.saveOrUpdateAll(list);
		return list;
	}

}
