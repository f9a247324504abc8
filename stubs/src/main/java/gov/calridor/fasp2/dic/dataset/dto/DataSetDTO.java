// Stand-in for the platform's (second generation) value set: an element and the table of its values.
package gov.calridor.fasp2.dic.dataset.dto;

import java.io.Serializable;

public class DataSetDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tablecode;

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}
}
