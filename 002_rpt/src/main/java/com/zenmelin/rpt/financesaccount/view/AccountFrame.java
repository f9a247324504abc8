/*
 * Builds and holds the single account-book main window: a toolbar and condition panel stacked at
 * the top, and a split pane with the subject tree on the left and the book on the right.
 * getInstance creates everything on its first call. It then loads the last saved query conditions
 * from the AccountBookService bean and hands the same map to the toolbar, the condition panel and
 * the book. The other views reach each other through getInstance and the getters here, so the
 * frame acts as their shared access point. On close, the current toolbar conditions and book
 * columns are saved back before the JVM exits.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.report.IBook;

import gov.calridor.fasp.systemset.bpo.ISystemSetService;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * 总主窗体
 */
public final class AccountFrame extends JFrame {
	
	private static final long serialVersionUID = 1828704128983229500L;
	
	/**
	 * Single instance; stays null until the first getInstance call, then is reused for the life of
	 * the process.
	 */
	private static AccountFrame mainFrame;
	private AccountToolPanel toolPanel;
	private ConditionPanel conditionPanel;
	private AccountTree treePanel;
	private IBook accountBook; 
	
	private AccountFrame(){	
		
	}
	
	public static AccountFrame getInstance(){
		// Every call after the first returns the existing frame without rebuilding or re-showing
		// it.
		if(mainFrame!=null){
			return mainFrame;
		}
		
		System.out.println("账务账薄启动...");
		//设置界面外观
		try{
			// Set before any component is created so the panels built below pick up this look and
			// feel; on failure the default one stays.
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
			}
		catch(Exception ee){
			ee.printStackTrace();
		}
		// Assigned before the panels are built, so any getInstance call made during the rest of
		// this setup returns this same frame rather than starting a second build.
		mainFrame = new AccountFrame();
		BorderLayout layout = new BorderLayout();
		mainFrame.getContentPane().setLayout(layout);
		
		//工具条增加
		if(Application.accountbooktype==999900003){ //合并明细账
			// Book type 999900003 gets the two-flag constructor with both flags false; every other
			// type uses the default constructor, which passes false and true.
			mainFrame.toolPanel = new AccountToolPanel(false,false); //无汇总筛选
		}else{
			mainFrame.toolPanel = new AccountToolPanel();            //有汇总
			
		}
		mainFrame.conditionPanel = new ConditionPanel();
		JPanel pn = new JPanel();
		pn.setLayout(new BorderLayout());
		pn.add(mainFrame.toolPanel,BorderLayout.NORTH);
		pn.add(mainFrame.conditionPanel,BorderLayout.CENTER);
		mainFrame.getContentPane().add(pn,BorderLayout.NORTH);
		//左边树增加
		mainFrame.treePanel = new AccountTree();
		//账簿增加
		if(Application.accountbooktype==999900003){
			mainFrame.accountBook = new HaAccountBook(); 
		}else{
			mainFrame.accountBook = new AccountBook(); 
			// Stays null if the system parameter lookup throws, and the book is still given that
			// null.
			String curYearSum=null;
			try {
				ISystemSetService systemSetService=(ISystemSetService)Main.app.getBean("SystemSetService");
				curYearSum=systemSetService.findSystemSetByCode("LTRPT_CURYEARSUM_NAME").getParamdata();
			} catch (Exception e) {
				System.err.println("查找不到系统参数 LTRPT_CURYEARSUM_NAME");
			}
			AccountBook accBook = (AccountBook) mainFrame.accountBook;
			accBook.setCurYearSum(curYearSum);
		}
		//左边树 和 账簿  分割
		JSplitPane splitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, mainFrame.treePanel,mainFrame.accountBook);
		splitPane.setDividerLocation(0.2D); //分割线 默认在左边占 20% 的位置  在右边占 80%
		splitPane.setResizeWeight(0.2D); //调整大小时左边分配 20% 的额外空间
		splitPane.setOneTouchExpandable(true); //分割线上显示快速展开按钮
		splitPane.setDividerSize(10);
		mainFrame.getContentPane().add(splitPane,BorderLayout.CENTER);
		
		//外观等初始化
		init();
		
		/**
		 * 加载账薄条件保持的上次的设置条件数据
		 */
		//从后台获取上次保存的查询条件
		IAccountBookManageBPO bPO = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		// The three setData calls run in order inside one try, so any failure, including a null
		// map, skips the ones after it.
		try {
			Map filter = ConditionBuilder.getFilterMap();
			Map data =	bPO.findReportCondition(filter);
			//工具条初始化
			mainFrame.toolPanel.setData(data);
			//左边信息初始化
			mainFrame.conditionPanel.setData(data);
			//账薄初始化
			mainFrame.accountBook.setData(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		//主窗体监听，监听关闭
		mainFrame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				//先询问关闭窗口，再关闭
				int i=JOptionPane.showConfirmDialog(mainFrame, "是否关闭窗口", "确认是否关闭窗口？", JOptionPane.YES_NO_OPTION);
				// Only Yes saves and exits. Any other result, including closing the dialog
				// itself, keeps the window open.
				switch(i){
				case JOptionPane.YES_OPTION:
					//退出系统前，保存查询条件和列表栏目
					IAccountBookManageBPO bPO = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
					try {
						//获取首页条件缓存
						 Map filterMap = AccountFrame.getInstance().getToolPane().getSearchValueForTree();
						 // The toolbar part carries PRONAME, FILTER, AMTUNIT and NUM, the same
						 // keys the toolbar's setData reads back at startup.
						 filterMap.put("COLUMNS", AccountFrame.getInstance().getAccountBook().getTableColumns());
						bPO.saveReportCondition(filterMap);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					// Exits even when saving failed, because the catch above only prints the
					// error.
					System.exit(0); break;
				case JOptionPane.NO_OPTION:  break;
				}
			}
			// Runs once the frame is shown, after all setData calls, and is where the toolbar
			// combo listeners get attached.
			public void windowOpened(WindowEvent e){
				//左边科目树初始化
				mainFrame.getConditionPanel().doSomeThing();
				//工具条下拉框添加监听
				mainFrame.getToolPane().doSomething();
			}
		});
		// Showing the frame leads to windowOpened, so assembly and setData are finished before
		// this point.
		mainFrame.setVisible(true);
		
		return mainFrame;
	}
	
	
	/**
	 * 窗体初始化
	 */
	private static void init(){
		// The title shows the accounting year, the user's code and the user's name, so
		// Application.user must be set before the first getInstance.
		mainFrame.setTitle(String.format("账务账薄  %s年 %s:%s",Application.acctyear,Application.user.getCode(),Application.user.getName()));
		Image logo = new ImageIcon(mainFrame.getClass().getResource("/com/zenmelin/rpt/financesaccount/resources/logo.png")).getImage();
		mainFrame.setIconImage(logo);
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); //当使用 DO_NOTHING_ON_CLOSE（定义于 WindowConstants）时，在 WindowListener 的 windowClosing 方法中必须有用于处理窗口关闭的代码。 
		
		SwingUtil.serFullScreen(mainFrame);	
		
	}
	

	
	public AccountToolPanel getToolPane(){
		return toolPanel;
	}
	
	public IBook getAccountBook(){
		return accountBook;
	}
	
	public ConditionPanel getConditionPanel(){
		return conditionPanel;
	}
	public AccountTree getTreePanel(){
		return treePanel;
	}
}
