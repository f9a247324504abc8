/*
 * Adapts a list of BcalVoucherDTO rows to the JasperReports JRDataSource interface. The engine
 * calls next to move an index through the list. It then calls getFieldValue for each report field,
 * which maps the field name to the matching getter of the current row.
 */
package com.zenmelin.rpt.jasper.design.bcalvoucher;

import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class BcalVoucherDataSource implements JRDataSource{
	
	private List /* of BcalVoucherDTO */ datalist;
	//数据源当前的下标
	private int index = -1;
	
	public BcalVoucherDataSource(List datalist){//给数据源传录初值
		this.datalist = datalist;
	}

	//移到数据集中的下一条数据,没有数据时返回false
	public boolean next() throws JRException {
		// 指针指向下一行
		++index;

		// A null list reports no rows, but the index still advances on every call.
		if (datalist == null) {
			return false;
		}

		return index < datalist.size();
	}

    /**
     * 根据当前数据源指针位置读取相应字段的值
     * @param jrField 报表字段
     * @return 字段对应值，未知字段返回"NOField"
     * @throws JRException
     */
	public Object getFieldValue(JRField jrField) throws JRException {
		
		//字段对应值
		Object value = null;
		//字段名称
		String fieldName = jrField.getName();		
		//获取当前记录
		BcalVoucherDTO element = (BcalVoucherDTO) datalist.get(index);

		// Names are matched ignoring case, so a report field named YEAR or Year both read getYear.
		if ("accountname".equalsIgnoreCase(fieldName)) {
          return element.getAccountname();
        }
		if ("year".equalsIgnoreCase(fieldName)) {
          return element.getYear();
        }
		if ("month".equalsIgnoreCase(fieldName)) {
          return element.getMonth();
        }
		if ("day".equalsIgnoreCase(fieldName)) {
          return element.getDay();
        }
		if ("billid".equalsIgnoreCase(fieldName)) {
          return element.getBillid();
        }
		if ("billcode".equalsIgnoreCase(fieldName)) {
          return element.getBillcode();
        }
		if ("inclosurecount".equalsIgnoreCase(fieldName)) {
          return element.getInclosurecount();
        }
		if ("remark".equalsIgnoreCase(fieldName)) {
          return element.getRemark();
        }
		if ("subject".equalsIgnoreCase(fieldName)) {
	      return element.getSubject();
	    }
		if ("debitsubject".equalsIgnoreCase(fieldName)) {
	      return element.getDebitsubject();
	    }
		if ("creditsubject".equalsIgnoreCase(fieldName)) {
	      return element.getCreditsubject();
	    }
		if ("debit_credit".equalsIgnoreCase(fieldName)) {
	      return element.getDebit_credit();
	    }
		if ("amt".equalsIgnoreCase(fieldName)) {
	      return element.getAmt();
	    }
		if ("debitamt".equalsIgnoreCase(fieldName)) {
	      return element.getDebitamt();
	    }
		if ("creditamt".equalsIgnoreCase(fieldName)) {
	      return element.getCreditamt();
	    }
		if ("f_hjzg".equalsIgnoreCase(fieldName)) {
	      return element.getF_hjzg();
	    }
		if ("f_jzr".equalsIgnoreCase(fieldName)) {
	      return element.getF_jzr();
	    }
		if ("f_shr".equalsIgnoreCase(fieldName)) {
	      return element.getF_shr();
	    }
		if ("f_zdr".equalsIgnoreCase(fieldName)) {
	      return element.getF_zdr();
	    }
		if ("detailcount".equalsIgnoreCase(fieldName)) {
	      return element.getDetailcount();
	    }
//		没有找到配置对应的字段
		return "NOField";
	}
}
