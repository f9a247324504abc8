// Stand-in for the financial platform's account system type (T_FMACCOUNTSYSTEMTYPE).
package gov.calridor.fasp.fm.acctsystype.dto;

import java.io.Serializable;

public class FmAccountSystemTypeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int acctsystypeid;

	private int isctrlright;

	public int getAcctsystypeid() {
		return acctsystypeid;
	}

	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}

	public int getIsctrlright() {
		return isctrlright;
	}

	public void setIsctrlright(int isctrlright) {
		this.isctrlright = isctrlright;
	}
}
