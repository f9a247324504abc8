// Stand-in for the financial platform's accounting service (bean "CalService").
package gov.calridor.fasp.ifmis.cal;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface ICalService {

	/** The user's account sets (NewFmAccountSystemTypeDTO) of a kind: 0 ledger sets, 2 cal sets. */
	List findFmAcctsystypes(int userid, int kind) throws AppException;
}
