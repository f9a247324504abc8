/*
 * Lets the user pick values for each account element in a table and turns those picks into filter
 * and display strings. getContextPanel creates the five columns first, and only then does the
 * constructor add one row per element, so each five-value row fits its columns. Clicking the
 * button in column 1 opens a tree selector. The selector writes the chosen texts to the visible
 * column 2 and the chosen codes to the hidden column 4, and getValues reads these columns back
 * from the model.
 */
package com.zenmelin.rpt.multirowreport;

import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.swing.ButtonEditor;
import com.zenmelin.rpt.app.swing.ButtonRenderer;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class EditAccountDetailPanel extends MrReportCommonPanel{

	private static final long serialVersionUID = -3638571827199737302L;

	private Map<String,String> cookies2;
	
	/**
	 * Only the button column can be edited, so column 2 changes only through the selector.
	 */
	private DefaultTableModel model = new DefaultTableModel(){
		private static final long serialVersionUID = 3885232551881418294L;

		public boolean isCellEditable(int row, int column) {
			if(column == 1)
				return true;
			else return false;
		}
	};
	private JTable table = new JTable(model);
	public EditAccountDetailPanel(List<AccountElementSetDTO> eList) {
		
		this.setLayout(new BorderLayout());
		this.add(getContextPanel(),BorderLayout.CENTER);
		
		for(AccountElementSetDTO e:eList){
			// Row layout: element name, button label, chosen texts (empty at first), element code
			// (hidden), chosen codes (hidden, empty at first).
			Vector v = new Vector();
			v.add(e.getElementname());
			v.add("值");
			v.add("");
			v.add(e.getElementcode());
			v.add("");
			model.addRow(v);
		}
	}
	private JPanel getContextPanel(){
		JPanel context = new JPanel();
		context.setLayout(new BorderLayout());
		context.setBackground(Color.RED);
		JScrollPane jsp = new JScrollPane(getTablePane());
		context.add(jsp,BorderLayout.CENTER);
		return context;
	}
	private JTable getTablePane() {
		model.addColumn("字段");
		model.addColumn("值");
		model.addColumn("字段取值");
		model.addColumn("columncode");
		model.addColumn("value");
		
		table.setRowHeight(20);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(40);
		table.getColumnModel().getColumn(2).setPreferredWidth(200);
		// The hidden columns stay in the model, which is where getValues reads the codes.
		TableUtil.hideColumn(table, 3);
		TableUtil.hideColumn(table, 4);
		table.getColumn("值").setCellRenderer(new ButtonRenderer());
		table.getColumn("值").setCellEditor(new ButtonEditor(new JCheckBox()) {

			private static final long serialVersionUID = 348648750902198973L;

			@Override
			public void addButtonListener(){
				// Takes the element code and name of the edited row, which the selector receives
				// as its inputs.
				String commpan = EditAccountDetailPanel.this.table.getValueAt(row, 3).toString();
				String elname = EditAccountDetailPanel.this.table.getValueAt(row, 0).toString();
				SelectElementTree selectTree = new SelectElementTree(commpan, elname, "", 0,"","",null);
				selectTree.showDialog(EditAccountDetailPanel.this.getParentFrame(), commpan);
				if(selectTree.getExitCode() == SelectElementTree.OK){
					Map selectData = selectTree.getSelectedData();
					// An empty selection leaves the row's earlier values unchanged, so an existing
					// choice cannot be cleared this way.
					if(!selectData.get("texts").toString().equals("")){
						// Splitting and joining again with "," drops trailing empty pieces, so
						// "a,b," becomes "a,b"; the delete call removes the last comma that the
						// loop appends.
						String[] v = selectData.get("texts").toString().split(",");
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < v.length; i++) {
							sb.append(v[i]+",");
						}
						sb.delete(sb.length()-1, sb.length());
						EditAccountDetailPanel.this.table.setValueAt(sb.toString(), row, 2);
						EditAccountDetailPanel.this.table.setValueAt(selectData.get("codes").toString(), row, 4);
					}
				}
			}
		});
		return table;
	}
	
	/**
	 * Only rows with chosen codes count, and each piece starts with its separator. For element
	 * code E1, codes "01,02" and names "01-Cash,02-Bank" the results are code "/E1=01,02", _desc "
	 * 且 [name]=[Cash,Bank]", showcode "\01,02" and showname "\Cash,Bank".
	 */
	public Map getValues(){
		Map map = new HashMap();
		
		StringBuffer sbc = new StringBuffer();
		StringBuffer sbdesc = new StringBuffer();
		StringBuffer showcode = new StringBuffer();
		StringBuffer showname = new StringBuffer();
		for(int i =0;i<model.getRowCount();i++){
			Vector v = model.getDataVector().get(i);
			// The constructor puts "" in this column, so rows that were never picked are skipped
			// instead of failing the cast.
			String value = (String) v.get(4);
			if(value!=null&&!value.equals("")){
				sbc.append("/");
				sbc.append(v.get(3));
				sbc.append("=");
				sbc.append(value);
				
				sbdesc.append(" 且 ");
				sbdesc.append("[" +v.get(0) + "]");
				sbdesc.append("=");
				String name = (String) v.get(2);
				// Drops the "code-" prefix from each shown name.
				for (String code : value.split(",")) {
					name = name.replace(code + "-", "");
				}
				sbdesc.append("[" +name + "]");
				
				showcode.append("\\");
				showcode.append(v.get(4));
				
				showname.append("\\");
				showname.append(name);
			}
		}
		map.put("code", sbc.toString());
		map.put("_desc", sbdesc.toString());
		map.put("showcode", showcode.toString());
		map.put("showname", showname.toString());
		return map;
	}
}
