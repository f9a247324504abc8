// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.zenmelin.rpt.app.ReportDesignerImpl;
import com.zenmelin.rpt.app.ifmis.manage.PrintAdvancedSetDTO;

import jdbreport.model.JReportModel;

/**
 * Advanced print options of a report: leave out blank columns, leave out a blank report. They
 * are set on the model and saved per user through the report designer when one is given.
 */
public class PrintAdvancedSetDialog extends DialogPanel {

	private static final long serialVersionUID = 1L;

	private final JReportModel model;
	private final int userId;
	private final ReportDesignerImpl designer;
	private final JCheckBox blankColumn = new JCheckBox("不打印空列");
	private final JCheckBox blankReport = new JCheckBox("不打印空报表");

	public PrintAdvancedSetDialog(JReportModel model, int userId, Map<String, String> cookies, ReportDesignerImpl designer) {
		super("打印高级设置");
		this.model = model;
		this.userId = userId;
		this.designer = designer;
		blankColumn.setSelected(model.isNoPrintBlankColumn());
		blankReport.setSelected(model.isNoPrintBlankReport());
		if (designer != null) {
			List saved = designer.getPrintAdvancedSet(userId, model.getCurrentSelectReportID());
			if (saved != null)
				for (Object o : saved) {
					PrintAdvancedSetDTO dto = (PrintAdvancedSetDTO) o;
					if ("noPrintBlankColumn".equals(dto.getPmcode()))
						blankColumn.setSelected("true".equals(String.valueOf(dto.getValue()).trim()));
					if ("noPrintBlankReport".equals(dto.getPmcode()))
						blankReport.setSelected("true".equals(String.valueOf(dto.getValue()).trim()));
				}
		}
		JPanel options = new JPanel(new GridLayout(0, 1));
		options.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 60));
		options.add(blankColumn);
		options.add(blankReport);
		add(options);
	}

	private PrintAdvancedSetDTO entry(String code, boolean value, int type) {
		PrintAdvancedSetDTO dto = new PrintAdvancedSetDTO();
		dto.setRptId(model.getCurrentSelectReportID());
		dto.setUserId(userId);
		dto.setControlType(-2);
		dto.setPmcode(code);
		dto.setDscode("");
		dto.setValue(String.valueOf(value));
		dto.setType(type);
		return dto;
	}

	protected boolean ok() {
		model.setNoPrintBlankColumn(blankColumn.isSelected());
		model.setNoPrintBlankReport(blankReport.isSelected());
		if (designer != null) {
			List list = new ArrayList();
			list.add(entry("noPrintBlankColumn", blankColumn.isSelected(), 1));
			list.add(entry("noPrintBlankReport", blankReport.isSelected(), 2));
			designer.savePrintAdvancedSet(userId, model.getCurrentSelectReportID(), list);
		}
		return true;
	}
}
