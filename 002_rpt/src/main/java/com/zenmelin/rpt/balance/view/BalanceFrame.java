/*
 * Lazily created single main window for the balance report. It places the tool panel above a
 * sub-panel that holds the condition panel and the BalanceBook, then loads saved report conditions
 * into all three. Closing asks for confirmation; on yes, the current search values and the book's
 * table columns are saved through the account-book service before the JVM exits. Other views reach
 * the tool panel, condition panel and book through getInstance.
 */
package com.zenmelin.rpt.balance.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.util.Util;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class BalanceFrame extends JFrame {

	private static final long serialVersionUID = -8844706770855636273L;
	
	private static BalanceFrame instance;
	private BalanceToolPanel toolPanel;
	private ConditionPanel conditionPanel;
	private BalanceBook balanceBook;
	
	/**
	 * The first call builds the frame, which also shows it and loads the saved conditions.
	 */
	public static BalanceFrame getInstance(){
		if(instance == null)
			instance = new BalanceFrame();
		return instance;
	}
	
	private BalanceFrame(){
		this.initPanel();
	}
	
	private void initPanel(){
		
		try {
			UIManager
					.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.getContentPane().setLayout(new BorderLayout());
		this.setLayout(new BorderLayout());
		// getToolPanel creates the tool panel here, before the condition panel and the book exist.
		this.add(this.getToolPanel(), BorderLayout.NORTH);
		
		JPanel subPanel = new JPanel();
		conditionPanel = new ConditionPanel();
		
		subPanel.setLayout(new BorderLayout());
		subPanel.add(conditionPanel, BorderLayout.NORTH);
		
		balanceBook = new BalanceBook();
		subPanel.add(balanceBook,BorderLayout.CENTER);
		
		this.add(subPanel,BorderLayout.CENTER);
		// Title, icon and full-screen setup run before setVisible, and setData runs after the
		// frame is visible.
		this.init();
		
		this.setVisible(true);
		this.setData();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Only a yes answer closes the window; no or dismissing the dialog keeps it open,
				// since the default close operation does nothing.
				int result=JOptionPane.showConfirmDialog(instance, "是否关闭窗口", "确认是否关闭窗口？", JOptionPane.YES_NO_OPTION);
				switch (result) {
				case JOptionPane.YES_OPTION:
					IAccountBookManageBPO accountBookService=(IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
					try {
						Map map=BalanceFrame.getInstance().getToolPanel().getSearchValue();
						// Saves the search values along with the book's columns under COLUMNS; a
						// failed save is only printed, and the application still exits.
						map.put("COLUMNS", BalanceFrame.getInstance().getBalanceBook().getTableColumns());
						accountBookService.saveReportCondition(map);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					System.exit(0);
					break;
				case JOptionPane.NO_OPTION :
					break;
				default:;
				}
			}
			public void windowOpened(WindowEvent e){
				// Starts the condition panel's work once the window first opens.
				instance.getConditionPanel().doSomeThing();
			}
		});;
	}
	
	public BalanceToolPanel getToolPanel() {
		if(toolPanel == null){
			toolPanel = new BalanceToolPanel();
		}
		return toolPanel;
	}
	
	private void init(){
		// The title reads 科目余额表, then the account year with 年, then the user code and name joined
		// by a colon.
		String title = String.format("%s %s年 %s:%s", "科目余额表",
				Application.acctyear, Application.user.getCode(), Application.user.getName());
		this.setTitle(title);
		this.setIconImage(new ImageIcon(getClass().getResource(
		"/com/zenmelin/rpt/financesaccount/resources/logo.png")).getImage());
		//设置窗口关闭方式
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		SwingUtil.serFullScreen(this);
	}
	
	private void setData(){
		IAccountBookManageBPO accountBookService=(IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			// One saved-condition map goes to the condition panel, the tool panel and the book in
			// that order; on failure the panels stay as built.
			Map map=accountBookService.findReportCondition(Util.getFilterMap());
			this.getConditionPanel().setData(map);
			this.getToolPanel().setData(map);
			this.getBalanceBook().setData(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ConditionPanel getConditionPanel(){
		return conditionPanel;
	}
	
	public BalanceBook getBalanceBook(){
		return balanceBook;
	}
}
