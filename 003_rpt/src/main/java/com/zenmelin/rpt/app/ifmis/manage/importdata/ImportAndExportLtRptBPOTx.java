/*
 * Implements the report import/export interface by delegating to ExportLtRptBO, ImportLtRptBO and
 * ReportCopyBO, which the setters inject. Most methods are single calls; importReportDTO alone
 * adds logic, importing a second backup copy for qualifying account reports and linking it to the
 * first import.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 导入导出报表接口实现类
 * 
 * 
 */
public class ImportAndExportLtRptBPOTx implements IImportAndExportLtRptBPO {

	private ExportLtRptBO exportLtRptBO;

	private ImportLtRptBO importLtRptBO;

	private ReportCopyBO reportCopyBO;

	public void setExportLtRptBO(ExportLtRptBO exportLtRptBO) {
		this.exportLtRptBO = exportLtRptBO;
	}
	public void setImportLtRptBO(ImportLtRptBO importLtRptBO) {
		this.importLtRptBO = importLtRptBO;
	}
	public void setReportCopyBO(ReportCopyBO reportCopyBO) {
		this.reportCopyBO = reportCopyBO;
	}
	
	public ImportAndExportLtRptBPOTx() {
	}
	
	public ImportAndExportReportDTO exportReportDTO(String reportId,boolean isAccount)throws SQLException{
		return exportLtRptBO.exportReportDTO(reportId,isAccount);
	}
	
	public HashMap importReportDTO(ImportAndExportReportDTO ieDTO,boolean isAccount)throws SQLException{
		// The first import is the ordinary one; the third argument false distinguishes it from the
		// backup import below.
		HashMap importRptMap = importLtRptBO.importReportDTO(ieDTO,isAccount
				,false);
		HashMap hm = new HashMap();
		if(isAccount){
			// "".equals(null) is false, so a missing reportId or typeId still passes this check. A
			// DPBBFlag of "1" from export skips the backup.
			if (!"".equals(importRptMap.get("reportId"))
					&& !"".equals(importRptMap.get("typeId"))&&(null==ieDTO.getDPBBFlag()||
					(null!=ieDTO.getDPBBFlag()&&ieDTO.getDPBBFlag().equals("0")))) {
				String reportcode=ieDTO.getReportManage().getReportcode();
				// Any earlier backup under the prefixed code is deleted first. ieDTO is then
				// changed in place, so the caller sees the prefixed code and id -1.
				this.delRptInfoByCode("%&LTACCRPT&%" + reportcode);
				ieDTO.getReportManage().setReportcode("%&LTACCRPT&%" + reportcode);
				ieDTO.getReportManage().setReportId(new Integer(-1));
				hm = importLtRptBO.importReportDTO(ieDTO, isAccount, true);
				this.addBackUpRelation(importRptMap, hm);
			}
		}
		// RPTID is removed before returning. BACKUPRPT holds an empty map when no backup was made.
		importRptMap.remove("RPTID");
		HashMap rhm = new HashMap();
		rhm.put("IMPORTRPT", importRptMap);
		rhm.put("BACKUPRPT", hm);
		return rhm;
	}
	
	public void parseRptDataModel(String reportId,String rptDataModel){
		importLtRptBO.addRptDataModelBLOB(reportId, rptDataModel);
	}
	
	public void reportCopy(String sreportId, String dreportId) {
		reportCopyBO.reportCopy(sreportId, dreportId);
	}
	
	public boolean checkRptCodeIsExist(String reportCode){
		return importLtRptBO.checkRptCodeIsExist(reportCode);
	}
	/**
	 * 判断报表编码是否存在 返回报表ID
	 */
	public String checkRptRptCodeRptId(String reportCode){
		return importLtRptBO.findRptCodeRptid(reportCode);
	}
	/**
	 * 删除报表编码对应的所有信息
	 */
	public void delRptInfoByCode(String reportCode){
		importLtRptBO.delRptInfoByCode(reportCode);
	}
	
	private void addBackUpRelation(Map map,Map hmp){
		importLtRptBO.addBackUpRelation(map, hmp);
	}

	public void delRptByCode(String rptCode) {
		importLtRptBO.delRptInfoByCode(rptCode);
	}
	
	public String findDsIdByRptId(String rptid) {
		return importLtRptBO.findDsIdByReportId(rptid);
	}

}
