// Stand-in for the financial platform's sign-in page /login.do: checks the user and password (plain, or
// Base64 in v= as the portal_base64 setting has the client send them) through the platform's sign-in
// (bean UserAuthService) and forwards to the page named in url; a wrong password gets the platform's refusal.
package gov.calridor.fasp.sec.login;

import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.io.IOException;
import java.util.Base64;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.zenmelin.framework.util.ServiceFactory;

public class LoginServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String username = req.getParameter("username");
		String password = req.getParameter("password");
		if (req.getParameter("v") != null) {
			// v is "username=..&password=.." in Base64, sent unencoded: a '+' arrives as a space
			for (String pair : new String(Base64.getDecoder().decode(req.getParameter("v").replace(' ', '+'))).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals("username")) {
					username = kv[1];
				} else if (kv[0].equals("password")) {
					password = kv[1];
				}
			}
		}
		try {
			((IUserIdentityService) ServiceFactory.getBean("UserAuthService")).login(username, password, req.getParameter("year"));
		} catch (Exception e) {
			resp.setContentType("text/html;charset=UTF-8");
			resp.getWriter().print("<html><body><h3>" + e.getMessage() + "</h3></body></html>");
			return;
		}
		req.getSession().setAttribute("usercode", username);
		// url is the query's last part, sent unencoded with its own query (…showautovch.do?acctsystype=1&vchid=5)
		String query = req.getQueryString();
		req.getRequestDispatcher(query.substring(query.indexOf("&url=") + 5)).forward(req, resp);
	}
}
