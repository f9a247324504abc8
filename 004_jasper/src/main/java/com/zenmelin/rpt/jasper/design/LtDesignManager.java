/*
 * Builds a voucher print report entirely in memory from request parameters. getReport parses the
 * jrid string into typed settings, takes the page layout from a cookie parameter or a preset,
 * fills a PrintPlanDTO, loads the batch's vouchers through BcalVoucherDAO, and has a journalize or
 * detail design class produce a JasperDesign that is compiled and filled. Two private helpers fix
 * band heights and validate custom column widths; the JasperPrint and a page-settings string are
 * returned in an LtJasperReportDTO.
 */
package com.zenmelin.rpt.jasper.design;

import com.zenmelin.rpt.jasper.design.bcalvoucher.BcalVoucherDAO;
import com.zenmelin.rpt.jasper.design.bcalvoucher.BcalVoucherDataSource;
import com.zenmelin.rpt.jasper.design.bcalvoucher.BcalVoucherDetailDesign;
import com.zenmelin.rpt.jasper.design.bcalvoucher.BcalVoucherJournalizeDesign;
import com.zenmelin.rpt.jasper.design.bcalvoucher.IBcalVoucherDesign;
import com.zenmelin.rpt.jasper.design.bcalvoucher.PrintPlanDTO;
import com.zenmelin.rpt.jasper.dto.LtJasperReportDTO;
import com.zenmelin.rpt.jasper.util.LTParameterUtil;
import com.zenmelin.rpt.jasper.util.LTSpaceUtil;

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
 * 根据jrid参数调用预定义的设计，在内存中动态设计报表，生成LtJasperReportDTO
 */
public class LtDesignManager {

	public static LtJasperReportDTO getReport(HttpServletRequest request,DataSource dataSource) throws JRException{
		LtJasperReportDTO reportDTO = null;

		//规定的jrid格式：LTJASPER_×××_×××@xxx==>...
		reportDTO = new LtJasperReportDTO();
		
		// jrid is required; a missing parameter throws a NullPointerException at the prefix check.
		String jrid = request.getParameter("jrid");
		//页面设置的cookie字符串
		String pageSetCookie = request.getParameter("pageSetCookie");
		
		//更新jasperDesign玩儿
		PrintPlanDTO printPlanDTO = null;
		IBcalVoucherDesign bcalVoucherDesign = null;
		BcalVoucherDataSource bcalVoucherDataSource = null;
		
		//真打印ID
		String printid = request.getParameter("printid");
		
		//凭证打印设计
		if(jrid.startsWith("LTJASPER_DESIGN_BCALVOUCHER@")){
			//默认值如果打开cookie没值的话
			PageDTO pageDTO=null;
			//如果第一次打开则打开一个预制的分录或者明细侧重的设置
			
			if(pageSetCookie == null || pageSetCookie.equals("")){
				reportDTO.setFirstOpen(true);
				if("BCALVOUCHER_1".equals(printid)){
					pageDTO= PrintPlanDTO.JOURNALIZE_PAGE_DTO;
				}else{
					pageDTO= PrintPlanDTO.DETAIL_PAGE_DTO;
				}
			}else{
				reportDTO.setFirstOpen(false);
				// The cookie must hold at least six comma-separated integers; fewer parts or
				// non-numeric text throws.
				String[] cord =pageSetCookie.split(",");
				pageDTO= new PageDTO(Integer.parseInt(cord[0]),Integer.parseInt(cord[1]),Integer.parseInt(cord[2]),Integer.parseInt(cord[3]),Integer.parseInt(cord[4]),Integer.parseInt(cord[5]));
			}
	
			//方案+参数设计==>定制化页面方案
			
			//目前约定模式：jrid-参数:参数类型:值  |  参数:参数类型:值  |  ......   另外类型包含(int,boolean,string)
			Map paramMap = new HashMap();
			// After the prefix, segments are split on a literal '|' (the brackets stop regex
			// alternation) and each is name:type:value. For example rowno:integer:0 stores what
			// LTParameterUtil.getInteger returns for "0"; types other than INTEGER or BOOLEAN,
			// compared case-insensitively, keep the raw String. A segment with fewer than three
			// parts throws.
			String[] params =jrid.substring("LTJASPER_DESIGN_BCALVOUCHER@".length()).split("[|]");
			for(int i=0;i<params.length;i++){
				String[] ps = params[i].split(":");
				for (int j=0;j<ps.length;j++){
					if(ps[1].toUpperCase().equals("INTEGER")){
						paramMap.put(ps[0], LTParameterUtil.getInteger(ps[2]));
					}else if(ps[1].toUpperCase().equals("BOOLEAN")){
						paramMap.put(ps[0], LTParameterUtil.getBoolean(ps[2]));
					}else {
						paramMap.put(ps[0], ps[2]);
					}
				}
			}
	
			printPlanDTO = new PrintPlanDTO();
			
			// Every key cast to Integer below must be present and declared as integer in jrid, or
			// the cast or unboxing throws; batchno must be numeric text for Long.parseLong later.
			printPlanDTO.setBatchno((String)paramMap.get("batchno"));
			printPlanDTO.setVoucherType(((Integer)paramMap.get("detailstype")).intValue());
			printPlanDTO.setAccounttype(((Integer)paramMap.get("accounttype")).intValue());
			//0代表要打印表头内容，即真实打印情况
			if(((Integer)paramMap.get("templateprint")).intValue()==1){
				printPlanDTO.setIsprint(false);
			}else{
				printPlanDTO.setIsprint(true);
			}
			//目前总额采用复选框的方式，可以思考使用枚举的方式
			if(((Integer)paramMap.get("totletype")).intValue() ==1){
				printPlanDTO.setIsprintsum(true);
			}else{
				printPlanDTO.setIsprintsum(false);
			}
			//制表人的问题
			if(((Integer)paramMap.get("manager")).intValue() ==1){
				printPlanDTO.setIsprintjgry(true);
			}else{
				printPlanDTO.setIsprintjgry(false);
			}
	
			
			//客户摘要的问题
			if(((Integer)paramMap.get("isdigest")).intValue() ==1){
				printPlanDTO.setIscustomremark(true);
				printPlanDTO.setCustomremark((String)paramMap.get("digest"));
			}else{
				printPlanDTO.setIscustomremark(false);
				printPlanDTO.setCustomremark("");
			}
			//每页行数，未指定时按凭证类型取默认值
			if(((Integer)paramMap.get("rowno")).intValue() >0){
				printPlanDTO.setRowPrePage(((Integer)paramMap.get("rowno")).intValue());
			}else{
				if(printPlanDTO.getVoucherType()==1)
					printPlanDTO.setRowPrePage(6);
				else
					printPlanDTO.setRowPrePage(22);
			}
			//设置列宽，内容表属性，可能存在问题
			printPlanDTO.setColumnWeith(getCostomerColumnWeith((String)paramMap.get("colwidth"), printPlanDTO.getVoucherType()));
			setBandHeigth(printPlanDTO);
			//设置页面属性
			printPlanDTO.setPageDTO(pageDTO);
			
			BcalVoucherDAO voucherDAO = new BcalVoucherDAO(dataSource);
			
			List list;
			
				list = voucherDAO.getBcalVoucherList(Long.parseLong(printPlanDTO.getBatchno()),printPlanDTO.getVoucherType(),printPlanDTO.getAccounttype());
				
			bcalVoucherDataSource = new BcalVoucherDataSource(list);
			if(printPlanDTO.getVoucherType()==1){
				//目前先按照默认的去先展示，不同凭证类型，需要重新考虑
				bcalVoucherDesign = new BcalVoucherJournalizeDesign(printPlanDTO);
			}else{
				bcalVoucherDesign = new BcalVoucherDetailDesign(printPlanDTO);
			}
			//构建JASPER配置
			JasperDesign jasperDesign = bcalVoucherDesign.buildJasperDesign();
			//编译
			JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
				
			//参数
			Map params2 = new HashMap();
			// Only these two values reach the report as parameters; the other plan settings act
			// through the generated design.
			params2.put("isprint", new Boolean(printPlanDTO.isIsprint()));
			params2.put("customremark",  printPlanDTO.getCustomremark());
			
			JasperPrint jasperPrint =JasperFillManager .fillReport(jasperReport, params2, bcalVoucherDataSource);
			//设置采用更新时候
			reportDTO.setJasperPrint(jasperPrint);
			//设置边界
			//左右上下页面宽 高
			StringBuffer buffer = new StringBuffer();
			// Serialized as left, right, top, bottom margins then page width and height, e.g.
			// 20,20,30,30,595,842.
			buffer.append(jasperDesign.getLeftMargin()).append(",");
			buffer.append(jasperDesign.getRightMargin()).append(",");
			buffer.append(jasperDesign.getTopMargin()).append(",");
			buffer.append(jasperDesign.getBottomMargin()).append(",");
			buffer.append(jasperDesign.getPageWidth()).append(",");
			buffer.append(jasperDesign.getPageHeight());
			
			reportDTO.setPageSet(buffer.toString());
			
		}
			
		// An unmatched jrid returns the new DTO without a JasperPrint or page settings.
		return reportDTO;
	}
	/**
	 * 设置各区域的高
	 * @param printPlanDTO
	 */
	private static void setBandHeigth(PrintPlanDTO printPlanDTO){
		// The same fixed heights apply to every voucher type; the page footer gets no height.
		printPlanDTO.setPageHeadHeight(80);
		printPlanDTO.setColumnHeadHeigth(35);
		printPlanDTO.setDetailHeigth(28);
		printPlanDTO.setGroupHeigth(55);
		printPlanDTO.setPageFootHeigth(0);
		printPlanDTO.setStringHeigth(25);
		
	}
	
	/**
	 * 根据参数获取列宽的分配：因为要多端，所以有单位的差异
	 * @param str
	 * @param voucherType
	 */
	private static int[] getCostomerColumnWeith(String str,int voucherType){
		// Null, empty or 0,0,0,0 means no custom widths; the shared preset array itself is
		// returned, journalize for type 1, detail otherwise.
		if(str == null || str.equals("0,0,0,0") || str.equals("")){
			if(voucherType==1){
				return PrintPlanDTO.JOURNALIZE_columnWeith;
			}else{
				return PrintPlanDTO.DETAIL_columnWeith;
			}
		}else{
			if(str.split(",").length!=4){
				//该意味着非法，也会采用默认
				if(voucherType==1){
					return PrintPlanDTO.JOURNALIZE_columnWeith;
				}else{
					return PrintPlanDTO.DETAIL_columnWeith;
				}
			}
			
			// re is the 555-pixel total budget for the four columns, later reused as each unset
			// column's share.
			int re=555;
			//进行转换成像素
			String[] costomerColumnWieth = str.split(",");
			// Inputs are millimetres; the range checks below test the raw millimetre numbers,
			// while the budget check uses pixels.
			int male=LTSpaceUtil.mmToPixels(Integer.parseInt(costomerColumnWieth[0]));
			int mark=LTSpaceUtil.mmToPixels(Integer.parseInt(costomerColumnWieth[1]));
			int debit=LTSpaceUtil.mmToPixels(Integer.parseInt(costomerColumnWieth[2]));
			int credit=LTSpaceUtil.mmToPixels(Integer.parseInt(costomerColumnWieth[3]));
			
			int[] columnWeith = new int[]{male,mark,debit,credit};
			
			//1.判断是否有大于10厘米的
			int overWeith = 100;
			for(int i=0;i<4;i++){
				if(Integer.parseInt(costomerColumnWieth[i])>overWeith){
					if(voucherType==1){
						return PrintPlanDTO.JOURNALIZE_columnWeith;
					}else{
						return PrintPlanDTO.DETAIL_columnWeith;
					}
				}
			}
			
			//2.是否存在小于2厘米
			int belowWeith = 20;
			// A nonzero column under 20 mm rejects the input; 0 asks for an even share of the
			// leftover width.
			for(int i=0;i<4;i++){
				//0代表按系统的比例
				if(Integer.parseInt(costomerColumnWieth[i])!=0 && Integer.parseInt(costomerColumnWieth[i])<belowWeith){
					if(voucherType==1){
						return PrintPlanDTO.JOURNALIZE_columnWeith;
					}else{
						return PrintPlanDTO.DETAIL_columnWeith;
					}
				}
			}
			
			//3.总宽度是否超过555像素
			if((male+mark+debit+credit)>re){
				if(voucherType==1){
					return PrintPlanDTO.JOURNALIZE_columnWeith;
				}else{
					return PrintPlanDTO.DETAIL_columnWeith;
				}
			}else{
				//i.全部已指定则直接使用
				if(male>0 && mark>0 && debit>0 && credit>0){
					return columnWeith;
				}else{
					//ii.剩余宽度平均分配给未指定的列
					int averageCount = 0;
					for(int i=0;i<columnWeith.length;i++){
						if(columnWeith[i]>0){
							averageCount +=1;
						}
					}
					re -=(male+mark+debit+credit);
					re = re/(4-averageCount);
					for(int i=0;i<columnWeith.length;i++){
						columnWeith[i] = columnWeith[i]>0?columnWeith[i]:re;
					}
				}
				return columnWeith;
			}
		}
		
	}
}
