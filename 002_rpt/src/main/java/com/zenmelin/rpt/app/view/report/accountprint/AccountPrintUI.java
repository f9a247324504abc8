/*
 * Builds a modal print-settings dialog for one report, with a checkable tree and a search bar on
 * the left, page-range options on the right and buttons at the bottom. The constructor assembles
 * the content through lazily created panels, then shows the dialog, and the call blocks until the
 * dialog is hidden. The print button reads the page-range controls and, if asked, builds a
 * directory table from the tree selection. It then collects the checked tree entries and hands
 * them to PDFPrintForCount. The directory-format button opens an AccIndexPrintUI that is kept in a
 * field and reused by later print presses.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import and.swing.Utils;

import com.zenmelin.rpt.app.util.TitleJPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;

import jdbreport.print.PDFPrintForCount;

/**
 * 企业-->报表界面--> Jdialog
 * 
 * 打印设置
 *
 */

public class AccountPrintUI extends JDialog{
	private static final long serialVersionUID = 7898989977779565247L;

	private static final int HIGH_20 = 20;
	private static final int HIGH_32 = 32;
	private static final int HIGH_200 = 200;
	private static final int HIGH_350 = 350;
	private static final int HIGHT_400 = 400;
	private static final int WIDTH_100 = 100;
	private static final int WIDTH_130 = 130;
	private static final int WIDTH_250 = 250;
	private static final int WIDTH_508 = 508;
	
	/**
	 * Report id used to load the tree, to build the dialog title and to form the print file name.
	 */
	private int rptid;//报表id

	private Frame owner;
	private JPanel accountPrintUI;
	private JScrollPane treePane;//树面板
	private JTree tree;
	private TitleJPanel printRange;//打印范围
	private TitleJPanel printMoreRange;//打印范围高级设置
	private TitleJPanel printWay;
	private JPanel rightPanl;
	private JPanel bottomTool;//底部界面
	private JButton indexStyle;
	private JButton print;
	private JButton cancel;

	private JRadioButton rbAll;
	private JRadioButton rbAssign;
	private JRadioButton rbCurrent;
	private ButtonGroup bg = new ButtonGroup();
	private JComboBox  cbbPrintPage;//每页打印的下拉框
	
	private JCheckBox cbBeginPage;//开始打印复选框
	private JSpinner snBeginPage;//开始打印的复选框中的微调按钮
	private JCheckBox cbEndPage;//终止打印复选框
	private JSpinner snEndPage;//终止打印中的微调按钮
	private JCheckBox cbPrintIndex;//打印目录复选框
	/**
	 * Does the grid placement of the components that this dialog creates.
	 */
	private AccountPrintFill apf = new AccountPrintFill();//调用该类的填充方法
	/**
	 * Created by the directory-format button or, if that was never pressed, by the first print
	 * with the directory box ticked; it is reused after that.
	 */
	private AccIndexPrintUI indexPirnt;

	
	/**
	 * Content is set before positioning, and setModal(true) comes before setVisible(true), so this
	 * constructor does not return until the close button hides the dialog.
	 */
	public AccountPrintUI(int rptid,Frame owner) {
		this.rptid = rptid;
		this.owner = owner;
		this.setSize(new Dimension(WIDTH_508, HIGHT_400));
		this.setContentPane(initPrintUI());
		Utils.screenCenter(this, owner);
		this.setModal(true);
		this.setLocationRelativeTo(owner);
		this.setTitle(AccountPrintAction.getReportName(rptid) + "-"
				+ "打印设置");
		this.setVisible(true);
	}

	/**
	 * 报表打印总界面
	 * @return
	 */
	private JPanel initPrintUI() {
		// Each init method builds its panel only on the first call and returns the same instance
		// afterwards.
		if (null == accountPrintUI) {
			accountPrintUI = new JPanel();
			accountPrintUI.setPreferredSize(new Dimension(WIDTH_508, HIGHT_400));
			BorderLayout printUIBorder = new BorderLayout();
			accountPrintUI.setLayout(printUIBorder);
			// 打印范围设置界面
			accountPrintUI.add(initPrintRange(), BorderLayout.WEST);
			// 打印范围高级设置界面
			accountPrintUI.add(initRightPane(), BorderLayout.EAST);
			// 打印的工具界面
			accountPrintUI.add(initBottomTool(), BorderLayout.SOUTH);
		}
		return accountPrintUI;
	}

	/**
	 * 打印范围高级设置界面
	 * @return 
	 */
	private JPanel initRightPane() {
		if (null == rightPanl) {
			//最底层的Jpanel
			rightPanl = new JPanel();
			BorderLayout rightPanlBorder = new BorderLayout();
			rightPanl.setLayout(rightPanlBorder);//其布局为BorderLayout 布局
			rightPanl.setPreferredSize(new Dimension(WIDTH_250, HIGH_350));// 设置JPanel的大小
			rightPanl.add(initPrintMoreRange(), BorderLayout.CENTER);
		}
		return rightPanl;
	}
	
	/**
	 * 打印范围更多设置界面
	 * @return　
	 */
	private TitleJPanel initPrintMoreRange() {
		if (null == printMoreRange) {
			this.printMoreRange = new TitleJPanel("打印范围高级设置");
			printMoreRange.setPreferredSize(new Dimension(WIDTH_250, HIGH_200));
			GridBagLayout moreRangeGridBag = new GridBagLayout();
			printMoreRange.setLayout(moreRangeGridBag);
			drawPrintMoreRange();
		}
		return printMoreRange;
	}

	/**
	 * 详细设置
	 *  打印范围中间部分
	 */
	private void drawPrintMoreRange() {
		// Both spinners start disabled and are enabled only while their matching checkbox is
		// ticked.
		cbBeginPage = new JCheckBox();
		cbEndPage = new JCheckBox();
		cbPrintIndex = new JCheckBox();
		snBeginPage = AccountPrintAction.setJSpinner(1);
		snBeginPage.setEnabled(false);
		// The print action skips its range check when the end page reads 0, so 0 here means no
		// end-page limit is enforced.
		snEndPage = AccountPrintAction.setJSpinner(0);
		snEndPage.setEnabled(false);
		
		//对界面中的组件进行对齐和填充
		apf.fillMoreRange(cbBeginPage, cbEndPage, cbPrintIndex, 
				snBeginPage, snEndPage, printMoreRange);
		//选择 起始页打开微调按钮
		cbBeginPage.addActionListener(beginPageAction());
		//选择 终止页打开微调按钮
		cbEndPage.addActionListener(endPageAction());
	}

	/**
	 * 打印界面按钮
	 * @return
	 */
	private JPanel initBottomTool(){
		if (null == bottomTool) {
			//底层面板
			bottomTool = new JPanel();
			bottomTool.setPreferredSize(new Dimension(WIDTH_508, HIGH_32));//设置上一层JPanel的大小
			
			//JButton 目录格式,单击之后打开目录格式的界面
			indexStyle = new JButton("目录格式");
			indexStyle.addActionListener(indexStyleAction());//按钮事件
			
			//JButton 打印
			print = new JButton("打印");
			print.addActionListener(printAction());
			
			//JButton 关闭
			cancel = new JButton("关闭");
			cancel.addActionListener(canceltAction());
			
			bottomTool.add(indexStyle);
			bottomTool.add(print);
			bottomTool.add(cancel);
		}
		return bottomTool;
	}
	
	/**
	 * 右下角的打印方式设置面板
	 * @return 打印方式
	 */
	private TitleJPanel initPrintWay() {
		if (null == printWay) {
			this.printWay = new TitleJPanel(
					"打印方式设置");
			GridBagLayout printWayLayout = new GridBagLayout();
			printWay.setLayout(printWayLayout);
			printWay.setPreferredSize(new Dimension(WIDTH_250,WIDTH_130));
			drawPrintWay();
		}
		return printWay;
	}

	/*
	 * 详细设置 打印方式界面
	 */
	private void drawPrintWay() {
		//JRadioButton
		rbAll = new JRadioButton("全部");
		rbCurrent = new JRadioButton("当前表页");
		rbAssign = new JRadioButton("指定表页");
		rbAll.setSelected(true);
		bg.add(rbAll);
		bg.add(rbAssign);
		bg.add(rbCurrent);
		
		//JComboBox
		cbbPrintPage = new JComboBox();
		cbbPrintPage.setPreferredSize(new Dimension(WIDTH_100,HIGH_20));
		cbbPrintPage.addItem("范围中全部页");
		cbbPrintPage.addItem("偶数页");
		cbbPrintPage.addItem("奇数页");
		//对界面中的组件进行对齐和填充
		apf.fillPrintWay(rbAll, rbCurrent, rbAssign, printWay, cbbPrintPage);
	}

	/**
	 * 加载树
	 * @return 
	 */
	private TitleJPanel initPrintRange(){
		if (null == printRange) {
			printRange = new TitleJPanel("打印范围设置");
			BorderLayout printRangeBorder = new BorderLayout();
			printRange.setLayout(printRangeBorder);
			printRange.setPreferredSize(new Dimension(WIDTH_250, HIGH_350));
			treePane = AccountPrintAction.initTreePanel(rptid);
			printRange.add(treePane, BorderLayout.SOUTH);
			// Takes the JTree out of the scroll pane's viewport; the SearchPanel gets this same
			// instance, so locating a node moves the selection in the print tree.
			tree = (JTree)treePane.getViewport().getView();
			printRange.add(new SearchPanel(tree), BorderLayout.NORTH);
		}
		return printRange;
	}
	
	/**
	 * 终止页
	 */
	private ActionListener endPageAction () {
		// Keeps the end-page spinner's enabled state equal to the checkbox state on every click.
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cbEndPage.isSelected()) {
					snEndPage.setEnabled(true);
				} else {
					snEndPage.setEnabled(false);
				}
			}
		};
	}

	/**
	 * 选择 起始页旁边的微调按钮
	 */
	private ActionListener beginPageAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cbBeginPage.isSelected()) {
					snBeginPage.setEnabled(true);
				} else {
					snBeginPage.setEnabled(false);
				}
			}
		};
	}
	
	/**
	 * 目录格式设置界面
	 * @return 
	 */
	private ActionListener indexStyleAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//获得选择标题的值
				AccIndexPrintDTO index = AccountPrintAction.getAccIndexValue(tree);
				// With no directory selection in the tree, a message is shown and no dialog is
				// opened.
				if (null == index) {
					JOptionPane.showMessageDialog(null, 
							"   目录不能为空，请您勾选！",
							"对账单批量打印", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Stored so that a later print uses this dialog's table instead of creating a new
				// one.
				indexPirnt = new AccIndexPrintUI(rptid, owner, index, true);
			}
		};
	}

	/**
	 * 打印方法
	 * @return
	 */
	private ActionListener printAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map printPara = 
						AccountPrintAction.getPrintMoreValue(
								cbBeginPage, snBeginPage, cbEndPage, snEndPage,
								cbPrintIndex);
				// The values come back as strings; a value that is not a number makes
				// Integer.parseInt throw NumberFormatException.
				int beginPage = Integer.parseInt((String) printPara.get("BeginPage"));
				int endPage = Integer.parseInt((String) printPara.get("EndPage"));
				// Example: begin 5, end 3 is rejected, and so is begin 5, end 5; begin 5, end 0
				// passes because an end of 0 skips the check.
				if ((beginPage >= endPage) && (0 != endPage)) {
					JOptionPane.showMessageDialog(null, 
							" 终止页的页码要大于开始页的页码！",
							"打印范围高级设置", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Stays null unless the print-directory box is ticked, and is passed to the
				// printer as null in that case.
				AccIndexTable table = null;
				if (null != cbPrintIndex && cbPrintIndex.isSelected()) {
					AccIndexPrintDTO index = AccountPrintAction.getAccIndexValue(tree);
					if (null == indexPirnt) {
						// The false fourth argument differs from the true used by the
						// directory-format button.
						indexPirnt = new AccIndexPrintUI(rptid, owner, index, false);
					}
					table = indexPirnt.getTable();
				}
				List list = AccountPrintAction.getPrintValue(tree);
				// A null list means nothing was checked, while an empty list means the checked
				// subjects produced no subject information; each case has its own message.
				if (null == list) {
					JOptionPane.showMessageDialog(null, 
							" 打印的对账单不能为空，请您勾选！",
							"对账单批量打印", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (list.size() == 0) {
					JOptionPane.showMessageDialog(null, 
							" 勾选的科目并未产生科目信息，请您重新勾选！",
							"对账单批量打印", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				PDFPrintForCount pi = new PDFPrintForCount();
				// Example: report id 12 gives the name "-12".
				String filename = "-" + rptid;
				pi.printMultiBookPanel(table, list, printPara, filename, true, 2, false);
			}

		};
	}

	/**
	 * 取消
	 */
	private ActionListener canceltAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is only hidden, not disposed, which ends the modal wait in the
				// constructor.
				setVisible(false);
			}
		};
	}
	
}
