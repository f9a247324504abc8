/*
 * Defines a stored-procedure data source as a wizard card. The user types a procedure name, and a
 * read-only area shows a procedure skeleton built from it next to a help text. setData loads a
 * datasource XML into the name field and a five-column parameter model, and getXmlData and
 * getColumnExpandCon read that model back. showDialog wraps the card in a modal dialog with OK and
 * Cancel and reports which one closed it through exitCode. createFields asks the report service to
 * derive fields from the procedure name.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SetProcedureCard extends WizzardCard {

	private static final long serialVersionUID = 1L;
	public static final int CANCEL = 0;
	public static final int OK = 1;

	// 存储过程模板
	private final static String PROCEDURE = "\r\n  (P_UserID number,\r\n\t\tP_ReportID number,\r\n\t\tP_sqlWhere Varchar2,\r\n\t\tc_cursor Out cur_ref)\r\nis\r\n ssql varchar2(1000);\r\nbegin\r\n  ......\r\n  ......\r\n  ......\r\n  --在后面加上数据权限条件、排序字段\r\n  ssql := 'select * from (' || ssql || ') t'\r\n          || P_sqlWhere;\r\n  OPEN c_cursor FOR ssql;\r\nend;";
	private JDialog dialog;
	private JPanel jContentPane;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JTextField txtName;//存储过程名称名，输入框
	private JTextArea taPro; //存储过程模板拼装
	/**
	 * Reset to CANCEL on every showDialog call, and set to OK only by the OK button.
	 */
	private int exitCode;
	/**
	 * Looked up once per instance from the application's bean registry when the card is
	 * constructed.
	 */
	private IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
	/**
	 * Every cell is editable; setData fills the columns in the order io, no, code, name, value.
	 */
	private DefaultTableModel fieldModel = new DefaultTableModel() {
		private static final long serialVersionUID = -5548919698274460983L;

		public boolean isCellEditable(int row, int column) {
			return true;
		}
	};
	private JTable fieldTable = new JTable(fieldModel);
	
	/**
	 * Builds the XML by appending escaped cell text; the root here is procedure, while setData
	 * reads the same shape nested under a datasource element.
	 */
	public String getXmlData() {
		StringBuffer result = new StringBuffer();
		result.append("<procedure>");
		result.append("<name>");
		result.append(DataSourceEditorCard.escapeXml(txtName.getText()));
		result.append("</name>");
		result.append("<params>");
		for (int i = 0; i < fieldModel.getRowCount(); i++) {
			// A row is written only if its name (column 3) or value (column 4) is non-empty; a row
			// with both empty is dropped. toString requires every cell to be non-null.
			if(!fieldModel.getValueAt(i,3).toString().equals("") 
					|| !fieldModel.getValueAt(i,4).toString().equals("")){
				result.append("<param>");
				result.append("<io>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i,0).toString())+"</io>");
				result.append("<no>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i,1).toString())+"</no>");
				result.append("<code>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i,2).toString())+"</code>");
				result.append("<name>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i,3).toString())+"</name>");
				result.append("<value>"+DataSourceEditorCard.escapeXml(fieldModel.getValueAt(i,4).toString())+"</value>");
				result.append("</param>");
			}
		}
		result.append("</params>");
		result.append("</procedure>");
		return result.toString();
	}

	/**
	 * Parses the XML, fills the name field, rebuilds the template text and appends one table row
	 * per param element.
	 */
	@SuppressWarnings("unchecked")
	public void setData(String xmlData) {
		try {
			Document doc = DocumentHelper.parseText(xmlData);
			List<Element> nodesList = doc.selectNodes("/datasource/procedure/params/param");
			
			if (doc.selectObject("/datasource/procedure/name") instanceof Element) {
				Element element = (Element) doc.selectObject("/datasource/procedure/name");
				txtName.setText(element.getText());
				// Splits on a literal dot: "PKG.PROC" gives "procedure PROC" plus the template,
				// "PROC" gives "procedure PROC", and an empty name leaves "procedure " plus the
				// template.
				String[] s = txtName.getText().split("\\.");
				if(s.length > 1){
					taPro.setText("procedure "+s[1]
							+ PROCEDURE);
				}else{
					taPro.setText("procedure "+s[0]
					   		+ PROCEDURE);
				}
				
			}
			
			// Rows are appended, not replaced, so calling setData twice keeps the earlier rows.
			fieldModel.setColumnCount(5);
			for (Element element : nodesList) {
				Vector<String> rows = new Vector<String>();
				// Each param needs all five children; a missing one gives null here, and the
				// resulting exception skips the remaining params.
				rows.add(((Element)element.selectObject("io")).getText());
				rows.add(((Element)element.selectObject("no")).getText());
				rows.add(((Element)element.selectObject("code")).getText());
				rows.add(((Element)element.selectObject("name")).getText());
				rows.add(((Element)element.selectObject("value")).getText());
				fieldModel.addRow(rows);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SetProcedureCard() {
		setTitle(Messages.getString("SetProcedureCard.dsdef"));//数据源定义
		initialize();
	}

	/**
	 * Climbs the container chain until it reaches a Frame or a container with no parent, then
	 * casts that container.
	 */
	protected Frame getParentFrame() {
		Container parent = getParent();
		while (parent != null && !(parent instanceof Frame)
				&& parent.getParent() != null)
			parent = parent.getParent();
		return parent == null ? null : (Frame) parent;
	}

	private JPanel getProNamePane() {
		// 输入存储过程名称
		JPanel pane = new JPanel();
		pane.setLayout(new GridBagLayout());
		JLabel lab = new JLabel(Messages.getString("SetProcedureCard.procedurename"));//存储过程名称： 
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Extra internal height so the label row is taller than the text field alone.
		gbc.ipady = 30;
		gbc.insets.set(0, 5, 0, 0);
		pane.add(lab, gbc);

		txtName = new JTextField(100);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Lets the name field span twelve grid columns to the right of the label.
		gbc.gridwidth = 12;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets.set(0, 5, 0, 0);
		pane.add(txtName, gbc);
		
		// 存储过程名称txtName失去焦点,展示存储过程模板
		txtName.addFocusListener(new FocusListener() {
			// Rebuilds the template from the typed name with the same dot rule as setData, so
			// editing the name updates the preview.
			@Override
			public void focusLost(FocusEvent e) {
				String[] s = txtName.getText().split("\\.");
				if(s.length > 1){
					taPro.setText("procedure "+s[1]
							+ PROCEDURE);
				}else{
					taPro.setText("procedure "+s[0]
					   		+ PROCEDURE);
				}
				
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
			
		});
		
		// Placing the row at WEST keeps it at its preferred width instead of stretching it across
		// the card.
		JPanel quickPane = new JPanel(new BorderLayout());
		quickPane.add(pane,BorderLayout.WEST);
		return quickPane;

	}

	// 存储过程参数设置、数据权限条件设置、排序设置：都在这里
	private JPanel getColumnPane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createTitledBorder(
				Messages.getString("SetProcedureCard.procedureargsset"))); //存储过程参数设置
		
		taPro = new JTextArea();
		// Fixed preferred size keeps the template column on the east side at a stable width beside
		// the help text.
		taPro.setPreferredSize(new Dimension(270, 705));
		taPro.setEditable(false);
		taPro.setBackground(Color.WHITE);
		pane.add(taPro,BorderLayout.EAST);
		
		JTextArea textArea = new JTextArea();
		pane.add(textArea,BorderLayout.CENTER);
		// The help text joins localized messages with a literal signature of a helper function for
		// parameter SQL.
		textArea.setText(
                Messages.getString("SetProcedureCard.text.1")+
                Messages.getString("SetProcedureCard.text.2")+
                Messages.getString("SetProcedureCard.text.3")+
                Messages.getString("SetProcedureCard.text.4")+
                Messages.getString("SetProcedureCard.text.5")+
                Messages.getString("SetProcedureCard.text.6")+
                Messages.getString("SetProcedureCard.text.7")+
                "   pkg_ltrptutil.getparamsql(\r\n"+
                "                             P_UserID number,   --用户ID \r\n"+
                "                             P_ReportID NUMBER, --报表ID \r\n"+
                "                             P_ParameterName VARCHAR2  --报表参数名 \r\n"+
                "   ) return VARCHAR2;\r\n"+
                Messages.getString("SetProcedureCard.text.8")+
                Messages.getString("SetProcedureCard.text.9")+
                Messages.getString("SetProcedureCard.text.10")+
                Messages.getString("SetProcedureCard.text.11")
		);
		textArea.setEditable(false);
		textArea.setBackground(pane.getBackground());
		return pane;
	}

	private void showTableColumn() {

	}

	/**
	 * The name row goes at the top and the help and template pane fills the rest.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		setSize(800, 600);
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.add(getProNamePane(), BorderLayout.NORTH);
		pane.add(getColumnPane(), BorderLayout.CENTER);
		add(pane);
	}

	/**
	 * The dialog is built once and reused; being modal, setVisible blocks until a button hides it,
	 * so exitCode is read only after the user has finished. Closing it from the window frame
	 * leaves CANCEL.
	 */
	public int showDialog(Frame owner) {
		if (dialog == null) {
			dialog = new JDialog(owner, true);
			dialog.setSize(737, 315);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, owner);
		}
		exitCode = CANCEL;
		dialog.setTitle(Messages.getString("SetProcedureCard.proceduredef")); //存储过程定义

		dialog.setVisible(true);
		return exitCode;
	}

	/**
	 * The card itself becomes the centre of the content pane, with the buttons below it.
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

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton
					.setText(jdbreport.grid.Messages
							.getString("CellEditorPanel.cancel_text"));//取消
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Leaves exitCode at the CANCEL value set by showDialog.
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			// Enter acts as the mnemonic key for the OK button.
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.ok_text"));//确定
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Must be set before hiding the dialog, because hiding it returns control to
					// showDialog, which then reads exitCode.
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

	@SuppressWarnings("unchecked")
	public List getColumnExpandCon() {
		List list = new ArrayList();
		// 其中text存为 in 表达式
		for (int i = 0; i < fieldModel.getRowCount(); i++) {
			if(!fieldModel.getValueAt(i,3).toString().equals("")){
				Map map = new HashMap();
				map.put("text", fieldModel.getValueAt(i,0).toString()+ " in ("+fieldModel.getValueAt(i,3).toString()+")");
				list.add(map);
			}
			
		}
		return list;
	}

	@Override
	public void init() {
		showTableColumn();
	}
	//默认创建字段的方法
	@SuppressWarnings("unchecked")
	public List createFields() {
		List list = new ArrayList();
		try {
			//根据数据源的存储过程名称生成表字段
			list = reportManageService.createFieldsBySqlAndPkg(3,
					txtName.getText());
			for (int i = 0; i < list.size(); i++) {
				// Prints each generated field to standard output.
				System.out.println(list.get(i));
			}
		} catch (AppException e) {
			JOptionPane.showMessageDialog(null,"生成表字段失败!请检查存储过程是否能正确执行!");
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public boolean check() {
		return true;
	}
	
	/**
	 * Exits at once without building any window.
	 */
	public static void main(String[] args) {
		
		System.exit(0);
	}
}
