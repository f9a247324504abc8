/*
 * Opens the accounting-unit book summary query window. openHsagencyAccountSumFrame builds the
 * frame with the toolbar and condition panel on top and a split of grid tree and HaAccountSumBook
 * below. It then sets the title and full screen, and loads saved conditions from the account book
 * service into the toolbar, condition panel and book. On a confirmed close it saves the current
 * conditions through the same service and exits the JVM. The progress-dialog variant runs that
 * builder on the event thread from a SwingWorker.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.financesaccount.view.ConditionBuilder;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

/**  
 * 单位核算账簿汇总主界面
 */
public class HsagencyAccountSumFrame extends JFrame {
	private static final long serialVersionUID = 8534415972571993796L;
	private HaAccountSumToolPanel toolPanel;
	private HaAccountSumConditionPanel conditionPanel;
	private HsagencyGridPanel gridPanel;
	private HaAccountSumBook haAccountSumBook;
	
	
	public HsagencyAccountSumFrame() {
		// Creating a frame resets the shared account system type and accounting unit to "0"; the
		// toolbar's settings button refuses to open while the type is "0".
		Application.acctsystype = "0";
		Application.hsagency = "0";
	}
	
	public static boolean openHsagencyAccountSumFrameWihtProgressDlg(){
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final ProgressDlg progresDlg = new ProgressDlg("正在打开报表,请稍等");
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				synchronized (this) {
					SwingWorker< Integer, JPanel> applicationTask = new SwingWorker< Integer, JPanel>()
					{
						@Override
						protected Integer doInBackground() throws Exception {

							// The worker hands frame building back to the event thread with
							// invokeAndWait, as Swing components must be built there. The progress
							// dialog is closed before the frame is shown.
							SwingUtilities.invokeAndWait(new Runnable() {
								@Override
								public void run() {
									JFrame frame = openHsagencyAccountSumFrame();

									progresDlg.setVisible(false);
									progresDlg.dispose();
									frame.setVisible(true);
								}
							});
							// The worker cancels itself once the frame is up. done then waits 500
							// ms and hides and disposes the dialog a second time.
							cancel(true);
							return 0;
						}

						@Override
						protected final void done() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							progresDlg.setVisible(false);
							progresDlg.dispose();
							cancel(true);
						}
					};
					applicationTask.execute();
					// The worker is started before the dialog is shown.
					progresDlg.setVisible(true);
				}
			}
		});
		
		// Returns true as soon as the task is queued, before the frame exists.
		return true;
	}
	
    public static HsagencyAccountSumFrame openHsagencyAccountSumFrame() {
		System.out.println("单位核算账簿汇总查询启动...");

        try {
            UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
        final HsagencyAccountSumFrame mainFrame = new HsagencyAccountSumFrame();

        BorderLayout borderLayout = new BorderLayout();
        mainFrame.getContentPane().setLayout(borderLayout);
		// 条件面板
        mainFrame.conditionPanel = new HaAccountSumConditionPanel(mainFrame);
		// 工具栏
		mainFrame.toolPanel = new HaAccountSumToolPanel(mainFrame);
		//表格
		mainFrame.haAccountSumBook = new HaAccountSumBook(mainFrame);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(mainFrame.toolPanel, BorderLayout.NORTH);
		topPanel.add(mainFrame.conditionPanel, BorderLayout.CENTER);
		mainFrame.getContentPane().add(topPanel, BorderLayout.NORTH);
		
		//表格树
		mainFrame.gridPanel = new HsagencyGridPanel();
		JSplitPane splitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,mainFrame.gridPanel,mainFrame.haAccountSumBook);
		// A proportional divider location takes effect only once the pane has a size. Resize
		// weight 0.15 gives the tree 15% of any extra width.
		splitPane.setDividerLocation(0.15);
		splitPane.setResizeWeight(0.15);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(10);
		
        mainFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
        
        init(mainFrame);
        //设置查询条件
      	IAccountBookManageBPO service = (IAccountBookManageBPO) Main.app
      			.getBean("/RPT/ACCTETC/AccountBookService");

      	try {
			// Saved conditions are fetched with ConditionBuilder's filter map, then ACCTSYSTYPE is
			// forced to 0 so no account system is restored. On failure the exception is printed
			// and the frame opens without saved conditions.
			Map searchValue = service.findReportCondition(ConditionBuilder.getFilterMap());
			searchValue.put("ACCTSYSTYPE", Integer.valueOf("0"));
			
			mainFrame.toolPanel.setData(searchValue);
			mainFrame.conditionPanel.setData(searchValue);
			mainFrame.haAccountSumBook.setData(searchValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
        			
		mainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent paramWindowEvent) {
				// Only YES saves and exits. NO, or closing the dialog, leaves the window open
				// because the default close operation is DO_NOTHING_ON_CLOSE.
				switch (JOptionPane.showConfirmDialog(mainFrame, "是否关闭窗口", "确认是否关闭窗口？", JOptionPane.YES_NO_OPTION)) {
				case JOptionPane.YES_OPTION:
			        IAccountBookManageBPO bean = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
			    	try {
						Map searchValue = mainFrame.toolPanel.getSearchValue();
						searchValue.put("ACCTSYSTYPE", Integer.valueOf("0"));//不保存账套选择
						// OTHER is stored as text: braces are removed and commas become
						// semicolons, so a value printing as {a=1, b=2} is saved as a=1; b=2.
						if(searchValue.get("OTHER")!=null){
					    	searchValue.put("OTHER",  searchValue.get("OTHER")
					    		      .toString()
					    		      .replace("{","")
					    		      .replace(",",";")
					    		      .replace("}",""));
					    }
						bean.saveReportCondition(searchValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The JVM exits even when saving failed, since that exception is only printed.
					System.exit(0);
					break;
				case JOptionPane.NO_OPTION:
				case JOptionPane.CANCEL_OPTION:
				}
			}
			
			  @Override
			  public void windowOpened(WindowEvent evt) {
				//加载工具栏初始化参数
				 mainFrame.getConditionPanel().doSomeThing();
				  mainFrame.getToolPane().doSomething();
			  }
			});
		mainFrame.setVisible(true);
		return mainFrame;
	}
    
    private static void init(JFrame frame) {
    	String title = "";
		// openModel "70" and "71" pick the two titles; any other value leaves an empty format, so
		// the title is blank.
		if (Application.openModel.equals("70")) {
			title = "单位核算账簿汇总查询-科目总账  %s年 %s:%s";
		} else if (Application.openModel.equals("71")) {
			title = "单位核算账簿汇总查询-辅助总账  %s年 %s:%s";
		}
        frame.setTitle(String.format(title, Application.acctyear,
        		Application.user.getCode(), Application.user.getName()));
		frame.setIconImage(new ImageIcon(frame.getClass().getResource("/com/zenmelin/rpt/financesaccount/resources/logo.png")).getImage());
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        SwingUtil.serFullScreen(frame);
	}

	public HaAccountSumToolPanel getToolPane(){
    	return toolPanel;
    }

	public HaAccountSumBook getHaAccountSumBook() {
		return haAccountSumBook;
	}

	public HaAccountSumConditionPanel getConditionPanel() {
		return conditionPanel;
	}
	
	public HsagencyGridPanel getGridPanel(){
		return gridPanel;
	}

	
}
