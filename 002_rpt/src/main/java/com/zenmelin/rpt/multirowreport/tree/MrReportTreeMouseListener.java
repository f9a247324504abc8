/*
 * Handles double-clicks on a JTree by finding the tree path under the pointer, and stops early
 * when the click hits no row or only the root.
 */
package com.zenmelin.rpt.multirowreport.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MrReportTreeMouseListener extends MouseAdapter{
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
		int count = e.getClickCount();
		
		if (count == 2) {		
			
			// The cast assumes this listener is registered only on a JTree; on any other source it
			// throws ClassCastException.
			JTree tree = (JTree) e.getSource();
			
			TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
			
			if (null == tp) {
				return ;
			} else {
				
				// A path count of one means the click landed on the root node.
				if(tp.getPathCount() == 1) {
					
					return ;
				}
			}
		}
	}
}
