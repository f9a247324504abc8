// Stand-in for the financial platform's accounting service.
package gov.calridor.fasp.ifmis.cal;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.data.DataRightBPO;
import gov.calridor.fasp.ifmis.cal.acctset.acctdef.dto.NewFmAccountSystemTypeDTO;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Kind 0 gives the ledger account sets (ACCTSTYLE other than 2), another kind the sets of that
 * ACCTSTYLE; only sets the user's data rights allow.
 */
public class CalService extends JdbcDaoSupport implements ICalService {

	public List findFmAcctsystypes(int userid, int kind) throws AppException {
		DataRightBPO rights = new DataRightBPO();
		rights.setDataSource(getDataSource());
		String where = rights.findUserDataRightByMenu2(0, userid, "T", "T_FMACCOUNTSYSTEMTYPE");
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ACCTSYSTYPEID, ACCSYSTYPECODE, ACCSYSTYPESPEC "
				+ "FROM T_FMACCOUNTSYSTEMTYPE T WHERE " + (kind == 0 ? "NVL(ACCTSTYLE, 1) <> 2" : "ACCTSTYLE = ?")
				+ (where.length() == 0 ? "" : " AND " + where) + " ORDER BY ACCSYSTYPECODE", kind == 0 ? null : new Object[] { kind },
				NewFmAccountSystemTypeDTO.class);
	}
}
