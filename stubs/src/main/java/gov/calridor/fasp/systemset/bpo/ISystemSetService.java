// Stand-in for the financial platform's system-setting service (bean "SystemSetService").
package gov.calridor.fasp.systemset.bpo;

import gov.calridor.fasp.systemset.dto.SystemSetDTO;

public interface ISystemSetService {

	/** The setting, or null when there is none. */
	SystemSetDTO findSystemSetByCode(String paramcode);
}
