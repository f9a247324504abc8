/*
 * Edits the query conditions of a data source as rows of a ten-column Swing table, shown either as
 * a wizard card or inside a modal OK/Cancel dialog. setData parses the stored definition XML into
 * rows, the buttons add rows from the selected table card's columns, add blank rows or delete
 * rows, and getXmlData turns the rows back into a querycondition XML string. check validates the
 * rows before saving and refuses outright when loading failed, while init fetches the fields that
 * report query conditions already use so the delete button can protect them. The control type text
 * in column 7 decides which cells are editable, which value dialog the button column opens and the
 * column type that is written out.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.swing.ButtonEditor;
import com.zenmelin.rpt.app.swing.ButtonRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;
import gov.calridor.fasp.dic.element.dto.ElementDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SetQueryConForSQLAndPkgCard extends WizzardCard {
	private static final long serialVersionUID = 1L;

	//退出码常量 
	public static final int CANCEL = 0;
	public static final int OK = 1;
	
	/**
	 * Service that init asks for the fields that report query conditions reference.
	 */
	private IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
	/**
	 * Data source id from the last setData call; it stays 0 until setData runs.
	 */
	private int datasourceid = 0;
	/**
	 * Keys are upper-case field codes used by report query conditions; the delete button only
	 * tests whether a key is present.
	 */
	private Map usedFieldsMap = new HashMap();
	/**
	 * True when the last init lookup threw; delete is then refused for every row.
	 */
	private boolean usedFieldsFailed = false;
	/**
	 * Set when setData cannot parse the definition, and cleared at the start of each setData;
	 * check refuses to save while it is true.
	 */
	private boolean loadFailed = false;
	/**
	 * Element code mapped to the "code-name" text shown in the data source combo; it is filled
	 * while the panel is built, so it is ready before setData uses it.
	 */
	private Map elementsMap = new HashMap();
	//所有字段取值信息 
	private DefaultTableModel fieldModel = new DefaultTableModel(){
		private static final long serialVersionUID = 2232685829316110951L;

		// For a filled cell, the code and value columns are locked, and the button works only for
		// control types starting with 2, 7, 9 or 10. For example, "10-SQL多选弹出框" fails the
		// one-character tests and then passes the two-character test. For an empty cell, the value
		// column stays locked and the button works only for type 2. Any other empty cell is
		// editable, so the blank code of a directly added row can be typed once and is then
		// locked.
		public boolean isCellEditable(int row,int column){
			// These toString calls need non-null cells; each row this card adds fills all ten
			// slots.
			String value_row_col = fieldModel.getValueAt(row, column).toString();
			String value_row_7 = fieldModel.getValueAt(row, 7).toString();
			if(null!=value_row_col && !"".equals(value_row_col)){
				if(column == 0 || column == 5){
				    return false;
				}else{
					if(column == 4){
					    // A row with no control type chosen yet keeps its value button inactive.
					    if(!value_row_7.equals("")){
					        if(value_row_7.substring(0,1).equals("2") || value_row_7.substring(0,1).equals("7") || value_row_7.substring(0,1).equals("9") || value_row_7.substring(0,2).equals("10")){
							    return true;
					        }else{
							    return false;
					        }
					    }else{
					    	return false;
					    }
					}
					return true;
				}
			}else{
				if(column == 5){
					return false;
				}
				if(column == 4){
					if(value_row_7 == null){
						return false;
					}else{
						if(value_row_7.substring(0,1).equals("2")){
							return true;
						}else{
							return false;
						}
					}
				}
				return true;
			}
		}
	};
	
	private JTable fieldTable = new JTable(fieldModel){
		// Centres any renderer that is a JCheckBox, so checkbox cells sit in the middle of their
		// column.
		public TableCellRenderer getCellRenderer(int row,int col){
			TableCellRenderer tcr = super.getCellRenderer(row,col);
			if(tcr instanceof JCheckBox){
				JCheckBox checkBox = (JCheckBox) tcr;
				checkBox.setHorizontalAlignment(SwingUtilities.CENTER);
			}
			return tcr;
		}
	};

	/**
	 * Returns false at the first row that fails; that row is selected and scrolled into view after
	 * the message is shown.
	 */
	public boolean check(){
		// Commits a half-typed cell so its value is validated too.
		if(fieldTable.getCellEditor()!=null){
			fieldTable.getCellEditor().stopCellEditing();
		}
		if(loadFailed){
			JOptionPane.showMessageDialog(null, "查询条件定义读取失败,不能保存！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Control types in this list require a non-empty value in column 5.
		List list = DataSourcesUtil.initList();
		for(int i=0;i<fieldModel.getRowCount();i++){
			if(fieldModel.getValueAt(i, 0).toString().equals("")){
				JOptionPane.showMessageDialog(null, "参数英文不能为空！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
				fieldTable.setRowSelectionInterval(i,i);
				fieldTable.scrollRectToVisible(fieldTable.getCellRect(i,0,true));
				return false;
			}

			if(fieldModel.getValueAt(i, 1).toString().equals("")){
				JOptionPane.showMessageDialog(null, "参数中文不能为空！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
				fieldTable.setRowSelectionInterval(i,i);
				fieldTable.scrollRectToVisible(fieldTable.getCellRect(i,0,true));
				return false;
			}
			
			if(fieldModel.getValueAt(i, 7).toString().equals("")){
				JOptionPane.showMessageDialog(null, "控件类型不能为空！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
				fieldTable.setRowSelectionInterval(i,i);
				fieldTable.scrollRectToVisible(fieldTable.getCellRect(i,0,true));				
				return false;
			}
			
			// The comparison uses the full control-type text from column 7, such as "2-枚举", not
			// just its number prefix.
			if(list.contains(fieldModel.getValueAt(i, 7).toString()) && "".equals(fieldModel.getValueAt(i, 5).toString())) {
			    JOptionPane.showMessageDialog(null, "查询条件【" + fieldModel.getValueAt(i,1) + "】"+"的取值不能为空！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
			    fieldTable.setRowSelectionInterval(i,i);
				fieldTable.scrollRectToVisible(fieldTable.getCellRect(i,0,true));
			    return false;
			}
		}
		return true;
	}

	/**
	 * Expects rows that have passed check, because column 7 must be non-empty for the substring
	 * below.
	 */
	public String getXmlData(){
		if(fieldTable.getCellEditor()!=null){
			fieldTable.getCellEditor().stopCellEditing();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<querycondition>");
		for(int i=0;i<fieldModel.getRowCount();i++){
			// Column 4 is "值" in every row this card creates, so in practice every row is written.
			// Text is XML-escaped before it is added.
			if(!fieldModel.getValueAt(i, 3).toString().equals("") || !fieldModel.getValueAt(i, 4).toString().equals("")){
			    // Only the first character is kept, so "2-枚举" gives "2" and is written as "5-整数".
			    // "10-SQL多选弹出框" gives "1" and is written as "6-字符".
			    String controlTypeCode = fieldModel.getValueAt(i, 7).toString().substring(0,1);
				sb.append("<condition>");
				// The code is upper-cased, which matches the upper-case keys used by setData's
				// columns map and by usedFieldsMap.
				sb.append("<columncode>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 0).toString().toUpperCase())+"</columncode>");
				sb.append("<columnname>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 1).toString())+"</columnname>");
				sb.append("<columntype>"+DataSourceEditorCard.escapeXml(getColumnTypeByControlType(controlTypeCode))+"</columntype>");
				sb.append("<datasourcetype>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 3).toString())+"</datasourcetype>");
				// Column 6 holds whatever the combo shows, usually the "code-name" text, and that
				// text is what gets written.
				sb.append("<datasource>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 6).toString())+"</datasource>");
				sb.append("<controltype>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 7).toString())+"</controltype>");
				sb.append("<ismustinput>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 8).toString())+"</ismustinput>");//是否必录
				sb.append("<istablefield>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 9).toString())+"</istablefield>");//是否是表字段
				sb.append("<value>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i, 5).toString())+"</value>");//值
				sb.append("</condition>");
			}
		}
		sb.append("</querycondition>");
		return sb.toString();
	}
	
	/**
	 * Control types 2, 3 and 6 map to integer, 4 maps to date, and every other prefix, including
	 * an empty one, maps to character.
	 */
	private String getColumnTypeByControlType(String controlTypeCode){
	    String columntype = "";
	    if("2".equals(controlTypeCode) || "3".equals(controlTypeCode) || "6".equals(controlTypeCode)){
	        columntype = "5-整数";
	    }else if("4".equals(controlTypeCode)){
	        columntype = "2-日期";
	    }else{
	        columntype = "6-字符";
	    }
	    return columntype;
	}

	/**
	 * Appends rows to whatever the table already holds. The columns map is keyed by upper-case
	 * column code and is used only to fill in empty names.
	 */
	public void setData(DataSourceDTO ds,String dsdef,Map columns){
		datasourceid = ds.getDatasourceid();
		loadFailed = false;
		//columns key大写 
		try{
			SAXReader reader = new SAXReader();
			// Any definition that carries a DOCTYPE fails to parse and sets loadFailed.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = reader.read(new StringReader(dsdef));
			// Each condition element becomes one table row, in document order.
			List selectNodes = doc.selectNodes("/datasource/configclob/querycondition/condition");
			for(int i=0; i<selectNodes.size(); i++){
			    Element element = (Element) selectNodes.get(i);
				String column = ((Element)element.selectObject("columncode")).getText();
				String columnname = ((Element)element.selectObject("columnname")).getText();
				// An empty stored name is replaced by the name of the matching column, looked up
				// by the upper-case code.
				if(columnname != null && columnname.equals("") && columns.get(column.toUpperCase())!=null){
					columnname = ((ColumnDTO)columns.get(column.toUpperCase())).getName();
				}
				// Builds the same ten-column layout that the add buttons use.
				Object[] value = new Object[10];
				value[0] = column;
				value[1] = columnname;
				value[2] = ((Element)element.selectObject("columntype")).getText();
				value[3] = ((Element)element.selectObject("datasourcetype")).getText();
				value[4] = "值";
				// When no value element matches, selectObject returns a list; the empty list
				// prints as "[]" and is stored as an empty value.
				if(element.selectObject("value").toString().equals("[]")){
					value[5] = "";
				}else{
					value[5] = ((Element)element.selectObject("value")).getText();
				}
				// A known element code is turned into its "code-name" display text; unknown or
				// already formatted text is kept as it is.
				String ds_temp = ((Element)element.selectObject("datasource")).getText();
				if(elementsMap.get(ds_temp) != null){
					ds_temp = (String) elementsMap.get(ds_temp);
				}
				value[6] = ds_temp;
				value[7] = ((Element)element.selectObject("controltype")).getText();
				// Boolean.valueOf gives true only for "true", ignoring case; anything else,
				// including empty text, gives false.
				value[8] = Boolean.valueOf(((Element)element.selectObject("ismustinput")).getText());//是否必录
				// A condition without an istablefield element counts as a table field ("1").
				if(element.selectObject("istablefield") instanceof Element){
					value[9] = ((Element)element.selectObject("istablefield")).getText();//是否使用表字段
				}else{
					value[9] = "1";
				}
				fieldModel.addRow(value);
			}
		}catch(Exception ex){
			loadFailed = true;
			ex.printStackTrace();
		}
	}

	private JPanel jContentPane = null;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	/** 对话框 */
	private JDialog dialog = null;
	/** 退出码  */
	private int exitCode;
	
	/**
	 * Builds the table straight away, which also loads the element list into elementsMap.
	 */
	public SetQueryConForSQLAndPkgCard(){
		setTitle(Messages.getString("SetQueryConForSQLAndPkgCard.dsdef")); //$NON-NLS-1$
		this.initialize();
	}

	/**
	 * Walks up the container chain and stops at the first Frame or at the top-most container; it
	 * returns null when the card has no parent.
	 */
	protected Frame getParentFrame(){
		Container c = this.getParent();
		while ((c != null) && !(c instanceof Frame)){
			if (c.getParent() == null){
				break;
			}
			else{
				c = c.getParent();
			}
		}
		if (c == null){
			return null;
		}
		else{
			return (Frame) c;
		}
	}
	
	/**
	 * 字段信息 
	 */
	private JPanel getColumnPane(){
		// Builds a titled pane with a row of buttons on top and the condition table below, and
		// installs every column editor; initialize calls it once.
		JPanel columnPane = new JPanel();
		columnPane.setLayout(new BorderLayout());
		columnPane.setBorder(BorderFactory.createTitledBorder(Messages.getString("SetQueryConForSQLAndPkgCard.argsandqueryconditiondef"))); //$NON-NLS-1$
		//创建button 
		JPanel buttonFlow = new JPanel();
		buttonFlow.setLayout(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(buttonFlow,BorderLayout.WEST);
		columnPane.add(buttonPanel,BorderLayout.NORTH);
		
		// The three buttons sit in grid row 0 at x positions 0, 2 and 3, anchored left with a
		// 5-pixel left inset.
		GridBagConstraints addFromFieldsGridBagConstraints = new GridBagConstraints();
		addFromFieldsGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		addFromFieldsGridBagConstraints.anchor = GridBagConstraints.WEST;
		addFromFieldsGridBagConstraints.gridx = 0;
		addFromFieldsGridBagConstraints.gridy = 0;
		addFromFieldsGridBagConstraints.ipady = 10;
		addFromFieldsGridBagConstraints.insets.set(0,5,0,0);
		JButton addFromFields = new JButton(Messages.getString("SetQueryConForSQLAndPkgCard.selectfromtablefield")); 
		// Offers the pro and num columns of the selected table card. Only when the chooser's exit
		// code is 1 does each chosen map's code, name and dataSource become a row of data source
		// type "3-要素", with no control type, not mandatory and table-field flag "1".
		addFromFields.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				List list = new ArrayList();
				list.addAll(DataSourceManage.getSelectdTableCard(getCards()).getProColumns());
				list.addAll(DataSourceManage.getSelectdTableCard(getCards()).getNumColumns());
				SetColumnExpandCon sc = new SetColumnExpandCon(list,2);
				sc.showDialog(getParentFrame());
				if(sc.getExitCode() == 1){
					List selectedList = sc.getSelectedColumn();
					// An empty selection adds nothing.
					if(selectedList.size() > 0){
						for(Iterator i=selectedList.iterator();i.hasNext();){
							Map selectedColumn = (Map) i.next();
							Object[] value = new Object[10];
							value[0] = selectedColumn.get("code");
							value[1] = selectedColumn.get("name");
							value[2] = "";//类型 
							value[3] = "3-要素"; //数据源类型
							value[4] = "值";//值或枚举
							value[5] = ""; //值or枚举值
							value[6] = selectedColumn.get("dataSource"); //数据源
							value[7] = "";//控件类型 
							value[8] = Boolean.valueOf(false);//是否必录(先设定为No)
							value[9] = "1";//是否使用表字段(先设定为是)
							fieldModel.addRow(value);
						}
					}
				}
			}
		});
		buttonFlow.add(addFromFields,addFromFieldsGridBagConstraints);

		GridBagConstraints addDefilleColumnsGridBagConstraints = new GridBagConstraints();
		addDefilleColumnsGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		addDefilleColumnsGridBagConstraints.anchor = GridBagConstraints.WEST;
		addDefilleColumnsGridBagConstraints.gridx = 2;
		addDefilleColumnsGridBagConstraints.gridy = 0;
		addDefilleColumnsGridBagConstraints.ipady = 10;
		addDefilleColumnsGridBagConstraints.insets.set(0,5,0,0);
		JButton addExpandCols = new JButton(Messages.getString("SetQueryConForSQLAndPkgCard.directadd")); //$NON-NLS-1$
		addExpandCols.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
					// A blank row has table-field flag "0", and its empty code cell can be typed
					// into because empty column-0 cells are editable.
					Object[] value = new Object[10];
					value[0] = "";
					value[1] = "";
					value[2] = "";//类型 
					value[3] = "3-要素";
					value[4] = "值"; //值or枚举
					value[5] = ""; //值or枚举值
					value[6] = "";  //数据源
					value[7] = "";//控件类型 
					value[8] = Boolean.valueOf(false);//是否必录(先设定为No)
					value[9] = "0";//是否使用表字段(先设定为否)
					fieldModel.addRow(value);
			}
		});
		buttonFlow.add(addExpandCols,addDefilleColumnsGridBagConstraints);

		GridBagConstraints delColumnsGridBagConstraints = new GridBagConstraints();
		delColumnsGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		delColumnsGridBagConstraints.anchor = GridBagConstraints.WEST;
		delColumnsGridBagConstraints.gridx = 3;
		delColumnsGridBagConstraints.gridy = 0;
		delColumnsGridBagConstraints.ipady = 10;
		delColumnsGridBagConstraints.insets.set(0,5,0,0);
		JButton delColumns = new JButton(Messages.getString("SetQueryConForSQLAndPkgCard.delete"));  //$NON-NLS-1$
		delColumns.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Does nothing when no row is selected.
				int selectedRow = fieldTable.getSelectedRow();
				if(selectedRow > -1){
					// Reads the raw code from column 0 of the model row with the selected index.
					String argName = (String)fieldModel.getDataVector().get(selectedRow).get(0);
					if(usedFieldsFailed){
						JOptionPane.showMessageDialog(null,"无法确认字段是否被报表查询条件引用,不能删除！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					// The lookup uses the upper-case code, because usedFieldsMap is keyed that
					// way.
					if(usedFieldsMap.get(argName.toUpperCase()) != null){
						JOptionPane.showMessageDialog(null,"字段“" + argName.toUpperCase() + "”已被报表查询条件引用,不能删除！","查询条件定义",JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					fieldModel.removeRow(selectedRow);
					// Keeps a selection after removal: the same index now holds the next row, and
					// if the last row went, the new last row is chosen. For example, deleting
					// index 2 of 3 rows selects index 1.
					if(fieldTable.getRowCount() > 0){
						if(fieldTable.getRowCount() > selectedRow){
							fieldTable.setRowSelectionInterval(selectedRow,selectedRow);
						}else{
							fieldTable.setRowSelectionInterval(fieldTable.getRowCount() - 1,fieldTable.getRowCount() - 1);
						}
					}
				}
			}
		});
		buttonFlow.add(delColumns,delColumnsGridBagConstraints);
		
		//定义字段table model 
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.argsen"));  //参数英文
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.argscn"));  //参数中文 
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.argstype"));  //类型 
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.dstype"));  //数据源类型  
		fieldModel.addColumn("  ");
		fieldModel.addColumn("查询条件取值");
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.ds"));  //数据源 
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.comptype"));  //控件类型 
		fieldModel.addColumn(Messages.getString("SetQueryConForSQLAndPkgCard.ismust"));  //是否必录 
		fieldModel.addColumn("是否为表字段");  //是否是表字段 

		fieldTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		fieldTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		fieldTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		fieldTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		fieldTable.getColumnModel().getColumn(4).setPreferredWidth(10);
		fieldTable.getColumnModel().getColumn(5).setPreferredWidth(100);
		fieldTable.getColumnModel().getColumn(6).setPreferredWidth(110);
		fieldTable.getColumnModel().getColumn(7).setPreferredWidth(100);

		// Hidden columns still hold values; getXmlData writes columns 3, 8 and 9.
		TableUtil.hideColumn(fieldTable,2);
		TableUtil.hideColumn(fieldTable,3);
		TableUtil.hideColumn(fieldTable,8);    //隐藏是否必录 
		TableUtil.hideColumn(fieldTable,9);    //隐藏是否是表字段
		
		// Combo editors for the type and data source type columns, both of which are hidden.
		JComboBox jc = new JComboBox();
		jc.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.item.3"));
		jc.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.item.5"));
		jc.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.item.2"));
		jc.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.item.8"));
		jc.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.item.1"));
		jc.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.item.6"));
		jc.setFont(new Font("Dialog",Font.PLAIN,11));
		jc.setBackground(Color.white);
		jc.setForeground(Color.black);
		fieldTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(jc));

		JComboBox jc1 = new JComboBox();
		jc1.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.dstype.3"));
		jc1.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.dstype.2"));
		jc1.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.dstype.0"));
		jc1.addItem(Messages.getString("SetQueryConForSQLAndPkgCard.dstype.1"));
		jc1.setFont(new Font("Dialog",Font.PLAIN,11));
		jc1.setBackground(Color.white);
		jc1.setForeground(Color.black);
		fieldTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(jc1));

		//数据源 combobox（可编辑）
		IReportManage reportManage = (IReportManage)Main.app.getBean("ReportManageService");
		JComboBox jcb = new JComboBox();
		jcb.addItem("");
		try{
		    // Cleared before refilling. If getElements throws, the combo keeps only the blank item
		    // plus any elements added before the failure.
		    elementsMap.clear();
		    for(Iterator i=((List)reportManage.getElements().get("elements")).iterator();i.hasNext();){
		        ElementDTO dto = (ElementDTO) i.next();
		        jcb.addItem(dto.getElementcode() + "-" + dto.getName() + "");
		        elementsMap.put(dto.getElementcode(), dto.getElementcode() + "-" + dto.getName() + "");
		    }
		}catch(Exception ex){
		    ex.printStackTrace();
		}
		jcb.setFont(new Font("Dialog",Font.PLAIN,11));
		jcb.setBackground(Color.white);
		jcb.setForeground(Color.black);
		// Editable, so a data source not in the list can be typed freely.
		jcb.setEditable(true);
		fieldTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(jcb));
		
		//控件类型 
		JComboBox jc2 = new JComboBox();
		// The number before "-" is the control type code read by isCellEditable, showEnumDialog
		// and getColumnTypeByControlType.
		jc2.addItem("1-文本输入框");
		jc2.addItem("2-枚举");
		jc2.addItem("3-弹出式选择框(单选)");
		jc2.addItem("4-日期");
		jc2.addItem("5-日期区间");
		jc2.addItem("6-弹出式选择框(多选)");
		jc2.addItem("7-下拉SQL");
		jc2.addItem("8-账务区间");
		jc2.addItem("9-文本弹出框");
		jc2.addItem("10-SQL多选弹出框");
		jc2.setFont(new Font("Dialog",Font.PLAIN,11));
		jc2.setBackground(Color.white);
		jc2.setForeground(Color.black);
		fieldTable.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(jc2));
		
		fieldTable.getColumn("  ").setCellRenderer(new ButtonRenderer());
		// The button column opens a dialog to edit the row's value in column 5.
		fieldTable.getColumn("  ").setCellEditor(new ButtonEditor(new JCheckBox()) {
			private static final long serialVersionUID = -6843403925043062204L;

			public void addButtonListener(){
			    showEnumDialog();
		    }

		    private void showEnumDialog(){
		        // Takes the text before the first "-", so "10-SQL多选弹出框" gives "10" and "2-枚举"
		        // gives "2".
		        String controlTypeDesc = fieldTable.getValueAt(row,7).toString();
		        if("".equals(controlTypeDesc)) {
		            JOptionPane.showMessageDialog(null, "请先选择控件类型!","提示信息",JOptionPane.INFORMATION_MESSAGE);
		            return;
		        }
		        int endIndex = controlTypeDesc.indexOf("-");
		        String controlType = controlTypeDesc.substring(0,endIndex);
		        if("2".equals(controlType)) { // 枚举弹出框
		            // Starts from the current value, which is written back only when the dialog
		            // exits with 1.
		            EnumTypeControl enumTypeControl = new EnumTypeControl(fieldTable.getValueAt(row,5).toString(),0);
			        enumTypeControl.showDialog(getParentFrame());
			        if(enumTypeControl.exitCode == 1){
			            fieldTable.setValueAt(enumTypeControl.getItemsValue(),row,5);
			        }
			        // Runs whether the dialog was confirmed or cancelled.
			        enumTypeControl.clearAllList();
		        } else if("7".equals(controlType) || "9".equals(controlType) || "10".equals(controlType)){ // 文本弹出框、SQL多选弹出框  SQL编辑框
		            // The numeric control type, 7, 9 or 10, is passed on; any other control type
		            // opens no dialog.
		            SQLTypeControl sqlTypeControl = new SQLTypeControl(fieldTable.getValueAt(row,5).toString(),Integer.parseInt(controlType));
			        sqlTypeControl.showDialog(getParentFrame());
			        if(sqlTypeControl.exitCode == 1){
			            fieldTable.setValueAt(sqlTypeControl.sqlEditTxt.getText(),row,5);
			        }
		        }
		    }
		});
		
		fieldTable.setRowHeight(20);
		// Keeps columns in place, since the table-level getValueAt and setValueAt calls in
		// showEnumDialog use fixed column indexes.
		fieldTable.getTableHeader().setReorderingAllowed(false);
		columnPane.add(new JScrollPane(fieldTable),BorderLayout.CENTER);
		return columnPane;
	}

	/**
	 * This method initializes this
	 */
	private void initialize(){
		// Puts the column pane at the centre of the card.
		this.setLayout(new BorderLayout());
		this.setSize(800, 600);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getColumnPane(),BorderLayout.CENTER);
		this.add(panel);
	}

	/**
	 * Returns only after the modal dialog is hidden. exitCode is reset to CANCEL on each call, so
	 * closing the window counts as cancel.
	 */
	public int showDialog(Frame parent){
		if(dialog == null){
			// The parent frame and size from the first call are kept for every later call.
			dialog = new JDialog(parent,true);
			dialog.setSize(737,315);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog,parent);
		}
		exitCode = CANCEL;
		dialog.setTitle(Messages.getString("SetQueryConForSQLAndPkgCard.setquerycondition")); //$NON-NLS-1$
		dialog.setVisible(true);
		return exitCode;
	}

	private JPanel getJContentPane() {
		// Wraps this card with the OK and Cancel buttons below it; it is built once.
		if (jContentPane == null){
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(this, BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(),BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	private JPanel getButtonPanel(){
		if(buttonPanel==null){
			buttonPanel=new JPanel();
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}
	
	private JButton getCancelButton(){
		if (cancelButton == null){
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text")); //$NON-NLS-1$
			cancelButton.addActionListener(new java.awt.event.ActionListener(){ 
				public void actionPerformed(java.awt.event.ActionEvent e){
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}
	
	private JButton getOKButton() {
		if (okButton == null){
			okButton = new JButton();
			// Pressing Alt+Enter activates OK.
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text")); //$NON-NLS-1$
			okButton.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Set before hiding, because hiding the modal dialog lets showDialog return
					// exitCode.
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}
	public int getExitCode(){
		return this.exitCode;
	}
	
	/**
	 * Each row with a non-empty column 3 gives a text entry. For example, code "AGENCY" with type
	 * "3-要素" gives "AGENCY in (3-要素)".
	 */
	public List getColumnExpandCon(){
		List list = new ArrayList();
		for(int i=0;i<fieldModel.getRowCount();i++){
			if(!fieldModel.getValueAt(i, 3).toString().equals("")){
				Map selectedColumn = new HashMap();
				selectedColumn.put("text",fieldModel.getValueAt(i, 0).toString() + " in (" + fieldModel.getValueAt(i, 3).toString() + ")");
				list.add(selectedColumn);
			}
		}
		return list;
	}
	
	/**
	 * Loads the upper-case codes of the fields that report query conditions use for this data
	 * source; the delete button checks this set before removing a row.
	 */
	public void init(){
		try{
			// Must run after setData, since datasourceid starts at 0. On failure deletion is
			// refused until a later lookup succeeds.
			usedFieldsMap = reportManageService.findReportQueryConSetFieldsByDs(datasourceid);
			usedFieldsFailed = false;
		}catch(AppException ex){
			usedFieldsFailed = true;
			ex.printStackTrace();
		}
	}
}
