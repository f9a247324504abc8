/*
 * Modal dialog that previews a directory for one report id. The constructor stores the id, the
 * owner and a list of name/page-number maps, then builds a toolbar above a data pane and shows the
 * dialog, blocking until it is hidden. The data pane holds an AccBookTableData built from
 * AccountPrintAction.initTableParam. That table is the object the print, preview, Excel and PDF
 * handlers pass on, each with "-" plus rptid as its id string. updateIndexUI rebuilds the pane,
 * which replaces the table those handlers use.
 */
package com.zenmelin.rpt.app.view.report.accountbook;

import and.swing.Utils;

import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.report.ExcelBook;
import com.zenmelin.rpt.app.view.report.accountprint.AccountPrintAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jdbreport.print.PDFPrintForCount;

/**
 * 账表管理目录打印
 *
 */
public class AccBookIndexUI extends JDialog {
	

	private static final int ADD_10 = 10;
	/**
	 * Height of the table's scroll pane; the white panel around it is ADD_10 taller.
	 */
	private static final int JSROLL_HEIGHT_425 = 585;
	private static final int TOOL_HEIGHT = 45;
	private static final int DATATABLE_HEIGHT = 620;
	private static final int ACCINDEXUI_HEIGHT = 700;
	private static final int ACCINDEXUI_WIDTH = 850;
	private static final int DATABLE_WIDTH = 730;
	private static final long serialVersionUID = 8162840046623700212L;
	/**
	 * 窗体ui
	 */
	private JPanel indexPrintUI;
	/**
	 * 工具条
	 */
	private JPanel toolBar;
	/**
	 * 数据容器面板
	 */
	private JPanel dataPane;
	/**
	 * 退出按扭
	 */
	private JButton exitBtn;
	
	
	/**
	 *预览按扭
	 */
	private JButton previewBtn;
	/**
	 *导出excel按扭
	 */
	private JButton expExcelButton;
	/**
	 *导出pdf按扭
	 */
	private JButton expPdfButton;
	/**
	 * 打印按扭
	 */
	private JButton printButton;
	/**
	 * 网格打印
	 */
	private JButton showGridButton;
	
	/**
	 * Used only to position the dialog.
	 */
	private Frame owner;
	
	/**
	 * 数据表表格
	 */
	private AccBookTableData tableData;
	
	private int rptid;
	
	private Map<String, Integer> pageNumMap;
	
	private List<Map<String, String>> nodeName;
	
	/**
	 * 目录名
	 */
	private List<Map<String, String>> pageNumList = new ArrayList<Map<String, String>>();
	
	
	/**
	 * 构造函数
	 */
	public AccBookIndexUI(int rptid, Frame owner,
			List<Map<String, String>> pageNumList) {
		// These fields must be set before the UI is built, because addContentPanel passes
		// pageNumList to the table.
		this.owner=owner;
		this.rptid=rptid;
		this.pageNumList = pageNumList;
		this.setSize(new Dimension(ACCINDEXUI_WIDTH,ACCINDEXUI_HEIGHT));
		// The parameter map read here supplies the table's row height and column width.
		this.add(initIndexPrintUI(AccountPrintAction.initTableParam()));
		Utils.screenCenter(this, owner);
		this.setModal(true);
		this.setResizable(false);
		// This call runs after Utils.screenCenter, so it decides the final position: centered on
		// the owner, or on the screen when the owner is null.
		this.setLocationRelativeTo(owner);
		this.setTitle("目录预览界面");
		// The dialog is modal, so the constructor returns only after exitAction hides it.
		this.setVisible(true);
	}

	/**
	 * 初始化目录打印界面
	 * @param param
	 * @return
	 */
	private JPanel initIndexPrintUI(Map<String, String> param){
		// The panel is built once; later calls return the same instance.
		if(null == this.indexPrintUI){
			this.indexPrintUI = new JPanel();
			BorderLayout borderLayout = new BorderLayout();
			this.indexPrintUI.setLayout(borderLayout);
			this.indexPrintUI.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH,ACCINDEXUI_HEIGHT));
			this.indexPrintUI.add(initToolBar(), BorderLayout.NORTH);
			this.indexPrintUI.add(initDataTable(param), BorderLayout.CENTER);
		}
		return this.indexPrintUI;
	}

	/**
	 * 初始化数据表
	 * @param param
	 * @return
	 */
	private JPanel initDataTable(Map<String, String> param){
		if(null == this.dataPane){
			BorderLayout dBorderLayout = new BorderLayout();
			this.dataPane = new JPanel(dBorderLayout);
            addContentPanel(param,dBorderLayout);
		}
		return this.dataPane;
	}
	
	/**
	 * Runs on the first build and on every refresh. Each run creates a new AccBookTableData and
	 * replaces this.tableData, so the toolbar handlers act on the newest table. The table sits in
	 * a 730×585 scroll pane inside a white 730×595 panel placed SOUTH, with the "目录" header from
	 * initHeadInfo placed NORTH.
	 */
	private void addContentPanel(Map<String, String> param,BorderLayout dBorderLayout){
		dataPane.setSize(new Dimension(ACCINDEXUI_WIDTH,DATATABLE_HEIGHT));
		dataPane.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH,DATATABLE_HEIGHT));
		this.tableData = new AccBookTableData(param,this.pageNumMap,this.nodeName,this.pageNumList);
		JScrollPane jsScrollPane = new JScrollPane(tableData);
		jsScrollPane.setSize(new Dimension(DATABLE_WIDTH,JSROLL_HEIGHT_425));
		jsScrollPane.setPreferredSize(new Dimension(DATABLE_WIDTH,JSROLL_HEIGHT_425));
		JPanel jPanel = new JPanel();
		jPanel.setBackground(Color.WHITE);
		jPanel.setSize(new Dimension(DATABLE_WIDTH,JSROLL_HEIGHT_425 + ADD_10));
		jPanel.setPreferredSize(new Dimension(DATABLE_WIDTH,JSROLL_HEIGHT_425+ADD_10));
		jPanel.add(jsScrollPane);
		dataPane.add(jPanel, BorderLayout.SOUTH);
		dataPane.add(tableData.initHeadInfo(DATABLE_WIDTH), BorderLayout.NORTH);
	}

	/**
	 * 初始化工具栏
	 * @return
	 */
	private JPanel initToolBar(){
		// The toolbar is built once. Buttons are added left to right in the order print, preview,
		// Excel, PDF, exit.
		if(null == this.toolBar){
			this.toolBar= new JPanel();
			this.toolBar.setBackground(Color.WHITE);
			this.toolBar.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH,TOOL_HEIGHT));
			
			
			this.printButton = new JButton("打        印");
			printButton.addActionListener(printAction());
			
			this.previewBtn = new JButton("预        览");
			previewBtn.addActionListener(previewAction());
			
			this.expExcelButton = new JButton("导出Excel");
			expExcelButton.addActionListener(expExcelAction());
			
			this.expPdfButton = new JButton("导出PDF");
			expPdfButton.addActionListener(expPdfAction());
			
			this.showGridButton = new JButton("显示网格");
			showGridButton.addActionListener(showGridAction());
			
			this.exitBtn= new JButton("退        出");
			exitBtn.addActionListener(exitAction());
			
			FlowLayout printLayout = new FlowLayout(FlowLayout.LEFT);
			JPanel print = new JPanel(printLayout);
			print.setBackground(Color.WHITE);
			print.setPreferredSize(new Dimension(ACCINDEXUI_WIDTH,TOOL_HEIGHT));
			print.add(printButton);
			print.add(previewBtn);
			print.add(expExcelButton);
			print.add(expPdfButton);
			print.add(exitBtn);
			this.toolBar.add(print);
		}
		
		return this.toolBar;
	}
	
	/**
	 * 刷新目录信息
	 * @param param
	 */
	public void updateIndexUI(Map<String, String> param){
		// Does nothing until the data pane exists. removeAll runs first so the new table and
		// header replace the old ones instead of stacking below them.
		if(null != this.dataPane){
			this.dataPane.removeAll();
			addContentPanel(param,new BorderLayout());
			// updateUI and repaint make Swing lay out and redraw the pane with the new content.
			this.dataPane.updateUI();
			this.dataPane.repaint();

		}
	}
	
	// 打印按扭事件
	private ActionListener printAction(){
		return new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						PDFPrintForCount directory = new PDFPrintForCount();
						// The null check ignores a click made before the table exists.
						if(AccBookIndexUI.this.tableData != null){
							directory.printAccDirtory(tableData, "-"+rptid);
						}
					}
				
		};
	}
	
	//预览按扭事件
	private ActionListener previewAction(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(AccBookIndexUI.this.tableData != null){
					PDFPrintForCount pdfObj = new PDFPrintForCount();
					// The preview clears the account system and the term to empty strings before
					// the directory is rendered.
					pdfObj.setAccountSys("");
					pdfObj.setTerm("");
					pdfObj.printMultiBookDirectorty(AccBookIndexUI.this.tableData,"-"+rptid,true);
				}
			}
		};
	}
	
	//导出Excel按扭事件
	private ActionListener expExcelAction() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser returns the target path; if that file already exists, the user is
				// asked before it is overwritten.
				String filePath = SwingUtil.createExportChooser("明细账目录", getParent(), "xls");
				File file = new File(filePath);
				if(file!=null && file.exists()){
					String oldFile=file.getName();
					// Declining replacement clears the path before
					// export. Closing the dialog returns -1 and keeps the path.
					if (JOptionPane.showConfirmDialog(null,"文件“"+oldFile+"”已经存在，是否替换原有文件？","是否替换..",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
						
						filePath=null;
					}
				}
				
				ExcelBook excelbook = new ExcelBook(null);
				// Export is attempted in every case; what a null path does is left to
				// expDirtory2Excel.
				excelbook.expDirtory2Excel(tableData, filePath,"明细账目录");
			}
		};
	}

	
	//导出PDF按扭事件
	private ActionListener expPdfAction(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//文件保存对话框
				String filePath = SwingUtil.createExportChooser("目录", getParent(), "pdf");
				File file = new File(filePath);
				if(file!=null && file.exists()){
					String oldFile=file.getName();
					// Same overwrite rule as the Excel export: No clears the path, while closing
					// the prompt keeps it.
					if (JOptionPane.showConfirmDialog(null,"文件“"+oldFile+"”已经存在，是否替换原有文件？","是否替换..",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
						filePath=null;
					}
				}
				//导出pdf-进入导出pdf模块
				PDFPrintForCount pdfPrint = new PDFPrintForCount();
				//保存文件路径：filePath
				
				pdfPrint.exportDirtory2Pdf("-"+rptid, tableData, filePath);

			}
		};
	}
	
	/**
	 * 网格显示事件
	 * @return
	 */
	private ActionListener showGridAction(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The toggle is keyed on the button text. "显示网格" turns the grid on and relabels
				// the button "取消网格"; any other text turns the grid off and restores the label.
				if(null != tableData && null != showGridButton){
					String txt = showGridButton.getText();
					if("显示网格".equals(txt)){
						tableData.setShowGrid(true);
						showGridButton.setText("取消网格");
					}else{
						tableData.setShowGrid(false);
						showGridButton.setText("显示网格");
					}
					tableData.updateUI();
				}
			}
		};
	}
	
	/**
	 * 退出
	 * @return
	 */
	private ActionListener exitAction(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding, rather than disposing, ends the modal wait in the constructor and leaves
				// the dialog and its table in memory.
				AccBookIndexUI.this.setVisible(false);
			}
		};
	}
}
