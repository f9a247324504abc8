/*
 * Lets a user attach accounting elements to accounts chosen from a tree combo box, and set each
 * element's start and end level. Every account's settings are kept in one in-memory list,
 * elementSetList, and written back through the account book service. Picking an account first
 * flushes the table for the previous account into that list. It then splits the elements the
 * service offers for the new account into attached ones, shown as table rows, and unattached ones,
 * shown in the list; buttons and double-clicks move elements between the two, and the table's row
 * order becomes each element's sequence. saveSetting flushes once more, drops duplicates and
 * groups the settings per account into key/value maps for the service, while a separate table of
 * named schemes uses isChange and updateTableIndex to prompt for saving when the user switches,
 * adds or deletes schemes.
 */
package com.zenmelin.rpt.multirowreport;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.app.view.tree.JTreeComboBox;
import com.zenmelin.rpt.designer.control.MrReportCommonPanel;
import com.zenmelin.rpt.financesaccount.list.ComparatorAccountElementSet;
import com.zenmelin.rpt.financesaccount.list.DListItem;
import com.zenmelin.rpt.financesaccount.view.ConditionBuilder;
import com.zenmelin.rpt.multirowreport.util.MrReportTreeUtil;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jdbreport.print.table.CenterAlignCellRenderer;
import jdbreport.print.table.LeftAlignCellRenderer;

/**
 * <p>Title:体现模式设置 </p>
 * <p>Description:体现模式设置 </p>
 */
public class DetailTreeShowModeSetPanel extends MrReportCommonPanel implements ItemListener {
	
	private static final long serialVersionUID = -7208158071827348072L;

	//所有科目
	private List<DTreeNode> accountNoteListFilter = new ArrayList<DTreeNode>();
	
	//取出满足过滤条件的科目
	private List<DTreeNode> accountNoteList = new ArrayList<DTreeNode>();
	
	private JPanel topPane;    //控制层
	private JPanel centerPane; //数据层
	private JPanel bottomPane; //按钮层
	
	private JScrollPane jTableScrollPane;
	private JList elementJList; //可供挂载的要素
	private JTable elementTable; //挂载要素
	private JTreeComboBox accountListComboBox; //选中的科目
	private JComboBox levelComboBox; //科目级次
	
	/**
	 * Account tree shown inside accountListComboBox; itemStateChanged rebuilds it in place rather
	 * than replacing it, so the combo box keeps showing its nodes.
	 */
	private JTree thistree;
	
	/**
	 * Id of the account whose elements the table shows; 0 means none has been chosen yet.
	 * getTableSettoSave stamps every table row with this id, so it must still hold the previous
	 * account while the table is flushed.
	 */
	private int accountid = 0;
	
	/**
	 * Dirty flag set by table and scheme edits and cleared after a save, a discard or a reload;
	 * the OK, new, save and scheme-selection handlers read it to decide whether to prompt.
	 */
	private boolean isChange = false;
	
	/**
	 * Every element the service offers for the current account, reloaded on each account switch;
	 * the table's level editor takes its upper bound from the matching entry here.
	 */
	private List<AccountElementSetDTO> canloadList;
	
	//用户选中科目后，此科目已设置的要素
	private List<AccountElementSetDTO> elementSetListAcctidLoad;
	
	//用户选中科目后，未设置的要素
	private List<AccountElementSetDTO> elementSetListAcctidNotLoad;
	
	//全部要素设置
	private List<AccountElementSetDTO> elementSetList = new ArrayList<AccountElementSetDTO>();
	
	//service
	private IAccountBookManageBPO accountBookService;
	
	/**
	 * -1 means no scheme row holds pending edits; otherwise it is the row that savePro is asked to
	 * save when the selection moves away.
	 */
	private int updateTableIndex; //方案更新时的行标
	private JButton addButton;
	
	/**
	 * Scheme model: column 0 is the editable scheme name and column 1 the name last saved, empty
	 * for a new scheme. Every cell is editable and every write marks the panel as changed.
	 */
	private DefaultTableModel proModel = new DefaultTableModel(){
		private static final long serialVersionUID = 3885232551881418294L;
		@Override
        public boolean isCellEditable(int row ,int colum){
            return true;
        }
        @Override
        public void setValueAt(Object v, int row, int column) {
			// Writes straight into the row vector instead of calling the superclass, so the dirty
			// flag is set on each write, including writes from the table's editor, before
			// listeners hear of the update.
			this.dataVector.elementAt(row).setElementAt(v, column);
			isChange = true;
			fireTableCellUpdated(row, column);
		}
	};
	
	private JTable proTable = new JTable(proModel);
	
	public DetailTreeShowModeSetPanel(List<DTreeNode> list, List<DTreeNode> accountNoteListFilter) {
		this.accountNoteListFilter = accountNoteListFilter;
		
		updateTableIndex = -1;
		// The service is fetched once by its bean path and used for every load, save and delete
		// below.
		accountBookService = (IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		
		this.setLayout(new BorderLayout());
		// The top and center panes create the tree, combo box, list and element table, so this
		// call must come before anything that selects an account.
		add(this.getProDetailPanel(), BorderLayout.CENTER);
		
		// elementSetList must be loaded before setDefaultAccount, because choosing an account can
		// run accountListListener, which flushes into that list and reads from it; initPro then
		// fills the scheme table.
		elementSetList = this.findAccountElementSetByAccount();		
		setDefaultAccount();
		this.initPro();
	}
	
	private JPanel getProDetailPanel(){
		JPanel proDetailPane = new JPanel();
		proDetailPane.setLayout(new BorderLayout());
		proDetailPane.add(this.getTopPane(),BorderLayout.NORTH);
		proDetailPane.add(this.getCenterPane(),BorderLayout.CENTER);
		return proDetailPane;
	}
	
	/**
	 * 设置默认科目
	 */
	private void setDefaultAccount(){
		// Selects the root's first child as the starting account; when the root has no children
		// nothing is selected and the table stays empty.
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)thistree.getModel().getRoot();
		if(treeNode.getChildCount() > 0){
			DefaultMutableTreeNode defaultNode = (DefaultMutableTreeNode)treeNode.getChildAt(0);		
		    // The combo box is given the full path from the root to that node, built from the tree
		    // model.
		    TreePath path = new TreePath( ((DefaultTreeModel)thistree.getModel()).getPathToRoot(defaultNode));
			accountListComboBox.setSelectedItem(path);
		}
	}
	
	/**
	 * 顶部布局:控制层(科目选择、科目级次搜索)
	 * @return topPane
	 */
	private JPanel getTopPane(){
		if(this.topPane == null){
			topPane = new JPanel();
			topPane.setSize(600, 50);
			topPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
		topPane.add(new JLabel("会计科目："));
		
		// The account tree is built from the list passed to the constructor; thistree and the
		// combo box are created here, so this must run before setDefaultAccount.
		thistree = MrReportTreeUtil.buildAccountTree(accountNoteListFilter, false).tree;
		accountListComboBox = new JTreeComboBox(thistree);
		//设置科目选择框的大小
		accountListComboBox.setPreferredSize(new Dimension(330,20));
		accountListComboBox.addActionListener(this.accountListListener());
		topPane.add(accountListComboBox);
		
        topPane.add(new JLabel(" "));
        
        topPane.add(new JLabel("显示级数："));        
        levelComboBox = new JComboBox();
        levelComboBox.setPreferredSize(new Dimension(70,20));
        // Each choice carries its level as its value, 0 for all levels and 1 to 6 otherwise;
        // itemStateChanged passes it to rebuildTree.
        levelComboBox.addItem(new DItem("全　　部", 0));
        levelComboBox.addItem(new DItem("一　　级", 1));
        levelComboBox.addItem(new DItem("二　　级", 2));
        levelComboBox.addItem(new DItem("三　　级", 3));
        levelComboBox.addItem(new DItem("四　　级", 4));
        levelComboBox.addItem(new DItem("五　　级", 5));
        levelComboBox.addItem(new DItem("六　　级", 6));
        levelComboBox.addItemListener(this);
        topPane.add(levelComboBox);
		
        return topPane;
	}

	/**
	 * 对应科目选择下拉框的事件监听
	 * @return ActionListener
	 */
	private ActionListener accountListListener(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				JTreeComboBox comboBox = (JTreeComboBox)evt.getSource();
				TreeSelectionModel treeSelectionModel = comboBox.getTree().getSelectionModel();
				// With no selected path in the tree nothing happens, so the table is neither
				// flushed nor replaced.
				if(treeSelectionModel.getSelectionPath()==null) return;
				
				//切换科目前将之前的table中Data赋值给elementSetList
				getTableSettoSave();
				
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeSelectionModel.getSelectionPath().getLastPathComponent();
				DTreeNode item = (DTreeNode)selectedNode.getUserObject();
				// accountid is overwritten only after the flush above, because getTableSettoSave
				// stamps rows with the account they were edited under; swapping these steps would
				// file the old account's elements under the new one.
				accountid = item.getItemid();
				
				//设置科目table和要素jlist
				setElementSetListAcctidLoadAndNotLoad(accountid);
				// The list and table are rebuilt from the two lists just computed, replacing
				// whatever the previous account showed.
				setJList();
				setJTable();
			}
		};	
	}

	/**
	 * 设置要素列表框数据
	 */
	private void setJList(){
		// Each unattached element is wrapped in a DListItem, from which the add handlers later
		// take the DTO back.
		DefaultListModel model = new DefaultListModel();
		for(int i = 0; i < elementSetListAcctidNotLoad.size(); i++){
			AccountElementSetDTO element = elementSetListAcctidNotLoad.get(i);
			model.addElement(new DListItem(element));
		}
		elementJList.setModel(model);
	}
	
	/**
	 * 设置要素表格数据
	 */
	private void setJTable(){
		DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
	    // Removing row 0 once per counted row empties the model, since each removal shifts the
	    // remaining rows up.
	    int rowCount = elementTable.getRowCount();
	    for (int row = 0; row < rowCount; row++) {
	    	model.removeRow(0);
	    }
		for(int i = 0; i < elementSetListAcctidLoad.size(); i++){
			// Column order matches setElementTable: the DTO itself in hidden column 0, then its
			// name, start level and end level.
			Vector row = new Vector(4);
			
			AccountElementSetDTO element = elementSetListAcctidLoad.get(i);
			row.add(element);
			row.add(element.getElementname());
			row.add(element.getStartlevel());
			row.add(element.getEndlevel());
			model.addRow(row);
		}
	}
	
	/**
	 * 中心布局：数据显示层（list 和 table）
	 * @return centerPane
	 */
	private JPanel getCenterPane(){
		if(this.centerPane == null){
			centerPane = new JPanel();
			centerPane.setSize(600, 400);
			// Null layout, so each child below is placed only by its own setBounds.
			centerPane.setLayout(null);
		}
		
		JLabel l1 = new JLabel("请选择要挂载的核算要素：");
		l1.setBounds(10, 10, 200, 20);
		elementJList = new JList();
		elementJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	        JScrollPane jLayersScrollPane = new JScrollPane(elementJList);
	        jLayersScrollPane.setBounds(10, 40, 200, 343);
	        
		JButton upButton = new JButton("上移");
		upButton.setBounds(355, 365, 60, 20);
		upButton.addActionListener(this.upListener());
		
		JButton downButton = new JButton("下移");
		downButton.setBounds(435, 365, 60, 20);
		downButton.addActionListener(this.downListener());
		
		JLabel l2 = new JLabel("此科目已挂载的核算要素：");
		l2.setBounds(300, 10, 200, 20);
		
		jTableScrollPane = new JScrollPane();		
		// setElementTable creates elementTable and puts it into jTableScrollPane, so the scroll
		// pane must already exist.
		setElementTable();
		jTableScrollPane.setBounds(300, 40, 250, 320);
		
                // 要素选中按钮
		JButton select = new JButton(" >> ");
		// addListener and removeListener also register double-click handlers on the list and the
		// table, so each is called once, after both components exist.
		select.addActionListener(this.addListener());
		// 要素取消选中按钮
		JButton unSelect = new JButton(" << ");
		unSelect.addActionListener(this.removeListener());
		select.setBounds(225, 150, 60, 20);
		unSelect.setBounds(225, 190, 60, 20);
		
		centerPane.add(l1);
		centerPane.add(l2);
		centerPane.add(jLayersScrollPane);
		centerPane.add(jTableScrollPane);
		centerPane.add(upButton);
		centerPane.add(downButton);
		centerPane.add(select);
		centerPane.add(unSelect);
		
		return centerPane;
	}
	
	/**
	 * 设置表格样式，及可编辑列
	 */
	private void setElementTable(){
		// Only the name column is read-only; the hidden DTO column and both level columns accept
		// edits.
		elementTable = new JTable(0, 4){
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column != 1){
					return true;
				}
				return false;
			}			
		};
		elementTable.setRowHeight(20);
		//设置表格头部
		TableColumnModel columnModel = elementTable.getTableHeader().getColumnModel();
		
		columnModel.getColumn(0).setHeaderValue("对象");
		columnModel.getColumn(1).setHeaderValue("挂载项");
		columnModel.getColumn(2).setHeaderValue("起始级别");
		columnModel.getColumn(3).setHeaderValue("结束级别");
		
		//给第0列设隐藏属性 
		TableUtil.hideColumn(elementTable, 0);
		//设置2，3列宽度
		TableUtil.setFixWidth(elementTable, 2, 60);
		TableUtil.setFixWidth(elementTable, 3, 60);
		elementTable.getColumnModel().getColumn(1).setCellRenderer(new LeftAlignCellRenderer());
//设置级别值的格式:		
		elementTable.getColumnModel().getColumn(2).setCellRenderer(new CenterAlignCellRenderer());
		
//设置级别所能选择的值：		
		final JComboBox numberCombox = new JComboBox();
		
		// One combo box editor serves both level columns; the selection listener below refills its
		// items for each selected row.
		DefaultCellEditor dce = new DefaultCellEditor(numberCombox);
		elementTable.getColumnModel().getColumn(2).setCellEditor(dce);
		elementTable.getColumnModel().getColumn(3).setCellEditor(dce);
		
		elementTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt) {
				int inx = elementTable.getSelectedRow();
		    	DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
		    	if(inx < 0 || inx > model.getRowCount()) return;
		    	
		    	// Empty level cells default to 1, and values are parsed through their text form so
		    	// both Integer and String cells work.
		    	Object startValue = model.getValueAt(inx,2);
		    	Object endValue = model.getValueAt(inx, 3);
		    	if(startValue == null) startValue = 1;
		    	if(endValue == null) endValue = 1;
				int sttlvl = Integer.valueOf(startValue + "");
				int endlvl = Integer.valueOf(endValue + "");
				
                //判断要素select组件的显示项目                
				numberCombox.removeAllItems();
				// Level choices run from 1 to the endlevel of the offered element with the same
				// code, compared ignoring case; an endlevel of 3 offers 1, 2 and 3. If no code
				// matches, the editor has no items.
				AccountElementSetDTO dto = (AccountElementSetDTO)model.getValueAt(inx,0);
				for(AccountElementSetDTO c:canloadList) {
					if(dto.getElementcode().equalsIgnoreCase(c.getElementcode())) {
						int lc = Integer.valueOf(c.getEndlevel());
						for(int i=1;i<=lc;i++) {
							numberCombox.addItem(i);
						}
		                break;
					}
				}
				// The parsed levels are written back as Integer, which the (Integer) casts in
				// upListener and downListener rely on; even a plain selection therefore marks the
				// panel as changed.
				model.setValueAt(sttlvl, inx, 2);
				model.setValueAt(endlvl, inx, 3);
				isChange = true;
			}
		});
		jTableScrollPane.setViewportView(elementTable);
	}

	/**
	 * 底部布局：button层（确定、取消）
	 * @return bottomPane
	 */
	private JPanel getBottomPane(){
		if(this.bottomPane == null){
			bottomPane = new JPanel();
			bottomPane.setSize(600, 50);
			bottomPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			bottomPane.setBorder(BorderFactory.createRaisedBevelBorder());
		}
		// OK runs submitListener, which may save before closing the parent frame; cancel closes it
		// without saving.
		JButton btnOK = new JButton("确　定");
		btnOK.addActionListener(this.submitListener());
		
		JButton btnNO = new JButton("取　消");
		btnNO.addActionListener(this.cancleListener());
		bottomPane.add(btnOK);
		bottomPane.add(btnNO);
		
        return bottomPane;
	}
	/**
	 * 获得选中的方案
	 * @return
	 */
	private Vector getSelectedGroupProDTO() {
		// Returns the selected scheme's row vector (name, then saved name), or null when no row is
		// selected.
		if(proTable.getSelectedRow() < 0) return null;
			return proModel.getDataVector().get(proTable.getSelectedRow());
	}

	/**
	 * 确定按钮
	 * @return ActionListener
	 */
	private ActionListener submitListener(){
		return new ActionListener(){
			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent evt) {
				// Ending an open edit first pushes its value into proModel, whose setValueAt sets
				// isChange before it is tested.
				if(proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if(isChange) {
					Vector vec = getSelectedGroupProDTO();
					int r = JOptionPane.showConfirmDialog(getParentFrame(), "明细树显示方式设置未保存，是否要保存?", "设置明细树显示方式", JOptionPane.YES_NO_OPTION);
					if(r == JOptionPane.YES_OPTION){//如果点击是，则保存
						// A failed save returns here and leaves the window open, so the user can
						// correct the scheme.
						if(!DetailTreeShowModeSetPanel.this.setting(proTable.getSelectedRow())) return;
						isChange = false;
					} else{
						//如果选择主方案名称是空，则删除主方案
						String proName = (String) vec.get(1);
						// An empty column 1 means the scheme was never saved, so declining removes
						// the blank row instead of keeping it.
						if(proName == null || proName.equals("")) {
							isChange = false;
							proModel.removeRow(proTable.getSelectedRow());
						}
					}
				}
				// Reached after a save, a discard or with nothing changed; the parent frame is
				// closed in each case.
				getParentFrame().dispose();
			}
		};
	}

	/**
	 * 取消按钮
	 * @return ActionListener
	 */
	private ActionListener cancleListener(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// Closes without flushing the table or calling the service.
				getParentFrame().dispose();
			}
		};
	}
//重置按钮
	private ActionListener resetListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetting();
			}
		};
	}

	/**
	 * 上移按钮
	 * @return ActionListener
	 */
	private ActionListener upListener(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				int inx = elementTable.getSelectedRow();
				// The bound check relies on elementSetListAcctidLoad having one entry per table
				// row, which the add and remove handlers keep by changing both together.
				if(inx >= elementSetListAcctidLoad.size() || inx == -1) return;
				
				if(inx == 0)
				{
					  JOptionPane.showMessageDialog(getParentFrame(), "第一行不能上移！");
					return;
				}
				DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
				// The upper row's cells are copied aside first, because they are overwritten
				// before the lower row receives them; with row 2 selected, rows 1 and 2 trade all
				// four cells.
				AccountElementSetDTO modelTemp = (AccountElementSetDTO)model.getValueAt(inx - 1,0);
				int sttlvlTemp = (Integer) model.getValueAt(inx - 1,2);
				int endlvlTemp = (Integer) model.getValueAt(inx - 1,3);
				
				model.setValueAt((AccountElementSetDTO)model.getValueAt(inx,0), inx -1, 0);
				model.setValueAt(((AccountElementSetDTO)model.getValueAt(inx,0)).getElementname(), inx -1, 1);
				model.setValueAt(model.getValueAt(inx,2), inx -1, 2);
				model.setValueAt(model.getValueAt(inx, 3), inx - 1, 3);
				model.setValueAt(modelTemp, inx, 0);
				model.setValueAt(modelTemp.getElementname(), inx, 1);
				model.setValueAt(sttlvlTemp, inx, 2);
				model.setValueAt(endlvlTemp, inx, 3);
				
				// The selection follows the moved row, so repeated clicks keep moving the same
				// element. Only the table order changes; getTableSettoSave later turns that order
				// into each element's sequence.
				elementTable.getSelectionModel().setSelectionInterval(inx -1, inx -1);
				isChange = true;
			}
		};
	}

	/**
	 * 添加按钮
	 * @return ActionListener
	 */
	private ActionListener addListener(){
		// Double-clicking an element in the list attaches just that one, the same way the >>
		// button does.
		elementJList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				JList src = (JList)e.getSource();
				
				if(e.getClickCount() == 2){
					DListItem item = (DListItem)elementJList.getSelectedValue();
					if(item == null){
						JOptionPane.showMessageDialog(getParentFrame(), "请选择要挂载的核算要素！");
						return;
					}
					
					AccountElementSetDTO dto = item.getElementSetDTO();
					// The DTO is stamped with the current account at once, so a later removal can
					// match it by account and element code.
					dto.setAcctid(accountid);
					
					((DefaultListModel)elementJList.getModel()).removeElement(item);
					
					DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
					
					Vector row = new Vector();
					
					row.add(dto);
					row.add(dto.getElementname());
					// A new row starts at level 1 and ends at the element's own endlevel as
					// offered for this account.
					row.add(1);
					row.add(dto.getEndlevel());
					
					model.addRow(row);
					// The DTO joins both the table and elementSetListAcctidLoad, keeping their
					// sizes equal for the move and remove bounds.
					elementSetListAcctidLoad.add(dto);
					isChange = true;
				}
			}
		});
		
		ActionListener action = new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// Moves every selected element, in selection order, from the list to the end of
				// the table; with nothing selected only a message is shown.
				Object[] items = elementJList.getSelectedValues();
		
				if(items.length < 1){
					JOptionPane.showMessageDialog(getParentFrame(), "请选择要挂载的核算要素！");
				}
				else{
					for(int i = 0; i < items.length; i++){			
						DListItem item = (DListItem)items[i];
						
						AccountElementSetDTO dto = item.getElementSetDTO();
						dto.setAcctid(accountid);
						
						((DefaultListModel)elementJList.getModel()).removeElement(item);
						
						DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
						
						Vector row = new Vector();
						
						row.add(dto);
						row.add(dto.getElementname());
						row.add(1);
						row.add(dto.getEndlevel());
						
						model.addRow(row);
						elementSetListAcctidLoad.add(dto);
						isChange = true;
					}
				}
			}
		};
		return action;
	}

	/**
	 * 移除按钮
	 * @return ActionListener
	 */
	private ActionListener removeListener(){
		this.elementTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// Only a plain left double-click removes, since any held modifier key makes the
				// modifiers differ from BUTTON1_MASK.
				if(e.getModifiers() != MouseEvent.BUTTON1_MASK) return;
				if(e.getClickCount() != 2) return;
				int inx = elementTable.getSelectedRow();
				if(inx >= elementSetListAcctidLoad.size() || inx == -1){
					JOptionPane.showMessageDialog(getParentFrame(), "请选择要移除挂载的核算要素！");
					return;
				}
				DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
				AccountElementSetDTO modelTemp = (AccountElementSetDTO)model.getValueAt(inx,0);
				// The element leaves elementSetList and elementSetListAcctidLoad before its row is
				// removed. It then returns to the end of the list as a new DListItem, not to its
				// earlier place.
				elementSetListRemove(modelTemp);
				model.removeRow(inx);
				((DefaultListModel)elementJList.getModel()).addElement(new DListItem(modelTemp));
				isChange = true;
			}
		});
		ActionListener action = new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// Same removal as the double-click handler, applied to the selected row when << is
				// pressed.
				int inx = elementTable.getSelectedRow();
				if(inx >= elementSetListAcctidLoad.size() || inx == -1){
					JOptionPane.showMessageDialog(getParentFrame(), "请选择要移除挂载的核算要素！");
					return;
				}
				DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
				AccountElementSetDTO modelTemp = (AccountElementSetDTO)model.getValueAt(inx,0);
				elementSetListRemove(modelTemp);
				model.removeRow(inx);
				((DefaultListModel)elementJList.getModel()).addElement(new DListItem(modelTemp));
				isChange = true;
			}
		};	
		return action;
	}
	
	/**
	 * 下移按钮
	 * @return ActionListener
	 */
	private ActionListener downListener(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				int inx = elementTable.getSelectedRow();
				if(inx >= elementSetListAcctidLoad.size() || inx == -1) return;
				// The row at index size - 1 cannot move down; with three attached elements, row 2
				// is refused.
				if(inx == elementSetListAcctidLoad.size() - 1)
				{
					  JOptionPane.showMessageDialog(getParentFrame(), "最后一行不能下移！");
					return;
				}
				DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
				// Same swap as upListener, but with the row below: its cells are saved first, then
				// both rows trade all four values and the selection follows.
				AccountElementSetDTO modelTemp = (AccountElementSetDTO)model.getValueAt(inx + 1,0);
				int sttlvlTemp = (Integer) model.getValueAt(inx + 1,2);
				int endlvlTemp = (Integer) model.getValueAt(inx + 1,3);
				
				model.setValueAt((AccountElementSetDTO)model.getValueAt(inx,0), inx + 1, 0);
				model.setValueAt(((AccountElementSetDTO)model.getValueAt(inx,0)).getElementname(), inx + 1, 1);
				model.setValueAt(model.getValueAt(inx,2), inx + 1, 2);
				model.setValueAt(model.getValueAt(inx, 3), inx + 1, 3);
				model.setValueAt(modelTemp, inx, 0);
				model.setValueAt(modelTemp.getElementname(), inx, 1);
				model.setValueAt(sttlvlTemp, inx, 2);
				model.setValueAt(endlvlTemp, inx, 3);
				
				elementTable.getSelectionModel().setSelectionInterval(inx + 1, inx + 1);
				isChange = true;
			}
		};
	}
	
	/**
	 * 调服务端，取所有核算要素 
	 * @param acctid
	 * @return List<AccountElementSetDTO>
	 */
	@SuppressWarnings("unchecked")
	private List<AccountElementSetDTO> findAllElementByAccount(int acctid){
		List<AccountElementSetDTO> list = new ArrayList<AccountElementSetDTO>();
		
		try {
			// The service filter is a condition string on acctid, for example acctid=101 for
			// account 101.
			list = accountBookService.findAllElementByAccount("acctid=" + acctid, null);
			
		}
		catch(Exception ex) {
          	// On failure the message is shown and the empty list created above is returned, so the
          	// account then shows no elements.
          	JOptionPane.showMessageDialog(getParentFrame(), ex.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
            ex.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 调服务端，取已设置的核算要素
	 * @return List<AccountElementSetDTO>
	 */
	@SuppressWarnings("unchecked")
	private List<AccountElementSetDTO> findAccountElementSetByAccount(){
		List<AccountElementSetDTO> list = new ArrayList<AccountElementSetDTO>();
		
		try {
			Map filterMap = new HashMap();
			// The filter comes from MrReportTreeUtil and the type is fixed to mrreport; on failure
			// the caller receives an empty list.
			filterMap.put("filter", MrReportTreeUtil.getGenConfigFilter());
			filterMap.put("type", "mrreport");
			
			list = accountBookService.findAccountElementSetByGenConfig(filterMap);
		}
		catch(Exception ex) {   	 
			JOptionPane.showMessageDialog(getParentFrame(), ex.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
            ex.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 保存设置
	 */
	@SuppressWarnings("unchecked")
	public boolean saveSetting(){
		try{
			// The current account's table is flushed first, so its unsaved edits are part of what
			// is written.
			getTableSettoSave();
			
			List<Map> list = new ArrayList<Map>();
			
			Map kvs = new HashMap();
			
			//去掉重复的
			List<AccountElementSetDTO> tempElementSetList = new ArrayList<AccountElementSetDTO>();
			// Keeps the first entry for each pair of account id and element code, and skips
			// entries whose account id is below 1, such as rows flushed while accountid was still
			// 0.
			for(AccountElementSetDTO dto : elementSetList){
				boolean b = false;
				for(AccountElementSetDTO temp : tempElementSetList){
					if(dto.getAcctid() == temp.getAcctid() && Objects.equals(dto.getElementcode(), temp.getElementcode())){
						b = true;
					}
				}
				if(dto.getAcctid() < 1 || b) continue;
				tempElementSetList.add(dto);
				
				// One map per account, keyed by report id and account id; each element appends
				// code,start,end to vals, joined by semicolons. Account 101 with A at levels 1 to
				// 2 and B at 1 to 3 gives vals A,1,2;B,1,3.
				String key = "mrreport_" + Application.reportid + "_" + dto.getAcctid();
				Map map = (Map)kvs.get(key);
				if(map != null){	
					map.put("vals", map.get("vals") + ";" + dto.getElementcode() + "," + dto.getStartlevel() + "," + dto.getEndlevel());
				}
				else{
					map = new HashMap();
					String val = dto.getElementcode() + "," + dto.getStartlevel() + "," + dto.getEndlevel();
					
					map.put("keys", key);
					map.put("vals", val);
					kvs.put(key, map);
					list.add(map);
				}
				
			}
			Map filterMap = new HashMap();
			filterMap.put("reportid", Application.reportid);
			filterMap.put("type", "mrreport");
			
			// The whole list of maps is sent with the report id and type, which the service uses
			// to scope the write.
			accountBookService.saveReportGenConfig(list, filterMap);
			
			return true;
		}
		catch(Exception ex){
			// Any failure is shown to the user and reported as false; true means the service call
			// returned normally.
			JOptionPane.showMessageDialog(getParentFrame(), ex.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
            ex.printStackTrace();
            return false;
		}
		
	}
	
	/**
	 * 保存按钮
	 * @param index
	 */
	@SuppressWarnings("unchecked")
	private boolean setting(int index){
		try{
			getTableSettoSave();
			List list = new ArrayList();
			
			List<AccountElementSetDTO> tempElementSetList = new ArrayList<AccountElementSetDTO>();
			
			// index must be a valid scheme row; column 0 is the name as edited and column 1 the
			// name last saved.
			Vector groupInfo = proModel.getDataVector().get(index);
			
			String proName = (String) groupInfo.get(0);
			String oldName = (String) groupInfo.get(1);
			// An empty scheme name stops the save with a message and returns false.
			if(proName == null || proName.equals("")){
				JOptionPane.showMessageDialog(getParentFrame(), "科目设置方案名称不能为空!", "信息提示",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			//去掉重复的
			for(AccountElementSetDTO dto : elementSetList){
				// Same de-duplication as saveSetting: the first entry per account and element code
				// is kept, and none with an account id below 1.
				boolean b = false;
				for(AccountElementSetDTO temp : tempElementSetList){
					if(dto.getAcctid() == temp.getAcctid() && Objects.equals(dto.getElementcode(), temp.getElementcode())){
						b = true;
					}
				}
				if(dto.getAcctid() < 1 || b) continue;
				tempElementSetList.add(dto);
			}
			if(list.size() < 1) return true;
			
			if(tempElementSetList.size() < 1){
				JOptionPane.showMessageDialog(getParentFrame(), "方案挂载要素为空，请选择需要挂载的要素", "信息提示",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			list.add(proName);
			list.add(oldName);
			list.add(tempElementSetList);
			
			accountBookService.saveAccountElementSet(ConditionBuilder.getAccountElementFilter(1), list);
			
			groupInfo.setElementAt(proName, 1);
			
		}
		catch(Exception ex){
			JOptionPane.showMessageDialog(getParentFrame(), ex.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
            ex.printStackTrace();
            return false;
		}	
		return true;
	}
	
	/**
	 * 重置
	 */
	@SuppressWarnings("unchecked")
	private void resetting(){
		isChange = true;
		try{
			// Selects the tree root, saves an empty setting list under ConditionBuilder's filter,
			// then reloads elementSetList from the service; isChange is set before all of this.
			DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)thistree.getModel().getRoot();
			
			DefaultMutableTreeNode defaultNode = treeNode;
			
			TreePath path = new TreePath( ((DefaultTreeModel)thistree.getModel()).getPathToRoot(defaultNode));
			accountListComboBox.setSelectedItem(path);
			List mapList = new ArrayList();
			
			accountBookService.saveAccountElementSet(ConditionBuilder.getAccountElementFilter(1), mapList);
			
			elementSetList = this.findAccountElementSetByAccount();
		}
		catch(Exception e1){
			JOptionPane.showMessageDialog(getParentFrame(), e1.getMessage(), "信息提示",JOptionPane.INFORMATION_MESSAGE);
            e1.printStackTrace();
		}
	}
	
	/**
	 * 获取科目对象下的要素设置
	 * @param acctid
	 */
	private void setElementSetListAcctidLoadAndNotLoad(int acctid){
		elementSetListAcctidNotLoad = new ArrayList<AccountElementSetDTO>();
		elementSetListAcctidLoad = new ArrayList<AccountElementSetDTO>();
		
		// canloadList is replaced here, so the table's level editor follows the current account.
		canloadList = findAllElementByAccount(acctid);
		AccountElementSetDTO elementSetDTO = null;
		for(AccountElementSetDTO temp : canloadList ){
			boolean b = false;
			for(AccountElementSetDTO dto : elementSetList){
				// For each offered element, the loop looks for a saved setting with the same
				// account and code. When one is found, the saved DTO with its own levels goes to
				// the attached list, taking its name from the offered element; if several match,
				// the last one wins.
				if(dto.getAcctid() == acctid && temp.getElementcode().equals(dto.getElementcode())){
					b = true;
					elementSetDTO = dto;
					elementSetDTO.setElementname(temp.getElementname());
				}
			}
			if(b) elementSetListAcctidLoad.add(elementSetDTO);
			else  elementSetListAcctidNotLoad.add(temp);
		}
		
		// Attached elements are ordered by ComparatorAccountElementSet before setJTable lays them
		// out as rows.
		Collections.sort(elementSetListAcctidLoad, new ComparatorAccountElementSet());
	}
	
	/**
	 * 剔除
	 * @param dto
	 */
	private void elementSetListRemove(AccountElementSetDTO dto){
		// Only the first match is removed from each list; the break is needed because removing
		// inside a for-each loop would make its next step throw ConcurrentModificationException.
		for(AccountElementSetDTO temp : elementSetList){
			if(temp.getAcctid() == dto.getAcctid() && temp.getElementcode().equals(dto.getElementcode())){
				elementSetList.remove(temp);
				break;
			}
		}
		
		for(AccountElementSetDTO temp : elementSetListAcctidLoad){
			if(temp.getAcctid() == dto.getAcctid() && temp.getElementcode().equals(dto.getElementcode())){
				elementSetListAcctidLoad.remove(temp);
				break;
			}
		}
	}
	
	/**
	 * 从表中取值保存到elementSetList
	 */
	private void getTableSettoSave(){
		// Drops every stored entry for the current account; i-- rechecks the same index after each
		// removal shifts the list left.
		for(int i = 0; i < elementSetList.size(); i++){
			if(elementSetList.get(i).getAcctid() == accountid){
				elementSetList.remove(i);
				i--;
			}
		}
		
		// Stopping an open editor commits its value into the model before the rows are read.
		if(elementTable.getCellEditor() != null){
			elementTable.getCellEditor().stopCellEditing();
		}
		DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
		for(int i = 0; i < elementTable.getRowCount(); i++){
			// Rows with no DTO in column 0 are skipped.
			if(model.getValueAt(i,0) == null || model.getValueAt(i,0).equals("")) continue;
			else{
				AccountElementSetDTO dto = (AccountElementSetDTO)model.getValueAt(i,0);
				dto.setAcctid(accountid);
				dto.setAcctsystype(Integer.parseInt(Application.acctsystype));
				// The sequence is the row position plus one, so rows 0, 1 and 2 become 1, 2 and 3;
				// the DTO objects from the table are the ones added to elementSetList.
				dto.setElementseq(i + 1);
				
				// Levels are parsed from the cell text, so Integer and String cells both work;
				// non-numeric text throws NumberFormatException, which reaches the caller.
				dto.setStartlevel(Integer.parseInt(model.getValueAt(i, 2) + ""));
				dto.setEndlevel(Integer.parseInt(model.getValueAt(i, 3) + ""));
				dto.setAccountbooktype(Application.accountbooktype);
				
				dto.setUserid(Application.user.getUserid());
				elementSetList.add(dto);
			}
		}
	}
	
	/**
	 * 科目级次选择下拉框的事件监听
	 */
	public void itemStateChanged(ItemEvent evt) {
		// Combo boxes report both the deselected and the selected item, so only SELECTED events
		// from levelComboBox are handled.
		if (evt.getStateChange() == ItemEvent.SELECTED && evt.getSource() == this.levelComboBox){
            DItem item = (DItem)this.levelComboBox.getSelectedItem();
			if(item == null) return;
		
			int level = (Integer)item.getValue();
			Map filterMap = new HashMap();
			filterMap.put("datatype", "1");
			filterMap.put("ischeck", "false");
			// Rebuilds the tree in place down to the chosen level (0 for all), using the node
			// lists and a filter map with datatype 1 and ischeck false; the root path is then
			// selected in the combo box.
			MrReportTreeUtil.rebuildTree(this.thistree, level, accountNoteList, accountNoteListFilter, filterMap);
			
			DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)thistree.getModel().getRoot();
			
			DefaultMutableTreeNode defaultNode = treeNode;
			
			TreePath path = new TreePath( ((DefaultTreeModel)thistree.getModel()).getPathToRoot(defaultNode));
			accountListComboBox.setSelectedItem(path);
			
		}
	}
	
	/**
	 * 设置方案panel
	 * @return JPanel
	 */
	private JPanel getProPanel(){
		JPanel proPanel = new JPanel();
        proPanel.setMinimumSize(new Dimension(150, 600));
        proPanel.setLayout(new BorderLayout());
        proPanel.setBorder(BorderFactory.createTitledBorder("方案名称"));

        // New first offers to save pending edits through savePro, then adds a blank scheme row
        // with both names empty and selects it. isChange is set afterwards, so the blank scheme
        // counts as unsaved.
        addButton = new JButton("新增");
        addButton.addActionListener(new ActionListener() {

			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent evt) {
				if(proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				//如果切换的时候，要保存的话
				if(isChange){
					if(!DetailTreeShowModeSetPanel.this.savePro(proTable.getSelectedRow())) return;
					isChange = false;
				}
				
				Vector row = new Vector();
				row.add("");
				row.add("");
				proModel.addRow(row);
				proTable.setRowSelectionInterval(proModel.getRowCount() - 1,proModel.getRowCount() - 1);
				
				showDetailList();
				isChange = true;
			}
		});
        
        JScrollPane jScrollPane1 = new JScrollPane(getProTable());
        proPanel.add(jScrollPane1, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        
        JButton btnSave = new JButton();
        btnSave.setText("保存");
        btnSave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				if(proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
                
				// Save needs a selected scheme and pending edits; after setting succeeds,
				// updateTableIndex and isChange are cleared.
				if(proTable.getSelectedRow()<0){
					JOptionPane.showMessageDialog(getParentFrame(), "请选择要操作的科目设置方案！");
					return;
				}
				//当前设置没被修改则不需要保存
				if(!isChange){
					JOptionPane.showMessageDialog(getParentFrame(), "此科目设置方案已成功保存！");
					return;
				}
				if(!DetailTreeShowModeSetPanel.this.setting(proTable.getSelectedRow())) return;
				updateTableIndex = -1;
				isChange = false;
				
				  JOptionPane.showMessageDialog(getParentFrame(), "保存成功！");
			}
		});
        buttonPanel.add(btnSave);
        
        JButton noButton = new JButton();
        noButton.setText("删除");
        noButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if(proTable.getSelectedRow()<0){
					JOptionPane.showMessageDialog(getParentFrame(), "请选择要操作的科目设置方案！");
					return;
				}
				int index = JOptionPane.showConfirmDialog(getParentFrame(),
                        "确定要删除当前方案吗?", "科目设置方案",
                        JOptionPane.OK_CANCEL_OPTION);

                if (index == JOptionPane.OK_OPTION) {
                	int rowIndex = proTable.getSelectedRow();
					Vector groupInfo = proModel.getDataVector().get(rowIndex);
					String proName = (String) groupInfo.get(1);
					// Only a scheme with a saved name is deleted through the service, its name
					// quoted into the condition with each single quote doubled; an unsaved row is
					// only removed locally.
					if(proName != null && !proName.equals("")){
						try{
							accountBookService.deleteAccountElementSet(ConditionBuilder.getAccountElementFilter(1) + " and PRONAME = '" + proName.replace("'", "''") + "' ");
						}
						catch(AppException ex){
							JOptionPane.showMessageDialog(getParentFrame(), "删除失败！");
							return;
						}
					}
					isChange = false;
					// After removal, the same index stays selected if a row moved into it,
					// otherwise the new last row; with no rows left, elementSetList and the detail
					// views are cleared.
					proModel.removeRow(rowIndex);
					//删除一个之后，再将选中项依次上移
					if(proModel.getRowCount() > 0){
						if(proModel.getRowCount() > rowIndex)
							proTable.setRowSelectionInterval(rowIndex, rowIndex);
						else
							proTable.setRowSelectionInterval(proModel.getRowCount() - 1,proModel.getRowCount() - 1);
						
						showDetailList();
					}else{
						elementSetList.clear();
						clearDetail();
						isChange = false;
					}
					
					 JOptionPane.showMessageDialog(getParentFrame(), "删除成功！");
	                
                }
			}

		});
        buttonPanel.add(noButton);
        proPanel.add(buttonPanel,BorderLayout.SOUTH);
		return proPanel;
	}
	
	/**
	 * 保存方案
	 * @param rowIndex
	 */
	@SuppressWarnings("unchecked")
	private boolean savePro(int rowIndex){
		if(rowIndex < 0){
			JOptionPane.showMessageDialog(getParentFrame(), "未找到需保存的科目设置方案！");
			return false;
		}
		// Yes saves through setting and reselects the row on failure. No either drops a
		// never-saved row or restores the name in column 0 from column 1, discarding the rename.
		Vector groupInfo = proModel.getDataVector().get(rowIndex);
		int r = JOptionPane.showConfirmDialog(getParentFrame(), "当前科目设置方案未保存，是否要保存?", "科目设置方案", JOptionPane.YES_NO_OPTION);
		if(r == JOptionPane.YES_OPTION){//如果点击是，则保存
			if(!this.setting(rowIndex)) {
				proTable.setRowSelectionInterval(rowIndex, rowIndex);
				return false;
			}
			isChange = false;
			JOptionPane.showMessageDialog(getParentFrame(), "保存成功！");
		} else{
			//如果选择主方案名称是空，则删除主方案
			String proName = (String) groupInfo.get(1);
			if(proName == null || proName.equals("")) {
				isChange = false;
				proModel.removeRow(rowIndex);
				//删除一个之后，再将选中项依次上移
				if(proModel.getRowCount() > 0){
					if(proTable.getRowCount() > rowIndex){
						proTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
					} else {
						proTable.getSelectionModel().setSelectionInterval(rowIndex-1, rowIndex-1);
					}
					showDetailList();
				} else {
					showDetailList();
				}
			} else {
				// Column 0 gets back the last saved name, and the table is refreshed before the
				// row is selected again.
				groupInfo.setElementAt(proName, 0);
				isChange = false;

				int index = proTable.getSelectedRow();
				this.proModel.fireTableDataChanged();
				proTable.getSelectionModel().setSelectionInterval(index, index);
				showDetailList();
			}
		}
		
		return true;
	}
	
	/**
	 * 科目设置方案列表
	 * @return JTable
	 */
	private JTable getProTable(){
		// Column 1 holds the name last saved and is hidden; single selection keeps getSelectedRow
		// pointing at one scheme.
		proModel.addColumn("方案名称");
		proModel.addColumn("oldName");
   
        proTable.setRowHeight(20);
        proTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        proTable.getTableHeader().setReorderingAllowed(false);
        		
		proTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		proTable.getColumnModel().getColumn(0).setPreferredWidth(180);
        proTable.getColumnModel().getColumn(1).setPreferredWidth(140);
        TableUtil.hideColumn(proTable, 1);
        
        proModel.addTableModelListener(new TableModelListener(){

			public void tableChanged(TableModelEvent e) {
			}
        	
        });
        
        ListSelectionListener select = new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent evt) {
				int index = proTable.getSelectedRow();
				
				// updateTableIndex records the row whose edits are pending. When the selection
				// reaches another row while isChange is set, savePro is asked for that row before
				// the new scheme's detail is loaded.
				if(updateTableIndex < 0 && isChange){
					updateTableIndex = proTable.getSelectedRow();
				}
				//用户退出移动到另一个方案
				if(index != updateTableIndex && isChange){
					if(!DetailTreeShowModeSetPanel.this.savePro(updateTableIndex)) return;
					updateTableIndex = proTable.getSelectedRow();

					showDetailList();
					isChange = false;
				}
				//此处为删除时统一处理动作
				else if(index == -1){
					updateTableIndex = -1;
					isChange = false;
					return;
				}
				//用户切换到另一个方案
				else if(index != updateTableIndex){
					updateTableIndex = proTable.getSelectedRow();
					isChange = false;
					
					showDetailList();
				}
			}
		};
		proTable.getSelectionModel().addListSelectionListener(select);
		return proTable;
	}
	
	/**
	 * 清空明细列表
	 */
	private void clearDetail(){
		// Empties the element table by removing row 0 repeatedly, and gives the list a new empty
		// model.
		DefaultTableModel model = (DefaultTableModel)elementTable.getModel();
	    int rowCount = elementTable.getRowCount();
	    for (int row = 0; row < rowCount; row++) {
	    	model.removeRow(0);
	    }
	    elementJList.setModel(new DefaultListModel());
	}
	
	/**
	 * 重新加载要素设置并选中默认科目
	 */
	private void showDetailList(){
		// Clearing the table and zeroing accountid before the selection below means any flush it
		// triggers writes no rows over the settings just reloaded.
		clearDetail();
		
		elementSetList = this.findAccountElementSetByAccount();
		accountid = 0;
		
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)thistree.getModel().getRoot();		
		DefaultMutableTreeNode defaultNode = treeNode;		
		TreePath path = new TreePath( ((DefaultTreeModel)thistree.getModel()).getPathToRoot(defaultNode));
		
		accountListComboBox.setSelectedItem(path);
		// The root is selected first; setDefaultAccount then moves to the first account, which
		// reloads the table and list for it.
		setDefaultAccount();
		
		// isChange is cleared last, since the selections above can run listeners that set it.
		isChange = false;
	}
	
	/**
	 * 初始化方案加载设置表
	 */
	@SuppressWarnings("unchecked")
	private void initPro(){
		List<String> list = findAccountElementSetPro();
		for(int i = 0; i < list.size(); i++){
			String proName = list.get(i);
			Vector row = new Vector();
			// The loaded name goes into both columns, so each loaded scheme counts as saved and
			// can be deleted through the service.
			row.add(proName);
			row.add(proName);
			proModel.addRow(row);
		}
	}
	
	/**
	 * 调服务端，取已设置的方案
	 * @return List<String>
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	private List<String> findAccountElementSetPro(){
		List<String> list = new ArrayList<String>();
		
		try{
			// Scheme names come from the service under ConditionBuilder's filter; on failure an
			// empty list is returned and the scheme table starts empty.
			list = accountBookService.findAccountElementSetPro(ConditionBuilder.getAccountElementFilter(1));
		}
		catch(Exception ex){
			 JOptionPane.showMessageDialog(getParentFrame(), ex.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
	         ex.printStackTrace();
		}
		return list;
	}
}
