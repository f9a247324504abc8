/*
 * Adds default query parameters to a ReportTemplet's parameter list in place, and does nothing
 * when the given id is null, empty or "0". setDefaultAcctsystype first writes the id into the
 * first parameter whose table alias is "acctsystypePara", then appends an "acctsystype" parameter
 * unless one with exactly that name exists. setDefaultHsagency appends "hsagency" unless a name
 * already matches it, and leaves the value of an existing match unchanged.
 */
package com.zenmelin.rpt.app.view.rptview;

import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;

import java.util.List;

public class SetDefaultQueryParameter {
	public static void setDefaultAcctsystype(String acctsystypeId,ReportTemplet templet) {
		int flag=0;
		List list =templet.getParameters();

		if (null != acctsystypeId && !acctsystypeId.equals("")
				&& !acctsystypeId.equals("0")) {

			if (list != null && list.size()>0) {
				ReportParameter rp = null;
				for (int i = 0; i < list.size(); i++) {
					rp = (ReportParameter) list.get(i);
					if(rp.getTablealias()!=null  &&  rp.getTablealias().equals("acctsystypePara")){		// 作为参数处理
						rp.setValue(acctsystypeId);
						break;
					}
				}
				{
					for (int i = 0; i < list.size(); i++) {
						rp = (ReportParameter) list.get(i);
						if (null != rp.getParametername() && (rp.getParametername().equals("acctsystype"))) {
							 flag=1;
							break;
						}
					}
				}
			}
			// A null list gets nothing. An empty list skips both loops and receives the new
			// parameter, so acctsystypeId "5" with [] yields one parameter labelled and named
			// "acctsystype" with value "5".
			if (null != list &&  flag ==0) {
				ReportParameter para = new ReportParameter();
				para.setParalabel("acctsystype");
				para.setParametername("acctsystype");
				para.setValue(acctsystypeId);
				list.add(para);
			}

		}

	}
	public static void setDefaultHsagency(String hsagencyId,ReportTemplet templet) {
		int flag=0;
		List list =templet.getParameters();

		if (null != hsagencyId && !hsagencyId.equals("")
				&& !hsagencyId.equals("0")) {

			if (list != null && list.size()>0) {
				ReportParameter rp = null;
				for (int i = 0; i < list.size(); i++) {
					rp = (ReportParameter) list.get(i);
					// The match ignores case, unlike the acctsystype check, so "HSAGENCY" counts
					// as present.
					if (null != rp.getParametername() && (rp.getParametername().equalsIgnoreCase("hsagency"))) {
						 flag=1;
						break;
					}
				}

			}
			if (null != list &&  flag ==0) {
				ReportParameter para = new ReportParameter();
				para.setParalabel("hsagency");
				para.setParametername("hsagency");
				para.setValue(hsagencyId);
				list.add(para);
			}

		}

	}
}
