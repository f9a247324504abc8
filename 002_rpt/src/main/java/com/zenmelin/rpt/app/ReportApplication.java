/*
 * Client entry point. main copies the eight positional launch arguments into Application's static
 * settings, loads the Spring context, and logs the user in, exiting on failure. It then loads the
 * user's permitted menus, prepares the OCX side, starts the OCX command listener, builds the frame
 * and calls openScreen. openScreen dispatches on Application.openModel: some models open separate
 * frames, the designer or the web view and leave this frame hidden, while the rest show a work
 * book in the management container at full screen. The steps run in this order because login needs
 * the context and the command handler needs the frame.
 */
package com.zenmelin.rpt.app;

import and.actions.RptLog;

import com.zenmelin.rpt.app.commandserver.OcxCommandhandle;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.datasourcemanage.DataSourceManage;
import com.zenmelin.rpt.app.view.help.ReportAboutBook;
import com.zenmelin.rpt.app.view.integritycheck.IntegrityCheckDialog;
import com.zenmelin.rpt.app.view.rptmanage.ReportManageWorkBook;
import com.zenmelin.rpt.app.view.rptview.ReportViewWorkBook;
import com.zenmelin.rpt.balance.view.BalanceFrame;
import com.zenmelin.rpt.financesaccount.hsagencyaccountsum.HsagencyAccountSumFrame;
import com.zenmelin.rpt.financesaccount.util.AccountConst;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;
import com.zenmelin.rpt.financesaccount.view.SimpleAccountConditionFrame;
import com.zenmelin.rpt.statementaccount.view.StateMentFrame;

import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.sec.user.bpo.IUserIdentityService;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jdbreport.util.RptAppUtil;

import org.springframework.context.ApplicationContext;

/**
 * <p>报表客户端启动类(JNLP的主类)</p>
 * <p>参数依次为:年度、服务端口、上下文路径、报表ID、启动模式、账套类型、核算单位、账务年度,
 * 缺少的值为"null"</p>
 */
public class ReportApplication extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Open models of the account books and the statement of account. No other class tests these
	 * two values; the books themselves are told apart by Application.accountbooktype.
	 */
	public static final String OM_ACCOUNTBOOK = "20";//账务账簿
	public static final String OM_STATEMENT = "40";//对账单

	/**
	 * Passed to AsyncContextManage: nothing else is prepared once the context is loaded.
	 */
	static final IinitializeContextAfter CONTEXT_AFTER = new IinitializeContextAfter() {
		public void initializeafterdo(ApplicationContext rptApplicationContext) {
		}
	};

	/**报表管理区视图容器*/
	private ReportManagementContainer container = new ReportManagementContainer();

	public ReportApplication() {
		getContentPane().add(container, BorderLayout.CENTER);
		// Only this menu opens the integrity check and the about dialog; the books open by openModel.
		JMenu menu = new JMenu("报表");
		addMenuItem(menu, "完整性检查", "check");
		addMenuItem(menu, "关于", "about");
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private void addMenuItem(JMenu menu, String text, String command) {
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(this);
		menu.add(item);
	}

	public void actionPerformed(ActionEvent e) {
		// Only two commands are registered, so anything other than "check" is treated as "about".
		if (e.getActionCommand().equals("check")) {
			new IntegrityCheckDialog(this).setVisible(true);
		} else {
			new ReportAboutBook();
		}
	}

	/**
	 * 在工作区打开启动模式对应的工作簿:7报表查看,5数据源管理,其余为报表管理
	 */
	private void showBook(String openModel) {
		ReportWorkBook book;
		String title;
		// "7" and "5" pick their own books; every other model that reaches here, including an
		// unknown one, gets report management.
		if (openModel.equals("7")) {
			book = new ReportViewWorkBook();
			title = "报表查看";
		} else if (openModel.equals("5")) {
			book = new DataSourceManage();
			title = "数据源管理";
		} else {
			book = new ReportManageWorkBook();
			title = "报表管理";
		}
		// Books that do not place their own tool bar get it on top here.
		if (book.getCoolBar().getParent() == null) {
			book.add(book.getCoolBar(), BorderLayout.NORTH);
		}
		container.addView(title, book);
	}

	/**
	 * 打开启动模式对应的界面
	 */
	void openScreen() {
		String model = Application.openModel;
		String rid = String.valueOf(Application.reportid);
		// Only the final branch makes this frame visible; in the other models it stays hidden,
		// though it is still registered with the command handler. Model "20" picks the simple or
		// the general account book by accountbooktype.
		if (model.equals("0") || model.equals(Application.OM_ACCTCUSTREPORTSET) || model.equals("60")) {
			Main.openReportDesignerByReportid(rid);
		} else if (model.equals("1") || model.equals(Application.OM_ACCTCUSTREPORTVIEW)) {
			Main.openReportBsViewByReportid(rid, null);
		} else if (model.equals("30")) {
			BalanceFrame.getInstance();
		} else if (model.equals("70") || model.equals("71")) {
			HsagencyAccountSumFrame.openHsagencyAccountSumFrameWihtProgressDlg();
		} else if (model.equals(OM_ACCOUNTBOOK)) {
			if (Application.accountbooktype == AccountConst.CODE_SIMPLEACCOUNTBOOK) {
				SimpleAccountConditionFrame.getInstance();
			} else {
				AccountFrame.getInstance();
			}
		} else if (model.equals(OM_STATEMENT)) {
			StateMentFrame.getInstance();
		} else {
			showBook(model);
			SwingUtil.serFullScreen(this);
			setVisible(true);
		}
	}

	/**
	 * 载入上下文,后续getBean都等待它完成
	 */
	static void initializeContext() {
		AsyncContextManage.getInstance().initializeContext(CONTEXT_AFTER);
	}

	/**
	 * The text "null" (and a missing argument) gives null.
	 */
	private static String arg(String[] args, int i) {
		// An index past the array, null, the text "null" and "" all give null, so callers keep the
		// Application defaults.
		if (args.length <= i || args[i] == null || args[i].equals("null") || args[i].equals("")) {
			return null;
		}
		return args[i];
	}

	public static void main(String[] args) {
		// The JNLP form has 8 arguments; with fewer, every value comes from SysConfig.
		String year = null;
		// year stays null unless argument 0 is given; login then sends Application.datasource in
		// its place.
		if (args != null && args.length >= 8) {
			year = arg(args, 0);
			if (year != null) {
				Application.year = year;
				RptAppUtil.year = year;
			}
			// 上下文路径按Servlet给出带前导"/",根上下文为"null";webcontext不带"/"
			String context = arg(args, 2);
			if (context == null) {
				// E.g. "/rpt" becomes "rpt", and "null" becomes "", the root context.
				context = "";
			} else if (context.startsWith("/")) {
				context = context.substring(1);
			}
			Application.setServer(Application.ip, arg(args, 1) == null ? Application.port : arg(args, 1), context);
			if (arg(args, 3) != null) {
				// A non-numeric id makes Integer.parseInt throw, which ends main before login.
				Application.reportid = Integer.parseInt(arg(args, 3));
			}
			if (arg(args, 4) != null) {
				Application.openModel = arg(args, 4);
			}
			if (arg(args, 5) != null) {
				Application.acctsystype = arg(args, 5);
			}
			if (arg(args, 6) != null) {
				Application.hsagency = arg(args, 6);
				Application.hsagency_logon = Application.hsagency;
			}
			if (arg(args, 7) != null) {
				Application.acctyear = arg(args, 7);
			}
			// In the account-book modes the report id argument is the account book code.
			if (arg(args, 3) != null && (Application.openModel.equals(OM_ACCOUNTBOOK)
					|| Application.openModel.equals("70") || Application.openModel.equals("71"))) {
				// For models 20, 70 and 71, argument 3 is the account book code, taken over from
				// reportid.
				Application.accountbooktype = Application.reportid;
			}
		}
		RptAppUtil.currentOpenModel = Application.openModel;

		// 初始化上下文
		initializeContext();

		// 登录:失败时提示服务端的错误信息并退出
		UserDTO user = null;
		try {
			IUserIdentityService ud = (IUserIdentityService) Main.app.getBean("UserAuthService");
			// Any exception from getBean or login shows its message and exits, so the code below
			// runs only after login returned without throwing.
			user = ud.login(Application.usercode, Application.password, year == null ? Application.datasource : year);
		} catch (Exception e) {
			RptLog.OutLogInfo("ReportApplication", e.getMessage());
			JOptionPane.showMessageDialog(null, e.getMessage());
			e.printStackTrace();
			System.exit(0);
		}
		Application.user = user;
		// The user is kept both on Application and in pubParam under "UserDTO", so code reading
		// either place finds it.
		Main.app.pubParam.put("UserDTO", user);
		// 用户有权限的菜单(报表分类按菜单授权,如导出报表)
		Main.app.setPowerMenu(ReportViewWorkBook.queryMenu());
		System.out.println(Messages.getString("ReportApplication.print.2") + user.getName());

		SetupWebStart.setupOcx();
		SetupWebStart.deleteRunbat();

		ReportApplication reportApp = new ReportApplication();
		reportApp.setTitle(String.format("报表  %s年 %s:%s", Application.year, user.getCode(), user.getName()));
		// 启动命令服务,接收OCX传来的命令
		Application.cmdhandle = OcxCommandhandle.initializeCommandListenServer();
		// The handler gets the frame before openScreen, so a command arriving as soon as the
		// listener is up already finds it.
		Application.cmdhandle.setreportApplication(reportApp);

		reportApp.openScreen();
	}
}
