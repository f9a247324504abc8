// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.design.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import jdbreport.grid.JReportGrid;
import jdbreport.model.Border;
import jdbreport.model.GridRect;
import jdbreport.model.JReportModel;
import jdbreport.model.TableRow;

/**
 * The grid of the template designer: rows belong to areas (title, head, body, footer) and a popup
 * menu edits rows, columns, merges, areas and cell look on the selected block.
 */
public class TemplateGrid extends JReportGrid {

	private static final long serialVersionUID = 1L;

	public TemplateGrid(JReportModel model) {
		super(model);
		setDesignMode(false);
	}

	/** In design mode the cells can be edited and the popup menu edits the sheet. */
	public void setDesignMode(boolean design) {
		setEditable(design);
		setComponentPopupMenu(design ? createDesignMenu() : null);
	}

	/** Inserts count rows of the given area type after row (clamped to the sheet). */
	public void addRows(int count, int row, int type) {
		int index = Math.max(0, Math.min(row, getRowCount()));
		getReportModel().addRows(count, index - 1);
		for (int i = 0; i < count; i++)
			getReportModel().setRowType(index + i, type);
	}

	/** Puts the rows in an area: 1 title, 2 head, 4 body, 7 footer, 0 none. */
	public void setRowType(int[] rows, int type) {
		for (int row : rows)
			if (row >= 0 && row < getRowCount())
				getReportModel().setRowType(row, type);
	}

	/** The selected block, or null. */
	public GridRect getSelectionRect() {
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length == 0 || cols.length == 0)
			return null;
		return new GridRect(rows[0], convertColumnIndexToModel(cols[0]), rows[rows.length - 1],
				convertColumnIndexToModel(cols[cols.length - 1]));
	}

	private abstract class BlockAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		BlockAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			GridRect r = getSelectionRect();
			if (r == null && getRowCount() > 0)
				return;
			if (isEditing())
				getCellEditor().stopCellEditing();
			run(r == null ? new GridRect(-1, -1, -1, -1) : r);
			getReportModel().fireTableDataChanged();
			repaint();
		}

		abstract void run(GridRect r);
	}

	private JPopupMenu createDesignMenu() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(new BlockAction("插入行") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				int type = r.getTopRow() >= 0 ? getReportModel().getRowModel().getRow(r.getTopRow()).getType() : 0;
				addRows(r.getBottomRow() - r.getTopRow() + 1, Math.max(0, r.getTopRow()), type);
			}
		});
		menu.add(new BlockAction("删除行") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().removeRows(r.getBottomRow() - r.getTopRow() + 1, r.getTopRow());
			}
		});
		menu.add(new BlockAction("插入列") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().addColumns(r.getRightCol() - r.getLeftCol() + 1, Math.max(0, r.getLeftCol()));
			}
		});
		menu.add(new BlockAction("删除列") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().removeColumns(r.getRightCol() - r.getLeftCol() + 1, r.getLeftCol());
			}
		});
		menu.addSeparator();
		menu.add(new BlockAction("合并单元格") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().unionCells(r.getTopRow(), r.getLeftCol(), r.getBottomRow(), r.getRightCol());
			}
		});
		menu.add(new BlockAction("拆分单元格") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().unionCells(r.getTopRow(), r.getLeftCol(), r.getTopRow(), r.getLeftCol());
			}
		});
		JMenu area = new JMenu("设置区域");
		int[] types = { TableRow.TITLE, TableRow.HEAD, TableRow.BODY, TableRow.FOOTER, 0 };
		for (final int type : types)
			area.add(new BlockAction(type == 0 ? "无" : TableRow.areaName(type).trim()) {
				private static final long serialVersionUID = 1L;

				void run(GridRect r) {
					for (int row = r.getTopRow(); row <= r.getBottomRow(); row++)
						setRowType(new int[] { row }, type);
				}
			});
		menu.add(area);
		menu.addSeparator();
		JMenu align = new JMenu("对齐");
		String[] names = { "左对齐", "居中", "右对齐" };
		final int[] aligns = { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT };
		for (int i = 0; i < names.length; i++) {
			final int a = aligns[i];
			align.add(new BlockAction(names[i]) {
				private static final long serialVersionUID = 1L;

				void run(GridRect r) {
					getReportModel().setHorizontalAlignment(r, a);
				}
			});
		}
		menu.add(align);
		menu.add(new BlockAction("粗体") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				boolean bold = (getReportModel().getStyles(getReportModel().getReportCell(r.getTopRow(), r.getLeftCol())
						.getStyleId()).getFontStyle() & Font.BOLD) != 0;
				getReportModel().setFontStyle(r, Font.BOLD, !bold);
			}
		});
		menu.add(new BlockAction("字号...") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				String size = JOptionPane.showInputDialog(TemplateGrid.this, "字号", "12");
				if (size != null && size.trim().matches("\\d+"))
					getReportModel().setFontSize(r, Integer.parseInt(size.trim()));
			}
		});
		menu.add(new BlockAction("小数位...") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				String n = JOptionPane.showInputDialog(TemplateGrid.this, "小数位（-1 不处理）", "2");
				if (n != null && n.trim().matches("-?\\d+"))
					getReportModel().setDecimals(r, Integer.parseInt(n.trim()));
			}
		});
		menu.add(new BlockAction("背景色...") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				Color c = JColorChooser.showDialog(TemplateGrid.this, "背景色", Color.WHITE);
				if (c != null)
					getReportModel().setBackground(r, c);
			}
		});
		menu.add(new BlockAction("加边框") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().addBorder(r.getTopRow(), r.getLeftCol(), r.getBottomRow(), r.getRightCol(),
						new boolean[] { true, true, true, true, true, true }, Border.defaultBorder);
			}
		});
		menu.add(new BlockAction("设置行高...") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				String h = JOptionPane.showInputDialog(TemplateGrid.this, "行高",
						String.valueOf(getReportModel().getRowModel().getRowHeight(r.getTopRow())));
				if (h != null && h.trim().matches("\\d+"))
					for (int row = r.getTopRow(); row <= r.getBottomRow(); row++)
						getReportModel().setRowHeight(row, Integer.parseInt(h.trim()));
			}
		});
		menu.add(new BlockAction("冻结到此") {
			private static final long serialVersionUID = 1L;

			void run(GridRect r) {
				getReportModel().setFreezed(r.getTopRow(), r.getLeftCol());
			}
		});
		return menu;
	}
}
