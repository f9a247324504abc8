// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import com.zenmelin.rpt.app.ReportDesignerImpl;
import com.zenmelin.rpt.app.ifmis.manage.HiddenColumnDTO;

import jdbreport.model.JReportModel;
import jdbreport.model.ReportModel;
import jdbreport.model.TableRow;
import jdbreport.util.RptAppUtil;

/**
 * Lets the user tick the columns of a report to show. Unticked columns get width 0; the choice
 * is saved per user (one entry per column, isHidden 0 = hidden) through the report designer when
 * one is given, and the ticks show that stored choice.
 */
public class RptColumnHideDialog extends DialogPanel {

	private static final long serialVersionUID = 1L;

	private final JReportModel model;
	private final int userId;
	private final ReportDesignerImpl designer;
	private final DefaultTableModel rows = new DefaultTableModel(new Object[] { "显示", "列", "名称" }, 0) {
		private static final long serialVersionUID = 1L;

		public Class getColumnClass(int c) {
			return c == 0 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int r, int c) {
			return c == 0;
		}
	};

	public RptColumnHideDialog(JReportModel model, int userId, Map<String, String> cookies, ReportDesignerImpl designer) {
		super("隐藏列设置");
		this.model = model;
		this.userId = userId;
		this.designer = designer;
		// the stored choice of this user and report, read the way ok() saves it
		Map<String, Boolean> stored = new HashMap<String, Boolean>();
		List saved = designer == null ? null : designer.getHiddenColumnListbyUserId(userId, model.getCurrentSelectReportID());
		for (int i = 0; saved != null && i < saved.size(); i++)
			stored.put(((HiddenColumnDTO) saved.get(i)).getHiddenCol(), Boolean.valueOf(((HiddenColumnDTO) saved.get(i)).getIsHidden() != 0));
		for (int c = 0; c < model.getColumnCount(); c++) {
			Boolean show = stored.get(String.valueOf(c));
			rows.addRow(new Object[] { show != null ? show : Boolean.valueOf(model.getColumnModel().getColumn(c).getWidth() > 0),
					model.getColumnName(c), columnTitle(model, c) });
		}
		JTable table = new JTable(rows);
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(360, 320));
		add(scroll);
	}

	/** The column's text in the last head-area row, else in the first non-empty row. */
	private static String columnTitle(ReportModel m, int c) {
		String title = "";
		for (int r = 0; r < m.getRowCount(); r++) {
			TableRow row = m.getRowModel().getRow(r);
			String label = row.getTempHeaderValue() != null ? row.getTempHeaderValue() : row.getHeaderValue();
			Object v = m.getOwnerReportCell(r, c).getValue();
			if (v != null && v.toString().trim().length() > 0) {
				if (label.endsWith(TableRow.areaName(TableRow.HEAD)))
					title = v.toString();
				else if (title.length() == 0)
					title = v.toString();
			}
		}
		return title;
	}

	protected boolean ok() {
		String reportId = String.valueOf(model.getCurrentSelectReportID());
		Map<Integer, Integer> widths = ReportCellValueChange.getTableColWidth().get(RptAppUtil.year + reportId);
		if (widths == null)
			widths = ReportCellValueChange.getTableColWidth().get(reportId);
		HashMap<Integer, Boolean> hidden = new HashMap<Integer, Boolean>();
		List list = new ArrayList();
		for (int c = 0; c < model.getColumnCount(); c++) {
			boolean show = Boolean.TRUE.equals(rows.getValueAt(c, 0));
			TableColumn column = model.getColumnModel().getColumn(c);
			if (show && column.getWidth() == 0) {
				Integer w = widths == null ? null : widths.get(c);
				int width = w == null || w.intValue() == 0 ? ReportModel.DEFAULT_COLUMN_WIDTH : w.intValue();
				column.setResizable(true);
				column.setPreferredWidth(width);
				column.setWidth(width);
			} else if (!show) {
				column.setPreferredWidth(0);
				column.setWidth(0);
				column.setResizable(false);
			}
			hidden.put(c, Boolean.valueOf(!show));
			HiddenColumnDTO dto = new HiddenColumnDTO();
			dto.setUserId(userId);
			dto.setReportId(model.getCurrentSelectReportID());
			dto.setHiddenCol(String.valueOf(c));
			dto.setIsHidden(show ? 1 : 0);
			list.add(dto);
		}
		if (ReportCellValueChange.getHideColumnMap() != null)
			ReportCellValueChange.getHideColumnMap().put(reportId, hidden);
		if (designer != null)
			designer.saveHiddenColList(userId, model.getCurrentSelectReportID(), list);
		model.fireTableDataChanged();
		return true;
	}
}
