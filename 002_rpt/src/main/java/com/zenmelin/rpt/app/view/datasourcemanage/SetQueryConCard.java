/*
 * Wizard card, also usable as a modal dialog, for defining a data source's query conditions. It
 * builds one table row for each column taken from the SelectTableCard at card index 1. In each row
 * the user ticks the column, picks a control type, marks it required and, for some types, edits
 * its value in a popup. setData records the data source id and parses saved condition XML into
 * modData. init then loads the fields already used by report query conditions and rebuilds the
 * rows, so setData must run first for saved conditions to appear. check validates ticked rows,
 * getXmlData writes them back as a querycondition fragment, and getColumnExpandCon turns filled
 * values into "name in (...)" texts.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.swing.ButtonEditor;
import com.zenmelin.rpt.app.swing.ButtonRenderer;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 数据源查询条件定义
 */
public class SetQueryConCard extends WizzardCard {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Exit codes returned by showDialog and getExitCode; CANCEL is also the result when the dialog
	 * is closed without pressing OK.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;
	
	private JDialog dialog;
	private JPanel jContentPane;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;	
	private int exitCode;
	
	//报表管理接口
	private IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
	
	/**
	 * Stays 0 until setData runs; init passes it to the report service to look up referenced
	 * fields.
	 */
	private int datasourceid = 0;//数据源id
	/**
	 * Keyed by upper-cased column code; a ticked row whose code is present here cannot be
	 * unticked. init replaces the whole map.
	 */
	private Map usedFieldsMap = new HashMap();//报表查询条件引用的字段
	/**
	 * Saved condition elements keyed by upper-cased column code; setData fills it and
	 * showTableColumn reads it while building rows.
	 */
	private Map modData = new HashMap();//已有查询条件
	
	/**
	 * 查询条件
	 */
	private DefaultTableModel fieldModel = new DefaultTableModel() {
		private static final long serialVersionUID = -5548919698274460983L;
		// Column 4, the value, is never editable here, so values change only through the popup
		// opened from the column 3 button.
		public boolean isCellEditable(int row, int column) {
			// The tick column is always editable; control type and required flag become editable
			// once the row's tick reads "true".
			if((column == 0 || column==5 || column==6) && (column==0 || SetQueryConCard.this.fieldModel.getValueAt(row, 0).toString().equals("true"))){
				return true;
			} else{
				// Otherwise the tick, button, control type and required flag cells are editable
				// when the control type begins with 2, 7, 9 or 10, the types that have a value
				// popup. For example, an unticked row whose type begins "7-" gets an editable
				// button in column 3.
				if((column == 0 || column==3||column==5 || column==6)
						&& (SetQueryConCard.this.fieldModel.getValueAt(row, 5)!=null && !SetQueryConCard.this.fieldModel.getValueAt(row, 5).equals(""))){
					String str=SetQueryConCard.this.fieldModel.getValueAt(row, 5).toString();
					// The two-character test is needed for "10-", whose first character is 1; "1-"
					// itself fails that test because its first two characters are "1-".
					if(str.substring(0, 1).equals("2") || str.substring(0, 1).equals("7") || str.substring(0, 1).equals("9") || str.substring(0, 2).equals("10")){
						return true;
					}
				}
				
			}

			return false;
		}
	};
	private JTable fieldTable = new JTable(fieldModel) {
		
		// Boolean columns get a checkbox renderer by default; centring it puts the tick in the
		// middle of the cell.
		public TableCellRenderer getCellRenderer(int a_row, int a_col) {
			TableCellRenderer tcr = super.getCellRenderer(a_row, a_col);
			if (tcr instanceof JCheckBox) {
				((JCheckBox) tcr).setHorizontalAlignment(JCheckBox.CENTER);
			}
			return tcr;
		}
	};

	/**
	 * Default constructor.
	 */
	public SetQueryConCard() {
		// initialize adds the ten model columns through getColumnPane, so it must run only once
		// per instance, from here.
		super();
		setTitle(Messages.getString("SetQueryConCard.dsdef"));
		initialize();
	}
	
	/**
	 * 向上遍历父窗口，查找父窗口
	 */
	protected Frame getParentFrame() {
		// Walks up the containment chain until it reaches a Frame or a container with no parent;
		// the result owns the value popup dialogs.
		Container c = this.getParent();
		while (c != null && !(c instanceof Frame)
				&& c.getParent() != null) {
			c = c.getParent();

		}
		return c == null ? null : (Frame) c;
	}
	
	private JPanel getColumnPane() {
		JPanel paneColumn = new JPanel();
		paneColumn.setLayout(new BorderLayout());
		paneColumn.setBorder(BorderFactory.createTitledBorder(Messages.getString("SetQueryConCard.setquerycondition")));
				
		// Columns are added in the fixed order every other method indexes by: 0 tick, 1 name, 2
		// code, 3 popup button, 4 value, 5 control type, 6 required, 7 saved value, 8 data type, 9
		// source element.
		fieldModel.addColumn(Messages.getString("SetQueryConCard.selected"));
		fieldModel.addColumn(Messages.getString("SetQueryConCard.fieldname"));
		fieldModel.addColumn(Messages.getString("SetQueryConCard.enname"));
		fieldModel.addColumn("  ");
		fieldModel.addColumn(Messages.getString("SetQueryConCard.queryconditionvalue"));
		fieldModel.addColumn(Messages.getString("SetQueryConCard.comptype"));
		fieldModel.addColumn(Messages.getString("SetQueryConCard.ismust"));
		fieldModel.addColumn(Messages.getString("SetQueryConCard.queryconditionvaluecode"));
		fieldModel.addColumn(Messages.getString("SetQueryConCard.columntype"));
		fieldModel.addColumn("sourceElement");
		
		// These calls hide trailing columns in the view only; the model still holds all ten values
		// per row, which showTableColumn fills and getXmlData reads.
		TableUtil.hideColumn(fieldTable, 6);
		TableUtil.hideColumn(fieldTable, 6);
		TableUtil.hideColumn(fieldTable, 7);
		TableUtil.hideColumn(fieldTable, 8);
		TableUtil.hideColumn(fieldTable, 9);
		
		// Editor for the tick column; when a tick is removed, it checks whether the row's code is
		// used by a report query condition.
		final JCheckBox aCheckBox = new JCheckBox("");
		aCheckBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				if(!aCheckBox.isSelected()){//去掉查询条件的勾选
					int row=fieldTable.getSelectedRow();
	    			if(row>-1){
	    				@SuppressWarnings("unchecked")
						String columnCode=((Vector<String>)fieldModel.getDataVector().get(row)).get(2);//字段编码
	    				// If the upper-cased code is used, the tick is restored both on the
	    				// editor, so the committed editor value is true, and directly in the row
	    				// vector, and the user is told why.
	    				if(usedFieldsMap.get(columnCode.toUpperCase())!=null){
		    				aCheckBox.setSelected(true);
		    				((Vector<Object>)fieldModel.getDataVector().get(row)).set(0, true);
		    				JOptionPane.showMessageDialog(null, "字段“"+columnCode.toUpperCase()+"”已被报表查询条件引用,不能删除！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
		    				return;
	    				}
	    			}
	    			
				}
			}});
		fieldTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(aCheckBox));
		fieldTable.getColumnModel().getColumn(0).setCellRenderer(new JCheckBoxTableCellRenderer());
		
		// Column 3 shows a button in each row; its editor opens the value popup that matches the
		// row's control type.
		fieldTable.getColumn("  ").setCellRenderer(new ButtonRenderer());
		fieldTable.getColumn("  ").setCellEditor(new ButtonEditor(new JCheckBox()){
			
			private static final long serialVersionUID = -6843403925043062204L;

			// Called for the editor's current row. The type number is the text before the first
			// hyphen, so "10-SQL..." gives 10 and "2-..." gives 2.
			public void addButtonListener(){
				String selValue=fieldTable.getValueAt(row, 5).toString();
				if("".equals(selValue)){
					JOptionPane.showMessageDialog(null,"请先选择控件类型!","提示信息",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				String comptype=selValue.substring(0, selValue.indexOf("-"));
				// Type 2 opens the enumeration editor seeded with the current value; the value is
				// replaced only when that dialog exits with code 1, and its lists are cleared
				// afterwards either way.
				if("2".equals(comptype)){
					EnumTypeControl enumTypeControl=new EnumTypeControl(fieldTable.getValueAt(row, 4).toString(),0);
					enumTypeControl.showDialog(getParentFrame());//枚举类型
					if(enumTypeControl.exitCode==1){
						fieldTable.setValueAt(enumTypeControl.getItemsValue(), row, 4);
					}
					enumTypeControl.clearAllList();
				}else if("7".equals(comptype) ||"9".equals(comptype)|| "10".equals(comptype)){
					SQLTypeControl sqlTypeControl=new SQLTypeControl(fieldTable.getValueAt(row, 4).toString(),Integer.parseInt(comptype));
					sqlTypeControl.showDialog(getParentFrame());//下拉SQL设置
					if(sqlTypeControl.exitCode==1){
						fieldTable.setValueAt(sqlTypeControl.sqlEditTxt.getText(), row, 4);
					}
				}
			}	
		});
		
		
		// The required flag is a Boolean, edited and drawn as a checkbox.
		fieldTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new JCheckBox())); 
		fieldTable.getColumnModel().getColumn(6).setCellRenderer(new JCheckBoxTableCellRenderer());
		
		@SuppressWarnings("unchecked")
		JComboBox comboBox = new JComboBox();
		comboBox.addItem("1-文本输入框");
		comboBox.addItem("2-枚举");
		comboBox.addItem("3-弹出式选择框(单选)");
		comboBox.addItem("4-日期");
		comboBox.addItem("5-日期区间");
		comboBox.addItem("6-弹出式选择框(多选)");
		comboBox.addItem("7-下拉SQL");
		comboBox.addItem("8-账务区间");
		comboBox.addItem("9-文本弹出框");
		comboBox.addItem("10-SQL多选弹出框");
		comboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		comboBox.setBackground(Color.white);
		comboBox.setForeground(Color.black);		
		fieldTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(comboBox));
		
		fieldTable.setRowHeight(20);
		fieldTable.getTableHeader().setReorderingAllowed(false);
		// With auto-resize off, the preferred widths below are kept and the scroll pane scrolls
		// horizontally.
		fieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		fieldTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		fieldTable.getColumnModel().getColumn(1).setPreferredWidth(162);
		fieldTable.getColumnModel().getColumn(2).setPreferredWidth(162);
		fieldTable.getColumnModel().getColumn(3).setPreferredWidth(30);
		fieldTable.getColumnModel().getColumn(4).setPreferredWidth(162);
		fieldTable.getColumnModel().getColumn(5).setPreferredWidth(190);
		
		paneColumn.add(new JScrollPane(fieldTable), BorderLayout.CENTER);
		return paneColumn;
	}
	
	private void removeAllTableRows(){
		// Removes from the front until the model is empty; DefaultTableModel fires a delete event
		// for each row.
		while(fieldModel.getRowCount()>0){
			fieldModel.removeRow(0);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void showTableColumn(){
		// Rows are rebuilt from scratch, so edits not yet saved through getXmlData are lost each
		// time init runs.
		removeAllTableRows();
		// Relies on the SelectTableCard sitting at index 1 of the wizard's cards, or the cast
		// throws. Its two column lists, either of which may be null, are shown in turn, proColumns
		// first.
		SelectTableCard selectTableCard=(SelectTableCard)this.getCards().get(1);
		if(selectTableCard.getProColumns()!=null){
			for(Iterator iterator=selectTableCard.getProColumns().iterator();iterator.hasNext();){
				ColumnDTO columnDTO=(ColumnDTO)iterator.next();
				Vector vector=new Vector();
				// Saved conditions are matched by upper-cased column code, the form getXmlData
				// writes.
				Element ele=(Element)modData.get(columnDTO.getColumncode().toUpperCase());
				// A saved condition restores the tick, value, control type, required flag and
				// saved value. The flag goes through Boolean.valueOf, so any text but "true",
				// ignoring case, gives false. Otherwise the row starts unticked, with empty
				// strings and false.
				if(ele!=null){
					vector.add(true);
					vector.add(columnDTO.getName());
					vector.add(columnDTO.getColumncode());
					vector.add(Messages.getString("SetQueryConCard.value"));
					vector.add(((Element)ele.selectObject("valueremark")).getText());
					vector.add(((Element)ele.selectObject("controltype")).getText());
					vector.add(Boolean.valueOf(((Element)ele.selectObject("ismustinput")).getText()));
					vector.add(((Element)ele.selectObject("value")).getText());
					vector.add(columnDTO.getDatatype());//数据类型
					vector.add(columnDTO.getSourceelement());//来源元素
				}else{
					vector.add(false);
					vector.add(columnDTO.getName());
					vector.add(columnDTO.getColumncode());
					vector.add(Messages.getString("SetQueryConCard.value"));
					vector.add("");				
					vector.add("");
					vector.add(false);
					vector.add("");
					vector.add(columnDTO.getDatatype());//数据类型
					vector.add(columnDTO.getSourceelement());//来源元素
				}				
				fieldModel.addRow(vector);	
			}		
		}
		
		if(selectTableCard.getNumColumns()!=null){
			for(Iterator iter=selectTableCard.getNumColumns().iterator();iter.hasNext();){
				ColumnDTO columnDTO=(ColumnDTO)iter.next();
				Vector vector=new Vector();
				// Same ten-value row layout as above, here for the second column list.
				Element ele=(Element)modData.get(columnDTO.getColumncode().toUpperCase());
				if(ele!=null){
					vector.add(true);
					vector.add(columnDTO.getName());
					vector.add(columnDTO.getColumncode());
					vector.add(Messages.getString("SetQueryConCard.value"));
					vector.add(((Element)ele.selectObject("valueremark")).getText());
					vector.add(((Element)ele.selectObject("controltype")).getText());
					vector.add(Boolean.valueOf(((Element)ele.selectObject("ismustinput")).getText()));
					vector.add(((Element)ele.selectObject("value")).getText());
					vector.add(columnDTO.getDatatype());//数据类型
					vector.add(columnDTO.getSourceelement());//来源元素		
				}else{
					vector.add(false);
					vector.add(columnDTO.getName());
					vector.add(columnDTO.getColumncode());
					vector.add(Messages.getString("SetQueryConCard.value"));
					vector.add("");				
					vector.add("");
					vector.add(false);
					vector.add("");
					vector.add(columnDTO.getDatatype());//数据类型
					vector.add(columnDTO.getSourceelement());//来源元素
				}
				fieldModel.addRow(vector);	
			}
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initialize() {		
		this.setLayout(new BorderLayout());
		this.setSize(800,600);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		panel.add(getColumnPane(),BorderLayout.CENTER);
		
		this.add(panel);		
	}
	
	/**
	 * Invoke a modal dialog.
	 */
	public int showDialog(Frame parent) {
		// The dialog is built once, around this card, and reused on later calls.
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setSize(735, 315);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, parent);
		}
		// Reset before showing because the modal setVisible blocks until OK or Cancel hides the
		// dialog; closing the window any other way leaves CANCEL.
		this.exitCode = SetQueryConCard.CANCEL;
		dialog.setTitle("设置查询条件");
		dialog.setVisible(true);
		return exitCode;
	}
	
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// Adding the card here moves it out of any earlier parent, such as the wizard, since a
			// Swing component has only one parent.
			jContentPane.add(this, BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}
	
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides without touching exitCode, so showDialog returns CANCEL.
					dialog.setVisible(false);

				}
			});
		}
		return cancelButton;
	}

	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Set before hiding so the waiting showDialog returns OK.
					exitCode = SetQueryConCard.OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}
	
	public int getExitCode() {
		return exitCode;
	}
	
	@SuppressWarnings("unchecked")
	public List getColumnExpandCon(){
		List expandConList=new ArrayList();
		for(int i=0;i<fieldModel.getRowCount();i++){
			if(!fieldModel.getValueAt(i, 4).toString().equals("")){
				Map map=new HashMap();
				map.put("text", fieldModel.getValueAt(i, 1).toString()+" in ("+fieldModel.getValueAt(i, 4).toString()+")");
				expandConList.add(map);
				}
		}
		return expandConList;
	}
	
	/**
	 * 初始化查询条件
	 */
	@SuppressWarnings("unchecked")
	public void setData(DataSourceDTO dataSourceDTO,String xmlData){
		this.datasourceid=dataSourceDTO.getDatasourceid();
		SAXReader reader = new SAXReader();
		Document document;
		try {
			// 禁止DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Any read or XPath failure is printed and swallowed; conditions put into modData
			// before the failure stay there.
			document = reader.read(new StringReader(xmlData));
			List list=document.selectNodes("/datasource/configclob/querycondition/condition");			
			for(Iterator iterator=list.iterator();iterator.hasNext();){
				Element ele=(Element)iterator.next();
				// Later conditions with the same upper-cased code replace earlier ones.
				modData.put(((Element)ele.selectObject("columncode")).getText().toUpperCase(), ele);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@SuppressWarnings("unchecked")
	public String getXmlData() {
		// Only ticked rows are written. Names and values are XML-escaped before insertion. Column
		// codes are upper-cased so they match the keys checked against usedFieldsMap.
		StringBuffer bufXml=new StringBuffer();
		// With nothing ticked, only the empty querycondition wrapper is returned.
		bufXml.append("<querycondition>");
		for(int i=0;i<fieldModel.getRowCount();i++){
			if(fieldModel.getValueAt(i, 0).toString().equals("true")){
				bufXml.append("<condition>");
				bufXml.append("<columncode>"+fieldModel.getValueAt(i, 2).toString().toUpperCase()+"</columncode>");
				bufXml.append("<columnname>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 1).toString())+"</columnname>");
				// Data type, control type and required flag go in unescaped; the flag prints as
				// true or false, which showTableColumn reads back with Boolean.valueOf.
				bufXml.append("<columntype>"+fieldModel.getValueAt(i, 8).toString()+"</columntype>");
				bufXml.append("<valueremark>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 4).toString())+"</valueremark>");
				bufXml.append("<controltype>"+fieldModel.getValueAt(i, 5).toString()+"</controltype>");
				bufXml.append("<ismustinput>"+fieldModel.getValueAt(i, 6).toString()+"</ismustinput>");
				// The value element repeats column 4, the same text as valueremark; the saved
				// value in column 7 is not written back.
				bufXml.append("<value>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 4).toString())+"</value>");
				bufXml.append("</condition>");
			}
		}
		
		bufXml.append("</querycondition>");
		return bufXml.toString();
	}
	
	@SuppressWarnings("unchecked")
	public void init() {
		try {
			// If the service throws, the previous map stays (empty at first), so no ticks are
			// protected; the rows are rebuilt either way.
			usedFieldsMap=reportManageService.findReportQueryConSetFieldsByDs(this.datasourceid);			
		} catch (AppException e) {
			e.printStackTrace();
		}
		showTableColumn();
	}

	public boolean check() {
		boolean result=true;	
		// Stopping the active editor first commits a pending tick, combo choice or flag into the
		// model before it is checked.
		if(fieldTable.getCellEditor()!=null){
			fieldTable.getCellEditor().stopCellEditing();
		}
		// A ticked row whose control type text is in this list must also have a value.
		List notNeedTextBoxList=DataSourcesUtil.initList();
		// Only ticked rows are checked; the first failing row is selected, scrolled into view and
		// reported, and the method returns false at once.
		for(int i=0;i<fieldModel.getRowCount();i++){
			if(fieldModel.getValueAt(i, 0).toString().equals("true")){
				if(fieldModel.getValueAt(i, 5).toString()==null || fieldModel.getValueAt(i, 5).toString().equals("")){
					JOptionPane.showMessageDialog(null, "控件类型不能为空！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
					fieldTable.setRowSelectionInterval(i, i);
					fieldTable.scrollRectToVisible(fieldTable.getCellRect(i, 0, true));
					return false;
				}else if(notNeedTextBoxList.contains(fieldModel.getValueAt(i, 5).toString()) && "".equals(fieldModel.getValueAt(i, 4).toString())){				
					JOptionPane.showMessageDialog(null, "查询条件【"+fieldModel.getValueAt(i, 1)+"】"+"的取值不能为空！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
					fieldTable.setRowSelectionInterval(i, i);
					fieldTable.scrollRectToVisible(fieldTable.getCellRect(i, 0, true));
					return false;
				}
			}
		}
		
		// Reached only when every ticked row has a control type and, where its type is listed, a
		// value.
		return result;
	}

	
}
