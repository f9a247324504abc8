/*
 * Builds the toolbar for the accounting-unit summary frame: search, print, preview, Excel, PDF and
 * condition-settings buttons, each created on first request and wired to its listener. Search
 * reloads the frame's HaAccountSumBook through TableUtil. The four output buttons share
 * executeReport, which reads the book's table and print map and dispatches to a PDFPrint call by
 * type code. getSearchValue merges fixed session filters with the condition panel's values, and
 * the frame saves that map on close. All book and panel access goes through the
 * HsagencyAccountSumFrame passed to the constructor.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.AcctBalTableQueryConProSet;
import com.zenmelin.rpt.app.view.report.BaseTool;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import jdbreport.grid.JReportGrid;
import jdbreport.print.PDFPrint;

public class HaAccountSumToolPanel extends BaseTool {

	private static final long serialVersionUID = -7677437464864298541L;
    /**
     * The owning frame supplies the book and the condition panel, so every button handler depends
     * on it being set by the constructor.
     */
    private HsagencyAccountSumFrame hsagencyAccountSumFrame;
    private JButton searchSetButton;
	private JButton printButton;
	private JButton previewButton;
	private JButton excelButton;
	private JButton pdfButton;
	/**
	 * These type codes are passed to executeReport to choose the output path.
	 */
	private static final int EXERPTTYPE_PRINT = 1;
	private static final int EXERPTTYPE_PREVIEW = 2;
	private static final int EXERPTTYPE_EXPEXCEL = 3;
	private static final int EXERPTTYPE_EXPPDF = 4;
	
	public HaAccountSumToolPanel(HsagencyAccountSumFrame stf) {
		super(false, false);
		hsagencyAccountSumFrame = stf;
	}

	/**
	 * 创建工具栏
	 * @param toolBar
	 */
	@Override
	protected void fillStanderToolBar(JToolBar toolBar) {
		// This order sets the layout: first the standard buttons, then a separator and condition
		// settings, and the close button last.
		fillStanderToolBar1(toolBar);
		fillStanderToolBar2(toolBar);
		toolBar.addSeparator();
		toolBar.add(getCloseButton());
	}

	@Override
	protected void fillStanderToolBar1(JToolBar toolBar) {
		getStanderToolBar().add(getSearchButton());
		getStanderToolBar().addSeparator();
		getStanderToolBar().add(getPrintButton());
		getStanderToolBar().addSeparator();
		getStanderToolBar().add(getPreviewButton());
		getStanderToolBar().addSeparator();
		getStanderToolBar().add(getExcelButton());
		getStanderToolBar().addSeparator();
		getStanderToolBar().add(getPdfButton());
	}

	@Override
	protected void fillStanderToolBar2(JToolBar toolBar) {
		toolBar.addSeparator();
		toolBar.add(getSearchSetButton());
	}
	
	/**   
	 * 获取条件设置按钮
	 */
	private JButton getSearchSetButton() {
		if (searchSetButton == null) {
			ImageIcon searchSetIcon = new ImageIcon(Main.class.getResource("/icons/searchSet.gif"));
			searchSetButton = new JButton("条件设置", searchSetIcon);
			searchSetButton.addActionListener(searchSetListener());
		}
		return searchSetButton;
	}

    /**
     * 获取条件设置按钮事件监听
     * @return ActionListener
     */
    private ActionListener searchSetListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The frame constructor sets acctsystype to "0", and the message treats that value
                // as an empty account type, so the dialog is refused until another type is chosen.
                if (Application.acctsystype.equals("0")) {
                    JOptionPane.showMessageDialog(null, "[账套类型]不能为空，请选择后再设置查询条件！");
                    return;
                }
                // parseInt throws NumberFormatException if acctsystype or hsagency is not numeric;
                // the frame starts hsagency at "0".
                AcctBalTableQueryConProSet set = new AcctBalTableQueryConProSet(
                        Application.accountbooktype, Integer.parseInt(Application.acctsystype),
                        Integer.parseInt(Application.hsagency));
                // Other conditions are rebuilt only when the dialog returns OK; any other result
                // leaves them as they were.
                if (set.showDialog(null, "查询条件设置") == AcctBalTableQueryConProSet.OK) {
                    hsagencyAccountSumFrame.getConditionPanel().rebuildOtherCondition();
                }
            }
        };
    }

	
	@Override
	protected IBook getBook() {
		return hsagencyAccountSumFrame.getHaAccountSumBook();
	}

	@Override
	protected ActionListener searchListener() {
		
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Search only reloads the frame's HaAccountSumBook through TableUtil.loadBook.
				TableUtil.loadBook(getBook());
				
			}
		};
	}
	

	@SuppressWarnings("unchecked")
	public Map getSearchValue() {
		// Fixed session filters go in first and the condition panel's values second. putAll
		// overwrites equal keys, so a panel value for USERID, HSAGENCY or any other filter key
		// replaces the fixed one.
		Map searchValue = new HashMap();
		searchValue.putAll(getFilterMap());
		putSearchValue(searchValue);
		return searchValue;
	}
	@SuppressWarnings("unchecked")
	public static Map getFilterMap(){
		Map filterMap = new HashMap();
		filterMap.put("USERID", Application.user.getUserid());
		// A non-numeric Application.acctsystype makes Integer.valueOf throw NumberFormatException.
		// REPORTID repeats ACCOUNTBOOKTYPE, and HSAGENCY is fixed at "0".
		filterMap.put("ACCTSYSTYPE", Integer.valueOf(Application.acctsystype));
		filterMap.put("ACCOUNTBOOKTYPE", Application.accountbooktype);
		filterMap.put("REPORTID", Application.accountbooktype);
		filterMap.put(HaAccountSumConst.HSAGENCY, "0");
		return filterMap;
	}

	@SuppressWarnings("unchecked")
	private void putSearchValue(Map searchValue) {
		searchValue.putAll(hsagencyAccountSumFrame.getConditionPanel().getSearchValue());
	}


	@SuppressWarnings("unchecked")
	public void setData(Map searchValue) {
		
	}

	public void doSomething() {
		
		
	}
	
	@Override
	protected JButton getPrintButton() {
		if (printButton == null) {
			ImageIcon printIcon = new ImageIcon(Main.class.getResource("/icons/print.gif"));
			printButton = new JButton("打　印", printIcon);
			printButton.addActionListener(printListener());
		}
		return printButton;
	}
	private void executeReport(int type){
		JTable tabJTable = getBook().getTable();
		// With no table, nothing has been loaded, so the user is told and no output is produced.
		if (tabJTable == null) {
			JOptionPane.showMessageDialog(null, "当前没有报表！", "信息提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The cast requires the book's table to be a JReportGrid; any other JTable throws
		// ClassCastException.
		JReportGrid table = (JReportGrid) tabJTable;
		Map printMap = hsagencyAccountSumFrame.getHaAccountSumBook().getPrintMap();
		// If the print map lacks REPORTROW or TABLEHEAD, the method returns without output or a
		// message.
		if (printMap.get("REPORTROW")==null||printMap.get("TABLEHEAD")==null){
			return;
		}
		List reportModelList = hsagencyAccountSumFrame.getHaAccountSumBook().getPrintReportModels();
		List<String> rows=(List)printMap.get("REPORTROW");
		Integer columns = (Integer)printMap.get("TABLEHEAD");
		// Application.reportid is turned into text and passed as the paper size to every PDFPrint
		// call.
		String paperSize =  Application.reportid+"";
		PDFPrint print = new PDFPrint(); 
		// Print and preview take the row list and the column count. The two exports also take the
		// grid's model, with "X" selecting Excel and "P" selecting PDF.
		switch (type) {
		case EXERPTTYPE_PRINT:
			print.printBookForAccSum(reportModelList, paperSize,rows,columns);
			break;
		case EXERPTTYPE_PREVIEW:
			print
					.printViewBookForAccSumPanel(reportModelList, paperSize,rows,columns);
			break;
		case EXERPTTYPE_EXPEXCEL:
			print.doExportFileForAccSum(table.getJreportModel(), reportModelList, columns,
					"X", paperSize);
			break;
		case EXERPTTYPE_EXPPDF:
			print.doExportFileForAccSum(table.getJreportModel(), reportModelList, columns,
					"P", paperSize);
		default:
			break;
		}

	
	}

	/**   
	 * 打印
	 */
	private ActionListener printListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each output listener only forwards its type code, so all output rules live in
				// executeReport.
				executeReport(EXERPTTYPE_PRINT);

			}
		};
	}
	@Override
	protected JButton getPreviewButton() {
		if (previewButton == null) {
			ImageIcon previewIcon = new ImageIcon(Main.class.getResource("/icons/preview.gif"));
			previewButton = new JButton("预　览", previewIcon);
			previewButton.addActionListener(previewListener());
		}
		return previewButton;
	}
	
	/*
	 * 预览
	 */
	private ActionListener previewListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				executeReport(EXERPTTYPE_PREVIEW);
			}
		};
	}
	
	@Override
	protected JButton getExcelButton() {
		if (excelButton == null) {
			ImageIcon excelIcon = new ImageIcon(Main.class.getResource("/icons/exporttoexcel.gif"));
			excelButton = new JButton("导出XLS", excelIcon);
			excelButton.addActionListener(excelListener());
		}
		return excelButton;
	}

	/**   
	 * 导出Excel文件
	 */
	private ActionListener excelListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				executeReport(EXERPTTYPE_EXPEXCEL);
			}
		};
	}

	@Override
	protected JButton getPdfButton() {
		if (pdfButton == null) {
			ImageIcon pdfIcon = new ImageIcon(Main.class.getResource("/icons/exporttopdf.gif"));
			pdfButton = new JButton("导出PDF", pdfIcon);
			pdfButton.addActionListener(pdfListener());
		}
		return pdfButton;
	}

	/**   
	 * 导出PDF文件
	 */
	private ActionListener pdfListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				executeReport(EXERPTTYPE_EXPPDF);
				
			}
		};
	}

}
