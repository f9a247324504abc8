/*
 * Builds a report-browsing workbook with a tree of report types on the left and a read-only table
 * of reports on the right. A report or report group is opened from the table by double-click or by
 * the toolbar button. The constructor calls buildTree before buildTablePanel: the tree step gives
 * every type id an empty list in reportMapByType, and the table step fetches all reports,
 * distributes them into those lists and reads the tree's first top-level type. Selecting a tree
 * node clears the table and refills it with the reports of that type and of every descendant type,
 * sorted by code. Each row keeps its LtReportDTO in a hidden column, which reportView reads back
 * to decide how to open it.
 */
package com.zenmelin.rpt.app.view.rptview;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ReportWorkBook;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;
import com.zenmelin.rpt.app.util.TreeUtil;
import com.zenmelin.rpt.app.view.ReportTypeSort;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.menu.IMenuBPO;
import gov.calridor.fasp.ca.menu.MenuDTO;
import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jdbreport.util.RptUtil;

public class ReportViewWorkBook extends ReportWorkBook
{

    //通过RPT引擎BPO操作数据
    IRptManagerBPO rptManager = (IRptManagerBPO)Main.app
            .getBean("/RPT/RPTManagerService");

    /**
     * Both service beans are fetched from Main.app during field initialization, before the
     * constructor body runs, so Main.app must already be set up when this workbook is created.
     */
    IReportManage dtsmanger = (IReportManage)Main.app
            .getBean("ReportManageService");

    /**
     * 内容窗格
     */
    private JPanel treePane;

    private JPanel tablePane;

    private JPanel editPane;

    private JTree tree;

    /**
     * 通用工具栏
     */
    private JToolBar standartBar;

    /**
     * 操作工具栏
     */
    private JToolBar toolbar = new JToolBar();

    /**
     * 工具栏容器
     */
    private JPanel coolBar;

    /**
     * 报表根节点
     */
    DefaultMutableTreeNode root = null;

    /**
     * 树模型
     */
    DefaultTreeModel treeModel = null;

    /**
     * 表模型
     */
    private DefaultTableModel tableModel = null;

    /**
     * Stays null until buildTablePanel creates it after the first fill, so that fill selects no
     * row.
     */
    private JTable table = null;
    
    // 获取某个节点下报表列表
    List reportList = null;
    
    // 初始加载的报表
	List initRptList = new ArrayList();

    JTextField reportCode = null;

    JTextField reportName = null;

    JTextField creator = null;
    // 用于根据类型查找报表
    Map reportMapByType = new HashMap();

    Map menumap = new HashMap();

    /**
     * A single comparator instance is shared by every sort in this class, ordering reports by
     * report code.
     */
    ReportViewSortByCode rvsb = new ReportViewSortByCode();

    /**
     * 构造函数
     */
    public ReportViewWorkBook()
    {
        // Two split panes are nested: the inner one holds only the table panel with an empty right
        // side, and the outer one puts the tree panel to its left.
        JSplitPane sp;
        treePane = new JPanel();
        tablePane = new JPanel();
        treePane.setLayout(new BorderLayout());
        tablePane.setLayout(new BorderLayout());
        sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePane, null);
        sp.setDividerLocation(0.85);
        sp.setDividerSize(8);
        sp.setResizeWeight(0.7);
        sp.setOneTouchExpandable(true);
        // buildTree ends with setSelectionRow(0), which fires the tree listener while tableModel
        // is still null, so that first event returns without touching the table.
        buildTree();

        buildTablePanel();
        sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, sp);
        sp.setDividerLocation(0.85);
        sp.setDividerSize(8);
        sp.setResizeWeight(0.15);
        sp.setOneTouchExpandable(true);

        this.setLayout(new BorderLayout());
        this.add(sp, BorderLayout.CENTER);
    }

    /**
     * 编辑面板
     */
    private void buildEditPanel()
    {
        // Lays out a three-row grid of label and read-only text field pairs for code, name and
        // creator, each field given a FixedSizePlainDocument(30), and adds the grid to editPane,
        // which must already exist.
        GridBagConstraints c;
        JPanel cp = new JPanel(new GridBagLayout());

        JLabel model = new JLabel("报表编码");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 1;
        c.ipady = 30;
        c.weightx = 1.0;
        c.insets.set(5, 10, 5, 5);
        cp.add(model, c);
        reportCode = new JTextField(20);
        reportCode.setEditable(false);
        reportCode.setDocument(new FixedSizePlainDocument(30));

        c.anchor = GridBagConstraints.NORTHWEST;
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 1.0;
        c.insets.set(5, 5, 5, 5);
        cp.add(reportCode, c);

        JLabel date = new JLabel("报表名称");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 2;
        c.ipady = 30;
        c.weightx = 1.0;
        c.insets.set(5, 10, 5, 5);
        cp.add(date, c);
        reportName = new JTextField(20);
        reportName.setEditable(false);
        reportName.setDocument(new FixedSizePlainDocument(30));

        c.anchor = GridBagConstraints.NORTHWEST;
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 2;
        c.weightx = 1.0;
        c.insets.set(5, 5, 5, 5);
        cp.add(reportName, c);

        JLabel user = new JLabel("创建人");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 3;
        c.ipady = 30;
        c.weightx = 1.0;
        c.insets.set(5, 10, 5, 5);
        cp.add(user, c);
        creator = new JTextField(20);
        creator.setEditable(false);
        creator.setDocument(new FixedSizePlainDocument(30));

        c.anchor = GridBagConstraints.NORTHWEST;
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 3;
        c.weightx = 1.0;
        c.insets.set(5, 5, 5, 5);
        cp.add(creator, c);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(cp, BorderLayout.NORTH);

        editPane.add(contentPane);
    }

    /**
     * 构造表格模型
     */
    @SuppressWarnings("unchecked")
	private void buildTablePanel()
    {
    	// Fetches the report list through rptManager. On any exception an error dialog is shown
    	// and an empty list is used, so the table is still built.
    	Map dtsmap = new HashMap();
    	Integer rType = new Integer(1);
    	dtsmap.put(rType, rType);
    	List reportlist = null;
    	try{
    		reportlist = rptManager.findAllReportByCondition("02",dtsmap,true,true,0);
    	}catch(Exception ex){
			JOptionPane.showMessageDialog(tablePane,"查询报表列表出错！" , "报表查看", JOptionPane.ERROR_MESSAGE);
			reportlist = new ArrayList();
    	}
		// Sorting here means every per-type list built below receives its reports in code order.
		Collections.sort(reportlist, rvsb);

		LtReportDTO lred = null;
		if(reportlist!=null && tree!=null){
		   	 // Top-level nodes were added while walking the sorted type list backwards, so child 0
		   	 // of the root is the top-level type that sorts last. Its name is turned into an id by
		   	 // dtsmanger.
		   	 String firstReportType = tree.getModel().getChild(tree.getModel().getRoot(),0).toString();
		   	 int firstRootReportType= dtsmanger.getRptTypeIdByName(firstReportType);
			for(int i=0;i<reportlist.size();i++){
				lred=(LtReportDTO)reportlist.get(i);

				// A report is kept only if its type id has a list in reportMapByType and is
				// neither 1 nor 101. Any other report goes into no list and cannot be shown from
				// the tree.
				if((reportMapByType.get(lred.getReporttypeid())!=null) && (lred.getReporttypeid().intValue()!=1) && (lred.getReporttypeid().intValue()!=101)){
					//  当前报表的类型是某个节点类型
					reportList = (List)reportMapByType.get(lred.getReporttypeid());
					// reportList is reassigned for each match, so after the loop it holds the list
					// of the last matched report's type. The root-node branch of the tree listener
					// shows that list.
					reportList.add(reportlist.get(i));

					try{
						// A report joins the initial table when the id dtsmanger returns for its
						// type equals the id found for the first top-level type. A SQLException
						// only prints its trace and leaves that report out of the initial list.
						int secondReportType=dtsmanger.getRptTypeIdByRptId(lred.getReporttypeid().intValue());
						if(firstRootReportType==secondReportType){
							initRptList.add(lred);
						}
					}catch(SQLException sqle){
						sqle.printStackTrace();
					}
				}
			}
		}
		if(initRptList.size()>1){
			Collections.sort(initRptList, rvsb);
		}

    	// The column order must match the row vectors built in addAllReportToTable: code, name,
    	// creator, the LtReportDTO itself, kind, creation date.
    	tableModel = new DefaultTableModel();
    	tableModel.addColumn("报表编码");
    	tableModel.addColumn("报表名称");
    	tableModel.addColumn("创建人");
    	tableModel.addColumn("报表ID");
    	tableModel.addColumn("类别");
    	tableModel.addColumn("创建时间");

    	// Here table is still null, so the rows are added but none is selected.
    	addAllReportToTable(initRptList);

        // 使列表中的表格无法被编辑
        table = new JTable(this.tableModel)
        {
            // Cells are read-only, so a double-click reaches the mouse listener and opens the
            // report instead of starting a cell edit.
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return false; //Disallow the editing of any cell
            }
        };

        //增加双击查看事件
        table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseevent) {
				// A double-click opens the selected row through the same reportView path as the
				// toolbar button.
				if(mouseevent.getClickCount()==2){
					reportView();
				}
			}
		});
        // Columns 2 (creator) and 3 (the DTO) stay in the model but take zero width. reportView
        // reads index 3 from the data vector, so the DTO column must not be removed.
        hideColumn(table, 2);
        hideColumn(table, 3);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // 为表格创建 列表选择监听器
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        if (table.getSelectedRow() == -1) return;
                    }
                });

        // The renderer component is reused for every cell, so the foreground is set for each
        // value: red for group rows and black otherwise.
        table.getColumn("类别").setCellRenderer(new DefaultTableCellRenderer()
        {
            public void setValue(Object aValue)
            {
                this.setForeground(aValue.equals("分组") ? Color.red
                        : Color.black);
                this.setText(aValue.toString());
            }
        });

        table.setRowHeight(22);

        JScrollPane scrollPane = new JScrollPane(table);

        tablePane.add(scrollPane);
    }

    /**
     * 提供把所有报表增加到表格的功能
     *
     * @param reportlist
     */
    private void addAllReportToTable(List reportlist) {
		// Rows are appended to the existing ones, so callers clear the table first. A null or
		// empty list adds nothing and leaves the selection unchanged.
		if (reportlist != null && reportlist.size() > 0) {
			LtReportDTO lrd = null;
			Vector vString = null;
			for (int i = 0; i < reportlist.size(); i++) {
				vString = new Vector();
				lrd = (LtReportDTO) reportlist.get(i);
				vString.add(lrd.getReportcode());	//  报表编码
				vString.add(lrd.getReportspec());	//  报表名称
				vString.add(lrd.getCreaterName());	//  创建人
				vString.add(reportlist.get(i));	//	报表ltreport数据，用于打开报表
				// Only isgroup equal to 1 marks a group. A null or any other value is shown as a
				// report.
				if(lrd.getIsgroup()!=null && lrd.getIsgroup().intValue()==1){
					vString.add("分组");	//  是否为分组
				}else{
					vString.add("报表");
				}
				vString.add(lrd.getCreatedate());		//  创建时间

				tableModel.addRow(vString);
			}
			if (table != null) {
				// This selects the first table row, not the first added row. After
				// removeAllTableRows the two are the same.
				table.setRowSelectionInterval(0, 0);
			}

		}
	}

    /**
     * @return Returns the coolBar.
     */
    public JPanel getCoolBar()
    {
        // The cool bar is built on the first call only, so the standard toolbar is added exactly
        // once.
        if (coolBar == null)
        {
            coolBar = createCoolBar();
            addToolBars();
        }
        return coolBar;
    }

    /**
     * 通过这个 添加工具栏 对于不同工作簿可能有不同的工具栏
     */
    public void addToolBars()
    {
        coolBar.add(this.getStandartBar(), BorderLayout.NORTH);
    }

    /**
     * @return Returns the standartBar.
     */
    public JToolBar getStandartBar()
    {
        // The toolbar and its single view button are created lazily on the first call, so the
        // button's listener is attached only once.
        if (standartBar == null)
        {
            standartBar = new JToolBar("");
            standartBar.setRollover(true);
            //添加事件处理
            ImageIcon icon;
            JButton btn;
            icon = new ImageIcon(Main.class.getResource("/icons/viewreport.gif"));
            //创建查看报表按钮
            btn = new JButton("查看报表",icon);
            standartBar.add(btn);
            btn.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent actionevent) {
    				reportView();
    			}
    		});
        }
        return standartBar;
    }

    /**
     * 查看报表
     */
    private void reportView(){

		// With no selected row, only a prompt is shown and nothing is opened.
		if (table.getSelectedRow() == -1){
			JOptionPane.showMessageDialog(tablePane, "请选择要查看的报表！");
			return;
		}

		// The selected view row is used directly as a model index. This matches because no row
		// sorter is installed on the table.
		Vector vec = tableModel.getDataVector().get(table.getSelectedRow());
		LtReportDTO lred = (LtReportDTO)vec.get(3);
		//显示报表
		MultisheetReportHelper.parasValue.clear();
		if(lred.getIsgroup()!=null && lred.getIsgroup().intValue()==1){
			RptUtil.isGroupRpt=1;
			// A group is opened by its group id, while a single report is opened from the whole
			// DTO.
			MultisheetReportHelper.showViewer(lred.getRptgroupid());
		}else{
			RptUtil.isGroupRpt=0;
			MultisheetReportHelper.showOneReport(lred);
		}
    }

    /**
     * 创建工具栏容器
     *
     * @return
     */
    public JPanel createCoolBar()
    {
        return new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0))
        {
            private static final long serialVersionUID = 1L;

			// The preferred size is the bounding box of the children's current locations plus
			// their preferred sizes, at least 16 by 16, plus the insets. For example, one toolbar
			// at (0,0) preferring 200x30 with zero insets gives 200x30, and an empty panel gives
			// 16x16.
			public Dimension getPreferredSize()
            {
                int y = 16;
                int x = 16;
                int count = this.getComponentCount();
                if (count == 0)
                {
                    return new Dimension(x, y);
                }

                for (int ii = 0; ii < count; ii++)
                {
                    Component c = getComponent(ii);
                    y = Math.max(y, c.getLocation().y
                            + (int)c.getPreferredSize().getHeight());
                    x = Math.max(x, c.getLocation().x
                            + (int)c.getPreferredSize().getWidth());
                }
                Insets i = this.getInsets();
                x = x + i.left + i.right;
                y = y + i.top + i.bottom;
                return new Dimension(x, y);
            }

        };
    }

    public void buildTree()
    {
        List reportTypeList = new ArrayList();
        Main.app.getPowerMenu();
        // Types come from dtsmanger and are sorted by ReportTypeSort. If there are none, an error
        // is shown and the method returns with tree still null, and buildTablePanel then skips
        // distributing reports.
        reportTypeList = dtsmanger.getAllReportTypesByEngine(-1);
        Collections.sort(reportTypeList, new ReportTypeSort());
        if (reportTypeList == null || reportTypeList.size() == 0)
        {
            JOptionPane.showMessageDialog(null, "请创建报表分类!", "",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // roots is the same list object as reportTypeList, so the loops below consume that list as
        // types are placed.
        List roots = reportTypeList;
        //  根节点为全部
        root = new DefaultMutableTreeNode("全部", true);
        DefaultMutableTreeNode tn = null;
        LtReportTypeDTO lrt = null;
        // Maps a type id string to its DTO, and id plus "_node" to its tree node, so each child
        // can find its parent's node by id.
        Map m = new HashMap();
        //找出所有父节点
        if(roots!=null && roots.size()>0){
    		// The loop walks backwards so that remove(i) does not shift entries not yet visited.
    		// Every type, top-level or not, gets its empty report list before the parenttype
    		// check.
    		for(int i=roots.size()-1;i >=0;i--){
    			lrt =(LtReportTypeDTO)roots.get(i);
    			reportMapByType.put(lrt.getReporttypeid(), new ArrayList());
    			if(lrt.getParenttype()!=null){
    				continue;
    			}
    			m.put(lrt.getReporttypeid().toString(),roots.get(i));
   				tn = new DefaultMutableTreeNode((LtReportTypeDTO)roots.get(i));	// 1级节点为系统功能树父节点
   				m.put(lrt.getReporttypeid().toString()+"_node" ,tn);
   				root.add(tn);
   				roots.remove(i);
    		}
    		//保存所有节点
    		while(roots.size()>0){
    			int remaining=roots.size();

    			// Each pass attaches the types whose parent is already placed, and deeper levels
    			// may need more passes. For example, with [B, C] where C's parent is B and B's
    			// parent is top-level, the backward pass skips C and places B, and the next pass
    			// places C.
    			for(int i=roots.size()-1;i>=0;i--){
    				lrt=(LtReportTypeDTO)roots.get(i);
    				String key=lrt.getParenttype().getReporttypeid().toString();
    				if(m.containsKey(key)){
    					m.put(lrt.getReporttypeid().toString(),roots.get(i));	// 加入所有节点数据集合 Map
    					tn = new DefaultMutableTreeNode((LtReportTypeDTO)roots.get(i));
    					m.put(lrt.getReporttypeid().toString()+"_node",tn);	// 加入所有子树集合 Map
    					((DefaultMutableTreeNode)m.get(key+"_node")).add(tn);
    					roots.remove(i);
    				}
    			}
    			// A type whose parent is not in the list is never placed; stop instead of looping.
    			if(remaining==roots.size()){
    				break;
    			}
    		}
        }
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        // The "全部" root is hidden, so the top-level types appear as the visible roots.
        tree.setRootVisible(false);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(new ImageIcon(Main.class.getResource(
                "/icons/page.gif")));
        tree.setCellRenderer(renderer);
        treePane.add(tree);

        tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent treeselectionevent) {

				TreeSelectionModel selectModel = tree.getSelectionModel();
				TreePath p = selectModel.getSelectionPath();
				if (p == null)
					return;

				DefaultMutableTreeNode tn = (DefaultMutableTreeNode) p
						.getLastPathComponent();
				// tableModel is still null while the constructor's buildTree call selects row 0,
				// so that event is ignored.
				if (tableModel == null)
					return;

				removeAllTableRows();
				// Only the root holds a String user object, and for it the table is refilled from
				// the reportList field. For any other node, the toString() text is compared with
				// the two excluded type names, and those two nodes leave the table empty.
				String reportr = tn.getUserObject().toString();
				if(tn.getUserObject() instanceof String){
					// 加载本表
					addAllReportToTable(reportList);
				}else if(reportr.equals("账务自定义报表") || reportr.equals("单位核算自定义报表")){
					// 这两类不显示报表
				}else{
					// 加载子节点数据
					List list = new ArrayList();

					//将子节点下面的报表进行收集排序显示
					findAllChildReportByNode(tn, list);
					// Reports gathered from several types are re-sorted by code, since each
					// per-type list is sorted only within itself.
					Collections.sort(list, rvsb);
					addAllReportToTable(list);
				}
			}

		});

		TreeUtil.expandTree(tree);	// 展开树
		// Because the root is hidden, row 0 is the first top-level node.
		tree.setSelectionRow(0);
    }

    /**
     * @ 获取用户的所有菜单
     * @return
     */
    public static HashMap queryMenu()
    {
    	// Builds a set-like map from each menu id string to itself for the current user's menus,
    	// skipping null entries and ids of zero or less. It returns null if findMenuForUser throws
    	// AppException.
    	IMenuBPO im = (IMenuBPO)Main.app.getBean("menu");
    	UserDTO user = Application.user;
    	List listmenu = new ArrayList();
    	HashMap map=new HashMap();
		try {
			listmenu = im.findMenuForUser((byte)12, user.getUserid());
			for (Iterator iter = listmenu.iterator(); iter.hasNext();) {
				MenuDTO element = (MenuDTO) iter.next();
				if(null!=element&&element.getMenuid()>0){
					map.put(String.valueOf(element.getMenuid()), String.valueOf(element.getMenuid()));
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
        return map;
    }

    /**
     * 清空表格所有内容
     *
     */
    private void removeAllTableRows()
    {
        // Row 0 is removed repeatedly until none remain, so no index goes stale while rows shift.
        while (tableModel.getRowCount() > 0)
        {
            tableModel.removeRow(0);
        }

    }

    /**
     * 根据某个节点  取得所有改节点下的所有报表
     * @param currNode
     * @param reportList
     */
    private void findAllChildReportByNode(DefaultMutableTreeNode currNode, List reportList){
		// The user object is cast to LtReportTypeDTO, so this must not be given the String root;
		// the tree listener calls it only for other nodes. It adds the node's own reports and then
		// recurses depth-first into the children, so a parent's reports come before its
		// descendants' until the caller sorts.
		LtReportTypeDTO lrt = (LtReportTypeDTO)currNode.getUserObject();
		reportList.addAll((List)reportMapByType.get(lrt.getReporttypeid()));
		Enumeration enum1 = currNode.children();
		DefaultMutableTreeNode tn = null;
		while (enum1.hasMoreElements()) {
			tn = (DefaultMutableTreeNode) enum1.nextElement();
			// 取得所有子级报表
			findAllChildReportByNode(tn, reportList);
		}
	}

    /**
     * 隐藏表格的某列数据
     *
     * @param table
     *            JTable 表格
     * @param col
     *            int 列索引
     */
    private void hideColumn(JTable table, int col)
    {
        // if a reference is made to the column model any changes to
        // the TableColumn will affect the header and rows in the
        // table.
        TableColumnModel tcm = table.getColumnModel();
        TableColumn tc = tcm.getColumn(col);

        // Width, preferred, max and min are all set to zero to hide the column while its data
        // stays in the model.
        tc.setWidth(0);
        tc.setPreferredWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);

        table.getTableHeader().getColumnModel().getColumn(col).setMaxWidth(0);
        table.getTableHeader().getColumnModel().getColumn(col).setMinWidth(0);
    }

    public JPanel getContentPane()
    {
        return tablePane;
    }

    public void setContentPane(JPanel contentPane)
    {
        // Only the field is replaced; the panel already placed in the split pane stays in the
        // layout.
        this.tablePane = contentPane;
    }

    public JToolBar getToolbar()
    {
        return toolbar;
    }

    public void setToolbar(JToolBar toolbar)
    {
        this.toolbar = toolbar;
    }

    public JTree getTree()
    {
        return tree;
    }

    public void setTree(JTree tree)
    {
        this.tree = tree;
    }

    public JPanel getTreePane()
    {
        return treePane;
    }

    public void setTreePane(JPanel treePane)
    {
        this.treePane = treePane;
    }

    public void setCoolBar(JPanel coolBar)
    {
        this.coolBar = coolBar;
    }

    public void setStandartBar(JToolBar standartBar)
    {
        this.standartBar = standartBar;
    }

    private void clearEditArea()
    {
        // The three fields exist only after buildEditPanel has run; otherwise these calls throw
        // NullPointerException.
        reportCode.setText("");
        reportName.setText("");
        creator.setText("");
    }
}
