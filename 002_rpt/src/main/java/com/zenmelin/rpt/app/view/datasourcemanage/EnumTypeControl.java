/*
 * Lets a user edit a list of enumeration entries, or pick one as a default, in a modal Swing
 * dialog; each entry is held as a "code-name" string. The constructor parses a comma-separated
 * string into the items, codes and names lists and fills one shared table model. A mode flag of 0
 * shows text fields with add, remove, OK and cancel buttons, while any other value shows only the
 * table with OK and cancel. Callers open the dialog with showDialog or showDefaultDialog, which
 * block until a button hides it and then return exitCode, and read results through getItemsValue,
 * items or getDefaultValue.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class EnumTypeControl extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * CANCEL is set before every show and OK only by an OK button, so closing the dialog any other
	 * way reports CANCEL.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JPanel toolPane;
	private JPanel dataPane;
	private JLabel lname, lcode;
	private JTextField tname, tcode;
	private JButton addButton, removeButton, OKButton,defaultOKButton, cancelButton;
	public JComboBox combox;
	private JDialog dialog;
	
	/**
	 * The edit-mode OK button clears this list and then replaces the field with a new one, so a
	 * reference taken earlier ends up empty rather than updated.
	 */
	public List<String> items = new ArrayList<String>();
	/**
	 * Parallel to items: codes.get(i) and names.get(i) are the two halves of items.get(i) until
	 * the table is edited; reInitFillDate rebuilds all three from the model to bring them back in
	 * step.
	 */
	private List<String> codes = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();

	public int exitCode;
	/**
	 * Index of the next appended row; the add and remove listeners keep it equal to the model's
	 * row count.
	 */
	private int row = 0;
	private String defaultValue;
	

	/**
	 * initialize must run first because it adds the columns that initTtems fills; model, table and
	 * rowData, though declared further down, are already set because field initializers run before
	 * the constructor body.
	 */
	public EnumTypeControl(String str, int common) {
		initialize(common);
		initTtems(str);
	}
	
	/**
	 * item init
	 * @param str
	 */
	private void initTtems(String str){
		// An empty string leaves the lists and the table empty, which matches the "" that
		// getItemsValue returns for an empty list.
		if("".equals(str)) return;
		// Pieces are trimmed because getItemsValue joins with ", "; for example "1-Red, 2-Blue"
		// splits into "1-Red" and " 2-Blue", trimmed to "1-Red" and "2-Blue".
		String[] itemArr = str.split(",");
		for (int i = 0; i < itemArr.length; i++) {
			items.add(itemArr[i].trim());
		}
		getCodesAndNames();
		fillDateToTable();
	}

	/**
	 *将数据随填写到列表中去
	 */
	private void fillDateToTable() {
		// Each pass appends a blank row, then writes the code to column 0 and the name to column 1
		// at index row, which starts at 0 here.
		for(int i=0;i<codes.size();i++){
			model.addRow(rowData);
			table.setValueAt(names.get(i), row, 1);
			table.setValueAt(codes.get(i), row, 0);
			row++;
		}
		// Preselecting the first row gives the default-mode OK button a row to read without a
		// click.
		if(table.getRowCount()>0){
			table.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * FormBuilder
	 * 
	 * @param common
	 */
	private void initialize(int common) {
		this.setLayout(null);
		// Only one of getDataPane and getDefaultPane runs, so the two columns are added to the
		// model once even though both methods contain that setup.
		if(common == 0){
			this.add(getToolPane());
			this.add(getDataPane());
		}else{
			this.add(getDefaultPane());
		}
		
	}
//定义默认值选择控件
    private JPanel  getDefaultPane(){
    	if(dataPane==null){
            dataPane=new JPanel();
            dataPane.setLayout(null);
            dataPane.setSize(300, 400);
            
            model.addColumn("编码");
            model.addColumn("名称");
    		table.setRowHeight(25);
    		tablePanel = new JScrollPane(table);
    		tablePanel.setBounds(0, 0, 280, 175);
    		table.getTableHeader().setReorderingAllowed(false);
    		dataPane.add(tablePanel);
    		
    		defaultOKButton = new JButton("确定");
    		defaultOKButton.setBounds(70, 180, 60, 24);
    		defaultOKButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// With no rows the click does nothing and the dialog stays open.
					if (table.getRowCount() == 0)return;
					// With rows but no selection, exitCode still becomes OK and the earlier
					// default is kept; a selected row with code "2" and name "Blue" gives
					// "2-Blue".
					if(table.getSelectedRow()>=0){
						int selectRow = table.getSelectedRow();
						String value = table.getValueAt(selectRow, 0).toString() + "-" +table.getValueAt(selectRow, 1).toString();
						setDefaultValue(value);
					}
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
    		dataPane.add(defaultOKButton);
    		
    		cancelButton = new JButton("取消");
    		cancelButton.setBounds(145, 180, 60, 24);
    		cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding without touching exitCode leaves the CANCEL set by the show method,
					// which the blocked caller then returns.
					dialog.setVisible(false);
				}
			});
    		dataPane.add(cancelButton);
    	}
    	return dataPane;
    }
    
    private void getCodesAndNames() {
    	for (int i = 0; i < items.size(); i++) {
    		String item = items.get(i);
    		// Splits at the first hyphen, so "3-Light-Gray" gives code "3" and name "Light-Gray";
    		// each item needs a hyphen for indexOf to give a usable index.
    		codes.add(item.substring(0, item.indexOf("-")));
    		names.add(item.substring(item.indexOf("-") + 1, item.length()));
    	}
    }
    
//    定义输入控件
    private JPanel getDataPane() {
    	if(dataPane==null){
            dataPane=new JPanel();
            dataPane.setLayout(null);
            dataPane.setSize(300, 400);
                 
            model.addColumn("编码");
            model.addColumn("名称");
    		table.setRowHeight(25);
    		tablePanel = new JScrollPane(table);
    		tablePanel.setBounds(20, 100, 260, 175);
    		table.getTableHeader().setReorderingAllowed(false);
    		dataPane.add(tablePanel);
    		
    		addButton = new JButton("增加");
    		addButton.setBounds(20, 300, 60, 24);
    		addButton.addActionListener(getAddButtonListener());
    		dataPane.add(addButton);
    		
    		removeButton = new JButton("删除");
    		removeButton.setBounds(85, 300, 60, 24);
    		removeButton.addActionListener(removeButtonListener());
    		dataPane.add(removeButton);
    		
    		OKButton = new JButton("确定");
    		OKButton.setBounds(150, 300, 60, 24);
    		OKButton.addActionListener(addEnumValue());
    		dataPane.add(OKButton);
    		
    		cancelButton = new JButton("取消");
    		cancelButton.setBounds(215, 300, 60, 24);
    		cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});
    		dataPane.add(cancelButton);
    	}
        return dataPane;    
    }
    
    
	/**
	 * 确定按钮事件监听，用于给items赋值
	 * @return
	 */
	private ActionListener addEnumValue() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitCode = OK;
				// Committing an open cell edit first puts the typed text into the model; otherwise
				// getTableValue would read the value from before the edit.
				if(table.getCellEditor()!=null){
					table.getCellEditor().stopCellEditing();
				}
				// codes and names are left as they were here; reInitFillDate rebuilds them from
				// the model when needed.
				if(!items.isEmpty()){
					items.clear();
				}
				//换集合容器
				items = getTableValue();
				dialog.setVisible(false);
			} 
		};
	}

	protected boolean checkNameCodeIsRepeat() {
		
		return false;
	}

	/**
	 *将表格中编辑后的值存入集合中用来做最后的结果值返回
	 *
	 * @return
	 */
	protected List<String> getTableValue() {
		// Each row becomes column 0, a hyphen, then column 1, the same format getCodesAndNames
		// splits apart.
		List<String> itemList = new ArrayList<String>();
		for(int i=0;i<model.getRowCount();i++){
			itemList.add(model.getValueAt(i, 0).toString()+"-"+model.getValueAt(i, 1).toString());
		}
		return itemList;
	}

	public void clearAllList() {
		if(!items.isEmpty()){
			items.clear();
		}
		if(!codes.isEmpty()){
			codes.clear();
		}
		if(!names.isEmpty()){
			names.clear();
		}
	}

	
//		删除按钮事件监听
	private  ActionListener removeButtonListener(){
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getRowCount() == 0)return;
				// Removal needs a selected row; with none the click is ignored.
				if(table.getSelectedRow()>=0){
					int selectRow = table.getSelectedRow();
					// Rebuilding the lists from the model first makes the strings removed below
					// match the current cell text, including an edit still open.
					reInitFillDate();
					String text = table.getValueAt(selectRow, 0).toString()+"-"+table.getValueAt(selectRow, 1).toString();
					// remove(Object) drops the first equal entry from each list, matching by value
					// rather than by index.
					items.remove(text);
					codes.remove(table.getValueAt(selectRow, 0).toString());
					names.remove(table.getValueAt(selectRow, 1).toString());
					model.removeRow(selectRow);
					if(table.getRowCount()>0){
						table.setRowSelectionInterval(0, 0);
					}
					// Keeps row equal to the model's row count after the removal.
					row = row-1;
				}	 
			} 
		};
	}
	
	/**
	 * Stops any open edit, then refills all three lists from every model row in order.
	 */
	protected void reInitFillDate() {
		if(table.getCellEditor()!=null){
			table.getCellEditor().stopCellEditing();
		}
		clearAllList();
		for(int i=0;i<model.getRowCount();i++){
			items.add(model.getValueAt(i, 0).toString()+"-"+model.getValueAt(i, 1).toString());
			codes.add(model.getValueAt(i, 0).toString());
			names.add(model.getValueAt(i, 1).toString());
		}
	}

//	创建TextBox控件
	private JPanel getToolPane() {
		if(toolPane==null){
            toolPane=new JPanel();
            toolPane.setLayout(null);
            toolPane.setSize(300, 80);
            
            lcode=new JLabel("编码");
            // The red asterisks mark both fields as required; the add listener enforces that.
            JLabel codefhao = new JLabel("*");
            codefhao.setForeground(Color.red);
            lcode.setBounds(20, 20, 50, 24);
            codefhao.setBounds(55, 20, 10, 24);
            toolPane.add(lcode);
            toolPane.add(codefhao);
            tcode=new JTextField(40);
        	tcode.setBounds(65, 20, 215, 24);
        	toolPane.add(tcode);
            
        	lname=new JLabel("名称");
        	JLabel namefhao = new JLabel("*");
        	namefhao.setForeground(Color.red);
        	lname.setBounds(20, 50, 50, 24);
        	namefhao.setBounds(55, 50, 10, 24);
        	toolPane.add(lname);
        	toolPane.add(namefhao);
            tname=new JTextField(40);
        	tname.setBounds(65, 50, 215, 24);
        	toolPane.add(tname);
        	
		}
		return toolPane;
	}
	
	private MouseListener addCodeTipMessage() {
		return new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				if("".equals(tcode.getText().trim())){
					JOptionPane.showMessageDialog(null, "编码不能为空!", "提示", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if(!Pattern.matches("^[0-9]+$",  tcode.getText())){
					JOptionPane.showMessageDialog(null, "编码只能输入数字", "提示",JOptionPane.INFORMATION_MESSAGE);
					return ;
				}
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		};
	}

	/**
	 * 增加按钮的事件监听
	 * @return
	 */
	private ActionListener  getAddButtonListener(){
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String NameText=tname.getText();
				String CodeText=tcode.getText();
				//判断编码code是否为数字
				if(!Pattern.matches("^[0-9]+$",  CodeText)){
					JOptionPane.showMessageDialog(null, "编码Code只能输入数字", "提示信息",JOptionPane.INFORMATION_MESSAGE);
					tcode.requestFocus();
					return ;
				}
				//判断编码是否为空
				if("".equals(CodeText)){
					JOptionPane.showMessageDialog(null, "编码不能为空!", "提示", JOptionPane.INFORMATION_MESSAGE);
					tcode.requestFocus();
					return;
				}
				//判断名称是否为空
				if("".equals(NameText)){
					JOptionPane.showMessageDialog(null, "名称不能为空!", "提示", JOptionPane.INFORMATION_MESSAGE);
					tname.requestFocus();
					return;
				}
				//名称不能包含逗号
				if(NameText.contains(",")){
					JOptionPane.showMessageDialog(null, "名称不能包含逗号!", "提示", JOptionPane.INFORMATION_MESSAGE);
					tname.requestFocus();
					return;
				}
				
				// Duplicates are checked against the codes and names lists. Those lists are
				// rebuilt from the model first, so cell edits are included.
				reInitFillDate();
				if(codes.contains(CodeText)){
					JOptionPane.showMessageDialog(null, "您输入的编码:["+CodeText+"]已经存在!", "提示", JOptionPane.INFORMATION_MESSAGE);
					tcode.setText("");
					tcode.requestFocus();
					return;
				}
				if(names.contains(NameText)){
					JOptionPane.showMessageDialog(null, "您输入的名称:["+NameText+"]已经存在!", "提示", JOptionPane.INFORMATION_MESSAGE);
					tname.setText("");
					tname.requestFocus();
					return;
				}
				if(null == combox){
					combox = new JComboBox();
				}
				// The entry goes into all three lists and the model at index row; with two rows,
				// row is 2, the new row lands at index 2, is selected, and row becomes 3.
				codes.add(CodeText);
				names.add(NameText);
				items.add(CodeText+"-"+NameText);
					
				tname.setText("");
				tcode.setText("");
				model.addRow(rowData);
				model.setValueAt(CodeText, row, 0);
				model.setValueAt(NameText, row, 1);
				table.setRowSelectionInterval(row, row);
				row++;
				tcode.requestFocus();
			} 
		};
	}
	private Object[] rowData = new Object[2];
	/**
	 * Every cell is editable, so codes and names can be changed in place; such edits reach the
	 * lists only through reInitFillDate or getTableValue.
	 */
	private DefaultTableModel model = new DefaultTableModel(){
		private static final long serialVersionUID = 1L;
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
	};
	private JTable table = new JTable(model);
	private JScrollPane tablePanel;
	/**
	 * The dialog is built once and reused, and showDefaultDialog shares the same field, so
	 * whichever method runs first fixes the title and size; being modal, setVisible blocks until a
	 * button hides it.
	 */
	public int showDialog(Frame frame) {
		if (dialog == null) {
			dialog =  new JDialog(frame, true);
			dialog.setTitle("枚举类型条件设置");
			dialog.setBounds(100, 100, 305, 370);
			dialog.setContentPane(this);
			dialog.setLocationRelativeTo(frame);
		}
		// Resetting before each show keeps a reopened dialog that is closed without OK from
		// returning an earlier OK.
		exitCode = CANCEL;
		dialog.setVisible(true);
		return exitCode;
	}
	
	
	public int showDefaultDialog(Frame frame) {
		if (dialog == null) {
			dialog =  new JDialog(frame, true);
			dialog.setTitle("设置下拉框默认值");
			dialog.setBounds(100, 100, 290, 240);
			dialog.setContentPane(this);
			dialog.setLocationRelativeTo(frame);
		}
		exitCode = CANCEL;
		dialog.setVisible(true);
		return exitCode;
	}
	/**
	 * 枚举类型List转String
	 * @return
	 */
	public String getItemsValue() {
		// List.toString wraps entries in brackets with ", " between them, so ["1-Red","2-Blue"]
		// becomes "[1-Red, 2-Blue]" and the substring leaves "1-Red, 2-Blue"; an empty list gives
		// "".
		String dataStr = items.toString();
		return dataStr.substring(1, dataStr.length()-1);
	}

	/**
	 * Shows the default-picker layout with six sample entries inside a plain frame instead of the
	 * dialog.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(400, 400);
		List<String> list = new ArrayList<String>();
		list.add("aaa-111");
		list.add("bbb-222");
		list.add("ccc-333");
		list.add("ddd-444");
		list.add("eee-555");
		list.add("fff-666");
		
		EnumTypeControl em = new EnumTypeControl("aaa-111,bbb-222,ccc-333,ddd-444,eee-555,fff-666",1);
		frame.getContentPane().add(em);
		frame.setVisible(true);
	}

	/**
	 * Holds the "code-name" of the row chosen with OK in the default layout, and null until then.
	 */
	public String getDefaultValue() {
		
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
