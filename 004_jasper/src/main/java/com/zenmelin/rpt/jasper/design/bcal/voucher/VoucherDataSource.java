/*
 * Feeds a list of VoucherDTO rows to JasperReports one row at a time. The engine calls next to
 * advance a cursor index and getFieldValue to read named fields of the current row. Field names
 * are matched case-insensitively to the DTO getters, and an unmatched name yields the string
 * "NOField" rather than null or an exception.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * 凭证 数据源
 */

public class VoucherDataSource implements JRDataSource {

	private List datalist = null;

	/**
	 * Starts before the first row, so the first call to next moves it to 0.
	 */
	private int index = -1;

	public VoucherDataSource(List dataList) {
		this.datalist = dataList;
	}

	public boolean next() throws JRException {
		// The index advances before the null check, so a null list simply reports no rows.
		index++;
		if (datalist == null)
			return false;
		// getFieldValue is valid only after next has returned true; past the end, the list get
		// throws IndexOutOfBoundsException.
		return (index < datalist.size());
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldname = jrField.getName();
		VoucherDTO voucherdto = (VoucherDTO) datalist.get(index);

		// Names are checked in sequence with equalsIgnoreCase, so "Year" and "YEAR" both reach
		// getYear. A new report field needs its own branch here.
		if ("accountname".equalsIgnoreCase(fieldname)) {
			return voucherdto.getAccountname();
		}
		if ("year".equalsIgnoreCase(fieldname)) {
			return voucherdto.getYear();
		}
		if ("month".equalsIgnoreCase(fieldname)) {
			return voucherdto.getMonth();
		}
		if ("day".equalsIgnoreCase(fieldname)) {
			return voucherdto.getDay();
		}
		if ("billid".equalsIgnoreCase(fieldname)) {
			return voucherdto.getBillid();
		}
		if ("billcode".equalsIgnoreCase(fieldname)) {
			return voucherdto.getBillcode();
		}
		if ("inclosurecount".equalsIgnoreCase(fieldname)) {
			return voucherdto.getInclosurecount();
		}
		if ("remark".equalsIgnoreCase(fieldname)) {
			return voucherdto.getRemark();
		}
		if ("subject".equalsIgnoreCase(fieldname)) {
			return voucherdto.getSubject();
		}
		if ("debitsubject".equalsIgnoreCase(fieldname)) {
			return voucherdto.getDebitsubject();
		}
		if ("creditsubject".equalsIgnoreCase(fieldname)) {
			return voucherdto.getCreditsubject();
		}
		if ("debit_credit".equalsIgnoreCase(fieldname)) {
			return voucherdto.getDebit_credit();
		}
		if ("amt".equalsIgnoreCase(fieldname)) {
			return voucherdto.getAmt();
		}
		if ("debitamt".equalsIgnoreCase(fieldname)) {
			return voucherdto.getDebitamt();
		}
		if ("creditamt".equalsIgnoreCase(fieldname)) {
			return voucherdto.getCreditamt();
		}
		if ("f_hjzg".equalsIgnoreCase(fieldname)) {
			return voucherdto.getF_hjzg();
		}
		if ("f_jzr".equalsIgnoreCase(fieldname)) {
			return voucherdto.getF_jzr();
		}
		if ("f_shr".equalsIgnoreCase(fieldname)) {
			return voucherdto.getF_shr();
		}
		if ("f_zdr".equalsIgnoreCase(fieldname)) {
			return voucherdto.getF_zdr();
		}
		if ("detailcount".equalsIgnoreCase(fieldname)) {
			return voucherdto.getDetailcount();
		}
		// Unknown field names return this marker string instead of null.
		return "NOField";
	}
}
