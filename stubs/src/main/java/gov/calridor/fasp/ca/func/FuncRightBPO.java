// Stand-in for the financial platform's function-right service: T_CAFUNCRIGHT by user role.
package gov.calridor.fasp.ca.func;

import gov.calridor.fasp.AppException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class FuncRightBPO extends JdbcDaoSupport implements IFuncRightBPO {

	public List findVaildFuncByUser(Integer userid) throws AppException {
		List rows = getJdbcTemplate().queryForList("SELECT DISTINCT F.FUNCID FROM T_CAFUNCRIGHT F, T_CADATARIGHT D "
				+ "WHERE F.ROLEID = D.ROLEID AND D.USERID = ?", new Object[] { userid });
		List funcs = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			funcs.add(new Integer(((Number) ((java.util.Map) it.next()).get("FUNCID")).intValue()));
		}
		return funcs;
	}
}
