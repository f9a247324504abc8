/*
 * Contract for classes that build a voucher report layout as a JasperDesign.
 */
package com.zenmelin.rpt.jasper.design.bcalvoucher;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;

public interface IBcalVoucherDesign {

	public JasperDesign buildJasperDesign() throws JRException;		
	
}
