/*
 * Builds a panel, shown in a modal dialog, that lists table fields with check boxes so the user
 * can pick fields and, when showType is 1, attach expansion condition values chosen through a
 * SelectElementTree dialog. The constructor stores the ColumnDTO list, builds a seven-column table
 * model and fills one row per field. A caller invokes showDialog, checks the returned exit code,
 * then reads either getColumnExpandCon or getSelectedColumn. The table model is the shared state:
 * column 0 holds the check flag, the button editor writes columns 4 and 5, and both getters read
 * the model row by row.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.swing.ButtonEditor;
import com.zenmelin.rpt.app.swing.ButtonRenderer;
import com.zenmelin.rpt.app.swing.table.JCheckBoxTableCellRenderer;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class SetColumnExpandCon extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Returned by showDialog and getExitCode when the dialog is closed without pressing OK.
	 */
	public final static int CANCEL = 0;
	
	public final static int OK = 1;

	private JDialog dialog;

	private JPanel jContentPane;

	private JPanel buttonPanel;

	private JButton cancelButton;

	private JButton okButton;
	
	private int exitCode;
	
	private int showType = 1; //1:设置字段条件;其他:仅选择字段
	
	/**
	 * Expected to hold ColumnDTO instances; showTableColumn casts each element without checking.
	 */
	private List Columns;
	
	
	public List getColumns() {
		return Columns;
	}

	public void setColumns(List columns) {
		Columns = columns;
	}
	
	/**
	 * The list must be set before initialize runs, because initialize fills the table from
	 * getColumns().
	 */
	public SetColumnExpandCon(List Columns,int showtype) {
		setColumns(Columns);
		showType = showtype;
		initialize();
	}
	
	/**
	 * Walks up the component parents and stops at the first Frame or at the topmost container;
	 * returns null when this panel has no parent.
	 */
	protected Frame getParentFrame() {
		Container c = getParent();
		while (c != null && !(c instanceof Frame) && c.getParent() != null) {
			c = c.getParent();
		}
		return (c == null) ? null : (Frame) c;
	}
	
	private int cols = 2;
	private Object[] rowData = new Object[cols];
	private DefaultTableModel columnModel = new DefaultTableModel(){
		public boolean isCellEditable(int row, int column) {
			// Column 0 (the check box) is always editable; every other cell becomes editable only
			// after its row is checked.
			if(column==0||columnModel.getValueAt(row, 0).toString().equals("true"))
				return true;
			else
				return false;
		}
	};
	private JTable columnTable = new JTable(columnModel){
		// Writes the editor value into the row and column being edited, but only when editingRow
		// is non-negative, then removes the editor.
		public void editingStopped(ChangeEvent e) {
			TableCellEditor editor = getCellEditor();
			if (editor != null) {
				Object value = editor.getCellEditorValue();
				if (editingRow >= 0)
					setValueAt(value, editingRow, editingColumn);
				removeEditor();
			}
		}
	};
	
	private JPanel getColumnPane(){
		JPanel columnPanel = new JPanel();
		columnPanel.setLayout(new BorderLayout());
		columnPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SetColumnExpandCon.selectpropertyfield"))); //$NON-NLS-1$
		
		// Seven columns, in order: check flag, field name, English name, value button, condition
		// text, condition ids, source element; other methods address them by these indexes.
		columnModel.addColumn("  "); //$NON-NLS-1$
		columnModel.addColumn(Messages.getString("SetColumnExpandCon.fieldname")); //$NON-NLS-1$
		columnModel.addColumn(Messages.getString("SetColumnExpandCon.enname")); //$NON-NLS-1$
		columnModel.addColumn(Messages.getString("SetColumnExpandCon.value")); //$NON-NLS-1$
		columnModel.addColumn(Messages.getString("SetColumnExpandCon.expandconditionvalue")); //$NON-NLS-1$
		columnModel.addColumn(Messages.getString("SetColumnExpandCon.expandconditioncode")); //$NON-NLS-1$
		columnModel.addColumn("SOURCEELEMENT"); //$NON-NLS-1$
		
		// Column 5 holds the ids that go with the condition text in column 4.
		TableUtil.hideColumn(columnTable,5);
		columnTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		columnTable.getColumnModel().getColumn(0).setCellRenderer(new JCheckBoxTableCellRenderer());
		
		if(showType==1){
			
			columnTable.getColumn(Messages.getString("SetColumnExpandCon.value")).setCellRenderer(new ButtonRenderer()); //$NON-NLS-1$
			columnTable.getColumn(Messages.getString("SetColumnExpandCon.value")).setCellEditor(new ButtonEditor(new JCheckBox()){ //$NON-NLS-1$

				private static final long serialVersionUID = 348648750902198973L;

				@Override
				public void addButtonListener() {
					
					// Column 6 carries the row's source element and column 1 its field name; both
					// are passed to the element picker.
					String sourceelment = (String) columnTable.getValueAt(row, 6);
					String condition = (String) columnTable.getValueAt(row, 1);
					SelectElementTree setr = new SelectElementTree(sourceelment,condition,"1=1",true,0,false,null,0,"","",null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					setr.showDialog(SetColumnExpandCon.this.getParentFrame(),sourceelment);
					if(setr.getExitCode()==SelectElementTree.OK){
						Map selectdata = setr.getSelectedData();
						// Nothing is written when the picker returns empty texts, so the row keeps
						// its earlier condition.
						if(!selectdata.get("texts").toString().equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
							String[] aryValue = selectdata.get("texts").toString().split(","); //$NON-NLS-1$
							StringBuilder sb = new StringBuilder();
							for(int i=0;i<aryValue.length;i++){
									// For texts "A,B" on field "Region" this appends "Region = A",
									// the localized or-text, "Region = B", then the or-text again.
									sb.append((String) columnTable.getValueAt(row, 1) + " = " + aryValue[i] + Messages.getString("SetColumnExpandCon.or")); //$NON-NLS-1$
							}
							// Drops the last four characters of the built text, cutting what
							// follows the final value.
							sb.delete(sb.length()-4, sb.length());
							columnTable.setValueAt(sb.toString(), row, 4);
							// The picked ids go to the hidden column 5, where getColumnExpandCon
							// pairs them by position with the values in column 4.
							columnTable.setValueAt(selectdata.get("ids").toString(), row, 5); //$NON-NLS-1$
							SwingUtil.FitTableColumns(columnTable);
						}
					}
				}

			});
			
		}else{
			// Outside condition mode the value button and condition text columns are hidden,
			// leaving only field selection.
			TableUtil.hideColumn(columnTable, 3);
			TableUtil.hideColumn(columnTable, 4);
		}
		
		columnTable.setRowHeight(20);
		
		columnTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane rowHeadPanelScroll = new JScrollPane(columnTable);
		columnPanel.add(rowHeadPanelScroll,BorderLayout.CENTER);
		
		return columnPanel;
	}
	
	private void showTableColumn(){
		ColumnDTO cdto;
		for(Iterator it=getColumns().iterator();it.hasNext();){
			cdto=(ColumnDTO)it.next();
			
			// Each row starts unchecked with empty condition text and ids; a null or empty source
			// element is stored as "" so later toString calls have a value.
			Vector rowData = new Vector();
			rowData.add(false);
			rowData.add(cdto.getName());
			rowData.add(cdto.getColumncode());
			rowData.add(Messages.getString("SetColumnExpandCon.value")); //$NON-NLS-1$
			rowData.add(""); //$NON-NLS-1$
			rowData.add(""); //$NON-NLS-1$
			if(cdto.getSourceelement()!=null && !cdto.getSourceelement().equals("")) //$NON-NLS-1$
				rowData.add(cdto.getSourceelement());
			else
				rowData.add(""); //$NON-NLS-1$
			columnModel.addRow(rowData);
		}
		SwingUtil.FitTableColumns(columnTable);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(800, 600);
		JPanel columnPanel = new JPanel();
		columnPanel.setLayout(new BorderLayout());
		// getColumnPane must run before showTableColumn, since it adds the seven columns that the
		// added rows fill.
		columnPanel.add(getColumnPane(),BorderLayout.CENTER);
		this.add(columnPanel);
		showTableColumn();
	}
	
	public int showDialog(Frame parentFrame) {
		// The dialog and its content pane are built once and reused on later calls.
		if (dialog == null) {
			dialog = new JDialog(parentFrame,true);
			dialog.setSize(737, 315);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, parentFrame);
		}
		// Reset on every show, so closing by the window frame or Cancel returns CANCEL.
		exitCode = CANCEL;
		if(showType==1){
			dialog.setTitle(Messages.getString("SetColumnExpandCon.settablefieldcondition")); //$NON-NLS-1$
		}else{
			dialog.setTitle(Messages.getString("SetColumnExpandCon.selecttablefield")); //$NON-NLS-1$
		}
		
		// The dialog is modal, so this call blocks until an OK or Cancel handler hides it.
		dialog.setVisible(true);

		return exitCode;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// This panel fills the center and the OK and Cancel buttons sit below it.
			jContentPane.add(this, java.awt.BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text")); //$NON-NLS-1$
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic('\n');
			okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text")); //$NON-NLS-1$
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Set before hiding so that the blocked showDialog call returns OK.
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}
	
	public int getExitCode() {
		return exitCode;
	}
	
	/**
	 * Returns every pairing of an entry of aryA with an entry of aryB; two entries crossed with
	 * three give six maps, each joining names with "_", columns with ";" and texts with the
	 * localized and-text.
	 */
	private List zuhe(List aryA,List aryB){
		List zuheReturn = new ArrayList();
		for(int a=0;a<aryA.size();a++){
			Map mapA = (Map) aryA.get(a);
			for(int b=0;b<aryB.size();b++){
				Map mapMix = new HashMap();
				Map mapB = (Map) aryB.get(b);
				mapMix.put("name", mapA.get("name") + "_" + mapB.get("name")); //$NON-NLS-1$ //$NON-NLS-2$
				mapMix.put("column", mapA.get("column") + ";" + mapB.get("column"));
				mapMix.put("text", mapA.get("text") + Messages.getString("SetColumnExpandCon.and") + mapB.get("text")); //$NON-NLS-1$
				zuheReturn.add(mapMix);
			}
		}
		return zuheReturn;
	}
	
	/**
	 * For each checked row with condition text, builds one map per chosen value; the first such
	 * row becomes the result and each later row is crossed with it through zuhe, so two and three
	 * values give six combined conditions.
	 */
	public List getColumnExpandCon(){
		List returnList = new ArrayList();
		for(int i=0;i<columnModel.getRowCount();i++){
			if(columnModel.getValueAt(i, 0).toString().equals("true") && !columnModel.getValueAt(i, 4).toString().equals("")){ //$NON-NLS-1$ //$NON-NLS-2$
				List aryList = new ArrayList();
				
				// The text is split on the localized or-text and the ids on commas; the j-th piece
				// of each is taken as one value.
				String[] aryValue =columnModel.getValueAt(i, 4).toString().split(Messages.getString("SetColumnExpandCon.or")); //$NON-NLS-1$
				String[] columnvalues = columnModel.getValueAt(i, 5).toString().split(","); //$NON-NLS-1$
				for(int j=0;j<aryValue.length;j++){
					Map map = new HashMap();
					// The name is the part after the first "=", so "Region = A" yields " A" with
					// its leading space.
					map.put("name",aryValue[j].split("=")[1]); //$NON-NLS-1$ //$NON-NLS-2$
					// The column entry joins the field code from column 2 with the id, as in
					// "REGION = 12".
					map.put("column", columnModel.getValueAt(i,2).toString()+" = "+columnvalues[j]); //$NON-NLS-1$ //$NON-NLS-2$
					map.put("text", aryValue[j]); //$NON-NLS-1$
					aryList.add(map);
				}
				
				if(returnList.size()<1){
					returnList.addAll(aryList);
				}else{
					returnList = zuhe(returnList,aryList);
				}
			}
		}
		return returnList;
	}
	
	
	/**
	 * Returns code, name and source element for each checked row, in table order, whatever the
	 * condition columns hold.
	 */
	public List getSelectedColumn(){
		List returnList = new ArrayList();
		for(int i=0;i<columnModel.getRowCount();i++){
			if(columnModel.getValueAt(i, 0).toString().equals("true")){ //$NON-NLS-1$
				Map map = new HashMap();
				map.put("code", columnModel.getValueAt(i, 2).toString());
				map.put("name", columnModel.getValueAt(i, 1).toString());
				map.put("dataSource", columnModel.getValueAt(i, 6).toString());
				returnList.add(map);
			}
		}
		return returnList;
	}

	/**
	 * Opens a DataSourceEditorCard with no parent frame and exits the JVM once it returns or
	 * fails.
	 */
	public static void main(String[] args) {
		try {
			new DataSourceEditorCard().showDialog(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		System.exit(0);
	}

}
