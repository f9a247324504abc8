// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Visibility rules of a report's dataset fields, kept in ReportCellValueChange under kind + report
 * id: highlight a row ("HighLight": field, op, value, -, colour), replace a value
 * ("ElementMapping": field, op, value, text), set the font ("FontSet": field, field, op, value,
 * size, 粗体/常规; several per field), hide a row ("HiddenRow": field, op, value) and link to a page
 * ("HyperLink": field, -, url).
 */
public class ReportVisibleAttributeSet extends DialogPanel {

	private static final long serialVersionUID = 1L;

	/** Highlight colours by name. */
	public static Map colorMap = new LinkedHashMap();

	static {
		colorMap.put("红色", Color.RED);
		colorMap.put("黄色", Color.YELLOW);
		colorMap.put("绿色", Color.GREEN);
		colorMap.put("蓝色", new Color(0x99, 0xCC, 0xFF));
		colorMap.put("灰色", Color.LIGHT_GRAY);
		colorMap.put("橙色", Color.ORANGE);
	}

	private static final String[] KINDS = { "HighLight", "ElementMapping", "FontSet", "HiddenRow", "HyperLink" };
	private static final String[] KIND_NAMES = { "高亮显示", "数据映射", "字体设置", "隐藏行", "穿透链接" };

	private final DefaultTableModel rules = new DefaultTableModel(
			new Object[] { "设置", "字段", "运算符", "值", "结果(颜色/替换值/字号,粗体/网址)" }, 0);

	public ReportVisibleAttributeSet() {
		super("可见性设置");
		load();
		JTable table = new JTable(rules);
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox(KIND_NAMES)));
		table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] { "=", ">", "<" })));
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(640, 300));
		add(scroll, BorderLayout.CENTER);
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton add = new JButton("增加");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rules.addRow(new Object[] { KIND_NAMES[0], "", "=", "", "红色" });
			}
		});
		final JTable t = table;
		JButton remove = new JButton("删除");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (t.getSelectedRow() >= 0)
					rules.removeRow(t.getSelectedRow());
			}
		});
		bar.add(add);
		bar.add(remove);
		add(bar, BorderLayout.NORTH);
	}

	private static String reportId() {
		return ReportCellValueChange.getReportID() == null ? "" : ReportCellValueChange.getReportID();
	}

	private void load() {
		for (int k = 0; k < KINDS.length; k++) {
			Map map = ReportCellValueChange.getHighLightMap(KINDS[k] + reportId());
			if (map == null)
				continue;
			for (Object field : map.keySet()) {
				List rule = (List) map.get(field);
				if ("FontSet".equals(KINDS[k])) {
					for (Object o : rule) {
						List r = (List) o;
						rules.addRow(new Object[] { KIND_NAMES[k], field, r.get(2), r.get(3), r.get(4) + "," + r.get(5) });
					}
				} else if ("HyperLink".equals(KINDS[k])) {
					rules.addRow(new Object[] { KIND_NAMES[k], field, "", "", rule.get(2) });
				} else {
					Object result = "HighLight".equals(KINDS[k]) ? rule.get(4) : "ElementMapping".equals(KINDS[k]) ? rule.get(3) : "";
					rules.addRow(new Object[] { KIND_NAMES[k], field, rule.get(1), rule.get(2), result });
				}
			}
		}
	}

	protected boolean ok() {
		Map<String, Map> maps = new HashMap<String, Map>();
		for (String kind : KINDS)
			maps.put(kind, new LinkedHashMap());
		for (int i = 0; i < rules.getRowCount(); i++) {
			String kind = KINDS[Math.max(0, Arrays.asList(KIND_NAMES).indexOf(rules.getValueAt(i, 0)))];
			String field = text(rules.getValueAt(i, 1)).toUpperCase();
			if (field.length() == 0)
				continue;
			String op = text(rules.getValueAt(i, 2)), value = text(rules.getValueAt(i, 3)), result = text(rules.getValueAt(i, 4));
			Map map = maps.get(kind);
			if ("FontSet".equals(kind)) {
				String[] p = result.split(",");
				List list = (List) map.get(field);
				if (list == null)
					map.put(field, list = new ArrayList());
				list.add(Arrays.asList(field, field, op, value, p[0].trim().length() == 0 ? "12" : p[0].trim(),
						p.length > 1 ? p[1].trim() : "常规"));
			} else if ("HighLight".equals(kind)) {
				map.put(field, Arrays.asList(field, op, value, "", result));
			} else if ("ElementMapping".equals(kind)) {
				map.put(field, Arrays.asList(field, op, value, result));
			} else if ("HiddenRow".equals(kind)) {
				map.put(field, Arrays.asList(field, op, value));
			} else {
				map.put(field, Arrays.asList(field, "", result));
			}
		}
		for (String kind : KINDS)
			ReportCellValueChange.setHighLightMap(kind + reportId(), maps.get(kind).isEmpty() ? null : new HashMap(maps.get(kind)));
		return true;
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString().trim();
	}
}
