/*
 * Shows a modal 800 by 600 dialog for running integrity checks. A top row holds the check button
 * and a status label, a read-only five-column result table sits in the middle, and an OK button
 * below disposes the dialog. Pressing the check button sets a running message, disables the
 * button, empties the table and starts a CheckWorker. That worker appends rows, updates the label
 * and re-enables the button from the event thread, so the column order here must match the row
 * order it builds.
 */
package com.zenmelin.rpt.app.view.integritycheck;

import and.swing.Utils;

import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.integritycheck.IIntegrityCheckBPO;
import com.zenmelin.rpt.app.ifmis.integritycheck.ProgramCheckDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class IntegrityCheckDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel topPanel = null;
	private JPanel contentPanel = null;
	private JPanel footPanel = null;

	private JButton checkButton = null;
	private JLabel checkLabel = null;
	private JButton OKButton = null;
	IIntegrityCheckBPO checkBPO = null;
	private JTable table = null;
	List resultList = null;
	/**
	 * Row counter used only by checkDTOToVector; it starts at 0 and is never reset, so the
	 * numbering continues across calls.
	 */
	int seq = 0;

	public IntegrityCheckDialog(JFrame parent) {
		super(parent, true);
		initialize(parent);
	}

	private void initialize(JFrame parent) {
		this.setTitle(Messages.getString("IntegrityCheckDialog.title"));
		this.setSize(new Dimension(800, 600));
		Utils.screenCenter(this, parent);
		this.setLayout(new BorderLayout());
		// JDialog forwards setLayout to its content pane, so the BorderLayout applies to the panel
		// that the three sections are added to.
		Container con = getContentPane();
		// getTopPanel creates checkLabel and getContentPanel creates table. The check button's
		// listener uses both, which works because both are built here before the dialog can be
		// shown and clicked.
		con.add(getTopPanel(), BorderLayout.NORTH);
		con.add(getContentPanel(), BorderLayout.CENTER);
		con.add(getFootPanel(), BorderLayout.SOUTH);
	}

	private JPanel getTopPanel() {
		if (topPanel == null) {
			checkLabel = new JLabel();
			checkLabel.setText(Messages.getString("IntegrityCheckDialog.checkinfo.0"));
			checkLabel.setBackground(Color.orange);
			topPanel = new JPanel();
			topPanel.setPreferredSize(new Dimension(798, 40));
			topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			topPanel.add(getCheckButton());
			topPanel.add(checkLabel);
		}
		return topPanel;
	}

	private JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setPreferredSize(new Dimension(798, 518));
			contentPanel.setLayout(new GridLayout(1, 0));
			DefaultTableModel tableModel = new DefaultTableModel();
			table = new JTable(tableModel) {

				/**
				 * 锁住单元格不允许修改或编辑
				 */
				public boolean isCellEditable(int rowIndex, int mColIndex) {
					return false;
				}
			};
			String[] tableTitle = { Messages.getString("IntegrityCheckDialog.table.id"),
					Messages.getString("IntegrityCheckDialog.table.title"),
					Messages.getString("IntegrityCheckDialog.table.result"),
					Messages.getString("IntegrityCheckDialog.table.desc"),
					Messages.getString("IntegrityCheckDialog.table.operate") };
			// Columns are added in the order serial number, content, result, description,
			// operation, matching the order of the row vectors CheckWorker builds.
			tableModel.addColumn(tableTitle[0]);
			tableModel.addColumn(tableTitle[1]);
			tableModel.addColumn(tableTitle[2]);
			tableModel.addColumn(tableTitle[3]);
			tableModel.addColumn(tableTitle[4]);

			DefaultTableCellRenderer rr = new DefaultTableCellRenderer();
			rr.setHorizontalAlignment(SwingConstants.LEFT);
			table.setDefaultRenderer(String.class, rr);
			JScrollPane scrollpanel = new JScrollPane(table);
			table.getTableHeader().setPreferredSize(new Dimension(798, 40));
			table.setRowHeight(30);
			TableColumn column = table.getColumnModel().getColumn(0);
			column.setPreferredWidth(40);
			// Equal minimum, maximum and preferred widths fix the serial column at 40 pixels, so
			// neither the user nor the table layout can resize it.
			column.setMaxWidth(40);
			column.setMinWidth(40);
			table.setRowHeight(28);
			contentPanel.add(scrollpanel);
		}
		return contentPanel;
	}

	private JPanel getFootPanel() {
		if (footPanel == null) {
			footPanel = new JPanel();
			footPanel.setPreferredSize(new Dimension(798, 40));
			footPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			footPanel.add(getOKButton());
		}
		return footPanel;
	}

	private JButton getCheckButton() {
		if (checkButton == null) {
			checkButton = new JButton();
			checkButton.setText(Messages.getString("IntegrityCheckDialog.btn.check"));
			// getResource returns null when the icon is missing from the classpath, and the
			// ImageIcon constructor then fails, so the button cannot be built without this icon.
			checkButton.setIcon(new ImageIcon(this.getClass().getResource("/icons/check.png")));
			checkButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					checkLabel.setText(Messages.getString("IntegrityCheckDialog.checkinfo.1"));
					// Disabling the button prevents a second worker from starting while one runs;
					// CheckWorker's done re-enables it.
					checkButton.setEnabled(false);
					DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
					// Clearing the model's data vector directly fires no event, so
					// fireTableDataChanged is needed for the table to drop the old rows.
					Vector dataVector = tableModel.getDataVector();
					dataVector.removeAllElements();
					tableModel.fireTableDataChanged();

					// A new worker is created per click because a SwingWorker can be executed only
					// once.
					CheckWorker checker = new CheckWorker(table, checkLabel, checkButton);
					checker.execute();
				}
			});
		}
		return checkButton;
	}

	private JButton getOKButton() {
		if (OKButton == null) {
			OKButton = new JButton();
			OKButton.setText(Messages.getString("IntegrityCheckDialog.btn.ok"));
			OKButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					IntegrityCheckDialog.this.dispose();
				}
			});
		}
		return OKButton;
	}

	/**
	 * Numbers rows with seq instead of the DTO's serial number: the first call yields 1, and each
	 * later call continues from the previous count. Otherwise it builds the same five-value row as
	 * CheckWorker, wrapping any operation other than the correct text in red bold HTML.
	 */
	private Vector checkDTOToVector(ProgramCheckDTO checkDTO) {
		seq++;
		Vector conditionVector = new Vector();
		conditionVector.add(new Integer(seq));
		conditionVector.add(checkDTO.getCheckContent());
		conditionVector.add(checkDTO.getCheckResult());
		conditionVector.add(checkDTO.getDescription());
		String operator = checkDTO.getOperation();
		String operatorHtml = operator;
		if (!operator.equals(Messages.getString("IntegrityCheckDialog.correct"))) {
			operatorHtml = "<html><font color='red'><b>" + operator + "</b></font></html>";
		}
		conditionVector.add(operatorHtml);
		return conditionVector;
	}
}
