/*
 * Handles the action of one check box: it brings the tab at the stored index to the front, then
 * scans the whole array to learn whether every box is selected.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

class CheckBoxAction implements ActionListener{
	
	JTabbedPane multiSheetPanel;
	JCheckBox[] checkBoxArray;
	int index;
	JButton selectAllButton;
			
	CheckBoxAction(	JTabbedPane multiSheetPanel,JCheckBox[] checkBoxArray,int index,
			JButton selectAllButton){
		this.multiSheetPanel=multiSheetPanel;
		this.checkBoxArray=checkBoxArray;
		this.index=index;
		this.selectAllButton=selectAllButton;
	}
	// 切换到对应页签，并检查是否全部勾选
	public void actionPerformed(ActionEvent e) {
		
		this.multiSheetPanel.setSelectedIndex(this.index);	
		
		boolean selectFlag=true;
		// An empty array leaves the flag true.
		for(int i=0;i<this.checkBoxArray.length;i++)
		{
			if(!this.checkBoxArray[i].isSelected()){
				selectFlag=false;
				
			}
		}
						
	}
}
