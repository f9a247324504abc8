/*
 * Shows a tree of data sources in a modal dialog with OK and Cancel buttons, and exports the
 * checked data sources to files. `initialize` stores the query settings and builds `elementTree`
 * from `reportManageService`, so it must run before `showDialog` or any selection getter; the
 * no-argument constructor does this. On OK, the checked nodes whose node data has `nodetype` "1"
 * become `DataSourceDTO`s, and the user picks a folder and confirms any overwrites. `ExportDs`
 * then serializes each data source, with its spec and its menu and report-type labels, into its
 * own ".ltds" file. `exitCode` is the shared result: `showDialog` resets it to CANCEL, and the OK
 * handler is the only code that sets it to OK.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceSpecDTO;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.swing.tree.DataTreeNode;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckDataTreeNode;
import com.zenmelin.rpt.app.swing.tree.checknodetree.CheckRenderer;
import com.zenmelin.rpt.app.swing.tree.checknodetree.NodeSelectionListener;
import com.zenmelin.rpt.app.util.SwingUtil;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.data.IDataRightBPO;
import com.zenmelin.rpt.common.util.DTOUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import jdbreport.grid.Messages;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The panel is the centre of the dialog's content pane, and the dialog, content pane and buttons
 * are each built lazily once and then reused.
 */
public class SelectDataSource extends JPanel{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Value returned by `showDialog` when the dialog closes through Cancel, a failed export, or
	 * the window's close control.
	 */
	public static final int CANCEL = 0;
	
	public static final int OK = 1;
	
	private javax.swing.JDialog dialog;

	private JPanel jContentPane = null;
	
	/**
	 * Reset to CANCEL at the start of every `showDialog` call, and changed to OK only at the end
	 * of the OK handler.
	 */
	private int exitCode;
	
	private JPanel buttonPanel = null;

	private JButton cancelButton;

	private JButton okButton;
	
	/**
	 * `elementCode`, `filter` and `powerMenuid` are passed to `findParamDataByFilter` by
	 * `getElementPanel`; `elementName` labels the tree root.
	 */
	private String elementCode;
	
	private String elementName;
	
	private String filter;
	
	private JTree elementTree;
	
	private int powerMenuid;
	
	/**
	 * In check mode, selection is read from checked `CheckDataTreeNode`s, and `getValue` returns
	 * an empty string.
	 */
	private boolean isCheckTree = false;
	
	/**
	 * When true, `getDataList` and `getData` count only selected leaves; when false, every
	 * selected node counts, inner nodes included.
	 */
	private boolean autoSelectChild = true;
	
	/**
	 * Passed to `DataTreeCreator`. In single-select mode it also decides whether `getSelectedData`
	 * includes "nodedata".
	 */
	private boolean isAddNodeData = false;
	
	/**
	 * Looked up from `Main.app` when each instance is created, so `Main.app` must already be set.
	 */
	private IReportManage reportManageService =
		(IReportManage) Main.app.getBean("ReportManageService");
	
	/**
	 * Static, so it is looked up when the class is first initialized, which also requires
	 * `Main.app` to be set by then.
	 */
	private static IDataRightBPO datarightService =
        (IDataRightBPO) Main.app.getBean("DataRightService");

	/**
	 * Used by the chooser's file filter; `ExportDs` and `DsFilesExist` write the same extension as
	 * a literal.
	 */
	public static final String fType = ".ltds";

	public boolean isAddNodeData() {
		return isAddNodeData;
	}

	public void setAddNodeData(boolean isAddNodeData) {
		this.isAddNodeData = isAddNodeData;
	}

	public boolean isAutoSelectChild() {
		return autoSelectChild;
	}

	public void setAutoSelectChild(boolean autoSelectChild) {
		this.autoSelectChild = autoSelectChild;
	}
	
	/**
	 * Builds a check tree of "DATASOURCE" with filter "1=1" and menu id 0. Node data is attached
	 * because `getDataList` reads "nodetype" and converts that data into DTOs.
	 */
	public SelectDataSource() {
		setAddNodeData(true);
		initialize("DATASOURCE", Messages.getString("DataSourceManage.dselementname"), "1=1", true, 0, true);	
	}
	
	/**
	 * Queries with the logged-in user's id. On any exception the trace is printed and an empty
	 * list is returned, so the tree shows only its root.
	 */
	@SuppressWarnings("unchecked")
	private List getElements(String code, String filterText, int menuId) {
		List list = new ArrayList();
		try {
			list = reportManageService.findParamDataByFilter(Application.user.getUserid(), menuId, code, filterText);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Recursively turns the list of maps into nested Hashtables keyed "code-name", with a leaf
	 * mapped to an empty String array. Example: code "01", name "A", with one child code "0101",
	 * name "B", gives {"01-A": {"0101-B": String[0]}}. Duplicate keys at the same level overwrite
	 * each other.
	 */
	@SuppressWarnings("unchecked")
	private Hashtable getTree(List list) {
    	Hashtable hashtable = new Hashtable();
    	String emptyString[] = new String[0];
    	for (int i=0; i<list.size();i++) {
    		HashMap map = (java.util.HashMap)list.get(i);
    		if (map.get("children") != null) {
    			hashtable.put(map.get("code") + "-" + map.get("name"), getTree((List)map.get("children")));
    		}
    		else {
    			hashtable.put(map.get("code")+ "-" + map.get("name"), emptyString);
    		}
    	}
    	return hashtable;
    }

	/**
	 * Replaces `elementTree` with a new tree built from the current fields. In check mode it adds
	 * the check renderer, single-row selection and a mouse listener that handles the check clicks.
	 */
	private JPanel getElementPanel() {
		JPanel elementPanel = new JPanel();
		List treeList = getElements(getElementCode(), getFilter(), getPowerMenuid());
		DataTreeCreator treeCreator = new DataTreeCreator(isCheckTree());
		treeCreator.setAddNodeData(isAddNodeData());
		treeCreator.setAutoSelectChild(autoSelectChild);
		elementTree = treeCreator.createJTree(elementName,treeList, null, null);
		if (isCheckTree()) {
			elementTree.setCellRenderer(new CheckRenderer());
			elementTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
			elementTree.putClientProperty("JTree.lineStyle", "Angled");
			elementTree.addMouseListener(new NodeSelectionListener(elementTree,true));
		}
		elementPanel.setLayout(new BorderLayout());
		elementPanel.add(elementTree,BorderLayout.CENTER);
		return elementPanel;
	}

	/**
	 * The fields must be set before `getElementPanel` runs, because it reads them to query and
	 * build the tree.
	 */
	public void initialize(String elementCode, String elementName, String filter, boolean isCheckTree, int powerMenuid, boolean autoSelectChild ) {
		setCheckTree(isCheckTree);
		setElementCode(elementCode);
		setElementName(elementName);
		setPowerMenuid(powerMenuid);
		setFilter(filter);
		setLayout(new BorderLayout());
		setBounds(100,100,500,520);
		setAutoSelectChild(autoSelectChild);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(getElementPanel());
		panel.add(scroll,BorderLayout.CENTER);
		add(panel);
	}
	
	/**
	 * The modal `setVisible` blocks until a button handler hides the dialog, and `exitCode` is
	 * then read. The dialog is created on the first call, so the `owner` passed to later calls is
	 * ignored.
	 */
	public int showDialog( java.awt.Frame owner) {
		if (dialog == null) {
			dialog = new javax.swing.JDialog(owner, true);
			dialog.setBounds(100, 100, 500, 520);
			dialog.setContentPane(getJContentPane());
		}
		exitCode = CANCEL;
		dialog.setTitle(com.zenmelin.rpt.app.Messages.getString("SelectElementTree.selectelementvalue"));
		dialog.setVisible(true);

		return exitCode;
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			java.awt.BorderLayout borderLayout = new java.awt.BorderLayout();
			jContentPane.setLayout(borderLayout);
			jContentPane.add(this, java.awt.BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// The OK button is added before Cancel, so it appears first.
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOKButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}
	
	/**
	 * This method initializes cancelButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		// Cancel only hides the dialog and leaves `exitCode` at CANCEL.
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text")); //$NON-NLS-1$
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dialog.setVisible(false);
				}
			});

		}
		return cancelButton;
	}
	
	/**
	 * 打开Ltds数据源导出文件选择框
	 * @param fileName
	 * @param owner
	 * @return 文件路径
	 */
	private static String createLtdsExportChooser(String fileName, java.awt.Component owner) {
        String filePath = null;
        JFileChooser fc = new JFileChooser();
        // Lists only folders and names ending in ".ltds", and the all-files filter is switched off
        // below.
        FileFilter fileType = new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().endsWith(fType);
            }

            @Override
            public String getDescription() {
                return fType;
            }
        };

        // Pre-fills the default name, relative to the current directory.
        fc.setSelectedFile(new File("./" + fileName));
        fc.addChoosableFileFilter(fileType);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setMultiSelectionEnabled(false);
        int i = fc.showSaveDialog(owner);
        // Cancel or close leaves `filePath` null, and the OK handler stops on null. Example:
        // choosing "/out/001-A.ltds" returns "/out".
        if (i == JFileChooser.APPROVE_OPTION) {
        	String fullFileName = fc.getSelectedFile().getPath();
        	// Only the directory up to the last separator is kept. The typed file name is dropped,
        	// because ExportDs names every file itself.
        	filePath = fullFileName.substring(0,fullFileName.lastIndexOf(File.separator));
        }

        return filePath;
	}
	
	@SuppressWarnings("unchecked")
	private String getDefaultFileName(List dataList) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<dataList.size(); i++) {
			DataSourceDTO dataSourceDTO = (DataSourceDTO) dataList.get(i);
			sb.append(dataSourceDTO.getCode() + "-" + dataSourceDTO.getName() + ";");
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	
	/**
	 * This method initializes okButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic('\n');
			okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text")); //$NON-NLS-1$
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// With nothing checked, a message is shown and the dialog stays open.
					List list = getSelectedDataList();
					if(list.size() < 1) {
						JOptionPane.showMessageDialog(null, 
								"请选择要导出的数据源！",
								com.zenmelin.rpt.app.Messages.getString("SelectElementTree.showmsg.infohead"), 
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					String fileType = "ltds";
					String desc = "龙图数据源文件(*." + fileType + ")";
					String[] desArray = { desc, fileType };
					
					String filePath = createLtdsExportChooser(getDefaultFileName(list), null);
					// Closing the chooser returns here, so the dialog stays open with `exitCode`
					// still CANCEL.
					if(filePath == null || filePath.equals(""))
						return;
					// `DsFilesExist` returns true when files exist and the user declines to
					// overwrite them. The export is then skipped, but the code still falls through
					// to set OK and close the dialog.
					if(DsFilesExist(list, filePath));
					else {
						try {
							// An export failure shows its message and returns, so the dialog stays
							// open.
							ExportDs(list, filePath);
							JOptionPane.showMessageDialog(null, 
									"导出成功！",
									com.zenmelin.rpt.app.Messages.getString("SelectElementTree.showmsg.infohead"), 
									JOptionPane.INFORMATION_MESSAGE);
						}
						catch(Exception err) {
							JOptionPane.showMessageDialog(null, 
									"导出失败：\n\r" + err.getMessage(),
									com.zenmelin.rpt.app.Messages.getString("SelectElementTree.showmsg.infohead"), 
									JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}
					exitCode = OK;
					dialog.setVisible(false);
				}
			});
		}
		return okButton;
	}

	@SuppressWarnings("unchecked")
	public void addConditionCode(DataSourceSpecDTO dataSourceSpecDTO) {
		try {
			if(dataSourceSpecDTO.getConfigclob() == null)
				return;
			
			Document doc = DocumentHelper.parseText(dataSourceSpecDTO.getConfigclob());
			List resultfields = doc.selectNodes("/datasource/configclob/resultfield/field");
			for(Element field:(List<Element>)resultfields) {
				String conditionId = ((Element) field.selectObject("condition")).getText();
				if(conditionId.equals("") || field.selectObject("conditioncode") instanceof Element)
					continue;		//条件id为空或已有conditioncode子节点的情况不处理
				field.addElement("conditioncode").setText(reportManageService.transformId2Code(conditionId));
			}
			dataSourceSpecDTO.setConfigclob(doc.asXML());
			System.out.println(doc.asXML());
		}
		catch (DocumentException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private String getMenuById(String pk) {
		List menuList = new ArrayList();
		String menu = "";
		try {
			menuList = reportManageService.findParamDataByFilter(-1, 0, "T_PUBMENU", pk);
			if(menuList.size() > 0) {
				Map menuMap = (Map) menuList.get(0);
				menu = menuMap.get("code").toString() + "-" + menuMap.get("name").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menu;
	}

	@SuppressWarnings("unchecked")
	private String getRptTypeById(String pk) {
		List rptTypeList = new ArrayList();
		String rptType = "";
		try {
			rptTypeList = reportManageService.findParamDataByFilter(-1, 0, "RPTTYPE", pk);
			if (rptTypeList.size() > 0) {
				Map rptTypeMap = (Map) rptTypeList.get(0);
				rptType = rptTypeMap.get("name").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rptType;
	}
	
	/**
	 * Example: menu id 12 builds the filter "menuid=12". The report type is looked up by the DTO's
	 * superid, restricted to ENGINE=1.
	 */
	public Map getExtraData(DataSourceDTO dataSourceDTO) {
		Map extraDataMap = new HashMap();
		extraDataMap.put("menu", getMenuById( "menuid=" + dataSourceDTO.getMenuid()));
		extraDataMap.put("rpttype", getRptTypeById(" ENGINE=1 and reporttypeid= " + dataSourceDTO.getSuperid()));
		return extraDataMap;
	}

	
	@SuppressWarnings("unchecked")
	private void ExportDs(List dataList ,String filePath) throws AppException {
		for(int i=0; i<dataList.size(); i++) {
			DataSourceDTO dataSourceDTO = (DataSourceDTO) dataList.get(i);
			List<Object> list = new ArrayList<Object>();
			list.add(dataSourceDTO);
			try {
				DataSourceSpecDTO dataSourceSpecDTO = reportManageService.findDataSourceSpecById(dataSourceDTO.getDatasourceid());
				addConditionCode(dataSourceSpecDTO);
				list.add(dataSourceSpecDTO);
			} catch (Exception e) {
				throw new AppException("0", e.getMessage());
			} 
			list.add(getExtraData(dataSourceDTO));
			// For example, code "001" and name "Sales" give the file "001-Sales.ltds" in
			// filePath. Each data source gets its own file, and the name typed in
			// the chooser is not used.
			String fileName = filePath + File.separator + dataSourceDTO.getCode() + "-" + dataSourceDTO.getName() + ".ltds";
			// An existing file of the same name is overwritten. The try-with-resources block
			// closes the file stream even if writing fails.
			try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream); 
		        objectOutputStream.writeObject(list);
		        objectOutputStream.close();
			} catch (FileNotFoundException e) {
				throw new AppException("0", e.getMessage());
			} catch (Exception e) {
				throw new AppException("0", e.getMessage());
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private boolean DsFilesExist(List dataList ,String filePath) {
		String fileNames = "";
		if(!filePath.equals("")) {
			for(int i=0; i<dataList.size(); i++) {
				DataSourceDTO dataSourceDTO = (DataSourceDTO) dataList.get(i);
				String fileName = filePath + File.separator + dataSourceDTO.getCode() + "-" + dataSourceDTO.getName() + ".ltds";
				if(SwingUtil.checkFileExist(fileName))
					fileNames += "    " + fileName + "\n\r";
			}
		}
		else
			return false;
		
		if(!fileNames.equals("")) {
			// With `OK_CANCEL_OPTION`, the OK answer has the same value as `YES_OPTION`, so
			// pressing OK means overwrite.
			if(javax.swing.JOptionPane.showConfirmDialog(
					null,
					"以下文件已存在：\n\r" + fileNames + "是否覆盖已存在的文件？",
					Messages.getString("DataSourceManage.showconfirm.suredeletehead"),
					javax.swing.JOptionPane.OK_CANCEL_OPTION,
					javax.swing.JOptionPane.QUESTION_MESSAGE) == javax.swing.JOptionPane.YES_OPTION) {
				return false;
			}
			else {
				return true;
			}
		}
		else
			return false;
	}
	
	public int getExitCode() {
		return exitCode;
	}
	
	/**
	 * In single-select mode a node must be selected; otherwise the cast result is null and
	 * `toString` fails.
	 */
	public String getValue() {
		if (isCheckTree())
			return "";
		else
			return ((DefaultMutableTreeNode)elementTree.getLastSelectedPathComponent()).toString();
	}
	
	@SuppressWarnings("unchecked")
	public void getDataList(TreeNode treenode, List list) {
		System.out.println(treenode);
        Enumeration enumeration = treenode.children();
        if (((CheckDataTreeNode)treenode).isSelected()
        		&&(((CheckDataTreeNode)treenode).isLeaf()
        				||(!isAutoSelectChild())))
        {
        	HashMap hashMap = (java.util.HashMap)((CheckDataTreeNode)treenode).getNodeData();
        	if(hashMap.get("nodetype").toString().equals("1")) {
        		list.add((DataSourceDTO)DTOUtil.HashMap2Object(hashMap, DataSourceDTO.class));
        	}
        }
        if (enumeration != null)
        {
            while (enumeration.hasMoreElements())
                getDataList((TreeNode)enumeration.nextElement(), list);

        }
	}
	
	/**
	 * Uses the same counting rule as `getDataList`, and appends the id, code and text of each
	 * counted node to the map's strings, each followed by a comma.
	 */
	public void getData(TreeNode treenode, Map map) {
		System.out.println(treenode);
        Enumeration enumeration = treenode.children();
        if (((CheckDataTreeNode)treenode).isSelected()
        		&&(((CheckDataTreeNode)treenode).isLeaf()
        				||(!isAutoSelectChild())))
        {
            map.put("ids", map.get("ids").toString() + ((CheckDataTreeNode)treenode).getNodeId() + ",");
            map.put("codes", map.get("codes").toString() + ((CheckDataTreeNode)treenode).getNodeCode() + ",");
            map.put("texts", map.get("texts").toString() + treenode.toString() + ",");
        }
        if (enumeration != null)
        {
            while (enumeration.hasMoreElements())
                getData((TreeNode)enumeration.nextElement(), map);

        }
    }
	@SuppressWarnings("unchecked")
	public List getSelectedDataList( ) {
		List list = new ArrayList();
		getDataList((CheckDataTreeNode)((elementTree.getModel()).getRoot()), list);
		return list;
	}
	
	/**
	 * In check mode the trailing comma is removed; for example "3,7," becomes "3,7". This needs at
	 * least one counted node, because an empty string would make `substring` throw. Here
	 * "nodedata" stays an empty list. Single-select mode reads the last selected node, so a
	 * selection is required.
	 */
	public Map getSelectedData() {
		Map map = new java.util.HashMap();
		List nodeDataList = new ArrayList();
		if (isCheckTree()) {
			map.put("ids", "");
			map.put("codes", "");
			map.put("texts", "");
			map.put("nodedata",nodeDataList);
			getData((CheckDataTreeNode)((elementTree.getModel()).getRoot()), map);
			String id = map.get("ids").toString();
			map.put("ids", id.substring(0, id.length() - 1));
			String code = map.get("codes").toString();
			map.put("codes", code.substring(0, code.length() - 1));
			String text = map.get("texts").toString();
			map.put("texts", text.substring(0, text.length() - 1));			
		}
		else {
			DataTreeNode dataTreeNode = (DataTreeNode)elementTree.getLastSelectedPathComponent();
			map.put("ids", dataTreeNode.getNodeId());
			map.put("codes", dataTreeNode.getNodeCode());
			map.put("texts", dataTreeNode.toString());
			if (isAddNodeData()) {
				map.put("nodedata", dataTreeNode.getNodeData());
			}
		}
		return map;
	}
	
	/**
	 * Runs the dialog on its own, which still needs `Main.app` for the service lookups. The
	 * process exits after the dialog closes.
	 */
	public static void main(String[] args) {
		try {
			SelectDataSource selectDataSource = new SelectDataSource();
			selectDataSource.showDialog(null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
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
