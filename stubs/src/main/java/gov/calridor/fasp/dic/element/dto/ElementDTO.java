// Stand-in for the financial platform's dictionary element (T_DICELEMENT).
package gov.calridor.fasp.dic.element.dto;

import java.io.Serializable;

public class ElementDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elementcode;

	private String name;

	public String getElementcode() {
		return elementcode;
	}

	public void setElementcode(String elementcode) {
		this.elementcode = elementcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
