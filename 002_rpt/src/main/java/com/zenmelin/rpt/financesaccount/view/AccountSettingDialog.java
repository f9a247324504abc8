/*
 * Modal Swing dialog for keeping named schemes that attach accounting elements, each with a start
 * and end level, to accounts chosen from an account tree, and for saving them through
 * IAccountBookManageBPO. The left table lists schemes. The right side shows, for one account at a
 * time, the available elements and the attached ones. elementSetList holds the whole selected
 * scheme across all accounts, and accountid says which account's slice is shown in elementTable.
 * Selecting a scheme runs showDetailList, which reloads elementSetList and picks the first
 * account. The account listener then flushes the previous table with getTableSettoSave and refills
 * the list and table. setting sends the de-duplicated list to the service, while isChange and
 * updateTableIndex track the scheme row with unsaved edits.
 */
package com.zenmelin.rpt.financesaccount.view;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.view.tree.DTreeNode;
import com.zenmelin.rpt.app.view.tree.JTreeComboBox;
import com.zenmelin.rpt.financesaccount.list.ComparatorAccountElementSet;
import com.zenmelin.rpt.financesaccount.list.DListItem;
import com.zenmelin.rpt.financesaccount.util.TreeUtil;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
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
 * 
 * <p>Title: 会计/科目树设置</p> 
 * <p>Description: 把某单位某些表的科目设置树样式保存入库</p>
 */
public class AccountSettingDialog extends JDialog implements ItemListener{
	JPanel topPane;
	JPanel centerPane;
	JPanel bottomPane;
	JScrollPane jTableScrollPane;
	/**
	 * elementJList holds elements the current account can take but has not attached; elementTable
	 * holds the attached ones in their saved order.
	 */
	JList elementJList;
	JTable elementTable;

	JTreeComboBox accountListComboBox;
	/**
	 * Item id of the account picked in the combo; showDetailList resets it to 0, and
	 * getTableSettoSave uses it to decide which entries of elementSetList belong to the visible
	 * table.
	 */
	int accountid = 0;
	JTree thistree;
	JComboBox levelComboBox;
	/**
	 * Dirty flag for the selected scheme row; it is set by any scheme-cell write, any element move
	 * and even a row selection in elementTable, and cleared after a save, revert or reload.
	 */
	boolean isChange = false;

	/**
	 * canloadList holds all elements available to the current account; the _load and _notload
	 * lists split it by whether the scheme already attaches each element.
	 */
	List<AccountElementSetDTO> canloadList;
	List<AccountElementSetDTO> elementSetList_acctid_load;
	List<AccountElementSetDTO> elementSetList_acctid_notload;
	/**
	 * Working copy of every account/element entry of the selected scheme; setting saves from this
	 * list, not from the table.
	 */
	List<AccountElementSetDTO> elementSetList;
	
	JPanel proPanel;		// 科目设置方案面板
	IAccountBookManageBPO accountBookService;
	/**
	 * -1 means no row is tracked; the scheme-selection listener compares the newly selected row
	 * against it to decide whether to prompt for saving.
	 */
	private int updateTableIndex;		// 当前有未保存修改的方案行
	
	/**
	 * Two columns: 0 is the editable scheme name, 1 is a hidden copy of the name as last loaded or
	 * saved. An empty column 1 marks a row never stored on the server.
	 */
	private DefaultTableModel proModel = new DefaultTableModel() {
		private static final long serialVersionUID = 3885232551881418294L;

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		// Writes straight into the row vector and marks the scheme dirty on every write, including
		// programmatic ones such as a rename revert.
		public void setValueAt(Object obj, int row, int col) {
			dataVector.elementAt(row).setElementAt(obj, col);
			isChange = true;
			fireTableCellUpdated(row, col);
		}
	};
	private JTable proTable = new JTable(proModel);

	/**
	 * Builds the scheme panel, the detail panel and the buttons, then loads the scheme names. For
	 * the account book type checked below, the scheme table is read-only and a scheme row is
	 * either auto-created or the last row is selected, which loads its details.
	 */
	public AccountSettingDialog() {
		updateTableIndex = -1;
		accountBookService=(IAccountBookManageBPO)Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		setSize(810, 500);
		setTitle("科目树设置");
		int x, y;
		x = Toolkit.getDefaultToolkit().getScreenSize().width;
		y = Toolkit.getDefaultToolkit().getScreenSize().height;
		setLocation((x - 810) / 2, (y - 500) / 2);
		setModal(true);// 设置模式
		getContentPane().setLayout(new BorderLayout());

		// Must run before initPro: getProTable adds the two columns, and DefaultTableModel cuts
		// added rows down to its column count, so rows added earlier would lose their names.
		proPanel = getProPanel();

		// getProDetailPanel creates thistree, the combos, elementJList and elementTable, which
		// every later listener and showDetailList rely on.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, proPanel, getProDetailPanel());
		splitPane.setDividerLocation(0.5);
		splitPane.setDividerSize(8);
		splitPane.setResizeWeight(0.2);
		splitPane.setOneTouchExpandable(true);
		add(splitPane);

		add(getBottomPane(), BorderLayout.SOUTH);

		initPro();

		if (Application.accountbooktype == 999900004) {// 此账套类型下方案不可编辑
			proTable.setEnabled(false);
			if (proModel.getRowCount() == 0) {
				getAddAction();
			} else {
				// Selecting a row fires the scheme-selection listener, which loads this scheme's
				// accounts and elements.
				proTable.setRowSelectionInterval(proModel.getRowCount() - 1, proModel.getRowCount() - 1);
			}
		}
	}

	private JPanel getProDetailPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getTopPane(), BorderLayout.NORTH);
		panel.add(getCenterPane(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Selects the first child of the tree root in the combo, if the tree has any, so the account
	 * listener shows that account's elements; an empty tree leaves the selection unchanged.
	 */
	private void setDefaultAccount() {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) thistree.getModel().getRoot();
		if(rootNode.getChildCount() > 0) {
			DefaultMutableTreeNode nodeone = (DefaultMutableTreeNode) rootNode.getChildAt(0);
			TreePath temppath = new TreePath(((DefaultTreeModel)thistree.getModel()).getPathToRoot(nodeone));
			accountListComboBox.setSelectedItem(temppath);
		}
		
	}
	
	private JPanel getTopPane() {
		if (topPane == null) {
			topPane = new JPanel();
			topPane.setSize(600, 50);
			topPane.setLayout(new FlowLayout(FlowLayout.LEFT));
			topPane.setBorder(BorderFactory.createRaisedBevelBorder());
		}

		JLabel selectAccountLable = new JLabel("会计科目：");
		topPane.add(selectAccountLable);

		// The account tree is built once here; itemStateChanged later rebuilds this same JTree to
		// a chosen depth.
		thistree = TreeUtil.buildAccountTree().tree;
		accountListComboBox = new JTreeComboBox(thistree);
		accountListComboBox.setPreferredSize(new Dimension(330, 20));
		accountListComboBox.addActionListener(accountListListener());
		topPane.add(accountListComboBox);

		JLabel lable1_1 = new JLabel(" ");
		topPane.add(lable1_1);

		JLabel selectLevelLable = new JLabel("显示级数：");
		topPane.add(selectLevelLable);

		levelComboBox = new JComboBox();
		levelComboBox.setPreferredSize(new Dimension(70, 20));
		// Item values are the depth passed to TreeUtil.rebuildTree; value 0 is the "all levels"
		// entry.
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
	 * Switching accounts requires a selected scheme row; without one the combo is cleared and the
	 * user is told to pick a scheme first.
	 */
	private ActionListener accountListListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTreeComboBox combo = (JTreeComboBox) e.getSource();
				TreeSelectionModel model = combo.getTree().getSelectionModel();
				if(proTable.getSelectedRow() < 0) {
					combo.setSelectedIndex(-1);
					JOptionPane.showMessageDialog(AccountSettingDialog.this, "请先选中相应的科目设置方案！");
					return;
				}
				// When a path is selected, getTableSettoSave runs before accountid is reassigned,
				// so the rows still shown are stored under the old account, not the new one.
				if (model.getSelectionPath() == null) {
					return;
				}
				//转存表格中选中的科目内容
				getTableSettoSave();
				DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) model.getSelectionPath().getLastPathComponent();
				DTreeNode dtn = (DTreeNode) tmpNode.getUserObject();
				// The tree node's user object carries the account id used to query available
				// elements and to stamp attached ones.
				accountid = dtn.getItemid();
				setElementSetList_acctid_loadandnotload(accountid);
				setJList();
				setJTable();
			}
		};
	}

	/**
	 * Rebuilds the available-elements list from scratch out of the not-loaded elements of the
	 * current account.
	 */
	private	void setJList() {
		DefaultListModel model = new DefaultListModel();
		AccountElementSetDTO accountElementSetDTO;
		for (int i = 0; i < elementSetList_acctid_notload.size(); i++) {
			accountElementSetDTO = elementSetList_acctid_notload.get(i);
			model.addElement(new DListItem(accountElementSetDTO));
		}
		elementJList.setModel(model);
	}
	
	/**
	 * Removes row 0 once per existing row to empty the table, then adds one row per attached
	 * element: the DTO itself (hidden column), its name, its start level and its end level.
	 */
	private void setJTable() {
		DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
		int count = elementTable.getRowCount();
		for (int i = 0; i < count; i++) {
			model.removeRow(0);
		}
		for (int i = 0; i < elementSetList_acctid_load.size(); i++) {
			Vector v = new Vector(4);
			AccountElementSetDTO dto = elementSetList_acctid_load.get(i);
			v.add(dto);
			v.add(dto.getElementname());
			v.add(dto.getStartlevel());
			v.add(dto.getEndlevel());
			model.addRow(v);
		}
	}

	/**
	 * Uses absolute positioning. jTableScrollPane and elementTable are created before
	 * removeListener, and elementJList before addListener, because both listener builders attach
	 * mouse listeners to those components straight away.
	 */
	private JPanel getCenterPane() {
		if (centerPane == null) {
			centerPane = new JPanel();
			centerPane.setSize(600, 400);
			centerPane.setLayout(null);
			centerPane.setBorder(BorderFactory.createRaisedBevelBorder());
		}
		JLabel allLabel = new JLabel("请选择要挂载的核算要素：");
		allLabel.setBounds(10, 10, 200, 20);
		elementJList = new JList();
		elementJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane jListScrollPane = new JScrollPane(elementJList);
		jListScrollPane.setBounds(10, 40, 200, 343);
		JButton upBtn = new JButton("上移");
		upBtn.setBounds(355, 365, 60, 20);
		upBtn.addActionListener(upListener());
		JButton downBtn = new JButton("下移");
		downBtn.setBounds(435, 365, 60, 20);
		downBtn.addActionListener(downListener());

		JLabel accountElementSetDTOLabel = new JLabel("此科目已挂载的核算要素：");
		accountElementSetDTOLabel.setBounds(300, 10, 200, 20);
		jTableScrollPane = new JScrollPane();
		// setElementTable puts the table into jTableScrollPane, so the scroll pane has to exist
		// first.
		setElementTable();
		jTableScrollPane.setBounds(300, 40, 250, 320);
		JButton addButton = new JButton(" >> ");
		addButton.addActionListener(addListener());
		JButton removeButton = new JButton(" << ");
		removeButton.addActionListener(removeListener());

		addButton.setBounds(220, 150, 60, 20);
		removeButton.setBounds(220, 190, 60, 20);

		centerPane.add(allLabel);
		centerPane.add(accountElementSetDTOLabel);
		centerPane.add(jListScrollPane);
		centerPane.add(jTableScrollPane);
		centerPane.add(upBtn);
		centerPane.add(downBtn);
		centerPane.add(addButton);
		centerPane.add(removeButton);

		return centerPane;
	}

	/**
	 * Column 0 holds the AccountElementSetDTO and is hidden; column 1 is the element name; columns
	 * 2 and 3 are the start and end levels, edited through a shared combo.
	 */
	private void setElementTable() {
		elementTable = new JTable(0, 4) {
			private static final long serialVersionUID = 1L;

			// Only the name column is read-only; the hidden DTO column and both level columns
			// accept edits.
			public boolean isCellEditable(int row, int col) {
				if (col == 1) {
					return false;
				}
				return true;
			}
		};
		elementTable.setRowHeight(20);
		TableColumnModel columnModel = elementTable.getTableHeader().getColumnModel();
		columnModel.getColumn(0).setHeaderValue("对象");
		columnModel.getColumn(1).setHeaderValue("挂载项");
		columnModel.getColumn(2).setHeaderValue("起始级别");
		columnModel.getColumn(3).setHeaderValue("结束级别");
		TableUtil.hideColumn(elementTable, 0);
		TableUtil.setFixWidth(elementTable, 2, 60);
		TableUtil.setFixWidth(elementTable, 3, 60);
		elementTable.getColumnModel().getColumn(1).setCellRenderer(new LeftAlignCellRenderer());
		elementTable.getColumnModel().getColumn(2).setCellRenderer(new CenterAlignCellRenderer());
		
		// One combo serves as editor for both level columns; its items are rebuilt whenever a
		// table row is selected, so the choices always match the selected element.
		final JComboBox numberCombox = new JComboBox();
		DefaultCellEditor cellEditor = new DefaultCellEditor(numberCombox);
		elementTable.getColumnModel().getColumn(2).setCellEditor(cellEditor);
		elementTable.getColumnModel().getColumn(3).setCellEditor(cellEditor);
		elementTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			// On each row selection, fills the level combo with 1..endlevel of the matching
			// available element. For example, an end level of 3 yields items 1, 2 and 3. It then
			// writes the row's levels back as ints.
			public void valueChanged(ListSelectionEvent ex) {
				int rowindex= elementTable.getSelectedRow();
				DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
				// Leaves the combo unchanged when no row is selected (index -1).
				if(rowindex<0 || rowindex>model.getRowCount())
					return;
				Object o1 = model.getValueAt(rowindex, 2);
				Object o2 = model.getValueAt(rowindex, 3);
				
				// A missing level is treated as level 1 for both the start and the end.
				if(o1 == null) {
					o1 = 1;
				}
				if(o2 == null) {
					o2 = 1;
				}
				int minlevel = Integer.valueOf(o1 + "");
				int maxlevel = Integer.valueOf(o2 + "");
				
				numberCombox.removeAllItems();
				AccountElementSetDTO dto = (AccountElementSetDTO)model.getValueAt(rowindex, 0);
				// The match is by element code, case-insensitively; if no available element
				// matches, the combo is left empty.
				for(AccountElementSetDTO tmpdto : canloadList) {
					if(dto.getElementcode().equalsIgnoreCase(tmpdto.getElementcode())) {
						int endlevel = Integer.valueOf(tmpdto.getEndlevel());
						for(int i = 1; i<= endlevel; i++)
							numberCombox.addItem(i);
						break;
					}
				}
				// Writing the levels back stores them as Integer values and, with the next line,
				// marks the scheme dirty even though only the selection moved.
				model.setValueAt(minlevel, rowindex, 2);
				model.setValueAt(maxlevel, rowindex, 3);
				isChange = true;
			}
		});
		jTableScrollPane.setViewportView(elementTable);
	}

	private JPanel getBottomPane() {
		if (bottomPane == null) {
			bottomPane = new JPanel();
			bottomPane.setSize(600, 50);
			bottomPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			bottomPane.setBorder(BorderFactory.createRaisedBevelBorder());
		}
		JButton summitButton = new JButton("确　定");
		summitButton.addActionListener(submitListener());
		JButton backButton = new JButton("取　消");
		backButton.addActionListener(cancleListener());
		bottomPane.add(summitButton);
		bottomPane.add(backButton);
		return bottomPane;
	}
	
	/**
	 * Returns the row vector of the selected scheme, or null when no scheme row is selected.
	 */
	private Vector getSelectedGroupProDTO() {
		if (proTable.getSelectedRow() < 0)
			return null;
		return proModel.getDataVector().get(proTable.getSelectedRow());
	}
	
	/**
	 * OK button: commits any pending name edit and, if the scheme is dirty, asks whether to save
	 * it. A failed save keeps the dialog open. Declining a save drops a never-saved row (empty
	 * hidden name) before the dialog closes.
	 */
	private ActionListener submitListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (proTable.getCellEditor() != null) {
					proTable.getCellEditor().stopCellEditing();
				}
				if (isChange) {
					Vector v = getSelectedGroupProDTO();
					if (JOptionPane.showConfirmDialog(AccountSettingDialog.this, "此科目设置方案未保存，是否要保存?", "科目设置方案", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

						if (setting(proTable.getSelectedRow())) {
							isChange = false;
						} else {
							return;
						}
					} else {
						// Column 1 is the last-saved name; when it is empty, the row has never
						// been stored.
						String proName = (String) v.get(1);
						if (proName == null || proName.equals("")) {
							isChange = false;
							proModel.removeRow(proTable.getSelectedRow());
						}
					}
				}
				AccountSettingDialog.this.dispose();
			}
		};
	}
	
	/**
	 * Cancel closes the dialog at once and discards unsaved edits.
	 */
	private ActionListener cancleListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AccountSettingDialog.this.dispose();
			}
		};
	}

	private ActionListener resetListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetting();
			}
		};
	}

	// 上移
	private ActionListener upListener() {
		// Moves the selected attached element one row up by swapping all four cells with the row
		// above; nothing happens when no row is selected.
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = elementTable.getSelectedRow();
				if (index < elementSetList_acctid_load.size()) {
					if (index == -1) {// 未选中数据
					} else {
						if (index == 0) {
							JOptionPane.showMessageDialog(AccountSettingDialog.this, "第一行不能上移！");
						} else {
							DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
							// The row above is saved into temporaries first, because its cells are
							// overwritten before they are written into the selected row.
							AccountElementSetDTO tmp = (AccountElementSetDTO) model.getValueAt(index - 1, 0);
							int st_level = (Integer)model.getValueAt(index -1, 2);
							int end_level = (Integer)model.getValueAt(index -1, 3);
							model.setValueAt(((AccountElementSetDTO) model.getValueAt(index, 0)), index - 1, 0);
							model.setValueAt(((AccountElementSetDTO) model.getValueAt(index, 0)).getElementname(), index - 1, 1);
							model.setValueAt(model.getValueAt(index, 2), index - 1, 2);
							model.setValueAt(model.getValueAt(index, 3), index - 1, 3);
							//上移选中后一行行号
							model.setValueAt(tmp, index, 0);
							model.setValueAt(tmp.getElementname(), index, 1);
							model.setValueAt(st_level, index, 2);
							model.setValueAt(end_level, index, 3);
							// Selection follows the moved element; only table order changes, and
							// getTableSettoSave later turns that order into the element sequence.
							elementTable.getSelectionModel().setSelectionInterval(index - 1, index - 1);
							isChange = true;
						}
					}
				}
			}
		};
	}
	
	// 右移
	private ActionListener addListener() {
		// A double-click on an available element attaches that single element in the same way the
		// ">>" button does.
		elementJList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JList jlist = (JList) e.getSource();
				if (e.getClickCount() == 2) {
					DListItem dListItem = (DListItem) elementJList.getSelectedValue();
					if (dListItem == null) {
						JOptionPane.showMessageDialog(AccountSettingDialog.this, "请选择要挂载的核算要素！");
					} else {
						AccountElementSetDTO accountElementSetDTO = dListItem.getElementSetDTO();
						// The element is stamped with the current account and then removed from
						// the available list.
						accountElementSetDTO.setAcctid(accountid);
						((DefaultListModel) elementJList.getModel()).removeElement(dListItem);
						DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
						Vector v = new Vector();
						v.add(accountElementSetDTO);
						v.add(accountElementSetDTO.getElementname());
						// New rows start at level 1 and end at the element's own end level.
						v.add(1);
						v.add(accountElementSetDTO.getEndlevel());
						model.addRow(v);
						// The element goes into the load list only; it reaches elementSetList when
						// getTableSettoSave next flushes the table.
						elementSetList_acctid_load.add(accountElementSetDTO);
						isChange = true;
					}
				}
			}
		});
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Every selected item is moved in turn, so a multi-selection attaches all of them
				// in list order.
				Object[] objArray = elementJList.getSelectedValues();
				if (objArray.length < 1) {
					JOptionPane.showMessageDialog(AccountSettingDialog.this, "请选择要挂载的核算要素！");
				} else {
					for (int i = 0; i < objArray.length; i++) {
						DListItem dListItem = (DListItem) objArray[i];
						AccountElementSetDTO accountElementSetDTO = dListItem.getElementSetDTO();
						accountElementSetDTO.setAcctid(accountid);
						((DefaultListModel) elementJList.getModel()).removeElement(dListItem);
						DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
						Vector v = new Vector();
						v.add(accountElementSetDTO);
						v.add(accountElementSetDTO.getElementname());
						v.add(1);
						v.add(accountElementSetDTO.getEndlevel());
						model.addRow(v);
						elementSetList_acctid_load.add(accountElementSetDTO);
						isChange = true;
					}
				}
			}
		};
	}
	
	/**
	 * Removes the first entry with the same account id and element code from elementSetList and
	 * from the load list.
	 */
	private void elementSetListRemove(AccountElementSetDTO dto)
	{
		for (AccountElementSetDTO tmpdto : elementSetList) {
			if(tmpdto.getAcctid() == dto.getAcctid() && tmpdto.getElementcode().equals(dto.getElementcode()))
				{
					// The break is needed because continuing a for-each loop after removing from
					// its list would throw ConcurrentModificationException.
					elementSetList.remove(tmpdto);
					break;
				}
		}
		for (AccountElementSetDTO tmpdto : elementSetList_acctid_load) {
			if(tmpdto.getAcctid() == dto.getAcctid() && tmpdto.getElementcode().equals(dto.getElementcode()))
			{
				elementSetList_acctid_load.remove(tmpdto);
				break;
			}
		}
	}
	
	// 左移
	private ActionListener removeListener() {
		elementTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a left double-click with no modifier key
				// removes the row.
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK && e.getClickCount() == 2) {
					// The index check skips the action when nothing is selected and when a row is
					// beyond the load list; in both cases the user is asked to choose an element.
					int index = elementTable.getSelectedRow();
					if (index < elementSetList_acctid_load.size() && index != -1) {
						DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
						AccountElementSetDTO tmp = (AccountElementSetDTO) model.getValueAt(index, 0);
						elementSetListRemove(tmp);
						// The detached DTO returns to the end of the available list rather than to
						// its former position.
						model.removeRow(index);
						((DefaultListModel) elementJList.getModel()).addElement(new DListItem(tmp));
						isChange = true;
					} else {
						JOptionPane.showMessageDialog(AccountSettingDialog.this, "请选择要移除挂载的核算要素！");
					}
				}
			}
		});
		// The "<<" button detaches the selected row in the same way a double-click does.
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = elementTable.getSelectedRow();
				if (index < elementSetList_acctid_load.size() && index != -1) {
					DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
					AccountElementSetDTO tmp = (AccountElementSetDTO) model.getValueAt(index, 0);
					elementSetListRemove(tmp);
					model.removeRow(index);
					((DefaultListModel) elementJList.getModel()).addElement(new DListItem(tmp));
					isChange = true;
				} else {
					JOptionPane.showMessageDialog(AccountSettingDialog.this, "请选择要移除挂载的核算要素！");
				}
			}
		};
	}
	
	// 下移
	private ActionListener downListener() {
		// Mirrors the move-up action: swaps the selected row with the one below and moves the
		// selection down with it.
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = elementTable.getSelectedRow();
				if (index < elementSetList_acctid_load.size()) {
					if (index == -1) {// 未选中数据
					} else {
						// The last row is identified by the size of the load list, which matches
						// the table row count because attach and detach update both.
						if (index == elementSetList_acctid_load.size() - 1) {
							JOptionPane.showMessageDialog(AccountSettingDialog.this, "最后一行不能下移！");
						} else {
							DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
							AccountElementSetDTO tmp = (AccountElementSetDTO) model.getValueAt(index + 1, 0);
							int st_level = (Integer)model.getValueAt(index +1, 2);
							int end_level = (Integer)model.getValueAt(index +1, 3);
							model.setValueAt(((AccountElementSetDTO) model.getValueAt(index, 0)), index + 1, 0);
							model.setValueAt(((AccountElementSetDTO) model.getValueAt(index, 0)).getElementname(), index + 1, 1);
							model.setValueAt(model.getValueAt(index, 2), index + 1, 2);
							model.setValueAt(model.getValueAt(index, 3), index + 1, 3);
							model.setValueAt(tmp, index, 0);
							model.setValueAt(tmp.getElementname(), index, 1);
							model.setValueAt(st_level, index, 2);
							model.setValueAt(end_level, index, 3);
							elementTable.getSelectionModel().setSelectionInterval(index + 1, index + 1);
							isChange = true;
						}
					}
				}
			}
		};
	}
	
	// 定位科目的基础信息
	private List<AccountElementSetDTO> findElementByAccount(int accountid) {
		// Queries the elements available to one account; on failure it shows the error and returns
		// an empty list.
		List<AccountElementSetDTO> elementSetList = new ArrayList<AccountElementSetDTO>();
		try {
			elementSetList = accountBookService.findElementByAccount("acctid=" + accountid);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return elementSetList;
	}
	
	// 将科目设置方案定位到具体科目
	private List<AccountElementSetDTO> findAccountElementSetByAccount() {
		// Loads the stored entries of the selected scheme by the name in column 0; an unnamed row
		// gives an empty list without any query.
		List<AccountElementSetDTO> elementSetList = new ArrayList<AccountElementSetDTO>();
		try {
			Vector v = proModel.getDataVector().get(proTable.getSelectedRow());
			String proName = (String) v.get(0);
			if (proName != null && !proName.equals("")) {
			// Single quotes in the name are doubled so the name stays inside the quoted SQL
			// literal.
			elementSetList = accountBookService.findAccountElementSetByAccount(
					ConditionBuilder.getAccountElementFilter(0) + " and PRONAME = '" + proName.replace("'", "''") + "' " 
							+ " and 2 in (select ACCTSTYLE " + "  from t_fmaccountsystemtype " + "  where acctsystypeid = " + Application.acctsystype + ")");
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return elementSetList;
	}

	// 保存选中的科目设置方案
	private boolean setting(int index_selPro) {
		// Flushes the visible table into elementSetList, checks the name, then sends the name, the
		// old name and the entries to the service. It returns false, having shown a message, when
		// the name is empty, when no entry qualifies, or when the service throws.
		try {
			getTableSettoSave();
			List<AccountElementSetDTO> courselist = new ArrayList<AccountElementSetDTO>();
			Vector v = proModel.getDataVector().get(index_selPro);
			String proName = (String) v.get(0);
			// The old name tells the service which stored scheme this save replaces; it is empty
			// for a new scheme.
			String oldName = (String) v.get(1);
			if (proName == null || proName.equals("")) {
				JOptionPane.showMessageDialog(this, "科目设置方案名称不能为空!", "信息提示", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			
			// Each entry is renamed to the current scheme name. Entries whose account id is below
			// 1, such as those flushed while accountid was 0, are left out, and so are repeats of
			// an account/element pair already collected.
			for (AccountElementSetDTO tmpCourseList : elementSetList) {
				tmpCourseList.setProname(proName);
				boolean bis = false;		//是否存在
				for (AccountElementSetDTO dtotmp : courselist) {
					if (tmpCourseList.getAcctid() == dtotmp.getAcctid() && tmpCourseList.getElementcode() == dtotmp.getElementcode()) {
						bis = true;
					}
				}
				if (tmpCourseList.getAcctid() >= 1 && !bis) {
					courselist.add(tmpCourseList);
				}
			}
			if (courselist.size() < 1) {
				JOptionPane.showMessageDialog(this, "方案挂载要素为空，请选择需要挂载的要素", "信息提示", 1);
				return false;
			}
			List params = new ArrayList();
			params.add(proName);
			params.add(oldName);
			params.add(courselist);
			accountBookService.saveAccountElementSet(ConditionBuilder.getAccountElementFilter(0), params);
			// After a successful save the hidden column takes the new name, so later reverts and
			// deletes refer to the stored scheme.
			v.setElementAt(proName, 1);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	// 清空科目设置方案
	private void resetting() {
		isChange = true;
		try {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) thistree.getModel().getRoot();
			TreePath temppath = new TreePath(((DefaultTreeModel)thistree.getModel()).getPathToRoot(rootNode));
			accountListComboBox.setSelectedItem(temppath);
			accountBookService.saveAccountElementSet(ConditionBuilder.getAccountElementFilter(0), new ArrayList());
			elementSetList = findAccountElementSetByAccount();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * For each element available to the account, looks in elementSetList for a stored entry with
	 * this account and element code. A found entry takes the available element's name and goes to
	 * the load list; otherwise the element goes to the not-load list. The load list is then
	 * sorted.
	 */
	private void setElementSetList_acctid_loadandnotload(int accountid) {
		elementSetList_acctid_notload = new ArrayList<AccountElementSetDTO>();
		elementSetList_acctid_load = new ArrayList<AccountElementSetDTO>();
		canloadList = findElementByAccount(accountid);
		AccountElementSetDTO tmp = null;
		for (AccountElementSetDTO keyDto : canloadList) {
			boolean b = false;
			for (AccountElementSetDTO dto : elementSetList) {
				if(dto.getAcctid() == accountid) {
					if (keyDto.getElementcode().equals(dto.getElementcode())) {
						b = true;
						tmp = dto;
						tmp.setElementname(keyDto.getElementname());
					}
				}
			}
			if (!b)
				elementSetList_acctid_notload.add(keyDto);
			else
				elementSetList_acctid_load.add(tmp);
		}
		Collections.sort(elementSetList_acctid_load, new ComparatorAccountElementSet());
		
	}
	
	// 将table中数据转存入list待保存
	private void getTableSettoSave() {
		// Drops every entry of the current account, iterating backwards so removals do not shift
		// indices still to be visited, and then re-adds that account's rows from the table.
		for (int i = elementSetList.size() - 1; i >= 0; i--) {
			if (elementSetList.get(i).getAcctid() == accountid)
				elementSetList.remove(i);
		}

		// Ends any active level edit so the value chosen in the combo reaches the model before it
		// is read.
		if (elementTable.getCellEditor() != null) {
			elementTable.getCellEditor().stopCellEditing();
		}

		DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
		for (int i = 0; i < elementTable.getRowCount(); i++) {
			if (model.getValueAt(i, 0) != null && !model.getValueAt(i, 0).equals("")) {
				AccountElementSetDTO dto = (AccountElementSetDTO) model.getValueAt(i, 0);
				dto.setAcctid(accountid);
				dto.setAcctsystype(Integer.parseInt(Application.acctsystype));
				// The sequence follows table order starting at 1, so three rows get sequence 1, 2
				// and 3.
				dto.setElementseq(i + 1);
				// The levels are parsed from the cell's string form, so both Integer and String
				// cell values are accepted.
				dto.setStartlevel(Integer.parseInt(model.getValueAt(i, 2) + ""));
				dto.setEndlevel(Integer.parseInt(model.getValueAt(i, 3) + ""));
				dto.setAccountbooktype(Application.accountbooktype);
				dto.setUserid(Application.user.getUserid());
				elementSetList.add(dto);
			}
		}
	}

	/**
	 * When a new depth is picked, the account tree is rebuilt to that depth and the combo is
	 * pointed at the tree root.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && e.getSource() == levelComboBox) {
			DItem item = (DItem) levelComboBox.getSelectedItem();
			if (item == null) {
				return;
			}
			int level = (Integer) item.getValue();
			TreeUtil.rebuildTree(thistree, level);
			
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) thistree.getModel().getRoot();
			TreePath temppath = new TreePath(((DefaultTreeModel)thistree.getModel()).getPathToRoot(rootNode));
			accountListComboBox.setSelectedItem(temppath);
		}
	}
	
	/** 科目设置方案面板  **/
	private JPanel getProPanel() {
		// The add, save and delete buttons are left out for the read-only book type, leaving only
		// the scheme table.
		JPanel panel = new JPanel();
		panel.setMinimumSize(new Dimension(150, 600));
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("方案名称"));
		if (Application.accountbooktype != 999900004) {// 此账套类型下方案不可编辑
			panel.add(addButton(), BorderLayout.SOUTH);
		}
		panel.add(new JScrollPane(getProTable()), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Builds the add, save and delete buttons for schemes.
	 */
	private JPanel addButton() {
		JButton addProButton = new JButton("新增");
		addProButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getAddAction();
			}
		});
		JPanel panel = new JPanel();
		panel.add(addProButton);

		JButton saveProButton = new JButton();
		saveProButton.setText("保存");
		saveProButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSaveAction();
			}
		});
		panel.add(saveProButton);
		JButton deletProButton = new JButton();
		deletProButton.setText("删除");
		deletProButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getDeleteAction();
			}
		});
		panel.add(deletProButton);
		return panel;
	}

	/**
	 * Commits the name edit first. It needs a selected row, reports "already saved" when nothing
	 * is dirty, and otherwise saves and makes that row the tracked row.
	 */
	private void getSaveAction() {
		if (proTable.getCellEditor() != null) {
			proTable.getCellEditor().stopCellEditing();
		}
		if (proTable.getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(this, "请选择要操作的科目设置方案！");
			return;
		}

		if (!isChange) {
			JOptionPane.showMessageDialog(this, "此科目设置方案已成功保存！");
			return;
		}
		if (!setting(proTable.getSelectedRow())) {
			return;
		} else {
			updateTableIndex = proTable.getSelectedRow();
			isChange = false;
			JOptionPane.showMessageDialog(this, "保存成功！");
		}
	}

	/**
	 * Deletes the selected scheme after confirmation. Only a row with a hidden saved name is
	 * deleted on the server; an unsaved row is simply removed from the table.
	 */
	private void getDeleteAction() {
		if (proTable.getCellEditor() != null) {
			proTable.getCellEditor().stopCellEditing();
		}

		if (proTable.getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(this, "请选择要操作的科目设置方案！");
			return;
		}

		if (JOptionPane.showConfirmDialog(this, "确定要删除当前方案吗?", "科目设置方案", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}

		int currentVetorIndex = proTable.getSelectedRow();
		Vector v = proModel.getDataVector().get(currentVetorIndex);
		String proName = (String) v.get(1);
		if (proName != null && !proName.equals("")) {
			try {
				accountBookService.deleteAccountElementSet(ConditionBuilder.getAccountElementFilter(0) + " and PRONAME = '" + proName.replace("'", "''") + "' ");

			} catch (AppException e) {
				JOptionPane.showMessageDialog(this, "删除失败！");
				return;
			}
		}
		isChange = false;
		proModel.removeRow(currentVetorIndex);
		// Selection stays at the same index or moves to the new last row: deleting row 1 of 3
		// selects the former row 2, and deleting row 2 of 3 selects row 1. Either way the details
		// are reloaded.
		if (proModel.getRowCount() > 0) {
			if (proModel.getRowCount() > currentVetorIndex) {
				proTable.setRowSelectionInterval(currentVetorIndex, currentVetorIndex);
			} else {
				proTable.setRowSelectionInterval(proModel.getRowCount() - 1, proModel.getRowCount() - 1);
			}
			showDetailList();
		} else {
			// With no schemes left, the working list and both detail views are emptied.
			elementSetList.clear();
			clearDetail();
			isChange = false;
		}
		JOptionPane.showMessageDialog(this, "删除成功！");
	}

	/**
	 * Before adding, any dirty scheme must be saved or reverted through savePro; if the user saves
	 * and it fails, no row is added.
	 */
	private void getAddAction() {
		if (proTable.getCellEditor() != null) {
			proTable.getCellEditor().stopCellEditing();
		}

		if (isChange) {
			if (!savePro(proTable.getSelectedRow())) {
				return;
			}
			isChange = false;
		}

		Vector vector = new Vector();
		// Only the first scheme gets a default name; later ones start empty and must be named
		// before setting accepts them.
		if (proModel.getRowCount() == 0) {
			vector.add("方案一");
		} else {
			vector.add("");
		}
		// An empty hidden name marks the new row as unsaved.
		vector.add("");
		proModel.addRow(vector);
		// Selecting the new row triggers the selection listener; showDetailList then loads empty
		// details and the row is marked dirty.
		proTable.setRowSelectionInterval(proModel.getRowCount() - 1, proModel.getRowCount() - 1);
		showDetailList();
		isChange = true;
	}
	/**
	 * Asks whether to save the scheme at aIndex and returns false only when no row is given or the
	 * save fails. JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a Yes answer matches
	 * the check.
	 */
	private boolean savePro(int aIndex) {
		if (aIndex < 0) {
			JOptionPane.showMessageDialog(this,"未找到需保存的科目设置方案！");
			return false;
		}
		Vector vector = proModel.getDataVector().get(aIndex);
			if (JOptionPane.showConfirmDialog(AccountSettingDialog.this, "当前科目设置方案未保存，是否要保存?", "科目设置方案", 
						JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
					if (!setting(aIndex)) {
						// On a failed save, selection goes back to the unsaved row so the user can
						// correct it.
						proTable.setRowSelectionInterval(aIndex, aIndex);
						return false;
					}
					isChange = false;
					JOptionPane.showMessageDialog(this, "保存成功！");
				} else {
					String proName = (String) vector.get(1);
					if (proName == null || proName.equals("")) {
						isChange = false;
						// A declined, never-saved row is removed and a neighbour is selected:
						// removing row 2 of 3 selects row 1, while removing a middle row keeps the
						// same index.
						proModel.removeRow(aIndex);
						if (proModel.getRowCount() > 0) { // 删除完不为0
							if (proTable.getRowCount() > aIndex) {
								proTable.getSelectionModel().setSelectionInterval(aIndex, aIndex);
							} else {
								proTable.getSelectionModel().setSelectionInterval(aIndex - 1, aIndex - 1);
							}
							showDetailList();
						} else {
							showDetailList();
						}
					} else {
						// A declined rename of a stored scheme is reverted by copying the saved
						// name back into column 0.
						vector.setElementAt(proName, 0);
						isChange = false;
						int index = proTable.getSelectedRow();
						proModel.fireTableDataChanged();
						proTable.getSelectionModel().setSelectionInterval(index, index);
						showDetailList();
					}
				}
		return true;
	}
	/** 科目设置方案列表TABLE */
	private JTable getProTable() {
		// Column 0 shows the scheme name; column 1 keeps the saved name and is hidden from view.
		proModel.addColumn("方案名称");
		proModel.addColumn("oldName");
		proTable.setRowHeight(20);
		proTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//关闭列表自动调整宽度的功能
		proTable.getTableHeader().setReorderingAllowed(false);	//列顺序不能移动
		proTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//单选模式

		proTable.getColumnModel().getColumn(0).setPreferredWidth(180);
		proTable.getColumnModel().getColumn(1).setPreferredWidth(140);
		TableUtil.hideColumn(proTable, 1);
		
		// 添加表格模型监听器
		proModel.addTableModelListener(new TableModelListener()
		{
			
			public void tableChanged(TableModelEvent e)
			{
			}
		});
	
		// 单选择改变,触发监听器
		ListSelectionListener lsl = new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
			{
				// Guards against losing edits: leaving a dirty row prompts through savePro, and a
				// clean change of row reloads the details.
				int rowIndex = proTable.getSelectedRow();
				// A dirty scheme with no tracked row adopts the current selection as the tracked
				// row.
				if(updateTableIndex < 0 && isChange)
					updateTableIndex = proTable.getSelectedRow();
				// If savePro returns false it has already reselected the dirty row, which
				// re-enters this listener with an equal index and so reloads nothing.
				if(rowIndex != updateTableIndex && isChange) {
						if(savePro(updateTableIndex)) {
							updateTableIndex = proTable.getSelectedRow();
							showDetailList();
							isChange = false;
						}
				} else { 
					// A cleared selection forgets the tracked row and the dirty flag.
					if(rowIndex == -1) {
						updateTableIndex = -1;
						isChange = false;
						return;
					}
					if(rowIndex != updateTableIndex) {
						updateTableIndex = proTable.getSelectedRow();
						isChange = false;
						showDetailList();
					}
				}
			}
		};
		proTable.getSelectionModel().addListSelectionListener(lsl);
		return proTable;
	}
	
	/**
	 * Empties the attached-element table row by row and replaces the available list with an empty
	 * model.
	 */
	private void clearDetail() {

		DefaultTableModel model = (DefaultTableModel) elementTable.getModel();
		int count = elementTable.getRowCount();
		for (int i = 0; i < count; i++) {
			model.removeRow(0);
		}

		elementJList.setModel(new DefaultListModel());
	}
	
	/**
	 * Reloads the selected scheme's entries and resets accountid to 0. It points the combo at the
	 * root and then at the first account, whose listener fills the list and table. Finally the
	 * scheme is marked clean.
	 */
	private void showDetailList()
	{
		clearDetail();
		elementSetList = findAccountElementSetByAccount();
		accountid = 0;
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) thistree.getModel().getRoot();
		TreePath temppath = new TreePath(((DefaultTreeModel)thistree.getModel()).getPathToRoot(rootNode));
		// Selecting the root first means the next selection of the first child is a change of
		// selection even if it was already chosen.
		accountListComboBox.setSelectedItem(temppath);
		setDefaultAccount();
		isChange =false;
	}
	

	private void initPro() {
		// 得到所有科目设置方案名称并放入对象表
		List<String> accountElementSetDTOList = this.findAccountElementSetPro();
		// Each stored scheme name fills both columns, because a loaded scheme's current name and
		// saved name are the same.
		for (int i = 0; i < accountElementSetDTOList.size(); i++) {
			String proName = accountElementSetDTOList.get(i);
			Vector<String> collumnVector = new Vector<String>();
			collumnVector.add(proName);

			collumnVector.add(proName);
		
			proModel.addRow(collumnVector);
		}
	}

	/**
	 * Fetches the stored scheme names for the ConditionBuilder filter; on failure it shows the
	 * error and returns an empty list, leaving the table empty.
	 */
	private List<String> findAccountElementSetPro() {
		List<String> list = new ArrayList<String>();
		try {
			list = accountBookService.findAccountElementSetPro(ConditionBuilder.getAccountElementFilter(0));

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "信息提示", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return list;
	}
}
