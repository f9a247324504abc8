/*
 * Shows one report in a Swing panel, with a toolbar of query, print, preview, export, grouping,
 * unit, decimal and header-lock controls above an RptSheetPane that holds the grid. The
 * constructor loads the dataset from the first report model, then initialize builds the layout and
 * toolbar. The advanced-search combo gets its listener last, once it exists. Remote calls set
 * HttpInvokerRequestExecutor._cookies2 when a cookie map is present and clear it in a finally
 * block. Header locking copies the rows above the body into a separate grid and records the row
 * boundaries and that grid in static maps keyed by report id, which unlocking reads back.
 */
package com.zenmelin.rpt.app.view.rptview.simplerpt;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.RptListener;
import com.zenmelin.rpt.app.ifmis.condition.ConditionDTO;
import com.zenmelin.rpt.app.ifmis.condition.ConditionService;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDetailDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.util.PrintUtil;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.ReportQueryConSet;
import com.zenmelin.rpt.app.view.ReportQueryGroupProSet;
import com.zenmelin.rpt.app.view.progressbar.ProgressDlg;
import com.zenmelin.rpt.app.view.rptview.ReportAdvSearchSet;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.QureyConditionUtil;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;
import com.zenmelin.rpt.app.view.rptview.multisheet.SearchTreePanel;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.FontUIResource;

import jdbreport.design.view.TemplateEditor;
import jdbreport.grid.BasicReportUI;
import jdbreport.grid.JReportGrid;
import jdbreport.model.Cell;
import jdbreport.model.JReportModel;
import jdbreport.model.TableRow;
import jdbreport.print.PDFPrint;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportCellValueChange;
import jdbreport.view.ReportEditorPane;
import jdbreport.view.ReportExplainDialog;

public class SimpleReportViewerPane extends JPanel {

	private static final long serialVersionUID = 1L;

	// 报表列表外部传入参数
	Map<String, String> cookies2;
	private UserDTO user;
	/**
	 * Looked up once per pane from the application context. Each call on it below is bracketed by
	 * setting and clearing HttpInvokerRequestExecutor._cookies2, so the cookies are attached only
	 * to that one call.
	 */
	private IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");

	private JPanel simpleSheetPanel; // 中央部分的报表窗格

	private JPanel toolPane; // 工具条面板
	private JToolBar standartToolBar; // 工具条

	private JButton searchButton; // 查询命令按钮
	private JButton advSearchButton; // 高级查询按钮
	private JButton printButton; // 打印命令按钮
	private JButton previewButton; // 预览命令按钮
	private JButton clearAllButton; // 清空查询条件按钮
	private JButton editRptModelButton; // 更改模板报表配置按钮
	private JButton pdfButton; // 导PDF
	private JButton excelButton; // 导Excel
	private JButton showColButton; // 显示被隐藏的列
	private JButton closeButton; // 关闭命令按钮
	private JButton groupButton; // 分组按钮
	private JButton checkBillButton; // 对账按钮
	private JButton reportExplainButton; // 报表说明按钮
	private JButton conditionSetButton; // 查询条件设置按钮
	private JButton hideColButton; // 字段隐藏设置
	private LtReportDTO reportDTO; // 报表定义主信息
	/**
	 * Group fields as read from the dataset at construction. They are put back when the first
	 * group-scheme entry is chosen, and handed to the grouping dialog as the full set.
	 */
	private List allGroupDateFields; // 保存报表原始的分组字段信息
	/**
	 * Group schemes from the server. Combo index k+1 maps to element k because index 0 is the
	 * placeholder label, e.g. picking index 2 reads element 1.
	 */
	private List grouptProList; // 保存分组方案列表
	private JComboBox groupProCombox; // 保存分组方案下拉框
	private JComboBox amtSetCombox; // 单位设置下拉框
	private JComboBox numSetCombox; // 小数位数设置下拉框
	TemplateEditor re;
	private JButton lockHeaderButton;// 冻结表头按钮
	private JButton unLockHeaderButton;// 解冻表头按钮
	private JComboBox advSearchProCombox;// 保存高级查询条件方案下拉框
	/**
	 * Saved advanced-search schemes, offset by one against advSearchProCombox for the same reason
	 * as grouptProList.
	 */
	private List advSearchProList;// 保存高级查询条件方案集合
	/**
	 * Static, so it is shared by every pane in the process and keyed by report id string. It holds
	 * the grid that shows the copied header rows, which backTableColumn reads to restore them.
	 */
	private static HashMap<String, JReportGrid> lockMap = new HashMap<String, JReportGrid>();// 锁定表头模板集合
	/**
	 * Holds lockHead or unlockHead per report id. HiddenColListener refuses to run while the value
	 * is lockHead. Search, print, preview and the exports clear the whole map, not only this
	 * report's entry.
	 */
	static HashMap<String, String> lockFlag = new HashMap<String, String>();// 表头动作标记
	private static HashMap<String, String> searchFlag = new HashMap<String, String>();
	/**
	 * The three row maps store row indices as decimal strings. lockTableColumn writes them and
	 * backTableColumn parses them, so unlocking a report id needs a prior lock of that id.
	 */
	private static HashMap<String, String> endRowMap = new HashMap<String, String>();// 表体起始行
	private static HashMap<String, String> headRowMap = new HashMap<String, String>();// 表头起始行
	private static HashMap<String, String> titleRowMap = new HashMap<String, String>();// 标题起始行
	static String lockHead = "lock";// 锁定表头
	private static String unlockHead = "unlock";// 解锁表头
	/**
	 * Size given to a parent Dialog in initBounds.
	 */
	private static final int BOOR_DILOG_WITH = 640;
	private static final int BOOR_DILOG_HEIGHT = 460;
	/**
	 * Screens this wide or narrower get the taller toolbar; see getToolPane.
	 */
	private static final int SCREEN_WIDTH = 1024;
	/**
	 * Used as the toolbar height on screens wider than SCREEN_WIDTH.
	 */
	private static final int TOOLBAR_WIDTH = 40;
	private static final int TOOLBAR_HEIGHT = 65;

	public SimpleReportViewerPane(TemplateEditor re, LtReportDTO reportDTO, UserDTO user, Map<String, String> cookies2)
			throws AppException {
		this.re = re;
		this.reportDTO = reportDTO;
		this.cookies2 = cookies2;
		this.user = user;
		// The dataset list is looked up in the first model's temp-dataset map by the report id
		// string and stored on the template. When none is found an empty ReportDataSet is used, so
		// allGroupDateFields is read from it rather than from a null.
		String reportId = String.valueOf(reportDTO.getReportid());
		ReportDataSet dataSet = new ReportDataSet();
		re.getReportTemplet().setReportdataset(
				(List) re.getReportBook().getReportModel(0).getTempReportDataset().get(reportId));
		if (re.getReportTemplet().getReportdataset() != null) {
			dataSet = (ReportDataSet) re.getReportTemplet().getReportdataset().get(0);
		} else {
			dataSet = new ReportDataSet();
		}
		// The editor and the focused grid's BasicReportUI both receive the same cookie map as this
		// pane.
		re.setCookies2(cookies2);
		((BasicReportUI) re.getFocusedGrid().getUI()).setCookies2(cookies2);
		this.allGroupDateFields = dataSet.getGroupDateFields();
		// Order matters here. initialize fills the toolbar, which creates advSearchProCombox, and
		// setAdvSearchProComboxListener dereferences that combo.
		initialize();
		setAdvSearchProComboxListener();
	}

	/**
	 * 设置全局的默认字体
	 * 
	 * @param font
	 *            要设置的字体
	 */
	public static void initGlobalFontSetting(Font font) {
		// Wraps the font once and stores it under every UIManager default key whose current value
		// is a FontUIResource, leaving other keys alone. Components created afterwards take it
		// from the defaults.
		FontUIResource fontRes = new FontUIResource(font);
		for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
			}
		}
	}

	/**
	 * Sizes the parent window, found through Utils.findParentWindow. When the panel has no window
	 * yet, or the window is neither a JFrame nor a Dialog, nothing changes.
	 */
	private void initBounds() {
		// Affects JFrames created after this call, not the current one.
		JFrame.setDefaultLookAndFeelDecorated(true);
		Window w = getParentWindow();
		if (null != w && w instanceof JFrame) {
			JFrame frame = (JFrame) w;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Uses the full screen width, and the screen height minus the bottom screen inset. For
			// example, a 1080-pixel screen with a 40-pixel bottom inset gives a 1040-pixel tall
			// frame.
			frame.setBounds(0, 0, screenSize.width, screenSize.height
					- Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration()).bottom);
			frame.repaint();
			frame.validate();
		} else if (w instanceof Dialog) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int width = screenSize.width;
			int height = screenSize.height;
			Dialog dialog = (Dialog) w;
			Rectangle r = dialog.getBounds();
			r.width = BOOR_DILOG_WITH;
			r.height = BOOR_DILOG_HEIGHT;
			// Centred horizontally and pushed to the bottom edge. For example, on a 1920x1080
			// screen x = (1920 - 640) / 2 = 640 and y = 1080 - 460 = 620.
			r.x = (width - r.width) / 2;
			r.y = height - r.height;
			dialog.setBounds(r);
		}
	}

	protected Window getParentWindow() {
		return Utils.findParentWindow(this);
	}

	public void initialize() throws AppException {
		initBounds();

		setLayout(new BorderLayout());
		add(getSimpleSheetPanel(), BorderLayout.CENTER);
		add(getToolPane(), BorderLayout.NORTH);
	}

	private JPanel getToolPane() {
		if (null == this.toolPane) {
			this.toolPane = new JPanel(new BorderLayout()) {

				private static final long serialVersionUID = 1L;

				// Width follows the screen. Height is 40, or 65 on screens 1024 pixels wide or
				// less, e.g. a width of 1024 gives 65 and 1280 gives 40.
				public Dimension getPreferredSize() {
					int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
					int height = TOOLBAR_WIDTH;
					if (screenWidth <= SCREEN_WIDTH) {
						height = TOOLBAR_HEIGHT;
					}
					return new Dimension(screenWidth, height);
				}
			};
		}
		// The toolbar is added on each call; initialize is the only caller.
		this.toolPane.add(getStandartToolBar(), BorderLayout.CENTER);
		this.toolPane.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		return this.toolPane;
	}

	private JToolBar getStandartToolBar() {
		if (this.standartToolBar == null) {
			this.standartToolBar = new JToolBar();
			// FlowLayout replaces the toolbar's default layout, so buttons flow left to right and
			// wrap when the row is full.
			this.standartToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 8, -1));// 工具栏的按钮位置
		}
		this.standartToolBar.setRollover(false);
		this.standartToolBar.setFloatable(false);
		this.standartToolBar.setAlignmentX(JToolBar.RIGHT_ALIGNMENT);

		// fillStandartToolBar adds components every time it runs, so this getter must not be
		// reused after initialize.
		fillStandartToolBar();
		return this.standartToolBar;
	}

	private JPanel getSimpleSheetPanel() throws AppException {
		if (this.simpleSheetPanel == null) {
			// Created once with the "simple" mode and the cookie map. Several listeners cast this
			// field back to RptSheetPane.
			this.simpleSheetPanel = new RptSheetPane(re, "simple", cookies2);
		}
		return this.simpleSheetPanel;
	}

	private JButton getSearchButton() {
		if (this.searchButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/find.png"));
			this.searchButton = new JButton("查　询", icon);
			this.searchButton.addActionListener(searchListener());
		}
		return this.searchButton;
	}

	private JButton getUnLockHeaderButton() {
		if (this.unLockHeaderButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/unfreeze.gif"));
			this.unLockHeaderButton = new JButton("解冻表头", icon);
			this.unLockHeaderButton.addActionListener(unLockListener());
		}
		// Both header buttons start hidden and disabled. In this class only the lock and unlock
		// listeners and unlockTablehead make one of them visible, and rptSearch hides both again.
		this.unLockHeaderButton.setEnabled(false);
		this.unLockHeaderButton.setVisible(false);
		return this.unLockHeaderButton;
	}

	private JButton getLockHeaderButton() {
		if (this.lockHeaderButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/freeze.gif"));
			this.lockHeaderButton = new JButton("冻结表头", icon);
			this.lockHeaderButton.addActionListener(lockListener());
		}
		this.lockHeaderButton.setVisible(false);
		this.lockHeaderButton.setEnabled(false);
		return this.lockHeaderButton;
	}

	private JButton getAdvSearchButton() {
		if (this.advSearchButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/find.png"));
			this.advSearchButton = new JButton("高级查询", icon);
			this.advSearchButton.addActionListener(advSearchListener());
		}
		return this.advSearchButton;
	}

	private JButton getPrintButton() {
		if (this.printButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/print.gif"));
			this.printButton = new JButton("打　印", icon);
			this.printButton.addActionListener(printListener());
		}
		return this.printButton;
	}

	private JButton getClearAllButton() {
		if (this.clearAllButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/clear.gif"));
			this.clearAllButton = new JButton("清除查询条件", icon);
			this.clearAllButton.addActionListener(clearAllListener());
		}
		return this.clearAllButton;
	}

	private JButton getEditreportModelButton() {
		if (this.editRptModelButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/reportmodel.gif"));
			this.editRptModelButton = new JButton("报表模板设置", icon);
			this.editRptModelButton.addActionListener(editreportColListener());
		}
		// Enabled only when Application.EDITMODELFLAG is exactly 1, rechecked on each call.
		if (Application.EDITMODELFLAG == 1) {
			this.editRptModelButton.setEnabled(true);
		} else {
			this.editRptModelButton.setEnabled(false);
		}
		return this.editRptModelButton;
	}

	private JButton getPreviewButton() {
		if (previewButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/preview.gif"));
			previewButton = new JButton("预　览", icon);
			previewButton.addActionListener(previewListener());
		}
		return this.previewButton;
	}

	private JButton getPdfButton() {
		if (pdfButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/exporttopdf.gif"));
			pdfButton = new JButton("导出PDF", icon);
			pdfButton.addActionListener(pdfListener());
		}
		return this.pdfButton;
	}

	private JButton getExcelButton() {
		if (excelButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/exporttoexcel.gif"));
			excelButton = new JButton("导出XLS", icon);
			excelButton.addActionListener(excelListener());
		}
		return this.excelButton;
	}

	private JButton getShowColoButton() {
		showColButton = new JButton();
		showColButton.setText("显示隐藏列");
		showColButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ReportCellValueChange.showHidedCol();
			}
		});
		return this.showColButton;
	}

	private JButton getCheckBillButton() {
		if (checkBillButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/checkbill.gif"));
			checkBillButton = new JButton("对 账", icon);
			checkBillButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The report year comes from the cookie key "ltrptyear" when a cookie map
					// exists, else from RptAppUtil.year. The map key is that year directly
					// followed by the report id, with no separator.
					String rptYear = "";
					if (null == cookies2) {
						rptYear = RptAppUtil.year;
					} else {
						rptYear = cookies2.get("ltrptyear");
					}
					String accessURL = (String) ReportCellValueChange.getShowCheckBillMap()
							.get(rptYear + reportDTO.getReportid().toString());
					// The URL looked up here is the same one fillStandartToolBar required to be
					// non-empty before adding this button.
					RptListener listener = new RptListener();
					listener.compareAcctount(accessURL);
				}
			});
		}

		return this.checkBillButton;
	}

	private JButton getReportExplainButton() {
		if (reportExplainButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/reportdescription.gif"));
			reportExplainButton = new JButton("报表说明", icon);
			reportExplainButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 获取当前会计年度
					String rptYear = "";
					if (null == cookies2) {
						rptYear = RptAppUtil.year;
					} else {
						rptYear = cookies2.get("ltrptyear");
					}
					new ReportExplainDialog(2, rptYear).showDialog(null);
				}
			});
		}
		return this.reportExplainButton;
	}

	private JButton getConditionSetButton() {
		if (conditionSetButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/searchSet.gif"));
			conditionSetButton = new JButton("查询条件设置", icon);
			RptSheetPane simpleSheetPanel1 = (RptSheetPane) this.simpleSheetPanel;
			simpleSheetPanel1.getRptParamInterFaceDTOs();
			conditionSetButton.addActionListener(conditionSetListener());
		}
		return this.conditionSetButton;
	}

	private ActionListener conditionSetListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the condition-setting dialog for the report id as a string. Once
				// showDialog returns, the sheet's search panel is rebuilt so edited conditions
				// appear.
				ReportQueryConSet reportQueryConSet = new ReportQueryConSet(reportDTO.getReportid() + "");
				reportQueryConSet.showDialog(null);
				RptSheetPane simpleSheetPanel1 = (RptSheetPane) simpleSheetPanel;
				simpleSheetPanel1.updateSearchPanel();
			}
		};
	}

	private JButton getHideColButton() {
		if (this.hideColButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/hiddenCol.gif"));
			this.hideColButton = new JButton("隐藏列设置", icon);
			this.hideColButton.addActionListener(hiddenColListener());
		}
		return this.hideColButton;
	}

	private ActionListener hiddenColListener() {
		// Returns a new HiddenColListener on each call, each one holding its own dialog field.
		return new HiddenColListener(this);
	}

	private ActionListener printAdvancedSetListener() {
		return new PrintAdvancedSetListener(this);
	}

	private ActionListener editreportColListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// When openModel is "10" it is switched to "9" in both Application and RptAppUtil
				// before the designer opens. closeListener and getDsIdAndTableCode branch on these
				// values later.
				if (Application.openModel.equals("10")) {
					Application.openModel = "9";
					RptAppUtil.currentOpenModel = "9";
				}
				Window w = SwingUtil.findParentWindow(SimpleReportViewerPane.this);
				if (null != w) {
					String reportid = String.valueOf(re.getReportTemplet().getReportid());
					// A template id of 0 is replaced by Main.getReportId() before the designer is
					// opened.
					if (reportid.equals("0")) {
						reportid = Main.getReportId();
					}
					Main.openReportDesignerByReportid(reportid);
					// isAccountChange is static and read by closeListener, which then calls
					// System.exit instead of disposing the frame.
					MultisheetReportHelper.isAccountChange = true;
					w.dispose();

				}
			}
		};
	}

	private JButton getCloseButton() {
		if (this.closeButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/closed.gif"));
			this.closeButton = new JButton("关   闭", icon);
			this.closeButton.setPreferredSize(new Dimension(70, 23));
			this.closeButton.addActionListener(closeListener());
			EtchedBorder etched = new EtchedBorder();
			this.closeButton.setBorder(etched);
		}
		return this.closeButton;
	}

	private JButton getGroupButton() {
		if (groupButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/teamcase"));
			groupButton = new JButton("分　组", icon);
			groupButton.addActionListener(groupListener());
		}
		return groupButton;
	}

	private JComboBox getAmtSetCombox() {
		if (amtSetCombox == null) {
			amtSetCombox = new JComboBox();
			amtSetCombox.setName("amt");
			initSetCombox(0, amtSetCombox);
		}
		return amtSetCombox;
	}

	private JComboBox getNumSetCombox() {
		if (numSetCombox == null) {
			numSetCombox = new JComboBox();
			numSetCombox.setName("num");
			initSetCombox(1, numSetCombox);
		}
		return numSetCombox;
	}

	private JComboBox getGroupProCombox() {
		if (groupProCombox == null) {
			groupProCombox = new JComboBox();
			groupProCombox.setName("group");
			groupProCombox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events act. Index 0 puts back the fields read at construction,
					// and other indices build a field list from the chosen scheme. Nothing happens
					// when the template holds no dataset list.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						if (re.getReportTemplet().getReportdataset() == null) {
							return;
						}
						ReportDataSet reportDataSet = (ReportDataSet) re.getReportTemplet().getReportdataset().get(0);
						// 0代表 */全部的计算列*/ 方案
						if (groupProCombox.getSelectedIndex() == 0) {
							reportDataSet.setGroupDateFields(allGroupDateFields);
						} else {
							// Visible details with a non-empty column code become DataSetFields,
							// with fieldcode taken from the code and intcol from the show level.
							// For example, a scheme with A (visible, level 1), B (hidden) and an
							// empty code yields one field, A at level 1. Null entries are skipped.
							ReportQueryGroupProDTO groupProDTO = (ReportQueryGroupProDTO) grouptProList
									.get(groupProCombox.getSelectedIndex() - 1);// 取得用户选择的分组方案
							ReportQueryGroupProDetailDTO groupDetail;
							DataSetField dataSetField;
							List list = new ArrayList();
							for (int i = 0; i < groupProDTO.getColumnList().size(); i++) {
								if (groupProDTO.getColumnList().get(i) != null) {
									groupDetail = (ReportQueryGroupProDetailDTO) groupProDTO.getColumnList().get(i);
									if (!groupDetail.getColumnCode().equals("")) {
										if (groupDetail.getIsVisible() == 1) {
											dataSetField = new DataSetField();
											dataSetField.setFieldcode(groupDetail.getColumnCode());
											dataSetField.setIntcol(groupDetail.getShowLevel());
											list.add(dataSetField);
										}
									}
								}
							}
							// Replaces the first dataset's group fields with the new list, even
							// when it is empty.
							reportDataSet.setGroupDateFields(list);
						}
					} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					}
				}
			});
			groupProCombox.setPreferredSize(new Dimension(80, 23));
			groupProCombox.setMaximumSize(new Dimension(80, 23));
			// Filled after the listener is attached, so restoring the last chosen scheme in
			// initGroupProCombox fires the listener and applies that scheme's grouping.
			initGroupProCombox();
		}
		return groupProCombox;
	}

	/**
	 * Reloads the combo from the server. It removes all items, fetches this user's schemes for the
	 * report, then adds the placeholder at index 0 and one toString entry per scheme. Runs at
	 * construction and again after the grouping dialog. An AppException shows its message and
	 * leaves the combo without the placeholder and scheme items, but the last-choice restore below
	 * still runs.
	 */
	@SuppressWarnings("unchecked")
	private void initGroupProCombox() {
		try {
			groupProCombox.removeAllItems();
			// 获取在remoting中保存的cookies当注入了cookies后，远程调用会自动加上
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try {
				grouptProList = reportManageService.findQueryGroupProByUserIdAndRptId(Application.user.getUserid(),
						reportDTO.getReportid());
			} finally {
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}

			groupProCombox.addItem("分组方案");
			for (int i = 0; i < grouptProList.size(); i++) {
				ReportQueryGroupProDTO groupProDTO = (ReportQueryGroupProDTO) grouptProList.get(i);
				groupProCombox.addItem(groupProDTO.toString());
			}
		} catch (AppException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			e.printStackTrace();
		}
		// 选择最后一次的分组方案
		String name = LastInputUtil.getLastInputValue("2", reportDTO.getReportid().intValue(), cookies2);
		// The last value stored under key "2" for this report is matched by display text. An empty
		// string means none, and a name missing from the non-editable combo leaves the selection
		// unchanged.
		if (!"".equals(name)) {
			groupProCombox.setSelectedItem(name);
		}
	}

	private JComboBox getAdvSearchProCombox() {
		if (advSearchProCombox == null) {
			advSearchProCombox = new JComboBox();
			advSearchProCombox.setName("advSearch");
			advSearchProCombox.setPreferredSize(new Dimension(90, 23));
			advSearchProCombox.setMaximumSize(new Dimension(90, 23));
		}
		return advSearchProCombox;
	}

	private void setAdvSearchProComboxListener() {
		advSearchProCombox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Writes the chosen scheme's proId, as a string, into ReportCellValueChange's
					// condition map under the report id. Index 0 or an empty scheme list stores
					// "0". For example, index 2 stores the proId of advSearchProList element 1.
					if (advSearchProCombox.getSelectedIndex() == 0) {
						ReportCellValueChange.getConditionProIdList().put(reportDTO.getReportid().toString(), "0");
					} else {

						if (advSearchProList != null && advSearchProList.size() > 0) {
							ConditionDTO conditionDTO = (ConditionDTO) advSearchProList
									.get(advSearchProCombox.getSelectedIndex() - 1);
							ReportCellValueChange.getConditionProIdList().put(reportDTO.getReportid().toString(),
									String.valueOf(conditionDTO.getProId()));
						} else {
							ReportCellValueChange.getConditionProIdList().put(reportDTO.getReportid().toString(), "0");
						}
					}

				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
				}
			}
		});
		// Called after the listener is attached, so restoring the last scheme also updates the
		// condition map.
		initadvSearchProCombox();
	}

	/**
	 * Reloads like initGroupProCombox: the placeholder first, then one scheme name per entry. Runs
	 * at construction and after the advanced-search dialog closes. Any exception shows its message
	 * and leaves only the placeholder.
	 */
	private void initadvSearchProCombox() {
		try {
			advSearchProCombox.removeAllItems();
			advSearchProCombox.addItem("高级查询方案");
			ConditionService conditionService = (ConditionService) Main.app.getBean("ConditionInfoService");
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			}
			try {
				advSearchProList = conditionService.findConditionInfoByUserIdAndRptId(0, reportDTO.getReportid());
			} finally {
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = null;
				}
			}

			for (int i = 0; i < advSearchProList.size(); i++) {
				ConditionDTO conditionDTO = (ConditionDTO) advSearchProList.get(i);
				advSearchProCombox.addItem(conditionDTO.getProName());
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			e.printStackTrace();
		}
		// 选择最后一次高级查询方案
		String name = LastInputUtil.getLastInputValue("5", reportDTO.getReportid().intValue(), cookies2);
		// The last advanced-search scheme name is stored under key "5". An empty string selects
		// nothing new.
		if (!"".equals(name)) {
			advSearchProCombox.setSelectedItem(name);
		}
	}

	/**
	 * Status 0 fills a currency-unit list and any other value a decimal-places list; both begin
	 * with a placeholder label and a blank entry. A popup listener drops the placeholder when the
	 * list opens, so it cannot be picked, and stores the choice when the list closes. The last
	 * saved value is then restored and written to the same map, keyed by account year plus report
	 * id.
	 */
	private void initSetCombox(int status, final JComboBox setCombox) {
		if (0 == status) {
			setCombox.addItem(" 单位");
			setCombox.addItem("");
			setCombox.addItem("元");
			setCombox.addItem("千元");
			setCombox.addItem("万元");
			setCombox.addItem("亿元");
			setCombox.addPopupMenuListener(new PopupMenuListener() {
				private boolean visible;

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					visible = false;
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					JComboBox comboBox = (JComboBox) e.getSource();
					// Stores the selected text as is, blank included, e.g. "万元", under year plus
					// report id in getCurrencyUnits().
					ReportCellValueChange.getCurrencyUnits().put(getAccountYearByCookies() + reportDTO.getReportid() + "",
							comboBox.getSelectedItem() + "");
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					JComboBox comboBox = (JComboBox) e.getSource();
					comboBox.removeItem(" 单位");
					visible = true;
				}
			});
			String unit = LastInputUtil.getLastInputValue("3", reportDTO.getReportid().intValue(), cookies2);
			if (!"".equals(unit)) {
				setCombox.setSelectedItem(unit);
				ReportCellValueChange.getCurrencyUnits().put(getAccountYearByCookies() + reportDTO.getReportid() + "",
						unit);
			}
		} else {
			setCombox.addItem("小数位");
			setCombox.addItem("");
			// i = 0 gives "无小数位" and i = 1 to 8 give "1位小数" to "8位小数", nine entries in all, so
			// every digit count is one character long.
			for (int i = 0; i < 9; i++) {
				if (i > 0) {
					setCombox.addItem(i + "位小数");
				} else {
					setCombox.addItem("无小数位");
				}
			}
			setCombox.addPopupMenuListener(new PopupMenuListener() {
				private boolean visible;

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					visible = false;
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					JComboBox comboBox = (JComboBox) e.getSource();
					String temp = comboBox.getSelectedItem().toString();
					if (null != temp && !temp.equals("")) {
						// Converts the label to a digit string: "无小数位" becomes "0", and anything
						// else keeps its first character, e.g. "3位小数" becomes "3". A blank choice
						// is stored as an empty string.
						if (temp.equals("无小数位")) {
							temp = "0";
						} else {
							temp = temp.substring(0, 1);
						}

					}
					ReportCellValueChange.getDecimalUnits().put(getAccountYearByCookies() + reportDTO.getReportid() + "",
							temp);
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					JComboBox comboBox = (JComboBox) e.getSource();
					comboBox.removeItem("小数位");
					visible = true;
				}
			});
			String decimal = LastInputUtil.getLastInputValue("4", reportDTO.getReportid().intValue(), cookies2);
			// The saved value is the label text. It is selected as is, then converted to a digit
			// with the same rule before it is written to getDecimalUnits().
			if (null != decimal && !("".equals(decimal))) {
				String temp = decimal.toString();
				setCombox.setSelectedItem(temp);
				if (temp.equals("无小数位")) {
					temp = "0";
				} else {
					temp = temp.substring(0, 1);
				}
				ReportCellValueChange.getDecimalUnits().put(getAccountYearByCookies() + reportDTO.getReportid() + "", temp);
			}
		}
		setCombox.setPreferredSize(new Dimension(70, 23));
		setCombox.setMaximumSize(new Dimension(70, 23));

	}

	/**
	 * Adds components in a fixed order: search, then the template button only when openModel is
	 * "10", then print, preview, Excel, PDF and clear. Next come the group-scheme combo unless
	 * openModel is "10", the advanced-search combo, the optional unit and decimal combos, and the
	 * check-bill and explain buttons. The hidden lock buttons and the menu panel with the close
	 * button come last.
	 */
	private void fillStandartToolBar() {
		this.standartToolBar.add(getSearchButton());
		if (Application.openModel.equals("10")) {// 如果是万能表模式，才加入一个模板编辑按钮
			this.standartToolBar.add(getEditreportModelButton());
		}

		this.standartToolBar.add(getPrintButton());
		this.standartToolBar.add(getPreviewButton());
		this.standartToolBar.add(getExcelButton());
		this.standartToolBar.add(getPdfButton());
		this.standartToolBar.add(getClearAllButton());
		if (!Application.openModel.equals("10")) {
			this.standartToolBar.add(getGroupProCombox());
		}
		this.standartToolBar.add(getAdvSearchProCombox());
		String rptYear = "";
		if (null == cookies2) {
			rptYear = RptAppUtil.year;
		} else {
			rptYear = cookies2.get("ltrptyear");
		}
		// An absent entry for year plus report id counts as shown, so only a stored false hides
		// the unit combo; the decimal combo below follows the same rule.
		if (ReportCellValueChange.getIsShowAmtUnit().get(rptYear + reportDTO.getReportid()) == null
				|| ReportCellValueChange.getIsShowAmtUnit().get(rptYear + reportDTO.getReportid())) {
			this.standartToolBar.add(getAmtSetCombox());
		}
		if (ReportCellValueChange.getIsShowDecimalNum().get(rptYear + reportDTO.getReportid()) == null
				|| ReportCellValueChange.getIsShowDecimalNum().get(rptYear + reportDTO.getReportid())) {
			this.standartToolBar.add(getNumSetCombox());
		}
		String checkBillUrl = (String) ReportCellValueChange.getShowCheckBillMap()
				.get(rptYear + reportDTO.getReportid().toString());
		if (checkBillUrl != null && !"".equals(checkBillUrl)) {
			// 如果存在对账的访问地址，则显示对账按钮
			this.standartToolBar.add(getCheckBillButton());
		}
		String text = (String) ReportCellValueChange.getReportExplainHashMap()
				.get(rptYear + reportDTO.getReportid().toString());
		if (text != null && !"".equals(text)) {
			// 如果存在报表说明内容，则显示说明按钮
			this.standartToolBar.add(getReportExplainButton());
		}
		// The menu panel holds the menu bar, an empty label and the close button. It is added
		// after the lock buttons, so it ends the toolbar.
		JPanel menu = createJMenuBarPanel();
		menu.add(new JLabel());
		this.standartToolBar.add(getLockHeaderButton());
		this.standartToolBar.add(getUnLockHeaderButton());
		menu.add(getCloseButton());
		this.standartToolBar.add(menu);
	}

	private JPanel createJMenuBarPanel() {
		JMenuBar menuBar = new JMenuBar();
		EtchedBorder etched = new EtchedBorder();

		ImageIcon toolsIcon = null;
		toolsIcon = new ImageIcon(Main.class.getResource("/icons/tools.gif"));

		JMenu funMenu = new JMenu("工具");
		funMenu.setBorder(etched);
		funMenu.setIcon(toolsIcon);
		funMenu.setPreferredSize(new Dimension(70, 23));

		ImageIcon groupIcon = new ImageIcon(Main.class.getResource("/icons/teamcase.gif"));
		JMenuItem item = new JMenuItem("分组设置", groupIcon);
		item.addActionListener(groupListener());

		ImageIcon advSearchIcon = new ImageIcon(Main.class.getResource("/icons/find.png"));
		JMenuItem item1 = new JMenuItem("高级查询设置", advSearchIcon);
		item1.addActionListener(advSearchListener());

		ImageIcon pdfIcon = new ImageIcon(Main.class.getResource("/icons/exporttopdf.gif"));
		JMenuItem item2 = new JMenuItem("导出pdf", pdfIcon);
		item2.addActionListener(pdfListener());

		ImageIcon dbfIcon = new ImageIcon(Main.class.getResource("/icons/exporttopdf.gif"));
		JMenuItem item3 = new JMenuItem("导出DBF", dbfIcon);
		item3.addActionListener(dbfListener());

		ImageIcon searchSetIcon = new ImageIcon(Main.class.getResource("/icons/searchSet.gif"));

		ImageIcon hiddenColIcon = new ImageIcon(Main.class.getResource("/icons/hiddenCol.gif"));
		JMenuItem item4 = new JMenuItem("隐藏列设置", hiddenColIcon);
		item4.addActionListener(hiddenColListener());

		JMenuItem item5 = new JMenuItem("打印导出设置");
		item5.addActionListener(printAdvancedSetListener());

		ImageIcon modelIcon = new ImageIcon(Main.class.getResource("/icons/reportmodel.gif"));
		JMenuItem item6 = new JMenuItem("报表模版设置", modelIcon);
		item6.addActionListener(editreportColListener());

		// The menu shows advanced-search settings, then grouping settings unless openModel is
		// "10", then hidden-column settings and print/export settings.
		funMenu.add(item1);
		if (!Application.openModel.equals("10")) {
			funMenu.add(item); // 分组设置
		}
		funMenu.add(item4);
		funMenu.add(item5);

		menuBar.add(funMenu);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 6));
		btnPanel.add(menuBar);

		return btnPanel;
	}

	private ActionListener searchListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The search runs in a later event-queue task, after this click has been handled.
				// The first model's dpbb flag is copied into ReportCellValueChange before
				// rptSearch.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ReportCellValueChange.setDpbbFlag(re.getReportBook().getReportModel(0).getDpbbFlag());
						rptSearch();
					}
				});
			}
		};
	}

	/**
	 * Returns the data-source rows whose code equals the given code. Single quotes are doubled so
	 * the value stays inside the quoted filter, e.g. ab'c becomes code = 'ab''c'.
	 */
	@SuppressWarnings("unchecked")
	private List findDataSourceSpecByfilter(String code) throws Exception {
		// 获取在remoting中保存的cookies当注入了cookies后，远程调用会自动加上
		if (cookies2 != null) {
			HttpInvokerRequestExecutor._cookies2 = cookies2;
		}
		try {
			// 转义单引号，防止拼接出错误的过滤条件
			return reportManageService.listDataSource("code = '" + code.replace("'", "''") + "'");
		} finally {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
	}

	private ActionListener advSearchListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int dsid = 0;
						String tablecode = "";
						String proId = (String) ReportCellValueChange.getConditionProIdList()
								.get(reportDTO.getReportid().toString());
						int proIdInt = -1;
						// A missing or empty scheme id becomes -1; any other value is parsed as an
						// integer.
						if (null == proId || proId.equals("")) {

						} else {
							proIdInt = Integer.valueOf(proId);
						}
						// A null list means getDsIdAndTableCode has already shown an error. A
						// data-source id of 0 means none was found.
						List list = getDsIdAndTableCode();
						if (null == list) {
							return;
						}
						dsid = (Integer) list.get(0);
						tablecode = (String) list.get(1);
						if (dsid != 0) {
							/**
							 * 高级查询
							 */
							int menuid = QureyConditionUtil.getMenuId(re, cookies2);// 获得菜单编号
							new ReportAdvSearchSet(reportDTO.getReportid().intValue(), dsid, tablecode, proIdInt, menuid,
									cookies2).showDialog(MultisheetReportHelper.getOwnerFrame(simpleSheetPanel),
											"高级查询");
							// The combo is reloaded after the dialog so new or renamed schemes
							// appear, and the last-choice restore runs again.
							initadvSearchProCombox();
						} else {
							JOptionPane.showMessageDialog(null, "此报表不存在数据源，不能使用高级查询",
									"高级查询", JOptionPane.INFORMATION_MESSAGE);
						}

					}
				});

			}
		};
	}

	/**
	 * Returns a two-element list of the Integer data-source id and the String table code. It is
	 * [0, ""] when none can be found, or null after an error message has been shown.
	 */
	@SuppressWarnings("unchecked")
	private List getDsIdAndTableCode() {
		int dsid = 0;
		List returnList = new ArrayList();
		String tablecode = "";
		// When openModel is "10" or "9", the id comes from Application.dataSourceid and the table
		// code from the first row listed for that id. Otherwise both come from the report's own
		// dataset.
		if (Application.openModel.equals("10")
				|| Application.openModel.equals("9")) {// 如果是万能表模式
			// 从application类中获取数据源
			dsid = Integer.valueOf(Application.dataSourceid);
			// 取得表名称
			try {
				// 获取在remoting中保存的cookies当注入了cookies后，远程调用会自动加上
				if (cookies2 != null) {
					HttpInvokerRequestExecutor._cookies2 = cookies2;
				}
				try {
					List list = reportManageService.listDataSource("datasourceid = " + dsid);
					tablecode = ((HashMap) list.get(0)).get("tablecode").toString();
				} finally {
					if (cookies2 != null) {
						HttpInvokerRequestExecutor._cookies2 = null;
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, e.getMessage(), "高级查询",
						JOptionPane.INFORMATION_MESSAGE);
				return null;
			}

		} else {
			ReportDataSet dataSet = null;
			List dataList = (List) re.getReportBook().getReportModel(0).getTempReportDataset()
					.get(String.valueOf(reportDTO.getReportid()));
			if (dataList != null) {
				dataSet = (ReportDataSet) dataList.get(0);
				// The code is the text before the first "-" with its first character dropped, e.g.
				// "#SRC-12" gives "SRC".
				String datasourceCode = dataSet.getDatasource().toString().split("-")[0].substring(1);
				try {
					List list = findDataSourceSpecByfilter(datasourceCode);
					// No matching row leaves id 0 and an empty table code, which callers treat as
					// having no data source.
					if (list.size() > 0) {
						dsid = Integer.valueOf(((HashMap) list.get(0)).get("datasourceid").toString());
						tablecode = ((HashMap) list.get(0)).get("tablecode").toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.getMessage(), "高级查询",
							JOptionPane.INFORMATION_MESSAGE);
					return null;
				}
			}
		}
		returnList.add(dsid);
		returnList.add(tablecode);
		return returnList;
	}

	private ActionListener printListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 打印报表之前先解锁锁定的表头，然后再进行打印
				unlockTablehead();
				// 解锁表头后删除锁定标记集合
				lockFlag.clear();
				// The counters are zeroed before printReport so the summary reports this run only.
				// The summary is skipped when RptUtil.isPrintCancel is set.
				RptUtil.printSuccesss = 0;
				RptUtil.printFalse = 0;
				ReportEditorPane editPane = re.getReportPane();
				// 设置打印属性
				PrintUtil.setPrintAdvanced(re.getReportBook().getReportModel(0), cookies2);
				// Print settings are applied to the model first. Then the report's print info is
				// fetched and passed to printReport, possibly as null.
				PrintInfoDTO printInfoDTO = getPrintInfoDTO();
				editPane.printReport(String.valueOf(reportDTO.getReportid()), false, printInfoDTO);
				if (!RptUtil.isPrintCancel) {
					JOptionPane.showMessageDialog(null,
							"打印[ " + RptUtil.printSuccesss + " ]个报表成功，[ " + RptUtil.printFalse + " ]个未打印。", "提示...",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};
	}

	/**
	 * Fetches print info by report id through a freshly looked-up service, with cookies set around
	 * the call. A SQLException is printed and null is returned.
	 */
	private PrintInfoDTO getPrintInfoDTO() {
		IReportManage reportManage = (IReportManage) Main.app.getBean("ReportManageService");
		PrintInfoDTO printInfoDTO = null;
		// 获取在remoting中保存的cookies当注入了cookies后，远程调用会自动加上
		if (cookies2 != null) {
			HttpInvokerRequestExecutor._cookies2 = cookies2;
		}
		try {
			printInfoDTO = reportManage.findPrintInfoByID(reportDTO.getReportid());
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
			if (cookies2 != null) {
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
		return printInfoDTO;
	}

	private ActionListener previewListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 预览报表之前先解锁锁定的表头
				unlockTablehead();
				// 解锁表头后删除锁定标记集合
				lockFlag.clear();
				// Preview repeats the unlock and print-settings steps of printing, without the
				// counters or the summary.
				ReportEditorPane editPane = re.getReportPane();
				// 设置打印属性
				PrintUtil.setPrintAdvanced(re.getReportBook().getReportModel(0), cookies2);
				PrintInfoDTO printInfoDTO = getPrintInfoDTO();
				editPane.previewSearch(String.valueOf(reportDTO.getReportid()), printInfoDTO);
			}
		};
	}

	private ActionListener pdfListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 导出之前先解锁锁定的表头
				unlockTablehead();
				// 解锁表头后删除锁定标记集合
				lockFlag.clear();
				// 设置打印属性
				PrintUtil.setPrintAdvanced(re.getReportBook().getReportModel(0), cookies2);
				PrintInfoDTO printInfoDTO = getPrintInfoDTO();
				// Export type "P" gets print settings and print info. The DBF and Excel actions
				// below use "D" and "X" and pass null print info, and only Excel applies print
				// settings first.
				new PDFPrint().doExportFile(re.getReportBook().getReportModel(0), null, null, "P",
						String.valueOf(reportDTO.getReportid()), printInfoDTO);
			}
		};
	}

	private ActionListener dbfListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 导出之前先解锁锁定的表头
				unlockTablehead();
				// 解锁表头后删除锁定标记集合
				lockFlag.clear();
				new PDFPrint().doExportFile(re.getReportBook().getReportModel(0), null, null, "D",
						String.valueOf(reportDTO.getReportid()), null);
			}
		};
	}

	private ActionListener excelListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 导出之前先解锁锁定的表头
				unlockTablehead();
				// 解锁表头后删除锁定标记集合
				lockFlag.clear();
				PrintUtil.setPrintAdvanced(re.getReportBook().getReportModel(0), cookies2);
				new PDFPrint().doExportFile(re.getReportBook().getReportModel(0), null, null, "X",
						String.valueOf(reportDTO.getReportid()), null);
			}
		};
	}

	private ActionListener clearAllListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// status is set to 1 before the search panel is rebuilt; conditionSetListener
				// rebuilds it without changing status.
				RptSheetPane simpleSheetPanel1 = (RptSheetPane) simpleSheetPanel;
				simpleSheetPanel1.status = 1;
				simpleSheetPanel1.updateSearchPanel();
			}

		};
	}

	private void unlockTablehead() {
		// Acts only when this report's flag is lockHead. backTableColumn restores the grid
		// currently focused in the report pane, then the unlock button is hidden and the lock
		// button shown. Callers clear lockFlag right after.
		String isLock = lockFlag.get(String.valueOf(reportDTO.getReportid()));
		if (null != isLock && isLock.equals(lockHead)) {
			backTableColumn(String.valueOf(reportDTO.getReportid()), re.getReportPane().getFocusedGrid());
			unLockHeaderButton.setVisible(false);
			unLockHeaderButton.setEnabled(false);
			lockHeaderButton.setVisible(true);
			lockHeaderButton.setEnabled(true);
		}
	}

	/**
	 * The removals below run once, when the listener is built during toolbar construction, not
	 * when the button is clicked. Only this report's entry is removed from titleRowMap.
	 */
	private ActionListener closeListener() {
		// 清除表头数据
		String reportId = String.valueOf(re.getTemplatePane().getReporttemplet().getReportid());
		lockFlag.remove(reportId);
		lockMap.remove(reportId);
		endRowMap.remove(reportId);
		headRowMap.remove(reportId);
		titleRowMap.remove(reportId);
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// For openModel "1" or "10" the static window count drops by one. Reaching 0, or
				// having isAccountChange set, ends the process; otherwise only this frame is
				// disposed. For example, a count of 2 becomes 1 and disposes, and a count of 1
				// becomes 0 and exits.
				if (RptAppUtil.currentOpenModel.equals("1")
						|| RptAppUtil.currentOpenModel.equals("10")) {
					MultisheetReportHelper.countViewWindows--;
					if (MultisheetReportHelper.countViewWindows < 1) {
						System.exit(0);// 如果已经全部关闭，退出程序
						return;
					}
					if (MultisheetReportHelper.isAccountChange) {
						System.exit(0);
						return;
					}
					MultisheetReportHelper.getOwnerFrame(simpleSheetPanel).dispose();
				} else if (RptAppUtil.currentOpenModel.equals("0")
						|| RptAppUtil.currentOpenModel.equals("9")) {

					// Values "0" and "9" always exit the process; any other value only disposes
					// the owner frame.
					System.exit(0);
				} else {
					MultisheetReportHelper.getOwnerFrame(simpleSheetPanel).dispose();
				}

			}
		};
	}

	private ActionListener groupListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Grouping needs a non-empty table code. A null result from getDsIdAndTableCode
				// means an error was already shown.
				String reportId = String.valueOf(reportDTO.getReportid());
				String tablecode = "";
				List list = getDsIdAndTableCode();
				if (null == list) {
					return;
				}
				tablecode = (String) list.get(1);

				// 判断报表如果不存在数据源，则不能使用分组设置
				if (tablecode != null && !tablecode.equals("")) {
					/**
					 * 分组设置信息
					 */
					new ReportQueryGroupProSet(Integer.valueOf(reportId).intValue(), tablecode, allGroupDateFields,
							getGroupDateFields(reportId), cookies2).showDialog(
									MultisheetReportHelper.getOwnerFrame(simpleSheetPanel), "分组方案");
					// The scheme combo is reloaded after the dialog so saved schemes appear and
					// the last choice is applied again.
					initGroupProCombox();
				} else {
					JOptionPane.showMessageDialog(null, "此报表不存在数据源，不能使用分组！");
					return;
				}

			}
		};
	}

	public List getGroupDateFields(String reportId) {
		// Re-reads the dataset list for reportId from the first model and stores it on the
		// template. When absent, it installs a one-element list with a new empty ReportDataSet, so
		// the group combo listener later finds a dataset. Returns that dataset's group fields.
		ReportDataSet dataSet = new ReportDataSet();
		re.getReportTemplet().setReportdataset(
				(List) re.getReportBook().getReportModel(0).getTempReportDataset().get(reportId));
		if (re.getReportTemplet().getReportdataset() != null) {
			dataSet = (ReportDataSet) re.getReportTemplet().getReportdataset().get(0);
		} else {
			dataSet = new ReportDataSet();
			List items = new ArrayList();
			items.add(dataSet);
			re.getReportTemplet().setReportdataset(items);
		}
		return dataSet.getGroupDateFields();
	}

	private ActionListener lockListener() {
		// The grid and report id are captured when the listener is built during toolbar
		// construction, so locking always targets the grid that was focused then.
		final JReportGrid grid = re.getReportPane().getFocusedGrid();
		final String reportid = String.valueOf(re.getTemplatePane().getReporttemplet().getReportid());
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						lockHeaderButton.setEnabled(false);
						lockFlag.put(reportid, lockHead);
						lockTableColumn(reportid, grid);
						unLockHeaderButton.setVisible(true);
						unLockHeaderButton.setEnabled(true);
						lockHeaderButton.setVisible(false);
					}
				});

			}
		};
	}

	private ActionListener unLockListener() {
		// Mirrors lockListener: the grid and id are fixed at construction, the flag becomes
		// unlockHead and backTableColumn restores the rows.
		final JReportGrid grid = re.getReportPane().getFocusedGrid();
		final String reportid = String.valueOf(re.getTemplatePane().getReporttemplet().getReportid());
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						unLockHeaderButton.setEnabled(false);
						lockFlag.put(reportid, unlockHead);
						backTableColumn(reportid, grid);
						lockHeaderButton.setEnabled(true);
						lockHeaderButton.setVisible(true);
						unLockHeaderButton.setVisible(false);
					}
				});
			}
		};
	}

	/**
	 * 动态锁定表头：冻结行+冻结表头
	 */
	public static void lockTableColumn(String reportid, JReportGrid reportGrid) {

		// 如果锁定表头之前有锁定区，那么先移除
		reportGrid.rowLockHeadPane.removeAll();
		// The scan looks for 1-based markers in each row's temp header value: "N 标题区" for the
		// title start, "N 表头区" for the header start and "N 表体区" for the body start, where N is the
		// row index plus one. It stops at the body marker. For example, markers on rows 0, 2 and 4
		// give mainRow 0, headRow 2 and endRow 4. Without a body marker, endRow stays 0 and no
		// rows are copied.
		int rowCount = reportGrid.getReportModel().getRowCount();
		int endRow = 0;
		// 表头区域起始行
		int headRow = 0;
		// 标题区域起始行
		int mainRow = 0;

		boolean isShowGrid = reportGrid.isShowGrid();

		// 通过行头内容判断各区域的起始行
		for (int i = 0; i < rowCount; i++) {
			TableRow tableRow = reportGrid.getReportModel().getRowModel().getRow(i);

			// 标记标题区域起始行
			if (tableRow.getTempHeaderValue() != null
					&& tableRow.getTempHeaderValue().equals(i + 1 + " 标题区")) {
				mainRow = i;
			}
			// 标记表头区域起始行
			if (tableRow.getTempHeaderValue() != null && headRow < 1
					&& tableRow.getTempHeaderValue().equals(i + 1 + " 表头区")) {
				// The headRow < 1 test keeps the first header marker found at index 1 or later. A
				// marker at row 0 leaves headRow at 0, so a later marker can still replace it.
				headRow = i;
			}

			// 标记表体区域起始行
			if (tableRow.getTempHeaderValue() != null
					&& tableRow.getTempHeaderValue().equals(i + 1 + " 表体区")) {
				endRow = i;
				break;
			}
		}
		// 将开始行放入hash表中，便于解锁时使用。
		titleRowMap.put(reportid, String.valueOf(mainRow));
		// The boundaries are saved per report id for backTableColumn, which also derives the title
		// and head counts from them.
		headRowMap.put(reportid, String.valueOf(headRow));
		endRowMap.put(reportid, String.valueOf(endRow));

		// 报表的列数
		int colNum = reportGrid.getReportModel().getColumnCount();
		// 先克隆出一张报表模型
		JReportModel rptModel = reportGrid.getReportModel().clone(endRow, colNum);
		Cell cell = null;
		// A clone sized endRow by colNum receives, for every cell above the body, its value, style
		// id, spans, column preferred width and row height.
		for (int i = 0; i < endRow; i++) {
			for (int j = 0; j < colNum; j++) {
				cell = reportGrid.getReportModel().getReportCell(i, j);

				int colspan = cell.getColSpan();
				int rowspan = cell.getRowSpan();
				// 依次将数值和样式设置到新表格中
				rptModel.setValueAt(reportGrid.getReportModel().getValueAt(i, j), i, j);
				if (reportGrid.getReportModel().getReportCell(i, j).getStyleId() != null) {
					rptModel.getReportCell(i, j).setStyleId(reportGrid.getReportModel().getReportCell(i, j).getStyleId());
				}

				// 同时将单元格合并信息写到另外部分
				if (colspan > 0 && rowspan > 0) {
					// Spans become unions from (i, j) to (i + rowspan, j + colspan), e.g. colspan
					// 2 and rowspan 0 at (1, 2) unions (1, 2) to (1, 4). When both spans are zero
					// there is no union.
					rptModel.unionCells(i, j, i + rowspan, j + colspan);
				}

				if (colspan > 0 && rowspan == 0) {
					rptModel.unionCells(i, j, i, j + colspan);
				}

				if (colspan == 0 && rowspan > 0) {
					rptModel.unionCells(i, j, i + rowspan, j);
				}
				// Widths are copied from the grid's view column model, so the copied header lines
				// up with the columns below.
				rptModel.getColumnModel().getColumn(j).setPreferredWidth(
						reportGrid.getColumnModel().getColumn(j).getPreferredWidth());
			}

			rptModel.getRowModel().setRowHeight(i, reportGrid.getReportModel().getRowModel().getRowHeight(i));
		}

		// 重新绘制锁定区域
		JReportGrid lockGrid = new JReportGrid(rptModel);
		// 设置show格线属性
		lockGrid.setShowGrid(isShowGrid);
		// The copy is shown in rowLockHeadPane and kept in lockMap for unlocking.
		reportGrid.rowLockHeadPane.add(lockGrid);
		// 将锁定的区域放入lockMap中，以便切换回去时使用
		lockMap.put(reportid, lockGrid);
		// 锁定左右拖动
		reportGrid.getTableHeader().setReorderingAllowed(false);
		// Column dragging and resizing stay off while locked; backTableColumn turns both back on.
		reportGrid.getTableHeader().setResizingAllowed(false);
		reportGrid.updateUI();
		// 移除表头数据
		reportGrid.getReportModel().removeRows(endRow, 0);
		// After the copy, removeRows(endRow, 0) is called on the main model and the grid is marked
		// locked, so restoring depends on the lockMap entry.
		reportGrid.setIslock(true);
	}

	/**
	 * 解锁表头
	 */
	public static void backTableColumn(String reportid, JReportGrid reportGrid) {
		// 先清除掉解锁表头
		reportGrid.rowLockHeadPane.removeAll();
		// 存放当前表头锁定行的行数
		int head = 0;
		int title = 0;
		// 存放之前保存的表头起始行
		head = Integer.parseInt(headRowMap.get(reportid));
		// 存放之前保存的表体起始行
		int endRowValue = Integer.parseInt(endRowMap.get(reportid));
		// The header and body start rows come from the maps filled by lockTableColumn, so parseInt
		// fails if this report id was never locked.
		int col = reportGrid.getReportModel().getColumnCount();
		// addRows(endRowValue, 0) runs first. Then row 0's values, style, column span and height
		// are copied into row endRowValue, so row 0's content is kept before rows 0 to
		// endRowValue-1 are overwritten from the saved copy.
		reportGrid.getReportModel().addRows(endRowValue, 0);

		// 添加一个空行后，虚位以待表头
		if (reportGrid.getReportModel().getRowCount() > 0) {
			for (int j = 0; j < col; j++) {
				// 记录单元格的跨列数
				int colspan = reportGrid.getReportModel().getReportCell(0, j).getColSpan();

				reportGrid.getReportModel().setValueAt(reportGrid.getReportModel().getValueAt(0, j), endRowValue, j);
				if (reportGrid.getReportModel().getReportCell(0, j).getStyleId() != null) {
					reportGrid.getReportModel().getReportCell(endRowValue, j).setStyleId(
							reportGrid.getReportModel().getReportCell(0, j).getStyleId());

					// Spans are copied only for styled cells. After a union, j jumps by colspan
					// and the loop's own increment skips one more, e.g. colspan 2 at column 3
					// unions columns 3 to 5 and continues at column 6.
					if (colspan > 0) {
						reportGrid.getReportModel().unionCells(endRowValue, j, endRowValue, j + colspan);
						// 单元格合并后，跳过
						j = j + colspan;
					}
				}
				reportGrid.getReportModel().getColumnModel().getColumn(j)
						.setWidth(reportGrid.getColumnModel().getColumn(j).getWidth());
			}

			reportGrid.getReportModel().getRowModel().setRowHeight(endRowValue,
					reportGrid.getReportModel().getRowModel().getRowHeight(0));
		}
		// 表头数据还原
		JReportGrid lockReportGrid = lockMap.get(reportid);
		Cell cell;
		int colspan;
		int rowspan;
		// Restores the saved rows from the lockMap grid: value, style id (null clears it), spans
		// with the same column skipping, width and row height. It then rewrites the area markers.
		for (int i = 0; i < endRowValue; i++) {
			for (int j = 0; j < col; j++) {
				cell = lockReportGrid.getReportModel().getReportCell(i, j);
				colspan = cell.getColSpan();
				rowspan = cell.getRowSpan();
				reportGrid.getReportModel().setValueAt(lockReportGrid.getReportModel().getValueAt(i, j), i, j);
				if (lockReportGrid.getReportModel().getReportCell(i, j).getStyleId() != null) {
					reportGrid.getReportModel().getReportCell(i, j).setStyleId(
							lockReportGrid.getReportModel().getReportCell(i, j).getStyleId());
				} else {
					reportGrid.getReportModel().getReportCell(i, j).setStyleId(null);
				}
				// 同时将单元格合并信息写到另外部分
				if (colspan > 0 && rowspan > 0) {
					reportGrid.getReportModel().unionCells(i, j, i + rowspan, j + colspan);
					j = j + colspan;
				}
				if (colspan > 0 && rowspan == 0) {
					reportGrid.getReportModel().unionCells(i, j, i, j + colspan);
					j = j + colspan;
				}
				if (colspan == 0 && rowspan > 0) {
					reportGrid.getReportModel().unionCells(i, j, i + rowspan, j);
				}
				reportGrid.getReportModel().getColumnModel().getColumn(j)
						.setWidth(lockReportGrid.getColumnModel().getColumn(j).getWidth());
			}
			// 还原锁定区域行高
			reportGrid.getReportModel().getRowModel().setRowHeight(i,
					lockReportGrid.getReportModel().getRowModel().getRowHeight(i));
			TableRow tableRow = reportGrid.getReportModel().getRowModel().getRow(i);

			// 将标题区域加入模板
			if (i == 0) {
				tableRow.setTempHeaderValue(i + 1 + " 标题区");
				// Row 0 is always marked as the title start, with a title count of head start
				// minus title start, and the head row gets end minus head. For example, title 0,
				// head 2 and body 4 give counts of 2 and 2, and the marker "5 表体区" goes on row 4.
				tableRow.setTitleCount(Integer.parseInt(headRowMap.get(reportid))
						- Integer.parseInt(titleRowMap.get(reportid)));
			}
			// 将表头加入表头区域
			if (i == head) {
				tableRow.setTempHeaderValue(i + 1 + " 表头区");
				tableRow.setHeadCount(Integer.parseInt(endRowMap.get(reportid))
						- Integer.parseInt(headRowMap.get(reportid)));
			}
		}
		// 将表体加入表体区域
		reportGrid.getReportModel().getRowModel().getRow(endRowValue)
				.setTempHeaderValue(endRowValue + 1 + " 表体区");

		// 将之前保存的锁定表头清除掉
		reportGrid.rowLockHeadPane.removeAll();
		// 设置JReportGrid为可移动区域
		reportGrid.getTableHeader().setReorderingAllowed(true);
		// Unlocking re-enables dragging and resizing and clears the grid's lock flag. lockMap and
		// the row maps keep their entries here.
		reportGrid.getTableHeader().setResizingAllowed(true);
		reportGrid.setIslock(false);
		reportGrid.repaint();
	}

	/**
	 * 收集查询条件下拉框
	 */
	private List<JComboBox> setComboBoxList() {
		// Entries are null for combos never built, e.g. groupProCombox when openModel is "10", or
		// a unit combo hidden by its flag.
		List<JComboBox> list = new ArrayList<JComboBox>();
		list.add(amtSetCombox);
		list.add(numSetCombox);
		list.add(groupProCombox);
		list.add(advSearchProCombox);
		return list;
	}

	/**
	 * Unlocks this report's header and clears every lock flag, then disables search; the worker
	 * receives the button. It starts SimpleReportSearchWorker with the four combos, the cookies
	 * and the search tree's selected string (null without a tree), then shows the progress dialog,
	 * which listens to the worker's property changes.
	 */
	public void rptSearch() {
		// 进行查询前先解锁锁定的表头，然后再进行查询
		unlockTablehead();
		// 解锁表头后删除锁定标记集合
		lockFlag.clear();
		searchButton.setEnabled(false);
		ProgressDlg progressDlg = new ProgressDlg("正在进行报表查询");
		List comList = setComboBoxList();
		SimpleReportSearchWorker worker = new SimpleReportSearchWorker(
				progressDlg, re, reportDTO,
				simpleSheetPanel,
				searchButton,
				comList,
				cookies2);
		worker.addPropertyChangeListener(progressDlg);
		RptSheetPane rptsheetPane = (RptSheetPane) simpleSheetPanel;
		SearchTreePanel searchTreePanel = rptsheetPane.getSearchTreePanel();
		worker.setTreedata(searchTreePanel == null ? null : searchTreePanel.getSelectString());
		// execute is called before setVisible, so the worker is already running when the progress
		// dialog appears.
		worker.execute();
		progressDlg.setVisible(true);
		// Both header buttons end hidden and disabled here, whatever state they were in before.
		unLockHeaderButton.setVisible(false);
		unLockHeaderButton.setEnabled(false);
		lockHeaderButton.setVisible(false);
		lockHeaderButton.setEnabled(false);
	}

	/**
	 * Uses the same year rule as the toolbar: the "ltrptyear" cookie when a map exists, else
	 * RptAppUtil.year. The result is the key prefix for unit and decimal choices.
	 */
	private String getAccountYearByCookies() {
		String accountYear = "";
		if (null != cookies2) {
			accountYear = cookies2.get("ltrptyear");
		} else {
			accountYear = RptAppUtil.year;
		}
		return accountYear;
	}

}
