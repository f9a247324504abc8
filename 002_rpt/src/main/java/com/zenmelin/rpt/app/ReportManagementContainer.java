/*
 * Panel that shows opened reports as tabs of a closable tabbed pane filling its centre, with at
 * most one tab for each distinct title.
 */
package com.zenmelin.rpt.app;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>报表管理区视图容器</p>
 */
class ReportManagementContainer extends JPanel {
	private static final long serialVersionUID = 1L;
	/**报表管理视图容器*/
	private JClosableTabbedPane tab = new JClosableTabbedPane();
	

	public ReportManagementContainer(){
		super();
		setLayout(new BorderLayout());
		add(tab, BorderLayout.CENTER);		
		setBackground(Color.WHITE);
	}
	
    /**
     * 增加报表显示
     * @param title
     * @param report
     */	
	public void addView(String title,ReportWorkBook report){
		// If a tab with the same title already exists, nothing is added and that tab is not
		// selected.
		boolean bExsit=false;
		int iTab=tab.getTabCount();
		for(int i=0;i<iTab;i++){
			if(title.equals( tab.getTitleAt(i))){
				bExsit=true;
				break;
			}
		}
		if(bExsit==false){
			tab.add(title, new JScrollPane(report));
			//加载完成后，选中新打开的标签页
		    int tabCount = tab.getTabCount();
		    if(tabCount != -1){
		    	// The new tab is the last one, so its index is the tab count minus one.
		    	tab.setSelectedIndex(tabCount-1);
		    }else {
				tab.setSelectedIndex(1);
			}
		}
	}
	
}
