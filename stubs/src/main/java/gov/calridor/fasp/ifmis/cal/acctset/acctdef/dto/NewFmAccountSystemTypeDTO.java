// Stand-in for the financial platform's account set (T_FMACCOUNTSYSTEMTYPE).
package gov.calridor.fasp.ifmis.cal.acctset.acctdef.dto;

import java.io.Serializable;

public class NewFmAccountSystemTypeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int acctsystypeid;

	private String accsystypecode;

	private String accsystypespec;

	public int getAcctsystypeid() {
		return acctsystypeid;
	}

	public void setAcctsystypeid(int acctsystypeid) {
		this.acctsystypeid = acctsystypeid;
	}

	public String getAccsystypecode() {
		return accsystypecode;
	}

	public void setAccsystypecode(String accsystypecode) {
		this.accsystypecode = accsystypecode;
	}

	public String getAccsystypespec() {
		return accsystypespec;
	}

	public void setAccsystypespec(String accsystypespec) {
		this.accsystypespec = accsystypespec;
	}
}
