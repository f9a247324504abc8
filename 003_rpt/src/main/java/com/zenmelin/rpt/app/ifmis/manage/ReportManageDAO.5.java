package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.IDictionary;
import gov.calridor.framework.util.DBUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ReportManageDAO extends JdbcDaoSupport{

    /**
     * <li>功能：获取报表的参数（去除报表类型的统一参数）
     * @param reportId
     * @return list
     */
    private List getReportParameterCodes(String reportId) {
        List reportPubParameterCodes = new ArrayList(); //统一参数的Code
        List reportParameterCodes = new ArrayList();  //所有参数的Code
        try {
            int reportTypeId = getReportTypeByRptid(Integer.parseInt(reportId));
            int parentId = getReportTypeChildNode(reportTypeId);         //获取根节点父节点
            List reportPubParameters = getReportPubParameterList();  //获取所有报表统一参数
            PubParameterDTO reportPubParameter = null;
            for (int i = 0; i < reportPubParameters.size(); i++) {
                reportPubParameter = (PubParameterDTO) reportPubParameters.get(i);
                if (reportPubParameter.getRpttype().intValue() == parentId) {
                    //将统一参数的CODE放入List中
                    reportPubParameterCodes.add(reportPubParameter.getParametername());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //获取报表参数的CODE放入List中
        reportParameterCodes = getParameterCodesByRptId(reportId);
        //从获取报表参数的CODE中去除统一参数的CODE
        if (reportParameterCodes != null  && reportParameterCodes.size() > 0) {
            reportParameterCodes.removeAll(reportPubParameterCodes);
        }
        return reportParameterCodes;
    }



    /**
     * <li>功能描述：获取报表参数
     * @param reportId
     * @return list
     */
    private List getParameterCodesByRptId(String reportId) {
        List parameterCodes = new ArrayList();
        String sql = "SELECT PARAMETERNAME FROM T_RPTPARAMETER WHERE REPORTID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            rs = ps.executeQuery();
            while (rs.next()) {
                parameterCodes.add(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parameterCodes;
    }


    /**
     * <li>功能描述：给报表添加参数
     * @param reportId
     * @param retType
     * @param dataSourceSetDTO
     */
    private void addParameter(String reportId, int retType, DataSourceSetDTO dataSourceSetDTO) {
        String sql = "";
        Object[] params = null;
        if (dataSourceSetDTO.getControlType().equals("2") || dataSourceSetDTO.getControlType().equals("3") || dataSourceSetDTO.getControlType().equals("6")) {
            dataSourceSetDTO.setParaType("5");
        } else if (dataSourceSetDTO.getControlType().equals("4")) {
            dataSourceSetDTO.setParaType("2");
        } else {
            dataSourceSetDTO.setParaType("6");
        }
        if (retType == 1) {
            sql = "INSERT INTO t_Rptparameter (Parameterid,Reportid,Parametername,Paralabel,Controltype,Parametertype) VALUES (" +
                    "s_Rptparameter.Nextval,?,?,?,?,?)";
            params = new Object[]{reportId, dataSourceSetDTO.getCode(), dataSourceSetDTO.getName(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getParaType()};
        } else {
            sql = "INSERT INTO t_Rptparameter (Parameterid,Reportid,Parametername,Paralabel,Controltype,Parametertype,Datasoure,Datasouretype) VALUES (" +
                    "s_Rptparameter.Nextval,?,?,?,?,?,?,?)";
            params = new Object[]{reportId, dataSourceSetDTO.getCode(), dataSourceSetDTO.getName(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getParaType(), dataSourceSetDTO.getDateSource(), dataSourceSetDTO.getDateSourceType()};
        }
        getUpdateConnection(sql, params);
    }


    /**
     * <li>功能：截取type（选择的是文字描述变为-1）
     * @param dataSourceSetDTO
     * @return
     */
    private DataSourceSetDTO dealWithType(DataSourceSetDTO dataSourceSetDTO) {
        //去除选择的控件类型（id - text）中的-text
        if (dataSourceSetDTO.getControlType() != null && dataSourceSetDTO.getControlType().indexOf("-") > -1) {
            dataSourceSetDTO.setControlType(dataSourceSetDTO.getControlType().substring(0, 1));
        }
        //去除选择的获值方式（id - text text）中的 - text text
        if (dataSourceSetDTO.getDateSourceType() != null && dataSourceSetDTO.getDateSourceType().indexOf("-") > -1) {
            dataSourceSetDTO.setDateSourceType(dataSourceSetDTO.getDateSourceType().substring(0, 1));
        }
        //去除选择的参数类型（id - text text）中的 - text text
        if (dataSourceSetDTO.getParaType() != null && dataSourceSetDTO.getParaType().indexOf("-") > -1) {
            dataSourceSetDTO.setParaType(dataSourceSetDTO.getParaType().substring(0, 1));
        }

        //去除选择的获值参数（id - text text）中的 - text text
        if (dataSourceSetDTO.getDateSource() != null && dataSourceSetDTO.getDateSource().indexOf("-") > -1) {
            dataSourceSetDTO.setDateSource(dataSourceSetDTO.getDateSource().substring(0, dataSourceSetDTO.getDateSource().indexOf("-")));
        }
        return dataSourceSetDTO;
    }


    /**
     * <li>功能：按参数界面ID更新报表参数界面
     * @param paramUiId
     * @param dataSourceSetDTO
     * @param retType
     */
    private void updateParameterQueryById(Integer paramUiId, DataSourceSetDTO dataSourceSetDTO, int retType) {
        String sql = "";
        Object[] params = null;
        if (retType == 1) {
            sql = "UPDATE T_RPTPARAMINTERFACE T SET T.CONTROLTYPE=? WHERE T.RPTPARAMUIID=" + paramUiId + " AND ITEMFIELDNAME IS NULL";
            params = new Object[]{dataSourceSetDTO.getControlType()};
        } else {
            sql = "UPDATE T_RPTPARAMINTERFACE T SET T.CONTROLNAME=?,T.TOPARAMETERNAME=?,T.CONTROLTYPE=?,T.DATASOURETYPE=?,T.DATASOURE=? WHERE T.RPTPARAMUIID=" + paramUiId + " AND ITEMFIELDNAME IS NULL";
            params = new Object[]{dataSourceSetDTO.getName(), dataSourceSetDTO.getCode(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getDateSourceType(), dataSourceSetDTO.getDateSource()};
        }
        getUpdateConnection(sql, params);
    }


    /**
     * <li>功能：按参数界面ID删除报表参数界面
     * @param paramUiId
     */
    private void deleteParameterQueryById(Integer paramUiId) {
        getUpdateConnection("DELETE FROM t_Rptparaminterface t WHERE t.Rptparamuiid=" + paramUiId);
    }


    /**
     * <li>功能：按报表ID和参数名称查询报表参数界面
     * @param reportId
     * @param retType
     * @param parameterName
     * @return
     */
    private LtRptParameterDTO getParameterQueryByRptId(String reportId, int retType, String parameterName) {
        LtRptParameterDTO ltRptParameterDTO = new LtRptParameterDTO();
        String sql = "SELECT t.Rptparamuiid,t.Toparametername,t.Controlname,t.Datasoure,t.Datasouretype,t.Controltype FROM t_Rptparaminterface t WHERE t.Reportid=? AND t.Toparametername=? AND t.ITEMFIELDNAME IS NULL";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            ps.setString(2, parameterName);
            rs = ps.executeQuery();
            while (rs.next()) {
                ltRptParameterDTO.setParameterid(Integer.decode(rs.getString(1)));
                ltRptParameterDTO.setParametername(rs.getString(2));
                ltRptParameterDTO.setParalabel(rs.getString(3));
                ltRptParameterDTO.setControltype(Integer.decode(rs.getString(6)));
                if (retType != 1) {
                    ltRptParameterDTO.setDateSource(rs.getString(4));
                    ltRptParameterDTO.setDateSourceType(Integer.decode(rs.getString(5)));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ltRptParameterDTO;
    }


    /**
     * <li>功能：按参数ID更新报表参数
     * @param parameterId
     * @param retType
     * @param dataSourceSetDTO
     */
    private void updateParameter(String parameterId, int retType, DataSourceSetDTO dataSourceSetDTO) {
        String sql = "";
        Object[] params = null;
        if (retType == 1) {
            sql = "UPDATE t_Rptparameter t SET t.Paralabel=?,t.Defaultvalue=?,t.Controltype=?  WHERE t.Parameterid=?";
            params = new Object[]{dataSourceSetDTO.getName(), dataSourceSetDTO.getValue(), dataSourceSetDTO.getControlType(), parameterId};
        } else {
            sql = "UPDATE t_Rptparameter t SET t.Paralabel=?,t.Parametertype=?,t.Controltype=?,t.Datasoure=?,t.Datasouretype=? WHERE t.Parameterid=?";
            params = new Object[]{dataSourceSetDTO.getName(), dataSourceSetDTO.getParaType(), dataSourceSetDTO.getControlType(), dataSourceSetDTO.getDateSource(), dataSourceSetDTO.getDateSourceType(), parameterId};
        }
        getUpdateConnection(sql, params);
    }

    /**
     * <li>功能：执行带参数的更新语句
     * @param sql
     * @param params
     */
    private void getUpdateConnection(String sql, Object[] params) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, String.valueOf(params[i]));
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            ps = null;
            conn = null;
        }
    }


    /**
     * <li>功能：执行更新语句
     * @param sql
     */
    private void getUpdateConnection(String sql) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    
    /**
     * <li>按参数名称和报表ID查询报表参数对象接口
     * @param reportId
     * @param retType
     * @param parameterName
     * @return
     */
    private ParametersDTO getParameterByRptId(String reportId, int retType, String parameterName) {
        ParametersDTO parametersDTO = new ParametersDTO();
        String sql = "SELECT t.Parameterid,t.Parametername,t.Paralabel,t.Defaultvalue,t.Controltype,t.Parametertype,t.Datasoure,t.Datasouretype FROM t_Rptparameter t WHERE t.Reportid=? AND t.Parametername=? AND ITEMFIELDNAME IS NULL";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, reportId);
            ps.setString(2, parameterName);
            rs = ps.executeQuery();
            while (rs.next()) {
                parametersDTO = new ParametersDTO();
                parametersDTO.setParameterID(rs.getString(1));
                parametersDTO.setParameterName(rs.getString(2));
                parametersDTO.setParalabel(rs.getString(3));
                parametersDTO.setControlName(rs.getString(5));
                if (retType == 1) {
                    parametersDTO.setGetValueSource(rs.getString(4));
                } else {
                    parametersDTO.setDatasource(rs.getString(7));
                    if (rs.getString(8).indexOf("-") > -1) {
                        parametersDTO.setGetValueType(Integer.decode(rs.getString(8).substring(0, 1)));
                    } else {
                        parametersDTO.setGetValueType(Integer.decode(rs.getString(8)));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parametersDTO;
    }


    /**
     * <li>功能：通过数据源ID查询报表id
     * @param dataSourceId  数据源主表id
     * @return List
     */
    private List getReportIdByDateSourceId(int dataSourceId) {
        List reportIds = new ArrayList();
        String sql = "SELECT t.reportid FROM T_LTRPTDSRL t WHERE t.datasourceid=" + dataSourceId;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                reportIds.add(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportIds;
    }

    /**
     * <li>功能：检测报表是否有数据源
     * @param rptId     报表id
     * @param datasourceId  数据源设置id
     * @return boolean
     */
    public boolean checkReportIsHaveDataSource(int rptId, int datasourceId) {
        String sql = "SELECT a.Id FROM T_LTRPTDSRL a WHERE a.DATASOURCEID=" + datasourceId + " AND a.REPORTID=" + rptId;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean isExist = false;

        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                isExist = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExist;
    }


    /**
     * <li>通用数据数据用的：通过sql查询出（报表类型和报表的所有值）或者（参数或者域的所有值），为一对多关系列下的哟多
     * @param sql
     * @param type
     * @return
     */
    public Map getDataSourceCodeAndNameBySQL(String sql, int type) {
        Map map = new LinkedHashMap();
        int i = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            if (7 == type || type == 10) {//报表类型和参数
                while (rs.next()) {
                    map.put(rs.getString(1), rs.getString(2));
                }
            } else if (9 == type) {//全部域值
                while (rs.next()) {
                    map.put("items" + i, rs.getString(1));
                    i++;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * <li>测试sql是否正确
     * @param strSQL 传入的sql语句
     * @return 返回空则正确
     */
    public String checkInputSQLIsCorrect(String strSQL) {
        String flag = "";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(strSQL);
            rs = ps.executeQuery();
        } catch (SQLException e) {
            flag = e.getMessage();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * <li>功能：获取所有类型为引擎下的报表类型，不加入应用 
     * @param rootId 根节点id，-1为全部
     * @return List
     */
    public List getAllReportTypesByEngine(int rootId) {
        String sql = "SELECT t.REPORTTYPEID,t.REPORTTYPENAME,t.SUPERID,t.CREATER,t.MENUID FROM T_RPTTYPE t WHERE t.ENGINE=1";
        List list = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                LtReportTypeDTO ltReportTypeDTO = new LtReportTypeDTO();
                ltReportTypeDTO.setReporttypeid(Integer.decode(rs.getString(1)));
                ltReportTypeDTO.setReporttypename(rs.getString(2));
                if (null == rs.getString(3)) {
                    ltReportTypeDTO.setSuperid(new Integer(0));
                } else {
                    ltReportTypeDTO.setSuperid(Integer.decode(rs.getString(3)));
                }
                ltReportTypeDTO.setCreater(Integer.decode(rs.getString(4)));
                ltReportTypeDTO.setMenuid(Integer.decode(rs.getString(5)));
                list.add(ltReportTypeDTO);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rootId == -1) {
            return findRptTypeSuperId(list);
        } else {
            return findRptTypeSuperIdByTypeId(list,rootId);
		}
    }

	/**
	 * <li>功能：获取指定根节点下的报表类型
	 * @param list
	 * @param rootId 根节点id
	 * @return
	 */
	private List findRptTypeSuperIdByTypeId(List list, int rootId) {
		List reportSuperTypeList = new ArrayList();
		LtReportTypeDTO ltReportTypeDTO = null;
		for(int i=0;i<list.size();i++){
			ltReportTypeDTO = (LtReportTypeDTO)list.get(i);
			int reportTypeId = ltReportTypeDTO.getReporttypeid();
			if(ltReportTypeDTO.getSuperid().intValue() == 0 && reportTypeId == rootId){
				reportSuperTypeList.add(ltReportTypeDTO);
			}else{
				try {
					if(getReportTypeChildNode(reportTypeId) == rootId){
						reportSuperTypeList.add(ltReportTypeDTO);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
		}
		return reportSuperTypeList;
	}


	/**
     * <li>功能：为报表类型设置父类型
     * @param list
     * @return
     */
    private List findRptTypeSuperId(List list) {
        int rptTypeId = 0;

        LtReportTypeDTO ltReportTypeDTOA = null;
        LtReportTypeDTO ltReportTypeDTOB = null;
        List reportSuperTypeList = new ArrayList();
        //获取报表类型的parenttype用于树的父子关系
        for (int i = 0; i < list.size(); i++) {
            ltReportTypeDTOA = (LtReportTypeDTO) list.get(i);
            rptTypeId = ltReportTypeDTOA.getReporttypeid();
            if (ltReportTypeDTOA.getSuperid().intValue() != 0) {
                for (int j = 0; j < list.size(); j++) {
                    ltReportTypeDTOB = (LtReportTypeDTO) list.get(j);
                    int rptTypeIdB = ltReportTypeDTOB.getReporttypeid();
                    if (rptTypeIdB != rptTypeId) {
                        if (ltReportTypeDTOA.getSuperid().intValue() == rptTypeIdB) {
                            ltReportTypeDTOA.setParenttype(ltReportTypeDTOB);
                            reportSuperTypeList.add(ltReportTypeDTOA);
                            break;
                        }
                    }
                }
            } else {
                reportSuperTypeList.add(ltReportTypeDTOA);
            }
        }
        return reportSuperTypeList;
    }

    /**
     * <li>功能：通过报表类型id获取数据源列表
     * @param rptTrpeId 报表类型id
     * @return datasourceList
     */
    public List getDateSourceListByRptTypeId(int rptTrpeId) {
        List list = new ArrayList();
        DataSourceDTO dataSourceDTO = null;
        String sql = "SELECT t.DATASOURCEID,t.SUPERID,t.TABLECODE,t.ELEMENTCODE,t.CODE,t.NAME,t.NODETYPE,t.LEVELNO,t.ISLEAF,t.DATASOURCETYPE,t.MENUID,t.REMARK FROM T_LTRPTDS t WHERE t.SUPERID =" + rptTrpeId;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {
                dataSourceDTO = new DataSourceDTO();
                dataSourceDTO.setDatasourceid(rs.getInt(1));
                dataSourceDTO.setSuperid(rs.getInt(2));
                dataSourceDTO.setTablecode(rs.getString(3));
                dataSourceDTO.setElementcode(rs.getString(4));
                dataSourceDTO.setCode(rs.getString(5));
                dataSourceDTO.setName(rs.getString(6));
                dataSourceDTO.setNodetype(rs.getInt(7));
                dataSourceDTO.setLevelno(rs.getInt(8));
                dataSourceDTO.setIsleaf(rs.getInt(9));
                dataSourceDTO.setDatasourcetype(rs.getInt(10));
                dataSourceDTO.setMenuid(rs.getInt(11));
                dataSourceDTO.setRemark(rs.getString(12));
                list.add(dataSourceDTO);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * <li>功能：通过报表类型名称获取报表类型id
     * @param rptTrpeName 报表类型名称
     * @return reportTypeID
     */
    public int getRptTypeIdByName(String rptTrpeName) {
        String sql = "SELECT t.REPORTTYPEID FROM T_RPTTYPE t WHERE t.ENGINE=1 AND t.REPORTTYPENAME=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int reportTypeID = -1;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, rptTrpeName);
            rs = ps.executeQuery();
            while (rs.next()) {
                reportTypeID = rs.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportTypeID;
    }


    /**
     * <li>功能：从t_rptparaminterface表中检测是否是科目
     * @param rptId 报表id
     * @param paraCode 报表参数code
     * @return
     */
    public boolean checkParameterInterViewByRptIdAndParaCode(int rptId, String paraCode) {
        boolean flag = false;
        String sql = "SELECT t.RETURNFIELDNAME FROM T_RPTPARAMINTERFACE t WHERE t.REPORTID = ? AND t.TOPARAMETERNAME=?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = super.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, rptId);
            ps.setString(2, paraCode);
            rs = ps.executeQuery();
            //只判断第一条记录
            if (rs.next()) {
                if (null != rs.getString(1)) {
                    flag = rs.getString(1).equals("acctsystypePara");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != rs) {
                    rs = null;
                }
                if (null != ps) {
                    ps = null;
                }
                if (null != conn) {
                    conn = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * <li>功能：通过code获取对应表的内部id
     * @param type int 3为传入code转id，其他为按编码或名称匹配
     * @param tableCode String 对应的表的实体类名称
     * @param codes String 多个则以逗号隔开
     * @param orderType 0为返回id，其他为返回code
     * @param matchType code为按编码匹配，其他为按名称匹配
     * @param acctSysTypeId String 收支账户对应的科目体系类型id，可以为空
     * @return String
     * @throws AppException
     */
    public String getElementIdByCode(int type, String tableCode, String codes, int orderType, String matchType, String acctSysTypeId) throws AppException {
    	IDictionary dictionary = (IDictionary) DBUtil.getBeanByName("fasp.dic.dictionaryService");
        String[] codeArr = codes.split(",");
        String sql = "";
        String ids = "";
        int iD = 0;
        if (type == 3) {//code转换成id
            for (int i = 0; i < codeArr.length; i++) {
            	if(null!=acctSysTypeId && !"".equals(acctSysTypeId) && "ACCOUNT".equalsIgnoreCase(tableCode)){
            		iD = findAccIdByCode(codeArr[i], acctSysTypeId);
            	}else{
            		iD = dictionary.getIDByCode(tableCode, codeArr[i]);
            	}
                ids += String.valueOf(iD) + ",";
            }
        } else {//按编码或名称匹配
            for (int i = 0; i < codeArr.length; i++) {
                sql = "";
                List elementCodes = null;
                Map map = null;
                String codeLiteral = codeArr[i].replace("'", "''");
                if("code".equals(matchType)){
                	if(tableCode.equalsIgnoreCase("ACCOUNT")){
                    	sql = " ACCTCODE like '%"+codeLiteral+"%'";
                	}else{
                		sql = " CODE like '%"+codeLiteral+"%'";
                	}
                }else{
                	if(tableCode.equalsIgnoreCase("ACCOUNT")){
                    	sql = " ACCTNAME like '%"+codeLiteral+"%'";
                	}else{
                		sql = " NAME like '%"+codeLiteral+"%'";
                	}
                }
                if(null!=acctSysTypeId && !"".equals(acctSysTypeId) && "ACCOUNT".equalsIgnoreCase(tableCode)){
                	ids = findAccIdOrCode(orderType, sql, acctSysTypeId);
                }else{
	                elementCodes = dictionary.findElementCodeByElement(tableCode, sql);
	                for (int j = 0; j < elementCodes.size(); j++) {
	                    map = (Map) elementCodes.get(j);
	                    if (0 == orderType) {
	                    	if(tableCode.equalsIgnoreCase("ACCOUNT")){
	                            ids += map.get("acctid").toString() + ",";
	                    	}else{
	                            ids += map.get("itemid").toString() + ",";
	                    	}
	                    } else {
	                    	if(tableCode.equalsIgnoreCase("ACCOUNT")){
	                            ids += map.get("acctcode").toString() + ",";
	                    	}else{
	                            ids += map.get("code").toString() + ",";
	                    	}
	                    }
	                }
                }
            }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }
    
    /**
     * <li>功能:通过科目代码和科目系统类型查询科目ID
     * @param accCode 科目代码
     * @param sysTypeId 科目系统类型代码
     * @return
     */
    public int findAccIdByCode(String accCode, String sysTypeId){
    	String sql = "SELECT T.ACCTID FROM T_FMACCOUNT T WHERE T.ACCTCODE = ? AND T.ACCTSYSTYPEID = ?";
    	int acctId = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        conn = super.getConnection();
        try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, accCode);
			ps.setInt(2, Integer.parseInt(sysTypeId));
			rs = ps.executeQuery();
			//只取第一条记录
			if(rs.next()){
				acctId = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				if (null != rs) {
					rs = null;
				}
				if (null != ps) {
					ps = null;
				}
				if (null != conn) {
					conn = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return acctId;
    }
}
