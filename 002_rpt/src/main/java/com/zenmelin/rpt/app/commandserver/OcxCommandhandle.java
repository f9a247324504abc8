/*
 * Parses key=value command strings from the listener, logs in through the UserAuthService bean and
 * opens the requested report. One instance is held by a holder class.
 * initializeCommandListenServer gets that instance and starts the listener with it as the handler.
 * The static reportApplication, set through setreportApplication, shows the command with the pws
 * value masked as its title.
 */
package com.zenmelin.rpt.app.commandserver;

import and.actions.RptLog;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ReportApplication;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 接收OCX组件传来的命令,处理相关请求
 */
public class OcxCommandhandle implements IOcxCommandhandle {

	public static ReportApplication reportApplication;

	public static OcxCommandhandle getInstance() {
		return OcxCommandhandleHolder.ocxCommandhandleInstance;
	}

	/**
	 * 解析OCX传入的命令参数,登录后打开相关的报表
	 * 命令格式:key1=value1&key2=value2...,键名不区分大小写,
	 * 例如 userCode=demo&pws=secret&openModel=1&reportID=100&year=2000
	 */
	@Override
	public void handleCommand(String command) {
		// Replaces the value of every pws key with ***. The match ignores case, needs the key at
		// the start or after &, and allows spaces around it. Example:
		// "userCode=a&pws=x1&year=2000" becomes "userCode=a&pws=***&year=2000". Only the title and
		// the console get this form; parsing below uses the raw command.
		String shownCommand = command.replaceAll(
				"(?i)((?:^|&)\\s*pws\\s*=)[^&]*", "$1***");
		if (reportApplication != null) {
			reportApplication.setTitle(shownCommand);
		}

		System.out.println("OCX传入的命令: " + shownCommand);

		Map<String, String> parammap = new HashMap<String, String>();

		String[] params = command.split("&");

		for (int i = 0; i < params.length; i++) {
			String param = params[i];
			if (param != null && param.length() > 0) {
				int eqNum = param.indexOf("=");
				// Keys are trimmed and lowercased, and values are trimmed. A pair with no '=',
				// with '=' first or with nothing after '=' is dropped, and a repeated key keeps
				// its last value. Only the first '=' splits, so "a=b=c" gives a -> "b=c", and "
				// OpenModel=1" gives openmodel -> "1".
				if (eqNum > 0) {
					if (param.length() > eqNum + 1) {
						parammap.put(param.substring(0, eqNum).trim()
								.toLowerCase(),
								param.substring(eqNum + 1, param.length())
										.trim());
					}
				}
			}
		}

		String year = parammap.get("year");

		// Nothing happens unless openmodel is exactly "1" and reportid is present and not empty;
		// any other command is only shown and printed.
		if ("1".equals(parammap.get("openmodel"))
				&& parammap.get("reportid") != null
				&& !parammap.get("reportid").equals("")) {
			Map<String, String> cookies = new HashMap<String, String>();

			// The empty cookie map sits in the executor's static field only while the login calls
			// run; the finally block clears it. year is added after login, and the same map then
			// goes to the viewer.
			HttpInvokerRequestExecutor._cookies2 = cookies;
			UserDTO loginUser = null;
			try {
				IUserIdentityService md = (IUserIdentityService) Main.app
						.getBean("UserAuthService");
				loginUser = md.login(parammap.get("usercode"),
						parammap.get("pws"), year);
				if (null != parammap.get("accuserid")
						&& !parammap.get("accuserid").equalsIgnoreCase("null")
						&& !parammap.get("accuserid").equals("")) {
					// A non-numeric accuserid throws NumberFormatException here; the catch below
					// treats it like any other login failure.
					md.loginaccuser(Integer.parseInt(parammap.get("accuserid")));
				}
			} catch (Exception e) {
				RptLog.OutLogInfo("ReportApplication", e.getMessage());

				JOptionPane.showMessageDialog(null, e.getMessage());
				e.printStackTrace();
				// Any login failure shows the message and ends the JVM with status 0. That also
				// runs the shutdown hook, which resets the port entry.
				System.exit(0);
			} finally {
				HttpInvokerRequestExecutor._cookies2 = null;
			}

			if (loginUser != null) {
				System.out.println(Messages
						.getString("ReportApplication.print.2")
						+ loginUser.getName());
			}
			cookies.put("ltrptyear", year);
			// A report whose isgroup is 1 opens in the multi-sheet viewer; any other report opens
			// as a single report.
			if (this.checkRptIsGroup(parammap.get("reportid"))) {
				MultisheetReportHelper.showViewerByUser(Integer.valueOf(
						parammap.get("reportid")).intValue(), loginUser,
						cookies);
			} else {
				MultisheetReportHelper.showOneReportByUser(Integer.valueOf(
						parammap.get("reportid")).intValue(), loginUser,
						cookies);
			}
		}

	}

	/**
	 * The listener is started with the same instance that getInstance returns, and that instance
	 * is returned to the caller.
	 */
	public static OcxCommandhandle initializeCommandListenServer() {
		OcxCommandhandle ocxCommandhandle = OcxCommandhandle.getInstance();

		CommandListenServer
				.initializeCommandListenServer(ocxCommandhandle);

		return ocxCommandhandle;
	}

	@Override
	public String getUserCode() {
		return Application.usercode;
	}

	public void setreportApplication(ReportApplication reportapp) {
		reportApplication = reportapp;
	}

	/**
	 * 检查报表是否分组报表
	 */
	private boolean checkRptIsGroup(String rptId) {

		// If no report is found, or its isgroup is null, the result is false.
		LtReportDTO rpt = Main.findReportByRepordId(rptId);

		if (null != rpt) {
			if (rpt.getIsgroup() != null && rpt.getIsgroup().intValue() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	static class OcxCommandhandleHolder {
		static OcxCommandhandle ocxCommandhandleInstance = new OcxCommandhandle();
	}

}
