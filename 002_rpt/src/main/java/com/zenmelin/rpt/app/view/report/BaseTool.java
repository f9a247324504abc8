/*
 * Serves as an abstract toolbar panel for report screens, with search, print, preview, Excel and
 * PDF export, amount-unit and decimal-place pickers, a report-description button and a close
 * button. The constructor builds the toolbar through fillStanderToolBar, which adds the common
 * buttons, then whatever the subclass adds in fillStanderToolBar2, then the description and close
 * buttons. Each button is created lazily once and gets its listener at creation. The print,
 * preview and export listeners all ask the subclass's getBook for the current table and stop with
 * a message when it has no columns. Because the toolbar is filled from the constructor, subclass
 * overrides such as fillStanderToolBar2 and searchListener run before the subclass's own fields
 * are initialised.
 */
package com.zenmelin.rpt.app.view.report;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.report.accountbook.CreateAccountBookIndexUI;
import com.zenmelin.rpt.app.view.report.accountprint.AccountPrintUI;
import com.zenmelin.rpt.financesaccount.util.TreeUtil;
import com.zenmelin.rpt.financesaccount.view.AccountFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import jdbreport.print.PDFPrintForCount;
import jdbreport.view.ReportCellValueChange;
import jdbreport.view.ReportExplainDialog;

public abstract class BaseTool extends JPanel {

	/**
	 * Fixed when the panel is constructed, so a later change to Application.reportid does not
	 * reach it; a report id of 12 gives "-12".
	 */
	private String rptID = "-" + Application.reportid;

	private JButton searchButton;

	private JToolBar standerToolBar;

	private JButton batchPrint;// 批量打印

	private JButton printButton;// 打印

	private JButton createIndexButton;// 生成目录

	private JButton openIndexButton;// 打开目录

	private JButton previewButton;// 预览

	private JButton excelButton;// 导出XLS

	private JButton pdfButton;// 导出PDF

	private JButton closeButton;

	private JButton reportExplainButton;
	
	public static final String AMTUNIT_KEY = "AMTUNIT";

	public static final String AMTUNITNAME_KEY = "AMTUNITNAME";

	private JComboBox amtComboBox;// 金额单位

	public static final String NUM_KEY = "NUM";

	public static final String COLUMN_KEY = "COLUMNS";

	private JComboBox numComboBox;// 小数位数

	/**
	 * Read by fillStanderToolBar1, so the constructor must set it before the toolbar is built.
	 */
	private boolean isShowBatchPrint = false;// 是否显示 批量打印

	private boolean isShowCreateIndex = false;// 是否显示 生成目录

	public BaseTool(boolean isShowBatchPrint, boolean isShowCreateIndex) {
		this.isShowBatchPrint = isShowBatchPrint;
		// Both flags are assigned before getStanderToolBar, because building the toolbar reads
		// them.
		this.isShowCreateIndex = isShowCreateIndex;
		setLayout(new BorderLayout());
		add(this.getStanderToolBar(), BorderLayout.CENTER);
		this.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		this.setPreferredSize(new Dimension(0, 40));
	}

	/**
	 * Built once; the field is assigned before fillStanderToolBar runs, which fillStanderToolBar1
	 * depends on.
	 */
	protected JToolBar getStanderToolBar() {
		if (standerToolBar == null) {
			standerToolBar = new JToolBar();
			standerToolBar.setRollover(false);
			standerToolBar.setFloatable(false);
			standerToolBar.setAlignmentX(1.0F);
			this.fillStanderToolBar(standerToolBar);
		}
		return standerToolBar;
	}

	protected void fillStanderToolBar(JToolBar standerToolBar) {
		this.fillStanderToolBar1(standerToolBar);
		this.fillStanderToolBar2(standerToolBar);
		standerToolBar.addSeparator();
		standerToolBar.add(this.getReportExplainButton());
		standerToolBar.addSeparator();
		standerToolBar.add(this.getCloseButton());

	}

	/**
	 * Adds to the standerToolBar field rather than to the parameter; this works because
	 * getStanderToolBar assigns the field before filling it.
	 */
	protected void fillStanderToolBar1(JToolBar bar) {
		standerToolBar.add(this.getSearchButton());
		if (isShowBatchPrint) { // 批量打印
			standerToolBar.addSeparator();
			standerToolBar.add(this.getBatchPrint());
		}
		standerToolBar.addSeparator();
		standerToolBar.add(this.getPrintButton());
		standerToolBar.addSeparator();
		// 是否显示目录按钮
		if (isShowCreateIndex) {
			standerToolBar.add(this.getCreateIndex());
			standerToolBar.addSeparator();
		}
		standerToolBar.add(this.getPreviewButton());
		standerToolBar.addSeparator();
		standerToolBar.add(this.getExcelButton());
		standerToolBar.addSeparator();
		standerToolBar.add(this.getPdfButton());
		standerToolBar.addSeparator();
		standerToolBar.add(this.getAmtComboBox());
		standerToolBar.addSeparator();
		standerToolBar.add(this.getNumComboBox());

	}

	protected abstract void fillStanderToolBar2(JToolBar standerToolBar);

	/**
	 * Called during construction, when the search button is first built, to get the listener for
	 * that button.
	 */
	protected abstract ActionListener searchListener();

	protected JButton getSearchButton() {
		if (searchButton == null) {
			ImageIcon image = new ImageIcon(this.getClass().getResource("/com/zenmelin/rpt/financesaccount/resources/search.png"));
			searchButton = new JButton("查　询", image);
			searchButton.addActionListener(this.searchListener());
		}
		return searchButton;
	}

	/**
	 * Opens a description dialog whose text is loaded from the account-book service each time
	 * getVal runs.
	 */
	private JButton getReportExplainButton() {
		if (reportExplainButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/reportdescription.gif"));
			reportExplainButton = new JButton("报表说明", icon);
			reportExplainButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new ReportExplainDialog(2, "") {
						public String getVal() {
							String vals = "";
							IAccountBookManageBPO bean = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
							try {
								Map map = new HashMap();
								map.put("type", "rptdescript");
								// When reportid is 0, the account book type is used as the id
								// instead.
								map.put("reportid", Application.reportid == 0 ? Application.accountbooktype + "" : Application.reportid + "");
								List list = bean.findReportGenConfig(map);
								// Only the first row's "vals" entry is used; if there are no rows
								// or the lookup throws, the empty string is returned.
								if (list.size() > 0) {
									Map m = (Map) list.get(0);
									vals = (String) m.get("vals");
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							return vals;
						}

						// Edits from the dialog are discarded.
						public void saveVal(String args) {
						}
					}.showDialog(null);
				}

			});

		}
		return reportExplainButton;
	}

	protected JButton getCloseButton() {
		if (closeButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/closed.gif"));
			closeButton = new JButton("关　闭", icon);
			closeButton.setPreferredSize(new Dimension(80, 23));
			closeButton.addActionListener(this.closeListener());
			EtchedBorder eb = new EtchedBorder();
			closeButton.setBorder(eb);
		}
		return closeButton;
	}

	/**
	 * Sends WINDOW_CLOSING to the enclosing window rather than disposing it, so the window's own
	 * close handling and listeners run.
	 */
	private ActionListener closeListener() {
		// 关闭
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window w = SwingUtil.findParentWindow(BaseTool.this);
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			}
		};
	}
	
	protected JButton getBatchPrint(){
		if(batchPrint==null){
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/print.gif"));
			batchPrint = new JButton("批量打印",image);
			batchPrint.addActionListener(this.batchPrintAction());
		}
		return batchPrint;
	}

	protected JButton getPrintButton() {
		if (printButton == null) {
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/print.gif"));
			printButton = new JButton("打　印", image);
			printButton.addActionListener(this.printListener());
		}
		return printButton;
	}

	protected JButton getCreateIndex() {
		if (createIndexButton == null) {
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/createIndex.gif"));
			createIndexButton = new JButton("批量打印", image);
			createIndexButton.addActionListener(this.createIndexAction());
		}
		return createIndexButton;
	}

	protected JButton getOpenIndex() {
		if (openIndexButton == null) {
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/openIndex.gif"));
			openIndexButton = new JButton("打开目录", image);
		}
		return openIndexButton;
	}

	protected JButton getPreviewButton() {
		if (previewButton == null) {
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/preview.gif"));
			previewButton = new JButton("预　览", image);
			previewButton.addActionListener(this.previewListener());
		}
		return previewButton;
	}

	protected JButton getExcelButton() {
		if (excelButton == null) {
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/exporttoexcel.gif"));
			excelButton = new JButton("导出XLS", image);
			excelButton.addActionListener(this.excelListener());
		}
		return excelButton;
	}

	protected JButton getPdfButton() {
		if (pdfButton == null) {
			ImageIcon image = new ImageIcon(Main.class.getResource("/icons/exporttopdf.gif"));
			pdfButton = new JButton("导出PDF", image);
			pdfButton.addActionListener(this.pdfListener());
		}
		return pdfButton;
	}

	/**
	 * Also stores the book's table in ReportCellValueChange through a static setter, so the last
	 * book prepared here is the one held there.
	 */
	protected PDFPrintForCount getPDFPrintForCount(IBook book) {

		PDFPrintForCount pdfPrintForCount = new PDFPrintForCount();
		ReportCellValueChange.setCountTable(book.getTable());

		pdfPrintForCount.setTerm(book.getTerm());
		pdfPrintForCount.setAccountSys(book.getAccountSys());
		pdfPrintForCount.setAcountTitle(book.getTitle());
		pdfPrintForCount.setAccountElement(book.getAccountElement());
		pdfPrintForCount.setAmtUnit(book.getAmtUnit());
		return pdfPrintForCount;
	}

	// Abs 实现方法
	protected abstract IBook getBook();

	private ActionListener batchPrintAction(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Opens the print dialog for the current report id with the enclosing frame as its
				// owner.
				Frame w = SwingUtil.findParentFrame(BaseTool.this);
				new AccountPrintUI(Application.reportid,w);
				
			}
		};
	}
	
	private ActionListener printListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IBook book = BaseTool.this.getBook();
				JTable table = book.getTable();
				// Print, preview and both exports stop here with the same message when there is no
				// table or it has no columns.
				if (table == null || table.getColumnCount() == 0) {
					JOptionPane.showMessageDialog(null, "当前没有报表！", "信息提示",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				PDFPrintForCount pdfPrintForCount = BaseTool.this.getPDFPrintForCount(book);
				pdfPrintForCount.printBookPanel(table, rptID,false,2,true);
			}
		};
	}

	private ActionListener createIndexAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BaseTool.this.getBook();
				Frame w = SwingUtil.findParentFrame(BaseTool.this);
				// The index dialog gets its tree from the AccountFrame instance's tree panel.
				JTree tree = AccountFrame.getInstance().getTreePanel().getTree();
				new CreateAccountBookIndexUI(Application.reportid,w,tree);
			}
		};
	}

	private void addElementNode(DefaultMutableTreeNode node) {
		int childCount = node.getChildCount();
		Object nodeValue = null;
		if (1 == childCount) {
			DefaultMutableTreeNode childNode = node.getNextNode();
			if (childNode != null && childNode.getUserObject() == null) {
				node.remove(childNode);
				TreeUtil.addElementTreeNode(node);
			} else {
				if (1 == childNode.getChildCount()) {
					addElementNode(childNode);
				} else {
					TreeUtil.addElementTreeNode(node);
				}
			}
			return;
		} else {
			for (int i = 0; i < childCount; i++) {
				addElementNode((DefaultMutableTreeNode) node.getChildAt(i));
			}
		}
	}

	private ActionListener openIndexAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		};
	}

	private ActionListener previewListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IBook book = BaseTool.this.getBook();
				JTable table = book.getTable();
				if (table == null || table.getColumnCount() == 0) {
					JOptionPane.showMessageDialog(null, "当前没有报表！", "信息提示",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				PDFPrintForCount pdfPrintForCount = BaseTool.this.getPDFPrintForCount(book);
				pdfPrintForCount.printViewBookPanel(table, rptID,true);
			}
		};
	}

	/**
	 * Parses rptID (for example "-12" becomes -12) and looks up the print settings; returns null
	 * if parsing fails or the query throws SQLException.
	 */
	protected PrintInfoDTO getPrintDTO() {
		IReportManage bean = (IReportManage) Main.app.getBean("ReportManageService");
		PrintInfoDTO dto = null;
		try {
			dto = bean.findPrintInfoByID(Integer.valueOf(rptID));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}

	private ActionListener excelListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IBook book = BaseTool.this.getBook();
				JTable table = book.getTable();
				if (table == null || table.getColumnCount() == 0) {
					JOptionPane.showMessageDialog(null, "当前没有报表！", "信息提示",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				String filePath = BaseTool.this.getFilePath(book, "xls");
				// The button stays disabled while the export runs on the event thread and is
				// enabled again after the success message is closed.
				excelButton.setEnabled(false);
				new ExcelBook(book).exportTableToExcel(filePath);
				JOptionPane.showMessageDialog(null, "           导出EXCEL文件成功!", "提示..",
						JOptionPane.INFORMATION_MESSAGE);
				excelButton.setEnabled(true);
			}
		};
	}

	private ActionListener pdfListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IBook book = BaseTool.this.getBook();
				JTable table = book.getTable();
				if (table == null || table.getColumnCount() == 0) {
					JOptionPane.showMessageDialog(null, "当前没有报表！", "信息提示",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				String filePath = BaseTool.this.getFilePath(book, "pdf");
				PDFPrintForCount pdfPrintForCount = BaseTool.this.getPDFPrintForCount(book);
				boolean needExportHead = true;
				PrintInfoDTO printInfoDTO = BaseTool.this.getPrintDTO();
				// Falls back to rptID when no print settings were found; otherwise it uses the
				// stored report id.
				pdfPrintForCount.exportPDF(filePath, table, printInfoDTO == null ? rptID
						: printInfoDTO.getRptId() + "", needExportHead);
				JOptionPane.showMessageDialog(null, "           导出PDF文件成功!", "提示..",
						JOptionPane.INFORMATION_MESSAGE);
			}
		};
	}



	/**
	 * Keeps asking for a target path until one is accepted. If the chosen file already exists and
	 * the user answers No to replacing it, path is reset to null and the chooser opens again.
	 */
	protected String getFilePath(IBook book, String type) {
		String path = null;
		while (path == null) {
			path = SwingUtil.createExportChooser(book.getTitle(), book
					.getFrame(), type);
			File newfile = new File(path);
			if (newfile != null && newfile.exists()) {
				String fileName = newfile.getName();
				int flag = JOptionPane.showConfirmDialog(null, "文件“"
						+ fileName + "”已经存在，是否替换原有文件？", "是否替换..",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (flag == JOptionPane.NO_OPTION)
					path = null;
			}
		}
		return path;
	}

	/**
	 * Compares string forms so that an Integer value 1000 matches an argument of "1000". The first
	 * match is selected; if nothing matches, the current selection is left unchanged. Every item
	 * is assumed to be a DItem.
	 */
	protected void setValue(JComboBox combo, Object value) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			DItem item = (DItem) combo.getItemAt(i);
			if ((item.getValue() + "").equals(value + "")) {
				combo.setSelectedItem(item);
				break;
			}
		}
	}

	/**
	 * Returns null when nothing is selected, whereas getKey returns an empty string in that case.
	 */
	protected Object getValue(JComboBox combo) {
		Object result = null;
		DItem itemInfo = (DItem) combo.getSelectedItem();
		if (itemInfo == null) {
			result = null;
		} else {
			result = itemInfo.getValue();
		}
		return result;
	}

	protected Object getKey(JComboBox combo) {
		Object result = null;
		DItem itemInfo = (DItem) combo.getSelectedItem();
		if (itemInfo == null) {
			result = "";
		} else {
			result = itemInfo.getKey();
		}
		return result;
	}

	/**
	 * The combo box's name is set to AMTUNIT_KEY. Each item pairs a unit label with a numeric
	 * value: 1, 1000, 10000 or 100000000.
	 */
	public JComboBox getAmtComboBox() {
		if (amtComboBox == null) {
			amtComboBox = new JComboBox();
			amtComboBox.setName(AMTUNIT_KEY);
			amtComboBox.addItem(new DItem("元", 1));
			amtComboBox.addItem(new DItem("千元", 1000));
			amtComboBox.addItem(new DItem("万元", 10000));
			amtComboBox.addItem(new DItem("亿元", 100000000));
			amtComboBox.setPreferredSize(new Dimension(80, 23));
			amtComboBox.setMaximumSize(new Dimension(80, 23));
		}
		return amtComboBox;
	}

	/**
	 * Holds nine items, from 0 (no decimal places) up to 8, and the value of each item equals its
	 * index. The combo box's name is set to NUM_KEY.
	 */
	public JComboBox getNumComboBox() {
		if (numComboBox == null) {
			numComboBox = new JComboBox();
			numComboBox.setName(NUM_KEY);
			numComboBox.addItem(new DItem("无小数位", 0));
			for (int i = 1; i <= 8; i++) {
				numComboBox.addItem(new DItem(i + "位小数", i));
			}
			numComboBox.setPreferredSize(new Dimension(80, 23));
			numComboBox.setMaximumSize(new Dimension(80, 23));
		}
		return numComboBox;
	}

}
