/*
 * Panel that asks for a report code, prefilled from the constructor argument, and is shown in a
 * modal dialog. showDialog builds the dialog on the first call, blocks until a button hides it and
 * returns exitCode. The OK button gives OK only when the code is not blank and, unless action is
 * -1, ltrptBPO says the code does not already exist. After OK, getResultCode returns the entered
 * code.
 */
package com.zenmelin.rpt.app.ltrptxml;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

import jdbreport.grid.Messages;

/**
 * The dialog for setting the report code
 */
public class ImpAccountDlg extends JPanel {

	private static final long serialVersionUID = 8866656133259479371L;
	public static final int CANCEL = 0;
	public static final int OK = 1;
	/**
	 * -1 means no existence check. showDialog replaces it with the caller's value.
	 */
	private int action = -1;

	/**
	 * Fetched from Main.app when the object is constructed, so that bean must exist before the
	 * dialog is created.
	 */
	IImportAndExportLtRptBPO ltrptBPO = (IImportAndExportLtRptBPO) Main.app
			.getBean("ImportAndExportLtRptService");

	private JDialog dialog;
	private JPanel jContentPane;
	private int exitCode;
	private JPanel buttonPanel;
	private JPanel treePane;
	private JTree tree;
	private JButton cancelButton;
	private JButton okButton;
	private JTextField txtCode;
	private String title = "设置报表编码";

	/**
	 * Stays "" unless OK succeeds.
	 */
	private String resultCode = "";
	private int resultSuperid;
	private String rptcode = "";

	/**
	 * @return the exitCode
	 */
	public int getExitCode() {
		return exitCode;
	}

	/**
	 * @param exitCode
	 *            the exitCode to set
	 */
	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public int getResultSuperid() {
		return resultSuperid;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public ImpAccountDlg(String rptcode) {
		this.rptcode = rptcode;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		setSize(800, 600);

		JPanel jpanelMain = new JPanel();
		jpanelMain.setLayout(new BorderLayout());

		JPanel panel_top = new JPanel();
		panel_top.setLayout(new BorderLayout());
		JLabel lblForTitle = new JLabel();
		panel_top.add(lblForTitle, BorderLayout.WEST);
		jpanelMain.add(panel_top, BorderLayout.NORTH);// title

		JPanel panel_center = new JPanel();
		panel_center.setLayout(new BorderLayout());
		lblForTitle.setText("");

		JPanel panelCode = new JPanel();
		JLabel lblCode = new JLabel("报表编码");
		GridBagConstraints gridBagConstraints_0 = new GridBagConstraints();
		gridBagConstraints_0.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_0.anchor = GridBagConstraints.NORTH;
		gridBagConstraints_0.gridx = 0;
		gridBagConstraints_0.gridy = 0;
		gridBagConstraints_0.ipady = 30;
		panelCode.add(lblCode, gridBagConstraints_0);
		
		panelCode.setLayout(new GridBagLayout());
		JLabel lblStar = new JLabel("           *");
		lblStar.setForeground(Color.RED);
		GridBagConstraints gridBagConstraintsForStar = new GridBagConstraints();
		gridBagConstraintsForStar.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsForStar.anchor = GridBagConstraints.NORTH;
		gridBagConstraintsForStar.gridx = 0;
		gridBagConstraintsForStar.gridy = 0;
		gridBagConstraintsForStar.ipady = 30;
		
		panelCode.add(lblStar, gridBagConstraintsForStar);

		txtCode = new JTextField(35);
		// The document is installed before setText, so the prefilled code is inserted into this
		// document and not into the default one that gets replaced.
		txtCode.setDocument(new FixedSizePlainDocument(50));
		txtCode.setText(rptcode);
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints_1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints_1.gridwidth = 2;
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 0;
		// 10 pixels above and below, 5 on the left and none on the right of the text field.
		gridBagConstraints_1.insets.set(10, 5, 10,0);
		panelCode.add(txtCode, gridBagConstraints_1);

		panel_center.add(panelCode, "West");

		jpanelMain.add(panel_center, "Center");// Center

		panel_top.setMinimumSize(new Dimension(150, 600));

		this.add(jpanelMain);

	}

	/**
	 * Each call stores acti and resets exitCode to CANCEL before showing. The modal
	 * setVisible(true) blocks until a button hides the dialog, so the returned value is whatever
	 * the buttons set; closing the window leaves CANCEL.
	 */
	public int showDialog(Frame owner, int acti) {
		if (dialog == null) {
			dialog = new JDialog(owner, true);
			dialog.setBounds(100, 100, 350, 120);
			// 取全屏状态下窗口位置如下
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();// 获取全屏尺寸的变量d
			int k = d.width / 2;
			int m = d.height / 2;
			int g = dialog.getHeight();
			int w = dialog.getWidth();
			// 让程序窗口显示在屏幕中（正中心）
			dialog.setLocation(k - w / 2, m - g / 2);
			dialog.setContentPane(getJContentPane());

		}
		this.action = acti;
		exitCode = CANCEL;
		dialog.setTitle(getTitle());
		dialog.setVisible(true);
		return exitCode;
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// This panel becomes the center of the content pane, with the buttons below it; the
			// pane is built only once and reused on later calls.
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
			cancelButton.setText(Messages
					.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without touching exitCode, so showDialog returns CANCEL.
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			// With the Enter key as mnemonic, Alt+Enter presses OK.
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(Messages.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// The blank check trims the text, but the existence check and resultCode use
					// it untrimmed.
					if (txtCode.getText().trim().equals("")) {
						JOptionPane.showMessageDialog(null, "编码不能为空!",
								"信息提示", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					// The service is asked only when showDialog got an action other than -1; an
					// existing code keeps the dialog open.
					if (-1 != action
							&& ltrptBPO.checkRptCodeIsExist(txtCode
									.getText())) {
						JOptionPane.showMessageDialog(null, "编码["
								+ txtCode.getText() + "]已经存在,请重新设置!",
								"信息提示", JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					resultCode = txtCode.getText();

					// Set before hiding, so the blocked showDialog returns OK.
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}

}
