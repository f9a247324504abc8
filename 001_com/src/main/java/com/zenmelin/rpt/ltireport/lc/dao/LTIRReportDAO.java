/*
 * Reads and writes report rows of RPT_T_MANAGER over plain JDBC, taking a connection from the
 * Spring JdbcDaoSupport base and releasing it in a finally block, along with the statements and
 * result sets opened on it. The lookup by id and the list both filter on engine=2. The lookup by
 * id also turns the reportdatamodel BLOB into a string, and the save method writes a string back
 * into that BLOB.
 */
package com.zenmelin.rpt.ltireport.lc.dao;

import com.zenmelin.rpt.ltireport.rm.dto.LTIRReportDTO;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * @description 报表信息管理
 */

public class LTIRReportDAO extends JdbcDaoSupport {

	/**
	 * Both queries match only rows with engine=2, so a report stored under another engine value is
	 * not found here even when its reportid exists.
	 */
	private static final String SQL_getLTIRReportDTOByReportId = "select reportid,reportcode,reportspec,reporttypeid,reportdatamodel,engine from RPT_T_MANAGER where engine=2 and reportid=?";
    private static final String SQL_getLTIRReportList = "select reportid,reportcode,reportspec,reporttypeid from RPT_T_MANAGER where engine=2";
    /**
     *  功 能 描 述：根据reportId获取金融工具估值报表
     *  参 数 说 明：reportId 报表主键Id
     *  异 常 处 理：无
     *  返 回 语 句：无
     */
    public LTIRReportDTO getLTIRReportDTOByReportId(Integer reportId) {
        // Stays null when no row matches or when a step fails before the DTO is created, so
        // callers must handle a null result.
        LTIRReportDTO ltirReportDTO = null;
        Connection cn = getConnection();
        PreparedStatement pmt = null;
        ResultSet irMasterRS = null;
        try {
            pmt = cn.prepareStatement(SQL_getLTIRReportDTOByReportId);
            // setInt unboxes reportId, so a null id throws here; the catch below prints it and the
            // method returns null.
            pmt.setInt(1,reportId);
            irMasterRS = pmt.executeQuery();
            // Only the first matching row is read.
            if(irMasterRS.next()){
                //拼装DTO对象
                ltirReportDTO = new LTIRReportDTO();
                ltirReportDTO.setReportId(new Integer(irMasterRS.getInt("reportid")));
                ltirReportDTO.setReportCode(irMasterRS.getString("reportcode"));
                ltirReportDTO.setReportSpec(irMasterRS.getString("reportspec"));
                ltirReportDTO.setReportTypeId(new Integer(irMasterRS.getInt("reporttypeid")));
                //拼装reportDataModel使用jrxml格式
                Blob blob = irMasterRS.getBlob("reportdatamodel");
                //没有jrxml数据的情况
                if(blob == null){
                    ltirReportDTO.setReportDataModel(null);
                }
                else {
                    InputStream fin = blob.getBinaryStream();
                    // The buffer is sized to the whole BLOB length, so the full content is held in
                    // memory at once.
                    byte[] buf = new byte[(int)blob.length()];
                    //一次read不一定读满，循环读取
                    int off = 0;
                    // The loop ends when the buffer is full or the stream reports end of data
                    // (-1); an early end leaves the rest of the buffer as zero bytes.
                    while(off < buf.length){
                        int n = fin.read(buf, off, buf.length - off);
                        if(n < 0){
                            break;
                        }
                        off += n;
                    }
                    // Decoded with the platform default charset, the same one getBytes uses when
                    // saveJrxmlToReportDataModel writes the content.
                    ltirReportDTO.setReportDataModel(new String(buf));
                    fin.close();
                }
                // Set from a constant rather than read from the engine column, which the query has
                // already limited to 2.
                ltirReportDTO.setEngine(new Integer(2));
            }
        } catch (Exception ex) {
            // Errors are printed and not rethrown, so a failure after the DTO is created returns a
            // partly filled DTO.
            ex.printStackTrace();
        } finally {
            // JdbcUtils ignores null arguments, so this cleanup also runs when prepareStatement or
            // executeQuery failed.
            JdbcUtils.closeResultSet(irMasterRS);
            JdbcUtils.closeStatement(pmt);
            releaseConnection(cn);
        }
        return ltirReportDTO;
    }

    /**
     *  功 能 描 述：保存jrxml的格式数据到报表dataModel字段
     *  参 数 说 明：reportId 报表主键Id，jrxml 报表jrxml格式内容
     *  异 常 处 理：无
     *  返 回 语 句：无
     */
    public void saveJrxmlToReportDataModel(Integer reportId,String jrxml) {

        Connection cn = getConnection();
        Statement st = null;
        PreparedStatement pmt = null;
        ResultSet irMasterRS = null;
        try {

            // The BLOB is first reset to an empty Oracle BLOB, so no bytes of older, longer
            // content remain after the new bytes are written.
            String updataSQL = "UPDATE RPT_T_MANAGER t SET t.REPORTDATAMODEL=empty_blob() WHERE t.REPORTID="+reportId;
            // FOR UPDATE locks the row and returns a BLOB locator that can be written in place.
            String selectSQL = "SELECT t.REPORTDATAMODEL FROM RPT_T_MANAGER t WHERE t.REPORTID=? FOR UPDATE";

            st = cn.createStatement();
            st.execute(updataSQL);
            pmt = cn.prepareStatement(selectSQL);
            pmt.setInt(1,reportId);
            irMasterRS = pmt.executeQuery();

            // When no row has this id, nothing is written and no error is raised.
            if(irMasterRS.next()){
                Blob blob = irMasterRS.getBlob(1);
                // BLOB positions start at 1; the string is encoded with the platform default
                // charset.
                blob.setBytes(1,jrxml.getBytes());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception is wrapped in an unchecked exception and rethrown, while the two read
            // methods in this class only print theirs.
            throw new RuntimeException(ex);
        } finally {
            JdbcUtils.closeResultSet(irMasterRS);
            JdbcUtils.closeStatement(pmt);
            JdbcUtils.closeStatement(st);
            releaseConnection(cn);
        }
    }

    /**
     * Builds one DTO per engine=2 row with id, code, spec and type only, leaving reportDataModel
     * and engine null. Returns an empty list when no row matches, and after an error returns the
     * rows read so far.
     */
    public List getLTIRReportList() {

        List list = new ArrayList();

        Connection cn = getConnection();
        PreparedStatement pmt = null;
        ResultSet irMasterRS = null;

        try {

            pmt = cn.prepareStatement(SQL_getLTIRReportList);
            LTIRReportDTO ltirReportDTO = null;

            irMasterRS = pmt.executeQuery();
            while(irMasterRS.next()){
                ltirReportDTO = new LTIRReportDTO();
                /**
                 * 填充DTO对象
                 */
                //reportid,reportcode,reportspec,reporttypeid
                ltirReportDTO.setReportId(new Integer(irMasterRS.getInt("reportid")));
                ltirReportDTO.setReportCode(irMasterRS.getString("reportcode"));
                ltirReportDTO.setReportSpec(irMasterRS.getString("reportspec"));
                ltirReportDTO.setReportTypeId(new Integer(irMasterRS.getInt("reporttypeid")));
                list.add(ltirReportDTO);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            JdbcUtils.closeResultSet(irMasterRS);
            JdbcUtils.closeStatement(pmt);
            releaseConnection(cn);
        }
        return list;
    }
}
