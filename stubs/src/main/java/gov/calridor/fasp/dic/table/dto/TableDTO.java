// Stand-in for the financial platform's dictionary table (T_DICTABLE; tabletype 1 physical, 4 plain
// enumeration).
package gov.calridor.fasp.dic.table.dto;

import java.io.Serializable;

public class TableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tablecode;

	private String name;

	private short tabletype;

	private Integer tableclass;

	private String keycolumn;

	private String codecolumn;

	private String namecolumn;

	private String supercolumn;

	private String isleafcolumn;

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getTabletype() {
		return tabletype;
	}

	public void setTabletype(short tabletype) {
		this.tabletype = tabletype;
	}

	public Integer getTableclass() {
		return tableclass;
	}

	public void setTableclass(Integer tableclass) {
		this.tableclass = tableclass;
	}

	public String getKeycolumn() {
		return keycolumn;
	}

	public void setKeycolumn(String keycolumn) {
		this.keycolumn = keycolumn;
	}

	public String getCodecolumn() {
		return codecolumn;
	}

	public void setCodecolumn(String codecolumn) {
		this.codecolumn = codecolumn;
	}

	public String getNamecolumn() {
		return namecolumn;
	}

	public void setNamecolumn(String namecolumn) {
		this.namecolumn = namecolumn;
	}

	public String getSupercolumn() {
		return supercolumn;
	}

	public void setSupercolumn(String supercolumn) {
		this.supercolumn = supercolumn;
	}

	public String getIsleafcolumn() {
		return isleafcolumn;
	}

	public void setIsleafcolumn(String isleafcolumn) {
		this.isleafcolumn = isleafcolumn;
	}
}
