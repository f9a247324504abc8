/*
 * Runs eleven integrity checks off the event thread through the IntegrityCheckService bean and
 * fills a table as each check finishes. doInBackground numbers the results 1 to 11 and publishes
 * each one. process appends them as rows and shows the latest check's content in the label. done
 * sets the row height, reports completion or the failure, and re-enables the button. The table,
 * label and button belong to the calling dialog, which disables the button and empties the table
 * before calling execute.
 */
package com.zenmelin.rpt.app.view.integritycheck;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.integritycheck.IIntegrityCheckBPO;
import com.zenmelin.rpt.app.ifmis.integritycheck.ProgramCheckDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

public class CheckWorker extends SwingWorker<List<ProgramCheckDTO>, ProgramCheckDTO> {

	private JTable table = null;
	private JLabel label = null;
	private JButton button = null;
	private IIntegrityCheckBPO checkBPO = null;

	public CheckWorker(JTable table, JLabel label, JButton button) {
		super();
		this.table = table;
		this.label = label;
		this.button = button;
		// The bean is looked up once per worker, on the thread that constructs it; a bean that is
		// not an IIntegrityCheckBPO fails here with a ClassCastException.
		checkBPO = (IIntegrityCheckBPO) Main.app.getBean("IntegrityCheckService");
	}

	/**
	 * The checks run one after another in a fixed order. If a check throws, or returns null so
	 * that setSerialNumber fails, the later checks are skipped and the failure reaches done
	 * through get.
	 */
	@Override
	protected List<ProgramCheckDTO> doInBackground() throws Exception {
		List<ProgramCheckDTO> resultList = new ArrayList<ProgramCheckDTO>();
		ProgramCheckDTO versionCheckDTO = checkBPO.checkSystemVersion();
		// The serial number is set from the check's position, overwriting any value the returned
		// DTO held.
		versionCheckDTO.setSerialNumber(1);
		resultList.add(versionCheckDTO);
		// Each result is published as soon as its check finishes, and becomes a table row on the
		// event thread, in the order of the checks.
		this.publish(versionCheckDTO);

		ProgramCheckDTO relusetTypeCheckDTO = checkBPO.checkReportTypeIdIsNull();
		relusetTypeCheckDTO.setSerialNumber(2);
		resultList.add(relusetTypeCheckDTO);
		this.publish(relusetTypeCheckDTO);

		ProgramCheckDTO firstTypeDTO = checkBPO.checkFirstTypeNotFirstMenu();
		firstTypeDTO.setSerialNumber(3);
		resultList.add(firstTypeDTO);
		this.publish(firstTypeDTO);

		ProgramCheckDTO typeCheckDTO = checkBPO.checkReportTypeMenuIdIsPubMenu();
		typeCheckDTO.setSerialNumber(4);
		resultList.add(typeCheckDTO);
		this.publish(typeCheckDTO);

		ProgramCheckDTO contextMenuCheckDTO = checkBPO.checkReportChildTypeId();
		contextMenuCheckDTO.setSerialNumber(5);
		resultList.add(contextMenuCheckDTO);
		this.publish(contextMenuCheckDTO);

		ProgramCheckDTO dsTableCheckDTO = checkBPO.checkDSTableInDIC();
		dsTableCheckDTO.setSerialNumber(6);
		resultList.add(dsTableCheckDTO);
		this.publish(dsTableCheckDTO);

		ProgramCheckDTO dsColumnCheckDTO = checkBPO.checkDSColumnInDIC();
		dsColumnCheckDTO.setSerialNumber(7);
		resultList.add(dsColumnCheckDTO);
		this.publish(dsColumnCheckDTO);

		ProgramCheckDTO platFormTableCheckDTO = checkBPO.checkPlatFormTableIsExist();
		platFormTableCheckDTO.setSerialNumber(8);
		resultList.add(platFormTableCheckDTO);
		this.publish(platFormTableCheckDTO);

		ProgramCheckDTO platFormColumnCheckDTO = checkBPO.checkPlatFormTableColumnIsExist();
		platFormColumnCheckDTO.setSerialNumber(9);
		resultList.add(platFormColumnCheckDTO);
		this.publish(platFormColumnCheckDTO);

		ProgramCheckDTO platFormColumnTypeCheckDTO = checkBPO.checkPlatFormTableColumnTypeIsExist();
		platFormColumnTypeCheckDTO.setSerialNumber(10);
		resultList.add(platFormColumnTypeCheckDTO);
		this.publish(platFormColumnTypeCheckDTO);

		ProgramCheckDTO purviewCheckDTO = checkBPO.checkPurview();
		purviewCheckDTO.setSerialNumber(11);
		resultList.add(purviewCheckDTO);
		this.publish(purviewCheckDTO);

		return resultList;
	}

	/**
	 * SwingWorker may merge several publish calls into one chunk list on the event thread, so the
	 * chunks are handled in arrival order and the label ends on the last one.
	 */
	@Override
	protected void process(List<ProgramCheckDTO> chunks) {
		for (ProgramCheckDTO programCheckDTO : chunks) {
			process(programCheckDTO);
		}
	}

	protected void process(ProgramCheckDTO programCheckDTO) {

		// The cast requires the table's model to be a DefaultTableModel, which is how the dialog
		// creates it.
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		tableModel.addRow(checkDTOToVector(programCheckDTO));
		label.setText(programCheckDTO.getCheckContent());
	}
	@Override
	protected void done() {
		// After a cancel, the label and the button are left unchanged. After a failed run, done
		// shows the error instead of reporting completion, re-enables the button, and the rows
		// already added stay.
		if (this.isCancelled()) {
			return;
		}
		// The row height is set to 28 on success and on failure alike.
		table.setRowHeight(28);
		try {
			get();
			label.setText(Messages.getString("IntegrityCheckDialog.checkinfo.2"));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getCause() == null ? e.getMessage() : e.getCause().getMessage(), "错误信息", JOptionPane.ERROR_MESSAGE);
		}
		button.setEnabled(true);
	}

	/**
	 * Row order: serial number, content, result, description, operation. A null operation throws
	 * here. Any operation other than the localized "correct" text is wrapped as HTML, so "X"
	 * becomes <html><font color='red'><b>X</b></font></html> and is drawn red and bold.
	 */
	private Vector checkDTOToVector(ProgramCheckDTO checkDTO) {
		Vector conditionVector = new Vector();
		conditionVector.add(new Integer(checkDTO.getSerialNumber()));
		conditionVector.add(checkDTO.getCheckContent());
		conditionVector.add(checkDTO.getCheckResult());
		conditionVector.add(checkDTO.getDescription());
		String operator = checkDTO.getOperation();
		String operatorHtml = operator;
		// The correct text is looked up through Messages on each call, so the comparison follows
		// the current localization and needs an exact match.
		if (!operator.equals(Messages.getString("IntegrityCheckDialog.correct"))) {
			operatorHtml = "<html><font color='red'><b>" + operator + "</b></font></html>";
		}
		conditionVector.add(operatorHtml);
		return conditionVector;
	}
}
