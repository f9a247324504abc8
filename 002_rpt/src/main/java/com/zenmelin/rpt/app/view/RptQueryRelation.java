/*
 * Builds a Swing panel for editing the dependency rules between pairs of query parameters of one
 * report. On construction it loads the report's parameters and stored relations from the service
 * obtained from Main.app. It shows them in a seven-column table whose last four columns are
 * hidden, and offers add, remove, help and save actions. Combo editors on the first two columns
 * list parameter display names, and closing their popup writes the matching parameter code into
 * hidden column 3 or 4 of the selected row. Save validates every row, then sends the whole table
 * to the service in one call.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.relation.IRptQueryRelationBPO;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationDTO;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;

public class RptQueryRelation extends JPanel {
	private static final long serialVersionUID = 1970583296791131175L;

	/**
	 * 查询条件关联Service
	 */
	private IRptQueryRelationBPO qrb = (IRptQueryRelationBPO)Main.app.getBean("RptQueryRelationService");
	/**
	 * 底部panle
	 */
	private JPanel buttonPanel;
	/**
	 * 保存添加按钮
	 */
	private JButton saveBtn;
	/**
	 * 报表ID
	 */
	private int rptid;
	/**
	 * 说明对话框
	 */
	private JDialog desc;
	/**
	 * 主字段下拉列表
	 */
	private JComboBox cbb_main;
	/**
	 * 依赖字段下拉列表
	 */
	private JComboBox cbb_relation;
	/**
	 * 表中一行数据
	 */
	private Object[] rowData = new Object[6];
	/**
	 * 说明内容
	 */
	private String descStr = "   查询条件参数依赖关系是指两个(多个)查询条件通过某种关联把这两个参数联系到一起，一个变化之后随之关联的另一个也发生变化。例如：主字段：预算单位，依赖字段：部门预算，依赖规则：bgddept=[code]，这条依赖关系是指：部门预算依赖预算单位的变化而变化，它们的变化是通过bgddept=[code]关联起来的。注意：依赖规则必须存在=[code]和=[id]两个中的一个，否则无法解析。";

	/**
	 * 创建表，所有单元格可编辑
	 */
	private DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = -8543025322830435604L;
		@Override
		public boolean isCellEditable(int row, int column) {
			// Every cell reports itself editable, including the hidden code and ID columns, so the
			// combo editors on columns 0 and 1 can open on any row.
			return true;
		}
	};
	private JTable table = new JTable(model);

	/**
	 * 构造方法
	 * @param rptid
	 */
	public RptQueryRelation(int rptid){
		// Must be set before intitation, because building the table and its combo boxes queries
		// the service with this report ID.
		this.rptid = rptid;
		intitation();
	}
	
	/**
	 * 加载工具栏、表、底部
	 */
	private void intitation(){
		setLayout(new BorderLayout());
		setSize(767, 100);
		add(getToolPanel(), BorderLayout.NORTH);
		add(getTablePanel(),BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * 获取工具组件
	 * @return
	 */
	private JPanel getToolPanel(){
		/**增加**/
		JPanel jp = new JPanel(new GridBagLayout());
		JButton btn_add = new JButton("增加");
		GridBagConstraints gbc_add = new GridBagConstraints();
		gbc_add.anchor = GridBagConstraints.WEST;
		gbc_add.fill = GridBagConstraints.HORIZONTAL;
		gbc_add.gridx = 3;
		gbc_add.gridy = 1;
		gbc_add.insets.set(5, 5, 5, 5);
		jp.add(btn_add, gbc_add);
		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The new row carries relation ID "-1" in hidden column 5, which
				// removeQueryRelation uses to recognise rows that were never stored.
				Vector row = addRptQueryRelation();
				model.addRow(row);
			}
		});
		/**移除**/
		JButton btn_remove = new JButton("移除");
		GridBagConstraints gbc_remove = new GridBagConstraints();
		gbc_remove.anchor = GridBagConstraints.WEST;
		gbc_remove.fill = GridBagConstraints.HORIZONTAL;
		gbc_remove.gridx = 4;
		gbc_remove.gridy = 1;
		gbc_remove.insets.set(5, 5, 5, 5);
		jp.add(btn_remove, gbc_remove);
		btn_remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeQueryRelation();
			}
		});
		/**说明**/
		JButton btn_desc = new JButton("说明");
		GridBagConstraints gbc_desc = new GridBagConstraints();
		gbc_desc.anchor = GridBagConstraints.WEST;
		gbc_desc.fill = GridBagConstraints.HORIZONTAL;
		gbc_desc.gridx = 5;
		gbc_desc.gridy = 1;
		gbc_desc.insets.set(5, 5, 5, 5);
		jp.add(btn_desc, gbc_desc);
		btn_desc.addActionListener(descActionListner());
		JPanel jpc = new JPanel(new BorderLayout());
		// Placing the grid at WEST keeps the three buttons at the left edge instead of centred in
		// the toolbar.
		jpc.add(jp, BorderLayout.WEST);
		return jpc;
	}
	
	/**
	 * 说明button监听事件
	 * @return
	 */
	private ActionListener descActionListner(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is modal, so setVisible blocks until it is closed. It has no owner
				// dialog and is disposed once closed.
				desc = new JDialog((java.awt.Frame) null,"查询条件参数关系依赖使用说明",true);
				desc.setSize(400, 300);
				JPanel jPanle = new JPanel();
				JTextPane jtext = new JTextPane();
				jtext.setPreferredSize(new Dimension(390, 300));
				jtext.setEditable(false);
				jtext.setText(descStr);
				jPanle.add(jtext);
				desc.setContentPane(jPanle);
				desc.setLocationRelativeTo(desc);
				desc.setVisible(true);
				desc.dispose();
			}
		};
	}
	
	/**
	 * 生成新增的空行数据
	 * @return
	 */
	private Vector addRptQueryRelation(){
		// Seven values, one per table column in order: empty main name, relation name, rule, main
		// code and relation code, then "-1" as the relation ID and this report's ID.
		Vector<Object> vector = new Vector<Object>();
		vector.add("");
		vector.add("");
		vector.add("");
		vector.add("");
		vector.add("");
		vector.add("-1");
		vector.add(this.rptid);
		return vector;
	}
	
	/**
	 * 移除查询条件关系号
	 */
	private void removeQueryRelation() {
		// This is -1 when nothing is selected, and then nothing happens.
		int selected = table.getSelectedRow();
		if (selected > -1) {
			String id = table.getValueAt(selected, 5).toString();
			// Rows that were added and never saved have no stored record, so they are only dropped
			// from the model; any other row is first deleted in the service by its parsed ID.
			if ("-1".equals(id)) {
				model.removeRow(selected);
			} else {
				qrb.delRptQueryRelationById(Integer.parseInt(id));
				model.removeRow(selected);
			}
			//移除后选中行
			if (table.getRowCount() > 0) {
				if (table.getRowCount() > selected) {
					table.setRowSelectionInterval(selected,selected);
				} else {
					table.setRowSelectionInterval(table.getRowCount()-1,table.getRowCount()-1);
				}
			}
		}
	}
	
	/**
	 * 底部panle
	 * @return
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getSaveButton());
		}
		return buttonPanel;
	}

	/**
	 * 保存添加的参数关系
	 * @return
	 */
	private JButton getSaveButton() {
		if (saveBtn == null) {
			saveBtn = new JButton();
			// Ties the save button to the Enter key as its keyboard mnemonic.
			saveBtn.setMnemonic(KeyEvent.VK_ENTER);
			saveBtn.setText("保存");
			saveBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					savaRptQueryRelation();
				}
			});
		}
		return saveBtn;
	}

	/**
	 * 保存
	 */
	private void savaRptQueryRelation(){
		// Commits a value still being typed or picked in a cell; without this, the last edit would
		// be missing from the model read below.
		if(table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
		List<RptQueryRelationDTO> list = new ArrayList<RptQueryRelationDTO>();
		RptQueryRelationDTO dto = null;
		// The first row that fails checkIsNull ends the method after its message, so no row is
		// saved at all; an empty table passes an empty list.
		for(int i=0; i<model.getRowCount(); i++){
			if(!checkIsNull(i)){
				return;
			}
			dto = new RptQueryRelationDTO();
			dto.setMainFieldCN(model.getValueAt(i, 0).toString());
			dto.setRelationFieldCN(model.getValueAt(i, 1).toString());
			dto.setRegulation(model.getValueAt(i, 2).toString());
			dto.setMainField(model.getValueAt(i, 3).toString());
			dto.setRelationField(model.getValueAt(i, 4).toString());
			// Hidden columns 5 and 6 are not read here: the relation ID is not copied, and the
			// report ID comes from the field.
			dto.setReportId(rptid);
			list.add(dto);
		}
		// One call sends the complete list with the report ID, covering loaded, edited and added
		// rows alike.
		qrb.saveRptQueryRelation(list, this.rptid);
		JOptionPane.showMessageDialog(null, "        保存成功!", "提示信息", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * 表格
	 * @return
	 */
	private JScrollPane getTablePanel(){
		// Columns must exist before the column model lookups below, and indices 0 to 6 here are
		// the indices every other method reads and writes.
		model.addColumn("主字段");
		model.addColumn("依赖字段");
		model.addColumn("依赖规则");
		model.addColumn("主字段编码");
		model.addColumn("依赖字段编码");
		model.addColumn("关系ID");
		model.addColumn("报表ID");
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(setMainField()));
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(setRelationField()));
		table.setRowHeight(20);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);
		table.getColumnModel().getColumn(2).setPreferredWidth(400);
		//隐藏主属性编码字段、依赖属性编码、
		//关系记录ID、报表ID
		TableUtil.hideColumn(table, 3);
		TableUtil.hideColumn(table, 4);
		TableUtil.hideColumn(table, 5);
		TableUtil.hideColumn(table, 6);
		JScrollPane jsp = new JScrollPane(table);
		// Loaded after the columns are set up, because initTableData writes by column index.
		fillTableToData();
		table.getTableHeader().setReorderingAllowed(false);
		return jsp;
	}
	
	/**
	 * 给table赋值，只显示主字段和依赖字段都仍存在的关系
	 */
	private void fillTableToData(){
		// Each parameter entry returned by the service is a string that is split on "-" into a
		// code and a display name.
		List rqrList = qrb.getRptQueryRelationByRptId(this.rptid);
		List rqpList = findRptParaCode("en");
		RptQueryRelationDTO dto = null;
		for(int i=0; i<rqrList.size(); i++){
			dto = (RptQueryRelationDTO)rqrList.get(i);
			// Relations whose main or dependent parameter code is no longer among the report's
			// parameters are skipped and not shown.
			if(rqpList.contains(dto.getMainField()) && rqpList.contains(dto.getRelationField())){
				initTableData(dto);
			}
		}
	}
	
	/**
	 * 给表格数据行赋值
	 * @param dto
	 */
	private void initTableData(RptQueryRelationDTO dto){
		// The shared rowData array serves only as a placeholder row; every cell of the new last
		// row is then overwritten from the DTO and the report ID.
		model.addRow(rowData);
		table.setValueAt(dto.getMainFieldCN(),table.getRowCount()-1,0);
		table.setValueAt(dto.getRelationFieldCN(),table.getRowCount()-1,1);
		table.setValueAt(dto.getRegulation(),table.getRowCount()-1,2);
		table.setValueAt(dto.getMainField(),table.getRowCount()-1,3);
		table.setValueAt(dto.getRelationField(),table.getRowCount()-1,4);
		table.setValueAt(dto.getRelationId(),table.getRowCount()-1,5);
		table.setValueAt(this.rptid, table.getRowCount()-1, 6);
		// This runs after every added row, so the first row is selected once loading is done.
		if (table.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
	}
	
	/**
	 * 主字段下拉列表
	 * @return
	 */
	private JComboBox setMainField(){
		if(null == cbb_main){
			cbb_main = new JComboBox();
			// Each entry has the form code-name, and only index 1, the display name, becomes a
			// combo item. The combo stays empty when the service returns one entry or none.
			List mainField = qrb.getRptQueryParameterByRptId(this.rptid);
			if(mainField.size() > 1){
				String[] str;
				for(int i = 0; i < mainField.size(); i++){
					str = mainField.get(i).toString().split("-");
					cbb_main.addItem(str[1]);
				}
			}
		}
		// Registered on each call; getTablePanel calls this once, which gives a single listener.
		cbb_main.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {}
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				if(null == cbb_main.getSelectedItem()){
					return;
				} 
				String selectedFiledCN = cbb_main.getSelectedItem().toString();
				int i = table.getSelectedRow();
				Map m = getRptParaCodeName();
				// A name that is absent from the map puts null in column 3.
				table.setValueAt(m.get(selectedFiledCN), i, 3);
			}
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
		});
		return cbb_main;
	}
	
	/**
	 * 依赖字段下拉列表
	 * @return
	 */
	private JComboBox setRelationField(){
		if(null == cbb_relation){
			cbb_relation = new JComboBox();
			// Built the same way as the main-field combo and from the same parameter list, so both
			// combos offer the same names.
			List relationField = qrb.getRptQueryParameterByRptId(this.rptid);
			if(relationField.size() > 1){
				String[] str;
				for(int i = 0; i < relationField.size(); i++){
					str = relationField.get(i).toString().split("-");
					cbb_relation.addItem(str[1]);
				}
			}
		}
		cbb_relation.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {}
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				if(null == cbb_relation.getSelectedItem()){
					return;
				}
				String selectedFiledCN = cbb_relation.getSelectedItem().toString();
				int i = table.getSelectedRow();
				Map m = getRptParaCodeName();
				table.setValueAt(m.get(selectedFiledCN), i, 4);
			}
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
		});
		return cbb_relation;
	}
	
	/**
	 * 主属性下拉列表监听
	 * @return
	 */
	private ActionListener mainFiledActionListenner(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(null == cbb_main.getSelectedItem()){
					return;
				}
				String selectedFiledCN = cbb_main.getSelectedItem().toString();
				int i = table.getSelectedRow();
				Map m = getRptParaCodeName();
				table.setValueAt(m.get(selectedFiledCN), i, 3);
			}
		};
	}
	
	/**
	 * 依赖字段下拉列表监听
	 * @return
	 */
	private ActionListener relationFiledActionListenner(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(null == cbb_relation.getSelectedItem()){
					return;
				}
				String selectedFiledCN = cbb_relation.getSelectedItem().toString();
				int i = table.getSelectedRow();
				Map m = getRptParaCodeName();
				table.setValueAt(m.get(selectedFiledCN), i, 4);
			}
		};
	}
	
	/**
	 * 查询报表可用字段List
	 * @param type 英文:en; 其他值为中文
	 * @return
	 */
	private List<String> findRptParaCode(String type){
		// For an entry "abc-Name", type "en" yields "abc" and any other type yields "Name".
		List<String> results = new ArrayList<String>();
		List list = qrb.getRptQueryParameterByRptId(this.rptid);
		String[] str;
		for(int i = 0; i < list.size(); i++){
			str = list.get(i).toString().split("-");
			if("en".equals(type)){
				results.add(str[0]);
			} else {
				results.add(str[1]);
			}
		}
		return results;
	}
	
	/**
	 * (可编辑字段、依赖字段)map（Key=中文,Value=英文）
	 * @return
	 */
	private Map<String,String> getRptParaCodeName(){
		// The inverse of the combo contents: for "abc-Name" it maps "Name" to "abc". If two
		// entries share a display name, the later one wins. The map is rebuilt from the service on
		// each call.
		Map<String,String> map = new HashMap<String, String>();
		List list = qrb.getRptQueryParameterByRptId(this.rptid);
		String[] str;
		for(int i = 0; i < list.size(); i++){
			str = list.get(i).toString().split("-");
			map.put(str[1], str[0]);
		}
		return map;
	}
	
	/**
	 * 检查是否有空的value
	 * @param i
	 * @return
	 */
	private boolean checkIsNull(int i){
		// Checks the visible columns 0, 1 and 2 in order; the first one that is null or empty
		// shows its own message and returns false. The hidden code columns are not checked.
		if(null == model.getValueAt(i, 0) || "".equals(model.getValueAt(i, 0).toString())){
			JOptionPane.showMessageDialog(null, "   主字段不能为空,请检查!","提示信息", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if(null == model.getValueAt(i, 1) || "".equals(model.getValueAt(i, 1).toString())){
			JOptionPane.showMessageDialog(null, "   依赖字段不能为空,请检查!","提示信息", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if(null == model.getValueAt(i, 2) || "".equals(model.getValueAt(i, 2).toString())){
			JOptionPane.showMessageDialog(null, "   依赖规则不能为空,请检查!","提示信息", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
}
