/*
 * Builds a Swing panel that loads element values into a tree, either as a single-select tree or as
 * a checkbox tree, and lets the user search the tree and confirm a choice in a modal dialog. Each
 * constructor works out the element code and stores filters and cookies, then calls initialize.
 * initialize adds the search bar and a scrollable tree that creatTree builds, either from a
 * preloaded list or from rows that getElements fetches through the report service. showDialog
 * wraps the panel with OK and cancel buttons, blocks until the dialog is hidden, and returns OK or
 * CANCEL through exitCode; callers then read the choice with getValue or getSelectedData. The
 * search handlers share searchList, keyword and keywordSearchBy, so repeated searches step through
 * the matches.
 */
package com.zenmelin.rpt.app.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.swing.tree.DataTreeNode;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckRenderer;
import com.zenmelin.rpt.app.util.TreeUtil;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 元素值树形选择面板，可通过 showDialog 以模态对话框弹出，返回 OK 或 CANCEL。
 */
public class SelectElementTree extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final int CANCEL = 0;
	public static final int OK = 1;
	private JDialog dialog;
	private JPanel jContentPane;
	private JPanel  jsearchPane;//存放搜索框上和查找图标及按钮的组件
	/**
	 * Value 9 limits the search bar to name matching; the text pop-up constructor also passes it
	 * on when it loads pop-up items.
	 */
	private int  controlType;//控件行为类型
	private JCheckBox cLeft;
	private JRadioButton rbCode;
	private JRadioButton rbName;
	private ButtonGroup bg = new ButtonGroup();
	private JTextField  text;
	private JButton  btnSearch;
	private int exitCode;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private String elementCode;
	private String elementName;
	private String filter;
	private JTree elementTree;
	private int powerMenuid;
	private String serchStr="";//查询过滤条件(包含查询数据集等的外关联过滤)
	/**
	 * When non-empty, getElements appends this with AND to every query filter, outside the
	 * parentheses that wrap the other conditions.
	 */
	private String relSql="";
	private String maxItems="";
	private String searchTitle = "搜索";
	/**
	 * Preloaded tree data set by the text pop-up constructor; when this or dataList is non-null,
	 * creatTree uses it instead of querying the service, and it checks dataList first.
	 */
	private List textmaxitem;
	/**
	 * Matches not yet shown; setSelectedNode consumes it from the front, and it becomes null when
	 * it runs out or when nothing matched.
	 */
	private List<Object> searchList;
	private List dataList;
	private String keyword = "";//保留上一次输入的内容
	/**
	 * Search type ("code" or "name") of the last search that found something; together with
	 * keyword it decides whether a new search runs or the next match is shown.
	 */
	private String keywordSearchBy = "";
	private JPanel define = new JPanel();
	private boolean isCheckTree = false;
	private boolean autoSelectChild = true;
	private Map<String,String> cookies2;
	/**
	 * Kept after creatTree so that showDialog can ask it for the node to preselect.
	 */
	private DataTreeCreator dtc;
	private static IReportManage rs = (IReportManage)Main.app.getBean("ReportManageService");
	
	public boolean isAutoSelectChild() {
		return autoSelectChild;
	}

	public void setAutoSelectChild(boolean autoSelectChild) {
		this.autoSelectChild = autoSelectChild;
	}

	/**
	 * 通过系统设置条件来自动从曾经保存的配置项中找到此参数对应的元素编码
	 * @param sysParaChar - 系统设置中的元素编码主键。
	 * @param elementName - 元素名称
	 * @param filter - where 结果过滤条件
	 * @param powerMenuid - 权限菜单号	 
	 * @param elementType - 元素的类型
	 */
	public SelectElementTree(String sysParaChar, String elementName, String filter, int powerMenuid, int elementType,String maxItems,String relSql,Map<String,String> cookies2) {
		String elementCode = "";
		// The literal code ACCOUNT_acct maps straight to ACCOUNT; any other code is resolved
		// dynamically and falls back to itself when the lookup returns an empty string.
		if(sysParaChar.equals("ACCOUNT_acct")){
			elementCode="ACCOUNT";
		}else{
			//动态查找元素--根据前台设置自动选择元素编码
			elementCode=AppViewUtils.dynamicFindElementCode(sysParaChar, elementType,1,cookies2);
			if("".equals(elementCode))
				elementCode=sysParaChar;
		}
		// cookies2 and relSql must be stored before initialize, because initialize builds the tree
		// and queries the service right away with them.
		this.cookies2 = cookies2;
		this.relSql=relSql;
		this.maxItems=maxItems;
		initialize(elementCode,elementName,filter,false,powerMenuid,true,null,null,maxItems);
	}
	/**
	 * 通过指定元素编码来设置弹出怎样的树形列表
	 * @param elementCode - 元素编码
	 * @param elementName - 元素名称
	 * @param filter - where 结果过滤条件
	 * @param powerMenuid - 权限菜单号	 
	 */
	public SelectElementTree(String elementCode, String elementName,String filter, int powerMenuid,String maxItems,String relSql,Map<String,String> cookies2) {
		this.cookies2 = cookies2;
		this.relSql=relSql;
		this.maxItems=maxItems;
		initialize(elementCode,elementName,filter,false,powerMenuid,true,null,null,maxItems);
	}
	
	/**自动将传入的元素编码转换成方案元素编码并将其当做 element
	 * @param elementCode 可以是原始或者方案元素编码
	 * @param elementName
	 * @param filter
	 * @param isCheckTree
	 * @param powerMenuid
	 * @param autoSelectChild
	 * @param nodeList
	 * @param rptschemeid
	 * @param maxItems
	 * @param relSql
	 * @param cookies2
	 */
	public SelectElementTree(String elementCode, String elementName,
			String filter, boolean isCheckTree, int powerMenuid,
			boolean autoSelectChild, List nodeList,int rptschemeid,String maxItems,String relSql,Map<String,String> cookies2) {
		// A null nodeList becomes an empty list; it goes in the selectList position of initialize,
		// so it feeds the tree builder's selection argument.
		if(null==nodeList) nodeList = new ArrayList();
		this.relSql=relSql;
		this.maxItems=maxItems;
		this.cookies2 = cookies2;
		//动态保存元素代码
		String eleCode= AppViewUtils.dynamicFindElementCode(elementCode, rptschemeid,1,cookies2);
		if("".equals(eleCode))
			eleCode=elementCode;
		initialize(eleCode,elementName,filter,isCheckTree,powerMenuid,autoSelectChild,null,nodeList,maxItems);
	}
	/**
	 * 文本弹出类控件的弹出事件调用
	 * 
	 * @param key
	 * @param alias
	 * @param nodeList
	 * @param textValues
	 * @param popUpParams
	 * @param controlType
	 * @param cookies2
	 */
	public SelectElementTree(String key, String alias,List nodeList,String textValues,
							Map popUpParams,int controlType, Map<String, String> cookies2) {

		if (null == nodeList)
			nodeList = new ArrayList();

		this.controlType = controlType;
		
		this.cookies2 = cookies2;
		// A non-empty textValues string is split into the tree items; otherwise the items come
		// from the pop-up parameters. Either list makes creatTree skip the service query, so the
		// 1=1 filter below is not used for loading.
		if(null!=textValues&&!"".equals(textValues)){
			textmaxitem=RptQueryActiveUtils.setStringToList(textValues,0);
		}else{
			dataList=RptQueryActiveUtils.getTextPopUpItems(popUpParams, controlType);
		}
		// 使用的是元素编码字段的当前值
		initialize(elementCode, alias,"1=1", true, 0, true,null, nodeList,"");
	}
	/**
	 * 通过指定元素编码来设置弹出怎样的树形列表
	 * @param elementCode - 元素编码
	 * @param elementName - 元素名称
	 * @param filter - where 结果过滤条件
	 * @param isCheckTree - 是否复选
	 * @param powerMenuid - 权限菜单号	 
	 */
	public SelectElementTree(String elementCode, String elementName,String filter,boolean isCheckTree, int powerMenuid,List nodeList,int rptschemeid, Map<String,String> cookies2) {
		this.cookies2 = cookies2;
		String eleCode= AppViewUtils.dynamicFindElementCode(elementCode, rptschemeid,1,cookies2);
		if("".equals(eleCode))
			eleCode=elementCode;
		// Here nodeList goes in the nodeList position and selectList is null, while the
		// constructor above passes its list as selectList.
		initialize(eleCode,elementName,filter,isCheckTree,powerMenuid,true,nodeList,null,"");
	}
	
	/**
	 * Returns an SQL condition that limits rows to the current accounting system type, or an empty
	 * string when no type is set. HSAGENCY uses a subquery, the three BCALELEMENT codes use a
	 * direct ACCTSYSTYPE test, ACCTSYSTYPE itself gets no condition, and for any other code the
	 * table's columns are fetched and one condition is added per matching column. It reads the
	 * elementCode field, not a parameter, so that field must be set first.
	 */
	public String acctsystypeQuery(IReportManage rs) throws AppException
	{
		String acctsystypecond = "";
		if (Application.acctsystype!=null && !Application.acctsystype.equals("") && !Application.acctsystype.equals("!acctsystype!"))
		{
			//判断是否有单位与核算体系的关系
			
			if (0 ==elementCode.compareToIgnoreCase("HSAGENCY"))
			{
				acctsystypecond = " itemid in (select hsagency from t_fmacctagency where ACCTSYSTYPEID="+Application.acctsystype+") ";
			}else if ("BCALELEMENT01".equals(elementCode) || "BCALELEMENT02".equals(elementCode) || "BCALELEMENT03".equals(elementCode))
			{
				acctsystypecond = " ACCTSYSTYPE="+Application.acctsystype;
			}else if (0 == elementCode.compareToIgnoreCase("ACCTSYSTYPE"))
			{
				acctsystypecond = "";
			}else
			{
				//根据元素对应的表名去查字段中有acctsystypeid或者acctsystype等字段，然后加入限制条件
				List columns = null;
				IReportManage fmrptservicetest = null;
				// The request executor holds cookies in a static field; it is set only for this
				// call and reset in finally, so later requests without cookies do not carry these,
				// even when the lookup throws.
				if(cookies2!=null) HttpInvokerRequestExecutor._cookies2=cookies2;
				try{
					columns =  rs.findColumnByTableCode(elementCode);
				}
				finally{
					if(cookies2!=null) HttpInvokerRequestExecutor._cookies2=null;
				}
				if (columns!=null)
				{
					for (int i=0;i<columns.size();i++)
					{
						ColumnDTO column = (ColumnDTO)columns.get(i);
						String columncode = column.getColumncode();
						//如果含有ACCTSYSTYPE包含ACCTSYSTYPEID字段，对字段进行限制
						if (columncode.indexOf("ACCTSYSTYPE")>-1
								|| columncode.indexOf("ACCTSYSTYPEID")>-1 
								|| columncode.equalsIgnoreCase("HSAGENCY"))
						{
							// A column named HSAGENCY (any case) is compared with
							// Application.hsagency instead of the accounting type. Example with
							// type 1001 and column ACCTSYSTYPEID: " (ACCTSYSTYPEID is null or
							// ACCTSYSTYPEID=0 or ACCTSYSTYPEID=1001) ".
							String tmpacctsystype =Application.acctsystype;
							if (columncode.equalsIgnoreCase("HSAGENCY"))
							{
								tmpacctsystype = Application.hsagency;
							}
							//类似于(ACCTSYSTYPE is null or ACCTSYSTYPE=0 or ACCTSYSTYPE=1001)
							String  cond =  String.format(" (%s is null or %s=0 or %s=%s) ",
									columncode,columncode,columncode,tmpacctsystype);
							// Conditions for several matching columns are joined with " and ", so
							// a row must pass every one of them.
							if (!acctsystypecond.equals(""))
							{
								acctsystypecond += " and "+cond;
							}else
							{
								acctsystypecond =  cond;
							}
						}
					}
				}
			}
		}
		return acctsystypecond;
	}
	
	/**
	 * 
	 * 按元素编码、过滤条件和菜单权限读取元素数据
	 * 
	 * @param elementCode - 元素编码
	 * @param where - where 结果过滤条件
	 * @param powerMenuid - 菜单id权限
	 * @param newFilter - 附加过滤条件
	 */
	@SuppressWarnings("unchecked")
	private List getElements(String elementCode, String where, int powerMenuid,String newFilter) {
		List elemDataList = new ArrayList();
		IReportManage rs = (IReportManage)Main.app.getBean("ReportManageService");
		String newfilter = "";
		try {
			//增加账务体系参数过滤。（需要考虑关联数据集的时候）
			String acctsystypecond = this.acctsystypeQuery(rs);
			
			// An empty filter becomes 1=1 so that the later "( where ) and ..." wrapping stays
			// valid SQL. Example: "" with the condition ACCTSYSTYPE=1001 gives "( 1=1 ) and
			// ACCTSYSTYPE=1001".
			if("".equals(where))
				where = "1=1";
			if (null!=acctsystypecond&&!acctsystypecond.equals(""))
				where = "( "+where+" ) and "+acctsystypecond;
			//查询视图时的资料中二次过滤条件
			if(null!=newFilter&&!"".equals(newFilter)){
				where ="( "+where+" ) and "+newFilter;
			}else{
				if(!"".equals(serchStr)){
					//一般查询时的资料中二次过滤的条件
					serchStr = RptQueryActiveUtils.filterAccsysAndPower(serchStr, elementCode, powerMenuid, where,cookies2);
					// If the access and power check leaves nothing, the filter becomes 0=1 and the
					// query returns no rows. serchStr is cleared afterwards, so it applies to one
					// load only.
					if(!"".equals(serchStr)){
						String filter=RptQueryActiveUtils.inputStrToFilterStr(
											serchStr, elementCode);
						where ="( "+where+" ) and "+filter;
					}else{
						where ="0=1";
					}
					serchStr = "";//赋值结束
				}else if(!serchStr.equals("")){
					serchStr = RptQueryActiveUtils.filterAccsysAndPower(serchStr, elementCode, powerMenuid, where,cookies2);
					String filter=RptQueryActiveUtils.inputStrToFilterStr(
										serchStr, elementCode);
					where = "( "+where+" ) and "+filter;
					serchStr = "";//赋值结束
				}
			}
			if(!"".equals(relSql)){
				where = where+" AND "+relSql;
			}
			
			if(cookies2!=null) HttpInvokerRequestExecutor._cookies2=cookies2;
			try {
				//判断当前体系是否做预算.如果不做预算菜单号设为0
				String hsAssBudget = Util.getIsBudget(Application.acctsystype);
				// Budget flags 0 and 4 make the query pass 0 as the menu id instead of
				// powerMenuid.
				if(hsAssBudget.equals("0")||hsAssBudget.equals("4")){
					elemDataList = rs.findParamDataByFilter(Application.accuser,0,elementCode, where);
				}else{
					elemDataList = rs.findParamDataByFilter(Application.accuser,powerMenuid,elementCode, where);
				}
			} finally {
				// Clears the static cookie field again, as in acctsystypeQuery.
				if(cookies2!=null)HttpInvokerRequestExecutor._cookies2=null;;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "加载树形数据失败：" + e.getMessage(), "提示信息",JOptionPane.ERROR_MESSAGE);
		}		
		
		return elemDataList;
	}
	/**
	 * 在树形列表中打开单击右键菜单
	 * 
	 * 
	 */
	protected void showMenu(int x, int y) {
		// 显示弹出式菜单
		JPopupMenu popMenu=new JPopupMenu();
		// 创建菜单项
		JMenuItem delMenu=new JMenuItem("选择本级节点");
		JMenuItem addMenu=new JMenuItem("选择下级节点");
		// 获得当前选中的项
		if(null!=elementTree.getSelectionPath().getLastPathComponent()){
			Object obj=elementTree.getSelectionPath().getLastPathComponent();
			if(obj==elementTree.getModel().getRoot()){
				delMenu.setEnabled(true);
				addMenu.setEnabled(true);
			}				
		}
		popMenu.add(delMenu);
		popMenu.add(addMenu);
		// Both items act on the row under the click point, not on the current selection. They
		// differ only in setting tag to 0 or 1 before setSelected(true); both then expand the
		// whole subtree.
		delMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int row =elementTree.getRowForLocation(x,y);
				TreePath currentSelection = elementTree.getPathForRow(row);				
				if(null!=currentSelection){					
					//更新标志状态属性
					CheckDataTreeNode currentNode = (CheckDataTreeNode) (currentSelection.getLastPathComponent());
					currentNode.tag=0;
					currentNode.setSelected(true); 								
					//这样做的是递归的通过孩子
					expandAll(elementTree, currentSelection, true);					
					//刷新树和空间
					elementTree.revalidate();
					elementTree.repaint();
				}
			}			
		});
		addMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int row =elementTree.getRowForLocation(x,y);
				TreePath  currentSelection = elementTree.getPathForRow(row);				
				if(null!=currentSelection){					
					//更新标志状态属性
					CheckDataTreeNode currentNode = (CheckDataTreeNode) (currentSelection.getLastPathComponent());
					currentNode.tag=1;
					currentNode.setSelected(true); 								
					//这样做的是递归的通过孩子
					expandAll(elementTree, currentSelection, true);					
					//刷新树和空间
					elementTree.revalidate();
					elementTree.repaint();
				}
			}			
		});
		// 显示菜单
		popMenu.show(elementTree,x,y);
	}	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getElementPanel(List nodeList,List selectList,String newFilter) {
		// creatTree assigns the elementTree field, so it must run before the tree is added to the
		// panel.
		JPanel panel = new JPanel();
		creatTree(nodeList,selectList, newFilter);
		panel.setLayout(new BorderLayout());
		panel.add(elementTree, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Picks the data source, builds the tree through DataTreeCreator and attaches the mouse
	 * handling. The service is queried only when both dataList and textmaxitem are null.
	 */
	private void creatTree(List nodeList,List selectList,String newFilter) { 
		dtc = new DataTreeCreator(isCheckTree());
		dtc.setAutoSelectChild(autoSelectChild);
		List elementDataList = null;
		if (null != dataList) {
			elementDataList = dataList;
		} else if(null != textmaxitem) {
			elementDataList = textmaxitem;
		} else {
			elementDataList = getElements(getElementCode(), getFilter(),
					getPowerMenuid(),newFilter);
		}

		elementTree = dtc.createJTree(elementName, elementDataList,nodeList,selectList);
		// 事件
		elementTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (isCheckTree()) {               				
					// On a checkbox tree a right-click opens the selection menu only while some
					// row is selected.
					if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0
							&& elementTree.getSelectionCount()>0) {
						showMenu(e.getX(), e.getY());
					}
				} else {
					int x = e.getX();
					int y = e.getY();
					int row = elementTree.getRowForLocation(x, y);
					TreePath currentSelection = elementTree
							.getPathForRow(row);
					if (null != currentSelection) {
						DataTreeNode currentNode = (DataTreeNode) (currentSelection
								.getLastPathComponent());
						// In single-select mode a double-click on a leaf sets OK and hides the
						// dialog, which ends showDialog's modal wait.
						if (2 == e.getClickCount()) {
							// 如果是节点叶子双击就返回TRUE
							if (currentNode.isLeaf()) {
								exitCode = OK;
								dialog.setVisible(false);
							}
						}
					}
				}
			}
		});
		// Checkbox trees get a checkbox renderer and a second listener that toggles check state on
		// click. Single tree selection keeps one highlighted row, while the check state is kept on
		// the nodes themselves.
		if (isCheckTree()) {
			elementTree.setCellRenderer(new CheckRenderer()); // 设置复选框树
			elementTree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);
			elementTree
					.putClientProperty("JTree.lineStyle", "Angled"); 

			// 事件
			elementTree.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int x = e.getX();
					int y = e.getY();
					int row = elementTree.getRowForLocation(x, y);
					TreePath currentSelection = elementTree.getPathForRow(row);
					if (null != currentSelection) {
						CheckDataTreeNode currentNode = (CheckDataTreeNode) (currentSelection
								.getLastPathComponent());
						// isSelect is the toggled state worked out before anything changes; the
						// double-click and single-click branches both use it.
						boolean isSelect = !currentNode.isSelected();
						if (2 == e.getClickCount()) {
							//如果是节点叶子双击就返回TRUE
							if (currentNode.isLeaf()) {
								if(null != dialog){
									exitCode = OK;
									dialog.setVisible(false);
								}								
							} else {
								// A double-click on a branch expands it when it was unchecked and
								// collapses it when it was checked; the root is expanded again so
								// it never stays collapsed.
								if(isSelect){
									elementTree.expandPath(currentSelection);
								}else{
									elementTree.collapsePath(currentSelection);
									if(currentNode.getLevel()==0){
										elementTree.expandPath(currentSelection);
									}
								}
							}
						} else {
							// 如果是组件处理
							if (2 == currentNode.tag) {
								currentNode.setSelected(isSelect);
							} else {
								// 刚才处理过的嵌套
								if (currentNode.isSelected()) {
									currentNode.tag=0;
									currentNode.setSelected(false);
								} else {
									currentNode.setSelected(isSelect);
								}
								// 下这个孩子表示以后当他展开或者选中不影响他的爸爸
								currentNode.tag=2;
							}
							// 仅当处理一个组件越过第一级才是允许的
							if (0 != row
									|| isSelect) {
								// 这样做的是递归的通过孩子
								expandAll(elementTree, currentSelection,  isSelect);
							}							
							((DefaultTreeModel) elementTree.getModel()).nodeChanged(currentNode);
						}
						// 刷新树和空间
						try {
							elementTree.revalidate();
							elementTree.repaint();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		}
	}
	/**
	 * The setters must run first: getSearchPane reads elementName and elementCode, and creatTree
	 * reads the code, filter, menu id and autoSelectChild. elementName must be non-null, since
	 * getSearchPane calls startsWith on it.
	 */
	private void initialize(String elementCode, String elementName,String filter, boolean isCheckTree, int powerMenuid,boolean autoSelectChild,List nodeList,List selectList,String newFilter){
		this.setCheckTree(isCheckTree);
		this.setElementCode(elementCode);
		this.setElementName(elementName);
		this.setPowerMenuid(powerMenuid);
		this.setFilter(filter);
		this.setLayout(new BorderLayout());
		this.setBounds(100, 100, 500, 520);// 设置非模态窗口大小
		setAutoSelectChild(autoSelectChild);
		this.add(getSearchPane(), BorderLayout.NORTH);// 此面板上部
		define.setLayout(new BorderLayout());
		JScrollPane sp=new JScrollPane(getElementPanel(nodeList,selectList,newFilter));
		sp.setAutoscrolls(true);
		// Each scroll-arrow step moves 400 pixels, so long trees scroll quickly.
		sp.getVerticalScrollBar().setUnitIncrement(400);
		define.add(sp, BorderLayout.CENTER);
		this.add(define);
	}	
	/**
	 * The modal dialog is created on the first call and reused later. exitCode is reset to CANCEL
	 * each time, so closing the window or pressing cancel returns CANCEL; only the OK button or a
	 * leaf double-click set OK.
	 */
	public int showDialog(Frame frame,String type) {
		if (dialog == null) {
			dialog = new JDialog(frame, true);			
			dialog.setBounds(100, 100, 500, 520);// 设置非模态窗口大小
			dialog.setContentPane(getJContentPane());
			dialog.setLocationRelativeTo(frame);
		}
		exitCode = CANCEL;		
		// An empty tree (no root, or a root labelled 全部 with no children) shows a message and
		// returns CANCEL without opening the dialog; a non-empty type picks the shorter message.
		if (null == elementTree.getModel().getRoot()
				|| (elementTree.getModel().getRoot().toString().equals("全部")&& ((TreeNode) elementTree.getModel().getRoot()).getChildCount() < 1)) {
			if(null!=type&&!type.equals("")){
				JOptionPane.showMessageDialog(null, "数据值集为空！", "提示信息",JOptionPane.INFORMATION_MESSAGE);
			}else{
				JOptionPane.showMessageDialog(null, "未指定来源数据元或数据元值集为空(请检查DICCOLUMN表中来源数据项的配置)！", "提示信息",JOptionPane.INFORMATION_MESSAGE);
			}
			return exitCode;
		}
		dialog.setTitle(Messages.getString("SelectElementTree.selectelementvalue"));
		
		// Preselects and scrolls to the node that the tree builder marked while building the tree.
		if(dtc.getSelectDNode()!=null)
		{
			elementTree.setSelectionPath(new TreePath(dtc.getSelectDNode().getPath()));
			elementTree.scrollPathToVisible(new TreePath(dtc.getSelectDNode().getPath()));
		}
		// Because the dialog is modal, setVisible blocks here, and exitCode is read only after a
		// handler hides the dialog.
		dialog.setVisible(true);
		return exitCode;
	}


	/**
	 * Built once: this panel in the centre and the OK/cancel row at the bottom.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(this, BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	/**判断筛选时的选项问题
	 * @return
	 */
	private JPanel getSearchPane(){
		if(jsearchPane==null){
			jsearchPane = new JPanel();
		}
		text = new JTextField();
		text.setPreferredSize(new Dimension(200,20));
		text.setMaximumSize(new Dimension(200,20));
		
		// Element names starting with LTACCPRINT get a left-aligned row, a narrower field and the
		// button title 定位. searchTitle must change before btnSearch is created below, because the
		// button reads it.
		if(elementName.startsWith("LTACCPRINT")){
			FlowLayout flowLayout_1 = new FlowLayout(FlowLayout.LEFT);
			jsearchPane.setLayout(flowLayout_1);
			jsearchPane.setSize(250, 350);
			text.setPreferredSize(new Dimension(60,20));
			text.setMaximumSize(new Dimension(60,20));
			searchTitle="定位";
		}
		//匹配内容左边项
		if(null==cLeft){
			cLeft = new JCheckBox("匹配左边");
			cLeft.getModel().setSelected(true);
			
			// Toggling left matching empties searchList, so the next search starts over instead of
			// stepping through matches found in the old mode.
			cLeft.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					searchList = new ArrayList();
				}
			});
		}
		
		//匹配代码
		if(null==rbCode){
			rbCode = new JRadioButton("编码");
		}
		//匹配名称
		if(null==rbName){
			rbName = new JRadioButton("名称");
		}
		// Control type 9 allows name search only, so the code option is disabled and name is
		// preselected.
		if(9==controlType){
			rbCode.setEnabled(false);
			rbName.setSelected(true);
		}else{
			rbCode.setSelected(true);
		}
		bg.add(rbCode);
		bg.add(rbName);
		
		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					textOrBtnSearchListener();
				}
			}
		});
		btnSearch = new JButton(searchTitle);
		btnSearch.addActionListener(addSearchBtnListener());
		jsearchPane.add(cLeft);
		jsearchPane.add(rbCode);
		jsearchPane.add(rbName);
		jsearchPane.add(text);
		jsearchPane.add(btnSearch);
		jsearchPane.add(new JLabel("                          "));
		// For the element code term (any case) the search field and button are disabled.
		if("term".equalsIgnoreCase(this.elementCode)){
			text.setEditable(false);
			btnSearch.setEnabled(false);
		}
		return jsearchPane;
	}
	/**触发button监听
	 * @return
	 */
	private ActionListener addSearchBtnListener(){
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textOrBtnSearchListener();
			}
		};
	}
	/**输入框或查询按钮选项事件
	 * 
	 */
	protected void textOrBtnSearchListener() {		
		// Repeated searches cycle through the matches. The first search collects all of them and
		// selects the first; pressing again with the same text and type selects the next; once the
		// list runs out it is null, and the next press searches again. Example with matches A, B,
		// C: the presses select A, B, C, then A again.
		String textStr = text.getText().trim();
		String searchType="";
		String value = "";
		boolean isleft = false;
		
			//以代码查询
			if (rbCode.isSelected()) {
				searchType = "code";
			} 
			//以名称查询
			else{
				searchType = "name";
			}
			//选择是否匹配树节点的左边
		if (cLeft.getModel().isSelected()) {
			isleft = true;
		}
		
		if(!"".equals(textStr)){
			// The input is passed through QtoB before matching, and that converted value is what
			// gets stored as keyword.
			value=RptQueryActiveUtils.QtoB(textStr);
			DataTreeNode root = (DataTreeNode)elementTree.getModel().getRoot();			
			if(null==searchList || searchList.size()==0){
				searchList = new ArrayList();
				findSelectedNode(value,searchType,root,isleft);
			}else{
				// A change in the text or in code/name mode starts a new search; a change to left
				// matching is handled by the checkbox listener clearing searchList.
				if(!keyword.equals(value) || !searchType.equals(keywordSearchBy)){
					findSelectedNode(value,searchType,root,isleft);
				}else{
					if(null!=searchList)
						setSelectedNode((DataTreeNode)searchList.get(0));
				}
			}
		}else{
			JOptionPane.showMessageDialog(null, "   "+searchTitle+"的内容关键字不能为空！","提示信息",JOptionPane.INFORMATION_MESSAGE);
			text.requestFocus();
		}
	}
	/**查找所选节点
	 * @param targetStr
	 * @param searchType
	 * @param root
	 * @param isleft
	 */
	private void findSelectedNode(String targetStr,String searchType,DataTreeNode root,boolean isleft){
		// findSearchNodes sets searchList to null when nothing matches, so the check below skips
		// the selection and keeps the previous keyword.
		findSearchNodes(targetStr,searchType,root,isleft);
		if (null != searchList) {
			setSelectedNode((DataTreeNode)searchList.get(0));
			keyword = targetStr;
			keywordSearchBy = searchType;
		}
		
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Built once and reused each time the dialog is shown.
		if (buttonPanel == null) {
			buttonPanel = new JPanel();		
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}
	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text"));
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dialog.setVisible(false);
				}
			});
			if(null!=searchList) searchList.clear();
		}
		return cancelButton;
	}

	/**
	 * This method initializes jButton1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic(KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// In single-select mode the root (level 0) cannot be confirmed; an empty
					// selection passes this check and later reads as an empty value.
					if (!isCheckTree()) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) (elementTree
								.getLastSelectedPathComponent());
						if (null != node && node.getLevel() == 0) {
							JOptionPane.showMessageDialog(null,
									Messages.getString("SelectElementTree.showmsg.cannotselectrootnode"),
									Messages.getString("SelectElementTree.showmsg.infohead"),
									JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}					
					// Clearing the pending matches means that a reopened dialog starts a fresh
					// search.
					if(null!=searchList) searchList.clear();
					exitCode = OK;					
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}

	public int getExitCode() {
		return exitCode;
	}

	/**
	 * Returns a value only for single-select trees; checkbox trees return an empty string, and
	 * their choice is read through getSelectedData.
	 */
	public String getValue() {
		if(isCheckTree()){
			return "";
		}else{
			Object node = elementTree.getLastSelectedPathComponent();
			return null == node ? "" : node.toString();
		}
	}
	/**
	 * 
	 * 找到所选的节点
	 * @param node
	 * @param selected
	 */
	public void getData(TreeNode node,Map selected){
		// Walks the tree in pre-order and appends the id, code and label, each followed by a
		// comma, for every checked node; the root, which has no parent, is never included. The map
		// must already hold string values under ids, codes and texts.
		Enumeration selectEnumeration = node.children();
		if (((CheckDataTreeNode)node).isSelected()&&node.getParent()!=null) {
			selected.put("ids", selected.get("ids").toString()+((CheckDataTreeNode)node).getNodeId()+",");
			selected.put("codes", selected.get("codes").toString()+((CheckDataTreeNode)node).getNodeCode()+",");
			selected.put("texts", selected.get("texts").toString()+node.toString()+",");
		}
		if (selectEnumeration != null) {
			while (selectEnumeration.hasMoreElements()) {
				getData((TreeNode) selectEnumeration.nextElement(),selected);
			}
		}
	}
	/**
	 * Checkbox trees return comma-separated ids, codes and texts; for example, checked nodes with
	 * ids 5 and 7 give "5,7," trimmed to "5,7", and with nothing checked all three stay empty
	 * strings. Single-select returns the selected node's values, or an empty map when nothing is
	 * selected.
	 */
	public Map getSelectedData() {
		Map selected=new HashMap();
		if(isCheckTree()){
			selected.put("ids","");
			selected.put("codes","");
			selected.put("texts", "");
			getData((CheckDataTreeNode)elementTree.getModel().getRoot(),selected);
			String ids=selected.get("ids").toString();
			// Every checked node appends to all three strings, so they are empty or non-empty
			// together, and checking ids alone is enough before trimming the last comma from each.
			if(!"".equals(ids)){
				ids = ids.substring(0,ids.length()-1);
				selected.put("ids", ids);
				String codes=selected.get("codes").toString();
				codes = codes.substring(0,codes.length()-1);
				selected.put("codes", codes);
				String texts=selected.get("texts").toString();
				texts = texts.substring(0,texts.length()-1);
				selected.put("texts", texts);
			}
		}else{
			DataTreeNode dn = (DataTreeNode) (elementTree.getLastSelectedPathComponent());
			if(dn!=null){
				selected.put("ids", dn.getNodeId());
				selected.put("codes", dn.getNodeCode());
				selected.put("texts", dn.toString());
			}
		}
		return selected;
	}
	
	/**
	 * Recurses into every descendant before acting on the node itself, so each child is expanded
	 * or collapsed before its parent.
	 */
	private  void expandAll( JTree tree, TreePath parent, boolean expand ) {  
	     //Traverse children  
	     TreeNode node = (TreeNode)parent.getLastPathComponent();  
	     if(node.getChildCount()>0){  
		      Enumeration e =  node.children();  
		      while (e.hasMoreElements()) {  
		         TreeNode n = (TreeNode)e.nextElement();  
		         TreePath path = parent.pathByAddingChild( n );  
		         expandAll(tree, path, expand);  
		      }
	     }
	     if (expand) {  
	        tree.expandPath( parent );
        }else{
	    	 tree.collapsePath( parent );
		}
	  }  
	
	/**
	 * 
	 * 在树节点中寻找所有匹配的值
	 * @param targetValue 您要查找的内容
	 * @param searchType 按编码或名称查找
	 * @param node 搜索的树根节点
	 * @param isLeft 是否匹配左边
	 */
	private void findSearchNodes(String targetValue,String searchType, DataTreeNode node,boolean isLeft) {
		// visitAllNodes gives node-to-text pairs for the chosen search type. Each key whose text
		// starts with targetValue (left match) or contains it is added, in the map's iteration
		// order. With no match, searchList becomes null, a message is shown and focus goes back to
		// the text field.
		searchList.clear();
		Map acemap = null;
		acemap = TreeUtil.visitAllNodes(elementTree, searchType);
		Set entrySet = acemap.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object nodename = entry.getValue();
			if(isLeft){
				if (nodename.toString().startsWith(targetValue)){
					searchList.add(key);
				}
			}else{
				if(nodename.toString().indexOf(targetValue) > -1){
					searchList.add(key);
				}
			}
		}
		if(searchList.isEmpty()){
			searchList=null;
			JOptionPane.showMessageDialog(null, "您要搜索的内容不存在，请检查...", "提示信息",JOptionPane.INFORMATION_MESSAGE);
			text.requestFocus();
			return;
		}
	}
	

	/**
	 * Selects, expands and scrolls to the node, then drops the head of searchList, which every
	 * caller has just passed in. The list is set to null when it is empty, so the next search
	 * starts over.
	 */
	private void setSelectedNode(DataTreeNode searchNode) {
		TreePath tp = new TreePath(searchNode.getPath());
		elementTree.setSelectionPath(tp);
		elementTree.expandPath(tp);// 展开树
		elementTree.scrollPathToVisible(tp);
		searchList.remove(0);
		if (searchList.isEmpty()) {
			searchList = null;
		}
	}

	public String getElementCode() {
		return elementCode;
	}

	public void setElementCode(String elementCode) {
		this.elementCode = elementCode;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public boolean isCheckTree() {
		return isCheckTree;
	}

	public void setCheckTree(boolean isCheckTree) {
		this.isCheckTree = isCheckTree;
	}

	public int getPowerMenuid() {
		return powerMenuid;
	}

	public void setPowerMenuid(int powerMenuid) {
		this.powerMenuid = powerMenuid;
	}
}
