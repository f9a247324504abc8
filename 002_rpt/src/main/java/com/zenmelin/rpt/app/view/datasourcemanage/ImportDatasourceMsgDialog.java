/*
 * Shows a modal prompt during a data source import, in one of two modes chosen by msgType. With
 * CODEEXIST it asks for a new data source code. With any other value it shows the category tree
 * built from treeData and asks for a leaf category. The constructor builds this panel's content,
 * and showDialog wraps it in a lazily created JDialog with OK and Cancel buttons below it. The OK
 * handler validates the input, querying the report manage service for a clashing code in code
 * mode, and only on success stores resultCode, or resultSuperid and resultSuperName, and sets
 * exitCode to OK.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.swing.tree.DataTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 选择数据源信息对话框
 */
public class ImportDatasourceMsgDialog extends JPanel {
	private static final long serialVersionUID = -7588000974986871924L;
	public static final int CANCEL = 0;
	public static final int OK = 1;
    /**
     * Fetched by name through Main.app when the panel is constructed; used only by
     * getDataSourceByCode to test a typed code.
     */
    private IReportManage reportManageService = (IReportManage) Main.app
	.getBean("ReportManageService");
	private JDialog dialog;
	private JPanel jContentPane;

	/**
	 * Reset to CANCEL by each showDialog call and set to OK only by the OK handler after its
	 * checks pass, so Cancel or closing the window reports CANCEL.
	 */
	private int exitCode;

	private JPanel buttonPanel;

	private JPanel treePane;
	private JTree tree;
	
	private JButton cancelButton;

	private JButton okButton;

	private JTextField txtCode;
	/**
	 * Rows for the category tree; read only when msgType is not CODEEXIST.
	 */
	private List treeData;

	private String title = "信息提示";
	/**
	 * Filled only by a successful OK in code mode, with the typed text exactly as entered, not
	 * trimmed; otherwise it keeps its previous value.
	 */
	private String resultCode = "";
	/**
	 * Set together with resultSuperName only by a successful OK in tree mode, from the selected
	 * leaf node's id parsed as an int.
	 */
	private int resultSuperid;
	private String resultSuperName;
	/**
	 * Any msgType other than CODEEXIST, TYPENOTEXIST included, selects the tree mode.
	 */
	public static int CODEEXIST = 1;
	public static int TYPENOTEXIST=21;
	
	private int msgType=CODEEXIST;
    private String dsName = "";

	/**
	 * 返回对话窗口的关闭状态
	 * @return
	 */
	public int getExitCode() {
		return exitCode;
	}
	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}
	
	public String getResultSuperName() {
		return resultSuperName;
	}
	public String getResultCode() {
		return resultCode;
	}
	public int getResultSuperid() {
		return resultSuperid;
	}

	/**
	 * 获取对话框标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 设置对话框标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	
	/**
	 * The mode is fixed here because initialize builds the whole panel at once from msgType and
	 * treeData.
	 */
	public ImportDatasourceMsgDialog(List treeData,String dsName,int msgType) {
		super();
		this.treeData = treeData;
		this.msgType = msgType;
		this.dsName=dsName;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(800, 600);
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		
		JPanel jp2= new JPanel();
		jp2.setLayout(new BorderLayout());
		JLabel label = new JLabel();
		
		jp2.add(label,BorderLayout.WEST);
		p1.add(jp2, BorderLayout.NORTH);
		
		JPanel jp3= new JPanel();
		jp3.setLayout(new BorderLayout());
		// Code mode builds the code entry row; txtCode exists only in this mode, which is why the
		// OK handler reads it only when msgType is CODEEXIST.
		if(msgType==CODEEXIST){
			label.setText("  数据源编码已存在,请重新录入数据源编码后再导入!");
			JPanel pleft1 = new JPanel();
			JLabel jl2 = new JLabel(Messages.getString("DataSourceEditorCard.code"));
			GridBagConstraints c2 = new GridBagConstraints();
			c2.fill = GridBagConstraints.HORIZONTAL;
			c2.anchor=GridBagConstraints.NORTH;
			c2.gridx = 0;
			c2.gridy = 0;
			c2.ipady=30;
			pleft1.add(jl2,c2);
			pleft1.setLayout(new GridBagLayout());
			JLabel lblTitle2 = new JLabel("      *");
			lblTitle2.setForeground(Color.RED);
			GridBagConstraints c3 = new GridBagConstraints();
			c3.fill = GridBagConstraints.HORIZONTAL;
			c3.anchor=GridBagConstraints.NORTH;
			c3.gridx = 0;
			c3.gridy = 0;
			c3.ipady=30;
			pleft1.add(lblTitle2,c3);
			txtCode = new JTextField(40);	
			//数据源编码限制长度为50
			txtCode.setDocument(new FixedSizePlainDocument(50));
			GridBagConstraints c4 = new GridBagConstraints();
			c4.fill = GridBagConstraints.VERTICAL;
			c4.anchor = GridBagConstraints.NORTH;
			c4.gridwidth=2;
			c4.gridx = 2;
			c4.gridy = 0;
			c4.insets.set(10, 5, 10, 0);
			pleft1.add(txtCode, c4);
			
			jp3.add(pleft1,BorderLayout.WEST);
		}else{
			label.setText("  报表分类不存在,请重新选择要导入的报表分类!");
			jp3.add(initTree(),BorderLayout.CENTER);
		}
		
		jp2.setMinimumSize(new Dimension(150, 600));
		p1.add(jp3, BorderLayout.CENTER);

		add(p1);
	}
	
	/**
	 * Creates treePane anew on each call and fills it through createTree.
	 */
	public JPanel initTree() {
		treePane = new JPanel();
		treePane.setLayout(new BorderLayout());
		createTree();
		return treePane;
	}
	
	/**
	 * Clears treePane before adding, so it holds only the scroll pane with the new tree. The OK
	 * handler later reads each selected node's data as a Map with a nodetype entry and parses
	 * getNodeId() as an int, so the rows in treeData must yield those values.
	 */
	private void createTree() {
		DataTreeCreator creator = new DataTreeCreator(false);
		creator.setAddNodeData(true);
		creator.setIdField("id");
		treePane.removeAll();
		tree = creator.createJTree(jdbreport.grid.Messages
				.getString("DataSourceManage.dsmanage"), treeData, null, null);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(new ImageIcon(Main.class.getResource("/icons/page.gif")));
		tree.setCellRenderer(renderer);
		treePane.setVisible(false);
		treePane.add(new JScrollPane(tree));
		treePane.setVisible(true);
	}

	
	/**
	 * 根据数据源编码到数据库检验数据源编码是否存在
	 * @param dsCode 数据源编码
	 * @return
	 */
	private List getDataSourceByCode(String dsCode) {
		List l = new ArrayList();
		try {
			// 转义单引号，防止拼接条件被注入
			l = reportManageService
					.listDataSource("nodetype=1 and code='" + dsCode.replace("'", "''") + "'");
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, String.valueOf(ex.getMessage()),
					Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		System.out.println(Messages
				.getString("DataSourceEditorCard.print.0")
				+ l.size());
		return l;
	}
	/**
	 * 显示对话框
	 * @return
	 */
	public int showDialog(Frame frame) {
		// The dialog and its content are built once and reused, so the size and position are fixed
		// on the first call.
		if (dialog == null) {
			dialog = new JDialog(frame, true);
			
			dialog.setBounds(100, 100, 500, 520);
			// Code mode holds a single row, so the first size is replaced with a 350 by 120 box.
			if(msgType==CODEEXIST){
				dialog.setBounds(100, 100, 350, 120);
			}
		    // 居中
		    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		    int screenHeight = screenSize.height;
		    int screenWidth = screenSize.width;
		    screenWidth /= 2;
		    screenHeight /= 2;
		    // Despite their names, xStart holds the height and yStart the width, so the corner
		    // lands at half the screen minus half the dialog: a 350 by 120 dialog on a 1920 by
		    // 1080 screen is placed at 785, 480.
		    int xStart = dialog.getHeight();
		    int yStart = dialog.getWidth();
		    dialog.setLocation(screenWidth - (yStart / 2), screenHeight
		            - (xStart / 2));
			dialog.setContentPane(getJContentPane());
		}

		// Reset on every showing because the dialog is reused; being modal, setVisible(true)
		// blocks until a button hides it, and the return value is what the handlers left.
		exitCode = CANCEL;
		dialog.setTitle(getTitle());
		dialog.setVisible(true);

		return exitCode;
	}


	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// This panel sits in the center with the buttons below it; built only once, so the
			// panel gets a single parent.
			jContentPane.add(this, BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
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
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text"));
			// Hides the dialog without touching exitCode, so showDialog returns the CANCEL it set
			// before showing.
			cancelButton.addActionListener( new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dialog.setVisible(false);
				}
			});

		}
		return cancelButton;
	}
	
	/**
	 * This method initializes OKButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic( KeyEvent.VK_ENTER);
			okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
			okButton.addActionListener( new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each rejection shows a message and returns with the dialog still open so the
					// input can be corrected; only reaching the end sets OK and closes it.
					if(msgType==CODEEXIST){
					// Blank or whitespace-only codes are refused before any query is made.
					if(txtCode.getText().trim().equals("")){
						JOptionPane.showMessageDialog(null, Messages
								.getString("DataSourceEditorCard.showmsg.codenull"),
								Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"),
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}else{
					List l = getDataSourceByCode(txtCode.getText());
					// Null means the lookup failed and has already shown its own error.
					if (l == null) {
						return;
					}
					// Any existing data source with this code rejects the input.
					if (l != null && l.size() > 0) {
						JOptionPane.showMessageDialog(
								null,
								Messages
										.getString("DataSourceEditorCard.showsg.code")
										+ txtCode.getText()
										+ Messages
												.getString("DataSourceEditorCard.showmsg.codeexist"),
								Messages
										.getString("DataSourceEditorCard.showmsg.dsdefhead"),
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}					
					// The raw text is stored, surrounding spaces included, although the blank test
					// trimmed it.
					resultCode=txtCode.getText();
					}
					}else{
						
						DataTreeNode currentNode = (DataTreeNode) tree.getLastSelectedPathComponent();
						// No selection, or the root at level 0, is refused.
						if (currentNode == null || currentNode.getLevel() == 0) {
							JOptionPane.showMessageDialog(null,jdbreport.grid.Messages.getString("DataSourceManage.showmsg.selecttypethennewds"), jdbreport.grid.Messages.getString("DataSourceManage.dsmanage"),JOptionPane.INFORMATION_MESSAGE);
							return;
						}else if((((Map)currentNode.getNodeData())).get("nodetype").toString().equals("1")){
							//不能在数据源节点上增加数据源
							JOptionPane.showMessageDialog(null,jdbreport.grid.Messages.getString("DataSourceManage.showmsg.selecttypethennewds"), jdbreport.grid.Messages.getString("DataSourceManage.dsmanage"),JOptionPane.INFORMATION_MESSAGE);
							return;
						}else if(!currentNode.isLeaf()){
							JOptionPane.showMessageDialog(null,"只能在末级分类下增加数据源！", jdbreport.grid.Messages.getString("DataSourceManage.dsmanage"),JOptionPane.INFORMATION_MESSAGE);
							return;
						}else{
							// Integer.valueOf throws NumberFormatException if the node id is not a
							// whole number.
							resultSuperid=Integer.valueOf(currentNode.getNodeId());
							resultSuperName = currentNode.getNodeName();
						}
						
					}
					exitCode = OK;
                    dialog.setVisible(false);
				}
			});

		}
		return okButton;
	}
}
