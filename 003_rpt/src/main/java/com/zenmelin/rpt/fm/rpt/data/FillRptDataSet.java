/*
 * Fills a built-in dataset with element names for a dotted rule string. When a report parameter is
 * named COACompagesRule, ignoring case, its value is split on dots and each segment is looked up
 * in t_glcolumn by sourceelement. Each segment yields one row holding ELEMENTNAME and its
 * zero-based position in coaorder.
 */
package com.zenmelin.rpt.fm.rpt.data;

import com.jiuqi.ezReport.data.DataException;
import com.jiuqi.ezReport.data.processor.BuildinDataInitiator;
import com.jiuqi.ezReport.data.processor.DataInitEvent;
import com.jiuqi.ezReport.report.Parameter;
import com.jiuqi.ezReport.report.Parameters;
import com.jiuqi.sql.OutputDataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FillRptDataSet implements BuildinDataInitiator {
    public FillRptDataSet() {
    }

    public void fillDataset(OutputDataSet dataset, DataInitEvent event)
            throws DataException {
        Parameters parameters = event.getReport().getParameters();
        if ((parameters == null) || (parameters.size() < 1)) {
            return;
        }
        for (int i = 0; i < parameters.size(); i++) {
            Parameter p = parameters.get(i);
            if (p.getName().equalsIgnoreCase("COACompagesRule")) {
                // A value of 1001.2002 gives segments 1001 and 2002, written with coaorder 0 and
                // 1.
                String[] s = interceptStr(p.getValue());
                for (int j = 0; j < s.length; j++) {
                    String content = s[j];
                    try {
                        // Each segment opens and closes its own connection before its row is
                        // written, so no connection is held while posting.
                        Connection conn = event.getDataSource().getConnection();
                        String ename;
                        try {
                            ename = getElementName(content, conn);
                        } finally {
                            conn.close();
                        }
                        dataset.open();
                        dataset.append();
                        dataset.setString("ELEMENTNAME", ename);
                        dataset.setInt("coaorder", j);
                        dataset.post();
                    } catch (Exception e) {
                        // Any SQL or dataset failure for a segment stops processing and is
                        // rethrown as DataException.
                        throw new DataException("设置内建数据集出错!", e);
                    }
                }
            }
        }
    }

    private String[] interceptStr(String id) {
        // The regex [.] matches a literal dot; split drops trailing empty segments, so 1001.2002.
        // still gives two.
        return id.split("[.]");
    }

    private String getElementName(String s, Connection conn) throws SQLException {
        StringBuffer sb = new StringBuffer(100);
        sb
                .append("select a.elementname from t_glcolumn a where a.sourceelement=?");
        // Returned as an empty string when no t_glcolumn row matches.
        String ename = "";
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            pstm = conn.prepareStatement(sb.toString());
            pstm.setString(1, s);
            rs = pstm.executeQuery();
            // Only the first matching row is read.
            if (rs.next()) {
                ename = rs.getString("elementname");
            }
        } finally {
            if (pstm != null) pstm.close();
            if (rs != null) rs.close();
        }
        return ename;
    }
}
