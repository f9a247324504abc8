/*
 * Orders report type DTOs by their numeric report type id, smallest first, for use as a raw
 * Comparator; arguments that are not LtReportTypeDTO fail the cast.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import java.util.Comparator;

public class ReportTypeSort implements Comparator
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 * 实现比较代码
	 */
	public int compare(Object o1, Object o2)
	{
		// Stays 0 when both ids are equal, so report types with the same id keep their relative
		// order under a stable sort.
		int rep = 0;
		LtReportTypeDTO fr = (LtReportTypeDTO)o1;
		LtReportTypeDTO to = (LtReportTypeDTO)o2;

		if (fr.getReporttypeid().intValue() > to.getReporttypeid().intValue())
		// 升序为>
		{
			rep = 1;
		}
		else if (fr.getReporttypeid().intValue() < to.getReporttypeid().intValue())
		{
			rep = -1;
		}
		return rep;
	}

}
