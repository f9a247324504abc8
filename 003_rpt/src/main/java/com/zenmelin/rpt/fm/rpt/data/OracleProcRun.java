/*
 * Runs an Oracle stored procedure or function for a report dataset and returns its REF CURSOR as
 * the dataset's rows. The call text comes from the dataset definition. The class parameter is a
 * semicolon-separated list of report parameters to bind in order, with a question mark marking the
 * cursor's position. On success the caller receives the open statement and result set, with the
 * connection left open; on failure these are closed and a DataException is thrown.
 */
package com.zenmelin.rpt.fm.rpt.data;

import com.jiuqi.ezReport.data.DataException;
import com.jiuqi.ezReport.data.processor.DataInitEvent;
import com.jiuqi.ezReport.data.processor.SQLExecuter;
import com.jiuqi.ezReport.report.Parameter;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

import javax.sql.DataSource;
import oracle.jdbc.OracleTypes;

public class OracleProcRun implements SQLExecuter {
    public SQLRunResult runSQL(String sql, DataInitEvent event)
            throws DataException {
        SQLRunResult result = new SQLRunResult();
        DataSource ds = event.getDataSource();
        try {
            Connection conn = ds.getConnection();
           
            try {
                CallableStatement sp = conn.prepareCall(event.getDatasetDef().getQuerySQL());
                result.stmt = sp;
                // Defaults to position 1 when the class parameter has no question mark; if several
                // appear, the last one wins.
                int outparamindex = 1;
                int i = 0;
                // Example: ?;orgid;year registers the cursor at 1 and binds orgid at 2 and year at
                // 3.
                StringTokenizer st = new StringTokenizer(event.getClassParameter(), ";");
                while (st.hasMoreElements()) {
                    // i counts every token, including the question mark, so it stays aligned with
                    // the JDBC placeholder index.
                    i++;
                    String p = st.nextToken();
                    if ("?".equals(p)) {
                        outparamindex = i;
                        continue;
                    }
                    Parameter rp = event.getReport().getParameters().find(p);
                    if (rp == null) {
                        // A DataException is not an SQLException, so it skips the catch below; the
                        // finally block still closes the connection.
                        throw new DataException("参数不存在：" + p);
                    }

                    switch (rp.getDataType()) {
                    // boolean parameter
                    case 1:
                        if (rp.isNull()) {
                            sp.setNull(i, Types.BOOLEAN);
                        } else {
                            sp.setBoolean(i, rp.getBoolean());
                        }
                        break;
                    // floating-point parameter
                    case 3:
                        if (rp.isNull()) {
                            sp.setNull(i, Types.DOUBLE);
                        } else {
                            sp.setDouble(i, rp.getDouble());
                        }
                        break;
                    // integer-valued parameters
                    case 5:
                    case 7:
                    case 8:
                        if (rp.isNull()) {
                            sp.setNull(i, Types.INTEGER);
                        } else {
                            sp.setInt(i, rp.getInt());
                        }
                        break;
                    // string parameter
                    case 6:
                        if (rp.isNull()) {
                            sp.setNull(i, Types.CHAR);
                        } else {
                            sp.setString(i, rp.getValue());
                        }
                        break;
                    default:
                        // Types other than the listed codes are rejected before the call executes.
                        throw new DataException("存储过程不支持（" + p + "）参数的类型");
                    }
                }
                sp.registerOutParameter(outparamindex, OracleTypes.CURSOR);
                sp.execute();
                // A non-null dataset here is what keeps the connection open in the finally block.
                result.dataset = (ResultSet)sp.getObject(outparamindex);
            } finally {
                // The connection is closed when the call fails; on success it stays open so the cursor can be read.
                if (result.dataset == null) {
                    conn.close();
                }
            }
        } catch (SQLException ex) {
            // Cleanup errors are only printed, so the original SQLException is the one rethrown.
            try {
                if (result.dataset != null) {
                    result.dataset.close();
                }
                if (result.stmt != null) {
                    result.stmt.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw new DataException(ex);
        }
        return result;
    }
}
