/*
 * Static facade over one shared ReportEngineBO held in a class field: filling ordinary and account
 * reports, registering custom functions and registering data sources all pass straight through to
 * that instance, so registrations made here apply to later fills.
 */
package com.zenmelin.rpt.engine;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.ReportTemplet;

import java.sql.SQLException;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public class ReportEngine {
	private static ReportEngineBO reportEngineBO = new ReportEngineBO();

	public static ReportTemplet fillReport(ReportTemplet reportTemplet,Map map,boolean flag) throws AppException, SQLException{		
		return reportEngineBO.fillReport(reportTemplet,map,flag);
	}
	public static ReportTemplet fillAccountReport(ReportTemplet reportTemplet,Map map,boolean flag) throws AppException, SQLException{		
		return reportEngineBO.fillAccountReport(reportTemplet,map,flag);
	
	}
	/**
	 * Calls ReportEngineBO's static method directly rather than the shared instance, forwarding
	 * the second argument unchanged.
	 */
	public static String getCondiTionPro(int proid,String powerSqlWhere) throws AppException, SQLException{
		
		return ReportEngineBO.getCONDITIONPRO(proid,powerSqlWhere);
		
	}
	
	//扩展自定义函数
	public static void registCustomFunc(Set setFun) throws AppException{
		reportEngineBO.registCustomFunc(setFun);
	}
	//注册数据源
	public static void registDataSource(String dataSourceId,DataSource ds) throws AppException{
		reportEngineBO.registDataSource(dataSourceId,ds);
	}
}
