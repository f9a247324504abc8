/*
 * Displays several reports at once in a tabbed pane, and each tab carries a checkbox that decides
 * whether toolbar actions such as search, print and export include that report. The constructor
 * loads every report through showOneReport into parallel arrays indexed by tab position, builds
 * the toolbar, then loads per-report grouping schemes and fills the grouping and advanced-search
 * combos. A tab change listener keeps curTabIndex, currentTemplateEditor and the static
 * ReportCellValueChange report and model pointed at the selected tab, and refreshes the per-report
 * toolbar controls. Header freezing keeps its row positions and copied grids in static maps keyed
 * by report id, so every viewer instance in the JVM shares them.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.MainFuntion;
import com.zenmelin.rpt.app.RptListener;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionService;
import com.zenmelin.rpt.app.ifmis.manage.HiddenColumnDTO;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDetailDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.util.PrintUtil;
import com.zenmelin.rpt.app.view.ReportQueryConSet;
import com.zenmelin.rpt.app.view.ReportQueryGroupProSet;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.ReportAdvSearchSet;
import com.zenmelin.rpt.app.view.rptview.control.TextBox;
import com.zenmelin.rpt.app.view.rptview.simplerpt.LastInputUtil;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.dto.Table;
import com.zenmelin.rpt.dto.TableCell;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableColumn;

import jdbreport.design.grid.TemplateGrid;
import jdbreport.design.view.TemplateEditor;
import jdbreport.grid.FixGridManager;
import jdbreport.grid.JReportGrid;
import jdbreport.model.Cell;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportBook;
import jdbreport.model.TableRow;
import jdbreport.model.io.LoadReportException;
import jdbreport.print.PDFPrint;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;
import jdbreport.view.ReportExplainDialog;

/**
 *  多页签报表查看面板
 */
public class MultisheetReportViewerPane extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The bean is looked up in the field initializer, which runs before the constructor body, so
	 * Main.app must already hold a "ReportManageService" bean when a viewer is created.
	 */
	IReportManage reportManage = (IReportManage) Main.app
			.getBean("ReportManageService");
	JTabbedPane multiSheetPanel;
	private JPanel toolPane;
	private JToolBar standartToolBar;

	private JButton searchButton;
	private JButton advSearchButton;
	private JButton printButton;
	private JButton previewButton;
	private JButton pdfButton;
	private JButton excelButton;
	private JButton clearAllButton;
	private JButton showColButton;
	private JButton closeButton;
	private JButton groupButton;
	private JButton checkBillButton;
	private JButton reportExplainButton;
	private JButton conditionSetButton;
	private JButton hideColButton;
	/**
	 * One entry per report, in reportDTOList order, holding the template's own group fields; the
	 * grouping combo falls back to it when its first item is selected.
	 */
	private List allGroupDateFields;
	/**
	 * One list of ReportQueryGroupProDTO per report, in reportDTOList order; combo item k (k ≥ 1)
	 * maps to element k-1 because item 0 is the heading text.
	 */
	private List GrouptProList;	//分组方案	
	private JButton autoPrintAllButton;
	private JButton manualPrintButton;
	private JToolBar printPageSetBar;
	private JButton sortButton;
	public JButton selectAllButton;
	// 每张报表的金额单位
	private JComboBox amtSetCombox;
	// 每张报表的小数位
	private JComboBox numSetCombox;
	private JComboBox groupProCombox;
	private JComboBox advSearchProCombox;
	/**
	 * Holds the schemes of the currently selected report only; initadvSearchProCombox replaces it
	 * on every tab change, and combo item k maps to element k-1.
	 */
	private List advSearchProList;//高级查询方案
	
	private static CustomPlaf customPlaf;
	/**
	 * checkBoxArray through rptSheetPane are all sized to reportDTOList in initialize and indexed
	 * by tab position, so index n refers to the same report in each of them.
	 */
	private JCheckBox[] checkBoxArray;
	private JLabel[] lableArray;
	TemplateEditor[] templateEditorArray;
	private ReportTemplet[] templetArray;
	private JPanel[] sheetPane;
	private JPanel[] tadViewLineArray;
	private RptSheetPane[] rptSheetPane;
	private int selectedCount;
	
	private int rptid;
	/**
	 * Set by the tab change listener, oldTabIndex to the previously selected tab and curTabIndex
	 * to the new one; setFreezedState reads both.
	 */
	private int oldTabIndex=0;
	private int curTabIndex=0;
	
	private JButton lockHeaderButton;
	private JButton unLockHeaderButton;
	/**
	 * These static maps are keyed by report id as a string and shared with all viewer instances;
	 * lockMap holds the grid built from the frozen header rows, and lockFlag holds lockHead or
	 * unlockHead.
	 */
	private static HashMap<String,JReportGrid> lockMap=new HashMap<String,JReportGrid>();
	private static HashMap<String,String> lockFlag=new HashMap<String, String>();
	/**
	 * Report ids marked for search by the search listener; it is cleared only when closeListener
	 * is built.
	 */
	private static HashMap<String,String> searchFlag=new HashMap<String, String>();
	/**
	 * Row indexes recorded as strings by lockTableColumn, so that backTableColumn can rebuild the
	 * title, header and body boundaries.
	 */
	private static HashMap<String,String> endRowMap=new HashMap<String, String>();
	private static HashMap<String,String> headRowMap=new HashMap<String, String>();
	private static HashMap<String,String> titleRowMap=new HashMap<String, String>();
	TemplateEditor currentTemplateEditor;
	public static String lockHead="lock";
	public static String unlockHead="unlock";
	private List<LtReportDTO>reportDTOList;
	/**
	 * One query-field map per sheet, appended in tab order by showOneReport; setParameterToPanel
	 * writes into every map that has the key.
	 */
	public List sheetPaneQuery=new ArrayList();
	/**
	 * Keyed by report id string, with the combo's selected item text as the value, so switching
	 * back to a report restores its last choice within this viewer.
	 */
	private Map<String,String> advValueMap=new HashMap<String,String>();	//高级查询方案的值
	private Map<String,String> groupProValueMap=new HashMap<String,String>();//分组方案值
	// Query parameters shared by this viewer's sheets. Each sheet pane is handed this map, so
	// another viewer open at the same time keeps its own.
	private Map<String, String[]> queryParaMap = new HashMap<String, String[]>();
	
	/**
	 * When non-null, these cookies are set on HttpInvokerRequestExecutor around remote calls and
	 * passed to the search worker, LastInputUtil and the print settings; the report-explain button
	 * also reads "ltrptyear" from them.
	 */
	Map<String, String> cookies2;
	/**
	 * This method initializes
	 * 
	 */
	public MultisheetReportViewerPane(List<LtReportDTO>reportDTOList, Map<String, String> cookies2)
			throws AppException {
		super();
		this.reportDTOList=reportDTOList;
		// reportDTOList must be non-empty; the first report's id is kept as the fallback when no
		// saved last-input time is found for the unit combos.
		this.rptid=reportDTOList.get(0).getReportid();
		this.cookies2 = cookies2;
		// Order matters: initialize fills templetArray and templateEditorArray, which
		// initGroupDataFields reads, and the combo listener setup then calls initGroupProCombox,
		// which needs GrouptProList filled.
		initialize();
		initGroupDataFields();
		setGroupProComboxListener();
		setAdvSearchProComboxListener();
	}
	
	/** 
	* 多页签初始化组合框数据 
	 */
	private void initGroupDataFields(){
		allGroupDateFields= new ArrayList();	//所有分组列信息
		GrouptProList=new ArrayList();
		// Index i ties templetArray, templateEditorArray and reportDTOList to the same report.
		for(int i=0;i<this.templetArray.length;i++){
			ReportTemplet templet = templetArray[i];
			LtReportDTO rptDTO=reportDTOList.get(i);
			TemplateEditor te = templateEditorArray[i];	
			
			ReportDataSet dataSet = new ReportDataSet();
			// The template's dataset list comes from the model's temporary datasets under the
			// report id string; when none is stored, the blank ReportDataSet supplies the default
			// group fields instead.
			templet.setReportdataset((List) te.getReportBook().getReportModel(0)
							.getTempReportDataset().get(String.valueOf(rptDTO.getReportid())));
			if (templet.getReportdataset() != null)
				dataSet = (ReportDataSet) templet.getReportdataset().get(0);
			 else {
				dataSet = new ReportDataSet();				
			}
			
			// 分组方案		    
			List list  = null;		
			// The cookies are placed in the executor's static field only for the length of the
			// remote call, and the finally block clears them again. A failed lookup adds an empty
			// list, so GrouptProList keeps one entry per report.
			try {
				if(cookies2!=null)
					HttpInvokerRequestExecutor._cookies2 = cookies2;
				try{
					list = reportManage.findQueryGroupProByUserIdAndRptId(Application.user.getUserid(), rptDTO.getReportid());
				} finally{
					if(cookies2!=null)
						HttpInvokerRequestExecutor._cookies2 = null;
				}	
				GrouptProList.add(list);
			} catch (AppException e) {
				GrouptProList.add(new ArrayList());
				JOptionPane.showMessageDialog( null, e.getMessage());	
				
			}
			// Added outside the try so allGroupDateFields keeps one entry per report even when the
			// scheme lookup fails.
			allGroupDateFields.add(dataSet.getGroupDateFields()); // 初始分组字段模版文件中获取				
            
		}
	}

	/**
	 * A zero-length file skips opening and yields an empty book; a LoadReportException is logged
	 * to stderr and the book is still returned.
	 */
	private ReportBook createReportBook(File file) {
		ReportBook rb = new ReportBook();
		if (file.length() > 0) {
			try {
				rb.open(file);
				// Datasets are registered on the first model only when the book names a positive
				// template report id and carries a dataset list.
				if (null != rb.getTempReportDatasetList() && null != rb.getReportModel(0) && rb.getTemperReportID()>0) {
					rb.getReportModel(0).setReportDatasetMap(String.valueOf(rb.getTemperReportID()), rb.getTempReportDatasetList());
					rb.getReportModel(0).setTempReportDataset(String.valueOf(rb.getTemperReportID()), rb.getTempReportDatasetList());
				}
			} catch (LoadReportException e) {
				System.err.println("ReportBook解释模板文件出错！");
			}
		}
		return rb;
	}

	/**
	 * show one report
	 * 
	 * @param srcFile
	 * @param reportName
	 * @param index
	 * @throws AppException
	 */
	public void showOneReport(File srcFile, String reportName, int index)
			throws AppException {
		// Opens the template, snapshots its cell formulas and styles into MultisheetReportHelper
		// under the report id, hides user-hidden columns, and wraps the editor in an RptSheetPane
		// added as the next tab. The arrays must be allocated, and index must equal the number of
		// tabs already added, since addSheetPanel uses the tab count as its index.
		TemplateEditor te = new TemplateEditor();
		te.open(srcFile);

		ReportBook rb = te.getReportBook();
		int reportId = rb.getTemperReportID();
		ReportTemplet templet = new ReportTemplet();
		templet.setReportid(reportId);
		JReportModel model = rb.getReportModel(0);

		// ReportCellValueChange holds one current report statically, so each loaded report
		// overwrites it; initialize points it back at the first report after all tabs are built.
		ReportCellValueChange.setModel(model);
		ReportCellValueChange.setReportID(String.valueOf(reportId));
		ReportCellValueChange.showZeroChange(1);
		ReportCellValueChange.showDetail(1);
		ReportCellValueChange.showElement(1);
		ReportCellValueChange.showReportHead(1);
		ReportCellValueChange.setOriginalValue(new HashMap<String, String>());

		int colCount = model.getColumnCount();
		int rowCount = model.getRowCount();
		Table table = new Table();
		TableCell[][] cells1 = new TableCell[rowCount][colCount];

		model.setCurrentSelectReportID(rb.getTemperReportID());
		model.setReportTitle(reportName);

		// The source file is deleted once the editor has read it; the snapshots below come from
		// the in-memory model.
		srcFile.delete();

		// Each cell's text is saved as the formula of a TableCell. Text with '[' and ']' after
		// position 0 is marked floating, so "A[1]" is flagged but "[1]" is not. Text starting with
		// "=" is blanked in the grid so formulas do not show before a search.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				Cell rwCell = model.getCellWrap(i, j).getCell();
				String value1 = rwCell.getValue() != null ? rwCell.getValue()
						.toString() : "";

				// 备份浮动单元格信息
				TableCell tc1 = new TableCell();
				tc1.setFormula(value1);
				cells1[i][j] = tc1;

				if (value1.indexOf("[") > 0 && value1.indexOf("]") > 0) {
					tc1.setIsfloat(true);
				}
				if (value1.startsWith("=")) {
					rwCell.setValue("");
				}
			}
		}
		//备份浮动单元格
		TableCell[][] cells = cells1.clone();
		
		MultisheetReportHelper.bkCellsMap.put(String.valueOf(rb.getTemperReportID()), cells);
		
		//备份浮动格式
		Map map = new HashMap();
		// Records, for each position (i,j), the style id of the cell that owns it, keyed by the
		// "i,j" string.
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Object temp = model.getOwnerReportCell(i, j).getStyleId();
				// Style ids are keyed by row and column with a comma between. For example, row 3,
				// column 4 gives the key "3,4".
				map.put(i + "," + j, temp);
			}
		}
		MultisheetReportHelper.floatStyleMapByID.put(String.valueOf(rb.getTemperReportID()), map);
		
		MultisheetReportHelper.bkCellsMap.put(String.valueOf(rb.getTemperReportID()), cells);
		table.setCells(cells1);
		templet.setTable(table);
		te.setReportTemplet(templet);
		te.getTemplatePane().setReporttemplet(templet);
		ReportCellValueChange.setPane(te.getTemplatePane());

		//隐藏列
		List list=null;
		// A failed hidden-column lookup is only printed; list stays null and no column is hidden.
		try {
			IReportManage rm = (IReportManage) Main.app
					.getBean("ReportManageService");
			list = rm.getHiddenColumnListbyUserId(Application.user.getUserid(),reportId);
		} catch (AppException e1) {
			e1.printStackTrace();
		}
		
		//宽度0，设置不可拖动
		Map ColWidth = (Map) ReportCellValueChange.getTableColWidth().get(reportId);
		// Column widths are captured once per report, keyed by column index, before any column is
		// shrunk; the inner map is stored under the report id as a string.
		if (ColWidth == null) {
			Map temp = new HashMap();
			int count = model.getColumnCount();
			for (int i = 0; i < count; i++) {
				TableColumn tablecolumn = model.getColumnModel().getColumn(i);
				temp.put(i,tablecolumn.getPreferredWidth());	//每报表关键字、宽度
				
				//隐藏列
				if (list != null && i<list.size()){
					// Hidden-column entries are matched to columns by position, and isHidden 0
					// shrinks the column to width 0 and blocks resizing. With 5 columns and 3
					// entries, columns 3 and 4 are left alone.
					HiddenColumnDTO dto=(HiddenColumnDTO) list.get(i);
					if (dto.getIsHidden()==0){
						tablecolumn.setPreferredWidth(0);
						tablecolumn.setResizable(false);
					}	
				}				
			}
			ReportCellValueChange.getTableColWidth().put(reportId +"",
					temp);
		}
		
		te.setVisible(true);
		if(null != te.getReportBook().getReportModel(0) ){
			// deleteAreaFlag runs on the focused template grid while the editor is briefly
			// visible; the editor is hidden again right after.
			MainFuntion.deleteAreaFlag((TemplateGrid)te.getTemplatePane().getFocusedGrid(), rb.getTemperReportID());
		}
		te.setVisible(false);

		templateEditorArray[index] = te;
		templetArray[index] = templet;
		
		// The sheet's own query parameters are merged into the viewer-wide map, with later sheets
		// overwriting equal keys. The sheet is then pointed at that shared map, so every tab reads
		// and writes the same parameters.
		RptSheetPane rsPane = new RptSheetPane(te, "more", null);
		queryParaMap.putAll(rsPane.queryParaMap);
		rsPane.queryParaMap = queryParaMap;
		rptSheetPane[index] = rsPane;
		sheetPane[index] = rsPane.getConditionPane();
		sheetPaneQuery.add(rsPane.getQueryMap());
		// addSheetPanel fills the tab-header arrays at getTabCount()-1, which matches index only
		// because initialize calls this method for n = 0, 1, 2 … on an empty tabbed pane.
		addSheetPanel(multiSheetPanel, rsPane, reportName);
		
		// A FixGridManager is attached only when the grid sits in a viewport whose parent is a
		// JScrollPane; setFreezedState later looks for it as the grid's table header.
		TemplateGrid grid=(TemplateGrid) te.getTemplatePane().getFocusedGrid();
		Container container =grid.getParent().getParent();
		if(container instanceof JScrollPane){
			JScrollPane scrollPanel=(JScrollPane) container;
			new FixGridManager(grid, scrollPanel, false);
		}
	}
	
		// set key value
	public void setParameterToPanel(String key, String value) {
		// For every sheet whose query map has the key, the field gets the text: a TextBox through
		// its own setText, and anything else cast to JTextField. Sheets without the key are
		// skipped.
		for (int n = 0; n < this.sheetPaneQuery.size(); n++) {
			Map queryTemp = (Map) this.sheetPaneQuery.get(n);
			if (queryTemp.get(key) != null) {
				if (null != queryTemp.get(key).getClass() && queryTemp.get(key).getClass().equals(TextBox.class))
					((TextBox) queryTemp.get(key)).setText(value);
				else
					((JTextField) queryTemp.get(key)).setText(value);
			}
		}
	}

	public static void initGlobalFontSetting(Font f) { 
		// Replaces every UIManager default whose value is a FontUIResource with the given font, so
		// components that take fonts from the look-and-feel defaults afterwards use it.
		FontUIResource fontRes = new FontUIResource(f);
		for (Enumeration keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if ((UIManager.get(key) instanceof FontUIResource)) {
				UIManager.put(key, fontRes);
			}
		}
	}

	/**
	 * 初始化边界
	 */
	private void initBounds() {
		// A JFrame parent is placed at 0,0 and sized to the screen minus the bottom inset. A
		// Dialog parent becomes 640×460, centred horizontally and touching the screen bottom; on
		// 1920×1080 it lands at x = 640, y = 620. Other windows, or none, are left alone.
		JFrame.setDefaultLookAndFeelDecorated(true);
		Window window = getParentWindow();
		if (window != null) {
			if (window instanceof JFrame) {
				JFrame win = (JFrame) window;
				Dimension sizeScreen = java.awt.Toolkit.getDefaultToolkit()
						.getScreenSize();
				int width = sizeScreen.width;
				int height = sizeScreen.height
						- java.awt.Toolkit.getDefaultToolkit()
								.getScreenInsets(
										win.getGraphicsConfiguration()).bottom;
				int x = 0;
				int y = 0;

				win.setBounds(x, y, width, height);
				win.repaint();
				win.validate();
			} else if (window instanceof Dialog) {
				Dimension sizeScreen = java.awt.Toolkit.getDefaultToolkit()
						.getScreenSize();
				int width = sizeScreen.width;
				int height = sizeScreen.height;

				Dialog dialog = (Dialog) window;
				Rectangle rect = dialog.getBounds();
				rect.width = 640;
				rect.height = 460;
				rect.x = (width - rect.width) / 2;
				rect.y = height - rect.height;
				dialog.setBounds(rect);
			}
		}
	}

	protected Window getParentWindow() {
		return Utils.findParentWindow(this);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() throws AppException {
		// Print-all is reset to false below, so fillPrintPageSetBarBar later puts the manual-print
		// button on the toolbar.
		this.setLayout(new java.awt.BorderLayout());
		
		//将多个报表解释到页签中
		ReportCellValueChange.setPrintAll(false);
		this.multiSheetPanel = getMultiSheetPanel();
		int i = this.reportDTOList.size();
		checkBoxArray = new JCheckBox[i];
		lableArray = new JLabel[i];
		templateEditorArray = new TemplateEditor[i];
		templetArray = new ReportTemplet[i];
		sheetPane = new JPanel[i];
		rptSheetPane = new RptSheetPane[i];
		tadViewLineArray = new JPanel[i];
		// Reports are loaded in list order, so tab n, array slot n and reportDTOList entry n all
		// match.
		for (int n = 0; n < reportDTOList.size(); n++) {
			LtReportDTO rpt = reportDTOList.get(n);
			File file = MultisheetReportHelper.translateReportToFile(rpt);
			showOneReport(file,rpt.getReportspec(), n);
		}
		currentTemplateEditor=this.templateEditorArray[0];
		// The toolbar is built after the reports so its visibility checks can read
		// ReportCellValueChange entries for the first report; building it also creates the close
		// listener, which clears the static maps.
		this.toolPane = this.getToolPane();
		this.add(this.toolPane, "North");
		this.multiSheetPanel.addChangeListener(this.sheetChangeListner());
		this.add(this.multiSheetPanel, "Center");
		
		multiSheetPanel.setSelectedIndex(0);
		// Only the first report starts checked, so search, print and export cover it alone until
		// more boxes are ticked.
		this.checkBoxArray[0].setSelected(true);
		// showOneReport left the static report and model on the last loaded report; these lines
		// point them back at the first tab, which is the one selected.
		String reportId = templateEditorArray[0].getReportBook().getTemperReportID()+"";
		JReportModel model = templateEditorArray[0].getReportBook().getReportModel(0);
		ReportCellValueChange.setReportID(reportId);
		ReportCellValueChange.setModel(model);
	}

	/**
	 * This method initializes toolPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolPane() {
		if (this.toolPane == null) {
			this.toolPane = new JPanel(new java.awt.BorderLayout()) {
				private static final long serialVersionUID = 1L;

				// Width always follows the screen; height is 40, or 65 on screens 1024 pixels wide
				// or less, so the toolbar has room for a second row.
				public Dimension getPreferredSize() {
					int width = Toolkit.getDefaultToolkit().getScreenSize().width;
					int height = 40;
					if (width<=1024)
						height=65;	//所用分辨率小于1024*768 的，就用两行显示
					return new Dimension(width,height);
				}
			};
		}
		// The tool bar is added and filled on every call; initialize calls this once.
		this.toolPane.add(this.getStandartToolBar(), "Center");
		this.toolPane
				.setBorder(BorderFactory.createLineBorder(
						Color.gray, 1));
		return this.toolPane;
	}

	/**
	 * This method initializes standartToolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getStandartToolBar() {
		if (this.standartToolBar == null) {
			this.standartToolBar = new JToolBar();
			// Left-aligned flow with 8-pixel horizontal gaps and a vertical gap of -1.
			this.standartToolBar.setLayout(new java.awt.FlowLayout(
					java.awt.FlowLayout.LEFT, 8, -1));
		}
		this.standartToolBar.setRollover(false);
		this.standartToolBar.setFloatable(false);
		this.standartToolBar.setAlignmentX(JToolBar.LEFT_ALIGNMENT);
		this.fillStandartToolBar();
		return this.standartToolBar;
	}
	/**
	 * This method initializes searchButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSearchButton() {
		if (this.searchButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/find.png"));
			this.searchButton = new JButton("查　询", icon);
			this.searchButton.addActionListener(this.searchAllListener());
		}
		return this.searchButton;
	}
	private JButton getUnLockHeaderButton()
	{
		if (this.unLockHeaderButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/unfreeze.gif"));
			this.unLockHeaderButton = new JButton("解冻表头", icon);
			this.unLockHeaderButton.addActionListener(this.unLockListener());
		}
		// Both lock buttons are hidden and disabled each time their getter runs; lockListener,
		// unLockListener and UnloclAllTableHead switch them later.
		unLockHeaderButton.setEnabled(false);
		unLockHeaderButton.setVisible(false);
		return this.unLockHeaderButton;
	}
	private JButton getLockHeaderButton()
	{
		if (this.lockHeaderButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/freeze.gif"));
			this.lockHeaderButton = new JButton("冻结表头", icon);
			this.lockHeaderButton.addActionListener(this.lockListener());
		}
		lockHeaderButton.setEnabled(false);
		lockHeaderButton.setVisible(false);
		return this.lockHeaderButton;
	}
	/** 高级查询***/
	private JButton getAdvSearchButton() {
		if (this.advSearchButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/find.png"));
			this.advSearchButton = new JButton("高级查询", icon);
			this.advSearchButton.addActionListener(this.advSearchAllListener());
		}
		return this.advSearchButton;
	}

	/**
	 * This method initializes printButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPrintButton() {
		if (this.printButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/print.gif"));
			this.printButton = new JButton("打　印", icon);
			this.printButton.addActionListener(this.printListener());
		}
		return this.printButton;
	}

	/**
	 * This method initializes previewButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPreviewButton() {
		if (this.previewButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/preview.gif"));
			this.previewButton = new JButton("预　览", icon);
			this.previewButton.addActionListener(this.previewListener());
		}
		return this.previewButton;
	}

	/**
	 * This method initializes pdfButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPdfButton() {
		if (this.pdfButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/exporttopdf.gif"));
			this.pdfButton = new JButton("导出PDF", icon);
			this.pdfButton.addActionListener(this.pdfListener());
		}
		return this.pdfButton;
	}


	/**
	 * This method initializes excelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getExcelButton() {
		if (this.excelButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/exporttoexcel.gif"));
			this.excelButton = new JButton("导出XLS", icon);
			this.excelButton.addActionListener(this.excelListener());
		}
		return this.excelButton;
	}

	/**
	 * This method initializes clearAllButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getClearAllButton() {
		if (this.clearAllButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/clear.gif"));
			this.clearAllButton = new JButton("清除查询条件", icon);
			this.clearAllButton.addActionListener(this.clearAllListener());
		}
		return this.clearAllButton;
	}

	/**
	 * This method initializes
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getShowColoButton() {
		this.showColButton = new JButton();
		this.showColButton.setText("显示隐藏列");
		this.showColButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ReportCellValueChange.showHidedCol();
			}

		});
		return this.showColButton;
	}

	/**
	 * This method initializes
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCheckBillButton() {
		if (this.checkBillButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/checkbill.gif"));
			this.checkBillButton = new JButton("对 账", icon);
			checkBillButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Check accounts are looked up for the selected tab's report id; the value is
					// null when nothing is stored for that report.
					int index = multiSheetPanel.getSelectedIndex();
					LtReportDTO rptDTO=reportDTOList.get(index);
					String accounts = (String) ReportCellValueChange.getShowCheckBillMap().get
							(rptDTO.getReportid().toString());
					new RptListener().compareAcctount(accounts);
				}

			});
		}
		return this.checkBillButton;
	}
	
	/**
	 * This method initializes
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getreportExplainButton() {
		if (this.reportExplainButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/reportdescription.gif"));
			this.reportExplainButton = new JButton("报表说明", icon);
			this.reportExplainButton.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String year = "";
					// The year comes from RptAppUtil.year when no cookies were supplied, otherwise
					// from the "ltrptyear" cookie.
					if (cookies2==null)
						year = RptAppUtil.year;
					else 
						year = cookies2.get("ltrptyear");	
					ReportExplainDialog dlg= new ReportExplainDialog(2, year);
					dlg.showDialog(null);	
				}

			});
		}
		return this.reportExplainButton;
	}
	
	/**
	 * Each click sets the print-all flag back to false and swaps in a freshly built manual button,
	 * so the two getters alternate and the bar holds one of them after each click.
	 */
	private JButton getAutoPrintAllButton(){
		ImageIcon icon = new ImageIcon(Main.class
				.getResource("/icons/printAll.gif"));
		autoPrintAllButton = new JButton("打印全部页", icon);
		autoPrintAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				ReportCellValueChange.setPrintAll(false);
				printPageSetBar.removeAll();
				printPageSetBar.add(getManualPrintButton());	
			}		
		});
		return autoPrintAllButton;
	}
	
	private JButton getManualPrintButton(){
		ImageIcon icon = new ImageIcon(Main.class
				.getResource("/icons/selectedPrint.gif"));
		manualPrintButton = new JButton("手动设置打印", icon);
		manualPrintButton.setToolTipText("手动选择打印页数");
		manualPrintButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Sets print-all to true, which printListener passes to printReport, and replaces
				// itself with the print-all button.
				ReportCellValueChange.setPrintAll(true);
				printPageSetBar.removeAll();
				printPageSetBar.add(getAutoPrintAllButton());	
			}		
		});
		return manualPrintButton;
	}
	
	/**
	 * This method initializes conditionSetButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getConditionSetButton() {
		if (this.conditionSetButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/searchSet.gif"));
			this.conditionSetButton = new JButton("查询条件设置", icon);
			this.conditionSetButton.addActionListener(this.conditionSetListener());
		}
		return this.conditionSetButton;
	}
	
		/**
	 * 查询条件设置
	 * @return
	 */
	private ActionListener conditionSetListener()
	{
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The dialog edits conditions for the selected tab's report; updateSearchPanel
				// runs after showDialog returns so that sheet's condition fields reflect the new
				// settings.
				int index = multiSheetPanel.getSelectedIndex();
				LtReportDTO rptDTO=reportDTOList.get(index);
				String reportid = rptDTO.getReportid()+"";

				ReportQueryConSet dlg = new ReportQueryConSet(reportid);
				dlg.showDialog(null);

				//更新报表内容显示的opnQueryMap表
				rptSheetPane[index].updateSearchPanel();
			}
		};
	}
	
	/**
	 * This method initializes hideColButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getHideColButton() {
		if (this.hideColButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/hiddenCol.gif"));
			this.hideColButton = new JButton("隐藏列设置", icon);
			this.hideColButton.addActionListener(this.hiddenColListener());
			
		}
		return this.hideColButton;
	}
	
	/**隐藏列设置***/
	private ActionListener hiddenColListener() {
		// Each call builds a new ColumnHideAction bound to this viewer; the Tools menu uses it.
		return new ColumnHideAction(this);
	}

	private ActionListener printAdvancedSetListener() {
		return new PrintAdvancedSetAction(this);
	}

	
	/**
	 * This method initializes closeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton() {
		if (this.closeButton == null) {
			ImageIcon icon = new ImageIcon(Main.class
					.getResource("/icons/closed.gif"));
			this.closeButton = new JButton("关　闭", icon);
			this.closeButton.setPreferredSize(new Dimension(70, 23));
			this.closeButton.addActionListener(this.closeListener());
			EtchedBorder eb = new javax.swing.border.EtchedBorder();
			closeButton.setBorder(eb);
		}
		return this.closeButton;
	}

	/**
	 * This method initializes groupButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getGroupButton() {
		if (this.groupButton == null) {
			this.groupButton = new JButton("分　组", null);
			this.groupButton.addActionListener(this.groupListener());
		}
		return this.groupButton;
	}
	
	/**
	 * This method initializes sortButton 
	 * @return javax.swing.JButton
	 */
	private JButton getSortButton() {
		if (this.sortButton == null) {
			this.sortButton = new JButton("报表排序");
			this.sortButton.addActionListener(this.sortListener());
		}
		return this.sortButton;
	}
	
	private JButton getSelectAllButton() {
		if (this.selectAllButton == null) {
			this.selectAllButton = new JButton("全选报表");
			this.selectAllButton.addActionListener(this.allSelectListener());
		}
		return this.selectAllButton;
	}
	
	private JComboBox getAmtSetCombox() {
		if (this.amtSetCombox == null) {
			amtSetCombox = new JComboBox();
			amtSetCombox.setName("amt");
			this.initSetCombox(0, amtSetCombox);
		}
		return this.amtSetCombox;
	}
	
	private JComboBox getNumSetCombox() {
		if (this.numSetCombox == null) {
			numSetCombox = new JComboBox();
			numSetCombox.setName("num");
			this.initSetCombox(1, numSetCombox);
		}
		return this.numSetCombox;
	}
	
	/**
	 * 分组方案
	 * @return
	 */
	private JComboBox getGroupProCombox() {
		if (this.groupProCombox == null) {
			groupProCombox = new JComboBox();
			groupProCombox.setName("group");
			groupProCombox.setPreferredSize(new Dimension(80,23));
			groupProCombox.setMaximumSize(new Dimension(80,23));
		}
		return this.groupProCombox;
	}
	
	private void setGroupProComboxListener() {
		// On popup close, the chosen scheme is applied to the selected tab's dataset; item 0
		// restores the template's own grouping.
		groupProCombox.addPopupMenuListener(new PopupMenuListener() {
			private boolean visible;
	
			public void popupMenuCanceled(PopupMenuEvent e) {
				visible = false;
			}
	
			// The choice is stored per report before the fields are rebuilt. For item k ≥ 1 the
			// scheme is element k-1 of the tab's list, and its non-null columns with a non-empty
			// code and isVisible 1 become DataSetFields carrying code and show level. Choosing
			// item 2 therefore reads element 1.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				int index = multiSheetPanel.getSelectedIndex();
				ReportTemplet templet = templetArray[index];
				// Reports whose template has no dataset cannot be grouped, so nothing is stored or
				// changed.
				if (templet.getReportdataset() == null)
					return;
				
				//备份最后输入的值，以便下次进入系统时还原
				groupProValueMap.put(templet.getReportid()+"", groupProCombox.getSelectedItem()+"");
				//当前报表的分组字段
				ReportDataSet dataSet = (ReportDataSet) templet.getReportdataset().get(0);
				if (groupProCombox.getSelectedIndex()==0){	//系统默认的分组
					dataSet.setGroupDateFields((List)allGroupDateFields.get(index));
				}else {
					//重新组合分组字段,将值保存在GroupDateFields
					ReportQueryGroupProDTO dto=(ReportQueryGroupProDTO)
						((List)GrouptProList.get(index)).get(groupProCombox.getSelectedIndex()-1);
					List list=new ArrayList();
					for (int i=0;i<dto.getColumnList().size();i++){
						if (dto.getColumnList().get(i)!=null){
							ReportQueryGroupProDetailDTO detailDto=(ReportQueryGroupProDetailDTO)
									dto.getColumnList().get(i);
							if(!detailDto.getColumnCode().equals("")&&detailDto.getIsVisible()==1){
								DataSetField dsField = new DataSetField();
								dsField.setFieldcode(detailDto.getColumnCode());
								dsField.setIntcol(detailDto.getShowLevel());
								list.add(dsField);
							}							
						}
					}	
					dataSet.setGroupDateFields(list);//栏位
				}
			}
	
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				cb.removeItem("分组查询");  //分组查询
				this.visible = true;
				
			}
		});
		initGroupProCombox();
	}
	
	/**
	 * Refills the combo for the selected tab, restores the last chosen item and applies it to the
	 * dataset the same way the popup listener does.
	 */
	private void initGroupProCombox(){
		try {
			int index = multiSheetPanel.getSelectedIndex();
			
			groupProCombox.removeAllItems();
			groupProCombox.addItem("分组方案"); //分组方案
			for(int i=0;i<((List)GrouptProList.get(index)).size();i++){
				ReportQueryGroupProDTO dto=(ReportQueryGroupProDTO) ((List)GrouptProList.get(index)).get(i);
				groupProCombox.addItem(dto.toString());
			}
		} catch (Exception e) {
			// On a lookup failure the error is shown, and the combo may hold only some of the
			// items.
			JOptionPane.showMessageDialog( null, e.getMessage());	
			e.printStackTrace(); 
		}
		
		//将最后输入的值填入
		int reportid = templetArray[this.curTabIndex].getReportid();
		String lastValue = groupProValueMap.get(reportid+"");
		// With no remembered value in this viewer, the saved last input of kind "2" for the report
		// is fetched and remembered, even when it is null or empty.
		if (lastValue == null) {	//切换到新增的模板，默认显示上次输入
			lastValue = LastInputUtil.getLastInputValue("2", reportid, this.cookies2);
			groupProValueMap.put(reportid+"", lastValue);
		} 
		// JComboBox.setSelectedItem leaves a non-editable combo's selection unchanged when the
		// text is not among its items, so an outdated name keeps item 0 and the default grouping.
		if(lastValue != null && !lastValue.equals(""))
			groupProCombox.setSelectedItem(lastValue);
		
		int index = multiSheetPanel.getSelectedIndex();
		ReportTemplet templet = templetArray[index];
		if (templet.getReportdataset() == null)
			return;
		
		//当前报表的分组字段
		ReportDataSet dataSet = (ReportDataSet) templet.getReportdataset().get(0);
		if (groupProCombox.getSelectedIndex()==0){	//系统默认的分组
			dataSet.setGroupDateFields((List)allGroupDateFields.get(index));
		}else {
			ReportQueryGroupProDTO dto=(ReportQueryGroupProDTO)
				((List)GrouptProList.get(index)).get(groupProCombox.getSelectedIndex()-1);
			List list=new ArrayList();
			for (int i=0;i<dto.getColumnList().size();i++){
				if (dto.getColumnList().get(i)!=null){
					ReportQueryGroupProDetailDTO detailDto=(ReportQueryGroupProDetailDTO)
							dto.getColumnList().get(i);
					if(!detailDto.getColumnCode().equals("")&&detailDto.getIsVisible()==1){
						DataSetField dsField = new DataSetField();
						dsField.setFieldcode(detailDto.getColumnCode());
						dsField.setIntcol(detailDto.getShowLevel());
						list.add(dsField);
					}					
				}
			}	
			dataSet.setGroupDateFields(list);//栏位
		}
	}
	
	private JComboBox  getAdvSearchProCombox() {
		if (this.advSearchProCombox == null) {
			advSearchProCombox = new JComboBox();
			advSearchProCombox.setName("advSearch");
			advSearchProCombox.setPreferredSize(new Dimension(80,23));
			advSearchProCombox.setMaximumSize(new Dimension(80,23));
		}
		return this.advSearchProCombox;
	}
	
	private void setAdvSearchProComboxListener() {
		advSearchProCombox.addPopupMenuListener(new PopupMenuListener() {
			private boolean visible;
	
			public void popupMenuCanceled(PopupMenuEvent e) {
				visible = false;
			}
	
			// Stores the chosen text per report and records the chosen scheme id in
			// ReportCellValueChange's condition map under the report id; item 0, or an empty
			// scheme list, records "0".
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				int index = multiSheetPanel.getSelectedIndex();
				LtReportDTO rptDTO=reportDTOList.get(index);
				advValueMap.put(rptDTO.getReportid()+"", advSearchProCombox.getSelectedItem()+""); //备份最后输入的值，以便下次还原
				
				if (advSearchProCombox.getSelectedIndex() == 0) {  
					//高级查询默认为空
					ReportCellValueChange.getConditionProIdList().put(rptDTO.getReportid().toString(), "0");
					
				} else {
					if(advSearchProList!=null && advSearchProList.size()>0){
						ConditionDTO advSearchDTO=(ConditionDTO) advSearchProList.get(advSearchProCombox.getSelectedIndex()-1);
						//存入当前选中的高级查询方案
						ReportCellValueChange.getConditionProIdList().put(rptDTO.getReportid().toString(), String.valueOf(advSearchDTO.getProId()));
					}else 
						ReportCellValueChange.getConditionProIdList().put(rptDTO.getReportid().toString(), "0");
				}
			}
	
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				cb.removeItem("高级查询");
				this.visible = true;
				
			}
		});
		initadvSearchProCombox();
	}
	
	/**
	 * 初始化高级查询方案
	 */
	private void initadvSearchProCombox() {
		// Reloads the schemes of the selected tab's report from "ConditionInfoService", passing 0
		// as the user id, then restores the last choice and records its scheme id as the popup
		// listener does.
		int index = multiSheetPanel.getSelectedIndex();
		try {
			System.out.println(advSearchProCombox.getSelectedItem());
			advSearchProCombox.removeAllItems();
			advSearchProCombox.addItem("高级查询方案");
			advSearchProList =((ConditionService) Main.app.getBean("ConditionInfoService")).
				findConditionInfoByUserIdAndRptId(0,reportDTOList.get(index).getReportid());			
			
			for (int i=0;i<advSearchProList.size();i++){
				ConditionDTO dto= (ConditionDTO) advSearchProList.get(i);	
				advSearchProCombox.addItem(dto.getProName());
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog( null, e.getMessage());	
			e.printStackTrace(); 
		}
		
		//将最后输入的值填入
		int reportid = templetArray[this.curTabIndex].getReportid();
		String lastValue = advValueMap.get(reportid+"");
		if (lastValue == null) {	//切换到新增的模板，默认显示上次输入
			// Kind "5" is the saved last advanced-search choice for the report; it is remembered
			// in advValueMap even when null.
			lastValue = LastInputUtil.getLastInputValue("5", reportid, this.cookies2);
			advValueMap.put(reportid+"", lastValue);
		} 
		if(lastValue != null && !lastValue.equals(""))
			advSearchProCombox.setSelectedItem(lastValue);
		
		index = multiSheetPanel.getSelectedIndex();
		LtReportDTO rptDTO=reportDTOList.get(index);
		if (advSearchProCombox.getSelectedIndex() == 0) { 	//高级查询默认为空
			ReportCellValueChange.getConditionProIdList().put(rptDTO.getReportid().toString(), "0");
		} else {
			if(advSearchProList!=null && advSearchProList.size()>0){
				ConditionDTO advSearchDTO=(ConditionDTO) advSearchProList.get(advSearchProCombox.getSelectedIndex()-1);
				//存入当前选中的高级查询方案
				ReportCellValueChange.getConditionProIdList().put(rptDTO.getReportid().toString(), String.valueOf(advSearchDTO.getProId()));
			}else 
				ReportCellValueChange.getConditionProIdList().put(rptDTO.getReportid().toString(), "0");
		}
	}
	
	/**
	 * flag 0 builds the amount-unit combo and flag 1 the decimal-place combo; both write one
	 * viewer-wide setting under the key "Multisheet", not one per report.
	 */
	private void initSetCombox(int flag, final JComboBox setCombox){
		// 金额(0)
		if (0 == flag) {
			setCombox.addItem(" 单位"); //单位
			setCombox.addItem("");
			setCombox.addItem("元");
			setCombox.addItem("千元");
			setCombox.addItem("万元");
			setCombox.addItem("亿元");
			// The heading item is removed when the popup opens, so it cannot be chosen; on close
			// the selected text is written as the shared currency unit.
			setCombox.addPopupMenuListener(new PopupMenuListener() {
				private boolean visible;

				public void popupMenuCanceled(PopupMenuEvent e) {
					visible = false;
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					JComboBox box = (JComboBox) e.getSource();
					/** 设置报表全局金额显示单位 **/
					ReportCellValueChange.getCurrencyUnits().put("Multisheet", box.getSelectedItem() + "");
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					JComboBox cb = (JComboBox) e.getSource();
					cb.removeItem(" 单位"); 
					visible = true;
				}
			});
			String defaultValue = "" ;
			//判断取哪个表格的上次输入
			long timeLast = 0L;
			// The saved unit comes from the report with the largest saved "dsCode" time among all
			// tabs. With times "100" and "250" the second report wins, and with none saved the
			// first report is used.
			int timeRptId = this.rptid;
			for(int i=0; i<reportDTOList.size();i++){
				int reportId = reportDTOList.get(i).getReportid();
				String time = LastInputUtil.getLastInputValue("dsCode", reportId, null);
				if (time == "")
					continue;
				else {
					if (Long.parseLong(time) > timeLast){
						timeLast = Long.parseLong(time);
						timeRptId = reportId;
					}
						
				}				
			}
			// Kind "3" is the saved unit; it becomes the shared unit even when empty, but is
			// selected in the combo only when non-empty.
			String lastValue = LastInputUtil.getLastInputValue("3", timeRptId, null);
			/** 设置报表全局金额显示单位 **/
			ReportCellValueChange.getCurrencyUnits().put("Multisheet",lastValue);
			if(!"".equals(lastValue)) {
				setCombox.setSelectedItem(lastValue);
			}
			
		} else {	//小数位
			// Items are the heading, a blank entry, "无小数位" and "1位小数" through "8位小数", since the
			// loop runs i = 0 to 8.
			setCombox.addItem("小数位"); //小数位
			setCombox.addItem("");
			for (int i=0; i<9; i++) {
				if (i>0)
					setCombox.addItem(i + "位小数");   //位小数
				else setCombox.addItem("无小数位"); 
				}
			setCombox.addPopupMenuListener(new PopupMenuListener() {
				private boolean visible;

				public void popupMenuCanceled(PopupMenuEvent e) {
					visible = false;
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					JComboBox box = (JComboBox) e.getSource();
					// "无小数位" maps to "0" and the others to their first character, which works
					// because the counts are single digits: "3位小数" gives "3". The blank item stays
					// "".
					String selectedValue = box.getSelectedItem().toString();
					if (null != selectedValue && !selectedValue.equals(""))
						if (selectedValue.equals("无小数位"))
							selectedValue = "0";
						else
							selectedValue = selectedValue.substring(0, 1);

					/** 设置报表全局小数显示单位 **/
					ReportCellValueChange.getDecimalUnits().put("Multisheet", selectedValue);
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					JComboBox cb = (JComboBox) e.getSource();
					cb.removeItem("小数位"); //小数位
					visible = true;
				}
			});
			//判断取哪个表格的上次输入
			String defaultValue = "0" ;
			long timeLast = 0L;
			int timeRptId = this.rptid;
			for(int i=0; i<reportDTOList.size();i++){
				int reportId = reportDTOList.get(i).getReportid();
				String time = LastInputUtil.getLastInputValue("dsCode", reportId, null);
				if (time == "")
					continue;
				else {
					if (Long.parseLong(time) > timeLast){
						timeLast = Long.parseLong(time);
						timeRptId = reportId;
					}						
				}					
			}
			// Kind "4" is the saved decimal choice and is converted the same way; when it is
			// empty, the shared decimal setting is not touched.
			String lastValue = LastInputUtil.getLastInputValue("4", timeRptId, null);
			
			if(!"".equals(lastValue)){
				String temp = lastValue.toString();
				setCombox.setSelectedItem(temp);

				String selectedValue = temp;

				if (!selectedValue.equals("无小数位"))
					selectedValue = selectedValue.substring(0, 1);
				else
					selectedValue = "0";

				ReportCellValueChange.getDecimalUnits().put("Multisheet", selectedValue);
			}
			
		}
		
		// Both combos get the same fixed 65×23 size.
		setCombox.setPreferredSize(new Dimension(65,23));
		setCombox.setMaximumSize(new Dimension(65,23));
	}	

	/**
	 * This method fills standart bar
	 * 
	 */
	private void fillStandartToolBar() {
		// Controls are added in display order; the per-report controls are first shown or hidden
		// for the first report and re-evaluated on each tab change.
		this.standartToolBar.add(this.getSearchButton());
			this.standartToolBar.add(this.getSelectAllButton());
		// 快捷按钮加入
		this.standartToolBar.add(this.getPrintButton()); // 打印		
		this.standartToolBar.add(this.getPrintPageSetBar());	//打印页设置
		this.standartToolBar.add(this.getPreviewButton()); // 预览
		this.standartToolBar.add(this.getExcelButton()); // XLS
		this.standartToolBar.add(this.getPdfButton()); // PDF

		this.standartToolBar.add(new JLabel("分组"));	//分组方案
		this.standartToolBar.add(getGroupProCombox());
		this.standartToolBar.add(new JLabel("高级查询"));	//高级查询
		this.standartToolBar.add(this.getAdvSearchProCombox());		
		
		this.standartToolBar.add(this.getAmtSetCombox()); // 金额单位
		String rptid = this.reportDTOList.get(0).getReportid()+"";
		// The amount combo is hidden when the visibility map is null or holds false for the first
		// report; a report with no entry keeps it visible. The decimal combo below follows the
		// same rule.
		if (ReportCellValueChange.getIsShowAmtUnit() == null ||
				ReportCellValueChange.getIsShowAmtUnit().get(rptid) != null
				&& !ReportCellValueChange.getIsShowAmtUnit().get(rptid)) {
			this.amtSetCombox.setVisible(false);
		}
		// 小数位(1)
		this.standartToolBar.add(this.getNumSetCombox()); 
		if( ReportCellValueChange.getIsShowDecimalNum() == null ||
				ReportCellValueChange.getIsShowDecimalNum().get(rptid) != null
				&& !ReportCellValueChange.getIsShowDecimalNum().get(rptid) ) {
			this.numSetCombox.setVisible(false);
		}
		
		this.standartToolBar.add(this.getCheckBillButton());	
		// Buttons with no stored text for the first report start hidden; sheetChangeListner
		// toggles them per tab.
		String accounts = (String) ReportCellValueChange.getShowCheckBillMap().get(rptid);
		if (accounts ==null || accounts=="") 		
			checkBillButton.setVisible(false);
		
		this.standartToolBar.add(this.getreportExplainButton());	
		String reportExplain=(String)ReportCellValueChange.getReportExplainHashMap().get(rptid);
		if (reportExplain ==null || reportExplain=="") 
			reportExplainButton.setVisible(false);
		
		this.standartToolBar.add(this.getLockHeaderButton());
		this.standartToolBar.add(this.getUnLockHeaderButton());
		
		// The Tools menu and the close button go last, in their own flow panel.
		JPanel jPanel = createJMenuBarPanel() ;
		jPanel.add(new JLabel(""));
		jPanel.add(this.getCloseButton());
		this.standartToolBar.add(jPanel);
	}
	
	private JPanel createJMenuBarPanel(){
		// The Tools menu repeats advanced search, grouping, report order, hidden columns and
		// print/export settings, and each item gets a fresh listener from the same factory methods
		// the toolbar uses.
		JMenuBar menu = new JMenuBar();
		menu.setBorderPainted(true);
		 
		EtchedBorder eb = new javax.swing.border.EtchedBorder();
		 
		ImageIcon toolIcon = new ImageIcon(Main.class
				.getResource("/icons/tools.gif"));
		JMenu toolMenu=new JMenu("工具"); //工具
		toolMenu.setBorder(eb);
		toolMenu.setIcon(toolIcon);
		toolMenu.setPreferredSize(new Dimension(70,23));
		
		ImageIcon groupIcon = new ImageIcon(Main.class
				.getResource("/icons/teamcase.gif"));
		JMenuItem groupButtonMenu=new JMenuItem("分组",groupIcon);
		groupButtonMenu.addActionListener(this.groupListener());
		
		ImageIcon groupShowSeqIcon = new ImageIcon(Main.class
				.getResource("/icons/sort.gif"));
		JMenuItem groupShowSeqButtonMenu=new JMenuItem("报表排序",groupShowSeqIcon);
		groupShowSeqButtonMenu.addActionListener(this.sortListener());
		
		ImageIcon advSearchIcon = new ImageIcon(Main.class
				.getResource("/icons/find.png"));
		JMenuItem advSearchMenu=new JMenuItem("高级查询",advSearchIcon);
		advSearchMenu.addActionListener(this.advSearchAllListener());
		
		ImageIcon pdfIcon = new ImageIcon(Main.class
				.getResource("/icons/exporttopdf.gif"));
		JMenuItem pdfMenu=new JMenuItem("导出pdf",pdfIcon);
		pdfMenu.addActionListener(this.pdfListener());
		
		ImageIcon conditionIcon = new ImageIcon(Main.class
				.getResource("/icons/searchSet.gif"));
		
		ImageIcon advSetIcon = new ImageIcon(Main.class
				.getResource("/icons/hiddenCol.gif"));
		JMenuItem hiddenColMenu=new JMenuItem("隐藏列设置",advSetIcon);
		hiddenColMenu.addActionListener(this.hiddenColListener());
		
		JMenuItem advSetMenu=new JMenuItem("打印导出设置");
		advSetMenu.addActionListener(this.printAdvancedSetListener());
		
		toolMenu.add(advSearchMenu);
		toolMenu.add(groupButtonMenu);
		toolMenu.add(groupShowSeqButtonMenu);
		toolMenu.add(hiddenColMenu);
		toolMenu.add(advSetMenu);
		menu.add(toolMenu);
	 
		
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 6));
		jPanel.add(menu);
		return jPanel;	
	}
	
	/**
	 * This method initializes printPageSetBar
	 * 
	 * @return JToolBar
	 */
	private javax.swing.JToolBar getPrintPageSetBar() {
		if (this.printPageSetBar == null) {
			this.printPageSetBar = new JToolBar();			
		}
		this.printPageSetBar.setRollover(false);
		this.printPageSetBar.setFloatable(false);
		this.printPageSetBar.setAlignmentX(JToolBar.RIGHT_ALIGNMENT);
		this.fillPrintPageSetBarBar();
		return this.printPageSetBar;
	}
	
	/**
	 * This method fills print page set bar
	 * 
	 */
	private void fillPrintPageSetBarBar() {
		// Shows the manual button while print-all is false and the print-all button while it is
		// true.
		if(ReportCellValueChange.isPrintAll()){
			this.printPageSetBar.add(this.getAutoPrintAllButton()); // 打印全部页
		}else{
			this.printPageSetBar.add(this.getManualPrintButton()); // 手动设置打印
		}
	}

	/**
	 * show search dialog when click search all report button
	 * 
	 * @return
	 */
	private ActionListener searchAllListener() {
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				// The search setup is queued on the event thread; the button stays disabled until
				// the progress dialog's setVisible call returns.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {		
						searchButton.setEnabled(false);
						
						ProgressDlg pdlg = new ProgressDlg("正在进行报表查询");  
						// 公共查询参数
						Map queryMap = new HashMap();
						int index = multiSheetPanel.getSelectedIndex();
						RptSheetPane rsPane = rptSheetPane[index];
						
						// 设名字的查询栏位
						Map m = getQueryParameter(MultisheetReportViewerPane.this.queryParaMap, "name");
						Iterator i = m.keySet().iterator();
						while (i.hasNext()) {
							String key = (String) i.next();
							String value = (String) m.get(key);
							setParameterToPanel(key, value);
						}	
						
						//设值的查询栏位
						if (checkBoxArray.length > 1){
							int count = 0;
							for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
								if (checkBoxArray[n].isSelected())
									count++;
							}
							if (count > 1) {
								rsPane = rptSheetPane[0];
								queryMap = getQueryParameter(MultisheetReportViewerPane.this.queryParaMap, "value");
							}
						}
						
						int i1 = -1;
						TemplateEditor templet = null; 
						
						//查询选中报表设置查询标识
		    			for (int n = 0; n < checkBoxArray.length; n++) {
							if (checkBoxArray[n].isSelected()){
								String k = new String (String.valueOf(reportDTOList.get(n).getReportid()));
								searchFlag.put(k, k);
							}
		    			}
		    			// Frozen headers are restored first, since lockTableColumn changes each
		    			// frozen grid's model.
		    			UnloclAllTableHead();
		                // The worker receives the toolbar combos in the fixed order grouping,
		                // amount unit, decimal places, advanced search.
		                List list	= setComboBoxList();
		                SearchSelectSheetWorker worker = new SearchSelectSheetWorker(pdlg, checkBoxArray, templateEditorArray, 
		                        templetArray, sheetPane, reportDTOList, multiSheetPanel, queryMap, rptSheetPane,list, cookies2);
		                // The progress dialog listens to the worker's property changes.
		                worker.addPropertyChangeListener(pdlg);
		                worker.execute();
		                pdlg.setVisible(true);
		                
		    			searchButton.setEnabled(true);
					}

					/**
					 * 得到查询参数
					 * @param queryParaMap 查询参数
					 * @param type "name":设查询栏位 to setParameterToPanel，"value":设值查询栏位 to queryParaMap
					 * @return Map
					 */
					private Map getQueryParameter(Map queryParaMap, String type) {
						// Maps every key to slot 0 of its array for "name" or to slot 1 for
						// "value"; any other type behaves like "name". For year → ["a","b"],
						// "value" yields year → "b".
						Map queryMap = new HashMap();
						Set set = queryParaMap.keySet();
						Iterator it = set.iterator();

						while (it.hasNext()) {
							String key = (String) it.next();
							String[] st = (String[]) queryParaMap.get(key);
							if ("value".equals(type))
								queryMap.put(key, st[1]);
							else
								queryMap.put(key, st[0]);
						}

						return queryMap;
					}});		
			}	
		};
	}
	
	/**
	 * 获取当前模板的ID和表名
	 * @return List[0] = dsid, List[1] = tableName
	 */
	private List getDsIdAndTableCode(){
		// Returns [data-source id, table code] for the selected tab, or null after a failed lookup
		// in the normal branch. Modes "9" and "10" use Application.dataSourceid, and other modes
		// derive a code from the first dataset's data source.
		List list = new ArrayList();
		int index = multiSheetPanel.getSelectedIndex(); 
		int id = 0;
		String tableCode = ""; 
		//9-个人模式  10-试用模式
		if (Application.openModel.equals("9")||Application.openModel.equals("10"))
		{
			id = Integer.valueOf(Application.dataSourceid);
			List tmp;
			try {
				tmp = this.reportManage.listDataSource("datasourceid = " +id );
				// An AppException here is only printed, leaving tableCode "" while id keeps the
				// application data-source id.
				tableCode = ((HashMap)tmp.get(0)).get("tablecode").toString();
			} catch (AppException e) {
				e.printStackTrace();
			}
		}else{
			List list1 = (List) templateEditorArray[index]
					.getReportBook().getReportModel(0)
					.getTempReportDataset().get(String.valueOf(reportDTOList.get(index).getReportid()));
			// Without a stored dataset both values stay 0 and "", which callers read as no data
			// source.
			if (list1 != null) {
				// The code is the text before the first "-", minus its first character: "Xabc-7"
				// gives "abc".
				String dsCode = ((ReportDataSet) list1.get(0)).getDatasource().toString().split("-")[0].substring(1);
				List tmp;
				try {
					// 转义单引号，防止拼接条件被篡改
					tmp = this.reportManage.listDataSource("code = '" +dsCode.replace("'", "''")+"'" );
					 // Only the first matching row is used; an empty result throws, is shown as a
					 // message, and makes the method return null.
					 id = Integer.valueOf(((HashMap)tmp.get(0)).get("datasourceid").toString());
					 tableCode = ((HashMap)tmp.get(0)).get("tablecode").toString();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog( null, e.getMessage() , "高级查询", JOptionPane.INFORMATION_MESSAGE);	
					return null;
				}
			}
		}
		list.add(Integer.valueOf(id));
		list.add(tableCode);
		return list;
	}

	/**
	 * 高级查询
	 * 
	 * @return
	 */
	private ActionListener advSearchAllListener() {
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Runs on the event thread; a missing stored scheme id gives proId -1.
						int index = multiSheetPanel.getSelectedIndex();
						
						LtReportDTO rptDTO=reportDTOList.get(index);
						String proIdStr=(String)ReportCellValueChange.getConditionProIdList().get(rptDTO.getReportid().toString());
						
						// The shared template pane is pointed at the selected tab's template
						// before the dialog opens.
						ReportCellValueChange.getPane().setReporttemplet(templetArray[index]);		
						
						int proId=-1;
						if (proIdStr!=null&&!proIdStr.equals(""))
							proId=Integer.valueOf(proIdStr);						
						
						List advisorList = getDsIdAndTableCode();
						if(advisorList == null)
							return;
						int id = ((Integer)advisorList.get(0)).intValue();
						String tableCode = (String)advisorList.get(1); 
							
						// id 0 means no data source was found, and the dialog is not opened.
						if (id != 0) {
							int menuId = QureyConditionUtil
							.getMenuId(templateEditorArray[index],null);  //判断是菜单查询还是报表查询调用
							
							// After showDialog returns, initadvSearchProCombox reloads the schemes
							// so the combo shows any scheme the dialog added or changed.
							ReportAdvSearchSet setDialog =new ReportAdvSearchSet(rptDTO.getReportid().intValue(), id, tableCode,proId, menuId,null);
							int flag = setDialog.showDialog(MultisheetReportHelper.getOwnerFrame(multiSheetPanel),
							 "高级查询");
							if (flag == 1) {
							}
							//更新高级查询方案
							initadvSearchProCombox();
						}else {
							JOptionPane.showMessageDialog( null, 
									"此报表不存在数据源，不能使用高级查询","高级查询", JOptionPane.INFORMATION_MESSAGE);	
						}					
			}});	
			}	
		};
	}
	
	
	public int getSelectedCount() {
		// Counts the ticked tab checkboxes.
		int i = 0;
		for (int n = 0; n < checkBoxArray.length; n++) {
			if (checkBoxArray[n].isSelected()){
				i++;
			}
		}
		return i;
	}

	/**
	 * show print selection dialog when click print button
	 * 
	 * @return
	 */
	private ActionListener printListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Frozen headers are restored and the shared print counters reset, so the closing
				// message reports only this batch.
				UnloclAllTableHead();
				int i = 1;
					boolean printAll=ReportCellValueChange.isPrintAll();
					RptUtil.printSuccesss=0;
					RptUtil.printFalse=0;
					for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
						JCheckBox ckb = checkBoxArray[n];
						// Each checked report gets its print settings applied and is printed under
						// its current report id, with the print-all flag read once before the
						// loop.
						if (ckb.isSelected()) {

							int page = n;
								PrintUtil.setPrintAdvanced(MultisheetReportViewerPane.this.templateEditorArray[page]
										.getReportBook().getReportModel(0),cookies2);
								MultisheetReportViewerPane.this.templateEditorArray[page]
										.getReportPane()
										.printReport(String.valueOf(MultisheetReportViewerPane.this.templateEditorArray[page]
										.getReportBook().getReportModel(0)
										.getCurrentSelectReportID()), printAll, null);
						}

					}
					JOptionPane.showMessageDialog( null
							, "打印[ "+RptUtil.printSuccesss+" ]个报表成功，[ "
							+ RptUtil.printFalse+ " ]个未打印。"
							, "提示..."
							, JOptionPane.INFORMATION_MESSAGE);
				}
		};
	}

	/**
	 * show preview selection dialog when click preview button
	 * 
	 * @return
	 */
	private ActionListener previewListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Preview covers only the selected tab, whatever the checkboxes say.
				UnloclAllTableHead();
				int page = multiSheetPanel.getSelectedIndex();
				PrintUtil.setPrintAdvanced(MultisheetReportViewerPane.this.templateEditorArray[page]
							.getReportBook().getReportModel(0),cookies2);
				MultisheetReportViewerPane.this.templateEditorArray[page]
									.getReportPane()
									.previewSearch(String.valueOf(MultisheetReportViewerPane.this.templateEditorArray[page]
									.getReportBook().getReportModel(0)
									.getCurrentSelectReportID()), null);

			}
		};
	}


	/**
	 * show pdf selection dialog when click pdfButton
	 * 
	 */
	private ActionListener pdfListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UnloclAllTableHead();
				// Print settings are applied to every checked report; with none checked, a message
				// is shown and nothing is exported.
				boolean isChecked = false;
				for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
					if (checkBoxArray[n].isSelected()){
						PrintUtil.setPrintAdvanced(MultisheetReportViewerPane.this.templateEditorArray[n]
							.getReportBook().getReportModel(0),cookies2);
						isChecked = true;
					}
				}
				if (!isChecked){
					JOptionPane.showMessageDialog( null,
							"请选中需要导出的报表!",
							"提示...", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// The full editor and checkbox arrays go to the exporter with "P" as the format
				// letter.
				new PDFPrint().doExportFile(null,MultisheetReportViewerPane.this.templateEditorArray,MultisheetReportViewerPane.this.checkBoxArray,"P","",null);
			}
		};
	}

		/**
	 * show xls selection dialog when click excelButton
	 * 
	 */
	private ActionListener  excelListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UnloclAllTableHead();
				boolean isChecked = false;
				for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
					if (checkBoxArray[n].isSelected()){
						PrintUtil.setPrintAdvanced(MultisheetReportViewerPane.this.templateEditorArray[n]
							.getReportBook().getReportModel(0),cookies2);
						isChecked = true;
					}
				}
				if (!isChecked){
					JOptionPane.showMessageDialog( null, 
							"请选中需要导出的报表!", 
							"提示...", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Same as the PDF export except for the "X" format letter.
				new PDFPrint().doExportFile(null,MultisheetReportViewerPane.this.templateEditorArray,MultisheetReportViewerPane.this.checkBoxArray,"X","",null);
			}
		};
	}

	/**
	 * clear the search conditions of the selected reports
	 * 
	 * @return
	 */
	private ActionListener clearAllListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Each checked sheet gets status 1 and then rebuilds its condition panel;
				// unchecked sheets keep their conditions.
				for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
					if (checkBoxArray[n].isSelected()){
						int index = n;
						rptSheetPane[index].status = 1;
						rptSheetPane[index].updateSearchPanel();
					}
				}

			}
		};
	}
	
	/**
	 * 报表排序
	 */
	private ActionListener sortListener(){
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The owner is null when the viewer is not inside a Frame.
				Frame owner = getOwnerFrame();
				GroupShowSeqDig groupDia = new GroupShowSeqDig(reportDTOList,owner);
				groupDia.setVisible(true);
			}
		};
	}

	/**
	 * 分组信息
	 * 
	 */
	private ActionListener groupListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Grouping needs a table code; without one a message is shown instead of the
				// dialog.
				int index = multiSheetPanel.getSelectedIndex();
				
				ReportTemplet templet = templetArray[index];	
				LtReportDTO rptDTO=reportDTOList.get(index);
				String reportid=String.valueOf(rptDTO.getReportid());
				
				List advisorList = getDsIdAndTableCode();
				if(advisorList == null)
					return;
				String tableCode = (String)advisorList.get(1); 
					
				if (tableCode!=null&&!tableCode.equals("")){
					// The dialog gets the report id, table code, the template's default group
					// fields and the fields currently set on its dataset.
					ReportQueryGroupProSet setDialog = new ReportQueryGroupProSet(Integer.valueOf(reportid).intValue(),
							tableCode,(List)allGroupDateFields.get(index),getGroupDateFields(reportid),null);
					int flag = setDialog.showDialog(MultisheetReportHelper.getOwnerFrame(multiSheetPanel),"分组方案");
					if (flag == 1) {
					}
					
					//更新分组方案
					try {
						// After the dialog, the report's schemes are reloaded under the cookies
						// and replace that report's slot. On failure the old list stays and the
						// error is shown, and the combo is refilled either way.
						if(cookies2!=null)
							HttpInvokerRequestExecutor._cookies2 = cookies2;
						
						try{
							GrouptProList.set(index,reportManage.findQueryGroupProByUserIdAndRptId(Application.user.getUserid(), rptDTO.getReportid()));
						}finally{
							if(cookies2!=null)
								HttpInvokerRequestExecutor._cookies2 = null;
						}						
					} catch (AppException e1) {
						JOptionPane.showMessageDialog( null, e1.getMessage());	
						e1.printStackTrace(); 
					}
					initGroupProCombox();
				} else {
					JOptionPane.showMessageDialog( null, 
							"此报表不存在数据源，不能使用分组！" );
				}				
			}
			
		};
	}
	
	/**
	 * 获取单个报表分组信息
	 * 
	 */
	public List getGroupDateFields(String reportId){
		// The template and editor come from the selected tab, while the dataset is looked up by
		// reportId. When none is stored, a one-element list with an empty dataset is installed, so
		// later get(0) calls on the template succeed.
		ReportDataSet dataSet = new ReportDataSet();
		int index = multiSheetPanel.getSelectedIndex();
		TemplateEditor templateEditor=templateEditorArray[index];
		ReportTemplet templet = templetArray[index];
		templet.setReportdataset((List) templateEditor.getReportBook().getReportModel(0)
				.getTempReportDataset().get(reportId));
		if (templet.getReportdataset() != null)
			dataSet = (ReportDataSet) templet.getReportdataset().get(0);
		else {
			dataSet = new ReportDataSet();
			List dataSetList = new ArrayList();
			dataSetList.add(dataSet);
			templet.setReportdataset(dataSetList);
		}
		
		return dataSet.getGroupDateFields();
	}

	/**
	 * A listener for close dialog
	 */
	private ActionListener closeListener() {
		// The static freeze and search maps are cleared when the listener is created, during
		// toolbar construction, not when Close is clicked; because the maps are static, other open
		// viewers lose their entries too.
		lockFlag.clear();
		lockMap.clear();
		searchFlag.clear();
		endRowMap.clear();
		headRowMap.clear();
		titleRowMap.clear();
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Open modes "0", "1", "9" and "10" end the whole JVM; any other mode disposes
				// only the owning frame.
				if ( RptAppUtil.currentOpenModel.equals("1")|| 
						RptAppUtil.currentOpenModel.equals("0")||
						RptAppUtil.currentOpenModel.equals("9")||//9-个人模式  10-试用模式
						RptAppUtil.currentOpenModel.equals("10")){
					System.exit(0);
				}else
				getOwnerFrame().dispose();
			}
		};
	}
	private ActionListener unLockListener(){
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Acts on currentTemplateEditor, the selected tab, marking it unlocked before
				// backTableColumn restores its rows, then shows the lock button again.
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						JReportGrid grid=currentTemplateEditor.getReportPane().getFocusedGrid();	
						String reportId=String.valueOf(currentTemplateEditor.getTemplatePane().getReporttemplet().getReportid());
						lockFlag.put(reportId, unlockHead);
						unLockHeaderButton.setEnabled(false);
						backTableColumn(reportId,grid);	
						lockHeaderButton.setEnabled(true);
						lockHeaderButton.setVisible(true);
						unLockHeaderButton.setVisible(false);
				}});
				
			}
		};
	}
	private ActionListener lockListener(){
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Marks the selected report locked, copies its header rows into a frozen grid, and
				// swaps the visible button to unlock.
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						JReportGrid grid=currentTemplateEditor.getReportPane().getFocusedGrid();	
						String reportId=String.valueOf(currentTemplateEditor.getTemplatePane().getReporttemplet().getReportid());
						lockFlag.put(reportId, lockHead);
						lockHeaderButton.setEnabled(false);
						lockTableColumn(reportId,grid);
						unLockHeaderButton.setVisible(true);
						unLockHeaderButton.setEnabled(true);
						lockHeaderButton.setVisible(false);
						
						}});				
			}
		};
	}
	/***
	 * 表头行固定
	 * ***/
	public static void lockTableColumn(String reportId,JReportGrid focusedGrid){
		// Scans row labels of the form "<row number> <area>" for the title, header and body areas,
		// and stops at the first body row. With labels "1 标题区", "3 表头区" and "5 表体区", titleRow is
		// 0, headRow 2 and endRow 4.
		focusedGrid.rowLockHeadPane.removeAll();
		int rowCount=focusedGrid.getReportModel().getRowCount();
		int titleRow=0;
		int headRow=0;
		int endRow=0;		
		boolean isShowGrid=focusedGrid.isShowGrid();
		
		for(int i=0;i<rowCount;i++){
			TableRow row=focusedGrid.getReportModel ().getRowModel().getRow(i);
			if(row.getTempHeaderValue()!=null&&row.getTempHeaderValue().equals((i+1)+ " 标题区")){ // 标题区
				titleRow=i;
			}
			
			// headRow is only taken while it is still 0, so the first header row found after row 0
			// is kept.
			if(row.getTempHeaderValue()!=null&&(headRow<1)&&row.getTempHeaderValue().equals((i+1)+ " 表头区")){ // 表头区
				headRow=i;
			}
			if(row.getTempHeaderValue()!=null&&row.getTempHeaderValue().equals((i+1)+ " 表体区")){ // 表体区
				endRow=i;
				break;
			}
		}
		// Positions are saved for backTableColumn, which needs them for this report id.
		headRowMap.put(reportId, String.valueOf(headRow));
		endRowMap.put(reportId, String.valueOf(endRow));
		titleRowMap.put(reportId, String.valueOf(titleRow));
		int colCount=focusedGrid.getReportModel().getColumnCount();
		
		// Rows 0 to endRow-1 are copied into a cloned model with values, styles, merges, column
		// widths and row heights. If no body row is found, endRow is 0 and nothing is copied.
		JReportModel nmodel= focusedGrid.getReportModel().clone(endRow, colCount);
		for (int i = 0; i < endRow; i++) {
			for (int j = 0; j < colCount; j++) {
				Cell cell = focusedGrid.getReportModel().getReportCell(i, j);
				int colspan = cell.getColSpan();
				int rowspan = cell.getRowSpan();
				nmodel.setValueAt(focusedGrid.getReportModel().getValueAt(i, j),
						i, j);
				// 复制样式
				if(focusedGrid.getReportModel().getReportCell(i, j).getStyleId()!=null)
				nmodel.getReportCell(i, j).setStyleId(
						focusedGrid.getReportModel().getReportCell(i, j).getStyleId());

				// 复制合并
				if (colspan > 0 && rowspan > 0) {
						// Spans count cells beyond the anchor, so colspan 2 with rowspan 0 at
						// (1,3) merges (1,3) to (1,5).
						nmodel.unionCells(i, j, i + rowspan, j + colspan);
				}
				if (colspan > 0 && rowspan == 0) {
						nmodel.unionCells(i, j, i, j + colspan);
				}
				if (colspan == 0 && rowspan > 0) {
						nmodel.unionCells(i, j, i + rowspan, j);
				}

				// 设置宽度
				nmodel.getColumnModel().getColumn(j).setPreferredWidth(
						focusedGrid.getColumnModel().getColumn(j).getPreferredWidth());

			}

			// 复制行高
			nmodel.getRowModel().setRowHeight(i,
					focusedGrid.getReportModel().getRowModel().getRowHeight(i));
		}	
		// The copy becomes a separate grid in the focused grid's rowLockHeadPane and is kept in
		// lockMap for restoring.
		JReportGrid newLockGrid= new JReportGrid(nmodel);
		newLockGrid.setShowGrid(isShowGrid);
		focusedGrid.rowLockHeadPane.add(newLockGrid);
		lockMap.put(reportId, newLockGrid);
		
		// Column reordering and resizing are blocked while the header is frozen.
		focusedGrid.getTableHeader().setReorderingAllowed(false);
		focusedGrid.getTableHeader().setResizingAllowed(false);
		focusedGrid.updateUI();
		// removeRows(endRow, 0) changes the grid's own model, and backTableColumn reverses it with
		// addRows(endRow, 0).
		focusedGrid.getReportModel().removeRows(endRow, 0);
		focusedGrid.setIslock(true);
	}
	   /***
     * 解冻表头
     * 
     * ***/
	public static  void backTableColumn(String reportId,JReportGrid focusedGrid){
		// Must follow lockTableColumn for the same report id, because it parses the saved row
		// positions and reads the copy from lockMap.
		focusedGrid.rowLockHeadPane.removeAll();
		int titleRow=0;
		int headRow=0;
		headRow=Integer.parseInt(headRowMap.get(reportId));
		int endRow=Integer.parseInt(endRowMap.get(reportId));		
		focusedGrid.getReportModel().addRows(endRow, 0);
		int colCount=focusedGrid.getReportModel().getColumnCount();
		// After addRows, row 0's values, styles, merges, widths and height are copied onto row
		// endRow; after a merge, j skips past the merged columns.
		if(focusedGrid.getReportModel().getRowCount()>0){
			for (int j = 0; j < colCount; j++) {	
				int colspan = focusedGrid.getReportModel().getReportCell(0, j).getColSpan();
				focusedGrid.getReportModel().setValueAt(focusedGrid.getReportModel().getValueAt(0, j),
								endRow, j);
				// 复制样式
				if(focusedGrid.getReportModel().getReportCell(0, j).getStyleId()!=null){
					focusedGrid.getReportModel().getReportCell(endRow, j).setStyleId(
							focusedGrid.getReportModel().getReportCell(0, j).getStyleId());
					if(colspan>0){
					focusedGrid.getReportModel().unionCells(endRow, j, endRow, j+colspan);
					j = j+colspan;
					}
				}
				//设置宽度
				focusedGrid.getReportModel().getColumnModel().getColumn(j).
				setWidth(focusedGrid.getColumnModel ().getColumn(j).getWidth());
			}
			focusedGrid.getReportModel().getRowModel().setRowHeight(endRow,
					focusedGrid.getReportModel().getRowModel().getRowHeight(0));
		}	
		JReportGrid newLockGrid= lockMap.get(reportId);
		// Rows 0 to endRow-1 are then refilled from the saved copy; a style missing in the copy is
		// cleared rather than kept.
		for (int i = 0; i < endRow; i++) {
			for (int j = 0; j < colCount; j++) {
				Cell cell = newLockGrid.getReportModel().getReportCell(i, j);
				int colspan = cell.getColSpan();
				int rowspan = cell.getRowSpan();
				focusedGrid.getReportModel().setValueAt(newLockGrid.getReportModel().getValueAt(i, j),
						i, j);
				// 复制样式
				if(newLockGrid.getReportModel().getReportCell(i, j).getStyleId()!=null)
					focusedGrid.getReportModel().getReportCell(i, j).setStyleId(
							newLockGrid.getReportModel().getReportCell(i, j).getStyleId());
				else 
					focusedGrid.getReportModel().getReportCell(i, j).setStyleId(null);
				// 复制合并
				if (colspan > 0 && rowspan > 0) {
						focusedGrid.getReportModel().unionCells(i, j, i + rowspan, j + colspan);
						j = j+colspan; 
				}
				if (colspan > 0 && rowspan == 0) {
						focusedGrid.getReportModel().unionCells(i, j, i, j + colspan);
						j = j+colspan; 
				}
				if (colspan == 0 && rowspan > 0) {
						focusedGrid.getReportModel().unionCells(i, j, i + rowspan, j);
				}
				// 设置宽度
				focusedGrid.getReportModel().getColumnModel().getColumn(j).
					setWidth(newLockGrid.getColumnModel ().getColumn(j).getWidth());

			}

			// 复制行高
			focusedGrid.getReportModel().getRowModel().setRowHeight(i,
					newLockGrid.getReportModel().getRowModel().getRowHeight(i));
			TableRow row=focusedGrid.getReportModel().getRowModel().getRow(i);
			// The area labels and counts are rewritten: row 0 gets the title label with count
			// headRow − titleRow, and row headRow gets the header label with count endRow −
			// headRow. With 0, 2 and 4 both counts are 2, and row 4 becomes "5 表体区".
			if(i==0){
				row.setTempHeaderValue((i+1)+ " 标题区"); // 标题区
				row.setTitleCount(Integer.parseInt(headRowMap.get(reportId))-Integer.parseInt(titleRowMap.get(reportId)));
			}
			
			if(i==headRow){
				row.setTempHeaderValue((i+1)+ " 表头区"); // 表头区
				row.setHeadCount(Integer.parseInt(endRowMap.get(reportId))-Integer.parseInt(headRowMap.get(reportId)));
			}	

		}	
		focusedGrid.getReportModel().getRowModel().getRow(endRow).setTempHeaderValue((endRow+1)+ " 表体区"); // 表体区
		focusedGrid.rowLockHeadPane.removeAll();
		
		focusedGrid.getTableHeader().setReorderingAllowed(true);
		focusedGrid.getTableHeader().setResizingAllowed(true);
		focusedGrid.setIslock(false);
		focusedGrid.repaint();
	}
	/**
	 * 解冻所有报表的表头
	 */
	private void UnloclAllTableHead(){
		// Does nothing when no header is frozen. Otherwise it restores every report of this viewer
		// flagged as locked, clears the static maps (entries from other viewers included), and
		// resets the buttons to the lock state.
		if(null != lockMap && lockMap.size()>0){		
			TemplateEditor templateEditor=null;
			for(int i=0; i<reportDTOList.size(); i++){
				templateEditor=templateEditorArray[i];
				String rptid = lockFlag.get(String.valueOf(
						templateEditor.getReportTemplet().getReportid()));
				if(null != rptid && rptid.equals(lockHead)){
					backTableColumn(String.valueOf(templateEditor.getReportTemplet().getReportid())
							,templateEditor.getReportPane().getFocusedGrid());
				}
			}
			lockFlag.clear();
			lockMap.clear();

			endRowMap.clear();
			headRowMap.clear();
			titleRowMap.clear();		
			
			unLockHeaderButton.setVisible(false);
			unLockHeaderButton.setEnabled(false);
			lockHeaderButton.setVisible(true);
			lockHeaderButton.setEnabled(true);
		}
	}
	
	private JTabbedPane getMultiSheetPanel() {		
		if (this.multiSheetPanel == null) {
			// Tabs stay in one scrolling row at the top instead of wrapping.
			this.multiSheetPanel = new JTabbedPane();
			this.multiSheetPanel
					.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
			this.multiSheetPanel
					.setTabPlacement(javax.swing.JTabbedPane.TOP);
		}
		return this.multiSheetPanel;
	}
	
	/**
	 * Get owner frame for this viewer
	 * 
	 * @return
	 */
	protected Frame getOwnerFrame() {
		// Returns null when the viewer is inside a Dialog or has no window.
		Window window = Utils.findParentWindow(this);
		if (window instanceof Frame) {
			return (Frame) window;
		}
		return null;
	}
	
	/**
	 * The tab header becomes a 100×20 null-layout panel, with the checkbox at x 0 (20 wide) and a
	 * shortened title at x 25 (75 wide); the full title becomes the label's tooltip.
	 */
	private void addSheetPanel(JTabbedPane tPane, JPanel sheetPane, String title) {
		tPane.addTab(title, sheetPane);
		int index = tPane.getTabCount() - 1;
		
		JPanel tadViewLine = new JPanel();
		tadViewLine.setOpaque(false);
		tadViewLine.setLayout(null);
		tadViewLine.setPreferredSize(new Dimension(100, 20));
		tadViewLineArray[index] = tadViewLine;

		lableArray[index] = new JLabel(MultisheetReportHelper.shortText(title));
		lableArray[index].setOpaque(false);

		checkBoxArray[index] = new JCheckBox();
		checkBoxArray[index].setOpaque(false);

		lableArray[index].setToolTipText(title);

		tadViewLine.add(checkBoxArray[index]);
		checkBoxArray[index].setBounds(0, 0, 20, 20);
		lableArray[index].setBounds(25, 0, 75, 20);
		tadViewLine.add(lableArray[index]);

		tPane.setTabComponentAt(index, tadViewLine);

		// The checkbox and label listeners get the shared arrays and this tab's index.
		checkBoxArray[index].addActionListener(new CheckBoxAction(tPane,
				checkBoxArray, index, selectAllButton));
		lableArray[index].addMouseListener(new LableAction(tPane,
				checkBoxArray, lableArray, index));
	}
	
	private ActionListener allSelectListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button's own text decides the direction: all boxes are ticked when it reads
				// "全选报表" and cleared otherwise, and the text flips each time.
				if (selectAllButton.getText().equals("全选报表")) { // 全选报表
					for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
						MultisheetReportViewerPane.this.checkBoxArray[n]
								.setSelected(true);
					}
					selectAllButton.setText("取消全选"); // 取消全选
				} else {
					for (int n = 0; n < MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
						MultisheetReportViewerPane.this.checkBoxArray[n]
								.setSelected(false);
					}
					selectAllButton.setText("全选报表"); // 全选报表
				}
			}
		};
	}
	
	
	private void setFreezedState(){
		
		// The previous tab's FixGridManager is hidden, and the new tab's is set to its grid's
		// frozen row and column and shown. Grids without one, or not inside a JScrollPane, are
		// skipped.
		if(oldTabIndex>=0){
			JReportGrid  oldGrid=templateEditorArray[oldTabIndex].getReportPane ().getFocusedGrid();
			Container container= oldGrid.getParent().getParent();
			if(	(Object) oldGrid.getTableHeader() instanceof FixGridManager && container instanceof JScrollPane){
				((FixGridManager) (Object) oldGrid.getTableHeader()).setShow(false);
				((FixGridManager) (Object) oldGrid.getTableHeader()).freeze();
			}
		}
		if(curTabIndex>=0){
			JReportGrid  curGrid=templateEditorArray[curTabIndex].getReportPane ().getFocusedGrid();
			Container container= curGrid.getParent().getParent();
			if( (Object) curGrid.getTableHeader() instanceof FixGridManager && container instanceof JScrollPane){
				((FixGridManager) (Object) curGrid.getTableHeader()).setFixRow(curGrid.getFreezedRow());
				((FixGridManager) (Object) curGrid.getTableHeader()).setFixCol(curGrid.getFreezedCol());
				((FixGridManager) (Object) curGrid.getTableHeader()).setShow(true);	
				((FixGridManager) (Object) curGrid.getTableHeader()).freeze();
			}
		}
	}
	public ChangeListener sheetChangeListner() {
		return new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Indexes are updated before setFreezedState and the combo refresh, which both
				// read them.
				oldTabIndex=curTabIndex;
				curTabIndex=multiSheetPanel.getSelectedIndex();
				setFreezedState();
				for (int n = 0; n <  MultisheetReportViewerPane.this.checkBoxArray.length; n++) {
					if (multiSheetPanel.getSelectedIndex() == n ) {
						currentTemplateEditor = MultisheetReportViewerPane.this.
							templateEditorArray[n];	
						String reportId = MultisheetReportViewerPane.this.
								templateEditorArray[n].getReportBook().getTemperReportID()+"";
						JReportModel model = MultisheetReportViewerPane.this.
								templateEditorArray[n].getReportBook().getReportModel(0);
	
						// The selected report becomes the static current report and model used by
						// the shared ReportCellValueChange actions.
						ReportCellValueChange.setReportID(reportId);
						ReportCellValueChange.setModel(model);
						
						//显示账号
						String accounts = (String) ReportCellValueChange.getShowCheckBillMap().get(reportId);
						// The check-bill and explain buttons are shown only when the selected
						// report has stored text for them.
						if (accounts !=null && accounts!="") 
							checkBillButton.setVisible(true);
						else
							checkBillButton.setVisible(false);
						
						//显示报表说明
						String reportExplain=(String)ReportCellValueChange.getReportExplainHashMap().get(reportId);
						if (reportExplain !=null && reportExplain!="") 
							reportExplainButton.setVisible(true);
						else
							reportExplainButton.setVisible(false);
						
						//显示货币单位
						if (ReportCellValueChange.getCurrencyUnits() != null
								&& ReportCellValueChange.getCurrencyUnits().get(reportId) != null){
						}
						
						//多次切换时是否显示
						Boolean isShowAmtUnit = ReportCellValueChange.getIsShowAmtUnit().get(reportId);
						// Only an explicit false for the selected report hides the amount combo; a
						// missing entry shows it.
						if (ReportCellValueChange.getIsShowAmtUnit() != null &&
								!Boolean.FALSE.equals(isShowAmtUnit)) {
							amtSetCombox.setVisible(true);
						}else {
							amtSetCombox.setVisible(false);
						}
						
						//判断是否显示小数位设置下来框
						if (ReportCellValueChange.getIsShowDecimalNum() != null &&
								!Boolean.FALSE.equals(ReportCellValueChange.getIsShowDecimalNum().get(reportId))) {
							numSetCombox.setVisible(true);
						}else {
							numSetCombox.setVisible(false);
						}
						
						//分组查询、高级查询
						initGroupProCombox();
						initadvSearchProCombox();
					}
				}
			}
		};
	}
	
	/**
	 * 工具栏上的分组、金额单位、小数位、高级查询下拉框
	 * @return
	 */
	private List<JComboBox> setComboBoxList() {
        // The order is fixed: grouping, amount unit, decimal places, advanced search.
        List<JComboBox> list = new ArrayList<JComboBox>();
        list.add(groupProCombox);
        list.add(amtSetCombox);
        list.add(numSetCombox);
        list.add(advSearchProCombox);
        return list;

	}	
	
}
