/*
 * Builds a Swing panel, shown in a modal dialog, where the query conditions of one report are
 * listed, edited, reordered and saved through the report management services. Construction lays
 * out a toolbar and a 19-column table, and getReportQueryConSet then fills it by matching saved
 * conditions against the report's parameters. A matched condition becomes a row from its stored
 * settings; a parameter with no match gets a row with defaults derived from its control and data
 * source type. Hidden columns 13 to 18 carry the codes behind the visible labels, and the two
 * button columns open selection dialogs that write the default value (column 9) or the maximum
 * range (column 11). The Save button runs saveParaDefs, which validates the enabled rows, turns
 * each into a DTO ordered by row position and stores the list; only then does showDialog return
 * OK.
 */
package com.zenmelin.rpt.app.view;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.swing.ButtonEditor;
import com.zenmelin.rpt.app.swing.table.JButtonTableCellRenderer;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.datasourcemanage.EnumTypeControl;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import jdbreport.view.ReportCellValueChange;

/**
 * Column indices used throughout: 0 order, 1 enabled, 2 display name, 3 control type label, 4 data
 * source type label, 5 data source label, 6 required, 7 hidden, 8 tree control, 9 default value,
 * 10 default value button, 11 maximum range, 12 range button, 13 report id, 14 parameter code, 15
 * control type code, 16 data source type code, 17 data source code, 18 parameter source flag ("1"
 * or empty).
 */
public class ReportQueryConSet extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Exit codes returned by showDialog; OK is set only after a successful save.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel selectPane = null;
	private JPanel contractPane =null;
	private JTabbedPane tablePane = null;
	JSplitPane sp;
	/**
	 * Reset to CANCEL each time showDialog opens the dialog, and set to OK by the Save button.
	 */
	private int exitCode;
	/**
	 * Parsed from Application.openModel by the editor constructor and left at 0 by the String
	 * constructor; value 9 changes the name column header, the hidden columns and adds an
	 * account-parameter step during loading.
	 */
	private int openmodel;
	
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JComboBox cmbToparametername;
	private JComboBox cmbDatasouretype;
	private JComboBox cmbControltype;
	private JComboBox cmbIsmustinput;
	private JComboBox cmbGetvaluetype;
	private JComboBox cmbDatasoure;
	private JTextField txtDatasoure;
	
	/**
	 * rowData is the template passed to every addRow; it has 14 slots while the model has 19
	 * columns, and DefaultTableModel pads each new row with nulls to the column count, so any cell
	 * not set afterwards stays null.
	 */
	private int cols = 14;
	private Object[] rowData = new Object[cols];
	
	/**
	 * Permission value handed to SelectElementTree; looked up by report id in the editor
	 * constructor, otherwise 0.
	 */
	private int powerMenu = 0;
	private String reportId = "";
	/**
	 * Parameter codes whose saved condition must carry the return field name acctsystypePara;
	 * filled while loading and read by saveParaDefs, and not cleared when the table is reloaded.
	 */
	private Map<String, String> acctsysMap = new HashMap<String, String>();
	/**
	 * Both services are fetched from the application bean registry when the panel is constructed.
	 */
	IReportManage rms = (IReportManage)Main.app.getBean("ReportManageService");
	IRptManagerBPO rptManager = (IRptManagerBPO)Main.app.getBean("/RPT/RPTManagerService");
	
	RptQueryUtil rqu  = new RptQueryUtil();
	/**
	 * Editability is decided per cell by RptQueryUtil.setCellEditTable from the column, the
	 * enabled flag in column 1 and the control type code in column 15, so both of those cells must
	 * be non-null in every row.
	 */
	private DefaultTableModel model = new DefaultTableModel(){
		@Override
        public boolean isCellEditable(int row, int column){
			String printriType = model.getValueAt(row, 1).toString();
			String controlType = model.getValueAt(row, 15).toString();
			return rqu.setCellEditTable(column, printriType, controlType);
		}
	};
	
	/**
	 * The table is bound to the model before any columns exist; getTablePanel adds all 19 columns
	 * before rows are loaded.
	 */
	private JTable table = new JTable(model);
	
	/**
	 * Requires the editor's user object map to hold a "reportid" that parses as an integer, and
	 * Application.openModel to parse as an integer too.
	 */
	public ReportQueryConSet(TemplateEditor editor) {
		openmodel = Integer.parseInt(Application.openModel);
		reportId = editor.getReportPane().getUserObjectMap().get("reportid").toString() ;
		powerMenu = rms.getPowerMenuByRptid(Integer.parseInt(reportId));
		this.initialize();
	}
	
	/**
	 * Built from a report id alone, so openmodel and powerMenu keep their default of 0.
	 */
	public ReportQueryConSet(String reportId) {
		this.reportId = reportId;
		this.initialize();
	}
	
	/**
	 * Walks up getParent until it reaches a Frame or a container with no parent, and casts that
	 * container to Frame; returns null when this panel has no parent.
	 */
	protected Frame getParentFrame() {
		Container parent = this.getParent();
		while (parent != null) {
			if (parent instanceof Frame)
				break;
			if (parent.getParent() != null)
				parent = parent.getParent();
			else
				break;
		}
		if (parent == null)
			return null;
		return (Frame) parent;
	}
	/**
	 * 初始化查询条件
	 */
	@SuppressWarnings("unchecked")
	private void getReportQueryConSet(){
		// Loads the table: saved conditions and report parameters are fetched, compared, sorted
		// into query order, and each parameter is turned into one or more rows. Any AppException
		// leaves the rows added so far, disables Save and shows the message.
		try{
		List voList=rms.listReportQueryConSet(reportId);
		
		// Report parameters for this report as filtered by checkRptParameter.
		List interFaceViewList=RptQueryConditionActive.checkRptParameter(rptManager.findReportParameterByReportID(Integer.parseInt(reportId)),reportId);
		// In open model 9 account calculation parameters are added on the server first, and the
		// list is cleared and read again so the new parameters are included.
		if(9==openmodel){
			rms.addCalcAccountParas(reportId, Application.acctsystype, interFaceViewList);
			//重新读取报表参数
			interFaceViewList.clear();
			interFaceViewList = RptQueryConditionActive.checkRptParameter(rptManager.findReportParameterByReportID(Integer.parseInt(reportId)),reportId);
		}
		//对比查询条件与报表参数
		List qList = RptQueryConditionActive.checkQueryRptParameter(voList, interFaceViewList);
		Collections.sort(qList,new QueryConditionSort());
		List pList = RptQueryConditionActive.sortRptParameterByQuery(qList, interFaceViewList);
		// Each parameter is compared with every saved condition; each matching condition adds a
		// row built from its saved settings and sets bInsertTable, which prevents the default row
		// further down.
		for(int j=0;j<pList.size();j++){
			LtRptParameterDTO inter=new LtRptParameterDTO();
			inter = (LtRptParameterDTO) pList.get(j);
			//如果调出数据时，查询条件不存在
			boolean bInsertTable = false;
			RptParamInterFaceViewDTO reviewDto = new RptParamInterFaceViewDTO();
			for(int i=0;i<qList.size();++i){
				// In public-parameter mode (openModel 1) a condition with another name only sets
				// bInsertTable. Otherwise a name match counts only when the sources agree: fromTo
				// "1" with itemfieldname "1", both null, or fromTo "0" with itemfieldname null;
				// for example fromTo "1" with a null itemfieldname adds nothing.
				reviewDto = (RptParamInterFaceViewDTO) qList.get(i);
				//如果从公共参数中调出
				if(ReportCellValueChange.getOpenModel() == 1
						&& !inter.getParametername().equals(reviewDto.getToparametername())){
					bInsertTable = true;
				}else if(inter.getParametername().equals(reviewDto.getToparametername()) 
						&& 
						((null != inter.getFromTo() && "1".equals(inter.getFromTo())
						&& null != reviewDto.getItemfieldname() && "1".equals(reviewDto.getItemfieldname()))
						|| (null == inter.getFromTo() && null == reviewDto.getItemfieldname())
						|| (null != inter.getFromTo() && "0".equals(inter.getFromTo())
						&& null == reviewDto.getItemfieldname())
						)
						){
					
					// The new row is the last one, so table.getRowCount()-1 addresses it in every
					// setValueAt that follows.
					model.addRow(rowData);
					String queryroName=reviewDto.getToparametername().toUpperCase();
					int reportid = Integer.parseInt(reportId);
					// Mode 0 of dynamicFindElementCode gives the display name; an empty result
					// falls back to the condition's stored display name.
					String name = AppViewUtils.dynamicFindElementCode(queryroName, reportid, 0, null);
					if("".equals(name)){
						name=reviewDto.getToparameternamename();	
					}
					// The enabled flag is false when this is the table's first row and true
					// otherwise.
					if(table.getRowCount() - 1 == 0){
						table.setValueAt(false, table.getRowCount()-1, 1);
					}else{
						table.setValueAt(true, table.getRowCount()-1, 1);
					}
					if(reviewDto.getToparametername() != null){
						table.setValueAt(reviewDto.getToparametername(), table.getRowCount()-1, 14);
					}
					
					if(reviewDto.getControltypename() != null){
						table.setValueAt(reviewDto.getControltypename(), table.getRowCount()-1, 3);
					}
					// Control type decides the data source cells: 3 and 6 take the data source
					// from lookup mode 1, 9 uses the upper-case parameter code, and column 10 gets
					// its button label for those and for 1, 2, 4, 5, 7, 8 and 10; any other code
					// leaves columns 5, 10 and 17 null.
					if(reviewDto.getControltype() != null){
						table.setValueAt(reviewDto.getControltype(), table.getRowCount()-1, 15);
						if(3 == reviewDto.getControltype() || 6 == reviewDto.getControltype()){
							String datasrcName = AppViewUtils.dynamicFindElementCode(queryroName, reportid, 1, null);
							// The empty statement keeps a non-empty lookup result; a null or empty
							// one is replaced by the stored data source.
							if(null != datasrcName && !"".equals(datasrcName)) ;
							else datasrcName = reviewDto.getDatasoure();
							table.setValueAt(datasrcName, table.getRowCount()-1, 5);
							table.setValueAt(datasrcName, table.getRowCount()-1, 17);
							table.setValueAt("值", table.getRowCount()-1, 10);
						}else if(1 == reviewDto.getControltype()
								|| 2 == reviewDto.getControltype()
								|| 4 == reviewDto.getControltype()
								|| 5 == reviewDto.getControltype()
								|| 7 == reviewDto.getControltype()
								|| 8 == reviewDto.getControltype()
								|| 10 == reviewDto.getControltype()
						){
							table.setValueAt("值", table.getRowCount()-1, 10);
						}else if(9 == reviewDto.getControltype()){
							table.setValueAt(queryroName, table.getRowCount()-1, 5);
							table.setValueAt(queryroName, table.getRowCount()-1, 17);
							table.setValueAt("值", table.getRowCount()-1, 10);
						}
					}
					if(reviewDto.getDatasouretypename() != null)
						table.setValueAt(reviewDto.getDatasouretypename(), table.getRowCount()-1, 4);
					else
						table.setValueAt("", table.getRowCount()-1, 4);
					
					// A missing data source type is stored as code 0.
					if(reviewDto.getDatasouretype() != null)
						table.setValueAt(reviewDto.getDatasouretype(), table.getRowCount()-1, 16);
					else
						table.setValueAt(0, table.getRowCount()-1, 16);
					
					// Required is true for any non-null value other than 0.
					if(reviewDto.getIsmustinput() != null){
						if(reviewDto.getIsmustinput() == 0){
							table.setValueAt(false, table.getRowCount()-1, 6);
						}else{
							table.setValueAt(true, table.getRowCount()-1, 6);
						}
					}else{
						table.setValueAt(false, table.getRowCount()-1, 6);
					}
					// The report id is kept as a string and parsed back to an integer by
					// saveParaDefs.
					table.setValueAt(reportId, table.getRowCount()-1, 13);
					if(reviewDto.getIshide() != null)
						if(reviewDto.getIshide() == 1){
							table.setValueAt(true, table.getRowCount()-1, 7);
						}else{
							table.setValueAt(false, table.getRowCount()-1, 7);
						}
					else
						table.setValueAt(false, table.getRowCount()-1, 7);
					if(reviewDto.getIstree()!=null){
						if(reviewDto.getIstree()==1)
							table.setValueAt(true, table.getRowCount()-1, 8);
						else
							table.setValueAt(false, table.getRowCount()-1, 8);
					}else{
						table.setValueAt(false, table.getRowCount()-1, 8);
					}
					// isdefault holds the maximum range; "0" is shown as empty, and a null value
					// leaves the cell null.
					if(reviewDto.getIsdefault() != null){
						if("0".equals(reviewDto.getIsdefault()))
							table.setValueAt("", table.getRowCount()-1, 11);
						else
							table.setValueAt(reviewDto.getIsdefault(), table.getRowCount()-1, 11);
					}
					// Column 9 ends up holding the default value itself, because the second call
					// overwrites the display name written by the first.
					if(reviewDto.getDefaultvaluename() != null){
						table.setValueAt(reviewDto.getDefaultvaluename(), table.getRowCount()-1, 9);	
						table.setValueAt(reviewDto.getDefaultvalue(), table.getRowCount()-1, 9);
					}
					// Any non-null return field name marks the parameter so the save keeps
					// acctsystypePara.
					if(reviewDto.getReturnfieldname()!=null){
						acctsysMap.put(reviewDto.getToparametername(), "acctsystypePara");						
					}
					//初始化显示名为值
					table.setValueAt("值", table.getRowCount()-1, 12);
					// A parameter source of "1" is stored in column 18 and shown as a red HTML
					// label; saveParaDefs strips the label through splitAndFilterString.
					if(null != reviewDto.getItemfieldname() && "1".equals(reviewDto.getItemfieldname())){
						table.setValueAt("1", table.getRowCount() - 1, 18);
						table.setValueAt("<html><font color=red>"+name+"</font></html>", table.getRowCount() - 1, 2);
					}else {
						table.setValueAt("", table.getRowCount() - 1, 18);
						table.setValueAt(name, table.getRowCount() - 1, 2);
					}
					bInsertTable = true;
				}
			}
			// Default row for a parameter that no saved condition claimed.
			if(bInsertTable==false){
				// In public-parameter mode a parameter is not listed when there are no saved
				// conditions at all.
				if((ReportCellValueChange.getOpenModel() == 1) && (null == qList || qList.size() == 0))
					continue;
				model.addRow(rowData);
				String queryName=inter.getParametername().toUpperCase();
				int reportid = Integer.parseInt(reportId);
				String name = AppViewUtils.dynamicFindElementCode(queryName, reportid, 0, null);
				if("".equals(name)){
					name=inter.getParalabel();
				}
				// Opposite of the saved-condition rows: the enabled flag is true only for the
				// table's first row.
				if(table.getRowCount() - 1 == 0){
					table.setValueAt(true, table.getRowCount()-1, 1);
				}else{
					table.setValueAt(false, table.getRowCount()-1, 1);
				}
				table.setValueAt(reportId, table.getRowCount()-1, 13);
				table.setValueAt(inter.getParametername(), table.getRowCount()-1, 14);
				// Control type codes are stored here as strings, whereas saved rows hold the DTO's
				// value; readers only use toString, so both give e.g. "3". A null or unlisted type
				// becomes "0-label".
				if(inter.getControltype()!=null && inter.getControltype().equals(3)){
					table.setValueAt("3-弹出式选择框(单选)", table.getRowCount()-1, 3);
					table.setValueAt("3", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(6)){
					table.setValueAt("6-弹出式选择框(多选)", table.getRowCount()-1, 3);
					table.setValueAt("6", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(4)){
					table.setValueAt("4-日期", table.getRowCount()-1, 3);
					table.setValueAt("4", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(1)){
					table.setValueAt("1-文本输入框", table.getRowCount()-1, 3);
					table.setValueAt("1", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(2)){
					table.setValueAt("2-下拉选择框", table.getRowCount()-1, 3);
					table.setValueAt("2", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(5)){
					table.setValueAt("5-日期区间", table.getRowCount()-1, 3);
					table.setValueAt("5", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(7)){
					table.setValueAt("7-下拉SQL", table.getRowCount()-1, 3);
					table.setValueAt("7", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(8)){
					table.setValueAt("8-账务区间", table.getRowCount()-1, 3);
					table.setValueAt("8", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(9)){
					table.setValueAt("9-文本弹出框", table.getRowCount()-1, 3);
					table.setValueAt("9", table.getRowCount()-1, 15);
				}else if(inter.getControltype()!=null && inter.getControltype().equals(10)){
					table.setValueAt("10-SQL多选弹出框", table.getRowCount()-1, 3);
					table.setValueAt("10", table.getRowCount()-1, 15);
				}else{
					table.setValueAt("0-label", table.getRowCount()-1, 3);
					table.setValueAt("0", table.getRowCount()-1, 15);
				}
				table.setValueAt(false, table.getRowCount()-1, 6);
				table.setValueAt(false, table.getRowCount()-1, 7);
				table.setValueAt(false, table.getRowCount()-1, 8);
				String itemfieldShowFlag="";
				String controlType=table.getValueAt(table.getRowCount()-1,15).toString();
				// Only pop-up selectors (3 and 6) get a data source: lookup mode 1, then the
				// parameter's own data source, with the literal text "null" treated as empty.
				// Other types get empty strings in columns 5 and 17, so their selection buttons
				// return without a dialog.
				if("3".equals(controlType) 
						|| "6".equals(controlType)){//弹出式选择框时
					itemfieldShowFlag = AppViewUtils.dynamicFindElementCode(queryName, reportid, 1, null);
					if("".equals(itemfieldShowFlag)){
						itemfieldShowFlag=inter.getDateSource();
						if("null".equalsIgnoreCase(itemfieldShowFlag))
							itemfieldShowFlag="";
					}
				}
				table.setValueAt(itemfieldShowFlag, table.getRowCount()-1, 5);
				table.setValueAt(itemfieldShowFlag, table.getRowCount()-1, 17);
				table.setValueAt("值", table.getRowCount()-1, 10);
				//初始化显示名为值
				table.setValueAt("值", table.getRowCount()-1, 12);
				// For parameter source "1" the data source type follows getDateSourceType: 5
				// system month, 4 account type (also marked in acctsysMap), 3 element, anything
				// else text, and null means element.
				if(null != inter.getFromTo() && "1".equals(inter.getFromTo())){
					table.setValueAt("1", table.getRowCount() - 1, 18);
					table.setValueAt("<html><font color=red>"+name+"</font></html>", table.getRowCount() - 1, 2);
					if(null != inter.getDateSourceType()){
						if(5 == inter.getDateSourceType()){
							table.setValueAt("5-系统月份", table.getRowCount()-1, 4);
							table.setValueAt("5", table.getRowCount()-1, 16);
						}else if(4 == inter.getDateSourceType()){
							acctsysMap.put(inter.getParametername(), "acctsystypePara");
							table.setValueAt("4-账务类型", table.getRowCount()-1, 4);
							table.setValueAt("4", table.getRowCount()-1, 16);
						}else if(3 == inter.getDateSourceType()){
							table.setValueAt("3-要素", table.getRowCount()-1, 4);
							table .setValueAt("3", table.getRowCount()-1, 16);
						}else{
							table.setValueAt("0-文本", table.getRowCount()-1, 4);
							table .setValueAt("0", table.getRowCount()-1, 16);
						}
					}else{
						table.setValueAt("3-要素", table.getRowCount()-1, 4);
						table.setValueAt("3", table.getRowCount()-1, 16);
					}
				}else{
					// Parameters with another source default to the element data source type.
					table.setValueAt("", table.getRowCount() - 1, 18);
					table.setValueAt(name, table.getRowCount() - 1, 2);
					//数据来源类型:默认为要素
					table.setValueAt("3-要素", table.getRowCount()-1, 4);
					table .setValueAt("3", table.getRowCount()-1, 16);
				}
			}
		}
		// Selecting the first row runs showEditData, which installs the button editors; an empty
		// table gets none.
		if(table.getRowCount()>0){
			table.setRowSelectionInterval(0, 0);
			this.showEditData(table.getSelectedRow());
		}
		// Save is enabled only after a load that raised no AppException.
		getOKButton().setEnabled(true);
		}catch(AppException ex){
			ex.printStackTrace();
			getOKButton().setEnabled(false);
			JOptionPane.showMessageDialog(null, "读取查询条件失败:" + ex.getMessage(), "提示信息", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Resets each editor combo box to its first entry.
	 */
	private void clearEdit(){
		this.cmbToparametername.setSelectedIndex(0);
		this.cmbDatasouretype.setSelectedIndex(0);
		this.cmbControltype.setSelectedIndex(0);
		this.cmbIsmustinput.setSelectedIndex(0);
		this.cmbGetvaluetype.setSelectedIndex(0);
		this.cmbDatasoure.setSelectedIndex(0);
	}
	/**
	 * Renders the check-box columns of the selected row and installs button renderers and editors
	 * on columns 10 and 12; each call replaces the editors installed before.
	 */
	private void showEditData(int selectedRow){
	
		int[] checkBoxlist={1,6,7,8};
		rqu.setCheckBoxsToTable(table, selectedRow, checkBoxlist);
		table.getColumnModel().getColumn(10).setCellRenderer(new JButtonTableCellRenderer());
		// Button editor for the default value; row, inherited from ButtonEditor, is the row being
		// edited.
		table.getColumnModel().getColumn(10).setCellEditor(new ButtonEditor(new JCheckBox()){
			private static final long serialVersionUID = -6843403925043062204L;
			@Override
			public void addButtonListener(){
				// Drop-down type 2 opens an enumeration dialog built from the parameter's item
				// string, and exit code 1 writes its default value into column 9; date types 4 and
				// 5 do nothing.
				if(table.getValueAt(row, 15).toString().equals("2")){
					String para = RptQueryConditionActive.parseBigStringToItems(table.getValueAt(row, 14).toString(), reportId);
					EnumTypeControl enumTypeControl = new EnumTypeControl(para,1);
					enumTypeControl.showDefaultDialog(getParentFrame());
					if(enumTypeControl.exitCode == 1){
						String showNum = enumTypeControl.getDefaultValue();
						table.setValueAt(showNum, row, 9);
					}
				}else if(table.getValueAt(row, 15).toString().equals("4") ||table.getValueAt(row, 15).toString().equals("5")){
					
				}else{
					String eleaccountTypeId = null;
					// All remaining types need a data source code in column 17; without one the
					// button does nothing.
					if(table.getValueAt(row, 17) == null || "".equals(table.getValueAt(row, 17).toString())){
						return;
					}
					eleaccountTypeId = (String)table.getValueAt(row, 17);
					String elementId=model.getValueAt(row, 14).toString();
					String elementValue = "";
					// Only the part before the first hyphen is the code, e.g. "X1-Name" becomes
					// "X1".
					if(eleaccountTypeId.indexOf("-") > -1){
						eleaccountTypeId = eleaccountTypeId.substring(0, eleaccountTypeId.indexOf("-"));
					}
					// With parameter source "1" the tree is opened on the data source code rather
					// than on the parameter code.
					if(null != table.getValueAt(row, 18) && "1".equals(table.getValueAt(row, 18).toString())){
						elementId = eleaccountTypeId;
					}
					if(null != table.getValueAt(row, 9)) elementValue = table.getValueAt(row, 9).toString();
					// Codes already in column 9 are resolved so the selection dialog can preselect
					// them.
					List elementvalarray = RptQueryActiveUtils.getSelectedItemCode(6, eleaccountTypeId, elementValue, null);
					SelectElementTree dialog = null;
					// Type 3 opens a single-choice element tree, 6 a multi-choice tree with the
					// current selection, and 9 a dialog over items returned by findItemsBySql for
					// the parameter code.
					if(table.getValueAt(row, 15).toString().equals("3")){				
						dialog = new SelectElementTree(elementId,(String)table.getValueAt(row, 2), "1=1", powerMenu, Integer.parseInt(reportId), "", "", null);
					}else if(table.getValueAt(row, 15).toString().equals("6")){
						
						dialog = new SelectElementTree(elementId,(String)table.getValueAt(row, 2), "1=1", true,powerMenu, false, elementvalarray, Integer.parseInt(reportId), "", "", null);
					}else if(table.getValueAt(row, 15).toString().equals("9")){
						Map menuids = RptQueryConditionActive.findItemsBySql(model.getValueAt(row, 14).toString(), 9, Integer.parseInt(reportId), null, null);
						List elemValues = RptQueryActiveUtils.setStringToList(elementValue, 1);
						dialog = new SelectElementTree(model.getValueAt(row, 14).toString(), (String)table.getValueAt(row, 2), elemValues, "", menuids, 9, null);
					}
					dialog.showDialog(getParentFrame(),elementId);
					// Only an OK exit writes the selected texts back; cancelling leaves column 9
					// unchanged.
					if(dialog.getExitCode()==SelectElementTree.OK){
						Map selectObjects = dialog.getSelectedData();	
						table.setValueAt(selectObjects.get("texts").toString(), row, 9);
					}
				}
			}
		});
		table.getColumnModel().getColumn(12).setCellRenderer(new JButtonTableCellRenderer());
		// Button editor for the maximum range: same flow as above but reads and writes column 11,
		// and types 3 and 6 both open the multi-choice tree.
		table.getColumnModel().getColumn(12).setCellEditor(new ButtonEditor(new JCheckBox()){
			private static final long serialVersionUID = -6843403925043062204L;
			@Override
			public void addButtonListener(){					
				String controlType = table.getValueAt(row, 15).toString();
				String eleaccountTypeId = null;
				if(table.getValueAt(row, 17) == null || "".equals(table.getValueAt(row, 17).toString())){
					return;
				}
				eleaccountTypeId = (String)table.getValueAt(row, 17);
				String elementId=model.getValueAt(row, 14).toString();
				String elementValue = "";
				if(eleaccountTypeId.indexOf("-") > -1){
					eleaccountTypeId = eleaccountTypeId.substring(0, eleaccountTypeId.indexOf("-"));
				}
				if(null != table.getValueAt(row, 18) && "1".equals(table.getValueAt(row, 18).toString())){
					elementId = eleaccountTypeId;
				}
				if(null != table.getValueAt(row, 11)) elementValue = table.getValueAt(row, 11).toString();
				SelectElementTree dialog = null;
				if("3".equals(controlType) || "6".equals(controlType)){
					List elementvalarray = RptQueryActiveUtils.getSelectedItemCode(6, eleaccountTypeId, elementValue, null);
					dialog = new SelectElementTree(elementId, (String)table.getValueAt(row, 2), "1=1", true,powerMenu, false, elementvalarray, Integer.parseInt(reportId), "", "", null);
				}else if("9".equals(controlType)){
					Map menuids = RptQueryConditionActive.findItemsBySql(model.getValueAt(row, 14).toString(), 9, Integer.parseInt(reportId), null, null);
					List elemValues = RptQueryActiveUtils.setStringToList(elementValue, 1);
					dialog = new SelectElementTree(elementId, (String)table.getValueAt(row, 2), elemValues, null, menuids, 9, null);
				}
				dialog.showDialog(getParentFrame(),elementId);
				if(dialog.getExitCode()==SelectElementTree.OK){
					Map selectObjects = dialog.getSelectedData();
					table.setValueAt(selectObjects.get("texts").toString(), row, 11);
				}
			}
		});
	}
	/**
	 * With no selected row the editor combos are reset; otherwise the editors are rebuilt for the
	 * selected row.
	 */
	private void tableSelRowEvent(int row, int column){
		if(table.getSelectedRow() < 0){
			clearEdit();
			return;
		}
		showEditData(table.getSelectedRow());
	}
 
	/**
	 * Columns are added first because loading writes cells up to index 18; rows are loaded only
	 * after hiding and sizing, then header reordering is turned off so the fixed indices stay
	 * valid.
	 */
	private JScrollPane getTablePanel(){
		model.addColumn("顺序");
		model.addColumn("启用");
		// Only the header text of column 2 depends on open model 9; its index does not change.
		if(9 == openmodel)
			model.addColumn("查询条件名称");
		else
			model.addColumn("对应参数");
		model.addColumn("控件类型");
		model.addColumn("数据源类型");
		model.addColumn("数据源");
		model.addColumn("是否必录");
		model.addColumn("是否隐藏");
		model.addColumn("树形控件");
		model.addColumn("默认值");
		model.addColumn(" ");
		model.addColumn("数据项最大范围");
		model.addColumn(" ");
		model.addColumn("rptid");
		model.addColumn("对应参数CODE");
		model.addColumn("控件类型CODE");
		model.addColumn("数据源类型CODE");
		model.addColumn("数据源CODE");
		model.addColumn("参数来源");
		table.setRowHeight(20);
		
		// Normal mode hides the order and code columns; open model 9 also hides the data source,
		// hidden, maximum range and range button columns.
		int[] column = {0,13,14,15,16,17,18};
		int[] hiddenColumn = {0,4,5,7,11,12,13,14,15,16,17,18};
		if(9 == openmodel)
			TableUtil.hideColumns(table, hiddenColumn);
		else
			TableUtil.hideColumns(table, column);
		TableUtil.fitTableColumns(table);
		
		//根据公共参数导入进来的查询条件，隐藏可修改属性的列
		if(ReportCellValueChange.getOpenModel() == 1){
			//设置居中
			DefaultTableCellRenderer dr = new DefaultTableCellRenderer();
			// In public-parameter mode the name, control type and hidden columns are centred, and
			// the enabled, data source, required, tree, default value and range columns are
			// hidden.
			dr.setHorizontalAlignment(SwingConstants.CENTER);
			table.getColumnModel().getColumn(2).setCellRenderer(dr);
			table.getColumnModel().getColumn(3).setCellRenderer(dr);
			table.getColumnModel().getColumn(7).setCellRenderer(dr);
			int[] restrictCols = {1,4,5,6,8,9,10,11,12};
			TableUtil.hideColumns(table, restrictCols);
		}
		JScrollPane scrollTbl = new JScrollPane(table);
		getReportQueryConSet();
		table.getTableHeader().setReorderingAllowed(false);
		return scrollTbl;
	}
	
	/**
	 * Toolbar with move up, move down and synchronize buttons; since saveParaDefs numbers rows by
	 * position, moving a row changes its saved order.
	 */
	private JPanel getToolPanel(){
		JPanel toolPanel = new JPanel(new GridBagLayout());
		JButton up = new JButton("上移");
		GridBagConstraints nablasb=new GridBagConstraints();//新建GridBagConstraints
		nablasb.anchor =  GridBagConstraints.WEST;
		nablasb.fill = GridBagConstraints.HORIZONTAL; 
		nablasb.gridx = 3;
		nablasb.gridy= 1;
		nablasb.insets.set(5, 5, 5, 5); //上下间距，左右间距
		toolPanel.add(up,nablasb);
		
		up.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int selectRow = table.getSelectedRow();
					// The first row cannot move up; the selection follows the moved row.
					if(selectRow > 0){
						model.moveRow(selectRow, selectRow, selectRow-1);
						table.setRowSelectionInterval(selectRow-1, selectRow - 1);
					}
				}
			}
		);
		JButton down = new JButton("下移");
		GridBagConstraints nablasb1=new GridBagConstraints();//新建GridBagConstraints
		nablasb1.anchor =  GridBagConstraints.WEST;
		nablasb1.fill = GridBagConstraints.HORIZONTAL; 
		nablasb1.gridx = 4;
		nablasb1.gridy= 1;
		nablasb1.insets.set(5, 5, 5, 5); //上下间距，左右间距
		toolPanel.add(down,nablasb1);
		down.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				int selectRow = table.getSelectedRow();
				// The last row cannot move down; the selection follows the moved row.
				if(selectRow >= 0 && table.getRowCount() > 1 && selectRow < table.getRowCount() - 1){
					model.moveRow(selectRow, selectRow, selectRow+1);
					table.setRowSelectionInterval(selectRow + 1, selectRow + 1);
				}
			}
		}
		);
		JButton synchronize = new JButton("同步");
		GridBagConstraints nablasb2 = new GridBagConstraints();
		nablasb2.anchor = GridBagConstraints.WEST;
		nablasb2.fill = GridBagConstraints.HORIZONTAL;
		nablasb2.gridx = 5;
		nablasb2.gridy= 1;
		nablasb2.insets.set(5, 5, 5, 5); //上下间距，左右间距
		toolPanel.add(synchronize,nablasb2);
		synchronize.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// A SQLException from synchronizing is only printed, and the dialog is still shown
				// and the table still reloaded.
				try {
					rms.synchronizePubparameter();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				JDialogLayer dialog = new JDialogLayer(getParentFrame(), "同步公共参数", true);
				dialog.setLocationRelativeTo(getParentFrame());
				dialog.setVisible(true);
				// Rows are cleared before the reload so the same conditions are not listed twice.
				model.setRowCount(0);
				getReportQueryConSet();
			}
		});
		JPanel addButPanle=new JPanel(new BorderLayout());//增加按钮的panel
		addButPanle.add(toolPanel, BorderLayout.WEST);
		return addButPanle;
	}
	
	/**
	 * A control type below 1 shows the combo box; any other value shows the text field.
	 */
	private void setDatasoureVisible(int controlType){
		if(controlType < 1){
			txtDatasoure.setVisible(false);
			cmbDatasoure.setVisible(true);
		}else{
			txtDatasoure.setVisible(true);
			cmbDatasoure.setVisible(false);
		}
	}
	
	/**
	 * Builds the toolbar and the table; getTablePanel also loads the rows, so services are called
	 * during construction.
	 */
	private void initialize(){
		this.setLayout(new BorderLayout());
		setSize(800,100);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getToolPanel(), BorderLayout.NORTH);
		panel.add(getTablePanel(), BorderLayout.CENTER);
		this.add(panel);
	}
	/**
	 * Modal, so setVisible blocks until the dialog is hidden; the dialog is created once and
	 * reused, and only a successful save turns the CANCEL set here into OK.
	 */
	public int showDialog(Frame owner) {
		if (dialog == null) {
			dialog = new JDialog(owner, true);
			dialog.setSize(767, 500);
			dialog.setContentPane(initContentPanel());	
			Utils.screenCenter(dialog, owner);
		}
		exitCode = CANCEL;
		dialog.setTitle("报表查询条件设置");
		dialog.setVisible(true);
		return exitCode;
	}
	/**
	 * Creates the tab pane once, with the selection page as its first tab.
	 */
	private JTabbedPane initContentPanel() {
		if (tablePane == null) {
			tablePane = new JTabbedPane();
			tablePane.add("选择启用查询条件", getSelectPane());
			tablePane.setSelectedIndex(0);
			tablePane.addChangeListener(changeTablePanel());
		}
		return tablePane;
	}
	
	/**
	 * Rebuilds the second tab on every selection, so its RptQueryRelation is created anew each
	 * time.
	 */
	private ChangeListener changeTablePanel() {
		ChangeListener tablePaneListener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent
						.getSource();
				int index = sourceTabbedPane.getSelectedIndex();
				// The second tab's component must be a JPanel; it is emptied and given a fresh
				// RptQueryRelation for this report.
				if(1 == index){
					contractPane = (JPanel)tablePane.getComponentAt(index);
					contractPane.removeAll();
					contractPane.add(new RptQueryRelation(Integer.parseInt(reportId)), BorderLayout.CENTER);
				}
			}
		};
		return tablePaneListener;
	}
	
	/**
	 * Creates the relation panel once and keeps it in contractPane, the same field the tab
	 * listener reuses.
	 */
	@SuppressWarnings("unused")
	private JPanel getContractPane() {
		if (contractPane == null) {
			contractPane = new JPanel();
			contractPane.setLayout(new BorderLayout());
			contractPane.add(new RptQueryRelation(Integer.parseInt(reportId)), BorderLayout.CENTER);
		}
		return contractPane;
	}
	
	/**
	 * Holds this panel in the centre and the button bar below it, so this panel sits inside the
	 * dialog and getParentFrame can reach its owner.
	 */
	private JPanel getSelectPane() {
		if (selectPane == null) {
			selectPane = new JPanel();
			selectPane.setLayout(new BorderLayout());
			selectPane.add(this, BorderLayout.CENTER);
			selectPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return selectPane;
	}
	
	/**
	 * The button bar holds only the Save button.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
		}
		return buttonPanel;
	}

	/**
	 * Hides the dialog without touching exitCode, so showDialog returns CANCEL.
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("取消");
			cancelButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	/**
	 * Created on first use, which may happen during loading when Save is enabled or disabled.
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText("保存");
			okButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// A failed validation or save keeps the dialog open with exitCode still
					// CANCEL.
					if(!saveParaDefs())return;
					exitCode = ReportQueryConSet.OK;
					
					JOptionPane.showMessageDialog(null, "        保存成功!", "提示信息", JOptionPane.INFORMATION_MESSAGE);
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}
	//返回退出码
	public int getExitCode() {
		return exitCode;
	}

	/**
	 * 保存查询条件设置
	 * */

	public boolean saveParaDefs(){
		
		// Stopping the active cell editor first commits a value still being typed into the model.
		if(table.getCellEditor()!=null)
			table.getCellEditor().stopCellEditing();
		
		// Set to 1 once an enabled row uses a tree control, so a second one can be rejected.
		int treeFlag=0;
	
		List alllt=new ArrayList();
		List checkList = new ArrayList();
		//用于判断是否存在依赖关系
		List depRelation = RptQueryConditionActive.findSQLSelectParamet(reportId, model);//根据SQL检查依赖关系
		for(int i=0;i<model.getRowCount();++i){
			// Only enabled rows are validated and saved; the first failing check shows a message
			// and returns false before anything is stored.
			if("true".equals(model.getValueAt(i, 1).toString())){
				
				String qryDefaultValue="";//查询条件默认值用于判断,是否大于数据项
				 String qryValueRange="";//数据项最大范围，用于判断
				String eleName=model.getValueAt(i, 2).toString();
				// Control name is derived from the display name, which may carry the red HTML
				// label.
				String tableName = Util.splitAndFilterString(eleName, eleName.length());
				if(null != model.getValueAt(i, 9) && !"".equals(model.getValueAt(i, 9).toString()))
					qryDefaultValue=model.getValueAt(i, 9).toString();
				if(null != model.getValueAt(i, 11) && !"".equals(model.getValueAt(i, 11).toString()))
					qryValueRange=model.getValueAt(i, 11).toString();
				
				// Both a default and a maximum range must be set for checkDefaultValue to run; a
				// true result means the default lies outside the range.
				if(!"".equals(qryDefaultValue) && !"".equals(qryValueRange) &&
						RptQueryConditionActive.checkDefaultValue(qryDefaultValue, qryValueRange)){	
					JOptionPane.showMessageDialog(null, "查询条件参数【" + tableName + "】的默认值不在最大数据项范围内,请检查!", "提示信息", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				
				LtRptParamInterFaceDTO lt=new LtRptParamInterFaceDTO();
				// Order number is the table position, so disabled rows leave gaps: enabled rows 0
				// and 2 get 1 and 3.
				lt.setCoaorderno(i+1);
				lt.setControlname(tableName);
				lt.setReportid(new Integer(model.getValueAt(i, 13).toString()));
				String noChieseName = model.getValueAt(i, 14).toString();
				// Codes are compared case-insensitively, so "abc" and "ABC" are rejected as
				// duplicates.
				if(i > 0 && checkList.contains(noChieseName.toUpperCase())) {
					JOptionPane.showMessageDialog(null, "查询条件参数【" + tableName + "】重复,只能选择一个", "提示信息", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				checkList.add(noChieseName.toUpperCase());
				lt.setToparametername(noChieseName);
				//根据map定义科目字段名称
				if(acctsysMap.get(model.getValueAt(i, 14).toString()) != null){
						lt.setReturnfieldname("acctsystypePara");						
				}
				
				// A null data source type code falls back to element type 3; the code must parse
				// as an integer.
				if(model.getValueAt(i, 16) != null && model.getValueAt(i, 16).toString() != null){
					lt.setDatasouretype(new Integer(model.getValueAt(i, 16).toString()));
				}else lt.setDatasouretype(3);
				
				// Column 15 must hold a numeric code; it is parsed with new Integer.
				if(model.getValueAt(i,15).toString() != null){
					lt.setControltype(new Integer(model.getValueAt(i,15).toString()));			
				}
				lt.setGetvaluetype(0);
				// With a data source code the default is saved as an empty string when missing;
				// without one a null default cell is not set at all.
				if(model.getValueAt(i,17) != null){
					lt.setDatasoure(model.getValueAt(i,17).toString());
					if(model.getValueAt(i, 9) != null && !"".equals(model.getValueAt(i, 9).toString()))
						lt.setDefaultvalue(model.getValueAt(i, 9).toString());
					else lt.setDefaultvalue("");
				}else {
					if(model.getValueAt(i, 9) != null)
						lt.setDefaultvalue(model.getValueAt(i, 9).toString());
				}
				// Only the text "true" counts as checked for the required, hidden and tree
				// columns.
				if(model.getValueAt(i, 6) != null && "true".equals(model.getValueAt(i, 6).toString())){
					lt.setIsmustinput(1);
				}else{
					lt.setIsmustinput(0);
				}
				// A hidden condition cannot be required without a default value, and cannot be a
				// dependency of another condition.
				if(model.getValueAt(i, 7) != null && "true".equals(model.getValueAt(i, 7).toString())){
					lt.setIshide(1);
					//不允许隐藏的必录条件没有设置默认值
					if(1 == lt.getIsmustinput() && (null == lt.getDefaultvalue() || "".equals(lt.getDefaultvalue()))){
						JOptionPane.showMessageDialog(null, "查询条件参数【" + tableName + "】必须输入默认值", "提示信息", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					//存在依赖关系的参数不允许隐藏
					if(depRelation.contains(noChieseName.toUpperCase())){
						JOptionPane.showMessageDialog(null, "查询条件参数【" + tableName + "】存在依赖关系不能设置隐藏", "提示信息", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}else{
					lt.setIshide(0);
				}
				// At most one tree control per report, and it cannot be hidden, required or a
				// dependency.
				if(model.getValueAt(i, 8) != null && "true".equals(model.getValueAt(i, 8).toString())){
					if(treeFlag != 0){
						JOptionPane.showMessageDialog(null, "一个报表不能有多个树形控件", "提示信息", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					lt.setIstree(1);
					treeFlag = 1;
					//树形控件不允许设置隐藏
					if(1 == lt.getIshide()){
						JOptionPane.showMessageDialog(null, "树形控件不可以选择隐藏", "提示信息", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					//树形控件不可以选择必录
					if(1 == lt.getIsmustinput()){
						JOptionPane.showMessageDialog(null, "树形控件不可以选择必录", "提示信息", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					//存在依赖关系的查询条件不能设置成树型控件
					if(depRelation.contains(noChieseName.toUpperCase())){
						JOptionPane.showMessageDialog(null, "查询条件参数【" + tableName + "】存在依赖关系不能设置树形控件", "提示信息", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}else{
					lt.setIstree(0);
				}
				// The maximum range is passed as text when present.
				if(null != model.getValueAt(i, 11)){
					lt.setIsdefault(model.getValueAt(i, 11).toString());
				}
				
				// The parameter source flag is saved as "1" or an empty string.
				if(null != model.getValueAt(i, 18) && "1".equals(model.getValueAt(i, 18).toString()))
					lt.setItemfieldname("1");
				else 
					lt.setItemfieldname("");
				alllt.add(lt);
			}
		}
		for(int i=0;i<alllt.size();i++){
			LtRptParamInterFaceDTO ss=(LtRptParamInterFaceDTO)alllt.get(i);
		}
		IReportManage rms = (IReportManage)Main.app.getBean("ReportManageService");	
		// A failure here is reported, and the method returns false.
		try {
			// The whole list of enabled rows is handed to the service in one call.
			rms.saveReportQueryConSet(reportId,alllt);
		} catch (AppException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "保存查询条件失败:" + e.getMessage(), "提示信息", JOptionPane.ERROR_MESSAGE);
			return false;
		} 
		return true;
	}
}
