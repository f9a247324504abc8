// Stand-in for the financial platform's system setting (FW_T_SYSTEMSET).
package gov.calridor.fasp.systemset.dto;

import java.io.Serializable;

public class SystemSetDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paramdata;

	public String getParamdata() {
		return paramdata;
	}

	public void setParamdata(String paramdata) {
		this.paramdata = paramdata;
	}
}
