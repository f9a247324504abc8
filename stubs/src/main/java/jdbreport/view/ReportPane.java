// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.dto.Table;

import jdbreport.grid.JReportGrid;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportBook;
import jdbreport.print.PDFPrint;
import jdbreport.util.RptUtil;

/**
 * Shows the sheets of a report book, each in its grid with column and row headers, under the tool
 * bars that set the report's view options (kept in ReportCellValueChange / RptUtil under the
 * report id).
 */
public class ReportPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private static String RPT_ID = "";

	protected ReportBook reportBook;
	protected final List<JReportGrid> grids = new ArrayList<JReportGrid>();
	private final Map userObjectMap = new HashMap();
	private final JPanel coolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final JPanel gridHolder = new JPanel(new BorderLayout());
	private JTabbedPane tabs;
	private final JToolBar detailBar = new JToolBar();
	private final JToolBar elementsBar = new JToolBar();
	private final JToolBar reportHeadBar = new JToolBar();
	private final JToolBar isShowAmtBar = new JToolBar();
	private final JToolBar isShowDecimalNumBar = new JToolBar();
	private final JToolBar reportDisplayBar = new JToolBar();
	private final JToolBar reportDefaultSearchBar = new JToolBar();
	private final JCheckBox autoHeadColWidthBtn = new JCheckBox("表头自适应列宽");
	private final JCheckBox adjustHeightAfterFitWidthBtn = new JCheckBox("适应列宽后调整行高");
	private final JCheckBox calByProceduresBtn = new JCheckBox("按存储过程计算");
	private final JCheckBox fillLastSearchConditionBtn = new JCheckBox("填入上次查询条件");
	private final JCheckBox defaultSearchBtn = new JCheckBox("打开即查询");

	public ReportPane(ReportBook book) {
		super(new BorderLayout());
		this.reportBook = book;
		JPanel north = new JPanel(new BorderLayout());
		north.add(coolBar, BorderLayout.NORTH);
		add(north, BorderLayout.NORTH);
		add(gridHolder, BorderLayout.CENTER);
		JToolBar[] bars = { detailBar, elementsBar, reportHeadBar, isShowAmtBar, isShowDecimalNumBar, reportDisplayBar,
				reportDefaultSearchBar };
		for (JToolBar bar : bars) {
			bar.setFloatable(false);
			coolBar.add(bar);
		}
		bind(autoHeadColWidthBtn, RptUtil.getIsAutoHeadColWidthMap());
		bind(adjustHeightAfterFitWidthBtn, RptUtil.getAdjustHeightAfterFitWidthMap());
		bind(calByProceduresBtn, RptUtil.getCalByProceduresMap());
		bind(fillLastSearchConditionBtn, RptUtil.getFillLastSearchConditionMap());
		bind(defaultSearchBtn, RptUtil.getIsDefaultSearchMap());
		showBook();
	}

	/** The panel above the grids, which holds the tool bars. */
	public JPanel getCoolBar() {
		return coolBar;
	}

	/** Adds a component under the tool bars (used by editing panes). */
	protected void addNorth(JComponent c) {
		((JPanel) getComponent(0)).add(c, BorderLayout.CENTER);
	}

	protected JReportGrid createGrid(JReportModel model) {
		return new JReportGrid(model);
	}

	/** Builds one grid per sheet of the book (again after the book was reloaded). */
	public void showBook() {
		grids.clear();
		gridHolder.removeAll();
		tabs = null;
		for (int i = 0; i < reportBook.getReportModelCount(); i++)
			grids.add(createGrid(reportBook.getReportModel(i)));
		if (grids.size() == 1) {
			gridHolder.add(wrap(grids.get(0)), BorderLayout.CENTER);
		} else {
			tabs = new JTabbedPane(JTabbedPane.BOTTOM);
			for (int i = 0; i < grids.size(); i++) {
				String title = grids.get(i).getReportModel().getReportTitle();
				tabs.addTab(title == null || title.length() == 0 ? "Sheet" + (i + 1) : title, wrap(grids.get(i)));
			}
			gridHolder.add(tabs, BorderLayout.CENTER);
		}
		gridHolder.revalidate();
		gridHolder.repaint();
	}

	private JComponent wrap(final JReportGrid grid) {
		JPanel panel = new JPanel(new BorderLayout());
		final JScrollPane scroll = new JScrollPane(grid);
		final JTable rowHeader = rowHeader(grid);
		scroll.setRowHeaderView(grid.getReportModel().isShowRowHeader() ? rowHeader : null);
		final boolean[] shown = { grid.getReportModel().isShowHeader(), grid.getReportModel().isShowRowHeader() };
		grid.getReportModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				JReportModel m = grid.getReportModel();
				if (e.getFirstRow() != TableModelEvent.HEADER_ROW
						|| (shown[0] == m.isShowHeader() && shown[1] == m.isShowRowHeader()))
					return;
				shown[0] = m.isShowHeader();
				shown[1] = m.isShowRowHeader();
				scroll.setRowHeaderView(m.isShowRowHeader() ? rowHeader : null);
				scroll.setColumnHeaderView(m.isShowHeader() ? grid.getTableHeader() : null);
			}
		});
		panel.add(grid.rowLockHeadPane, BorderLayout.NORTH);
		panel.add(scroll, BorderLayout.CENTER);
		return panel;
	}

	/** A one-column table showing each row's header label at the row's height. */
	private static JTable rowHeader(final JReportGrid grid) {
		final JReportModel m = grid.getReportModel();
		final AbstractTableModel model = new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return m.getRowCount();
			}

			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int row, int col) {
				return m.getRowModel().getRow(row).getHeaderValue();
			}
		};
		final JTable header = new JTable(model);
		header.setEnabled(false);
		header.setBackground(UIManager.getColor("TableHeader.background"));
		header.getColumnModel().getColumn(0).setPreferredWidth(80);
		header.setPreferredScrollableViewportSize(new java.awt.Dimension(80, 0));
		final boolean[] pending = { false };
		final Runnable sync = new Runnable() {
			public void run() {
				pending[0] = false;
				model.fireTableDataChanged();
				for (int i = 0; i < header.getRowCount() && i < grid.getRowCount(); i++)
					if (header.getRowHeight(i) != grid.getRowHeight(i))
						header.setRowHeight(i, Math.max(1, grid.getRowHeight(i)));
				header.repaint();
			}
		};
		m.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (!pending[0]) {
					pending[0] = true;
					SwingUtilities.invokeLater(sync);
				}
			}
		});
		sync.run();
		return header;
	}

	public ReportBook getReportBook() {
		return reportBook;
	}

	public JReportGrid getFocusedGrid() {
		if (grids.isEmpty())
			return null;
		return tabs == null ? grids.get(0) : grids.get(Math.max(0, tabs.getSelectedIndex()));
	}

	public JReportGrid getReportGrid(int index) {
		return grids.get(index);
	}

	public Map getUserObjectMap() {
		return userObjectMap;
	}

	public static void setRPT_ID(String id) {
		RPT_ID = id;
	}

	// set by the project, read by nothing: not kept
	public static void setRunTable(Table table) {
	}

	public static void setStyMap(Map map) {
	}

	/** The key the view options of this pane's report are kept under. */
	protected String reportKey() {
		Object id = userObjectMap.get("reportid");
		return id != null ? id.toString() : RPT_ID;
	}

	// ---- report option tool bars ----

	public JToolBar getDetailBar() {
		return detailBar;
	}

	public JToolBar getElementsBar() {
		return elementsBar;
	}

	public JToolBar getReportHeadBar() {
		return reportHeadBar;
	}

	public JToolBar getIsShowAmtBar() {
		return isShowAmtBar;
	}

	public JToolBar getIsShowDecimalNumBar() {
		return isShowDecimalNumBar;
	}

	public JToolBar getReportDisplayBar() {
		return reportDisplayBar;
	}

	public JToolBar getReportDefaultSearchBar() {
		return reportDefaultSearchBar;
	}

	public AbstractButton getAutoHeadColWidthBtn() {
		return autoHeadColWidthBtn;
	}

	public AbstractButton getAdjustHeightAfterFitWidthBtn() {
		return adjustHeightAfterFitWidthBtn;
	}

	public AbstractButton getCalByProceduresBtn() {
		return calByProceduresBtn;
	}

	public AbstractButton getFillLastSearchConditionBtn() {
		return fillLastSearchConditionBtn;
	}

	private void bind(final AbstractButton button, final Map target) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				target.put(reportKey(), Boolean.valueOf(button.isSelected()));
			}
		});
	}

	/** A switch of the report's settings; its shown state is the report's setting (saved with the template). */
	private void addSwitch(JToolBar bar, String text, boolean selected, Map target) {
		JCheckBox box = new JCheckBox(text, selected);
		bind(box, target);
		target.put(reportKey(), Boolean.valueOf(selected));
		bar.add(box);
	}

	public void addDetailAction(JToolBar bar, boolean selected) {
		addSwitch(bar, "显示明细", selected, ReportCellValueChange.getShowDetailValue());
	}

	public void addElementsAction(JToolBar bar, boolean selected) {
		addSwitch(bar, "显示要素", selected, ReportCellValueChange.getShowElements());
	}

	public void addReportHeadAction(JToolBar bar, boolean selected) {
		addSwitch(bar, "显示行列头", selected, ReportCellValueChange.getShowReportHead());
	}

	public void showAmtAction(JToolBar bar, boolean selected) {
		addSwitch(bar, "显示金额单位", selected, ReportCellValueChange.getIsShowAmtUnit());
	}

	public void showDecimalNumAction(JToolBar bar, boolean selected) {
		addSwitch(bar, "显示小数位", selected, ReportCellValueChange.getIsShowDecimalNum());
	}

	/** Display type: 1 fit to width, 2 normal, 3 fixed row height. */
	public void addReportDisplayAction(JToolBar bar, int type) {
		final JComboBox box = new JComboBox(new String[] { "1-适应宽度", "2-普通", "3-固定行高" });
		box.setSelectedIndex(Math.max(0, Math.min(2, type - 1)));
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportCellValueChange.getReportDisplayMap().put(reportKey(), Integer.valueOf(box.getSelectedIndex() + 1));
			}
		});
		bar.add(new JLabel("显示方式"));
		bar.add(box);
		bar.add(autoHeadColWidthBtn);
		bar.add(adjustHeightAfterFitWidthBtn);
	}

	public void addReportDefaultSearchAction(JToolBar bar) {
		Object on = RptUtil.getIsDefaultSearchMap().get(reportKey());
		defaultSearchBtn.setSelected(Boolean.TRUE.equals(on));
		bar.add(defaultSearchBtn);
		bar.add(calByProceduresBtn);
		bar.add(fillLastSearchConditionBtn);
	}

	// set by the project, read by nothing: not kept
	public void setAcctSysType(boolean acctSysType) {
	}

	public void setDatasourceid(int datasourceid) {
	}

	/** Switches to the system look and feel and redraws the window. */
	public void changeLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.updateComponentTreeUI(SwingUtilities.getWindowAncestor(this) != null
				? SwingUtilities.getWindowAncestor(this) : this);
	}

	// ---- print ----

	/** Prints the first sheet; with printAll no print dialog is shown. Counts go to RptUtil. */
	public void printReport(String reportId, boolean printAll, PrintInfoDTO info) {
		if (getFocusedGrid() != null && getFocusedGrid().isEditing())
			getFocusedGrid().getCellEditor().stopCellEditing();
		PDFPrint.printModel(reportBook.getReportModel(0), info, !printAll);
	}

	public void previewSearch(String reportId, PrintInfoDTO info) {
		PDFPrint.previewModel(reportBook.getReportModel(0), info);
	}

	protected JFrame frame() {
		return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
	}
}
