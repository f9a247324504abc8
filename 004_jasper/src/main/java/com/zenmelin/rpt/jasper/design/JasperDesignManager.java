/*
 * Picks a predefined report design by the prefix of the request's jrid parameter and delegates
 * voucher printing to VoucherDesignManager; any other jrid yields null, and a missing jrid throws
 * a NullPointerException.
 */
package com.zenmelin.rpt.jasper.design;

import com.zenmelin.rpt.jasper.design.bcal.voucher.VoucherDesignManager;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRException;

public class JasperDesignManager {

	public static LtJasperReportDTO getReport(HttpServletRequest request,DataSource dataSource) throws JRException{
		LtJasperReportDTO reportDTO = null;

		String jrId = request.getParameter("jrid");
		//预定义：
		//凭证打印
		if(jrId.startsWith("LTJASPER_DESIGN_BCALVOUCHER@")){
			//凭证打印设计
			reportDTO = VoucherDesignManager.getReport(request,dataSource);
		}
		
		
		return reportDTO;
	}
	
}
