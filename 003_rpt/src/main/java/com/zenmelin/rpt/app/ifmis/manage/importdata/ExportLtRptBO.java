/*
 * Gathers everything needed to export one report into a single ImportAndExportReportDTO: report
 * metadata, query-condition controls, bound data source, the report type's public parameters,
 * report parameters, print settings and query relations. For account reports it also adds the
 * dataset column properties, and when the report's data-source id is "-1" it adds the
 * account-table binding. exportReportDTO drives the sequence by calling the getters below. Some
 * getters read through the injected collaborators and others run their own SQL on connections from
 * getConnection(), so the setters must run before any export. Several getters print checked
 * failures and return empty or partly filled objects rather than aborting the whole export.
 */
package com.zenmelin.rpt.app.ifmis.manage.importdata;

import com.zenmelin.rpt.app.ifmis.manage.DataSetReportProDTO;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageDAO;
import com.zenmelin.rpt.app.ifmis.manage.ReportManageService;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.bo.RptManagerBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

public class ExportLtRptBO extends JdbcDaoSupport{
	//获得查询关联关系
	private RptQueryRelationBO rptRalationBO;
	private ReportManageDAO reportManageDAO;
	private RptManagerBO rptManagerBO;
	private ReportManageService reportManageService;
	
	public void setRptRalationBO(RptQueryRelationBO rptRalationBO) {
		this.rptRalationBO = rptRalationBO;
	}
	public void setReportManageDAO(ReportManageDAO reportManageDAO) {
		this.reportManageDAO = reportManageDAO;
	}
	public void setRptManagerBO(RptManagerBO rptManagerBO) {
		this.rptManagerBO = rptManagerBO;
	}
	public void setReportManageService(ReportManageService reportManageService) {
		this.reportManageService = reportManageService;
	}
	public ExportLtRptBO() {
	}
	
	/**
	 * 获得导出报表信息
	 * @param reportId
	 * @param isExportAccount
	 * @return
	 * @throws SQLException
	 */
	public ImportAndExportReportDTO exportReportDTO(String reportId,boolean isExportAccount) throws SQLException{
		ImportAndExportReportDTO ieDTO=new ImportAndExportReportDTO();
		// The type id is read first because getPubParamets needs it; the report lookup then runs
		// again for setReportManage. Integer.decode reads a leading 0 as octal ("010" gives 8),
		// while Integer.valueOf and parseInt used elsewhere read it as decimal (10).
		int rptTypeId = this.getReportManage(reportId).getTypeId();
		ieDTO.setReportId(reportId);
		// 获得目标报表关联信息
		ieDTO.setReportManage(this.getReportManage(reportId));
		// 获得目标报表查询条件
		ieDTO.setQueryConSetParaList(this.getQueryConsetParas(reportId));
		// 获得数据源编码
		ieDTO.setDataSource(this.getDataSourceCode(Integer.decode(reportId)));
		// 获得公共参数
		ieDTO.setPubParameterList(this.getPubParamets(rptTypeId));
		// 获得报表参数
		ieDTO.setParameterList(this.getRptParameter2(Integer.valueOf(reportId)));
		// 获得打印控制信息
		ieDTO.setPrintInfo(this.getReportPrintInfo(reportId));
		//获得查询关联关系
		ieDTO.setRqrList(this.getRptQueryRelation(reportId));
		// Account-only data: column properties always, plus the binding row only when the
		// data-source id is "-1"; flag "1" later makes the importer skip its backup copy.
		if(isExportAccount){
			ieDTO.setAccList(this.getAccRptProperty(reportId));
			String ispboc = rptManagerBO.findDsIdByReportId(reportId);
			if(null!=ispboc && ispboc.equals("-1")){
				ieDTO.setDPBBFlag("1");//用于标识动平报表
				ieDTO.setBcalRptDs(this.getAccountRptDs(Integer.decode(reportId)));
			}				
		}
		return ieDTO;
	}
	/**
	 * 获得查询关联关系
	 * @param rtpId
	 * @return
	 */
	public List getRptQueryRelation(String rtpId){
		// A non-numeric id throws NumberFormatException straight to the caller.
		return rptRalationBO.getRptQueryRelationByRptId(Integer.parseInt(rtpId));
	}
	
	/**
	 * 获得打印控制信息
	 * @param reportId
	 * @return
	 */
	public PrintInfoDTO getReportPrintInfo(String reportId){
		// If the id does not parse, this empty DTO is returned; SQL failures are rethrown
		// unchecked instead.
		PrintInfoDTO pdtto=new PrintInfoDTO();
		try {
			pdtto = reportManageDAO.findPrintInfoByID(Integer.parseInt(reportId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return pdtto;
	}
	
	/**
	 * 获得目标报表查询条件
	 * @param reportId
	 * @return
	 */
	public List getQueryConsetParas(String reportId){
		// Converts each RptParamInterFaceViewDTO from the service into a QueryConsetParasDTO,
		// keeping list order. If the service throws AppException, it is printed and the list is
		// returned with whatever it already holds.
		List result=new LinkedList();
		try {
			List list = reportManageService.listReportQueryConSet(reportId);
			if(null!=list && list.size()>0){
				QueryConsetParasDTO qcpdto = null;
				RptParamInterFaceViewDTO rpimdtot=new RptParamInterFaceViewDTO();
				for(int i=0;i<list.size();i++){
					qcpdto = new QueryConsetParasDTO();
					rpimdtot = (RptParamInterFaceViewDTO)list.get(i);
					qcpdto.setControlname(rpimdtot.getControlname());
					qcpdto.setControltype(rpimdtot.getControltype());
					qcpdto.setControltypename(rpimdtot.getControltypename());
					qcpdto.setDatasoure(rpimdtot.getDatasoure());
					qcpdto.setDatasourename(rpimdtot.getDatasourename());
					qcpdto.setDatasouretype(rpimdtot.getDatasouretype());
					qcpdto.setDatasouretypename(rpimdtot.getDatasouretypename());
					qcpdto.setDefaultvalue(rpimdtot.getDefaultvalue());
					qcpdto.setDefaultvaluename(rpimdtot.getDefaultvaluename());
					qcpdto.setIshide(rpimdtot.getIshide());
					qcpdto.setIsmustinput(rpimdtot.getIsmustinput());
					qcpdto.setIsmustinputname(rpimdtot.getIsmustinputname());
					qcpdto.setToparametername(rpimdtot.getToparametername());
					qcpdto.setToparameternamename(rpimdtot.getToparameternamename());
					qcpdto.setCoaorderno(rpimdtot.getCoaorderno());
					qcpdto.setGetvaluetype(rpimdtot.getGetvaluetype());
					// Optional fields are copied only when non-null, so the target DTO's own
					// defaults stay otherwise.
					if(null !=rpimdtot.getReturnfieldname()){
						qcpdto.setReturnFieldName(rpimdtot.getReturnfieldname());
					}
					if(null != rpimdtot.getItemfieldname()){
						// The item field name carries a number here: "1" gives fromTo 1.
						// Non-numeric text throws NumberFormatException, which this method does
						// not catch.
						qcpdto.setFromTo(Integer.valueOf(rpimdtot.getItemfieldname()));
					}
					if(null !=rpimdtot.getIsdefault()){
						qcpdto.setIsdefault(rpimdtot.getIsdefault());
					}
					if(null !=rpimdtot.getIstree()){
						qcpdto.setIstree(rpimdtot.getIstree());
					}
					
					result.add(qcpdto);
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获得目标报表关联信息
	 * @param reportId
	 * @return
	 */
	public ReportManageDTO getReportManage(String reportId){
		// isgroup and rptgroupid are always exported as 0. If the lookup throws, the failure
		// reaches the caller as an unchecked exception.
		ReportManageDTO reportManageDTO=new ReportManageDTO();
		try {
			LtReportDTO rm = rptManagerBO.getRpt(Integer.decode(reportId));
			reportManageDTO.setAmtunit(rm.getAmtunit());
			reportManageDTO.setEngine(rm.getEngine());
			reportManageDTO.setIsgroup(Integer.valueOf("0"));
			reportManageDTO.setIspublic(rm.getIspublic());
			reportManageDTO.setReportcode(rm.getReportcode());
			reportManageDTO.setReportId(rm.getReportid());
			reportManageDTO.setReportspec(rm.getReportspec());
			reportManageDTO.setRptdatamodel(rm.getRptdatamodel());
			reportManageDTO.setRptgroupid(Integer.valueOf("0"));
			reportManageDTO.setShowmenu(rm.getShowmenu());
			reportManageDTO.setTypeId(rm.getReporttypeid());
			// The type name is "" when the type lookup fails, so a missing type does not stop the
			// export.
			reportManageDTO.setTypeName(this.getReportTypeName(rm.getReporttypeid()));
		} catch (NumberFormatException e) {
			throw e;
		} catch (AppException e) {
			throw new RuntimeException(e);
		}
		
		return reportManageDTO;
	}
	
	/**
	 * 获得报表类型
	 * @param tyypeId
	 * @return
	 */
	public String getReportTypeName(Integer tyypeId){
		// Stays "" if getRptType throws AppException.
		String typeName="";
		try {
			typeName = rptManagerBO.getRptType(tyypeId).getReporttypename();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return typeName;
	}
	
	/**
	 * 获得公共参数
	 * @param typeId
	 * @return
	 * @throws SQLException 
	 */
	public List getPubParamets(int typeId) throws SQLException{
		PubParametersDTO ppDTO=null;
		List li=new LinkedList();
		// Parameters are stored against the type's child node, not the type id itself, so the
		// query filters on that node.
		int rptTypeNode=this.reportManageDAO.getReportTypeChildNode(typeId);
		String sql = "SELECT t.PARAMETERNAME,t.PARALABEL,t.RPTTYPE,t.DATASOURE,t.DATASOURETYPE,t.CONTROLTYPE FROM T_LTRPTPARAMETER t WHERE t.RPTTYPE=?";
		Connection conn=this.getConnection();
		PreparedStatement pStatement=null;
		ResultSet rSet=null;
		try {
			pStatement=conn.prepareStatement(sql);
			pStatement.setInt(1, rptTypeNode);
			rSet=pStatement.executeQuery();
			while(rSet.next()){
				ppDTO=new PubParametersDTO();
				ppDTO.setParametername(rSet.getString(1));
				ppDTO.setParalabel(rSet.getString(2));
				// Integer.decode throws NullPointerException on a NULL column, and nothing here
				// catches it.
				ppDTO.setRpttype(Integer.decode(rSet.getString(3)));
				ppDTO.setDatasoure(rSet.getString(4));
				ppDTO.setDatasouretype(Integer.decode(rSet.getString(5)));
				ppDTO.setControlType(Integer.decode(rSet.getString(6)));
				li.add(ppDTO);		
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// The nested finally blocks try every close, in result set, statement, connection
			// order, even if an earlier close throws. A close failure leaves the method as the
			// declared SQLException.
			try{
				if(rSet!=null){
					rSet.close();
				}
			}finally{
				try{
					if(pStatement!=null){
						pStatement.close();
					}
				}finally{
					if(conn!=null){
						conn.close();
					}
				}
			}
		}
		return li;
	}
	
	/**
	 * 获得报表参数
	 * @param publist 公共参数
	 * @param checkList 查询条件
	 * @return
	 */
	public List getRptParameter(List publist,List checkList){
		// Merges public parameters and query conditions into one ParameterDTO list, public ones
		// first. Control types 2, 3 and 6 map to parameter type "5", 4 maps to "2", and any other
		// value maps to "6": control type 4 gives "2", and 7 gives "6". When checkList is
		// non-null, publist must also be non-null, because the matching loop reads its size.
		List lil=new LinkedList();
		ParameterDTO pDTO=null;
		if(null!=publist){
			PubParametersDTO ppdto=null;
			for(int i=0;i<publist.size();i++){
				ppdto=(PubParametersDTO)publist.get(i);
				pDTO=new ParameterDTO();
				pDTO.setParametername(ppdto.getParametername());
				pDTO.setParalabel(ppdto.getParalabel());
				pDTO.setControltype(ppdto.getControlType());
				if(ppdto.getControlType().intValue() == 2 || ppdto.getControlType().intValue() == 3 || ppdto.getControlType().intValue() == 6 ){
					pDTO.setParametertype("5");
				}else if(ppdto.getControlType().intValue() == 4 ){
					pDTO.setParametertype("2");
				}else{
					pDTO.setParametertype("6");
				}
				pDTO.setDateSource(ppdto.getDatasoure());
				pDTO.setDateSourceType(ppdto.getDatasouretype());
				lil.add(pDTO);	
			}
		}
		if(null!=checkList){
			QueryConsetParasDTO qcpDTO=null;
			ParameterDTO pDTO2=null;
			PubParametersDTO ppdto2=null;
			List li=new LinkedList();
			// Collects each query condition whose target parameter name equals a public
			// parameter's name, so that name is emitted only once, from the public side.
			for(int j=0;j<checkList.size();j++){
				qcpDTO =(QueryConsetParasDTO)checkList.get(j);
				for(int jp=0;jp<publist.size();jp++){
					ppdto2=(PubParametersDTO)publist.get(jp);
					if(qcpDTO.getToparametername().equals(ppdto2.getParametername())){
						li.add(qcpDTO);
					}
				}
			}
			// Removal happens in place, so the caller's checkList loses those entries. Matching
			// relies on QueryConsetParasDTO's equals.
			checkList.removeAll(li);
			
			for(int i=0;i<checkList.size();i++){
				qcpDTO=(QueryConsetParasDTO)checkList.get(i);
				pDTO2=new ParameterDTO();
				pDTO2.setParametername(qcpDTO.getToparametername());
				pDTO2.setParalabel(qcpDTO.getControlname());
				if(qcpDTO.getControltype().intValue() ==2|| qcpDTO.getControltype().intValue()==3 || qcpDTO.getControltype().intValue()==6){
					pDTO2.setParametertype("5");
				}else if(qcpDTO.getControltype().intValue()==4){
					pDTO2.setParametertype("2");
				}else{
					pDTO2.setParametertype("6");
				}
				pDTO2.setControltype(qcpDTO.getControltype());
				pDTO2.setDateSource(qcpDTO.getDatasoure());
				pDTO2.setDateSourceType(qcpDTO.getDatasouretype());
				lil.add(pDTO2);	
			}
			
		}
		return lil;
	}
	
	/**
	 * 获得数据源编码
	 * @param reportId
	 * @return
	 */
	public DataSourceDTO getDataSourceCode(Integer reportId){
		// Reads the report's data source through the link table. If several rows match, the last
		// one wins; with no row, the DTO's fields stay null.
		DataSourceDTO dsdto=new DataSourceDTO();
		String sql = "SELECT b.DATASOURCEID,b.CODE,b.NAME FROM T_LTRPTDSRL a ,T_LTRPTDS b WHERE a.DATASOURCEID=b.DATASOURCEID AND a.REPORTID=?";
		Connection connection=this.getConnection();
		PreparedStatement pSta = null;
		ResultSet set = null;
		try {
			pSta = connection.prepareStatement(sql);
			pSta.setInt(1, reportId);
			set = pSta.executeQuery();
			while(set.next()){
				dsdto.setDataSourceId(set.getString(1));
				dsdto.setDataSourceCode(set.getString(2));
				dsdto.setDaraSourceName(set.getString(3));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(set);
			JdbcUtils.closeStatement(pSta);
		}
		// The connection is closed after the finally block; a close failure is only printed.
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dsdto;
	}
	
	/**
	 * 获得报表参数
	 * @param reportId
	 * @return
	 */
	public List getRptParameter2(Integer reportId){
		// Copies each LtRptParameterDTO into a ParameterDTO in order, setting fromTo and table
		// alias only when present. An AppException is printed and yields the list built so far.
		List lil=new LinkedList();
		List liq=new LinkedList();
		ParameterDTO pdto=null;
		try {
			List list =rptManagerBO.findReportParameterByReportID(reportId);
			if(null!=list && list.size()>0){
				LtRptParameterDTO rptdto=null;
				for(int i=0;i<list.size();i++){
					rptdto=(LtRptParameterDTO)list.get(i);
					pdto=new ParameterDTO();
					pdto.setControltype(rptdto.getControltype());
					pdto.setDateSource(rptdto.getDateSource());
					pdto.setDateSourceType(rptdto.getDateSourceType());
					pdto.setParalabel(rptdto.getParalabel());
					pdto.setParametername(rptdto.getParametername());
					pdto.setParametertype(rptdto.getParametertype());
					if(null!=rptdto.getFromTo()){
						pdto.setFromTo(Integer.valueOf(rptdto.getFromTo()));
					}
					if(null!=rptdto.getTablealias()){
						pdto.setTablealias(rptdto.getTablealias());
					}
					lil.add(pdto);
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
		}

		return lil;
	}
	/**
	 *处理财务报表 数据集属性  返回为数据集列表
	 * @param reportId 
	 * 
	 */
	public List getAccRptProperty(String reportId) throws SQLException{
		// Builds one AccoutPropertyDTO per dataset column row, in DAO order, copying the same
		// property set field by field.
		List list = new ArrayList();
		List memList = reportManageDAO.getDataSetReportProByReportId(reportId);
		DataSetReportProDTO dto = null;	
		AccoutPropertyDTO accdto = null;
		for (int q=0; q<memList.size(); q++) {
			dto = (DataSetReportProDTO) memList.get(q);
			accdto = new AccoutPropertyDTO();
			accdto.setColumncode(dto.getColumncode());
			accdto.setColumnname(dto.getColumnname());
			accdto.setDisname(dto.getDisname());
			accdto.setIscoderep(dto.getIscoderep());
			accdto.setIscolsum(dto.getIscolsum());
			accdto.setIscomcol(dto.getIscomcol());
			accdto.setIsformula(dto.getIsformula());
			accdto.setIsgroup(dto.getIsgroup());
			accdto.setIsorder(dto.getIsorder());
			accdto.setIsremdup(dto.getIsremdup());
			accdto.setIsrowsum(dto.getIsrowsum());
			accdto.setIssectitle(dto.getIssectitle());
			accdto.setIstabhead(dto.getIstabhead());
			accdto.setLevelno(dto.getLevelno());
			accdto.setSeq(dto.getSeq());
			list.add(accdto);
		}
		return list;
	}
	/**
	 * 获得帐表绑定的数据源信息
	 * @param reportId
	 * @return
	 */
	public BcalRPTDsDTO getAccountRptDs(Integer reportId){
		// Loads the account-table binding row for the report. As in getDataSourceCode, the last
		// matching row wins, and with no row every field stays null.
		BcalRPTDsDTO rptdsdto=new BcalRPTDsDTO();
		String sql = "select b.rptid,b.acctsystype,b.isused,b.name,b.datasourceid,b.ispub,b.creater,b.iscustom from t_bcalrptandasp b where b.rptid=?";
		Connection connection=this.getConnection();
		PreparedStatement pSta = null;
		ResultSet set = null;
		try {
			pSta = connection.prepareStatement(sql);
			pSta.setInt(1, reportId);
			set = pSta.executeQuery();
			while(set.next()){
				rptdsdto.setRptId(set.getString(1));
				rptdsdto.setAcctsysType(set.getString(2));
				rptdsdto.setIsUserd(set.getString(3));
				rptdsdto.setName(set.getString(4));
				rptdsdto.setDatasourceId(set.getString(5));
				rptdsdto.setIsPub(set.getString(6));
				rptdsdto.setCreater(set.getString(7));
				rptdsdto.setIsCustom(set.getString(8));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(set);
			JdbcUtils.closeStatement(pSta);
		}
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rptdsdto;
	}

}
