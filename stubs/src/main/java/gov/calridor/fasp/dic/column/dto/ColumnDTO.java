// Stand-in for the financial platform's dictionary column (T_DICCOLUMN; datatype S, N, L, D, T or
// B).
package gov.calridor.fasp.dic.column.dto;

import gov.calridor.fasp.dic.table.dto.TableDTO;

import java.io.Serializable;

public class ColumnDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private TableDTO table;

	private String columncode;

	private String name;

	private String datatype;

	private Integer datalength;

	private Short scale;

	private String sourceelement;

	public TableDTO getTable() {
		return table;
	}

	public void setTable(TableDTO table) {
		this.table = table;
	}

	public String getColumncode() {
		return columncode;
	}

	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public Integer getDatalength() {
		return datalength;
	}

	public void setDatalength(Integer datalength) {
		this.datalength = datalength;
	}

	public Short getScale() {
		return scale;
	}

	public void setScale(Short scale) {
		this.scale = scale;
	}

	public String getSourceelement() {
		return sourceelement;
	}

	public void setSourceelement(String sourceelement) {
		this.sourceelement = sourceelement;
	}

	// set by the project, read by nothing: not kept
	public void setUsed(short used) {
	}
}
