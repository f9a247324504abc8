// Stand-in for the platform's (second generation) dictionary column: its data type (S, N, ...) and
// the value set (csid) its values come from.
package gov.calridor.fasp2.dic.table.dto;

import java.io.Serializable;

public class DicColumnDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A column data type. */
	public static class Datatype implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String value;

		public Datatype(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private String columncode;

	private String csid;

	private Datatype datatype;

	public String getColumncode() {
		return columncode;
	}

	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public Datatype getDatatype() {
		return datatype;
	}

	public void setDatatype(Datatype datatype) {
		this.datatype = datatype;
	}
}
