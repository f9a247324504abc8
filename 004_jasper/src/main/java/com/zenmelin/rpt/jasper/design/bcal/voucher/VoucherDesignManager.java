/*
 * Builds and fills a voucher report from an HTTP request. The jrid parameter is parsed into a map
 * and wrapped with printid in a VoucherParameterDTO, and the vouchers-per-page setting then
 * chooses between two build paths. Both paths load print settings and voucher rows through
 * VoucherDAO, build a JasperDesign with VoucherDesignBuilder, compile it and fill it with the
 * isprint and customremark parameters. They return the JasperPrint with a comma-separated page
 * setup string. The two-per-page path first reshapes the rows with Voucher2PageHelper and fills
 * from VoucherDataSourceTo2Page instead of VoucherDataSource.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

import com.zenmelin.rpt.jasper.design.bcal.voucher.twopage.Voucher2PageHelper;
import com.zenmelin.rpt.jasper.design.bcal.voucher.twopage.VoucherDataSourceTo2Page;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;
import com.zenmelin.rpt.jasper.util.LTParameterUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 *
 * 由请求参数获取凭证数据，及生成jasperprint
 *  
 */
public class VoucherDesignManager {
	
	/**
	 * 根据外部参数生成 JasperDesign，然后生成JasperReport，并根据外部参数和初始数据
	 * 调用JasperFillManager填充生成jasperPrint对象
	 * 
	 * @param request
	 * @param ds:连接池对象数据源
	 * @return
	 * @throws JRException
	 */
	public static LtJasperReportDTO getReport(HttpServletRequest request, DataSource ds) throws JRException {
		// getGnalyzedParameter cuts a fixed prefix length from jrid, so a null or too-short jrid
		// fails there.
		String jrid = request.getParameter("jrid");
		String printid = request.getParameter("printid");
		
		Map planeParameter = getGnalyzedParameter(jrid);
		
		/* 解析外部参数，并且获得方案配置参数	*/
		VoucherParameterDTO vpdto = new VoucherParameterDTO(planeParameter, printid);
		
		/* 获得凭证每页打印份数，用来判断单双张 */
		VoucherDAO vdao = new VoucherDAO(ds);
		// The voucher type is passed as the schema id, so the settings group is chosen by voucher
		// type. This value must be set before either build path runs, because both pass it on to
		// getPrintsetList.
		vpdto.setPrintPerNum(vdao.getPrintPerNum(vpdto.getAcctsystype(), vpdto.getUserid(), vpdto.getVoucherType()));
		
		LtJasperReportDTO ltjasperreportdto = null;
		// Only a value of exactly 2 takes the two-per-page path; 1, 0 or any other count uses the
		// single layout.
		if(vpdto.getPrintPerNum() == 2){
			/*
			 *	获得JasperDesgin 并获得JasperReport  数据查询出后，转换成两份打印的数据源拿去作报表数据
			 */
			ltjasperreportdto = getJasperReportTo2Page(ds, vpdto);
		}else{
			/*
			 *	获得JasperDesgin 并获得JasperReport  数据查询出后，封装成标准数据源直接拿去作报表数据
			 */
			ltjasperreportdto = getJasperReport(ds, vpdto);
		}
		
		return ltjasperreportdto;
	}


	/**
	 *	生成JasperDesgin 并根据JasperDesgin生成JasperReport  数据查询出后，封装成标准数据源直接拿去作报表数据
	 *
	 * @param ds	数据源
	 * @param vpdto	包括查询条件参数
	 * @return LtJasperReportDTO
	 * @throws JRException
	 */
	private static LtJasperReportDTO getJasperReport(DataSource ds, VoucherParameterDTO vpdto) throws JRException {
		LtJasperReportDTO ltjasperreportdto = new LtJasperReportDTO();
		
		VoucherDAO voucherdao = new VoucherDAO(ds);
		// printPerNum is passed so the DAO can force the page size in the two-per-page case. On
		// this path it is not 2, so the stored page size is kept.
		List printlistsetList = voucherdao.getPrintsetList(vpdto.getAcctsystype(), vpdto.getUserid(), vpdto.getVoucherType(), vpdto.getPrintPerNum());
		
		/* 获得凭证数据 */
		List voucherList = voucherdao.getVoucherList(vpdto.getBatchno(), vpdto.getVoucherType(), vpdto.getAccounttype(), vpdto.getSubdc(), vpdto.getIsmerger());
		
		VoucherDataSource vouchdatasource = new VoucherDataSource(voucherList);
		
		JasperPrint jasperPrint = null;
		
		/* 用VoucherDesignBuilder获得JasperDesgin   */
		VoucherDesignBuilder voucherbuilder = new VoucherDesignBuilder(vpdto, printlistsetList);
		JasperDesign jasperDesign = voucherbuilder.buildJasperDesign();
		
		// A new design is built and compiled for each request, because its layout comes from the
		// settings just loaded for this user and type.
		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

		Map param = new HashMap();
		// These two keys are the only parameters this method gives the fill.
		param.put("isprint", new Boolean(vpdto.isIsprint()));
		param.put("customremark", vpdto.getCustomremark());
		
		jasperPrint = JasperFillManager.fillReport(jasperReport, param, vouchdatasource);
	
		ltjasperreportdto.setJasperPrint(jasperPrint);
		
		// The order is left, right, top and bottom margin, then page width and height, for example
		// "40,60,30,10,800,1100".
		String pageset = new StringBuffer()
				.append(jasperDesign.getLeftMargin()).append(",")
				.append(jasperDesign.getRightMargin()).append(",")
				.append(jasperDesign.getTopMargin()).append(",")
				.append(jasperDesign.getBottomMargin()).append(",")
				.append(jasperDesign.getPageWidth()).append(",")
				.append(jasperDesign.getPageHeight()).toString();

		
		ltjasperreportdto.setPageSet(pageset);
		ltjasperreportdto.setFirstOpen(true);
				
		return ltjasperreportdto;
	}
	
	
	/**
	 *	生成JasperDesgin 并根据JasperDesgin生成JasperReport  数据查询出后，转换成两份打印的数据源拿去作报表数据
	 *
	 * @param ds	数据源
	 * @param vpdto	包括查询条件参数
	 * @return LtJasperReportDTO
	 * @throws JRException
	 */
	public static LtJasperReportDTO getJasperReportTo2Page(DataSource ds, VoucherParameterDTO vpdto) 
																	throws JRException {
		LtJasperReportDTO ltjasperreportdto = new LtJasperReportDTO();
		
		VoucherDAO voucherdao = new VoucherDAO(ds);
		List printlistsetList = voucherdao.getPrintsetList(vpdto.getAcctsystype(), vpdto.getUserid(), 
								vpdto.getVoucherType(), vpdto.getPrintPerNum());
		
		/* 获得凭证数据 */
		List oldVoucherList= voucherdao.getVoucherList(vpdto.getBatchno(), 
								vpdto.getVoucherType(),vpdto.getAccounttype(), 
								vpdto.getSubdc(), vpdto.getIsmerger());
		
		
		//将数据源转化成2页打印的格式！
		List voucherList = Voucher2PageHelper.change(oldVoucherList);
		
		VoucherDataSourceTo2Page vouchdatasource = new VoucherDataSourceTo2Page(voucherList);
		
		JasperPrint jasperPrint = null;
		
		/* 用VoucherDesignBuilder获得JasperDesgin   */
		VoucherDesignBuilder voucherbuilder = new VoucherDesignBuilder(vpdto, printlistsetList);
		JasperDesign jasperDesign = voucherbuilder.buildJasperDesign();
		
		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

		Map param = new HashMap();
		param.put("isprint", new Boolean(vpdto.isIsprint()));
		param.put("customremark", vpdto.getCustomremark());
		
		jasperPrint = JasperFillManager.fillReport(jasperReport, param, vouchdatasource);
	
		ltjasperreportdto.setJasperPrint(jasperPrint);
		
		String pageset = new StringBuffer()
				.append(jasperDesign.getLeftMargin()).append(",")
				.append(jasperDesign.getRightMargin()).append(",")
				.append(jasperDesign.getTopMargin()).append(",")
				.append(jasperDesign.getBottomMargin()).append(",")
				.append(jasperDesign.getPageWidth()).append(",")
				.append(jasperDesign.getPageHeight()).toString();

		
		ltjasperreportdto.setPageSet(pageset);
		ltjasperreportdto.setFirstOpen(true);
				
		return ltjasperreportdto;
	}

	/**
	 * 解析jrid参数字符串（名称:类型[:值]，以|分隔），分解为Map对象
	 * @param rawStr
	 * @return
	 */
	private static Map getGnalyzedParameter(String rawStr){
		Map paramMap=new HashMap();
		String tmpStr=null;
		// The fixed prefix is cut by length alone; what remains is a list of name:type[:value]
		// entries separated by |.
		rawStr=rawStr.substring("LTJASPER_DESIGN_BCALVOUCHER@".length());
		// The regex [|] matches a literal pipe, whereas a bare | would be read as an alternation
		// of empty patterns.
		String argStrs[]= rawStr.split("[|]");
		String oneArgArr[]=null;
		for (int i=0;i<argStrs.length;i++){
			oneArgArr=argStrs[i].split(":");
			for (int j=0;j<oneArgArr.length;j++){
				// Each entry needs a second part, so an entry without a colon, or an empty one,
				// throws ArrayIndexOutOfBoundsException. Type names match case-insensitively.
				if(oneArgArr[1].toUpperCase().equals("INTEGER")){
					// Without a value, the defaults are "0" for INTEGER, "false" for BOOLEAN and
					// an empty string otherwise. "batchno:INTEGER:15" stores the converted 15
					// under batchno. An entry takes its value only when it has exactly three
					// parts, so "a:STRING:x:y" stores the empty string.
					tmpStr="0";
					if (oneArgArr.length == 3) {
						tmpStr=oneArgArr[2];
					}
					paramMap.put(oneArgArr[0],LTParameterUtil.getInteger(tmpStr));
				}else if (oneArgArr[1].toUpperCase().equals("BOOLEAN")){
					tmpStr="false";
					if (oneArgArr.length == 3) {
						tmpStr=oneArgArr[2];
					}
					paramMap.put(oneArgArr[0],LTParameterUtil.getBoolean(tmpStr));
				}else{
					tmpStr="";
					if (oneArgArr.length == 3) {
						tmpStr=oneArgArr[2];
					}
					paramMap.put(oneArgArr[0],tmpStr);
				}
			}
		}
		return paramMap;
	}
}
