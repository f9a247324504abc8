// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jdbreport.grid.JReportGrid;
import jdbreport.model.Cell;
import jdbreport.model.ReportBook;

/**
 * A report pane whose cells can be edited: the cell bar shows the selected cell's name, value
 * type and value (or formula) and writes them back.
 */
public class ReportEditorPane extends ReportPane {

	private static final long serialVersionUID = 1L;

	/** Value types offered for a cell. */
	public static final String[] VALUE_TYPES = { "", "String", "Int", "Number", "Date" };

	/** The cell bar: cell name, value type and value or formula of the selected cell. */
	public JPanel cellBar = new JPanel(new BorderLayout());

	protected final JTextField formulaField = new JTextField();
	private final JLabel cellName = new JLabel("    ");
	private final JComboBox valueType = new JComboBox(VALUE_TYPES);
	private int row = -1, col = -1;

	public ReportEditorPane(Properties properties) {
		this(properties, new ReportBook());
	}

	protected ReportEditorPane(Properties properties, ReportBook book) {
		super(book);
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		left.add(cellName);
		left.add(new JLabel("类型"));
		left.add(valueType);
		left.add(new JLabel("值/公式"));
		cellBar.add(left, BorderLayout.WEST);
		cellBar.add(formulaField, BorderLayout.CENTER);
		addNorth(cellBar);
		formulaField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		valueType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cell cell = current();
				if (cell != null) {
					String type = (String) valueType.getSelectedItem();
					cell.setValueType(type == null || type.length() == 0 ? null : type);
				}
			}
		});
		listen();
	}

	public void showBook() {
		super.showBook();
		listen();
	}

	private void listen() {
		if (cellName == null)
			return;
		for (final JReportGrid grid : grids) {
			ListSelectionListener l = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting())
						select(grid);
				}
			};
			grid.getSelectionModel().addListSelectionListener(l);
			grid.getColumnModel().getSelectionModel().addListSelectionListener(l);
		}
	}

	private void select(JReportGrid grid) {
		row = grid.getSelectedRow();
		int vc = grid.getSelectedColumn();
		col = vc < 0 ? -1 : grid.convertColumnIndexToModel(vc);
		Cell cell = current();
		if (cell == null) {
			cellName.setText("    ");
			formulaField.setText("");
			return;
		}
		cellName.setText(grid.getReportModel().getColumnName(col) + (row + 1));
		formulaField.setText(cell.getValue() == null ? "" : cell.getValue().toString());
		valueType.setSelectedItem(cell.getValueType() == null ? "" : cell.getValueType().toString());
	}

	private Cell current() {
		JReportGrid grid = getFocusedGrid();
		if (grid == null || row < 0 || col < 0 || row >= grid.getRowCount() || col >= grid.getColumnCount())
			return null;
		return grid.getReportModel().getOwnerReportCell(row, col);
	}

	/** Writes the cell bar's text into the selected cell. */
	protected void commit() {
		JReportGrid grid = getFocusedGrid();
		if (grid == null || current() == null)
			return;
		int[] own = grid.getReportModel().getOwnerPosition(row, col);
		grid.getReportModel().setValueAt(formulaField.getText(), own[0], own[1]);
	}
}
