/*
 * Orders LtReportDTO objects by report code in String natural order, so "A10" sorts before "A2". A
 * null code throws.
 */
package com.zenmelin.rpt.app.view.rptview;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import java.util.Comparator;

public class ReportViewSortByCode implements Comparator{

    public int compare(Object obj1, Object obj2)
    {
       LtReportDTO o1 = (LtReportDTO)obj1;
       LtReportDTO o2 = (LtReportDTO)obj2;
       return o1.getReportcode().compareTo(o2.getReportcode());
    }
}
