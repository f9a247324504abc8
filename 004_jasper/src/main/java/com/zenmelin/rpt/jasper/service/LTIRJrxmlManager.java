/*
 * Looks up one report row by id among rows with engine 2 and returns it as an LTIRJrxmlDTO. It
 * returns null when no row matches or when any exception occurs.
 */
package com.zenmelin.rpt.jasper.service;

import com.zenmelin.rpt.jasper.dto.LTIRJrxmlDTO;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
 * 根据报表编号从t_rptmanager读取jrxml报表模板，关闭传入的连接。
 * */
public class LTIRJrxmlManager {
	
	private static final String SQL_LTIRJrxmlDTO = "select reportid,reportcode,reportspec,reportdatamodel from t_rptmanager where engine=2 and reportid=?";
	
	public static LTIRJrxmlDTO getLTIRJrxmlDTOByReportId(Connection con,int reportId){
		LTIRJrxmlDTO objJrxmlDTO = null;
		try {
			PreparedStatement prepStmt = con.prepareStatement(SQL_LTIRJrxmlDTO);
			prepStmt.setInt(1, reportId);
			ResultSet rs = prepStmt.executeQuery();
			if(rs.next())
			{
				objJrxmlDTO = new LTIRJrxmlDTO();
				objJrxmlDTO.setReportId(rs.getInt("reportid"));
				objJrxmlDTO.setReportCode(rs.getString("reportcode"));
				objJrxmlDTO.setReportSpec(rs.getString("reportspec"));
				Blob blob = rs.getBlob("reportdatamodel");
				if(blob==null){
					objJrxmlDTO.setJrxmlModel(null);
				}else{
					// A null Blob leaves the model null. Otherwise the DTO receives the Blob's
					// binary stream rather than a copied byte array.
					objJrxmlDTO.setJrxmlModel(blob.getBinaryStream());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// The connection is closed in every case, so callers must not reuse the one they
				// pass in.
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return objJrxmlDTO;
	}
}
