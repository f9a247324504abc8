// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.view;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import jdbreport.design.model.xml.DbrWriter;
import jdbreport.grid.JReportGrid;
import jdbreport.model.ReportBook;
import jdbreport.model.io.LoadReportException;

/**
 * The report window: a report pane (made by createClientPanel) under a menu bar with file
 * commands and the report settings the host adds.
 */
public class ReportEditor extends JFrame {

	private static final long serialVersionUID = 1L;

	protected Properties properties = new Properties();
	private final ReportEditorPane reportPane;
	private final JMenu settingsMenu = new JMenu("报表设置");
	private Map<String, String> cookies2;
	private JTree functionTree;
	private List treeDatas;

	public ReportEditor() {
		super("报表");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		reportPane = createClientPanel();
		getContentPane().add(reportPane);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("文件");
		file.setMnemonic(KeyEvent.VK_F);
		file.add(new AbstractAction("打开...") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(ReportEditor.this) == JFileChooser.APPROVE_OPTION)
					open(chooser.getSelectedFile());
			}
		});
		file.add(new AbstractAction("另存为...") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showSaveDialog(ReportEditor.this) != JFileChooser.APPROVE_OPTION)
					return;
				try {
					new DbrWriter().save(chooser.getSelectedFile(), getReportBook());
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(ReportEditor.this, "保存失败：" + ex.getMessage());
				}
			}
		});
		file.addSeparator();
		file.add(new AbstractAction("关闭") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				dispatchEvent(new java.awt.event.WindowEvent(ReportEditor.this, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		bar.add(file);
		bar.add(settingsMenu);
		setJMenuBar(bar);
		setSize(1000, 700);
		setLocationRelativeTo(null);
	}

	protected ReportEditorPane createClientPanel() {
		return new ReportEditorPane(properties);
	}

	public ReportEditorPane getReportPane() {
		return reportPane;
	}

	public ReportBook getReportBook() {
		return reportPane.getReportBook();
	}

	public JReportGrid getFocusedGrid() {
		return reportPane.getFocusedGrid();
	}

	/** Loads a template file into the window's book and shows it. */
	public void open(File file) {
		try {
			getReportBook().open(file);
			getReportBook().getReportModel(0).setCookies(cookies2);
		} catch (LoadReportException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "打开报表", JOptionPane.ERROR_MESSAGE);
		}
		reportPane.showBook();
	}

	public Map<String, String> getCookies2() {
		return cookies2;
	}

	public void setCookies2(Map<String, String> cookies2) {
		this.cookies2 = cookies2;
		getReportBook().getReportModel(0).setCookies(cookies2);
	}

	public void addQueryParamMenuAction(Action action) {
		settingsMenu.add(action);
	}

	public void addVisibleAttributeMenuAction(Action action) {
		settingsMenu.add(action);
	}

	public void addDataFilterMenuAction(Action action) {
		settingsMenu.add(action);
	}

	/** Names of the functions a formula may use. */
	public List getTreeDatas() {
		if (treeDatas == null) {
			treeDatas = new ArrayList();
			treeDatas.add("ZWKM");
		}
		return treeDatas;
	}

	/** The function names as a tree under "函数". */
	public JTree getFunctionTree() {
		if (functionTree == null) {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("函数");
			for (Object name : getTreeDatas())
				root.add(new DefaultMutableTreeNode(name));
			functionTree = new JTree(root);
		}
		return functionTree;
	}
}
