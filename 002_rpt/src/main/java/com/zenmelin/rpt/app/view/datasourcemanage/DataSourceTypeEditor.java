/*
 * Modal form for entering a data source type, with a code field and a name field. The constructor
 * builds the form. showDialog places it above an OK/Cancel row in a dialog that is created on the
 * first call and reused, and it blocks until the dialog is hidden. OK closes the dialog only when
 * the name is not blank. The caller then reads the result through the returned code or getExitCode
 * and the text through getValue. xmlData is a plain property that the form never reads or writes.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** 
 * 录入窗口
 */
public class DataSourceTypeEditor extends JPanel{

	private static final long serialVersionUID = 1L;
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel jContentPane;
	private int exitCode;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JTextField txtCode;
	private JTextField txtName;
	private String xmlData;

	public String getXmlData() {
		return xmlData;
	}

	public void setXmlData(String xmlData) {
		this.xmlData = xmlData;
	}

	public DataSourceTypeEditor() {
		initialize();
	}
	
	/**
	 * Climbs the container chain until it reaches a Frame or the topmost ancestor; returns null
	 * when the panel has no parent.
	 */
	protected Frame getParentFrame() {
		Container parent = getParent();
		while (parent != null && !(parent instanceof Frame) && parent.getParent() != null)
			parent = parent.getParent();
		return parent == null ? null : (Frame) parent;
	}
	
	/**
	 * Two GridBag rows: the label sits in column 0 and the text field, 20 columns wide, spans
	 * columns 1 and 2.
	 */
	private JPanel getInputPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		JLabel typecodelabel  =  new JLabel(Messages.getString("DataSourceTypeEditor.typecode"));
		GridBagConstraints typecodeconstraints = new GridBagConstraints();
		typecodeconstraints.fill =GridBagConstraints.HORIZONTAL;
		typecodeconstraints.gridx = 0;
		typecodeconstraints.gridy = 0;
		// ipady adds 30 pixels to the label's height, which sets the row's height and so the
		// spacing between rows.
		typecodeconstraints.ipady = 30;
		panel.add(typecodelabel, typecodeconstraints);
		
		// The field is assigned here, and initialize runs from the constructor, so getTxtCode and
		// getTxtName return non-null fields right after construction.
		txtCode = new JTextField(20);
		GridBagConstraints typecodetxtconstraints = new GridBagConstraints();
		typecodetxtconstraints.fill =GridBagConstraints.HORIZONTAL;
		typecodetxtconstraints.gridwidth = 2;
		typecodetxtconstraints.gridx = 1;
		typecodetxtconstraints.gridy = 0;
		panel.add(txtCode, typecodetxtconstraints);
		
		JLabel typenamelabel  =  new JLabel(Messages.getString("DataSourceTypeEditor.typename"));
		GridBagConstraints typenameconstraints = new GridBagConstraints();
		typenameconstraints.fill =GridBagConstraints.HORIZONTAL;
		typenameconstraints.gridx = 0;
		typenameconstraints.gridy = 1;
		typenameconstraints.ipady = 30;
		panel.add(typenamelabel, typenameconstraints);
		
		txtName = new JTextField(20);
		GridBagConstraints typenametxtconstraints = new GridBagConstraints();
		typenametxtconstraints.fill =GridBagConstraints.HORIZONTAL;
		typenametxtconstraints.gridwidth = 2;
		typenametxtconstraints.gridx = 1;
		typenametxtconstraints.gridy = 1;
		panel.add(txtName, typenametxtconstraints);
		
		return panel;
	}
	
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(500,520));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(this.getInputPanel()), BorderLayout.CENTER);
		this.add(panel);
	}
	
	/**
	 * Created once at a fixed 366x198 size and positioned by Utils.screenCenter relative to
	 * parent. exitCode is reset to CANCEL on each call, so the close box or Cancel leaves CANCEL.
	 */
	public int showDialog(Frame parent) {
		if (dialog == null) {
			dialog = new JDialog(parent, true);
			dialog.setSize(366, 198);
			dialog.setContentPane(getJContentPane());
			Utils.screenCenter(dialog, parent);			
		}
		exitCode = CANCEL;
		dialog.setTitle(Messages.getString("DataSourceTypeEditor.dstype"));
		dialog.setVisible(true);
		return exitCode;
	}
	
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
	 * Buttons appear left to right in the order added: OK, then Cancel.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}
	
	/**
	 * Cancel only hides the dialog, so exitCode keeps the CANCEL value set in showDialog.
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
				}
			});
		}
		return cancelButton;
	}
	
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A name of only spaces counts as blank: a message is shown, the dialog stays
					// open and exitCode is unchanged. The code field is not checked.
					if(txtName.getText().trim().equals("")){
						JOptionPane.showMessageDialog(null, Messages.getString("DataSourceTypeEditor.showmsg.dstypenamenull"), Messages.getString("DataSourceTypeEditor.showmsg.infohead"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}
	
	/**
	 * Holds the value last returned by showDialog until the next call resets it.
	 */
	public int getExitCode() {
		return exitCode;
	}
	
	/**
	 * Returns the name untrimmed, so surrounding spaces are kept.
	 */
	public String getValue(){
		return txtName.getText();
	}
	
	 /**
	  * Exits the JVM right away with status 0 without building any window.
	  */
	 public static void main(String[] args) {
	        System.exit(0);
	    }

	public JTextField getTxtCode() {
		return txtCode;
	}

	/**
	 * Replacing the reference does not swap the component already on the form; getValue and the OK
	 * check read whichever field is stored here.
	 */
	public void setTxtCode(JTextField txtCode) {
		this.txtCode = txtCode;
	}

	public JTextField getTxtName() {
		return txtName;
	}

	public void setTxtName(JTextField txtName) {
		this.txtName = txtName;
	}

	
}
