// Stand-in for the financial platform's budget-control record: the T_GLBDGCTRL columns by name.
package gov.calridor.fasp.gl.service.dto.sub;

import java.util.HashMap;

public class GLBdgCtrlDTO extends HashMap {

	private static final long serialVersionUID = 1L;
}
