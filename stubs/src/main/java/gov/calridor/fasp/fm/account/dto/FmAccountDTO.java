// Stand-in for the financial platform's account (T_FMACCOUNT row).
package gov.calridor.fasp.fm.account.dto;

import java.io.Serializable;

public class FmAccountDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
