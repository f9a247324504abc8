// Stand-in for the financial platform's system-setting service: reads FW_T_SYSTEMSET.
package gov.calridor.fasp.systemset.bpo;

import gov.calridor.fasp.systemset.dto.SystemSetDTO;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class SystemSetBPO extends JdbcDaoSupport implements ISystemSetService {

	public SystemSetDTO findSystemSetByCode(String paramcode) {
		List sets = DBUtil.queryForBeans(getJdbcTemplate(),
				"SELECT PARAMDATA FROM FW_T_SYSTEMSET WHERE PARAMCODE = ?", new Object[] { paramcode },
				SystemSetDTO.class);
		return sets.isEmpty() ? null : (SystemSetDTO) sets.get(0);
	}
}
