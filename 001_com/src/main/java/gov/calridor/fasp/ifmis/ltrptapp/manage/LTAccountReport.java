package gov.calridor.fasp.ifmis.ltrptapp.manage;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import java.util.List;

/**
 * Report operations keyed by account id or code, data set id, or data source report code.
 */
public interface LTAccountReport {
	/**
	 * 根据科目Id或者科目code查询对应的数据集信息
	 * @param accountId 科目Id或者科目code
	 * @return 返回对应的信息
	 */
	public List getAccountDataSource(Integer accountId);
	public List getDataSourceReport(Integer dataSourceId);
	/**
	 * 根据数据集id 生成报表
	 * @param dataSourceId
	 */
	public String saveDataSourceReport(Integer dataSourceId,LtReportDTO rpt);
	/**
	 * 根据数据集id 生成报表
	 * @param dataSourceId
	 */
	public LtReportDTO saveCommDataSourceReport(Integer dataSourceId,LtReportDTO rpt) throws AppException;
	/**
	 * 根据数据源报表code及配置好的对应科目值，生成报表
	 * @param dsRptcode
	 */
	public LtReportDTO saveRrtByDsCode(String dsRptcode,LtReportDTO rpt) throws AppException,Exception;
	/**
	 * 更新报表的名称
	 * @param reportId
	 * @param reportspec
	 */
	public void updataRptNameByid(String reportId,String reportspec) throws AppException;
	/**
	 * Reports its outcome as a boolean instead of throwing AppException.
	 */
	public boolean delReportById(String reportId) ;
}
