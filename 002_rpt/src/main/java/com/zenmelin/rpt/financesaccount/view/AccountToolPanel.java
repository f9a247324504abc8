/*
 * Toolbar for the account book that adds its own controls to the common controls of BaseTool: a
 * subject-tree refresh button, a subject filter combo, a subject-set combo with its settings
 * button, and a query-condition settings button. The subject-set combo is filled from the
 * AccountBookService bean and is rebuilt whenever the settings dialog closes. Selecting a new
 * value in either combo refreshes the subject tree through the condition panel of the single
 * AccountFrame. setData loads saved values into the combos, and getSearchValue and
 * getSearchValueForTree gather the current values into query maps under the same keys.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.AcctBalTableQueryConProSet;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.report.BaseTool;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 账务账薄工具条
 */
public class AccountToolPanel  extends BaseTool {

	private static final long serialVersionUID = 1L;
	private JButton kmsetButton;//科目树设置
	private JButton searchSetButton;//条件设置
	private JComboBox kmsetCombox;//快捷设置
	private JComboBox filterCombox;//是否过滤科目
	private JButton refreshButton; //刷新科目树

	/**
	 * AccountFrame uses this for every book type except 999900003.
	 */
	public AccountToolPanel(){
		super(false,true);
	}
	
	public AccountToolPanel(boolean btns, boolean chbox) {
		super(btns, chbox);
	}
	
	
	/**
	 * Places the refresh button and filter combo ahead of the common BaseTool buttons on the first
	 * toolbar.
	 */
	protected void fillStanderToolBar1(JToolBar toolbar) { 
		
		toolbar.add(getRefreshButton());
		toolbar.addSeparator();
		toolbar.add(getFilterCombox());
		toolbar.addSeparator();
		//BaseTool 中的公用按钮
		super.fillStanderToolBar1(toolbar);
	}
	
	
	/**
	 * 过滤科目
	 */
	private JComboBox getFilterCombox(){
		if(filterCombox==null){
			filterCombox=new JComboBox();
			// The name FILTER matches the key used by setData and getSearchValueForTree.
			filterCombox.setName("FILTER");
			filterCombox.addItem(new DItem("不过滤科目", 0));
			filterCombox.addItem(new DItem("过滤科目", 1));
			filterCombox.setPreferredSize(new Dimension(80, 23));
			filterCombox.setMaximumSize(new Dimension(80, 23));
		}
		return filterCombox;
	}
	
	
	
	protected void fillStanderToolBar2(JToolBar tb) { 
		tb.addSeparator();
		tb.add(getKmsetButton());
		tb.add(getKmsetCombox());
		tb.addSeparator();
		tb.add(getSearchSetButton());
	}
	
	
	private JComboBox getKmsetCombox(){
		// Built lazily; reloadKmset calls back into this getter, which by then returns the combo
		// already assigned here instead of recursing.
		if(kmsetCombox==null){
			kmsetCombox=new JComboBox();
			kmsetCombox.setName("PRONAME");
			kmsetCombox.setPreferredSize(new Dimension(80, 23));
			kmsetCombox.setMaximumSize(new Dimension(80, 23));
			//加载项 
			reloadKmset();
		}
		return kmsetCombox;
	}
	
	/**
	 * Must run after both combos exist, since it uses the fields directly; AccountFrame calls it
	 * from windowOpened.
	 */
	public void doSomething() {
		kmsetCombox.addItemListener(l);
		filterCombox.addItemListener(l);
		
	}
	
	private ItemListener l = new ItemListener(){
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events refresh the tree; the DESELECTED event a combo fires for the
			// previous item is ignored, so one change gives one refresh.
			if(e.getStateChange() == ItemEvent.SELECTED){
				AccountFrame.getInstance().getConditionPanel().refreshTree(false);
			}
		}
	};

	/**
	 * 加载项
	 */
	private void reloadKmset() {
		JComboBox box=getKmsetCombox();
		
		// Keeps the current selection so it can be restored after the items are replaced; on the
		// first call the combo is still empty.
		Object value = getValue(box);
		
		box.removeAllItems();
		// The listener stays detached while items are re-added and the old value restored; the
		// tree is refreshed once explicitly further down.
		box.removeItemListener(l);
		
		IAccountBookManageBPO bPO=(IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		List<String> conditionList=new ArrayList<String>();
		// If the service call fails, the combo ends up with only the blank entry added below.
		try {
			conditionList = bPO.findAccountElementSetPro(ConditionBuilder.getAccountElementFilter(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The blank first entry is always present, so no subject set can be chosen.
		box.addItem(new DItem("", ""));
		for (int i = 0; conditionList!=null && i < conditionList.size(); i++) {
			String pro=conditionList.get(i);
			box.addItem(new DItem(pro, pro));
		}
		
		setValue(box,value);

		//刷新科目树
		if(AccountFrame.getInstance().getConditionPanel()!=null){
			AccountFrame.getInstance().getConditionPanel().refreshTree(false);
		}
		
		box.addItemListener(l);
	}

	/**
	 * 科目树设置按钮
	 */
	private JButton getKmsetButton() {
		if (kmsetButton == null) {
			ImageIcon buttonImage = new ImageIcon(getClass().getResource(
					"/com/zenmelin/rpt/financesaccount/resources/kmshow.gif"));
			kmsetButton = new JButton("科目树设置", buttonImage);
			// Starts disabled; setData enables it for book types 2, 3 and 999900003.
			kmsetButton.setEnabled(false);
			kmsetButton.addActionListener(kmsetListener());
		}
		return kmsetButton;
	}
	
	
	protected JButton getRefreshButton() {
        if (refreshButton == null) {

        	ImageIcon img = new ImageIcon(getClass().getResource("/icons/refresh.gif")) ;
            refreshButton = new JButton("刷新科目树", img) ;
            refreshButton.setEnabled(false); //刷新 禁止
           
            refreshButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                	AccountFrame.getInstance().getConditionPanel().refreshTree(true);
                	// Disables itself again after each refresh it triggers.
                	refreshButton.setEnabled(false);
                }
            }) ;
    
        }
            
        return refreshButton;
    }
	
	/**
	 * 查询设置按钮
	 */
	private JButton getSearchSetButton() {
		if (searchSetButton == null) {
			ImageIcon buttonImage = new ImageIcon(Main.class.getResource("/icons/searchSet.gif"));
			searchSetButton = new JButton("条件设置", buttonImage);
			searchSetButton.addActionListener(searchSetListener());
		}
		return searchSetButton;
	}

	@Override
	protected ActionListener searchListener() {
		// The search action reloads the frame's book through TableUtil.
		return  new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				 TableUtil.loadBook( AccountFrame.getInstance().getAccountBook());
			}
		};
	}
	
	
	private ActionListener kmsetListener() {
		ActionListener listener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				AccountSettingDialog dialog = new AccountSettingDialog();
				dialog.addWindowListener(new WindowAdapter(){
					@Override
					public void windowClosed(WindowEvent e) {
						// windowClosed fires once the dialog is disposed; the combo is reloaded so
						// changed subject sets appear, and the listener removes itself so it never
						// runs twice for the same dialog.
						reloadKmset();
						dialog.removeWindowListener(this);
					}
				});
				dialog.setVisible(true);
			}
		};
		return listener;
	}
	
	/**
	 * 查询设置的监听
	 */
	private ActionListener searchSetListener(){
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Book type 999900003 queries with agency 0 instead of the login agency; the
				// agency and acctsystype are parsed as ints, so a non-numeric value throws
				// NumberFormatException from this handler.
				String requestAgency = Application.hsagency; //获取登录地区
				if(Application.accountbooktype==999900003){ //合并总账
					requestAgency = "0";
				} 
				AcctBalTableQueryConProSet dialog = new AcctBalTableQueryConProSet(
						Application.accountbooktype,
						Integer.parseInt(Application.acctsystype),
						Integer.parseInt(requestAgency));
				int retType = dialog.showDialog(null, "查询条件设置");
				// Only OK rebuilds the extra conditions; any other result leaves the condition
				// panel untouched.
				if(retType == AcctBalTableQueryConProSet.OK){ //确定
					AccountFrame.getInstance().getConditionPanel().rebuildOtherCondition();
				}
			}
		};
	}
	
	
	/**
	 * 首页查询条件赋默认值
	 * 
	 */
	public void setData(Map data) {
		//快捷键设置 设置是否可用
		switch(Application.accountbooktype)
		{
		// Book types not listed keep the button's current enabled state.
		case 1: //单轨账
			getKmsetButton().setEnabled(false); break;
		case 2: //预算账
		case 999900003: //合并总账
			getKmsetButton().setEnabled(true); break; 
		case 3:  //多栏账
			getKmsetButton().setEnabled(true); break; 
		}
		//金额单位
		Object amtUnit = data.get("AMTUNIT");
		setValue(getAmtComboBox(), amtUnit);
		//小数位
		Object num = data.get("NUM");
		// A missing NUM defaults to 2 decimal places; the other keys go to setValue even when
		// absent, as null.
		if(num==null){
			num=2;
		}
		setValue(getNumComboBox(), num);
		//加载项
		Object proName = data.get("PRONAME");
		setValue(getKmsetCombox(), proName);
		//过滤科目
		Object fliter = data.get("FILTER");
		setValue(getFilterCombox(), fliter);
	}
	
	
	/**
	 * 获取首页查询条件传给后台，树节点改变时调用
	 */
	public Map getSearchValue(DefaultMutableTreeNode treeNode) {
		// Keys are added in order, so condition-panel values and the unit and decimal entries
		// override any same-named key from the table filter.
		Map searchMap = new HashMap();
		//账薄查询条件加上 树查询条件
		searchMap.putAll(ConditionBuilder.getInstance().getFilterMapForTable(treeNode));
		//左边筛选条件
		putSearchValue(searchMap);
		return searchMap;
	}
	
	//左边筛选条件
	private void putSearchValue(Map searchMap){
		//主查询条件panel
		Map conditionSearch = AccountFrame.getInstance().getConditionPanel().getSearchValue();
		searchMap.putAll(conditionSearch);
		// 单位名称
		searchMap.put("AMTUNITNAME", "单位：" + getKey(getAmtComboBox()));
		// 单位
		searchMap.put("AMTUNIT", getValue(getAmtComboBox()));
		// 小数位
		searchMap.put("NUM", getValue(getNumComboBox()));
	}
	

	/**
	 * 科目树加载查询条件，传给后台
	 */
	public Map getSearchValueForTree(){
		// Unlike getSearchValue, this starts from the plain filter map without tree-node elements
		// and adds the subject set and filter choice; AccountFrame saves this map on exit.
		Map searchMap = new HashMap();
		//账薄查询条件加上 树查询条件
		searchMap.putAll(ConditionBuilder.getFilterMap());
		//左边筛选条件
		putSearchValue(searchMap);
		//快捷键 科目集选择
	    searchMap.put("PRONAME",getValue(getKmsetCombox()));
		//枚举 科目过滤
		searchMap.put("FILTER", getValue(getFilterCombox()));
		return searchMap;
	}
	
	/**
	 * 获取当前科目集
	 */
	public String getKmset(){
		// Returns the selected DItem's key, or an empty string when nothing is selected.
		DItem ditem = (DItem) getKmsetCombox().getSelectedItem();
		return ditem==null? "":ditem.getKey();
	}

	@Override
	protected IBook getBook() {
		// Lets BaseTool act on the frame's single book.
		return AccountFrame.getInstance().getAccountBook();
	}
	
}
