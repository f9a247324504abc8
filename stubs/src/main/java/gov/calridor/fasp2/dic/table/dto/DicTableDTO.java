// Stand-in for the platform's (second generation) dictionary table with its columns.
package gov.calridor.fasp2.dic.table.dto;

import java.io.Serializable;
import java.util.List;

public class DicTableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tablecode;

	private List<DicColumnDTO> listCol;

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	public List<DicColumnDTO> getListCol() {
		return listCol;
	}

	public void setListCol(List<DicColumnDTO> listCol) {
		this.listCol = listCol;
	}
}
