/*
 * Feeds a list of VoucherDTO2Page pages to JasperReports, one page per record. The engine calls
 * next to move a cursor, then getFieldValue for each report field. getFieldValue matches the field
 * name ignoring case and returns a header value, a page number, a running total, or one row slot.
 * A numeric suffix from 1 to 6 selects slot 0 to 5, and the cursor index is the only state that
 * changes.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher.twopage;

import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Records come out in list order, so the list must already hold each voucher's pages in sequence.
 */
public class VoucherDataSourceTo2Page implements JRDataSource{
	
	private List datalist;
	/**
	 * Starts before the first element, so the first call to next lands on index 0.
	 */
	private int index=-1;
	
	public VoucherDataSourceTo2Page(List dlist){
		datalist=dlist;
	}

	/**
	 * Increments before checking, so a list of 2 pages yields true, true, false. A null list
	 * yields no records.
	 */
	public boolean next() throws JRException {
		index++;
		if(datalist==null) return false;
		return index<datalist.size();
	}

	
	/**
	 * Call this only after next has returned true; with index at -1 or past the end, the list
	 * access throws.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String fieldname = field.getName();
		
		// Fetched again for each field, so every field of one record reads the same page until
		// next moves on.
		VoucherDTO2Page dto = (VoucherDTO2Page)datalist.get(index);

	    // The match ignores case, so fields named ACCOUNTNAME or BillId get the same values as
	    // their lowercase forms.
	    if ("accountname".equalsIgnoreCase(fieldname))
        {
        	return dto.getAccountname();
        }
        else if ("year".equalsIgnoreCase(fieldname))
        {
        	return dto.getYear();
        }
        else if ("month".equalsIgnoreCase(fieldname))
        {
        	return dto.getMonth();
        }
        else if ("day".equalsIgnoreCase(fieldname))
        {
        	return dto.getDay();
        }
        else if ("billid".equalsIgnoreCase(fieldname))
        {
        	// Returned as the stored Integer, which may be null if it was never set.
        	return dto.getBillid();
        }
        else if ("billcode".equalsIgnoreCase(fieldname))
        {
        	return dto.getBillcode();
        }
        else if ("inclosurecount".equalsIgnoreCase(fieldname))
        {
        	return dto.getInclosurecount();
        }
	    //摘要、科目、借方数、贷方数
	    else if("remark1".equalsIgnoreCase(fieldname))
        {
        	// The suffix 1 maps to slot 0. On a last page with fewer than six rows, the higher
        	// slots return null.
        	return dto.getRemark()[0];
        }
	    else if("remark2".equalsIgnoreCase(fieldname))
        {
        	return dto.getRemark()[1];
        }
	    else if("remark3".equalsIgnoreCase(fieldname))
        {
        	return dto.getRemark()[2];
        }
	    else if("remark4".equalsIgnoreCase(fieldname))
        {
        	return dto.getRemark()[3];
        }
	    else if("remark5".equalsIgnoreCase(fieldname))
        {
        	return dto.getRemark()[4];
        }
	    else if("remark6".equalsIgnoreCase(fieldname))
        {
        	return dto.getRemark()[5];
        }
	    //6个subject
	    else if("subject1".equalsIgnoreCase(fieldname))
        {
        	// subjectN reads slot N-1 of the subject array. The same mapping applies to the debit
        	// and credit subjects, direction, amounts, debit amounts and credit amounts below.
        	return dto.getSubject()[0];
        }
	    else if("subject2".equalsIgnoreCase(fieldname))
        {
        	return dto.getSubject()[1];
        }
	    else if("subject3".equalsIgnoreCase(fieldname))
        {
        	return dto.getSubject()[2];
        }
	    else if("subject4".equalsIgnoreCase(fieldname))
        {
        	return dto.getSubject()[3];
        }
	    else if("subject5".equalsIgnoreCase(fieldname))
        {
        	return dto.getSubject()[4];
        }
	    else if("subject6".equalsIgnoreCase(fieldname))
        {
        	return dto.getSubject()[5];
        }
	    
		//debit subject
        else if(("debitsubject1".equalsIgnoreCase(fieldname)))
			return dto.getDebitsubject()[0];
        else if(("debitsubject2".equalsIgnoreCase(fieldname)))
			return dto.getDebitsubject()[1];
        else if(("debitsubject3".equalsIgnoreCase(fieldname)))
			return dto.getDebitsubject()[2];
        else if(("debitsubject4".equalsIgnoreCase(fieldname)))
			return dto.getDebitsubject()[3];
        else if(("debitsubject5".equalsIgnoreCase(fieldname)))
			return dto.getDebitsubject()[4];
        else if(("debitsubject6".equalsIgnoreCase(fieldname)))
			return dto.getDebitsubject()[5];
        
        //credit subject
        else if(("creditsubject1".equalsIgnoreCase(fieldname)))
			return dto.getCreditsubject()[0];
        else if(("creditsubject2".equalsIgnoreCase(fieldname)))
			return dto.getCreditsubject()[1];
        else if(("creditsubject3".equalsIgnoreCase(fieldname)))
			return dto.getCreditsubject()[2];
        else if(("creditsubject4".equalsIgnoreCase(fieldname)))
			return dto.getCreditsubject()[3];
        else if(("creditsubject5".equalsIgnoreCase(fieldname)))
			return dto.getCreditsubject()[4];
        else if(("creditsubject6".equalsIgnoreCase(fieldname)))
			return dto.getCreditsubject()[5];

		//debit_credit
        else if(("debit_credit1".equalsIgnoreCase(fieldname)))
			return dto.getDebit_credit()[0];
        else if(("debit_credit2".equalsIgnoreCase(fieldname)))
			return dto.getDebit_credit()[1];
        else if(("debit_credit3".equalsIgnoreCase(fieldname)))
			return dto.getDebit_credit()[2];
        else if(("debit_credit4".equalsIgnoreCase(fieldname)))
			return dto.getDebit_credit()[3];
        else if(("debit_credit5".equalsIgnoreCase(fieldname)))
			return dto.getDebit_credit()[4];
        else if(("debit_credit6".equalsIgnoreCase(fieldname)))
			return dto.getDebit_credit()[5];
        
        //合计
        else if(("amt1".equalsIgnoreCase(fieldname)))
			return dto.getAmt()[0];
        else if(("amt2".equalsIgnoreCase(fieldname)))
			return dto.getAmt()[1];
        else if(("amt3".equalsIgnoreCase(fieldname)))
			return dto.getAmt()[2];
        else if(("amt4".equalsIgnoreCase(fieldname)))
			return dto.getAmt()[3];
        else if(("amt5".equalsIgnoreCase(fieldname)))
			return dto.getAmt()[4];
        else if(("amt6".equalsIgnoreCase(fieldname)))
			return dto.getAmt()[5];
	    
		//借方
        else if(("debitamt1".equalsIgnoreCase(fieldname)))
			return dto.getDebitamt()[0];
        else if(("debitamt2".equalsIgnoreCase(fieldname)))
			return dto.getDebitamt()[1];
        else if(("debitamt3".equalsIgnoreCase(fieldname)))
			return dto.getDebitamt()[2];
        else if(("debitamt4".equalsIgnoreCase(fieldname)))
			return dto.getDebitamt()[3];
        else if(("debitamt5".equalsIgnoreCase(fieldname)))
			return dto.getDebitamt()[4];
        else if(("debitamt6".equalsIgnoreCase(fieldname)))
			return dto.getDebitamt()[5];
        
        //贷方
        else if(("creditamt1".equalsIgnoreCase(fieldname)))
			return dto.getCreditamt()[0];
        else if(("creditamt2".equalsIgnoreCase(fieldname)))
			return dto.getCreditamt()[1];
        else if(("creditamt3".equalsIgnoreCase(fieldname)))
			return dto.getCreditamt()[2];
        else if(("creditamt4".equalsIgnoreCase(fieldname)))
			return dto.getCreditamt()[3];
        else if(("creditamt5".equalsIgnoreCase(fieldname)))
			return dto.getCreditamt()[4];
        else if(("creditamt6".equalsIgnoreCase(fieldname)))
			return dto.getCreditamt()[5];
        
        else if(("f_hjzg".equalsIgnoreCase(fieldname)))
			return dto.getF_hjzg();
        else if(("f_jzr".equalsIgnoreCase(fieldname)))
			return dto.getF_jzr();
        else if(("f_shr".equalsIgnoreCase(fieldname)))
			return dto.getF_shr();
        else if(("f_zdr".equalsIgnoreCase(fieldname)))
			return dto.getF_zdr();
        
        else if(("detailcount".equalsIgnoreCase(fieldname)))
			return dto.getDetailcount();
        else if("pageCount".equalsIgnoreCase(fieldname))
            return new Integer(dto.getPageCount());
        else if("pageNum".equalsIgnoreCase(fieldname))
        	return new Integer(dto.getPageNum());
        else if("sumAmt".equalsIgnoreCase(fieldname))
			return dto.getSumAmt();
        else if("sumDebitAmt".equalsIgnoreCase(fieldname))
			return dto.getSumDebitAmt();
        else if("sumCreditAmt".equalsIgnoreCase(fieldname))
			return dto.getSumCreditAmt();
        
       
		// A name matched by none of the branches, including a misspelled one, yields the String
		// "NOField" rather than an exception.
		return "NOField";
      }

}
