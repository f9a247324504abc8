/*
 * Wizard step that picks the fields a data source returns. The left side lists the non-numeric
 * ("pro") and numeric fields of the table chosen in the SelectTableCard step; the right-hand
 * selectModel holds the chosen fields and their flags. init() refills the left tables from that
 * step and keeps or clears the right side depending on whether the table changed. setData()
 * preloads the right side from saved XML, and getXmlData() writes it back in the same column
 * layout. The buttons move rows between the sides, reorder them and build derived numeric fields
 * through SetColumnExpandCon; selectedColumns remembers moved non-numeric rows so they can be
 * restored, and the shared cid counter numbers every new right-side row.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SelectColumnCard extends WizzardCard{ 

	private static final long serialVersionUID = 1L;
    public static final int CANCEL = 0;
    public static final int OK = 1;
    private JDialog dialog;
    private JPanel jContentPane;
    /**
     * Result returned by showDialog; it is reset to CANCEL each time the dialog opens.
     */
    private int exitCode;
    
    /**
     * Counter for the cid column: each added right-side row takes the next value, and setData
     * raises it to the largest cid read from XML, e.g. saved cids 3 and 7 make the next new row 8.
     */
    private int cid=0;
    /**
     * Maps a field code to a copy of its left-table row (name, code) for each non-numeric field on
     * the right, so "<<" can put it back; rows added from the numeric table get no entry.
     */
    private Map selectedColumns = new HashMap();
    /**
     * Empty until the first showTableColumn call, which compares it with the current table code to
     * decide whether the right-side rows survive.
     */
    private String tableCode="";//保存选择后改变最后一次的表
	/**
	 * Both left tables are read-only; their rows hold the name in column 0 and the code in column
	 * 1.
	 */
	private DefaultTableModel proModel = new DefaultTableModel(){
		private static final long serialVersionUID = 6075603259090704605L;

		public boolean isCellEditable(int row, int column) {
	        return false;
	    }
	};
	private DefaultTableModel numModel = new DefaultTableModel(){
		private static final long serialVersionUID = -4709388840406782371L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };	
	/**
	 * Right-side model with nine columns: 0 name, 1 condition description, 2 code, 3 condition
	 * value, 4 cid, 5 horizontal header, 6 vertical header, 7 advanced search, 8 fixed field; only
	 * flags 5 to 7 are user-editable, and column 8 changes only through code.
	 */
	private DefaultTableModel selectModel = new DefaultTableModel(){
		private static final long serialVersionUID = 3885232551881418294L;

        public boolean isCellEditable(int row, int column) {
        		return (column==5 || column==6|| column==7);
        }
    };
	private JTable proFieldTable = new JTable(proModel);
	private JTable numFieldTable = new JTable(numModel);
	/**
	 * Centres any renderer that is a checkbox so the boolean flag columns sit in the middle of
	 * their cells.
	 */
	private JTable selectFieldTable = new JTable(selectModel){
		public TableCellRenderer getCellRenderer(int row, int column)
	    {
	    	TableCellRenderer renderer = super.getCellRenderer(row,column);
	        if (renderer instanceof JCheckBox)
	        {
	           JCheckBox box = (JCheckBox) renderer;
	           box.setHorizontalAlignment(SwingConstants.CENTER);
	        }
	        return renderer;
	    }
	};
	/**
	 * Formula columns from the report service keyed by upper-cased code; finding a code here makes
	 * a newly added field's fixed-field flag false.
	 */
	private Map fmColumnsMap;
	/**
	 * Serialises every right-side row in display order as one field inside a resultfield element;
	 * text columns 0 to 3 are escaped, while cid and the four flags go through toString, so
	 * booleans appear as true or false, which setData parses back.
	 */
	public String getXmlData(){
		 StringBuffer xml = new StringBuffer();
		 xml.append("<resultfield>");		 
		 for(int i=0;i<this.selectModel.getRowCount();i++){
			 xml.append("<field>");
			 xml.append("<columncode>"+DataSourceEditorCard.escapeXml(this.selectModel.getValueAt(i,2).toString())+"</columncode>");
			 xml.append("<columnname>"+DataSourceEditorCard.escapeXml(this.selectModel.getValueAt(i,0).toString())+"</columnname>");
			 xml.append("<condition>"+DataSourceEditorCard.escapeXml(this.selectModel.getValueAt(i,3).toString())+"</condition>");
			 xml.append("<conditionremark>"+DataSourceEditorCard.escapeXml(this.selectModel.getValueAt(i,1).toString())+"</conditionremark>");
			 xml.append("<cid>"+this.selectModel.getValueAt(i,4).toString()+"</cid>");
			 xml.append("<htitle>"+this.selectModel.getValueAt(i,5).toString()+"</htitle>");
			 xml.append("<vtitle>"+this.selectModel.getValueAt(i,6).toString()+"</vtitle>");
			 xml.append("<advsearch>"+this.selectModel.getValueAt(i,7).toString()+"</advsearch>");
			 xml.append("<fixedfield>"+this.selectModel.getValueAt(i,8).toString()+"</fixedfield>");
			 xml.append("</field>");
		 }
		 xml.append("</resultfield>");
		 return xml.toString();
	}
	/**
	 * Builds the whole layout at construction, which also loads the formula columns from the
	 * report service.
	 */
	public SelectColumnCard() {
		super();
		this.setTitle(Messages.getString("SelectColumnCard.dsdef"));
		initialize();
	}
	/**
	 * An AppException is shown in a message box and printed; fmColumnsMap is created before the
	 * call, so a failure leaves it empty rather than null and lookups simply return null.
	 */
	private void initFmColumns(){
		IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
		fmColumnsMap = new HashMap();
		try {
			List columns = reportManageService.findFmColumn();
			Iterator it = columns.iterator();
			Map map;
			while(it.hasNext()){
				map = (Map)it.next();
				// Keys are upper-cased so codes in any case match; a later entry with the same
				// code replaces an earlier one.
				fmColumnsMap.put(((String)map.get("columncode")).toUpperCase(),map);
			}						
		} catch (AppException e) {
			JOptionPane.showMessageDialog(this.dialog,e.getMessage());
			e.printStackTrace();				
		}
	}
	/**
	 * Walks up the container chain until a Frame or the top container is reached, returning null
	 * when the top is not a Frame; the result owns the expand dialog.
	 */
	protected Frame getParentFrame() {
        Container parent = getParent();
        while (parent != null && !(parent instanceof Frame) && parent.getParent() != null) {
            parent = parent.getParent();
        }
        if (!(parent instanceof Frame)) {
            return null;
        } else {
            return (Frame) parent;
        }
    }    
	/**
	 * 属性设置板
	 * 
	 * @return JPanel
	 */
	private JPanel getColumnPane() {
		/**
		 * 属性栏
		 */
		

		JPanel allPanel = new JPanel();
		// Panel1,字段选择部分
		JPanel pan1 = new JPanel();
		pan1.setLayout(new BorderLayout());
		allPanel.add(pan1,BorderLayout.CENTER);
				
		// Upper box: non-numeric fields with the search bar above them; the table keeps JTable's
		// default multi-row selection, so ">>" can move several fields at once.
		JPanel mathPro= new JPanel();
		mathPro.setLayout(new BorderLayout());
		mathPro.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("SelectColumnCard.propertyname")));// 非数值型字段
		proModel.addColumn(Messages.getString("SelectColumnCard.fieldname"));
		proModel.addColumn(Messages.getString("SelectColumnCard.enname"));

		proFieldTable.setRowHeight(20);
		proFieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		proFieldTable.getTableHeader().setReorderingAllowed(false);
		proFieldTable.getColumnModel().getColumn(0).setPreferredWidth(140);
		proFieldTable.getColumnModel().getColumn(1).setPreferredWidth(140);

		JScrollPane mathSp1 = new JScrollPane(proFieldTable);
		mathSp1.setPreferredSize(new Dimension(300, 160));

		mathPro.add(mathSp1, BorderLayout.CENTER);
		mathPro.add(getFindPanel(),BorderLayout.NORTH);
		pan1.add(mathPro,BorderLayout.NORTH);
		
		// 数值字段
		numModel.addColumn(Messages.getString("SelectColumnCard.fieldname"));
		numModel.addColumn(Messages.getString("SelectColumnCard.enname"));
		// Panel从pan1中的Center的Panel
		JPanel mathNum = new JPanel();
		mathNum.setLayout(new BorderLayout());
		mathNum.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("SelectColumnCard.numberfield")));// 数值型字段

		numFieldTable.setRowHeight(20);
		numFieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Single selection, because the expand button works on one numeric field at a time.
		numFieldTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		numFieldTable.getTableHeader().setReorderingAllowed(false);
		numFieldTable.getColumnModel().getColumn(0).setPreferredWidth(140);
		numFieldTable.getColumnModel().getColumn(1).setPreferredWidth(140);

		JScrollPane mathSp2 = new JScrollPane(numFieldTable);
		mathSp2.setPreferredSize(new Dimension(300, 135));

		mathNum.add(mathSp2, BorderLayout.CENTER);
		pan1.add(mathNum,BorderLayout.CENTER);
		return allPanel;
	}
	/**
	 * Search bar whose Enter key runs findField on the typed text.
	 */
	private JPanel getFindPanel(){
		JPanel panFind = new JPanel();
		panFind.setLayout(new GridBagLayout());
		
		JLabel lab = new JLabel("字段查找");
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx=0;
		c.gridy=0;
		panFind.add(lab,c);
		
		final JTextField txtFind = new JTextField(40);
		
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill=GridBagConstraints.HORIZONTAL;
		c1.anchor = GridBagConstraints.WEST;
		c1.gridwidth=5;
		c1.gridx=1;
		c1.gridy=0;
		panFind.add(txtFind,c1);
		
		txtFind.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					findField(txtFind.getText());
				}
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyTyped(KeyEvent e) {
			}
		});
		
		return panFind;
	}
	
	/**
	 * Searches the code column (1) of the non-numeric table case-insensitively and selects the
	 * first hit, with no wrap-around, so when nothing matches further down the selection stays
	 * put. Example: codes A_ID, B_ID, C_NAME with row 0 selected and key "id" select B_ID;
	 * pressing Enter again finds nothing below and keeps B_ID.
	 */
	private void findField(String key){
		int row = proFieldTable.getSelectedRow();
		if(row<0){
			row=0;
		}else{
			// A selected row is scrolled into view first, and the search starts from the row after
			// it.
			proFieldTable.scrollRectToVisible(proFieldTable.getCellRect(row, 0, true));
			row++;
		}
		
		for(int i=row;i<proModel.getRowCount();i++){
			// An empty key matches any row, since indexOf of an empty string is 0, so Enter on an
			// empty box steps to the next row.
			if(proModel.getValueAt(i,1).toString().toLowerCase().indexOf(key.toLowerCase())>=0){
				proFieldTable.setRowSelectionInterval(i,i);
				proFieldTable.scrollRectToVisible(proFieldTable.getCellRect(i, 0, true));		
				break;
			}
		}
		
	}
	/**
	 * Returns true when any right-side row already has the given name in column 0 or the given
	 * code in column 2; either match counts as a duplicate.
	 */
	private boolean checkField(String columCode,String cName){
		Vector data = selectModel.getDataVector();
		Iterator it = data.iterator();
		Vector element;
		while(it.hasNext()){
			element = (Vector)it.next();
			if(cName.equals(element.get(0).toString())||columCode.equals(element.get(2).toString())){
				return true;
			}
		}	
		return false;
	}
	/**
	 * 中间区 从左到右的选择字段的按钮
	 * @return JPanel
	 */
	private JPanel getSelectColumnPanel(){
		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
	
		JPanel con = new JPanel();
		// Fourteen equal cells; the empty panels are spacers that position the buttons within the
		// column.
		con.setLayout(new GridLayout(14,1));	
		pan.add(con,BorderLayout.WEST);	
		//在控制面板中放置 按钮 选中按钮
		JButton right = new JButton(">>");
		right.setBounds(5, 20, 50, 20);
		JButton left = new JButton("<<");
		right.setBounds(5, 40, 50, 20);
		JButton up = new JButton("上移");
		right.setBounds(5, 60, 50, 20);
		JButton down = new JButton("下移");
		right.setBounds(5, 80, 50, 20);
		JButton menu = new JButton(">>");
		menu.setBounds(5, 200, 50, 20);
				
		// 把按钮放到对话框中
		con.add(new JPanel());
		con.add(new JPanel());
		con.add(right);
		con.add(left);
		con.add(new JPanel());
		con.add(up);
		con.add(down);			
		con.add(new JPanel());		
		con.add(new JPanel());
		con.add(new JPanel());
		con.add(new JPanel());
		con.add(menu);		
		con.add(new JPanel());			
		con.add(new JPanel());	

		setButtonAction(right,left,up,down,menu);
		
		JPanel selectColumn = new JPanel();
		selectColumn.setLayout(new BorderLayout());
		selectColumn.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("SelectColumnCard.dsdef")));  //数据源定义

		// This column order must match the indexes used by getXmlData, setData, checkField,
		// checkProColumn and the button handlers.
		selectModel.addColumn(Messages.getString("SelectColumnCard.fieldname"));
		selectModel.addColumn(Messages.getString("SelectColumnCard.conditiondesc"));
		selectModel.addColumn(Messages.getString("SelectColumnCard.fieldcode"));/*隐藏,导入时不显示名字*/
		selectModel.addColumn(Messages.getString("SelectColumnCard.condittionvalue"));
		selectModel.addColumn(Messages.getString("SelectColumnCard.cid"));/* cid是该栏目的编号，累加生成，不可修改*/
		selectModel.addColumn("横表头");/*表示该条件是横表头，可多选*/
		selectModel.addColumn("纵表头");/*表示该条件是纵表头，可多选*/
		selectModel.addColumn("高级查询");
        selectModel.addColumn("固定字段");
		// Code, condition value and cid are hidden from view but stay in the model, where
		// getXmlData and the duplicate checks still read them.
		TableUtil.hideColumn(selectFieldTable,2);
		TableUtil.hideColumn(selectFieldTable,3);
		TableUtil.hideColumn(selectFieldTable,4);
		selectFieldTable.setRowHeight(20);
		selectFieldTable.getTableHeader().setReorderingAllowed(false);
		selectFieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		selectFieldTable.getColumnModel().getColumn(0).setPreferredWidth(120);
		selectFieldTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		selectFieldTable.getColumnModel().getColumn(5).setPreferredWidth(50);
		selectFieldTable.getColumnModel().getColumn(6).setPreferredWidth(50);
		selectFieldTable.getColumnModel().getColumn(7).setPreferredWidth(50);
        selectFieldTable.getColumnModel().getColumn(8).setPreferredWidth(50);
		// Flag columns use checkbox editors and renderers over Boolean cell values.
		selectFieldTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		selectFieldTable.getColumnModel().getColumn(5).setCellRenderer(new JCheckBoxTableCellRenderer());
		selectFieldTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		selectFieldTable.getColumnModel().getColumn(6).setCellRenderer(new JCheckBoxTableCellRenderer());
		selectFieldTable.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		selectFieldTable.getColumnModel().getColumn(7).setCellRenderer(new JCheckBoxTableCellRenderer());
        selectFieldTable.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(new JCheckBox()));
        selectFieldTable.getColumnModel().getColumn(8).setCellRenderer(new JCheckBoxTableCellRenderer());
		JScrollPane sp = new JScrollPane(selectFieldTable);
		selectColumn.add(sp,BorderLayout.CENTER);
		
		pan.add(selectColumn,BorderLayout.CENTER);
		return pan;
	}
	private void setButtonAction(JButton right,JButton left,JButton up,JButton down,JButton menu){
		/**
		 * ">>"选中字段 功能实现
		 */
		right.addActionListener(new ActionListener() {
			// Copies each selected non-numeric field to the right, using the name as both name and
			// description, an empty condition, the next cid and all three header and search flags
			// on; a duplicate by name or code is reported and marked -1 so it stays on the left.
			public void actionPerformed(ActionEvent e) {
				if(proFieldTable.getSelectedRow()<0)
					return;
				int[] selRow = proFieldTable.getSelectedRows();
				for(int i=0;i<selRow.length;i++){
					Vector column=new Vector();
                    String eCode = (String)proModel.getValueAt(selRow[i], 1);
					column.add(proModel.getValueAt(selRow[i], 0));	//字段名
					column.add(proModel.getValueAt(selRow[i], 0));	//描述
					column.add(proModel.getValueAt(selRow[i], 1));	//字段代码
					column.add("");									//查询条件
					
					cid++;
					column.add(cid);
					column.add(true);
					column.add(true);
					column.add(true);
                    // The fixed-field flag is false when the upper-cased code is a formula column,
                    // and true otherwise.
                    if(fmColumnsMap.get(eCode.toUpperCase())!=null){
                        column.add(false);/*固定字段*/
                    }else{                    
                        column.add(true);/*非固定字段*/
                    }
					if(checkField(column.get(2).toString(),column.get(0).toString())){
						JOptionPane.showMessageDialog(null, "[" + proModel.getValueAt(selRow[i], 0)+Messages.getString("SelectColumnCard.showmsg.fieldnew"),
								Messages.getString("SelectColumnCard.dsdef"), JOptionPane.INFORMATION_MESSAGE);
						selRow[i] = -1;
					}else{
						selectModel.addRow(column);	
						Vector element = (Vector)((Vector)proModel.getDataVector()).get(selRow[i]);
						// The row vector is cloned, so removing the row from proModel below leaves
						// the copy kept for restoring intact.
						element = (Vector)element.clone();
						selectedColumns.put(proModel.getValueAt(selRow[i],1).toString(),element);
					}
				}
				// Removes moved rows from the highest index down so earlier indexes stay valid,
				// e.g. selected rows 1 and 3 are removed as 3 then 1; rows marked -1 are skipped.
				for(int i=selRow.length-1;i>=0;i--){
					if(selRow[i]>=0)
						proModel.removeRow(selRow[i]);	
				}
			}
		});
		/**
		 * "<<"取消选中字段 功能实现
		 */
		left.addActionListener(new ActionListener() {
			// Moves selected right-side rows back: rows with a selectedColumns entry are appended
			// to the end of the left table, while others, such as derived or numeric fields, are
			// just dropped.
			public void actionPerformed(ActionEvent e) {
				if(selectFieldTable.getSelectedRow()<0){
					JOptionPane.showMessageDialog(null, Messages.getString("SelectColumnCard.showmsg.selectdsdefthendelete"),
						Messages.getString("SelectColumnCard.dsdef"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				int[] row  = selectFieldTable.getSelectedRows();				
				for(int i=0;i<row.length;i++){
					Object obj=selectModel.getValueAt(row[i],2);
					Vector element = (Vector)selectedColumns.get(obj.toString());
					if(element!=null){
						selectedColumns.remove(obj.toString());
						proModel.addRow(element);
					}
				}
				/**
				 * 倒序删除选中行，避免删除后行号变化
				 */
				for(int i=row.length-1;i>=0;i--){
					selectModel.removeRow(row[i]);
				}
			}
		});
		/**
		 * "↑"上移 功能实现
		 */
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(selectFieldTable.getSelectedRow()<0)
					return;
				// getSelectedRow gives the first selected row, so only that row moves up one place
				// and the selection follows it; the top row does not move.
				int row = selectFieldTable .getSelectedRow();
				if(row>0){
					selectModel.moveRow(row,row,row-1);
					selectFieldTable.setRowSelectionInterval(row-1,row-1);
				}
			}
		});
		/**
		 * "↓"下移 功能实现
		 */
		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(selectFieldTable.getSelectedRow()<0)
					return;
				// Same as moving up but one place down; the last row does not move.
				int row = selectFieldTable .getSelectedRow();
				if(row<selectFieldTable.getRowCount()-1){
					selectModel.moveRow(row,row,row+1);
					selectFieldTable.setRowSelectionInterval(row+1,row+1);
				}
			}
		});
		/**
		 * ">>"数学运算 功能实现
		 */
		menu.addActionListener(new ActionListener() {
			// Needs a selected numeric field; opens SetColumnExpandCon over the non-numeric
			// columns of the chosen table and acts only when the dialog's exit code is 1.
			public void actionPerformed(ActionEvent e) {	
				if(numFieldTable.getSelectedRow()<0)
					return;
				SetColumnExpandCon dialog = new SetColumnExpandCon(DataSourceManage.getSelectdTableCard(getCards()).getProColumns(),1);
				dialog.showDialog(getParentFrame());
				if(dialog.getExitCode()==1){
					List data = dialog.getColumnExpandCon();
					if(data.size()>0){
						Iterator it = data.iterator();						
						while(it.hasNext()){
							Map element = (Map)it.next();
							// Each returned map yields a derived field, e.g. numeric code AMT and
							// name Amount with column REGION and name Region give code AMT[REGION]
							// and name Amount(Region); the map's text becomes the description and
							// its column becomes the condition value.
							String columnCode = numFieldTable.getValueAt(numFieldTable.getSelectedRow(),1)+"["+element.get("column")+"]";
							String columnName = numFieldTable.getValueAt(numFieldTable.getSelectedRow(),0)+"("+element.get("name")+")";//描述
							if(checkField(columnCode,columnName)){
								JOptionPane.showMessageDialog(null, "["+columnName+Messages.getString("SelectColumnCard.showmsg.fieldnew"),
										Messages.getString("SelectColumnCard.dsdef"), JOptionPane.INFORMATION_MESSAGE);
							}else{
								Vector column=new Vector();
								column.add(columnName);
								column.add(element.get("text"));
								column.add(columnCode);
								column.add(element.get("column"));
								cid++;
								column.add(cid);
								column.add(true);
								column.add(true);
								column.add(true);
                                // Fields added through this button, derived or plain, always get
                                // fixed-field false.
                                column.add(false);
								selectModel.addRow(column);
							}
						}
					}else{
						// With no entries returned, the numeric field itself is added:
						// numeric-table column 1 becomes the code, and column 0 becomes both the
						// name and the description.
						Object objectCName = numFieldTable.getValueAt(numFieldTable.getSelectedRow(),1);
						Object objectCode =  numFieldTable.getValueAt(numFieldTable.getSelectedRow(),0);
						if(checkField(objectCName.toString(),objectCode.toString())){
							JOptionPane.showMessageDialog(null,"["+objectCode+Messages.getString("SelectColumnCard.showmsg.fieldnew"),
									Messages.getString("SelectColumnCard.dsdef"), JOptionPane.INFORMATION_MESSAGE);
						}else{
							Vector column=new Vector();
							column.add(objectCode.toString());
							column.add(objectCode.toString());
							column.add(objectCName.toString());
							column.add("");
							cid++;
							column.add(cid);	
							column.add(true);
							column.add(true);
							column.add(true);
                            column.add(false);
							selectModel.addRow(column);
						}
					}
				}
			}
		});
	}
	/**
	 * 清除所有表格对象的数据内容
	 * 
	 */
	private void removeAllTableRows() {
		// Only the two left tables are emptied; the right side is kept or cleared in
		// showTableColumn.
		while (proModel.getRowCount() > 0) {
			proModel.removeRow(0);
		}
		while (numModel.getRowCount() > 0) {
			numModel.removeRow(0);
		}

	}	
	/**
	 * 显示选中步骤中的表的字段
	 *
	 */
	private void showTableColumn(){
		this.removeAllTableRows();

		SelectTableCard selectTableCard = DataSourceManage.getSelectdTableCard(getCards());

		String tableCode = selectTableCard.getTableCode();
		// Right-side rows are kept when isNewTable is false and no table was stored yet, which
		// keeps rows preloaded by setData, or when the table code is unchanged; any other case
		// clears them and selectedColumns. Example: a first call on table T1 for an existing
		// source keeps its rows and stores T1, and a later call after picking T2 clears them.
		if((!selectTableCard.isNewTable() && this.tableCode.equals("")) || tableCode.equals(this.tableCode)){
			this.tableCode = tableCode;
		}else{
			this.tableCode = tableCode;
			selectedColumns.clear();
			while(selectModel.getRowCount()>0){
				selectModel.removeRow(0);
			}
		}
		Vector column;
		Iterator it;
		ColumnDTO element;
		if(selectTableCard.getProColumns()!=null){
			it = selectTableCard.getProColumns().iterator();
			while(it.hasNext()){
				element = (ColumnDTO)it.next();
				column = new Vector();
				column.add(element.getName());
				column.add(element.getColumncode());
				// Non-numeric fields already on the right, matched by code, are kept off the left
				// table and registered in selectedColumns, so "<<" can restore them and check()
				// counts them.
				if(!checkProColumn(element)){
					proModel.addRow(column);/*left table data init*/
				}else{
					selectedColumns.put(element.getColumncode(),column);/*right table data init*/
				}
			}
		}
		// Numeric fields are always listed, since adding one to the right never removes it from
		// its table.
		if(selectTableCard.getNumColumns()!=null){
			it = selectTableCard.getNumColumns().iterator();
			while(it.hasNext()){
				element = (ColumnDTO)it.next();
				column = new Vector();
				column.add(element.getName());
				column.add(element.getColumncode());
				numModel.addRow(column);
			}
		}
	
	
	
	}
	/**
	 * True when a right-side row holds exactly this code in column 2; unlike the formula-column
	 * lookup, this comparison is case-sensitive.
	 */
	private boolean checkProColumn(ColumnDTO column){
		Vector data = selectModel.getDataVector();
		Iterator it = data.iterator();
		Vector element;
		while(it.hasNext()){
			element = (Vector)it.next();
			if(element.get(2).toString().equals(column.getColumncode())){
				return true;
			}
		}	
		return false;
	}
	
	/**
	 * Left pane in the west and selection pane in the centre; initFmColumns runs here in the
	 * constructor, so fmColumnsMap is filled before any button or setData reads it.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		this.setSize(800, 600);
		JPanel allPanel = new JPanel();
		allPanel.setLayout(new BorderLayout());

		allPanel.add(getColumnPane(),BorderLayout.WEST);	
		allPanel.add(getSelectColumnPanel(),BorderLayout.CENTER);
		this.add(allPanel);	
		initFmColumns();/*初始化公式字段列表*/
	}
	/**
	 * Builds the modal dialog once and reuses it; exitCode is reset to CANCEL before
	 * setVisible(true), which blocks until the dialog closes, and the value it holds then is
	 * returned.
	 */
	public int showDialog(Frame parent) {
        if (dialog == null) {
            dialog = new JDialog(parent, true);
            dialog.setSize(737, 315);
            dialog.setContentPane(getJContentPane());
            Utils.screenCenter(dialog, parent);
        }

        this.exitCode = CANCEL;
        dialog.setTitle(Messages.getString("SelectColumnCard.dstype"));
        dialog.setVisible(true);

        return this.exitCode;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Wraps this card in a content panel on the first call and returns that same panel
        // afterwards.
        if (jContentPane == null) {
            jContentPane = new javax.swing.JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(this, java.awt.BorderLayout.CENTER);
        }

        return jContentPane;
    }
    public int getExitCode() {
        return exitCode;
    }
    
	/**
	 * Passes only when at least one non-numeric field is registered in selectedColumns, so numeric
	 * or derived rows alone do not count; on failure a warning is shown.
	 */
	public boolean check(){
		boolean flag = true;
		if(selectedColumns.size()<=0){
			flag=false;
			JOptionPane.showMessageDialog(null, "请选择字段");
		}
		return flag;
	}
	/**
	 * Parses saved data source XML and appends one right-side row per field under
	 * /datasource/configclob/resultfield/field, in the layout getXmlData writes. Any exception
	 * stops the loop and is printed, leaving the rows added so far in place.
	 */
	public void setData(String data,Map fmColumns){
		String columnCode;
		String columnName;
		//根据选择的数据源类型生成对照列
		/*
		 resultfield
            field * //字段总列表
              columncode center_cn //字段代码
              columnname 地区名称
              conditioncode c //列之间合并条件
              conditionremark 合并条件描述
              condition //外部条件，目前不用
		 */
		try{
			Document document = DocumentHelper.parseText(data);
			List list = document.selectNodes("/datasource/configclob/resultfield/field");
			String value;
			Vector column;
			Iterator it = list.iterator();
			while(it.hasNext()){
				Element element = (Element)it.next();
				Element conditioncode = element.addElement("conditioncode");
				conditioncode.setText("conditioncode");
				
				columnCode = ((Element)element.selectObject("columncode")).getText();
				/*用传入的字段字典中的描述替换成公式定义中的描述*/
				columnName = ((Element)element.selectObject("columnname")).getText();
				// The lookup uses the upper-cased code, so fmColumns keys must be upper case to
				// match; a match replaces the saved name with the ColumnDTO name.
				if((fmColumns.get(columnCode.toUpperCase())!=null)){
						columnName = ((ColumnDTO)fmColumns.get(columnCode.toUpperCase())).getName();
				}
				column = new Vector();
				column.add(columnName);
				value = ((Element)element.selectObject("conditionremark")).getText();
				column.add(value);
				column.add(columnCode);
				value = ((Element)element.selectObject("condition")).getText();
				column.add(value);
				int xmlcid = 0;
				value = ((Element)element.selectObject("cid")).getText(); 
				// A saved cid is kept and lifts the counter when it is larger; an empty one takes
				// the next counter value, so fields added after this call get numbers above every
				// saved cid.
				if(value!=null&&!value.equals("")){
					xmlcid = Integer.parseInt(value);
					if(cid<xmlcid){
						cid=xmlcid;
					}
				}else{
					cid++;
					xmlcid = cid;
				}
				column.add(xmlcid);
				
				//以下属性是为构造数据源列表需要的，如果以前生成的数据源没有保存这个属性就默认把相应字段设置显示
				Object ht = element.selectObject("htitle");
				String htitle = null;
				if(ht instanceof Element){
					htitle = ((Element)ht).getText();
				}
				if(htitle==null||htitle.equals("")){
					htitle = "true";
				}
				// Text other than a case-insensitive "true" gives false, because Boolean.valueOf
				// parses it.
				column.add(Boolean.valueOf(Boolean.valueOf(htitle).booleanValue()));
				
				Object vt = element.selectObject("vtitle");
				String vtitle = null;
				if(vt instanceof Element){
					vtitle = ((Element)vt).getText();
				}
				if(vtitle==null||vtitle.equals("")){
					vtitle = "true";
				}
				column.add(Boolean.valueOf(Boolean.valueOf(vtitle).booleanValue()));
				Object adv = element.selectObject("advsearch");
				String advsearch = null;
				if(adv instanceof Element){
					advsearch = ((Element)adv).getText();
				}
				if(advsearch==null||advsearch.equals("")){
					advsearch = "true";
				}
				column.add(Boolean.valueOf(Boolean.valueOf(advsearch).booleanValue()));
                
                Object fixed = element.selectObject("fixedfield");/*是否是固定字段*/
                String fixedfield = null;
                if(fixed instanceof Element){
                    fixedfield = ((Element)fixed).getText();
                }
                if(fixedfield==null||fixedfield.equals("")){
                    /*如果没有定义固定字段属性，看公式字段中是否存在，如果存在则定义为固定字段，不存在则定义为可定制字段*/
                    if((this.fmColumnsMap.get(columnCode.toUpperCase())!=null)){
                        fixedfield = "false";
                    }else{
                        fixedfield = "true";
                    }                    
                }
                column.add(Boolean.valueOf(Boolean.valueOf(fixedfield).booleanValue()));
				selectModel.addRow(column);	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Refills the left tables from the table-selection step and keeps or clears the right side;
	 * when setData ran first, a first call for an existing table keeps its rows and leaves their
	 * fields off the left table.
	 */
	public void init(){
		showTableColumn();
	}
	/**
	 * Opens a DataSourceEditorCard dialog with no owner frame, then exits the JVM once it returns
	 * or throws.
	 */
	public static void main(String[] args) {
		try{
		
			DataSourceEditorCard dialog = new DataSourceEditorCard();
			dialog.showDialog((Frame)null);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.exit(0);
	}

}
