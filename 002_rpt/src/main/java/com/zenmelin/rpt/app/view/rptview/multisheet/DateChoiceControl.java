/*
 * A date field: a read-only text box, a button that opens an undecorated pop-up calendar next to
 * it, and an optional clear button. The pop-up's content panel is built lazily on the first open
 * and reused afterwards, while each open wraps it in a new JDialog. The fields years and month are
 * shared by the arrow buttons, month combo, year spinner and Today button, and changes to them
 * lead to refreshTable, which redraws the day grid through DateChoiceActive. Clicking a day writes
 * it to the text box as yyyy-MM-dd and closes the pop-up.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class DateChoiceControl extends JPanel {

	private static final long serialVersionUID = 287167130044293034L;

	public JTextField text;

	public JButton btn;

	private JButton btnLeft, btnRight, today, clear;

	/**
	 * Template row passed to every addRow call; its seven entries are null, so cells before day 1
	 * stay null.
	 */
	private Object[] rowData = new Object[7];

	private JComboBox cmbMonth;

	private JSpinner spinYear;

	private JPanel content, toolbar, center, bottom;

	private JTable table;

	private JDialog dialog;

	private int years; // 当前年份

	private int month; // 当前月份

	/**
	 * Pop-up width and height, also used to keep the pop-up inside the owning frame.
	 */
	private int width = 220;// 宽

	private int height = 200;// 高

	private JButton clearBtn;

	/**
	 * Optional year list from setSpinYear, read only when the spinner is first built.
	 */
	private String[] restyear; // 自定义年份数组

	private DefaultTableModel model = new DefaultTableModel() {

		private static final long serialVersionUID = -6721045359549509763L;

		// Cells are read-only, so a click selects a day instead of starting an edit.
		public boolean isCellEditable(int row, int column) { // 列不可修改
			return false;
		}
	};

	/**
	 * Output format for both picked days and the Today button.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public DateChoiceControl(String string, final int initY, final int initM, int initW) {

		// The first pop-up opens at initY and initM, unless setSpinYear supplied years, in which
		// case the first entry of that list replaces initY.
		this.years = initY;
		this.month = initM;

		setLayout(new BorderLayout());

		text = new JTextField();
		// initW is a width code: 4 gives 210 pixels plus a clear button, 5 gives 95, 8 gives 70
		// and 9 gives 110. Any other value is taken as the pixel width itself, so 150 gives 150.
		if (4 == initW) {
			text.setPreferredSize(new Dimension(210, 20));
		} else if (5 == initW) {
			text.setPreferredSize(new Dimension(95, 20));
		} else if (8 == initW) {
			text.setPreferredSize(new Dimension(70, 20));
		} else if (9 == initW) {
			text.setPreferredSize(new Dimension(110, 20));
		} else {
			text.setPreferredSize(new Dimension(initW, 20));
		}

		text.setEditable(false);
		add(text, BorderLayout.WEST);

		btn = new JButton(null, new ImageIcon(Main.class.getResource("/icons/dialog.png")));

		btn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The decoration flag is turned off before the JDialog is created so the pop-up
				// gets no look-and-feel frame; it is turned back on when the pop-up closes.
				if (JDialog.isDefaultLookAndFeelDecorated()) {
					JDialog.setDefaultLookAndFeelDecorated(false);
				}

				// The window ancestor must be a Frame for this cast, and its bounds limit where
				// the pop-up is placed.
				Frame f = (Frame) SwingUtilities.getWindowAncestor(DateChoiceControl.this);
				Rectangle r = text.getBounds();
				Point p = text.getLocationOnScreen();
				Point dialogLocation = new Point(p.x, p.y + r.height);

				Point f1Location = f.getLocation();
				// disx and disy are how far the pop-up would overrun the frame's right and bottom
				// edges. Example: a field at screen y 500 with height 20, and a frame bottom at
				// 650. y starts at 520, disy = 520 + 200 - 650 = 70, so y becomes 520 - 220 = 300
				// and the pop-up ends exactly at the field's top.
				int disx = dialogLocation.x + width - (f1Location.x + f.getWidth());
				int disy = dialogLocation.y + height - (f1Location.y + f.getHeight());

				if (disx > 0) { //页面弹出后超出父窗口的水平部分
					dialogLocation.x -= disx;
				}

				if (disy > 0) { //竖直部分
					dialogLocation.y -= (r.height + height);
				}

				// A new dialog is made for each click, but getContentPanel returns the cached
				// panel, so the shown month carries over between openings.
				dialog = new JDialog();

				dialog.setModal(false);
				dialog.setUndecorated(true);
				dialog.setResizable(true);
				dialog.setLocation(dialogLocation);
				dialog.setSize(width, height);

				dialog.addWindowListener(new WindowAdapter() {
					// Clicking outside the pop-up deactivates it; that disposes it and restores
					// the decoration flag.
					public void windowDeactivated(final WindowEvent e) {
						final JDialog dialog = (JDialog) e.getSource();
						dialog.dispose();
						JDialog.setDefaultLookAndFeelDecorated(true);
					}
				});
				dialog.getContentPane().add(getContentPanel());
				dialog.setVisible(true);

			}
		});

		btn.setPreferredSize(new Dimension(20, 20));
		add(btn);

		if (4 == initW) { // 带清空文本框功能
			clearBtn = new JButton(null, new ImageIcon(Main.class.getResource("/icons/clear.gif")));
			clearBtn.setToolTipText("清空内容");
			clearBtn.setPreferredSize(new Dimension(25, 20));
			clearBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					text.setText("");
				}
			});
			add(clearBtn, BorderLayout.EAST);
		}
	}

	/**
	 * The panel uses absolute positions: the toolbar spans y 0 to 25, the table's scroll pane
	 * starts at y 26 and the bottom buttons sit at y 166.
	 */
	private JPanel getContentPanel() {
		if (content == null) {
			content = new JPanel();
			content.setLayout(null);
			// The toolbar is built before the center panel, so table is still null while the
			// toolbar's initial selections fire; the null checks in its listeners rely on this.
			content.add(getToolbarPanel());
			content.add(getCenterPanel());
			content.add(getBottomPanel());
		}
		content.setVisible(true);
		return content;

	}

	// 初始化工具条的布局
	private JPanel getToolbarPanel() {
		if (toolbar == null) {
			toolbar = new JPanel();
			FlowLayout flow = new FlowLayout();
			flow.setAlignment(FlowLayout.LEFT);
			toolbar.setLayout(flow);
			initToolbarPanel();
			toolbar.setBounds(0, 0, 222, 25);

		}
		return toolbar;
	}

	// 初始化工具条panel里的组件
	private void initToolbarPanel() {
		// 以下是年,月控件的封装
		if (btnLeft == null) {
			btnLeft = new JButton(null, new ImageIcon(Main.class.getResource("/icons/leftbtn.png")));
			btnLeft.setPreferredSize(new Dimension(20, 20));
			btnLeft.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					month -= 1;
					// Stepping back from January 1980 is undone and ignored, matching the first
					// year from initItemsYear.
					if (0 == month) {
						if (1980 == years) { // 已到最小年份
							month += 1;
							return;
						}
						years -= 1;
						month = 12;
						// Setting the spinner and the combo fires their own listeners, which also
						// refresh the grid, so one click can rebuild it several times. Each
						// rebuild starts from a cleared model.
						spinYear.setValue(String.valueOf(years));
					}
					cmbMonth.setSelectedItem(DateChoiceActive.initComboboxSelected(month));

					if (null != table) {
						refreshTable();
					}

				}
			});

			toolbar.add(btnLeft);
		}

		if (cmbMonth == null) {

			cmbMonth = new JComboBox();
			DateChoiceActive.initItemsMonth(cmbMonth);

			cmbMonth.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {

					cmbMonth = (JComboBox) e.getSource();

					String str = cmbMonth.getSelectedItem().toString();

					// month is read back from the selected name, so the combo text and the month
					// field stay in step.
					month = DateChoiceActive.getSelectItemValue(str);
					if (null != table) {
						refreshTable();
					}
				}
			});
			// Selecting the starting month can fire the listener above while table is still null,
			// so only month is set.
			cmbMonth.setSelectedItem(DateChoiceActive.initComboboxSelected(month));
			cmbMonth.setPreferredSize(new Dimension(70, 20));

			toolbar.add(cmbMonth);
		}

		if (spinYear == null) {

			String[] yearArr = DateChoiceActive.initItemsYear();

			// A custom year list replaces 1980 to 2049 and makes its first entry the current year;
			// every entry must parse as an integer.
			if (restyear != null && restyear.length > 0) {
				yearArr = restyear;
				years = Integer.parseInt(restyear[0]);
			}

			SpinnerListModel spinnerListModel = new SpinnerListModel(yearArr);
			spinYear = new JSpinner(spinnerListModel);
			spinYear.setValue(String.valueOf(years));
			// The listener is attached after the initial setValue, so no refresh runs before the
			// table exists.
			spinYear.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {

					spinYear = (JSpinner) e.getSource();

					// 获得当前的年份,根据当前年份重新渲染Table里的数值
					years = Integer.parseInt((spinYear.getValue()).toString());

					refreshTable();
				}
			});
			spinYear.setPreferredSize(new Dimension(70, 20));

			toolbar.add(spinYear);
		}

		if (btnRight == null) {
			btnRight = new JButton(null, new ImageIcon(Main.class.getResource("/icons/rightbtn.png")));
			btnRight.setPreferredSize(new Dimension(20, 20));
			btnRight.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					month += 1;
					// Stepping past December 2049 is undone and ignored, matching the last year
					// from initItemsYear.
					if (13 == month) {
						if (2049 == years) { // 已到最大年份
							month -= 1;
							return;
						}
						years += 1;
						month = 1;
						spinYear.setValue(String.valueOf(years));
					}
					cmbMonth.setSelectedItem(DateChoiceActive.initComboboxSelected(month));

					if (null != table) {
						refreshTable();
					}
				}
			});
			toolbar.add(btnRight);
		}

	}

	private JPanel getCenterPanel() {
		if (center == null) {
			center = new JPanel();
			center.setLayout(null);
			center.setBounds(0, 0, 220, 164);
			initCenterPanel();
		}
		center.setVisible(true);
		return center;
	}

	// 初始专门填充日期的Table,关联Table的行数和对应日“数值”
	private void initCenterPanel() {

		JScrollPane tablePanel = null;
		if (table == null) {

			table = new JTable(model);
			// Columns start with Sunday, matching the 0 = Sunday numbering from DateChoiceActive.
			model.addColumn("日");
			model.addColumn("一");
			model.addColumn("二");
			model.addColumn("三");
			model.addColumn("四");
			model.addColumn("五");
			model.addColumn("六");

			table.setRowHeight(20);
			tablePanel = new JScrollPane(table);

			table.getTableHeader().setReorderingAllowed(false);
			tablePanel.setBounds(0, 26, 221, 164);

		}

		// 为了构造出Table本体,所以需要根据年,月的不同值来显示不同的默认数据所在的单元格
		DateChoiceActive.updateMonthPanel(table, model, years, month, rowData);

		table.setDefaultRenderer(Object.class, new EvenOddRenderer());
		// This listener is added once, because initCenterPanel runs only while center is null.
		table.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				int clickedCount = e.getClickCount();
				// Blank cells hold null before day 1 or an empty string after the last day, and
				// pressing them does nothing.
				if (1 == clickedCount) {
					Object source = e.getSource();
					if (!(source instanceof JTable)) {
						return;
					}

					JTable jTable = (JTable) source;

					int row = jTable.rowAtPoint(e.getPoint());// 鼠标点击的行
					int col = jTable.columnAtPoint(e.getPoint());// 鼠标点击的列
					DefaultTableModel tableModel = (DefaultTableModel) jTable.getModel();
					if (null == tableModel.getValueAt(row, col)
							|| "".equals(tableModel.getValueAt(row, col).toString())) {
						return;
					}

					int day = Integer.parseInt(tableModel.getValueAt(row, col).toString());

					text.setText(formatDateToString(years, month, day));

					// dialog refers to the most recently opened pop-up, which is the one showing
					// this table.
					dialog.dispose();
					JDialog.setDefaultLookAndFeelDecorated(true);
				}

			}
		});
		center.add(tablePanel);
	}

	/**
	 * 把日期时间格式化成yyyy-MM-dd格式的字符串
	 * 
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            日
	 * @return 格式化后的日期字符串
	 */
	private String formatDateToString(int y, int m, int d) {
		// Calendar.getInstance starts at the current moment; the time of day is kept but the
		// yyyy-MM-dd pattern drops it. Month m is 1-based and becomes m - 1 for Calendar.MONTH.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, y);
		calendar.set(Calendar.MONTH, m - 1);
		calendar.set(Calendar.DAY_OF_MONTH, d);

		return sdf.format(calendar.getTime());
	}

	private JPanel getBottomPanel() {
		if (bottom == null) {
			bottom = new JPanel();
			bottom.setLayout(null);
			bottom.setBounds(0, 166, 220, 20);
			initBottomPanel();
		}
		bottom.setBorder(BorderFactory.createTitledBorder(""));
		bottom.setVisible(true);
		return bottom;
	}

	// Table下的"今天","清除"按钮及功能
	private void initBottomPanel() {
		if (today == null) {
			today = new JButton("今天");
			today.setBounds(58, 0, 50, 20);

			today.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 得到现在的年,月,日后其子组件重新渲染界面值
					years = Calendar.getInstance().get(Calendar.YEAR);
					// Setting the spinner and the combo moves the grid to the current month
					// through their listeners, while the text box gets today's date directly.
					spinYear.setValue(String.valueOf(years)); // 为年份控件赋值

					month = Calendar.getInstance().get(Calendar.MONTH) + 1;

					cmbMonth.setSelectedItem(DateChoiceActive.initComboboxSelected(month));

					text.setText(sdf.format(Calendar.getInstance().getTime()));

					JDialog.setDefaultLookAndFeelDecorated(true);
				}
			});
			bottom.add(today);
		}
		if (clear == null) {
			clear = new JButton("清除");
			clear.setBounds(116, 0, 50, 20);
			clear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					text.setText("");
					dialog.dispose();
					JDialog.setDefaultLookAndFeelDecorated(true);
				}
			});
			bottom.add(clear);
		}
	}

	/**
	 * The data vector is emptied and the change announced first because updateMonthPanel appends
	 * six new rows on each call; without this, rows would pile up below the old grid.
	 */
	protected void refreshTable() {
		((DefaultTableModel) table.getModel()).getDataVector().clear();
		((DefaultTableModel) table.getModel()).fireTableDataChanged();
		table.updateUI();
		table.setRowHeight(20);
		DateChoiceActive.updateMonthPanel(table, model, years, month, rowData);
	}

	public String getDate() {
		// Returns whatever the text box holds: an empty string, a yyyy-MM-dd date, or text set
		// through the public text field.
		return text.getText();
	}

	public void setSpinYear(String[] restyear) {
		// Takes effect only if called before the first pop-up, since the spinner is built once.
		this.restyear = restyear;
	}

}
