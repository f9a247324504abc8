// Stand-in for the financial platform's element service: reads T_DICELEMENT.
package gov.calridor.fasp.dic.element.bpo;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.element.dto.ElementDTO;
import gov.calridor.framework.util.DBUtil;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ElementService extends JdbcDaoSupport implements IElementService {

	public List findAllElement() throws AppException {
		return DBUtil.queryForBeans(getJdbcTemplate(), "SELECT ELEMENTCODE, NAME FROM T_DICELEMENT ORDER BY ELEMENTCODE",
				null, ElementDTO.class);
	}
}
