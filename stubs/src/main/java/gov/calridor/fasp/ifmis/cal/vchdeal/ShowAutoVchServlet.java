// Stand-in for the financial platform's voucher page /cal/vchdeal/showautovch.do: for a user signed in
// through /login.do, the voucher vchid as the database holds it (number, date, digest, and each line's
// account, digest, debit and credit), as plain HTML.
package gov.calridor.fasp.ifmis.cal.vchdeal;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.zenmelin.framework.util.ServiceFactory;

public class ShowAutoVchServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (req.getSession(false) == null || req.getSession(false).getAttribute("usercode") == null) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN, "用户未登录");
			return;
		}
		JdbcTemplate db = new JdbcTemplate((DataSource) ServiceFactory.getBean("dataSource"));
		Integer vchid = Integer.valueOf(req.getParameter("vchid"));
		List vch = db.queryForList("SELECT VCHNO, ACCTDATE, REMARK FROM T_GLVOUCHERFM WHERE VCHID = ?", new Object[] { vchid });
		if (vch.isEmpty()) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "凭证" + vchid + "不存在");
			return;
		}
		Map v = (Map) vch.get(0);
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		out.print("<html><body><h3>凭证 " + v.get("VCHNO") + "</h3><p>日期 " + v.get("ACCTDATE") + "　摘要 " + v.get("REMARK") + "</p>");
		out.print("<table border=\"1\"><tr><th>科目</th><th>摘要</th><th>借方金额</th><th>贷方金额</th></tr>");
		DecimalFormat amount = new DecimalFormat("#,##0.00");
		for (Iterator it = db.queryForList("SELECT a.ACCTCODE, a.ACCTNAME, r.DIGEST, r.DC, r.AMT FROM T_GLRECORD r"
				+ " LEFT JOIN T_FMACCOUNT a ON a.ACCTID = r.ACCOUNT WHERE r.VCHID = ? ORDER BY r.ACCTSEQ, r.ACCTSEQSUB",
				new Object[] { vchid }).iterator(); it.hasNext();) {
			Map r = (Map) it.next();
			String amt = amount.format(r.get("AMT"));
			boolean debit = ((Number) r.get("DC")).intValue() == 1;
			out.print("<tr><td>" + r.get("ACCTCODE") + " " + r.get("ACCTNAME") + "</td><td>" + r.get("DIGEST") + "</td><td>"
					+ (debit ? amt : "") + "</td><td>" + (debit ? "" : amt) + "</td></tr>");
		}
		out.print("</table></body></html>");
	}
}
