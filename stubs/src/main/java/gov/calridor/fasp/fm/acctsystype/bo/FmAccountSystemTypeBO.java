// Stand-in for the financial platform's account-system-type service: T_FMACCOUNTSYSTEMTYPE.
package gov.calridor.fasp.fm.acctsystype.bo;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.data.DataRightBPO;
import gov.calridor.fasp.fm.acctsystype.dto.FmAccountSystemTypeDTO;
import gov.calridor.fasp.fm.acctsystype.dto.FmManageElementDTO;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class FmAccountSystemTypeBO extends JdbcDaoSupport {

	public FmAccountSystemTypeDTO find(int acctsystypeid) throws AppException {
		List types = DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ACCTSYSTYPEID, ISCTRLRIGHT "
				+ "FROM T_FMACCOUNTSYSTEMTYPE WHERE ACCTSYSTYPEID = ?", new Object[] { new Integer(acctsystypeid) },
				FmAccountSystemTypeDTO.class);
		return types.isEmpty() ? null : (FmAccountSystemTypeDTO) types.get(0);
	}

	/** The types the user's data rights (on any menu) let him see. */
	public List findAccSysTypeByDataPurview(int userid) throws AppException {
		DataRightBPO rights = new DataRightBPO();
		rights.setDataSource(getDataSource());
		String where = rights.findUserDataRightByMenu2(0, userid, "T", "T_FMACCOUNTSYSTEMTYPE");
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ACCTSYSTYPEID, ISCTRLRIGHT FROM T_FMACCOUNTSYSTEMTYPE T"
				+ (where.length() == 0 ? "" : " WHERE " + where) + " ORDER BY ACCTSYSTYPEID", null,
				FmAccountSystemTypeDTO.class);
	}

	/** The elements the type's accounts are kept by (T_FMACCTELEMENT of its T_FMACCOUNT rows). */
	public List findCOAElementByAcctsystypeid(Integer acctsystypeid) throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT DISTINCT A.ELEMENTCODE FROM T_FMACCTELEMENT A, "
				+ "T_FMACCOUNT B WHERE A.ACCTID = B.ACCTID AND B.ACCTSYSTYPEID = ? ORDER BY A.ELEMENTCODE",
				new Object[] { acctsystypeid }, FmManageElementDTO.class);
	}
}
