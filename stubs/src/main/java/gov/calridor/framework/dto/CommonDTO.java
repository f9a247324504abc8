// Stand-in for the financial platform's base of data objects.
package gov.calridor.framework.dto;

import java.io.Serializable;

public class CommonDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
