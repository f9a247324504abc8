/*
 * Provides a wizard card, also usable as a modal dialog, in which the user types a SQL statement.
 * The text area built during initialize holds all of the card's data. setData fills it from a
 * datasource XML string, getXmlData wraps it back into an sql element, and createFields sends it
 * to the report management service to build field definitions. showDialog wraps the card with OK
 * and Cancel buttons and returns which one closed it.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SqlEditorCard extends WizzardCard {

	private static final long serialVersionUID = 1L;
	// 对话框选择类型常量
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel jContentPane;

	// 对话框按钮栏
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;

	/**
	 * Result of the latest showDialog call. It is reset to CANCEL before each showing and set to
	 * OK only by the OK button, so closing the window also yields CANCEL.
	 */
	private int exitCode;
	private JTextArea text;

	// 服务接口
	private IReportManage reportManageService = (IReportManage) Main.app
	.getBean("ReportManageService");
	
	/**
	 * Wraps the raw editor text in a CDATA section inside an sql root, e.g. select 1 becomes
	 * <sql><![CDATA[select 1]]></sql>. setData reads sql under a datasource root, so this fragment
	 * must sit inside a datasource element to be read back.
	 */
	public String getXmlData(){
		StringBuffer sb = new StringBuffer();
		sb.append("<sql>");
		sb.append("<![CDATA[");
		sb.append(this.text.getText());
		sb.append("]]>");
		sb.append("</sql>");
		return sb.toString();
	}
	
	/**
	 * The editor is overwritten only when /datasource/sql evaluates to an Element. A missing
	 * element or unparsable XML leaves the previous text in place and only prints the stack trace.
	 */
	public void setData(String xml){
		try {
			Document document = DocumentHelper.parseText(xml);
			if (document.selectObject("/datasource/sql") instanceof Element)
			{
				this.text.setText(((Element) document.selectObject("/datasource/sql")).getText());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Static form of the same lookup, for callers without a card. It returns the sql element's
	 * text, or an empty string when the XML cannot be parsed or has no such element.
	 */
	public static String getDsSql(String xml){
		try {
			Document document = DocumentHelper.parseText(xml);
			if (document.selectObject("/datasource/sql") instanceof Element)
			{ 
				return ((Element) document.selectObject("/datasource/sql")).getText();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * This is the default constructor
	 */
	public SqlEditorCard() {
		setTitle(Messages.getString("SqlEditorCard.dsdef"));
		// initialize must run here because it creates the text area that getXmlData, setData and
		// createFields read.
		initialize();
	}

	/**
	 * 获取此面板的parent Frame.
	 *
	 * @return 返回一个Frame
	 */
	protected Frame getParentFrame() {
		Container parent = getParent();
		// Climbs the ancestors until one is a Frame or has no parent. If the top ancestor is not a
		// Frame, the cast below throws ClassCastException; a card with no parent yields null.
		while (parent != null && !(parent instanceof Frame)
				&& parent.getParent() != null) {
			parent = parent.getParent();
		}
		return parent == null ? null : (Frame) parent;
	}

	/**
	 * 生成SQL编辑区面板
	 */
	private JPanel getColumnPane() {
		JPanel columnPanel = new JPanel();
		columnPanel.setLayout(new BorderLayout());
		columnPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SqlEditorCard.sqleditarea")));

		// 按钮面板
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridBagLayout());

		JPanel wnp = new JPanel(new BorderLayout());
		// Placing the button row on the WEST of a BorderLayout keeps the buttons at preferred
		// width and left-aligned instead of stretched.
		wnp.add(radioPanel, BorderLayout.WEST);
		columnPanel.add(wnp, BorderLayout.NORTH);
		// Each button gets its own constraints in row 0, at columns 0, 1 and 2, with a 5-pixel
		// left gap and 10 pixels of extra height.
		GridBagConstraints cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;// 表格位置的横坐标
		cons.gridy = 0;// 表格位置的纵坐标
		cons.ipady = 10;
		cons.insets.set(0, 5, 0, 0);

		JButton button2 = new JButton(Messages.getString("SqlEditorCard.dataview"));// 数据视图
		button2.addActionListener(new ActionListener() { // 单击添加事件
			public void actionPerformed(ActionEvent e) {

			}
		});
		radioPanel.add(button2, cons);
		// Each of the three buttons is created disabled, so its handler cannot fire.
		button2.setEnabled(false);

		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 1;// 表格位置的横坐标
		cons.gridy = 0;// 表格位置的纵坐标
		cons.ipady = 10;
		cons.insets.set(0, 5, 0, 0);

		button2 = new JButton(Messages.getString("SqlEditorCard.checksqlandds"));// 验证SQL语句和数据源
		button2.addActionListener(new ActionListener() { // 单击添加事件
			public void actionPerformed(ActionEvent e) {
			}
		});
		radioPanel.add(button2, cons);
		button2.setEnabled(false);

		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 2;// 表格位置的横坐标
		cons.gridy = 0;// 表格位置的纵坐标
		cons.ipady = 10;
		cons.insets.set(0, 5, 0, 0);

		button2 = new JButton(Messages.getString("SqlEditorCard.addargs"));// 添加参数
		button2.addActionListener(new ActionListener() { // 单击添加事件
			public void actionPerformed(ActionEvent e) {

			}
		});
		radioPanel.add(button2, cons);
		button2.setEnabled(false);

		text = new JTextArea();
		// Placed in the CENTER inside a scroll pane, so the editor takes all remaining space and
		// long statements scroll.
		columnPanel.add(new JScrollPane(text), BorderLayout.CENTER);
		return columnPanel;
	}

	/**
	 * 生成面板
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		// The card asks for 800 by 600, but showDialog sizes the dialog to 737 by 315, so inside
		// the dialog the card is laid out smaller.
		setSize(800, 600);

		JPanel objectPanel = new JPanel();
		objectPanel.setLayout(new BorderLayout());
		objectPanel.add(getColumnPane(), BorderLayout.CENTER);

		add(objectPanel);
	}

	public int showDialog(Frame parent) {
		// The dialog is built once with the parent from the first call; later calls reuse it and
		// ignore a different parent.
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setSize(737, 315);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, parent);
		}
		// Reset before showing because the modal setVisible(true) blocks until a button or the
		// window close hides the dialog, and only OK changes the value meanwhile.
		exitCode = CANCEL;
		dialog.setTitle(Messages.getString("SqlEditorCard.setquerycondition"));
		dialog.setVisible(true);
		return exitCode;
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			// Adding the card itself moves it into this dialog; a Swing component has one parent,
			// so it leaves any container it was in before.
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

	/**
	 * This method initializes cancelButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides without touching exitCode, so showDialog returns the CANCEL it set.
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
			// Alt+Enter activates OK through the mnemonic.
			okButton.setMnemonic(java.awt.event.KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Set before hiding, because hiding returns control to the blocked showDialog,
					// which then reads exitCode.
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}

	/**
	 * Before any showDialog call this is 0, the same value as CANCEL.
	 */
	public int getExitCode() {
		return exitCode;
	}

	public void init() {

	}

	/**
	 * Returns true unconditionally, so this card never reports its input as invalid.
	 */
	public boolean check() {
		return true;
	}

	public List createFields()
	{
		List result = new ArrayList();
		try {
			// The first argument 2 is passed through as is. The result replaces the empty list
			// only when the call succeeds, and each returned item is printed to standard output.
			result = this.reportManageService.createFieldsBySqlAndPkg(2, this.text.getText());
			for (int i = 0; i < result.size(); i++)
				System.out.println(result.get(i));
		}
		catch (AppException e) {
			// On failure the user is told the fields could not be generated and to check that the
			// SQL runs, and the initial empty list is returned.
			JOptionPane.showMessageDialog(null, "生成表字段失败!请检查SQL语句是否能正确执行!");

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Exits at once without opening any window.
	 */
	public static void main(String[] args) {
		System.exit(0);
	}
}
