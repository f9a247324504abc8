/*
 * Declares the data-access contract for report authorization records. It covers lookups by
 * authorization id, report id or role/user id, and create, update and delete of single records. It
 * also covers bulk lookup and removal by role/user id together with a type code.
 */
package com.zenmelin.rpt.fm.rpt.author.dao;

import com.zenmelin.rpt.fm.rpt.author.dto.LtRptAuthorDTO;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IRptAuthorDAO{
    //find
    public List findAllRptAuthor() throws AppException;
    //findby reportID
    public List findRptAuthorByRptID(Integer reportid) throws AppException;
    //get
    public LtRptAuthorDTO getRptAuthor(Integer authorid) throws AppException;
    //findby UserID or RoleID
    public List findRptAuthor(Integer roleoruserid) throws AppException;
    /**
     * Takes a complete query string from the caller, unlike the id-based overload above.
     */
    public List findRptAuthor(String hql) throws AppException;
    public List executeQuery(String sql,List params);
    //create
    public LtRptAuthorDTO createRptAuthor(LtRptAuthorDTO rptAuthorDTO) throws AppException;
    //update
    public LtRptAuthorDTO updateRptAuthor(LtRptAuthorDTO rptAuthorDTO) throws AppException;
    //delete
    public void deleteRptAuthor(LtRptAuthorDTO rptAuthorDTO) throws AppException;
    /**
     * The type argument is matched against a record's usertype, so one id can be removed for users
     * without touching roles.
     */
    public void deleteRptAuthorByIdAndType(Integer roleoruserid,int type) throws AppException;
    public List findRptAuthorByIdAndType(Integer roleoruserid,int type) throws AppException;
}
