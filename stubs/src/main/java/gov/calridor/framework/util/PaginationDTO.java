// Stand-in for the financial platform's page of results (allflag 0: only the requested page).
package gov.calridor.framework.util;

import java.io.Serializable;
import java.util.List;

public class PaginationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int allflag;

	private int rows;

	private int currpage;

	private List result;

	public int getAllflag() {
		return allflag;
	}

	public int getRows() {
		return rows;
	}

	public int getCurrpage() {
		return currpage;
	}

	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}

	// set by the project, read by nothing: not kept
	public void setTotalpages(int totalpages) {
	}

	public List getResult() {
		return result;
	}

	public void setResult(List result) {
		this.result = result;
	}
}
