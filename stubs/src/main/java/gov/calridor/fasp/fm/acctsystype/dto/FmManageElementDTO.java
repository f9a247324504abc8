// Stand-in for the financial platform's managed element of an account system type.
package gov.calridor.fasp.fm.acctsystype.dto;

import java.io.Serializable;

public class FmManageElementDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elementcode;

	public String getElementcode() {
		return elementcode;
	}

	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}
}
