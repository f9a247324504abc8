// Stand-in for the platform (second generation) base of data objects.
package gov.calridor.fasp2.fw.dto.fasp;

import java.io.Serializable;

public class FaspDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
