/*
 * Builds a single Swing window where the user browses accounts and then drills into auxiliary
 * elements, picks a month range and a book type, and launches a book query through
 * SimpleAccountBook. Each account class gets a tab with its own table, and each tab is filled
 * lazily the first time it is selected. Every table row keeps its source Map in a hidden third
 * column. getAccountAndElementData writes parent-map, parent-list, current-list and element-code
 * keys into that Map, linking each row to the rows above it. The down button and double-click
 * descend through resetAccount, the up button redisplays a row's parent list, and the search
 * button walks the links upward with createElementTree to fill elementTreeMap before
 * getConditionMap builds the query map. The tab index, the last account-level row and the
 * elementTreeMap strings are shared between these handlers, so a search reflects the most recent
 * navigation.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.view.tree.ComparatorDTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.financesaccount.list.ComparatorAccountElementSet;
import com.zenmelin.rpt.financesaccount.util.AccountUtil;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public final class SimpleAccountConditionFrame extends JFrame {
	/**
	 * Value of the elementcode key that marks a row as an account rather than an auxiliary
	 * element; loadAccount gives it to every top-level row.
	 */
	private static final String ACCOUNT = "ACCOUNT";
	private static final String ELEMENTCODE = "elementcode";// 要素编号
	/**
	 * The next three constants are keys written into each row Map to link it to its parent row, to
	 * the list its parent sits in, and to the list it sits in.
	 */
	private static final String PARENT_ACCOUNT_MAP = "ParentAccountMap";
	private static final String PARENT_LIST = "ParentList";
	private static final String CURRENT_LIST = "CurrentList";
	private static final long serialVersionUID = -8956086960055174793L;
	/**
	 * The single frame returned by getInstance; it is set before the panels are built so that
	 * calls to getInstance made during construction get this frame.
	 */
	private static SimpleAccountConditionFrame mainFrame;
	
	private JTabbedPane accountPane;
	/**
	 * Account class rows from findAccountCls, each a Map read for acctclsid and acctclsname; one
	 * tab is created per entry.
	 */
	private List acList;
	/**
	 * acIdList, accountTableList and accountList are parallel lists indexed by tab position: class
	 * id, table, and loaded account rows (null until the tab is first loaded).
	 */
	private List acIdList = new ArrayList();
	private List accountTableList = new ArrayList();
	private List accountList = new ArrayList();
	/**
	 * First project name returned by findAccountElementSetPro; it stays empty when none is
	 * returned and is used in the element-set query and in getFilterMap.
	 */
	private String proname = "";
	/**
	 * Scratch map of strings built for one search: ELEMENTTREE, ELEMENTTREECHILD, ExtColsTitle,
	 * OTHERCONDITION, CURRENTMAP and ElementTreeIds.
	 */
	private Map elementTreeMap = new HashMap();
	/**
	 * Element sets for the current project, loaded on first need by findAccountElementSetByAccount
	 * and reloaded after account settings are opened.
	 */
	private List<AccountElementSetDTO> accountElementSetList;
	/**
	 * Cache of element tree nodes keyed by account id text followed by element code; entries are
	 * never removed.
	 */
	private Map<String , List<DTreeNode>> accountDataMap = new HashMap<String , List<DTreeNode>>();
	/**
	 * Cache of element-id strings that have data, keyed by account id only; whatever the first
	 * lookup returns, null included, is kept.
	 */
	private Map<Integer , List<String>> accountIdFilterList = new HashMap<Integer , List<String>>();
	/**
	 * Resolved during class initialisation, so Main.app must already hold the bean container when
	 * this class is first used.
	 */
	private static IReportManage reportManage = (IReportManage)Main.app.getBean("ReportManageService");
	/**
	 * curTabIndex is the tab whose table every button handler reads; the change listener keeps it
	 * in step with the selected tab.
	 */
	private int oldTabIndex = 0, curTabIndex = 0;
	/**
	 * 1 for the general ledger, 2 for the detail ledger, 3 for the multi-column ledger; recomputed
	 * from the radio buttons on each getConditionMap call.
	 */
	private int simpleAccountBookType = 1 ; // 账簿查询类型   默认为  总账
	/**
	 * Last selected row whose elementcode is ACCOUNT; its id decides which element sets and data
	 * are used when drilling into elements below it.
	 */
	private Map currentAccountMap ; 
	
	// 条件选择控件
	private JSpinner startTermSpinner;
	private JSpinner endTermSpinner;
	private JRadioButton mainBookRadio;
	private JRadioButton detailBookRadio;
	private JRadioButton mDetailBookRadio;
	private ButtonGroup bookGroup;
	
	private SimpleAccountConditionFrame() {
	}
	
	/**
	 * 静态工厂方法，单例模式
	 * @return
	 */
	public static SimpleAccountConditionFrame getInstance(){
		// Later calls return the existing frame without rebuilding it.
		if(mainFrame != null)
			return mainFrame;
		
		System.out.println("账务账薄启动...");
		try {
			// If this look and feel cannot be loaded, the error is shown and the frame is built
			// with the current look and feel.
			UIManager.setLookAndFeel("com.jtattoo.plaf.mcwin.McWinLookAndFeel");
		}catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		// Assigned before getCenterPanel runs, because initAccountPane and its error dialogs call
		// getInstance; with mainFrame already set those calls return this frame instead of
		// building a second one.
		mainFrame = new SimpleAccountConditionFrame();
		BorderLayout mainBorderLayout = new BorderLayout();
		mainFrame.getContentPane().setLayout(mainBorderLayout);
		JPanel treePanel = new JPanel();
		
		treePanel = mainFrame.getCenterPanel();
		mainFrame.getContentPane().add(treePanel, BorderLayout.CENTER);
		mainFrame.getContentPane().add(mainFrame.getBottomPanel(), BorderLayout.SOUTH);
		// Title, icon, size and centring are applied after the content is added and before the
		// frame is shown.
		init();
		mainFrame.setVisible(true);
		// init sets DO_NOTHING_ON_CLOSE, so the window only closes through this dialog; YES ends
		// the whole JVM and any other answer leaves the window open.
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				switch(JOptionPane.showConfirmDialog(mainFrame, "是否关闭窗口", "确认是否关闭窗口？", JOptionPane.YES_NO_OPTION)) {
					case JOptionPane.YES_OPTION:
						System.exit(0);
						break;
					default:
				}
			}
			@Override
			public void windowOpened(WindowEvent e) {
				
			}
		});
		return mainFrame;
	}
	
	private JPanel getCenterPanel(){
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setSize(800, 400);
		centerPanel.setBounds(0, 0, 700, 400);
		// 要素树编辑器
		JPanel treeEditorPanel = new JPanel();
		treeEditorPanel.setBounds(0, 0, 600, 400);
		JPanel iconPanel = new JPanel();
		iconPanel.setBounds(0, 0, 100, 400);
		// 要素树选择器
		treeEditorPanel.setLayout(new BorderLayout());
		accountPane = new JTabbedPane();
		// Must run after accountPane is created, because it adds tabs and a change listener to it.
		initAccountPane();
		treeEditorPanel.add(accountPane, BorderLayout.CENTER);
		
		iconPanel.setLayout(new GridLayout(2, 1));
		// 要素树编辑器，显示控制按钮
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BorderLayout());
		btnPanel.setBorder(new TitledBorder("")); // 小图标布局面板
		JPanel iconPanel2 = new JPanel();
		iconPanel2.setLayout(new BorderLayout());
		iconPanel2.setBorder(new TitledBorder(""));
		iconPanel.add(btnPanel);
		iconPanel.add(iconPanel2);

		JButton btnUp = getUpButton();
		JButton btnDown = getDownButton();
		JButton btnSet = getSetButton();
		
		JButton btnConfirm = getSearchButton();
		
		JButton btnClose = getExitButton();//关闭按钮

		// 从panel上向下依次获取组件
		JPanel btnLeftPanel1 = new JPanel();//左边按钮布局
		JPanel btnRightPanel = new JPanel();//右边按钮布局
		// Seven-row grid in which empty JPanels act as spacers, so the two buttons sit in rows
		// three and five.
		btnLeftPanel1.setLayout(new GridLayout(7, 1));
		btnLeftPanel1.add(new JPanel());
		btnLeftPanel1.add(new JPanel());
		btnLeftPanel1.add(btnUp);
		btnLeftPanel1.add(new JPanel());
		btnLeftPanel1.add(btnDown);
		btnLeftPanel1.add(new JPanel());
		btnLeftPanel1.add(new JPanel());
		
		// Same seven-row spacing for the settings, search and exit buttons in rows two, four and
		// six.
		btnRightPanel.setLayout(new GridLayout(7,1));
		btnRightPanel.add(new JPanel());
		btnRightPanel.add(getSetButton()); // 科目设置按钮
		btnRightPanel.add(new JPanel());
		btnRightPanel.add(btnConfirm);	// 查询按钮
		btnRightPanel.add(new JPanel());
		btnRightPanel.add(btnClose); //关闭按钮
		btnRightPanel.add(new JPanel());
		
		btnPanel.add(btnLeftPanel1, BorderLayout.CENTER);
		iconPanel2.add(btnRightPanel, BorderLayout.CENTER);

		centerPanel.add(treeEditorPanel, BorderLayout.CENTER);
		centerPanel.add(iconPanel, BorderLayout.EAST);
		return centerPanel;
	}
	
	private JButton getSetButton() {
		// 设置元素按钮
		JButton btnSet = new JButton("科目设置");
		btnSet.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 科目设置调用的方法
				AccountUtil.initAccount();
				AccountUtil.accountNoteListFilter = new ArrayList(AccountUtil.accountNoteList);
				new AccountSettingDialog().setVisible(true);
				// Re-queries the element sets so resetAccount and setElementTreeChildFilter use
				// the current settings.
				findAccountElementSetByAccount();
			}
		});
		return btnSet;
	}
	
	private JButton getExitButton(){
		JButton btnClose = new JButton("  退出  "); //关闭按钮
		btnClose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				switch(JOptionPane.showConfirmDialog(mainFrame, "是否关闭窗口", "确认是否关闭窗口？", JOptionPane.YES_NO_OPTION)) {
					case JOptionPane.YES_OPTION:
						System.exit(0);
						break;
					default:
				}
			}
		});
		return btnClose;
	}
	
	private JButton getSearchButton(){
		JButton btnConfirm = new JButton("  查询  ");// 生成科目/要素结构数据，添加到主平页
		btnConfirm.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int row ;
				// Nothing is searched unless the current tab has a selected row.
				if(curTabIndex < 0){
					return;
				}
				JTable dataTable = (JTable)accountTableList.get(curTabIndex);
				DefaultTableModel model = (DefaultTableModel)dataTable.getModel();
				row = dataTable.getSelectedRow();
				if(row < 0){
					return;
				}
				// The spinner values are Integers, so the casts unbox them; both models are
				// bounded to 1 through 12.
				int  startTerm = (int)startTermSpinner.getValue();
				int endTerm = (int)endTermSpinner.getValue();
				// A range such as 5 to 3 is rejected before any query is built.
				if(startTerm > endTerm){
					JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), "起始月份不能大于结束月份!", "信息提示", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// The hidden third column holds the row's own Map, with the link keys written by
				// getAccountAndElementData.
				Map currentMap = (Map)model.getValueAt(row, 2);
				String nodeCode = (String)currentMap.get(ELEMENTCODE) ; 
				// Only account-level rows replace currentAccountMap; an element row leaves the
				// last account selection in place.
				if(nodeCode != null && ACCOUNT.equals(nodeCode)){
					currentAccountMap = currentMap ;
				}
				// createElementTree prepends and appends to these values, so they are cleared
				// first to drop text from an earlier search.
				elementTreeMap.put("ELEMENTTREE", "");// 要素树
				elementTreeMap.put("ELEMENTTREECHILD", ""); // 科目子表
				elementTreeMap.put("ExtColsTitle", ""); // 科目子表的键值对
				elementTreeMap.put("OTHERCONDITION", ""); // 其他要素查询条件
				elementTreeMap.put("CURRENTMAP", currentMap); // 当前选中的map节点
				// Walks from the selected row up to its top account, filling ELEMENTTREE and
				// OTHERCONDITION before getConditionMap reads them.
				createElementTree(currentMap, "");
				new SimpleAccountBook().createBook(getConditionMap());
			}
		});
		return btnConfirm;
	}
	
	private JButton getDownButton(){
		JButton btnDown = new JButton("    向下    ");// 向下的按钮
		btnDown.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				downShowAccountAndElement();
			}
		});
		return btnDown;
	}
	
	/**
	 * 向上 按钮
	 * @return
	 */
	private JButton getUpButton(){
		JButton btnUp = new JButton("    向上    ");// 向上的按钮
		btnUp.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int row ;
				// Unlike search and down, an empty selection falls back to the first row, since
				// any row on the level leads to the same parent list.
				if(curTabIndex < 0){
					return;
				}
				JTable dataTable = (JTable)accountTableList.get(curTabIndex);
				if(dataTable.getRowCount()<1){
					return ;
				}
				DefaultTableModel model = (DefaultTableModel)dataTable.getModel();
				row = dataTable.getSelectedRow();
				if(row < 0){
					row = 0 ;
				}
				Map currentMap = (Map)model.getValueAt(row, 2);
				// Shows the list the current level's parent sits in; mode 2 keeps the existing
				// link keys on those rows. Top-level rows carry their own list as PARENT_LIST, so
				// on the top level the same rows are redisplayed.
				getAccountAndElementData((List<Map>)currentMap.get(PARENT_LIST), null, null, null, 2);
			}
		});
		return btnUp;
	}
	
	private JPanel getBottomPanel(){
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		//左侧提示
		JPanel monthPanel = new JPanel();
		JLabel monthLabel = new JLabel("月份  ");
		monthPanel.add(monthLabel);
		// 月份 panel
		JPanel monthRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		monthRangePanel.setBorder(new TitledBorder(""));
		// Both spinners range over months 1 to 12 in steps of 1; the start defaults to 1 and the
		// end to 12, covering the whole year.
		int minimum = 1 ;
		int maximum = 12 ;
		int stepSize = 1 ;
		SpinnerNumberModel startTermSpinnerModel = new SpinnerNumberModel(minimum, minimum, maximum, stepSize);
		startTermSpinner = new JSpinner(startTermSpinnerModel);
		startTermSpinner.setPreferredSize(new Dimension(50, 20));
		JLabel startTermLabel  = new JLabel("从");
		monthRangePanel.add(startTermLabel);
		monthRangePanel.add(startTermSpinner);
		JLabel startTermLabel2  = new JLabel("月份  ");
		monthRangePanel.add(startTermLabel2);
		SpinnerNumberModel endTermSpinnerModel = new SpinnerNumberModel(maximum, minimum, maximum, stepSize);
		endTermSpinner = new JSpinner(endTermSpinnerModel);
		endTermSpinner.setPreferredSize(new Dimension(50, 20));
		JLabel endTermLabel  = new JLabel("   至");
		monthRangePanel.add(endTermLabel);
		monthRangePanel.add(endTermSpinner);
		JLabel endTermLabel2  = new JLabel("月份  ");
		monthRangePanel.add(endTermLabel2);
		// 选择的账簿种类  panel 
		bottomPanel.add(monthRangePanel, BorderLayout.CENTER);
		JPanel bookTypePanel = new JPanel();
		bookTypePanel.setBorder(new TitledBorder(""));
		bookTypePanel.setLayout(new GridLayout(1, 9 , 30, 20));
		mainBookRadio = new JRadioButton("总账");
		detailBookRadio = new JRadioButton("明细账");
		mDetailBookRadio = new JRadioButton("多栏账");
		
		bookGroup = new ButtonGroup();
		bookGroup.add(mainBookRadio);
		bookGroup.add(detailBookRadio);
		bookGroup.add(mDetailBookRadio);
		// The general ledger is selected by default, matching the initial simpleAccountBookType of
		// 1.
		bookGroup.setSelected(mainBookRadio.getModel(), true);
		
		bookTypePanel.add(new JLabel(""));
		bookTypePanel.add(mainBookRadio);
		bookTypePanel.add(detailBookRadio);
		bookTypePanel.add(mDetailBookRadio);
		bookTypePanel.add(new JLabel(""));

		bottomPanel.add(bookTypePanel, BorderLayout.EAST);
		return bottomPanel ;
	}
	
	private static void init(){
		// The title shows the accounting year and the logged-in user's code and name from
		// Application.
		mainFrame.setTitle(String.format("账务账薄  %s年 %s:%s", Application.acctyear, Application.user.getCode(), Application.user.getName()));
		mainFrame.setIconImage(new ImageIcon(mainFrame.getClass().getResource("/com/zenmelin/rpt/financesaccount/resources/logo.png")).getImage());
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		mainFrame.setBounds(100, 100, 800, 520);
		Dimension scd = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920 by 1080 screen the 800 by 520 frame is placed at 960 − 400
		// = 560 and 540 − 260 = 280.
		int swidth = scd.width / 2;
		int sheight = scd.height / 2;
		int height = mainFrame.getHeight();
		int width = mainFrame.getWidth();
		mainFrame.setLocation(swidth - width / 2, sheight - height / 2);
	}
	
	/**
	 * 根据科目查出相关的要素，包括科目
	 */
	private void findAccountElementSetByAccount(){
		// Queries element sets for the current system type, book type and project, limited to
		// system types whose ACCTSTYLE values include 2.
		IAccountBookManageBPO bpo = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try{
			accountElementSetList = bpo.findAccountElementSetByAccount(
						"acctsystype="+Application.acctsystype+" and accountbooktype = "
						+ Application.accountbooktype +" and PRONAME = '"
						+ proname +"' "
						+" and " + 2 +" in (select ACCTSTYLE "
						+"  from t_fmaccountsystemtype " 
						+"  where acctsystypeid = "+Application.acctsystype+")");
		}catch(Exception e){
			// On failure accountElementSetList keeps its previous value, which is null on the
			// first call, so callers treat that as having no element sets.
			JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}
	
	private void initAccountPane(){
		IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		try {
			// Runs while getInstance is still building the frame; getInstance returns mainFrame
			// here because it was assigned before construction began.
			SimpleAccountConditionFrame.getInstance().acList = bpo.findAccountCls(Integer.valueOf(Application.acctsystype));
			List proList = bpo.findAccountElementSetPro(" acctsystype="+ Application.acctsystype +" and accountbooktype =  " + Application.accountbooktype );
			if(proList != null && proList.size() > 0){
				// Only the first project name is used; with no result proname stays the empty
				// string.
				proname = (String) proList.get(0);
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		// The three tab-indexed lists are cleared together so that their positions match the tabs
		// added below.
		acIdList.clear();
		accountTableList.clear();
		accountList.clear();
		for (int i = 0; acList != null && i < acList.size(); i++) {
			Map map = (Map) acList.get(i);
			
			acIdList.add((String) map.get("acctclsid"));
			JTable table = createAccountTable();
			accountTableList.add(table);
			// A null entry marks the tab as not loaded yet; loadAccount fills it on first
			// selection.
			accountList.add(null);
			accountPane.addTab((String) map.get("acctclsname"),
					new JScrollPane(table));
		}
		// The listener is added after the tabs, and the first tab is already selected when added,
		// so setSelectedIndex(0) fires no change and the first tab is loaded explicitly.
		accountPane.addChangeListener(sheetChangeListner());
		if (accountPane.getTabCount() > 0) {
			accountPane.setSelectedIndex(0);
			loadAccount();
		}
	}
	public ChangeListener sheetChangeListner() {
		return new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Records the previous tab, then loads the newly selected tab if it has not been
				// filled yet.
				oldTabIndex = curTabIndex;
				curTabIndex = accountPane.getSelectedIndex();
				loadAccount();
			}

		};
	}
	private JTable createAccountTable() {
		// 显示本科目的编码及名称
		DefaultTableModel tableModel = new DefaultTableModel() {
			private static final long serialVersionUID = 8093125741331273612L;

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Cells cannot be edited, so the Map stored in the hidden column is not replaced
				// through the table.
				return false;// 返回false则不允许编辑
			}
		};
		JTable dataTable = new JTable(tableModel) {
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer renderer = super.getCellRenderer(row, column);
				// Centres any renderer that is a JCheckBox, such as the default Boolean renderer.
				if (renderer instanceof JCheckBox) {
					((JCheckBox) renderer)
							.setHorizontalAlignment(SwingConstants.CENTER);
				}
				return renderer;
			}
		};
		tableModel.addColumn("科目编码");
		tableModel.addColumn("科目名称");

		tableModel.addColumn("当前科目对象");
		// 设置表格的宽度
		dataTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		// 不显示当前科目对象信息
		TableUtil.hideColumn(dataTable, 2);
		// 添加双击鼠标触发事件
		dataTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Fires only for a double-click whose modifier mask is exactly button 1; the same
				// drill-down as the down button follows.
				if (e.getModifiers() == InputEvent.BUTTON1_MASK
						&& e.getClickCount() == 2) {					
					downShowAccountAndElement();
				}
			}
		});
		// 设置表头为不可挪动
		JTableHeader header2 = dataTable.getTableHeader();
		header2.setReorderingAllowed(false);
		// 设置表格单选
		dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return dataTable;
	}
	private void loadAccount(){
		try {
			// A non-null entry means the tab was already loaded; its table keeps whatever level
			// the user last navigated to.
			if (accountList.get(curTabIndex) != null){
				return;
			}
			Map tempMap = new HashMap();
			// 开始填充科目信息 acctclsid acctsystypeid
			tempMap.put("where", "acctsystypeid="+ Application.acctsystype +" and acctclsid="+acIdList.get(curTabIndex));
			List accountListTemp = reportManage.findAccountByFilter(tempMap);
			// Stored before display so the tab counts as loaded; top-level rows get no parent map,
			// themselves as parent list, and ACCOUNT as element code.
			accountList.set(curTabIndex, accountListTemp);
			getAccountAndElementData(accountListTemp, null, accountListTemp, "ACCOUNT", 1);
		}catch(Exception e){
			JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the current tab's rows with accountListTemp. With mandRoot 1 each Map gets its
	 * parent map, parent list, own list and element code written into it; any other value leaves
	 * the existing keys. The Maps are changed in place, so the links persist on those objects for
	 * later up and down moves.
	 */
	private void getAccountAndElementData(List<Map> accountListTemp , Map parentAccount , List parentList , String elementCode , int mandRoot) {
		Map accountMap = null ;
		DefaultTableModel tableModel = (DefaultTableModel) ((JTable)accountTableList.get(curTabIndex)).getModel();
		// Removes rows from the front until the model is empty, before the new level is added.
		while(tableModel.getRowCount() > 0){
			tableModel.removeRow(0);
		}
		for(int i = 0 ; i < accountListTemp.size() ; i++){
			accountMap = accountListTemp.get(i);
			if(mandRoot == 1){
				accountMap.put(PARENT_ACCOUNT_MAP, parentAccount);
				accountMap.put(PARENT_LIST, parentList);
				accountMap.put(CURRENT_LIST, accountListTemp);
				accountMap.put(ELEMENTCODE, elementCode); // 界面List 要素编号
			}
			Vector v = new Vector();
			v.add(accountMap.get("code"));
			v.add(accountMap.get("name"));
			// The whole Map goes into the hidden third column so the handlers can read its links
			// later.
			v.add(accountMap);// 把当前节点的全部信息放进去
			tableModel.addRow(v);
		}
	}
	
	/**
	 * Finds the element sets for an account, climbing to its parent account when it has none. For
	 * example, if account 1001 has no sets but its parent 10 does, the parent's list is returned.
	 * It returns null when the chain ends at a null parent.
	 */
	private static List getElementSetDTOList(Map currentAccountMap, Map elementSetMap) {
		if (currentAccountMap == null) {
			return null;
		}
		// The id text is parsed as an integer, so a non-numeric id throws NumberFormatException.
		int accountId = Integer.valueOf((String)currentAccountMap.get("id"));
		List elementSetDTOList = (List)elementSetMap.get(accountId + "");
		if (elementSetDTOList != null && elementSetDTOList.size() > 0) {
			return elementSetDTOList;
		}
		Map parentMap = (Map)currentAccountMap.get(PARENT_ACCOUNT_MAP);
		if (parentMap instanceof List){
			/*
			 * 表示父节点已到顶级要素节点
			 */
			return null;
		}
		return getElementSetDTOList(parentMap, elementSetMap);
	}
	
	/**
	 * Drills one level down from the given row. A row with a children list shows its child
	 * accounts under the same element code. Otherwise the next element after the row's element
	 * code, taken from the sorted element sets of the last selected account, is queried and shown.
	 * When no further level exists, the table is left as it was.
	 */
	public void resetAccount(Map currentAccountMap) {
		List accountListTemp = (List)currentAccountMap.get("children");
		if(accountListTemp != null){
			String elementCode = (String)currentAccountMap.get(ELEMENTCODE);
			getAccountAndElementData(accountListTemp, currentAccountMap, (List)currentAccountMap.get(CURRENT_LIST), elementCode,1);
			return;
		}
		// Element sets are loaded on first need; if that load fails there is nothing to descend
		// into.
		if (accountElementSetList == null) {
			findAccountElementSetByAccount();
		}
		List<AccountElementSetDTO> ParentElementSetDTOs = accountElementSetList;
		if (ParentElementSetDTOs == null) return;
		
		
		// Groups the element sets by account id text, so each account maps to the list of its own
		// sets.
		Map elementSetMap = new HashMap();
		for (AccountElementSetDTO accountElementSetDTO : ParentElementSetDTOs) {
			if (elementSetMap.containsKey(String.valueOf(accountElementSetDTO.getAcctid()))) {
				List acctDataList = (List)elementSetMap.get(String.valueOf(accountElementSetDTO.getAcctid()));
				acctDataList.add(accountElementSetDTO);
			} else {
				List acctDataList = new ArrayList();
				acctDataList.add(accountElementSetDTO);
				elementSetMap.put(String.valueOf(accountElementSetDTO.getAcctid()), acctDataList);
			}
		}
		// Uses the field currentAccountMap, the last selected account row, not the parameter,
		// which may be an element row below it.
		List elementSetDTOList = getElementSetDTOList(this.currentAccountMap, elementSetMap);
		if (elementSetDTOList == null || elementSetDTOList.size() == 0) {
			return;
		}
		String elementCode = (String)currentAccountMap.get("elementcode");
		List elementCodes = new ArrayList();
		//要素由树排序成list
		Collections.sort(elementSetDTOList,  new ComparatorAccountElementSet());
		
		int index = 0;
		// With sorted codes [A, B, C], a row coded B gives index 2, so C is shown next; a row
		// coded C gives 3, which equals the size, so nothing is shown. A code that matches none,
		// such as an account row's, leaves index 0, so A is shown.
		for (int i=0, len = elementSetDTOList.size(); i<len; i++) {//要素的遍历
			AccountElementSetDTO dto = (AccountElementSetDTO) elementSetDTOList.get(i);
			String elementCodeTemp = dto.getElementcode();
			if (elementCode.equals(elementCodeTemp)) {
				index = i+1;//获取子节点要素的位置
			}
			elementCodes.add(elementCodeTemp);
		}
		int endIndex = 1;
		if (index == elementSetDTOList.size() - 1) {
			endIndex = 0;
		}
		else if (index == elementSetDTOList.size()) {
			return;
		}
		// 子节点要素  
		AccountElementSetDTO accountElementSetDTO = (AccountElementSetDTO) elementSetDTOList.get(index);
		int accountId = Integer.valueOf((String)this.currentAccountMap.get("id"));
		// 有数据的要素ID集合
		List<String> elementList = getAccountAElementByHasData(accountId, elementCodes);
		if (elementList == null || elementList.size() == 0) {
			return;
		}
		List<String> childElementList ;
		// Below the first element, only data strings that begin with the ids on the path from the
		// top account to this row are kept.
		if (index > 0) {
			childElementList = new ArrayList<String>();
			elementTreeMap.put("ElementTreeIds", "");
			// ElementTreeIds is cleared first because createElementTreeIds prepends to the
			// existing value.
			createElementTreeIds(currentAccountMap, "");
			String elementTreeIds = (String)elementTreeMap.get("ElementTreeIds");
			for (String elementsStr : elementList) {
				if (elementsStr.startsWith(elementTreeIds)) {
					childElementList.add(elementsStr);
				}
			}
		}else{
			childElementList = elementList;
		}
		List<DTreeNode> fullNodeList = getFullNodeList(accountId, accountElementSetDTO, childElementList);
		Map conditionMap = new HashMap();

		conditionMap.put("where", "");
		// The query asks for the values of the next element, restricted to the filtered data
		// strings.
		conditionMap.put("ELEMENTCODE", accountElementSetDTO.getElementcode());
		conditionMap.put("filterList", childElementList);
		try {
			accountListTemp = reportManage.findAccountByFilter(conditionMap);
			// An empty result returns before getAccountAndElementData, so the table keeps showing
			// the current level.
			if (accountListTemp == null || accountListTemp.size() == 0) {
				return;
			}
			// The new rows get the clicked row as parent and the list holding the clicked row as
			// parent list, which is what the up button later displays.
			getAccountAndElementData(accountListTemp, currentAccountMap, (List)currentAccountMap.get(CURRENT_LIST), accountElementSetDTO.getElementcode(), 1);
		}
		catch (AppException e) {
			JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return;
	}
	/**
	 * Selects the next level the same way resetAccount does, but stores it as column data for the
	 * multi-column book instead of showing it. Both keys are cleared first, so every early return
	 * leaves them empty. Unlike resetAccount, the data strings are not narrowed to the clicked
	 * row's path.
	 */
	public void setElementTreeChildFilter(Map currentAccountMap) {
		elementTreeMap.put("ELEMENTTREECHILD", "");
		elementTreeMap.put("ExtColsTitle", "");
		List accountListTemp = (List)currentAccountMap.get("children");
		if(accountListTemp != null){
			// For a row with child accounts, the child accounts themselves become the extra
			// columns, under the row's own element code.
			setEtcValue(accountListTemp , (String)currentAccountMap.get(ELEMENTCODE));
			return;
		}
		if (accountElementSetList == null) {
			findAccountElementSetByAccount();
		}
		List<AccountElementSetDTO> ParentElementSetDTOs = accountElementSetList;
		if (ParentElementSetDTOs == null) return;
		
		
		Map elementSetMap = new HashMap();
		for (AccountElementSetDTO accountElementSetDTO : ParentElementSetDTOs) {
			if (elementSetMap.containsKey(String.valueOf(accountElementSetDTO.getAcctid()))) {
				List acctDataList = (List)elementSetMap.get(String.valueOf(accountElementSetDTO.getAcctid()));
				acctDataList.add(accountElementSetDTO);
			} else {
				List acctDataList = new ArrayList();
				acctDataList.add(accountElementSetDTO);
				elementSetMap.put(String.valueOf(accountElementSetDTO.getAcctid()), acctDataList);
			}
		}
		List elementSetDTOList = getElementSetDTOList(this.currentAccountMap, elementSetMap);
		if (elementSetDTOList == null || elementSetDTOList.size() == 0) {
			return;
		}
		String elementCode = (String)currentAccountMap.get("elementcode");
		List elementCodes = new ArrayList();
		//要素由树排序成list
		Collections.sort(elementSetDTOList,  new ComparatorAccountElementSet());
		
		int index = 0;
		for (int i=0, len = elementSetDTOList.size(); i<len; i++) {//要素的遍历
			AccountElementSetDTO dto = (AccountElementSetDTO) elementSetDTOList.get(i);
			String elementCodeTemp = dto.getElementcode();
			if (elementCode.equals(elementCodeTemp)) {
				index = i+1;//获取子节点要素的位置
			}
			elementCodes.add(elementCodeTemp);
		}
		// The index rules match resetAccount: a row coded with the last element gives index equal
		// to the size and returns with empty columns.
		int endIndex = 1;
		if (index == elementSetDTOList.size() - 1) {
			endIndex = 0;
		}
		else if (index == elementSetDTOList.size()) {
			return;
		}
		// 子节点要素  
		AccountElementSetDTO accountElementSetDTO = (AccountElementSetDTO) elementSetDTOList.get(index);
		int accountId = Integer.valueOf((String)this.currentAccountMap.get("id"));
		// 有数据的要素ID集合
		List<String> elementList = getAccountAElementByHasData(accountId, elementCodes);
		if (elementList == null || elementList.size() == 0) {
			return;
		}
		Map conditionMap = new HashMap();

		conditionMap.put("where", "");
		conditionMap.put("ELEMENTCODE", accountElementSetDTO.getElementcode());
		conditionMap.put("filterList", elementList);
		try {
			accountListTemp = reportManage.findAccountByFilter(conditionMap);
			// A null query result leaves ELEMENTTREECHILD and ExtColsTitle empty, since
			// setEtcValue skips null lists.
			setEtcValue(accountListTemp , accountElementSetDTO.getElementcode());
		}
		catch (AppException e) {
			JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * For rows coded 01 named X and 02 named Y under element E, ELEMENTTREECHILD becomes E:01,02,
	 * (with a trailing comma) and ExtColsTitle becomes the list 01:X, 02:Y.
	 */
	private void setEtcValue(List accountListTemp , String elementCode){
		if (accountListTemp != null) {
			List titleList = new ArrayList();
			StringBuffer sbf = new StringBuffer();
			for (int i = 0; i < accountListTemp.size(); i++) {
				Map tempMap = (Map)accountListTemp.get(i);
				sbf.append(tempMap.get("code") + ",");
				titleList.add(tempMap.get("code") + ":" + tempMap.get("name"));
			}
			elementTreeMap.put("ELEMENTTREECHILD", elementCode + ":" + sbf.toString());
			elementTreeMap.put("ExtColsTitle", titleList);
		}
	}
	private List<DTreeNode> getFullNodeList(int accountId,
			AccountElementSetDTO accountElementSetDTO, List<String> elementList) {
		if (accountElementSetDTO == null) {
			return new ArrayList<DTreeNode>();
		}
		// The cache key joins the account id and element code as text, so account 1001 with
		// element E gives 1001E.
		List<DTreeNode> fullNodeList = accountDataMap.get(accountId + accountElementSetDTO.getElementcode());
		if (fullNodeList == null) {
			// Takes the distinct ids at this element's sequence position from the data strings,
			// then fetches and sorts the matching nodes. A later call with the same key gets the
			// cached list whatever elementList it passes.
			List<String> sourceElementList = getElementList(elementList, accountElementSetDTO.getElementseq());
			fullNodeList = findElementValueListByElementCode(accountElementSetDTO, sourceElementList);
			Collections.sort(fullNodeList , new ComparatorDTreeNode());
			accountDataMap.put(accountId + accountElementSetDTO.getElementcode(), fullNodeList);
		}
		return fullNodeList;
	}

	/**
	 * 要素结构数据，根据elementCode直接获取
	 * 
	 * @param accountElementSetDTO
	 * @param sourceElementList
	 * @return
	 */
	private static List<DTreeNode> findElementValueListByElementCode(AccountElementSetDTO accountElementSetDTO, List sourceElementList) {
		// 要素value数据
		IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		Map elementMap = new HashMap();
		try {
			// On failure the empty map created above is kept, so an empty node list is returned.
			elementMap = bpo.findElementCodeIncludeSuper(accountElementSetDTO.getSourceelement(),sourceElementList);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return elementMaptoTreeList(elementMap, accountElementSetDTO.getElementcode());
	}
	
	/**
	 * 把element的Map对象变成如下DTreeNode的结构集合
	{
	code=01,
	level=0,
	parentid=-1,
	name=省本级,
	id=0
	}
	 * @param elementMap
	 * @param elementCode
	 * @return
	 */
	public static List<DTreeNode> elementMaptoTreeList(Map<String,Map> elementMap , String elementCode){
		List<DTreeNode> rootList = new ArrayList<DTreeNode>();
		Set entrySet = elementMap.entrySet();
		Map tempMap = null ;
		Iterator iter = entrySet.iterator();
		while(iter.hasNext()){
			Entry<String, Map> entry = (Entry)iter.next();
			// One node per map value; the keys are ignored and the order follows HashMap
			// iteration, which is why getFullNodeList sorts the result.
			rootList.add(new DTreeNode(elementCode, entry.getValue()));
		}
		return rootList;
	}
	
	/***
	 * 由用户选择，经过本地过滤的要素(辅助核算要素)list，得到所需要的要素list
	 * 
	 * @param elementSetList
	 * @param elementSeq
	 * @return
	 */
	private List<String> getElementList(List<String> elementSetList, int elementSeq) {
		List<String> elementList = new ArrayList<String>();
		for (String elementSet : elementSetList) {
			// Each entry is a comma-separated id string; the field at elementSeq is kept once. For
			// 3,15,7 and 3,16,7 and 4,15,8 with elementSeq 1 the result is 15 and 16, and a
			// sequence beyond an entry's field count throws ArrayIndexOutOfBoundsException.
			String[] elementSetTemp = elementSet.split(",");
			String elementTemp = elementSetTemp[elementSeq];
			if (!elementList.contains(elementTemp)) {
				elementList.add(elementTemp);
			}
		}
		return elementList;
	}

	
	/**
	 * 获取科某目要素下有数据的要素集合
	 * @param accountId
	 * @param elementCodes
	 * @return
	 */
	private List<String> getAccountAElementByHasData(int accountId , List<String> elementCodes) {
		// The cache is keyed by account id alone, so the element codes passed on the first call
		// for an account decide the result for all later calls.
		List<String> tempList = accountIdFilterList.get(accountId);
		if(tempList == null ){
			IAccountBookManageBPO bpo = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
			try {
				tempList = bpo.findAccountAElementByHasData(accountId, elementCodes , getFilterMap());
			} catch (AppException e) {
				JOptionPane.showMessageDialog(SimpleAccountConditionFrame.getInstance(), e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
				e.printStackTrace();
			}
			accountIdFilterList.put(accountId, tempList);
		}
		return tempList;
	}
	
	/**
	 * 获取公共查询条件
	 * @return
	 */
	public Map getFilterMap(){
		Map filterMap = new HashMap();
		filterMap.put("USERID", Application.user.getUserid());
		filterMap.put("ACCTSYSTYPE", Integer.valueOf(Application.acctsystype));
		filterMap.put("ACCOUNTBOOKTYPE", Application.accountbooktype);
		filterMap.put("REPORTID", Application.accountbooktype);
		filterMap.put("HSAGENCY", Application.hsagency);
		filterMap.put("PRONAME", proname);
		filterMap.put("STATUS", 0);
		// The data lookup always spans the whole accounting year, from 0101 to 1231 of
		// Application.acctyear in yyyyMMdd form.
		filterMap.put("STARTDATE", Application.acctyear+"0101");
		filterMap.put("ENDDATE", Application.acctyear+"1231");
		return filterMap ;
	}

	public Map getConditionMap(){
		Map conditionMap = new HashMap();
		this.simpleAccountBookType = 1 ; // 账簿查询类型   默认为  总账 
		DefaultButtonModel tempButton = (DefaultButtonModel)detailBookRadio.getModel();
		// Chooses 2 when the detail ledger radio is selected; otherwise the value stays at the
		// general ledger default of 1.
		if(tempButton.getGroup().isSelected(tempButton)){
			this.simpleAccountBookType = 2 ;
		}
		conditionMap.put("SIMPLEACCOUNTBOOKTYPE", this.simpleAccountBookType ) ;
		conditionMap.put("USERID", Application.user.getUserid());
		conditionMap.put("ACCTSYSTYPE", Integer.valueOf(Application.acctsystype));
		conditionMap.put("HSAGENCY", Application.hsagency);
		conditionMap.put("STATUS", 0);
		conditionMap.put("AMTUNIT", 1);
		conditionMap.put("LEVEL", 0);
		conditionMap.put("MERGERTYPE", 1);
		conditionMap.put("DATADETAILSHOW", 1);
		conditionMap.put("NUM", 2);
		int startMonth = (int)startTermSpinner.getValue();
		int endMonth = (int)endTermSpinner.getValue();
		// Builds yyyyMMdd bounds inside the accounting year: start 3 and end 5 give the first day
		// of March and the last day of May, 31. For February the maximum comes from the calendar,
		// so leap years get 29.
		Calendar c = Calendar.getInstance();
        // 设置年份
        c.set(Calendar.YEAR, Integer.parseInt(Application.acctyear));
        // 获取某月最小天数
        c.set(Calendar.MONTH, (Integer.valueOf(startMonth+"")-1));
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dfStart = new SimpleDateFormat("yyyyMMdd");
        String firstDayString = dfStart.format(c.getTime());
        // 获取某月最大天数
        c.set(Calendar.MONTH, (Integer.valueOf(endMonth+"")-1));
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dfEnd = new SimpleDateFormat("yyyyMMdd");
        String lastDayString = dfEnd.format(c.getTime());
        
		conditionMap.put("STARTDATE", firstDayString);
		conditionMap.put("ENDDATE", lastDayString);
		// CURRENTMAP and ELEMENTTREE are the values set by the last search's createElementTree
		// pass.
		conditionMap.put("CURRENTMAP", elementTreeMap.get("CURRENTMAP"));
		conditionMap.put("ELEMENTTREE", elementTreeMap.get("ELEMENTTREE"));
		tempButton = (DefaultButtonModel)mDetailBookRadio.getModel();
		// For the multi-column ledger, the selected row's next level becomes the extra columns;
		// without a selection those keys are left out.
		if(tempButton.getGroup().isSelected(tempButton)){
			this.simpleAccountBookType = 3 ;
			JTable dataTable = (JTable)accountTableList.get(curTabIndex);
			DefaultTableModel model = (DefaultTableModel)dataTable.getModel();
			int row = dataTable.getSelectedRow();
			if(row >= 0){
				Map currentMap = (Map)model.getValueAt(row, 2);
				setElementTreeChildFilter(currentMap);
				conditionMap.put("ELEMENTTREECHILD", elementTreeMap.get("ELEMENTTREECHILD"));
				conditionMap.put("ExtColsTitle", elementTreeMap.get("ExtColsTitle"));
			}
		}
		// The element id filter is sent only for the general ledger.
		if(this.simpleAccountBookType == 1){
			conditionMap.put("OTHERCONDITION", elementTreeMap.get("OTHERCONDITION")); // 总账核算时的，要素ID过滤
		}
		conditionMap.put("ACCOUNTBOOKTYPE", this.simpleAccountBookType);
		conditionMap.put("REPORTID", this.simpleAccountBookType);
		return conditionMap ;
	}
	
	/**
	 * Walks from a row up the parent links and records one entry per element level, skipping
	 * parents that share the child's element code. For an element row E with code 01 and id 12
	 * under account 1001, ELEMENTTREE becomes ACCOUNT:1001;E:01 and OTHERCONDITION becomes E in
	 * (12). Account levels add no condition.
	 */
	private void createElementTree(Map currentMap , String elementCode){
		if(currentMap == null){
			return;
		}
		String treeCode = (String)currentMap.get("elementcode") ;  
		String startSign = ";" ;
		// The separator is left out for the first entry, so the string does not start with a
		// semicolon.
		if("".equals((String)elementTreeMap.get("ELEMENTTREE"))){
			startSign = ""; 
		}
		if(!treeCode.equals(elementCode)){
			elementTreeMap.put("ELEMENTTREE", treeCode + ":" +currentMap.get("code") + startSign + elementTreeMap.get("ELEMENTTREE"));
			if(!"ACCOUNT".equals(treeCode)){
				String elementTreeCondition = (String)elementTreeMap.get("OTHERCONDITION"); 
				// Conditions after the first are joined with and.
				if(elementTreeCondition.length() > 1){
					elementTreeCondition = elementTreeCondition + " and ";
				}
				elementTreeMap.put("OTHERCONDITION", elementTreeCondition + treeCode + " in (" + currentMap.get("id") + ")");
			}
		}
		createElementTree((Map)currentMap.get(PARENT_ACCOUNT_MAP), treeCode);
	}
	
	/**
	 * Same walk as createElementTree, but it prepends each level's id with commas. For a chain of
	 * account 5, element row 12 and element row 30, starting from 30, the result is 5,12,30,
	 * ordered from the top down.
	 */
	private void createElementTreeIds(Map currentMap , String elementCode){
		if(currentMap == null){
			return;
		}
		String treeCode = (String)currentMap.get("elementcode") ;  
		String startSign = "," ;
		if("".equals((String)elementTreeMap.get("ElementTreeIds"))){
			startSign = ""; 
		}
		if(!treeCode.equals(elementCode)){
			elementTreeMap.put("ElementTreeIds", currentMap.get("id") + startSign + elementTreeMap.get("ElementTreeIds"));
		}
		createElementTreeIds((Map)currentMap.get(PARENT_ACCOUNT_MAP), treeCode);
	}
	
	/**
	 * Shared by the down button and double-click: it needs a selected row, remembers it if it is
	 * an account row, then descends with resetAccount.
	 */
	private void downShowAccountAndElement(){
		int row ;
		if(curTabIndex < 0){
			return;
		}
		JTable dataTable = (JTable)accountTableList.get(curTabIndex);
		DefaultTableModel model = (DefaultTableModel)dataTable.getModel();
		row = dataTable.getSelectedRow();
		if(row < 0){
			return;
		}
		Map currentMap = (Map)model.getValueAt(row, 2);
		String nodeCode = (String)currentMap.get(ELEMENTCODE) ; 
		if(nodeCode != null && ACCOUNT.equals(nodeCode)){
			currentAccountMap = currentMap ;
		}
		resetAccount(currentMap);
	}
	
	private List<AccountBookRowDTO> getBookData(Map filterMap) throws Exception {
		IAccountBookManageBPO bpo = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		// The value is read through its text form, so an Integer or a numeric String both work.
		int simpleType = Integer.valueOf(Integer.parseInt(filterMap.get("SIMPLEACCOUNTBOOKTYPE")+"")) ;
		List  accountBookList = null ;
		switch(simpleType){
		case 1:
			accountBookList = bpo.findMainAccountBook(filterMap);
			break ;
		case 2:
			accountBookList = bpo.findDetailAccountBook(filterMap);
			break ;
		case 3:// 多栏式 
			accountBookList = bpo.findMultColDetailAccountBook(filterMap);
			break ;
		// Any type other than 2 or 3 is queried as a general ledger.
		default:
			accountBookList = bpo.findMainAccountBook(filterMap);
			break ;
		}
		return accountBookList ;
	}

}
