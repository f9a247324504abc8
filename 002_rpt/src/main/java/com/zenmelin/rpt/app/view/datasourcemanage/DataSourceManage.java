/*
 * A Swing workbook screen for maintaining report data source definitions. A category tree on the
 * left is built from the service's nodetype 0 rows, and selecting a node fills the table on the
 * right with that category's data sources. Each table row keeps its DataSourceDTO in a hidden
 * fifth column, and edit, delete and the wizard's finish step read it back from the selected row.
 * New and edit open a card wizard whose card order depends on the data source type; finish joins
 * the cards' XML into a configclob and saves it through IReportManage. Import reads serialized
 * lists from files, checks code and category clashes, then submits them all in one call.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.actions.RptLog;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ReportWorkBook;
import com.zenmelin.rpt.app.ifmis.manage.DataSourceSetDTO;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.swing.tree.DataTreeNode;
import com.zenmelin.rpt.app.util.SwingUtil;
import com.zenmelin.rpt.app.view.CheckDataSource;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.app.wizzard.WizzardApplication;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Tree pane, cool bar and standard tool bar come from ReportWorkBook; this screen only fills them.
 */
public class DataSourceManage extends ReportWorkBook{
	private static final long serialVersionUID = 0L;
	
	/**
	 * Compared with DataSourceDTO.getDatasourcetype() to choose the wizard cards and the parameter
	 * fields to parse.
	 */
	public static final int DSTYPE_NORMAL = 1;
	public static final int DSTYPE_SQL = 2;
	public static final int DSTYPE_PRO = 3;
	
	
	/**
	 * 常规方式
	 */
	public static final int CARD_DATASOURCEEDTIOR_INDEX = 0;
	/**
	 * The card positions in the table-based wizard are 0 editor, 1 table, 2 column and 3 query
	 * condition.
	 */
	public static final int CARD_SELECTTABLE_INDEX = 1;
	public static final int CARD_SELECTCOLUMN_INDEX = 2;
	public static final int CARD_QUERYCON_INDEX = 3;
	
	/**
	 * SQL方式
	 */
	public static final int CARD_SQLEDITOR_INDEX = 1;
	/**
	 * 存储过程
	 */
	public static final int CARD_PROCEDURE_INDEX = 1;
	
	/**
	 * SQL方式/存储过程
	 */
	public static final int CARD_SELECTTABLEFORSQLANDPKG_INDEX = 2;
	/**
	 * In the SQL and procedure wizards, position 1 holds the SQL or procedure card, so the table,
	 * column and query cards move to 2, 3 and 4. Position 1 is shared by three constants, which is
	 * why the static card getters also test each card's class.
	 */
	public static final int CARD_SELECTCOLUMNFORSQLANDPKG_INDEX = 3;
	public static final int CARD_QUERYCONFORSQLANDPKG_INDEX = 4;
	
	/**
	 * Preferred widths for the four visible columns: code, name, type and description.
	 */
	private static final int[] COLUMNWIDTHS = new int[]{200,300,200,200};
	
	private static final int COLUMN_DESC = 3;
	/**
	 * The hidden column that holds each row's DataSourceDTO object.
	 */
	private static final int COLUMN_DTO = 4;
	
	private static final int ROW_HEIGHT = 22;
	
	/**
	 * Every cell is read-only, so the table only serves for selection; rows are replaced wholesale
	 * by changeTreeNodeSelect.
	 */
	private DefaultTableModel model = new DefaultTableModel(){
		private static final long serialVersionUID = -2174544351938038971L;

		@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
	};
	/**
	 * Backed by the shared model, so row indices from getSelectedRow map directly to model rows
	 * because there is no sorter.
	 */
	private JTable table = new JTable(model);
	private JTree tree;               //数据源分类树
	/**
	 * Category rows from getDataSource, reused by ImportDatasourceMsgDialog so the user can pick a
	 * target category or code.
	 */
	private List treeData;            //数据源分类节点集合
	/**
	 * Set to the first imported file's DTO at the end of importDs, then reset to null by the
	 * import button after its row is selected or when import fails.
	 */
	private DataSourceDTO impDs;      //导入数据源成功后，记录当前导入数据源，引导用户去查看当前导入DS
	/**
	 * Start directory for the import file chooser; each file read overwrites it with that file's
	 * path.
	 */
	private String defaultPathName=".";
	/**
	 * Looked up once from the application context at construction; every load, save, preview and
	 * delete goes through it.
	 */
	private IReportManage reportManageService = 
		(IReportManage) Main.app.getBean("ReportManageService");
	
	/**
	 * Used by finish to check the assembled XML; a non-empty return is shown to the user as the
	 * reason for refusing to save.
	 */
	private CheckDataSource cds  = new CheckDataSource();
	
	public DataSourceManage() {
		init();
	}
	
	/**
	 * 获取当前WorkBook的Frame
	 */
	protected Frame getParentFrame(){
		// Climbs the parent chain until it reaches a Frame or the topmost ancestor, so dialogs get
		// an owner window.
		Container parent = getParent();
		while ((parent != null) && !(parent instanceof Frame) && parent.getParent() != null) {
			parent = parent.getParent();
		}
		// With no parent at all, for example before the screen is added to a window, JOptionPane's
		// shared root frame is used.
		if (parent == null)
			return JOptionPane.getRootFrame();
		else
			return (Frame) parent;
	}
	
	/**
	 * Builds the card list either for a new data source under the selected category or for the
	 * selected table row, then opens the wizard. The flag is copied into a final local because the
	 * anonymous finish and preview methods capture it.
	 */
	private void editDs(boolean isNew_) {
		final boolean isNew = isNew_;
		//新建时，检查是否指定了数据源类型
		LinkedList cards = new LinkedList();
		DataSourceEditorCard editorCard = null;
		SelectColumnCard columnCard = null;
		SetQueryConCard queryConCard = null;
		if (isNew) {
			DataTreeNode node = (DataTreeNode) getTree().getLastSelectedPathComponent();
			// The tree only holds nodetype 0 categories. No selection, the hidden root (level 0)
			// or a node whose data says nodetype "1" are all refused.
			if (node == null || node.getLevel() == 0 || ((Map)node.getNodeData()).get("nodetype").toString().equals("1")) {
				JOptionPane.showMessageDialog(null, Messages.getString("DataSourceManage.showmsg.selecttypethennewds"),
						Messages.getString("DataSourceManage.dsmanage"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if(! node.isLeaf()){
				JOptionPane.showMessageDialog(null, 
						"只能在末级分类下增加数据源！",
						Messages.getString("DataSourceManage.dsmanage"), JOptionPane.INFORMATION_MESSAGE);
				return;				
			}
			
			
			// A new wizard holds only editor, table and column cards, with no query condition
			// card, so getSetQueryConCard returns null and getXmlData leaves that part out. The
			// editor card gets the category id so the new record lands under it.
			editorCard = new DataSourceEditorCard();
			editorCard.setRptTypeId(node.getNodeId());
			cards.add(editorCard);
			cards.add(new SelectTableCard());
			
			columnCard = new SelectColumnCard();
			cards.add(columnCard);
			
		} else {
			if (table.getSelectedRow() < 0) {
				JOptionPane.showMessageDialog(null, Messages.getString("DataSourceManage.showmsg.selectds"),
						Messages.getString("DataSourceManage.dsmmange"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// The row's DTO gives the id used to load the stored spec; a null spec means the
			// lookup failed and its message was already shown.
			DataSourceDTO dto = (DataSourceDTO) model.getValueAt(table.getSelectedRow(), COLUMN_DTO);
			DataSourceSpecDTO spec = findDataSourceSpecById(dto.getDatasourceid());
			if (spec == null)
				return;
			editorCard = new DataSourceEditorCard();
			editorCard.setData(dto);
			// 数据源名称设置
			cards.add(editorCard);
			// 基础表、视图及约束定义
			SelectTableCard tableCardUser= new SelectTableCard();
			//设置规则:tablecode复合规则;configclob:编辑情况;
			tableCardUser.setData(dto,spec.getConfigclob());

			// 大字段定义
			columnCard = new SelectColumnCard();
			// The column card is fed the table card's dictionary column map, so the table card
			// must receive its data first.
			columnCard.setData(spec.getConfigclob(),tableCardUser.getMapDicColumns());
			
			queryConCard = null;
			SetProcedureCard procedureCard = null;
			SqlEditorCard sqlEditorCard = null;
			SetQueryConForSQLAndPkgCard queryConFroSQLpkgCard = null;
			
			// Resulting orders: type 1 gives editor, table, column, query (0 to 3); type 2 gives
			// editor, SQL editor, table, column, SQL/package query (0 to 4); type 3 is the same
			// with the procedure card at 1.
			if (dto.getDatasourcetype() == DSTYPE_NORMAL) {
				cards.add(tableCardUser);
				cards.add(columnCard);
				queryConCard = new SetQueryConCard();
				queryConCard.setData(dto,spec.getConfigclob());
				cards.add(queryConCard);
			} else if (dto.getDatasourcetype() == DSTYPE_SQL) {
				//SQL编辑器
				sqlEditorCard = new SqlEditorCard();
				sqlEditorCard.setData(spec.getConfigclob());
				cards.add(sqlEditorCard);
			}else if (dto.getDatasourcetype() == DSTYPE_PRO) {
				//存储过程编辑器
				procedureCard=new SetProcedureCard();  
				procedureCard.setData(spec.getConfigclob());
				cards.add(procedureCard);	
			}
			
			if (dto.getDatasourcetype() != DSTYPE_NORMAL) {
				cards.add(tableCardUser);
				cards.add(columnCard);
				queryConFroSQLpkgCard = new SetQueryConForSQLAndPkgCard();
				queryConFroSQLpkgCard.setData(dto,spec.getConfigclob(), tableCardUser.getMapDicColumns());
				cards.add(queryConFroSQLpkgCard);
			}			
		}
		
		// The anonymous subclass keeps the cards and overrides finish and preview, so both act on
		// this screen's table, tree and service.
		WizzardApplication application = new WizzardApplication(getParentFrame(), cards) {

			private static final long serialVersionUID = -4868437099473683150L;

			@Override
			protected void setDisplayButton() {
				// Fixes the button order: previous, next, preview, finish, exit.
				getButtonPane().add(getPreButton());
				getButtonPane().add(getNextButton());
				getButtonPane().add(getPreviewButton());
				getButtonPane().add(getFinishButton());
				getButtonPane().add(getExitButton());				
			}
			
			@Override
			public void finish() {
				// 设置按钮状态及鼠标形状
				getFinishButton().setEnabled(false);
				getPreviewButton().setEnabled(false);
				getPreButton().setEnabled(false);
				getExitButton().setEnabled(false);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The buttons are disabled and a wait cursor is shown while saving; the finally
				// block re-enables all four and restores the cursor on every exit, including early
				// returns.
				try {
					//检测输入项非空
					if(!getCurrentcards().check())
						return;					
					// The XML is joined from all cards and checked by cds before anything is
					// saved; an empty message means the check passed.
					String strXML=getXmlData(this).toString();

					String msg=cds.findIllegalRelCode(strXML);
					if(!"".equals(msg)){
						getFinishButton().setEnabled(true);
						JOptionPane.showMessageDialog(null, msg,
								"数据源管理", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					
					//*********************************************************************************
					//新增需先确定增加节点
					DataSourceDTO dto;
					DataSourceSpecDTO spec;					
					// New path: the editor card builds a fresh DTO (given null), then
					// getDataSourceDefineForNew adds category, level, table code, menu id and
					// configclob from the tree's current selection.
					if (isNew) {
						if(!getCurrentcards().check()) {
							getFinishButton().setEnabled(true);
							return;
						}
						DataSourceEditorCard editorCard = getDataSourceEditorCard(getCards());
						spec = new DataSourceSpecDTO();
						dto=editorCard.getDataSourceDTO(null);
						getDataSourceDefineForNew(dto, spec, this);						
					} 
					//*********************************************************************************
					// 编辑现有数据源
					else {
						// Edit path: the DTO is re-read from the selected row and updated in place
						// by getDataSourceDefineForEdit, which returns false when validation
						// fails.
						dto = (DataSourceDTO) model.getValueAt(table.getSelectedRow(), COLUMN_DTO);
						spec = findDataSourceSpecById(dto.getDatasourceid());
						if (spec == null || !getDataSourceDefineForEdit(dto, spec, this)) {
							getFinishButton().setEnabled(true);
							return;
						}
						//同步输入参数
						List listParm=getReportParameters(spec.getConfigclob(),dto.getDatasourcetype());
						// Query conditions are parsed from the freshly built configclob and
						// written through the service before the data source itself is saved.
						reportManageService.setRptParameterAndQueryParameter(spec.getDatasourceid(),dto.getDatasourcetype(),listParm);		
					}
					//*********************************************************************************
					List tableFields;
					try {
						// The table card sits at index 1 in type 1 wizards and at index 2
						// otherwise; getSelectdTableCard tries both.
						tableFields = getSelectdTableCard(getCards()).getEditTable();
					} catch (AppException e) {
						JOptionPane.showMessageDialog(null, e.getMessage(),
								Messages.getString("DataSourceManage.dsmange"), JOptionPane.INFORMATION_MESSAGE);
						e.printStackTrace();
						getFinishButton().setEnabled(true);
						return;
					}
					//保存数据源
					List myList=new ArrayList();
					try{
						// The first save passes true, asking the service to check that the defined
						// fields match the tables.
						myList=saveDataSource(dto, spec, tableFields,true);
					}catch (Exception e){
						JOptionPane.showMessageDialog(null, e.getMessage(),
								Messages.getString("DataSourceManage.dsmange"), JOptionPane.INFORMATION_MESSAGE);						
						getFinishButton().setEnabled(true);
						return;
					}
					
					if(myList.size()>0){
						// A first element of "999999" marks a field mismatch list. Answering No
						// shows that list in NotMatchFieldsDialog and keeps the wizard open; Yes
						// repeats the save with checking switched off.
						if (myList.get(0).toString().equals("999999")){
							//由于数据源中对应的数据表结构中字段不存在，不能保存该报表（问询人员是否继续？)						
							int delete = JOptionPane.showConfirmDialog(getParentFrame(), "数据源定义中存在不匹配的字段,是否跳过检查保存数据源定义?",
									Messages.getString("DataSourceManage.showconfirm.suredeletehead"),
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (delete != JOptionPane.YES_OPTION) {			
								NotMatchFieldsDialog dialog = new NotMatchFieldsDialog(myList);
								dialog.showDialog(getParentFrame());
								getFinishButton().setEnabled(true);
								return;
							}
							try {
								myList=saveDataSource(dto, spec, tableFields,false);
							} catch (Exception e) {
								JOptionPane.showMessageDialog(null, e.getMessage(),
										Messages.getString("DataSourceManage.dsmange"), JOptionPane.INFORMATION_MESSAGE);
								getFinishButton().setEnabled(true);
								return;
							}
						}
					
						// The tree and table refresh only when the save returned a non-empty list.
						// For a new record the selected category is restructured and the table
						// reloaded with the new code selected; for an edit only the table is
						// reloaded.
						if (isNew) {
							//数据源树中更新该节点
							DataTreeNode dtn = (DataTreeNode) getTree().getLastSelectedPathComponent();
							DefaultTreeModel dtm = (DefaultTreeModel)getTree().getModel();					
							dtm.nodeStructureChanged(dtn);
							changeTreeNodeSelect(dto.getCode());
						} else {
						    //数据源树中更新该节点
							DefaultTreeModel dtm = (DefaultTreeModel)getTree().getModel();
							changeTreeNodeSelect(dto.getCode());
						}
					}
					
					
					// Reached only after a completed save, so each earlier return leaves the
					// wizard open for correction.
					setVisible(false);
				} finally {
					getPreviewButton().setEnabled(true);
					getPreButton().setEnabled(true);
					getExitButton().setEnabled(true);
					getFinishButton().setEnabled(true);
					setCursor(Cursor.getDefaultCursor());
				}
			}

			@Override
			public void preview() {
				// 设置按钮状态
				getFinishButton().setEnabled(false);
				getPreviewButton().setEnabled(false);
				getPreButton().setEnabled(false);
				getExitButton().setEnabled(false);

				try {
					DataSourceDTO dto;
					DataSourceSpecDTO spec;

					// Builds dto and spec exactly as finish does, but hands them to
					// previewDataSource instead of saving them.
					if (isNew) {
						if(!getCurrentcards().check())
							return;
						DataSourceEditorCard editorCard = getDataSourceEditorCard(getCards());
						spec = new DataSourceSpecDTO();
						dto=editorCard.getDataSourceDTO(null);
						getDataSourceDefineForNew(dto, spec, this);
					} else {
						dto = (DataSourceDTO) model.getValueAt(table.getSelectedRow(), COLUMN_DTO);
						spec = findDataSourceSpecById(dto.getDatasourceid());
						if (spec == null || !getDataSourceDefineForEdit(dto, spec, this)) {
							return;
						}
					}
					
					List tableFields;
					try {
						tableFields = getSelectdTableCard(getCards()).getEditTable();
					} catch (AppException e) {
						JOptionPane.showMessageDialog(null, e.getMessage(),
								Messages.getString("DataSourceManage.dsmange"), JOptionPane.INFORMATION_MESSAGE);
						e.printStackTrace();
						return;
					}
					//取得预览/错误消息结果集
					List result;
					try {
						result = reportManageService.previewDataSource(dto, spec, tableFields);
						//若result.get(0).equals("999999")该报表使用的数据源中对应的数据表结构中字段不存在,执行if语句；否则执行else语句
						if (result.size()>0 && result.get(0).toString().equals("999999")){
							NotMatchFieldsDialog dialog = new NotMatchFieldsDialog(result);
							dialog.showDialog(getParentFrame());
						}else{
							
							DataSourcePreview previewer = new DataSourcePreview(dto, spec, result);
							previewer.showDialog((DataSourceManage.this.getParentFrame()));
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, e.getMessage(),
								Messages.getString("DataSourceManage.dsmange"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				} finally {
					getFinishButton().setEnabled(true);
					getPreviewButton().setEnabled(true);
					getPreButton().setEnabled(true);
					getExitButton().setEnabled(true);
				}
			}
		};
		
		// Once the wizard exists, a type 1 edit initialises its column and query cards;
		// queryConCard is only created for type 1, which matches the guard.
		if(!isNew){
			DataSourceDTO dto = (DataSourceDTO) model.getValueAt(table.getSelectedRow(), COLUMN_DTO);
			if(columnCard!=null && dto.getDatasourcetype() == DSTYPE_NORMAL)
			    columnCard.init();
			if (dto.getDatasourcetype() == DSTYPE_NORMAL) 
				queryConCard.init();
		}
		
		application
				.setTitle(Messages.getString("DataSourceManage.dsdef"));
		// Example on a 1920×1080 screen: x = (1920 − 800) / 2 = 560 and y = (1080 − 414) / 2 =
		// 333, for an 860×414 window.
		application.setBounds(
				(Toolkit.getDefaultToolkit().getScreenSize().width - 800) / 2,
				(Toolkit.getDefaultToolkit().getScreenSize().height - 414) / 2,
				860, 414);
		application.setVisible(true);	
	}
	// 同步输入参数
	private List getReportParameters(String Configclob, int dsType) {
		   List listParm = new ArrayList();
		   DataSourceSetDTO dataSourceSetDto = null;				
		   org.dom4j.Document doc;		
		   try {
			   doc = DocumentHelper.parseText(Configclob);	
			   List querycondition = doc.selectNodes("/datasource/configclob/querycondition/condition");
			   for(Iterator iter=querycondition.iterator();iter.hasNext();){				
				   dataSourceSetDto=new DataSourceSetDTO();			
				   Element element =(Element)iter.next();
				   Element name = (Element)element.selectObject("columnname");
				   dataSourceSetDto.setName(name.getText());
				   Element code = (Element)element.selectObject("columncode");
				   dataSourceSetDto.setCode(code.getText());
				   Element controlType = (Element)element.selectObject("controltype");
				   dataSourceSetDto.setControlType(controlType.getText());					
					   // Type 1 conditions carry a value; types 2 and 3 carry a column type, a
					   // data source type and a data source instead.
					   if(dsType==DSTYPE_NORMAL){
						   //datasourcetype为1
						   Element value = (Element)element.selectObject("value");
						   dataSourceSetDto.setValue(value.getText());
					   }else {
						   //datasourcetype为2或3
						   Element columntype = (Element)element.selectObject("columntype");
						   dataSourceSetDto.setParaType(columntype.getText());
						   Element dateSourceType = (Element)element.selectObject("datasourcetype");
						   dataSourceSetDto.setDateSourceType(dateSourceType.getText());
						   Element dataSource = (Element)element.selectObject("datasource");
						   dataSourceSetDto.setDateSource(dataSource.getText());						
					   }		
					   listParm.add(dataSourceSetDto);
					}
		   }catch (Exception e)			        
			{
				// Any parse or lookup failure is logged and the conditions collected so far are
				// returned; a configclob that does not parse gives an empty list.
				RptLog.OutLogInfo("RptQueryActive", "解析大字段出错:"+e.getMessage());	
				e.printStackTrace();
			}
			return listParm;
	}
	/**
	 * Each call adds five more columns to the shared model, so it is called once, from init.
	 */
	private JPanel getTablePanel() {
		JPanel pane = new JPanel();
		model.addColumn(Messages.getString("DataSourceManage.code"));
		model.addColumn(Messages.getString("DataSourceManage.name"));
		model.addColumn(Messages.getString("DataSourceManage.type"));
		model.addColumn(Messages.getString("DataSourceManage.dsdesc"));
		model.addColumn("dto");
		
		table.setRowHeight(ROW_HEIGHT);
		table.getTableHeader().setReorderingAllowed(false);
		
		table.getColumnModel().getColumn(0).setPreferredWidth(COLUMNWIDTHS[0]);
		table.getColumnModel().getColumn(1).setPreferredWidth(COLUMNWIDTHS[1]);
		table.getColumnModel().getColumn(2).setPreferredWidth(COLUMNWIDTHS[2]);
		table.getColumnModel().getColumn(3).setPreferredWidth(COLUMNWIDTHS[3]);
		
		// With auto-resize off, the preferred widths hold and the scroll pane scrolls
		// horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		//隐藏字段
		TableUtil.hideColumn(table, 4);
		
		// Single selection, so getSelectedRow names exactly one DTO for edit and delete.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pane.setLayout(new BorderLayout());
		pane.add (new JScrollPane(table),BorderLayout.CENTER);
		return pane;
	}
	
	/**
	 * 获取当前选择的节点
	 */
	public DataTreeNode getSelectedNode(){
		TreeSelectionModel selectionModel = tree.getSelectionModel();
		// Returns null when nothing is selected; callers must check for it.
		if(selectionModel.getSelectionPath() == null){
			return null;
		}else{
			return (DataTreeNode)selectionModel.getSelectionPath().getLastPathComponent();
		}
	}
	
	/**
	 * 删除所有行
	 */
	private void removeAllTableRows(){
		// Removes row 0 repeatedly until the model is empty.
		while(model.getRowCount()>0){
			model.removeRow(0);
		}
	}
	
	/**
	 * 显示指定数据源分类中的数据源
	 * @param rpttypeId 分类ID
	 */
	private void showChildDataSource(String rpttypeId){
		List dsList = new ArrayList();		
		try {
			// The node id is parsed as an int; a non-numeric id, like a service error, is caught
			// below and shown in a dialog.
			dsList = reportManageService.getDataSourceDTOByRptType(Integer.parseInt(rpttypeId));
			// Sorted by code with String.compareTo, so the order is lexicographic: "10" comes
			// before "9".
			Collections.sort(dsList, new Comparator() {

			public int compare(Object o1, Object o2) {
						DataSourceDTO ds1 = (DataSourceDTO) o1;
						DataSourceDTO ds2 = (DataSourceDTO) o2;
						return ds1.getCode().compareTo(ds2.getCode());
					}
				});
			
			for(Iterator iter=dsList.iterator();iter.hasNext();){
				DataSourceDTO ds=(DataSourceDTO)iter.next();
				Vector v = new Vector();
				v.add(ds.getCode());
				v.add(ds.getName());
				// The type column shows the label that DataSourceEditorCard.datasourceType maps to
				// the numeric type.
				v.add(DataSourceEditorCard.datasourceType.get(Integer.valueOf(ds.getDatasourcetype())));
				v.add(ds.getRemark());
				v.add(ds);
				model.addRow(v);
			}
			// The first row is selected after loading, so edit and delete have a target.
			if(table.getRowCount()>0){
				table.setRowSelectionInterval(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Messages.getString("DataSourceManage.dsmanage"), JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * 分类树节点改变时调用以便相应改变显示内容
	 * @param code 如果要设置表格选中dto,这里需要要设置选中的编码
	 */
	private void changeTreeNodeSelect(String code){
		DataTreeNode dtn = getSelectedNode();
		// The table is always cleared first, so no selection or a node without an id leaves it
		// empty.
		removeAllTableRows();
		if(dtn == null || dtn.getNodeId() == null){
			return;
		}
		
		showChildDataSource(dtn.getNodeId());
		
		// A non-empty code reselects the row whose first column equals that code as text, as after
		// a save.
		if(!code.equals("")){
			Vector allVector = model.getDataVector();
			for(int i=0;i<allVector.size();i++){
				Vector rowVector = (Vector)allVector.get(i);
				if(rowVector.get(0).toString().equals(code)){
					table.setRowSelectionInterval(0, i);					
				    break;
				}
			}
		}
	}
	
	public void initTree(){
		JPanel treePane = new JPanel();
		// The new pane is registered before createTree fills it via getTreePane.
		setTreePane(treePane);
		treePane.setLayout(new BorderLayout());		
		createTree();
	}
	
	private void createTree(){
		DataTreeCreator loader = new DataTreeCreator(false);
		loader.setAddNodeData(true);
		loader.setIdField("id");
		// createTree also runs after an import, so the old scroll pane is removed before the new
		// tree is added.
		getTreePane().removeAll();
		
		// Tree nodes come only from the category rows, so data sources never appear as tree nodes.
		treeData = getDataSource();
				
		tree = loader.createJTree(Messages.getString("DataSourceManage.dsmanage"), treeData, null, null);
		tree.setRootVisible(false);
		final DefaultTreeCellRenderer defaultTreeCellRenderer = new DefaultTreeCellRenderer();
		defaultTreeCellRenderer.setLeafIcon(new ImageIcon(Main.class.getResource("/icons/page.gif")));
		tree.setCellRenderer(defaultTreeCellRenderer);
		
		// Every selection change reloads the table with no preferred row.
		tree.addTreeSelectionListener(new TreeSelectionListener(){

			public void valueChanged(TreeSelectionEvent e) {
				changeTreeNodeSelect("");				
			}			
		});
		
		setTree(tree);
		getTreePane().setVisible(false);
		getTreePane().add(new JScrollPane(getTree()));
		getTreePane().setVisible(true);

	}

	/**
	 * Order matters: the tree pane must exist before the split pane uses it, and the table columns
	 * before any tree selection.
	 */
	private void init(){
		setContentPane(new JPanel());
				
		initTree();
		
		getContentPane().setLayout(new BorderLayout());
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				getTreePane(), getContentPane());
		splitPane.setDividerLocation(0.85D);
		splitPane.setDividerSize(8);
		splitPane.setResizeWeight(0.15D);
		splitPane.setOneTouchExpandable(true);
		this.setLayout(new BorderLayout());
		add(getCoolBar(), "North");
		add(splitPane, "Center");
		// Added before the tree selection below, because the selection listener fills rows through
		// model.addRow, which trims each row to the model's current column count; without the
		// columns the DTO cell would be lost.
		getContentPane().add(getTablePanel());
		
		// Selecting a node fires the listener, which loads that category's data sources into the
		// table.
		TreePath path = tree.getNextMatch(Messages.getString("DataSourceManage.all"), 0, Position.Bias.Forward);		
		if (path != null) {
			tree.addSelectionPath(path);
		}
		tree.setRootVisible(false);
		tree.setSelectionRow(0);
		
		ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/newreport.gif"));
		JButton b = new JButton(Messages.getString("DataSourceManage.new"), icon);
		// The toolbar gets new, update, delete, export and import buttons in that order, separated
		// by separators.
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editDs(true);
			}
		});
		super.getStandartBar().add(b);
		super.getStandartBar().addSeparator();
		
		icon = new ImageIcon(Main.class.getResource("/icons/page.gif"));
		b = new JButton(Messages.getString("DataSourceManage.update"), icon);
		b.addActionListener(new ActionListener() {
			private static final long serialVersionUID = 6292999524979058858L;
			

			public void actionPerformed(ActionEvent e) {
				editDs(false);
			}
		});
		super.getStandartBar().add(b);
		super.getStandartBar().addSeparator();
		
		icon = new ImageIcon(Main.class.getResource("/icons/delete.gif"));
		b = new JButton(Messages.getString("DataSourceManage.delet"), icon);
		b.addActionListener(new ActionListener() {
			private static final long serialVersionUID = 6292999524979058858L;

			public void actionPerformed(ActionEvent e) {
				deleteDs();
			}
		});
		super.getStandartBar().add(b);
		super.getStandartBar().addSeparator();
		
		icon = new ImageIcon(Main.class.getResource("/icons/importingreport.gif"));
		b = new JButton(Messages.getString("DataSourceManage.export"), icon);
		b.addActionListener(new ActionListener() {
			private static final long serialVersionUID = 6292999524979058858L;

			public void actionPerformed(ActionEvent e) {
				exportDs();
			}
		});
		super.getStandartBar().add(b);
		super.getStandartBar().addSeparator();
		
		icon = new ImageIcon(Main.class.getResource("/icons/exportreport.gif"));
		b = new JButton(Messages.getString("DataSourceManage.import"), icon);
		b.addActionListener(new ActionListener() {
			private static final long serialVersionUID = 6292999524979058858L;

			public void actionPerformed(ActionEvent e) {
				try {
					if (importDs()) {
						JOptionPane.showMessageDialog(
								null, "导入成功！",
								Messages.getString("SelectElementTree.showmsg.infohead"),
								JOptionPane.INFORMATION_MESSAGE);
						// The selected node's label is remembered because createTree replaces
						// every node; it is then found again by label in the new tree.
						String s = tree.getLastSelectedPathComponent().toString();
						createTree();
						TreeNode treenode = searchNode(tree, new TreePath(tree
								.getModel().getRoot()), s);
						if (treenode != null) {
							TreePath path = getTreePath(treenode);
							if (path != null) {
								tree.addSelectionPath(path);
							}
						} else {
							// If that label is gone, the node matching the "all" label is selected
							// instead.
							TreePath path = tree.getNextMatch(Messages.getString("DataSourceManage.all"), 0, Position.Bias.Forward);							
							if (path != null) {
								tree.addSelectionPath(path);
							}
						}
						// After the reselection has reloaded the table, the imported data source's
						// row is selected by code and impDs is cleared.
						if(impDs!=null){
							Vector v = model.getDataVector();
							for(int i=0;i<v.size();i++){
								Vector v1 = (Vector)v.get(i);
								if(v1.get(0).toString().equals(impDs.getCode())){
									table.setRowSelectionInterval(0, i);
									break;
								}
							}
							impDs = null;
						}
					}
				} catch (Exception ee) {
					// Any failure clears impDs so a later import does not select a stale row.
					impDs = null;
					JOptionPane.showMessageDialog(
							null, "导入失败：\n\r" + ee.getMessage(),
							Messages.getString("SelectElementTree.showmsg.infohead"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		super.getStandartBar().add(b);
	}
	
	/**
	 * Recurses to the root and then appends each child, so root > A > B gives the path [root, A,
	 * B].
	 */
	public TreePath getTreePath(final TreeNode node) {
		if (node.getParent() == null) {
			return new TreePath(node);
		} else {
			return getTreePath(node.getParent()).pathByAddingChild(node);
		}
	}
	
	/**
	 * Walks the whole model in preorder from the root and returns the first node whose toString
	 * equals code; with duplicate labels the one met first wins.
	 */
	public TreeNode searchNode(final JTree tree, final TreePath startPath,
			String code) {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
				.getModel().getRoot();
		Enumeration e = rootNode.preorderEnumeration();
		while (e.hasMoreElements()) {
			TreeNode Node = (TreeNode) e.nextElement();
			if (Node.toString().equals(code)) {
				return Node;
			}
		}
		return null;
	}
	
	/**
	 * The argument is a filter condition passed to listDataSource; errors are printed and an empty
	 * list is returned.
	 */
	private List getDataSourceByCode(String code){
		List result = new ArrayList();
		try {
			result = reportManageService.listDataSource(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads every chosen file, resolves code and category clashes through dialogs, then imports
	 * all of them in one service call. Returns false when the user cancels or the service reports
	 * mismatches.
	 */
	protected boolean importDs() throws AppException{
		File files[] = SwingUtil.FilesChooser(new String[] {"龙图数据源文件(*.ltds)", "ltds"}, defaultPathName, false);
		if (files == null)
			return false;
		
		List dslist = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			defaultPathName=file.getPath();
			try {
				ObjectInputStream in = new ObjectInputStream(
						new FileInputStream(file));
				try {
					// 只读导出所写的类: 数据源 DTO、列表、映射与字符串
					in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
							"java.lang.*;java.util.*;com.zenmelin.rpt.app.ifmis.manage.datasource.*;!*"));
					// Each file holds one object, which must be a List whose first element is the
					// DataSourceDTO.
					dslist.add(in.readObject());
					DataSourceDTO dto = (DataSourceDTO)((List)dslist.get(dslist.size() - 1)).get(0);
					// 编码来自导入文件，单引号需转义
					String escapedCode = String.valueOf(dto.getCode()).replace("'", "''");
					// An existing data source (nodetype 1) with the same code asks for a new code;
					// cancelling aborts the whole import before anything is sent to the service.
					List existlist = getDataSourceByCode("nodetype=1 and code='"+escapedCode+"'");
					if(existlist!=null && existlist.size()>0){
						ImportDatasourceMsgDialog imd = new ImportDatasourceMsgDialog (treeData,"“"+dto.getCode()+"-"+dto.getName()+"”", ImportDatasourceMsgDialog.CODEEXIST);
						imd.showDialog(getParentFrame());
						if(imd.getExitCode() == ImportDatasourceMsgDialog.OK){
							dto.setCode(imd.getResultCode());
						}else{
							return false;
						}
					}
					// The category is looked up by reporttypeid equal to the DTO's superid; if
					// none exists the user picks a category or the import is aborted.
					existlist = getDataSourceByCode("nodetype=0 and reporttypeid="+dto.getSuperid());
					if (existlist==null || existlist.size()<1){
						ImportDatasourceMsgDialog imd = new ImportDatasourceMsgDialog (treeData,"“"+dto.getCode()+"-"+dto.getName()+"”", ImportDatasourceMsgDialog.TYPENOTEXIST);
						imd.showDialog(getParentFrame());
						if(imd.getExitCode() == ImportDatasourceMsgDialog.OK){
							dto.setSuperid(imd.getResultSuperid());
						}else{
							return false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Read, cast and dialog failures are all rethrown as AppException with code
					// "0", so the import button shows one failure message.
					throw new AppException("0", e.getMessage());
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				throw new AppException("0", e.getMessage());
			}catch (Exception e) {
				throw new AppException("0", e.getMessage());
			}
		}
		
		IReportManage rpt = (IReportManage)Main.app.getBean("ReportManageService");
		List result;
		try {
			// The lists from all files go to the service together, only after every file has
			// passed the checks above.
			result = rpt.importDataSource(dslist);
			if(result.size()>0){
				if (result.get(0).toString().equals("999999")){
					//由于数据源中对应的数据表结构中字段不存在，不能保存该报表（问询人员是否继续？)						
					NotMatchFieldsDialog dialog = new NotMatchFieldsDialog(result);
					dialog.setTitle("提示信息");
					dialog.showDialog(getParentFrame());
					return false;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AppException("0", e.getMessage());
		}
		
		// Only the first file's DTO is kept for selecting its row after the tree refresh.
		impDs = (DataSourceDTO)((List)dslist.get(0)).get(0);
		return true;
	}
	
	protected void exportDs(){
		// Opens SelectDataSource and takes no further action after it closes, whatever its exit
		// code.
		SelectDataSource export = new SelectDataSource();
		export.showDialog(getParentFrame());
		if(export.getExitCode() == SelectDataSource.OK){
			return;
		}

	}

	public DataSourceSpecDTO findDataSourceSpecById(int id){
		try {
			// On failure a message is shown and null is returned; editDs, finish and preview treat
			// null as abort.
			return reportManageService.findDataSourceSpecById(id);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Messages.getString("DataSourceManage.dsmanage"), JOptionPane.INFORMATION_MESSAGE);
		}
		return null;
	}
	
	/**
	 * 从数据库中获得数据源分组信息，以树结构返回供显示
	 */
	private List getDataSource(){
		List result = new ArrayList();
		try {
			// Categories are the nodetype 0 rows; a service failure gives an empty tree.
			result = reportManageService.listDataSource("nodetype = 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(result, new Comparator<HashMap>() {
			public int compare(HashMap o1, HashMap o2) {
				return 1;
			}
		});
		return result;
	}

	/**
	 * 保存数据源与数据源设置表
	 * @param dto 数据源表
	 * @param dssetdto 数据源设置表
	 * @param tablefields 编辑的表字段
	 * @param chk 是否检查字段匹配
	 */
	private List saveDataSource(DataSourceDTO dto, 
			DataSourceSpecDTO dssetdto, List tablefields,boolean chk) throws AppException, SQLException {
		List result = new ArrayList();
		
		// Exceptions are not caught here; finish shows their message and keeps the wizard open.
		result = reportManageService.saveDataSource(dto, dssetdto, tablefields,chk);
		
		return result;
	}
	
	/**
	 * 删除数据源
	 * @param dto 要删除的数据源
	 */
	private void deleteDataSource(DataSourceDTO dto){
		try {
			reportManageService.deleteDataSource(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void deleteDs() {
		// Needs a selected row; the DTO is read from the hidden column only after the user
		// confirms with OK.
		if(table.getSelectedRow() < 0){
			JOptionPane.showMessageDialog(null,
					Messages.getString("DataSourceManage.showmsg.selectdsthendelete"),
					Messages.getString("DataSourceManage.dsmange"), JOptionPane.INFORMATION_MESSAGE);
			return;		
		}
		
		int delete = JOptionPane.showConfirmDialog(
				getParentFrame(),
				Messages.getString("DataSourceManage.showconfirm.deleteds"),
				Messages.getString("DataSourceManage.showconfirm.suredeletehead"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (delete == JOptionPane.OK_OPTION) {			
			DataSourceDTO dsdto = (DataSourceDTO) model.getValueAt(table.getSelectedRow(), COLUMN_DTO);
			
			try{
				reportManageService.deleteDataSource(dsdto);
			}catch(AppException e){
				// For code "999999" the text after the first '-' is shown, so "E-in use-x"
				// displays "in use"; other codes are only printed.
				if(e.getCode().equals("999999")){
					JOptionPane.showMessageDialog(null, e.getMessage().split("-")[1],
							Messages.getString("DataSourceManage.dsmanage"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					e.printStackTrace();
				}
				return;
			}
			
			// The row is removed only when the service call returned normally, so a refused delete
			// leaves the table unchanged.
			model.removeRow(table.getSelectedRow());
		}
	}
	
	/**
	 * Produces <datasource>, then editor XML and table XML, then <configclob> holding column,
	 * query and SQL/package query XML, then SQL editor or procedure XML, and closes the root.
	 * Cards absent from the current wizard type are skipped via the null checks.
	 */
	private StringBuffer getXmlData(WizzardApplication application) {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<datasource>");
		xml.append(getDataSourceEditorCard(application.getCards()).getXmlData());
		SelectTableCard tc = getSelectdTableCard(application.getCards());
		if(tc!=null)
			xml.append(tc.getXmlData());
		
		xml.append("<configclob>");
		SelectColumnCard cc = getSelectColumnCard(application.getCards());
		if(cc!=null)
			xml.append(cc.getXmlData());
		SetQueryConCard qc = getSetQueryConCard(application.getCards());
		if(qc!=null)
			xml.append(qc.getXmlData());
		SetQueryConForSQLAndPkgCard qcSP = getSetQueryConForSQLAndPkgCard(application.getCards());
		if (qcSP != null)
			xml.append(qcSP.getXmlData());		
		xml.append("</configclob>");
		
		SqlEditorCard sc = getSqlEditorCard(application.getCards());
		if(sc!=null)
			xml.append(sc.getXmlData());
		SetProcedureCard	pc = getSetProcedureCard(application.getCards());
			if(pc!=null)
				xml.append(pc.getXmlData());
		
		xml.append("</datasource>");
				
		return xml;
	}
	
	/*
	 * 功能：编辑时获取数据源定义
	 * 参数：
	 * dto 表功能结构体 
	 * spec 表功能结构体
	 * application 万能表app引用
	 * dto   修改后属性带着返回
	 * spec  规则还有区别；修改后属性带着返回	
	 *  全部通过spec.setConfigclob(xml);方式返回！
	 */
	
	private boolean getDataSourceDefineForEdit(DataSourceDTO dto, DataSourceSpecDTO spec, 
												WizzardApplication application)
	{		
		// Both the current card and the editor card must pass their checks before anything is
		// built.
		if(!application.getCurrentcards().check())
			return false;
		final DataSourceEditorCard editorCard = getDataSourceEditorCard(application.getCards());
		
		if(!editorCard.check()){
			return false;
		}
		StringBuffer xml=getXmlData(application);
						
		// 表及约束设置
		final SelectTableCard tableCard = getSelectdTableCard(application.getCards());
		
		String tablecode = "";
		// The table code is taken only when the table card has a selected node; otherwise an empty
		// string is stored.
		if(tableCard!=null && tableCard.getSelectedNode()!=null){
			tablecode = tableCard.getTableCode();
		}
		
		// The editor card receives the existing dto; its return value is discarded here.
		editorCard.getDataSourceDTO(dto);
		dto.setTablecode(tablecode);
		dto.setMenuid(editorCard.getMenuid());
		// The stored configclob is replaced by the full XML just built.
		spec.setConfigclob(xml.toString());
		return true;
	}
	
	
	/*
	 * 功能：新增时获取数据源定义
	 * 参数：
	 * dto 表功能结构体 
	 * spec 表功能结构体
	 * application 万能表app引用
	 * dto   已从editorCard带过来
	 * spec  仅有区别；用上面
	 * 全部通过spec.setConfigclob(xml);方式返回！
	 * 
	 */
	private void getDataSourceDefineForNew(DataSourceDTO dto, DataSourceSpecDTO spec, 
			WizzardApplication application)
	{		
		StringBuffer xml=getXmlData(application);
		
		// 基础表、视图及约束定义
		final SelectTableCard tableCard = getSelectdTableCard(application.getCards());
		final DataSourceEditorCard editorCard = getDataSourceEditorCard(application.getCards());

		
		String tablecode = "";
		
		if(tableCard!=null){
			tablecode = tableCard.getTableCode();
		}	
		
		// The category comes from the tree's current selection, which must be non-null when finish
		// or preview runs.
		DataTreeNode node = (DataTreeNode) getTree().getLastSelectedPathComponent();
		
		// The superid is set only below the root; levelno is the category depth plus one, so a
		// category at level 2 gives a record at level 3.
		if(node.getLevel()>0){
			dto.setSuperid(Integer.valueOf(node.getNodeId()));		
		}
		
		dto.setIsleaf(1);
		dto.setLevelno(node.getLevel()+1);
		dto.setTablecode(tablecode);
		dto.setMenuid(editorCard.getMenuid());
		dto.setNodetype(1);
		
		spec.setConfigclob(xml.toString());
		
	}
		
	/**
	 * Only index 0 is tested; an empty list or another card class there gives null.
	 */
	public static DataSourceEditorCard getDataSourceEditorCard(LinkedList<WizzardCard> cards)
	{
		DataSourceEditorCard p=null;
		
		if(cards != null && cards.size()>0){
			if(cards.get(DataSourceManage.CARD_DATASOURCEEDTIOR_INDEX) instanceof DataSourceEditorCard)
				p = (DataSourceEditorCard) cards.get(DataSourceManage.CARD_DATASOURCEEDTIOR_INDEX);
		}
		
		return p;
	}
	
	/**
	 * Tries index 1, then index 2. In a type 1 wizard index 1 is the table card; in SQL and
	 * procedure wizards index 1 fails the class test and index 2 is used.
	 */
	public static SelectTableCard getSelectdTableCard(LinkedList<WizzardCard> cards)
	{
		SelectTableCard p=null;
		if (cards == null)
		    return p;
		else if(cards.size()>DataSourceManage.CARD_SELECTTABLE_INDEX && cards.get(DataSourceManage.CARD_SELECTTABLE_INDEX) instanceof SelectTableCard)
        {
            p = (SelectTableCard) cards.get(DataSourceManage.CARD_SELECTTABLE_INDEX);
        }else if(cards.size()>DataSourceManage.CARD_SELECTTABLEFORSQLANDPKG_INDEX && cards.get(DataSourceManage.CARD_SELECTTABLEFORSQLANDPKG_INDEX) instanceof SelectTableCard)
		{
		    p = (SelectTableCard) cards.get(DataSourceManage.CARD_SELECTTABLEFORSQLANDPKG_INDEX);
		}
		
		return p;
	}
	
	/**
	 * Tries index 2, then index 3, matching the column card's position in type 1 wizards and in
	 * the other types.
	 */
	public static SelectColumnCard getSelectColumnCard(LinkedList<WizzardCard> cards)
	{
		SelectColumnCard p=null;
		
		if (cards == null)
		    return p;
		else if (cards.size()>DataSourceManage.CARD_SELECTCOLUMN_INDEX  && cards.get(DataSourceManage.CARD_SELECTCOLUMN_INDEX) instanceof SelectColumnCard)
        {
            p = (SelectColumnCard) cards.get(DataSourceManage.CARD_SELECTCOLUMN_INDEX);
        }
        else if(cards.size()>DataSourceManage.CARD_SELECTCOLUMNFORSQLANDPKG_INDEX  && cards.get(DataSourceManage.CARD_SELECTCOLUMNFORSQLANDPKG_INDEX) instanceof SelectColumnCard)
		{
		    p = (SelectColumnCard) cards.get(DataSourceManage.CARD_SELECTCOLUMNFORSQLANDPKG_INDEX);
		}
		
		return p;
	}
	
	/**
	 * Only index 3 is tested; in SQL and procedure wizards that slot holds the column card, so
	 * null is returned there.
	 */
	public static SetQueryConCard getSetQueryConCard(LinkedList<WizzardCard> cards)
	{
		SetQueryConCard p=null;
		
		if(cards != null && cards.size()>DataSourceManage.CARD_QUERYCON_INDEX  && cards.get(DataSourceManage.CARD_QUERYCON_INDEX) instanceof SetQueryConCard)
			p = (SetQueryConCard) cards.get(DataSourceManage.CARD_QUERYCON_INDEX);
		
		return p;
	}
	
	/**
	 * Index 4 exists only in SQL and procedure wizards, so type 1 and new wizards give null.
	 */
	public static SetQueryConForSQLAndPkgCard getSetQueryConForSQLAndPkgCard(LinkedList<WizzardCard> cards){
		SetQueryConForSQLAndPkgCard p=null;
		
		if(cards != null && cards.size()>DataSourceManage.CARD_QUERYCONFORSQLANDPKG_INDEX  && cards.get(DataSourceManage.CARD_QUERYCONFORSQLANDPKG_INDEX) instanceof SetQueryConForSQLAndPkgCard)
			p = (SetQueryConForSQLAndPkgCard) cards.get(DataSourceManage.CARD_QUERYCONFORSQLANDPKG_INDEX);
		
		return p;		
	}
	/**
	 * Index 1 holds the SQL editor only in type 2 wizards; the class test keeps out the table and
	 * procedure cards that share this index.
	 */
	public static SqlEditorCard getSqlEditorCard(LinkedList<WizzardCard> cards){
		SqlEditorCard p=null;
		
		if(cards != null && cards.size()>DataSourceManage.CARD_SQLEDITOR_INDEX  && cards.get(DataSourceManage.CARD_SQLEDITOR_INDEX) instanceof SqlEditorCard)
			p = (SqlEditorCard) cards.get(DataSourceManage.CARD_SQLEDITOR_INDEX);
		
		return p;		
	}
	
	public static SetProcedureCard getSetProcedureCard(LinkedList<WizzardCard> cards){
		SetProcedureCard p=null;
		
		// Same index as the SQL editor; only a type 3 wizard has a SetProcedureCard here.
		if(cards != null && cards.size()>DataSourceManage.CARD_PROCEDURE_INDEX  && cards.get(DataSourceManage.CARD_PROCEDURE_INDEX) instanceof SetProcedureCard)
			p = (SetProcedureCard) cards.get(DataSourceManage.CARD_PROCEDURE_INDEX);
		
		return p;		
	}

	
}
