/*
 * A Swing report-template editor built on the jdbreport ReportEditor. The overridden
 * createClientPanel builds a TemplatePane and hands one ReportDesignerImpl to it, to a custom
 * function panel and to two multi-row report panels. It also loads the current report's parameters
 * as label/name pairs, dropping names that repeat when case is ignored. The function panel lets
 * the user pick an account set, an account, a value type, a filter and a currency through
 * selection dialogs that are created on first use. It then writes a ZWKM(...) formula into that
 * panel's formula editor. The chosen account set id is kept in a field that blocks account
 * selection until a set is picked, and choosing a set clears the cached account tree.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ReportDesignerImpl;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParameterViewDTO;
import com.zenmelin.rpt.designer.control.CommonPanel;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;
import com.zenmelin.rpt.designer.invoke.IReportDesigner;
import com.zenmelin.rpt.multirowreport.MrReportAcctAndFormulaFillPanel;
import com.zenmelin.rpt.multirowreport.MrReportCellFormulaSetPanel;

import gov.calridor.fasp.AppException;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jdbreport.design.model.TemplateBook;
import jdbreport.design.view.TemplatePane;
import jdbreport.view.ReportEditor;
import jdbreport.view.ReportEditorPane;

/**
 * Report template editor.
 *
 **/
public class TemplateEditor extends ReportEditor {

	/**
	 * A serial version unique identifier.
	 *
	 */
	private static final long serialVersionUID = 1L;

	/** 定义函数面板 */
	private JPanel defineFunctionPanel;

	/**
	 * Dialogs created on first use by their getters and then reused; selectElementTree is set back
	 * to null when a new account set is chosen, so the next account selection builds a fresh tree.
	 */
	private SelectAcctSysType selectAcctSysType;
	private SelectElementTree selectElementTree;
	private SelectFilter selectFilter;
	/**
	 * Id of the chosen account set; it stays 0 until the dialog returns OK, and the account button
	 * refuses to open its tree while it is below 1.
	 */
	private int acctSysTypeId;
	/**
	 * Inputs read by the add-to-expression handler; the account set and account fields are
	 * read-only and change only through their dialogs, while the filter field can also be typed
	 * into.
	 */
	private javax.swing.JTextField txtAcctSysType;
	private javax.swing.JTextField txtAccount;
	private javax.swing.JTextField txtFilter;
	private javax.swing.JComboBox cbCurrency;
	private javax.swing.JComboBox cbGetValueType;
	private javax.swing.JComboBox cbOperator;

	/**
	 * The function panel registered with the designer; its formula editor receives the composed
	 * ZWKM text.
	 */
	private CommonPanel pane;
	/**
	 * Multi-row report panels registered with the designer under MrReportCommonPanel keys.
	 */
	private CommonPanel mrReportAcctAndFormulaFillPanel;
	private CommonPanel mrReportCellFormulaSetPanel;

	// 把当前的报表ID放到静态变量里
	public static String ReportId;

	/**
	 * The value sits in a static field, so every TemplateEditor instance and any other caller
	 * share one report id.
	 */
	public static String getReportId() {
		return ReportId;
	}

	public static void setReportId(String reportId) {
		ReportId = reportId;
	}

	/**
	 * Constructor. Initializes a new instance of the TemplateEditor class.
	 *
	 */
	public TemplateEditor() {
		super();
		// Once the superclass constructor has set up the report book, its first model gets the
		// cookies from getCookies2(), the same call whose result is passed to ReportDesignerImpl.
		getReportBook().getReportModel(0).setCookies(getCookies2());
	}

	public void setDefineFunctionPanel(JPanel defineFunctionPanel) {
		this.defineFunctionPanel = defineFunctionPanel;
	}

	public JPanel getDefineFunctionPanel() {
		return this.defineFunctionPanel;
	}

	/**
	 * Returns link to the book template.
	 *
	 * @return link to the book template
	 *
	 */
	public TemplateBook getTemplateBook() {
		// The cast holds only when the report pane's book is a TemplateBook; otherwise a
		// ClassCastException is thrown.
		return (TemplateBook)getReportPane().getReportBook();
	}

	/**
	 * Returns link to the pane of the template.
	 *
	 * @return link to the pane of the template
	 *
	 */
	public TemplatePane getTemplatePane() {
		// The cast holds only when the report pane is a TemplatePane, as createClientPanel
		// produces.
		return (TemplatePane)getReportPane();
	}

	/**
	 * Create pane of report editor.
	 *
	 * @return pane of report editor
	 *
	 */
	@Override
	protected ReportEditorPane createClientPanel() {
		TemplatePane templatePane = new TemplatePane(properties);

		CommonPanel pane = new CommonPanel();
		// The panel must be stored in the field before createComponentsToFunctionPanel runs,
		// because that method lays out its widgets on this.pane.
		this.pane = pane;
		this.createComponentsToFunctionPanel();

		// A single designer instance is passed to the template pane, both multi-row panels and all
		// registrations.
		IReportDesigner rdImp = new ReportDesignerImpl(this.getCookies2());
		templatePane.setReportDesigner(rdImp);

		mrReportAcctAndFormulaFillPanel = new MrReportAcctAndFormulaFillPanel(rdImp);
		mrReportCellFormulaSetPanel = new MrReportCellFormulaSetPanel(rdImp);

		// Exceptions are printed and swallowed: if an earlier registration throws, the later ones
		// are skipped, yet the pane is still built and returned.
		try {
			rdImp.registerFunctionDesignerPane(pane); // 注册自定义面板
		rdImp.registerCommonPanel(MrReportCommonPanel.MRREPORTACCTANDFORMULAFILL_PANEL, mrReportAcctAndFormulaFillPanel);
		rdImp.registerCommonPanel(MrReportCommonPanel.MRREPORTCELLFORMULASET_PANEL, mrReportCellFormulaSetPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		templatePane.setFunctionTree(getFunctionTree());
		templatePane.setTreeDatas(getTreeDatas());

		List list = new LinkedList();

		List param = new LinkedList();
		IReportManage iReportManageLocal = (IReportManage) Main.app.getBean("ReportManageService");
		// Parameters are fetched only when Main's report id is non-null and is not the text "null"
		// in any letter case; in that case, or when the service throws AppException, the list
		// stays empty and the pane receives an empty parameter list.
		if ((Main.getReportId() != null) && (!Main.getReportId().equalsIgnoreCase("null"))) {

			try {
				list = iReportManageLocal.listReportParaDef(Main.getReportId());
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

		// Names are compared upper-cased, and the first occurrence is kept with its original label
		// and name; for example "Year" followed by "YEAR" keeps only the "Year" entry.
		List paraNames = new ArrayList(); // 保存参数名
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			// there are two attributes: paraLabel and parameterName
			RptParameterViewDTO rptParaView = (RptParameterViewDTO) iterator.next();
			String[] s = new String[2];
			s[0] = rptParaView.getParalabel();
			s[1] = rptParaView.getParametername();
			if (!paraNames.contains(s[1].toUpperCase())) { // 去掉重复的参数
				paraNames.add(s[1].toUpperCase()); // 保存参数名
				param.add(s);
			}
		}
		// Each entry is a two-element String array, label at index 0 and name at index 1, in the
		// order the service returned them.
		templatePane.setParam(param); // 把参数的两个属性组成一个链表结构
		templatePane.setIDesigneImpl(rdImp);

		return templatePane;
	}

	private SelectAcctSysType getSelectAcctSysType() {
		if (selectAcctSysType == null) {
			selectAcctSysType = new SelectAcctSysType();
		}
		return selectAcctSysType;
	}

	/**
	 * Built once and reused, so later arguments are ignored. Line 239 clears the cache when the
	 * account set changes, so the tree is rebuilt with the new acctSysTypeId filter.
	 * A Main.getReportId() that does not parse as an int is passed as 0.
	 */
	private SelectElementTree getSelectElementTree(String tableName, String title, String filter) {
		if (selectElementTree == null) {
			selectElementTree = new SelectElementTree(tableName, title, filter, 0,
					parseReportId(Main.getReportId()), "", "", null);
		}
		return selectElementTree;
	}

	/**
	 * Integer.parseInt also throws NumberFormatException for null, so "12" gives 12, while "abc"
	 * and null both give 0.
	 */
	private static int parseReportId(String reportId) {
		try {
			return Integer.parseInt(reportId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private SelectFilter getSelectFilter() {
		if (selectFilter == null) {
			selectFilter = new SelectFilter();
		}
		return selectFilter;
	}

	/**
	 * Walks up the parent chain until it reaches a Frame or a container with no parent; with no
	 * parent at all it falls back to the editor itself, which is a Frame.
	 */
	protected Frame getParentFrame() {
		Container frame = getParent();
		while ((frame != null) && !(frame instanceof Frame) && (frame.getParent() != null)) {
			frame = frame.getParent();
		}
		return frame == null ? this : (Frame) frame;
	}

	private void createComponentsToFunctionPanel() {
		// Rows sit at gridy 0, 2, 4, 6, 8 and 10, with labels in column 0, inputs in columns 1–2
		// and buttons in column 3; the ipady of 30 on each label gives its row extra height.
		pane.setLayout(new GridBagLayout());

		javax.swing.JLabel jLabel3 = new javax.swing.JLabel(Messages.getString("TemplateEditor.acctaccountset")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipady = 30;
		pane.add(jLabel3, gridBagConstraints);

		txtAcctSysType = new javax.swing.JTextField(20);
		txtAcctSysType.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		pane.add(txtAcctSysType, gridBagConstraints);

		javax.swing.JButton btnSetAcctSysType = new javax.swing.JButton(Messages.getString("TemplateEditor.setaccountset...")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		pane.add(btnSetAcctSysType, gridBagConstraints);
		btnSetAcctSysType.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// On OK the set text and id are updated and the account field is reset to a
				// message, so an account from the previous set is not left in place.
				getSelectAcctSysType().showDialog(getParentFrame());
				if (getSelectAcctSysType().getExitCode() == SelectAcctSysType.OK) {
					txtAcctSysType.setText(getSelectAcctSysType().getValue());
					acctSysTypeId = getSelectAcctSysType().getAcctSysTypeId();
					txtAccount.setText(Messages.getString("TemplateEditor.4")); //$NON-NLS-1$
					selectElementTree = null;
				}
			}
		});

		javax.swing.JLabel jLabel2 = new javax.swing.JLabel(Messages.getString("TemplateEditor.acctsubject")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipady = 30;
		pane.add(jLabel2, gridBagConstraints);

		cbOperator = new javax.swing.JComboBox();
		cbOperator.addItem(Messages.getString("TemplateEditor.op.1")); //$NON-NLS-1$
		cbOperator.addItem(Messages.getString("TemplateEditor.op.2")); //$NON-NLS-1$
		cbOperator.setFont(new java.awt.Font("Dialog", 0, 11));
		cbOperator.setName("choice2"); // NOI18N
		cbOperator.setBackground(java.awt.Color.white);
		cbOperator.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		pane.add(cbOperator, gridBagConstraints);

		txtAccount = new javax.swing.JTextField(20);
		txtAccount.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		pane.add(txtAccount, gridBagConstraints);

		javax.swing.JButton btnSelectAcct = new javax.swing.JButton(Messages.getString("TemplateEditor.selectsubject")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		pane.add(btnSelectAcct, gridBagConstraints);
		btnSelectAcct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Without a chosen account set there is no id for the tree filter, so the handler
				// shows a notice and stops.
				if (acctSysTypeId < 1) {
					JOptionPane.showMessageDialog(null, "请先选择[会计账套]后再选择[会计科目]!",
							Messages.getString("TemplateEditor.showmsg.infohead"),
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Produces a filter such as "acctSysTypeId=3", but a cached tree keeps the filter
				// it was built with until the cache is cleared.
				SelectElementTree accountTree = getSelectElementTree("ACCOUNT_acct",
						Messages.getString("TemplateEditor.acctsubject"),
						"acctSysTypeId=" + acctSysTypeId);
				accountTree.showDialog(getParentFrame(), "");
				if (accountTree.getExitCode() == SelectElementTree.OK) {
					txtAccount.setText(accountTree.getValue());
				}
			}
		});

		javax.swing.JLabel jLabel1 = new javax.swing.JLabel(Messages.getString("TemplateEditor.valuetype")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.ipady = 30;
		pane.add(jLabel1, gridBagConstraints);

		cbGetValueType = new javax.swing.JComboBox();
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.0")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.1")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.2")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.3")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.4")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.5")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.6")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.7")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.8")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.9")); //$NON-NLS-1$
		cbGetValueType.addItem(Messages.getString("TemplateEditor.valuetype.10")); //$NON-NLS-1$
		cbGetValueType.setFont(new java.awt.Font("Dialog", 0, 11));
		cbGetValueType.setName("choice2"); // NOI18N
		cbGetValueType.setBackground(java.awt.Color.white);
		cbGetValueType.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		pane.add(cbGetValueType, gridBagConstraints);

		javax.swing.JLabel jLabel7 = new javax.swing.JLabel(Messages.getString("TemplateEditor.filtercondition")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.ipady = 30;
		pane.add(jLabel7, gridBagConstraints);

		txtFilter = new javax.swing.JTextField(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		pane.add(txtFilter, gridBagConstraints);

		javax.swing.JButton btnSetFilter = new javax.swing.JButton(Messages.getString("TemplateEditor.selectfiltercondition...")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 6;
		pane.add(btnSetFilter, gridBagConstraints);
		btnSetFilter.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The filter dialog is reused; cancelling leaves the filter text as it was.
				SelectFilter sf = getSelectFilter();
				sf.showDialog(getParentFrame());
				if (sf.getExitCode() == SelectFilter.OK) {
					txtFilter.setText(sf.getValue());
				}
			}
		});

		javax.swing.JLabel jLabel6 = new javax.swing.JLabel(Messages.getString("TemplateEditor.staffcurrency")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.ipady = 30;
		pane.add(jLabel6, gridBagConstraints);

		cbCurrency = new javax.swing.JComboBox();
		cbCurrency.addItem(Messages.getString("TemplateEditor.staffcurrency.1")); //$NON-NLS-1$
		cbCurrency.addItem(Messages.getString("TemplateEditor.staffcurrency.2")); //$NON-NLS-1$
		cbCurrency.addItem(Messages.getString("TemplateEditor.staffcurrency.3")); //$NON-NLS-1$
		cbCurrency.setFont(new java.awt.Font("Dialog", 0, 11));
		cbCurrency.setName("choice2"); // NOI18N
		cbCurrency.setBackground(java.awt.Color.white);
		cbCurrency.setForeground(java.awt.Color.black);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		pane.add(cbCurrency, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.ipady = 30;
		// An empty JPanel occupies column 1 of the last row, so the add button sits in column 2.
		pane.add(new JPanel(), gridBagConstraints);

		javax.swing.JButton btnAddtoExpr = new javax.swing.JButton(Messages.getString("TemplateEditor.addtoexpr")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 10;
		pane.add(btnAddtoExpr, gridBagConstraints);
		btnAddtoExpr.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Both required fields are checked after trimming, so text made only of spaces
				// counts as empty.
				if (txtAcctSysType.getText().trim().equals("")) {
					JOptionPane.showMessageDialog(null,
							Messages.getString("TemplateEditor.showmsg.acctsetisnull"), //$NON-NLS-1$
							Messages.getString("TemplateEditor.showmsg.infohead"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
					return;
				}

				if (txtAccount.getText().trim().equals("")) {
					JOptionPane.showMessageDialog(null,
							Messages.getString("TemplateEditor.showmsg.acctsubjectdisnull"), //$NON-NLS-1$
							Messages.getString("TemplateEditor.showmsg.infohead"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
					return;
				}
				StringBuffer sbf = new StringBuffer();
				// Only the part before the first "-" of each field is used. For example, set
				// "01-X", operator index 0, account "1001-Y", value type "T-QC", currency index 0
				// and an empty filter give "ZWKM(01,1001,QC)".
				sbf.append("ZWKM(" + txtAcctSysType.getText().toString().split("-")[0] + ",");
				// Index 0 adds nothing; any other index puts the item text and a space before the
				// account code.
				if (cbOperator.getSelectedIndex() > 0) {
					sbf.append(cbOperator.getSelectedItem().toString() + " ");
				}
				sbf.append(txtAccount.getText().toString().split("-")[0] + ",");
				sbf.append(cbGetValueType.getSelectedItem().toString().split("-")[1]);
				// The filter slot is written when the currency index is above 1 or the filter is
				// non-empty, so the currency always stays in the last position; an empty filter
				// then gives two commas, e.g. "ZWKM(01,1001,QC,,C)" for currency item "X-C".
				// Currency indexes 0 and 1 add neither.
				if ((cbCurrency.getSelectedIndex() > 1) || !txtFilter.getText().toString().trim().equals("")) {
					sbf.append("," + txtFilter.getText().toString());

					if (cbCurrency.getSelectedIndex() > 1) {
						sbf.append("," + cbCurrency.getSelectedItem().toString().split("-")[1]);
					}
				}
				sbf.append(")");
				// The whole formula editor text is replaced, not appended to.
				pane.getFormulaEditor().setText(sbf.toString());
			}
		});
	}

	/**
	 * The main method starting the application.
	 *
	 * @param args
	 *            arguments passed to the application via command line
	 *
	 */
	public static void main(String[] args) {
		TemplateEditor te = new TemplateEditor();
		te.getReportPane().changeLookAndFeel();
		// Only the first argument is used, and a path that does not exist is silently skipped,
		// leaving an empty template.
		if (args.length > 0) {
			File openFile = new File(args[0]);
			if (openFile.exists()) {
				te.open(openFile);
			}
		}
		// The template pane is revalidated and repainted after the frame becomes visible, so its
		// layout reflects the look and feel applied earlier.
		te.setVisible(true);
		te.getTemplatePane().revalidate();
		te.getTemplatePane().repaint();
	}
}
