// Stand-in for the financial platform's base of ledger data objects.
package gov.calridor.fasp.gl.service.dto;

import java.io.Serializable;

public class BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
