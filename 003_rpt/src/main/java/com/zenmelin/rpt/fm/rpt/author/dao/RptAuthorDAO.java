/*
 * Implements the authorization DAO on the framework's Hibernate support class, delegating to its
 * inherited find, get, save, saveOrUpdate and delete. Lookups build their query text by
 * concatenating the id arguments into it and sort by authorid. Create and update return the same
 * object they were given.
 */
package com.zenmelin.rpt.fm.rpt.author.dao;

import com.zenmelin.rpt.fm.rpt.author.dto.LtRptAuthorDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.dao.CommonHibernateDAOSupport;

import java.util.ArrayList;
import java.util.List;

public class RptAuthorDAO extends CommonHibernateDAOSupport implements IRptAuthorDAO{
    @SuppressWarnings("unchecked")
    public List findAllRptAuthor() throws AppException {
        // The empty list is replaced by the query result, so callers get whatever find returns.
        List list = new ArrayList();
        String hql = "from RptAuthorDTO au order by au.authorid";
        list = find(hql);
        return list;
    }
    
    public LtRptAuthorDTO getRptAuthor(Integer authorid) throws AppException{
        // Loads one record by its authorid key through the inherited get.
        return (LtRptAuthorDTO)get(LtRptAuthorDTO.class,authorid,null);
    }
    
    public LtRptAuthorDTO createRptAuthor(LtRptAuthorDTO rptAuthorDTO) throws AppException{
        save(rptAuthorDTO);
        return rptAuthorDTO;
    }
    
    public LtRptAuthorDTO updateRptAuthor(LtRptAuthorDTO rptAuthorDTO) throws AppException{
        saveOrUpdate(rptAuthorDTO);
        return rptAuthorDTO;
    }
    
    public void deleteRptAuthor(LtRptAuthorDTO rptAuthorDTO) throws AppException{
        delete(rptAuthorDTO);
    }

    @SuppressWarnings("unchecked")
    public List findRptAuthor(Integer roleoruserid) throws AppException {
        List<LtRptAuthorDTO> list = new ArrayList<LtRptAuthorDTO>();
        // Concatenation example: roleoruserid 12 gives where au.roleoruserid=12 order by
        // au.authorid.
        String hql = "from RptAuthorDTO au where au.roleoruserid="+roleoruserid+" order by au.authorid";
        list = find(hql);
        return list;
    }

    @SuppressWarnings("unchecked")
    public List findRptAuthorByRptID(Integer reportid) throws AppException {
        List list = new ArrayList();
        String hql = "from RptAuthorDTO au where au.reportid="+reportid+" order by au.authorid";
        list = find(hql);
        return list;
    }

    @SuppressWarnings("unchecked")
    public List findRptAuthor(String hql) throws AppException {
        // Passes the caller's query text through unchanged.
        return find(hql);
    }

    public void deleteRptAuthorByIdAndType(Integer roleoruserid, int type)
            throws AppException {
        // The query text, not a loaded entity, is handed to the inherited delete; for id 5 and
        // type 1 it reads where a.roleoruserid = 5 and a.usertype = 1.
        String hql = "from RptAuthorDTO a where a.roleoruserid = "+roleoruserid+" and a.usertype = "+type;
        delete(hql);
    }

    public List findRptAuthorByIdAndType(Integer roleoruserid, int type)
            throws AppException {
        String hql = "from RptAuthorDTO a where a.roleoruserid = "+roleoruserid+" and a.usertype = "+type;
        return find(hql);
    }


}
