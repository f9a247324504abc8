// Stand-in for the financial platform's account-rule element DAO (no implementation is wired).
package gov.calridor.fasp.fm.fmtool.acctRule.dao;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IFmAcctRuleElDAO {

	List findData(int acctsystypeid) throws AppException;

	List updateData(List data) throws AppException;
}
