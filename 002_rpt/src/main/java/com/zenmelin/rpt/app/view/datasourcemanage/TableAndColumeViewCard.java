/*
 * Provides a wizard card, also usable as a modal dialog, for entering one name beside a tree of
 * data objects. initialize puts the labelled text field above the tree on the left of a split pane
 * and an empty panel on the right. showDialog adds OK and Cancel buttons. OK closes the dialog
 * only when the field holds non-blank text, which getValue then returns.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class TableAndColumeViewCard extends WizzardCard {

	private static final long serialVersionUID = 1L;
	// 对话框选择类型常量
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel jContentPane;
	/**
	 * Follows the same protocol as in showDialog: it is CANCEL before showing and becomes OK only
	 * after a validated OK click.
	 */
	private int exitCode;

	// 对话框按钮栏
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	
	private JTextField txtType;
	private JComboBox cbType; //类型

	/**
	 * A plain holder set and read through the accessors; nothing in this card parses or fills it.
	 */
	private String xmlData;

	public String getXmlData() {
		return xmlData;
	}

	public void setXmlData(String paramXmlData) {
		this.xmlData = paramXmlData;
	}

	/**
	 * This is the default constructor
	 */
	public TableAndColumeViewCard() {
		setTitle(Messages.getString("TableAndColumeViewCard.dsdef"));
		// initialize creates txtType, which getValue and the OK check both need.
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
	 * 生成右侧空白面板
	 */
	private JPanel getColumnPane() {
		// Returns an empty panel that fills the right side of the split pane.
		JPanel combPanel = new JPanel();

		return combPanel;
	}

	/**
	 * 生成DAO视图面板
	 */
	private JPanel getObjectViewPanel() {
		JPanel policyRightPanel = new JPanel();
		policyRightPanel.setLayout(new BorderLayout());

		JPanel policyRightNorthPanel = new JPanel();
		policyRightNorthPanel.setLayout(new GridBagLayout());

		JLabel label = new JLabel(Messages.getString("TableAndColumeViewCard.daoview")); // DAO视图
		GridBagConstraints cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;// 表格位置的横坐标
		cons.gridy = 0;// 表格位置的纵坐标
		cons.ipady = 30;
		policyRightNorthPanel.add(label, cons);
		// Twenty columns set the field's preferred width.
		txtType = new JTextField(20);
		// cons is reused, so the field keeps the label's fill, west anchor and 30 pixels of extra
		// height, moving only to column 1.
		cons.gridx = 1;
		policyRightNorthPanel.add(txtType, cons);
		policyRightPanel.add(policyRightNorthPanel, BorderLayout.NORTH);

		cbType = new JComboBox();
		cbType.addItem(Messages.getString("TableAndColumeViewCard.dstype.1"));
		cbType.addItem(Messages.getString("TableAndColumeViewCard.dstype.2"));
		cbType.addItem(Messages.getString("TableAndColumeViewCard.dstype.3"));
		cbType.setFont(new Font("Dialog", Font.PLAIN, 11));
		cbType.setName("choice2");
		cbType.setBackground(Color.white);
		cbType.setForeground(Color.black);

		DataTreeCreator treePanel = new DataTreeCreator(false);
		// The tree gets the DAO text as its first argument with the other three null, and its
		// scroll pane shows both scrollbars even when they are not needed.
		JScrollPane tsp = new JScrollPane(treePanel.createJTree(Messages.getString("TableAndColumeViewCard.dao"),
				null, null, null), ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		policyRightPanel.add(tsp, BorderLayout.CENTER);

		return policyRightPanel;
	}

	/**
	 * 生成面板
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		setSize(500, 520);
		JSplitPane objectPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		objectPanel.setLeftComponent(getObjectViewPanel());
		objectPanel.setRightComponent(getColumnPane());
		objectPanel.setDividerLocation(0.85);
		objectPanel.setDividerSize(8);
		// The resize weight gives the left side 15% of any extra width when the split pane grows,
		// e.g. 100 extra pixels become 15 on the left and 85 on the right.
		objectPanel.setResizeWeight(0.15);
		// One-touch arrows let the user collapse either side.
		objectPanel.setOneTouchExpandable(true);
		add(objectPanel);
	}

	public int showDialog(Frame parent) {
		// Built once with the first caller's parent; later calls reuse the same dialog.
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setSize(737, 315);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, parent);
		}
		// Reset before the blocking modal show, so any close other than a validated OK returns
		// CANCEL.
		exitCode = CANCEL;
		dialog.setTitle(Messages.getString("TableAndColumeViewCard.dstype"));
		dialog.setVisible(true);
		return exitCode;
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			// Adding the card itself moves it into the dialog, since a Swing component has one
			// parent.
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
			cancelButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides without touching exitCode, so showDialog returns CANCEL.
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
			okButton.setMnemonic(java.awt.event.KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages
					.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The text is trimmed only for this test, so a value of only spaces is
					// rejected and the dialog stays open with exitCode still CANCEL.
					if (txtType.getText().trim().equals("")) {
						JOptionPane.showMessageDialog(null,
								Messages.getString("TableAndColumeViewCard.dstypenotnull"),
								Messages.getString("TableAndColumeViewCard.showmsg.infohead"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					// Set before hiding, because hiding resumes the blocked showDialog, which
					// reads exitCode next.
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
	 * Returns the untrimmed text, e.g. " abc " comes back with its spaces. It is meaningful once
	 * showDialog has returned OK.
	 */
	public String getValue() {
		return txtType.getText();
	}

	public static void main(String[] args) {
		try {
			// Opens a DataSourceEditorCard dialog with no parent, then exits after it closes or
			// fails.
			new DataSourceEditorCard().showDialog(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

}
