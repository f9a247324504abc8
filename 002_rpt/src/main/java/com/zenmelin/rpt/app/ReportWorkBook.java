/*
 * Panel that holds a report workbook's tree, tree pane, content pane and toolbars, most of them as
 * plain fields set and read by other code. The tool strip is built lazily: the first getCoolBar
 * call creates a left-aligned flow panel and adds the standard toolbar to it, and later calls
 * return the same panel. The strip's preferred size is the bounding box of its child components.
 */
package com.zenmelin.rpt.app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
 * <p>报表工作表簿</p>
 * <p>负责维护报表工作簿的树及工具栏数据</p>

 */
public class ReportWorkBook extends JPanel {

	private static final long serialVersionUID = -5523768220517346717L;
	/**显示报表树对象*/
	private JPanel treePane;
	/**工作簿大容器类对象*/
	private JPanel contentPane;
	/**报表树*/
	private JTree tree;
	private JToolBar standartBar;
	/**维护报表中的一些工具按钮类对象*/
	private JToolBar toolbar = new JToolBar();
    private JPanel coolBar;

    /**
     * 工具组件
     */
    public JPanel getCoolBar() {
        // Once a cool bar exists, whether created here or given to setCoolBar, addToolBars is not
        // called again, so a panel passed to setCoolBar does not get the standard toolbar from
        // this method.
        if (coolBar == null) {
            this.coolBar = createCoolBar();
            addToolBars();
        }

        return coolBar;
    }
    
    /**
     * 添加工具到工具组件
     */
    public void addToolBars(){
    	   // coolBar must already exist; calling this before getCoolBar or setCoolBar throws
    	   // NullPointerException.
    	   coolBar.add(getStandartBar(), null);
    }
    
    /**
     * 标准工具栏
     */
    public JToolBar getStandartBar() {
        // Created on first use with rollover enabled, and the same instance is returned after that
        // unless setStandartBar replaces it.
        if (standartBar == null) {
            standartBar = new JToolBar("");
            standartBar.setRollover(true);
        }
        return standartBar;
    }

    /**
     * 自定义工具组件，按所含组件计算建议尺寸
     */
    public JPanel createCoolBar() {

    	return new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)) {

			private static final long serialVersionUID = 1L;

			/**获得工具组件建议布局*/
			@Override
            public Dimension getPreferredSize() {
                // Both bounds start at 16, and an empty panel returns 16x16 without adding its
                // insets. For example, one child at (0,0) that prefers 200x25, with zero insets,
                // gives 200x25.
                int istarty = 16;
                int iendx = 16;
                int icount = getComponentCount();
                if (icount == 0)
                    return new Dimension(iendx, istarty);
                for (int i = 0; i < icount; i++) {
                    Component component = getComponent(i);
                    // Uses each child's current location, so the result depends on the last layout
                    // pass.
                    istarty = Math.max(istarty, component.getLocation().y + (int) component.getPreferredSize().getHeight());
                    iendx = Math.max(iendx, component.getLocation().x + (int) component.getPreferredSize().getWidth());
                }

                Insets insets = getInsets();
                return new Dimension(iendx + insets.left + insets.right, istarty + insets.top + insets.bottom);
            }
        };
    }
    
    /**
     * 建立树、显示树
     */
    public void buildTree() {}

	/**
	 * @return the contentPane
	 */
	public JPanel getContentPane() {
		return contentPane;
	}

	/**
	 * @param contentPane the contentPane to set
	 */
	public void setContentPane(JPanel contentPane) {
		this.contentPane = contentPane;
	}

	/**
	 * @return the toolbar
	 */
	public JToolBar getToolbar() {
		return toolbar;
	}

	/**
	 * @param toolbar the toolbar to set
	 */
	public void setToolbar(JToolBar toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * @return the tree
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * @param tree the tree to set
	 */
	public void setTree(JTree tree) {
		this.tree = tree;
	}

	/**
	 * @return the treePane
	 */
	public JPanel getTreePane() {
		return treePane;
	}

	/**
	 * @param treePane the treePane to set
	 */
	public void setTreePane(JPanel treePane) {
		this.treePane = treePane;
	}

	/**
	 * @param coolBar the coolBar to set
	 */
	public void setCoolBar(JPanel coolBar) {
		this.coolBar = coolBar;
	}

	/**
	 * @param standartBar the standartBar to set
	 */
	public void setStandartBar(JToolBar standartBar) {
		this.standartBar = standartBar;
	}
	
	
	
	
	
}
