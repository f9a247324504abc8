/*
 * Reads system parameters by code. The code "acctdate" returns the database's current date,
 * formatted by DateUtil; any other code returns the first matching fw_t_systemset row. The current
 * date comes from getSysDate, which runs findSysDate through a JDBC connection callback and turns
 * a missing date into a RuntimeException. All database access uses the JdbcTemplate inherited from
 * LTRptDaoSupport.
 */
package com.zenmelin.rpt.common.service;

import com.zenmelin.rpt.common.serviceDto.SystemSetDTO;
import com.zenmelin.rpt.common.util.DateUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ConnectionCallback;

/**
 * @title:SystemSetService
 * @description:系统设置服务实现接口
 */
public class SystemSetService extends LTRptDaoSupport implements ISystemSetService {
	/**
	 * @description:根据系统编码获取相关的系统参数数据
	 * @param:paramCode项目相关编码
	 * @return SystemSetDTO
	 */
	@Override
	public SystemSetDTO findSystemSetByCode(String paramCode) {
		SystemSetDTO systemSetDTO = new SystemSetDTO();
		// The match ignores case, so "ACCTDATE" also takes this branch; paramCode must not be
		// null, since equalsIgnoreCase is called on it.
		if (paramCode.equalsIgnoreCase("acctdate")) {
			Date s = this.getSysDate();
			String systemdate = DateUtil.getInstance().parseDate2String(s);
			systemSetDTO.setParamdata(systemdate);
			// The same formatted date fills both paramdata and paramoption; paramcode and
			// paramname stay unset on this path.
			systemSetDTO.setParamoption(systemdate);
			return systemSetDTO;
		}
		// 系统编码以绑定参数传入
		List list = this.getJdbcTemplate().queryForList(" select * from fw_t_systemset t where t.paramcode = ?", new Object[] { paramCode });
		// When no row matches, the empty DTO is returned rather than null.
		if (null != list && list.size() > 0) {
			// Only the first row is used if several match; null paramdata or paramname become ""
			// so callers get a non-null string.
			Map map = (Map) list.get(0);
			systemSetDTO.setParamcode(map.get("paramcode").toString());
			if (null != map.get("paramdata")) {
				systemSetDTO.setParamdata(map.get("paramdata").toString());
			} else {
				systemSetDTO.setParamdata("");
			}
			if (null != map.get("paramname")) {
				systemSetDTO.setParamname(map.get("paramname").toString());
			} else {
				systemSetDTO.setParamname("");
			}
		}
		return systemSetDTO;
	}    
	
	public Date getSysDate() {
		Date date = findSysDate();
		// findSysDate yields null when the query returns no row or throws, so every failure ends
		// here as one RuntimeException.
		if (null == date) {
			throw new RuntimeException("獲取系統日期失敗");
		}
		return date;
	}

	private Date findSysDate() {
		Object obj = this.getJdbcTemplate().execute(new ConnectionCallback() {
			public java.sql.Timestamp doInConnection(Connection con) throws SQLException {
		
				Timestamp date = null;
				ResultSet rs = null;
				Statement statement = null;
				try {
					statement = con.createStatement();
					rs = statement.executeQuery("SELECT SYSDATE FROM dual");
					if (rs.next()) {
						date = rs.getTimestamp(1);
						return date;
					}
				} catch (Exception e) {
					// The exception is swallowed, leaving date null for getSysDate to reject.
					e.printStackTrace();
				} finally {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (statement != null) {
						statement.close();
						statement = null;
					}
				}
				return date;
			}
			
		});
		return (Date) obj;
	}

}
