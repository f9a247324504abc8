/*
 * Shows a read-only table previewing a data source's result rows inside a modal dialog. The
 * constructor builds the table at once: column headers come from the field definitions in the
 * spec's XML config, and each row is pulled from the preview data. showDialog then wraps this
 * panel, with an OK button below it, in a dialog that is created on the first call and reused. The
 * dialog is modal, so showDialog blocks until OK or the window close hides it, and then returns OK
 * or CANCEL.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jdbreport.grid.Messages;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DataSourcePreview extends JPanel {

	private static final long serialVersionUID = -3350320817701376052L;
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel jContentPane;
	private int exitCode;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private DataSourceDTO dataSourceDTO;
	private DataSourceSpecDTO dataSourceSpecDTO;
	/**
	 * Each element is cast to a Map, and its cells are looked up by the lowercased column code.
	 */
	private List previewData;
	/**
	 * Both the model and the table are filled once, in getColumnPane, during construction.
	 */
	private DefaultTableModel fieldModel = new DefaultTableModel();
	private JTable fieldTable = new JTable(fieldModel);;
	
	/**
	 * initialize runs here, so the config is parsed and previewData is read during construction;
	 * rows added to the list afterwards never reach the table.
	 */
	public DataSourcePreview(DataSourceDTO dataSourceDTO,DataSourceSpecDTO dataSourceSpecDTO,List previewData) {
		this.dataSourceDTO = dataSourceDTO;
		this.dataSourceSpecDTO = dataSourceSpecDTO;
		this.previewData = previewData;
		initialize();
	}
	
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(800,600));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(this.getColumnPane(), BorderLayout.CENTER);
		this.add(panel);
	}
	
	private JPanel getColumnPane(){
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(""));
		try {
			// If the config fails to parse, the stack trace is printed, the parse error is shown to
			// the user, and the table is shown with no columns or rows.
			Document doc = DocumentHelper.parseText(dataSourceSpecDTO.getConfigclob());
			// When no field element matches this path, the table ends up with no columns, and each
			// row becomes an empty vector.
			List fieldList = doc.selectNodes("/datasource/configclob/resultfield/field");
			fieldList.iterator();
			Map column = new HashMap();
			List columncodelist = new ArrayList();
			for(int i=0;i<fieldList.size();i++){
				Element ele = (Element)fieldList.get(i);
				// Only the text before the first '[' is kept, so "AMT[1]" and "AMT[2]" both become
				// "AMT"; text without '[' is kept whole.
				String colcode = ((Element)ele.selectObject("columncode")).getText().split("\\[")[0];
				// Duplicate codes are skipped, so the first field with a given code supplies the
				// header and sets the column order. A header such as "Amount(yuan)" is cut to
				// "Amount".
				if(column.get(colcode)==null){
					fieldModel.addColumn(((Element)ele.selectObject("columnname")).getText().split("\\(")[0]);
					column.put(colcode, colcode);
					columncodelist.add(colcode);
				}
			}
			fieldTable.setRowHeight(20);
			fieldTable.getTableHeader().setReorderingAllowed(false);
			for(int i=0;i < previewData.size(); i++){
				Map map = (Map)previewData.get(i);
				Vector v = new Vector();
				for(int j=0;j<columncodelist.size();j++){
					// Cells are matched by lowercased code, so code "AMT" reads key "amt"; a map
					// without that key yields a null cell.
					v.add(map.get(((String)columncodelist.get(j)).toLowerCase()));
				}
				fieldModel.addRow(v);
			}
			SwingUtil.FitTableColumns(fieldTable);
			// After fitting, each column's minimum width becomes its fitted width plus 20 pixels
			// (fitted 80 gives a minimum of 100), so resizing can't squeeze it below its content.
			for(int i=0;i<fieldTable.getColumnModel().getColumnCount();i++){
				fieldTable.getColumnModel().getColumn(i).setMinWidth(fieldTable.getColumnModel().getColumn(i).getWidth()+20);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "数据源预览", JOptionPane.ERROR_MESSAGE);
		}
		
		// The scroll pane is built outside the try, so the panel still appears, with an empty
		// table, when parsing fails.
		JScrollPane scroll =new JScrollPane(fieldTable);
		panel.add(scroll, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * The 500x520 dialog is centred on screen: a 1920x1080 screen puts it at (710, 280). exitCode
	 * is reset to CANCEL before each show, so closing the window returns CANCEL.
	 */
	public int showDialog(Frame parent) {
			if (dialog == null) {
				dialog = new JDialog(parent, true);
				dialog.setBounds(100, 100, 500, 520);
				Dimension objDimesion = Toolkit.getDefaultToolkit().getScreenSize();

				int iScreenWidth = (int)objDimesion.getWidth();
				int iScreenHeight = (int)objDimesion.getHeight();
				int iWindowHeight = dialog.getHeight();
				int iWindowWidth = dialog.getWidth();

				dialog.setLocation(iScreenWidth / 2 - iWindowWidth / 2, iScreenHeight / 2 - iWindowHeight / 2);
				dialog.setContentPane(getJContentPane());
			}
			exitCode = CANCEL;
			dialog.setTitle("数据源预览");
			dialog.setVisible(true);
			return exitCode;
		}
		
		/**
		 * Built once: this panel goes in the centre and the button row goes south; later calls
		 * reuse it.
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
		 * Only the OK button is placed here.
		 */
		private JPanel getButtonPanel() {
			if (buttonPanel == null) {
				buttonPanel = new JPanel();
				buttonPanel.add(getOKButton());
			}
			return buttonPanel;
		}
		
		/**
		 * Hiding the dialog without touching exitCode makes showDialog return CANCEL.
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
		
		/**
		 * exitCode is set before the dialog is hidden, because hiding releases the blocked
		 * setVisible call in showDialog, which then returns the code.
		 */
		private JButton getOKButton() {
			if (okButton == null) {
				okButton = new JButton();
				okButton.setMnemonic(KeyEvent.VK_ENTER);
				okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						exitCode = OK;
						dialog.setVisible(false);
					}
				});
			}
			return okButton;
		}

}
