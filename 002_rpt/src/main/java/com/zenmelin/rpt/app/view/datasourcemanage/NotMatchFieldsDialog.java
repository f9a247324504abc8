/*
 * Shows a modal, read-only comparison between a data source's fields and the fields registered in
 * the platform; the OK button is the only button, and the window frame the other way to close it.
 * The constructor takes a list whose element 1 is a map of mismatched field names, element 2 the
 * data source fields and element 3 the platform fields, each field given as a "name,type" string.
 * initialize lays out two tables and fills them through initData, and a renderer paints in red
 * each data source field name found in the map. showDialog returns OK when the button was pressed
 * and CANCEL otherwise.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import jdbreport.grid.Messages;

/**
 * 数据源字段与平台注册字段不匹配提示对话框
 * 
 */
public class NotMatchFieldsDialog extends JPanel {
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel jContentPane;
	private int exitCode;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	/**
	 * Read only at indexes 1, 2 and 3 and never at 0, so the list needs at least four elements or
	 * initData throws.
	 */
	private List notMatchData;
	/**
	 * Keys are data source field names; a key marks that field as mismatched, and its value
	 * replaces the field's type in the second column.
	 */
	private Map errMap;


	private String title = "数据源预览";
	//平台注册字段
	private DefaultTableModel fieldModel=new DefaultTableModel();
	private JTable fieldTable=new JTable(fieldModel);
	//数据源表字段
	private DefaultTableModel dsfieldModel=new DefaultTableModel();
	private JTable dsfieldTable=new JTable(dsfieldModel);

	/**
	 * 获取对话框标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public NotMatchFieldsDialog(List notMatchData) {
		super();
		this.notMatchData = notMatchData;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(800, 600);
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());

		JPanel jp2 = new JPanel();
		jp2.setLayout(new BorderLayout());
		JLabel label = new JLabel();
		label.setText("  红色显示的数据源字段在平台中注册不正确!");
		jp2.add(label, BorderLayout.WEST);
		p1.add(jp2, BorderLayout.NORTH);
		
		JPanel jp3 = new JPanel();
		jp3.setLayout(new BorderLayout());
		jp3.add(getFieldsPane(), BorderLayout.CENTER);


		JPanel jp4 = new JPanel();
		jp4.setMinimumSize(new Dimension(50, 600));
		jp3.add(jp4, BorderLayout.WEST);
		
		// Added to WEST after jp4, so BorderLayout lays out this pane on the left in place of jp4.
		jp3.add(getDsFieldsPane(), BorderLayout.WEST);
		
		p1.add(jp3, BorderLayout.CENTER);
		

		add(p1);
		
		// Runs after both panes are built because the rows can only fill the two columns those
		// methods add to each model; it also assigns errMap, which the renderer reads only when
		// painting.
		initData();
	}
	
	
	/**
	 * A data source entry amount,NUMBER becomes the row amount, NUMBER; if errMap maps amount to
	 * VARCHAR, the row becomes amount, VARCHAR and the name is painted red. Entries are split on
	 * commas, so one without a comma fails at field[1], unless it is a data source field found in
	 * errMap, where only the name is used.
	 */
	private void initData()
	{
		 errMap=(Map)notMatchData.get(1);
		
		 List datafields=(List)notMatchData.get(2);
		 for(int i=0;i<datafields.size();i++)
		 {
			 String field[]=((String)datafields.get(i)).split(",");
			 Vector data=new Vector();
			 if(errMap.get(field[0])!=null)
			 {
				 data.add(field[0]);
				 data.add(errMap.get(field[0]));
			 }else{
				 data.add(field[0]);
				 data.add(field[1]);
			 }
			 dsfieldModel.addRow(data);
		 }
		 
		 // Platform fields are copied as given, with no check against errMap.
		 List pltfields=(List)notMatchData.get(3);
		 for(int i=0;i<pltfields.size();i++)
		 {
			 String field[]=((String)pltfields.get(i)).split(",");
			 Vector data=new Vector();
			 data.add(field[0]);
			 data.add(field[1]);
			 fieldModel.addRow(data);
		 }
		 
	}
	
	/***
	 * 数据源表字段
	 * @return
	 */
	private JPanel getDsFieldsPane()
	{
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setPreferredSize(new Dimension(250, 600));
		jPanel.setBorder(BorderFactory.createTitledBorder("数据源字段"));
		dsfieldModel.addColumn("字段名称");
		dsfieldModel.addColumn("字段类型");
		dsfieldTable.setRowHeight(20);
		dsfieldTable.getTableHeader().setReorderingAllowed(false);
		// Swing reuses one renderer component for every cell, so the colour is set back to black
		// for names not in errMap; only the name column of the data source table gets this
		// colouring.
		dsfieldTable.getColumn("字段名称").setCellRenderer(new DefaultTableCellRenderer()
		{
			public void setValue(Object val)
			{
				Object errFields=errMap.get(val);
				if(errFields!=null)setForeground(Color.red);
				else setForeground(Color.black);
				setText(val.toString());
			}
		});
		jPanel.add(new JScrollPane(dsfieldTable),BorderLayout.CENTER);
		return jPanel;
	}
	
	
	/**
	 * 创建平台注册字段
	 * @return
	 */
	private JPanel getFieldsPane()
	{
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setBorder(BorderFactory.createTitledBorder("平台注册字段"));
		jPanel.setMinimumSize(new Dimension(350, 600));
		fieldModel.addColumn("字段名称");
		fieldModel.addColumn("字段类型");
		fieldTable.setRowHeight(20);
		fieldTable.getTableHeader().setReorderingAllowed(false);
		jPanel.add(new JScrollPane(fieldTable),BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * 显示对话框
	 * 
	 * @return
	 */
	public int showDialog(Frame frame) {
		// Built once and reused, with the first call fixing the 500 by 520 size and the centred
		// position; as in the other dialog, xStart holds the height and yStart the width.
		if (dialog == null) {
			dialog = new JDialog(frame, true);

			dialog.setBounds(100, 100, 500, 520);
			// 居中
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int screenHeight = screenSize.height;
			int screenWidth = screenSize.width;
			screenWidth /= 2;
			screenHeight /= 2;
			int xStart = dialog.getHeight();
			int yStart = dialog.getWidth();
			dialog.setLocation(screenWidth - (yStart / 2), screenHeight
					- (xStart / 2));
			dialog.setContentPane(getJContentPane());
		}

		// Reset before each showing; the modal setVisible(true) blocks until the dialog is hidden,
		// so OK is returned only if the button was pressed.
		exitCode = CANCEL;
		dialog.setTitle(getTitle());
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
			jContentPane.add(this, BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Only the OK button is placed, so closing the window frame is the other way out, and it
		// leaves CANCEL.
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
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
			cancelButton.setText(Messages.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dialog.setVisible(false);
				}
			});

		}
		return cancelButton;
	}

	/**
	 * This method initializes OKButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(Messages.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Sets OK before hiding, since hiding is what lets showDialog return.
					exitCode = OK;
					dialog.setVisible(false);
				}
			});

		}
		return okButton;
	}
}
